/*
 * Runs the do-not-disturb settings screen: five filter switches, a sixth message switch in the
 * foot layout, and, when the QA config allows, a question-type and question picker whose voice
 * clip can be played. Switch changes and picker choices send ApiClient requests with this activity
 * as the ResponseListener. onSuccess branches on the api name, writes the switch states back into
 * the application's DisturbCfg and refreshes QA visibility. QA templates come from the
 * YYApplication cache, or from the network in onCreate when that cache is empty. currTypePosition
 * ties the shown type label to an index in the V2 template list, which the content picker then
 * reads. Voice playback inherited from MediaPlayerActivity is paired with an animated icon that
 * stopVoiceAndAnim resets.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageStore;
import com.app.event.ChangeInfoEvent;
import com.app.event.RefreshMsgBoxAdvertEvent;
import com.app.event.RefreshMsgBoxEvent;
import com.app.model.DisturbCfg;
import com.app.model.Image;
import com.app.model.QACfg;
import com.app.model.User;
import com.app.model.request.GetSeniorMemberFemaleStatusRequest;
import com.app.model.request.SetDisturbStateRequest;
import com.app.model.request.SetQAV2Request;
import com.app.model.request.SetSeniorMemberFemaleStatusRequest;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.GetQaTemplateResponse;
import com.app.model.response.GetQaTemplateV2Response;
import com.app.model.response.GetSeniorMemberFemaleStatusResponse;
import com.app.model.response.SetDisturbStateResponse;
import com.app.model.response.SetQAV2Response;
import com.app.model.response.SetSeniorMemberFemaleStatusResponse;
import com.app.model.response.UploadImgResponse;
import com.app.net.ApiClient;
import com.app.ui.MediaPlayerActivity;
import com.app.util.EventBusHelper;
import com.app.util.HelperQuestionManager;
import com.app.util.LayoutWrapper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.SwitchView;
import com.app.widget.dialog.CommonDiaLog;
import com.wbtech.ums.UmsAgent;
import com.yy.media.MediaPlayerListener;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;
import com.yy.widget.InsertPictureDialog;
import com.yy.widget.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 免打扰设置
 */
