/*
 * Shows a pull-to-refresh list of users who match the current user's search criteria. Results are
 * fetched from "/search/searchUser" in batches of firstDataSize and revealed pageSize rows at a
 * time. Server results build up in listSearch, laodData copies slices of it into adapterList
 * (which backs MyListAdapter), and setData2List decides whether the next page comes from that
 * buffer or from a new server batch. Success runs onSuccess, handleData, setData2List and laodData
 * in that order, while failures and empty results replace the list with the clickable net_error
 * text. Event-bus callbacks update greeting state, reload on criteria changes and scroll to the
 * top, and a scroll listener swaps the activity's header menu between the list header and a
 * floating top bar.
 */
package com.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.event.ChangeMatcherEvent;
import com.app.event.EventScrollTop;
import com.app.event.NearbyMenuClose;
import com.app.event.SayHelloEvent;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.MatcherInfo;
import com.app.model.Search;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.SearchUserRequest;
import com.app.model.response.SayHelloResponse;
import com.app.model.response.SearchUserResponse;
import com.app.net.ApiClient;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.SearchMatcherActivity;
import com.app.util.AnimationUtil;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.viewflow.LabelLayout;
import com.app.widget.viewflow.SearchAdLayout;
import com.sp.model.ThirdAdConfig;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.date.DateUtil;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;
import com.yy.widget.LoadingDialog;
import com.yy.widget.LoadingDialog.OnBackCancelListener;
import com.yy.widget.pullrefresh.TowHeadRefreshListView;
import com.yy.widget.pullrefresh.TowHeadRefreshListView.XListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 *
 */
public class SearchTabFragmentCopy extends MyFragment implements OnClickListener, ResponseListener, XListViewListener {
	/**
	 * Cast to HomeActivity in onCreateView. All menu, dialog and greeting-overlay calls go through
	 * it, so the fragment only works inside that activity.
	 */
	private HomeActivity mContext;
	private TowHeadRefreshListView searchList;
	private MyListAdapter adapter;
	/**
	 * "No more" footer that is inflated once and attached at most once per result set.
	 * isAddPaddingBottomVie records whether it is attached, and refreshSearchData removes it.
	 */
	private View emptyfooterView;

	/**
	 * Serves as both the network-error message and the no-results message; isSearchNoData tells
	 * which one is showing.
	 */
	private TextView net_error;// 空数据显示
	/**
	 * Last search response. setData2List and laodData read its totals.
	 */
	private SearchUserResponse response;

	/**
	 * menuLinear is the menu inside the list's top view; menuTopLinear is the floating copy shown
	 * once the list is scrolled down.
	 */
	private LinearLayout menuTopLinear, menuLinear;
	/**
	 * Pixels the first visible row must move before the scroll listener toggles the floating menu.
	 */
	private static int OFFESTY = 20;
	private DataPool yyDataPool;
	/**
	 * Action bar height in pixels, set in setTitleTopView. The floating menu only appears once
	 * getScrollY reaches it.
	 */
	private int height1;
	/**
	 * Label filter from the last confirmed ChangeMatcherEvent, sent with every search request; it
	 * is null until then.
	 */
	private List<String> labelList;
	/**
	 * True until the first successful response. onVisible only auto-loads while it is set, and
	 * onResponeStart shows the loading dialog for it.
	 */
	private boolean isFirstLoad = true;
	
	private ThirdAdConfig thirdAdConfig;

	private String manufacturer;
	private String adShowIndex;
	private String appId;
	private String searchId;
	/**
	 * Number of items asked for per server call.
	 */
	private int firstDataSize = 100;
	/**
	 * pageSize is the number of rows revealed per local page; pageNum is the next local page to
	 * reveal. For example, with 100 items buffered, pageNum 3 reveals items 20–29 and then becomes
	 * 4.
	 */
	private int pageNum = 1, pageSize = 10;
	/**
	 * Set by refreshSearchData so that handleData clears both lists before adding the new batch,
	 * and so that onResponeStart skips the loading dialog for pull-to-refresh.
	 */
	private boolean isRefresh = false;
	/**
	 * The fragment's copy of the user's search criteria. It is re-read from the current user in
	 * onCreate, on ChangeMatcherEvent and before the criteria screen opens.
	 */
	private MatcherInfo matcher = new MatcherInfo();

