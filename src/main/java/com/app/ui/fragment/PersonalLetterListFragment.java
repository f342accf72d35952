/*
 * Shows the user's message-box list in a pull-to-refresh list and keeps it in step with a local
 * MessageStore cache. Loading starts in initData: if the store has not been filled yet, the server
 * list is requested, and each server response is saved to the store before getMsgBoxList reads a
 * page back, so rows always reach the adapter from the store. onSuccess receives both the server
 * response and the store's page lists, tells them apart by type, and shares pageNum, totalCount,
 * lastLoadCount and the scroll fields with getMsgBoxList. Event-bus events, pull gestures and the
 * host activity trigger refreshes, and for gender 0 a recommendation footer is shown while the
 * list has few rows.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.data.CallChatHelper;
import com.app.db.MessageStore;
import com.app.event.EventSendHandwritingLetter;
import com.app.event.RefreshMsgBoxEvent;
import com.app.event.UpdateMsgCountEvent;
import com.app.model.DialogCfg;
import com.app.model.MsgBox;
import com.app.model.PayMaleCfg;
import com.app.model.SayHelloCfg;
import com.app.model.Search;
import com.app.model.UserBase;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.activity.ReceiveSayHelloListActivity;
import com.app.ui.adapter.PersonalLetterListAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.dialog.CustomDialog;
import com.app.widget.viewflow.LetterVideoListLayout;
import com.app.widget.viewflow.RecallTopicView;
import com.wbtech.ums.UmsAgent;
import com.wbtech.ums.a.b_2;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.widget.pullrefresh.PullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as its own listener for ApiClient responses and for the list's pull-refresh and load-more
 * gestures, so one onSuccess and onFailure pair handles every request it starts.
 */
public class PersonalLetterListFragment extends MyFragment implements ResponseListener, PullRefreshListView.OnRefreshListener {

    private PullRefreshListView listView;

    /**
     * Created once per fragment instance, in initView or lazily by a refresh path, and kept across
     * view recreation along with its data.
     */
    private PersonalLetterListAdapter adapter;

    /**
     * Inflated from empty_layout in initView and added to the list only for gender 0 while the
     * list is empty; isAddHeaderView records whether it is attached, so it is added and removed at
     * most once each time.
     */
    private View headerView;

    private boolean isAddHeaderView;

    private TextView emptyView;

    private HomeActivity mActivity;

    /**
     * Built lazily by setRecommendList and released by clearRecommendList, which sets it back to
     * null so the next call builds a new one.
     */
    private RecommendDataLinearLayout footerView;

    private RelativeLayout relative;

    /**
     * 1-based page of the local store to read next; every refresh resets it to 1 and onLoadMore
     * raises it by one.
     */
    private int pageNum = 1;

    /**
     * Page size for server requests, so one request asks for up to 200 boxes; reads from the store
     * use localPageSize, 20 rows, instead.
     */
    public static final int pageSize = 200;

    private int localPageSize = 20;

    /**
     * Row count from the store's count query in getMsgBoxList; load-more is enabled only while it
     * exceeds the adapter's count.
     */
    private int totalCount = 0;

    private boolean isInitData = false;

    /**
     * First visible position and its child's top offset, captured when scrolling stops; -1 means
     * not captured yet, and the auto-refresh path restores the list only when both are set.
     */
    private int scrollPos = -1;

    private int scrollTop = -1;

    /**
     * Rows read from the store since the last page-1 load; page 1 resets it and each page adds its
     * size, so three pages of 20 give 60.
     */
    private int lastLoadCount = 0;

    /**
     * pageNum as it was at the last idle scroll, put back after an auto refresh so onLoadMore
     * continues from the same page.
     */
    private int lastLoadPageNum = 0;

    /**
     * Set when a RefreshMsgBoxEvent marks all read; the next store read then reloads lastLoadCount
     * rows as page 1 instead of localPageSize rows and afterwards restores the scroll position.
     */
    private boolean isAutoRefresh = false;

    /**
     * Set before a request whose loading dialog is already shown or not wanted, so onResponeStart
     * skips the dialog once and clears the flag.
     */
    private boolean isRefresh = false;

    /**
     * Kept across view recreation so the inflated layout and its list are reused rather than
     * inflated again.
     */
    private View rootView;

