/*
 * Imitates an incoming call screen: it plays a ringing sound, runs an on-screen timer and ends the
 * call by itself after 30 seconds. If a video URL is given, the video is first downloaded into a
 * cache folder and then played muted (or streamed from the URL if the download fails), with the
 * ringing restarted once it is prepared. The preDownLoad extra switches the layout between a
 * single centred hang-up button and a hang-up plus listen pair; playVideo shows the listen button
 * whenever preDownLoad is false. Listen starts a payment, and hang-up, the timeout and both
 * payment outcomes all end the call through onEvent.
 */
package com.app.ui.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileDownloadRequest;
import com.app.R;
import com.app.YYApplication;
import com.app.data.VideoInviteHelper;
import com.app.model.PayUrlCfg;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.MediaPlayerActivity;
import com.app.util.prefs.AppPreferences;
import com.app.widget.UniversalVideoView;
import com.sp.pay.PayManager;
import com.yy.BaseApplication;
import com.yy.media.MediaPlayerListener;
import com.yy.util.DensityUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;

public class VoiceCallActivity extends MediaPlayerActivity implements MediaPlayerListener {

	private View rootView;
	private UniversalVideoView videoView;
	private View hangup;
	private View listen;
	private Chronometer chronometer;
	private TextView tvDesc;

