/*
 * Plain ViewHolder subclass that only passes the row view to RecyclerView.ViewHolder.
 */
package com.app.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView条目的ViewHolder基类
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
