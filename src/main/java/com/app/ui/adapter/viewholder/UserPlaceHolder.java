/*
 * Provides an invisible, full-width spacer row, 10dp tall by default or any pixel height passed to
 * getView. The View constructor wraps a spacer that the caller has already built.
 */
package com.app.ui.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yy.util.DensityUtil;

public class UserPlaceHolder extends RecyclerView.ViewHolder {
    public UserPlaceHolder(Context context) {
        super(getView(context));
    }

    public UserPlaceHolder(View view) {
        super(view);
    }

    public static View getView(Context context) {
        return getView(context, DensityUtil.dipToPx(10.0F));
    }

    /**
     * The height is in pixels, not dp. INVISIBLE keeps the space in the layout while drawing
     * nothing.
     */
    public static View getView(Context context, int height) {
        View v = new View(context);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        v.setBackgroundColor(Color.TRANSPARENT);
        v.setVisibility(View.INVISIBLE);
        return v;
    }
}
