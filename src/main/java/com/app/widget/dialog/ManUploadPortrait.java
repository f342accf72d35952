/*
 * Asks the user to upload a profile photo. Confirming opens the host activity's crop-image picker,
 * then uploads the chosen file and stores the returned image on the current user and in
 * preferences. getInstance hands out one shared fragment. showDialog must run before any button is
 * used, because it stores the host activity that the picker, the loading indicator and the upload
 * callback all use. showDialog does nothing while the shared CustomDialog reports that it is
 * shown.
 */
package com.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.UploadImgResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.wbtech.ums.UmsAgent;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;
import com.yy.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 男性资料上传头像，上传头像界面弹出框
 */
public class ManUploadPortrait extends DialogFragment implements
		View.OnClickListener {

	/**
	 * Created lazily and reused, so every getInstance call returns the same fragment. That is why
	 * showDialog checks isAdded before adding it.
	 */
	private static ManUploadPortrait instance = null;

	public static ManUploadPortrait getInstance() {
		if (instance == null) {
			instance = new ManUploadPortrait();
		}
		return instance;
	}

	/**
	 * Set true when the dialog is shown and false in dismiss and onCancel. Nothing in this class
	 * reads it.
	 */
	private boolean uploading = false;
	/**
	 * Assigned in showDialog. showCropDialog checks it for null, but the upload callbacks use it
	 * directly.
	 */
	private YYBaseActivity activity;
	private Button cancelButton;
	private Button okButton;
	/**
	 * onResponeStart shows a loading indicator. onSuccess applies the returned image. onFailure
	 * shows the server text, or a generic message when that text is empty, and then closes the
	 * prompt.
	 */
	ResponseListener uploadCallback = new ResponseListener() {

		@Override
		public void onSuccess(String tag, Object object) {
			UploadImgResponse response = null;
			if (object != null && object instanceof UploadImgResponse) {
				response = (UploadImgResponse) object;
				if (response != null && response.getImage() != null) {
					Image img = response.getImage();
					if (img != null) {
						User user = YYApplication.getInstance()
								.getCurrentUser();
						if (user != null) {
							user.setImage(img);
						}
						// The thumbnail URL is saved in preferences in addition to the in-memory
						// user being updated.
						AppPreferences.getInstance().setImageUrl(
								img.getThumbnailUrl());
						ToastUtil.showToast("上传头像成功");
						activity.dismissLoadingDialog();
						ManUploadPortrait.this.dismiss();
					}
				}
			}
			// Runs on every success path, including a missing response or one with no image, so
			// the indicator is always hidden. On a full success it is hidden twice.
			activity.dismissLoadingDialog();
		}

		@Override
		public void onResponeStart(String tag) {
			activity.showLoadingDialog("正在上传头像中...");
		}

		@Override
		public void onLoading(String tag, long position, long size) {
		}

		@Override
		public void onFailure(String tag, Throwable throwable, int statusCode,
				String content) {
			if (!StringUtils.isEmpty(content)) {
				ToastUtil.showToast(content);
			} else {
				ToastUtil.showToast("加载失败");
			}
			activity.dismissLoadingDialog();
			ManUploadPortrait.this.dismiss();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.AgePickerTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.man_upload_userportriait_dialog, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		cancelButton = (Button) view
				.findViewById(R.id.man_upload_userportrait_cancle);
		okButton = (Button) view
				.findViewById(R.id.man_upload_userportrait_ok);

		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (R.id.man_upload_userportrait_cancle == v.getId()) {
			dismiss();
		} else if (R.id.man_upload_userportrait_ok == v.getId()) {
			// The picker opens before this prompt closes. The picker's listener keeps using this
			// instance's activity and uploadCallback after the dismissal.
			showCropDialog();
			dismiss();
		}
	}

	/**
	 * 显示弹出框
	 */
	public void showDialog(FragmentManager fm, Context act) {
		// The Context must be a YYBaseActivity, or this cast throws ClassCastException. It is
		// stored before the finishing and null checks.
		activity = (YYBaseActivity) act;
		if (activity == null || activity.isFinishing() || fm == null) {
			return;
		}
		CustomDialog customDialog = CustomDialog.getInstance();
		if (customDialog != null) {
			if (Logger.enabled)
				Logger.logDebug("登录 自定义招呼CustomDialog isShow "
						+ customDialog.isShown());
			// While the shared CustomDialog is shown, this prompt is not shown over it.
			if (CustomDialog.getInstance().isShown()) {
				return;
			}
		}
		try {
			// isAdded keeps the shared instance from being added a second time while it is still
			// attached.
			if (!isAdded()) {
				uploading = true;
				show(fm, "dialog");
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (!isAdded()) {
				// This path is reached when show throws because the host state is already saved.
				// The fragment is then added with a commit that allows state loss.
				uploading = true;
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.add(this, "dialog");
				transaction.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.uploading = false;
		super.onCancel(dialog);
	}

	@Override
	public void dismiss() {
		try {
			// Cleared before dismissing, so the flag resets even when the plain dismiss fallback
			// is used.
			uploading = false;
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}

	/**
	 * 上传头像对话框
	 */
	private void showCropDialog() {
		if (activity != null) {
			activity.showInsertCropHeadImageDialog(new InsertPictureDialog.OnAddImageListener() {

				@Override
				public void onAddImageFinish(String imagePath, Bitmap image) {
					// Nothing is uploaded if the picker returns no path or no user is logged in.
					if (StringUtils.isEmpty(imagePath)
							|| YYApplication.getInstance().getCurrentUser() == null) {
						return;
					}
					// 调用接口上传头像
					String fileName = FileNameUtil.getFileName(imagePath);
					FileInputStream fis;
					try {
						// Opening the stream can throw FileNotFoundException, an IOException. In
						// that case it is logged and no upload request is made.
						fis = new FileInputStream(new File(imagePath));
						ApiClient.getInstance().uploadImg(
								new UploadImgRequest(1, fis, fileName,
										UmsAgent.getDeviceId()),
								UploadImgResponse.class, uploadCallback);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

}
