/*
 * Lets the user choose whether the auto-reply applies to everyone (type 1) or only to people who
 * match conditions (type 2), and record, play back and upload a voice reply. A single image button
 * runs the voice flow. Its current mode (RECORD, PLAY or STOP) is kept in tag, touch-down acts on
 * that mode, and setRecordVoiceBtn changes both tag and the button image. A finished recording
 * arrives as an EventRecordComplete on the event bus and is uploaded at once; the setReply
 * response callbacks then update the in-memory ReplyCfg, or undo a pending checkbox change. The
 * activity registers with the event bus in onCreate and unregisters in onDestroy.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.event.EventPlayStatus;
import com.app.event.EventRecordComplete;
import com.app.event.EventRecordStatus;
import com.app.event.WomanVoiceUploadDialogEvent;
import com.app.model.ReplyCfg;
import com.app.model.User;
import com.app.model.request.SetReplyRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.SetReplyResponse;
import com.app.net.ApiClient;
import com.app.ui.MediaPlayerActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.voice.VoiceCacheDir;
import com.app.util.voice.VoiceRecorder;
import com.app.widget.RecordVoiceDialog;
import com.yy.media.MediaPlayerListener;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.widget.CustomToast;
import com.yy.widget.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 设置自动回复界面
 */
public class SettingReplyActivity extends MediaPlayerActivity implements MediaPlayerListener, ResponseListener {

    /**
     * 录音
     */
    private static final int RECORD = 0x1;

    /**
     * 播放
     */
    private static final int PLAY = 0x2;

    /**
     * 停止
     */
    private static final int STOP = 0x3;

    /**
     * 对符合条件的人有效
     */
    private LinearLayout conditionPeopleLayout;

    /**
     * 对全部人有效
     */
    private LinearLayout allPeopleLayout;

    /**
     * 录音按钮
     */
    private ImageButton recordTimingButton;

    /**
     * 记录按钮状态，默认录音
     */
    private int tag = RECORD;

    /**
     * 提示
     */
    private CustomToast toastRemaining;

    /**
     * 对符合条件的人有效
     */
    private CheckBox conditionPeopleCb;

    /**
     * 对全部人有效
     */
    private CheckBox allPeopleCb;

    /**
     * 重新录制
     */
    private Button recordAgainButton;

    /**
     * 录音事件
     */
    private EventRecordComplete recordEvent;

    /**
     * 录音弹框
     */
    private RecordVoiceDialog dialog;

    /**
     * 设置状态全局变量，默认-1
     */
    private int type = -1;

