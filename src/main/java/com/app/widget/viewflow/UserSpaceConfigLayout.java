/*
 * Shows the user's space advert image, read from User.getUserSpaceConfig, and runs the advert with
 * the given activity when the image is tapped. With no user or no advert, the layout stays hidden.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.model.Advert;
import com.app.model.User;
import com.app.ui.YYBaseActivity;

/**
 * 用户空间的广告位（个人空间广告设置，User.getUserSpaceConfig）：显示广告图片，点击执行广告
 */
public class UserSpaceConfigLayout extends LinearLayout {

    private ImageView adImage;

    public UserSpaceConfigLayout(Context context) {
        super(context);
        initViews();
    }

    public UserSpaceConfigLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setVisibility(GONE);
        adImage = new ImageView(getContext());
        // Adjusting view bounds lets the wrap-content height follow the image's aspect ratio at
        // full width.
        adImage.setAdjustViewBounds(true);
        addView(adImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindUser(User user, final YYBaseActivity activity) {
        final Advert advert = user != null ? user.getUserSpaceConfig() : null;
        if (advert == null) {
            setVisibility(GONE);
            return;
        }
        Advert.Tool.bindAdView(advert, adImage, 0);
        // Takes its visibility from the image after Advert.Tool.bindAdView has set it up, so the
        // layout hides whenever that call hides the image.
        setVisibility(adImage.getVisibility());
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Advert.Tool.execAdvert(advert, activity);
            }
        });
    }
}
