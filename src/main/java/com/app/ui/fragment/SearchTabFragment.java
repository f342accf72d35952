/*
 * A tab fragment that lists users matching the current user's search criteria in a pull-to-refresh
 * list. Results come from the server through ApiClient in batches of firstDataSize and collect in
 * listSearch; they are revealed to the adapter pageSize at a time through adapterList, and the
 * next server batch is requested only once everything received is on screen. The criteria (matcher
 * and labelList) are copied from the current user and reloaded on events delivered through
 * EventBusHelper, which also drive scroll-to-top and greeting updates. Scroll tracking switches
 * between a header menu and a top menu handed to HomeActivity, and one TextView serves as both the
 * network-error and the no-results message.
 */
package com.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.app.model.MatcherInfo;
import com.app.model.Search;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.SearchUserRequest;
import com.app.model.response.SearchUserResponse;
import com.app.net.ApiClient;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.SearchMatcherActivity;
import com.app.ui.adapter.RecommendAdapter;
import com.app.util.AnimationUtil;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.viewflow.SearchAdLayout;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.date.DateUtil;
import com.yy.widget.pullrefresh.TowHeadRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchTabFragment extends MyFragment implements View.OnClickListener, ResponseListener,
        TowHeadRefreshListView.XListViewListener {
    /**
     * Set in onCreateView by casting the host activity, so hosting this fragment in any other
     * activity fails with a ClassCastException.
     */
    private HomeActivity mContext;
    /**
     * Menu inside the list's top header view, so it scrolls away with the list.
     */
    private LinearLayout menuLinear;
    /**
     * Separate menu from the fragment layout, made visible once the list has scrolled past the
     * header.
     */
    private LinearLayout menuTopLinear;
    private TowHeadRefreshListView searchList;
    private RecommendAdapter adapter;
    private DataPool yyDataPool;
    /**
     * True until the first successful response; onVisible fetches from the server only while it is
     * true.
     */
    private boolean isFirstLoad = true;
    private TextView net_error;
    /**
     * 标记是否显示对话框
     */
    private boolean isShowDialog = false;
    /**
     * Server batch size, sent as the page size of every search request.
     */
    private int firstDataSize = 100;
    /**
     * One-based display page for laodData; initRequestParam also sends it as the server page, and
     * refreshSearchData resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Number of rows revealed per load-more step.
     */
    private int pageSize = 10;
    /**
     * Set by refreshSearchData so handleData clears both lists before adding new results; it also
     * keeps onResponeStart from showing the loading dialog on refresh.
     */
    private boolean isRefresh = false;
    /**
     * Criteria sent with each request: a clone of the user's MatcherInfo where cloning succeeds,
     * otherwise the user's own instance.
     */
    private MatcherInfo matcher = new MatcherInfo();
    private List<String> labelList;
    private User user;
    /**
     * 是否搜索到用户为0的情况
     */
    private boolean isSearchNoData = false;
    /**
     * Tracks whether emptyfooterView is attached, so the "no more" footer is added once and
     * removed again on refresh.
     */
    private boolean isAddPaddingBottomVie = false;
    private View emptyfooterView;
    /**
     * Last successful response; setData2List reads its total count and page number.
     */
    private SearchUserResponse response;
    /**
     * Kept across onCreateView calls so the same view tree is reused rather than inflated again.
     */
    View view = null;
    /**
     * 是否打开搜索筛选
     */
    private boolean isOpenSearchMatcher = false;

    /**
     * 列表滚动停止时的第一个可见位置
     */
    private int scrollPos = -1;
    /**
     * Scroll distance in pixels, measured on the first visible child, that must be exceeded before
     * the menus switch.
     */
    private static int OFFESTY = 20;

    /**
     * Action bar height in pixels, compared with the getScrollY estimate to decide when the top
     * menu may appear.
     */
    private int height1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a current user, matcher keeps the empty MatcherInfo created with the field.
        user = YYApplication.getInstance().getCurrentUser();
        if (user != null) {
            try {
                matcher = user.getMatcherInfo().clone();
            } catch (Exception e) {
                matcher = user.getMatcherInfo();
            }
        }
        // Registration must be matched by the unregister in onDestroy.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public boolean isSaveState() {
        return false;
    }

    /**
     * Refreshes the greeted user's row, but only when the event carries a user id and reports that
     * a greeting was sent.
     */
    public void onEventMainThread(SayHelloEvent event) {
        if (adapter != null) {
            if (event.getUserId() != null) {
                if (event.isSayHello()) {
                    adapter.notifyItemChanged(event.getUserId());
                }
            }
        }
    }

    public void onEventMainThread(NearbyMenuClose event) {
        // Closes the host activity's head menu when the event asks for it.
        if (event != null && event.isClose()) {
            mContext.closeHeadMenuHome();
        }
    }

    public void onEventMainThread(EventScrollTop event) {
        // Only events of type 2 scroll this list to the top; other types are ignored.
        if (event.getType() == 2) {
            setListViewTop();
        }
    }

    /**
     * 匹配对象条件改变的时候调用该方法
     */
    public void onEventMainThread(ChangeMatcherEvent event) {
        // Criteria are re-read before reloading so the request uses the user's latest settings.
        user = YYApplication.getInstance().getCurrentUser();
        if (user != null) {
            try {
                matcher = user.getMatcherInfo().clone();
            } catch (CloneNotSupportedException e) {
                matcher = user.getMatcherInfo();
            }
        }
        // A changed event takes its labels and reloads from page 1 at once; otherwise onRefresh
        // runs, which is throttled and deferred.
        if (event != null && event.getIsChange()) {
            labelList = event.getLabelList();
            refreshSearchData();
        } else {
            onRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = ((HomeActivity) getActivity());
        yyDataPool = DataPool.getInstance(mContext);
        if (view == null) {
            view = inflater.inflate(R.layout.search_fragment_layout, container, false);
        }
        // A view can have only one parent, so a reused view is detached from its previous
        // container before being returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every call, so the adapter and listeners are recreated even when the view is
        // reused.
        initView(view);
        return view;
    }

    /**
     * 头部配置
     */
    private void setTitleTopView() {
        // The inflated header becomes the list's top view, which is why menuLinear is looked up
        // inside it.
        View view1 = View.inflate(getActivity(), R.layout.search_top_head_view, null);
        TextView topView = (TextView) view1.findViewById(R.id.id_topview);
        ImageView searchRightButton = (ImageView) view1.findViewById(R.id.search_right_button);
        searchRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the filter screen hides the message and, if the greeting view was
                // showing, hides it and records that in isShowDialog so onResume can bring it
                // back.
                net_error.setVisibility(View.GONE);
                isOpenSearchMatcher = true;
                if (mContext.getSayHelloView() != null) {
                    isShowDialog = mContext.getSayHelloView().getVisibility() == View.VISIBLE;
                    if (isShowDialog) {
                        mContext.getSayHelloView().setVisibility(View.GONE);
                    }
                }
                // Criteria are re-read so the filter screen receives the current settings under
                // the "name" extra.
                user = YYApplication.getInstance().getCurrentUser();
                if (user != null) {
                    try {
                        matcher = user.getMatcherInfo().clone();
                    } catch (Exception e) {
                        matcher = user.getMatcherInfo();
                    }
                }
                Intent intent = new Intent(mContext, SearchMatcherActivity.class);
                intent.putExtra("name", matcher);
                mContext.startActivity(intent);
            }
        });
        topView.setText(R.string.search_fragment_actionbar_title);
        menuLinear = (LinearLayout) view1.findViewById(R.id.dynamic_menu_view);
        // getDimension returns a float in pixels; the cast truncates it.
        height1 = (int) getResources().getDimension(R.dimen.action_bar_height);
        searchList.setTopView(view1);
    }

    /**
     * 设置背景
     */
    @SuppressLint("NewApi")
    private void setIconBackground(int id, View ll) {
        // Applies a drawable as a view's background, doing nothing if the view or the context is
        // missing.
        if (ll == null || mContext == null) {
            return;
        }
        int sdk = Build.VERSION.SDK_INT;
        // setBackground exists only from API 16 (Jelly Bean), so older devices use the deprecated
        // setBackgroundDrawable.
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            ll.setBackgroundDrawable(mContext.getResources().getDrawable(id));
        } else {
            ll.setBackground(mContext.getResources().getDrawable(id));
        }
    }

    /**
     * 初始化控件
     */
    private void initView(View v) {
        // searchList must be found before setTitleTopView runs, because that method attaches the
        // header to it.
        menuTopLinear = (LinearLayout) v.findViewById(R.id.top_dynamic_menu_view);
        searchList = (TowHeadRefreshListView) v.findViewById(R.id.search_fragment_layout_result);
        setTitleTopView();
        net_error = (TextView) v.findViewById(R.id.search_fragment_net_error_tv);
        net_error.setOnClickListener(this);
        // The adapter is created before initListview, which attaches it to the list.
        adapter = new RecommendAdapter(getActivity());
        initListview();
    }

    /**
     * 初始化列表
     */
    private void initListview() {
        searchList.setPullRefreshEnable(true);
        searchList.setAdapter(adapter);
        // Load-more stays off until laodData finds more rows to reveal.
        searchList.setPullLoadEnable(false);
        searchList.setPullLoadFooterView(false);

        // Scroll-driven menu switching is installed only when the host's version value exceeds 16;
        // otherwise onVisible shows the top menu directly.
        if (mContext.version > 16) {
            searchList.setOnScrollListener(new AbsListView.OnScrollListener() {
                private int startItem;
                private int startScroll;
                private int endScroll;
                private int scrollTop;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // State 0 is SCROLL_STATE_IDLE; when the list rests exactly at the top
                    // (position 0, offset 0), the header menu returns and pull refresh is enabled
                    // again.
                    if (scrollState == 0) {
                        scrollPos = searchList.getFirstVisiblePosition();
                        if (adapter != null && adapter.getCount() > 0) {
                            View firstView = searchList.getChildAt(0);
                            if (firstView == null) {
                                scrollTop = 0;
                            } else {
                                scrollTop = firstView.getTop();
                            }
                        }
                        if (scrollPos == 0 && scrollTop == 0) {
                            menuTopLinear.setVisibility(View.GONE);
                            mContext.setHeadMenuLinear(menuLinear);
                            //设置可刷新
                            searchList.setPullRefreshEnable(true);
                        }
                        startScroll = 0;
                        endScroll = 0;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    // Distances are measured on one child, so both marks reset when the first
                    // visible item changes.
                    if (startItem != firstVisibleItem) {
                        startScroll = 0;
                        endScroll = 0;
                    }
                    if (view.getChildAt(0) == null) {
                        startItem = firstVisibleItem;
                        return;
                    }
                    if (startScroll == 0) {
                        startScroll = Math.abs(view.getChildAt(0).getTop());
                    }
                    endScroll = Math.abs(view.getChildAt(0).getTop());

                    // Example: startScroll 10 and endScroll 35 give 25, more than 20, so if the
                    // top menu is hidden and the estimated scroll is at least the action bar
                    // height, it is shown and pull refresh is turned off.
                    if (endScroll - startScroll > OFFESTY && menuTopLinear.getVisibility() == View.GONE && getScrollY() >= height1) {
                        menuTopLinear.setVisibility(View.VISIBLE);
                        //设置下拉刷新不可刷
                        searchList.setPullRefreshEnable(false);
                        mContext.setHeadMenuTopViewLinear(menuTopLinear);
                        return;
                    } else if (endScroll - startScroll < -OFFESTY && menuTopLinear.getVisibility() == View.VISIBLE && firstVisibleItem <= 1 && getScrollY() < (height1 + 10)) {
                        menuTopLinear.setVisibility(View.GONE);
                        mContext.setHeadMenuLinear(menuLinear);
                        return;
                    }
                    startItem = firstVisibleItem;
                }
            });
        }
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The item is read through the adapter the list exposes, so arg2 counts any header
                // rows; a null item is ignored.
                Search search = (Search) arg0.getAdapter().getItem(arg2);
                if (search != null) {
                    UserBase userBase = search.getUserBase();
                    // The row's isSayHello flag (1 means greeted) is copied into the UserBase
                    // passed to the profile screen.
                    if (search.getIsSayHello() == 1) {
                        userBase.setSayHello(true);
                    } else {
                        userBase.setSayHello(false);
                    }
                    Intent userHomeIntent = new Intent(mContext,
                            MemberSpaceActivity.class);
                    userHomeIntent.putExtra("position", arg2);
                    userHomeIntent.putExtra("userBase", userBase);
                    userHomeIntent.putExtra("from", com.wbtech.ums.a_2.a());
                    startActivity(userHomeIntent);
                }
            }
        });
        searchList.setXListViewListener(this);
    }

    /**
     * Estimates scroll offset by treating every row as tall as the first visible child: position
     * 3, child height 200 and top -50 give 650.
     */
    public int getScrollY() {
        View c = searchList.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = searchList.getFirstVisiblePosition();
        int top = -c.getTop();
        return firstVisiblePosition * c.getHeight() + top;
    }

    /**
     * 用于解析
     */
    private ArrayList<Search> listSearch = new ArrayList<Search>();

    /**
     * 用于填充到列表里面
     */
    private ArrayList<Search> adapterList = new ArrayList<Search>();

    /**
     * 加载数据
     */
    private void loadDataFromLocal() {
        // Triggered by load-more; setData2List either reveals the next chunk or fetches the next
        // server batch.
        setData2List();
    }

    /**
     * Ends both the refresh and load-more indicators and stamps the refresh time.
     */
    private void onLoadFinish() {
        searchList.stopRefresh();
        searchList.stopLoadMore();
        searchList.setRefreshTime(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"));
    }

    /**
     * 搜索对象更新之后，刷新数据
     */
    private void refreshSearchData() {
        // The "no more" footer is removed so it can be attached again if the new results are
        // exhausted.
        if (emptyfooterView != null && searchList != null) {
            searchList.removeFooterView(emptyfooterView);
            isAddPaddingBottomVie = false;
        }
        pageNum = 1;
        isRefresh = true;
        loadDataFromServer();
    }

    /**
     * 加载服务器数据
     */
    private void loadDataFromServer() {
        SearchUserRequest request = initRequestParam();
        ApiClient.getInstance().searchUser(request, SearchUserResponse.class, this);
    }

    /**
     * 初始化请求参数
     */
    private SearchUserRequest initRequestParam() {
        // Passes pageNum as the server page, so a search started by refreshSearchData asks for
        // page 1.
        SearchUserRequest request = new SearchUserRequest(matcher, pageNum,
                firstDataSize, labelList);
        return request;
    }

    @Override
    protected void onVisible(boolean isVisibleToUser) {
        // The server is queried on becoming visible only until the first success.
        if (isVisibleToUser) {
            if (isFirstLoad) {
                loadDataFromServer();
            }
        }
        if (!isVisibleToUser) {
            // Hiding the tab reuses onBackPressed, which shows the message when the list is empty.
            onBackPressed();
        }
        if (isVisibleToUser) {
            // When shown, the header menu is given to the host; on the other version path the
            // header menu is hidden and the top menu used instead.
            if (mContext.version > 16) {
                mContext.setHeadMenuLinear(menuLinear);
            } else {
                menuLinear.setVisibility(View.GONE);
                mContext.setHeadMenuTopViewLinear(menuTopLinear);
            }
        } else {
            if (mContext.version > 16) {
                // When hidden away from the top of the list, the top menu is shown with an
                // animation and pull refresh is disabled.
                if (searchList != null && searchList.getFirstVisiblePosition() == 0) {
                    mContext.setHeadMenuLinear(menuLinear);
                    mContext.initTopMenuHeight(menuLinear);
                } else {
                    menuTopLinear.setVisibility(View.VISIBLE);
                    searchList.setPullRefreshEnable(false);
                    mContext.setHeadMenuTopViewLinear(menuTopLinear);
                    menuTopLinear.startAnimation(AnimationUtil
                            .getInstance().getShowAnimation());
                }
            } else {
                menuTopLinear.setVisibility(View.VISIBLE);
                mContext.setHeadMenuTopViewLinear(menuTopLinear);
                menuTopLinear.startAnimation(AnimationUtil
                        .getInstance().getShowAnimation());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // In no-results mode a click clears the message and its margins; in network-error mode it
        // retries the search.
        if (R.id.search_fragment_net_error_tv == id) {
            if (isSearchNoData) {
                //点击屏幕修改搜索条件
                isSearchNoData = !isSearchNoData;
                //隐藏无结果提示并重置边距
                net_error.setVisibility(View.GONE);
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) net_error
                        .getLayoutParams();
                if (flp == null) {
                    flp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                }
                flp.topMargin = 0;
                flp.bottomMargin = 0;
                net_error.setLayoutParams(flp);
            } else {
                // Retry path: reloads from page 1.
                refreshSearchData();
            }
        }
    }

    private boolean isHaveData() {
        // True only when the adapter exists and holds at least one row.
        return adapter != null && adapter.getCount() != 0;
    }

    @Override
    public void onResponeStart(String apiType) {
        // The loading dialog appears for non-refresh requests and on the first load.
        if ("/search/searchUser".equals(apiType)) {
            if (!isRefresh) {
                mContext.showLoadingDialog("获取搜索信息中...");
            }
            if (isFirstLoad) {
                mContext.showLoadingDialog("获取搜索信息中...");
            }
        }
    }

    @Override
    public void onLoading(String apiType, long total, long current) {

    }

    @Override
    public void onSuccess(String apiType, Object response) {
        handleData(apiType, response);
        mContext.dismissLoadingDialog();
        isFirstLoad = false;
        if (adapter == null || adapter.getCount() < 1) {
            net_error.setText("没有找到符合要求的人，点击修改搜索条件。");

            int netHeight = AppPreferences.getInstance().getScreenHeight();
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) net_error
                    .getLayoutParams();
            if (flp == null) {
                flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
            }
            // The message is centred with a quarter of the screen height above and below: a
            // 1920-pixel screen gives 480 each.
            int topAndBottom = netHeight / 4;
            flp.topMargin = topAndBottom;
            flp.bottomMargin = topAndBottom;
            net_error.setLayoutParams(flp);
            net_error.setVisibility(View.VISIBLE);
            // Marks the message as a no-results prompt, so a click clears it instead of retrying.
            isSearchNoData = true;
            searchList.setPullLoadEnable(false);
            searchList.setPullLoadFooterView(false);
        }
    }


    @Override
    public void onFailure(String apiType, Throwable error, int statusCode, String errorMsg) {
        if ("/search/searchUser".equals(apiType)) {
            if (isHaveData()) {
                ToastUtil.showToast("加载失败");
            } else {
                searchList.setVisibility(View.GONE);
                net_error.setText(R.string.net_error_click);
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) net_error
                        .getLayoutParams();
                if (flp == null) {
                    flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                }
                // Clearing the flag makes a click on the message retry the search.
                isSearchNoData = false;
                flp.topMargin = 0;
                flp.bottomMargin = 0;
                net_error.setLayoutParams(flp);
                net_error.setVisibility(View.VISIBLE);
            }
            onLoadFinish();
            mContext.dismissLoadingDialog();
        }
    }

    private void handleData(String apiType, Object response) {
        if ("/search/searchUser".equals(apiType)) {
            // A null response is treated like a failure: toast if rows exist, otherwise the
            // message replaces the list.
            if (response == null) {
                if (isHaveData()) {
                    ToastUtil.showToast("加载失败");
                } else {
                    searchList.setVisibility(View.GONE);
                    net_error.setVisibility(View.VISIBLE);
                }
            } else {
                if (response instanceof SearchUserResponse) {
                    searchList.setVisibility(View.VISIBLE);
                    net_error.setVisibility(View.GONE);
                    this.response = (SearchUserResponse) response;
                    // On refresh both lists are emptied before the new results are added.
                    if (isRefresh) {
                        listSearch.clear();
                        adapterList.clear();
                        isRefresh = false;
                        adapter.notifyDataSetChanged();
                    }
                    SearchAdLayout.setAdverts(this.response.getSpAdverts());
                    ArrayList<Search> temp = this.response.getListSearch();
                    // When the total fits in one display page, earlier results are dropped, so a
                    // total of 8 with pageSize 10 replaces the list instead of appending.
                    if (this.response.getTotalCount() <= pageSize) {
                        listSearch.clear();
                        adapterList.clear();
                    }
                    if (temp != null) {
                        listSearch.addAll(temp);
                    }
                    setData2List();
                }
            }
            onLoadFinish();
        }
    }

    /**
     * 本地数据已全部显示且服务器还有更多时请求下一页，否则分页填充列表
     */
    private void setData2List() {
        int tempPage;
        try {
            int total = this.response.getTotalCount();
            int page = this.response.getPageNum();
            if (total > firstDataSize * page) {
                if (adapterList.size() >= listSearch.size()) {
                    tempPage = page + 1;
                    SearchUserRequest request = new SearchUserRequest(
                            matcher, tempPage, firstDataSize, labelList);
                    ApiClient.getInstance().searchUser(request, SearchUserResponse.class, this);
                    searchList.setPullLoadEnable(false);
                    searchList.setPullLoadFooterView(false);
                } else {
                    laodData();
                }
            } else {
                laodData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If listSearch holds more than pageSize × pageNum items, that slice is appended and pageNum
     * advances: with 35 items and pageNum 2, rows 10 to 19 are added and pageNum becomes 3.
     */
    private void laodData() {
        if (listSearch != null && listSearch.size() > 0) {
            if (listSearch.size() > pageSize * pageNum) {
                adapterList.addAll(listSearch.subList(pageSize
                                * (pageNum - 1),
                        pageSize * pageNum));
                searchList.setPullLoadEnable(true);
                searchList.setPullLoadFooterView(true);
                pageNum++;
            } else {
                // Otherwise the remaining tail is appended: with 35 received and 30 shown,
                // startIndex becomes 5, then 35 − 5 = 30, so rows 30 to 34 are added.
                if (adapterList.size() >= pageSize) {
                    int startIndex = listSearch.size()
                            - adapterList.size();
                    if (startIndex < 0) {
                        return;
                    }

                    if (startIndex > 0) {
                        startIndex = listSearch.size() - startIndex;
                    } else {
                        startIndex = 0;
                    }
                    adapterList.addAll(listSearch.subList(startIndex,
                            listSearch.size()));
                } else {
                    // Fewer than one page shown yet, so the whole received list is appended.
                    adapterList.addAll(listSearch);
                }
                // Once the shown rows reach the server's total, load-more is turned off and the
                // "no more" footer is attached once.
                if (response != null
                        && adapterList.size() >= response
                        .getTotalCount()) {
                    searchList.setPullLoadEnable(false);
                    searchList.setPullLoadFooterView(false);
                    if (!isAddPaddingBottomVie) {
                        if (emptyfooterView == null) {
                            emptyfooterView = LayoutInflater.from(
                                    YYApplication.getInstance())
                                    .inflate(
                                            R.layout.
                                                    new_thing_not_more_footer_layout,
                                            null);
                        }
                        searchList.addFooterView(emptyfooterView);
                        isAddPaddingBottomVie = true;
                    }
                } else {
                    searchList.setPullLoadEnable(true);
                    searchList.setPullLoadFooterView(true);
                }
            }
            adapter.setDatas(adapterList);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onResume() {
        // Restores the greeting view hidden when the filter screen was opened.
        super.onResume();
        if (isOpenSearchMatcher) {
            isOpenSearchMatcher = false;
            if (isShowDialog) {
                mContext.getSayHelloView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Shows the message whenever the list is empty.
        if (adapter == null || adapter.getCount() < 1) {
            net_error.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // When ToastUtil.isFastClick(1000L) returns true the reload is skipped and the indicators
        // stopped; otherwise it is posted with a 1 ms delay so it runs after the current callback.
        if (!ToastUtil.isFastClick(1000L)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshSearchData();
                }
            }, 1L);
        } else {
            onLoadFinish();
        }
    }

    @Override
    public void onLoadMore() {
        // Same throttling as onRefresh, but it reveals local data rather than restarting the
        // search.
        if (!ToastUtil.isFastClick(1000L)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadDataFromLocal();
                }
            }, 1L);
        } else {
            onLoadFinish();
        }
    }

    /**
     * Jumps to the first row and hands the header menu back to the host, hiding the top menu.
     */
    private void setListViewTop() {
        if (searchList != null) {
            searchList.setSelection(0);
            if (menuTopLinear != null) {
                menuTopLinear.setVisibility(View.GONE);
            }
            if (mContext != null && menuLinear != null) {
                mContext.setHeadMenuLinear(menuLinear);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests for this listener are cancelled and the event registration from
        // onCreate is dropped.
        ApiClient.getInstance().cancelTasks(this);
        EventBusHelper.getInstance().unregister(this);
    }
}
