package com.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.R;
import com.app.model.Notice;
import com.app.model.request.DelNoticeRequest;
import com.app.model.request.GetMsgNoticeRequest;
import com.app.model.response.DelNoticeResponse;
import com.app.model.response.GetMsgNoticeResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.NotificationAdapter;
import com.app.util.ToastUtil;
import com.app.widget.dialog.CommonDiaLog;
import com.wbtech.ums.a_2;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.Logger;
import com.yy.util.date.DateUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.widget.pullrefresh.PullRefreshListView;

import java.util.ArrayList;

/**
 * 消息盒子 - 通知的Fragment
 * 
 */
public class NotificationFragment extends MyFragment implements ResponseListener,
		PullRefreshListView.OnRefreshListener{
	private View rootView;
	private PullRefreshListView listView;// 通知列表
	private NotificationAdapter adapter;
	private YYBaseActivity mContext; // 上下文
	private TextView msgEmptyView; // 暂无数据
	
	private int pageSize = 20;
	private int pageIndex = 0;
	private int totalCount = 0;
	private long noticeId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = (YYBaseActivity) getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.notification_layout,
					container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		initView();
		return rootView;
	}

	private void initView() {
		if (listView == null)
			listView = (PullRefreshListView) rootView
					.findViewById(R.id.list_view);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setDivider(null);
		msgEmptyView = (TextView) rootView.findViewById(R.id.msg_empty);
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View arg1,
					int position, long id) {
				final Object item = adapterView.getAdapter().getItem(position);
				if(item instanceof Notice){
					CommonDiaLog.newInstance(16, "",
							new CommonDiaLog.DialogActionListener() {

								@Override
								public void onClickOk() {
									delNotice((Notice)item);
									a_2.a(getActivity(), "deleteBtnClick");
								}
								@Override
								public void onClickCancal() {
								}
							}).showDialog(getFragmentManager());
				}
				return true;
			}
			
		});
	}

	@Override
	protected void onVisible(boolean isVisibleToUser) {
		if (!isVisibleToUser) {
			initData();
		}
	}

	private void initData() {
		if (adapter == null){
			adapter = new NotificationAdapter(getActivity());
			adapter.setFragment(this);
			listView.setAdapter(adapter);
		}
		onRefresh();
	}

	
	private void getMsgNotice() {
		pageIndex++;
		ApiClient.getInstance().getMsgNotice(new GetMsgNoticeRequest(pageIndex, pageSize), GetMsgNoticeResponse.class, this);
	}
	
	public void delNotice(Notice notice){
		mContext.showLoadingDialog("删除通知中...");
		noticeId = notice.getId();
		ApiClient.getInstance().delNotice(new DelNoticeRequest(String.valueOf(noticeId)), DelNoticeResponse.class, this);
	}

	@Override
	public void onRefresh() {
		if(!ToastUtil.isFastClick(1000L)){
			pageIndex = 0;
			getMsgNotice();
		} else if (listView != null) {
			listView.stopRefresh();
		}
	}

	@Override
	public void onLoadMore() {
		if(totalCount > adapter.getCount()){
			getMsgNotice();
		}
	}
	
	@Override
	public void onResponeStart(String transactionId) {
		if ("/msg/getMsgNotice".equals(transactionId)){
			if(mContext != null)
				mContext.showLoadingDialog("正在加载数据");
		}
	}
	@Override
	public void onLoading(String transactionId, long count, long current) {
	}
	@Override
	public void onSuccess(String transactionId, Object object) {
		if (mContext != null && !mContext.isFinishing()) {
			ArrayList<Notice> listNotice;
			if(adapter == null){
				adapter = new NotificationAdapter(getActivity());
				adapter.setFragment(this);
				if (listView == null)
					listView = (PullRefreshListView) rootView
							.findViewById(R.id.list_view);
				listView.setAdapter(adapter);
			}
			if ("/msg/getMsgNotice".equals(transactionId)){
				if (object instanceof GetMsgNoticeResponse) {
					GetMsgNoticeResponse rsp = (GetMsgNoticeResponse)object;
					totalCount = rsp.getTotalCount();
					listNotice = rsp.getListNotice();
					if(listNotice != null){
						if(pageIndex == 1)
							adapter.onRefreshUpData(listNotice);
						else
							adapter.setData(listNotice);
						adapter.notifyDataSetChanged();
					}
				}
				if (Logger.enabled)
					Logger.logError("onSuccess adapter.getCount() = " + adapter.getCount() + ", totalCount = " + totalCount);
				onLoadComplete();
			}
			else if("/msg/delNotice".equals(transactionId)){
				if (object instanceof DelNoticeResponse) {
					DelNoticeResponse rsp = (DelNoticeResponse) object;
					if (rsp.getIsSucceed() == 1) {
						if(adapter != null){
							adapter.upDataItem(noticeId);						
							adapter.notifyDataSetChanged();
							totalCount -= 1;
						}
					} else {
						ToastUtil.showToast("删除通知失败！");
					}
				}
			}

			if (adapter.getCount() < 1) {
				listView.setPullLoadEnable(false);
				listView.setVisibility(View.GONE);
				msgEmptyView.setText(getActivity().getResources().getString(
						R.string.str_no_notice));
				msgEmptyView.setOnClickListener(null);
				msgEmptyView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				msgEmptyView.setVisibility(View.GONE);
				if (totalCount <= adapter.getCount()){
					listView.setPullLoadEnable(false);
				}
				else{
					listView.setPullLoadEnable(true);
				}
			}
			mContext.dismissLoadingDialog();
		}
	}

	private void onLoadComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtil.formatNow("yyyy-MM-dd HH:mm"));
	}
	@Override
	public void onFailure(String transactionId, Throwable error, int code,
			String message) {
		if (mContext != null && !mContext.isFinishing()) {
			String showString = "";
			if ("/msg/getMsgNotice".equals(transactionId)){
				listView.stopRefreshFailed();
				listView.setPullLoadEnable(false);
				showString = "获取通知数据失败！";
				if(code == 10002 && adapter != null && adapter.getCount() < 1){
					listView.setPullLoadEnable(false);
					listView.setVisibility(View.GONE);
					msgEmptyView.setText(getActivity().getResources().getString(
							R.string.net_error_click));
					msgEmptyView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onRefresh();
						}
					});
					msgEmptyView.setVisibility(View.VISIBLE);
				}
			}
			else if("/msg/delNotice".equals(transactionId)){
				showString = "删除通知失败！";
			}

			if (!StringUtils.isEmpty(message)) {
				ToastUtil.showToast(message);
			} else {
				ToastUtil.showToast(showString
						+ (Logger.enabled ? "：" + message : ""));
			}
			mContext.dismissLoadingDialog();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null){
			adapter.setFragment(null);
			adapter = null;
		}
		if (listView != null) {
			listView = null;
		}
		if (mContext != null)
			mContext = null;
		if (rootView != null)
			rootView = null;
	}

	@Override
	protected boolean isTrace() {
		return false;
	}

	public void listTopAction() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}
}
