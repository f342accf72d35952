/*
 * Shows an incoming voice-invitation screen: it plays a bundled call sound, animates the status
 * text and fills the caller's name and picture from the PushMsgEvent in the launching intent.
 * Tapping listen calls sponsorVideo, which sends a SponsorVideoRequest with the caller id saved by
 * bindData and routes the response to a dialog, a toast, a web page or a pay screen. The screen
 * closes on hang-up, on a pay-success message or when a launched activity returns result code 200.
 * The back key is swallowed, and onDestroy removes the animation Runnable so it stops reposting
 * itself.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.yy.media.MediaPlayerListener;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;

public class RingRingActivity extends MediaPlayerActivity implements MediaPlayerListener {
    private ImageView ivBg;
    private View hangup;
    private View listen;
    private TextView tipState;
    private TextView tvName;
    /**
     * Animation step counter; updateRun keeps it within 0 to 3 and resets it to 0 after the
     * three-dot frame.
     */
    private int index = 0;
    /**
     * Caller id taken from the push event; it stays null when the intent carries no event, and
     * sponsorVideo then does nothing.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ringring_layout);
        // Registered before bindData starts playback, so playback callbacks such as onCompletion
        // reach this activity.
        setPlaySoundListener(this);
        initViews();
        bindData();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv)).setVisibility(Logger.enabled ? View.VISIBLE : View.GONE);
        tipState = (TextView) findViewById(R.id.id_video_state);
        tvName = (TextView) findViewById(R.id.id_video_name);
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        hangup = findViewById(R.id.tv_hangup);
        listen = findViewById(R.id.tv_listen);
        hangup.setOnClickListener(new View.OnClickListener() {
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
        // A single post is enough, because updateRun reposts itself after every tick.
        handler.post(updateRun);
    }

    /**
     * Each tick advances index: 1 shows one dot, 2 shows two, and 3 shows three and resets index
     * to 0. The text therefore cycles every 1.5 s, three ticks of 500 ms each. The handler field
     * is declared later, but run only executes after onCreate, when it is already set.
     */
    private Runnable updateRun = new Runnable() {
        @Override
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
            handler.postDelayed(updateRun, 500);
        }
    };

    /**
     * The no-argument Handler binds to the looper of the creating thread, the main thread here, so
     * updateRun may touch views.
     */
    private Handler handler = new Handler();

    private void bindData() {
        // The sound starts before the intent is read, so it rings even when no caller data
        // arrives.
        play("file:///android_asset/live_call_sound.mp3");
        Intent intent = getIntent();
        if (intent != null) {
            PushMsgEvent event = (PushMsgEvent) intent.getSerializableExtra(PushMsgEvent.class.getSimpleName());
            if (event != null && event.getPushUser() != null) {
                PushUser us = event.getPushUser();
                id = us.getId();
                tvName.setText("来自" + us.getNickName());
                String url = us.getImageUrl();
                // Relative image paths get the server URL prefixed. For example, "/a.jpg" becomes
                // the server URL followed by "/a.jpg". The result is also written back into the
                // PushUser.
                if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                    url = YYApplication.getInstance().getServerUrl() + url;
                    us.setImageUrl(url);
                }
                Logger.logDebug("RingRingActivity", "url=" + us.getImageUrl());
                if (!TextUtils.isEmpty(us.getImageUrl())) {
                    YYApplication.getInstance().getImageLoader().get(us.getImageUrl(), new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean flag) {
                            Bitmap pic = response.getBitmap();
                            // Volley's ImageLoader can report a response with no bitmap yet, such
                            // as its immediate callback on a cache miss; those responses are
                            // skipped.
                            if (pic != null) {
                                ivBg.setImageBitmap(pic);
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
                }
            }
        }
    }

    private void sponsorVideo() {
        // Without a caller id no request is sent and no loading dialog appears.
        if (!TextUtils.isEmpty(id)) {
            showLoadingDialog("接通中..");
            // 1 when the video app is not installed
            int installSp = ToastUtil.isPackageInstalled(mContext, "com.huizheng.lasq.video") ? 0 : 1;
            SponsorVideoRequest request = new SponsorVideoRequest(1, id, AppPreferences.getInstance().getFloatType(), 0, 13, installSp);
            ApiClient.getInstance().sponsorVideo(request, SponsorVideoResponse.class, new ResponseListener.RequestCallbackAdapter() {

                @Override
                public void onSuccess(String url, Object obj) {
                    super.onSuccess(url, obj);
                    // The dialog is only dismissed while the activity is alive, because the reply
                    // can arrive after the user has hung up.
                    if (!isFinishing()) {
                        dismissLoadingDialog();
                    }
                    // Replies are handled in priority order. A click message opens DialogActivity
                    // with request code 300, and a 200 result there finishes this screen.
                    // Otherwise a pay-success message is toasted and the screen finishes.
                    // Otherwise a URL opens a web view when isBigPage is 1, or
                    // SmallVideoPalPayActivity when it is not. If every field is empty, nothing
                    // happens beyond dismissing the dialog.
                    if (obj != null && obj instanceof SponsorVideoResponse) {
                        SponsorVideoResponse result = (SponsorVideoResponse) obj;
                        if (!TextUtils.isEmpty(result.getClickMsg())) {
                            Intent intent = new Intent(YYApplication.getInstance(), DialogActivity.class);
                            intent.putExtra("msg", result.getClickMsg());
                            intent.putExtra("type", 1);
                            intent.putExtra("url", result.getUrl());
                            startActivityForResult(intent, 300);
                        } else if (!TextUtils.isEmpty(result.getPaySuccessMsg())) {
                            DensityUtil.showToast(result.getPaySuccessMsg());
                            finish();
                        } else if (!TextUtils.isEmpty(result.getUrl())) {
                            if (result.getIsBigPage() == 1) {
                                showWebViewActivity(result.getUrl(), "dll03", "");
                            } else {
                                Intent myIntent = new Intent(mContext, SmallVideoPalPayActivity.class);
                                myIntent.putExtra("layoutIds", R.layout.smallvideopal_pay_layout);
                                myIntent.putExtra("url", result.getUrl());
                                myIntent.putExtra("from", "dll03");
                                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(myIntent);
                            }
                        }
                    } else {
                        // A reply of the wrong type is handled as a failure with no message, so
                        // the generic toast is shown.
                        onFailure(url, null, -1, null);
                    }
                }

                @Override
                public void onFailure(String url, Throwable error, int statusCode, String msg) {
                    super.onFailure(url, error, statusCode, msg);
                    if (!isFinishing()) {
                        dismissLoadingDialog();
                    }
                    // The server message is preferred; if it is empty, the fallback "接通失败" is
                    // shown.
                    DensityUtil.showToast(TextUtils.isEmpty(msg) ? "接通失败" : msg);
                }
            });
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void rebackDefaultStatus() {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Each time playback completes, control goes back to reStart in the base class.
        reStart();
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user must use hang-up or listen to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 200 closes the screen, and requestCode is not checked.
        if (resultCode == 200) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are removed so the Runnable stops reposting and touching views after
        // destroy.
        handler.removeCallbacks(updateRun);
        super.onDestroy();
    }
}
