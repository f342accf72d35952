/*
 * Fragment base that turns three separate signals (activity creation, setUserVisibleHint and
 * onHiddenChanged) into one onVisible callback. The callback fires only when the view exists, the
 * visible hint is true and the fragment is not hidden, so whichever signal completes that state
 * triggers it. firstVisible is cleared on the first dispatch and reset in onDestroyView, so a
 * recreated view again gets isFirst true. onResume and onPause make paired calls to a_2.a and
 * a_2.b that isTrace can switch off.
 */
package com.yy.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 页面Fragment的基类：每次显示给用户时回调onVisible（第一次显示时参数为true），
 * 在tab中切换（show/hide）和在ViewPager中切换（setUserVisibleHint）都会回调
 */
public class MyFragment extends Fragment {

	private boolean firstVisible = true;
	private boolean viewCreated = false;

	/**
	 * 显示给用户时调用
	 *
	 * @param isFirst 是否第一次显示
	 */
	protected void onVisible(boolean isFirst) {
	}

	/**
	 * 返回键按下时由所在的Activity调用
	 */
	public void onBackPressed() {
	}

	/**
	 * 是否要tab另外保存该页面的状态（返回false的页面不需要）；切换tab时页面都隐藏保留，回来时原样显示
	 */
	public boolean isSaveState() {
		return true;
	}

	/**
	 * 是否统计该页面，默认true
	 */
	protected boolean isTrace() {
		return true;
	}

	/**
	 * 页面的视图，还没有创建时抛出IllegalStateException
	 */
	public final View requireView() {
		View view = getView();
		if (view == null) {
			throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView()");
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		viewCreated = true;
		if (getUserVisibleHint() && !isHidden()) {
			dispatchVisible();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// changed is computed before super updates the hint, so setting true while it is already
		// true does not dispatch again.
		boolean changed = isVisibleToUser != getUserVisibleHint();
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && changed && viewCreated && !isHidden()) {
			dispatchVisible();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && viewCreated && getUserVisibleHint()) {
			dispatchVisible();
		}
	}

	private void dispatchVisible() {
		boolean first = firstVisible;
		firstVisible = false;
		onVisible(first);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isTrace()) {
			com.wbtech.ums.a_2.a(getActivity(), this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isTrace()) {
			com.wbtech.ums.a_2.b(getActivity());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewCreated = false;
		firstVisible = true;
	}
}
