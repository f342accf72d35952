/*
 * Shows a row of medal icons for a user, one per status flag, hiding each icon whose flag is 0 or
 * less and the whole row when there is no user.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.R;
import com.app.model.UserBase;
import com.yy.util.DensityUtil;

/**
 * 会员解锁 VIP解锁布局 用户空间 用户状态
 */
public class MemSpaceStatusLayout extends LinearLayout {

    /**
     * The order must match statusArr in updateStatus: child i is shown or hidden by flag i.
     */
    private static final int[] medalIcons = {
            R.drawable.medal_icons_doubi,
            R.drawable.medal_icons_vip,
            R.drawable.medal_icons_mail_member,
            R.drawable.medal_icons_star,
            R.drawable.real_name_ico
    };

    public MemSpaceStatusLayout(Context context) {
        super(context);
        initViews();
    }

    public MemSpaceStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void updateStatus(UserBase user) {
        if (user == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // Level counts as a flag too: any level above 0 shows the star icon, e.g. level 3
            // shows it and level 0 hides it.
            int[] statusArr = {
                    user.getIsBeanUser()/* 是否是宝豆用户 */
                    , user.getIsVipUser()/* 是否是VIP用户 */
                    , user.getIsMonthly()/* 是否是包月用户 */
                    , user.getLevel()/* 等级 */
                    , user.getIsAuthentication()/* 是否实名认证 */
            };
            for (int i = 0; i < statusArr.length; ++i) {
                // Guards against having fewer children than flags; with the five icons added in
                // initViews every flag has a view.
                if (i < getChildCount()) {
                    getChildAt(i).setVisibility(statusArr[i] > 0 ? ImageView.VISIBLE : ImageView.GONE);
                }
            }
        }
    }

    private void initViews() {
        // The row stays hidden until the first updateStatus call with a non-null user.
        setVisibility(View.GONE);
        setOrientation(HORIZONTAL);
        for (int icon : medalIcons) {
            ImageView iconIv = createIconView();
            iconIv.setImageResource(icon);
            addView(iconIv);
        }
    }

    private ImageView createIconView() {
        ImageView iconIv = new ImageView(getContext());
        LayoutParams iconLParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        iconLParam.leftMargin =
                iconLParam.rightMargin = DensityUtil.dpToPx(
                        2.5f);
        iconLParam.gravity = Gravity.CENTER;
        iconIv.setLayoutParams(iconLParam);
        return iconIv;
    }
}
