/*
 * Shows the settings screen for the do-not-disturb helper, where the user picks a question type
 * and then one of its questions, can play a voice clip tied to the saved pair, and confirms to
 * turn the setting on. On creation it reads a cached V2 question template, requests fresh template
 * data, and fills the two selectors from the saved QACfg in the app config. Choices are made
 * through CommonDiaLog lists. Choosing a question sends setQAV2, and the OK button sends
 * setDisturbState. Replies to requests made with this fragment as listener are routed by tag
 * through onSuccess, which updates the shared config objects held by YYApplication. Voice playback
 * is delegated to the host MediaPlayerActivity, and stopVoiceAndAnim resets both player and icon
 * before dialogs open, when playback ends, and in onStop.
 */
package com.app.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageStore;
import com.app.event.RefreshMsgBoxEvent;
import com.app.model.DisturbCfg;
import com.app.model.QACfg;
import com.app.model.request.SetDisturbStateRequest;
import com.app.model.request.SetQAV2Request;
import com.app.model.response.FilterUnreadResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetQaTemplateResponse;
import com.app.model.response.GetQaTemplateV2Response;
import com.app.model.response.SetDisturbStateResponse;
import com.app.model.response.SetQAV2Response;
import com.app.net.ApiClient;
import com.app.ui.MediaPlayerActivity;
import com.app.ui.activity.DisdisturbHelperActivity;
import com.app.util.EventBusHelper;
import com.app.util.HelperQuestionManager;
import com.app.util.ToastUtil;
import com.app.widget.dialog.CommonDiaLog;
import com.yy.media.MediaPlayerListener;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.util.List;

/**
 * 勿扰助手||Hi密函
 */
