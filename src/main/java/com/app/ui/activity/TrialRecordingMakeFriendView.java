/*
 * Records a voice reply while the user holds a button, plays it back and uploads it as the user's
 * reply. A long press starts the shared VoiceRecorder and the touch listener stops it when the
 * finger lifts. The recorder reports back over the event bus with microphone level, status text
 * and completion events. On completion the file is sent through ApiClient, and this activity
 * receives the response callbacks. The fields isPressedLong, autoComplete and recordEvent carry
 * state between the long-click listener, the touch listener and the event handlers.
 */
package com.app.ui.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.R;
import com.app.YYApplication;
import com.app.event.EventRecordComplete;
import com.app.event.EventRecordMicVol;
import com.app.event.EventRecordStatus;
import com.app.event.WomanVoiceUploadDialogEvent;
import com.app.model.ReplyCfg;
import com.app.model.User;
import com.app.model.request.SetReplyRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.SetReplyResponse;
import com.app.net.ApiClient;
import com.app.ui.MediaPlayerActivity;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.voice.VoiceCacheDir;
import com.app.util.voice.VoiceRecorder;
import com.app.util.prefs.AppPreferences;
import com.wbtech.ums.UmsAgent;
import com.yy.media.MediaPlayerListener;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class TrialRecordingMakeFriendView extends MediaPlayerActivity implements
		MediaPlayerListener, ResponseListener {

	/**
	 * Set on the first long click of a press and cleared on ACTION_UP, so repeated long-click
	 * callbacks during one hold cannot start a second recording.
	 */
	private boolean isPressedLong = false;
	private ImageView voicePlay;
	private ImageView voicePause;
	private ImageView imgAmplitude;
	private Button recordBtn;
	private TextView oriPrice;
	private ImageButton detel;
	private User currentMember;
	VoiceRecorder recordOperator;
	/**
	 * Copied from EventRecordComplete.auto; when true, the next ACTION_UP only resets the views,
	 * because the recording has already been stopped.
	 */
	private boolean autoComplete = false;
	/**
	 * Latest completion event; its filePath is read by the upload and again after a successful
	 * response, so it must be set before either runs.
	 */
	private EventRecordComplete recordEvent;
	
	private YYBaseActivity mContext;
	/**
	 * A single reused toast, so each new status message replaces the text already showing instead
	 * of queueing another toast.
	 */
	private Toast toastRemaining;
	private String mViewFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trial_recording_makefriend);

		// Picks which analytics event onSuccess logs; when the extra is absent or unknown, no such
		// event is sent.
		mViewFrom = getIntent().getStringExtra("from");
		currentMember = YYApplication.getInstance().getCurrentUser();
		mContext = this;
		// Registration is repeated in onRestart because onStop unregisters, so events arrive only
		// while the screen is started.
		EventBusHelper.getInstance().register(this);
		voicePlay = (ImageView) findViewById(R.id.voice_play);
		voicePause = (ImageView) findViewById(R.id.voice_pause);
		imgAmplitude = (ImageView) findViewById(R.id.imgAmplitude);

		recordBtn = (Button) findViewById(R.id.record);
		detel = (ImageButton) findViewById(R.id.detel);
		oriPrice = (TextView) findViewById(R.id.ori_price);
		
		oriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);
		
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down touches outside the window are consumed, so the base Activity handling, which can
		// finish the activity on an outside touch, never sees them.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isOutOfBounds(this, event))
				return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Uses coordinates relative to the decor view and widens each edge by the touch slop; with
	 * slop 16 and width 720, x = 736 is inside and x = 737 is outside.
	 */
	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context)
				.getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		return (x < -slop) || (y < -slop)
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}
	
	/**
	 * Maps the microphone level to an amplitude image: levels 0 and 1 share amp1 and levels 5 and
	 * 6 share amp5, while any value outside 0–8 leaves the current image unchanged.
	 */
	public void onEventMainThread(EventRecordMicVol evt) {
		switch (evt.voice) {
		case 0:
			imgAmplitude.setImageResource(R.drawable.amp1);
			break;
		case 1:
			imgAmplitude.setImageResource(R.drawable.amp1);
			break;
		case 2:
			imgAmplitude.setImageResource(R.drawable.amp2);
			break;
		case 3:
			imgAmplitude.setImageResource(R.drawable.amp3);
			break;
		case 4:
			imgAmplitude.setImageResource(R.drawable.amp4);
			break;
		case 5:
			imgAmplitude.setImageResource(R.drawable.amp5);
			break;
		case 6:
			imgAmplitude.setImageResource(R.drawable.amp5);
			break;
		case 7:
			imgAmplitude.setImageResource(R.drawable.amp7);
			break;
		case 8:
			imgAmplitude.setImageResource(R.drawable.amp8);
			break;
		}
	}

	/**
	 * A true flag shows the "hold to talk" label and false shows "record again".
	 */
	private void setImageButtonBackground(boolean flag) {
		if (!flag) {
			recordBtn.setText("重新录音");
		} else
			recordBtn.setText("按住说话");
	}

	private void initView() {

		setPlaySoundListener(this);

		// Stops any playback before recording so the player and the recorder never run together;
		// returning true consumes the long click.
		recordBtn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!isPressedLong) {
					isPressedLong = true;
					autoComplete = false;
					setImageButtonBackground(true);
					setGone(voicePause);
					setGone(voicePlay);
					setVisible(imgAmplitude);

					stop();
					record();
				}
				return true;
			}
		});

		// The touch listener returns false, so the button still detects the long press that starts
		// recording.
		recordBtn.setOnTouchListener(new MyOnTouchListener());

		voicePlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setGone(voicePlay);
				setGone(imgAmplitude);
				setVisible(voicePause);
				PlayRecord();
			}
		});

		voicePause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setGone(voicePause);
				setGone(imgAmplitude);
				setVisible(voicePlay);
				stop();
			}
		});
		detel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setGone(View view) {
		if(view!=null) view.setVisibility(View.GONE);
	}

	public void setVisible(View view) {
		if(view!=null) view.setVisibility(View.VISIBLE);
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	/**
	 * Stopping in onStop keeps the recorder from running once the screen is no longer visible.
	 */
	public void onStop() {
		super.onStop();
		stopRecord();
		EventBusHelper.getInstance().unregister(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		EventBusHelper.getInstance().register(this);
	}

	public void record() {
		// Takes the application-wide recorder and keeps it in recordOperator so stopRecord can
		// reach the same instance.
		recordOperator = VoiceRecorder
				.getInstance(YYApplication.getInstance());
		recordOperator.startRecording(
				currentMember.getId(), true,
				20000);
	}

	private void stopRecord() {
		if (recordOperator != null) {
			recordOperator.stopRecording();
		}
	}

	private void PlayRecord() {

		// The playback path is looked up by the user id stored in AppPreferences, while recording
		// uses the id of the current User object.
		String path = VoiceCacheDir
				.getInstance()
				.getFilePath(
						AppPreferences.getInstance()
								.getUserId());
		// Stopping first makes a second tap restart playback from the beginning.
		if (isPlaying()) {
			stop();
		}
		play(path);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isPlaying()) {
				stop();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void onEventMainThread(EventRecordStatus evt) {
		noticeAudioMsg(evt.msg);
	}

	private void noticeAudioMsg(String content) {
		if (toastRemaining == null) {
			toastRemaining = Toast.makeText(mContext, content,
					Toast.LENGTH_SHORT);
			toastRemaining.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toastRemaining.setText(content);
		}
		
		toastRemaining.show();
	}
	
	/**
	 * An auto event means the recorder ended the recording without the finger lifting, so it is
	 * stopped here; the upload runs in both cases.
	 */
	public void onEventMainThread(EventRecordComplete evt) {
		recordEvent = evt;
		autoComplete = evt.auto;
		if (autoComplete) {
			stopRecord();
		}
		upLoadVoiceFile();
			
	}

	private void upLoadVoiceFile() {
		// Reply type defaults to 1 and is replaced only by a non-zero type from the reply config.
		int replyType = 1;
		InputStream is = null;
		File f = null;
		long len = 0;
		ReplyCfg replyCfg = YYApplication.getInstance().getConfigInfo()
				.getReplyCfg();
		if(replyCfg != null && replyCfg.getType() != 0) {
			replyType =  replyCfg.getType();
		}
		try {
			f = new File(recordEvent.filePath);
			is = new FileInputStream(f);
			// The length comes from available(); if that throws, it falls back to File.length().
			len = is.available();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			len = f.length();
		}
		
		if(Logger.enabled)
			Logger.logDebug(len + "==========================================================");
		
		// If the file cannot be opened, the request is still sent with a null stream and a length
		// of 0.
		ApiClient.getInstance().setReply(
				new SetReplyRequest(replyType,
						recordEvent.timeLength, is, "amr", len),
				SetReplyResponse.class, this);

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		setGone(voicePause);
		setGone(imgAmplitude);
		setVisible(voicePlay);
		stop();
	}

	class MyOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				isPressedLong = false;
				// The recording has already stopped and the upload has started, so only the flag
				// and the views are reset.
				if (autoComplete) {
					autoComplete = false;
					setGone(voicePause);
					setGone(voicePlay);
					setVisible(imgAmplitude);
					break;
				}
				
				stop();

				stopRecord();
				
				// This test runs after stop(); if playback still reports playing, the play button
				// and the "record again" label are shown, otherwise the screen returns to the
				// hold-to-talk state.
				if (isPlaying()) {

					setImageButtonBackground(false);
					setGone(imgAmplitude);
					setGone(voicePause);
					setVisible(voicePlay);
				} else {
					setImageButtonBackground(true);
					setGone(voicePause);
					setGone(voicePlay);
					setVisible(imgAmplitude);
				}
			}
			return false;
		}
	}


	@Override
	public void rebackDefaultStatus() {
		
	}

	@Override
	public void onResponeStart(String url) {
		showLoadingDialog("正在上传...");
	}

	@Override
	public void onLoading(String url, long bytesWritten, long totalSize) {
		
	}

	@Override
	public void onSuccess(String url, Object obj) {
		// Only setReply responses are handled, and the loading dialog is dismissed only on this
		// path.
		if ("/setting/setReply".equals(url)
				&& obj instanceof SetReplyResponse) {
			dismissLoadingDialog();
			// On success the recording is copied under the user's id and that id is stored as the
			// reply config's voice URL, so other screens can see that a voice reply exists.
			if (((SetReplyResponse) obj).getIsSucceed() == 1) {
				User currentMember = YYApplication.getInstance()
						.getCurrentUser();
				if (currentMember != null) {
					String userId = currentMember.getId();

					VoiceRecorder.copyRecordingTo(
							recordEvent.filePath, userId);
					setReplyConfig(userId);
				}
				
				// Logs a success event chosen by the "from" extra read in onCreate.
				if ("replyAndIntroduce".equals(mViewFrom)) {
					UmsAgent.onEvent(this,"replyAndIntroduceSuccess");
				}else if ("avoidSayHelloThree".equals(mViewFrom)) {
					UmsAgent.onEvent(this,"sayHelloThreeSuccess");
				}
				

				ToastUtil.showToast("上传成功");
				// Tells bus subscribers that the voice upload succeeded.
				EventBusHelper.getInstance().post(new WomanVoiceUploadDialogEvent(true));
				setGone(imgAmplitude);
				setGone(voicePause);
				setVisible(voicePlay);
				setImageButtonBackground(false);
			} else {
				ToastUtil.showToast("上传失败");
				// On a rejected upload the voice URL is cleared by setting it to null.
				setReplyConfig(null);
			}
		}
		
	}

	@Override
	public void onFailure(String url, Throwable error, int error_no,
			String msg) {
		ToastUtil.showToast("上传失败");
		setReplyConfig(null);
		dismissLoadingDialog();
	}
	
	/**
	 * Each step of the application, config and reply-config chain is null-checked, so a missing
	 * config is skipped silently; passing null clears the voice URL.
	 */
	private void setReplyConfig(String userId) {
		YYApplication application = YYApplication.getInstance();
		if (application != null) {
			GetConfigInfoResponse infoResponse = application.getConfigInfo();
			if (infoResponse != null) {
				ReplyCfg replyCfg = infoResponse.getReplyCfg();
				if (replyCfg != null) {
					replyCfg.setVoiceUrl(userId);
				}
			}
		}
	}

}
