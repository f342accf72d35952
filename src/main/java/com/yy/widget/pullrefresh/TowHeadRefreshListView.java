/*
 * Lets one replaceable view sit as a list header beneath the pull-to-refresh header, which the
 * parent class adds first.
 */
package com.yy.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带一个顶部视图（位于下拉刷新头之下）的下拉刷新列表
 */
public class TowHeadRefreshListView extends PullRefreshListView {

	/**
	 * 刷新与加载更多回调
	 */
	public interface XListViewListener extends OnRefreshListener {
	}

	private View topView;

	public TowHeadRefreshListView(Context context) {
		super(context);
	}

	public TowHeadRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TowHeadRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置顶部视图（替换原来的）
	 */
	public void setTopView(View view) {
		if (topView != null) {
			removeHeaderView(topView);
		}
		topView = view;
		if (view != null) {
			// Passing null only removes the previous view.
			addHeaderView(view);
		}
	}

	/**
	 * 显示刷新状态并回调onRefresh
	 */
	public void refreshWithTag(String tag) {
		// The tag argument is not used. The list scrolls to the top so the refresh header is in
		// view, then starts the refresh.
		setSelection(0);
		startRefresh();
	}
}
