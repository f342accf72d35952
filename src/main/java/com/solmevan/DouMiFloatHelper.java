/*
 * Places a floating DouMiFloatView over an activity's content and toggles its visibility.
 * addFloatView must run before showFloatView or hideFloatView, which find the view by the id
 * doumi_btn_View and do nothing when it is absent.
 */
package com.solmevan;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.R;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;

public class DouMiFloatHelper {

    private static Handler hideHandler;

    public static void addFloatView(final YYBaseActivity activity) {

        FrameLayout bannerFrameLayout = new FrameLayout(activity);

        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup contentView = (ViewGroup) rootView.getChildAt(0);
        // The content view is removed from the decor view before it is added to the new frame,
        // because a view may have only one parent.
        rootView.removeView(contentView);

        bannerFrameLayout.addView(contentView);

        rootView.addView(bannerFrameLayout);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Sits at the bottom-right, lifted 300 dp from the bottom edge, sized to its own content.
        layoutParams.bottomMargin = ToastUtil.dpToPx(300.0F);

        DouMiFloatView douMiFloatView = new DouMiFloatView(activity);
        douMiFloatView.setLayoutParams(layoutParams);
        bannerFrameLayout.addView(douMiFloatView);

        // This id is what showFloatView and hideFloatView use to find the view later.
        douMiFloatView.setId(R.id.doumi_btn_View);

    }

    public static void showFloatView(YYBaseActivity activity) {

        View view = activity.findViewById(R.id.doumi_btn_View);
        if (null != view) {
            view.setVisibility(View.VISIBLE);
        }

    }

    public static void hideFloatView(YYBaseActivity activity) {

        View view = activity.findViewById(R.id.doumi_btn_View);
        if (null != view) {
            view.setVisibility(View.GONE);
        }

        if (null != hideHandler) {
            hideHandler = null;
        }

    }

}
