/*
 * Shows an incoming-call screen for the UserBase passed in the "userBase" extra. It plays a
 * looping ringtone and counts down 15 seconds. The call ends through onEvent on timeout, on a
 * hang-up tap or on a listen tap. onEvent is the single exit path: it cancels the timer, notifies
 * observers of CallChatHelper.contentUri, sends a hang-up request when the user is known, and
 * finishes. Playback starts in onResume, is released in onPause and onDestroy, and restarts from
 * onCompletion.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.data.CallChatHelper;
import com.app.model.PayUrlCfg;
import com.app.model.UserBase;
import com.app.model.request.SendLabelHangUpMsgRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.SendLabelHangUpMsgResponse;
import com.app.net.ApiClient;
import com.app.ui.MediaPlayerActivity;
import com.app.widget.viewflow.CircleImageView;
import com.yy.media.MediaPlayerListener;
import com.yy.util.callback.ResponseListener;

/**
 * 呼叫界面，15秒倒计时结束后自动挂断
 */
public class CallChatActivity extends MediaPlayerActivity implements MediaPlayerListener {
    /**
     * Stays null when the extra is missing or of another type; the avatar, nickname and hang-up
     * request are then skipped.
     */
    private UserBase userBase;
    /**
     * Created in countDown; onEvent cancels it so the timer's onFinish cannot run onEvent a second
     * time after a tap has already ended the screen.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat);
        // Registers this activity as the player listener, so onCompletion and onError below
        // receive playback callbacks.
        setPlaySoundListener(this);
        initParams();
        Intent intent = getIntent();
        // The instanceof check guards the cast below, so a wrong extra type leaves userBase null
        // instead of throwing.
        if (intent != null && intent.hasExtra("userBase") && intent.getSerializableExtra("userBase") != null && intent.getSerializableExtra("userBase") instanceof UserBase) {
            userBase = (UserBase) getIntent().getSerializableExtra(
                    "userBase");
        }
        if (userBase != null) {
            bindImage();
            bindNickName();
        }
        // The countdown starts even when no user data arrived, so the screen always closes itself.
        countDown();
    }

    private void countDown() {
        final TextView tv_countdown = (TextView) findViewById(R.id.tv_countdown);
        // Runs 15000 ms with a tick every 1000 ms; the label truncates to whole seconds, e.g.
        // 14600 ms remaining shows "14s".
        countDownTimer = new CountDownTimer(15 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_countdown.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // The timeout takes the same exit path as a hang-up tap.
                onEvent();
            }
        };
        countDownTimer.start();
    }

    private void bindNickName() {
        TextView name = (TextView) findViewById(R.id.nick_name);
        if (!TextUtils.isEmpty(userBase.getNickName())) {
            name.setText(userBase.getNickName());
        }

    }

    private void initParams() {
        // Screen size in pixels is used both to size the root view and to compute the button
        // margins.
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        try {
            // Forces the root view to the full screen width and height; any exception during this
            // setup is printed and swallowed, leaving the remaining listeners unset.
            findViewById(R.id.root_view)
                    .setLayoutParams(
                            new FrameLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels));

            final TextView tv_hangup = (TextView) findViewById(R.id.tv_hangup);
            final TextView tv_listen = (TextView) findViewById(R.id.tv_listen);
            ViewTreeObserver vto = tv_hangup.getViewTreeObserver();
            // Margins are computed in a layout callback because the button's measured width is
            // only known after layout.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int widthGound = tv_hangup.getMeasuredWidth();
                    // Splits the leftover width into three equal gaps around two buttons of
                    // tv_hangup's width, e.g. a 1080 px screen with 300 px buttons gives (1080 -
                    // 600) / 3 = 160 px.
                    int padding = (metrics.widthPixels - widthGound * 2)
                            / 3;
                    RelativeLayout.LayoutParams ly = (RelativeLayout.LayoutParams) tv_hangup
                            .getLayoutParams();
                    ly.leftMargin = padding;

                    RelativeLayout.LayoutParams ryh = (RelativeLayout.LayoutParams) tv_listen
                            .getLayoutParams();
                    ryh.rightMargin = padding;
                    ViewTreeObserver vto = tv_hangup.getViewTreeObserver();
                    // Removing the listener makes the margins be computed once instead of on every
                    // layout pass.
                    vto.removeGlobalOnLayoutListener(this);

                }
            });

            tv_hangup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEvent();
                }
            });
            tv_listen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the monthly-purchase page only when the app config and its PayUrlCfg
                    // are present.
                    GetConfigInfoResponse response = YYApplication
                            .getInstance().getConfigInfo();
                    if (response != null) {
                        PayUrlCfg payUrlCfg = response.getPayUrlCfg();
                        if (payUrlCfg != null) {
                            showWebViewActivity(payUrlCfg.getBuyMonthlyUrl(),
                                    "写信包月");
                        }
                    }
                    // The call screen closes whether or not the page was opened.
                    onEvent();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onEvent() {
        // Cancelling first stops the timer from firing onFinish after this exit.
        countDownTimer.cancel();
        getContentResolver().notifyChange(CallChatHelper.contentUri, null);
        if (userBase != null) {
            // The request's response is handed to a RequestCallbackAdapter; nothing here waits for
            // it before finishing.
            ApiClient
                    .getInstance()
                    .sendLabelHangUpMsg(
                            new SendLabelHangUpMsgRequest(userBase.getId()),
                            SendLabelHangUpMsgResponse.class,
                            new ResponseListener.RequestCallbackAdapter());
        }
        finish();
    }

    private void bindImage() {
        if (userBase.getImage() != null && !TextUtils.isEmpty(userBase.getImage().getThumbnailUrl())) {
            final CircleImageView circleImageView = (CircleImageView) findViewById(R.id.circleImageView);
            String imageUrl = userBase.getImage().getThumbnailUrl();
            // Relative thumbnail paths are prefixed with the server URL; anything starting with
            // "http", including https, is used as is.
            if (!imageUrl.startsWith("http")) {
                imageUrl = YYApplication.getInstance().getServerUrl() + imageUrl;
            }

            YYApplication.getInstance().getImageLoader()
                    .get(imageUrl, new ImageLoader.ImageListener() {

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            // A Volley ImageListener can be called with a null bitmap on an
                            // immediate cache miss, so the view is only updated once a bitmap
                            // exists.
                            if (response != null && response.getBitmap() != null) {
                                Bitmap bitmap = response.getBitmap();
                                circleImageView
                                        .setImageBitmap(bitmap);

                            }

                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
        }
    }

    /*** 重写手机 返回键 ***/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the screen can only be left through the buttons or the
        // timeout.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 开始音乐
        if (isPlaying()) {
            stop();
        }
        String audioFileName = "live_call_sound.mp3";
        // Plays the ringtone from the app's assets folder by file URI.
        String audio = "file:///android_asset/" + audioFileName;

        play(audio);

    }

    @Override
    public void onPause() {
        // The player is released on pause and onResume plays the sound again from the start.
        super.onPause();
        // 结束音乐
        release();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Restarting on completion makes the ringtone loop while the screen is visible.
        reStart();

    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Playback errors stop and release the player.
        stop();
        release();
        return false;
    }

    @Override
    public void rebackDefaultStatus() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player again on destroy so it is freed even without a prior onPause
        // release.
        release();
    }
}
