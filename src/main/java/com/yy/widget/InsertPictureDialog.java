/*
 * A bottom-anchored dialog fragment that lets the user take a photo or pick images, then reports
 * file paths to listeners. onCreate reads the arguments set by newInstance, and a click starts the
 * camera or the gallery with startActivityForResult. onActivityResult turns the result into paths,
 * then does one of three things: hands every path to the multiple-image listener, starts a crop
 * screen for the first path, or decodes the first path and passes it to the single-image listener.
 * The camera and crop output paths are kept in saved state because the fragment can be recreated
 * while the other activity is in front.
 */
package com.yy.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.yy.R;
import com.yy.ui.BaseClipImageActivity;
import com.yy.util.DensityUtil;
import com.yy.util.file.FileNameUtil;
import com.yy.util.image.ImageUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 插入图片对话框：拍照或从相册选择，可裁剪成头像，也可一次选择多张
 */
public class InsertPictureDialog extends DialogFragment implements View.OnClickListener {

	/** 单张图片选好（path为图片文件路径） */
	public interface OnAddImageListener {
		void onAddImageFinish(String path, Bitmap bitmap);
	}

	/** 多张图片选好 */
	public interface OnAddMultipleImageListener {
		void onAddImageFinish(ArrayList<String> paths);
	}

	/** 多张图片选好 */
	public interface OnImageSelectListener extends OnAddMultipleImageListener {
	}

	/** 点击表情 */
	public interface DialogCallback {
		void onSmileClick();
	}

	/** 多选模式 */
	public static final int MODE_MULTIPLE = 2;
	/** 裁剪头像 */
	public static final int TYPE_CROP_HEAD = 4;

	/**
	 * Request codes that tell results apart in onActivityResult.
	 */
	private static final int REQUEST_CAMERA = 1001;
	private static final int REQUEST_ALBUM = 1002;
	private static final int REQUEST_CROP = 1003;
	/**
	 * Side length passed to the crop screen as outputX and outputY.
	 */
	private static final int CROP_SIZE = 330;
	/**
	 * Bound used when decoding the single image that is delivered.
	 */
	private static final int MAX_SIZE = 1280;

	private OnAddImageListener addImageListener;
	private OnAddMultipleImageListener addPicturesListener;
	private DialogCallback smileListener;
	private int type;
	private boolean crop;
	/**
	 * Stays 1 unless the multi-select newInstance sets it.
	 */
	private int maxCount = 1;
	private boolean multiple;
	private String cameraPath;
	private String cropPath;

	public static InsertPictureDialog newInstance(int type) {
		// Cropping is turned on only for TYPE_CROP_HEAD.
		return newInstance(type, type == TYPE_CROP_HEAD);
	}

	public static InsertPictureDialog newInstance(int type, String channelName) {
		InsertPictureDialog dialog = newInstance(type);
		dialog.getArguments().putString("channel", channelName);
		return dialog;
	}

