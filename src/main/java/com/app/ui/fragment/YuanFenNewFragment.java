/*
 * Shows users three per row in a pull-to-refresh list, with a retry view when nothing could be
 * loaded. Members are shown one local page at a time through YYApplication.loadMembersPage. When a
 * local page comes back empty and the server has more, the next server page of PAGE_SIZE users is
 * requested and stored in YYApplication, and local paging continues. A server page 1 resets both
 * the stored members and the list. Loading starts from the response prefetched in YYApplication if
 * there is one, otherwise from a request for page 1.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.EventScrollTop;
import com.app.event.NearbyMenuClose;
import com.app.model.AdapterModeMember;
import com.app.model.Area;
import com.app.model.MatcherInfo;
import com.app.model.User;
import com.app.model.request.GetYuanfenRequest;
import com.app.model.response.GetYuanfenResponse;
import com.app.net.ApiClient;
import com.app.ui.activity.HomeActivity;
import com.app.util.EventBusHelper;
import com.app.widget.viewflow.MemberRowHolder;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.date.DateUtil;
import com.yy.widget.pullrefresh.TowHeadRefreshListView;

import java.util.ArrayList;

/**
 * 邂逅tab：缘分用户每行三位，可打招呼。数据先用登录时预取的缘分，翻完再向服务器取下一页
 */
public class YuanFenNewFragment extends MyFragment implements ResponseListener, TowHeadRefreshListView.XListViewListener {
    /** 每次向服务器取的缘分用户数 */
    private static final int PAGE_SIZE = 96;

    private HomeActivity mContext;
    private TowHeadRefreshListView mListView;
    private YuanFenAdapter adapter;
    private LinearLayout menuLinear;
    private View errorView;
    /** 已显示的本地分页 */
    private int localPage = 0;
    /** 已取到的服务器分页 */
    private int serverPage = 0;
    /**
     * The total reported by the last server response. Together with serverPage it decides whether
     * another server page exists.
     */
    private int totalCount = 0;
    /**
     * Set only for the first load and for the retry click, so the blocking dialog appears only
     * then. Refresh and load-more set it to false and rely on the list's own indicators.
     */
    private boolean showLoadingDialog = false;

