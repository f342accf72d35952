/*
 * Builds a summary screen showing one tweet the user published and one they commented on, both
 * from a single getMyTweet response. It also offers entry points to the full lists, the comment
 * list and the composer. The host calls seyMyTweetFragment to hand over header views and the
 * pager, and this fragment pads the pager below that header. Data is fetched again on each
 * visibility change and on tweet or comment events from the event bus. The event bus is registered
 * in onCreateView and unregistered in onDestroy. newMsgCount drives the unread-message label.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.event.EventDeteltComment;
import com.app.event.EventSendComment;
import com.app.event.EventSendTweet;
import com.app.model.Tweet;
import com.app.model.response.GetMyTweetResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MyTweetActivity;
import com.app.ui.activity.NoveltyCommentListActivity;
import com.app.ui.activity.ReleaseThemeActivity;
import com.app.ui.activity.UserTweetDetailsActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.widget.MyJoinTweetItemView;
import com.app.widget.MyPublishTweetItemView;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

/**
 * 我发布的和我参与的新鲜事
 */
public class MyTweetFragment extends MyFragment implements OnClickListener,ResponseListener{
	private LinearLayout nearbyTopView;
	private ViewPager mPager;
	private View view;
	private YYBaseActivity mContext;
	private RelativeLayout tweetEmptyView;
	private LinearLayout myPublishView;
	private LinearLayout myJoinView;
	private MyPublishTweetItemView myPublishTweetView;
	private MyJoinTweetItemView myJoinItemView;
	private ImageView publish;
	private TextView myTweetMoessage;
	private GetMyTweetResponse mGetMyTweetResponse;
	private View topView;
	/**
	 * Mirrors the last visibility passed to onVisible; the loading dialog is shown only while this
	 * is true.
	 */
	private Boolean isInit = false;
	private int height;
    private TextView myPublishMore;
    private TextView myJoinMore;
    /**
     * Unread count. It is kept even before the view exists and applied to the label when init
     * runs.
     */
    private int newMsgCount;
    private int nearbyTopViewHeight;

