/*
 * Shows the current user's own published tweets in a pull-to-refresh list with paging and delete.
 * A page request goes to the server. A non-empty result is saved to MessageStore, and the same
 * page is then read back from the store. That read re-enters onSuccess through its ArrayList
 * branch, so the rows that reach the adapter come from the local database. The fields pageNum,
 * totalCount and netTotalCount are shared by these callbacks and decide whether load-more stays
 * enabled. Deletion runs from an EventDeleteItem through a confirm dialog and a server delete,
 * then a local delete and a DeleteItemNotifyEvent.
 */
package com.app.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageStore;
import com.app.db.MessageStore.ResultCallback;
import com.app.db.MessageStore.SaveCallback;
import com.app.event.DeleteItemNotifyEvent;
import com.app.event.EventDeleteItem;
import com.app.event.EventSendTweet;
import com.app.model.Tweet;
import com.app.model.User;
import com.app.model.db.DBMyTweet;
import com.app.model.request.DelTweetRequest;
import com.app.model.request.ReleaseTweetListRequest;
import com.app.model.response.DelTweetResponse;
import com.app.model.response.ReleaseTweetListResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.MyPublishAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.widget.dialog.CommentDeteleDialog;
import com.app.widget.dialog.CommentDeteleDialog.SureListener;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.widget.pullrefresh.TowHeadRefreshListView;
import com.yy.widget.pullrefresh.TowHeadRefreshListView.XListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的
 */
public class MyPublishedFragment extends MyFragment implements ResponseListener, XListViewListener {

	private TowHeadRefreshListView mListView;
	private YYBaseActivity mActivity;
	private MyPublishAdapter mAdapter;
	private View rootView;
	private TextView mEmptyView;
	
