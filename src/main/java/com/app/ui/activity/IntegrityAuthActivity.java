/*
 * Shows the current user's integrity level as five stars: two for identity verification, one for a
 * bound phone number, one for photos and one for profile completeness. init binds the views, draws
 * the stars through initIntergrityLevel and wires each row to its follow-up screen or to a photo
 * upload. Each per-item init method clears and redraws its own row and returns whether that item
 * counts. The combined row is rebuilt from those results. Event bus handlers, registered in
 * onCreate and unregistered in onDestroy, redraw the affected rows when verification or profile
 * data changes elsewhere.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.ChangeInfoEvent;
import com.app.event.EventIdentityAuth;
import com.app.event.EventPhoneAuth;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.UploadImgResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;
import com.yy.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 校正诚信等级，补全资料界面
 *
 */
public class IntegrityAuthActivity extends YYBaseActivity {
    /**
     * These view fields are assigned only inside init when a current user exists; every init*
     * drawing method dereferences them, so init must have run first.
     */
    private TextView uploadPhotoTv;
    private TextView informationTv;
    private TextView nowInformationPercent;
    private TextView uploadPhotoCount;
    /**
     * Holds the five-star summary row, rebuilt from scratch by initIntergrityLevel on every
     * refresh.
     */
    private LinearLayout intergrityLevelStar;
    private LinearLayout identityAuthStar;
    private LinearLayout phoneAuthStar;
    private LinearLayout uploadPhotoStar;
    private LinearLayout informationStar;
    private TextView phoneAuthTv;
    private TextView identityAuthTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the flag is already in place while the base class
        // creates the activity.
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integrity_auth_layout);
        // Registration lets the onEventMainThread handlers below receive events; it is balanced by
        // unregister in onDestroy.
        EventBusHelper.getInstance().register(this);

        // The real-name hint and its divider line are shown or hidden together.
        if(ToastUtil.isShowRealNameHint()){
            findViewById(R.id.real_name_hint).setVisibility(View.VISIBLE);
            findViewById(R.id.line0).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.line0).setVisibility(View.GONE);
            findViewById(R.id.real_name_hint).setVisibility(View.GONE);
        }

        // The back button logs a "btnBack" analytics event before closing this screen.
        ActionBarFragment fragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.action_bar_fragment);
        fragment.setLeftButton(
                R.drawable.btn_back_selector,
                new ActionBarFragment.ActionBarClickListener() {

                    @Override
                    public void onClick(View view) {
                        UmsAgent.onEvent(mContext, "btnBack");
                        IntegrityAuthActivity.this.finish();

                    }
                });
        // Only an intent extra "from" equal to "mySpace" gets the literal title; a missing extra
        // or any other value falls back to the string resource.
        String from = getIntent().getStringExtra("from");
        if ("mySpace".equals(from)) {
            fragment.setTitle("诚信等级");

        } else {
            fragment.setTitle(R.string.setting_integity_auth);
        }

        // init also returns early without binding anything when there is no current user.
        init();
    }

    //初始化星级
    private void initIntergrityLevel() {
        // Clearing first keeps repeated calls from appending more stars; the summary row always
        // ends up with exactly five images.
        intergrityLevelStar.removeAllViews();
        // Each call also redraws that item's own row, so one summary refresh updates all four
        // detail rows as well.
        boolean isAuthIdentity = initIdentityAuth();
        boolean isAuthPhone = initPhoneAuth();
        boolean isUploadPhoto = initUploadPhoto();
        boolean isInfomation = initInformation();

        // All filled stars are added before any empty ones, so earned stars sit on the left. For
        // example, identity verified, no phone, three valid photos and a level of 85 give 2+1
        // filled then 1+1 empty.
        if (isAuthIdentity) {
            for (int i = 0; i < 2; i++) {
                ImageView image = new ImageView(this);
                image.setBackgroundResource(R.drawable.star_02);
                intergrityLevelStar.addView(image);
            }
        }
        if (isAuthPhone) {
            ImageView image = new ImageView(this);
            image.setBackgroundResource(R.drawable.star_02);
            intergrityLevelStar.addView(image);
        }
        if (isUploadPhoto) {
            ImageView image = new ImageView(this);
            image.setBackgroundResource(R.drawable.star_02);
            intergrityLevelStar.addView(image);
        }
        if (isInfomation) {
            ImageView image = new ImageView(this);
            image.setBackgroundResource(R.drawable.star_02);
            intergrityLevelStar.addView(image);
        }

        // The empty stars mirror the branches above, so each item contributes its full weight
        // either filled or empty and the total stays five.
        if (isAuthIdentity == false) {
            for (int i = 0; i < 2; i++) {
                ImageView image = new ImageView(this);
                image.setBackgroundResource(R.drawable.star_01);
                intergrityLevelStar.addView(image);
            }
        }
        if (isAuthPhone == false) {
            ImageView image = new ImageView(this);
            image.setBackgroundResource(R.drawable.star_01);
            intergrityLevelStar.addView(image);
        }
        if (isUploadPhoto == false) {
            ImageView image = new ImageView(this);
            image.setBackgroundResource(R.drawable.star_01);
            intergrityLevelStar.addView(image);
        }
        if (isInfomation == false) {
            ImageView image = new ImageView(this);
            image.setBackgroundResource(R.drawable.star_01);
            intergrityLevelStar.addView(image);
        }

    }

    //初始化身份验证
    private boolean initIdentityAuth() {
        // Identity verification is worth two stars; it counts only when getIsVerifyIdentity
        // returns exactly 1, and a null user is treated as unverified.
        identityAuthStar.removeAllViews();
        boolean flag = false;
        User user = YYApplication.getInstance().getCurrentUser();
        if (user != null && user.getIsVerifyIdentity() == 1) {
            for (int i = 0; i < 2; i++) {
                ImageView image = new ImageView(this);
                image.setBackgroundResource(R.drawable.star_02);
                identityAuthStar.addView(image);
            }
            identityAuthTv.setText(getResources().getString(R.string.setting_identity_re_go_to_the_certification));
            flag = true;
        } else {
            for (int i = 0; i < 2; i++) {
                ImageView image = new ImageView(this);
                image.setBackgroundResource(R.drawable.star_01);
                identityAuthStar.addView(image);
            }
            identityAuthTv.setText(getResources().getString(R.string.setting_identity_go_to_the_certification));
        }
        return flag;
    }

    //初始化手机验证
    private boolean initPhoneAuth() {
        // The phone counts as verified whenever the user has any non-empty mobile number; a null
        // user shows the unverified state.
        phoneAuthStar.removeAllViews();

        boolean flag = false;
        User user = YYApplication.getInstance().getCurrentUser();
        // Both branches set the button text, so the label always matches the star that was drawn.
        if (user == null || StringUtils.isEmpty(user.getMobile())) {
            ImageView image = new ImageView(this);
            image.setBackgroundResource(R.drawable.star_01);
            phoneAuthStar.addView(image);
            phoneAuthTv.setText(getResources().getString(R.string.setting_identity_go_to_the_certification));
        } else {
            flag = true;
            ImageView image = new ImageView(this);
            image.setBackgroundResource(R.drawable.star_02);
            phoneAuthStar.addView(image);
            phoneAuthTv.setText(getResources().getString(R.string.setting_identity_re_go_to_the_certification));
        }
        return flag;
    }

    //初始化上传照片，返回是否已有至少3张有效照片
    private boolean initUploadPhoto() {
        // With a null user nothing is drawn, the row stays empty and false is returned.
        uploadPhotoStar.removeAllViews();
        boolean flag = false;
        User user = YYApplication.getInstance().getCurrentUser();
        if (user != null) {
            // Fewer than three images in the list fails right away without inspecting them.
            if (user.getListImage().size() < 3) {
                ImageView image = new ImageView(this);
                image.setBackgroundResource(R.drawable.star_01);
                uploadPhotoStar.addView(image);
                uploadPhotoTv.setText(getResources().getString(R.string.setting_identity_go_to_update));
                // The count shown is the raw list size, not the filtered count used for the star.
                int photoCount = user.getListImage().size();
                if (photoCount < 0) {
                    photoCount = 0;
                }
                int colorF25E3D = getResources().getColor(R.color.color_f25e3d);
                uploadPhotoCount.setText(Html.fromHtml("目前有<font color=" + colorF25E3D + ">" + photoCount + "张</font>照片"));

            } else {
                // Counts only images that are not the main picture (getIsMain of 10) and whose
                // thumbnail URL is not "empty". For example, four images with one main picture
                // give 3, which earns the star, while four images with one main and one "empty"
                // give 2, which does not.
                int count = 0;
                for (Image i : user.getListImage()) {
                    // 不计主图和空图
                    if (i.getIsMain() != 10 && !"empty".equals(i.getThumbnailUrl())) {
                        count++;
                    }
                }
                ImageView image = new ImageView(this);
                // A list of three or more images can still fail here after filtering, so this
                // branch can draw either star.
                if (count >= 3) {
                    flag = true;
                    image.setBackgroundResource(R.drawable.star_02);
                    uploadPhotoTv.setText(getResources().getString(R.string.setting_identity_upload_continue));
                } else {
                    image.setBackgroundResource(R.drawable.star_01);
                    uploadPhotoTv.setText(getResources().getString(R.string.setting_identity_go_to_update));
                }
                uploadPhotoStar.addView(image);
                // The label uses the unfiltered list size, so it can read higher than the number
                // of images that counted toward the star.
                int photoCount = user.getListImage().size();
                if (photoCount < 0) {
                    photoCount = 0;
                }
                int colorF25E3D = getResources().getColor(R.color.color_f25e3d);
                uploadPhotoCount.setText(Html.fromHtml("目前有<font color=" + colorF25E3D + ">" + photoCount + "张</font>照片"));

            }
        }
        return flag;
    }

    //初始化资料完成性 ，返回是否达到90分
    public boolean initInformation() {
        // Completeness uses getInfoLevel as a percentage. Both 90 and 100 or more earn the star
        // and differ only in the button text, so a level of 95 shows a filled star with the
        // "continue" label.
        informationStar.removeAllViews();
        boolean flag = false;
        User user = YYApplication.getInstance().getCurrentUser();
        if (user != null && user.getInfoLevel() >= 100) {
            flag = true;
            ImageView image = new ImageView(this);
            image.setBackgroundResource(R.drawable.star_02);
            informationStar.addView(image);
            informationTv.setText(getResources().getString(R.string.setting_identity_finished));
        } else if (user != null && user.getInfoLevel() >= 90) {
            flag = true;
            ImageView image = new ImageView(this);
            image.setBackgroundResource(R.drawable.star_02);
            informationStar.addView(image);
            informationTv.setText(getResources().getString(R.string.setting_identity_perfect_continue));
        } else {
            ImageView image = new ImageView(this);
            image.setBackgroundResource(R.drawable.star_01);
            informationStar.addView(image);
            informationTv.setText(getResources().getString(R.string.setting_identity_go_to_perfect));
        }
        return flag;
    }

    //初始化
    private void init() {
        // Captured once for the first percentage label; the click handlers re-read the current
        // user at click time instead of using this value.
        final User currentUser = YYApplication.getInstance().getCurrentUser();
        if (currentUser != null) {
            nowInformationPercent = (TextView) this.findViewById(R.id.now_information_percent);
            uploadPhotoCount = (TextView) this.findViewById(R.id.upload_photo_count);
            intergrityLevelStar = (LinearLayout) this.findViewById(R.id.intergrity_level_star);
            identityAuthStar = (LinearLayout) this.findViewById(R.id.identity_auth_star);
            phoneAuthStar = (LinearLayout) this.findViewById(R.id.phone_auth_star);
            uploadPhotoStar = (LinearLayout) this.findViewById(R.id.upload_photo_star);
            informationStar = (LinearLayout) this.findViewById(R.id.information_star);
            uploadPhotoTv = (TextView) this.findViewById(R.id.upload_photo_button);
            informationTv = (TextView) this.findViewById(R.id.information_button);
            phoneAuthTv = (TextView) this.findViewById(R.id.phone_auth_button);
            identityAuthTv = (TextView) this.findViewById(R.id.identity_auth_button);


            RelativeLayout identityAuthLayout = (RelativeLayout) this.findViewById(R.id.identity_auth_layout);
            RelativeLayout phoneAuthLayout = (RelativeLayout) this.findViewById(R.id.phone_auth_layout);
            RelativeLayout uploadPhotoLayout = (RelativeLayout) this.findViewById(R.id.upload_photo_layout);
            RelativeLayout informationLayout = (RelativeLayout) this.findViewById(R.id.information_layout);

            // Must come after the view lookups above, since the drawing methods use those fields.
            initIntergrityLevel();

            // The percentage here is built as HTML with the accent colour inserted as its int
            // value, while the ChangeInfoEvent handler later rewrites the same view from a string
            // resource.
            int nowInfomationPercent = currentUser.getInfoLevel();
            int colorF25E3D = getResources().getColor(R.color.color_f25e3d);

            //设置第一部分完整度进度百分比数据
            nowInformationPercent.setText(Html.fromHtml("目前<font color=" + colorF25E3D + ">" + nowInfomationPercent + "%</font>"));

            // Each row opens its own screen; init may run again after an upload, and
            // setOnClickListener then replaces the earlier listeners.
            identityAuthLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UmsAgent.onEvent(mContext, "dentityAuthenticationClick");
                    //身份认证布局
                    Intent identityAuthIntent = new Intent(mContext, IdentityAuthActivity.class);
                    startActivity(identityAuthIntent);
                }
            });

            phoneAuthLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //手机验证布局
                    Intent phoneAuthIntent = new Intent(getApplicationContext(), PhoneAuthActivity.class);
                    startActivity(phoneAuthIntent);
                }
            });

            // The photo row opens the single-picture dialog; the chosen file path arrives in
            // onAddImageFinish and drives the upload.
            uploadPhotoLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //上传照片布局

                    showInsertSinglePictureDialog(new InsertPictureDialog.OnAddImageListener() {

                        @Override
                        public void onAddImageFinish(String data, Bitmap bitmap) {
                            final User currentUser1 = YYApplication.getInstance().getCurrentUser();
                            // An empty path or no logged-in user skips the upload silently.
                            if (!StringUtils.isEmpty(data) && currentUser1 != null) {

                                // The file is opened here, and a missing file ends in the catch
                                // block with only a stack trace, no toast and no loading dialog.
                                String fileName = FileNameUtil.getFileName(data);
                                try {
                                    FileInputStream fis = new FileInputStream(new File(data));
                                    // The request carries the type value 2, the open stream, the
                                    // file name and UmsAgent.a(). The listener reports start,
                                    // progress, success and failure.
                                    ApiClient.getInstance().uploadImg(new UploadImgRequest(2, fis, fileName, UmsAgent.a()), UploadImgResponse.class, new ResponseListener() {

                                        @Override
                                        public void onSuccess(String arg0, Object arg1) {
                                            if (null != arg1) {
                                                if (arg1 instanceof UploadImgResponse) {
                                                    UploadImgResponse response = null;
                                                    response = (UploadImgResponse) arg1;
                                                    if (response != null && response.getImage() != null) {
                                                        Image image = response.getImage();
                                                        User userInfo = YYApplication.getInstance().getCurrentUser();
                                                        if (userInfo != null) {
                                                            List<Image> images = userInfo.getListImage();
                                                            if (images != null) {
                                                                // The new image goes to index 0, the front of the
                                                                // list; a null list is replaced by a new one holding
                                                                // only this image.
                                                                images.add(0, image);
                                                                userInfo.setListImage(images);
                                                            } else {
                                                                List<Image> newimages = new ArrayList<Image>();
                                                                newimages.add(0, image);
                                                                userInfo.setListImage(newimages);
                                                            }
                                                            ToastUtil.showToast("上传成功");
                                                            // The updated user is stored back before init runs,
                                                            // so the redraw counts the new image in the photo
                                                            // star and the summary.
                                                            YYApplication.getInstance().setCurrentUser(userInfo);
                                                            IntegrityAuthActivity.this.init();
                                                        }
                                                    } else {
                                                        ToastUtil.showToast("上传失败");
                                                    }
                                                    // Posted after any upload response of the right
                                                    // type, including one with no image. This activity
                                                    // receives it too and refreshes the percentage and
                                                    // completeness rows.
                                                    EventBusHelper.getInstance().post(new ChangeInfoEvent(true, true));
                                                } else {
                                                    ToastUtil.showToast("上传失败");
                                                }
                                            }
                                            // Runs on every onSuccess path, including a null
                                            // result, so the dialog shown in onResponeStart is
                                            // always closed.
                                            dismissLoadingDialog();
                                        }

                                        @Override
                                        public void onResponeStart(String arg0) {
                                            // Shown when the request starts and closed in both
                                            // onSuccess and onFailure.
                                            showLoadingDialog("正在加载中...");
                                        }

                                        @Override
                                        public void onLoading(String arg0, long arg1, long arg2) {
                                        }

                                        @Override
                                        public void onFailure(String arg0, Throwable arg1, int arg2, String arg3) {
                                            // The message from the failure callback is shown when
                                            // present; otherwise a generic failure text is used.
                                            if (!StringUtils.isEmpty(arg3)) {
                                                ToastUtil.showToast(arg3);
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

            informationLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //资料完整布局
                    User user1 = YYApplication.getInstance().getCurrentUser();
                    if (user1 != null) {
                        Intent completeInfoIntent = new Intent(mContext, CompleteInfoActivity.class);
                        // The current user object is passed as the "userBase" extra, so User must
                        // be storable in an Intent.
                        completeInfoIntent.putExtra("userBase", user1);
                        startActivity(completeInfoIntent);
                    }
                }
            });
        }
    }

    /* 当手机认证成功后界面发生变化的事件处理 */
    public void onEventMainThread(EventPhoneAuth event) {
        // Reacts only to a non-empty phone number, then redraws the phone row and the summary,
        // which redraws the phone row once more.
        if (event.phoneNumber != null && !"".equals(event.phoneNumber)) {
            initPhoneAuth();
            initIntergrityLevel();
            phoneAuthTv.setText(getResources().getString(R.string.setting_identity_re_go_to_the_certification));
        }
    }

        /* 当身份认证成功后界面发生变化的事件处理 */

    public void onEventMainThread(EventIdentityAuth event) {
        // Needs both a non-empty real name and a non-empty card number before the identity row and
        // the summary are redrawn.
        if (event.srealName != null && !"".equals(event.srealName) && event.cardNo != null && !"".equals(event.cardNo)) {
            initIdentityAuth();
            initIntergrityLevel();
            identityAuthTv.setText(getResources().getString(R.string.setting_identity_re_go_to_the_certification));
        }
    }

    public void onEventMainThread(ChangeInfoEvent event) {
        // Events flagged as unchanged are ignored, and nothing is refreshed without a current
        // user.
        if (event.getIsChange()) {
            final User currentUser = YYApplication.getInstance().getCurrentUser();
            if (currentUser != null) {
                // The percentage text here comes from a format resource filled with getInfoLevel,
                // replacing the HTML version set in init.
                nowInformationPercent.setText(String.format(getString(R.string.setting_integrity_auth_information_percent), currentUser.getInfoLevel()));
                initInformation();
                initIntergrityLevel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later events from reaching this finished activity's views.
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * 是否初始化创建headmenu，子类可重写
     */
    @Override
    protected boolean canShowHeadMenu() {
        // The head menu is allowed for every stored gender value except 1.
        return AppPreferences.getInstance().getGender() != 1;
    }


}
