/*
 * A GridView that, when given an AT_MOST height, measures against a very large AT_MOST limit so it
 * takes the height of all its rows.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class OtherGridView extends GridView {

	  public OtherGridView(Context context, AttributeSet attrs) {
	   super(context, attrs);
	  }
	 
	  /**
	   * 重写该方法，达到使GridView适应ScrollView的效果
	   */
	  @Override
	  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	   // MAX_VALUE >> 2 fits the 30 size bits of a MeasureSpec. EXACTLY and UNSPECIFIED specs pass
	   // through unchanged.
	   int expandSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
	     ? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	     MeasureSpec.AT_MOST) : heightMeasureSpec;
	   super.onMeasure(widthMeasureSpec, expandSpec);
	  }
	 
}
