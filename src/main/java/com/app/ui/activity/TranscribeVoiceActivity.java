/*
 * Screen where the current user records, uploads and replays a short voice introduction. The
 * "from" intent extra picks one of four layouts and the action bar title, and after a successful
 * upload it picks the analytics event and whether the screen closes. A press on the main button is
 * handled by the state in tag: in RECORD it starts recording through RecordVoiceDialog, in PLAY it
 * plays the saved voice, and in STOP it stops playback. Record and playback events arrive through
 * EventBus only between onResume and onStop. The finished file is uploaded through ApiClient,
 * whose replies come back to the ResponseListener methods.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.R;
import com.app.YYApplication;
import com.app.event.EventPlayStatus;
import com.app.event.EventRecordComplete;
import com.app.event.EventRecordStatus;
import com.app.event.EventVoiceRecording;
import com.app.event.WomanVoiceUploadDialogEvent;
import com.app.model.Image;
import com.app.model.ReplyCfg;
import com.app.model.User;
import com.app.model.request.SetReplyRequest;
import com.app.model.request.UploadVoiceRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.SetReplyResponse;
import com.app.model.response.UploadVoiceResponse;
import com.app.net.ApiClient;
import com.app.ui.MediaPlayerActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.util.voice.VoiceCacheDir;
import com.app.util.voice.VoiceRecorder;
import com.app.widget.RecordVoiceDialog;
import com.yy.BaseApplication;
import com.yy.media.MediaPlayerListener;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;
import com.wbtech.ums.UmsAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import permissions.dispatcher.PermissionRequest;

/**
 * <pre>
 *     desc   : 语音介绍
 * </pre>
 */
public class TranscribeVoiceActivity extends MediaPlayerActivity implements View.OnClickListener, MediaPlayerListener, ResponseListener {

    /**
     * Values of tag, which decide both the main button's icon in setRecordVoiceBtn and what a
     * press on it does in MyOnTouchListener.
     */
    private final static int RECORD = 1;
    private final static int PLAY = 2;
    private final static int STOP = 3;

    /**
     * Starts as RECORD; initViewData and the upload replies move it to PLAY once a voice is
     * configured.
     */
    private int tag = RECORD;
    /**
     * Created lazily in record() and reused for later recordings; it stays null until the first
     * record attempt that has the microphone permission, which is why ACTION_UP checks it for
     * null.
     */
    private RecordVoiceDialog dialog;
    private ImageButton recordVoiceBtn;
    private Button recordAgainBtn;
    /**
     * One Toast reused by noticeAudioMsg so rapid status messages replace each other's text
     * instead of queuing up.
     */
    private Toast toastRemaining;
    /**
     * Last completed recording; upLoadVoiceFile reads its file path and duration, and the upload
     * success handlers copy from its file path, so it must be set before any upload reply arrives.
     */
    private EventRecordComplete recordEvent;
    /**
     * Playback-finished events whose fileId equals this value only get the preview toast and leave
     * the button state alone.
     */
    private String localFileId = "testVoiceId";
    /**
     * Chooses between the normal and preview branches of the MediaPlayer callbacks; the touch
     * handler clears it before each play().
     */
    private boolean playLocal = false;

    private ImageView mUserIcon;//用户头像
    private User mUser;

    private String mViewFrom;

    private String[] messageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // May be null, in which case every equals check below is false and the default layout is
        // used.
        mViewFrom = getIntent().getStringExtra("from");

