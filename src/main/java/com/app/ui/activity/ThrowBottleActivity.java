/*
 * Lets the user compose a bottle message as text, a voice recording or a picture, sends it through
 * ApiClient, and plays a throwing animation before closing. The hint button works in two modes
 * tracked by hintBtnType: in voice mode its touch listener records while the button is held, and
 * in text mode its clicks first reveal the input field and then send its contents. Finished
 * recordings arrive as event bus events, so the activity registers in onCreate and unregisters in
 * onDestroy. Each send reports back through this activity's ResponseListener methods. A success on
 * one of the three bottle paths starts the animation, and a Runnable finishes the activity after
 * the summed frame durations.
 */
package com.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.R;
import com.app.event.EventRecordComplete;
import com.app.event.EventRecordStatus;
import com.app.model.request.SendImgBottleRequest;
import com.app.model.request.SendTextBottleRequest;
import com.app.model.request.SendVoiceBottleRequest;
import com.app.model.response.SendImgBottleResponse;
import com.app.model.response.SendTextBottleResponse;
import com.app.model.response.SendVoiceBottleResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.RecordVoiceDialog;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ThrowBottleActivity extends YYBaseActivity implements View.OnClickListener, ResponseListener {

	private Button hint_btn;
	private EditText edit_text;
	private ImageView bottle_letter;
	private RecordVoiceDialog voiceDialog;
	private ImageView voice_img, photo_img;

	/**
	 * Starts at 1 because initView attaches the recording touch listener; tapping voice_img
	 * toggles between the two values.
	 */
	private int hintBtnType = 1; //0 输入文字发送  1 录音动作

	private AnimationDrawable bottleLetterDrawable;
	/**
	 * Sum of all frame durations in ms, built in initView; e.g. frames of 100, 100 and 200 ms give
	 * 400.
	 */
	int animationTime = 0;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.throw_bottle_dialog_layout);
		EventBusHelper.getInstance().register(this);
		initView();
	}

	private void initView() {
		edit_text = (EditText) findViewById(R.id.edit_text);
		bottle_letter = (ImageView) findViewById(R.id.bottle_letter);
		voice_img = (ImageView) findViewById(R.id.voice_img);
		photo_img = (ImageView) findViewById(R.id.photo_img);
		hint_btn = (Button) findViewById(R.id.hint_btn);
		voice_img.setOnClickListener(this);
		photo_img.setOnClickListener(this);
		hint_btn.setOnClickListener(this);
		hint_btn.setOnTouchListener(onTouchListener);
		bottle_letter.setImageResource(R.drawable.throw_bottle_animation);
		bottleLetterDrawable = (AnimationDrawable) bottle_letter.getDrawable();

		if (bottleLetterDrawable != null) {
			// The sum is taken once here and later serves as the delay before finishing in
			// throwBottle.
			for (int i = 0; i < bottleLetterDrawable.getNumberOfFrames(); i++) {
				animationTime += bottleLetterDrawable.getDuration(i);
			}
		}

	}

	/**
	 * 异步返回录音状态
     */
	public void onEventMainThread(EventRecordStatus obj) {
		// Shows the status message carried by the event.
		if (obj != null) {
			ToastUtil.showToast(obj.msg);
		}
	}

	/**
	 * 异步返回录音数据
     */
	public void onEventMainThread(EventRecordComplete obj) {
		if (obj != null) {
			// A recording that finished automatically dismisses the dialog here, since no touch
			// release did it.
			if (obj.auto) {
				voiceDialog.dismiss();
			}

			File f = new File(obj.filePath);
			try {
				// The file length is sent along with the open stream; if the file is missing, only
				// the stack trace is logged and nothing is sent.
				ApiClient.getInstance().sendVoiceBottle(new SendVoiceBottleRequest("", 0, new FileInputStream(f), obj.timeLength, f.length()), SendVoiceBottleResponse.class, this);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}



	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override public boolean onTouch(View v, MotionEvent event) {
			// The dialog is created on the first touch and reused after that.
			if (voiceDialog == null) {
				voiceDialog = new RecordVoiceDialog(ThrowBottleActivity.this);
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				hint_btn.setText(getResources().getString(R.string.str_voice_hint_2));
				hint_btn.setBackgroundResource(R.drawable.edit_bg_press);
				// The recording name joins the user id and the current time, e.g. user 42 at 1000
				// ms gives 42_1000.
				voiceDialog.startRecording(AppPreferences.getInstance().getUserId() + "_" + System.currentTimeMillis());
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (voiceDialog.isShowing()) {
					voiceDialog.dismiss();
					hint_btn.setBackgroundResource(R.drawable.edit_bg_default);
					hint_btn.setText(getResources().getString(R.string.str_voice_hint_1));
				}
			}
			// Returning false leaves the event unconsumed, so the click listener still runs; in
			// voice mode its hint_btn branch does nothing.
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.voice_img) {

			ToastUtil.hideSoftInput(edit_text);

			// Switching to voice mode clears and hides the text field and restores the recording
			// listener.
			if(hintBtnType == 0){
				hint_btn.setOnTouchListener(onTouchListener);
				edit_text.setText("");
				edit_text.setVisibility(View.GONE);
				hint_btn.setText(getResources().getString(R.string.str_voice_hint_1));
				hintBtnType = 1;
				voice_img.setImageDrawable(getResources().getDrawable(R.drawable.soft_icon_default));
			}else{
				// Removing the touch listener stops presses from recording, and the empty label
				// marks the next click as the one that opens the input field.
				hint_btn.setOnTouchListener(null);
				hint_btn.setText("");
				hintBtnType = 0;
				voice_img.setImageDrawable(getResources().getDrawable(R.drawable.voice_default));
			}

		} else if (id == R.id.photo_img) {
			ToastUtil.hideSoftInput(edit_text);
			showInsertCropHeadImageDialog(new InsertPictureDialog.OnAddImageListener() {
				@Override
				public void onAddImageFinish(String obj, Bitmap bitmap) {
					if(!StringUtils.isEmpty(obj)){
						try {
							FileInputStream fis = new FileInputStream(new File(obj));
							ApiClient.getInstance().sendImgBottle(new SendImgBottleRequest("", "", 0, fis, 0L), SendImgBottleResponse.class, ThrowBottleActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});

		} else if (id == R.id.hint_btn) {
			if(hintBtnType == 0){
				// In text mode, an empty field with an empty button label means the field is still
				// hidden, so this click reveals it and relabels the button for sending. If the
				// label is already set, the user left the field empty and gets a prompt instead.
				if(StringUtils.isEmpty(edit_text.getText().toString().trim())){
					if(StringUtils.isEmpty(hint_btn.getText().toString())){
						edit_text.setVisibility(View.VISIBLE);
						edit_text.requestFocus();
						ToastUtil.showSoftInput(edit_text);
						hint_btn.setText("扔出去");
						voice_img.setImageDrawable(getResources().getDrawable(R.drawable.voice_default));
					}else{
						ToastUtil.showToast("请输入信息");
					}
				}else{
					ToastUtil.hideSoftInput(edit_text);
					ApiClient.getInstance().sendTextBottle(new SendTextBottleRequest("", edit_text.getText().toString().trim(),0),SendTextBottleResponse.class,this);
				}
			}
		}
	}

	@Override
	public void onResponeStart(String tag) {
		// Every send shows the loading dialog, and onSuccess or onFailure closes it.
		showLoadingDialog("正在加载...");
	}

	@Override
	public void onLoading(String tag, long total, long current) {

	}

	@Override
	public void onSuccess(String tag, Object obj) {
		dismissLoadingDialog();
		// Only the three bottle paths trigger the animation; any other tag just closes the loading
		// dialog.
		if ("/bottle/sendVoiceBottle".equals(tag) || "/bottle/sendTextBottle".equals(tag) || "/bottle/sendImgBottle".equals(tag)) {
			throwBottle();
		}
	}

	@Override
	public void onFailure(String tag, Throwable error, int errorNo, String strMsg) {
		dismissLoadingDialog();
		ToastUtil.showToast(strMsg);
	}

	private void throwBottle() {
		findViewById(R.id.edit_layout).setVisibility(View.GONE);
		bottle_letter.setVisibility(View.VISIBLE);
		edit_text.setVisibility(View.GONE);

		if (bottleLetterDrawable != null) {
			bottleLetterDrawable.start();
			// Finishing is scheduled animationTime ms after the animation starts, so the screen
			// closes once all frame durations have elapsed.
			handler.postDelayed(mRunnable, animationTime);
		}

	}

	private Runnable mRunnable = new Runnable() {
		@Override public void run() {
			// This skips a second finish if the activity is already closing.
			if(!isFinishing()){
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(handler != null){
			// Removing the pending Runnable keeps finish from running after the activity is
			// destroyed.
			handler.removeCallbacks(mRunnable);
		}

		if(bottleLetterDrawable != null && bottleLetterDrawable.isRunning()){
			bottleLetterDrawable.stop();
		}

		EventBusHelper.getInstance().unregister(this);
	}
}
