/*
 * A clickable row built in code for this vertical LinearLayout: a 60 dp container holding a
 * colored title and an arrow, with a thin divider below. It stays GONE until bindAd gets a
 * non-empty title and URL. A click then records an event with the URL and opens the URL in a web
 * view through the hosting activity.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.ui.YYBaseActivity;
import com.yy.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class MiGuReadLayout extends LinearLayout {

    /**
     * titleView and container are created in buildLayout, which both constructors call, so bindAd
     * can use them directly.
     */
    private TextView titleView;

    private RelativeLayout container;

    public MiGuReadLayout(Context context) {
        super(context);
        buildLayout();
    }

    public MiGuReadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    public void bindAd(final String title, final String adUrl) {
        // If either value is empty the whole layout is hidden, and any click handler from an
        // earlier bind stays on the container.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(adUrl)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // The bound title replaces the default text set in buildLayout and is also used as the
            // web view title.
            titleView.setText(title);
            container.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    
                    // The map has a single key, adUrl; if com.wbtech.ums.a.b_2.a throws
                    // JSONException, param keeps its initial empty value and the call below still
                    // runs with it.
                    Map<String,String> map = new HashMap<String,String>();
                    map.put("adUrl", adUrl);
                    String param = "";
                    try {
                        param = com.wbtech.ums.a.b_2.a(map);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // After this call the context is cast to YYBaseActivity, so this view must be
                    // created with such an activity as its context, or the click throws
                    // ClassCastException.
                    com.wbtech.ums.a_2.c(
                            YYApplication.getInstance(),
                            "ubt_client_ad_click",
                            param);
                    
                    ((YYBaseActivity) getContext()).showWebViewActivity(adUrl, title);
                }
            });
        }

    }

    private void buildLayout() {
        setOrientation(LinearLayout.VERTICAL);
        // The layout is hidden until bindAd confirms it has both a title and a URL.
        setVisibility(GONE);
        container = new RelativeLayout(getContext());
        container.setBackgroundResource(R.drawable.myspace_item_bg2);
        // The container has a fixed height of 60 dp and full width, and its background drawable is
        // set from a resource.
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(60)));

        titleView = new TextView(getContext());
        titleView.setText("咪咕有缘悦读会");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleView.setTextColor(Color.parseColor("#FF7F00"));
        RelativeLayout.LayoutParams titleP = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleP.addRule(RelativeLayout.CENTER_VERTICAL);
        titleP.leftMargin = DensityUtil.dpToPx(15);
        titleView.setLayoutParams(titleP);
        container.addView(titleView);

        ImageView arrow = new ImageView(getContext());
        arrow.setImageResource(R.drawable.arrow_next);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowParams.rightMargin = DensityUtil.dpToPx(12);
        arrow.setLayoutParams(arrowParams);
        container.addView(arrow);

        // The divider is a 0.5 dp view that is added after the container, so it sits at the bottom
        // of the row.
        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#DCDCDC"));
        line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil
                .dpToPx(0.5f)));

        addView(container);
        addView(line);
    }
}
