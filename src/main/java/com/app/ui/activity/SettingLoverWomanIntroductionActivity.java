/*
 * Shows the user's matchmaker self-introduction as one sentence built from the cached
 * MatchmakerCfg, with each value coloured. initIntroduction copies the config into fields, putting
 * bracketed placeholders in for a missing character, partner type, surname, native place or
 * residence. formatIntroduction then joins those fields and applies the colour spans. The confirm
 * button opens SettingLoverWomanModifyActivity for a result, and a RESULT_OK return rebuilds the
 * text from the config. The editor must therefore update the shared config before it returns.
 */
package com.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.MatchmakerCfg;
import com.app.ui.YYBaseActivity;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.strings.StringUtils;

/**
 * 设置红娘服务自我介绍
 */
public class SettingLoverWomanIntroductionActivity extends YYBaseActivity {
    /**
     * This field is assigned in onCreate before the first setText, and is used again when the
     * editor returns.
     */
    private TextView settingLoverWomanIntroductionTv;
    /*性格*/
    private String character;
    /*异性类型*/
    private String quality;
    /**
     * Work unit and occupation get no placeholder; when they are empty their clauses are left out
     * of the sentence instead.
     */
    private String name;
    private String oldHome;
    private String nowHome;
    private String workUnit;
    private String occupation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_lover_woman_introduction_layout);
        ActionBarFragment fragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.action_bar_fragment);
        fragment.setLeftButton(R.drawable.btn_back_selector,
                new ActionBarFragment.ActionBarClickListener() {

                    @Override
                    public void onClick(View view) {
                        UmsAgent.onEvent(mContext, "btnBack");
                        SettingLoverWomanIntroductionActivity.this.finish();
                    }
                });
        fragment.setTitle(R.string.setting_lover_woman_friends_statement);
        settingLoverWomanIntroductionTv = (TextView) findViewById(R.id.setting_lover_woman_introduction_tv);
        ((Button) findViewById(R.id.setting_lover_woman_introduction_confirm))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UmsAgent.onEvent(mContext, "modificationRedNServiceConditionBtnClick");//红娘退订主界面点击修改服务条件按钮点击数
                        Intent intent = new Intent(
                                getApplicationContext(),
                                SettingLoverWomanModifyActivity.class);
                        // The request code 0 is not checked on return; onActivityResult looks only
                        // at the result code.
                        startActivityForResult(intent, 0);
                    }
                });
        MatchmakerCfg cfg = YYApplication.getInstance().getConfigInfo()
                .getMatchmakerCfg();
        initIntroduction(cfg);
        settingLoverWomanIntroductionTv.setText(formatIntroduction());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the cancelled result from a back press, leaves
        // the displayed text unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                MatchmakerCfg cfg = YYApplication.getInstance().getConfigInfo()
                        .getMatchmakerCfg();
                initIntroduction(cfg);
                settingLoverWomanIntroductionTv.setText(formatIntroduction());
                break;
        }
    }

    /**
     * 初始化自我介绍内容
     * <p>
     * <p>
     *
     * @param cfg
     */
    private void initIntroduction(final MatchmakerCfg cfg) {
        // With a config, each empty value falls back to its placeholder; for example, a character
        // of "" or null becomes "[性格]", which is then coloured like real text.
        if (null != cfg) {
            /*性格*/
            character = StringUtils.isEmpty(cfg.getCharacter()) ? "[性格]" : cfg
                    .getCharacter();
            /*异性类型*/
            quality = StringUtils.isEmpty(cfg.getQuality()) ? "[异性类型]" : cfg
                    .getQuality();
            occupation = cfg.getWork();
            nowHome = StringUtils.isEmpty(cfg.getArea()) ? "[居住地]" : cfg
                    .getArea();
            oldHome = StringUtils.isEmpty(cfg.getNativePlace()) ? "[籍贯]" : cfg
                    .getNativePlace();
            name = StringUtils.isEmpty(cfg.getName()) ? "[姓氏]" : cfg.getName();
            workUnit = cfg.getUnit();
        } else {
            /*性格*/
            character = "[性格]";
            /*异性类型*/
            quality = "[异性类型]";
            nowHome = "[居住地]";
            oldHome = "[籍贯]";
            name = "[姓氏]";
        }
    }

    /**
     * 格式化服务自我介绍
     *
     * @return
     */
    private SpannableStringBuilder formatIntroduction() {
        // The clauses are joined in a fixed order. For example, with values A, B, C, D, E and no
        // unit or occupation the result is "我是一个A,我希望未来的伴侣B,我姓C,老家在D,目前居住在E."
        StringBuffer sb = new StringBuffer();
        sb.append("我是一个").append(character).append(",");
        sb.append("我希望未来的伴侣").append(quality).append(",");
        sb.append("我姓").append(name).append(",");
        sb.append("老家在").append(oldHome).append(",");
        sb.append("目前居住在").append(nowHome);
        // The unit and occupation clauses are independent. With only an occupation X, "做X" follows
        // the residence directly, giving "...目前居住在E做X."
        if (!StringUtils.isEmpty(workUnit)) {
            sb.append(",").append("在").append(workUnit);
        }
        if (!StringUtils.isEmpty(occupation)) {
            sb.append("做").append(occupation);
        }
        sb.append(".");
        // The spans are applied to a copy of the finished text. Their ranges come from searching
        // the plain string, so they depend on the sentence already being complete.
        SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
        int mColor = getResources().getColor(
                R.color.color_f25e3d);
        // Each range starts at the first place the value appears in the sentence and spans its
        // length.
        if (!StringUtils.isEmpty(character)) {
            style.setSpan(
                    new ForegroundColorSpan(mColor),
                    sb.toString().indexOf(character),
                    sb.toString().indexOf(character) + character.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // 需要展出颜色的部分哟
        }
        if (!StringUtils.isEmpty(quality)) {
            style.setSpan(
                    new ForegroundColorSpan(mColor),
                    sb.toString().indexOf(quality),
                    sb.toString().indexOf(quality) + quality.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // 需要展出颜色的部分哟
        }
        if (!StringUtils.isEmpty(name)) {
            style.setSpan(
                    new ForegroundColorSpan(mColor),
                    sb.toString().indexOf(name),
                    sb.toString().indexOf(name) + name.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // 需要展出颜色的部分哟
        }
        if (!StringUtils.isEmpty(oldHome)) {
            style.setSpan(
                    new ForegroundColorSpan(mColor),
                    sb.toString().indexOf(oldHome),
                    sb.toString().indexOf(oldHome) + oldHome.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // 需要展出颜色的部分哟
        }
        if (!StringUtils.isEmpty(nowHome)) {
            // The residence is the only value located with lastIndexOf, which searches from the
            // end of the sentence instead of the start.
            style.setSpan(
                    new ForegroundColorSpan(mColor),
                    sb.toString().lastIndexOf(nowHome),
                    sb.toString().lastIndexOf(nowHome) + nowHome.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // 需要展出颜色的部分哟
        }
        if (!StringUtils.isEmpty(workUnit)) {
            style.setSpan(
                    new ForegroundColorSpan(mColor),
                    sb.toString().indexOf(workUnit),
                    sb.toString().indexOf(workUnit) + workUnit.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // 需要展出颜色的部分哟
        }
        if (!StringUtils.isEmpty(occupation)) {
            style.setSpan(
                    new ForegroundColorSpan(mColor),
                    sb.toString().indexOf(occupation),
                    sb.toString().indexOf(occupation) + occupation.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // 需要展出颜色的部分哟
        }
        // The returned text carries one colour span for each non-empty value.
        return style;
    }
}
