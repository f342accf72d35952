/*
 * Loads the user's recent contacts from the server page by page through ApiClient, with this
 * fragment acting as the response listener. Each request increments pageIndex first. A refresh
 * resets it to 0, so the request goes out as page 1, and onSuccess then replaces the adapter's
 * rows instead of passing a further page. The request type depends on the application's default
 * tab, but both parse into GetRecentContactResponse. onSuccess uses the server's total to switch
 * between the list and an empty message and to toggle load-more. onFailure can turn the empty
 * message into a tap-to-retry. Loading is driven by onVisible from MyFragment, the pull gestures
 * and UpdateMsgStateEvent.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.UpdateMsgStateEvent;
import com.app.model.Contact;
import com.app.model.UserBase;
import com.app.model.request.GetFriendMsgRequest;
import com.app.model.request.GetRecentContactRequest;
import com.app.model.response.GetRecentContactResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.adapter.RecentlyContactAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.Logger;
import com.yy.util.date.DateUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.widget.pullrefresh.PullRefreshListView;
import com.yy.widget.pullrefresh.PullRefreshListView.OnRefreshListener;

import java.util.ArrayList;

public class RecentlyContactFragment extends MyFragment implements
		ResponseListener, OnRefreshListener {

	private View rootView;

	private PullRefreshListView listView;

	private RecentlyContactAdapter adapter;

	private int pageSize = 20;

	/**
	 * Holds the last page requested. getRecentContact increments it before sending, so resetting
	 * it to 0 makes the next request page 1.
	 */
	private int pageIndex = 0;

	/**
	 * Total contacts reported by the last successful response. It drives both the empty view and
	 * whether load-more is enabled.
	 */
	private int totalCount = 0;

	private YYBaseActivity mContext;

	private TextView msgEmptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a YYBaseActivity, otherwise it throws
		// ClassCastException. The reference is used for loading dialogs and resources.
		mContext = (YYBaseActivity) getActivity();
		EventBusHelper.getInstance().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.notification_layout, container,
					false);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		initView();
		return rootView;
	}

	private void initView() {
		// Looked up only once, because rootView is kept across onCreateView calls.
		if (listView == null) {
			listView = (PullRefreshListView) rootView
					.findViewById(R.id.list_view);
		}
		// Pull-down is enabled, but load-more starts off until a response reports more contacts
		// than the adapter holds.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setDivider(null);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UmsAgent.a(mContext, "listItemClick");
				Object o = parent.getItemAtPosition(position);
				if (o instanceof Contact) {
					Contact contact = (Contact) o;
					UserBase userBase = contact.getUserBase();
					Intent intent = new Intent(mContext,
							MemberSpaceActivity.class);
					intent.putExtra("userBase", userBase);
					startActivity(intent);
				}
			}
		});

		msgEmptyView = (TextView) rootView
				.findViewById(R.id.msg_empty);
	}

	@Override
	protected void onVisible(boolean visible) {
		// Becoming visible attaches the adapter and loads with a dialog; becoming hidden sends a
		// silent page-1 reload.
		if (visible) {
			initData();
		} else {
			onRefresh(false);
		}
	}

	private void initData() {
		if (adapter == null) {
			adapter = new RecentlyContactAdapter(mContext);
		}
		listView.setAdapter(adapter);
		mContext.showLoadingDialog("获取联系人中...");
		getRecentContact();
	}

	private void getRecentContact() {
		pageIndex = pageIndex + 1;
		// A default tab of -1 selects GetRecentContactRequest and any other value selects
		// GetFriendMsgRequest. Both replies come back to onSuccess or onFailure on this fragment.
		if (YYApplication.getInstance().getDefaultTab() == -1) {
			ApiClient.getInstance().sendRequest(
					new GetRecentContactRequest(pageIndex, pageSize),
					GetRecentContactResponse.class, this);
		} else {
			ApiClient.getInstance()
					.sendRequest(new GetFriendMsgRequest(pageIndex, pageSize),
							GetRecentContactResponse.class, this);
		}
	}

	public void onRefresh(boolean showLoadingDialog) {
		// When isFastDoubleClick(1000) reports a repeat, no request is sent and only the
		// indicators are stopped, so the header does not stay spinning.
		if (!ToastUtil.isFastDoubleClick(1000)) {
			if (showLoadingDialog) {
				if (mContext != null) {
					mContext.showLoadingDialog("正在获取最近联系人");
				}
			}
			pageIndex = 0;
			getRecentContact();
		} else {
			onLoadComplete();
		}
	}

	@Override
	public void onRefresh() {
		onRefresh(false);
	}

	@Override
	public void onLoadMore() {
		// Example: totalCount 50 with 20 rows loaded requests page pageIndex + 1. Once all rows
		// are present, only the indicators are stopped.
		if (totalCount > adapter.getCount()) {
			if (!ToastUtil.isFastDoubleClick(500)) {
				getRecentContact();
			}
		} else {
			onLoadComplete();
		}
	}

	private void onLoadComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm"));
	}

	@Override
	public void onResponeStart(String url) {

	}

	@Override
	public void onLoading(String url, long count, long current) {

	}

	@Override
	public void onSuccess(String url, Object obj) {
		// Responses that arrive after the activity is gone or finishing are dropped before any
		// view or dialog is touched.
		if (mContext == null || mContext.isFinishing()) {
			return;
		}
		if (obj instanceof GetRecentContactResponse) {
			GetRecentContactResponse response = (GetRecentContactResponse) obj;
			totalCount = response.getTotalCount();
			ArrayList<Contact> listContact = response.getListContact();
			if (adapter != null && listContact != null) {
				// Page 1 replaces the rows through onRefreshUpData; later pages go to setData.
				if (pageIndex == 1) {
					adapter.onRefreshUpData(listContact);
				} else {
					adapter.setData(listContact);
				}
				adapter.notifyDataSetChanged();
			}

			// Every successful contact response also updates the application's linkman count with
			// the server's unread friend-message number.
			YYApplication.getInstance().setLinkmanCount(response.getFriendMsgUnreadNum());
		}
		// Also runs when obj is not a GetRecentContactResponse, and then uses the previous
		// totalCount.
		if (totalCount < 1) {
			listView.setPullLoadEnable(false);
			listView.setVisibility(View.GONE);
			if (msgEmptyView != null && mContext != null) {
				msgEmptyView.setText(mContext.getResources().getString(
						R.string.str_no_recent_contact));
				msgEmptyView.setOnClickListener(null);
				msgEmptyView.setVisibility(View.VISIBLE);
			}
		} else {
			listView.setVisibility(View.VISIBLE);
			if (msgEmptyView != null) {
				msgEmptyView.setVisibility(View.GONE);
			}
			if (adapter != null) {
				// Example: totalCount 20 with 20 rows turns load-more off, while 21 keeps it on.
				if (totalCount <= adapter.getCount()) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
			}
		}

		onLoadComplete();
		if (mContext != null) {
			mContext.dismissLoadingDialog();
		}
	}

	@Override
	public void onFailure(String url, Throwable error, int stateCode,
			String errorInfo) {
		if (mContext == null || mContext.isFinishing() || listView == null) {
			return;
		}
		// Any failure stops loading and disables load-more, so the user has to refresh to try
		// again.
		listView.stopLoading();

		if (!StringUtils.isEmpty(errorInfo)) {
			ToastUtil.showToast(errorInfo);
		} else {
			ToastUtil.showToast("获取最近联系人数据失败！"
					+ (Logger.enabled ? "：" + errorInfo : ""));
		}
		listView.setPullLoadEnable(false);
		if (mContext != null) {
			mContext.dismissLoadingDialog();
		}

		// 网络异常可点击
		if (stateCode == 10002) {
			// The retry text and click handler are installed only when the adapter is empty. The
			// click calls onRefresh, which restarts from page 1. If rows are already shown, the
			// list stays as it is.
			if (adapter != null && adapter.getCount() < 1) {
				listView.setPullLoadEnable(false);
				listView.setVisibility(View.GONE);
				if (msgEmptyView != null && mContext != null) {
					msgEmptyView.setText(mContext.getResources().getString(
							R.string.net_error_click));
					msgEmptyView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							onRefresh();
						}
					});
					msgEmptyView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Scrolls back to the first row and does nothing before the view exists.
	 */
	public void listTopAction() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	public void onEventMainThread(UpdateMsgStateEvent event) {
		// Refreshes only when the event's temp flag is true and an adapter exists, which happens
		// only after the fragment has first become visible.
		if (event != null && event.getTemp()) {
			if (adapter != null) {
				onRefresh();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHelper.getInstance().unregister(this);
	}
}
