/*
 * Shows the message boxes that MessageStore returns from getType2MsgBoxes as a paged list of 20
 * rows, with pull-to-load-more and no pull-down refresh. The first page and the box total are
 * requested when the view is built. Later loads go through getSayHelloMsgList and setResult, which
 * share the page number in index and the total in total. onRefresh resets to page 1 and is
 * triggered by RefreshMsgBoxEvent and by onStop, while onLoadMore advances a page. Tapping a row
 * opens MemberSpaceActivity for the sender and marks that box read in the store.
 */
package com.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageStore;
import com.app.db.MessageStore.ResultCallback;
import com.app.event.RefreshMsgBoxEvent;
import com.app.event.UpdateMsgCountEvent;
import com.app.model.MsgBox;
import com.app.model.UserBase;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.ReceiveSayHelloListActivity;
import com.app.ui.adapter.ReceiveSayHelloListAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.wbtech.ums.UmsAgent;
import com.yy.widget.pullrefresh.PullRefreshListView;
import com.yy.widget.pullrefresh.PullRefreshListView.OnRefreshListener;

import java.util.List;

/**
 * <p>
 * Title:ReceiveSayHelloListFragment.java
 * </p>
 * <p>
 * Description: 接收到的招呼
 * </p>
 */
@SuppressLint("ValidFragment")
public class ReceiveSayHelloListFragment extends Fragment implements
        OnRefreshListener {

    /**
     * Inflated once and kept across onCreateView calls, so the list, adapter and empty view
     * survive when the fragment's view is re-created.
     */
    private View rootView;

    private PullRefreshListView listView;

    private ReceiveSayHelloListAdapter adapter;

    private TextView msgEmptyView;

    private MessageStore db;

    /**
     * One-based page number passed to getType2MsgBoxes. onRefresh resets it to 1 and onLoadMore
     * increments it, and setResult reads it to decide whether to clear the adapter first.
     */
    private int index = 1;

    private int size = 20;

    /**
     * Count of type-2 boxes from getTypeTwoCount. It is compared with adapter.getCount() to decide
     * whether load-more stays enabled.
     */
    private int total = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so RefreshMsgBoxEvent is delivered for the whole
        // fragment lifetime, even while its view is destroyed.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.receive_say_hello_list_layout,
                    container, false);
        }

        // A view can have only one parent, so the kept rootView is detached from its old container
        // before it is returned again; adding it while still attached throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        initView();
        return rootView;
    }

    private void initView() {
        msgEmptyView = (TextView) rootView
                .findViewById(R.id.msg_empty);
        listView = (PullRefreshListView) rootView
                .findViewById(R.id.list_view);
        // Only bottom load-more is offered; fresh data comes from events and onStop rather than a
        // pull-down gesture.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setDivider(null);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                UmsAgent.a(getActivity(), "listItemClick");
                Object object = parent.getAdapter().getItem(position);
                if (object instanceof MsgBox) {
                    MsgBox msgBox = (MsgBox) object;
                    UserBase userBase = msgBox.getUserBase();
                    Intent intent = new Intent(YYApplication.getInstance(),
                            MemberSpaceActivity.class);
                    intent.putExtra("userBase", userBase);
                    intent.putExtra("msgBox", msgBox);
                    intent.putExtra("userInfoBtnType", 3);
                    intent.putExtra("from", "messageChat");
                    startActivity(intent);

                    // Marks the sender's box read in the store right after the profile screen is
                    // launched, using the user id and a fixed second argument of 0.
                    MessageStore.getInstance()
                            .setMsgBoxRead(userBase.getId(), 0);
                }
            }
        });
        if (adapter == null) {
            adapter = new ReceiveSayHelloListAdapter(
                    (ReceiveSayHelloListActivity) getActivity());
        }
        listView.setAdapter(adapter);
        db = MessageStore.getInstance();
        // The count and first-page queries are started back to back; setResultData compares
        // against whatever value the count callback has stored in total by then.
        db.getTypeTwoCount(new ResultCallback<Integer>() {
            @Override
            public void callBack(Integer result) {
                total = result;
            }
        });
        db.getType2MsgBoxes(index, size,
                new ResultCallback<List<MsgBox>>() {
                    @Override
                    public void callBack(List<MsgBox> msgBoxList) {
                        setResultData(msgBoxList);
                    }
                });
    }

    /**
     * <p>
     * Title: setResultData
     * </p>
     * <p>
     * Description:设置数据
     * </p>
     */
    private void setResultData(List<MsgBox> list) {
        // Handles the initial load only. Unlike setResult, it never clears the adapter, posts an
        // unread count or stops the list indicators. A null or empty list only reaches the
        // empty-state check below.
        if (list != null && list.size() > 0) {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
            if (listView != null && adapter.getCount() >= total) {
                listView.setPullLoadEnable(false);
            }
        }

        // Emptiness is judged on the adapter, not on the list just received, so an empty page
        // after earlier rows leaves the list visible.
        if (adapter.getCount() < 1) {
            msgEmptyView
                    .setText(R.string.str_no_receive_say_hell);
            msgEmptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(RefreshMsgBoxEvent event) {
        if (event != null) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen reloads page 1, so returning shows boxes already opened from here in
        // their new state.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        index = 1;
        getSayHelloMsgList();
    }

    @Override
    public void onLoadMore() {
        // Example with total 45 and size 20: after the first page 20 < 45, so index becomes 2; at
        // 40 it becomes 3; at 45 the guard fails, and setResult has already turned load-more off.
        if (!ToastUtil.isFastDoubleClick() && adapter != null
                && adapter.getCount() < total) {
            index++;
            getSayHelloMsgList();
        }
    }

    private void getSayHelloMsgList() {
        db.getType2MsgBoxes(index, size,
                new ResultCallback<List<MsgBox>>() {
                    @Override
                    public void callBack(List<MsgBox> msgBoxList) {
                        setResult(msgBoxList);
                    }
                });
    }

    private void setResult(List<MsgBox> list) {
        if (list != null && list.size() > 0) {
            // Page 1 means a refresh, so old rows are dropped before the new page is handed to
            // setData; later pages are passed to setData without clearing.
            if (index == 1) {
                adapter.clearData();
            }
            adapter.setData(list);
            adapter.notifyDataSetChanged();

            // Recounts unread boxes across the whole store and broadcasts the number as
            // UpdateMsgCountEvent for other screens.
            MessageStore.getInstance()
                    .getAllUnreadMsgBoxCount(
                            new ResultCallback<Integer>() {

                                @Override
                                public void callBack(Integer t) {
                                    EventBusHelper.getInstance().post(
                                            new UpdateMsgCountEvent(t));

                                }
                            });
            if (listView != null) {
                if (adapter.getCount() >= total) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
            }
        }
        // Runs even for a null or empty page, so the refresh and load-more indicators always stop.
        onLoad();
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
