/*
 * Fills the flow layout with one view per adapter item, taken from TagAdapter.getView, and leaves
 * row wrapping to FlowLayout. The views are built only inside setAdapter, so later changes to the
 * adapter's data need another setAdapter call.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.app.ui.adapter.TagAdapter;

/**
 * 标签流式布局：由 TagAdapter 提供每个标签的View，按行排列，一行放不下时换行
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> tagAdapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.tagAdapter = adapter;
        changeAdapter();
    }

    private void changeAdapter() {
        removeAllViews();
        int margin = com.yy.util.DensityUtil.dpToPx(4f);
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagView = getTagView(tagAdapter, i);
            MarginLayoutParams lp;
            // A view that already carries margin params keeps them; otherwise it gets wrap-content
            // params with 4dp on every side.
            if (tagView.getLayoutParams() instanceof MarginLayoutParams) {
                lp = (MarginLayoutParams) tagView.getLayoutParams();
            } else {
                lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
            }
            addView(tagView, lp);
        }
    }

    /**
     * The type parameter binds the adapter's wildcard to one T, so getItem's result can be passed
     * back into getView.
     */
    private <T> View getTagView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }
}
