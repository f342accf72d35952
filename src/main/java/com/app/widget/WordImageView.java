package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yy.util.DensityUtil;

/**
 * 带文字的图片按钮：图片下方写出 contentDescription，文字随按钮一起显示、隐藏
 * (stand-in art: an image button that the code shows and hides carries its word this way)
 */
public class WordImageView extends ImageView {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint back = new Paint();
    private int wordHeight;

    public WordImageView(Context context) {
        this(context, null);
    }

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(DensityUtil.dpToPx(12f));
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        back.setColor(0xccffffff);// 垫在字下，照片上也看得清
        setContentDescription(getContentDescription());
    }

    @Override
    public void setContentDescription(CharSequence word) {
        super.setContentDescription(word);
        if (paint != null) {// ImageView 的构造方法读 xml 时 paint 还没有
            int height = word == null ? 0 : (int) Math.ceil(paint.getFontSpacing());
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() - wordHeight + height);
            wordHeight = height;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence word = getContentDescription();
        if (word != null) {
            int width = (int) Math.ceil(paint.measureText(word.toString())) + getPaddingLeft() + getPaddingRight();
            setMeasuredDimension(resolveSize(Math.max(width, getMeasuredWidth()), widthMeasureSpec), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word != null) {
            float top = getHeight() - getPaddingBottom();
            float half = paint.measureText(word.toString()) / 2f;
            canvas.drawRect(getWidth() / 2f - half, top, getWidth() / 2f + half, top + wordHeight, back);
            canvas.drawText(word.toString(), getWidth() / 2f, top + wordHeight - paint.descent(), paint);
        }
    }
}
