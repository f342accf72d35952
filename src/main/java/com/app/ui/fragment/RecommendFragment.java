/*
 * Shows a pull-to-refresh list of VideoGirlUser entries fetched through ApiClient, with a tappable
 * error view for when nothing can be shown. Each trigger (first view creation, error-view tap,
 * pull-down, pull-up) sets the showLoadingDialog and onRefresh flags and then calls initData,
 * which sends one request unless addCount has passed its cap. The fragment is its own
 * ResponseListener, so onSuccess and onFailure read those flags to decide whether to clear or
 * append rows and whether to re-enable load-more. It also registers on the event bus so menu-close
 * events reach the hosting HomeActivity.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.event.NearbyMenuClose;
import com.app.model.VideoGirlUser;
import com.app.model.response.GetVideoGirlUserResponse;
import com.app.net.ApiClient;
import com.app.ui.activity.HomeActivity;
import com.app.ui.adapter.RecommendAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.date.DateUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.widget.pullrefresh.TowHeadRefreshListView;

import java.util.ArrayList;

public class RecommendFragment extends MyFragment implements ResponseListener, TowHeadRefreshListView.XListViewListener {
    private HomeActivity mContext;
    private RecommendAdapter adapter;
    private TowHeadRefreshListView mListView;
    private boolean showLoadingDialog = false;
    private boolean onRefresh = false;
    private int addCount;
    private LinearLayout menuLinear;
    private TextView title;
    private View errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.getInstance().register(this);
        // The cast means the fragment may only be hosted by HomeActivity; any other host activity
        // throws ClassCastException here.
        mContext = (HomeActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so a destroyed fragment receives no further
        // events.
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.fragment_recommend, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        menuLinear = (LinearLayout) view.findViewById(R.id.dynamic_menu_view);
        mListView = (TowHeadRefreshListView) view.findViewById(R.id.id_recommend_list);
        errorView = view.findViewById(R.id.tv_error);
        // 下拉刷新：
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a successful response with rows turns it on in onSuccess.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"));

        title = (TextView) view.findViewById(R.id.id_topview);
        title.setText("语聊");
        adapter = new RecommendAdapter(getActivity());
        mListView.setAdapter(adapter);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                // A retry behaves like the first load: the dialog is shown and onRefresh is false,
                // so rows are appended rather than replaced.
                showLoadingDialog = true;
                onRefresh = false;
                initData();
            }
        });
        showLoadingDialog = true;
        initData();
    }

    @Override
    protected void onVisible(boolean isVisibleToUser) {
        // Hands this fragment's menu container to the activity each time the fragment becomes
        // visible.
        mContext.setHeadMenuLinear(menuLinear);
    }

    @Override
    public void onRefresh() {
        // Resetting the counter lets a pull-down always request data even after the page cap was
        // reached, e.g. addCount 3 becomes 0, so initData takes the request branch.
        addCount = 0;
        mListView.setPullLoadEnable(false);
        showLoadingDialog = false;
        // Tells onSuccess to clear the adapter before adding the new rows.
        onRefresh = true;
        initData();
    }

    @Override
    public void onLoadMore() {
        showLoadingDialog = false;
        onRefresh = false;
        initData();
    }

    private void initData() {
        // after three successful loads no further pages are requested
        if (addCount > 2) {
            // For example, once addCount is 3, a further pull-up only shows this toast and
            // disables load-more without sending a request.
            ToastUtil.showToast("没有更多数据了ಥ_ಥ");
            mListView.setPullLoadEnable(false);
        } else {
            ApiClient.getInstance().getVideoGirlUser(GetVideoGirlUserResponse.class, this);
        }
    }

    /**
     * 接受通知
     */
    public void onEventMainThread(NearbyMenuClose event) {
        if (event != null && event.isClose()) {
            mContext.closeHeadMenuHome();
        }
    }

    @Override
    public void onResponeStart(String tag) {
        // Only loads started with showLoadingDialog set show the dialog; pull gestures rely on the
        // list's own header and footer indicators.
        if (mContext != null && showLoadingDialog)
            mContext.showLoadingDialog("正在加载...");
    }

    @Override
    public void onLoading(String tag, long count, long current) {
    }

    @Override
    public void onSuccess(String tag, Object object) {
        if (mContext != null)
            mContext.dismissLoadingDialog();
        // Both indicators are stopped because the response does not say which gesture started the
        // request.
        mListView.stopRefresh();
        mListView.stopLoadMore();

        if (object != null && object instanceof GetVideoGirlUserResponse && ((GetVideoGirlUserResponse) object).getListUser() != null
                && !((GetVideoGirlUserResponse) object).getListUser().isEmpty()) {
            ArrayList<VideoGirlUser> list = ((GetVideoGirlUserResponse) object).getListUser();
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            mListView.setPullLoadEnable(true);
            // Counts successful non-empty pages toward the cap checked in initData.
            addCount++;

            if (onRefresh) {
                adapter.clear();
                // Clearing happens only after a non-empty result, so old rows stay on screen when
                // a refresh returns nothing.
                onRefresh = false;
            }
            adapter.addDatas(list);
            adapter.notifyDataSetChanged();
        } else {
            mListView.setPullLoadEnable(false);
            // an empty result only shows the error view when nothing is displayed yet
            if (!hasData()) {
                // Routes the empty result through the failure path so the dialog, indicators and
                // error view are handled in one place.
                onFailure(tag, null, -111, "");
            }
        }
    }

    private boolean hasData() {
        return adapter != null && adapter.getCount() > 0;
    }

    @Override
    public void onFailure(String tag, Throwable throwable, int errorNo, String strMsg) {
        if (mContext != null) {
            mContext.dismissLoadingDialog();
        }
        mListView.stopLoadMore();
        mListView.stopRefresh();
        mListView.setPullLoadEnable(false);
        // The error view is shown on every failure, including when rows are still listed.
        errorView.setVisibility(View.VISIBLE);
    }
}
