/*
 * Lays out child views left to right in rows, wrapping to a new row when the next child would pass
 * the container's right edge. Both onMeasure and onLayout walk the children with the same running
 * width, row counter and spacing, so the height measured in one pass matches the rows placed in
 * the other. The spacing comes from two dimension resources read at construction into static
 * fields.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;

public class AutoChangeLinesViewGroup extends ViewGroup {
	
	private static int horizontalSpacing = 10; //水平间距
	private static int verticalSpacing = 10; //垂直间距
	
	public AutoChangeLinesViewGroup(Context context) {
		super(context);
		initDimensions(context);
	}
	
	public AutoChangeLinesViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDimensions(context);
	}
	
	public AutoChangeLinesViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDimensions(context);
	}
	
	/**
	 * Writes into the static spacing fields, so whichever instance was constructed last sets the
	 * spacing for every instance. The tag-height dimension becomes the horizontal gap and the
	 * tag-width dimension the vertical one.
	 */
	private void initDimensions(Context context) {
		int px = (int) context.getResources().getDimension(R.dimen.nearby_releasse_thtem_tag_height);
		horizontalSpacing = px;
		int px1 = (int) context.getResources().getDimension(R.dimen.nearby_releasse_thtem_tag_width);
		verticalSpacing = px1;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int width = 0;
		int height = 0;
		int row = 0; 
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth(); //获取选项宽度
			int childHeight = child.getMeasuredHeight(); //获取选项高度

			// width is the right edge of this child plus its trailing gap, and height is the
			// bottom of the current row, worked out from this child's height. Example:
			// verticalSpacing 10, childHeight 30, row 1 gives 40*1+10+30 = 80, so the child spans
			// 50 to 80.
			width += (childWidth + horizontalSpacing);
			height = (verticalSpacing + childHeight) * row + verticalSpacing
					+ childHeight;
			
			// On overflow the child starts a new row at the left edge, and a child wider than the
			// container is cut to the container width. Example: container width 100, spacing 10,
			// widths 50 and 60: the first child spans 0 to 50, then the running width becomes
			// 60+70 = 130 > 100, so the second moves to row 1 spanning 0 to 60.
			if (width > getWidth()) {
				width = childWidth + horizontalSpacing; 
				
				if (width > getWidth()) {
					width = getWidth();
				}
				
				row++;
				height = (verticalSpacing + childHeight) * row + verticalSpacing
						+ childHeight;
				
				child.layout(0, height - childHeight, width - horizontalSpacing,
						height);
			} else {
				// The left edge is the running width minus this child and its gap, so children on
				// a row sit one horizontalSpacing apart with no gap before the first.
				child.layout(width - childWidth - horizontalSpacing,
						height - childHeight, width - horizontalSpacing,
						height);
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		 int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		 int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		 // With a positive size on both axes the container takes exactly the offered size;
		 // children are still measured unconstrained so that onLayout has their sizes.
		 if(heightSpecSize>0 && widthSpecSize>0){
			 for (int i = 0; i < getChildCount(); i++) {
				 getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						 MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			 }
			 setMeasuredDimension(widthSpecSize, heightSpecSize);
			 return;
		 }
		// Otherwise, when the height size is zero, the rows are simulated as in onLayout to find
		// the height, wrapping at widthSpecSize; with no children the height stays 0.
		int childCount = getChildCount();
		int width = 0; 
		int height = 0; 
		int row = 0; 
		for (int i = 0; i < childCount; i++) {

			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
	
			width += ( childWidth + horizontalSpacing);
			height = (verticalSpacing + childHeight) * row + verticalSpacing
					+ childHeight;
			
			//换行
			if (width > widthSpecSize) {
				
				width = childWidth + horizontalSpacing; 
				if (width > widthSpecSize) {
					width = widthSpecSize;
				}
			 
				row++;
				
				height = (verticalSpacing + childHeight) * row + verticalSpacing
						+ childHeight;     //获取高度
				
			}
		}

		// The height is the bottom of the last row, without a gap below it.
		setMeasuredDimension(widthSpecSize, height); //获取测量宽高确定父容器的宽高

	}
}
