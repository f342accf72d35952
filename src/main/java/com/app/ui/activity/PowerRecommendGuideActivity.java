/*
 * Shows a full-screen guide whose behaviour depends on the int extra "from". Values 1 and 3 show a
 * recommending message, immediately replace it with a result that names a random count, and finish
 * after 3 seconds. Value 2 shows a promotion that closes on any touch or after 3 seconds. Value 4
 * shows a recommend dialog built from a parcelable response and finishes when it is clicked. Back
 * is blocked for 1 and 3, and destroying the screen with value 1 opens the nearby page.
 */
package com.app.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.HasRecommendServiceResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.PowerRecommendHelper;

import java.util.Random;

public class PowerRecommendGuideActivity extends YYBaseActivity {
    private int from;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_recommend_guide);
        // A missing extra gives 0, which matches no branch and leaves the layout as inflated.
        from = getIntent().getIntExtra("from", 0);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The root is forced to the full screen size in pixels.
        findViewById(R.id.root_view).setLayoutParams(
                new FrameLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels));
        ImageView iv = (ImageView) findViewById(R.id.iv);
        TextView tv = (TextView) findViewById(R.id.tv);
        if (from == 1) {
            tv.setText("恭喜！您作为新用户，免费获得了一次价值十元的强力推荐机会，正在为你推荐中。");
            // 150 + nextInt(850) gives 150 to 999; a draw of 0 gives 150 and 849 gives 999.
            stopAnimAndFinish(iv, tv, "已将您推荐给" + (150 + new Random().nextInt(850)) + "位在线女生，对你有好感的女生将会找你聊天，请耐心等待");
        } else if (from == 2) {
            tv.setText("男生也可以被动？使用强力推荐让更多妹子主动找你聊天");
            // Like 1 and 3, this branch also finishes after 3 seconds if no touch comes first.
            stopAnimAndFinish(iv, tv, "男生也可以被动？使用强力推荐让更多妹子主动找你聊天");
            findViewById(R.id.iv_power).setVisibility(View.VISIBLE);
        } else if (from == 3) {
            tv.setText("正在把您推送给在线的女生");
            stopAnimAndFinish(iv, tv, "已将您推荐给" + (150 + new Random().nextInt(850)) + "位在线女生，对你有好感的女生将会找你聊天，请耐心等待");
        } else if (from == 4) {
            // Read under the key "HasRecommendServiceResponse"; if it is absent, no dialog is
            // shown and nothing finishes the screen automatically.
            HasRecommendServiceResponse response = getIntent().getParcelableExtra(HasRecommendServiceResponse.class.getSimpleName());
            if (response != null) {
                // Made transparent so only the dialog is visible.
                findViewById(R.id.root_view).setBackgroundColor(Color.TRANSPARENT);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                };
                PowerRecommendHelper.showRecommendDialogWithListener(this, response, listener);
            }
        }
    }

    private void stopAnimAndFinish(ImageView iv, TextView tv, String hint) {
        // Only an AnimationDrawable background is stopped; other backgrounds are left as they are.
        Drawable m = iv.getBackground();
        if (m != null) {
            if (m instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) m;
                anim.stop();
            }
        }
        iv.setImageResource(R.drawable.power_recommend_6);
        // The hint replaces the text the caller set just before.
        tv.setText(hint);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch event finishes the screen for value 2, and the event is still dispatched
        // normally.
        if (from == 2) {
            finish();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed for 1 and 3 while the 3-second timer runs.
        if (from == 1 || from == 3) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs however the screen closes, whether by the timer or otherwise.
        if (from == 1) {
            PowerRecommendHelper.openNearbyPage(this);
        }
    }
}
