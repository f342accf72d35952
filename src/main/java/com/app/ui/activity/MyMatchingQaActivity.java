/*
 * Shows the user's answered matching Q&A records as a paged list under a count header, or an empty
 * layout when there are none. initData builds the list and calls requestData, which bumps pageNum
 * before asking the API. onSuccess and onFailure then adjust pageNum, the list contents, the
 * load-more footer and the empty state. Refresh and a successful MatchingQaEvent both reset
 * pageNum to 0, so the next request fetches page 1 again. The event-bus registration made in
 * onCreate is undone in onDestroy. An image-upload response, when one arrives, sets the current
 * user's avatar, stores its thumbnail URL and posts a ChangeInfoEvent.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.ChangeInfoEvent;
import com.app.event.MatchingQaEvent;
import com.app.model.Image;
import com.app.model.QaRecord;
import com.app.model.Topic;
import com.app.model.User;
import com.app.model.request.GetMyQAListRequest;
import com.app.model.response.GetMyQAListResponse;
import com.app.model.response.UploadImgResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.MyMatchQaAdapter;
import com.app.ui.fragment.QaAskLifeHabitFragment;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.widget.pullrefresh.TowHeadRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的匹配问答
 */
public class MyMatchingQaActivity extends YYBaseActivity implements
		View.OnClickListener, ResponseListener, TowHeadRefreshListView.XListViewListener {
	private ActionBarFragment actionBarFragment;
	private TowHeadRefreshListView mListView;
	private MyMatchQaAdapter adapter;
	// 总数
	private int totalCount;
	// 当前页数
	private int pageNum;
	// 每页显示数量
	private int pageSize = 20;
	private TextView qaCountView;
	private LinearLayout emptyLayout;
	private View emptyfooterView;

	// 在listView 底部加view 只加载一次,防止重复加载
	private boolean isAddPaddingBottomVie = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_space_new_matching_qa_layout);
		EventBusHelper.getInstance().register(this);
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		initActionBarView();

		mListView = (TowHeadRefreshListView) findViewById(R.id.qa_listview);
		mListView.setXListViewListener(this);
		adapter = new MyMatchQaAdapter(getApplicationContext());

		// Load-more is switched on later by onSuccess, and only while the server total exceeds the
		// records shown.
		mListView.setPullRefreshEnable(false);// 下拉刷新功能
		mListView.setPullLoadEnable(false);// 上拉加载更多

		View headerView = View.inflate(getApplicationContext(),
				R.layout.my_space_new_matching_qa_header, null);
		qaCountView = (TextView) headerView.findViewById(R.id.matching_qa_count);
		TextView matchingQaGoView = (TextView) headerView.findViewById(R.id.matching_qa_go);
		matchingQaGoView.setOnClickListener(this);
		// The header is added before setAdapter because ListView on older platforms rejects
		// addHeaderView once an adapter is set.
		mListView.addHeaderView(headerView);
		mListView.setAdapter(adapter);

		emptyLayout = (LinearLayout) findViewById(R.id.matching_qa_no_answered);
		TextView matchingNoneBtn = (TextView) findViewById(R.id.matching_qa_none_btn);
		matchingNoneBtn.setOnClickListener(this);

		requestData();
	}

	/**
	 * 请求下一页数据
	 */
	private void requestData() {
		// pageNum is bumped before the call, so it already names the requested page, and onFailure
		// undoes the bump. Starting from 0, the first call asks for page 1 with 20 records.
		pageNum++;
		GetMyQAListRequest request = new GetMyQAListRequest(pageNum, pageSize);
		ApiClient.getInstance().getMyQAList(request, GetMyQAListResponse.class,
				this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化标题栏
	 */
	private void initActionBarView() {
		actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.my_space_matching_qa_fragment);
		actionBarFragment.setTitleName(getResources().getString(
				R.string.str_myreceive_qa_title));
		actionBarFragment.setLeftBtn(R.drawable.btn_back_selector,
				new ActionBarFragment.ActionBarClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onEvent(mContext, "btnBack");
						finish();
					}
				});
	}

	@Override
	public void onResponeStart(String apiName) {
		// The blocking dialog appears only for page 1, so load-more fetches run without it.
		if ("/ugcQa/getMyQAList".equals(apiName) && pageNum == 1) {
			showLoadingDialog("正在获取匹配问答...");
		} else if ("/photo/uploadImg".equals(apiName)) {
			showLoadingDialog("正在上传头像...");
		}
	}

	@Override
	public void onLoading(String apiName, long total, long current) {

	}

	@Override
	public void onSuccess(String apiName, Object oData) {
		dismissLoadingDialog();
		if (oData instanceof GetMyQAListResponse) {
			GetMyQAListResponse myQaListResult = (GetMyQAListResponse) oData;
			if (qaCountView != null) {
				qaCountView.setText(String.format(
						getResources().getString(
								R.string.str_matching_qa_answered_count),
						myQaListResult.getTotalCount()));
			}
			// Takes the page number the server reports, so the next requestData continues from
			// that page.
			pageNum = myQaListResult.getPageNum();
			totalCount = myQaListResult.getTotalCount();
			// The empty layout replaces the list only when the first page reports zero records in
			// total.
			if (pageNum == 1 && totalCount == 0) {
				mListView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				mListView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}
			ArrayList<QaRecord> list = myQaListResult.getQaRecordList();
			if (list != null && list.size() > 0) {
				// Page 1 replaces what is shown, which matters after onRefresh or a
				// MatchingQaEvent has reset pageNum to 0.
				if (pageNum == 1) {
					// 第一次加载清除数据
					adapter.clear();
				}
				adapter.setData(list);
				adapter.notifyDataSetChanged();
			}
			// More records remain while the server total exceeds the adapter count. With
			// totalCount 45 and 20 shown, load-more stays on; once the count reaches 45 it is
			// turned off and the end footer is shown.
			if (totalCount > this.adapter.getCount()) {
				mListView.setPullLoadEnable(true);
				mListView.setPullLoadFooterView(true);
			} else {
				mListView.setPullLoadEnable(false);
				mListView.setPullLoadFooterView(false);
				if (!isAddPaddingBottomVie) {
					// 添加空白
					if (emptyfooterView == null) {
						emptyfooterView = LayoutInflater
								.from(YYApplication.getInstance())
								.inflate(
										R.layout.new_thing_not_more_footer_layout,
										null);
					}
					mListView.addFooterView(emptyfooterView);
					isAddPaddingBottomVie = true;
				}
			}

		} else if (oData instanceof UploadImgResponse) {
			UploadImgResponse response = (UploadImgResponse) oData;

			if (response != null) {
				if (response.getImage() != null) {
					Image image = response.getImage();
					if (image != null) {
						User currenttUser = YYApplication.getInstance()
								.getCurrentUser();
						if (currenttUser != null) {
							// 添加用户头像
							currenttUser.setImage(image);
							// 保存用户头像
							AppPreferences.getInstance().setImageUrl(
									image.getThumbnailUrl());

							// 向用户数据中添加这张头像
							List<Image> listImage = currenttUser.getListImage();
							// A user with no image list gets a new list holding just this image,
							// which is then stored back on the user.
							if (listImage == null) {
								listImage = new ArrayList<Image>();
							}
							listImage.add(image);
							currenttUser.setListImage(listImage);
						}
						// 保存用户头像
						AppPreferences.getInstance().setImageUrl(
								image.getThumbnailUrl());

						ToastUtil.showToast("上传成功");

						EventBusHelper.getInstance().post(
								new ChangeInfoEvent(true));
					}

				}

			}

		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo,
			String strMsg) {
		dismissLoadingDialog();
		if ("/ugcQa/getMyQAList".equals(apiName)) {
			// Undoes the bump made in requestData, so the next load-more asks for the same page
			// again; failures of other APIs only show the toast.
			pageNum--;
		}
		ToastUtil.showToast(strMsg);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.matching_qa_go
				|| v.getId() == R.id.matching_qa_none_btn) {
			// Both the header's go button and the empty layout's button open QAAskActivity, with
			// an empty Topic and QaAskLifeHabitFragment's class as extras.
			Intent intent = new Intent(mContext, QAAskActivity.class);
			Topic topic = new Topic();
			intent.putExtra("topic", topic);
			intent.putExtra("clas", QaAskLifeHabitFragment.class);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// Detaches the end footer so it can be attached again once the reloaded list is complete.
		if (emptyfooterView != null && mListView != null) {
			// 移除最下面的footerView
			mListView.removeFooterView(emptyfooterView);
			isAddPaddingBottomVie = false;
		}
		pageNum = 0;
		requestData();
	}

	@Override
	public void onLoadMore() {
		requestData();
	}

	/**
	 * Handler for MatchingQaEvent while registered on the event bus. A successful event reloads
	 * from page 1 by resetting pageNum to 0 before requestData.
	 */
	public void onEventMainThread(final MatchingQaEvent event) {
		if (event.isMatchingQaIsSuccess()) {
			pageNum = 0;
			requestData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		EventBusHelper.getInstance().unregister(this);
	}

}
