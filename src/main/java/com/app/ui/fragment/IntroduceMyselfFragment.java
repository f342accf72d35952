/*
 * Lets the user take or pick a profile photo, crop it, preview it and upload it, then moves the
 * host on to the next step. Both pick buttons start an activity for result. onActivityResult sends
 * camera and gallery results to startPhotoZoom, which opens the crop screen and keeps its output
 * file in mCropUri. The crop result goes to setPicToView, which shows the image, stops the dot
 * animations, saves the path in mCurrentPhotoPath and starts the upload. The ResponseListener
 * callbacks drive the loading dialog, update the current user, or turn the overlay into a retry
 * button.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.listener.ProfileEditListener;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.UploadImgResponse;
import com.app.net.ApiClient;
import com.app.ui.activity.InterceptWomanInfoActivity;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.wbtech.ums.UmsAgent;
import com.yy.BaseApplication;
import com.yy.ui.BaseClipImageActivity;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;
import com.yy.util.image.ImageUtil;
import com.yy.widget.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * The host must be an InterceptWomanInfoActivity that also implements ProfileEditListener, since
 * onAttach and onCreate cast to both without checks and throw ClassCastException otherwise.
 */
public class IntroduceMyselfFragment extends Fragment implements ResponseListener{
	/**
	 * Request codes for the three startActivityForResult calls; onActivityResult matches on them,
	 * so they must stay distinct.
	 */
	private final int TAKE_PICTURE = 0;
	private final int LOCAL_PICTURE = 1;
	protected final int CROP_PICTURE = 3;
	/**
	 * Path of the file to upload: the camera output file before capture, then the cropped file
	 * once setPicToView runs; upload() reads it on retry.
	 */
	private String mCurrentPhotoPath;
	private ProfileEditListener callBack;
	private Bitmap mBitmap;
	private InterceptWomanInfoActivity mActivity;
	private View rootView;
	
