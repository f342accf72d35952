/*
 * Keeps search-list adverts in static lists shared by every instance and places them into list
 * items by position. setAdverts maps the i-th advert to list position i * 6 + 2. bindAd, called
 * per item, adds, reuses, replaces or removes the advert view inside that item.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.app.model.Advert;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表中的广告：每6项插入一条广告（第2、8、14...项）
 */
public class SearchAdLayout extends AdLayout {

    private static final int AD_VIEW_ID = 43456;

    /**
     * Static, so one setAdverts call applies to every search list until the next call.
     */
    private static List<Advert> adverts = new ArrayList<Advert>();
    private static List<Integer> positions = new ArrayList<Integer>();

    public SearchAdLayout(Context context) {
        super(context);
    }

    public SearchAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setAdverts(List<Advert> list) {
        adverts = list != null ? list : new ArrayList<Advert>();
        positions.clear();
        for (int i = 0; i < adverts.size(); i++) {
            // With three adverts the positions are 2, 8 and 14; any other position gets no ad.
            positions.add(i * 6 + 2);
        }
    }

    @Override
    protected String getClickTag() {
        return "searchAdvertisementIconClick";
    }

    /**
     * 该位置有广告时在列表项中显示，否则移除
     */
    public static void bindAd(Context context, ViewGroup itemView, int position) {
        if (itemView == null) {
            return;
        }
        int adIndex = positions.indexOf(position);
        View adView = itemView.findViewById(AD_VIEW_ID);
        if (adIndex >= 0 && adIndex < adverts.size()) {
            SearchAdLayout adLayout;
            // Reuses the ad view already inside a recycled item when it is a SearchAdLayout; a
            // different view with the same id is removed first.
            if (adView instanceof SearchAdLayout) {
                adLayout = (SearchAdLayout) adView;
            } else {
                if (adView != null) {
                    itemView.removeView(adView);
                }
                adLayout = new SearchAdLayout(context);
                itemView.addView(adLayout);
            }
            adLayout.setAdvert(adverts.get(adIndex));
        } else if (adView != null) {
            itemView.removeView(adView);
        }
    }
}
