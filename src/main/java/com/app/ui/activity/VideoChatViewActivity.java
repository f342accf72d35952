/*
 * Drives a video call screen. It shows either the front camera preview or a still image of the
 * other user, animates a loading hint, and waits up to a minute for a StartPlayEvent. A playable
 * state hides the hint, plays the video and ticks an mm:ss clock each second, while state 1 or the
 * one-minute timeout closes the screen. The back button, which video completion also triggers,
 * reports elapsed seconds to the accounting API, and the screen closes when that call succeeds or
 * fails. release frees the camera, deletes the video file and cancels all pending handler
 * callbacks.
 */
package com.app.ui.activity;

import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.R;
import com.app.YYApplication;
import com.app.event.StartPlayEvent;
import com.app.model.request.BusinessAccountingRequest;
import com.app.model.response.BusinessAccountingResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.ShowCamera;
import com.app.widget.CustomVideoView;
import com.sp.pay.AppConfig;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

public class VideoChatViewActivity extends
        YYBaseActivity implements ResponseListener {

	private ShowCamera showCamera;
	private FrameLayout preview;
	private ImageView vSwitchCamera;
	private ImageView vBack;
	private TextView vTime;
	private ImageView vOpenCamera;
	private ImageView vClose;
	private String userId;
	private View containerBg;
	public static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;
	public static final int PERMISSION_REQ_ID_CAMERA = PERMISSION_REQ_ID_RECORD_AUDIO + 1;
	private Handler handler;
	
	/**
	 * minute and second only drive the displayed clock, and second wraps into minute at 60.
	 */
	int minute = 0;  
    int second = 0; 
    private CustomVideoView videoView;  
    private boolean isShowFace;
    private ImageView chatBg;
    private String imageUrl;
    private TextView loadingTextView;
    
    /**
     * Frames of the loading animation, cycled by testRunnable.
     */
    private String[] dots = new String[]{
    		".", "..", "..."
    };

    /**
     * Total seconds of playback counted by runTime, passed twice as arguments when the back button
     * reports usage.
     */
    private int countDownSecond;
    private String videoUrl;
    private int dotIndex;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusHelper.getInstance().register(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
		setContentView(R.layout.activity_video_chat_view);
		// initData must run before initView because initView reads isShowFace and imageUrl. The
		// handler must exist first because initView posts the timeout and animation runnables to
		// it.
		initData();
		handler = new Handler();
		initView();
	}

	private void initData() {
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			userId = extras.getString("userId");
			imageUrl = extras.getString("imageUrl");
			isShowFace = extras.getBoolean("isShowFace", false);
		}
	}

	private void initView() {
		videoView = (CustomVideoView) findViewById(R.id.id_video_view);
		containerBg = findViewById(R.id.id_video_container_bg);
		vTime = (TextView) findViewById(R.id.id_video_time);
		vSwitchCamera = (ImageView) findViewById(R.id.id_video_camera);
		vBack = (ImageView) findViewById(R.id.id_video_back);
		vClose = (ImageView) findViewById(R.id.id_video_close);
		vOpenCamera = (ImageView) findViewById(R.id.id_video_open_camera);
		chatBg = (ImageView) findViewById(R.id.id_video_chat_bg);
		loadingTextView = (TextView) findViewById(R.id.id_video_chat_loading);
		 //-----------本地摄像头 可见View----------//
		preview = (FrameLayout) findViewById(R.id.local_video_view_container);
        if(isShowFace){
        	Camera camera=null;
        	try{
        		// If the front camera can't be opened, the exception is only logged and camera
        		// stays null. No preview is added, and the switch and toggle buttons then have no
        		// camera view to act on.
        		camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        	if(camera != null){

        		showCamera = new ShowCamera(this, camera);
        		preview.addView(showCamera);
        	}
        }else{
        	// Without the face option, the preview slot shows the other user's image stretched to
        	// fill it instead of a camera feed.
        	ImageView vPlayerView = new ImageView(mContext);
        	vPlayerView.setScaleType(ImageView.ScaleType.FIT_XY);
			vPlayerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			if (!StringUtils.isEmpty(imageUrl)) {
				YYApplication.getInstance().getImageLoader()
				.display(imageUrl, ImageOptions.forView(vPlayerView),
						vPlayerView.getMeasuredWidth(),
						vPlayerView.getMeasuredHeight(), false);
			}
        	preview.addView(vPlayerView);
        }
		vClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the local preview without releasing the camera, and vOpenCamera reverses
				// this.
				vSwitchCamera.setVisibility(View.GONE);
				containerBg.setVisibility(View.GONE);
				vOpenCamera.setVisibility(View.VISIBLE);
				if(showCamera != null){
					showCamera.setVisibility(View.GONE);
				}
			}
		});
		vOpenCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vSwitchCamera.setVisibility(View.VISIBLE);
				containerBg.setVisibility(View.VISIBLE);
				vClose.setVisibility(View.VISIBLE);
				if(showCamera != null){
					showCamera.setVisibility(View.VISIBLE);
				}
				vOpenCamera.setVisibility(View.GONE);
			}
		});
		
		vBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			    // No report is sent once the activity is finishing; otherwise the screen stays
			    // open until onSuccess or onFailure closes it.
			    if(!isFinishing()) {
                    //-----上传时间-----//
                    int videoId = AppConfig.getInstance().getIntOr("videoId", 0);
                    ApiClient.getInstance().businessAccounting(new BusinessAccountingRequest(userId, countDownSecond, countDownSecond, 1, videoId, 0), BusinessAccountingResponse.class, VideoChatViewActivity.this);
                }
			}
		});
		vSwitchCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(showCamera != null){
		        	showCamera.switchCamera();
		        }
			}
		});
		
		// Gives the call 60,000 ms to start, and setHintView cancels this once a video begins.
		handler.postDelayed(stopRunnable, 60*1000);
		chatBg.setVisibility(View.VISIBLE);
		if (!StringUtils.isEmpty(imageUrl)) {
			YYApplication.getInstance().getImageLoader()
			.display(imageUrl, ImageOptions.forView(chatBg),
					chatBg.getMeasuredWidth(),
					chatBg.getMeasuredHeight(), false);
		}
		//演示动画
		handler.post(testRunnable);
	}

	private void initVideoView(String videoUrl) {
		// With an empty URL the video view is hidden and setHintView is not called, so the loading
		// animation and timeout keep running.
		if(!TextUtils.isEmpty(videoUrl)){
			setHintView();

            Uri video = Uri.parse(videoUrl);
            videoView.setVisibility(View.VISIBLE);
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Finishing the video acts like pressing back, so the elapsed time gets
					// reported.
					vBack.performClick();
				}
			});
            videoView.setVideoURI(video);
            videoView.start();
            videoView.requestFocus();
        }else{
            videoView.setVisibility(View.GONE);
        }
	}

	private void setHintView() {
		chatBg.setVisibility(View.GONE);
		handler.removeCallbacks(testRunnable);
		handler.removeCallbacks(stopRunnable);
		loadingTextView.setVisibility(View.GONE);
	}

	/**
	 * Delivered through the event bus that onCreate registers with and onDestroy unregisters from.
	 * Any state other than 1 counts as connected.
	 */
	public void onEventMainThread(StartPlayEvent event) {
		if(event != null) {
            if (event.getState() != 1) {
                videoUrl = event.getVideoUrl();
                initVideoView(videoUrl);
                //-----------视频播放显示时长-------------//
                vTime.setVisibility(View.VISIBLE);
                // The clock starts even when initVideoView received an empty URL.
                handler.postDelayed(runTime, 1000);
            } else {
                Toast.makeText(this.getApplicationContext(), "对方暂时无法接通，请稍后再试", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHelper.getInstance().unregister(this);
		release();
	}
	

	@Override
	public void onBackPressed() {
		// release runs here and again from onDestroy after finish.
		release();
		finish();
	}

	private void release(){
		if(showCamera != null){
			showCamera.releaseCamera();
		}
		//删除视频
		if(!StringUtils.isEmpty(videoUrl)){
			FileNameUtil.deleteFile(videoUrl);
			Toast.makeText(this.getApplicationContext(), "视频已结束", Toast.LENGTH_LONG).show();
		}
		if(preview != null){
			preview.removeAllViews();
		}
		if(handler != null){
			// A null token removes every pending runnable, which stops the animation, the timeout
			// and the clock together.
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	private Runnable testRunnable = new Runnable() {
		
		public void run() {
			// Wraps the index so the three dot strings repeat as frames 0, 1, 2, then 0 again, one
			// every 500 ms, giving a 1.5 s cycle.
			if(dotIndex >= dots.length){
				dotIndex = 0;
			}
			String dot = dots[dotIndex];
			dotIndex++;
			loadingTextView.setText(String.format(getResources().getString(R.string.video_loading), dot));
			loadingTextView.setVisibility(View.VISIBLE);
			handler.postDelayed(this, 500);
		}
	};
	

	private Runnable stopRunnable = new Runnable() {
		
		public void run() {
            // Skips the toast and the release if the screen is already closing.
            if(!isFinishing()) {
                Toast.makeText(VideoChatViewActivity.this.getApplicationContext(), "对方暂时无法接通，请稍后再试", Toast.LENGTH_LONG).show();
                // Going through onBackPressed releases the camera and file, but it sends no usage
                // report.
                onBackPressed();
            }
		}
	};
	
	private Runnable runTime = new Runnable() {
		
		public void run() {
			//演示计时
			countDownSecond++;
			second++;
			if(second>=60){
                minute++;
                second=0;
            }
            // Zero-pads both fields: after 75 ticks minute is 1 and second is 15, shown as 01:15.
            // Minutes above 99 show three digits.
            vTime.setText((minute >= 10?minute:("0"+minute))+":"+(second>= 10?second:("0"+second)));
            handler.postDelayed(this, 1000);
		}
	};

	@Override
	public void onResponeStart(String url) {
		showLoadingDialog("加载中...");
	}

	@Override
	public void onLoading(String url, long count, long current) {
		
	}

	@Override
	public void onSuccess(String url, Object o) {
		dismissLoadingDialog();

		// Only the accounting call closes the screen on success, and other URLs just dismiss the
		// dialog.
		if ("/onlineDating/businessAccounting".equals(url)) {
			if (o instanceof BusinessAccountingResponse) {
                finish();
			}

		}
	}

	@Override
	public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
		dismissLoadingDialog();
		// A failed request also closes the screen, so a back press still ends it when reporting
		// fails.
		finish();
	}

}
