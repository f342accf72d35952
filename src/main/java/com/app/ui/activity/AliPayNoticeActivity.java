/*
 * Brief notice screen for a pushed payment message. If both the title and the URL extras are
 * present, it shows the title, vibrates for 500 ms, plays the default notification sound and
 * closes itself after ten seconds; otherwise it closes at once. Tapping the notice passes the URL
 * on to the welcome or home screen, then closes this screen.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.ui.YYBaseActivity;
import com.app.util.prefs.AppPreferences;
import com.yy.util.DensityUtil;
import com.yy.util.strings.StringUtils;

public class AliPayNoticeActivity extends YYBaseActivity implements View.OnClickListener {

    private TextView tv_alipay_notice_title;
    private RelativeLayout rv_alipay_notice;
    private String title;
    private String aliPayUrl;
    /**
     * In milliseconds, used as the auto-close delay.
     */
    private final int TIME = 10000;// 锁屏的时间为10秒
    private Handler startLockingHandler = null;
    /**
     * The auto-close goes through onBackPressed, the same path as the user pressing back.
     */
    private Runnable startLockingRunnable = new Runnable() {
        @Override
        public void run() {
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_notice);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        aliPayUrl = intent.getStringExtra("aliPayUrl");

        rv_alipay_notice = (RelativeLayout) findViewById(R.id.rv_alipay_notice);
        tv_alipay_notice_title = (TextView) findViewById(R.id.tv_alipay_notice_title);

        rv_alipay_notice.setOnClickListener(this);

        if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(aliPayUrl)) {
            tv_alipay_notice_title.setText(title);
            startLocking();
            DensityUtil.vibrate(YYApplication.getInstance(), 500L);
            // getRingtone can return null; the resulting exception is caught here, so the notice
            // still shows without sound.
            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                r.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            onBackPressed();
        }
    }

    private void startLocking() {
        // The handler is created on first use; it is built from onCreate, so its callbacks run on
        // the UI thread.
        if (startLockingHandler == null) {
            startLockingHandler = new Handler();
        }
        startLockingHandler.postDelayed(startLockingRunnable, TIME);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rv_alipay_notice:
                Intent intent;
                // When the flag is true or missing, the user is sent through WelcomeActivity; only
                // an explicit false goes straight to HomeActivity.
                if (AppPreferences.getInstance().getBooleanOr("homeActivityOnDestroy", true)) {
                    intent = new Intent(YYApplication.getInstance(), WelcomeActivity.class);
                } else {
                    intent = new Intent(YYApplication.getInstance(), HomeActivity.class);
                }

                intent.putExtra("from", "pushAliPayNotice");
                intent.putExtra("aliPayUrl", aliPayUrl);
                startActivity(intent);
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending auto-close so it cannot call onBackPressed after the activity is
        // destroyed.
        if (startLockingHandler != null) {
            if (startLockingRunnable != null) {
                startLockingHandler.removeCallbacks(startLockingRunnable);
                startLockingRunnable = null;
            }
            startLockingHandler = null;
        }
    }
}
