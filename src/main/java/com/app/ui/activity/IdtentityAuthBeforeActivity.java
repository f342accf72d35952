/*
 * Entry screen offering ways to raise the user's verification status: completing profile info,
 * uploading a cropped head image, or verifying a phone number. onCreate wires each row to its
 * action and then hides the rows the cached user no longer needs. The upload row picks an image
 * through a dialog and streams the file to the server. On success it stores the returned image on
 * the cached user and in preferences, then closes the screen.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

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
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;
import com.yy.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * [身份验证-验证身份入口]
 */
public class IdtentityAuthBeforeActivity extends YYBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_auth_before_layout);
        ActionBarFragment mFragemnt = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        mFragemnt.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "btnBack");
                finish();
            }
        });
        mFragemnt.setTitle(R.string.setting_integrity_auth_identity_auth);

        LinearLayout infoLayout = (LinearLayout) findViewById(R.id.setting_identity_auth_information_layout);
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "perfectInfoClick");
                User user = YYApplication.getInstance().getCurrentUser();
                if (user != null) {
                    Intent intent = new Intent(mContext, CompleteInfoActivity.class);
                    // Passes the cached user object along so the profile editor starts from it.
                    // Nothing happens when no user is cached.
                    intent.putExtra("userBase", user);
                    startActivity(intent);
                }
            }
        });

        LinearLayout iconLayout = (LinearLayout) findViewById(R.id.setting_identity_auth_upload_user_icon_layout);
        iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInsertCropHeadImageDialog(new InsertPictureDialog.OnAddImageListener() {
                    @Override
                    public void onAddImageFinish(final String path, Bitmap bitmap) {
                        UmsAgent.onEvent(mContext, "userIconUpLoadClick");
                        // Uploads only when the dialog returned a path and a user is cached.
                        if (!StringUtils.isEmpty(path) && YYApplication.getInstance().getCurrentUser() != null) {
                            String name = FileNameUtil.getFileName(path);
                            try {
                                // If the file cannot be opened, the exception is printed and no
                                // request is sent, so no loading dialog appears.
                                FileInputStream inputStream = new FileInputStream(new File(path));
                                ApiClient.getInstance().uploadImg(new UploadImgRequest(1, inputStream, name, UmsAgent.getSessionId()), UploadImgResponse.class, new ResponseListener() {
                                    @Override
                                    public void onResponeStart(String apiName) {
                                        showLoadingDialog("正在加载中...");
                                    }

                                    @Override
                                    public void onLoading(String apiName, long loaded, long total) {

                                    }

                                    @Override
                                    public void onSuccess(String apiName, Object data) {
                                        // dismissLoadingDialog runs after this block whether or
                                        // not a usable image came back. Without an image the
                                        // screen stays open with no message.
                                        if (data != null && data instanceof UploadImgResponse) {
                                            UploadImgResponse uploadImgResponse = (UploadImgResponse) data;
                                            if (uploadImgResponse != null && uploadImgResponse.getImage() != null) {
                                                Image image = uploadImgResponse.getImage();
                                                if (YYApplication.getInstance().getCurrentUser() != null) {
                                                    // Both the cached user and the stored thumbnail URL
                                                    // are updated, so other screens show the new head
                                                    // image.
                                                    YYApplication.getInstance().getCurrentUser().setImage(image);
                                                }
                                                AppPreferences.getInstance().setImageUrl(image.getThumbnailUrl());
                                                ToastUtil.showToast("上传头像成功");
                                                finish();
                                            }
                                        }
                                        dismissLoadingDialog();
                                    }

                                    @Override
                                    public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
                                        // Falls back to a generic message when the server gave
                                        // none.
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

        final LinearLayout phoneLayout = (LinearLayout) findViewById(R.id.setting_identity_auth_check_phone_number_layout);
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "phoneNumberIdentificationClick");
                // Opens phone verification and closes this screen, so coming back lands on the
                // screen below it.
                Intent intent = new Intent(getApplicationContext(), PhoneAuthActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Visibility is decided once in onCreate from the cached user. Changes made in the screens
        // opened above show only when this activity is created again.
        User user = YYApplication.getInstance().getCurrentUser();
        if (user != null && user.getInfoLevel() >= 80) {// 信息完整率 >= 80%
            infoLayout.setVisibility(View.GONE);
            findViewById(R.id.line1).setVisibility(View.GONE);
        }

        // The line2 divider is hidden when either this check or the phone check below matches.
        if (user != null && ToastUtil.isDefaultImageUrl(user.getImage().getThumbnailUrl())) {
            iconLayout.setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
        }

        // A user whose phone flag is 1 does not see the phone row.
        if (user != null && user.getIsVerifyMobile() == 1) {
            phoneLayout.setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
        }

    }
}