        // Each branch inflates a layout that must hold the action bar fragment and both record
        // buttons, since initView and intiActonBar look them up without null checks.
        if ("avoidAskForPhotos".equals(mViewFrom) || "avoidSayHello".equals(mViewFrom) || "avoidNoHead".equals(mViewFrom) || "avoidHongNiang".equals(mViewFrom) || "avoidSayHelloThree".equals(mViewFrom)) {
            //个人头像view
            setContentView(R.layout.head_user);
            //初始化data
            mUser = YYApplication.getInstance().getCurrentUser();
            if (mUser != null) {
            /* 用户头像控制 */
                mUserIcon = (ImageView) findViewById(R.id.head_img);
                Image image = mUser.getImage();
                if (image != null) {
                    String imageUrl = image.getThumbnailUrl();
                    // The avatar is loaded only when isMain is 10 or the thumbnail URL contains
                    // headcheck.jpg; otherwise the layout's own image stays.
                    if (image.getIsMain() == 10 || (!StringUtils.isEmpty(imageUrl) && imageUrl.contains("headcheck.jpg"))) {
                        setHeadImage(imageUrl);
                    }
                }
            }
        } else if ("otherSpaceImage".equals(mViewFrom) || "yuanfenvoice".equals(mViewFrom) || "registFirst".equals(mViewFrom)) {
            setContentView(R.layout.activity_voice_view);
            messageList = getResources().getStringArray(R.array.transtion_voice_me);
            // nextInt(n) returns 0 to n-1, so with 5 messages the index is 0 to 4; an empty array
            // would make nextInt throw IllegalArgumentException.
            int index = new Random().nextInt(messageList.length);
            if (index >= messageList.length) {
                index = 0;
            }
            String message = messageList[index];
            TextView messageText = (TextView) findViewById(R.id.message);
            messageText.setText(message);
        } else if ("mySpaceVoice".equals(mViewFrom)) { //我的空间语音介绍
            setContentView(R.layout.activity_transcribevoice_my_space);
            TextView mHintMsg = (TextView) findViewById(R.id.hinit_view);
            User user = YYApplication.getInstance().getCurrentUser();
            // A gender of 0 gets the hint ending in 她; any other gender, or no signed-in user,
            // gets the hint ending in 他.
            if (user != null && user.getGender() == 0) {
                mHintMsg.setText("说几句介绍自己的话，用声音打动她的心！");
            } else {
                mHintMsg.setText("说几句介绍自己的话，用声音打动他的心！");
            }
            messageList = getResources().getStringArray(R.array.transtion_voice_me);
            int index = new Random().nextInt(messageList.length);
            if (index >= messageList.length) {
                index = 0;
            }
            String message = messageList[index];
            TextView messageText = (TextView) findViewById(R.id.message);
            messageText.setText(message);
        } else {
            setContentView(R.layout.activity_transcribevoice);
        }

