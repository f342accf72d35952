/*
 * Lists text adverts vertically, one row per non-null advert, each row showing an image, a title,
 * a subtitle and a fixed ad label in a line. Setting the adverts rebuilds all rows. Binding a row
 * loads its image, requests any preload URLs and attaches a click that reports the advert to the
 * shared listener. Each row receives the listener when it is built, so the listener has to be set
 * before setAdverts for those rows to report clicks.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Advert;
import com.app.net.ApiClient;
import com.yy.util.DensityUtil;
import com.yy.util.image.ImageOptions;

import java.util.List;

public class MemberAdLayout extends LinearLayout {

    private Layout58.OnItemClickListener<Advert> onItemClickListener;

    public void setOnItemClickListener(Layout58.OnItemClickListener<Advert>
                                               onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MemberAdLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MemberAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Removes the old rows first, so a null or empty list leaves the layout empty; null entries
     * are skipped and get no row.
     */
    public void setAdverts(List<Advert> adverts) {
        removeAllViews();
        if (adverts != null && !adverts.isEmpty()) {
            for (int i = 0; i < adverts.size(); ++i) {
                Advert advert = adverts.get(i);
                if (advert != null) {
                    AdItem adItem = new AdItem(getContext());
                    adItem.setOnItemClickListener(onItemClickListener);
                    adItem.bind(advert);
                    addView(adItem);
                }
            }
        }
    }

    /**
     * One advert row: its children are chained left to right with RIGHT_OF rules, so each view
     * gets an id before the next view refers to it, and the init methods must run in the order
     * image, title, subtitle, label.
     */
    public static class AdItem extends
            RelativeLayout {
        private ImageView adImage;

        private TextView titleView, subtitleView;

        private
        Layout58.OnItemClickListener<Advert> clickListener;

        public void setOnItemClickListener(Layout58.OnItemClickListener<Advert>
                                                   onItemClickListener) {
            this.clickListener = onItemClickListener;
        }

        public AdItem(Context context) {
            super(context);
            initViews();
        }

        private void initViews() {
            initImage();
            initTitle();
            initSubtitle();
            initLabel();
        }

        private void initImage() {
            adImage = new ImageView(getContext());
            adImage.setId(2353);
            LayoutParams imgLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            imgLP.addRule(CENTER_VERTICAL);
            adImage.setLayoutParams(imgLP);
            addView(adImage);
        }

        private void initTitle() {
            titleView = new TextView(getContext());
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setId(1233);
            titleView.setTextColor(getResources().getColor(R
                            .color.color_8b8b8b));
            // The title size is in dp, so it ignores the user's font scale, unlike the subtitle
            // and label, which use sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            LayoutParams tLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            tLP.addRule(RelativeLayout.RIGHT_OF, adImage.getId());
            tLP.leftMargin = DensityUtil.dpToPx(14f);
            tLP.topMargin =
                    tLP.bottomMargin = DensityUtil.dpToPx(
                            10f);
            tLP.addRule(CENTER_VERTICAL);
            titleView.setLayoutParams(tLP);
            addView(titleView);
        }

        private void initSubtitle() {
            subtitleView = new TextView(getContext());
            subtitleView.setSingleLine(true);
            subtitleView.setId(98765);
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            subtitleView.setTextColor(getResources().getColor(R.color
                    .my_space_header_layout_1_bg));
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            LayoutParams stLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            stLP.addRule(RelativeLayout.RIGHT_OF,
                    titleView.getId());
            stLP.addRule(CENTER_VERTICAL);
            stLP.leftMargin = DensityUtil.dpToPx(10f);
            subtitleView.setLayoutParams(stLP);
            addView(subtitleView);
        }

        private void initLabel() {
            TextView labelView = new TextView(getContext());
            labelView.setText("广告");
            labelView.setTextColor(getResources()
                    .getColor(R.color.color_8b8b8b));
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
            labelView.setGravity(Gravity.CENTER);
            int padding = DensityUtil.dpToPx(2f);
            labelView.setPadding(padding, padding, padding, padding);
            LayoutParams lLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lLP.addRule(RelativeLayout.RIGHT_OF,
                    subtitleView.getId());
            lLP.leftMargin = DensityUtil.dpToPx(10f);
            lLP.addRule(CENTER_VERTICAL);
            labelView.setLayoutParams(lLP);
            addView(labelView);
        }

        public void bind(final Advert advert) {
            if (advert !=
                    null) {
                String imgUrl = advert.getImgUrl();
                // The image is loaded only when a URL is given; otherwise the image view stays
                // empty.
                if (!TextUtils.isEmpty(imgUrl)) {
                    YYApplication.getInstance().getImageLoader().loadImage(imgUrl, ImageOptions.forView
                            (adImage), adImage.getMeasuredWidth(), adImage
                            .getMeasuredHeight(), false, 1.0f);
                }

                // 如果有需要预加载的URL，发起请求
                String preloadUrls = advert.getOnLoadUrl();
                // The preload string is handed to ApiClient whole, without splitting it here.
                if (!TextUtils.isEmpty(preloadUrls)) {
                    ApiClient.getInstance().preloadUrls(preloadUrls);
                }

                try {
                    String title = advert.getContent();
                    // 去掉首尾的括号后按逗号切分出标题和副标题
                    title = title.substring(1, title.length() - 1);
                    String[] spl = title.split(",");
                    titleView.setText(spl[0]);
                    subtitleView.setText(spl[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The whole row is clickable; the listener is read at click time, so with a null
                // listener a tap does nothing.
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener !=
                                null) {
                            clickListener.onItemClick(advert, v);
                        }
                    }
                });
            }
        }
    }
}
