/*
 * Lists adverts vertically, with one MemberAdLayout.AdItem per non-null entry, and hides itself
 * when the list is null or empty.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.app.model.Advert;

import java.util.List;

/**
 * 自定义排期广告位：每条广告一行，点击回调 OnItemClickListener
 */
public class Layout58 extends LinearLayout {

    public interface OnItemClickListener<T> {
        void onItemClick(T item, View view);
    }

    /**
     * Handed to each item when it is built, so it must be set before bindAdList; setting it later
     * does not reach items already shown.
     */
    private OnItemClickListener<Advert> onItemClickListener;

    public Layout58(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public Layout58(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener<Advert> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void bindAdList(List<Advert> adverts) {
        // Every call rebuilds all rows from scratch.
        removeAllViews();
        if (adverts == null || adverts.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (Advert advert : adverts) {
            // Null entries are skipped, so a list holding only nulls leaves the layout visible but
            // empty.
            if (advert != null) {
                MemberAdLayout.AdItem adItem = new MemberAdLayout.AdItem(getContext());
                adItem.setOnItemClickListener(onItemClickListener);
                adItem.bind(advert);
                addView(adItem);
            }
        }
    }
}