    /**
     * 取缘分用的地区：优先征友条件里的地区，其次自己的地区
     */
    public static Area getYFArea() {
        // Returns null when there is no current user. The matcher area wins over the user's own
        // area, which may itself be null.
        User user = YYApplication.getInstance().getCurrentUser();
        if (user == null) {
            return null;
        }
        MatcherInfo matcherInfo = user.getMatcherInfo();
        if (matcherInfo != null && matcherInfo.getArea() != null) {
            return matcherInfo.getArea();
        }
        return user.getArea();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.getInstance().register(this);
        // This cast means the fragment can only be hosted by HomeActivity.
        mContext = (HomeActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        // Asks ApiClient to cancel the requests started with this fragment as their listener.
        ApiClient.getInstance().cancelTasks(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.yuanfen_new_fragment_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        menuLinear = (LinearLayout) view.findViewById(R.id.dynamic_menu_view);
        TextView title = (TextView) view.findViewById(R.id.id_topview);
        title.setText("邂逅");
        errorView = view.findViewById(R.id.tv_error);
        mListView = (TowHeadRefreshListView) view.findViewById(R.id.yuanfen_list);
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a page of members has been shown.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"));
        adapter = new YuanFenAdapter();
        mListView.setAdapter(adapter);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                showLoadingDialog = true;
                // Retries the next server page. After a failed first load serverPage is still 0,
                // so this requests page 1.
                requestYuanfen(serverPage + 1);
            }
        });
        initData();
    }

    @Override
    protected void onVisible(boolean isFirst) {
        // Each time the tab becomes visible, it hands its menu container to HomeActivity.
        mContext.setHeadMenuLinear(menuLinear);
    }

    private void initData() {
        GetYuanfenResponse response = YYApplication.getInstance().getYuanfenResponse();
        if (response != null) {
            // 登录时预取的缘分
            response.parse();
            // A prefetched response with no page number counts as page 1.
            serverPage = response.getPageNum() > 0 ? response.getPageNum() : 1;
            totalCount = response.getTotalCount();
            loadNextPage();
        } else {
            showLoadingDialog = true;
            requestYuanfen(1);
        }
    }

    private void requestYuanfen(int pageNum) {
        GetYuanfenRequest request = new GetYuanfenRequest(getYFArea(), pageNum, PAGE_SIZE);
        ApiClient.getInstance().getYuanfen(request, GetYuanfenResponse.class, false, this);
    }

    /**
     * 显示下一页缘分，本地的翻完了再取服务器的下一页
     */
    private void loadNextPage() {
        YYApplication.getInstance().loadMembersPage(localPage + 1, new YYApplication.ResultCallback<ArrayList<AdapterModeMember>>() {
            @Override
            public void onResult(ArrayList<AdapterModeMember> data) {
                // The callback can arrive after the fragment has lost its activity, and in that
                // case it does nothing.
                if (mListView == null || getActivity() == null) {
                    return;
                }
                mListView.stopRefresh();
                mListView.stopLoadMore();
                if (data != null && data.size() > 0) {
                    localPage++;
                    adapter.addDatas(data);
                    adapter.notifyDataSetChanged();
                    mListView.setPullLoadEnable(true);
                } else if (serverPage * PAGE_SIZE < totalCount) {
                    requestYuanfen(serverPage + 1);
                } else {
                    mListView.setPullLoadEnable(false);
                }
            }
        });
    }

    /**
     * Pull-to-refresh restarts from server page 1, and onSuccess then clears the stored members
     * and the list.
     */
    @Override
    public void onRefresh() {
        showLoadingDialog = false;
        requestYuanfen(1);
    }

    @Override
    public void onLoadMore() {
        showLoadingDialog = false;
        loadNextPage();
    }

    /**
     * 双击邂逅tab回到顶部
     */
    public void onEventMainThread(EventScrollTop event) {
        // Only events of type 1 scroll this list.
        if (event.getType() == 1 && mListView != null) {
            mListView.setSelection(0);
        }
    }

    public void onEventMainThread(NearbyMenuClose event) {
        if (event != null && event.isClose()) {
            mContext.closeHeadMenuHome();
        }
    }

    @Override
    public void onResponeStart(String url) {
        if (mContext != null && showLoadingDialog) {
            mContext.showLoadingDialog("正在加载...");
        }
    }

    @Override
    public void onLoading(String url, long count, long current) {
    }

    @Override
    public void onSuccess(String url, Object object) {
        if (mContext != null) {
            mContext.dismissLoadingDialog();
        }
        if (object instanceof GetYuanfenResponse) {
            GetYuanfenResponse response = (GetYuanfenResponse) object;
            response.parse();
            YYApplication application = YYApplication.getInstance();
            // Page 1, or having no stored response, starts over: the stored members, the local
            // page counter and the rows are reset, so loadNextPage begins at local page 1 of the
            // new data. Later pages are appended to the stored members, and local paging continues
            // where it stopped.
            if (response.getPageNum() <= 1 || application.getYuanfenResponse() == null) {
                // 第一页：重新开始显示
                application.clearYuanfenMembers();
                application.setYuanfenResponse(response);
                localPage = 0;
                adapter.clear();
                adapter.notifyDataSetChanged();
            } else {
                application.addYuanfenMembers(response.getListGroup());
            }
            // A response without a page number still advances the counter by one, so the next
            // request does not repeat a page.
            serverPage = response.getPageNum() > 0 ? response.getPageNum() : serverPage + 1;
            totalCount = response.getTotalCount();
            errorView.setVisibility(View.GONE);
            // A non-empty group continues into loadNextPage, which stops the refresh indicators
            // itself. An empty group or an unexpected response falls through to end the loading.
            if (response.getListGroup() != null && response.getListGroup().size() > 0) {
                loadNextPage();
                return;
            }
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setPullLoadEnable(false);
        // The error view appears only when nothing is listed, so rows already shown stay visible.
        if (adapter.getCount() == 0) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(String url, Throwable throwable, int errorNo, String strMsg) {
        if (mContext != null) {
            mContext.dismissLoadingDialog();
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        if (adapter.getCount() == 0) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 每行三位缘分用户
     */
    private class YuanFenAdapter extends BaseAdapter {
        /**
         * Each element is one row, and MemberRowHolder.collectUsers extracts its users for
         * bindUsers.
         */
        private ArrayList<AdapterModeMember> members = new ArrayList<AdapterModeMember>();

        public void addDatas(ArrayList<AdapterModeMember> list) {
            members.addAll(list);
        }

        public void clear() {
            members.clear();
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public AdapterModeMember getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The recycled view is passed to MemberRowHolder.from, and the row returned is the
            // view the holder reports.
            MemberRowHolder holder = MemberRowHolder.from(getActivity(), convertView);
            holder.bindUsers(MemberRowHolder.collectUsers(getItem(position)), null);
            return holder.getView();
        }
    }
}
