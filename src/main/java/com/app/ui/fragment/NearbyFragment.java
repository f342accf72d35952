/*
 * Shows a pull-to-refresh list of nearby users. One server request returns the whole result, which
 * is split in memory into pages of PAGE_SIZE and handed to the adapter one page per load-more.
 * Views are built lazily the first time the fragment becomes visible, and screen state (loading,
 * list, error text) is switched through Handler messages posted from network callbacks, which
 * onSuccess and onFailure route by API path. A scroll listener hides or restores a header view
 * owned by the host and adjusts the host pager's top padding, so setNearbyFragment must run before
 * those fields are used. Single and batch greeting requests update the adapter's flags, and a
 * successful batch scrolls to the end and starts load-more.
 */
package com.app.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.SayHelloEvent;
import com.app.model.LocationInfo;
import com.app.model.NearbyMsgwall;
import com.app.model.NearbyUser;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.BatchSayHelloRequest;
import com.app.model.request.GetNearbyUserRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.BatchSayHelloResponse;
import com.app.model.response.GetNearbyUserResponse;
import com.app.model.response.SayHelloResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.adapter.NearbyPersonListAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.viewflow.NearByAdLayout;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.Logger;
import com.yy.util.date.DateUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.widget.LoadingDialog;
import com.yy.widget.pullrefresh.TowHeadRefreshListView;

import java.util.ArrayList;

/**
 * Acts as its own click listener, network response listener and refresh/load-more listener, so
 * every request it sends reports back to the callbacks below.
 */