        // Order matters: initView must find the buttons before initViewData sets their icon and
        // visibility.
        initView();
        intiActonBar();
        initViewData();
        setPlaySoundListener(this);
    }

    /**
     * Sets the start state from the configured voice: an empty voiceUrl means nothing recorded yet
     * (record icon, re-record button hidden but still taking space), any other value means a voice
     * exists (play icon, re-record shown). If the application, config or reply config is missing,
     * nothing changes and tag keeps its current value.
     */
    private void initViewData() {
        YYApplication yyApplication = YYApplication.getInstance();
        if (null != yyApplication) {
            GetConfigInfoResponse configInfo = yyApplication.getConfigInfo();
            if (null != configInfo) {
                ReplyCfg replyCfg = configInfo.getReplyCfg();
                if (null != replyCfg) {
                    String voiceUrl = replyCfg.getVoiceUrl();
                    if (StringUtils.isEmpty(voiceUrl)) {
                        setRecordVoiceBtn(RECORD);
                        recordAgainBtn.setVisibility(View.INVISIBLE);
                    } else {
                        setRecordVoiceBtn(PLAY);
                        recordAgainBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration runs on every resume but unregistering only on stop, so a pause and resume
        // without a stop registers again while still registered; any exception from this is
        // swallowed.
        try {
            EventBusHelper.getInstance().register(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

        // From here on, record and playback events are no longer delivered to this screen, so a
        // recording that completes while it is stopped is not uploaded here.
        try {
            EventBusHelper.getInstance().unregister(this);
        } catch (Exception e) {

        }
    }

    private void intiActonBar() {
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.transcribevoice_action_bar_fragment);
        // The my-space entry gets a fixed title; every other entry uses the string resource.
        if (!"mySpaceVoice".equals(mViewFrom)){
            actionBarFragment.setTitle(getResources().getString(R.string.transcribevoice_actionbar_title));
        }else {
            actionBarFragment.setTitle("录制语音介绍");
        }

        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "btnBack");
                finish();
            }
        });
    }

    private void initView() {
        recordVoiceBtn = (ImageButton) findViewById(R.id.transcribe_record_button);
        recordAgainBtn = (Button) findViewById(R.id.record_again_button);
        recordVoiceBtn.setOnTouchListener(new MyOnTouchListener());
        recordAgainBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // initView registers this listener only on the re-record button; the main button is driven
        // by MyOnTouchListener.
        if (R.id.transcribe_record_button == v.getId()) {
            UmsAgent.onEvent(mContext, "recordBtnClick");
            new RecordVoiceDialog(this).show();
        } else if (R.id.record_again_button == v.getId()) {
            UmsAgent.onEvent(mContext, "stopRecordBtnClick");
            // mYStop stops playback and sets PLAY, which the next step overrides with RECORD so
            // the following press records a new voice.
            mYStop();
            recordAgainBtn.setVisibility(View.GONE);
            setRecordVoiceBtn(RECORD);
        }
    }

    private void noticeAudioMsg(String msg) {
        if (toastRemaining == null) {
            toastRemaining = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
            toastRemaining.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toastRemaining.setText(msg);
        }
        toastRemaining.show();
    }

    public void record() {
        // Without the microphone permission the request flow starts and nothing is recorded on
        // this press; needs(), called once permission is granted, has an empty body, so recording
        // starts only on a later press.
        if (!DensityUtil.hasPermission(BaseApplication.getAppContext(), "android.permission.RECORD_AUDIO")) {
            TranscribeVoiceActivityPermissionsDispatcher.needsWithPermissionCheck(this);
            return;
        }
        if (dialog == null) {
            dialog = new RecordVoiceDialog(this);
        }
        User user = YYApplication.getInstance().getCurrentUser();
        // The recording name is the user id with "temp" appended, e.g. id 123 gives 123temp; with
        // no signed-in user nothing is recorded.
        if (null != user) {
            dialog.startRecording(user.getId() + "temp");
        }
    }

    /**
     * 停止播放
     */
    public void mYStop() {
        // Leaves the button in PLAY state whether or not anything was playing.
        stop();
        setRecordVoiceBtn(PLAY);
    }

    /**
     * 播放
     */
    public void play() {
        YYApplication yyApplication = YYApplication.getInstance();
        User user = yyApplication.getCurrentUser();
        if (null == user) {
            return;
        }
        VoiceCacheDir voiceCacheDir = VoiceCacheDir.getInstance();
        // Prefers the local copy stored under the user id, which is written after a successful
        // upload; if that file does not exist, it falls back to the reply config's voiceUrl. An
        // empty cache path is passed on unchanged.
        String filePath = voiceCacheDir.getFilePath(user.getId());
        if (!StringUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (!file.exists()) {
                if (null != yyApplication) {
                    GetConfigInfoResponse configInfo = yyApplication.getConfigInfo();
                    if (null != configInfo) {
                        ReplyCfg replyCfg = configInfo.getReplyCfg();
                        if (null != replyCfg) {
                            filePath = replyCfg.getVoiceUrl();
                        }
                    }
                }
            }
        }
        if (Logger.enabled) Logger.logError("play path = " + filePath);

        // Stops any current playback before starting again; play(filePath) is the parent's
        // overload, not a recursive call.
        if (this.isPlaying()) {
            mYStop();
        }
        play(filePath);
        // STOP makes the next press on the main button stop playback.
        setRecordVoiceBtn(STOP);
    }


    /**
     * 录音状态回调
     *
     * @param event 录音状态事件
     */
    public void onEventMainThread(EventRecordStatus event) {
        noticeAudioMsg(event.msg);
    }

    /**
     * 录音完成，自动上传
     *
     * @param event 录音完成事件
     */
    public void onEventMainThread(EventRecordComplete event) {
        // Kept for upLoadVoiceFile and for the copy made after a successful upload.
        this.recordEvent = event;
        // When auto is set the dialog is closed here; otherwise it is closed by ACTION_UP in the
        // touch handler, if still showing.
        if (event.auto) {
            dialog.dismiss();
        }
        upLoadVoiceFile();
    }

    /**
     * 上传录音文件
     */
    private void upLoadVoiceFile() {
        GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
        ReplyCfg replyCfg = configInfo != null ? configInfo.getReplyCfg() : null;
        // The reply type defaults to 1 and is replaced only by a non-zero configured type: no
        // config or type 0 gives 1, type 3 gives 3.
        int type = 1;
        if (replyCfg != null && replyCfg.getType() != 0) {
            type = replyCfg.getType();
        }
        File file = null;
        InputStream fileInputStream = null;
        long fileLenth = 0;
        // If the file is missing, the stream stays null and the length 0, and both are sent as
        // they are; if available() throws, the length comes from File.length() instead.
        try {
            file = new File(recordEvent.filePath);
            fileInputStream = new FileInputStream(file);
            fileLenth = fileInputStream.available();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            fileLenth = file.length();
        }
        if (Logger.enabled) Logger.logDebug(fileLenth + "==========================================================");
        // The my-space entry uploads through uploadVoice; every other entry sets the recording as
        // the reply voice with setReply. Both send amr data with the recorded duration, and the
        // stream is handed to the request without being closed here.
        if ("mySpaceVoice".equals(mViewFrom)) {
            UploadVoiceRequest request = new UploadVoiceRequest(recordEvent.timeLength, fileInputStream, "amr", fileLenth);
            ApiClient.getInstance().uploadVoice(request, UploadVoiceResponse.class, this);
        } else {
            SetReplyRequest request = new SetReplyRequest(type, recordEvent.timeLength, fileInputStream, "amr", fileLenth);
            ApiClient.getInstance().setReply(request, SetReplyResponse.class, this);
        }
    }

    /**
     * 播放完毕
     *
     * @param event 播放状态事件
     */
    public void onEventMainThread(EventPlayStatus event) {
        // Preview playback only shows a toast; any other finished playback also returns the button
        // to PLAY.
        if (localFileId.equals(event.fileId)) {
            String str = "试听完毕";
            ToastUtil.show(str);
        } else {
            String str = "播放完成！！";
            ToastUtil.show(str);
            setRecordVoiceBtn(PLAY);
        }
    }

    /**
     * Updates tag and the icon together so the next press matches what the button shows; a value
     * outside the three states changes tag but not the icon.
     */
    private void setRecordVoiceBtn(int i) {
        tag = i;
        switch (i) {
            case RECORD:
                recordVoiceBtn.setBackgroundResource(R.drawable.setting_reply_audio_icon_selector);
                break;
            case PLAY:
                recordVoiceBtn.setBackgroundResource(R.drawable.play_audio_icon_selector);
                break;
            case STOP:
                recordVoiceBtn.setBackgroundResource(R.drawable.stop_audio_icon_selector);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the player before the parent's teardown.
        mYStop();
        release();
        super.onDestroy();
    }


    @Override
    public void onResponeStart(String actionCode) {
        // Both upload paths show this dialog; the success and failure branches below dismiss it.
        showLoadingDialog("正在上传...");
    }

    @Override
    public void onLoading(String actionCode, long current, long count) {

    }

    @Override
    public void onSuccess(String actionCode, Object responseObj) {
        if ("/setting/setReply".equals(actionCode)) {
            if (responseObj instanceof SetReplyResponse) {
                SetReplyResponse response = (SetReplyResponse) responseObj;
                dismissLoadingDialog();
                // An isSucceed of 1 counts as success; any other value clears the configured
                // voice.
                if (response.getIsSucceed() == 1) {
                    User user = YYApplication.getInstance().getCurrentUser();
                    if (null != user) {
                        String token = user.getId();
                        // Copies the uploaded recording to the user-id file that play() looks for,
                        // then stores the user id as voiceUrl so initViewData treats a voice as
                        // present.
                        VoiceRecorder.copyRecordingTo(recordEvent.filePath, token);
                        setReplyConfig(token);
                    }
                    ToastUtil.show("上传成功");


                    // This chain only picks the analytics event, except registFirst, which also
                    // posts EventVoiceRecording and finishes, yet still runs the else branch
                    // below.
                    if ("yuanFenActivityAD".equals(mViewFrom)) {
                        UmsAgent.onEvent(this, "adVoiceSuccess");
                    } else if ("avoidNoHead".equals(mViewFrom)) {
                        UmsAgent.onEvent(mContext, "noHeadSuccess");
                    } else if ("avoidAskForPhotos".equals(mViewFrom)) {
                        UmsAgent.onEvent(mContext, "askPhotoSuccess");
                    } else if ("avoidSayHelloThree".equals(mViewFrom)) {
                        UmsAgent.onEvent(mContext, "sayHelloThreeSuccess");
                    } else if ("otherSpaceImage".equals(mViewFrom)) {
                        UmsAgent.onEvent(mContext, "previewPictureSuccess");
                    } else if ("yuanfenvoice".equals(mViewFrom)) {
                        UmsAgent.onEvent(mContext, "yuanfenVoiceSuccess");
                    } else if ("registFirst".equals(mViewFrom)) {
                        UmsAgent.onEvent(mContext, "registFirstSuccess");
                        // 通知语音设置成功并关闭当前页
                        EventBusHelper.getInstance().post(new EventVoiceRecording(true));
                        finish();
                    }

                    // avoidHongNiang closes the screen; every other entry stays open with the
                    // re-record button shown, the play icon set and WomanVoiceUploadDialogEvent
                    // posted.
                    if ("avoidHongNiang".equals(mViewFrom)) {
                        UmsAgent.onEvent(this, "hnSuccess");
                        EventBusHelper.getInstance().post(new EventVoiceRecording(true));
                        finish();
                    } else {
                        recordAgainBtn.setVisibility(View.VISIBLE);
                        setRecordVoiceBtn(PLAY);
                        EventBusHelper.getInstance().post(new WomanVoiceUploadDialogEvent(true));
                    }
                } else {
                    ToastUtil.show("上传失败");
                    setReplyConfig(null);
                }
            }
        } else if ("/setting/uploadVoice".equals(actionCode)) {
            if (responseObj instanceof UploadVoiceResponse) {
                UploadVoiceResponse response = (UploadVoiceResponse) responseObj;
                if (response.getIsSucceed() == 1) {
                    User user = YYApplication.getInstance().getCurrentUser();
                    if (null != user) {
                        String token = user.getId();
                        VoiceRecorder.copyRecordingTo(recordEvent.filePath, token);
                        setReplyConfig(token);
                    }
                    ToastUtil.show("上传成功");
                    dismissLoadingDialog();
                    // Rebuilds button state from the voiceUrl just set, giving the play icon and a
                    // visible re-record button when a user was found.
                    initViewData();
                } else {
                    ToastUtil.show("上传失败");
                    dismissLoadingDialog();
                    setReplyConfig(null);
                }
            }
        }
    }

    @Override
    public void onFailure(String actionCode, Throwable error, int errorCode, String errorMessage) {
        // A failure of either upload shows the server's message if there is one, otherwise the
        // default text, and clears the configured voice so initViewData would show the record
        // state.
        ToastUtil.show(StringUtils.isEmpty(errorMessage) ? "上传失败" : errorMessage);
        setReplyConfig(null);
        dismissLoadingDialog();
    }

    /**
     * 设置语音路径配置
     *
     * @param voiceUrl 音频路径
     */
    private void setReplyConfig(String voiceUrl) {
        // Writes into the config object held by the application, so later readers of getReplyCfg
        // see the change; null marks that no voice is set. Does nothing when any level is missing.
        YYApplication yyApplication = YYApplication.getInstance();
        if (null != yyApplication) {
            GetConfigInfoResponse configInfo = yyApplication.getConfigInfo();
            if (null != configInfo) {
                ReplyCfg replyCfg = configInfo.getReplyCfg();
                if (null != replyCfg) {
                    replyCfg.setVoiceUrl(voiceUrl);
                }
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Both touch-started plays clear playLocal, so this branch runs for them and resets the
        // button to PLAY.
        if (!playLocal) {
            setRecordVoiceBtn(PLAY);
            mYStop();
        } else {
            ToastUtil.show("试听完成");
        }

    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (!playLocal) {
            setRecordVoiceBtn(STOP);
        }
        stop();
        release();
        return false;
    }

    @Override
    public void rebackDefaultStatus() {
        if (!playLocal) {
            setRecordVoiceBtn(STOP);

            stop();
        }
    }

    /**
     * 设置头像
     *
     * @param url 头像地址
     */
    private void setHeadImage(String url) {
        // An empty URL leaves the layout's default image in place.
        if (!StringUtils.isEmpty(url)) {
            if (Logger.enabled) Logger.logError("init =====url===" + url);
            String newUrl = url;
            // A headcheck.jpg URL is swapped for the image URL saved in AppPreferences before
            // loading.
            if (!StringUtils.isEmpty(newUrl) && newUrl.contains("headcheck.jpg")) {
                newUrl = AppPreferences.getInstance().getImageUrl();
            }
            // Layout params hold the size in pixels, or a negative constant such as MATCH_PARENT
            // (-1) or WRAP_CONTENT (-2) when the size is not fixed; either is passed to the image
            // loader as it is.
            int w = mUserIcon.getLayoutParams().width;
            int h = mUserIcon.getLayoutParams().height;
            Logger.logError("width ======" + w + " ,,, height === " + h);
            mUserIcon.setTag(newUrl);
            final Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_icon_default);
            // The same decoded default avatar fills both bitmap slots of the options.
            final ImageOptions imageOptions = ImageOptions.create(mUserIcon, defaultBitmap, defaultBitmap);  //显示默认头像

            YYApplication.getInstance().getImageLoader().display(newUrl, imageOptions, w, h, true);
        }
    }


    @Override
    public void needs() {
    }

    @Override
    public void showRationale(PermissionRequest request) {
        // Goes straight on to the system permission dialog without showing an explanation first.
        request.proceed();
    }

    @Override
    public void denied() {
        // Called by the dispatcher when the user refuses but may still be asked again.
        ToastUtil.show("您已经禁止了录音权限，功能无法使用");
    }

    @Override
    public void neverAskAgain() {
        // 用户拒绝并勾选了不再提示的时候回调，可以在这里做相应操作

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which calls needs, denied or neverAskAgain for its
        // own request code.
        TranscribeVoiceActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Acts on ACTION_DOWN according to the current tag, and on ACTION_UP closes the recording
     * dialog, so recording lasts while the button is held. Returning false lets the button's own
     * touch handling run too.
     */
    private class MyOnTouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    switch (tag) {
                        case RECORD:
                            // Any playing voice is stopped before a new recording starts.
                            if (TranscribeVoiceActivity.this.isPlaying()) {
                                stop();
                            }
                            record();
                            break;
                        case PLAY:
                            playLocal = false;
                            play();
                            break;
                        case STOP:
                            TranscribeVoiceActivity.this.mYStop();
                            break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
            }
            return false;
        }
    }
}
