/*
 * Collects a real name, an ID-card number and a photo, then sends them together in one
 * verify-serviceman request and handles its result. Picking a photo does three things: it shows a
 * preview, it keeps a file stream and the file extension in fields, and it uploads the same file
 * as an image. That upload adds the returned Image to the front of the current user's image list.
 * The submit handler reads those fields, so a photo must be picked before submission gets past its
 * checks. The activity itself listens to the verification request, while the photo upload uses its
 * own anonymous listener.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.request.UploadImgRequest;
import com.app.model.request.VerifyServicemanRequest;
import com.app.model.response.UploadImgResponse;
import com.app.model.response.VerifyServicemanResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.widget.dialog.CommonDiaLog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;
import com.yy.widget.InsertPictureDialog;
import com.yy.widget.LoadingDialog;
import com.yy.widget.RoundAngleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SoldierAuthActivity extends YYBaseActivity implements ResponseListener {

	private EditText srealNameEdittext;
	private EditText idCardEdittext;
	private RoundAngleImageView uploadPhotoImage;
	private Button submitButton;
	private User user;
	private ImageView uploadPhotoButton;
	/**
	 * Opened on the picked file and passed to the verification request. It stays null until a
	 * photo is picked, and the submit check relies on that.
	 */
	private InputStream imageStream;
	/**
	 * Text after the last dot of the picked file name, so "a.jpg" gives "jpg". A name with no dot
	 * gives the whole name, because lastIndexOf returns -1 and substring then starts at 0.
	 */
	private String prefix;
	private TextView soldierInformation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soldier_auth_layout);
		// The action bar fragment is looked up in the inflated layout, so this lookup must come
		// after setContentView.
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {

			@Override
			public void onClick(View view) {
				UmsAgent.onEvent(mContext, "btnBack");
				finish();
			}
		});
		actionBarFragment.setTitle(R.string.str_soldier_auth);

		// init must run before listener, because listener attaches handlers to the views that init
		// looks up.
		init();
		listener();
	}

	private void init() {
		// Read once here for the pick check; the upload callback reads the current user again
		// instead of using this field.
		user = YYApplication.getInstance().getCurrentUser();
		srealNameEdittext = (EditText) findViewById(R.id.sreal_name_edittext);
		idCardEdittext = (EditText) findViewById(R.id.id_card_edittext);
		uploadPhotoButton = (ImageView) findViewById(R.id.upload_photo_button);
		uploadPhotoImage = (RoundAngleImageView) findViewById(R.id.upload_photo_image);
		submitButton = (Button) findViewById(R.id.submit_button);
		soldierInformation = (TextView) findViewById(R.id.soldier_information);

		soldierInformation.setVisibility(View.GONE);
        TextView soldierInformation2 = (TextView) findViewById(R.id.soldier_auth_text2);
        soldierInformation2.setVisibility(View.GONE);
	}

	private void listener() {
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only exactly empty text is rejected, so a name made of spaces passes. The checks
				// run in order, so only the first missing item is reported.
				if ("".equals(srealNameEdittext.getText().toString())) {
					ToastUtil.showToast(R.string.setting_identity_input_realname);
					return;
				}
				if ("".equals(idCardEdittext.getText().toString())) {
					ToastUtil.showToast(R.string.setting_identity_input_id_card);
					return;
				}
				// A non-null imageStream serves as the sign that a photo has been picked.
				if (imageStream == null) {
					ToastUtil.showToast(R.string.setting_identity_must_upload_photo);
					return;
				}
				UmsAgent.onEvent(mContext, "sureSaveClick");
                // Passing the activity as listener sends the start, success and failure of this
                // request to the overridden callbacks below.
                ApiClient.getInstance().request(new VerifyServicemanRequest(srealNameEdittext.getText().toString(),
                        idCardEdittext.getText().toString(), imageStream, prefix), VerifyServicemanResponse.class, SoldierAuthActivity.this);

			}
		});
		uploadPhotoImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the preview reopens the picker through the same handler as the upload
				// button.
				uploadPhotoButton.performClick();
			}
		});
		uploadPhotoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showInsertSinglePictureDialog(new InsertPictureDialog.OnAddImageListener() {
					@Override
					public void onAddImageFinish(String imagePath, Bitmap bitmap) {
						UmsAgent.onEvent(mContext, "userIconUpLoadClick");
						// An empty path or no logged-in user makes the pick a no-op, so any
						// earlier stream, extension and preview stay as they were.
						if (!StringUtils.isEmpty(imagePath) && user != null) {

							uploadPhotoButton.setVisibility(View.GONE);
							uploadPhotoImage.setVisibility(View.VISIBLE);
							uploadPhotoImage
									.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
							String fileName = FileNameUtil.getFileName(imagePath);
							prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
							try {
								imageStream = new FileInputStream(new File(imagePath));
								// The upload gets its own new stream on the same file, separate
								// from imageStream, which is kept for the verification request.
								ApiClient.getInstance().request(
										new UploadImgRequest(2, new FileInputStream(new File(imagePath)), fileName, UmsAgent.getSessionId()),
										UploadImgResponse.class, new ResponseListener() {

											@Override
											public void onSuccess(String url, Object obj) {
												if (obj != null && obj instanceof UploadImgResponse) {
													UploadImgResponse response = (UploadImgResponse) obj;
													if (response != null) {
														if (response.getImage() != null) {
															Image image = response.getImage();
															User user = YYApplication.getInstance().getCurrentUser();
															if (user != null) {
																List<Image> list = user.getListImage();
																if (list != null) {
																	// Index 0 puts the new image first. If the user has
																	// no list yet, a new list holding only this image is
																	// set instead.
																	list.add(0, image);
																	YYApplication.getInstance().getCurrentUser()
																			.setListImage(list);
																} else {
																	ArrayList<Image> arrayList = new ArrayList<Image>();
																	arrayList.add(0, image);
																	YYApplication.getInstance().getCurrentUser()
																			.setListImage(arrayList);
																}

															}
														}
													}

												}
												// The loading dialog is dismissed after any success
												// callback, even one whose response carries no
												// image.
												dismissLoadingDialog();
											}

											@Override
											public void onResponeStart(String url) {
												showLoadingDialog("正在加载中...");
											}

											@Override
											public void onLoading(String url, long count, long current) {
											}

											@Override
											public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
												if (!StringUtils.isEmpty(strMsg)) {
													ToastUtil.showToast(strMsg);
												} else {
													ToastUtil.showToast("加载失败");
												}
												dismissLoadingDialog();
											}

										});

							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		});
	}

	@Override
	public void onResponeStart(final String apiName) {
		// Only the verification API shows a dialog here. Any existing loading dialog still gets
		// the back-cancel listener, but that listener cancels the task only for the verification
		// API.
		if ("/setting/verifyServiceman".equals(apiName)) {
			showLoadingDialog("请稍后");
		}
		LoadingDialog dialog = getLoadingDialog();
		if (dialog != null) {
			dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dialog) {
					if ("/setting/verifyServiceman".equals(apiName)) {
						ApiClient.getInstance().forceCancelTask(SoldierAuthActivity.this, apiName);
					}
				}
			});
		}
	}

	@Override
	public void onLoading(String api, long total, long persent) {

	}

	@Override
	public void onSuccess(String api, Object obj) {
		dismissLoadingDialog();
		// The message is shown as a toast first. A non-empty pay URL takes priority over the
		// success flag: a dialog is offered whose OK opens that URL in a web view, and the screen
		// stays open.
		if (obj instanceof VerifyServicemanResponse) {
			final VerifyServicemanResponse response = (VerifyServicemanResponse) obj;
			ToastUtil.showToast(response.getMsg());
			if (!StringUtils.isEmpty(response.getPayUrl())) {
				CommonDiaLog.newInstance(
						6,
						new String[] {
								"豆币余额不足",
								"验证身份需要花费60豆币,您的当前余额不足!",
								"是否确定立即充值？"
						}, new CommonDiaLog.DialogActionListener() {

							@Override
							public void onClickOk() {
								showWebViewActivity(response.getPayUrl(), "购买豆币");
							}

							@Override
							public void onClickCancal() {
							}
						}).showDialog(getSupportFragmentManager());
			} else if (response.getIsSucceed() == 1) {
				// Only when isSucceed equals 1 is the cached user marked as verified and the
				// screen closed. Any other value leaves the form open for another try.
				User user = YYApplication.getInstance().getCurrentUser();
				if (user != null) {
					user.setIsVerifyServiceman(1);
				}
				finish();
			}
		}
	}

	@Override
	public void onFailure(String api, Throwable error, int errorNo, String strMsg) {
		// The server message is shown as given, for every failure of the verification request.
		dismissLoadingDialog();
		ToastUtil.showToast(strMsg);
	}
}