	/**
	 * topView must be non-null with layout params set. The pager's top padding is set to
	 * nearbyTopViewHeight so its content starts below the header; for example, 120 pushes the
	 * content down 120 pixels.
	 */
	public void seyMyTweetFragment(LinearLayout nearbyTopView,View topView,ViewPager mPager,int nearbyTopViewHeight){
		this.nearbyTopView = nearbyTopView;
		this.topView = topView;
		this.mPager = mPager;
		this.height = topView.getLayoutParams().height;
		this.nearbyTopViewHeight = nearbyTopViewHeight;
		mPager.setPadding(mPager.getPaddingLeft(),nearbyTopViewHeight, mPager.getPaddingRight(), mPager.getPaddingBottom());
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_tweet_fragment, null);
	    mContext = (YYBaseActivity) getActivity();
	    // Registered here rather than in onCreate, and paired with unregister in onDestroy.
	    EventBusHelper.getInstance().register(this);
	    ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// init must run before onVisible, since onVisible uses tweetEmptyView.
		init();
		return view;
	}

	@Override
	protected void onVisible(boolean isVisible) {
		// A fetch happens whether the fragment became visible or hidden; when it becomes visible,
		// the empty view shows until the response arrives.
		isInit = isVisible ;
		if(isVisible){
			tweetEmptyView.setVisibility(View.VISIBLE);
		}
		requestData();
	}
	
	private void requestData(){
		ApiClient.getInstance().getMyTweet(GetMyTweetResponse.class, this);
	}
	
	private void init() {
		myTweetMoessage = (TextView) view.findViewById(R.id.my_tweet_message);
		myTweetMoessage.setOnClickListener(this);
		myPublishMore = (TextView) view.findViewById(R.id.my_publish_more);
		myJoinMore = (TextView) view.findViewById(R.id.my_join_more);
		tweetEmptyView = (RelativeLayout) view.findViewById(R.id.tweet_empty_view);
		myPublishView = (LinearLayout) view.findViewById(R.id.my_publish_view);
		myPublishTweetView = (MyPublishTweetItemView) view.findViewById(R.id.my_publish_item);
		myJoinView = (LinearLayout) view.findViewById(R.id.my_join_view);
		myJoinItemView = (MyJoinTweetItemView) view.findViewById(R.id.my_join_item);
		publish = (ImageView) view.findViewById(R.id.publish_id);
		
		myPublishView.setOnClickListener(this);
		myJoinView.setOnClickListener(this);
		publish.setOnClickListener(this);
		myPublishMore.setOnClickListener(this);
		myJoinMore.setOnClickListener(this);
		
		// Applies a count that may have been set before the view existed, since setNewMsgCount
		// skips the label while it is null.
		setNewMsgCount(getNewMsgCount());
	}
	
	@Override
	public void onClick(View v) {
		// Details open only once a response has loaded and holds the tweet; tweetUserId is added
		// only when the tweet has a userBase.
		if(v.getId() == R.id.my_join_view){
			if(mGetMyTweetResponse != null && mGetMyTweetResponse.getMyCommentTweet() != null){
				Intent intent = new Intent(getActivity(), UserTweetDetailsActivity.class);
				intent.putExtra("pushMsgId",mGetMyTweetResponse.getMyCommentTweet().getId());
				if(mGetMyTweetResponse.getMyCommentTweet().getUserBase() != null){
					intent.putExtra("tweetUserId",mGetMyTweetResponse.getMyCommentTweet().getUserBase().getId());
				}
				intent.putExtra("tweet",mGetMyTweetResponse.getMyCommentTweet());
				getActivity().startActivity(intent);
				UmsAgent.onEvent(mContext,"myParticipationTweetBtnClick");
			}
		}else if(v.getId() == R.id.my_publish_view){
			if(mGetMyTweetResponse != null && mGetMyTweetResponse.getMyTweet() != null){
				Intent intent = new Intent(getActivity(), UserTweetDetailsActivity.class);
				intent.putExtra("pushMsgId", mGetMyTweetResponse.getMyTweet().getId());
				if(mGetMyTweetResponse.getMyTweet().getUserBase() != null){
					intent.putExtra("tweetUserId", mGetMyTweetResponse.getMyTweet().getUserBase().getId());
				}
				intent.putExtra("tweet", mGetMyTweetResponse.getMyTweet());
				getActivity().startActivity(intent);
				UmsAgent.onEvent(mContext,"myReleaseTweetBtnClick");
			}
		}else if(v.getId() == R.id.publish_id){
			UmsAgent.onEvent(getActivity(),"editReleaseThemeBtnClick");
			Intent intent = new Intent(getActivity(), ReleaseThemeActivity.class);
			getActivity().startActivity(intent);
		}else if(v.getId() == R.id.my_publish_more){
			UmsAgent.onEvent(mContext,"myReleaseTweetMoreBtnClick");
			Intent intent = new Intent(getActivity(), MyTweetActivity.class);
			intent.putExtra("title", "我发布的");
			// Opens MyTweetActivity with a title and, under "clas", the fragment class for the
			// full list.
			intent.putExtra("clas", MyPublishedFragment.class);
			startActivity(intent);
		}else if(v.getId() == R.id.my_join_more){
			UmsAgent.onEvent(mContext,"myParticipationTweetMoreBtnClick");
			Intent intent = new Intent(getActivity(), MyTweetActivity.class);
			intent.putExtra("title", "我参与的");
			intent.putExtra("clas", MyJoinTweetFragment.class);
			startActivity(intent);
		}else if(v.getId() == R.id.my_tweet_message){
			UmsAgent.onEvent(mContext,"commentNumBtnClick");
			Intent intent = new Intent(getActivity(), NoveltyCommentListActivity.class);
			startActivity(intent);
			// Opening the comment list resets the unread count and hides its label.
			setNewMsgCount(0);
		}
	}
	
	@Override
	public void onResponeStart(String path) {
		if (isInit) {
			mContext.showLoadingDialog("正在加载中...");
		}
		
	}
	@Override
	public void onLoading(String path, long count, long current) {
		
	}
	@Override
	public void onSuccess(String path, Object result) {
		// Null results and other paths are ignored, but the dialog is still dismissed below.
		if(result != null && path.equals("/ugcMe/getMyTweet")){
			if (result instanceof GetMyTweetResponse) {
				mGetMyTweetResponse = (GetMyTweetResponse) result;
				setResponseData();
			}
		}
		mContext.dismissLoadingDialog();
	}
	@Override
	public void onFailure(String path, Throwable error, int statusCode,String msg) {
		// Falls back to a fixed message when the server gives none.
		if(!StringUtils.isEmpty(msg)){
			ToastUtil.showToast(msg);
		}else{
			ToastUtil.showToast("加载失败");
		}
		mContext.dismissLoadingDialog();
	}

	private void setResponseData(){
		// This runs only from onSuccess after mGetMyTweetResponse was set, so the read before the
		// null check is reached with a response.
		Tweet myTweet = mGetMyTweetResponse.getMyTweet();
		// The empty view hides if either the published or the commented tweet is present.
		if(mGetMyTweetResponse != null && (mGetMyTweetResponse.getMyTweet() != null
				|| mGetMyTweetResponse.getMyCommentTweet() != null)){
			tweetEmptyView.setVisibility(View.GONE);
		}else{
			tweetEmptyView.setVisibility(View.VISIBLE);
		}
		if(myTweet != null){
			myPublishView.setVisibility(View.VISIBLE);
			myPublishTweetView.bind(mContext, myTweet, 0);
		}else{
			myPublishView.setVisibility(View.GONE);
		}
		
		Tweet myJoinTweet = mGetMyTweetResponse.getMyCommentTweet();
		if(myJoinTweet != null){
			myJoinView.setVisibility(View.VISIBLE);
			myJoinItemView.bind(mContext, myJoinTweet, 0,true);
		}else{
			myJoinView.setVisibility(View.GONE);
		}
	}

	public int getNewMsgCount() {
		return newMsgCount;
	}


	public void setNewMsgCount(int newMsgCount) {
		this.newMsgCount = newMsgCount;
		if(myTweetMoessage != null){
			// Example: 3 shows "3条新消息"; 0 or a negative count hides the label.
			if(newMsgCount>0){
				myTweetMoessage.setText(newMsgCount+"条新消息");
				myTweetMoessage.setVisibility(View.VISIBLE);
			}else{
				myTweetMoessage.setVisibility(View.GONE);
			}
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHelper.getInstance().unregister(this);
	}

	/**
	 * Deleting a comment, sending a tweet or sending a comment each refetches the summary.
	 */
	public void onEventMainThread(EventDeteltComment evn){
    	if(evn!=null){
    		requestData();
    	}
    }
	public void onEventMainThread(EventSendTweet evn){
    	if(evn!=null){
    		requestData();
    	}
    }
	public void onEventMainThread(EventSendComment evn){
    	if(evn!=null){
    		requestData();
    	}
    }
    
}
