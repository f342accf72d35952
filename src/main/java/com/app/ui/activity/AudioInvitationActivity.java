/*
 * Shows an incoming audio-invitation screen built from a PushMsgEvent in the launching Intent,
 * looping a ringtone from the assets while a tip label cycles through one, two and three trailing
 * dots. Accepting sends a sponsor-video request; a successful response swaps the ringing layout
 * for the call layout, replaces the ringtone with the response's voice clip and starts a
 * chronometer once that clip is prepared. When the clip ends, a web payment page or a bottom
 * dialog built from the response is shown. Every exit runs through finish, which stops the
 * animation, the timer and the player.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.event.PushMsgEvent;
import com.app.event.PushUser;
import com.app.model.request.SponsorVideoRequest;
import com.app.model.response.SponsorVideoResponse;
import com.app.net.ApiClient;
import com.app.ui.MediaPlayerActivity;
import com.app.util.ShapeDrawables;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.dialog.BottomDialog;
import com.yy.media.MediaPlayerListener;
import com.yy.util.DensityUtil;
import com.yy.util.callback.ResponseListener;

/**
 * Acts as the ringtone's MediaPlayerListener until playVoice installs a different listener for the
 * voice clip.
 */
public class AudioInvitationActivity extends MediaPlayerActivity implements MediaPlayerListener {

    private TextView tipState;
    private TextView tvName;
    private TextView tvNickName;
    private TextView tvCallState;
    private TextView tvTip;
    private ImageView ivBg;
    private ImageView ivHeader;
    private View hangup;
    private View listen;
    private PushUser pushUser;
    private String id;
    private Chronometer chronometer;

    private View bottomLayout;
    private View rl1;
    private View rl2;
    private View rlTip;
    /**
     * Step counter for updateRun: it goes 1, 2, 3 and then back to 0, so the label shows one, two
     * and three dots in turn.
     */
    private int index = 0;
    /**
     * Reposts itself every 500 ms, so a full three-dot cycle takes 1.5 s; it keeps running until
     * finish removes it from handler.
     */
    private Runnable updateRun = new Runnable() {
        public void run() {
            index++;
            if (index == 1) {
                tipState.setText("语音邀请.");
            } else if (index == 2) {
                tipState.setText("语音邀请..");
            } else if (index == 3) {
                tipState.setText("语音邀请...");
                index = 0;
            }
            handler.postDelayed(this, 500);
        }
    };

