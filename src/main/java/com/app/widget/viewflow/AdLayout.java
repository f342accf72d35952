/*
 * Builds an advert row in code: a 64dp icon at the left, a single-line title and subtitle stacked
 * to its right, a small white "广告" badge at the top right and a 1dp divider under the icon. The
 * row stays GONE until setAdvert receives a non-null advert. setAdvert fills the texts from the
 * advert's comma-separated content, loads the image, preloads the on-load URL and installs a click
 * handler. The click handler acts only when the view was built with a HomeActivity context; it
 * reports the click and then hands the advert to Advert.Tool.execAdvert. getClickTag supplies the
 * tag used both while building the divider and on click, and subclasses may override it.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Advert;
import com.app.net.ApiClient;
import com.app.ui.activity.HomeActivity;
import com.yy.util.DensityUtil;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * @description: 首页广告
 */

public class AdLayout extends RelativeLayout {
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    /**
     * Kept from the constructor so the click handler can test whether the host is a HomeActivity
     * and cast it to one.
     */
    private Context context;


    public AdLayout(Context context) {
        super(context);

        this.context = context;
        initViews();
    }

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initViews();
    }

    /**
     * Sets up the container, then adds the children in a fixed order. The icon must exist first
     * because the title, subtitle and divider take their RelativeLayout rules from its id, and the
     * subtitle is also anchored below the title's id.
     */
    private void initViews() {

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Children cannot take focus, so the row as a whole receives focus and clicks.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setLayoutParams(params);
        setVisibility(GONE);
        // A fixed id is assigned only when neither the inflater nor the caller has given one.
        if (getId() == NO_ID) {
            setId(43456);
        }

        initIconView();
        initTitleView();
        initSubtitleView();
        initAdLabel();
        initDivider();
    }

    private void initIconView() {
        iconView = new ImageView(getContext());
        // This id is needed because the RIGHT_OF, ALIGN_TOP and BELOW rules of the other children
        // refer to it.
        iconView.setId(29877);
        LayoutParams params = new LayoutParams(DensityUtil.dpToPx(64.0F),
                DensityUtil.dpToPx(64.0F));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int margin = DensityUtil.dpToPx(10.0F);
        params.setMargins(margin, margin, margin, margin);
        iconView.setLayoutParams(params);
        addView(iconView);

    }

    private void initTitleView() {

        titleView = new TextView(getContext());
        titleView.setTextColor(Color.BLACK);
        // The subtitle's BELOW rule depends on this id; without it the subtitle would not stack
        // under the title.
        titleView.setId(39877);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        int margin = DensityUtil.dpToPx(5.0F);
        LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
        params.setMargins(margin, margin, margin, margin);
        titleView.setLayoutParams(params);

        addView(titleView);
    }

    private void initSubtitleView() {

        subtitleView = new TextView(getContext());
        subtitleView.setTextColor(Color.parseColor("#A0000000"));
        subtitleView.setSingleLine();
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);

        int margin = DensityUtil.dpToPx(5.0F);
        LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        params.addRule(RelativeLayout.BELOW, titleView.getId());
        // Only the side margins are set, so the subtitle sits directly under the title's 5dp
        // bottom margin.
        params.leftMargin = margin;
        params.rightMargin = margin;
        subtitleView.setLayoutParams(params);

        addView(subtitleView);
    }

    private void initAdLabel() {
        final TextView adLabel = new TextView(getContext());
        adLabel.setText("广告");
        adLabel.setTextColor(Color.WHITE);
        adLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        adLabel.setBackgroundColor(getResources().getColor(R.color.color_b9b9b9));
        adLabel.setGravity(Gravity.CENTER);
        int dp2 = DensityUtil.dpToPx(2.0F);
        adLabel.setPadding(dp2, dp2, dp2, dp2);
        LayoutParams params = new LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The badge is anchored only to the parent's right edge and has no vertical rule, so it
        // sits in the top-right corner.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adLabel.setLayoutParams(params);
        addView(adLabel);
    }

    private void initDivider() {

        View divider = new View(getContext());

        if(("ad_myspace_click".equals(getClickTag()))) {
            divider.setVisibility(INVISIBLE);
        }

        divider.setBackgroundColor(getResources().getColor(R.color.login_input_area_divide_line_color));

        LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(1.0F));

        // Placed below the icon, including the icon's 10dp margins.
        params.addRule(RelativeLayout.BELOW, iconView.getId());
        divider.setLayoutParams(params);
        divider.setVisibility(GONE);
        addView(divider);
    }

    public void setAdvert(final Advert ad) {

        // A null advert leaves the view unchanged, so it stays hidden if no earlier call has
        // succeeded.
        if (ad != null) {
            setVisibility(VISIBLE);
            String content = ad.getContent();

            if (!StringUtils.isEmpty(content)) {
                // Drops the first and last characters and then splits on commas. For example,
                // "[Title,Sub]" becomes "Title,Sub", which gives the title "Title" and the
                // subtitle "Sub". Parts after the second are ignored, and the texts stay unchanged
                // when fewer than two parts come back.
                content = content.substring(1, content.length() - 1);
                if (!StringUtils.isEmpty(content) && content.contains(",")
                        && content.split(",") != null && content.split(",").length >= 2) {
                    String[] split = content.split(",");
                    titleView.setText(split[0]);
                    subtitleView.setText(split[1]);
                }
            }

            String url = ad.getImgUrl();

            if (!StringUtils.isEmpty(url)) {
                // Requests the image at the icon's current measured width and height.
                YYApplication.getInstance().getImageLoader().loadImage(url, ImageOptions.forView(iconView),
                        iconView.getMeasuredWidth(), iconView
                                .getMeasuredHeight(), false, 1.0F);
            }

            String onLoadUrl = ad.getOnLoadUrl();

            if (!StringUtils.isEmpty(onLoadUrl)) {
                // The on-load URL is requested as soon as the advert is bound, not when it is
                // clicked.
                ApiClient.getInstance().preloadUrls(onLoadUrl);
            }

            //点击事件直接添加
            setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Clicks do nothing unless the constructor's context is a HomeActivity,
                    // because both the report and execAdvert take that activity.
                    if (context instanceof HomeActivity) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("adUrl", ad.getUrl());
                        // Stays an empty string if building the parameters throws JSONException,
                        // so the click is still reported.
                        String params = "";
                        try {
                            params = com.wbtech.ums.a.b_2.a(map);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //上报点击广告URL
                        com.wbtech.ums.a_2.c((HomeActivity) context, "ubt_client_ad_click", params);


                        // The tag comes from getClickTag, so a subclass that overrides it reports
                        // under its own tag.
                        String clickTag = getClickTag();
                        com.wbtech.ums.a_2.a(view.getContext(), clickTag);
                        // The advert's action runs last, after both reporting calls.
                        Advert.Tool.execAdvert(ad, view, (HomeActivity) context);

                    }
                }
            });
        }
    }

    /**
     * 给子类公用的方法
     */
    protected String getClickTag() {
        // Default tag; initDivider compares against this same value.
        return ("ad_myspace_click");
    }
}