    /**
     * Given the recall topic from each server response in onSuccess.
     */
    private RecallTopicView topicView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the fragment to be hosted by HomeActivity; any other host throws
        // ClassCastException here.
        mActivity = (HomeActivity) getActivity();
        // Registration lets the onEventMainThread methods below receive events; onDestroy
        // unregisters, so the two calls stay paired over the fragment's life.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (rootView==null){
            rootView = inflater.inflate(
                    R.layout.notification_layout, container, false);
        }
        // A reused rootView may still be attached to the container of an earlier view, and Android
        // refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent!=null)
        {
            parent.removeView(rootView);
        }
        // initView runs on every view creation and re-attaches listeners and child lookups, while
        // listView and the adapter are created only the first time.
        initView();
        return rootView;
    }

    private void initView() {
        if (listView==null) {
            listView = (PullRefreshListView)rootView.findViewById(R.id.list_view);
        }
        topicView = (RecallTopicView)rootView.findViewById(R.id.topicView);
        relative = (RelativeLayout) rootView.findViewById(R.id.relative);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setPullRefreshEnable(true);
        // Load-more starts disabled; onSuccess enables it once totalCount exceeds the rows shown.
        listView.setPullLoadEnable(false);
        listView.setPullLoadFooterView(false);
        listView.setXListViewListener(this);
        listView.setDivider(null);
        // A new header view is inflated on each initView call; addHeaderView attaches it only when
        // the adapter is first created.
        headerView = View.inflate(getActivity(), R.layout.empty_layout, null);
        TextView tv = (TextView)headerView.findViewById(R.id.msg_empty);
        tv.setText(getResources().getString(R.string.str_no_personal));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state is recorded, so the saved position is where the user stopped
                // rather than every step of a fling.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    scrollPos = listView.getFirstVisiblePosition();
                    if (adapter != null) {
                        // The current page is saved with the scroll position so an auto refresh
                        // can reload the same span and resume paging from it.
                        lastLoadPageNum = pageNum;
                        if (adapter.getCount() > 0) {
                            View v = listView.getChildAt(0);
                            // The first child's top offset, zero or negative when it is partly
                            // scrolled off, lets setSelectionFromTop later restore the exact pixel
                            // position and not just the row.
                            scrollTop = (v == null) ? 0 : v.getTop();
                        }
                    }
                    if (Logger.enabled)
                        Logger.logError("scrollPos === " + scrollPos + " scrollTop === " + scrollTop);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                UmsAgent.onEvent(mActivity, "listItemClick");
                UmsAgent.onEvent(mActivity, "msgdetail");
                // Position i counts header rows, so header and footer rows give items that are not
                // MsgBox and are skipped by the instanceof check, and the msgPosition value
                // includes the header offset.
                Object item = adapterView.getItemAtPosition(i);
                if (item instanceof MsgBox) {
                    MsgBox msgBox = (MsgBox)item;
                    if (msgBox != null) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("msgUid", msgBox.getUid());
                        map.put("msgPosition", i + "");
                        String param = "";
                        // A JSONException from b_2.a is only printed and leaves param empty, so
                        // the screen below still opens.
                        try {
                            param = b_2.a(map);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        UmsAgent.c(YYApplication.getInstance(),
                                "ubt_client_msgbox_click", param);

                        int itemType = msgBox.getItemType();

                        // Item type 1 opens the say-hello list and type 2 opens the chat screen;
                        // any other type does nothing on click.
                        if (itemType == 1) {
                            startActivity(new Intent(YYApplication.getInstance(), ReceiveSayHelloListActivity.class));
                        } else if (itemType == 2) {
                            UserBase userBase = msgBox.getUserBase();
                            if (userBase != null) {
                                // When the box's flag equals 1, a call record for this user is
                                // scheduled for checking before the chat screen opens.
                                if (msgBox.getIsShowVideoCallDialog() == 1) {
                                    CallChatHelper.from(PersonalLetterListFragment.this.getActivity()).recordCall(userBase).scheduleCheck();
                                }
                                Intent intent = new Intent(YYApplication.getInstance(), MessageContentActivity.class);
                                intent.putExtra("userBase", userBase);
                                intent.putExtra("msgBox", msgBox);
                                intent.putExtra("isShowMsgGuide", msgBox.getIsShowMsgGuide());
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
        // The adapter is created and set on the list only once; for gender 0 the empty header is
        // attached before setAdapter.
        if (adapter == null) {

            adapter = new PersonalLetterListAdapter();
            if (AppPreferences.getInstance().getGender()==0) {
                addHeaderView();
            }
            LetterVideoListLayout.attachToListView(listView);
            listView.setAdapter(adapter);
        }
        // emptyView is a TextView in the root layout, separate from the header's own msg_empty
        // TextView; setEmtyView toggles it for genders other than 0.
        emptyView = (TextView)rootView.findViewById(R.id.msg_empty);
    }

    @Override
    protected boolean isTrace() {
        return false;
    }

    @Override
    protected void onVisible(boolean visible) {
        // Loads when the fragment becomes visible and also when it is hidden while the list is
        // still empty.
        if (visible || (adapter != null && adapter.getCount() == 0)) {
            isInitData = true;
            // isRefresh is set because the loading dialog is shown right here, so onResponeStart
            // does not show it again if initData goes to the server.
            isRefresh = true;
            if (mActivity != null) {
                mActivity.showLoadingDialog("获取信箱数据中...");
            }
            initData();
        }
    }

    /**
     * Reloads only an empty list; isRefresh is not set, so a server request from this path shows
     * its own dialog in onResponeStart.
     */
    public void refreshData() {
        if (adapter != null && adapter.getCount() == 0) {
            isInitData = true;
            initData();
        }
    }

    @Override
    public void onResume() {
        Logger.logDebug("test", "PersonalLetterListFragment-onResume()");
        super.onResume();
    }

    private void initData() {
        // Builds the adapter if initView has not; unlike initView this path does not call
        // setAdapter, which onRefreshData, onRefresh and showSayHelloCount do when they find the
        // list without one.
        if (adapter == null) {
            if (mActivity != null) {
                adapter = new PersonalLetterListAdapter();
                if (AppPreferences.getInstance().getGender()==0) {
                    addHeaderView();
                }
                LetterVideoListLayout.attachToListView(listView);
            }
        }
        // The store reports whether it has been filled: if not, page 1 is fetched from the server,
        // up to pageSize boxes, and saved; otherwise the page is read straight from the store with
        // no network call.
        MessageStore.getInstance().checkMsgBoxInitialized(new MessageStore.ResultCallback<Boolean>() {
            @Override
            public void callBack(Boolean isInitMsgBox) {
                if (Logger.enabled){
                    Logger.logError("isInitMsgBox初始化信箱状态： " + isInitMsgBox);
                }
                // pageNum returns to 1 for both branches because this is a full reload.
                pageNum = 1;
                if (!isInitMsgBox) {
                    ApiClient.getInstance().getMsgBoxList(new GetMsgBoxListRequest(pageNum, pageSize),
                            GetMsgBoxListResponse.class, PersonalLetterListFragment.this);
                } else {
                    getMsgBoxList();
                }
            }
        });
    }

    /**
     * Recommendations are shown only for gender 0, only while the activity is alive and a view
     * exists, and only while the list has fewer than 4 rows; each missing view is looked up again
     * before giving up.
     */
    public void setRecommendList(ArrayList<Search> list) {
        if (AppPreferences.getInstance().getGender()==1) return;
        if (mActivity == null || mActivity.isFinishing()) return;
        if (rootView == null) {
            rootView = getView();
        }
        if (rootView == null) {
            return;
        }
        if (relative == null) {
            relative = (RelativeLayout) rootView.findViewById(R.id.relative);
        }
        if (relative == null) {
            return;
        }
        if (listView == null) {
            listView = (PullRefreshListView) rootView.findViewById(R.id.list_view);
        }
        if (listView == null) {
            return;
        }
        // 达到四条或没有推荐数据时，不展示推荐数据
        if (adapter != null && (adapter.getCount() >= 4 || list == null || list.size() <= 0)) {
            // When hiding, the background returns to white and the adapter leaves recommendation
            // mode, but an existing footer stays attached until clearRecommendList removes it.
            relative.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

            adapter.setIsRecommnet(false);
            adapter.notifyDataSetChanged();
        } else {
            relative.setBackgroundColor(getActivity().getResources().getColor(R.color.color_f2efef));
            // Load-more is switched off while recommendations show; a later onSuccess turns it on
            // again if totalCount exceeds the rows.
            listView.setPullLoadEnable(false);
            listView.setPullLoadFooterView(false);
            // The footer is added to the list once and only rebound to the new list on later
            // calls, so repeated calls do not stack footers.
            if (footerView == null) {
                footerView = new RecommendDataLinearLayout(getActivity().getApplicationContext());
                footerView.setListUser(list);
                footerView.bindData();
                listView.addFooterView(footerView);
            } else {
                footerView.setListUser(list);
                footerView.bindData();
            }
            adapter.setIsRecommnet(true);
            adapter.notifyDataSetChanged();
            // The footer was built with the application context and is given the activity only
            // when it is a YYBaseActivity.
            if (getActivity() instanceof YYBaseActivity) {
                footerView.setYYActivity((YYBaseActivity) getActivity());
            }
        }
    }

    /**
     * Does nothing unless a footer exists; it then empties and detaches it, nulls the field so
     * setRecommendList builds a new one, and restores the white background.
     */
    public void clearRecommendList() {
        if (footerView != null) {
            if (adapter != null) {
                adapter.setIsRecommnet(false);
            }
            footerView.clearListUser();
            listView.removeFooterView(footerView);
            footerView = null;
            relative.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            if (Logger.enabled)
                Logger.logDebug("clearRecommendList 清除猜你喜欢数据");
        }
    }

    /**
     * 接收刷新信箱事件
     * @param event
     */
    public void onEventMainThread(RefreshMsgBoxEvent event) {
        if (Logger.enabled){
            Logger.logError("刷新信箱列表onRefreshData");
        }
        if (event.isSetRead()) { // 设置全部已读时，局部刷新
            isAutoRefresh = true;
        }
        // onRefreshData reads from the store, not the server; with isAutoRefresh set, that read
        // reloads all rows loaded so far and then restores the scroll position.
        onRefreshData();
    }

    public void onEventMainThread(EventSendHandwritingLetter event) {
        Logger.logDebug("test", "onEventMainThread(EventSendHandwritingLetter event)");
        // Goes through the same 1000 ms fast-click guard as a pull refresh, so a second event
        // inside that window is dropped.
        onRefresh();
    }

    private void updateSendHandwritingLetterInfo() {
        Logger.logDebug("test", "updateSendHandwritingLetterInfo()");
        // Runs after each setData; when no target ids are stored,
        // setHandwritingLetterTargetUserIds is not called at all.
        List<Long> userIds = AppPreferences.getInstance().getHandWritingLetterTargetUserIds2();
        if (userIds != null && userIds.size() > 0) {
            Logger.logDebug("test", "userIds.size(): " + userIds.size());
            adapter.setHandwritingLetterTargetUserIds(userIds);
        }
    }

    /**
     * Refreshes from the local store only: resets to page 1, drops the empty header once rows
     * exist, and reads the page through getMsgBoxList; the adapter is set on the list here if an
     * earlier path created it without doing so.
     */
    public void onRefreshData() {
        if (adapter == null) {
            if (mActivity != null) {
                adapter = new PersonalLetterListAdapter();
            }
        }
        if (listView != null && listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
        pageNum = 1;
        if (isAddHeaderView && adapter.getCount() > 0 && listView != null) {
            listView.removeHeaderView(headerView);
            isAddHeaderView = !isAddHeaderView;
        }
        getMsgBoxList();
    }

    /**
     * Always refreshes from the server, even when the store is already filled; the response is
     * saved and then read back through getMsgBoxList. Calls within 1000 ms of the last one are
     * ignored, and isRefresh is set so onResponeStart shows no second dialog.
     */
    public void onRefresh(boolean showDlg) {
        if (!ToastUtil.isFastClick(1000)) {
            if (showDlg && mActivity != null) {
                mActivity.showLoadingDialog("获取信箱数据中...");
            }
            if (adapter == null) {
                if (mActivity != null) {
                    adapter = new PersonalLetterListAdapter();
                }
            }
            if (listView != null && listView.getAdapter() == null) {
                listView.setAdapter(adapter);
            }
            isRefresh = true;
            pageNum = 1;
            if (isAddHeaderView && adapter.getCount() > 0 && listView != null) {
                listView.removeHeaderView(headerView);
                isAddHeaderView = !isAddHeaderView;
            }
            // Requests page 1 with pageSize, so up to 200 boxes come back in one call.
            ApiClient.getInstance().getMsgBoxList(new GetMsgBoxListRequest(pageNum, pageSize),
                    GetMsgBoxListResponse.class, this);
        }
    }

    @Override
    public void onRefresh() {
        // The pull gesture calls this, and it refreshes without a loading dialog.
        UmsAgent.onEvent(mActivity, "msgBoxRefresh");
        onRefresh(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        if (footerView != null) {
            footerView.onDestroy();
        }
    }

    /**
     * Ends both the pull-refresh and load-more states of the list; each finishing path calls it so
     * neither stays active.
     */
    private void onLoad() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    public void listTopAction() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onLoadMore() {
        // A second load-more within 1500 ms is ignored, but onLoad still runs so the list leaves
        // its loading state. Otherwise the next store page is read; only page 1 clears the
        // adapter, so later pages go to setData on top of the rows already held.
        if (!ToastUtil.isFastClick(1500)) {
            pageNum++;
            getMsgBoxList();
        } else {
            onLoad();
        }
    }

    @Override
    public void onResponeStart(String requestUrl) {
        // Only the message-box request is handled; when isRefresh is set the dialog is already
        // shown or not wanted, so the flag is consumed instead.
        if (mActivity != null && "/msg/getMsgBoxList".equals(requestUrl)) {
            if (!isRefresh) {
                mActivity.showLoadingDialog("获取信箱数据中...");
            } else {
                isRefresh = false;
            }
        }
    }

    @Override
    public void onLoading(String requestUrl, long count, long current) {
    }

    @Override
    public void onSuccess(String requestUrl, Object response) {
        // Results that arrive after the activity is gone or finishing are dropped, store pages
        // included, and forceCancelTask below is skipped as well.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // The same URL key is used for the server response and for pages read from the store,
        // which getMsgBoxList passes in as a List; the response type decides which branch runs.
        if ("/msg/getMsgBoxList".equals(requestUrl)) {
            if (response instanceof GetMsgBoxListResponse) {
                GetMsgBoxListResponse res = (GetMsgBoxListResponse)response;
                AppPreferences appPreference = AppPreferences.getInstance();
                // The last message time and box id from the server are stored in preferences
                // before the list is saved.
                appPreference.saveMessageTime(res.getLastTime());
                appPreference.saveMessageBoxId(res.getLastMsgBoxId());
                YYApplication.getInstance().setLinkmanCount(res.getFriendMsgUnreadNum());
                topicView.setRecallTopic(res.getRecallTopicView());
                ArrayList<MsgBox> listMsgBox = res.getListMsgBox();
                if (listMsgBox != null && listMsgBox.size() > 0) {
                    // The server list is not shown directly; it is saved to the store, and the
                    // callback reads the current page back, which re-enters onSuccess with an
                    // ArrayList.
                    MessageStore.getInstance().saveMsgBoxes(listMsgBox, new MessageStore.SaveCallback() {
                        @Override
                        public void onSaveOk() {
                            // 保存完成后再从数据库读取
                            getMsgBoxList();
                        }
                    });
                } else {
                    // An empty server list ends the refresh here and updates the empty view from
                    // whatever the adapter already holds.
                    onLoad();
                    mActivity.dismissLoadingDialog();
                    showNoDataTips();
                    setEmtyView();
                }
            } else if (response instanceof ArrayList) {
                ArrayList list = (ArrayList)response;
                if (adapter == null) {
                    adapter = new PersonalLetterListAdapter();
                }

                // Page 1 and the auto-refresh reload replace the adapter contents and restart
                // lastLoadCount; an auto refresh that reads 60 rows leaves lastLoadCount at 0 + 60
                // = 60.
                if (pageNum == 1 || isAutoRefresh) {
                    lastLoadCount = 0;
                    adapter.clearData();
                }

                lastLoadCount += list.size();

                adapter.setData(list);

                updateSendHandwritingLetterInfo();

                adapter.notifyDataSetChanged();

                // The unread count is read from the store after the list is filled and posted as
                // UpdateMsgCountEvent; the same count also decides the one-time dialog below.
                MessageStore.getInstance().getAllUnreadMsgBoxCount(new MessageStore.ResultCallback<Integer>() {
                    @Override
                    public void callBack(Integer count) {
                        EventBusHelper.getInstance().post(new UpdateMsgCountEvent(count));
                        AppPreferences prefs = AppPreferences.getInstance();
                        YYApplication application = YYApplication.getInstance();
                        if (Logger.enabled) {
                            Logger.logDebug("显示信多isShowMsgSetSayhelloDialog " + prefs.isMsgSetSayhelloDialogShown()
                                    + ", isPay " + ToastUtil.isPayMember());
                        }
                        // The dialog needs the preference flag set, a paying member, a PayMaleCfg
                        // with no say-hello text, a positive limit that the count has reached, a
                        // dialog config, and current tab id 3000. With getMsgDialogNum 5, an
                        // unread count of 7 shows it and 4 does not; a limit of 0 never shows it.
                        if (prefs.isMsgSetSayhelloDialogShown() && ToastUtil.isPayMember()) {
                            GetConfigInfoResponse configInfo = application.getConfigInfo();
                            if (configInfo!=null) {
                                SayHelloCfg sayHelloCfg = configInfo.getSayHelloCfg();
                                PayMaleCfg payMaleCfg = configInfo.getPayMaleCfg();
                                if (Logger.enabled) {
                                    Logger.logDebug("显示信多cfg " + payMaleCfg +
                                            ", sayCfg " + sayHelloCfg
                                            + ", content " + (sayHelloCfg != null ? sayHelloCfg.getContent() : null));
                                }
                                // 有付费配置但是没有打招呼文字
                                if (payMaleCfg != null
                                        && (sayHelloCfg == null || StringUtils.isEmpty(sayHelloCfg.getContent()))) {
                                    int maxNum = payMaleCfg.getMsgDialogNum();
                                    if (Logger.enabled)
                                        Logger.logDebug("显示信多maxNum " + maxNum + ", count " + count);
                                    if (maxNum > 0 && count >= maxNum) {
                                        DialogCfg dialogCfg = payMaleCfg.getMoreMsgDialogCfg();
                                        if (dialogCfg != null) {
                                            String title = dialogCfg.getTitle();
                                            String text = dialogCfg.getText();
                                            String btnText = dialogCfg.getBtnText();
                                            if (Logger.enabled) {
                                                Logger.logDebug("显示信多getCurrentTabId "
                                                        + (mActivity != null ? mActivity.getCurrentTabId() : null));
                                            }
                                            if (mActivity != null && mActivity.getCurrentTabId() == 3000) {
                                                CustomDialog.obtain(1, title, text, btnText)
                                                        .showIfNotAdded(getChildFragmentManager());

                                                // The flag is cleared after showing, so the dialog
                                                // appears at most once until something sets the flag
                                                // again.
                                                prefs.setMsgSetSayhelloDialogShown(false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                // setEmtyView returns the adapter's row count, which decides load-more: with
                // totalCount 45 and 40 rows it is enabled, with 40 and 40 it is disabled.
                int adapterCount = setEmtyView();

                if (totalCount > adapterCount) {
                    listView.setPullLoadEnable(true);
                    listView.setPullLoadFooterView(true);
                } else {
                    listView.setPullLoadEnable(false);
                    listView.setPullLoadFooterView(false);
                }
                // The say-hello entry is refreshed after every page so its unread count follows
                // the list.
                showSayHelloCount();
                onLoad();
                mActivity.dismissLoadingDialog();
                showNoDataTips();
            } else {
                onLoad();
                mActivity.dismissLoadingDialog();
                // 显示无数据提示
                showNoDataTips();
            }
            // For gender 0, 4 or more rows remove the recommendation footer, the same threshold at
            // which setRecommendList hides it.
            if (AppPreferences.getInstance().getGender()==0
                    && adapter.getCount() > 3) {
                clearRecommendList();
            }
        }
        // The task for this URL is cancelled after every handled result, including store pages
        // that never went through ApiClient.
        ApiClient.getInstance().forceCancelTask(this, requestUrl);
    }

    /**
     * 设置无数据布局
     * @return
     */
    private int setEmtyView() {

        // Returns 0 when there is no adapter and then changes no views.
        int adapterCount = 0;
        if (adapter != null) {
            adapterCount = adapter.getCount();
            if (Logger.enabled) {
                Logger.logDebug("adapterCount " + adapterCount + ", totalCount " + totalCount);
            }
            // For gender 0 the list stays visible even when empty because the header view carries
            // the empty message, and the header is removed once rows exist; otherwise the separate
            // emptyView takes the list's place when there are no rows.
            if (AppPreferences.getInstance().getGender() == 0) {
                if (isAddHeaderView && adapterCount > 0) {
                    listView.removeHeaderView(headerView);
                    isAddHeaderView = !isAddHeaderView;
                }
                //隐藏noDate的空白视图
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                if (adapterCount <= 0) {
                    listView.setVisibility(View.GONE);
                    emptyView.setText(getResources().getString(R.string.str_no_personal));
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        }

        return adapterCount;
    }

    /**
     * Only toggles the header's visibility: shown while it is attached, hidden when it is detached
     * and the adapter is empty.
     */
    private void showNoDataTips() {
        if (isAddHeaderView) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            if (adapter.getCount() < 1) {
                // 当listView的adpter里的数据小于一条，且没有添加提示view，就隐藏提示view
                if (!isAddHeaderView) {
                    headerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Runs only for gender 1 with say-hello right. Two store reads are chained: the type-two count
     * decides whether to continue, and the unread type-two count goes to the adapter through
     * setDirItem with the values 1 and 2. The inner callback re-checks the activity because it may
     * finish while the store answers.
     */
    private void showSayHelloCount() {
        int gender = AppPreferences.getInstance().getGender();
        boolean hasSayHelloRight = ToastUtil.hasSayHelloRight();
        if (1 == gender && hasSayHelloRight) {
            final MessageStore msgStore = MessageStore.getInstance();
            msgStore.getTypeTwoCount(new MessageStore.ResultCallback<Integer>() {
                @Override
                public void callBack(final Integer sayhrllCnt) {
                    if (Logger.enabled) {
                        Logger.logDebug("lettMsg", "getAllSayHelloMsgCount result " + sayhrllCnt);
                    }

                    if (sayhrllCnt != null && sayhrllCnt > 0) {
                        msgStore.getUnreadTypeTwoCount(new MessageStore.ResultCallback<Integer>() {
                            @Override
                            public void callBack(Integer unreadCount) {
                                if (mActivity != null && !mActivity.isFinishing()) {
                                    if (adapter == null) {
                                        adapter = new PersonalLetterListAdapter();
                                    }
                                    if (listView != null && listView.getAdapter() == null) {
                                        listView.setAdapter(adapter);
                                    }
                                    adapter.setDirItem(unreadCount, 1, 2);
                                    int adapterCount = adapter.getCount();
                                    if (Logger.enabled) {
                                        Logger.logDebug("lettMsg", "getSayHelloMsgUnreadCount result " + unreadCount + ", adapterCount " + adapterCount);
                                    }
                                    // The list is shown once the entry exists, even if setEmtyView
                                    // hid it for having no other rows.
                                    if (adapterCount > 0) {
                                        listView.setVisibility(View.VISIBLE);
                                        emptyView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Attaches the header at most once, only on page 1 while the adapter is empty; toggling
     * isAddHeaderView records it for the removal paths.
     */
    private void addHeaderView() {
        if (pageNum == 1 && !isAddHeaderView && adapter.getCount() < 1) {
            listView.addHeaderView(headerView);
            isAddHeaderView = !isAddHeaderView;
        }
    }

    /**
     * Reads one page from the store and hands it to onSuccess. Gender 0, and gender 1 without
     * say-hello right, use the Types56 count and page queries; gender 1 with that right uses the
     * Types256 count and Types2566 page and gets the say-hello entry through showSayHelloCount.
     */
    private void getMsgBoxList() {
        if (Logger.enabled) {
            // When logging is enabled, the caller's file, method and line come from stack frame 1,
            // the direct caller of this method.
            StackTraceElement[] traces = (new Throwable()).getStackTrace();
            String msg = String.format("[%s] %s",
                    traces[1].getFileName() + "->" + traces[1].getMethodName() + "->" + traces[1].getLineNumber() + ":",
                    "getMsgBoxList ========== ");
            Logger.logDebug("getMsgBoxList", msg);
        }
        final MessageStore db = MessageStore.getInstance();
        boolean hasSayHelloRight = ToastUtil.hasSayHelloRight();
        if (AppPreferences.getInstance().getGender()==0
                || (1 == AppPreferences.getInstance().getGender() && !hasSayHelloRight)) {
            db.getCountExcludingTypes56(new MessageStore.ResultCallback<Integer>() {
                @Override
                public void callBack(Integer count) {
                    if (count != null) {
                        totalCount = count;
                        if (Logger.enabled) {
                            Logger.logDebug("getMsgBoxList 1 getMsgBoxTotalCount " + totalCount
                                    + ", pageNum " + pageNum + ", lastLoadCount " + lastLoadCount +
                                    ", localPageSize " + localPageSize + ", isAutoRefresh " + isAutoRefresh);
                        }
                        if (totalCount > 0) {
                            // Normal reads take localPageSize rows of page pageNum; an auto
                            // refresh asks page 1 for lastLoadCount rows, so after three pages of
                            // 20 it reloads all 60 in one read.
                            db.getMsgBoxPageExcludingTypes56(pageNum, (isAutoRefresh ? lastLoadCount : localPageSize),
                                    new MessageStore.ResultCallback<List<MsgBox>>() {
                                        @Override
                                        public void callBack(List<MsgBox> msgBoxList) {
                                            onSuccess("/msg/getMsgBoxList", msgBoxList);

                                            if (isAutoRefresh) { // 设置了自动刷新，恢复到之前的位置
                                                if (scrollPos != -1 && scrollTop != -1 && listView != null) {
                                                    listView.setSelectionFromTop(scrollPos, scrollTop);
                                                }
                                                pageNum = lastLoadPageNum; // 恢复之前的页码，使onLoadMore方法能正常工作
                                                isAutoRefresh = false;
                                            }
                                        }
                                    });
                        } else {
                            // With no rows in the store the adapter is emptied and lastLoadCount
                            // reset here, because onSuccess is not called on this path.
                            if (adapter != null) {
                                adapter.clearData();
                                lastLoadCount = 0;
                                adapter.notifyDataSetChanged();
                                showNoDataTips();
                            }
                            onLoad();
                            if (mActivity != null) {
                                mActivity.dismissLoadingDialog();
                            }
                        }
                    } else {
                        // A null count only runs onLoad and leaves the adapter as it is.
                        onLoad();
                    }
                }
            });
        } else {
            // The say-hello entry query is started before the count query for the other rows.
            showSayHelloCount();
            db.getCountExcludingTypes256(new MessageStore.ResultCallback<Integer>() {
                @Override
                public void callBack(Integer count) {
                    if (Logger.enabled) {
                        Logger.logDebug("lettMsg", "getOrdinaryMsgCount result " + count);
                    }
                    if (count != null) {
                        totalCount = count;
                        if (Logger.enabled) {
                            Logger.logDebug("getMsgBoxList 2 getMsgBoxTotalCount " + totalCount
                                    + ", pageNum " + pageNum + ", lastLoadCount " + lastLoadCount +
                                    ", localPageSize " + localPageSize + ", isAutoRefresh " + isAutoRefresh);
                        }
                        if (totalCount > 0) {
                            db.getMsgBoxPageExcludingTypes2566(pageNum, (isAutoRefresh ? lastLoadCount : localPageSize),
                                    new MessageStore.ResultCallback<List<MsgBox>>() {
                                        @Override
                                        public void callBack(List<MsgBox> msgBoxList) {
                                            onSuccess("/msg/getMsgBoxList", msgBoxList);

                                            if (isAutoRefresh) { // 设置了自动刷新，恢复到之前的位置
                                                if (scrollPos != -1 && scrollTop != -1 && listView != null) {
                                                    listView.setSelectionFromTop(scrollPos, scrollTop);
                                                }
                                                pageNum = lastLoadPageNum; // 恢复之前的页码，使onLoadMore方法能正常工作
                                                isAutoRefresh = false;
                                            }
                                        }
                                    });
                        } else {
                            if (adapter != null) {
                                // Unlike the first branch this calls clearUserMsgBoxData rather
                                // than clearData, and load-more still follows totalCount against
                                // the rows that remain.
                                adapter.clearUserMsgBoxData();

                                lastLoadCount = 0;

                                if (totalCount > adapter.getCount()) {
                                    if (listView != null) {
                                        listView.setPullLoadEnable(true);
                                        listView.setPullLoadFooterView(true);
                                    }
                                } else {
                                    if (listView != null) {
                                        listView.setPullLoadEnable(false);
                                        listView.setPullLoadFooterView(false);
                                    }
                                }
                            }
                            onLoad();
                            mActivity.dismissLoadingDialog();
                            showNoDataTips();
                        }
                    } else {
                        // A null count takes the same clearing path, comparing against the
                        // totalCount kept from the previous read.
                        if (adapter != null) {
                            adapter.clearUserMsgBoxData();

                            lastLoadCount = 0;

                            if (totalCount > adapter.getCount()) {
                                if (listView != null) {
                                    listView.setPullLoadEnable(true);
                                    listView.setPullLoadFooterView(true);
                                }
                            } else {
                                if (listView != null) {
                                    listView.setPullLoadEnable(false);
                                    listView.setPullLoadFooterView(false);
                                }
                            }
                        }
                        onLoad();
                        mActivity.dismissLoadingDialog();
                        showNoDataTips();
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(String requestUrl, Throwable error, int status, String msg) {
        if (mActivity != null && !mActivity.isFinishing()) {
            ToastUtil.showToast(msg);
            onLoad();
            ApiClient.getInstance().forceCancelTask(this, requestUrl);
            mActivity.dismissLoadingDialog();
            if ("/msg/getMsgBoxList".equals(requestUrl)) {
                setEmtyView();
            }
        }
    }

}
