/*
 * Shows one advert at a time from an AdResponse and rotates through the list with a Handler
 * created along with the view. setAdResponse supplies the data and startRotation posts
 * rotateRunnable. Each run advances currentIndex, binds that advert, sets the click action and
 * reposts itself after the response's interval while more than one advert exists. stopRotation
 * cancels pending runs. The view starts GONE, becomes visible when the first advert is shown, and
 * keeps a small gray label at its top-right corner.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.Advert;
import com.app.ui.activity.HomeActivity;
import com.wbtech.ums.UmsAgent;
import com.yy.util.DensityUtil;

import java.util.List;

public class YuanFenBannerAdLayout extends RelativeLayout {
    private View adImageView;
    private TextView adLabel;
    private AdResponse adResponse = null;

    /**
     * Set while a rotation run has run or is scheduled; startRotation checks it so that it does
     * not start a second chain of runs.
     */
    private boolean isRunning = false;
    private Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            // With no adverts the rotation ends and isRunning is cleared, so a later startRotation
            // can try again.
            if (adResponse == null || adResponse.getAdverts() == null || adResponse.getAdverts().isEmpty()) {
                isRunning = false;
                return;
            }
            isRunning = true;
            try {
                final List<Advert> list = adResponse.getAdverts();
                int size = list.size();
                // currentIndex starts at -1, so the first run shows index 0. After the last index
                // it wraps to 0; with 3 adverts the order is 0, 1, 2, 0.
                if (currentIndex < size - 1) {
                    currentIndex += 1;
                } else {
                    currentIndex = 0;
                }
                if (currentIndex < size) {
                    setVisibility(View.VISIBLE);
                    final Advert advert = list.get(currentIndex);
                    // The listener is replaced on each run, so a click acts on the advert shown
                    // now. The cast requires the view's context to be a HomeActivity.
                    setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            UmsAgent.onEvent(v.getContext(), "advertisementIconClick");
                            Advert.Tool.execAdvert(advert, v, (HomeActivity) v.getContext());
                        }
                    });
                    // An auto-open advert is bound with the whole list and no view. It is then
                    // removed from the list, which is the AdResponse's own list, so it is handled
                    // once and later runs rotate over the remaining adverts.
                    if (advert.getAutoOpen() == 1) {
                        Advert.Tool.bindAdView(list, null, (int) getResources().getDimension(R.dimen.yf_advertise_img_height), (HomeActivity) getContext());
                        list.remove(currentIndex);
                    } else {
                        Advert.Tool.bindAdView(advert, adImageView, (int) getResources().getDimension(R.dimen.yf_advertise_img_height));
                    }
                    // size is taken before any removal. With a single advert nothing is
                    // rescheduled. The delay is interval seconds times 1000, so the default of 20
                    // gives 20000 ms.
                    if (size > 1) {
                        handler.postDelayed(rotateRunnable, adResponse.getInterval() * 1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private Handler handler = new Handler();
    /**
     * -1 means no advert has been shown yet.
     */
    private int currentIndex = -1;

    public YuanFenBannerAdLayout(Context context) {
        super(context);
        init();
    }

    public YuanFenBannerAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The image view is added before the label, so the label is drawn over it.
     */
    private void init() {
        setVisibility(GONE);
        addAdImageView();
        addAdLabel();
    }

    private void addAdImageView() {
        adImageView = new View(getContext());
        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.img_menu_height));
        adImageView.setLayoutParams(lp);
        addView(adImageView);
    }

    private void addAdLabel() {
        adLabel = new TextView(getContext());
        adLabel.setText("广告");
        adLabel.setTextColor(Color.WHITE);
        adLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        adLabel.setBackgroundColor(getResources().getColor(R.color.color_b9b9b9));
        adLabel.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(2);
        adLabel.setPadding(padding, padding, padding, padding);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adLabel.setLayoutParams(lp);
        addView(adLabel);
    }

    public static class AdResponse {
        private List<Advert> adverts;
        private long interval;

        public List<Advert> getAdverts() {
            return adverts;
        }

        public void setAdverts(List<Advert> adverts) {
            this.adverts = adverts;
        }

        /** Rotation interval in seconds; defaults to 20 when unset. */
        public long getInterval() {
            if (interval == 0) {
                interval = 20;
            }
            return interval;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }
    }

    /**
     * Does not reset currentIndex or start the rotation; call startRotation afterward.
     */
    public void setAdResponse(AdResponse adResponse) {
        this.adResponse = adResponse;
    }

    public void getAdvert() {
    }

    /**
     * Acts only while isRunning. Removing the callbacks drops the pending delayed run.
     */
    public void stopRotation() {
        if (rotateRunnable != null && handler != null) {
            if (isRunning) {
                isRunning = false;
                handler.removeCallbacks(rotateRunnable);
            }
        }
    }

    /**
     * Posts the runnable instead of running it directly, so the first advert appears on a later
     * Handler turn. Does nothing while a rotation is already running.
     */
    public void startRotation() {
        if (handler != null && rotateRunnable != null && !isRunning) {
            handler.post(rotateRunnable);
        }
    }

}
