/*
 * Places children left to right and wraps to a new row when the next child would pass the
 * available width. onMeasure and onLayout apply the same wrap rule, so the reported height matches
 * where the children end up. GONE children are skipped in both.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoNextLineLinearlayout extends ViewGroup {
	public AutoNextLineLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoNextLineLinearlayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int x = 0;
		int y = 0;
		int row = 0;
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int count = getChildCount();
		for (int index = 0; index < count; ++index) {

			final View child = getChildAt(index);

			if (child.getVisibility() != View.GONE) {
				// Measures each child with an unspecified size, so children take their own
				// preferred size whatever this layout's width is.
				child.measure(0,0);
				// 此处增加onlayout中的换行判断，用于计算所需的高度
				int width = child.getMeasuredWidth();
				int height = child.getMeasuredHeight();
				x += width;
				// Row height is taken from the current child, so rows are treated as one uniform
				// height; y is the bottom of the current row.
				y = row * height + height;
				// Example with a width of 300 and three 120px children: x goes 120, 240, then 360
				// > 300, so the third child starts row 1 with x = 120.
				if (x > widthSize) {
					x = width; // 开始记录下一行的第一个组件的宽度
					row++;
					y = row * height + height;
				}
			}
		}

		// The height is the bottom of the last visible child's row, or 0 when there are no visible
		// children.
		setMeasuredDimension(widthSize, y);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int x = 0;
		int y = 0;
		int row = 0;

		final int count = getChildCount();
		final int width = r - l;

		for (int index = 0; index < count; ++index) {
			final View child = getChildAt(index);

			if (child.getVisibility() != View.GONE) {
				final int childw = child.getMeasuredWidth();
				final int childh = child.getMeasuredHeight();
				x += childw;
				y = row * childh + childh;
				// 如果已经到了最右边，换行
				if (x > width) {
					x = childw; // 开始记录下一行的第一个组件的宽度
					row++;
					y = row * childh + childh;
				}

				// After the advance, x is the child's right edge, so its left edge is x - childw.
				child.layout(x - childw, y - childh, x, y);
			}
		}
	}
}
