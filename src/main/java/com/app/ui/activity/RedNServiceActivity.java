/*
 * Shows a checklist for a service the current user can claim: profile completeness and whether a
 * photo is uploaded, each with a button to act on it, plus a claim button. initViewData renders
 * the checklist from the user field. That field is refreshed and the checklist redrawn when a
 * ChangeInfoEvent arrives, when a started screen returns, and after a photo upload succeeds.
 * Network replies come back through the ResponseListener methods, which tell requests apart by URL
 * path. The event-bus registration made in onCreate is dropped in onDestroy.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.ChangeInfoEvent;
import com.app.model.Image;
import com.app.model.ReplyCfg;
import com.app.model.User;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.ReceiveServiceResponse;
import com.app.model.response.UploadImgResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.dialog.RedNServiceQuestionDialog;
import com.wbtech.ums.a_2;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;
import com.yy.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class RedNServiceActivity extends YYBaseActivity implements
		View.OnClickListener, ResponseListener {
	
	
	private TextView completeInfoText;
	private TextView uploadPhotoText;
	private TextView uploadPhotoTextExplain;
	private ImageView completeInfoIv;
	private ImageView uploadPhotoIv;
	private Button completeInfoB;
	private Button uploadPhotoB;
	private Button getB;
	private LinearLayout bottomText;
	private LinearLayout bottomBtn;
	/**
	 * Read once when the activity object is built and replaced wherever the checklist is
	 * refreshed; it may be null, which the rendering treats as 0% and no photo.
	 */
	User user = YYApplication.getInstance().getCurrentUser();
	/**
	 * QUESTION_SAVE_OK and USERINFO_SAVE_OK serve as request codes when starting screens, and
	 * onActivityResult matches the returned result code against the same values.
	 */
	public final static int QUESTION_SAVE_FAIL = 0;
	public final static int QUESTION_SAVE_OK = 1;
	public final static int USERINFO_SAVE_OK = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redn);
		EventBusHelper.getInstance().register(this);
		intiActonBar();
		initView();
		initViewData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHelper.getInstance().unregister(this);
	}

	private void intiActonBar() {
		ActionBarFragment actionBar = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.redn_action_bar_fragment);
		actionBar.setTitle(getResources().getString(
				R.string.redn_action_bar_title));
        actionBar.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View view) {
				a_2.a(mContext, "btnBack");
                finish();
            }
        });
	}

	private void initView() {
		completeInfoText = (TextView) findViewById(R.id.user_info_text_1);
		uploadPhotoText = (TextView) findViewById(R.id.user_info_text_2);
		uploadPhotoTextExplain = (TextView) findViewById(R.id.user_info_text_2_1);
		completeInfoIv = (ImageView) findViewById(R.id.user_info_text_1_icon);
		uploadPhotoIv = (ImageView) findViewById(R.id.user_info_text_2_icon);
		completeInfoB = (Button) findViewById(R.id.user_info_btn_1);
		uploadPhotoB = (Button) findViewById(R.id.user_info_btn_2);
		getB = (Button) findViewById(R.id.user_info_btn_4);
		bottomText = (LinearLayout) findViewById(R.id.redn_bottom_text);
		bottomBtn = (LinearLayout) findViewById(R.id.redn_bottom_btn);
		completeInfoB.setOnClickListener(this);
		uploadPhotoB.setOnClickListener(this);
		getB.setOnClickListener(this);
	}

	private void initViewData() {
		// Builds the percentage text, e.g. an info level of 65 gives the completeness prefix
		// followed by "65%", which is then inserted into the redn_text_5 template.
		String f_1_str = "完善资料度：" + (user != null ? user.getInfoLevel() : 0)
				+ "%";
		 f_1_str = String.format(getResources().getString(
		 R.string.redn_text_5), f_1_str);
		// A level of 80 or more swaps the button for the done icon; nothing here shows the button
		// again, so a later, lower level leaves it hidden.
		if (user != null&& user.getInfoLevel()>=80) {
			completeInfoB.setVisibility(View.GONE);
			completeInfoIv.setVisibility(View.VISIBLE);
		}
		 // Colors from index 10 up to, but not including, the last character; see setcompleteInfo.
		 completeInfoText.setText(setcompleteInfo(f_1_str, 10, 1));
		String f_2_str;
		if (user != null && user.getImage() != null) {
			// Only a thumbnail URL accepted by isValidImageUrl counts as uploaded. A null user or
			// image, or a rejected URL, shows the not-uploaded text and leaves the upload button
			// visible.
			if (ToastUtil.isValidImageUrl(user.getImage().getThumbnailUrl())) {
				f_2_str = String.format(getResources().getString(
						R.string.redn_text_6), "已上传");
				uploadPhotoB.setVisibility(View.GONE);
				uploadPhotoIv.setVisibility(View.VISIBLE);
				uploadPhotoTextExplain.setVisibility(View.GONE);
			} else {
				f_2_str = String.format(getResources().getString(
						R.string.redn_text_6), "未上传");
			}
		} else {
			f_2_str = String.format(getResources().getString(
					R.string.redn_text_6), "未上传");
		}

		uploadPhotoText.setText(f_2_str);
	}

	/**
	 * Called on the main thread by the event bus registered in onCreate; only events with isChange
	 * set reload the user and redraw.
	 */
	public void onEventMainThread(ChangeInfoEvent event) {
		if (event != null && event.getIsChange()) {
			user = YYApplication.getInstance().getCurrentUser();
			initViewData();
		}
	}

	// 按钮的点击事件
	@Override
	public void onClick(View v) {
		if (R.id.user_info_btn_1 == v.getId()) {
			a_2.a(mContext, "perfectInfoClick");
			goToCompleteInfo();
		} else if (R.id.user_info_btn_2 == v.getId()) {
			uploadPortrait();
		}
		// 领取服务 点击事件
		else if (R.id.user_info_btn_4 == v.getId()) {
			a_2.a(mContext, "getRedNServiceBtnClick");
			getService();
		}

	}

	private void goToCompleteInfo() {
		Intent intent = new Intent(mContext, CompleteInfoActivity.class);
		intent.putExtra("userBase", user);
		// The redraw in onActivityResult depends on the result code the info screen returns, not
		// on this request code.
		startActivityForResult(intent, USERINFO_SAVE_OK);
	}

	private void uploadPortrait() {
		showInsertCropHeadImageDialog(new InsertPictureDialog.OnAddImageListener() {	
			@Override
			public void onAddImageFinish(String bitmapUrl, Bitmap result) {
				// Nothing is uploaded for an empty path or a null user. The file is opened as a
				// stream and passed with its name to the upload request, and the reply arrives in
				// onSuccess under "/photo/uploadImg". A missing file is printed and no request is
				// sent.
				if (!StringUtils.isEmpty(bitmapUrl) && user != null) {
					String fileName = FileNameUtil.getFileName(bitmapUrl);
					try {
						FileInputStream inputStream  = new  FileInputStream(new File(bitmapUrl));
						ApiClient.getInstance().uploadImg(
								new UploadImgRequest(1, inputStream, fileName,a_2.a()),
									UploadImgResponse.class,  
									RedNServiceActivity.this);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void answerQuestion() {
		Intent intent = new Intent(this, RedNQuestionsActivity.class);
		startActivityForResult(intent, QUESTION_SAVE_OK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The branch is chosen by resultCode: 1 or 2 reloads the current user and redraws, and any
		// other value only passes on to super.
		switch (resultCode) {
		case QUESTION_SAVE_OK:
			// 刷新
			user = YYApplication.getInstance().getCurrentUser();
			initViewData();
			break;
		case USERINFO_SAVE_OK:
			user = YYApplication.getInstance().getCurrentUser();
			initViewData();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 领取服务
	private void getService() {
		ApiClient.getInstance().receiveService(ReceiveServiceResponse.class,
				this);
	}

	/**
	 * Publishes the user, whose image onSuccess has just replaced, as the application's current
	 * user. Errors, including OutOfMemoryError, are printed and swallowed so that the upload
	 * handling continues.
	 */
	private void setHead() {
		try {
			Image image = user.getImage();
			user.setImage(image);
			YYApplication.getInstance().setCurrentUser(user);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置从start到倒数第end个字符之间的文字颜色
	 */
	private CharSequence setcompleteInfo(String b1, int start, int end) {
		// Requires start to be no greater than length minus end, or setSpan throws. For a
		// 20-character string with start 10 and end 1 the span runs from 10 to 19, coloring
		// indices 10 to 18 and leaving the last character plain. EXCLUSIVE_INCLUSIVE makes text
		// inserted at the span's end take the color too.
		SpannableStringBuilder ss = new SpannableStringBuilder(b1);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f25e3d)), start,
				b1.length() - end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return ss;
	}

	@Override
	public void onResponeStart(String url) {
		// The loading dialog is shown only for the claim request, matching the dismiss calls in
		// onSuccess and onFailure.
		if ("/setting/receiveService".equals(url)) {
			showLoadingDialog("正在领取中...");
		}
	}

	@Override
	public void onLoading(String url, long count, long current) {
	}

	@Override
	public void onSuccess(String url, Object obj) {
		if ("/setting/receiveService".equals(url)) {
			if (obj instanceof ReceiveServiceResponse) {
				ReceiveServiceResponse res = (ReceiveServiceResponse) obj;
				// On a successful claim the button row is swapped for the text row and the
				// question dialog is shown. The loading dialog is dismissed whenever the reply is
				// a ReceiveServiceResponse, whether or not it succeeded.
				if (res.getIsSucceed() == 1) {
					bottomText.setVisibility(View.VISIBLE);
					bottomBtn.setVisibility(View.GONE);
					RedNServiceQuestionDialog.getInstance().showSafely(
							getSupportFragmentManager(), mContext);
				}
				dismissLoadingDialog();
			}
		} else if ("/photo/uploadImg".equals(url)) {
			if (obj instanceof UploadImgResponse) {
				UploadImgResponse res = (UploadImgResponse) obj;
				if (res != null && res.getImage() != null && user!=null) {
					Image img = res.getImage();
					// The new image is set on the local user, setHead stores that user as current,
					// and the thumbnail URL is saved in preferences; only then is user re-read
					// from the application.
					user.setImage(img);
					setHead();
					AppPreferences appPreferences = AppPreferences.getInstance();
					appPreferences.setImageUrl(img.getThumbnailUrl());
					
					ReplyCfg replyCfg = ToastUtil.getReplyCfg();
					user = YYApplication.getInstance().getCurrentUser();
					// When the reply config requires a matchmaker voice upload and no voice URL
					// exists yet, the voice recording screen is opened on top of this one.
					if (replyCfg != null && replyCfg.getMatchmakerUploadVoice() == 1  
							&& TextUtils.isEmpty(replyCfg.getVoiceUrl())) {
						a_2.a(this, "hnChoiceGoUp");
						Intent intent = new Intent(this, TranscribeVoiceActivity.class);
						intent.putExtra("from", "avoidHongNiang");
						startActivity(intent);
					}
					initViewData();
				}
			}
		}
	}

	@Override
	public void onFailure(String url, Throwable error, int statusCode,
			String msg) {
		// Only claim failures are reported to the user; a failed photo upload shows nothing.
		if ("/setting/receiveService".equals(url)) {
			ToastUtil.showToast("领取条件未满足，不能领取");
			dismissLoadingDialog();
		}
	}
}