    /**
     * Built while the activity is constructed on the main thread, so updateRun runs on the UI
     * thread and may update tipState.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_invitation);
        // Registers this activity as the player listener before bindData starts the ringtone, so
        // the ringtone's completion reaches onCompletion below.
        setPlaySoundListener(this);
        initViews();
        bindData();
    }

    private void bindData() {
        // The ringtone starts even when the Intent carries no usable PushMsgEvent; the caller's
        // details are filled in only when one is present.
        play("file:///android_asset/live_call_sound.mp3");
        Intent intent = getIntent();
        if (intent != null) {
            PushMsgEvent pushMsgEvent = (PushMsgEvent) intent.getSerializableExtra(PushMsgEvent.class.getSimpleName());
            if (pushMsgEvent != null && pushMsgEvent.getPushUser() != null) {
                pushUser = pushMsgEvent.getPushUser();
                // id stays null when no push user arrives, and sponsorVideo then returns without
                // sending anything.
                id = pushUser.getId();
                tvName.setText("来自" + pushUser.getNickName());
                tvNickName.setText(pushUser.getNickName());
                tvTip.setText(pushMsgEvent.getText());
                String imgUrl = pushUser.getImageUrl();
                // Relative image paths get the server URL prepended, e.g. "/img/a.jpg" becomes the
                // server URL followed by "/img/a.jpg"; the result is written back to pushUser so
                // the bottom dialog later receives the full address too.
                if (!TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http")) {
                    imgUrl = YYApplication.getInstance().getServerUrl() + imgUrl;
                    pushUser.setImageUrl(imgUrl);
                }
                if (!TextUtils.isEmpty(pushUser.getImageUrl())) {
                    YYApplication.getInstance().getImageLoader().get(pushUser.getImageUrl(), new ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

                            // The same bitmap fills both the background and the avatar; a null
                            // bitmap, as Volley may pass in an immediate callback before the image
                            // is loaded, leaves both unchanged.
                            Bitmap bitmap = response.getBitmap();
                            if (bitmap != null) {
                                ivBg.setImageBitmap(bitmap);
                                ivHeader.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        }
    }

    private void initViews() {
        tipState = (TextView) findViewById(R.id.id_video_state);
        tvName = (TextView) findViewById(R.id.id_video_name);
        tvNickName = (TextView) findViewById(R.id.nick_name);
        tvCallState = (TextView) findViewById(R.id.tv_call_sate);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        ivHeader = (ImageView) findViewById(R.id.iv_header);
        hangup = findViewById(R.id.tv_hangup);
        listen = findViewById(R.id.tv_listen);
        chronometer = (Chronometer) findViewById(R.id.tv_countdown);
        bottomLayout = findViewById(R.id.bottomLayout);
        rl1 = findViewById(R.id.rl1);
        rl2 = findViewById(R.id.rl2);
        rlTip = findViewById(R.id.rl_tip);

        // Gives the tip panel a translucent black background with a 10 dp corner radius converted
        // to pixels.
        rlTip.setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#cc000000"), Color.parseColor("#cc000000"), DensityUtil.dp2px(10.0F)));
        hangup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sponsorVideo();
            }
        });
        // Starts the dot animation only after tipState has been found, since updateRun writes to
        // it.
        handler.post(updateRun);
    }

    @Override
    public void finish() {
        handler.removeCallbacks(updateRun);
        chronometer.stop();
        release();
        super.finish();
    }

    /**
     * Does nothing when the response has no voice path, leaving the ringing layout and the looping
     * ringtone in place.
     */
    private void playVoice(final SponsorVideoResponse response) {
        String url = response.getVoicePath();
        if (!TextUtils.isEmpty(url)) {
            // The ringtone is stopped before the layouts swap: rl1 is hidden, rl2 shown, and the
            // buttons made invisible while still taking up their space.
            stop();
            rl1.setVisibility(View.GONE);
            rl2.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.INVISIBLE);
            // The call timer starts when the voice clip is prepared, not when the response
            // arrives, so loading time is not counted.
            setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    countDown();
                }
            });
            // Replacing the listener means the voice clip's completion no longer restarts playback
            // and instead leads to the payment page or dialog.
            setPlaySoundListener(new MediaPlayerListener() {

                @Override
                public void rebackDefaultStatus() {
                }

                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return false;
                }

                @Override
                public void onCompletion(MediaPlayer mp) {
                    tvCallState.setVisibility(View.VISIBLE);
                    // A non-empty payment URL takes priority; otherwise a BottomDialog shows the
                    // response's content and button text, plus the caller's name and avatar when
                    // pushUser is known.
                    if (!TextUtils.isEmpty(response.getWeChatPayUrl())) {
                        showWebViewDialogActivity(response.getWeChatPayUrl(), "", "");
                    } else {
                        BottomDialog.DialogInfo info = new BottomDialog.DialogInfo();
                        info.title = response.getContent();
                        info.buttonText = response.getBtnMsg();
                        if (pushUser != null) {
                            info.name = pushUser.getNickName();
                            info.imageUrl = pushUser.getImageUrl();
                        }
                        // The dialog is skipped when the activity is already finishing.
                        if (!isFinishing()) {
                            BottomDialog dialog = BottomDialog.newInstance(info);
                            dialog.show(getSupportFragmentManager(), BottomDialog.class.getSimpleName());
                        }
                    }

                }

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }

                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                }
            });
            play(url);
        }
    }

    private void sponsorVideo() {
        // No request is sent without a caller id, for example when the Intent had no push user.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        showLoadingDialog("接通中..");
        // 1 when the video app is not installed on the device
        int mustInstalled = 1;
        if (ToastUtil.isAppInstalled(mContext, "com.huizheng.lasq.video")) {
            mustInstalled = 0;
        }
        // The request carries the caller's id and the signed-in user's id from preferences,
        // together with mustInstalled.
        SponsorVideoRequest request = new SponsorVideoRequest(1, id, AppPreferences.getInstance().getUserId(), 0, 13, mustInstalled);
        ApiClient.getInstance().sponsorVideo(request, SponsorVideoResponse.class, new ResponseListener.RequestCallbackAdapter() {

            @Override
            public void onSuccess(final String apiName, final Object response) {
                super.onSuccess(apiName, response);
                // The loading dialog is dismissed only while the activity is alive, but the
                // response below is applied either way.
                if (!isFinishing()) {
                    dismissLoadingDialog();
                }
                if (response != null && response instanceof SponsorVideoResponse) {
                    SponsorVideoResponse sponsorVideoResponse = (SponsorVideoResponse) response;
                    // A system message, when present, replaces the invitation tip before playVoice
                    // decides whether to switch to the call layout.
                    if (!TextUtils.isEmpty(sponsorVideoResponse.getSysMsg())) {
                        tvTip.setText(sponsorVideoResponse.getSysMsg());
                    }
                    playVoice(sponsorVideoResponse);
                }

            }

            @Override
            public void onFailure(final String apiName, final Throwable error, final int statusCode, final String desc) {
                super.onFailure(apiName, error, statusCode, desc);
                if (!isFinishing()) {
                    dismissLoadingDialog();
                }
                // Falls back to a fixed failure text when the server gives no description; nothing
                // else changes, so the screen stays in its ringing state and listen can be pressed
                // again.
                DensityUtil.showToast(TextUtils.isEmpty(desc) ? "接通失败" : desc);
            }
        });

    }

    private void countDown() {
        // Resetting the base to now makes the timer count up from zero, and the format "%s" shows
        // just the elapsed time.
        chronometer.setBase(SystemClock.elapsedRealtime());
        try {
            chronometer.setFormat("%s");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        chronometer.start();
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {

            }
        });
    }

    @Override
    public void rebackDefaultStatus() {

    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Restarts the ringtone each time it ends, so it loops until playVoice replaces this listener
     * or finish releases the player.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        reStart();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the screen can only be left through the hang-up or close buttons
        // or a returned result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A started activity returning result code 200 closes this screen, with the same cleanup
        // as the buttons.
        if (resultCode == 200) {
            finish();
        }
    }

}
