/*
 * Makes RadioButtons nested at any depth below this layout behave as one exclusive group. Each
 * view added here is searched recursively, and every RadioButton found gets the shared child
 * listener. When one of those buttons becomes checked, the listener walks the whole tree to
 * uncheck the others. It then records the button's id and notifies the OnCheckedIdChangeListener.
 */
package com.yy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：RadioButton可以放在任意层的子布局中
 */
public class MyRadioGroup extends LinearLayout {

	/**
	 * 选中的RadioButton改变
	 */
	public interface OnCheckedIdChangeListener {
		void onCheckedIdChanged(MyRadioGroup group, int checkedId);
	}

	private int checkedId = View.NO_ID;
	private OnCheckedIdChangeListener listener;
	/**
	 * Stays true while uncheckOthers runs, so the check changes caused by that sweep are not
	 * handled a second time.
	 */
	private boolean updating = false;

	private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if (updating || !isChecked) {
				return;
			}
			updating = true;
			uncheckOthers(MyRadioGroup.this, button);
			updating = false;
			checkedId = button.getId();
			if (listener != null) {
				listener.onCheckedIdChanged(MyRadioGroup.this, checkedId);
			}
		}
	};

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// A nested group's buttons are found only if they are already inside that group when it is
		// added here.
		attach(child);
	}

	private void attach(View view) {
		if (view instanceof RadioButton) {
			((RadioButton) view).setOnCheckedChangeListener(childListener);
			if (((RadioButton) view).isChecked()) {
				// If several buttons start out checked, checkedId ends up as the last one found in
				// depth-first order.
				checkedId = view.getId();
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				attach(group.getChildAt(i));
			}
		}
	}

	private void uncheckOthers(ViewGroup group, CompoundButton checked) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton && child != checked) {
				((RadioButton) child).setChecked(false);
			} else if (child instanceof ViewGroup) {
				uncheckOthers((ViewGroup) child, checked);
			}
		}
	}

	public void setOnCheckedChangeListener(OnCheckedIdChangeListener listener) {
		this.listener = listener;
	}
}