	/**
	 * True while net_error shows the no-results text, where a click just hides it; false for the
	 * network error, where a click reloads.
	 */
	private boolean isSearchNoData = false;// 判断是否点击无数据时显示的事件
	private boolean isAddPaddingBottomVie = false;
	private User user;
	/**
	 * Whether the activity's say-hello view was visible when the criteria screen was opened, so
	 * that onResume can show it again.
	 */
	private boolean isShowDialog = false;
	/**
	 * Inflated once and reused across onCreateView calls.
	 */
	View view = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the current user's criteria and registers for event-bus callbacks; onDestroy
		// undoes the registration.
		user = YYApplication.getInstance().getCurrentUser();
		if (user != null) {
			try {
				// Cloning gives the fragment its own MatcherInfo. If clone throws, the user's own
				// instance is shared instead.
				matcher = user.getMatcherInfo().clone();
			} catch (Exception e1) {
				matcher = user.getMatcherInfo();
			}
		}
		EventBusHelper.getInstance().register(this);
	}
	@Override
	public boolean isSaveState() {
		return false;
	}


	/**
	 * 打招呼
	 * 
	 * @param event
	 */
	public void onEventMainThread(SayHelloEvent event) {
		if (adapter != null && event != null) {
			// 获取行，刷新打招呼状态
			int position = event.getPosition() - (searchList != null ? searchList.getHeaderViewsCount() : 2);
			if(position>-1&&position<adapter.getCount()){
				Search item = adapter.getItem(position);
				if (event.isSayHello()) {
					item.setIsSayHello(1);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 关闭动态
	 * 
	 * @param event
	 */
	public void onEventMainThread(NearbyMenuClose event) {
		if (event != null && event.isClose()) {
			// Closes the activity's head menu only when the event asks for it.
			mContext.closeHeadMenuHome();
		}
	}

	/**
	 * 滚动到顶部
	 * 
	 * @param e
	 */
	public void onEventMainThread(EventScrollTop e) {
		// Only events of type 2 scroll this list; other types are ignored.
		if (e.getType() == 2) {
			setListViewTop();
		}
	}

	/**
	 * 切换当影响筛选时刷新
	 * @param event
	 */
	public void onEventMainThread(ChangeMatcherEvent event) {
		// Criteria are re-read first so both branches search with the latest values. A confirmed
		// change also replaces labelList and reloads at once; otherwise onRefresh reloads through
		// its throttle and keeps the old labels.
		user = YYApplication.getInstance().getCurrentUser();
		if (user != null) {
			try {
				matcher = user.getMatcherInfo().clone();
			} catch (CloneNotSupportedException e1) {
				matcher = user.getMatcherInfo();
			}
		}
		if (event != null && event.getIsChange()) {
			labelList = event.getLabelList();
			refreshSearchData();
		} else {
			// 刷新，没点击确定
			onRefresh();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// mContext and yyDataPool are set again every time a view is requested.
		mContext = (HomeActivity) getActivity();
		yyDataPool = DataPool.getInstance(mContext);
		if (view == null) {
			view = inflater.inflate(R.layout.search_fragment_layout, container, false);
		}
		// The cached view may still be attached to an earlier container. It is detached because a
		// view can have only one parent. initView then rebinds it, creating a new adapter and a
		// new top view each time.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		initView(view);
		return view;
	}

	private void setTitleTopView() {
		// Builds the list's top view with the title, the filter button and menuLinear, and reads
		// height1. It must run after searchList has been found.
		View headview = View.inflate(getActivity(), R.layout.search_top_head_view, null);
		TextView topView = (TextView) headview.findViewById(R.id.id_topview);
		ImageView rightButton = (ImageView) headview.findViewById(R.id.search_right_button);
		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the criteria screen hides net_error and the greeting overlay and
				// remembers the overlay in isShowDialog. isOpenSearchMatcher lets onResume restore
				// it on return.
				net_error.setVisibility(View.GONE);
				isOpenSearchMatcher = true;
				if (mContext.getSayHelloView()!=null) {
					isShowDialog = mContext.getSayHelloView().getVisibility() ==View.VISIBLE;
					if(isShowDialog){
						mContext.getSayHelloView().setVisibility(View.GONE);
					}
				}
				// A fresh copy of the current criteria is sent as the "name" extra.
				user = YYApplication.getInstance().getCurrentUser();
				if (user != null) {
					try {
						matcher = user.getMatcherInfo().clone();
					} catch (Exception e1) {
						matcher = user.getMatcherInfo();
					}
				}
				Intent intent = new Intent(mContext, SearchMatcherActivity.class);
				intent.putExtra("name", matcher);
				mContext.startActivity(intent);
			}
		});
		topView.setText(R.string.search_fragment_actionbar_title);

		// 搜索菜单
		menuLinear = (LinearLayout) headview.findViewById(R.id.dynamic_menu_view);
		height1 = (int) getResources().getDimension(R.dimen.action_bar_height);
		searchList.setTopView(headview);
	}

	/**
	 * 根据不同版本设置背景
	 * 
	 * @param btnId
	 * @param btn
	 */
	@SuppressLint("NewApi")
	private void setIconBackground(int btnId, View btn) {
		// setBackground exists only from API 16, so older devices use setBackgroundDrawable. A
		// null view or missing activity makes this a no-op.
		if (btn != null && mContext != null) {
			if (Build.VERSION.SDK_INT < 16) {
				btn.setBackgroundDrawable(mContext.getResources().getDrawable(btnId));
			} else {
				btn.setBackground(mContext.getResources().getDrawable(btnId));
			}
		}
	}

	private void initView(View view) {
		// Ad settings are read only when a third-party ad config exists; otherwise these four
		// fields keep their earlier values.
		thirdAdConfig = YYApplication.getInstance().getThirdAdConfig();
		if(thirdAdConfig!=null){
			manufacturer = thirdAdConfig.getManufacturer();
			adShowIndex = thirdAdConfig.getAdShowIndex();
			appId=thirdAdConfig.getAppId();
			searchId=thirdAdConfig.getSearchId();
		}

		menuTopLinear = (LinearLayout) view.findViewById(R.id.top_dynamic_menu_view);
		searchList = (TowHeadRefreshListView) view.findViewById(R.id.search_fragment_layout_result);
		// setTitleTopView needs searchList, so the list is looked up first.
		setTitleTopView();
		net_error = (TextView) view.findViewById(R.id.search_fragment_net_error_tv);
		net_error.setOnClickListener(SearchTabFragmentCopy.this);
		adapter = new MyListAdapter();

		initListview();
	}

	private void initListview() {
		// Pull-to-load starts off; laodData and setData2List turn it on and off as pages remain.
		searchList.setPullRefreshEnable(true);
		searchList.setAdapter(adapter);
		searchList.setPullLoadEnable(false);
		searchList.setPullLoadFooterView(false);
		// The menu-swapping scroll listener is installed only when the activity's version field is
		// above 16. Otherwise onVisible keeps the floating menu in use.
		if(mContext.version>16){
		searchList.setOnScrollListener(new OnScrollListener() {
			// startItem is the first visible position at the last onScroll. startScroll and
			// endScroll are the absolute top offsets of the first child when the movement began
			// and now.
			private int startItem;
			private int startScroll;
			private int endScroll;
			private int scrollTop;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops exactly at the top (position 0, offset 0), the floating
				// menu is hidden, the header menu is handed back to the activity and
				// pull-to-refresh is re-enabled.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					scrollPos = searchList.getFirstVisiblePosition();
					if (adapter != null && adapter.getCount() > 0) {
						// scrollTop keeps its last value when the adapter is empty.
						View localView = searchList.getChildAt(0);
						scrollTop = localView == null ? 0 : localView.getTop();// 相对于顶部的位置
					}
					if (scrollPos == 0 && scrollTop == 0) {
						menuTopLinear.setVisibility(View.GONE);
						mContext.setHeadMenuLinear(menuLinear);
						searchList.setPullRefreshEnable(true);
					}
					startScroll = endScroll = 0;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Offsets are only comparable within one first-visible row, so the baseline resets
				// when that row changes.
				if (startItem != firstVisibleItem) {
					startScroll = endScroll = 0;
				}
				if (view.getChildAt(0) != null) {
					if (startScroll == 0) {
						startScroll = Math.abs(view.getChildAt(0).getTop());
					}
					endScroll = Math.abs(view.getChildAt(0).getTop());
					// Scrolled down more than OFFESTY px and past the action bar: the floating
					// menu is shown and pull-to-refresh stays off until the idle-at-top case turns
					// it back on. For example, a start of 5 and a current 30 gives 25 > 20, which
					// triggers it.
					if (endScroll - startScroll > OFFESTY && menuTopLinear.getVisibility() == View.GONE
							&& getScrollY() >= height1) {
						// 显示菜单
						menuTopLinear.setVisibility(View.VISIBLE);
						searchList.setPullRefreshEnable(false);
						mContext.setHeadMenuTopViewLinear(menuTopLinear);
						return;
					} else if ((endScroll - startScroll < -OFFESTY && menuTopLinear.getVisibility() == View.VISIBLE
							&& firstVisibleItem <= 1&& getScrollY() < height1+10)) {
						// 滚动到屏幕顶部
						// 显示下拉菜单，隐藏上拉菜单
						menuTopLinear.setVisibility(View.GONE);
						// Scrolled up more than OFFESTY px near the top (first visible row 0 or 1,
						// getScrollY under height1 + 10): the floating menu is hidden and the
						// header menu returned. Pull-to-refresh stays off until the idle handler
						// sees the exact top.
						mContext.setHeadMenuLinear(menuLinear);
						return;
					}
				}
				// Both toggle branches return early, so startItem is not updated after a toggle.
				startItem = firstVisibleItem;
			}
		});
	}
		searchList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Search search = (Search) parent.getAdapter().getItem(position);
				if (search != null) {
					UserBase userBase = search.getUserBase();
					// The row's greeting flag is copied into UserBase so the profile screen
					// receives the current state. The position is sent unchanged, header rows
					// included.
					if (search.getIsSayHello() == 1) {
						userBase.setSayHello(true);
					} else {
						userBase.setSayHello(false);
					}
					Intent intent = new Intent(mContext, MemberSpaceActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("userBase", userBase);
					intent.putExtra("from", com.wbtech.ums.a_2.a());
					startActivity(intent);
				}
			}
		});
		// Pull-to-refresh and load-more arrive at onRefresh and onLoadMore.
		searchList.setXListViewListener(this);
	}
	/**
	 * 获取listview滚动的距离
	 * 
	 * @return
	 */
	public int getScrollY() {
		// Estimates total scroll by assuming every row is as tall as the first visible child.
		// First visible position 3, row height 200 and top -50 give 600 + 50 = 650. Returns 0 when
		// there are no children.
		View c = searchList.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = searchList.getFirstVisiblePosition();
		int top = c.getTop();
		int itemHeight = c.getHeight() * firstVisiblePosition;
		return itemHeight - top;
	}
	private void loadDataFromLocal() {
		// Load-more reveals the next page from the buffer, or fetches the next batch once the
		// buffer is used up.
		setData2List();
	}
	/**
	 * 刷新结束
	 */
	private void onLoadFinish() {
		// Ends both list animations and stamps the refresh time. Called after every search success
		// and failure.
		searchList.stopRefresh();
		searchList.stopLoadMore();
		searchList.setRefreshTime(DateUtil.format("yyyy-MM-dd HH:mm"));
	}
	/**
	 * 刷新搜索
	 */
	private void refreshSearchData() {
		// The end footer is removed and its flag cleared so laodData can add it again after the
		// new results. pageNum goes back to 1, and isRefresh makes handleData clear the old lists.
		if (emptyfooterView != null && searchList != null) {
			searchList.removeFooterView(emptyfooterView);
			isAddPaddingBottomVie = false;
		}
		pageNum = 1;
		isRefresh = true;
		loadDataFromServer();
	}

	/**
	 * First visible position recorded by the scroll listener when scrolling stops; -1 before that.
	 */
	private int scrollPos = -1;

	private void loadDataFromServer() {
		// Responses come back to this fragment's ResponseListener callbacks.
		ApiClient.getInstance().searchUser(initRequestParam(), SearchUserResponse.class, this);
	}

	private SearchUserRequest initRequestParam() {
		// Sends the criteria, pageNum, the batch size firstDataSize and the label filter. pageNum
		// is 1 for a refresh and for the first load.
		SearchUserRequest request = new SearchUserRequest(matcher, pageNum, firstDataSize, labelList);
		return request;
	}

	@Override
	protected void onVisible(boolean isVisible) {
		// Visible and not yet loaded: start the first search. Hidden: onBackPressed shows
		// net_error if the list is empty.
		if (isVisible && isFirstLoad) {
			loadDataFromServer();
		}
		if (!isVisible) {
			onBackPressed();
		}
		if (isVisible) {
			// Visible: on version above 16 the header menu is handed to the activity; otherwise
			// the header menu is hidden and the floating one is used.
			if (mContext.version > 16) {
				mContext.setHeadMenuLinear(menuLinear);
			} else {
				menuLinear.setVisibility(View.GONE);
				mContext.setHeadMenuTopViewLinear(menuTopLinear);
			}

		} else {
			if (mContext.version > 16) {
				// Hidden: if the list is at its first position, the header menu is handed over and
				// passed to initTopMenuHeight. Otherwise the floating menu slides up with
				// pull-to-refresh off, matching the scroll listener's scrolled-down state.
				if (searchList != null && searchList.getFirstVisiblePosition() == 0) {

					mContext.setHeadMenuLinear(menuLinear);
					mContext.initTopMenuHeight(menuLinear);
				} else {
					menuTopLinear.setVisibility(View.VISIBLE);
					searchList.setPullRefreshEnable(false);
					mContext.setHeadMenuTopViewLinear(menuTopLinear);
					menuTopLinear.startAnimation(AnimationUtil.getInstance().getSlideUpAnimation());
				}
			} else {
				menuTopLinear.setVisibility(View.VISIBLE);
				mContext.setHeadMenuTopViewLinear(menuTopLinear);
				menuTopLinear.startAnimation(AnimationUtil.getInstance().getSlideUpAnimation());
			}
		}
	}

	@Override
	public void onClick(View v) {
		int view_id = v.getId();
		// Only net_error clicks are handled. In the no-results state a click hides the message and
		// zeroes the quarter-screen margins set by onSuccess; in the error state it reruns the
		// search from page 1.
		if (R.id.search_fragment_net_error_tv == view_id){
				if (isSearchNoData) {
					isSearchNoData = !isSearchNoData;
					net_error.setVisibility(View.GONE);
					FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) net_error.getLayoutParams();
					if (layoutParams2 == null) {
						layoutParams2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					}
					layoutParams2.topMargin = 0;
					layoutParams2.bottomMargin = 0;
					net_error.setLayoutParams(layoutParams2);
				} else {
					refreshSearchData();
				}
		}
	}
	
	/**
	 * Set when the criteria screen opens. onResume clears it and restores the greeting overlay if
	 * it had been hidden.
	 */
	private boolean isOpenSearchMatcher = false;

	/**
	 * 判断是否有数据
	 * 
	 * @return true 有数据
	 */
	private boolean isHaveData() {
		// The failure paths use this to choose between a toast and the full-screen error.
		return adapter != null && adapter.getCount() != 0;
	}

	@Override
	public void onResponeStart(String url) {
		// Only the search path shows the dialog: for any load that is not a pull-to-refresh, and
		// also for the first load.
		if ("/search/searchUser".equals(url)) {
			if (!isRefresh) {
				mContext.showLoadingDialog("获取搜索信息中...");
			}
			if (isFirstLoad) {
				mContext.showLoadingDialog("获取搜索信息中...");
			}
		}
	}

	@Override
	public void onLoading(String url, long current, long total) {
	}

	@Override
	public void onSuccess(String url, Object obj) {
		// handleData fills the lists before the empty check below, so the count reflects this
		// response. No url check is made here, so every success clears isFirstLoad and dismisses
		// the dialog.
		handleData(url, obj);
		mContext.dismissLoadingDialog();
		isFirstLoad = false;
		// No rows after the response: the no-results text is shown with top and bottom margins of
		// a quarter of the screen height each (1600 px gives 400 px), and isSearchNoData is set so
		// a click just hides it.
		if (adapter == null || adapter.getCount() < 1) {
			net_error.setText("没有找到符合要求的人，点击修改搜索条件。");
			int height = AppPreferences.getInstance().getScreenHeight();

			android.widget.FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) net_error.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			layoutParams.bottomMargin = layoutParams.topMargin = height / 4;
			net_error.setLayoutParams(layoutParams);
			net_error.setVisibility(View.VISIBLE);
			isSearchNoData = true;
			searchList.setPullLoadEnable(false);
			searchList.setPullLoadFooterView(false);
		}
	}

	@Override
	public void onFailure(String url, Throwable error, int code, String desc) {
		// With rows already shown, only a toast appears. Otherwise the list is hidden and
		// net_error shows the error string at full size, with isSearchNoData false so that onClick
		// reloads.
		if ("/search/searchUser".equals(url)) {
			if (isHaveData()) {
				ToastUtil.showToast("加载失败");
			} else {
				searchList.setVisibility(View.GONE);
				net_error.setText(R.string.net_error_click);
				android.widget.FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) net_error.getLayoutParams();
				if (layoutParams == null) {
					layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				}
				isSearchNoData = false;
				layoutParams.topMargin = 0;
				layoutParams.bottomMargin = 0;
				net_error.setLayoutParams(layoutParams);
				net_error.setVisibility(View.VISIBLE);
			}
			mContext.dismissLoadingDialog();
			onLoadFinish();
		}
	}

	/**
	 * 分析返回的数据
	 * 
	 * @param url
	 * @param obj
	 */
	private void handleData(String url, Object obj) {
		// A null result keeps any existing rows and shows a toast, or swaps an empty list for
		// net_error. onLoadFinish runs for every search-path result, null or not.
		if ("/search/searchUser".equals(url)) {
			if (obj == null) {
				if (isHaveData()) {
					ToastUtil.showToast("加载失败");
				} else {
					searchList.setVisibility(View.GONE);
					net_error.setVisibility(View.VISIBLE);
				}
			} else {
				if (obj instanceof SearchUserResponse) {
					searchList.setVisibility(View.VISIBLE);
					net_error.setVisibility(View.GONE);
					response = (SearchUserResponse) obj;
					// A refresh discards both the buffer and the shown rows before the new batch
					// is added, and notifies the adapter straight away.
					if (isRefresh) {
						listSearch.clear();
						adapterList.clear();
						isRefresh = false;
						adapter.notifyDataSetChanged();
					}
					// 加载广告数据
					SearchAdLayout.setAdverts(response.getSpAdverts());
					ArrayList<Search> search = response.getListSearch();
					// When the whole result fits in one page (totalCount ≤ 10), both lists are
					// cleared so the batch replaces rather than appends. A total of 7 leaves
					// listSearch with just those 7 items.
					if (response.getTotalCount() <= pageSize) {
						listSearch.clear();
						adapterList.clear();
					}
					// Otherwise the batch is appended to listSearch, and setData2List decides what
					// to show.
					if (search != null) {
						listSearch.addAll(search);
					}
					setData2List();
				}
			}
			onLoadFinish();
		}
	}

	private void setData2List() {
		try {
			// totalPageNum is the server page reported by the last response. If more results exist
			// than pageNum * firstDataSize and every buffered item is already shown, the next
			// server batch is requested and load-more stays off until it arrives; otherwise the
			// next local page is revealed. For example, a total of 250 at page 1 with 100 buffered
			// and 100 shown requests page 2.
			int totalCount = response.getTotalCount();
			int totalPageNum = response.getPageNum();
			if (totalCount > totalPageNum * firstDataSize) {
				if (adapterList.size() >= listSearch.size()) {
					SearchUserRequest request = new SearchUserRequest(matcher, (totalPageNum + 1), firstDataSize, labelList);
					ApiClient.getInstance().searchUser(request, SearchUserResponse.class, this);
					searchList.setPullLoadEnable(false);
					searchList.setPullLoadFooterView(false);
				} else {
					laodData();
				}
			} else {
				laodData();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void laodData() {
		// Does nothing while the buffer is empty. If the buffer holds more than pageNum full
		// pages, exactly page pageNum is appended and pageNum advances: 100 buffered with pageNum
		// 1 adds items 0–9 and sets pageNum to 2.
		if (listSearch != null && listSearch.size() > 0) {
			int listSize = adapterList.size();
			int size = listSearch.size();
			if (size > (pageSize * pageNum)) {
				adapterList.addAll(listSearch.subList(pageSize * (pageNum - 1), pageSize * pageNum));
				searchList.setPullLoadEnable(true);
				searchList.setPullLoadFooterView(true);
				pageNum++;
			} else {
				// Otherwise the remaining tail is appended. With at least a page shown, diffSize
				// ends up as the count already shown: size 95 with 90 shown gives 5, then 95 - 5 =
				// 90, so items 90–94 are added. With fewer than a page shown, the whole buffer is
				// added.
				if (listSize >= pageSize) {
					int diffSize = size - listSize;
					// More rows shown than buffered returns without notifying the adapter.
					if (diffSize < 0) {
						return;
					} else if (diffSize > 0) {
						diffSize = size - diffSize;
					}
					adapterList.addAll(listSearch.subList(diffSize, size));
				} else {
					adapterList.addAll(listSearch);
				}
				
				// Once the adapter holds totalCount rows, load-more is turned off and the end
				// footer is attached; it is inflated only once and attached only once until
				// refreshSearchData removes it. Otherwise load-more stays on.
				if (response != null && adapter.getCount() >= response.getTotalCount()) {
					searchList.setPullLoadEnable(false);
					searchList.setPullLoadFooterView(false);
					if (!isAddPaddingBottomVie) {
						if(emptyfooterView==null){
							emptyfooterView = LayoutInflater.from(YYApplication.getInstance()).inflate(
									R.layout.new_thing_not_more_footer_layout, null);
						}
						searchList.addFooterView(emptyfooterView);
						isAddPaddingBottomVie = true;
					}
				} else {
					searchList.setPullLoadEnable(true);
					searchList.setPullLoadFooterView(true);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	// 打招呼处理
	private void setOnBackCancelListener(final String url) {
		// Pressing back on the activity's loading dialog force-cancels this fragment's task only
		// when url is the search path; other urls are not cancelled.
		LoadingDialog loadingDialog = mContext.getLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog.setOnBackCancelListener(new OnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dialog) {
					if ("/search/searchUser".equals(url)) ApiClient.getInstance().forceCancelTask(SearchTabFragmentCopy.this, url);
				}
			});
		}
	}

	@Override
	public void onResume() {
		// After returning from the criteria screen, the greeting overlay is shown again if it was
		// visible when that screen opened.
		super.onResume();
		if (isOpenSearchMatcher) {
			isOpenSearchMatcher = false;
			if(isShowDialog){
				mContext.getSayHelloView().setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Shows net_error again when nothing is listed; onVisible also calls this when the tab is
		// hidden.
		super.onBackPressed();
		if (adapter == null || adapter.getCount() < 1) {
			net_error.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Backs the list with adapterList; each row is bound from one Search and has its own greeting
	 * button.
	 */
	private class MyListAdapter extends BaseAdapter {
		private Bitmap defaultBitmap = null;

		public MyListAdapter() {
			// The placeholder portrait is decoded once per adapter and used as both the loading
			// and the error image. It stays null if no activity is attached yet.
			if(mContext != null) defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.vist_my_space_bg);
		}

		@Override
		public int getCount() {
			// Count and items come straight from adapterList, so rows change only through
			// laodData, handleData and notifyDataSetChanged.
			return adapterList != null ? adapterList.size() : 0;
		}

		@Override
		public Search getItem(int position) {
			return adapterList != null ? adapterList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder = null;
	
				// Recycled rows reuse their ViewHolder from the tag; new rows inflate
				// search_list_item and cache their children.
				if (convertView == null) {
					v = View.inflate(getActivity(), R.layout.search_list_item, null);
					holder = new ViewHolder();
					holder.userHeadPhoto = (ImageView) v.findViewById(R.id.search_list_item_user_headphoto);
					holder.userNickName = (TextView) v.findViewById(R.id.search_list_item_user_nickname);
					holder.vipIcon = (ImageView) v.findViewById(R.id.search_list_item_user_vip);
					holder.userAge = (TextView) v.findViewById(R.id.search_list_item_user_age);
					holder.userArea = (TextView) v.findViewById(R.id.search_list_item_user_area);
					holder.userPhotos = (TextView) v.findViewById(R.id.search_list_item_user_photos);
					holder.userHeight = (TextView) v.findViewById(R.id.search_list_item_user_height);
					holder.userIncome = (TextView) v.findViewById(R.id.search_list_item_user_income);
					holder.userHobby = (TextView) v.findViewById(R.id.search_list_item_user_hobby);
					holder.userCharacter = (TextView) v.findViewById(R.id.search_list_item_user_chracter);
					holder.helloBtn = (ImageView) v.findViewById(R.id.search_list_item_user_hello);
					holder.labelLayout=(LabelLayout) v.findViewById(R.id.labelLayout);
					v.setTag(holder);

				} else {
					holder = (ViewHolder) v.getTag();

				}
				bindData(holder, position);
			// Ad content is bound into every row, new or recycled, after the user data.
			SearchAdLayout.bindAd(getActivity(), (ViewGroup) v, position);
			return v;
		}

		private void bindData(ViewHolder holder, int position) {
			Search search = getItem(position);
			// Rows without a Search or UserBase keep whatever they showed before.
			if (search != null) {
				UserBase userBase = search.getUserBase();
				if (userBase != null) {
					setUserHeadPhoto(holder.userHeadPhoto, position);
					// 设置昵称
					String nickName = userBase.getNickName();
					holder.userNickName.setText(StringUtils.isEmpty(nickName) ? "" : nickName);
					// 设置vip
					holder.vipIcon.setVisibility(View.GONE);
					holder.vipIcon.setImageResource(R.color.transparent);
					if (user != null) {
						// Badge rules depend on the viewer's gender. For gender 0, an
						// authenticated user shows the real-name icon; otherwise level 1–5 picks a
						// star medal and other levels show none. For other genders, monthly, bean
						// and VIP are checked in that order and the first match wins.
						if (user.getGender() == 0) {
							int isAuthentication = userBase.getIsAuthentication();
							if (isAuthentication == 1) {
								holder.vipIcon.setVisibility(View.VISIBLE);
								holder.vipIcon.setImageResource(R.drawable.real_name_ico);

							} else {
								// 星级会员
								int level = userBase.getLevel();
								if (level > 0) {
									int imgResId = -1;
									switch (level) {
										case 1:
											imgResId = R.drawable.medal_icons_star_01;
											break;
										case 2:
											imgResId = R.drawable.medal_icons_star_02;
											break;
										case 3:
											imgResId = R.drawable.medal_icons_star_03;
											break;
										case 4:
											imgResId = R.drawable.medal_icons_star_04;
											break;
										case 5:
											imgResId = R.drawable.medal_icons_star_05;
											break;
										default:
											break;
									}
									if (imgResId > 0) {
										holder.vipIcon.setVisibility(View.VISIBLE);
										holder.vipIcon.setImageResource(imgResId);
									}
								}
							}
						} else {
							if (userBase.getIsMonthly() == 1) {
								holder.vipIcon.setVisibility(View.VISIBLE);
								holder.vipIcon.setImageResource(R.drawable.medal_icons_mail_member);
							} else if (userBase.getIsBeanUser() == 1) {
								holder.vipIcon.setVisibility(View.VISIBLE);
								holder.vipIcon.setImageResource(R.drawable.medal_icons_doubi);
							} else if (userBase.getIsVipUser() == 1) {
								holder.vipIcon.setVisibility(View.VISIBLE);
								holder.vipIcon.setImageResource(R.drawable.medal_icons_vip);
							}
						}
					}
					// 设置年龄 xxx岁
					String age = userBase.getAge() + "岁";
					holder.userAge.setText(age);
					Area area = userBase.getArea();
					if (area != null) {
						// 居住地
						String provinceName = area.getProvinceName();
						holder.userArea.setText(StringUtils.isEmpty(provinceName) ? "" : provinceName);
					}
					int imgCount = search.getImgCount();
					if (imgCount > 0) {
						holder.userPhotos.setVisibility(View.VISIBLE);
					} else {
						holder.userPhotos.setVisibility(View.GONE);
					}
					// The photo count text is written even when the view is hidden.
					holder.userPhotos.setText(imgCount + "");
					// 设置身高
					String height = userBase.getHeight();
					// An empty or "0" height hides the field; otherwise it is shown with "cm".
					if (StringUtils.isEmpty(height)) {
						holder.userHeight.setVisibility(View.GONE);
					} else {
						if ("0".equals(height)) {
							holder.userHeight.setVisibility(View.GONE);
						} else {
							holder.userHeight.setVisibility(View.VISIBLE);
							holder.userHeight.setText(height + "cm");
						}
					}

					// 设置收入
					String income = userBase.getIncome();
					// Income is shown as the label DataPool finds for this code in its income
					// list; if no label is found, the field is hidden.
					String findLabel = yyDataPool.findLabel(yyDataPool.getIncomeList(), income);
					if (StringUtils.isEmpty(findLabel)) {
						holder.userIncome.setVisibility(View.GONE);
					} else {
						holder.userIncome.setVisibility(View.VISIBLE);
						holder.userIncome.setText(findLabel);
					}
					bindLable(holder, position);
					bindHelloBtn(holder, position);
					sayHello(holder, position);
					bindLabelLayout(holder,position);
				}
			}

		}
		private void bindLabelLayout(ViewHolder holder,int position){
			// Shows at most the first three labels. subList is a view over the user's list, not a
			// copy; null or short lists are passed through as they are.
			Search search = getItem(position);
			if (search!=null) {
				UserBase base = search.getUserBase();
			if (base!=null) {
				List<String> labelList = base.getLabelList();
				List<String> label=null;
				if(labelList!=null&&!labelList.isEmpty()&&labelList.size()>3){
					label = labelList.subList(0, 3); 
				}else{
					label=labelList;
				}
				holder.labelLayout.setLabels(label);
			}
			}
		}

		/**
		 * 绑定打招呼图标
		 * 
		 * @param holder
		 * @param position
		 */
		private void bindHelloBtn(ViewHolder holder, int position) {
			// Flag 1 shows the pressed background and blocks clicks; 0 shows the default and
			// allows them. Any other value leaves the recycled state.
			Search search = getItem(position);
			if (search != null) {
				int isSayHello = search.getIsSayHello();
				if (isSayHello == 1) {
					setIconBackground(R.drawable.list_item_user_btn_bg_press, holder.helloBtn);
					holder.helloBtn.setClickable(false);
				} else if (isSayHello == 0) {
					setIconBackground(R.drawable.list_item_user_btn_bg_default, holder.helloBtn);
					holder.helloBtn.setClickable(true);
				}
			}
		}

		/**
		 * 绑定标签（爱好和性格）
		 * 
		 * @param holder
		 * @param position
		 */
		private void bindLable(ViewHolder holder, int position) {
			// Only the first two labels are used, hobby then character; an empty value or "其它"
			// hides that field. A missing or empty list makes both INVISIBLE, keeping their space,
			// while the other cases use GONE.
			Search search = getItem(position);
			if (search != null) {
				ArrayList<String> listLabel = search.getListLabel();
				if (listLabel != null && listLabel.size() > 0) {
					// 第一个是用户的爱好
					String labelOne = listLabel.get(0);
					if (StringUtils.isEmpty(labelOne) || labelOne.equals("其它")) {
						holder.userHobby.setVisibility(View.GONE);
					} else {
						holder.userHobby.setText(labelOne);
						holder.userHobby.setVisibility(View.VISIBLE);
					}
					// 第二个是用户的性格
					if (listLabel.size() > 1) {
						String labelwo = listLabel.get(1);
						if (StringUtils.isEmpty(labelwo) || labelwo.equals("其它")) {
							holder.userCharacter.setVisibility(View.GONE);
						} else {
							holder.userCharacter.setText(labelwo);
							holder.userCharacter.setVisibility(View.VISIBLE);
						}
					} else {
						holder.userCharacter.setVisibility(View.GONE);
					}

				} else {
					holder.userHobby.setVisibility(View.INVISIBLE);
					holder.userCharacter.setVisibility(View.INVISIBLE);

				}
			}
		}

		private void setUserHeadPhoto(ImageView headPhoto, int position) {
			// When decoded, the placeholder is set first so a recycled row does not keep the
			// previous portrait while the thumbnail loads. The URL is stored in the view's tag,
			// and the loader gets the layout's width and height.
			Search search = getItem(position);
			if (search != null) {
				UserBase userBase = search.getUserBase();
				if (userBase != null) {
					if (defaultBitmap != null) {
						headPhoto.setImageBitmap(defaultBitmap);
					}
					Image image = userBase.getImage();
					if (image != null) {
						int width = headPhoto.getLayoutParams().width;
						int height = headPhoto.getLayoutParams().height;
						String imgUrl = image.getThumbnailUrl();
						if (!StringUtils.isEmpty(imgUrl)) {
							headPhoto.setTag(imgUrl);
							YYApplication.getInstance().getImageLoader()
									.load(imgUrl, ImageOptions.createOptions(headPhoto, defaultBitmap, defaultBitmap, false), width, height, true, 10.0F);
						}
					}
				}
			}
		}

		/**
		 * 打招呼
		 * 
		 * @param holder
		 * @param position
		 */
		private void sayHello(final ViewHolder holder, final int position) {
			// A new click listener is set on every bind and captures this row's Search and
			// position. A click sends a greeting only for a non-empty user id whose flag is still
			// 0.
			final Search search = getItem(position);
			if (search != null) {
				UserBase userBase = search.getUserBase();
				if (userBase != null) {
					final String userId = userBase.getId();
					holder.helloBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!StringUtils.isEmpty(userId) & search.getIsSayHello() == 0) {
								ApiClient.getInstance().sayHello(new SayHelloRequest(userId, 2), SayHelloResponse.class, new ResponseListener() {
									@Override
									public void onResponeStart(String url) {
										if ("/msg/sayHello".equals(url)) {
											mContext.showLoadingDialog("打招呼中...");
										}
										// Installs the back-cancel handler on the loading dialog
										// for this request's url.
										setOnBackCancelListener(url);
									}
									@Override
									public void onLoading(String url, long current, long total) {
									}
									@Override
									public void onSuccess(String url, Object obj) {
										if ("/msg/sayHello".equals(url)) {
											if (obj instanceof SayHelloResponse) {
												SayHelloResponse sayHelloResponse = (SayHelloResponse) obj;
												// The flag changes only while the position is still
												// inside the list. Success sets it to 1 and shows
												// the completion dialog; otherwise it goes back to 0
												// and the server's message is toasted.
												if (position < getCount()) {
													if (sayHelloResponse.getIsSucceed() == 1) {
														search.setIsSayHello(1);
														mContext.onCompleteLoadingDialog(mContext.getResources().getString(R.string.str_sayed_hello_message), mContext
																.getResources().getDrawable(R.drawable.say_hello_completed_icon));
													} else {
														mContext.dismissLoadingDialog();
														search.setIsSayHello(0);
														ToastUtil.showToast(sayHelloResponse.getMsg());
													}
												}
												adapter.notifyDataSetChanged();
											}
										}
									}
									@Override
									public void onFailure(String url, Throwable error, int code, String desc) {
										if ("/msg/sayHello".equals(url)) {
											// 状态改变
											search.setIsSayHello(0);
											ToastUtil.showToast(desc);
											adapter.notifyDataSetChanged();
											mContext.dismissLoadingDialog();
										}
									}
								});
							}
						}
					});
				}
			}
		}

		/**
		 * Caches a row's child views so getView looks them up only once per inflated row.
		 */
		class ViewHolder {
			ImageView userHeadPhoto;
			ImageView vipIcon;
			TextView userNickName;// 用户昵称

			TextView userPhotos;
			TextView userAge;// 用户年龄
			TextView userArea;// 用户家乡地

			TextView userHeight;
			TextView userIncome;

			ImageView helloBtn;// 打招呼按钮
			TextView userHobby;// 用户的爱好
			TextView userCharacter;// 用户的性格
			LabelLayout labelLayout;
		}
	}
	@Override
	public void onRefresh() {
		// When ToastUtil.isFastClick(1000) returns true, the pull is ignored. Otherwise the reload
		// is posted through a Handler so it runs after the current callback returns.
		if(!ToastUtil.isFastClick(1000)){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshSearchData();
				}
			}, 1L);
		}
	}
	@Override
	public void onLoadMore() {
		// Same throttle as onRefresh; load-more reveals the next page through loadDataFromLocal.
		if(!ToastUtil.isFastClick(1000)){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadDataFromLocal();
				}
			}, 1L);
		}
	}
	private void setListViewTop() {
		// Jumps to the first row and resets the menus to the at-top state; pull-to-refresh is not
		// re-enabled here.
		if (searchList != null) {
			searchList.setSelection(0);
			if (menuTopLinear != null) {
				menuTopLinear.setVisibility(View.GONE);
			}
			if (mContext != null) if (menuLinear != null) mContext.setHeadMenuLinear(menuLinear);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels pending requests that report to this fragment, and unregisters from the event
		// bus joined in onCreate.
		ApiClient.getInstance().cancelTasks(this);
		EventBusHelper.getInstance().unregister(this);
	}
	/**
	 * listSearch buffers every item fetched since the last refresh; adapterList holds the rows
	 * actually shown, copied from it page by page.
	 */
	private ArrayList<Search> listSearch = new ArrayList<Search>();

	private ArrayList<Search> adapterList = new ArrayList<Search>();

}
