/*
 * Shows a member's photos in a grid and adds a trailing tile for asking that member for photos.
 * bind installs a fresh ImageAdapter per User and a click listener that reacts only to the ask
 * tile. Asking calls the server. If the reply says the viewer has no usable avatar, the viewer is
 * offered an upload. The upload then updates the stored avatar URL and the current user, posts
 * UploadUserImageEvent, and may open voice recording. Photo tiles after the first can be drawn
 * under a blur layer and open a payment prompt, depending on intercept. The context must be a
 * YYBaseActivity, because the loading dialogs, the picture picker and the payment prompt all cast
 * to it.
 */
package com.app.ui.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.event.UploadUserImageEvent;
import com.app.model.Image;
import com.app.model.ReplyCfg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.AskForPhotosRequest;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.AskForPhotosResponse;
import com.app.model.response.UploadImgResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.TranscribeVoiceActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.dialog.CommonDiaLog;
import com.wbtech.ums.UmsAgent;
import com.yy.util.DensityUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;
import com.yy.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class UserImageListHolder extends RecyclerView.ViewHolder {

    /**
     * Sentinel stored as both URLs of the synthetic ask tile. getView and the grid click listener
     * compare thumbnail URLs against it to tell that tile from real photos.
     */
    private static String PLACE_HOLDER_URL = "askPicture";
    private GridView gridView;
    private Context context;

    public UserImageListHolder(Context context) {
        super(View.inflate(context, R.layout.mem_user_imagelist, null));
        this.context = context;
        gridView = (GridView) itemView.findViewById(R.id.gridView);
    }

    /**
     * Every bind builds a new adapter, so the tiles always match the User passed in. A null user
     * leaves the previous adapter and listener in place.
     */
    public void bind(final User user) {

        if (user != null) {
            gridView.setAdapter(new ImageAdapter(user));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the placeholder tile starts an ask. Clicks on real photos are handled
                    // by the tile's own listener in getView.
                    Object obj = gridView.getAdapter().getItem(position);
                    if (obj != null && obj instanceof Image) {
                        String url = ((Image) obj).getThumbnailUrl();
                        if (PLACE_HOLDER_URL.equals(url)) {
                            askForPicture(user);
                        }
                    }
                }

            });
        }
    }

    /**
     * 索要照片
     */
    private void askForPicture(final User user) {

        final YYBaseActivity activity = (YYBaseActivity) context;
        // The loading dialog is dismissed in both the success and the failure callbacks.
        activity.showLoadingDialog("索要照片中...");
        ApiClient.getInstance().askForPhotos(new AskForPhotosRequest(user.getId()), AskForPhotosResponse.class, new ResponseListener.RequestCallbackAdapter() {

            @Override
            public void onSuccess(String requestTag, Object obj) {
                super.onSuccess(requestTag, obj);
                activity.dismissLoadingDialog();
                if (obj != null && obj instanceof AskForPhotosResponse) {
                    AskForPhotosResponse o = (AskForPhotosResponse) obj;
                    User currentUser = YYApplication.getInstance().getCurrentUser();
                    // isSucceed 1 means the request was sent. Otherwise errType 1 leads to the
                    // avatar checks and the upload dialog. Any other error shows the server's
                    // message.
                    if (o.getIsSucceed() == 1) {
                        ToastUtil.showToast("索要请求已发送");
                    } else if (o.getErrType() == 1) {
                        if (currentUser != null) {
                            Image image = currentUser.getImage();
                            if (image != null) {
                                String url = image.getThumbnailUrl();
                                // An avatar counts as under review when isMain is 10 or its
                                // thumbnail URL contains "headcheck.jpg". In that case the user
                                // only sees a toast and no upload offer.
                                if (image.getIsMain() == 10 || (!StringUtils.isEmpty(url) && url.contains("headcheck.jpg"))) {
                                    ToastUtil.showToast("头像审核中，审核通过后才能索要");
                                    return;
                                }
                            }
                        }

                        // Dialog type 4 with the upload title, message and confirm text from
                        // resources. Only the confirm button does anything.
                        CommonDiaLog dialog = CommonDiaLog.newInstance(4, new String[]{context.getString(R.string.str_upload_image_dialog_title),
                                        context.getString(R.string.str_upload_image_dialog_message), context.getString(R.string.str_upload_image_dilaog_suer)},
                                new CommonDiaLog.DialogActionListener() {

                                    @Override
                                    public void onClickOk() {
                                        //索要弹窗去上传头像埋点
                                        UmsAgent.a(context, "askPhotoChoiceGo");
                                        uploadImage();
                                    }

                                    @Override
                                    public void onClickCancal() {

                                    }
                                });
                        dialog.show(activity.getSupportFragmentManager(), "dialog");
                    } else {
                        ToastUtil.showToast(o.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String requestTag, Throwable exception, int errorCode, String message) {
                super.onFailure(requestTag, exception, errorCode, message);
                activity.dismissLoadingDialog();
                ToastUtil.showToast("索要照片失败！");
            }
        });
    }

    /**
     * Opens the cropped head-image picker. For a non-empty picked path, the file is read as a
     * stream and uploaded as image type 1, together with the value returned by UmsAgent.a().
     */
    private void uploadImage() {

        final YYBaseActivity activity = (YYBaseActivity) context;
        activity.showInsertCropHeadImageDialog(new InsertPictureDialog.OnAddImageListener() {
            @Override
            public void onAddImageFinish(String path, Bitmap bmp) {
                // An empty path means nothing was picked, so no request is sent and no loading
                // dialog is shown.
                if (StringUtils.isEmpty(path)) {
                    return;
                }
                final String fileName = FileNameUtil.getFileName(path);
                try {
                    activity.showLoadingDialog("上传头像中...");
                    FileInputStream fIn = new FileInputStream(new File(path));
                    UploadImgRequest request = new UploadImgRequest(1, fIn, fileName, UmsAgent.a());
                    ApiClient.getInstance().uploadImg(request, UploadImgResponse.class, new ResponseListener.RequestCallbackAdapter() {
                        @Override
                        public void onSuccess(String requestTag, Object obj) {
                            super.onSuccess(requestTag, obj);
                            activity.dismissLoadingDialog();
                            if (obj != null && obj instanceof UploadImgResponse) {
                                UploadImgResponse response = (UploadImgResponse) obj;
                                // A reply without an image is treated like no change: no toast, no
                                // stored URL, no event.
                                if (response == null || response.getImage() == null) {
                                    return;
                                }
                                Image image = response.getImage();
                                if (image != null) {
                                    //索要弹窗上传头像成功埋点
                                    UmsAgent.a(context, "askPhotoClickCount");

                                    ToastUtil.showToast("上传头像成功");
                                    // The new thumbnail URL is saved in preferences, and the
                                    // in-memory current user gets the new image. The
                                    // avatar-under-review check in askForPicture reads that image.
                                    AppPreferences.getInstance().setImageUrl(image.getThumbnailUrl());
                                    YYApplication application = YYApplication.getInstance();
                                    if (application.getCurrentUser() != null) {
                                        application.getCurrentUser().setImage(image);
                                    }

                                    //发送通信[UploadUserImageEvent.class]
                                    UploadUserImageEvent mUploadUserImageEvent = new UploadUserImageEvent(true);
                                    // Other screens listening for UploadUserImageEvent are told
                                    // the avatar was uploaded (true).
                                    EventBusHelper.getInstance().post(mUploadUserImageEvent);

                                    ReplyCfg replyCfg = ToastUtil.getReplyCfg();
                                    // Voice recording opens only when the reply config has
                                    // noImgUploadVoice 1, the stored gender is 1 and the config
                                    // has no voice URL. The "from" extra tells that activity which
                                    // flow started it.
                                    if (replyCfg != null && replyCfg.getNoImgUploadVoice() == 1) {
                                        if (AppPreferences.getInstance().getGender() == 1 && TextUtils.isEmpty(replyCfg.getVoiceUrl())) {
                                            Intent intent = new Intent(context, TranscribeVoiceActivity.class);
                                            intent.putExtra("from", "avoidAskForPhotos");
                                            context.startActivity(intent);
                                        }

                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(String requestTag, Throwable exception, int errorCode, String message) {
                            super.onFailure(requestTag, exception, errorCode, message);
                            activity.dismissLoadingDialog();
                        }

                    });
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adapter for the grid. It is built once per bind from the User's image list and reads the
     * outer holder's context and intercept rule.
     */
    private class ImageAdapter extends BaseAdapter {

        private List<Image> images = new ArrayList<Image>();
        private User user;

        public ImageAdapter(User user) {
            this.user = user;
            images = getImages(user);
        }

        /**
         * The image source is the user's list. If that list is null or empty, the single main
         * image is used instead. A non-empty result is copied before the ask tile is added, so the
         * User's own list is never changed. Example: 3 listed photos give 4 tiles with the ask
         * tile last. No list and no main image give a null or empty list, so no tiles and no ask
         * tile.
         */
        private List<Image> getImages(User user) {
            List<Image> images = user.getListImage();
            if ((images == null || images.isEmpty()) && user.getImage() != null) {
                images = new ArrayList<Image>();
                images.add(user.getImage());
            }

            // trailing placeholder tile that triggers the "ask for picture" action
            if (images != null && !images.isEmpty()) {
                images = new ArrayList<Image>(images);
                Image image = new Image();
                image.setThumbnailUrl(PLACE_HOLDER_URL);
                image.setImageUrl(PLACE_HOLDER_URL);
                images.add(image);
            }
            return images;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null list, which keeps getView and getItem from being called with a
            // null list.
            return (images == null || images.isEmpty()) ? 0 : images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new tile is built on every call and convertView is ignored, so scrolling never
            // reuses a tile with an old image.
            RelativeLayout relativeLayout = new RelativeLayout(context);

            final ImageView imageView = new ImageView(context);
            // Each image is a 61dp square centered in its tile and stretched with FIT_XY.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(61.0F), DensityUtil.dip2px(61.0F));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(layoutParams);
            relativeLayout.addView(imageView);

            Image image = images.get(position);
            if (image != null && !TextUtils.isEmpty(image.getThumbnailUrl())) {
                // The ask tile gets 14dp padding, the ask icon and a light grey background, and no
                // click listener of its own.
                if (PLACE_HOLDER_URL.equals(image.getThumbnailUrl())) {
                    int padding = DensityUtil.dip2px(14.0F);
                    imageView.setPadding(padding, padding, padding, padding);
                    imageView.setImageResource(R.drawable.space_askfor);
                    relativeLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
                } else {
                    // Padding and background are reset here, and the default head image shows
                    // until the thumbnail arrives.
                    imageView.setPadding(0, 0, 0, 0);
                    relativeLayout.setBackgroundColor(Color.TRANSPARENT);
                    imageView.setImageResource(R.drawable.mem_user_header_default);
                    YYApplication.getInstance().getImageLoader().get(image.getThumbnailUrl(), new ImageLoader.ImageListener() {

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            if (response != null && response.getBitmap() != null) {
                                // Tiles that intercept accepts get the photo with the
                                // space_blur_bg drawable layered on top. Other tiles get the plain
                                // bitmap.
                                if (intercept(position, user)) {
                                    // blur overlay on top of the loaded photo
                                    Drawable[] layers = new Drawable[2];
                                    layers[0] = new BitmapDrawable(response.getBitmap());
                                    layers[1] = YYApplication.getInstance().getResources().getDrawable(R.drawable.space_blur_bg);
                                    LayerDrawable layerDrawable = new LayerDrawable(layers);
                                    imageView.setImageDrawable(layerDrawable);
                                } else {
                                    imageView.setImageBitmap(response.getBitmap());
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });

                    relativeLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A tap on a photo tile does something only when the tile is
                            // intercepted. It then opens the payment prompt with the fixed tag
                            // "dfkj01".
                            if (intercept(position, user)) {
                                UserVideoHolder.showOneyuanPay("dfkj01", (YYBaseActivity) context);
                            }
                        }
                    });
                }
            }
            return relativeLayout;
        }

    }

    /**
     * The first tile (position 0) is never intercepted. A later tile is intercepted only when
     * UserVideoHolder.toggle() and ToastUtil.isImageInterceptEnabled() are both true and the
     * user's isVideoUser is 0. Example: position 2 with both flags on and isVideoUser 0 is
     * blurred, while the same tile with isVideoUser 1 is shown plain.
     */
    private boolean intercept(int position, UserBase user) {
        boolean isIntercept = position > 0 && UserVideoHolder.toggle() && ToastUtil.isImageInterceptEnabled() && user.getIsVideoUser() == 0;
        return isIntercept;
    }
}
