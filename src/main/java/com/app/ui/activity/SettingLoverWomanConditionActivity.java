/*
 * Lets a matchmaker user pick one of six service conditions from a radio group and save the choice
 * to the server. Radio button view ids map to protocol codes 1 to 6 through formatProtocolCode,
 * and back through formatResId. currentCheckedResId holds the selected view id and is the state
 * shared by the checked-change listener, the confirm button and onSuccess. The first selection
 * comes from the cached MatchmakerCfg, falling back to code 1 when the config is absent or holds
 * 0. A successful save writes the chosen code back into that cached config before the screen
 * closes.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.R;
import com.app.YYApplication;
import com.app.model.MatchmakerCfg;
import com.app.model.request.ModifyServiceConditionRequest;
import com.app.model.response.ModifyServiceConditionResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.widget.LoadingDialog;

/**
 * 修改红娘服务条件
 */
public class SettingLoverWomanConditionActivity extends YYBaseActivity
        implements ResponseListener {
    /**
     * These are the protocol codes sent to the server; each one pairs with exactly one radio
     * button id in the two mapping methods below.
     */
    private static final int SETTING_LOVER_WOMAN_CONDITION_RB_1 = 1;
    private static final int SETTING_LOVER_WOMAN_CONDITION_RB_2 = 2;
    private static final int SETTING_LOVER_WOMAN_CONDITION_RB_3 = 3;
    private static final int SETTING_LOVER_WOMAN_CONDITION_RB_4 = 4;
    private static final int SETTING_LOVER_WOMAN_CONDITION_RB_5 = 5;
    private static final int SETTING_LOVER_WOMAN_CONDITION_RB_6 = 6;
    /* 当前已选择 */
    private int currentCheckedResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_lover_woman_condition_layout);
        ActionBarFragment fragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.action_bar_fragment);
        fragment.setLeftButton(R.drawable.btn_back_selector,
                new ActionBarFragment.ActionBarClickListener() {

                    @Override
                    public void onClick(View view) {
                        UmsAgent.onEvent(mContext, "btnBack");
                        SettingLoverWomanConditionActivity.this.finish();
                    }
                });
        fragment.setTitle(R.string.setting_lover_modify_service_condition);
        // The checkmark is drawn by hand as a right compound drawable instead of relying on the
        // radio button's own state. The listener therefore has to clear the old mark and draw the
        // new one.
        RadioGroup rg = (RadioGroup) findViewById(R.id.setting_lover_woman_condition_rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A repeated id is ignored. A currentCheckedResId of 0 means nothing was marked
                // yet, so there is no previous button to clear.
                if (currentCheckedResId != checkedId) {
                    if (0 != currentCheckedResId) {
                        ((RadioButton) findViewById(currentCheckedResId))
                                .setCompoundDrawables(null, null, null, null);
                    }
                    setDrawablesRight(checkedId);
                    // The field is updated only after drawing, so the previous id is still
                    // available for clearing on the next change.
                    currentCheckedResId = checkedId;
                }
            }
        });
        ((Button) findViewById(R.id.setting_lover_woman_confirm))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UmsAgent.onEvent(mContext, "sureSaveClick");
                        // A result of 0 means the stored id matches none of the six buttons, for
                        // example when currentCheckedResId is 0. In that case a prompt is toasted
                        // and no request is sent.
                        if (0 == formatProtocolCode(currentCheckedResId)) {
                            ToastUtil
                                    .showToast(R.string.rednquestions_q5_answer_select);
                        } else {
                            /* 修改服务条件请求 */
                            ApiClient.getInstance().modifyServiceCondition(
                                    new ModifyServiceConditionRequest(
                                            formatProtocolCode(currentCheckedResId)),
                                    ModifyServiceConditionResponse.class,
                                    SettingLoverWomanConditionActivity.this);
                        }
                    }
                });
        /* 获取默认value */
        MatchmakerCfg cfg = YYApplication.getInstance().getConfigInfo()
                .getMatchmakerCfg();
        // Here the selection is applied only by drawing the mark and setting currentCheckedResId.
        // The RadioGroup's checked state is not changed, so the listener does not fire for this
        // initial mark.
        if (null == cfg || 0 == cfg.getServiceCondition()) {
            /*给予默认值*/
            setDrawablesRight(formatResId(1));
            currentCheckedResId = formatResId(1);
        } else {
            /*显示服务端发来的值*/
            setDrawablesRight(formatResId(cfg.getServiceCondition()));
            currentCheckedResId = formatResId(cfg.getServiceCondition());
        }
    }

    /**
     * 到选择项的right绘制√
     * <p>
     * <p>
     *
     * @param resId 资源ID
     */
    private void setDrawablesRight(final int resId) {
        // Only the right slot is set; passing null for left, top and bottom clears any drawables
        // the button had there.
        Drawable right = getResources().getDrawable(
                R.drawable.radio_button_checked_bg);
        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()以指定边界
        right.setBounds(0, 0, right.getMinimumWidth(),
                right.getMinimumHeight());
        ((RadioButton) findViewById(resId)).setCompoundDrawables(null, null,
                right, null);
    }

    /**
     * 格式化协议字段
     * <p>
     * <p>
     *
     * @param resId 资源ID
     * @return 协议字段
     */
    private int formatProtocolCode(final int resId) {
        // The analytics event fires on every call, so the confirm click and onSuccess each record
        // it, not only list taps. A valid confirm calls this twice and logs it twice.
        UmsAgent.onEvent(mContext, "listItemClick");
        // Ids other than the six buttons, including 0, fall through to 0, which callers treat as
        // no selection.
        if (resId == R.id.setting_lover_woman_condition_rb_1) {
            return SETTING_LOVER_WOMAN_CONDITION_RB_1;
        } else if (resId == R.id.setting_lover_woman_condition_rb_2) {
            return SETTING_LOVER_WOMAN_CONDITION_RB_2;
        } else if (resId == R.id.setting_lover_woman_condition_rb_3) {
            return SETTING_LOVER_WOMAN_CONDITION_RB_3;
        } else if (resId == R.id.setting_lover_woman_condition_rb_4) {
            return SETTING_LOVER_WOMAN_CONDITION_RB_4;
        } else if (resId == R.id.setting_lover_woman_condition_rb_5) {
            return SETTING_LOVER_WOMAN_CONDITION_RB_5;
        } else if (resId == R.id.setting_lover_woman_condition_rb_6) {
            return SETTING_LOVER_WOMAN_CONDITION_RB_6;
        }
        return 0;
    }

    /**
     * 协议字段转资源ID
     * <p>
     * <p>
     *
     * @param code 协议字段
     * @return 资源ID
     */
    private int formatResId(final int code) {
        // This is the inverse of formatProtocolCode. A code outside 1 to 6 returns 0 instead of a
        // view id.
        if (code == SETTING_LOVER_WOMAN_CONDITION_RB_1) {
            return R.id.setting_lover_woman_condition_rb_1;
        } else if (code == SETTING_LOVER_WOMAN_CONDITION_RB_2) {
            return R.id.setting_lover_woman_condition_rb_2;
        } else if (code == SETTING_LOVER_WOMAN_CONDITION_RB_3) {
            return R.id.setting_lover_woman_condition_rb_3;
        } else if (code == SETTING_LOVER_WOMAN_CONDITION_RB_4) {
            return R.id.setting_lover_woman_condition_rb_4;
        } else if (code == SETTING_LOVER_WOMAN_CONDITION_RB_5) {
            return R.id.setting_lover_woman_condition_rb_5;
        } else if (code == SETTING_LOVER_WOMAN_CONDITION_RB_6) {
            return R.id.setting_lover_woman_condition_rb_6;
        }
        return 0;
    }

    /**
     * This follows the same pattern as the unsubscribe screen: a loading dialog only for the
     * condition endpoint, and back-cancel force-cancels only that task.
     */
    @Override
    public void onResponeStart(final String apiName) {
        /* 修改服务条件 */
        if ("/setting/modifyServiceCondition".equals(apiName)) {
            showLoadingDialog("请稍后");
        }
        LoadingDialog loadingDialog = getLoadingDialog();
        if (null != loadingDialog) {
            loadingDialog.setBackCancelListener(
                    new LoadingDialog.OnBackCancelListener() {

                        @Override
                        public void onBackCancel(DialogInterface dialog) {
                            /* 修改服务条件请求 */
                            if ("/setting/modifyServiceCondition"
                                    .equals(apiName)) {
                                ApiClient.getInstance().forceCancelTask(
                                        SettingLoverWomanConditionActivity.this,
                                        apiName);
                            }
                        }
                    });
        }
    }

    /**
     * Progress callbacks are not used by this screen.
     */
    @Override
    public void onLoading(String apiName, long count, long current) {
    }

    @Override
    public void onSuccess(String apiName, Object response) {
        dismissLoadingDialog();
        if (response instanceof ModifyServiceConditionResponse) {
            ModifyServiceConditionResponse res = (ModifyServiceConditionResponse) response;
            ToastUtil.showToast(res.getMsg());
            // The cached config is changed only when isSucceed is exactly 1; any other value
            // leaves it untouched and keeps the screen open after the toast.
            if (1 == res.getIsSucceed()) {
                MatchmakerCfg cfg = YYApplication.getInstance().getConfigInfo()
                        .getMatchmakerCfg();
                // When no config is cached, a fresh one is created so the new code is not lost;
                // storing it back makes it the default selection the next time this screen opens.
                if (null == cfg) {
                    cfg = new MatchmakerCfg();
                }
                // The code is taken from the selection at response time. If the user changed the
                // radio choice while the request was pending, the newer choice is cached.
                cfg.setServiceCondition(formatProtocolCode(currentCheckedResId));
                YYApplication.getInstance().getConfigInfo()
                        .setMatchmakerCfg(cfg);
                finish();
            }
        }
    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorNo,
                          String strMsg) {
        // The screen stays open on failure, so the user can confirm again.
        dismissLoadingDialog();
        ToastUtil.showToast(strMsg);
    }
}