public class AvoidInterferenceActivity2 extends MediaPlayerActivity implements ResponseListener {
    /**
     * Built at the end of init over the container_top layout and released in onDestroy.
     */
    LayoutWrapper.TopBarWrapper wrapper;
    private SwitchView   helloLetter;
    private SwitchView   noHeadImg;
    private SwitchView   diffProvinces;
    private SwitchView   noConformAge;
    private SwitchView   noVerifyIdentity;
    private TextView     disturbQAHintLayout;
    private LinearLayout disturbQATypeHintLayout;
    private LinearLayout disturbQAContentHintLayout;
    private LinearLayout disturbQAVoiceHintLayout;
    private TextView     voiceAnim;
    /**
     * Static icon put back on voiceAnim whenever stopVoiceAndAnim stops a running animation.
     */
    private Drawable     defaultVoiceDrawable;
    /**
     * Question type names for the type picker, rebuilt only when null or shorter than the current
     * V2 template list.
     */
    private String[]     questionArr;
    /**
     * Question texts of the type at currTypePosition, rebuilt on each content-row click before the
     * picker opens.
     */
    private String[]     answerArr;
    private TextView     qATypeSelectTextView;
    private TextView     qAContentSelectTextView;
    /**
     * V1 template, taken from the application cache or fetched in onCreate, and written back to
     * the cache in onSuccess.
     */
    private GetQaTemplateResponse   getQaTemplateResponse;
    /**
     * V2 template that drives both pickers; every QA click handler returns with a toast while it
     * is null or empty.
     */
    private GetQaTemplateV2Response getQaTemplateV2Response;
    /**
     * Animation-list drawable put on voiceAnim while a clip plays; its running state is what
     * stopVoiceAndAnim checks.
     */
    private AnimationDrawable             voiceDrawable;
    /**
     * Index into getQaTemplateV2Response's template list for the shown type. It is set by name
     * match in init and onSuccess, or by the picked position, and stays 0 when nothing matches.
     */
    private int                           currTypePosition;
    /**
     * Last answer known to be saved. It starts as the "please select" prompt, becomes the stored
     * answer in init and the new answer after a successful setQAV2, and the content picker sends a
     * request only when the pick differs from it.
     */
    private String                        beforeQAContentSelect = "";
    /**
     * Filled lazily by isShowQA from the application's config info; the QA handlers read and
     * update its answer, question and voice URL.
     */
    private QACfg                         mQaCfg;
    /**
     * Created at the start of init; it must exist before setQALayoutIsVisible runs, because that
     * method sets its container visibility.
     */
    private HelperQuestionManager         disturbHelperQa2;
    private LinearLayout                  footLayout;
    private SwitchView   sendMsgFlag;
    private TextView     sendMsgHint;
    /**
     * Set true after any successful setDisturbState response and read in onDestroy to decide
     * whether to post the advert refresh event.
     */
    private boolean      isSetDisturb = false;
    /**
     * Value last requested through sendMsgFlag, recorded before the request so onSuccess can
     * choose the matching toast.
     */
    private boolean      isCanReceiveMsg;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avoid_interference_layout2);
        // The prompt text is the starting value, so the content-picker guard treats an untouched
        // prompt as not yet saved.
        beforeQAContentSelect = getResources().getString(R.string.setting_lover_woman_modify_please_select);
        ActionBarFragment mActionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        mActionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        mActionBarFragment.setTitle(R.string.setting_avodi_interference);//设置标题
        // Templates load only when QA is shown. V1 and V2 are checked separately, and each is
        // fetched only when its cache is null, has no list or has an empty list.
        if (isShowQA()) {//是否展示qa设置
            //加载数据
            getQaTemplateResponse = YYApplication.getInstance().getQaTemplate();
            if (null == getQaTemplateResponse || null == getQaTemplateResponse.getListTemplate() || getQaTemplateResponse.getListTemplate().size() == 0) { //没有缓存的数据时需要网络获取数据
                // The result arrives in onSuccess under "/setting/getQaTemplate" and is stored in
                // the field and the application cache.
                ApiClient.getInstance().getQaTemplate(GetQaTemplateResponse.class, this);
            }

            getQaTemplateV2Response = YYApplication.getInstance().getQaTemplateV2();
            if (null == getQaTemplateV2Response || null == getQaTemplateV2Response.getListTemplate() || getQaTemplateV2Response.getListTemplate().size() == 0) { //没有缓存的数据时需要网络获取数据
                // When this network path is taken, init's type-name lookup finds no template, and
                // onSuccess repeats the lookup once the V2 list arrives.
                ApiClient.getInstance().getQaTemplateV2(GetQaTemplateV2Response.class, this);
            }
        }


        // init must follow the cache read above, because it uses getQaTemplateV2Response to find
        // currTypePosition for the saved question.
        init();
    }

    /**
     * QA问答相关布局是否显示
     * visible 为true时按照QA配置显示，否则直接不显示
     */
    private void setQALayoutIsVisible(boolean visible) {
        // QA rows show only when the config allows QA and visible is true. Otherwise the hint,
        // type, content and voice rows, all four divide lines and the helper container are hidden
        // together.
        if (!isShowQA()||(!visible)) {
            disturbQAHintLayout.setVisibility(View.GONE);
            disturbQATypeHintLayout.setVisibility(View.GONE);
            disturbQAContentHintLayout.setVisibility(View.GONE);
            findViewById(R.id.divide_line_1).setVisibility(View.GONE);
            findViewById(R.id.divide_line_2).setVisibility(View.GONE);
            findViewById(R.id.divide_line_3).setVisibility(View.GONE);
            disturbQAVoiceHintLayout.setVisibility(View.GONE);
            findViewById(R.id.divide_line_4).setVisibility(View.GONE);
            disturbHelperQa2.setContainerVisibility(View.GONE);
        } else {
            disturbQAHintLayout.setVisibility(View.VISIBLE);
            disturbQATypeHintLayout.setVisibility(View.VISIBLE);
            disturbQAContentHintLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.divide_line_1).setVisibility(View.VISIBLE);
            findViewById(R.id.divide_line_2).setVisibility(View.VISIBLE);
            findViewById(R.id.divide_line_3).setVisibility(View.VISIBLE);
            disturbQAVoiceHintLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.divide_line_4).setVisibility(View.VISIBLE);
            disturbHelperQa2.setContainerVisibility(View.VISIBLE);
        }
    }

    private boolean isShowQA() {
        // mQaCfg is fetched only while null. A stored config is reused on later calls, and a
        // missing one is looked up again on every call.
        if (null == mQaCfg) {
            mQaCfg = YYApplication.getInstance().getConfigInfo().getQaCfg();
        }
        // Returns true only for a non-null config whose isShowQA value equals 1; any other value,
        // or no config, gives false.
        return (null == mQaCfg || mQaCfg.getIsShowQA() != 1) ? false : true;
    }

    private void init() {
        // Must come before setQALayoutIsVisible is reached at the end of this method, which calls
        // disturbHelperQa2.setContainerVisibility.
        disturbHelperQa2 = new HelperQuestionManager();
        disturbHelperQa2.showQuestion((ViewGroup) findViewById(R.id.container_top), 2);
        helloLetter = (SwitchView) findViewById(R.id.avoid_interference_sv_1);
        noHeadImg = (SwitchView) findViewById(R.id.avoid_interference_sv_2);
        diffProvinces = (SwitchView) findViewById(R.id.avoid_interference_sv_3);
        noConformAge = (SwitchView) findViewById(R.id.avoid_interference_sv_4);
        noVerifyIdentity = (SwitchView) findViewById(R.id.avoid_interference_sv_5);
        disturbQAHintLayout = (TextView) findViewById(R.id.disturb_QA_hint_layout);
        disturbQATypeHintLayout = (LinearLayout) findViewById(R.id.disturb_QA_type_hint_layout);
        qATypeSelectTextView = (TextView) findViewById(R.id.QA_type_select_tv);
        disturbQAContentHintLayout = (LinearLayout) findViewById(R.id.disturb_QA_content_hint_layout);
        qAContentSelectTextView = (TextView) findViewById(R.id.QA_content_select_tv);
        disturbQAVoiceHintLayout = (LinearLayout) findViewById(R.id.disturb_QA_voice_hint_layout);
        voiceAnim = (TextView) findViewById(R.id.disturb_QA_voice_content);
        defaultVoiceDrawable = getResources().getDrawable(R.drawable.receive_voice_icon_3);
        // The cast needs message_play_voice_anim_list to be an animation-list resource; any other
        // drawable type throws ClassCastException here.
        voiceDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.message_play_voice_anim_list);

        // Binds sendMsgFlag before the listeners below, and may start a
        // getSeniorMemberFemaleStatus request whose reply sets that switch.
        initFootLayout();
        if (isShowQA()) {
            // mQaCfg is non-null here because isShowQA returned true.
            String questionString = mQaCfg.getQuestion();
            if (!StringUtils.isEmpty(questionString)) {
                qATypeSelectTextView.setText(questionString);
                if (getQaTemplateV2Response != null) {
                    List<GetQaTemplateV2Response.ListTemplateEntity> lists = getQaTemplateV2Response.getListTemplate();
                    if (null != lists) {
                        // Finds the saved question in the V2 list. With type names A, B, C and a
                        // saved question B, currTypePosition becomes 1; with no match it keeps its
                        // previous value, 0 on a fresh screen.
                        int index = 0;
                        for (GetQaTemplateV2Response.ListTemplateEntity listTemplateEntity : lists) {
                            if (questionString.equals(listTemplateEntity.getQuestionTypeName())) {
                                currTypePosition = index;
                                break;
                            }
                            index++;
                        }
                    }
                }
            }
        }

        qATypeSelectTextView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (getQaTemplateV2Response == null || getQaTemplateV2Response.getListTemplate() == null || getQaTemplateV2Response.getListTemplate().size() == 0) {
                    ToastUtil.showToast("没有找到问题类型数据");
                    return;
                }
                int size = getQaTemplateV2Response.getListTemplate().size();
                //数组为空或长度不够时重新生成问题类型列表
                if (null == questionArr || size > questionArr.length) {
                    questionArr = new String[size];
                    String questionTypeName;
                    for (int i = 0; i < size; i++) {
                        questionTypeName = getQaTemplateV2Response.getListTemplate().get(i).getQuestionTypeName();
                        questionArr[i] = questionTypeName;
                    }
                }
                CommonDiaLog.newInstance(13, questionArr, new CommonDiaLog.ItemClickListener() {
                    @Override public void onItemClickListener(int position, String selectString) {
                        //QA设置选择
                        currTypePosition = position;
                        // A different type resets the content row to the prompt and clears the
                        // voice URL, so a later voice-row tap returns early until a new question
                        // is saved.
                        if (!selectString.equals(qATypeSelectTextView.getText().toString())) {
                            qATypeSelectTextView.setText(selectString);
                            qAContentSelectTextView.setText(getResources().getString(R.string.setting_lover_woman_modify_please_select));
                            mQaCfg.setVoiceUrl("");
                        }
                    }
                }).show(getSupportFragmentManager(), "dialog");
                // Runs right after the dialog is shown, not after a choice, so playback stops as
                // soon as the picker opens.
                stopVoiceAndAnim();
            }
        });

        if (isShowQA()) {
            // A saved answer fills the content row and becomes the baseline, so reselecting it
            // later sends no request.
            String answerString = mQaCfg.getAnswer();
            if (!StringUtils.isEmpty(answerString)) {
                qAContentSelectTextView.setText(answerString);
                beforeQAContentSelect = answerString;
            }
        }

        qAContentSelectTextView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (getQaTemplateV2Response == null || getQaTemplateV2Response.getListTemplate() == null || getQaTemplateV2Response.getListTemplate().size() == 0) {
                    ToastUtil.showToast("没有找到问题内容数据");
                    return;
                }
                if (null != qATypeSelectTextView) {
                    String questionTypeText = qATypeSelectTextView.getText().toString();
                    // A content list opens only after a type is chosen: the type label must be
                    // non-empty and differ from the rednquestions_q5_answer_select default text.
                    if (!StringUtils.isEmpty(questionTypeText)
                            && !questionTypeText.equals(getResources().getString(R.string.rednquestions_q5_answer_select))) {//点击问题类型不能是默认值，问题类型是不是空，等
                        if (getQaTemplateV2Response != null) {
                            List<GetQaTemplateV2Response.ListTemplateEntity> lists = getQaTemplateV2Response.getListTemplate();
                            // Bounds check on currTypePosition. When it fails, answerArr keeps
                            // whatever the previous click built, which is null before any
                            // successful build.
                            if (lists != null && lists.size() > currTypePosition) {
                                GetQaTemplateV2Response.ListTemplateEntity listTemplateEntity = lists.get(currTypePosition);
                                if (listTemplateEntity != null) {
                                    List<GetQaTemplateV2Response.ListTemplateEntity.QuestionsEntity> questionsList = listTemplateEntity.getQuestions();
                                    // Reset to an empty array so a type with no questions opens an
                                    // empty picker instead of the previous type's questions.
                                    answerArr = new String[0];
                                    if (null != questionsList && questionsList.size() > 0) {
                                        answerArr = new String[questionsList.size()];
                                        String questionName;
                                        for (int i = 0; i < questionsList.size(); i++) {
                                            questionName = questionsList.get(i).getQuestion();
                                            answerArr[i] = questionName;
                                        }
                                    }
                                }
                            }
                            CommonDiaLog.newInstance(14, answerArr, new CommonDiaLog.ItemClickListener() {
                                @Override public void onItemClickListener(int position, String selectString) {
                                    //QA设置选择
                                    qAContentSelectTextView.setText(selectString);
                                    // Reads back the text just set, so an empty selection string
                                    // ends the handler before any request.
                                    String edit = qAContentSelectTextView.getText().toString();
                                    if (StringUtils.isEmpty(edit)) {
                                        return;
                                    }
                                    // Sends only when the pick differs from the last saved answer
                                    // and is not the prompt; choosing the saved answer again does
                                    // nothing.
                                    if (!edit.equals(beforeQAContentSelect) && !edit.equals(getResources().getString(R.string.setting_lover_woman_modify_please_select))) {
                                        String type = qATypeSelectTextView.getText().toString();
                                        if (type != null && getQaTemplateV2Response != null) {
                                            // position indexes the questions of the entry at
                                            // currTypePosition, the same list answerArr was built
                                            // from, so the ids match the shown text.
                                            int questionType = getQaTemplateV2Response.getListTemplate().get(currTypePosition).getQuestionType();
                                            int questionId = getQaTemplateV2Response.getListTemplate().get(currTypePosition).getQuestions().get(position).getQuestionId();
                                            // The old clip is dropped before the request; a new
                                            // URL arrives only in a successful SetQAV2Response
                                            // handled by onSuccess.
                                            mQaCfg.setVoiceUrl("");
                                            // -1 is treated as a missing id, and no request is
                                            // sent for it.
                                            if (questionType != -1 && questionId != -1) {
                                                SetQAV2Request request = new SetQAV2Request(questionType, questionId);
                                                ApiClient.getInstance().setQAV2(request, SetQAV2Response.class, AvoidInterferenceActivity2.this);
                                            }
                                        }
                                    }
                                }
                            }).show(getSupportFragmentManager(), "dialog");
                            stopVoiceAndAnim();
                        }
                    }
                }
            }
        });

        disturbQAVoiceHintLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The voice row plays only when templates exist, a question other than the prompt
                // is shown, mQaCfg exists and it holds a non-empty voice URL.
                if (getQaTemplateV2Response == null || getQaTemplateV2Response.getListTemplate() == null || getQaTemplateV2Response.getListTemplate().size() == 0) {
                    ToastUtil.showToast("没有找到问题内容数据");
                    return;
                }
                if (null == qAContentSelectTextView) {
                    return;
                }
                String type = qAContentSelectTextView.getText().toString();
                if (getResources().getString(R.string.setting_lover_woman_modify_please_select).equals(type)) {//问题内容 是不是请选择
                    return;
                }
                if (null == mQaCfg) {
                    return;
                }
                String voiceUrl = mQaCfg.getVoiceUrl();
                if (disturbQAVoiceHintLayout != null && !StringUtils.isEmpty(voiceUrl)) {
                    // Acts as a toggle: a tap while idle plays and starts the animation, and a tap
                    // while playing stops both.
                    if (!isPlaying()) {//播放
                        play(voiceUrl);

                        if (voiceAnim != null && voiceDrawable != null) {
                            // The isRunning check keeps a running animation from being restarted
                            // and its drawable from being set again.
                            if (!voiceDrawable.isRunning()) {
                                voiceAnim.setCompoundDrawablesWithIntrinsicBounds(voiceDrawable, null, null, null);
                                voiceDrawable.start();
                            }
                        }
                    } else {//停止
                        stopVoiceAndAnim();
                    }
                }
            }
        });

        // Stop requests, completion and errors all route to stopVoiceAndAnim, so the icon returns
        // to its static state however playback ends.
        setPlaySoundListener(new MediaPlayerListener() {

            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }

            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }

            @Override public void rebackDefaultStatus() {
                stopVoiceAndAnim();
            }

            @Override public void onCompletion(MediaPlayer mp) {
                stopVoiceAndAnim();
            }

            @Override public boolean onError(MediaPlayer mp, int what, int extra) {
                stopVoiceAndAnim();
                return false;
            }
        });

        //填入数据
        DisturbCfg disturbCfg = YYApplication.getInstance().getConfigInfo().getDisturbCfg();
        // Without a DisturbCfg the switches keep their layout defaults and QA visibility is left
        // as the layout declares it.
        if (null != disturbCfg) {
            // The hello switch reads ToastUtil.isHelloLetterOn rather than the DisturbCfg field,
            // while the other four map a stored value of 1 to on and anything else to off.
            boolean isHello = ToastUtil.isHelloLetterOn();
            helloLetter.setSwitchStatus(isHello);
            noHeadImg.setSwitchStatus(disturbCfg.getNoHeadImg() == 1 ? true : false);
            diffProvinces.setSwitchStatus(disturbCfg.getDiffProvinces() == 1 ? true : false);
            noConformAge.setSwitchStatus(disturbCfg.getNoConformAge() == 1 ? true : false);
            noVerifyIdentity.setSwitchStatus(disturbCfg.getNoVerifyIdentity() == 1 ? true : false);
            // QA rows follow the hello switch, so they show only when that filter is on and QA is
            // enabled.
            setQALayoutIsVisible(isHello);
        }
        helloLetter.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
            @Override public void onSwitchChanged(boolean isOpen) {
                // Turning the hello filter off while identity is unverified (getIsVerifyIdentity
                // 0) shows the verification dialog, puts the switch back on and sends nothing.
                if (!isOpen) {
                    stopVoiceAndAnim();
                    User currentUser = YYApplication.getInstance().getCurrentUser();
                    //身份未验证时才弹框
                    if (currentUser != null && currentUser.getIsVerifyIdentity() == 0) {
                        showIdentityAuthDialog(currentUser);
                        helloLetter.setSwitchStatus(true);
                    } else {
                        // When this switch-off leaves all five switches off, showAllCancelDialog
                        // returns true and sends the request itself if the user confirms;
                        // otherwise type 1 off is sent here.
                        if(!showAllCancelDialog(helloLetter)) {
                            ApiClient.getInstance().setDisturbState(new SetDisturbStateRequest(1, 0), SetDisturbStateResponse.class, AvoidInterferenceActivity2.this);
                        }
                    }
                } else {
                    // Turning on sends type 1 on; a success response then posts RefreshMsgBoxEvent
                    // and updates QA visibility.
                    ApiClient.getInstance().setDisturbState(new SetDisturbStateRequest(1, 1), SetDisturbStateResponse.class, AvoidInterferenceActivity2.this);
                }
            }
        });
        noHeadImg.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
            @Override public void onSwitchChanged(boolean isOpen) {
                if (!isOpen) {
                    if(!showAllCancelDialog(noHeadImg)) {
                        ApiClient.getInstance().setDisturbState(new SetDisturbStateRequest(2, 0), SetDisturbStateResponse.class, AvoidInterferenceActivity2.this);
                    }
                } else {
                    User currentUser = YYApplication.getInstance().getCurrentUser();
                    if (currentUser != null) {
                        // Turning this filter on needs at least 3 images. A null list or fewer
                        // than 3 opens the upload prompt and flips the switch back off without a
                        // request.
                        if (currentUser.getListImage() == null || currentUser.getListImage().size() < 3) {
                            readLocationImageDialog(currentUser);
                            noHeadImg.setSwitchStatus(false);
                            return;
                        }
                        // With no current user nothing is sent and the switch stays on.
                        ApiClient.getInstance().setDisturbState(new SetDisturbStateRequest(2, 1), SetDisturbStateResponse.class, AvoidInterferenceActivity2.this);
                    }
                }
            }
        });
        diffProvinces.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
            @Override public void onSwitchChanged(boolean isOpen) {
                if (!isOpen) {
                    // Same turn-off path as the other switches: a direct type 3 off request unless
                    // this was the last switch on and the confirm dialog takes over.
                    if(!showAllCancelDialog(diffProvinces)) {
                        ApiClient.getInstance().setDisturbState(new SetDisturbStateRequest(3, 0), SetDisturbStateResponse.class, AvoidInterferenceActivity2.this);
                    }
                } else {
                    ApiClient.getInstance().setDisturbState(new SetDisturbStateRequest(3, 1), SetDisturbStateResponse.class, AvoidInterferenceActivity2.this);
                }
            }
        });
        noConformAge.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
            @Override public void onSwitchChanged(boolean isOpen) {
                if (!isOpen) {
                    // Type 4 follows the same pattern as types 3 and 5: direct on, and off through
                    // showAllCancelDialog.
                    if(!showAllCancelDialog(noConformAge)) {
                        ApiClient.getInstance().setDisturbState(new SetDisturbStateRequest(4, 0), SetDisturbStateResponse.class, AvoidInterferenceActivity2.this);
                    }
                } else {
                    ApiClient.getInstance().setDisturbState(new SetDisturbStateRequest(4, 1), SetDisturbStateResponse.class, AvoidInterferenceActivity2.this);
                }
            }
        });
        noVerifyIdentity.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
            @Override public void onSwitchChanged(boolean isOpen) {
                if (!isOpen) {
                    if(!showAllCancelDialog(noVerifyIdentity)) {
                        ApiClient.getInstance().setDisturbState(new SetDisturbStateRequest(5, 0), SetDisturbStateResponse.class, AvoidInterferenceActivity2.this);
                    }
                } else {
                    User currentUser = YYApplication.getInstance().getCurrentUser();
                    // Turning this filter on while identity is unverified shows the verification
                    // dialog and flips the switch back off; verified users, or no current user,
                    // send type 5 on.
                    if (currentUser != null && currentUser.getIsVerifyIdentity() == 0) {
                        showIdentityAuthDialog(currentUser);
                        noVerifyIdentity.setSwitchStatus(false);
                    } else {
                        ApiClient.getInstance().setDisturbState(new SetDisturbStateRequest(5, 1), SetDisturbStateResponse.class, AvoidInterferenceActivity2.this);

                    }
                }
            }
        });
        // The wrapper wraps the same container_top that disturbHelperQa2 filled earlier in init.
        wrapper = new LayoutWrapper.TopBarWrapper((LinearLayout) findViewById(R.id.container_top));

    }

    /**
     * 停止音频和动画
     */
    private void stopVoiceAndAnim() {
        // Stops the player only when it is playing, and restores the static icon only when the
        // animation is running, so a call while idle does nothing.
        if (isPlaying()) {
            stop();
        }
        if (voiceAnim != null && voiceDrawable != null) {
            if (voiceDrawable.isRunning()) {
                voiceDrawable.stop();
                voiceAnim.setCompoundDrawablesWithIntrinsicBounds(defaultVoiceDrawable, null, null, null);
            }
        }
    }

    private void readLocationImageDialog(final User userInfo) {
        // Dialog type 1 takes title, text, an empty slot and the yes/no labels; OK opens the
        // single-picture picker, and Cancel does nothing.
        CommonDiaLog.newInstance(1, new String[] { getResources().getString(R.string.str_youyuan_dialog_title), getResources()
                .getString(R.string.avoid_interference_item_2_dialog_text), "", getResources().getString(R.string.avoid_interference_upload_image_yes),
            getResources().getString(R.string.avoid_interference_upload_image_no) }, new CommonDiaLog.DialogActionListener() {
            @Override public void onClickOk() {
                showInsertSinglePictureDialog(new InsertPictureDialog.OnAddImageListener() {
                    @Override public void onAddImageFinish(String path, Bitmap b) {
                        String imageFileName;
                        // An empty path or a null user skips the upload without any message.
                        if (!StringUtils.isEmpty(path) && userInfo != null) {
                            imageFileName = FileNameUtil.getFileName(path);
                            try {
                                // A missing file is only printed by the catch below; no toast or
                                // loading dialog appears.
                                FileInputStream fileStream = new FileInputStream(new File(path));

                                // The upload uses its own listener, so its result never reaches
                                // this activity's onSuccess dispatch or disturb-state handling.
                                ApiClient.getInstance().uploadImg(new UploadImgRequest(2, fileStream, imageFileName, UmsAgent.getChannelId()), UploadImgResponse.class, new ResponseListener() {
                                    @Override public void onSuccess(String apiName, Object obj) {
                                        if (null != obj && obj instanceof UploadImgResponse) {
                                            UploadImgResponse mUploadImgRetParser;
                                            mUploadImgRetParser = (UploadImgResponse) obj;
                                            if (null != mUploadImgRetParser && null != mUploadImgRetParser.getImage()) {
                                                Image mImage = mUploadImgRetParser.getImage();
                                                if (mImage != null) {
                                                    User mUserInfo = YYApplication.getInstance().getCurrentUser();
                                                    if (mUserInfo != null) {
                                                        Image headImage = mUserInfo.getImage();
                                                        // The upload becomes the head image only when the
                                                        // user has none or its thumbnail URL fails
                                                        // ToastUtil.isValidUrl.
                                                        if (headImage == null || !ToastUtil.isValidUrl(headImage.getThumbnailUrl())) {
                                                            mUserInfo.setImage(mImage);
                                                        }
                                                        List<Image> listImage = mUserInfo.getListImage();
                                                        if (listImage != null) {// 加入照片墙
                                                            // New images go to the front of the photo wall. The
                                                            // noHeadImg switch stays off, and the next toggle
                                                            // checks the image count again.
                                                            listImage.add(0, mImage);
                                                            YYApplication.getInstance().getCurrentUser().setListImage(listImage);
                                                        } else {
                                                            ArrayList<Image> listImage2 = new ArrayList<Image>();
                                                            listImage2.add(0, mImage);
                                                            YYApplication.getInstance().getCurrentUser().setListImage(listImage2);
                                                        }
                                                    }
                                                    ToastUtil.showToast("上传成功");
                                                    // Announces the profile change to other screens
                                                    // through the event bus after the local user is
                                                    // updated.
                                                    EventBusHelper.getInstance().post(new ChangeInfoEvent(true, false));
                                                } else {
                                                    ToastUtil.showToast("上传失败");
                                                }
                                            }
                                        }
                                        // Reached on every success callback, including when the
                                        // response held no image, so the loading dialog opened in
                                        // onResponeStart is closed.
                                        dismissLoadingDialog();
                                    }

                                    @Override public void onResponeStart(String apiName) {
                                        showLoadingDialog("正在加载中...");
                                    }

                                    @Override public void onLoading(String apiName, long count, long current) {

                                    }

                                    @Override public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
                                        if (!StringUtils.isEmpty(strMsg)) {
                                            ToastUtil.showToast(strMsg);
                                        } else {
                                            ToastUtil.showToast("加载失败");
                                        }
                                        dismissLoadingDialog();
                                    }
                                });
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });
            }

            @Override public void onClickCancal() {

            }
        }).show(getSupportFragmentManager(), "dialog");
    }
    private boolean showAllCancelDialog(SwitchView currectSwitchView) {
        // Checked after the caller's switch has already turned off. Example: with only
        // diffProvinces on, turning it off makes all five false, so the dialog opens and true is
        // returned.
        if (!helloLetter.getSwitchStatus() && !noHeadImg.getSwitchStatus() && !diffProvinces.getSwitchStatus() && !noConformAge.getSwitchStatus() && !noVerifyIdentity.getSwitchStatus()) {
            CommonDiaLog.newInstance(2, new String[] { getResources().getString(R.string.str_youyuan_dialog_title), getResources()
                    .getString(R.string.avoid_interference_all_cancel_dialog_text), }, new CommonDiaLog.DialogActionListener() {
                @Override public void onClickOk() {
                    // OK sends the off request for whichever switch was passed: noConformAge 4,
                    // diffProvinces 3, noVerifyIdentity 5, helloLetter 1, noHeadImg 2.
                    if (currectSwitchView == noConformAge) {
                        ApiClient.getInstance().setDisturbState(new SetDisturbStateRequest(4, 0), SetDisturbStateResponse.class, AvoidInterferenceActivity2.this);
                    } else if (currectSwitchView == diffProvinces) {
                        ApiClient.getInstance().setDisturbState(new SetDisturbStateRequest(3, 0), SetDisturbStateResponse.class, AvoidInterferenceActivity2.this);
                    } else if (currectSwitchView == noVerifyIdentity) {
                        ApiClient.getInstance().setDisturbState(new SetDisturbStateRequest(5, 0), SetDisturbStateResponse.class, AvoidInterferenceActivity2.this);
                    } else if (currectSwitchView == helloLetter) {
                        ApiClient.getInstance().setDisturbState(new SetDisturbStateRequest(1, 0), SetDisturbStateResponse.class, AvoidInterferenceActivity2.this);
                    } else if (currectSwitchView == noHeadImg) {
                        ApiClient.getInstance().setDisturbState(new SetDisturbStateRequest(2, 0), SetDisturbStateResponse.class, AvoidInterferenceActivity2.this);
                    }
                }

                @Override public void onClickCancal() {
                    // Cancel turns the switch back on and sends nothing, so the server state stays
                    // as it was.
                    currectSwitchView.setSwitchStatus(true);
                }
            }).show(getSupportFragmentManager(), "dialog");
            return true;
        } else {
            return false;
        }
    }

    private void showIdentityAuthDialog(final User userInfo) {
        CommonDiaLog.newInstance(1, new String[] { getResources().getString(R.string.str_youyuan_dialog_title), getResources()
                .getString(R.string.avoid_interference_item_1_dialog_text), "", getResources().getString(R.string.avoid_interference_verification_dialog_yes),
            getResources().getString(R.string.str_cancel) }, new CommonDiaLog.DialogActionListener() {
            @Override public void onClickOk() {
                // OK goes to IdentityAuthActivity only when mobile and head thumbnail URL are both
                // non-empty and info level is at least 80; otherwise IdtentityAuthBeforeActivity
                // opens. A level of 79 takes the second path.
                if (userInfo != null && userInfo.getMobile() != null && !userInfo.getMobile().equals("") && userInfo.getImage() != null && userInfo.getImage().getThumbnailUrl() != null
                    && !"".equals(userInfo.getImage().getThumbnailUrl()) && userInfo.getInfoLevel() >= 80) {
                    Intent intent = new Intent(getApplicationContext(), IdentityAuthActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), IdtentityAuthBeforeActivity.class);
                    startActivity(intent);
                }
            }

            @Override public void onClickCancal() {

            }
        }).show(getSupportFragmentManager(), "dialog");

    }

    @Override public void onResponeStart(final String apiName) {
        // Only the disturb-state call opens a loading dialog here; other calls add no loading
        // dialog.
        if ("/setting/setDisturbState".equals(apiName)) {
            showLoadingDialog("请稍后");
        }
        // The back-cancel listener is attached to any existing loading dialog, but force-cancels
        // only when the starting api is setDisturbState.
        LoadingDialog loadingDialog = getLoadingDialog();
        if (null != loadingDialog) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override public void onBackCancel(DialogInterface dialog) {
                    if ("/setting/setDisturbState".equals(apiName)) {
                        ApiClient.getInstance().forceCancelTask(AvoidInterferenceActivity2.this, apiName);
                    }
                }
            });
        }
    }

    @Override public void onLoading(String apiName, long count, long current) {

    }

    @Override public void onSuccess(String apiName, Object retObj) {
        // Dismissed first for every api, before the name-based dispatch below.
        dismissLoadingDialog();
        if ("/setting/getQaTemplate".equals(apiName)) {
            //初始化数据
            if (retObj instanceof GetQaTemplateResponse) {
                getQaTemplateResponse = (GetQaTemplateResponse) retObj;
                YYApplication.getInstance().setQaTemplate(getQaTemplateResponse);

            }
        } else if ("/setting/getQaTemplateV2".equals(apiName)) {
            //初始化数据
            if (retObj instanceof GetQaTemplateV2Response) {
                getQaTemplateV2Response = (GetQaTemplateV2Response) retObj;
                YYApplication.getInstance().setQaTemplateV2(getQaTemplateV2Response);
                // The type lookup is skipped when the label is empty or shows the prompt, which
                // leaves currTypePosition unchanged.
                String type = qATypeSelectTextView.getText().toString();
                if (StringUtils.isEmpty(type) || type.equals(getResources().getString(R.string.setting_lover_woman_modify_please_select))) {
                    return;
                }
                List<GetQaTemplateV2Response.ListTemplateEntity> lists = getQaTemplateV2Response.getListTemplate();
                if (null != lists) {
                    int index = 0;
                    for (GetQaTemplateV2Response.ListTemplateEntity listTemplateEntity : lists) {
                        if (type.equals(listTemplateEntity.getQuestionTypeName())) {
                            currTypePosition = index;
                            break;
                        }
                        index++;
                    }
                }
            }
        } else if ("/setting/setQA".equals(apiName)) {
            // Stores the shown question and answer into mQaCfg and writes the config back to the
            // application, even when mQaCfg is null.
            String answer = qAContentSelectTextView.getText().toString();
            String question = qATypeSelectTextView.getText().toString();
            if (mQaCfg != null) {
                mQaCfg.setAnswer(answer);
                mQaCfg.setQuestion(question);
            }
            YYApplication.getInstance().getConfigInfo().setQaCfg(mQaCfg);
        } else if ("/setting/getSeniorMemberFemaleStatus".equals(apiName)) {
            if (retObj instanceof GetSeniorMemberFemaleStatusResponse) {
                GetSeniorMemberFemaleStatusResponse ret = (GetSeniorMemberFemaleStatusResponse) retObj;
                if (ret != null) {
                    if(ret.getStatus()==0){
                        sendMsgFlag.setSwitchStatus(false);
                    }else{
                        sendMsgFlag.setSwitchStatus(true);
                    }
                }
            }
        } else if ("/setting/setSeniorMemberFemaleStatus".equals(apiName)) {
            if (retObj instanceof SetSeniorMemberFemaleStatusResponse) {
                SetSeniorMemberFemaleStatusResponse ret = (SetSeniorMemberFemaleStatusResponse) retObj;
                if (ret != null) {
                    if(ret.getIsSuccess()==1){
                        if(isCanReceiveMsg){
                            ToastUtil.showToast("您已开启短信传情功能");
                        }else{
                            ToastUtil.showToast("您已关闭短信传情功能");
                        }
                    }else{
                        ToastUtil.showToast("设置失败");
                    }
                }
            }
        } else if ("/setting/setQAV2".equals(apiName)) {
            // The labels are read before the check, so the saved pair is whatever the screen shows
            // when the reply arrives.
            String answer = qAContentSelectTextView.getText().toString();
            String question = qATypeSelectTextView.getText().toString();
            if (retObj instanceof SetQAV2Response) {
                SetQAV2Response ret = (SetQAV2Response) retObj;
                // Only isSucceed 1 updates mQaCfg and the baseline; otherwise the voice URL
                // cleared before the request stays empty and the voice row does nothing.
                if (ret != null && 1 == ret.getIsSucceed()) {
                    String voiceUrl = ret.getVoiceUrl();
                    if (mQaCfg != null) {
                        mQaCfg.setAnswer(answer);
                        mQaCfg.setQuestion(question);
                        mQaCfg.setVoiceUrl(voiceUrl);
                    }
                    beforeQAContentSelect = answer;
                }
            }
        } else if (retObj instanceof SetDisturbStateResponse) {
            final SetDisturbStateResponse ret = (SetDisturbStateResponse) retObj;
            // The server message is shown for both success and failure.
            ToastUtil.showToast(ret.getMsg());
            if (ret.getIsSucceed() == 1) {
                DisturbCfg disturbCfg = YYApplication.getInstance().getConfigInfo().getDisturbCfg();
                if (disturbCfg == null) {
                    disturbCfg = new DisturbCfg();
                }
                // The stored config is rebuilt from all five switches, not only the requested
                // type, so it matches what the screen shows after the change.
                setQALayoutIsVisible(helloLetter.getSwitchStatus());
                disturbCfg.setHelloLetter(helloLetter.getSwitchStatus() == true ? 1 : 0);
                disturbCfg.setNoHeadImg(noHeadImg.getSwitchStatus() == true ? 1 : 0);
                disturbCfg.setDiffProvinces(diffProvinces.getSwitchStatus() == true ? 1 : 0);
                disturbCfg.setNoConformAge(noConformAge.getSwitchStatus() == true ? 1 : 0);
                disturbCfg.setNoVerifyIdentity(noVerifyIdentity.getSwitchStatus() == true ? 1 : 0);
                YYApplication.getInstance().getConfigInfo().setDisturbCfg(disturbCfg);
                // Only enabling a filter triggers follow-up work: type 1 posts RefreshMsgBoxEvent
                // and types 2–5 pass their type to filterMsgBoxCount; off requests trigger none.
                if (ret.getRequest().getType() == 1 && ret.getRequest().getIsOpen() == 1) {
                    EventBusHelper.getInstance().post(new RefreshMsgBoxEvent());
                } else if (ret.getRequest().getType() == 2 && ret.getRequest().getIsOpen() == 1) {
                    MessageStore.getInstance().filterMsgBoxCount(2, null);
                } else if (ret.getRequest().getType() == 3 && ret.getRequest().getIsOpen() == 1) {
                    MessageStore.getInstance().filterMsgBoxCount(3, null);
                } else if (ret.getRequest().getType() == 4 && ret.getRequest().getIsOpen() == 1) {
                    MessageStore.getInstance().filterMsgBoxCount(4, null);
                } else if (ret.getRequest().getType() == 5 && ret.getRequest().getIsOpen() == 1) {
                    MessageStore.getInstance().filterMsgBoxCount(5, null);
                }
                isSetDisturb = true;
            }
        }
    }

    @Override public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
        // Any failed call, including template loads, closes the loading dialog and toasts the
        // server message.
        dismissLoadingDialog();
        ToastUtil.showToast(strMsg);
    }

    @Override protected boolean canShowHeadMenu() {
        // The head menu is hidden when the stored service-top value is 1.
        return AppPreferences.getInstance().getServiceTop() != 1;
    }

    @Override public void onStop() {
        super.onStop();
        // Playback and animation stop whenever the screen leaves view, not only on destroy.
        stopVoiceAndAnim();
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // The advert refresh event is posted only when the screen was opened with from=advert and
        // at least one disturb change succeeded.
        if ("advert".equals(getIntent().getStringExtra("from"))&&isSetDisturb) {
            EventBusHelper.getInstance().post(new RefreshMsgBoxAdvertEvent());
        }
        if (wrapper != null) {
            wrapper.release();
        }

    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            String disturbQAContent = qAContentSelectTextView.getText().toString();
            if (StringUtils.isEmpty(disturbQAContent)) {
                return super.onKeyDown(keyCode, event);
            }
            if (!disturbQAContent.equals(beforeQAContentSelect) && !disturbQAContent.equals(getResources().getString(R.string.setting_lover_woman_modify_please_select))) {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initFootLayout() {
        footLayout = (LinearLayout) findViewById(R.id.avoid_interference_foot_layout);
        // The foot layout is always made visible, whatever the QA or disturb state.
        footLayout.setVisibility(View.VISIBLE);

        sendMsgFlag = (SwitchView) footLayout.findViewById(R.id.avoid_interference_sv_6);
        sendMsgHint = (TextView) footLayout.findViewById(R.id.send_msg_hint);

        // The current message status is fetched only when service-top is 1 and the stored float
        // type is non-empty and not "1"; that string is sent as the request value.
        if (AppPreferences.getInstance().getServiceTop() == 1) {
            String sendMsgStatus = AppPreferences.getInstance().getFloatType();
            if (!TextUtils.isEmpty(sendMsgStatus) && !"1".equals(sendMsgStatus)) {
                ApiClient.getInstance().getSeniorMemberFemaleStatus(new GetSeniorMemberFemaleStatusRequest(sendMsgStatus), GetSeniorMemberFemaleStatusResponse.class, this);
            }
        }
        sendMsgFlag.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
            @Override public void onSwitchChanged(boolean isOpen) {
                if (!isOpen) {
                    // The flag is set before the request so the success toast in onSuccess reports
                    // the state that was sent, "0" for off and "1" for on.
                    isCanReceiveMsg = false;
                    ApiClient.getInstance().setSeniorMemberFemaleStatus(new SetSeniorMemberFemaleStatusRequest("0"), SetSeniorMemberFemaleStatusResponse.class, AvoidInterferenceActivity2.this);
                } else {
                    isCanReceiveMsg = true;
                    ApiClient.getInstance().setSeniorMemberFemaleStatus(new SetSeniorMemberFemaleStatusRequest("1"), SetSeniorMemberFemaleStatusResponse.class, AvoidInterferenceActivity2.this);
                }
            }
        });
    }
}
