/*
 * Full-screen reminder for a push recall message. On creation it sets window flags, vibrates for
 * 500 ms, plays the default notification sound and fills the card from the intent extras. While
 * the screen is open, a broadcast with action "com.recall.windowInfo" refreshes the same card.
 * setViewData uses recallType and flag to choose between the sender's nickname and avatar or the
 * app label and launcher icon, and setHeadImage loads the chosen image. Tapping the card dismisses
 * the keyguard, opens WelcomeActivity or HomeActivity, in most cases with the sender attached, and
 * closes this screen.
 */
package com.app.ui.activity;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.PushUser;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.ui.YYBaseActivity;
import com.app.util.prefs.AppPreferences;
import com.wbtech.ums.UmsAgent;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

/**
 * The state comes from the intent extras "content", "user", "recallType", "flag" and "recallTime";
 * the fields keep the latest values so the click handler can read them.
 */
public class RecallActivity extends YYBaseActivity {
    private String content;
    private String flag;
    private String recallType;
    private String recallTime;
    private PushUser pushUser;

    private LinearLayout ll_window_body;
    private ImageView iv_window_top;
    private TextView tv_window_name;
    private TextView tv_window_content;
    private TextView tv_recall_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 锁屏时显示并点亮屏幕
        getWindow().addFlags(6979968);
        setContentView(R.layout.recall_activity);

