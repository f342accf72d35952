/*
 * Shows a paged list of members who viewed the current user and opens a member's space page when a
 * row is tapped. onCreate sends the page-1 request, and the shared httpRespone listener later
 * stores the page number and size from each response, feeds the list into the adapter and enables
 * or disables pull-to-load against the server's total count. A pull-to-load calls loadMoreData,
 * which asks for the page after the stored one through the same listener. A SayHelloEvent arriving
 * over the event bus marks the matching visitor as greeted and redraws the list.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.R;
import com.app.event.SayHelloEvent;
import com.app.model.SeeMe;
import com.app.model.User;
import com.app.model.request.GetSeeMeListRequest;
import com.app.model.response.GetSeeMeListResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.VisitorMeAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.widget.pullrefresh.PullRefreshListView;

import java.util.ArrayList;

/**
 * 谁看过我
 * 
 */
public class VisitorMeActivity extends YYBaseActivity implements PullRefreshListView.OnRefreshListener {

    private PullRefreshListView listView;// 谁看过我的列表

    /**
     * Starts empty in initData and is replaced wholesale by each successful response's list; the
     * say-hello handler edits entries in place.
     */
    private ArrayList<SeeMe> adapterList;
    private VisitorMeAdapter adapter;
    /**
     * Holds the page number reported by the last successful response (1 before any), not the page
     * currently being requested.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    private TextView emptyView;// 空视图

	private User user;
	
	@Override
	protected boolean canShowHeadMenu() {
		// The head menu is hidden only when the stored service-top flag equals 1.
		return AppPreferences.getInstance().getServiceTop() != 1;
	}

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.visitor_me );
        // 注册事件
        EventBusHelper.getInstance().register( this );
        // 获取个人信息
        user = ( User ) getIntent().getSerializableExtra( "currentMember" );
        initActionBarView();
        // The success handler dereferences adapter, listView and emptyView, which initView and
        // initData create after this call, so they must exist before the response is delivered.
        ApiClient.getInstance().getSeeMeList( new GetSeeMeListRequest( pageNum, pageSize ),
                GetSeeMeListResponse.class, httpRespone );
        initView();
        initData();
    }

    

	private void initView() {
        listView = ( PullRefreshListView ) findViewById( R.id.list_view );
        // Pull-to-refresh stays off (onRefresh is empty), and pull-to-load stays off until a
        // response shows more items than are loaded.
        listView.setPullRefreshEnable( false );
        listView.setPullLoadEnable( false );
        listView.setXListViewListener( this );
        listView.setDivider( null );

        listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
            	com.wbtech.ums.a_2.a(mContext, "listItemClick");
                if ( parent.getAdapter() != null ) {
                    // Reads the row from the list's own adapter, so the object is whatever that
                    // adapter returns for the tapped position.
                    SeeMe seeMe = ( SeeMe ) parent.getAdapter().getItem( position );
                    if ( seeMe != null ) {
                        Intent intent = new Intent( VisitorMeActivity.this, MemberSpaceActivity.class );
                        intent.putExtra( "userBase", seeMe.getUserBase() );
                        intent.putExtra( "position", position );
                        intent.putExtra("from",com.wbtech.ums.a_2.a());
						startActivity(intent);
                    }
                }
            }
        } );

        emptyView = ( TextView ) findViewById( R.id.empty );
    }

    private void initData() {
        adapterList = new ArrayList<SeeMe>();
        if ( adapter == null )
            adapter = new VisitorMeAdapter( this );
        listView.setAdapter( adapter );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the bus stops delivering SayHelloEvent to a
        // destroyed activity.
        EventBusHelper.getInstance().unregister( this );
    }

    /**
     * 打招呼事件
     */
    public void onEventMainThread( SayHelloEvent t ) {
        if ( adapter == null || adapterList == null )
            return;
        String userId = t.getUserId();
        // Stops at the first visitor whose id matches; if none matches, the list is still pushed
        // to the adapter and redrawn unchanged.
        for ( int i = 0; i < adapterList.size(); i++ ) {
            if ( adapterList.get( i ).getUserBase().getId().equals( userId ) ) {
                adapterList.get( i ).getUserBase().setSayHello( t.isSayHello() );
                // Sets both the user's say-hello flag from the event and the visitor's own greeted
                // marker to 1.
                adapterList.get( i ).setIsSayHello( 1 );
                break;
            }
        }
        adapter.setChangeData( adapterList );
        adapter.notifyDataSetChanged();
    }

    private void initActionBarView() {
        ActionBarFragment actionBarFragment = ( ActionBarFragment ) getSupportFragmentManager().findFragmentById(
                R.id.action_bar_fragment );
        actionBarFragment.setRightVisibility( View.GONE );
        actionBarFragment.setTitle( getText( R.string.str_vist_me_title ).toString() );
        actionBarFragment.setLeftIcon( R.drawable.btn_back_selector,
                new ActionBarFragment.ActionBarClickListener() {

                    @Override
                    public void onClick( View view ) {
                    	com.wbtech.ums.a_2.a(mContext, "btnBack");
                        finish();
                    }
                } );
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        loadMoreData();
    }

    ResponseListener httpRespone = new ResponseListener() {

        @Override
        public void onSuccess( String method, Object obj ) {
            if ( obj != null && obj instanceof GetSeeMeListResponse ) {
                GetSeeMeListResponse res = ( GetSeeMeListResponse ) obj;
                if ( res != null ) {
                    pageNum = res.getPageNum();
                    pageSize = res.getPageSize();
                    // Server-side total used below to decide whether more pages remain.
                    int totalCount = res.getTotalCount();

                    if ( res != null && res.getListSeeMe() != null ) {
                        adapterList = res.getListSeeMe();
                        adapter.setData( adapterList );
                        adapter.notifyDataSetChanged();
                    }
                    // For example, total 45 with 20 loaded enables pull-to-load; once 45 are
                    // loaded it is disabled; a count above the total leaves the setting as it was.
                    if ( totalCount > adapter.getCount() ) {
                        listView.setPullLoadEnable( true );
                    }
                    if ( totalCount == adapter.getCount() ) {
                        listView.setPullLoadEnable( false );
                    }
                    // An empty adapter swaps the list for the empty-state text.
                    if ( adapter.getCount() <= 0 ) {
                        listView.setVisibility( View.GONE );
                        emptyView.setText( "暂无访客，快去缘分页找找" );
                        emptyView.setVisibility( View.VISIBLE );
                    }
                }
            }
            // Runs whether or not the response object was usable, so the dialog from
            // onResponeStart is always closed.
            dismissLoadingDialog();
        }

        @Override
        public void onResponeStart( String method ) {
            // Tests the stored page number, so the dialog also appears for the request made right
            // after a response that reported page 1.
            if ( pageNum == 1 )
                showLoadingDialog( "正在加载中..." );
        }

        @Override
        public void onLoading( String method, long count, long current ) {

        }

        @Override
        public void onFailure( String url, Throwable error, int statusCode, String content ) {
            // Prefers the server's message body and falls back to a generic failure text when it
            // is empty.
            if ( !StringUtils.isEmpty( content ) ) {
                ToastUtil.show( content );
            } else {
                ToastUtil.show( "加载失败" );
            }
            dismissLoadingDialog();
        }
    };

    /**
     * 请求下一页
     */
    private void loadMoreData() {
        // Requests the page after the last one received, keeping the page size the server last
        // reported.
        ApiClient.getInstance().getSeeMeList( new GetSeeMeListRequest( pageNum + 1, pageSize ),
                GetSeeMeListResponse.class, httpRespone );
    }

}
