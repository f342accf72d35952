/*
 * Records a voice reply, uploads it and plays it back through the host MediaPlayerActivity. A
 * touch on the record button acts on the current mode in tag: record, play or stop. The recorder
 * reports its result over the event bus as EventRecordComplete, which starts an ApiClient setReply
 * upload. The response callbacks then cache the file, update the shared ReplyCfg voice URL, post
 * bus events and, after two seconds, ask the host ProfileEditListener to swap fragments. Bus
 * events arrive only between onResume and onPause, and the host must be both listener types,
 * because both casts are unchecked.
 */
package com.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.R;
import com.app.YYApplication;
import com.app.listener.ProfileEditListener;
import com.app.event.EventPlayStatus;
import com.app.event.EventRecordComplete;
import com.app.event.EventRecordStatus;
import com.app.event.EventVoiceRecording;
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
import com.app.util.prefs.AppPreferences;
import com.app.widget.RecordVoiceDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.media.MediaPlayerListener;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * 语音播音员
 * 
 */
public class TranscribeVoiceFragment extends Fragment implements
		View.OnClickListener, MediaPlayerListener, ResponseListener {

	/**
	 * 录音
	 */
	private static final int RECORD = 1;

	/**
	 * 播放
	 */
	private static final int PLAY = 2;

	/**
	 * 暂停播放
	 */
	private static final int STOP = 3;

	/**
	 * The current button mode. setRecordVoiceBtn is the only writer, so the mode and the drawable
	 * stay in step, and the touch listener reads it on ACTION_DOWN.
	 */
	private int tag = TranscribeVoiceFragment.RECORD;

	private ImageButton recordVoiceBtn;

	private Button recordAgainBtn;

	/**
	 * Created lazily in record() and reused. The auto-complete event handler dismisses it without
	 * a null check, so that path relies on record() having run first.
	 */
	private RecordVoiceDialog dialog;

	private Toast toastRemaining;

	private Handler mHandler;

	/**
	 * The last completed recording. The upload reads its path and length, and onSuccess copies the
	 * same file, so a success response refers to this event.
	 */
	private EventRecordComplete recordEvent;

	private ProfileEditListener callBack;

	private MediaPlayerActivity mActivity;

	private String[] messageList;

	/**
	 * Compared with EventPlayStatus.fileId to tell the end of a preview from the end of other
	 * playback.
	 */
	private String localFileId = "testVoiceId";

	/**
	 * When false, the player callbacks change the button and completion moves on to the next
	 * fragment. When true, completion only shows a toast.
	 */
	private boolean playLocal = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onCreate runs after onAttach, so getActivity() is set here. A host that is not a
		// MediaPlayerActivity throws ClassCastException.
		mActivity = (MediaPlayerActivity) getActivity();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// goFragment3 null-checks this field before use.
		callBack = (ProfileEditListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(
				R.layout.transcribe_voice_fragment, container,
				false);

		initView(layout);

		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// The empty catch swallows any exception here, including one from registering the bus
			// twice.
			UmsAgent.a(getActivity(), this);

			EventBusHelper.getInstance().register(this);
		} catch (Exception e) {
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Pairs with the register call in onResume, so no bus events are handled while paused.
			EventBusHelper.getInstance().unregister(this);
		} catch (Exception e) {
		}

	}

	@SuppressWarnings("deprecation")
	private void initView(View layout) {
		if (mHandler == null) {
			mHandler = new Handler();
		}

		messageList = getResources().getStringArray(
				R.array.transtion_voice_me);

		Random ra = new Random();
		// nextInt(n) returns 0 to n-1, so with five messages the index is 0 to 4. An empty array
		// makes nextInt throw IllegalArgumentException.
		int radomIndex = ra.nextInt(messageList.length);

		if (radomIndex >= messageList.length) {
			radomIndex = 0;
		}

		String message = messageList[radomIndex];

		TextView noticeMessages = (TextView) layout
				.findViewById(R.id.transcribe_voice_message);

		// A fixed prefix goes in front of the randomly chosen example sentence.
		noticeMessages.setText("\u793a\u4f8b\uff1a" + message);

		// 获得一个随机数，产生一个消息，显示在屏幕上

		recordVoiceBtn = (ImageButton) layout
				.findViewById(R.id.transcribe_record_button);
		recordAgainBtn = (Button) layout
				.findViewById(R.id.record_again_button);

		// Recording uses a touch listener rather than a click listener so that the press
		// (ACTION_DOWN) and the release (ACTION_UP) can be handled separately.
		recordVoiceBtn.setOnTouchListener(new MyOnTouchListener());
		recordAgainBtn.setOnClickListener(this);

		// Routes the host's MediaPlayer callbacks, such as onCompletion and onError, to this
		// fragment.
		mActivity.setPlaySoundListener(this);

	}

	

	public void closeActivity() {
		mActivity.finish();
	}

	@Override
	public void onClick(View v) {
		if (R.id.transcribe_record_button == v.getId()) {
			UmsAgent.a(mActivity, "recordBtnClick");
			// 录音
			new RecordVoiceDialog(mActivity).show();

		} else if (R.id.record_again_button == v.getId()) {
			UmsAgent.a(mActivity, "stopRecordBtnClick");
			mYStop();
			// Returns to record mode and hides the re-record button, so the next press starts a
			// new recording.
			setRecordVoiceBtn(TranscribeVoiceFragment.RECORD);
			recordAgainBtn.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unused")
	private void initViewData() {
		YYApplication app = YYApplication.getInstance();
		if (null != app) {
			GetConfigInfoResponse info = app.getConfigInfo();
			if (null != info) {
				ReplyCfg cfg = info.getReplyCfg();
				if (null != cfg) {
					if (StringUtils.isEmpty(cfg.getVoiceUrl())) {
						setRecordVoiceBtn(TranscribeVoiceFragment.RECORD);
						recordAgainBtn.setVisibility(View.INVISIBLE);
					} else {
						setRecordVoiceBtn(TranscribeVoiceFragment.PLAY);
						recordAgainBtn.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * A value other than the three constants is still stored in tag, but the background stays
	 * unchanged.
	 */
	private void setRecordVoiceBtn(int tag) {
		this.tag = tag;
		switch (tag) {
		case RECORD:
			recordVoiceBtn
					.setBackgroundResource(R.drawable.setting_reply_audio_icon_selector);
			break;
		case PLAY:
			recordVoiceBtn
					.setBackgroundResource(R.drawable.play_audio_icon_selector);
			break;
		case STOP:
			recordVoiceBtn
					.setBackgroundResource(R.drawable.stop_audio_icon_selector);
			break;
		}
	}

	/**
	 * 暂停当前播放
	 */
	private void mYStop() {
		// The stop is followed by the play icon, so the next press replays the voice.
		mActivity.stop();
		setRecordVoiceBtn(TranscribeVoiceFragment.PLAY);
	}

	/**
	 * 录音
	 */
	public void record() {
		if (dialog == null) {
			dialog = new RecordVoiceDialog(mActivity);
		}
		User user = YYApplication.getInstance().getCurrentUser();
		if (user != null) {
			// The recording is keyed by the user id plus a suffix. Nothing is recorded when there
			// is no current user.
			dialog.startRecording(user.getId() + "temp");
		}
	}

	public void onEventMainThread(EventRecordStatus event) {
		noticeAudioMsg(event.msg);
	}

	public void onEventMainThread(EventRecordComplete event) {
		this.recordEvent = event;
		// auto marks a recording that ended on its own, so the dialog is closed here. Otherwise
		// ACTION_UP in the touch listener dismisses it.
		if (event.auto) {
			dialog.dismiss();
		}
		upLoadVoiceFile();
	}

	@SuppressWarnings("static-access")
	private void upLoadVoiceFile() {
		File audioFile = null;
		long fileLength = 0;
		InputStream stream = null;
		int type = 1;
		ReplyCfg cfg = YYApplication.getInstance().getConfigInfo()
				.getReplyCfg();
		// The type defaults to 1 unless the config supplies a non-zero type.
		if (cfg != null && cfg.getType() != 0) {
			type = cfg.getType();
		}
		try {
			audioFile = new File(recordEvent.filePath);
			stream = new FileInputStream(audioFile);
			// available() serves as the upload length. On IOException it falls back to
			// File.length(). If the file is missing, the stream stays null and the length 0, and
			// the request is still sent.
			fileLength = stream.available();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			fileLength = audioFile.length();
		}

		if (Logger.enabled) {
			Logger.logDebug(fileLength
					+ "==========================================================");
		}
		// The request reads from the open stream. Results come back to onResponeStart, onSuccess
		// and onFailure on this fragment.
		ApiClient.getInstance().setReply(
				new SetReplyRequest(type, recordEvent.timeLength, stream,
						"amr", fileLength),
				SetReplyResponse.class, this);
	}

	public void onEventMainThread(EventPlayStatus event) {
		if (localFileId.equals(event.fileId)) {
			ToastUtil.showToast("试听完毕");
		} else {
			ToastUtil.showToast("播放完成！！");
			setRecordVoiceBtn(TranscribeVoiceFragment.PLAY);
		}
	}

	private void noticeAudioMsg(String msg) {
		// One Toast is reused, so quick status messages replace its text instead of queueing
		// separate toasts.
		if (toastRemaining == null) {
			toastRemaining = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
			toastRemaining.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toastRemaining.setText(msg);
		}
		toastRemaining.show();
	}

	/**
	 * 播放声音
	 * 
	 */
	public void play() {
		YYApplication app = YYApplication.getInstance();
		/* 停止后重启的时候 取消之前所有的消息 */
		if (mHandler != null) {
			// Also cancels the delayed goFragment3 posted by onSuccess.
			mHandler.removeCallbacksAndMessages(null);
		}

		String path = VoiceCacheDir.getInstance().getFilePath(
				AppPreferences.getInstance().getUserId());
		// The cached file for this user is preferred. Only when that path is non-empty but the
		// file is missing does the configured remote URL replace it. An empty path is passed on
		// unchanged.
		if (!StringUtils.isEmpty(path) && !new File(path).exists()
				&& app != null) {
			GetConfigInfoResponse info = app.getConfigInfo();

			if (info != null) {
				ReplyCfg replyCfg = info.getReplyCfg();

				if (replyCfg != null) {
					path = replyCfg.getVoiceUrl();
				}
			}
		}
		if (Logger.enabled) {
			Logger.logError("play path = " + path);
		}
		// Stops any current playback first, which briefly shows the play icon before STOP is set
		// below.
		if (mActivity.isPlaying()) {
			mYStop();
		}

		mActivity.play(path);
		setRecordVoiceBtn(TranscribeVoiceFragment.STOP);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// For a normal playback, the button is reset, playback stops and the next fragment opens
		// at once.
		if (!playLocal) {
			setRecordVoiceBtn(TranscribeVoiceFragment.PLAY);
			mYStop();

			goFragment3();
		} else {
			// 播放完成
			ToastUtil.showToast("试听完成");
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
			setRecordVoiceBtn(TranscribeVoiceFragment.STOP);
		}
		// The player is stopped and released whatever the mode. Returning false lets MediaPlayer
		// go on to call onCompletion as well.
		mActivity.stop();
		mActivity.release();

		return false;
	}

	@Override
	public void rebackDefaultStatus() {
		if (!playLocal) {
			setRecordVoiceBtn(TranscribeVoiceFragment.STOP);
			mActivity.stop();
		}
	}

	/**
	 * 录音界面默认停止播放
	 * 
	 */
	private class MyOnTouchListener implements View.OnTouchListener {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the press does the work, chosen by tag. The release closes the recording
			// dialog.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				switch (tag) {
				case RECORD:
					// 录音
					// 如果想要录音就把当前播放停止掉
					if (mActivity.isPlaying()) {
						mActivity.stop();
					}

					record();

					break;
				case PLAY:
					playLocal = false;
					play();
					break;
				case STOP:
					mYStop();
					break;
				}

				break;
			case MotionEvent.ACTION_MOVE:
				
				break;
			case MotionEvent.ACTION_UP:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			// ACTION_UP falls through to here, which only breaks.
			default:
				break;
				
			}
			// Returning false also lets the ImageButton run its own touch handling. Because it is
			// clickable it takes the down event, so the release still reaches this listener.
			return false;
		}
	}

	// 请求响应的回调接口
	@Override
	public void onResponeStart(String url) {
		mActivity.showLoadingDialog("正在上传...");
	}

	@Override
	public void onLoading(String url, long count, long current) {
		
	}

	@Override
	public void onSuccess(String url, Object response) {

		// Only responses from the setReply endpoint are handled.
		if ("/setting/setReply".equals(url)) {
			if (response instanceof SetReplyResponse) {
				mActivity.dismissLoadingDialog();

				if (((SetReplyResponse) response).getIsSucceed() == 1) {

					String path = AppPreferences.getInstance()
							.getUserId();


					// The recording is copied to the user-id key, the same key play() passes to
					// VoiceCacheDir.
					VoiceRecorder.copyRecordingTo(recordEvent.filePath, path);
					// A non-empty voice URL in the shared config makes initViewData choose play
					// mode later.
					setReplyConfig(path);
					ToastUtil.showToast("上传成功");
					UmsAgent.a(mActivity, "registFirstSuccess");

					EventBusHelper.getInstance().post(
							new EventVoiceRecording(true));
					setRecordVoiceBtn(TranscribeVoiceFragment.PLAY);
					
					EventBusHelper.getInstance().post(
							new WomanVoiceUploadDialogEvent(true));

					if (mHandler != null) {
						// Moves on to the next fragment after 2000 ms. onDestroy and play() cancel
						// this if it has not yet run.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								goFragment3();
							}
						}, 2000);
					}
				} else {
					ToastUtil.showToast("上传失败");
					// Clears the voice URL so the config no longer points to a reply.
					setReplyConfig(null);
				}
			}
		}
	}

	@Override
	public void onFailure(String url, Throwable error, int code, String msg) {

		ToastUtil.showToast("上传失败");
		setReplyConfig(null);
		mActivity.dismissLoadingDialog();
	}

	/**
	 * Every link in the chain is null-checked, so a missing app, config or ReplyCfg simply leaves
	 * nothing changed.
	 */
	private void setReplyConfig(String path) {
		YYApplication app = YYApplication.getInstance();

		if (app != null) {
			GetConfigInfoResponse response = app.getConfigInfo();

			if (response != null) {
				ReplyCfg cfg = response.getReplyCfg();

				if (cfg != null) {
					cfg.setVoiceUrl(path);
				}
			}
		}
	}

	private void goFragment3() {
		if (callBack != null) {
			// The host receives a layout id and decides which fragment to show for it.
			callBack
					.replaceFragment(R.layout.ask_4_info_content_sayhello);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mHandler != null) {
			// Drops the pending navigation so it cannot fire on a destroyed fragment.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		UmsAgent.b(getActivity());
	}
}