	private View emptyfooterView;
	/**
	 * Rows per page, used both for the server request and for the database read, so the two pages
	 * line up.
	 */
	private int pageSize = 20;
	/**
	 * Page number of the last request. requestData increments it before sending, onRefresh resets
	 * it to 0 so the next request is page 1, and onFailure rolls it back.
	 */
	private int pageNum ;
	private int totalCount;//本地缓存列表总长度
	private int netTotalCount;//网络列表总长度
	/**
	 * Adapter position of the tweet awaiting a delete response; -1 means none is pending.
	 */
	private int deletePostion=-1;
	/**
	 * True while the no-more footer is attached, so it is added only once; onRefresh removes it
	 * and clears this flag.
	 */
	private boolean isAddPaddingBottomVie = false;
	private User mUser;
	/**
	 * Id of the tweet awaiting deletion; it is cleared after the local delete finishes.
	 */
	private String tweetId;
	/**
	 * Set when the server returns an empty page, so getDbData shows the empty state if the
	 * database is empty too.
	 */
	private boolean isInitData = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a YYBaseActivity or this cast throws ClassCastException.
		mActivity = ((YYBaseActivity) activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUser = YYApplication.getInstance().getCurrentUser();
		// Registration lets the onEventMainThread methods receive events; it is paired with
		// unregister in onDestroy.
		EventBusHelper.getInstance().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			// rootView is kept across view recreations, so the inflated layout is reused rather
			// than rebuilt.
			if (rootView == null && inflater!= null) {
				rootView = inflater.inflate(R.layout.my_publish_new_thing_layout, container,
						false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rootView = inflater.inflate(R.layout.my_publish_new_thing_layout,
					container, false);
		}
		// A reused rootView can still be attached to its old parent, and returning it while
		// attached would make the new container's addView throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	protected void onVisible(boolean isVisible) {
		// Each time the fragment becomes visible, the list is rebound and requestData runs, which
		// advances pageNum.
		if(isVisible){
			initView();
		}
	}
	
	
	private void initView(){
		mListView = (TowHeadRefreshListView) rootView.findViewById(R.id.my_publish_listview);
		mListView.setHeaderDividersEnabled(false);
		mListView.setFooterDividersEnabled(false);
		mListView.setPullRefreshEnable(true);
		// Load-more starts off; onSuccess turns it on only when totalCount exceeds the rows shown.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mEmptyView = (TextView) rootView.findViewById(R.id.empty);
		
		if(mAdapter==null){
			// The adapter is created once with the application context and reused, so rows survive
			// repeated initView calls.
			mAdapter = new MyPublishAdapter(getActivity().getApplicationContext());
		}
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
		});
		requestData();
	}
	
	@Override
	public void onResponeStart(String path) {
		// These path strings must match the paths the ApiClient reports for the list and delete
		// calls.
		if ("/ugcTweet2/releaseTweetList".equals(path)) {
			mActivity.showLoadingDialog("正在加载中...");
		}else if ("/ugcTweet2/delete".equals(path)) {
			mActivity.showLoadingDialog("正在删除...");
		}
	}
	
	@Override
	public void onLoading(String path, long count, long current) {

	}
	
	
	@Override
	public void onSuccess(String path, Object result) {
		if ("/ugcTweet2/releaseTweetList".equals(path)) {
			if (result instanceof ReleaseTweetListResponse) {
				ReleaseTweetListResponse response = (ReleaseTweetListResponse) result;
				netTotalCount = response.getTotalCount();
				ArrayList<Tweet>list = response.getTweetList();
				    // Rows are saved first and read back once the save completes, so the display
				    // reflects the merged local cache.
				    if(list!=null && list.size()>0){
				    	//存网络取回的数据，然后再取出来展示
				    	MessageStore.getInstance().saveMyTweets(list, new SaveCallback() {
							@Override
							public void onSaveOk() {
								getDbData();
							}
						});
				    }else{
				    	// With no rows from the server, the flag lets getDbData decide between
				    	// cached rows and the empty state.
				    	isInitData = true;
				    	getDbData();
				    }
			}else if (result instanceof ArrayList) {
				mActivity.dismissLoadingDialog();
				ArrayList<DBMyTweet> list = (ArrayList<DBMyTweet>) result;
				// On page 1 rows are appended with addAll; on any other page setData is used
				// instead.
				if(pageNum==1){
					mAdapter.addAll(list);
				}else{
					mAdapter.setData(list);
				}
				mAdapter.notifyDataSetChanged();
				mListView.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
				// Example: 15 rows cached locally and the server reports 40 gives totalCount 40.
				// With 20 rows shown, 40 > 20, so load-more is enabled. Once the adapter holds 40
				// rows, the no-more footer is shown.
				if(netTotalCount>totalCount){
					totalCount = netTotalCount;
				}
				if(totalCount<=mAdapter.getCount()){
					mListView.setPullLoadEnable(false);
					mListView.setPullLoadFooterView(false);
					if(!isAddPaddingBottomVie){
						if(emptyfooterView==null){
							emptyfooterView = LayoutInflater.from(YYApplication.getInstance()).inflate(R.layout.new_thing_not_more_footer_layout, null);
						}
						mListView.addFooterView(emptyfooterView);
						isAddPaddingBottomVie = true;
					}
				}else{
					mListView.setPullLoadEnable(true);
					mListView.setPullLoadFooterView(true);
				}
				mActivity.dismissLoadingDialog();
			}
		}else if ("/ugcTweet2/delete".equals(path)) {
			if(result instanceof DelTweetResponse){
				DelTweetResponse response = (DelTweetResponse) result;
				// The row is removed only when the server reports success (1) and a position was
				// recorded by the dialog.
				if (response.getIsSucceed() == 1 && mAdapter!=null && deletePostion>-1) {
					mAdapter.deleteItem(deletePostion);
					deletePostion = -1;
					ToastUtil.showToast(response.getMsg());
					if(!StringUtils.isEmpty(tweetId)){
						// The local cache is cleared after the server delete, and other screens
						// are then told by event that the tweet is gone.
						MessageStore.getInstance().deleteMyTweet(tweetId, new SaveCallback() {
							@Override
							public void onSaveOk() {
								EventBusHelper.getInstance().post(new DeleteItemNotifyEvent(tweetId));//通知其他页面该条已删除
								tweetId = null;
								// Deleting the last row switches to the empty-state text.
								if(mAdapter!=null&&mAdapter.getCount()==0){
									mListView.setVisibility(View.GONE);
									mEmptyView.setVisibility(View.VISIBLE);
									mEmptyView.setText("暂无新鲜事");
								}
							}
						});
					}
				}
				mActivity.dismissLoadingDialog();
				ToastUtil.showToast(response.getMsg());
			}
		}
		// Both list animations are stopped for every path, including the database-callback
		// re-entry.
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	
	@Override
	public void onFailure(String path, Throwable error, int statusCode,
			String msg) {
		mActivity.dismissLoadingDialog();
		ToastUtil.showToast(msg);
		// Rolling back pageNum makes the next request retry the same page; the guard keeps it from
		// going below 0.
		if ("/ugcTweet2/releaseTweetList".equals(path) && pageNum > 0) {
			pageNum--;
		}
		if (mListView != null) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		// The no-more footer is removed so a later onSuccess can add it again.
		if(emptyfooterView!=null && mListView!=null){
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
	
    private void requestData(){
    	// Without a current user no request is sent and pageNum is left unchanged.
    	if(mUser!=null){
	    	pageNum++;
	    	ReleaseTweetListRequest requset = new ReleaseTweetListRequest(mUser.getId(), pageNum, pageSize);
	    	ApiClient.getInstance().getReleaseTweetList(requset, ReleaseTweetListResponse.class, this);
    	}
    }
    
    
	/**
	 *                1.如果数据库有缓存数据，则显示出来
	 * 
	 **/
	private void getDbData(){
		// Reads the same page, by pageNum and pageSize, that was just requested from the server.
		MessageStore.getInstance().getMyTweets(pageNum, pageSize, new ResultCallback<List<DBMyTweet>>() {
			@Override
			public void callBack(List<DBMyTweet> messages) {
				// totalCount becomes the number of locally stored tweets and is later raised to
				// netTotalCount if the server reports more.
				totalCount = MessageStore.getInstance().getMyTweetCount();
				if (null != messages&&messages.size()>0) {
					onSuccess("/ugcTweet2/releaseTweetList", messages);
				}else if(isInitData){//网络未返回数据时
					if(mAdapter!=null&&mAdapter.getCount()==0){
						mListView.setVisibility(View.GONE);
						mEmptyView.setVisibility(View.VISIBLE);
						mEmptyView.setText("暂无新鲜事");
					}
					if (mActivity!=null) {
						mActivity.dismissLoadingDialog();
					}
					isInitData = false;
				}
			}
		});
	}
    
	public void onEventMainThread(EventDeleteItem event){
		try {
			if(event!=null&&event.isDelete()){
				// The delete goes ahead only after the user confirms in this dialog.
				CommentDeteleDialog mPopupWindow = CommentDeteleDialog.newInstance("删除", "要删除所选的内容？");
				mPopupWindow.setListener(new SureListener() {
					@Override
					public void sure() {
						if(event.getTweet()!=null){
							// Position and id are stored so that the delete response and the local
							// delete know which tweet to remove.
							deletePostion = event.getPosition();
							tweetId = event.getTweet().getId();
							// The request carries the id of the tweet's owner, taken from its
							// userBase.
							String mUserId = event.getTweet().getUserBase().getId();
							DelTweetRequest request = new DelTweetRequest(mUserId, event.getTweet().getId());
							ApiClient.getInstance().deleteTweet(request, DelTweetResponse.class, MyPublishedFragment.this);
						}
					}
				});
				mPopupWindow.show(getChildFragmentManager(), "dialog");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	public void onEventMainThread(EventSendTweet event){
		if(event != null){
			try {
				// After a new tweet is sent, page 1 is reloaded from the database only, with no
				// server request; with pageNum 1, onSuccess appends the rows.
				pageNum = 1;
				getDbData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Stops event delivery once the fragment is destroyed.
    	EventBusHelper.getInstance().unregister(this);
    }



}
