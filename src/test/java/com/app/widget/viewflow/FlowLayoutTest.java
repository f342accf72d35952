/*
 * Lays out a FlowLayout holding three 40x20 children, each with a 5 px right margin, inside a
 * width of at most 100 px, and checks that the third child wraps to a second row.
 */
package com.app.widget.viewflow;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.MarginLayoutParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowLayoutTest {

	@Test
	public void wrapsChildrenThatDoNotFitOntoTheNextLine() {
		FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication());
		View[] tags = new View[3];
		for (int i = 0; i < tags.length; i++) {
			tags[i] = new View(RuntimeEnvironment.getApplication());
			MarginLayoutParams lp = new MarginLayoutParams(40, 20);
			lp.rightMargin = 5;
			layout.addView(tags[i], lp);
		}
		layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

		// First row: 40 + 5 + 40 + 5 = 90. Adding the third child (45 more) would reach 135 > 100,
		// so it wraps, and the layout is as wide as its widest row, 90.
		assertEquals(90, layout.getMeasuredWidth());
		// Two rows of 20 px each give 40.
		assertEquals(40, layout.getMeasuredHeight());
		// The second child starts after the first child's width plus its margin: 40 + 5 = 45.
		assertEquals(45, tags[1].getLeft());
		assertEquals(0, tags[2].getLeft());
		assertEquals(20, tags[2].getTop());
	}
}