public class DisdisturbHelperFragment extends Fragment implements ResponseListener {
    private View rootView;
    /**
     * Host activity, cast in onCreate; it supplies voice playback (play, stop, isPlaying) and the
     * loading dialog used by the response callbacks.
     */
    private MediaPlayerActivity activity;
    private LinearLayout disturbQAVoiceHintLayout; //如果有语音，这个提示控件要显示
    private Button mOk;
    /**
     * Frame animation shown on the voice label while a clip plays; stopVoiceAndAnim swaps it back
     * to defaultVoiceDrawable.
     */
    private AnimationDrawable voiceDrawable;
    private Drawable defaultVoiceDrawable; //默认语音图标
    private TextView voiceAnim;
    private TextView qAContentSelectTextView;
    private TextView qATypeSelectTextView;
    /**
     * Labels for the type dialog, built on the first click and rebuilt only when the template list
     * grows beyond the array length.
     */
    private String questionArr[];
    /**
     * Labels for the question dialog, rebuilt on every click from the template entry at
     * currTypePosition.
     */
    private String answerArr[];
    /**
     * Index into the V2 template list, found by name match in init and again when fresh V2 data
     * arrives, and set directly from the type dialog; it keeps its last value, 0 at start, when no
     * name matches.
     */
    private int currTypePosition;  //当前的选择类型项
    /**
     * Copied from QACfg; when it is 1, a successful setDisturbState with no question chosen opens
     * the QA setup screen instead of finishing, and the flag is then cleared to 0.
     */
    private int isShowIntercept;
    /**
     * Count shown inside the record dialog's message.
     */
    private int unreadNum;
    /**
     * Latest V1 template reply, also pushed to YYApplication in onSuccess.
     */
    private GetQaTemplateResponse getQaTemplateResponse;
    /**
     * V2 template that drives both selection dialogs; it is seeded from the application cache in
     * onCreate and replaced by the network reply, so it may be null until one of those provides
     * it.
     */
    private GetQaTemplateV2Response getQaTemplateV2Response;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the hosting activity to be a MediaPlayerActivity; any other host
        // throws ClassCastException here.
        activity = (MediaPlayerActivity) getActivity();
        // Seeds the template from the app-wide cache so init can restore the saved question type
        // before the network reply arrives.
        getQaTemplateV2Response = YYApplication.getInstance().getQaTemplateV2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_disdisturb_helper, container, false);
        // Both templates are requested with this fragment as listener, and their replies land in
        // onSuccess under their tags.
        ApiClient.getInstance().getQaTemplate(GetQaTemplateResponse.class,this);
        ApiClient.getInstance().getQaTemplateV2(GetQaTemplateV2Response.class,this);  //获取QA问题模板数据
        // init runs right after the requests are sent, using whatever template onCreate found in
        // the cache.
        init();
        return rootView;
    }

    private void init() {
        HelperQuestionManager manager = new HelperQuestionManager();
        manager.showQuestion((ViewGroup) rootView.findViewById(R.id.container), 1);

        // Picks one of two title strings depending on ToastUtil's flag.
        boolean flagIsClose = ToastUtil.shouldShowAlternateHint();
        TextView textView = ((TextView) rootView.findViewById(R.id.advertise_iv));
        if (!flagIsClose) {
            textView.setText(R.string.srt_disturb_letter_help_title);
        } else {
            textView.setText(R.string.disturb_QA_content_hint4);
        }
        ((TextView) rootView.findViewById(R.id.setting_userinfo_hint)).
                setText(Html.fromHtml(getString(R.string.disturb_QA_content_hint2, "<img src=\"" + R.drawable.hi_icon + "\" />", "<br>", "<br>", "<br>", "<br>"), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        // The img src is the drawable resource id, written as decimal text by the
                        // string concatenation above, so parsing it back gives the id to load; the
                        // other format arguments fill the text with four line breaks.
                        int id = Integer.parseInt(source);
                        Drawable d = YYApplication.getInstance().getResources().getDrawable(id);
                        // Html draws the image using these bounds; without them the drawable keeps
                        // zero-size bounds and nothing shows.
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        return d;
                    }
                }, null));

        // The voice hint row also acts as the play button, wired further below.
        disturbQAVoiceHintLayout = (LinearLayout) rootView.findViewById(R.id.disturb_QA_voice_hint_layout);
        voiceAnim = (TextView) rootView.findViewById(R.id.disturb_QA_voice_content);
        //initail voice drawable
        defaultVoiceDrawable = YYApplication.getInstance().getResources().getDrawable(R.drawable.receive_voice_icon_3);

        //init voice play anim
        voiceDrawable = (AnimationDrawable) this.getResources().getDrawable(R.drawable.message_play_voice_anim_list);
        qATypeSelectTextView = (TextView) rootView.findViewById(R.id.QA_type_select_tv);

        // QACfg holds the last saved question type, question, voice url and flags; the click
        // listeners below capture this same object and change it in place.
        QACfg qaCfg = YYApplication.getInstance().getConfigInfo().getQaCfg();
        if(qaCfg != null){
            // The voice hint row is visible only when the config flag equals 1; when qaCfg is null
            // the row keeps the visibility set in the layout.
            if(qaCfg.getIsShowVoiceContent()==1){
                disturbQAVoiceHintLayout.setVisibility(View.VISIBLE);
            }else{
                disturbQAVoiceHintLayout.setVisibility(View.GONE);
            }
            String question;
            question = qaCfg.getQuestion();
            if(!StringUtils.isEmpty(question)){
                qATypeSelectTextView.setText(question);
                // Finds the saved type name in the template list to restore currTypePosition; for
                // example, with type names [A, B, C] and a saved question B, the loop stops with
                // num at 1.
                if(getQaTemplateV2Response!=null && getQaTemplateV2Response.getListTemplate()!=null){
                    List<GetQaTemplateV2Response.ListTemplateEntity> listTemplate;
                    listTemplate = getQaTemplateV2Response.getListTemplate();
                    if(listTemplate!=null){
                        int num=0;
                        for (GetQaTemplateV2Response.ListTemplateEntity e:listTemplate) {
                            if( question.equals(e.getQuestionTypeName())){ //和最后保存的第一个选择值相同,跳出循环
                                currTypePosition=num;
                                break;
                            }
                            num++;
                        }
                    }
                }
            }
            isShowIntercept=qaCfg.getIsShowIntercept();
        }

        qATypeSelectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getQaTemplateV2Response!=null && getQaTemplateV2Response.getListTemplate()!=null && getQaTemplateV2Response.getListTemplate().size()!=0){ //如果Template数据是空，弹框不显示
                    int len=getQaTemplateV2Response.getListTemplate().size();
                    // The array is reused unless it is missing or shorter than the template list;
                    // for example, an array of 3 with 5 templates is replaced by a new array of 5,
                    // while an array of 5 with 5 templates keeps its old labels.
                    if((questionArr==null) || (questionArr!=null && len>questionArr.length)){
                        questionArr = new String[len]; //后台数据可能修改，数组不够大时重新创建
                        for (int i = 0; i<len;i++){
                            String question = getQaTemplateV2Response.getListTemplate().get(i).getQuestionTypeName();
                            questionArr[i] = question;
                        }
                    }
                    CommonDiaLog dialog = CommonDiaLog.newInstance(13,questionArr,new CommonDiaLog.ItemClickListener(){
                        @Override
                        public void onItemClickListener(int position, String name) {
                            // The position is stored even when the same type is picked again, so
                            // the question dialog always reads the entry just chosen.
                            currTypePosition=position;
                            // Changing the type clears the saved voice url, which disables
                            // playback until a new question is saved, and resets the question
                            // label to the please-select text.
                            if(!name.equals(qATypeSelectTextView.getText().toString())){
                                if(qaCfg!=null){
                                    qaCfg.setVoiceUrl(""); //当问题类型发生改变后，将ＱＡ设置正常
                                }
                                qATypeSelectTextView.setText(name);
                                qAContentSelectTextView.setText(YYApplication.getInstance().getResources().getString(R.string.setting_lover_woman_modify_please_select));
                            }
                        }
                    });
                    // Any playing clip is stopped before a dialog opens.
                    stopVoiceAndAnim();
                    // Shown through the child fragment manager so the dialog belongs to this
                    // fragment.
                    dialog.show(getChildFragmentManager(), "dialog");
                }else{
                    ToastUtil.showToast("没有找到问题类型数据");
                }
            }
        });

        qAContentSelectTextView = (TextView) rootView.findViewById(R.id.QA_content_select_tv);
        // Restores the last saved answer; otherwise the label keeps its layout text.
        if(qaCfg != null){
            String answer;
            answer = qaCfg.getAnswer();
            if(!StringUtils.isEmpty(answer)){
                qAContentSelectTextView.setText(answer);
            }
        }

        qAContentSelectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getQaTemplateV2Response!=null && getQaTemplateV2Response.getListTemplate()!=null && getQaTemplateV2Response.getListTemplate().size()!=0){ //如果Template数据是空，弹框不显示
                    if(qATypeSelectTextView!=null){
                        String questionType=qATypeSelectTextView.getText().toString();
                        // The question dialog opens only after a type has been chosen; empty text
                        // or the rednquestions_q5_answer_select text counts as no type.
                        if((StringUtils.isEmpty(questionType)) || (questionType.equals(YYApplication.getInstance().getResources().getString(R.string.rednquestions_q5_answer_select)))) {
                            ToastUtil.showToast("请先选择问题类型");
                        }else{
                            if(getQaTemplateV2Response!=null){
                                List<GetQaTemplateV2Response.ListTemplateEntity> listTemplate=getQaTemplateV2Response.getListTemplate();
                                // Starts empty on each click, so a type with no questions, or a
                                // currTypePosition past the end of the list, gives an empty dialog
                                // rather than old entries.
                                answerArr = new String[0];
                                if(listTemplate!=null&&listTemplate.size()>currTypePosition){
                                    GetQaTemplateV2Response.ListTemplateEntity e=listTemplate.get(currTypePosition);
                                    if(e!=null){
                                        List<GetQaTemplateV2Response.ListTemplateEntity.QuestionsEntity> questions=e.getQuestions();
                                        // Each question of the entry yields one label in list
                                        // order, so the dialog position matches the index used in
                                        // the click handler below.
                                        if(questions!=null&&questions.size()>0){
                                            answerArr = new String[questions.size()];
                                            for(int i = 0 ;i<questions.size();i++){
                                                String question=questions.get(i).getQuestion();
                                                answerArr[i] = question;
                                            }
                                        }
                                    }
                                }

                                CommonDiaLog dialog = CommonDiaLog.newInstance(14,answerArr,new CommonDiaLog.ItemClickListener(){

                                    @Override
                                    public void onItemClickListener(int position, String name) {
                                        if(getQaTemplateV2Response!=null){
                                            // Type and id come from the template entry at
                                            // currTypePosition and from the clicked position; the
                                            // setQAV2 request is sent only when neither is -1.
                                            int questionType=getQaTemplateV2Response.getListTemplate().get(currTypePosition).getQuestionType();
                                            int questionId=getQaTemplateV2Response.getListTemplate().get(currTypePosition).getQuestions().get(position).getQuestionId();
                                            if(qaCfg!=null){ //当ＱＡ内容有变时，设置voiceUrl为空，正常
                                                qaCfg.setVoiceUrl("");
                                            }
                                            if(questionType!=-1&&questionId!=-1){
                                                SetQAV2Request setQAV2Request=new SetQAV2Request(questionType,questionId);
                                                ApiClient.getInstance().setQAV2(setQAV2Request,SetQAV2Response.class,DisdisturbHelperFragment.this);
                                            }
                                        }
                                        // The label is updated right away, before the server
                                        // confirms; onSuccess for setQAV2 later copies both labels
                                        // into QACfg.
                                        qAContentSelectTextView.setText(name);
                                    }
                                });
                                stopVoiceAndAnim();
                                dialog.show(getChildFragmentManager(), "dialog");
                            }

                        }
                    }
                }else{
                    ToastUtil.showToast("没有找到问题内容数据");
                }
            }
        });

        disturbQAVoiceHintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getQaTemplateV2Response!=null && getQaTemplateV2Response.getListTemplate()!=null && getQaTemplateV2Response.getListTemplate().size()!=0){ //如果Template数据是空，弹框不显示
                    if (qAContentSelectTextView!=null) {
                        // Playback requires a chosen question, meaning the label is not the
                        // please-select text, and a non-empty saved voice url; after a type or
                        // question change clears the url, the click does nothing.
                        if ((!YYApplication.getInstance().getResources().getString(R.string.setting_lover_woman_modify_please_select).equals(qAContentSelectTextView.getText().toString()))) {
                            if(qaCfg!= null){
                                String currVoicePath = qaCfg.getVoiceUrl();
                                if (disturbQAVoiceHintLayout != null && !StringUtils.isEmpty(currVoicePath)) {
                                    // The click toggles playback: it starts the clip and the frame
                                    // animation when idle, and stops both when a clip is already
                                    // playing.
                                    if (!activity.isPlaying()) {
                                        activity.play(currVoicePath);
                                        if (voiceAnim != null && voiceDrawable != null && !voiceDrawable.isRunning()) {
                                            voiceAnim.setCompoundDrawablesWithIntrinsicBounds(voiceDrawable, null, null, null);
                                            voiceDrawable.start();
                                        }
                                    } else {
                                        stopVoiceAndAnim();
                                    }
                                }
                            }
                        }
                    }
                }else{
                    ToastUtil.showToast("没有找到问题内容数据");
                }
            }
        });

        //语音播放 start
        activity.setPlaySoundListener(new MediaPlayerListener() {

            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }

            // Completion, error and the reset callback all end in stopVoiceAndAnim, so the label
            // goes back to the static icon however playback ends.
            @Override
            public void onCompletion(MediaPlayer mp) {
                //播放完成，要是之前显示，播放成功
                stopVoiceAndAnim();
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                //要是之前显示，播放失败
                stopVoiceAndAnim();
                return false;
            }

            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }

            @Override
            public void rebackDefaultStatus() {
                stopVoiceAndAnim();
            }
        });
        //语音播放 end
        mOk = (Button) rootView.findViewById(R.id.ok);
        mOk.setBackgroundResource(R.drawable.login_shape);

        mOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the enable request; onSuccess handles the reply under the setDisturbState
                // tag and either finishes the activity or moves to the QA screen.
                ApiClient.getInstance().setDisturbState(new SetDisturbStateRequest(1,1), SetDisturbStateResponse.class, DisdisturbHelperFragment.this);
            }
        });
    }

    /**
     * Stops the player only if it is playing and restores the static icon only if the animation is
     * running, so calling this repeatedly or when idle has no effect.
     */
    private void stopVoiceAndAnim() {
        if (activity.isPlaying()) {
            activity.stop();
        }
        if (voiceAnim != null && voiceDrawable != null && voiceDrawable.isRunning()) {
            voiceDrawable.stop();
            voiceAnim.setCompoundDrawablesWithIntrinsicBounds(defaultVoiceDrawable, null, null, null);
        }
    }

    @Override
    public void onResponeStart(String tag) {
        // Only these three tags show a loading dialog; the V2 template and setQAV2 requests run
        // without one.
        if ("/setting/getQaTemplate".equals(tag)) {
            activity.showLoadingDialog("正在加载中...");
        }else if("/setting/setQA".equals(tag)){
            activity.showLoadingDialog("正在提交中...");
        }else if("/setting/setDisturbState".equals(tag)){
            activity.showLoadingDialog("正在加载中...");
        }
    }

    @Override
    public void onLoading(String tag, long total, long current) {

    }

    @Override
    public void onSuccess(String tag, Object object) {
        // The dialog is dismissed for every tag, including tags that never showed one.
        activity.dismissLoadingDialog();
        if ("/setting/getQaTemplate".equals(tag)) {
            getQaTemplateResponse = (GetQaTemplateResponse)object;
            YYApplication.getInstance().setQaTemplate(getQaTemplateResponse);
        }else if("/setting/getQaTemplateV2".equals(tag)){
            if(object instanceof GetQaTemplateV2Response){
                getQaTemplateV2Response = (GetQaTemplateV2Response)object;
                YYApplication.getInstance().setQaTemplateV2(getQaTemplateV2Response);

                // When a type is already shown, currTypePosition is matched again against the
                // fresh list, since its order can differ from the cached one; for example, if the
                // shown type is now third, position becomes 2.
                String type=qATypeSelectTextView.getText().toString();
                if(!StringUtils.isEmpty(type)&&!(type.equals(YYApplication.getInstance().getResources().getString(R.string.setting_lover_woman_modify_please_select)))){
                    List<GetQaTemplateV2Response.ListTemplateEntity> listTemplate=getQaTemplateV2Response.getListTemplate();
                    if(listTemplate!=null){
                        int position=0;
                        for(GetQaTemplateV2Response.ListTemplateEntity e:listTemplate){
                            String questionTypeName=e.getQuestionTypeName();
                            if(type.equals(questionTypeName)){   //与当前选择的类型相同
                                currTypePosition=position;
                                break;
                            }
                            position++;
                        }
                    }
                }
            }
        }else if("/setting/setQAV2".equals(tag)){
            // Labels are read at reply time, so they hold the pair the user last picked.
            String  answer=qAContentSelectTextView.getText().toString();
            String  question=qATypeSelectTextView.getText().toString();
            if(object instanceof SetQAV2Response){
                SetQAV2Response response=(SetQAV2Response)object;
                 QACfg qaCfg= YYApplication.getInstance().getConfigInfo().getQaCfg();
                // Answer, question and voice url are copied into QACfg only when isSucceed is 1;
                // the object is written back to the config either way.
                if(response!=null&&response.getIsSucceed()==1){
                    String voiceUrl=response.getVoiceUrl();
                    if(qaCfg!=null){
                        qaCfg.setAnswer(answer);
                        qaCfg.setQuestion(question);
                        qaCfg.setVoiceUrl(voiceUrl);
                    }
                }
                YYApplication.getInstance().getConfigInfo().setQaCfg(qaCfg);
            }
        }else if("/setting/setQA".equals(tag)){
            String  answer=qAContentSelectTextView.getText().toString();
            String  question=qATypeSelectTextView.getText().toString();
            QACfg qaCfg= YYApplication.getInstance().getConfigInfo().getQaCfg();
            if(qaCfg!=null){
                qaCfg.setAnswer(answer);
                qaCfg.setQuestion(question);
            }
            YYApplication.getInstance().getConfigInfo().setQaCfg(qaCfg);
            // After saving the QA pair, this branch goes on to send setDisturbState.
            ApiClient.getInstance().setDisturbState(new SetDisturbStateRequest(1,1), SetDisturbStateResponse.class, DisdisturbHelperFragment.this);
        } else if ("/msg/filterUnread".equals(tag)) {
            if (object instanceof FilterUnreadResponse) {
                FilterUnreadResponse filterUnreadResponse = (FilterUnreadResponse) object;
                if (filterUnreadResponse.getIsSucceed() == 1) {
                    // Once the message store has filtered counts with type 1, the message box is
                    // told to refresh and the record dialog opens with unreadNum.
                    MessageStore.getInstance().filterMsgBoxCount(1, new MessageStore.FilterCallback() {
                        @Override
                        public void onFilterOk(int num) {
                            EventBusHelper.getInstance().post(new RefreshMsgBoxEvent());
                            showRecordSelectDialog(1, unreadNum);
                        }
                    });
                }
            }

        } else if ("/setting/setDisturbState".equals(tag)) {
            if (object instanceof SetDisturbStateResponse) {
                SetDisturbStateResponse setDisturbStateResponse = (SetDisturbStateResponse) object;
                if (setDisturbStateResponse.getIsSucceed() == 1) {
                    GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
                    if (configInfo != null) {
                        DisturbCfg disturbCfg = configInfo.getDisturbCfg();
                        if (disturbCfg != null) {
                            disturbCfg.setHelloLetter(1);   //此勿扰项已经设置过
                            configInfo.setDisturbCfg(disturbCfg);
                            EventBusHelper.getInstance().post(new RefreshMsgBoxEvent());
                        }
                    }
                    String question=qATypeSelectTextView.getText().toString();
                    String answer=qAContentSelectTextView.getText().toString();
                    // With the intercept flag at 1 and no question chosen yet, the user is sent to
                    // the QA setup screen instead of leaving.
                    if((isShowIntercept==1)&&(YYApplication.getInstance().getResources().getString(R.string.setting_lover_woman_modify_please_select).equals(answer))){
                        if(getActivity() instanceof DisdisturbHelperActivity){
                            ((DisdisturbHelperActivity) getActivity()).setChangeTitle("QA问题设置");
                            ((DisdisturbHelperActivity)getActivity()).setContainer(DisdisturbHelperQaFragment.class);
                            // Clearing the flag both locally and in the shared QACfg makes this
                            // detour happen only once.
                            isShowIntercept=0;
                            GetConfigInfoResponse configInfo1=YYApplication.getInstance().getConfigInfo();
                            if(configInfo1!=null){
                                QACfg qaCfg=configInfo1.getQaCfg();
                                if(qaCfg!=null){
                                    qaCfg.setIsShowIntercept(0);
                                    configInfo1.setQaCfg(qaCfg);
                                }

                            }
                        }
                    }else{
                        // Otherwise the save is confirmed and the host activity closes.
                        ToastUtil.showToast("保存成功");
                        getActivity().finish();
                    }
                }
            }
        }
    }

    private void showRecordSelectDialog(final int disturbType, int unreadNum) {

        // Five strings for dialog 9: a title, a message with unreadNum wrapped in a coloured font
        // tag, the question, and the two button labels; for example, unreadNum 3 shows the count 3
        // in that colour.
        String[] buttList2 = new String[]{"友情提示", "已经帮你处理了<font color=\"#eea1c7\">" + unreadNum + "</font>封信！", "是否记录你的选择？", "记录当前选择", "不记录"};
        CommonDiaLog diaLog = CommonDiaLog.newInstance(9,
                buttList2,
                new CommonDiaLog.DialogActionListener() {
                    // Confirm sends setDisturbState with the given type through a separate
                    // listener that closes the activity only on a success reply; that listener's
                    // failure callback does nothing, so the screen stays open.
                    @Override
                    public void onClickOk() {
                        //是
                        ApiClient.getInstance().setDisturbState(new SetDisturbStateRequest(disturbType, 1), SetDisturbStateResponse.class, new ResponseListener() {  //勿扰设置请求
                            @Override
                            public void onResponeStart(String tag) {

                            }

                            @Override
                            public void onLoading(String tag, long total, long current) {

                            }

                            @Override
                            public void onSuccess(String tag, Object obj) {
                                if (obj instanceof SetDisturbStateResponse) {
                                    SetDisturbStateResponse response = (SetDisturbStateResponse) obj;
                                    if (response.getIsSucceed() == 1) {
                                        ToastUtil.showToast("保存成功");
                                        getActivity().finish();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String tag, Throwable error, int errorno, String strMsg) {

                            }
                        });

                        // helloLetter is set to 1 in the local config right after the request is
                        // sent, without waiting for the server reply.
                        GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
                        if (configInfo != null) {
                            DisturbCfg disturbCfg = configInfo.getDisturbCfg();
                            if (disturbCfg != null) {
                                disturbCfg.setHelloLetter(1);//此勿扰项已经设置过
                                configInfo.setDisturbCfg(disturbCfg);
                            }
                        }
                    }

                    @Override
                    public void onClickCancal() {
                        // Declining closes the activity without sending anything.
                        getActivity().finish();
                    }
                });
        diaLog.showDialog(getChildFragmentManager());
    }

    @Override
    public void onFailure(String tag, Throwable error, int errorno, String strMsg) {
        // Any failed request to this listener, whatever its tag, dismisses the loading dialog and
        // shows the server message as a toast.
        activity.dismissLoadingDialog();
        ToastUtil.showToast(strMsg);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any clip when the fragment leaves the foreground, so audio does not keep playing
        // behind other screens.
        stopVoiceAndAnim();
    }
}