	private String videoUrl;
	private boolean preDownLoad;
	/**
	 * Target folder for the downloaded video, under the app's disk cache directory.
	 */
	public final String downloadDir = FileNameUtil.getDiskCacheDir(
			BaseApplication.getAppContext()).getAbsolutePath() + "/video/";

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.activity_voice_call);
		setPlaySoundListener(this);
		bindData();
	}

	private void countDown() {
		chronometer = (Chronometer) findViewById(R.id.tv_countdown);
		// The base is set to now, so the minutes value below is 0 and the format becomes "00:%s",
		// e.g. "00:00:05" five seconds in.
		chronometer.setBase(SystemClock.elapsedRealtime());
		try {
			int hour = (int) ((SystemClock.elapsedRealtime() - chronometer
					.getBase()) / 1000 / 60);
			chronometer.setFormat("0" + String.valueOf(hour) + ":%s");
		} catch (Exception e) {
			e.printStackTrace();
		}
		chronometer.start();
		chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer cArg) {
				long time = SystemClock.elapsedRealtime() - cArg.getBase();
				// More than 30000 ms since the base ends the call exactly as hang-up does.
				if (time > 30000) {
					onEvent();
				}
			}
		});
	}

	private void playVideo() {
		if (!TextUtils.isEmpty(videoUrl)) {
			
			// With preDownLoad false, bindData hid listen and centred hang-up; this moves hang-up
			// to the left with a 60 dp margin so listen can sit beside it.
			if(!preDownLoad){
				listen.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hangup.getLayoutParams();
				// removeRule needs API 17, so older devices only gain the left alignment on top of
				// the earlier centring rule.
				if(Build.VERSION.SDK_INT>=17){
					lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
				}
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp.leftMargin = DensityUtil.dip2px(60.0F);
				hangup.setLayoutParams(lp);
				tvDesc.setText("对方已接通，等候中...");
			}
			
			videoView.setVisibility(View.VISIBLE);
			videoView.setFitXY(true);
			videoView.requestFocus();
			videoView.setVideoPath(videoUrl);
			videoView.start();
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					// The video is muted and the ringing sound is restarted from the start once
					// the video is ready.
					mp.setVolume(0, 0);
					stop();
					play("file:///android_asset/live_call_sound.mp3");
				}
			});

			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Restarts after the first completion and then loops.
					mp.start();
					mp.setLooping(true);
				}
			});
			
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning true marks the error as handled, so MediaPlayer does not also call
					// the completion listener.
					return true;
				}
			});
		}
	}

	private void bindData() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		rootView = findViewById(R.id.root_view);
		// Sizes the root view to the full screen in pixels.
		rootView.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels,
				dm.heightPixels));
		tvDesc = (TextView) findViewById(R.id.tv_desc);
		hangup = findViewById(R.id.tv_hangup);
		listen = findViewById(R.id.tv_listen);
		hangup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onEvent();
			}
		});

		listen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored in the field so the failure callback can fall back to the configured
				// monthly purchase URL when this extra is empty.
				payUrl = getIntent().getStringExtra("videoPayUrl");
				PayManager.getInstance().startPay(
						AppPreferences.getInstance().getUserId(),
						YYApplication.getInstance().getCarrierName(),
						new ResponseListener() {

							@Override
							public void onSuccess(String method, Object obj) {
								PayManager.getInstance().handlePayResult(this,
										method, obj);
								dismissLoadingDialog();
								onEvent();
							}

							@Override
							public void onLoading(String method, long count,
									long current) {

							}

							@Override
							public void onFailure(String method,
									Throwable error, int statusCode,
									String content) {
								// Falls back in order: the intent's URL, then the config's monthly
								// URL; with neither, no web page opens.
								if (TextUtils.isEmpty(payUrl)) {
									GetConfigInfoResponse configInfo = YYApplication
											.getInstance().getConfigInfo();
									if (configInfo != null) {
										PayUrlCfg cfg = configInfo
												.getPayUrlCfg();
										if (cfg != null) {
											payUrl = cfg.getBuyMonthlyUrl();
										}
									}
								}
								if (!TextUtils.isEmpty(payUrl)) {
									showWebViewActivity(payUrl, "");
								}
								dismissLoadingDialog();
								// The call ends on payment failure as well as on success.
								onEvent();
							}

							@Override
							public void onResponeStart(String method) {
								showLoadingDialog("正在加载...");
							}
						}, payUrl, 4);
			}
		});

		TextView nickName = (TextView) findViewById(R.id.nick_name);
		String nick = getIntent().getStringExtra("name");

		if (!TextUtils.isEmpty(nick)) {
			nickName.setText(nick);
		}

		videoUrl = getIntent().getStringExtra("videoUrl");
		preDownLoad = getIntent().getBooleanExtra("preDownLoad", false);
		videoView = (UniversalVideoView) findViewById(R.id.id_video_view);
		// Without pre-download, the video fills the parent and only a centred hang-up button and
		// green description text are shown at first.
		if (!preDownLoad) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			videoView.setLayoutParams(lp);
			
			listen.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hangup.getLayoutParams();
			if(Build.VERSION.SDK_INT>=17){
				layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.leftMargin = 0;
			hangup.setLayoutParams(layoutParams);
			tvDesc.setTextColor(Color.parseColor("#16cd13"));
		}
		countDown();
		// The ringing starts at once, before any video is ready.
		play("file:///android_asset/live_call_sound.mp3");
		if (!TextUtils.isEmpty(videoUrl)) {
			new FileDownloadRequest(BaseApplication.getAppContext()
					.getRequestQueue(), videoUrl, downloadDir,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// The download result replaces the remote URL, so playVideo plays the
							// cached file.
							videoUrl = response;
							playVideo();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On download failure playVideo runs with the original URL unchanged.
							playVideo();
						}
					});
		}
	}

	private String payUrl;
	/**
	 * Shared exit path: stops the timer, releases the player, starts the next queued video invite,
	 * then closes this screen.
	 */
	private void onEvent(){
		if(chronometer != null){
			chronometer.stop();
		}
		release();
		VideoInviteHelper.playNextQueued(this);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consumes the back key so the call can only end through hang-up, listen, or the
			// 30-second timeout.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Called when the sound finishes, so the ringing keeps repeating.
		reStart();
	}

	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Stops and releases the player, then returns false so the error is not marked as handled.
		stop();
		release();
		return false;
	}

	@Override
	public void rebackDefaultStatus() {
		
	}
}