    /**
     * The head menu shows when no user is signed in or the user's gender is anything but 1.
     */
    @Override
    protected boolean canShowHeadMenu() {
        User currentUser = YYApplication.getInstance().getCurrentUser();
        return currentUser == null || currentUser.getGender() != 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_reply_layout);
        // The cast assumes setting_reply_layout hosts an ActionBarFragment under
        // action_bar_fragment; if it did not, the next line would throw.
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {

            @Override
            public void onClick(View view) {
                com.wbtech.ums.a_2.a(mContext, "btnBack");
                finish();
            }
        });
        actionBarFragment.setTitle(R.string.setting_reply);
        // Registering here is what delivers the onEventMainThread handlers below; onDestroy undoes
        // it.
        EventBusHelper.getInstance().register(this);
        // init must run before listener, because listener attaches handlers to the views that init
        // looks up.
        init();
        listener();
    }

    private void init() {
        allPeopleLayout = (LinearLayout) findViewById(R.id.setting_reply_all_people_layout);
        conditionPeopleLayout = (LinearLayout) findViewById(R.id.setting_reply_condition_people_layout);
        recordTimingButton = (ImageButton) findViewById(R.id.record_timing_button);
        conditionPeopleCb = (CheckBox) findViewById(R.id.setting_reply_condition_people_cb);
        allPeopleCb = (CheckBox) findViewById(R.id.setting_reply_all_people_cb);
        recordAgainButton = (Button) findViewById(R.id.record_again_button);
        dialog = new RecordVoiceDialog(this);
        // 初始化勾选
        ReplyCfg replyCfg = YYApplication.getInstance().getConfigInfo().getReplyCfg();
        if (replyCfg != null) {
            // Type 1 checks "all people" and type 2 checks "matching people"; any other value
            // falls back to "all people", as a null ReplyCfg does.
            if (replyCfg.getType() == 1) {
                conditionPeopleCb.setChecked(false);
                allPeopleCb.setChecked(true);
            } else if (replyCfg.getType() == 2) {
                conditionPeopleCb.setChecked(true);
                allPeopleCb.setChecked(false);
            } else {
                conditionPeopleCb.setChecked(false);
                allPeopleCb.setChecked(true);
            }
            // An empty voice URL means no reply has been recorded yet, so the button starts in
            // RECORD; otherwise it starts in PLAY so the saved reply can be heard.
            if (StringUtils.isEmpty(replyCfg.getVoiceUrl())) {
                setRecordVoiceBtn(RECORD);
            } else {
                setRecordVoiceBtn(PLAY);
            }
        } else {
            conditionPeopleCb.setChecked(false);
            allPeopleCb.setChecked(true);
        }
    }

    private void listener() {
        // Routes the base media player's callbacks (onCompletion, onError and the rest) to this
        // activity.
        setPlaySoundListener(this);
        recordAgainButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                com.wbtech.ums.a_2.a(mContext, "recordAgainBtnClick");
                // Putting the button back in RECORD makes the next touch start a new recording;
                // stop() ends any playback still running.
                setRecordVoiceBtn(RECORD);
                recordAgainButton.setVisibility(View.GONE);
                stop();

            }
        });
        // 对符合条件的人有效：勾选框发生改变
        conditionPeopleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a change of choice sends a request, so tapping the row that is already
                // checked does nothing. type stays 2 until a response arrives, so onFailure knows
                // it must undo the checkboxes. The request carries no audio: a null stream, an
                // empty format and a length of 0.
                if (!conditionPeopleCb.isChecked()) {
                    conditionPeopleCb.setChecked(true);
                    allPeopleCb.setChecked(false);
                    type = 2;
                    ApiClient.getInstance().setReply(new SetReplyRequest(type, 0, null, "", 0), SetReplyResponse.class, SettingReplyActivity.this);
                }
            }
        });
        // 对全部人有效：勾选框发生改变
        allPeopleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the other row with type 1. Setting the checkboxes here also fires the
                // change listeners below; they only uncheck the box that is already being
                // unchecked.
                if (!allPeopleCb.isChecked()) {
                    allPeopleCb.setChecked(true);
                    conditionPeopleCb.setChecked(false);
                    type = 1;
                    ApiClient.getInstance().setReply(new SetReplyRequest(type, 0, null, "", 0), SetReplyResponse.class, SettingReplyActivity.this);
                }
            }
        });
        // 对符合条件的人有效：复选框发生改变
        conditionPeopleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean flag) {
                // Keeps the two boxes exclusive in one direction only: checking one clears the
                // other, and unchecking one sets nothing.
                if (flag) {
                    allPeopleCb.setChecked(false);
                }
            }
        });
        // 对全部人有效：复选框发生改变
        allPeopleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean flag) {
                if (flag) {
                    conditionPeopleCb.setChecked(false);
                }
            }
        });
        // 录音按钮的点击事件
        recordTimingButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touch-down acts on the current mode. Lifting the finger only closes the
                // recording dialog if it is showing. Returning false leaves the event unconsumed,
                // so the button's own touch handling still runs.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    switch (tag) {
                    case RECORD:
                        com.wbtech.ums.a_2.a(mContext, "recordBtnClick");
                        // 录音流程
                        User currentUser = YYApplication.getInstance().getCurrentUser();
                        if (currentUser != null) {
                            // The recording is keyed by the user id plus "temp". With no signed-in
                            // user, nothing is recorded.
                            dialog.startRecording(currentUser.getId() + "temp");
                        }
                        break;
                    case PLAY:
                        com.wbtech.ums.a_2.a(mContext, "startRecordBtnClick");
                        // 播放流程
                        play();
                        break;
                    case STOP:
                        com.wbtech.ums.a_2.a(mContext, "stopRecordBtnClick");
                        // 停止播放
                        mYStop();
                        break;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A recording that stops on its own instead closes the dialog in the
                    // EventRecordComplete handler (event.auto).
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                return false;
            }
        });
    }

    /**
     * 停止播放，控制当前按钮
     */
    public void mYStop() {
        // Returns the button to PLAY after stopping, so the next press plays the reply again.
        stop();
        setRecordVoiceBtn(PLAY);
    }

    /**
     * Prefers the user's locally cached voice file. If that path is non-empty but no file exists
     * there, it falls back to the voice URL in ReplyCfg; an empty path is passed on as it is. With
     * no signed-in user nothing plays and the button stays in its current mode.
     */
    public void play() {
        String path = "";
        YYApplication appInstance = YYApplication.getInstance();
        User currentUser = appInstance.getCurrentUser();
        if (currentUser != null) {
            path = VoiceCacheDir.getInstance().getFilePath(currentUser.getId());
            // 本地缓存文件不存在时使用配置中的语音地址
            if (!StringUtils.isEmpty(path) && !new File(path).exists()) {
                if (appInstance != null) {
                    GetConfigInfoResponse configInfo = appInstance.getConfigInfo();
                    if (configInfo != null) {
                        ReplyCfg replyCfg = configInfo.getReplyCfg();
                        if (replyCfg != null) {
                            path = replyCfg.getVoiceUrl();
                        }
                    }
                }
            }
            if (Logger.enabled) {
                Logger.logError("play path = " + path);
            }
            play(path);
            // Switching to STOP makes the next press call mYStop.
            setRecordVoiceBtn(STOP);
        }

    }

    private void noticeAudioMsg(String msg) {
        // One toast is reused, so quick status messages replace each other's text instead of
        // stacking up.
        if (toastRemaining == null) {
            toastRemaining = CustomToast.makeText(mContext, msg, 0);
            toastRemaining.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toastRemaining.setText(msg);
        }
        toastRemaining.show();
    }

    @Override
    public void onSuccess(final String apiName, Object entity) {
        dismissLoadingDialog();
        // Only the setReply API is handled. recordEvent stays set after the first recording, so
        // every later success on this screen takes the upload branch: it copies the file again and
        // writes its path and length into ReplyCfg.
        if ("/setting/setReply".equals(apiName)) {
            if (entity instanceof SetReplyResponse) {
                if (((SetReplyResponse) entity).getIsSucceed() == 1) {
                    final YYApplication appInstance = YYApplication.getInstance();
                    if (recordEvent != null && !StringUtils.isEmpty(recordEvent.filePath)) {
                        User currentUser = appInstance.getCurrentUser();
                        if (currentUser != null) {
                            // Copying the recording into the user's voice cache is what lets
                            // play() find it locally later on.
                            VoiceRecorder.copyRecordingTo(recordEvent.filePath, currentUser.getId());
                        }
                    }
                    GetConfigInfoResponse configInfo = appInstance.getConfigInfo();
                    if (configInfo != null) {
                        ReplyCfg replyCfg = configInfo.getReplyCfg();
                        // A missing ReplyCfg is created here and stored back on the config below.
                        if (replyCfg == null) {
                            replyCfg = new ReplyCfg();
                        }
                        if (recordEvent != null) {
                            // timeLength is in seconds and ReplyCfg keeps milliseconds; for
                            // example, 12 becomes 12000.
                            replyCfg.setVoiceTime(recordEvent.timeLength * 1000);// 毫秒
                            replyCfg.setVoiceUrl(recordEvent.filePath);
                        }
                        replyCfg.setType(allPeopleCb.isChecked() ? 1 : 2);
                        // Clearing type means a later failure will not flip the checkboxes back,
                        // because this choice is now confirmed.
                        type = -1;
                        appInstance.getConfigInfo().setReplyCfg(replyCfg);
                    }
                    // Tells event bus subscribers that the voice upload succeeded (true).
                    EventBusHelper.getInstance().post(new WomanVoiceUploadDialogEvent(true));
                    if (recordEvent != null) {
                        ToastUtil.showToast("上传成功");
                    } else {
                        ToastUtil.showToast("设置成功");
                    }

                } else if (recordEvent != null) {
                    ToastUtil.showToast("上传失败");
                } else {
                    ToastUtil.showToast("设置失败");
                }
            } else if (entity instanceof String) {
                String msg = (String) entity;
                Logger.logDebug("msg ========================>>>>>>>> " + msg);
            }
        }
    }

    @Override
    public void onLoading(String url, long total, long current) {
    }

    @Override
    public void onResponeStart(final String apiName) {
        // The loading dialog is shown only for setReply. The back-cancel listener is attached to
        // whatever loading dialog exists, but it only cancels the setReply task.
        if ("/setting/setReply".equals(apiName)) {
            showLoadingDialog("正在上传...");
        }
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

                @Override
                public void onBackCancel(DialogInterface dialog) {
                    if ("/setting/setReply".equals(apiName)) {
                        ApiClient.getInstance().forceCancelTask(SettingReplyActivity.this, apiName);
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
        // The server's message is shown when one is given; otherwise a generic one is.
        dismissLoadingDialog();
        if (!StringUtils.isEmpty(strMsg)) {
            ToastUtil.showToast(strMsg);
        } else {
            ToastUtil.showToast("加载失败!");
        }
        // A pending checkbox change (type not -1) is undone by swapping the boxes. For example,
        // after tapping "all people" (type 1) the "all" box is checked, so a failure unchecks it
        // and rechecks "matching people". Voice uploads leave type alone, so their failures change
        // no boxes.
        if (type != -1) {
            if (allPeopleCb.isChecked()) {
                allPeopleCb.setChecked(false);
                conditionPeopleCb.setChecked(true);
            } else if (conditionPeopleCb.isChecked()) {
                conditionPeopleCb.setChecked(false);
                allPeopleCb.setChecked(true);
            }
        }
        type = -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * 录音监听事件
     */
    public void onEventMainThread(EventRecordStatus event) {
        noticeAudioMsg(event.msg);
    }

    /**
     * 录音完成
     */
    public void onEventMainThread(EventRecordComplete event) {

        // The event is kept for upLoadVoiceFile and onSuccess. When the recording ended on its own
        // (auto), the dialog is closed here because no finger lift will close it.
        recordEvent = event;
        if (event.auto) {
            dialog.dismiss();
        }
        setRecordVoiceBtn(PLAY);
        recordAgainButton.setVisibility(View.VISIBLE);
        // Uploading right after recording means no separate save step exists: the reply is sent as
        // soon as recording ends.
        upLoadVoiceFile();
    }

    /**
     * 播放状态
     */
    public void onEventMainThread(EventPlayStatus event) {
        // Any playback status event returns the button to PLAY.
        setRecordVoiceBtn(PLAY);
    }

    /**
     * 上传文件
     */
    private void upLoadVoiceFile() {
        File f = null;
        InputStream input = null;
        long length = 0;
        try {
            // If the file is missing, input stays null and length stays 0, yet the request is
            // still sent below. If available() throws, the length falls back to File.length().
            f = new File(recordEvent.filePath);
            input = new FileInputStream(f);
            length = input.available();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            length = f.length();
        }
        // The reply type comes from whichever checkbox is checked at upload time, and the audio is
        // sent with the format "amr" and its length in seconds.
        ApiClient.getInstance().setReply(
                new SetReplyRequest(allPeopleCb.isChecked() ? 1 : 2, recordEvent.timeLength, input, "amr",
                        length), SetReplyResponse.class, this);
    }

    /**
     * 设置录音按钮
     */
    private void setRecordVoiceBtn(int type) {

        // tag is what the touch listener reads, so every mode change has to go through this method
        // to keep the image and the behaviour in step.
        tag = type;
        switch (type) {
        case RECORD:
            recordTimingButton.setBackgroundResource(R.drawable.setting_reply_audio_icon_selector);
            break;
        case PLAY:
            recordTimingButton.setBackgroundResource(R.drawable.play_audio_icon_selector);
            break;
        case STOP:
            recordTimingButton.setBackgroundResource(R.drawable.stop_audio_icon_selector);
            break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // mYStop also stops playback and sets PLAY again, so the first call only sets the image a
        // little earlier.
        setRecordVoiceBtn(PLAY);
        mYStop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The player is stopped and released. If this is the MediaPlayer's error listener,
        // returning false makes MediaPlayer call onCompletion, which then returns the button to
        // PLAY.
        setRecordVoiceBtn(STOP);
        stop();
        release();
        return false;
    }

    /**
     * No info codes are handled.
     */
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void rebackDefaultStatus() {
        // Unlike mYStop, this leaves the button in STOP mode after stopping playback.
        setRecordVoiceBtn(STOP);
        stop();
    }
}
