/*
 * Arranges its children left to right and wraps to a new row whenever the next child, margins
 * included, would pass the width inside the padding. onMeasure runs this wrapping only to total
 * the widest row and the summed row heights for wrap_content sizes, and onLayout repeats it to
 * fill the parallel lines, lineHeights and lineWidths lists before placing each row, shifted by
 * gravity. Children must carry MarginLayoutParams, which the generateLayoutParams overrides
 * supply.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Rebuilt on every onLayout; entry k of lines, lineHeights and lineWidths describes the same
     * row.
     */
    protected List<List<View>> lines = new ArrayList<List<View>>();
    protected List<Integer> lineHeights = new ArrayList<Integer>();
    protected List<Integer> lineWidths = new ArrayList<Integer>();
    // -1 左对齐, 0 水平居中, 1 右对齐
    private int gravity = -1; 
    /**
     * Row being filled during onLayout; it is reassigned while rows are placed, so each pass
     * clears it first.
     */
    private List<View> currentLine = new ArrayList<View>();
	
	public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowLayout(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 //获取ViewGroup中子view的个数  
        int count = getChildCount();  
        //设置的宽度大小  
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);  
        //设置的模式  
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);  
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);  
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);  
          
        // 记录最大的高度和宽度  
        int maxWidth = 0;  
        int maxHeight = 0;  
          
        //记录每一行的宽度与高度  
        int lineWidth = 0;  
        int lineHeight = 0;  
          
      
        for(int i = 0; i < count; i++){  
            //获取子View  
            View child = getChildAt(i);  
              
            // A GONE child takes no space, but if it is the last child the open row still has to
            // be counted here, because the end-of-loop step below is skipped.
            if(child.getVisibility() == View.GONE){  
                if(i == (count -1)){  
                    maxWidth = Math.max(lineWidth, maxWidth);
                    maxHeight += lineHeight;
                }  
                continue;  
            }  
              
            //测量子View  
            measureChild(child,widthMeasureSpec, heightMeasureSpec);  
              
            //获取子View的LayoutParams  
            MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();  
              
            //计算子View占的实际宽度与高度（包括margin）  
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;  
            // With 300px inside the padding, widths 120, 120, 100 and heights 40, 50, 30 (margins
            // included): the first two share a row 240 wide and 50 high, the third overflows at
            // 340 > 300 and starts a row 100 by 30, so the wrap size is 240 by 80 plus padding.
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;  
              
            //若果(单行view的宽度 + 子view的宽度 > 设置的总宽度) ， 则需要换行  
            if(lineWidth + childWidth > 
            sizeWidth - getPaddingLeft() - getPaddingRight()){  
                  
                //计算最大宽度  
                maxWidth = Math.max(maxWidth, lineWidth);  
                  
                //累加总高度  
                maxHeight += lineHeight;  
                  
                //重新赋值新一行的行高与行宽  
                lineHeight = childHeight; 
                lineWidth = childWidth;
            }else{
            	  //更新当前行的行高与行宽  
                lineHeight = Math.max(lineHeight, childHeight);  
                lineWidth +=  childWidth; 
            }  
              
            //如果遍历到最后一个View,则不管怎样都需要计算高度与宽度  
            if(i == (count -1)){  
                // Only the last index flushes the open row, so the totals include the final row
                // exactly once; with no children both stay 0 and a wrap_content size is just the
                // padding.
                maxWidth = Math.max(lineWidth, maxWidth);  
                  
                //在wrap_content中最后一行的行高，也属于其计算总高度的一部分  
                maxHeight += lineHeight;  
            }  
        }  
          
        
        //若果是wrap_content,设置为计算的view的总高度和总宽度  
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : (maxWidth +  
        getPaddingLeft() + getPaddingRight()),  
        (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : (maxHeight + getPaddingTop() + getPaddingBottom()));  
         
	}
	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 清空数据
		lines.clear();
		lineHeights.clear();
		lineWidths.clear();
		currentLine.clear();

		// 当前ViewGroup的宽度
		int width = getWidth();
		int lineWidth = 0;
		int lineHeight = 0;
		// 子View的个数
		int cCount = getChildCount();
		// 逐个添加View
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			// Gone条件过滤
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child
					.getLayoutParams();
			int cWidth = child.getMeasuredWidth();
			int cHeight = child.getMeasuredHeight();
			// 当前行放不下时换行
			if (cWidth + lineWidth + lp.leftMargin + lp.rightMargin > width
					- getPaddingLeft() - getPaddingRight()) {
				// If the very first child is already too wide, this records an empty row of width
				// 0 and height 0 before it, which adds no height.
				lineHeights.add(lineHeight);
				lines.add(currentLine);
				lineWidths.add(lineWidth);

				lineWidth = 0;
				lineHeight = cHeight + lp.topMargin + lp.bottomMargin;
				currentLine = new ArrayList<View>();
			}
			lineWidth += cWidth + lp.leftMargin + lp.rightMargin;
			lineHeight = Math.max(lineHeight, cHeight + lp.topMargin
					+ lp.bottomMargin);
			currentLine.add(child);
		}
		// 处理最后一行
		lineHeights.add(lineHeight);
		// The open row is never flushed inside the loop, so it is added here; with no visible
		// children this adds one empty row.
		lineWidths.add(lineWidth);
		lines.add(currentLine);

		// 设置子View的位置
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int lineNum = lines.size();
		for (int i = 0; i < lineNum; i++) {
			currentLine = lines.get(i);
			lineHeight = lineHeights.get(i);
			lineWidth = lineWidths.get(i);
			// Centring with width 400, row width 240 and left padding 10 gives left = (400 - 240)
			// / 2 + 10 = 90. No code in this class changes gravity from -1, so rows start at the
			// left padding.
			switch (gravity) {
			case -1:
				left = getPaddingLeft();
				break;
			case 0:
				// 水平居中  
                left = (width - lineWidth)/2 + getPaddingLeft();  
				break;
			case 1:
				left = width - lineWidth + getPaddingLeft();
				break;
			}

			int cCountLine = currentLine.size();
			for (int j = 0; j < cCountLine; j++) {
				View child = currentLine.get(j);
				// Gone条件过滤
				if (child.getVisibility() == GONE) {
					continue;
				}
				MarginLayoutParams lp = (MarginLayoutParams) child
						.getLayoutParams();
				//设置每个child与左边的leftMargin
				int lc = left + lp.leftMargin;
				//与top的topMargin
				int tc = top + lp.topMargin;
				//右边界
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();
				child.layout(lc, tc, rc, bc);
				// Advances by the child's full margin-inclusive width, matching how lineWidth was
				// summed.
				left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			}
			// Rows are stacked by their tallest child including vertical margins.
			top += lineHeight;
		}

	}
	
	/**
	 * Gives XML-inflated children MarginLayoutParams so the casts in onMeasure and onLayout hold.
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}
	
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
	}
	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}
	
}