        initView();
        // 注册广播
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.recall.windowInfo");
        // Registered here and unregistered in onDestroy, so updates arrive only while this screen
        // exists.
        registerReceiver(mReceiver, iFilter);
        DensityUtil.vibrate(YYApplication.getInstance(), 500L);
        // Sound errors are caught and only printed, so a missing ringtone does not stop the screen
        // from opening.
        try {
            Uri notification = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(),
                    notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        content = getIntent().getStringExtra("content");
        pushUser = (PushUser) getIntent().getSerializableExtra("user");
        recallType = getIntent().getStringExtra("recallType");
        flag = getIntent().getStringExtra("flag");
        recallTime = getIntent().getStringExtra("recallTime");

        Logger.logInfo("GTIntentService", "RecallActivity:" + content);
        UmsAgent.onEvent(mContext, "recallStart");
        ll_window_body = (LinearLayout) findViewById(R.id.ll_recall_top_body);
        iv_window_top = (ImageView) findViewById(R.id.iv_recall_head);
        tv_window_name = (TextView) findViewById(R.id.tv_recall_name);
        tv_window_content = (TextView) findViewById(R.id.tv_recall_content);
        tv_recall_time = (TextView) findViewById(R.id.tv_recall_time);

        // Called only after every view has been found, because setViewData writes into them.
        setViewData(content, flag, recallType, recallTime);

        ll_window_body.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                // The keyguard is disabled before the next activity starts, so that activity is
                // not left behind the lock screen.
                KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
                kl.disableKeyguard();
                Intent homeIntent = null;
                // The preference defaults to true, so WelcomeActivity opens unless false has been
                // stored, in which case HomeActivity opens directly.
                if (AppPreferences.getInstance().getBooleanOr(
                        "homeActivityOnDestroy", true))
                    homeIntent = new Intent(YYApplication.getInstance(),
                            WelcomeActivity.class);
                else
                    homeIntent = new Intent(YYApplication.getInstance(),
                            HomeActivity.class);

                // The sender is attached in every case except recallType "26" with flag "1"; for
                // example, recallType "26" with flag "0" still passes "from" and userBase.
                if (!"26".equals(recallType) || !"1".equals(flag)) {
                    homeIntent.putExtra("from", "pushMsgBox");
                    // Builds a UserBase from the PushUser, using the single image URL for both the
                    // full image and the thumbnail.
                    UserBase userBase = new UserBase();
                    userBase.setId(pushUser.getId());
                    userBase.setNickName(pushUser.getNickName());
                    Image image = new Image();
                    image.setImageUrl(pushUser.getImageUrl());
                    image.setThumbnailUrl(pushUser.getImageUrl());
                    userBase.setImage(image);
                    homeIntent.putExtra("userBase", userBase);
                }

                startActivity(homeIntent);
                UmsAgent.onEvent(mContext, "recallStartClick");
                // Closes this screen right after starting the next one.
                RecallActivity.this.onBackPressed();
            }
        });

    }

    /**
     * 设置界面数据
     */
    private void setViewData(String content, String flag, String recallType,
                             String recallTime) {
        // With no pushUser nothing on the card changes and only a log line is written, so the
        // layout's own text remains.
        if (pushUser != null) {
            String userName = pushUser.getNickName();
            String appName = YYApplication.getInstance().getAppLabel();

            // Empty content keeps the text already shown; an empty time hides the time view
            // instead.
            if (!StringUtils.isEmpty(content)) {
                tv_window_content.setText(content);
            }

            if (!StringUtils.isEmpty(recallTime)) {
                tv_recall_time.setText(recallTime);
                tv_recall_time.setVisibility(View.VISIBLE);
            } else {
                tv_recall_time.setVisibility(View.GONE);
            }

            // Type "25" or flag "0" shows the sender's nickname and avatar; every other case shows
            // the app label and uses head mode 1, as with recallType "26" and flag "1".
            if ("25".equals(recallType)) {
                if (!StringUtils.isEmpty(userName)) {
                    tv_window_name.setText(userName);
                }
                setHeadImage(0);
            } else if ("0".equals(flag)) {
                if (!StringUtils.isEmpty(userName)) {
                    tv_window_name.setText(userName);
                }
                setHeadImage(0);
            } else {
                if (!StringUtils.isEmpty(appName)) {
                    tv_window_name.setText(appName);
                }
                setHeadImage(1);
            }
        } else {
            Logger.logInfo("GTIntentService", "setViewData--pushUser == null");
        }
    }

    /**
     * 设置头像
     */
    private void setHeadImage(int flag) {
        if (pushUser != null) {
            // Both sides come from header_height, so the avatar is requested at a square size.
            int width = (int) getResources().getDimension(
                    R.dimen.header_height);
            int height = (int) getResources().getDimension(
                    R.dimen.header_height);
            if (flag == 0) {
                String imageUrl = pushUser.getImageUrl();
                // Only URLs that start with "http" are loaded; any other value leaves the image
                // view as it was.
                if (!StringUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
                    iv_window_top.setTag(imageUrl);
                    YYApplication.getInstance()
                            .getImageLoader()
                            .loadImage(imageUrl,
                                    ImageOptions.getImageListener(iv_window_top),
                                    width,
                                    height,
                                    true);
                }
            } else {
                // Mode 1 loads a fixed string, uses ic_launcher for both the loading and the error
                // image, and sizes the request by the view's measured size.
                String imageUrl = "123";
                iv_window_top.setTag(imageUrl);
                YYApplication
                        .getInstance()
                        .getImageLoader()
                        .loadImage(imageUrl,
                                ImageOptions.getImageListener(iv_window_top,
                                        R.drawable.ic_launcher,
                                        R.drawable.ic_launcher),
                                iv_window_top.getMeasuredWidth(),
                                iv_window_top.getMeasuredHeight(), true);
            }

        }
    }

    /**
     * 监听广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        // Content and user come from the broadcast, while recallType, flag and recallTime are read
        // again from the intent that started the activity.
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.recall.windowInfo".equals(intent.getAction())) {
                content = intent.getStringExtra("content");
                pushUser = (PushUser) intent.getSerializableExtra("user");
                recallType = getIntent().getStringExtra("recallType");
                flag = getIntent().getStringExtra("flag");
                recallTime = getIntent().getStringExtra("recallTime");

                // 设置界面数据
                setViewData(content, flag, recallType, recallTime);

            }
        }
    };

    @Override
    public void onBackPressed() {
        // Only passes through to super; the click handler calls it to close the screen.
        super.onBackPressed();
    }

    /**
     * destroy时注销广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so its error is caught and
        // ignored; setting the field to null makes a repeated onDestroy skip the call.
        if (mReceiver != null) {
            try {
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
            }
            mReceiver = null;
        }
    }


}
