/*
 * Plays a video whose address arrives in the intent extra "videoUrl". It first downloads the video
 * into a cache folder, then plays the local copy, or the original URL if the download fails. The
 * loading dialog shown before the download is dismissed once the player is prepared or reports an
 * error. The playback position is saved in onPause and restored in onRestart, and any pending
 * download is cancelled in onDestroy.
 */
package com.app.ui.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileDownloadRequest;
import com.app.R;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.widget.UniversalMediaController;
import com.app.widget.UniversalVideoView;
import com.yy.BaseApplication;
import com.yy.util.file.FileNameUtil;

public class VideoActivity extends YYBaseActivity{

	private UniversalVideoView videoview_appointment;
	private FileDownloadRequest videoRequest;
	private String videoUrl;
	private int currentPosition;
	/**
	 * Subfolder "video/" under the app cache directory, where the downloaded files are written.
	 */
	protected final String downloadDir = FileNameUtil.getCacheDir(BaseApplication.getInstance()).getAbsolutePath() + "/video/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_activity_layout);
		String vUrl = getIntent().getStringExtra("videoUrl");
		// An empty extra leaves videoUrl null, which playVideo later reports as a playback error.
		if(!TextUtils.isEmpty(vUrl)){
			videoUrl = vUrl;
		}
		initView();
		com.wbtech.ums.a_2.a(this, "clickVideoPlay");
		createVideoRequest();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Zero counts as "nothing saved", so a video paused at its very start is not seeked.
		if (videoview_appointment != null && currentPosition != 0) {
			videoview_appointment.seekTo(currentPosition);
			videoview_appointment.start();
		}
	}

	private void createVideoRequest() {
		showLoadingDialog("正在加载..");
		videoRequest = new FileDownloadRequest(BaseApplication.getInstance().getRequestQueue(), videoUrl, downloadDir, new Response.Listener<String>() {
			@Override
			public void onResponse(String filePath) {
				// Replaces the remote URL with the local file path, so playback reads from disk.
				videoUrl = filePath;
				playVideo();
				videoRequest = null;
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure videoUrl still holds the remote URL, so the video is streamed
				// instead.
				playVideo();
				videoRequest = null;
			}
		});
	}

	/**
	 * 播放视频
	 */
	private void playVideo() {
		if(TextUtils.isEmpty(videoUrl)){
			ToastUtil.show("播放错误");
		}else {
			// Rebuilds the view reference if it was cleared, for example by onDestroy.
			if(videoview_appointment == null){
				initView();
			}
			videoview_appointment.requestFocus();
			videoview_appointment.setVideoPath(videoUrl);
			videoview_appointment.start();

			videoview_appointment.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					dismissLoadingDialog();
				}
			});

			videoview_appointment.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					
				}
			});
			
			videoview_appointment.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					dismissLoadingDialog();
					ToastUtil.show("播放错误");
					// Closes the screen, since there is no retry once playback fails.
					finish();
					return true;
				}
			});
		}
	}

	/**
	 * 初始化视图资源
	 */
	private void initView() {
		videoview_appointment = (UniversalVideoView) findViewById(R.id.id_videoview_appointment);
		UniversalMediaController controller = (UniversalMediaController) findViewById(R.id.id_media_controller);
		videoview_appointment.setMediaController(controller);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (videoview_appointment != null) {
			currentPosition = videoview_appointment.getCurrentPosition();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both listeners clear videoRequest when they finish, so a non-null value means the
		// download is still in flight.
		if (videoRequest != null) {
			videoRequest.cancel();
			videoRequest = null;
		}
		if (videoview_appointment != null) {
			videoview_appointment = null;
		}
	}
	
}
