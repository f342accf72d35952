/*
 * Adds pull-to-refresh and load-more to a ListView. While the user drags down at the top, the
 * header's inner content grows; on release past headerHeight it starts a refresh, and otherwise it
 * collapses. The footer is appended on the first setAdapter call, and it starts loading when
 * tapped or when scrolling stops with it in view. Both operations notify the OnRefreshListener and
 * stay in progress until the caller ends them with stopRefresh, stopLoadMore or stopLoading. The
 * list is registered as its own scroll listener and forwards the events to any listener set from
 * outside.
 */
package com.yy.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.R;
import com.yy.util.DensityUtil;

/**
 * 下拉刷新、滑到底部（或点击底部）加载更多的列表
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 刷新与加载更多回调
	 */
	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final float PULL_RATIO = 2.0f;

	private OnRefreshListener refreshListener;
	private OnScrollListener userScrollListener;

	private View headerContent;
	private ProgressBar headerProgress;
	private TextView headerHint;
	private TextView headerTime;
	/**
	 * Serves both as the pull distance that arms a refresh and as the height the header holds
	 * while refreshing.
	 */
	private int headerHeight;
	private String pullHint = "下拉刷新";

	private View footerView;
	private View footerContent;
	private ProgressBar footerProgress;
	private TextView footerHint;
	private boolean footerAdded = false;

	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean footerShown = true;
	private boolean refreshing = false;
	private boolean loadingMore = false;
	private float lastY = -1;

	public PullRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.yy_pull_refresh_header, this, false);
		headerContent = header.findViewById(R.id.yy_refresh_header_content);
		headerProgress = (ProgressBar) header.findViewById(R.id.yy_refresh_header_progress);
		headerHint = (TextView) header.findViewById(R.id.yy_refresh_header_hint);
		headerTime = (TextView) header.findViewById(R.id.yy_refresh_header_time);
		headerHeight = DensityUtil.dpToPx(60);
		// Added as not selectable and before any other header, so it stays the topmost row.
		addHeaderView(header, null, false);

		footerView = inflater.inflate(R.layout.yy_pull_refresh_footer, this, false);
		footerContent = footerView.findViewById(R.id.yy_refresh_footer_content);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.yy_refresh_footer_progress);
		footerHint = (TextView) footerView.findViewById(R.id.yy_refresh_footer_hint);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Calls super because this class's own setOnScrollListener only stores a listener for
		// forwarding.
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The flag makes sure that calling setAdapter again does not add the footer a second time.
		if (!footerAdded) {
			// 底部放在所有footer的最后
			addFooterView(footerView, null, false);
			footerAdded = true;
		}
		updateFooter();
		super.setAdapter(adapter);
	}

	public void setXListViewListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// The list itself stays the registered listener, so load-more detection keeps working
		// whatever is set here.
		this.userScrollListener = listener;
	}

	/******************** 下拉刷新 ********************/

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullRefreshHintText(String hint) {
		pullHint = hint;
		if (!refreshing) {
			headerHint.setText(hint);
		}
	}

	/**
	 * 上次刷新时间
	 */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
		headerTime.setVisibility(time == null || time.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * 开始刷新并回调onRefresh
	 */
	public void startRefresh() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		setHeaderHeight(headerHeight);
		headerProgress.setVisibility(View.VISIBLE);
		headerHint.setText("正在刷新...");
		// The callback runs after refreshing is set and the header is opened, so a pull or a
		// second startRefresh made during the callback is ignored.
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public void stopRefresh() {
		refreshing = false;
		headerProgress.setVisibility(View.INVISIBLE);
		headerHint.setText(pullHint);
		setHeaderHeight(0);
	}

	/**
	 * 刷新失败
	 */
	public void stopRefreshFailed() {
		stopRefresh();
	}

	/**
	 * 结束刷新和加载更多
	 */
	public void stopLoading() {
		stopRefresh();
		stopLoadMore();
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// Negative heights from dragging back up are clamped to 0. The cast requires the header
		// content to sit inside a LinearLayout.
		params.height = Math.max(0, height);
		headerContent.setLayoutParams(params);
	}

	private int getHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	/******************** 加载更多 ********************/

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		updateFooter();
	}

	/**
	 * 是否显示底部的加载更多
	 */
	public void setPullLoadFooterView(boolean show) {
		footerShown = show;
		updateFooter();
	}

	private void updateFooter() {
		footerContent.setVisibility(pullLoadEnable && footerShown ? View.VISIBLE : View.GONE);
	}

	/**
	 * 开始加载更多并回调onLoadMore
	 */
	public void startLoadMore() {
		// A tap or scroll during a load or a refresh does nothing until stopLoadMore or
		// stopRefresh clears the flag.
		if (!pullLoadEnable || loadingMore || refreshing) {
			return;
		}
		loadingMore = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setText("正在加载...");
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	public void stopLoadMore() {
		resetLoadMore();
	}

	/**
	 * 底部恢复成可以加载更多的状态
	 */
	public void resetLoadMore() {
		loadingMore = false;
		footerProgress.setVisibility(View.GONE);
		footerHint.setText("查看更多");
	}

	/******************** 触摸与滚动 ********************/

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0) {
				// No down event was recorded, so this move only sets the baseline and gives a
				// delta of 0.
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// The header grows by half the finger travel; a 100 px drag adds 50 px.
				setHeaderHeight((int) (getHeaderHeight() + deltaY / PULL_RATIO));
				headerHint.setText(getHeaderHeight() > headerHeight ? "松开刷新" : pullHint);
				setSelection(0);
				// Consuming the move and pinning selection 0 keep the list from scrolling while
				// the header is being resized.
				return true;
			}
			break;
		default:
			// Any other action, including up and cancel, ends the drag.
			lastY = -1;
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0) {
				// A release past headerHeight starts a refresh, which sets the header back to
				// headerHeight; a shorter pull just closes the header.
				if (getHeaderHeight() > headerHeight) {
					startRefresh();
				} else if (getHeaderHeight() > 0) {
					setHeaderHeight(0);
					headerHint.setText(pullHint);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer rows, so the last position is this footer unless
		// more footers were added after setAdapter.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1 && getCount() > 0
				&& footerContent.getVisibility() == View.VISIBLE) {
			startLoadMore();
		}
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
