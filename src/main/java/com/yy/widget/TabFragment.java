/*
 * Bottom tab bar fragment. setup inflates one item per FragmentParams entry. A click either
 * switches tabs or reports a double tap on the selected one. selectTab hides the previous page and
 * shows or adds the new one through the child fragment manager. The tabs and tabViews lists run in
 * parallel, and indexOf maps a page id to their shared index. setup needs onCreate to have run
 * first, because tabBar is found there. Pages are added on first selection and only hidden
 * afterwards.
 */
package com.yy.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.R;
import com.yy.entity.FragmentParams;
import com.yy.ui.fragment.MyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部tab栏和tab页面：每个tab由FragmentParams给出（页面id、图标、标题、文字颜色、页面Fragment、是否默认选中），
 * 切换tab时显示对应的页面，第一次切换到时才加入页面
 */
public class TabFragment extends Fragment {

	/**
	 * 选中的tab改变
	 */
	public interface OnTabFocusChangeListener {
		void OnFocusChange(int tabId, int lastTabId);
	}

	/**
	 * 双击选中的tab
	 */
	public interface OnTabDoubleClickListener {
		void onDoubleClick(int tabId);
	}

	private static final long DOUBLE_CLICK_TIME = 400;

	private View rootView;
	private LinearLayout tabBar;
	private final List<FragmentParams> tabs = new ArrayList<FragmentParams>();
	private final List<View> tabViews = new ArrayList<View>();
	private OnTabFocusChangeListener focusChangeListener;
	private OnTabDoubleClickListener doubleClickListener;
	private int selectedTabId = -1;
	private long lastClickTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root view is inflated once per fragment instance, so the tab items survive when the
		// fragment's view is recreated.
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.yy_tab_fragment, null);
		tabBar = (LinearLayout) rootView.findViewById(R.id.yy_tab_bar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view can have only one parent, so the kept root is detached from its old container
		// before being returned again.
		if (rootView.getParent() instanceof ViewGroup) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	/**
	 * 建立tab并选中默认的tab
	 */
	public void setup(Context context, List<FragmentParams> params, OnTabFocusChangeListener listener) {
		this.focusChangeListener = listener;
		tabs.clear();
		tabViews.clear();
		tabBar.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		// The first tab is the default. Any tab with isModal() true overrides it, and if several
		// do, the last one wins. An empty list selects nothing.
		int selected = params.isEmpty() ? -1 : params.get(0).getPageId();
		for (final FragmentParams tab : params) {
			View item = inflater.inflate(R.layout.yy_tab_item, tabBar, false);
			TextView title = (TextView) item.findViewById(R.id.yy_tab_title);
			title.setText(tab.getTitle());
			// getSourceCode and getLevel are used as resource ids for the top icon and the text
			// colour state list. A value of zero or less keeps the layout's own.
			if (tab.getSourceCode() > 0) {
				title.setCompoundDrawablesWithIntrinsicBounds(0, tab.getSourceCode(), 0, 0);
			}
			if (tab.getLevel() > 0) {
				title.setTextColor(context.getResources().getColorStateList(tab.getLevel()));
			}
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTabClick(tab.getPageId());
				}
			});
			tabBar.addView(item);
			tabs.add(tab);
			tabViews.add(item);
			if (tab.isModal()) {
				selected = tab.getPageId();
			}
		}
		if (selected != -1) {
			selectTab(selected);
		}
	}

	private void onTabClick(int tabId) {
		long now = SystemClock.uptimeMillis();
		// A click on the selected tab within 400 ms of the previous click reports a double tap.
		// lastClickTime is set on every click, so clicking tab 2 at 1000 ms to switch to it and
		// again at 1300 ms counts as a double tap.
		if (tabId == selectedTabId) {
			if (now - lastClickTime < DOUBLE_CLICK_TIME && doubleClickListener != null) {
				doubleClickListener.onDoubleClick(tabId);
			}
		} else {
			selectTab(tabId);
		}
		lastClickTime = now;
	}

	/**
	 * 选中tab并显示它的页面
	 */
	public void selectTab(int tabId) {
		int index = indexOf(tabId);
		// Unknown ids and reselecting the current tab do nothing, and the listener is not called.
		if (index < 0 || tabId == selectedTabId) {
			return;
		}
		int lastTabId = selectedTabId;
		FragmentManager manager = getChildFragmentManager();
		// Running pending transactions first makes isAdded reflect earlier commits, so a page
		// committed but not yet attached is not added a second time.
		manager.executePendingTransactions();
		FragmentTransaction transaction = manager.beginTransaction();
		int lastIndex = indexOf(lastTabId);
		if (lastIndex >= 0) {
			MyFragment last = tabs.get(lastIndex).getFragment();
			if (last != null && last.isAdded()) {
				transaction.hide(last);
			}
			tabViews.get(lastIndex).setSelected(false);
		}
		MyFragment fragment = tabs.get(index).getFragment();
		if (fragment != null) {
			if (fragment.isAdded()) {
				transaction.show(fragment);
			} else {
				// Each page is tagged "tab_" plus its id and placed in R.id.yy_tab_content.
				transaction.add(R.id.yy_tab_content, fragment, "tab_" + tabId);
			}
		}
		// commitAllowingStateLoss lets a tab switch after the activity has saved its state go
		// ahead without throwing.
		transaction.commitAllowingStateLoss();
		tabViews.get(index).setSelected(true);
		selectedTabId = tabId;
		if (focusChangeListener != null) {
			// On the first selection lastTabId is -1.
			focusChangeListener.OnFocusChange(tabId, lastTabId);
		}
	}

	public int getSelectedTabId() {
		return selectedTabId;
	}

	public void setOnDoubleClickListener(OnTabDoubleClickListener listener) {
		this.doubleClickListener = listener;
	}

	/**
	 * tab上的小红点
	 */
	public void setTabHint(int tabId, boolean show) {
		TextView badge = badgeOf(tabId);
		if (badge != null) {
			// Empty text leaves just the dot.
			badge.setText("");
			badge.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * tab上的数字，count不大于0时隐藏
	 *
	 * @param textSize 数字的字号（sp）
	 */
	public void setTabBadge(int tabId, int count, int textSize) {
		TextView badge = badgeOf(tabId);
		if (badge != null) {
			badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			// Counts above 99, for example 150, show "99+"; zero or negative counts hide the
			// badge.
			badge.setText(count > 99 ? "99+" : String.valueOf(count));
			badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * tab栏的高度（像素）
	 */
	public int getTabBarHeight() {
		// Before layout the measured height is 0, so the layout params value is used instead. That
		// value can be a negative constant such as MATCH_PARENT or WRAP_CONTENT rather than a
		// pixel count.
		return tabBar.getHeight() > 0 ? tabBar.getHeight() : tabBar.getLayoutParams().height;
	}

	private TextView badgeOf(int tabId) {
		int index = indexOf(tabId);
		return index < 0 ? null : (TextView) tabViews.get(index).findViewById(R.id.yy_tab_badge);
	}

	/**
	 * Linear scan; with duplicate page ids the first tab matches.
	 */
	private int indexOf(int tabId) {
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).getPageId() == tabId) {
				return i;
			}
		}
		return -1;
	}
}
