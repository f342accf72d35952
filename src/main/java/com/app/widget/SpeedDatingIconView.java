/*
 * A 50 dp round avatar with a white 2 dp border. show fills it for a user and hides it again after
 * showTime seconds, and tapping it opens that user's MemberSpaceActivity. available is set by show
 * and cleared only by the hide timer, and isAvailable exposes it to callers.
 */
package com.app.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.model.User;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.widget.viewflow.CircleImageView;
import com.yy.util.DensityUtil;

/**
 * 速配推荐的悬浮头像：显示 showTime 秒后隐藏，点击进入该用户空间。
 * 显示期间 isAvailable() 为 true（切换首页标签时据此恢复显示）
 */
public class SpeedDatingIconView extends FrameLayout implements View.OnClickListener {

    private CircleImageView avatarView;
    private User user;
    private boolean available;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            available = false;
            setVisibility(GONE);
        }
    };

    public SpeedDatingIconView(Context context) {
        super(context);
        initViews();
    }

    public SpeedDatingIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        avatarView = new CircleImageView(getContext());
        avatarView.setBorderColor(0xffffffff);
        avatarView.setBorderWidth(DensityUtil.dpToPx(2f));
        int size = DensityUtil.dpToPx(50f);
        addView(avatarView, new LayoutParams(size, size));
        setOnClickListener(this);
    }

    /**
     * @param user     推荐的用户
     * @param showTime 显示时长，秒
     */
    public void show(User user, int showTime) {
        if (user == null) {
            return;
        }
        this.user = user;
        // The default icon goes in first so an earlier user's picture is not shown while the
        // thumbnail loads; it stays if loading fails.
        avatarView.setImageResource(R.drawable.user_icon_default);
        if (user.getImage() != null && !TextUtils.isEmpty(user.getImage().getThumbnailUrl())) {
            YYApplication.getInstance().getImageLoader().get(user.getImage().getThumbnailUrl(),
                    new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            // Volley's ImageLoader can call onResponse immediately with no bitmap
                            // before the download completes, so a null bitmap is skipped.
                            Bitmap bitmap = response != null ? response.getBitmap() : null;
                            if (bitmap != null) {
                                avatarView.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
        }
        available = true;
        setVisibility(VISIBLE);
        // Removing an earlier hide timer gives this show its full time; with showTime zero or
        // below, nothing in this class hides the icon.
        handler.removeCallbacks(hideRunnable);
        if (showTime > 0) {
            // Multiplying by 1000L does the arithmetic in long, so large second counts do not
            // overflow int.
            handler.postDelayed(hideRunnable, showTime * 1000L);
        }
    }

    public boolean isAvailable() {
        return available;
    }

    @Override
    public void onClick(View v) {
        // Until show has run, taps do nothing.
        if (user == null) {
            return;
        }
        Intent intent = new Intent(getContext(), MemberSpaceActivity.class);
        intent.putExtra("userBase", user);
        getContext().startActivity(intent);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Since only hideRunnable clears available, dropping it here leaves available true after
        // detaching.
        handler.removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }
}
