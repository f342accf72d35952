/*
 * Lets the user choose an avatar photo from the camera or the gallery, crop it, preview it and
 * upload it, then returns to MaleAsk4InfoActivity. A button click starts an activity with
 * TAKE_PICTURE or LOCAL_PICTURE. onActivityResult sends either image to startPhotoZoom, which
 * picks the crop output file in mCropUri and starts BaseClipImageActivity. Its CROP_PICTURE result
 * goes to setPicToView, which shows the bitmap, stops the dot animations and sends the upload. The
 * ResponseListener callbacks switch the progress overlay between uploading, retry and hidden.
 * mCurrentPhotoPath is shared by all of these: it holds the camera target first, then the cropped
 * file, and upload() retries from it and onBackPressed passes it on.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.yy.BaseApplication;
import com.yy.ui.BaseClipImageActivity;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.image.ImageUtil;
import com.yy.util.strings.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class MaleRegisterUploadImageActivity extends YYBaseActivity implements ResponseListener {
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on these values to tell
	 * camera, gallery and crop results apart.
	 */
	private final int TAKE_PICTURE = 0;
	private final int LOCAL_PICTURE = 1;
	protected final int CROP_PICTURE = 3;             //裁剪
	/**
	 * Sent as the first UploadImgRequest argument by upload(); it is never reassigned here, so it
	 * stays 1.
	 */
	private int uploadType = 1;
	/**
	 * The camera writes to this path. setPicToView then replaces it with the cropped image path.
	 * upload() rereads the file from it on retry, and onBackPressed forwards it as "location_url".
	 */
	private String mCurrentPhotoPath;
	private Bitmap mBitmap;
	private ImageView uploadImage;
	private LinearLayout uploadProgressLayout;
	private AnimationDrawable drawable1, drawable2, drawable3;
	/**
	 * The crop output file is chosen before the crop activity starts and read back when
	 * CROP_PICTURE returns, because the result intent itself is not used.
	 */
	private Uri mCropUri = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.male_register_upload_image_layout);
		uploadProgressLayout = (LinearLayout) findViewById(R.id.upload_progress_layout);
		// Alpha 178 out of 255 makes the overlay background about 70% opaque, so the preview stays
		// visible behind it.
		uploadProgressLayout.getBackground().setAlpha(178);
		// Tapping the overlay retries the upload from mCurrentPhotoPath; initViewSub sets this
		// same listener again.
		uploadProgressLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				upload();
			}
		});
		initViewSub();
	}

	private void initViewSub() {
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.male_ask_info_action_bar_fragment);
		actionBarFragment.setStyle(R.style.male_ask4_title_bar_style);
		actionBarFragment.setTitle("上传头像");
		actionBarFragment.hideLeftButton();
		// 0 is the value of View.VISIBLE.
		actionBarFragment.setRightButtonVisibility(0);
		actionBarFragment.setRightButton(R.drawable.right_back, new ActionBarFragment.OnRightClickListener() {
			@Override
			public void onClick(View view) {
				UmsAgent.onEvent(mContext, "btnBack");
				// Goes through the overridden onBackPressed, so it opens MaleAsk4InfoActivity
				// instead of simply closing.
				onBackPressed();
			}
		});
		findViewById(R.id.upload_user_icon_take_photos).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Cleared so an older path is not reused. Without an SD card it stays empty,
					// and onActivityResult then reads the image from the returned intent through
					// getImgPath.
					mCurrentPhotoPath = "";
					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					if (FileNameUtil.hasSdCard()) {
						// The file is named by the current time in milliseconds, under the storage
						// dir's "image" folder. EXTRA_OUTPUT asks the camera to write the
						// full-size image there.
						File file = new File(FileNameUtil.getStorageDir(getApplicationContext())
								.getAbsolutePath()
								+ "/image/", System.currentTimeMillis() + ".jpg");
						takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(file));
						mCurrentPhotoPath = file.getAbsolutePath();
					}
					// Checks that some app handles the capture intent before starting it;
					// otherwise it only shows a toast.
					if (DensityUtil.isIntentAvailable(MaleRegisterUploadImageActivity.this, takePictureIntent)) {
						startActivityForResult(takePictureIntent, TAKE_PICTURE);
					} else {
						DensityUtil.showToast(R.string.str_dont_have_camera_app);
					}
				} catch (Exception e) {
					e.printStackTrace();
					DensityUtil.showToast(R.string.str_cant_insert_album);
				}
			}
		});
		findViewById(R.id.upload_user_icon_localhost_images).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Three attempts in order: ACTION_PICK on the media store, then openable
				// ACTION_GET_CONTENT, then a chooser. Each fallback runs only when starting the
				// previous intent throws.
				try {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, LOCAL_PICTURE);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("image/*");
						startActivityForResult(intent, LOCAL_PICTURE);
					} catch (Exception e1) {
						e1.printStackTrace();
						try {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							startActivityForResult(Intent.createChooser(intent, "请选择相册"),
									LOCAL_PICTURE);
						} catch (Exception e2) {
							e1.printStackTrace();
							DensityUtil.showMessage("抱歉！无法打开相册");
						}
					}

				}
			}
		});
		uploadImage = (ImageView) findViewById(R.id.upload_image);
		uploadProgressLayout = (LinearLayout) findViewById(R.id.upload_progress_layout);
		uploadProgressLayout.getBackground().setAlpha(178);
		uploadProgressLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				upload(); // 重试上传
			}
		});
		initAnima();
	}

	/**
	 * Three drawables are inflated from the same animation resource, one per dot, and all are
	 * started at once. They keep running until setPicToView stops them after a preview is shown.
	 */
	private void initAnima() {
		drawable1 = (AnimationDrawable) getResources().getDrawable(
				R.drawable.upload_user_icon_list);
		drawable2 = (AnimationDrawable) getResources().getDrawable(
				R.drawable.upload_user_icon_list);
		drawable3 = (AnimationDrawable) getResources().getDrawable(
				R.drawable.upload_user_icon_list);
		ImageView one = (ImageView) findViewById(R.id.dot_1);
		one.setImageDrawable(drawable1);
		drawable1.start();
		ImageView two = (ImageView) findViewById(R.id.dot_2);
		two.setImageDrawable(drawable2);
		drawable2.start();
		ImageView three = (ImageView) findViewById(R.id.dot_3);
		three.setImageDrawable(drawable3);
		drawable3.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				/************************* 拍照 ***********************************/
				if (Logger.enabled)
					Logger.logDebug("onActivityResult mCurrentPhotoPath--> " + mCurrentPhotoPath);
				// Announces the camera file to the media scanner so it shows up in the gallery.
				galleryAddPic(mCurrentPhotoPath);
				// No EXTRA_OUTPUT was set when there was no SD card, so the path has to come from
				// the returned intent instead.
				if (StringUtils.isEmpty(mCurrentPhotoPath)) {
					mCurrentPhotoPath = getImgPath(data);
				}
				// Camera and gallery images both go through the crop step before anything is shown
				// or uploaded.
				startPhotoZoom(Uri.fromFile(new File(mCurrentPhotoPath)));
				break;
			case LOCAL_PICTURE:
				/******************** 本地相册图片 ****************************/
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						startPhotoZoom(uri);
					}
				}
				break;
			case CROP_PICTURE:
				// 裁剪后的图片
				if (mCropUri != null) {
					setPicToView(ImageUtil.getImagePath(mCropUri, MaleRegisterUploadImageActivity.this), mCropUri, uploadType);
				}
				break;
			}
		}
	}

	/**
	 * 裁剪
	 */
	public void startPhotoZoom(Uri uri) {
		if (Logger.enabled)
			Logger.logError("startPhotoZoom uri= " + uri);
		// Each call makes a new output file named "<millis>.jpg" in the image folder, so a new
		// crop does not overwrite an earlier one.
		mCropUri = Uri.fromFile(new File(FileNameUtil.getStorageDir(mContext).getAbsolutePath()
				+ "/image/", String.valueOf(System.currentTimeMillis()) + ".jpg"));

		Intent intent = new Intent(BaseApplication.getAppContext(), BaseClipImageActivity.class);
		intent.putExtra("imagePath", uri);
		// getDimension returns pixels as a float and the cast drops the fraction, e.g. 240.75
		// becomes 240.
		intent.putExtra("outputX", (int) getResources().getDimension(
				R.dimen.img_w));
		intent.putExtra("outputY", (int) getResources().getDimension(
				R.dimen.img_h));
		intent.putExtra("imageOutput", mCropUri);
		startActivityForResult(intent, CROP_PICTURE);
	}

	/**
	 * Exceptions are caught and printed, so a failed scan never stops the crop that follows.
	 */
	private void galleryAddPic(String mCurrentPhotoPath) {
		try {
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File f = new File(mCurrentPhotoPath);
			Uri contentUri = Uri.fromFile(f);
			mediaScanIntent.setData(contentUri);
			sendBroadcast(mediaScanIntent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取图片路径 响应startActivityForResult
	 */
	private String getImgPath(Intent data) {
		// Tries, in order: a content URI resolved by ImageUtil, then the URI's raw path, then the
		// "data" thumbnail bitmap saved to the private file paizhao.jpg. It returns an empty
		// string if none of these gives a path.
		String strResult = "";
		if (data != null) {
			Uri uri = data.getData();
			if (null != uri) {
				strResult = ImageUtil.getImagePath(uri, MaleRegisterUploadImageActivity.this);
				if (Logger.enabled)
					Logger.logError("PATH1: 从SDCARD获取图片" + strResult);
				if (StringUtils.isEmpty(strResult)) {
					strResult = uri.getPath();
					if (Logger.enabled)
						Logger.logError("PATH2: 从内存卡获取图片" + strResult);
				}
			} else {
				Bundle extras = data.getExtras();
				if (extras != null) {
					try {
						Bitmap photo = (Bitmap) extras.get("data");
						// The thumbnail is saved only when there is no SD card; with an SD card
						// and a bitmap, the result stays empty.
						if (!FileNameUtil.hasSdCard() && photo != null) {
							FileOutputStream fOut = openFileOutput("paizhao.jpg",
									MODE_PRIVATE);
							BufferedOutputStream bos = new BufferedOutputStream(fOut);
							// JPEG quality 100 is the highest setting.
							photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
							bos.flush();
							bos.close();
							File file = getFileStreamPath("paizhao.jpg");
							if (file != null) {
								strResult = file.getPath();
								if (Logger.enabled)
									Logger.logError("PATH3: 返回BMP，将其存入内存卡[data/data/]" + strResult);
							}
						}
						// Recycled after saving, because only the saved file is used from here on.
						if (photo != null && !photo.isRecycled()) {
							photo.recycle();
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (Logger.enabled)
							Logger.logError("上传图片获取图片错误");
					}
				}
			}
		}
		return strResult;
	}

	private void setPicToView(String imagePath, Uri imageFileUri, int animationType) {
		if (Logger.enabled)
			Logger.logDebug("setPicToView -->imagePath " + imagePath + ", imageFileUri "
					+ imageFileUri);
		// The cropped file becomes the shared path, so a retry or the back action uses the cropped
		// image, not the original.
		mCurrentPhotoPath = imagePath;
		try {
			mBitmap = ImageUtil.loadBitmap(imagePath);
			// The preview is shown and the dots stopped only when the bitmap loaded. The upload
			// below runs even if loading failed.
			if (mBitmap != null && !mBitmap.isRecycled()) {
				if (uploadImage != null) {
					uploadImage.setImageBitmap(mBitmap);
					uploadImage.setVisibility(View.VISIBLE);
					if (drawable1 != null) {
						drawable1.stop();
					}
					if (drawable2 != null) {
						drawable2.stop();
					}
					if (drawable3 != null) {
						drawable3.stop();
					}
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// An empty path skips the upload, and the overlay stays as it was.
		if (!StringUtils.isEmpty(imagePath)) {
			String fileName = FileNameUtil.getFileName(imagePath);
			try {
				// The stream opened here is handed to the request; failures are only printed.
				FileInputStream fis = new FileInputStream(new File(imagePath));
				UploadImgRequest request = new UploadImgRequest(1, fis, fileName, UmsAgent.a());
				ApiClient.getInstance().uploadImg(request, UploadImgResponse.class, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 上传图片 */
	public void upload() {
		// A retry with an empty path does nothing. A missing file is only printed and leaves the
		// overlay unchanged.
		if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
			String fileName = FileNameUtil.getFileName(mCurrentPhotoPath);
			try {
				FileInputStream fis = new FileInputStream(new File(mCurrentPhotoPath));
				UploadImgRequest request = new UploadImgRequest(uploadType, fis, fileName, UmsAgent.a());
				ApiClient.getInstance().uploadImg(request, UploadImgResponse.class, this);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////// API ///////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onResponeStart(String url) {
		// Every callback filters on the URL path. Child 0 of the overlay is the spinner and child
		// 1 is the status TextView.
		if ("/photo/uploadImg".equals(url)) {
			uploadProgressLayout.setVisibility(View.VISIBLE);
			uploadProgressLayout.getChildAt(0).setVisibility(View.VISIBLE);
			((TextView) uploadProgressLayout.getChildAt(1)).setText("上传中...");
		}
	}

	@Override
	public void onLoading(String url, long count, long current) {
	}

	@Override
	public void onSuccess(String url, Object obj) {
		// Needs an UploadImgResponse with a non-null image. The thumbnail URL is saved to
		// preferences even without a current user, but the overlay is hidden and the screen left
		// only when a current user exists.
		if ("/photo/uploadImg".equals(url)) {
			if ((obj instanceof UploadImgResponse)) {
				// 上传图片的回调
				UploadImgResponse response = (UploadImgResponse) obj;
				if (response != null && response.getImage() != null) {
					Image image = response.getImage();
					if (image != null) {
						ToastUtil.show("上传头像成功");
						YYApplication app = YYApplication.getInstance();

						AppPreferences preferences = AppPreferences.getInstance();
						preferences.setImageUrl(image.getThumbnailUrl());

						// 新增的图片信息将原来的替换了
						if (app != null) {
							User user = app.getCurrentUser();

							if (user != null) {
								user.setImage(image);
								app.setCurrentUser(user);
								uploadProgressLayout.setVisibility(View.GONE);
								// Waits 2000 ms so the success toast can be seen before
								// onBackPressed leaves the screen.
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										onBackPressed();
									}
								}, 2000);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onFailure(String url, Throwable error, int code, String msg) {
		if ("/photo/uploadImg".equals(url)) {
			// On failure the spinner is hidden and the retry text shown; tapping the overlay then
			// calls upload().
			uploadProgressLayout.setVisibility(View.VISIBLE);
			uploadProgressLayout.getChildAt(0).setVisibility(View.GONE);
			((TextView) uploadProgressLayout.getChildAt(1)).setText("点击重新上传");
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////// 事件监听 ///////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onBackPressed() {
		// Always goes to MaleAsk4InfoActivity with the current path, which is null if no image was
		// chosen, and finishes this screen.
		Intent mIntent = new Intent(this, MaleAsk4InfoActivity.class);
		mIntent.putExtra("location_url", mCurrentPhotoPath);
		startActivity(mIntent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The preview bitmap is recycled only here, when the activity is destroyed.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
}