	public static InsertPictureDialog newInstance(int type, boolean crop) {
		InsertPictureDialog dialog = new InsertPictureDialog();
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putBoolean("crop", crop);
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * 多选对话框，最多选maxCount张
	 */
	public static InsertPictureDialog newInstance(int maxCount, int mode) {
		// mode is also stored as type, crop is always false here, and multiple is true only for
		// MODE_MULTIPLE.
		InsertPictureDialog dialog = newInstance(mode, false);
		dialog.getArguments().putInt("maxCount", maxCount);
		dialog.getArguments().putBoolean("multiple", mode == MODE_MULTIPLE);
		return dialog;
	}

	public void setOnAddImageListener(OnAddImageListener listener) {
		this.addImageListener = listener;
	}

	public void setOnAddPicturesListener(OnAddMultipleImageListener listener) {
		this.addPicturesListener = listener;
	}

	public void setOnSmileListener(DialogCallback listener) {
		this.smileListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
		Bundle args = getArguments();
		type = args.getInt("type");
		crop = args.getBoolean("crop");
		maxCount = args.getInt("maxCount", 1);
		multiple = args.getBoolean("multiple");
		// Restores the output paths after recreation; without them a camera or crop result would
		// have no file to report.
		if (savedInstanceState != null) {
			cameraPath = savedInstanceState.getString("cameraPath");
			cropPath = savedInstanceState.getString("cropPath");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraPath", cameraPath);
		outState.putString("cropPath", cropPath);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// type may be a layout resource id. It is used only if it contains both the camera and
		// album buttons; otherwise the built-in layout is used.
		if (isLayout(type)) {
			// 调用方给出的对话框布局（需有拍照、相册按钮）
			view = inflater.inflate(type, container, false);
			if (view.findViewById(R.id.yy_insert_picture_camera) == null
					|| view.findViewById(R.id.yy_insert_picture_album) == null) {
				view = null;
			}
		}
		if (view == null) {
			view = inflater.inflate(R.layout.yy_insert_picture_dialog, container, false);
		}
		view.findViewById(R.id.yy_insert_picture_camera).setOnClickListener(this);
		view.findViewById(R.id.yy_insert_picture_album).setOnClickListener(this);
		View smile = view.findViewById(R.id.yy_insert_picture_smile);
		if (smile != null) {
			// The smile button shows only if its listener was set before the view was created.
			smile.setVisibility(smileListener != null ? View.VISIBLE : View.GONE);
			smile.setOnClickListener(this);
		}
		View cancel = view.findViewById(R.id.yy_insert_picture_cancel);
		if (cancel != null) {
			cancel.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog() != null ? getDialog().getWindow() : null;
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	private boolean isLayout(int resId) {
		try {
			// Small constants such as TYPE_CROP_HEAD are not resource ids, so the lookup throws
			// and is treated as "not a layout".
			return resId != 0 && "layout".equals(getResources().getResourceTypeName(resId));
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.yy_insert_picture_camera) {
			takePhoto();
		} else if (id == R.id.yy_insert_picture_album) {
			pickFromAlbum();
		} else if (id == R.id.yy_insert_picture_smile) {
			dismiss();
			if (smileListener != null) {
				smileListener.onSmileClick();
			}
		} else {
			// Any other view, including cancel, only closes the dialog.
			dismiss();
		}
	}

	private void takePhoto() {
		File file = new File(FileNameUtil.getImageDir(getActivity()), "camera_" + System.currentTimeMillis() + ".jpg");
		// A timestamped file name keeps each shot separate. The path is stored before launching,
		// because the camera writes to EXTRA_OUTPUT and onActivityResult reads it from cameraPath.
		cameraPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		start(intent, REQUEST_CAMERA);
	}

	private void pickFromAlbum() {
		Intent intent;
		if (multiple) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			// The multiple flag is sent only when more than one image is allowed; onActivityResult
			// enforces maxCount in any case.
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		start(intent, REQUEST_ALBUM);
	}

	private void start(Intent intent, int requestCode) {
		// When no app can handle the intent, the user sees a toast and the dialog closes.
		if (DensityUtil.isIntentAvailable(getActivity(), intent)) {
			startActivityForResult(intent, requestCode);
		} else {
			DensityUtil.showToast(requestCode == REQUEST_CAMERA ? "没有可用的相机" : "抱歉！无法打开相册");
			dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result only closes the dialog. The state-loss variant is used
		// because this can run after the host has saved its state.
		if (resultCode != Activity.RESULT_OK) {
			dismissAllowingStateLoss();
			return;
		}
		if (requestCode == REQUEST_CROP) {
			// The crop screen has written its output to cropPath.
			deliver(cropPath);
			return;
		}
		ArrayList<String> paths = new ArrayList<String>();
		if (requestCode == REQUEST_CAMERA) {
			paths.add(cameraPath);
		} else if (data != null) {
			ClipData clip = data.getClipData();
			if (clip != null) {
				// Stops at maxCount; for example, 5 picked with maxCount 3 keeps the first 3.
				for (int i = 0; i < clip.getItemCount() && paths.size() < maxCount; i++) {
					paths.add(ImageUtil.getPathFromUri(clip.getItemAt(i).getUri(), getActivity()));
				}
			} else if (data.getData() != null) {
				// Falls back to a single URI when no ClipData is returned.
				paths.add(ImageUtil.getPathFromUri(data.getData(), getActivity()));
			}
		}
		// Nothing usable came back, so the dialog closes without a callback.
		if (paths.isEmpty()) {
			dismissAllowingStateLoss();
			return;
		}
		if (multiple) {
			if (addPicturesListener != null) {
				addPicturesListener.onAddImageFinish(paths);
			}
			dismissAllowingStateLoss();
		} else if (crop) {
			// Only the first path is cropped or delivered in single mode.
			startCrop(paths.get(0));
		} else {
			deliver(paths.get(0));
		}
	}

	/**
	 * 用裁剪页面把图片裁成头像
	 */
	private void startCrop(String path) {
		// A new timestamped file for each crop, remembered in cropPath so the REQUEST_CROP result
		// can find it.
		cropPath = new File(FileNameUtil.getImageDir(getActivity()), "crop_" + System.currentTimeMillis() + ".jpg")
				.getAbsolutePath();
		Intent intent = new Intent(getActivity(), BaseClipImageActivity.class);
		intent.putExtra("imagePath", Uri.fromFile(new File(path)));
		intent.putExtra("imageOutput", Uri.fromFile(new File(cropPath)));
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);
		startActivityForResult(intent, REQUEST_CROP);
	}

	private void deliver(String path) {
		// With no listener or a null path, nothing is decoded and the dialog simply closes.
		if (addImageListener != null && path != null) {
			Bitmap bitmap = ImageUtil.decodeSampledBitmap(path, MAX_SIZE, MAX_SIZE);
			addImageListener.onAddImageFinish(path, bitmap);
		}
		dismissAllowingStateLoss();
	}
}