public class NearbyFragment extends MyFragment implements View.OnClickListener, ResponseListener,
        TowHeadRefreshListView.XListViewListener {

    private TowHeadRefreshListView nearby_person_list;
    private NearbyPersonListAdapter nearbyPersonListAdapter;
    /**
     * Initial empty list given to the adapter; later pages are added through the adapter rather
     * than through this field.
     */
    private ArrayList<NearbyUser> nearbyUsers;
    /**
     * Every user from the last response, split into pages of PAGE_SIZE; page counts how many of
     * these pages the adapter already holds.
     */
    private ArrayList<ArrayList<NearbyUser>> lists;
    private HomeActivity mContext;
    private YYBaseActivity mActivity;
    private NearbyMsgwall nearbyMsgwall;
    /**
     * User whose single-greeting button was pressed last, kept so sayHelloSuccess can mark that
     * same object once the server answers.
     */
    private NearbyUser nearbyUser;
    /**
     * Saved in onCreateView so the lazy initView call from onVisible has an inflater.
     */
    private LayoutInflater inflater = null;
    /**
     * Set while a delayed load-more step is pending so overlapping onLoadMore calls are ignored;
     * cleared when a page is appended or in onRefreshFinish.
     */
    private boolean dataLoading = false;
    /**
     * Set just before a pull-down refresh request so the next response clears the adapter before
     * page 0 is added again.
     */
    private boolean isOnRefresh = false;
    /**
     * Message codes handled by the handler at the end of the class.
     */
    private static final int LOADING = 2;
    private static final int LOAD_FINISH = 3;
    private static final int LOAD_ERROR = 4;
    private static final int REMOVE_FOOTER_VIEW = 1;
    /**
     * Index of the next page in lists to append; 0 until the first response, then 1 after page 0
     * is shown.
     */
    private int page = 0;
    private static final int PAGE_SIZE = 20;
    /**
     * Scroll distance in pixels the first visible row must move before the header is hidden or
     * restored.
     */
    private static int OFFESTY = 20;
    private LinearLayout nearbyTopView;
    private View topView;
    private TextView ll_group_greets;
    private TextView net_error;
    private View view;
    /**
     * Set when a batch greeting has used the last page; blocks further batch clicks and the
     * no-more toast until onRefresh resets it.
     */
    private boolean isBatchSayHelloEnd;
    private ViewPager mPager;// 页卡内容

    /**
     * Makes sure the bottom spacer footer is added at most once.
     */
    private boolean isAddPaddingBottomVie = false;

    private int height;// 导航布局高度
    private int nearbyTopViewHeight;// 导航布局高度

    /**
     * Running total of ids sent in batch greetings; any value of 1 or more makes load-more jump to
     * the newly added page.
     */
    private int batchSayHelloSize;// 记录总的打招呼的数量

    /**
     * Host supplies the header container, the header view and the pager. The header's current
     * layout height is stored as the value restored after hiding, and the pager's top padding is
     * set to nearbyTopViewHeight. topView must already have layout params, and until this is
     * called the scroll handlers return early because topView is null.
     */
    public void setNearbyFragment(LinearLayout view, View topView, ViewPager pager, int nearbyTopViewHeight) {
        this.nearbyTopView = view;
        this.topView = topView;
        this.mPager = pager;
        this.height = topView.getLayoutParams().height;
        this.nearbyTopViewHeight = nearbyTopViewHeight;
        pager.setPadding(pager.getPaddingLeft(), this.nearbyTopViewHeight, pager.getPaddingRight(),
                pager.getPaddingBottom());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (YYBaseActivity) getActivity();
        // Cast of the same activity as mActivity; a host that is not a HomeActivity throws
        // ClassCastException here.
        mContext = (HomeActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // The inflated view is reused when the view is created again, so list state and lazy
        // initialization survive.
        if (view == null) {
            view = inflater.inflate(R.layout.nearby_person_layout, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // A view can have only one parent, so the reused view is detached from its old container
        // before being returned; returning it still attached would make the new container's
        // addView throw.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 当前页面不需要此种处理方式
     */
    @Override
    public boolean isSaveState() {
        return false;
    }

    @Override
    protected void onVisible(boolean hasFirstLoaded) {
        // Builds the list only once, on the first visible call after the first load;
        // nearby_person_list stays non-null afterwards, so later calls do nothing.
        if (hasFirstLoaded && nearby_person_list == null)
            initView(inflater, view);
    }

    private void initView(LayoutInflater inflater, View view) {
        // 注册，step 1/2
        EventBusHelper.getInstance().register(this);
        net_error = (TextView) view.findViewById(R.id.tv_person_net_error);
        net_error.setOnClickListener(this);
        ll_group_greets = (TextView) view.findViewById(R.id.ll_group_greets);
        ll_group_greets.setOnClickListener(this);

        User currentUser = YYApplication.getInstance().getCurrentUser();
        // Hides the group-greeting button for a gender 0 user who has any of the VIP, monthly or
        // bean flags set.
        if (null != currentUser && currentUser.getGender() == 0
                && (currentUser.getIsVipUser() == 1 || currentUser.getIsMonthly() == 1 || currentUser.getIsBeanUser() == 1)) {
            ll_group_greets.setVisibility(View.GONE);
        }

        nearby_person_list = (TowHeadRefreshListView) view.findViewById(R.id.lv_nearby_person_list);
        nearbyUsers = new ArrayList<NearbyUser>();
        nearbyPersonListAdapter = new NearbyPersonListAdapter(this, nearbyUsers, getActivity());

        nearby_person_list.setAdapter(nearbyPersonListAdapter);
        // Load-more stays off until nearbyListAssigninData has added the first page and found
        // data.
        nearby_person_list.setPullLoadEnable(false);
        nearby_person_list.setPullRefreshEnable(true);
        nearby_person_list.setXListViewListener(this);
        nearby_person_list.setRefreshTime(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"));
        // 添加列表项单击事件
        nearby_person_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 好友列表点击
                com.wbtech.ums.a_2.a(mContext, "listItemClick");
                NearbyUser mNearbyUser = null;
                try {
                    // Rows without this holder tag, such as header or footer rows, throw here; the
                    // exception is ignored and the null user makes the click do nothing.
                    mNearbyUser = ((NearbyPersonListAdapter.ViewHolderNearbyItem) view.getTag()).nearbyUser;
                } catch (Exception e) {
                }
                // Only items of type 1 open a profile; other item types ignore the click.
                if (null != mNearbyUser && 1 == mNearbyUser.getType()) {
                    if(Logger.enabled)Logger.logInfo("Test", "进入对方空间页面getDistance():" + mNearbyUser.getDistance());// 附近距离
                    UserBase userBase = mNearbyUser.getUserBase();
                    // Copies the item's 0/1 greeting flag into the UserBase so the profile screen
                    // receives it with the user.
                    if (mNearbyUser.getIsSayHello() == 0) {
                        userBase.setSayHello(false);
                    } else {
                        userBase.setSayHello(true);
                    }
                    toMemberSpace(userBase, position);
                }
            }
        });
        // Starts the nearby-user request; the result arrives later in onSuccess or onFailure.
        getNearbyPersonLists();

        nearby_person_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            // 记录上一次滑动的位置,用来和当前位置作比较判断
            private int startScroll;
            private int endScroll;
            private int startItem;
            private int scrollTop;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滑动完后出发,此时可以判断listview是否在顶部,并且是否设置了处理后的显示、隐藏
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    View c = null;
                    // Local copy that shadows the listener's startItem field; only this method
                    // uses it.
                    int startItem = nearby_person_list.getFirstVisiblePosition();
                    if (nearbyPersonListAdapter != null && nearbyPersonListAdapter.getCount() > 0) {
                        // 取上面的第一个item
                        c = nearby_person_list.getChildAt(0);
                        scrollTop = (c == null) ? 0 : c.getTop();
                    }
                    if (topView == null) {
                        return;
                    }
                    // Restores the hidden header only when the list is exactly at the top (first
                    // row 0, top offset 0), then re-enables pull-to-refresh and snaps to row 0.
                    if (startItem == 0 && scrollTop == 0) {
                        // 到了listview的顶部，就将顶部显示伪布局topView
                        if(topView.getVisibility() == View.GONE){
                            topView.setVisibility(View.VISIBLE);
                            topView.getLayoutParams().height = height;
                            mPager.setPadding(mPager.getPaddingLeft(), nearbyTopViewHeight,
                                    mPager.getPaddingRight(), mPager.getPaddingBottom());
                            nearby_person_list.setSelection(0);
                            nearby_person_list.setPullRefreshEnable(true);
                        }
                    }
                    // 滑动停止后重置记录的位置
                    startScroll = endScroll = 0;
                }
            }

            // firstVisibleItem:listview第一项可见的item索引 visibleItemCount：一个列表中可以看到的最大条目
            // totalItemCount：总共有多少条目
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (startItem != firstVisibleItem) {// listview滚动的前后条目的位置变化
                    startScroll = endScroll = 0;
                }
                if (view.getChildAt(0) == null) {// 以下代码为防止报空指针
                    startItem = firstVisibleItem;
                    return;
                }
                if (startScroll == 0) {
                    // Start offset is taken once per row, on the first scroll callback after a
                    // reset.
                    startScroll = Math.abs(view.getChildAt(0).getTop());
                }
                endScroll = Math.abs(view.getChildAt(0).getTop());
                if (topView == null) {// 以下代码为防止报空指针
                    return;
                }
                // Example: the first row's top goes from -5 to -30, so abs values 5 and 30 give 25
                // > 20 and the header hides. Pull-to-refresh is turned off and the pager padding
                // shrinks by the header height so the list gains that space.
                if (endScroll - startScroll > OFFESTY) {// 如果上滑超过偏移量，就将顶部隐藏
                    if (topView.getVisibility() == View.VISIBLE) {
                        nearby_person_list.setPullRefreshEnable(false);
                        mPager.setPadding(mPager.getPaddingLeft(), nearbyTopViewHeight - height, mPager.getPaddingRight(),
                                mPager.getPaddingBottom());
                        topView.setVisibility(View.GONE);
                        topView.getLayoutParams().height = 0;
                        nearbyTopView.invalidate();
                    }
                } else if (endScroll - startScroll < -OFFESTY) {
                    if (topView.getVisibility() == View.GONE && firstVisibleItem <= 1) {
                        topView.setVisibility(View.VISIBLE);
                        topView.getLayoutParams().height = height;
                        mPager.setPadding(mPager.getPaddingLeft(), nearbyTopViewHeight, mPager.getPaddingRight(),
                                mPager.getPaddingBottom());
                        nearby_person_list.setPullRefreshEnable(true);
                        nearby_person_list.setSelection(0);
                        nearbyTopView.invalidate();
                    }
                }
                // Remembered so the next callback can tell whether the first visible row changed.
                startItem = firstVisibleItem;
            }
        });
    }

    /**
     * Opens the profile screen with the user and the clicked list position, which counts header
     * rows; a null user opens nothing.
     */
    private void toMemberSpace(UserBase userbase, int position) {
        if (null != userbase) {
            Intent intent1 = new Intent(mActivity, MemberSpaceActivity.class);
            intent1.putExtra("position", position);
            intent1.putExtra("userBase", userbase);// 传userBase过去
            intent1.putExtra("from", com.wbtech.ums.a_2.a());
            mActivity.startActivity(intent1);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_list_item_user_hello) { // 单人打招呼
            // The greeting button carries its NearbyUser as the tag; the field keeps it for
            // sayHelloSuccess.
            nearbyUser = (NearbyUser) view.getTag();
            com.wbtech.ums.a_2.a(mContext, "sayHello");
            sayHello(nearbyUser);
        } else if (id == R.id.ll_group_greets) { // 群打招呼
            // Once a batch greeting has used the last page, further presses send nothing until a
            // refresh.
            if (!isBatchSayHelloEnd) {
                com.wbtech.ums.a_2.a(mContext, "batchSayHello");
                batchSayHello();
            }
        } else if (id == R.id.tv_person_net_error) {
            // Retry from the error text is throttled to one per 1500 ms and reloads the list.
            if (!ToastUtil.isFastDoubleClick(1500)) {
                getNearbyMsgwall();
                getNearbyPersonLists();
            }
        }
    }

    // 单人打招呼
    private void sayHello(NearbyUser nearbyUser) {
        if (null != nearbyUser) {// 检查是否已打招呼
            // A user already greeted (flag 1) sends no request.
            if (nearbyUser.getIsSayHello() == 1) {
                Logger.logInfo("Test", "已打招呼");
                return;
            }
            // 同一的请求在加载loading下显示
            UserBase userBase = nearbyUser.getUserBase();
            if (null != userBase) {
                // Loading dialog is shown before the request; sayHelloSuccess or onFailure closes
                // or completes it.
                mActivity.showLoadingDialog("正在打招呼");
                String userId = null;
                if (null != userBase) {
                    userId = userBase.getId();
                    Logger.logInfo("Test", "正在打招呼:" + userId);
                    requestSayHello(userId);
                }
            }
        }
    }

    // 群打招呼
    private void batchSayHello() {
        // Needs at least one page of loaded data; with none the click does nothing.
        if (lists == null || lists.size() == 0) {
            return;
        }
        int pageSize = lists.size();
        int lastPageIndex = 0;
        // Greets the last page the adapter holds (page - 1). Example: 3 pages with page = 2 gives
        // index 1; once page reaches 3 the last index 2 is used and the end flag is set so later
        // presses are ignored.
        if (page >= pageSize) {
            isBatchSayHelloEnd = true;
            lastPageIndex = pageSize - 1;
        } else {
            lastPageIndex = page - 1;
        }
        mActivity.showLoadingDialog("正在群打招呼");
        requestBatchSayHello(getUserIds(lists.get(lastPageIndex)));
    }

    // 根据NearbyUser (用户列表)获取 userIds (用户ID列表)
    private ArrayList<String> getUserIds(ArrayList<NearbyUser> users) {
        ArrayList<String> userIds = new ArrayList<String>();
        if (null != users) {
            UserBase userBase;
            for (NearbyUser nearbyUser : users) {
                if (null != nearbyUser) {
                    userBase = nearbyUser.getUserBase();
                    if (null != userBase) {
                        userIds.add(userBase.getId());
                    }
                }
            }
        }
        batchSayHelloSize = batchSayHelloSize + userIds.size();// 只要有请求就累加
        return userIds;
    }

    private void getNearbyMsgwall() {
    }

    /*
     * 获取附近的人列表
     */
    private void getNearbyPersonLists() {
        // Sends the application's current location; the reply reaches onSuccess with the path
        // /nearby/getNearbyUser.
        LocationInfo locationInfo = YYApplication.getInstance().getLocationInfo();
        GetNearbyUserRequest request = new GetNearbyUserRequest(locationInfo);
        ApiClient.getInstance().getNearbyUser(request, GetNearbyUserResponse.class, NearbyFragment.this);
    }

    /**
     * 打招呼
     */
    private void requestSayHello(String useridString) {
        // Reply arrives in onSuccess or onFailure under /msg/sayHello.
        SayHelloRequest request = new SayHelloRequest(useridString, 9);
        ApiClient.getInstance().sayHello(request, SayHelloResponse.class, NearbyFragment.this);
    }

    /**
     * 批量打招呼
     */
    private void requestBatchSayHello(ArrayList<String> userIds) {
        // Reply arrives in onSuccess or onFailure under /msg/batchSayHello.
        BatchSayHelloRequest request = new BatchSayHelloRequest(2, userIds);
        ApiClient.getInstance().batchSayHello(request, BatchSayHelloResponse.class, NearbyFragment.this);
    }

    private void showHintDialog() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initView.
        EventBusHelper.getInstance().unregister(this);
    }

    // 打招呼事件
    public void onEventMainThread(SayHelloEvent event) {
        if (nearbyPersonListAdapter != null && event != null) {
            int position = event.getPosition();
            int headerViewsCount = 2;
            if (nearby_person_list != null) {
                headerViewsCount = nearby_person_list.getHeaderViewsCount();
            }
            position -= headerViewsCount;
            if (position > -1 && position < nearbyPersonListAdapter.getCount()) {
                NearbyUser nearbyUser = (NearbyUser) nearbyPersonListAdapter.getItem(position);
                // Only sets the greeted flag; an event without a greeting still redraws the list
                // but changes no data.
                if (event.isSayHello()) {
                    nearbyUser.setIsSayHello(1);
                }
                nearbyPersonListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Starting over discards batch progress and the known total, so the no-more check cannot
        // match until the new response sets itemloTotla.
        batchSayHelloSize = 0;// 重置总的打招呼的数量
        isBatchSayHelloEnd = false;
        itemloTotla = 0;
        Logger.logInfo("Test", "onRefresh");
        // A second pull within 1000 ms is not sent; it just stops the refresh animation.
        if (!ToastUtil.isFastDoubleClick(1000)) {
            onPullDownRefresh();
        } else {
            onRefreshFinish();
        }
    }

    public void onPullDownRefresh() {
        // Request is delayed one second, and isOnRefresh is set only when it runs, so the matching
        // response clears the adapter first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isOnRefresh = true;
                getNearbyPersonLists();
            }
        }, 1000);
    }

    /**
     * Ends both refresh and load-more animations, stamps the refresh time, clears the load guard
     * and closes any loading dialog; it is used after both success and failure.
     */
    private void onRefreshFinish() {
        dataLoading = false;
        nearby_person_list.stopRefresh();
        nearby_person_list.stopLoadMore();
        nearby_person_list.setRefreshTime(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"));
        mActivity.dismissLoadingDialog();
    }

    @Override
    public void onLoadMore() {
        doMoreUpdate();
    }

    /**
     * Total number of users in the last response; when the adapter count equals it, every page has
     * been shown.
     */
    private int itemloTotla;

    /**
     * Runs only when no step is pending and data exists. After 500 ms it either stops load-more
     * because every user is shown, or appends lists[page] and advances page. Example: 45 users
     * give pages of 20, 20 and 5. The first response shows 20 with page 1, two load-mores reach 45
     * with page 3, and the next call matches itemloTotla.
     */
    private void doMoreUpdate() {
        if (!dataLoading) {
            if (null != lists) {
                dataLoading = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (itemloTotla == nearbyPersonListAdapter.getCount()) {
                            nearby_person_list.setPullLoadEnable(false);
                            // After the last batch greeting the end of the list is reached without
                            // the no-more toast.
                            if (!isBatchSayHelloEnd) {//群打招呼下拉加载不想提示
                                ToastUtil.showToast(mContext.getString(R.string.str_no_more));
                            }
                            sendHandlerMsg(REMOVE_FOOTER_VIEW);
                            dataLoading = false;
                        } else if (page < lists.size()) {// lists.get(page):加载下一页的列表
                            nearbyPersonListAdapter.addUsers(lists.get(page));
                            nearbyPersonListAdapter.notifyDataSetChanged();
                            page++;
                            dataLoading = false;
                            if(Logger.enabled)Logger.logInfo("Test", "下次加载第：" + (page + 1) + "页");
                            if(Logger.enabled)Logger.logInfo("Test", "目前总数为：" + nearbyPersonListAdapter.getCount());
                            // After a batch greeting, selection = count minus size of the page
                            // just added, which is that page's first row. Example: 40 rows after
                            // adding 20 selects row 20 plus the header rows.
                            if (batchSayHelloSize >= 1) {// 群打招呼后执行加载更多时，自动跳到被打招呼的位置
                                int selection = nearbyPersonListAdapter.getCount() - lists.get(page - 1).size();
                                Logger.logInfo("Test", "群打招呼数量：" + selection);

                                nearby_person_list.setSelection(selection + nearby_person_list.getHeaderViewsCount());
                                // page equal to lists.size means the final page was just added, so
                                // load-more is turned off here as well.
                                if ((page + 1) > lists.size()) {
                                    nearby_person_list.setPullLoadEnable(false);
                                    //群打招呼下拉加载不想提示
                                    if (batchSayHelloSize < 1) {
                                        ToastUtil.showToast(mContext.getString(R.string.str_no_more));
                                    }
                                    sendHandlerMsg(REMOVE_FOOTER_VIEW);
                                    dataLoading = false;
                                }
                            }
                        }
                    }
                }, 500);
            }
        }
    }

    // 发送消息
    private void sendHandlerMsg(int what) {
        // Messages go to the handler and are processed in order on its looper, after the current
        // callback returns.
        Message msgFinish = new Message();
        msgFinish.what = what;
        handler.sendMessage(msgFinish);
    }

    @Override
    public void onResponeStart(String apiName) {
        // The full-screen loading state is used only when the list is empty; requests on a filled
        // list leave the rows in place.
        if (!isHaveData()) {
            sendHandlerMsg(LOADING);
        }
        LoadingDialog loadingDialog = mActivity.getLoadingDialog();
        if (null != loadingDialog) {
            // Backing out of the loading dialog force-cancels the task for this API path, so no
            // callback handles it.
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiClient.getInstance().forceCancelTask(NearbyFragment.this, apiName);
                }
            });
        }
    }

    @Override
    public void onLoading(String apiName, long totalSize, long currentSize) {
    }

    @Override
    public void onSuccess(String apiName, Object response) {
        // Responses are told apart by API path. A null list response shows a toast when rows exist
        // and the error view when none do.
        if ("/nearby/getNearbyUser".equals(apiName)) {
            GetNearbyUserResponse nearbyUserResponse = (GetNearbyUserResponse) response;
            if (nearbyUserResponse != null) {
                nearbyListAssigninData(nearbyUserResponse);
            } else if (isHaveData()) {
                ToastUtil.showToast("加载失败");
                onRefreshFinish();
            } else {
                sendHandlerMsg(LOAD_ERROR);
            }
        } else if ("/msg/sayHello".equals(apiName)) {// 单条打招呼
            SayHelloResponse sayHelloResponse = (SayHelloResponse) response;
            if (null != sayHelloResponse) {
                sayHelloSuccess(sayHelloResponse);
            }
        } else if ("/msg/batchSayHello".equals(apiName)) {// 批量打招呼
            // Batch handling closes the dialog here; the single greeting closes or completes it in
            // sayHelloSuccess.
            mActivity.dismissLoadingDialog();
            BatchSayHelloResponse batchSayHelloResponse = (BatchSayHelloResponse) response;
            if (null != batchSayHelloResponse) {
                batchSayHelloSuccess(batchSayHelloResponse);
            }
        }
    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorNo, final String msg) {
        // Any failure closes the loading dialog before the path-specific handling.
        mActivity.dismissLoadingDialog();
        if ("/nearby/getNearbyUser".equals(apiName)) { // 加载附近的人错误
            if (isHaveData()) {
                ToastUtil.showToast("加载失败");
                onRefreshFinish();
            } else {
                sendHandlerMsg(LOAD_ERROR);
            }
        } else if ("/msg/sayHello".equals(apiName)) {// 单条打招呼
            Logger.logInfo("Test", "onFailure--sayHello--getMsg:" + msg);
            ToastUtil.showToast(msg);
        } else if ("/msg/batchSayHello".equals(apiName)) {// 批量打招呼
            Logger.logInfo("Test", "onFailure--batchSayHello--getMsg:" + msg + " errorNo = " + errorNo);
            // For these two error numbers the batch is handled as succeeded: a success response is
            // built locally and passed to batchSayHelloSuccess. Other errors only show the server
            // message.
            if (errorNo == -8 || errorNo == -21) {
                BatchSayHelloResponse response = new BatchSayHelloResponse();
                response.setErrType(0);
                response.setIsSucceed(1);
                response.setMsg("批量打招呼成功");
                batchSayHelloSuccess(response);
            } else {
                ToastUtil.showToast(msg);
            }
        }
    }

    // 打招呼成功后，变换打招呼的状态
    private void sayHelloSuccess(SayHelloResponse response) {
        int isSucceed = response.getIsSucceed();
        String message = response.getMsg();

        // Success shows a completion dialog and marks the stored user with the flag value 1.
        // Failure closes the dialog and shows the server message.
        if (isSucceed == 1) {
            mActivity.onCompleteLoadingDialog(mActivity.getResources().getString(R.string.str_sayed_hello_message),
                    mActivity.getResources().getDrawable(R.drawable.say_hello_completed_icon));
            if (nearbyUser != null && nearbyPersonListAdapter != null) {
                nearbyUser.setIsSayHello(isSucceed);
                nearbyPersonListAdapter.setSayHelloed(nearbyUser);
                nearbyPersonListAdapter.notifyDataSetChanged();
            }
        } else {
            mActivity.dismissLoadingDialog();
            ToastUtil.showToast(message);
        }
    }

    private void batchSayHelloSuccess(BatchSayHelloResponse response) {
        // 批量打招呼---成功
        Logger.logInfo("Test", "batchSayHello--getIsSucceed:" + response.getIsSucceed());
        // Marks the adapter's rows as greeted, then posts to the list so the jump runs after the
        // adapter change is applied. It scrolls to the end and starts load-more, and because
        // batchSayHelloSize is now positive doMoreUpdate jumps to the new page.
        nearbyPersonListAdapter.setBatchSayHelloSuccess();
        ToastUtil.showToast("批量打招呼成功");
        nearby_person_list.post(new Runnable() {
            @Override
            public void run() {
                int selection = nearbyPersonListAdapter.getCount();
                nearby_person_list.setSelection(selection);
                nearby_person_list.startLoadMore();
            }
        });
    }

    private boolean isHaveData() {
        // True only when the adapter exists and has at least one row; it decides between a toast
        // and the full error view, and whether the loading state is shown.
        return nearbyPersonListAdapter != null && nearbyPersonListAdapter.getCount() != 0;
    }

    /**
     * Installs a fresh response. The user list (null becomes empty) sets itemloTotla, is split
     * into pages that replace lists, and page restarts at 0. On refresh the adapter is cleared,
     * then page 0 is added, page becomes 1, and load-more is enabled only if any page exists.
     */
    private void nearbyListAssigninData(GetNearbyUserResponse nearbyUserResponse) {
        ArrayList<NearbyUser> nearbyUsers = new ArrayList<NearbyUser>();
        nearbyUsers.clear();
        nearbyUsers = nearbyUserResponse.getListUser();
        if (nearbyUsers == null) {
            nearbyUsers = new ArrayList<NearbyUser>();
        }
        itemloTotla = nearbyUsers.size();
        ArrayList<ArrayList<NearbyUser>> lists = splitList(nearbyUsers, PAGE_SIZE);
        if (null != lists) {
            if (null != this.lists) {
                this.lists.clear();
            }
            this.lists = lists;
            // Hands the response's advert list to the ad layout's static setter.
            NearByAdLayout.setAdverts(nearbyUserResponse.getSpAdverts());// 附近广告

            if(Logger.enabled)Logger.logInfo("Test", "总lists.size():" + this.lists.size());
            page = 0;// 返回给用户的数据需要初始化
            if (isOnRefresh) {
                nearbyPersonListAdapter.clearNearbyUsers();
                isOnRefresh = false;
            }

            if (this.lists.size() > 0) {
                nearbyPersonListAdapter.addUsers(this.lists.get(page));//从0开始
                page++;// 当page为0时，执行完后，page自加1
                nearby_person_list.setPullLoadEnable(true);
            } else {
                nearby_person_list.setPullLoadEnable(false);
            }
            // 添加底部留白的View
            if (AppPreferences.getInstance().getGender() == 0) {
                if (null != nearbyPersonListAdapter && nearbyPersonListAdapter.getCount() > 3 && !isAddPaddingBottomVie) {
                    View view = new View(mContext);
                    int addHeight = (int) (YYApplication.getInstance().getResources()
                            .getDimension(R.dimen.new_thing_publish_btn_height));
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, addHeight);
                    view.setLayoutParams(layoutParams);
                    nearby_person_list.addFooterView(view);
                    isAddPaddingBottomVie = !isAddPaddingBottomVie;
                }

            }

            // Screen switch to the list is queued after the data is in place.
            sendHandlerMsg(LOAD_FINISH);
        }
    }

    /**
     * 对ArrayList<T>进行拆分，此方法中也可以根据业务需求添加拆分依据
     * 
     * @param sourceList 目标
     * @param pageSize 每页条数
     */
    private <T> ArrayList<ArrayList<T>> splitList(final ArrayList<T> sourceList, final int pageSize) {
        if (null == sourceList) {
            return null;
        }
        int sourceSize = sourceList.size();// 用户总数
        int pageCount = (sourceSize + pageSize - 1) / pageSize;// 页数
        ArrayList<ArrayList<T>> list = new ArrayList<ArrayList<T>>();
        int currentPage = 0;
        int pageIndex = 0;
        // 总的用户--迭代
        while (currentPage < pageCount) {
            ArrayList<T> subList = new ArrayList<T>();
            // 条件成立就是添加
            for (int j = 0; j < sourceSize; j++) {
                pageIndex = j + 1;
                if ((pageIndex + (pageSize - 1)) / pageSize == currentPage + 1) {//(pageIndex + pageSize - 1)按pageSize个用户分
                    subList.add(sourceList.get(j));
                }
                if (pageIndex == pageIndex * pageSize) {
                    break;
                }
            }
            list.add(subList);
            currentPage++;
        }

        return list;
    }

    /**
     * Public hook that scrolls the list to its first row once the list exists.
     */
    public void listTopAction() {
        if (null != nearby_person_list){
            nearby_person_list.setSelection(0);
        }
    }

    /**
     * Created by the no-argument constructor, so messages run on the looper of the thread that
     * built the fragment, where the views are touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case REMOVE_FOOTER_VIEW:
                // Only turns off pull-to-load; no view is removed.
                nearby_person_list.setPullLoadEnable(false);
                break;
            case LOADING:
                // First load: the loading dialog is shown and the list, error text and group
                // button are hidden.
                mActivity.showLoadingDialog("获取附近的人...");
                ll_group_greets.setVisibility(View.GONE);
                nearby_person_list.setVisibility(View.GONE);
                net_error.setVisibility(View.GONE);
                break;
            case LOAD_FINISH:
                // Shows the list, hides the error text and ends refresh. In each branch the
                // group-greeting button stays hidden.
                nearbyPersonListAdapter.notifyDataSetChanged();
                if (AppPreferences.getInstance().getGender() == 0) {
                    User currentUser = YYApplication.getInstance().getCurrentUser();
                    if (null != currentUser && (currentUser.getIsVipUser() == 1 || currentUser.getIsMonthly() == 1 || currentUser.getIsBeanUser() == 1)) {
                        ll_group_greets.setVisibility(View.GONE);
                    } else {
                        ll_group_greets.setVisibility(View.GONE);
                    }// 群打招呼控件（分会员、非会员）
                } else {
                    ll_group_greets.setVisibility(View.GONE);
                }
                nearby_person_list.setVisibility(View.VISIBLE);
                net_error.setVisibility(View.GONE);
                onRefreshFinish();
                showHintDialog();
                break;
            case LOAD_ERROR:
                Logger.logInfo("Test", "LOAD_ERROR");
                ll_group_greets.setVisibility(View.GONE);
                // Shows the clickable error text, which retries through onClick, and stops any
                // refresh animation.
                nearby_person_list.setVisibility(View.GONE);
                net_error.setVisibility(View.VISIBLE);
                onRefreshFinish();
                break;
            }

            // Runs after every message, so gender 1 users never see the group-greeting button.
            if (AppPreferences.getInstance().getGender() == 1) {
                ll_group_greets.setVisibility(View.GONE);
            }
        }
    };

}