	private AnimationDrawable drawable1;
	private AnimationDrawable drawable2;
	private AnimationDrawable drawable3;
	private ImageView uploadImage;
	private int uploadType = 4;
	private LinearLayout uploadProgressLayout;
	/**
	 * Output file for the crop screen, created fresh by each startPhotoZoom call; the CROP_PICTURE
	 * result reads it, so it must be set before that result arrives.
	 */
	private Uri mCropUri = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		callBack = (ProfileEditListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (InterceptWomanInfoActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.introduce_myself_fragment_layout, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// init looks views up in rootView, which onCreateView has already assigned.
		init();
	}
	

	private void init(){
		rootView.findViewById(R.id.upload_user_icon_take_photos).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Cleared first so that, with no SD card, the empty path tells
					// onActivityResult to recover the photo from the result intent instead.
					mCurrentPhotoPath = "";
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// With storage present, the camera writes the full image to a timestamped
					// file, e.g. <app root>/image/<millis>.jpg, and that path is remembered for
					// the result.
					if(FileNameUtil.isSdCardAvailable()){
						File file = new File(FileNameUtil.getRootDir(getActivity()).getAbsolutePath()
								+ "/image/", System.currentTimeMillis() + ".jpg");
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)); 
						mCurrentPhotoPath = file.getAbsolutePath();
					}
					// Checks that some app can handle the capture intent, so a device with no
					// camera app gets a toast instead of a failed launch.
					if(DensityUtil.isIntentAvailable(getActivity(), intent))
						startActivityForResult(intent, TAKE_PICTURE);
					else
						DensityUtil.showToast(R.string.str_dont_have_camera_app);
				} catch (Exception e) {
					e.printStackTrace();
					DensityUtil.showToast(R.string.str_cant_insert_album);
				}
			}
		});
		
		rootView.findViewById(R.id.upload_user_icon_localhost_images).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Three ways of opening the gallery are tried in turn: ACTION_PICK on the
					// media store, then an openable ACTION_GET_CONTENT, then a chooser. Each
					// fallback runs only if the previous launch threw, and a toast appears only
					// when all three fail.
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
							Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
							intent1.setType("image/*");
							startActivityForResult(Intent.createChooser(intent1, "请选择相册"),
									LOCAL_PICTURE);
						} catch (Exception e2) {
							e2.printStackTrace();
							DensityUtil.showToastMessage("抱歉！无法打开相册");
						}
					}
				}
			}
		});
		
		uploadImage = (ImageView) rootView.findViewById(R.id.upload_image);
		uploadProgressLayout = (LinearLayout) rootView.findViewById(R.id.upload_progress_layout);
		// Alpha 178 out of 255 makes the overlay background about 70% opaque.
		uploadProgressLayout.getBackground().setAlpha(178);
		// Tapping the overlay re-sends mCurrentPhotoPath; onFailure relabels the overlay so this
		// tap acts as the retry.
		uploadProgressLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				upload();
			}
		});
		initAnima();
	}
	
	/**
	 * Each dot ImageView gets the drawable from its own getDrawable call and starts it at once;
	 * setPicToView stops all three when a picture is shown.
	 */
	private void initAnima(){
		//改变imageview的图片来显示动画
		drawable1 = (AnimationDrawable) getResources().getDrawable(
				R.drawable.upload_user_icon_list);
		drawable2 = (AnimationDrawable) getResources().getDrawable( 
				R.drawable.upload_user_icon_list);
		drawable3 = (AnimationDrawable) getResources().getDrawable(
				R.drawable.upload_user_icon_list);
		((ImageView)rootView.findViewById(R.id.dot_1)).setImageDrawable(drawable1);
		drawable1.start();
		((ImageView)rootView.findViewById(R.id.dot_2)).setImageDrawable(drawable2);
		drawable2.start();
		((ImageView)rootView.findViewById(R.id.dot_3)).setImageDrawable(drawable3);
		drawable3.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so mCropUri and mCurrentPhotoPath keep their earlier
		// values.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				if(Logger.enabled)
					Logger.logDebug("onActivityResult mCurrentPhotoPath--> " + mCurrentPhotoPath);
				// Broadcasts a media scan for the captured file so it shows up in the system
				// gallery.
				galleryAddPic(mCurrentPhotoPath);
				// An empty path means no output file was requested, so getImgPath rebuilds one
				// from the result intent.
				if(StringUtils.isEmpty(mCurrentPhotoPath)){
					mCurrentPhotoPath = getImgPath(data);
				}
				Uri uri = Uri.fromFile(new File(mCurrentPhotoPath));
				startPhotoZoom(uri);
				break;
			case LOCAL_PICTURE:
				if (data != null) {
					Uri uri1 = data.getData();
					if (uri1 != null) {
						startPhotoZoom(uri1);
					}
				}
				break;
			// The crop screen writes to mCropUri, so the result intent is not read; the file path
			// is resolved from that Uri.
			case CROP_PICTURE:
				if(mCropUri != null){
					setPicToView(ImageUtil.getPathFromUri(mCropUri, mActivity), mCropUri, uploadType);
				}
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * Opens BaseClipImageActivity on the source image, asking for an output of img_w by img_h
	 * written to a new timestamped file. That file's Uri goes into mCropUri for the CROP_PICTURE
	 * result.
	 */
	public void startPhotoZoom(Uri imagePath) {
		if(Logger.enabled)
			Logger.logError("startPhotoZoom uri= " + imagePath);
		mCropUri = Uri.fromFile(new File(FileNameUtil.getRootDir(mActivity).getAbsolutePath()
				+ "/image/", String.valueOf(System.currentTimeMillis()) + ".jpg"));
		Intent intent = new Intent(BaseApplication.getAppContext(), BaseClipImageActivity.class);
		intent.putExtra("imagePath", imagePath);
		// getDimension returns pixels as a float, and the int cast truncates, e.g. 199.5 becomes
		// 199.
		intent.putExtra("outputX", (int) getResources().getDimension(R.dimen.img_w));
		intent.putExtra("outputY", (int) getResources().getDimension(R.dimen.img_h));
		intent.putExtra("imageOutput", mCropUri);
		startActivityForResult(intent, CROP_PICTURE);
	}
	
	
	/**
	 * 将图片保存到系统相册
	 */
	private void galleryAddPic(String mCurrentPhotoPath) {
		try {
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File f = new File(mCurrentPhotoPath);
			Uri contentUri = Uri.fromFile(f);
			mediaScanIntent.setData(contentUri);
			getActivity().sendBroadcast(mediaScanIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Finds a file path for a camera result when no output file was given. It first asks ImageUtil
	 * to resolve the intent's data Uri, then falls back to the Uri's raw path. With no Uri, it
	 * reads a Bitmap from the "data" extra, which is saved only when no SD card is present.
	 * Returns an empty string when nothing is found.
	 */
	private String getImgPath(Intent data){
		String path = "";
		if (data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				path = ImageUtil.getPathFromUri(uri, getActivity());
				if(Logger.enabled)
					Logger.logError("PATH1: 从SDCARD获取图片" + path);
				if(StringUtils.isEmpty(path)){
				path = uri.getPath();
					if (Logger.enabled)
						Logger.logError("PATH2: 从内存卡获取图片" + path);
				}
			} else {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bm;
					try {
						bm = (Bitmap) extras.get("data");

						//判断内存卡是否存在，没有的话先存入内存，然后以文件形式返回
						if(!FileNameUtil.isSdCardAvailable() && bm != null){
							//由于无法将bm以file形式返回
							//所以先将其存入内存，然后以文件形式返回
							FileOutputStream fos = getActivity().openFileOutput("paizhao.jpg", Context.MODE_PRIVATE);
							BufferedOutputStream bos = new BufferedOutputStream(fos);
							bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
							bos.flush();
							bos.close();
							File file1 = getActivity().getFileStreamPath("paizhao.jpg");
							if(file1 != null){
								path = file1.getPath();
								if(Logger.enabled)
									Logger.logError("PATH3: 返回BMP，将其存入内存卡[data/data/]" + path);
							}
						}
						// The bitmap is recycled once written, so it must not be used after this
						// point.
						if (bm != null && !bm.isRecycled()) {
							bm.recycle();
						}
					} catch (Exception e) {
						e.printStackTrace();
						if(Logger.enabled)
							Logger.logError("上传图片获取图片错误");
					}
				}
			}
		}
		return path;
	}

	
	/**
	 * Takes the cropped file's path as uri; imagepath is only logged. The path is stored in
	 * mCurrentPhotoPath first, so a later tap on the overlay retries this same file.
	 */
	private void setPicToView(String uri, Uri imagepath, int type){
		//sdcard存在路径
		try {
			mCurrentPhotoPath = uri;
			mBitmap = ImageUtil.loadBitmap(uri);
			// The preview and the stopping of the animations happen only when the bitmap decodes,
			// but the upload below still runs from the path even if decoding failed.
			if(mBitmap != null && !mBitmap.isRecycled() && uploadImage != null){
				uploadImage.setImageBitmap(mBitmap);
				uploadImage.setVisibility(View.VISIBLE);
				if(drawable1 != null)
					drawable1.stop();
				if(drawable2 != null)
					drawable2.stop();
				if(drawable3 != null)
					drawable3.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(Logger.enabled)
			Logger.logDebug("setPicToView -->imagePath " + uri
					+ ", imageFileUri " + imagepath);
		// Upload results come back to this fragment through onResponeStart, onSuccess and
		// onFailure.
		if (!StringUtils.isEmpty(uri)) {
			String fileName = FileNameUtil.getFileName(uri);
			try {
				FileInputStream fis = new FileInputStream(new File(uri));
				ApiClient.getInstance().uploadImg(new UploadImgRequest(1,
						fis, fileName, UmsAgent.a()), UploadImgResponse.class, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Re-sends mCurrentPhotoPath. It does nothing when the path is empty, and a missing file only
	 * prints the exception.
	 */
	public void upload(){
		if(!TextUtils.isEmpty(mCurrentPhotoPath)){
			String fileName = FileNameUtil.getFileName(mCurrentPhotoPath);
			try{
				FileInputStream fis = new FileInputStream(new File(mCurrentPhotoPath));
				ApiClient.getInstance().uploadImg(new UploadImgRequest(1,
							fis, fileName, UmsAgent.a()), UploadImgResponse.class, this);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResponeStart(final String apiName) {
		if("/photo/uploadImg".equals(apiName)){
			mActivity.showLoadingDialog("上传中...");
		}
		LoadingDialog dialog = mActivity.getLoadingDialog();
		if(dialog != null){
			dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dialog) {
					if("/photo/uploadImg".equals(apiName)){
						ApiClient.getInstance().forceCancelTask(IntroduceMyselfFragment.this, apiName);
					}
				}
			});
		}
	}
	
	@Override
	public void onLoading(String apiName, long total, long current) {
	}
	
	@Override
	public void onSuccess(String apiName, Object data) {
		// Only a response carrying an Image counts as success. It shows a toast, caches the
		// thumbnail URL and attaches the image to the current user, hiding the overlay only when a
		// user exists. It then asks the host to show the voice step. The dialog is dismissed on
		// every path.
		if(data != null && data instanceof UploadImgResponse){
			UploadImgResponse resp = (UploadImgResponse) data;
			if(resp != null && resp.getImage() != null){
				Image img = resp.getImage();
				if(img != null){
					ToastUtil.showToast("上传头像成功");
					YYApplication application = YYApplication.getInstance();
					AppPreferences.getInstance().setImageUrl(img.getThumbnailUrl());
					if(application != null){
						User user = application.getCurrentUser();
						if(user != null){
							user.setImage(img);
							application.setCurrentUser(user);
							uploadProgressLayout.setVisibility(View.GONE);
						}
					}
					if(callBack != null)
						callBack.replaceFragment(R.layout.transcribe_voice_fragment);
				}
		   }
		}
		if(mActivity != null){
			mActivity.dismissLoadingDialog();
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorCode, String errorMessage) {
		// Shows the error message and turns the overlay into a retry button: the first child is
		// hidden and the second, which must be a TextView, is relabelled.
		ToastUtil.showToast(errorMessage);
		if(mActivity != null){
			mActivity.dismissLoadingDialog();
		}
		uploadProgressLayout.setVisibility(View.VISIBLE);
		uploadProgressLayout.getChildAt(0).setVisibility(View.GONE);
		((TextView)uploadProgressLayout.getChildAt(1)).setText("点击重新上传");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		UmsAgent.a(getActivity(), IntroduceMyselfFragment.this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		UmsAgent.b(getActivity());
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Frees the preview bitmap together with the view; clearing the field stops this from
		// running twice.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
	
}
