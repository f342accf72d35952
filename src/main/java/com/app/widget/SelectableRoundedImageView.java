/*
 * An ImageView that crops its image to fill the view and clips each draw to a rounded rectangle
 * with a 5 dp corner radius, rebuilt from the current width and height on every onDraw.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yy.util.DensityUtil;

/**
 * 圆角图片
 */
public class SelectableRoundedImageView extends ImageView {

    private float cornerRadius;
    private Path clipPath = new Path();
    private RectF rect = new RectF();

    public SelectableRoundedImageView(Context context) {
        super(context);
        init();
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        cornerRadius = DensityUtil.dpToPx(5f);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // Saving before the clip and restoring after super.onDraw limits the rounded clip to the
        // image, so later drawing on the same canvas is not cut to that shape.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
