/*
 * Runs a full-screen, non-cancelable dialog where the user picks an avatar image from the camera
 * or the gallery, crops it and uploads it. Both sources end in startPhotoZoom, which opens
 * BaseClipImageActivity with a fresh output file kept in mCropUri. The CROP_PICTURE result decodes
 * that file, shows it, stops the three dot animations and starts the upload. The fragment is its
 * own ResponseListener, so the start, failure and success callbacks drive the progress strip, and
 * a click on the strip retries with mCurrentPhotoPath. On success the image is stored on the
 * current user and, as with the skip button, the flow moves on to CompleteInfoActivity and the
 * dialog is dismissed.
 */
package com.app.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.app.ui.activity.CompleteInfoActivity;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.yy.BaseApplication;
import com.yy.ui.BaseClipImageActivity;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;
import com.yy.util.image.ImageUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class UploadImageFragment extends DialogFragment implements ResponseListener {

    private View rootView;

    /**
     * Decoded preview of the cropped image; it is recycled and cleared in onDestroyView.
     */
    private Bitmap mBitmap;

    private LinearLayout uploadProgressLayout;
    private ImageView uploadImage;
    /**
     * Three copies fetched from the same animation-list drawable, one per dot view; initAnima
     * starts them and setPicToView stops them once a cropped image is shown.
     */
    private AnimationDrawable drawable1;
    private AnimationDrawable drawable2;
    private AnimationDrawable drawable3;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to decide the
     * next step.
     */
    private final int TAKE_PICTURE = 0;
    private final int LOCAL_PICTURE = 1;
    protected final int CROP_PICTURE = 3;
    /**
     * Passed as the type argument to setPicToView from the CROP_PICTURE branch.
     */
    private int uploadType = 4;
    /**
     * Path of the image to upload: first the camera's target file, then the cropped file once
     * setPicToView has run; upload() retries with whatever it holds.
     */
    private String mCurrentPhotoPath;
    /**
     * File URI that the crop screen writes to; startPhotoZoom sets a new one on each call and the
     * CROP_PICTURE branch reads it back.
     */
    private Uri mCropUri = null;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen black theme with no title bar, so the dialog covers the whole screen.
        this.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.upload_image_fragment_layout, container, false);
        // Color 0 makes the window background transparent, so only the layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        // Back presses and outside touches cannot close the dialog; it is only dismissed through
        // onNext.
        setCancelable(false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are wired here, after the view is built and the activity is attached, because
        // init needs both rootView and getActivity.
        init();
    }

    private void init() {

        if (rootView != null) {
            View btnLeft = rootView.findViewById(R.id.btn_left);
            btnLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The left button skips the upload and goes straight to the next screen.
                    onNext();
                }
            });

            rootView.findViewById(R.id.upload_user_icon_take_photos).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Without camera permission it only starts the combined permission
                            // request; needs() has an empty body, so a grant launches nothing and
                            // the user must tap again.
                            boolean hasCameraPermission = DensityUtil.hasPermission(BaseApplication.getAppContext(),
                                    Manifest.permission.CAMERA);
                            if (!hasCameraPermission) {
                                UploadImageFragmentPermissionsDispatcher.needsWithPermissionCheck(UploadImageFragment.this);
                            } else {
                                try {
                                    // Reset so that, when no external storage exists,
                                    // onActivityResult falls back to reading the path from the
                                    // returned intent.
                                    mCurrentPhotoPath = "";
                                    Intent intent = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    if (FileNameUtil.hasExternalStorage()) {
                                        // The camera is told to write the full image to <storage
                                        // dir>/image/<current millis>.jpg, for example
                                        // .../image/123.jpg, and that path is kept for the result.
                                        File file = new File(
                                                FileNameUtil.getStorageDir(getActivity())
                                                        .getAbsolutePath()
                                                        + "/image/",
                                                System.currentTimeMillis()
                                                        + ".jpg");
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                Uri.fromFile(file));
                                        mCurrentPhotoPath = file
                                                .getAbsolutePath();
                                    }

                                    // The camera is only launched when some activity can handle
                                    // the capture intent; otherwise a toast is shown.
                                    boolean isCameraExist = DensityUtil
                                            .isIntentAvailable(UploadImageFragment.this.getActivity(), intent);
                                    if (isCameraExist) {
                                        startActivityForResult(intent,
                                                TAKE_PICTURE);
                                    } else {
                                        DensityUtil
                                                .showToast(R.string.str_dont_have_camera_app);
                                    }

                                } catch (Exception e) {
                                    // Any failure while building the file or launching the camera
                                    // ends in a toast instead of a crash.
                                    e.printStackTrace();
                                    DensityUtil.showToast(R.string.str_cant_insert_album);
                                }
                            }
                        }
                    });
            rootView.findViewById(R.id.upload_user_icon_localhost_images).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            boolean hasStoragePermission = DensityUtil.hasPermission(BaseApplication.getAppContext(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (!hasStoragePermission) {
                                UploadImageFragmentPermissionsDispatcher.needsWithPermissionCheck(UploadImageFragment.this);
                            } else {
                                try {
                                    // Three pickers are tried in turn: ACTION_PICK on the media
                                    // store, then openable GET_CONTENT, then GET_CONTENT wrapped
                                    // in a chooser; each later one runs only if the earlier launch
                                    // threw.
                                    Intent intent = new Intent(
                                            Intent.ACTION_PICK);
                                    intent.setDataAndType(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            "image/*");
                                    startActivityForResult(intent,
                                            LOCAL_PICTURE);

                                } catch (Exception e) {
                                    e.printStackTrace();

                                    try {
                                        Intent intent = new Intent(
                                                Intent.ACTION_GET_CONTENT);
                                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                                        intent.setType("image/*");
                                        startActivityForResult(
                                                intent, LOCAL_PICTURE);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        try {
                                            Intent intent = new Intent(
                                                    Intent.ACTION_GET_CONTENT);
                                            intent.setType("image/*");
                                            startActivityForResult(
                                                    Intent.createChooser(
                                                            intent,
                                                            "请选择相册"),
                                                    LOCAL_PICTURE);
                                        } catch (Exception ex1) {
                                            ex.printStackTrace();
                                            DensityUtil.showToastMessage("抱歉！无法打开相册");
                                        }
                                    }
                                }
                            }
                        }
                    });

            uploadImage = (ImageView) rootView.findViewById(R.id.upload_image);
            uploadProgressLayout = (LinearLayout) rootView.findViewById(R.id.upload_progress_layout);
            // 178 out of 255 gives the strip background about 70% opacity.
            uploadProgressLayout.getBackground().setAlpha(178);
            // Tapping the strip sends the current image again, which serves as the retry after a
            // failure.
            uploadProgressLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    upload();
                }
            });
            initAnima();

        }

    }


    /**
     * Fetches the same animation drawable three times, sets one on each dot view and starts each
     * of them, so the dots animate until an image is shown.
     */
    private void initAnima() {

        drawable1 = (AnimationDrawable) getResources().getDrawable(
                R.drawable.upload_user_icon_list);
        drawable2 = (AnimationDrawable) getResources().getDrawable(
                R.drawable.upload_user_icon_list);
        drawable3 = (AnimationDrawable) getResources().getDrawable(
                R.drawable.upload_user_icon_list);
        ImageView dot1 = (ImageView) rootView.findViewById(R.id.dot_1);
        dot1.setImageDrawable(drawable1);
        drawable1.start();

        ImageView dot2 = (ImageView) rootView.findViewById(R.id.dot_2);
        dot2.setImageDrawable(drawable2);
        drawable2.start();

        ImageView dot3 = (ImageView) rootView.findViewById(R.id.dot_3);
        dot3.setImageDrawable(drawable3);
        drawable3.start();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the dialog stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    if (Logger.enabled) {
                        Logger.logDebug("onActivityResult mCurrentPhotoPath--> " + mCurrentPhotoPath);
                    }
                    // Broadcasts a media scan so the new photo shows up in the gallery.
                    galleryAddPic(mCurrentPhotoPath);
                    // When no target file was set because there is no external storage, the path
                    // comes from the result intent instead: its data URI or a saved thumbnail.
                    if (StringUtils.isEmpty(mCurrentPhotoPath)) {
                        mCurrentPhotoPath = getImgPath(data);
                    }


                    // Sends the captured file to cropping; the cropped result comes back as
                    // CROP_PICTURE.
                    startPhotoZoom(Uri.fromFile(new File(mCurrentPhotoPath)));
                    break;
                case CROP_PICTURE:
                    if (mCropUri != null) {
                        // Turns the crop output URI into a file path for decoding and upload.
                        setPicToView(ImageUtil.getPath(mCropUri, getActivity()), mCropUri, uploadType);
                    }
                    break;
                case LOCAL_PICTURE:
                    if (data != null) {
                        // This local holds the picked image's URI; startPhotoZoom then points the
                        // mCropUri field at a new output file.
                        Uri mCropUri = data.getData();
                        if (mCropUri != null) {
                            startPhotoZoom(mCropUri);
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Builds the crop request: the input is the given URI, the output size comes from the img_w
     * and img_h dimensions, and the output goes to a new file under <storage dir>/image/ named by
     * the current millis, kept in mCropUri for the CROP_PICTURE branch.
     */
    public void startPhotoZoom(Uri mCurrentPhotoPath) {
        if (Logger.enabled) {
            Logger.logError("startPhotoZoom uri= " + mCurrentPhotoPath);
        }

        mCropUri = Uri
                .fromFile(new File(FileNameUtil.getStorageDir(getActivity())
                        .getAbsolutePath() + "/image/", String
                        .valueOf(System.currentTimeMillis()) + ".jpg"));

        Intent intent = new Intent(BaseApplication.getAppContext(),
                BaseClipImageActivity.class);
        intent.putExtra("imagePath", mCurrentPhotoPath);
        intent.putExtra("outputX",
                (int) getResources().getDimension(R.dimen.img_w));
        intent.putExtra("outputY",
                (int) getResources().getDimension(R.dimen.img_h));
        intent.putExtra("imageOutput", mCropUri);
        startActivityForResult(intent, CROP_PICTURE);
    }

    /**
     * Asks the media scanner to index the file; any exception is only logged.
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
     * Returns an empty string when data is null; otherwise the path resolved from the data URI,
     * falling back to the URI's own path. With no URI, a "data" bitmap extra is written as
     * quality-100 JPEG to paizhao.jpg in private app storage, but only when external storage is
     * absent; in every other case the result stays empty.
     */
    private String getImgPath(Intent data) {
        String tmpPath = "";
        if (data == null) {
            return tmpPath;
        }

        Uri uri = data.getData();
        if (uri != null) {
            String tempPath;
            tempPath = ImageUtil.getPath(uri, getActivity());
            if (Logger.enabled) {
                Logger.logError("PATH1: 从SDCARD获取图片" + tempPath);
            }
            if (StringUtils.isEmpty(tempPath)) {
                tempPath = uri.getPath();
                if (Logger.enabled) {
                    Logger.logError("PATH2: 从内存卡获取图片" + tempPath);
                }
            }

            tmpPath = tempPath;

        } else {
            Bundle bundle = data.getExtras();
            Bitmap bitmap = null;
            if (bundle != null) {
                FileOutputStream fileOutputStream = null;
                try {
                    bitmap = (Bitmap) bundle.get("data");

                    // Without external storage the returned thumbnail is saved in the app's files directory
                    if (!FileNameUtil.hasExternalStorage() && bitmap != null) {
                        fileOutputStream = getActivity().openFileOutput("paizhao.jpg",
                                Context.MODE_PRIVATE);
                        BufferedOutputStream bos = new BufferedOutputStream(
                                fileOutputStream);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                        bos.close();
                        File file = getActivity().getFileStreamPath("paizhao.jpg");
                        if (file != null) {
                            String tempPath = file.getPath();
                            if (Logger.enabled) {
                                Logger.logError("PATH3: 返回BMP，将其存入内存卡[data/data/]" + tempPath);
                            }
                            tmpPath = tempPath;
                        }

                    }

                    // The thumbnail is no longer needed once written, so it is recycled.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (Logger.enabled) {
                        Logger.logError("上传图片获取图片错误");
                    }
                }
            }
        }

        return tmpPath;
    }


    /**
     * Decodes the cropped file into mBitmap for the preview and stops the dot animations once it
     * shows, then uploads the file; a decode failure is only logged and does not stop the upload
     * attempt.
     */
    private void setPicToView(String imagePath, Uri imageFileUri, int type) {

        try {
            // Stored so that a later upload() retry sends this same cropped file.
            mCurrentPhotoPath = imagePath;
            mBitmap = ImageUtil.decodeBitmap(mCurrentPhotoPath);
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

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Logger.enabled) {
            Logger.logDebug("setPicToView -->imagePath " + imagePath
                    + ", imageFileUri " + imageFileUri);
        }

        if (!StringUtils.isEmpty(imagePath)) {

            String imageName = FileNameUtil.getFileName(imagePath);


            try {
                FileInputStream fileInputStream = new FileInputStream(new File(
                        imagePath));
                ApiClient.getInstance().uploadImg(new UploadImgRequest(1, fileInputStream, imageName, com.wbtech.ums.a_2.a()), UploadImgResponse.class, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends mCurrentPhotoPath again as a fresh stream; it does nothing when the path is empty, and
     * a missing file is only logged.
     */
    public void upload() {

        if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
            String imageName = FileNameUtil.getFileName(mCurrentPhotoPath);
            try {
                FileInputStream fileInputStream = new FileInputStream(new File(
                        mCurrentPhotoPath));
                ApiClient.getInstance().uploadImg(new UploadImgRequest(1, fileInputStream, imageName, com.wbtech.ums.a_2.a()), UploadImgResponse.class, this);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onResponeStart(String url) {
        // Only the image upload URL changes the UI: child 0 of the strip is shown, and child 1,
        // cast to TextView, gets a status text with its background removed.
        if ("/photo/uploadImg".equals(url)) {

            try {
                uploadProgressLayout.setVisibility(View.VISIBLE);
                uploadProgressLayout.getChildAt(0).setVisibility(View.VISIBLE);
                ((TextView) uploadProgressLayout.getChildAt(1)).setText("上传中...");
                ((TextView) uploadProgressLayout.getChildAt(1)).setBackgroundDrawable(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoading(String url, long count, long current) {
    }

    @Override
    public void onSuccess(String url, Object bean) {
        // Needs a response that carries a non-null image; any other bean skips straight to
        // dismissing the activity's loading dialog.
        if (bean != null && bean instanceof UploadImgResponse) {
            UploadImgResponse response = (UploadImgResponse) bean;
            if (response != null && response.getImage() != null) {
                Image image = response.getImage();
                if (image != null) {
                    ToastUtil.show("上传头像成功");
                    YYApplication application = YYApplication.getInstance();
                    // The thumbnail URL is saved to preferences whether or not a current user
                    // exists.
                    AppPreferences.getInstance().setImageUrl(image.getThumbnailUrl());
                    if (application != null) {
                        User tmpUser = application.getCurrentUser();
                        if (tmpUser != null) {
                            tmpUser.setImage(image);
                            application.setCurrentUser(tmpUser);
                            if (uploadProgressLayout != null) {
                                uploadProgressLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Moves on after a successful upload even when no current user was found.
                    onNext();
                }
            }

        }
        // The host is cast to YYBaseActivity, so this fragment must be hosted by one.
        if (getActivity() != null) {
            ((YYBaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int errorType,
                          String msg) {
        // Shows the error message, then turns the strip into a retry button: child 0 is hidden and
        // child 1 gets a retry prompt, and tapping it calls upload().
        ToastUtil.show(msg);

        if (getActivity() != null) {
            ((YYBaseActivity) getActivity()).dismissLoadingDialog();
        }
        try {
            uploadProgressLayout.setVisibility(View.VISIBLE);
            uploadProgressLayout.getChildAt(0).setVisibility(View.GONE);
            ((TextView) uploadProgressLayout.getChildAt(1)).setText("点击重新上传");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts CompleteInfoActivity with this class's simple name under "from" to mark where the
     * user came from, then dismisses; the state-loss variant lets this run from network callbacks
     * after state has been saved.
     */
    private void onNext() {

        Intent intent = new Intent(YYApplication.getInstance(), CompleteInfoActivity.class);
        intent.putExtra("from", UploadImageFragment.class.getSimpleName());
        startActivity(intent);
        dismissAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        com.wbtech.ums.a_2.a(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.wbtech.ums.a_2.b(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The preview bitmap is recycled when the view is torn down and the field is cleared, so
        // the null check here still holds if this runs again.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher, which calls needs, denied or neverAskAgain.
        UploadImageFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void needs() {

    }

    /**
     * Continues straight to the system permission dialog without showing any rationale.
     */
    public void showRationale(final permissions.dispatcher.PermissionRequest request) {
        request.proceed();
    }

    public void denied() {
        ToastUtil.show("您已经禁止了相关权限");
    }

    public void neverAskAgain() {
    }
}
