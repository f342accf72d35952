/*
 * Shows the tweets filed under one official topic: a scrolling header with the topic's name, reply
 * count and text, then the list, with a pinned header that appears once the list scrolls past the
 * first row. The topic comes in through the "officialTopic" intent extra. Every network call
 * reports back to this activity as a ResponseListener, and onSuccess branches on the request path.
 * Event-bus events drive praising, refreshing after a new post, and an inline comment bar. The
 * send button's tag carries the tweet being commented on from the event handler to the click
 * handler. The fields position, praisePosition and praiseNum remember which row a pending request
 * belongs to.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.AttentionNumberEvent;
import com.app.event.AttentionStatus;
import com.app.event.EventPraise;
import com.app.event.EventSendTweet;
import com.app.event.NewThingItemEvent;
import com.app.model.Topic;
import com.app.model.Tweet;
import com.app.model.UGCCfg;
import com.app.model.UserBase;
import com.app.model.request.CommentTweetRequest;
import com.app.model.request.GetTweetListRequest;
import com.app.model.request.PraiseTweetRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.CommentTweetResponse;
import com.app.model.response.FollowResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetTweetListResponse;
import com.app.model.response.PraiseTweetResponse;
import com.app.model.response.SayHelloResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.OfficialTopicListAdapter;
import com.app.util.EventBusHelper;
import com.app.util.prefs.AppPreferences;
import com.app.util.ToastUtil;
import com.app.widget.dialog.CommonDiaLog;
import com.wbtech.ums.UmsAgent;
import com.wbtech.ums.util.JsonHelper;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.date.DateUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.widget.pullrefresh.PullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * @ClassName: OfficialTopicListActivity
 * @Description: 官方话题列表
 */
public class OfficialTopicListActivity extends YYBaseActivity implements
		View.OnClickListener, ResponseListener, PullRefreshListView.OnRefreshListener {

	private PullRefreshListView mListView;
	private OfficialTopicListAdapter mAdapter;
	/**
	 * Inflated in onCreate and added as a list header, so adapter rows start one index after it in
	 * the ListView. bindHeaderView fills it in.
	 */
	private View headView;
	private LayoutInflater mLayoutInflater;
	/**
	 * Starts as the intent extra and is replaced by any topic returned with the list.
	 * getOfficialTweetList and the publish button read its id with no null check, so the launching
	 * intent must supply it.
	 */
	private Topic mTopic;
	private TextView replyNumTv;
	/**
	 * Pinned header in the activity layout. The scroll listener makes it visible only while the
	 * first visible item is not index 0.
	 */
	private RelativeLayout headerLayout;
	/**
	 * Stays in its layout state until the first load that returns tweets makes it visible.
	 */
	private View headViewDivider;
	
	private Button mPublishTv; // 新鲜事发布按钮
	private Button mSendBtn; // 评论btn
	private EditText mEditText;
	private LinearLayout mCommentBar;
	private View rootView;
	
	/**
	 * A "no more" footer added after a non-empty load. The flag keeps addFooterView from running
	 * twice, and onRefresh removes the footer and clears the flag.
	 */
	private View emptyfooterView;
	private boolean isAddPaddingBottomVie = false;
	
	/**
	 * Row index from the adapter callback. sayHelloSuccess and the follow branch read it later.
	 * There is a single slot, so a response always updates whichever row was tapped last.
	 */
	private int position;
	
	/**
	 * Captured when a praise request is sent and read on success. For example, a count of 7
	 * becomes 8 on the tweet and in the EventPraise that is posted.
	 */
	private long praiseNum;
	private int praisePosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.official_tweet_list_layout);
		mLayoutInflater = LayoutInflater.from(mContext);
		// 获取上一页传过来的话题
		mTopic = (Topic) getIntent().getSerializableExtra("officialTopic");
		EventBusHelper.getInstance().register(this);
		headView = mLayoutInflater.inflate(
				R.layout.official_tweet_expand_layout, null);
		initActionBar();
		initView();

		mListView.addHeaderView(headView);
		if(mAdapter != null){
			mListView.setAdapter(mAdapter);
		}
		// Runs after initView because it reads headerLayout, which is looked up there.
		bindHeaderView();
		getOfficialTweetList();
	}

	private void initActionBar() {
		ActionBarFragment actionBar = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(
						R.id.official_tweet_action_bar_fragment);
		// The back button logs an analytics event and then goes through onBackPressed.
		actionBar.setLeftButton(R.drawable.btn_back_selector,
				new ActionBarFragment.ActionBarClickListener() {
					@Override
					public void onClick(View view) {
						UmsAgent.onEvent(mContext, "btnBack");
						onBackPressed();
						UmsAgent.onEvent(mContext, "btnBack");
					}
				});
		actionBar.setTitle(R.string.official_topic_title);
	}

	private void initView() {
		rootView  =findViewById(R.id.root_view);
		mCommentBar = (LinearLayout)findViewById(R.id.comment_bar);
		mEditText = (EditText)findViewById(R.id.edit_text);
		// Keeps the send button enabled only while the box holds at least one character. The
		// watcher reads mSendBtn, which is assigned just below; that is in time because the first
		// text change comes later.
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() > 0){
					mSendBtn.setEnabled(true);
				}else{
					mSendBtn.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mSendBtn = (Button)findViewById(R.id.new_send_btn);
		mSendBtn.setEnabled(false);
		// The tag is set by the NewThingItemEvent handler and cleared by closeSoft, so a click
		// with no tag does nothing.
		mSendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object obj = v.getTag();
				if (obj instanceof Tweet) {
					Tweet tweet = (Tweet) obj;
					commentTweet(tweet);
				}
				
			}
		});
		
		mListView = (PullRefreshListView) findViewById(R.id.official_tweet_listview);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(false);
		mListView.setPullLoadFooterView(false);
		mListView.setFooterDividersEnabled(false);
		mListView.setHeaderDividersEnabled(false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				 // getItemAtPosition accounts for the header, and the header and footer rows
				 // return non-Tweet objects, which are ignored.
				 Object obj =parent.getItemAtPosition(position);
				  if( obj instanceof Tweet){
					  Tweet tweet = (Tweet) obj;
					  UserBase userBase = tweet.getUserBase();
					  Intent intent  = new Intent(mContext,UserTweetDetailsActivity.class);
					  intent.putExtra("pushMsgId", tweet.getId());
					  if(userBase != null){
						  intent.putExtra("tweetUserId", userBase.getId());
					  }						
					  intent.putExtra("tweet", tweet);
					  startActivity(intent);
					  UmsAgent.onEvent(mContext, "listItemClick");
				  }
				
			}
		});
		
		// Any touch on the list hides the comment bar and keyboard. Returning false lets scrolling
		// and item clicks proceed.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeSoft();
				return false;
			}
		});
		
		headerLayout = (RelativeLayout) findViewById(R.id.official_tweet_header_layout);
		
		// The adapter is created here, so the null check in onCreate passes and setAdapter runs.
		if (mAdapter == null) {
			mAdapter = new OfficialTopicListAdapter();
		}
		mAdapter.setCallBack(new OfficialTopicListAdapter.AttentionClickCallBack() {
			
			@Override
			public void clickEvent(Tweet tweet, int position) {
				// Only rows whose isSayHello is 0 send a greeting. The row index is stored so
				// sayHelloSuccess can mark the same row.
				if(position >= 0){
					Logger.logVerbose("position ==== " + position);
					OfficialTopicListActivity.this.position = position;
					int isSayHello = tweet.getIsSayHello();
					
					if(isSayHello == 0){
						String targetId = tweet.getUserBase().getId();
						requestSayHello(targetId);
					}
				}
				
			}
		});
		
		mPublishTv = (Button) findViewById(R.id.new_thing_publish_iv);
		mPublishTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.onEvent(mContext, "editReleaseThemeBtnClick");
				Intent intent = new Intent(mContext,
						ReleaseThemeActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("topicId", mTopic.getId());
				intent.putExtra("tag", mTopic.getTag());
				intent.putExtra("topic_image", mTopic.getIsUploadImg());
				startActivity(intent);
			}
		});
		
		
		
		// Each scroll state hides the publish button. onScroll toggles the pinned header: at
		// firstVisibleItem 0 the expanded header row is on screen, so the pinned one hides; at
		// index 3, for example, it shows.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
			 	case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			 		mPublishTv.setVisibility(View.GONE);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mPublishTv.setVisibility(View.GONE);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mPublishTv.setVisibility(View.GONE);
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == 0) {
					if (headerLayout.getVisibility() == View.VISIBLE) {
						headerLayout.setVisibility(View.GONE);
					}
				} else {
					if (headerLayout.getVisibility() != View.VISIBLE) {
						headerLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}
	
	
	/**
	 * The reply arrives in onSuccess under "/msg/sayHello". No loading dialog is shown for this
	 * path in onResponeStart.
	 */
	private void requestSayHello(String targetId){
		 int objectScene = 16; // 新鲜事（官方话题）;
		 SayHelloRequest mRequest = new SayHelloRequest(targetId, objectScene);
		 ApiClient.getInstance().sayHello(mRequest, SayHelloResponse.class, this);
	}

	/**
	 * May run twice, once from onCreate and again when a response carries a topic. The reply count
	 * is written only when it is above 0, so 0 leaves the layout's own text.
	 */
	private void bindHeaderView() {
		if (mTopic != null) {
			headViewDivider  = headView.findViewById(R.id.official_tweet_divider);
			((ImageView) headView
					.findViewById(R.id.official_tweet_icon_iv))
					.setImageResource((R.drawable.official_tweet_icon));
			((TextView) headView
					.findViewById(R.id.official_tweet_name_tv))
					.setText(getString(R.string.official_tweet_name,
							mTopic.getName()));
			replyNumTv = (TextView) headView
					.findViewById(R.id.official_tweet_reply_num_tv);
			int num = mTopic.getReplyNum();
			if (num > 0) {
				replyNumTv.setText(String.valueOf(num));
			}
			((TextView) headView
					.findViewById(R.id.official_tweet_text_tv))
					.setText(mTopic.getText());

			((TextView) headerLayout
					.findViewById(R.id.official_tweet_header_tv))
					.setText(getString(R.string.official_tweet_name,
							mTopic.getName()));
			((ImageView) headerLayout
					.findViewById(R.id.official_tweet_header_iv))
					.setImageResource((R.drawable.official_tweet_icon));
		}
	}

	/**
	 * Always requests page 1 with min id "0", the topic id as the key and tag type 4. The list is
	 * therefore reloaded in full each time, never appended.
	 */
	private void getOfficialTweetList() {
		int currentPage =  1;
		getTweetList(4, currentPage, "0", mTopic.getId());
	}
	

	/**
	 * @Title: getTweetList
	 * @Description: 获取新鲜事列表
	 */
	private void getTweetList(int tagType, int currentPage, String minId,
			String tagKey) {
		// isFirst becomes 1 only when the stored sync time is 0. It is passed to the request
		// together with the min id and the tag key.
		int isFirst = 0;
		if (AppPreferences.getInstance().getSyncTime() == 0) {
			isFirst = 1;
		} else {
			isFirst = 0;
		}
		// 发送网络请求
		GetTweetListRequest mRequest = new GetTweetListRequest(
				isFirst, minId, tagKey, 0);
		// The response comes back to onSuccess or onFailure under the path "/ugcTweet2/tweetList".
		ApiClient.getInstance().getTweetList(mRequest,
				GetTweetListResponse.class, this);
	}

	@Override
	public void onResponeStart(String methodName) {
		if ("/ugcTweet2/tweetList".equals(methodName)) {
			showLoadingDialog("加载中...");
		} else if("/ugcTweet2/praise".equals(methodName)){
			showLoadingDialog("点赞中...");
		}else if("/space/follow".equals(methodName)){
			showLoadingDialog("关注中...");
		}
	}

	@Override
	public void onLoading(String methodName, long count, long current) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String methodName, Object data) {
		// Response handling for the topic list.
		if ("/ugcTweet2/tweetList".equals(methodName)) {
			if (data instanceof GetTweetListResponse) {
				GetTweetListResponse response = (GetTweetListResponse) data;
				ArrayList<Tweet> five_list = response.getTweetList();
				// A topic in the response replaces the intent's copy and the header is bound
				// again.
				if(response.getTopic() != null){
					mTopic = response.getTopic();
					bindHeaderView();
				}
				// An empty or missing list leaves the adapter's current data, the divider and the
				// footer unchanged.
				if (five_list != null && five_list.size() > 0) {
					ArrayList<Tweet> top_list = response.getTopList();
					// Top tweets are flagged and put in front. For example, 10 tweets plus 2 top
					// tweets give 12 rows, with the top ones at indexes 0 and 1.
					if (top_list != null && top_list.size() > 0) {
						for (int i = 0; i < top_list.size(); i++) {
							top_list.get(i).setTweetGoods(true);
						}
						five_list.addAll(0, top_list);
					}
					if (headViewDivider != null) {
						if (headViewDivider.getVisibility() != View.VISIBLE) {
							headViewDivider.setVisibility(View.VISIBLE);
						}
					}
					if (mAdapter != null) {
						mAdapter.setData(five_list);
						mAdapter.notifyDataSetChanged();
					}
					if (!isAddPaddingBottomVie) {
						if (emptyfooterView == null) {
							emptyfooterView = LayoutInflater.from(
									YYApplication.getInstance()).inflate(
									R.layout.new_thing_not_more_footer_layout,
									null);
						}
						mListView.addFooterView(emptyfooterView);
						isAddPaddingBottomVie = true;
					}
				}
			}
			// Runs for every list response, empty or not, so the pull-to-refresh header is always
			// closed.
			onLoadFinish();
			dismissLoadingDialog();
			ApiClient.getInstance()
					.forceCancelTask(OfficialTopicListActivity.this, methodName);
		}  else if ("/msg/sayHello".equals(methodName)) {
			SayHelloResponse mResponse = (SayHelloResponse) data;
			if (mResponse != null) {
				sayHelloSuccess(mResponse);
			}
		}else if ("/ugcTweet2/praise".equals(methodName)) {
			dismissLoadingDialog();
			if (data != null) {
				if (data instanceof PraiseTweetResponse) {
					PraiseTweetResponse response = (PraiseTweetResponse) data;
					if (response != null && response.getIsSucceed() == 1) {
						ToastUtil.showToast("点赞成功");
						if (mAdapter != null) {
							Object object = mAdapter.getItem(praisePosition);
							if(object != null && object instanceof Tweet){
								Tweet tweet = (Tweet) object;
								tweet.setIsPraise(1);	
								// The count is rebuilt from the value captured at request time
								// plus one, not from the tweet's current count.
								tweet.setPraiseNum(praiseNum+1);
								if(mAdapter != null){
									mAdapter.updateTweet(tweet);
								}
								mAdapter.notifyDataSetChanged();
								
								// The event is posted with true, so this class's own EventPraise
								// handler ignores it instead of sending another request.
								EventBusHelper.getInstance().post(new EventPraise((int)(praiseNum+1), true,tweet));
							}
						}
					} else {
						// Failure shows the server message, or a default text when that message is
						// empty.
						String msg = response.getMsg();
						if(!StringUtils.isEmpty(msg))
							ToastUtil.showToast(msg);
						else
							ToastUtil.showToast("点赞失败");
					}
				}
			}
			
		}else if ("/ugc2/comment".equals(methodName)) {
			if(data instanceof CommentTweetResponse){
				CommentTweetResponse response = (CommentTweetResponse)data;
				if (response.getIsSucceed() == 1) {
					closeSoft();
					ToastUtil.showToast("评论信发送成功，请等待回复");
					// After a successful comment, the shared config's card flag goes from 1 to 0,
					// so later reads of the config see it as 0.
					GetConfigInfoResponse getConfigInfoResponse = YYApplication.getInstance()
							.getConfigInfo();
					if (getConfigInfoResponse != null) {
						UGCCfg ugcCfg = getConfigInfoResponse
								.getUgcCfg();
						if (ugcCfg != null) {
							int isBuyCard = ugcCfg.getHasCard();
							if (isBuyCard == 1) {
								ugcCfg.setHasCard(0);
							}
						}
					}
					
				} else {
					String errorMsg = response.getMsg();
					int errType = response.getErrType();
					// Error types 9 and 50 open a dialog, 15 broadcasts an error with code -21,
					// and 11 opens the profile-completion screen with the current user. Any other
					// type shows the purchase dialog when a pay URL is present, and the message
					// otherwise.
					if (errType == 9) {
						realNnamePhone(errorMsg);
					} else if (errType == 15) {
						// 发送针对个人的通知
						Intent intent = new Intent(
								"com.yy.SHOW_SAYHELLO_ERROR");
						intent.putExtra("errorCode",
								-21);
						intent.putExtra("errorMsg", errorMsg);
						YYApplication.getInstance().sendBroadcast(intent);
					} else if (errType == 11) {
						Intent intent = new Intent(
								YYApplication.getInstance(),
								PerfectInformationToLetter.class);
						intent.putExtra("userBase", YYApplication.getInstance()
								.getCurrentUser());
						startActivity(intent);
					} else if (errType == 50) {
						// 未做实名认证
						realNameIdentification(errorMsg);
					} else {
						String payUrl = response.getPayUrl();
						if (!StringUtils.isEmpty(payUrl)) {
							showPayUrl(payUrl);
						} else {
							ToastUtil.showToast(errorMsg);
						}
					}
				}
			}
		} else if ("/space/follow".equals(methodName)) {
			// On success, a follow-count event is posted and the row at position is marked as
			// followed. The server message is shown whether or not the follow succeeded.
			dismissLoadingDialog();
			if(data instanceof FollowResponse){
				FollowResponse response = (FollowResponse) data;
				if(response.getIsSucceed() == 1){
					EventBusHelper.getInstance().post(new AttentionNumberEvent(1));
					if(mAdapter != null){
						Object o = mAdapter.getItem(position);
						if(o instanceof Tweet){
							Tweet tweet = (Tweet) o;
							tweet.setIsFollow(1);
							mAdapter.notifyDataSetChanged();
							EventBusHelper.getInstance().post(new AttentionStatus(tweet.getUserBase().getId(), true));
						}
					}
				}
				ToastUtil.showToast(response.getMsg());
			}
		}
	}
	
	
	/**
	 * Marks the greeted row at the shared position in both the user object and the tweet, then
	 * redraws. On failure only the message is shown.
	 */
	private void sayHelloSuccess(SayHelloResponse response) {
		int isSuccess = response.getIsSucceed();
		String msg = response.getMsg();
		dismissLoadingDialog();
		if (isSuccess == 1) {
			onCompleteLoadingDialog(
					getResources()
							.getString(
									R.string.str_sayed_hello_message),
					getResources()
							.getDrawable(
									com.app.R.drawable.say_hello_completed_icon));
			if(mAdapter != null){
				Object obj = mAdapter.getItem(position);
				if(obj instanceof Tweet){
					((Tweet)obj).getUserBase().setSayHello(true);
					((Tweet)obj).setIsSayHello(1);
					mAdapter.notifyDataSetChanged();
				}
			}
		} else {
			ToastUtil.showToast(msg);
		}
	}
	
	/**
	 * Does nothing while offline. Confirming broadcasts the error intent with code -6 and the
	 * original message. Cancel does nothing.
	 */
	private void realNameIdentification(final String errorMsg) {
		if (ToastUtil.isNetworkAvailable()) {
			CommonDiaLog mDiaLog = CommonDiaLog.newInstance(
					12,
					new String[] {
							getResources()
									.getString(
											com.app.R.string.real_name_identification_title_2),
							getResources()
									.getString(
											com.app.R.string.real_name_identification_hint_1), },
					new CommonDiaLog.DialogActionListener() {

						@Override
						public void onClickOk() {
							Intent intent = new Intent(
									"com.yy.SHOW_SAYHELLO_ERROR");
							intent.putExtra("errorCode",
									-6);
							intent.putExtra("errorMsg",
									errorMsg);
							YYApplication.getInstance().sendBroadcast(intent);
						}

						@Override
						public void onClickCancal() {
						}
					});
			mDiaLog.showDialog(getSupportFragmentManager());
		}
	}

	/**
	 * Used for every request path. It shows the message, closes the refresh header and any dialog,
	 * and cancels the task.
	 */
	@Override
	public void onFailure(String methodName, Throwable error, int errorNo,
			String strMsg) {
		ToastUtil.showToast(strMsg);
		onLoadFinish();
		dismissLoadingDialog();
		ApiClient.getInstance()
				.forceCancelTask(OfficialTopicListActivity.this, methodName);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Stops both refresh and load-more and stamps the refresh time using the pattern "yyyy-MM-dd
	 * HH:mm".
	 */
	private void onLoadFinish() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(DateUtil
				.format("yyyy-MM-dd HH:mm"));
	}
	@Override
	public void onRefresh() {
		// When isFastClick(500) is true, the refresh is dropped and no request or footer change
		// happens.
		if(ToastUtil.isFastClick(500)){
			return;
		}
		// The footer is removed before reloading so the next non-empty load adds it again at the
		// end.
		if (emptyfooterView != null && mListView != null) {
			mListView.removeFooterView(emptyfooterView);
			isAddPaddingBottomVie = false;
		}
		getOfficialTweetList();
		
	}

	@Override
	public void onLoadMore() {

	}
	
	@Override
	public void onPause() {
		super.onPause();
		YYApplication.getInstance().resetState();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		YYApplication.getInstance().resetState();
		// Unregisters the bus that was registered in onCreate.
		EventBusHelper.getInstance().unregister(this);
	}
	
	/**
	 * Sends a request only for events whose success flag is false. The count and row are captured
	 * for the success branch, and an analytics event with the tweet's uid and text is logged.
	 */
	public void onEventMainThread(EventPraise event){
		if(event != null){
			if(event.getTweet() != null){
				if(!event.isOnSussess()){
					praiseNum = event.getTweet().getPraiseNum();
					praisePosition = event.getPosition();
					Logger.logVerbose("praisePosition ==== " + praisePosition);
					Map<String, String> infoMap = new HashMap<String, String>();
					String objJson = "";
					infoMap.put("tweetUid", event.getTweet().getUid());
					infoMap.put("tweetText", event.getTweet().getText());
					try {
						// If serialization fails, the analytics event is still sent with objJson's
						// initial value.
						objJson = JsonHelper.toJson(infoMap);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					UmsAgent.onEventData(YYApplication.getInstance(), "ubt_client_praise", objJson);
					PraiseTweetRequest request = new PraiseTweetRequest(event.getTweet().getUserBase().getId(), event.getTweet().getId());
					 ApiClient.getInstance().praiseTweet(request, PraiseTweetResponse.class, this);
				}
			}
		}
	}
	
	public void onEventMainThread(EventSendTweet event){
		if(event != null){
			// Type 2 matches the "type" extra passed to the publish screen. The count goes up
			// locally, for example 4 to 5, and then a full refresh runs.
			if(event.getType() == 2){
				if(replyNumTv != null){
					if(mTopic != null){
						int replyNum  = mTopic.getReplyNum()+1;
						mTopic.setReplyNum(replyNum);
						replyNumTv.setText(String.valueOf(replyNum));
					}
				}
				onRefresh();
			}
		}
		
	}
	
	/** 是否键盘打开的标志(0代表关闭,1代表打开) **/
	private int isOpen = 0;
	
	
	
	/**
	 * Opens the comment bar for the tapped tweet and scrolls so the tweet sits just above the bar.
	 * isOpen is raised here and set back to 0 by the layout listener once the keyboard is seen
	 * closed.
	 */
	public void onEventMainThread(final NewThingItemEvent event){
		if(event != null){
			if(!event.isShow()){
				mEditText.setFocusable(true);
				mEditText.setFocusableInTouchMode(true);
				mEditText.requestFocus();
				openSoft();
				isOpen ++;
				final View convertView = event.getView();
				int[] location = new int[2];
				convertView.getLocationOnScreen(location);
				// 点击的那条新鲜事当前的y坐标
				final int convertviewlocationY = location[1];
				Logger.logInfo("onEventMainThread", "the convertview's locationY in the fragment = "
						+ convertviewlocationY);

				//以下是监听键盘的开关，填补界面留白框的重要代码
				ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
				// Every such event adds another listener; each one only logs and resets isOpen.
				viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The keyboard counts as shown when the gap exceeds a third of the stored
						// screen height. For example, a root of 1920 with content of 1100 gives a
						// gap of 820, which is above 640, so it is shown.
						int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
						boolean isKeyboardShow = heightDiff > AppPreferences.getInstance().getScreenHeight() / 3;

						if (isKeyboardShow){
							Logger.logInfo("onEventMainThread", "the input box is show !!");

						} else  {
							Logger.logInfo("onEventMainThread", "the input box is hidden !!=");
							isOpen = 0;
						}
					}
				});


				// Waits 500 ms so the keyboard and bar have laid out before positions are
				// measured.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// 记录输入框的locationY
						int[] mCommentBarLocation = new int[2];
						mCommentBar.getLocationOnScreen(mCommentBarLocation);
						int mCommentBarY = mCommentBarLocation[1];
						Logger.logInfo("onEventMainThread",
								"the input box loactionY = " + mCommentBarY);
						// 记录点击的convertview在被软键盘遮挡后的locationY
						int[] convertviewlocation = new int[2];
						View convertView = event.getView();
						convertView.getLocationOnScreen(convertviewlocation);
						int convertcurrentLocationY = convertviewlocation[1];
						Logger.logInfo("onEventMainThread",
								"the convertview's locationY after inputbox shown = "
										+ convertviewlocation[1]);
						// 根据两次测到的convertview的locationY的差值，确定上去的scrollY应该是多少
						int scrollY;
						// With isOpen above 0, the item's bottom is brought to the bar's top. For
						// example, an item at y 900 with height 300 and the bar at 1000 gives a
						// scroll of 200. Otherwise the y stored in the event is used, since
						// current + diff equals event.getY().
						if(isOpen > 0) {
							scrollY = convertcurrentLocationY - mCommentBarY + convertView.getHeight();
						} else {
							// 这是拿上一次记录下来的点击前convertview的locationY计算与这次点击后的差值
							int diff = event.getY() - convertcurrentLocationY;
							Logger.logInfo("onEventMainThread", "the scrollY diff ::" + diff);
							scrollY = convertcurrentLocationY + diff - mCommentBarY + convertView.getHeight();
						}
						Logger.logInfo("onEventMainThread", "the scrollY is ::" + scrollY);
						Logger.logInfo("onEventMainThread", "the item view height  ::" + convertView.getHeight());
						mListView.smoothScrollBy(scrollY, 200);
					}
				}, 500);

				// Stores the target tweet for the send button. closeSoft clears it again.
				Tweet tweet = event.getTweet();
				if (tweet != null) {
					mSendBtn.setTag(tweet);
				}
			}
		}
	}
	
	/**
	 * Shows the bar and keyboard only when the bar exists, and hides the publish button.
	 */
	private void openSoft(){
		if (mCommentBar != null) {
			if (mPublishTv != null) {
				mPublishTv.setVisibility(View.GONE);
			}
			mCommentBar.setVisibility(View.VISIBLE);
			ToastUtil.showSoftInput(mEditText);
			
		}

	}
	
	/**
	 * Clears the send button's tag so a later click cannot comment on a tweet that is no longer
	 * selected.
	 */
	private void closeSoft(){
		if (mCommentBar != null && mCommentBar.getVisibility() == View.VISIBLE) {
			mCommentBar.setVisibility(View.GONE);
		}
		if (mSendBtn != null) {
			mSendBtn.setTag(null);
		}
		if (mPublishTv != null) {
			mPublishTv.setVisibility(View.GONE);
		}
		ToastUtil.hideSoftInput(mEditText);
	}
	
	/**
	 * Needs the tweet's author. Whitespace-only text is rejected with a toast. The box is cleared
	 * and the bar closed right away, before the server answers. The target id is the author id.
	 */
	private void commentTweet(Tweet tweet) {
		if(tweet != null && tweet.getUserBase() != null){
			String content = mEditText.getText().toString().trim();
			if (StringUtils.isEmpty(content)) {
				DensityUtil.showToast("您没有输入评论内容哦");
				return;
			}
			String tweeterId = tweet.getUserBase().getId();
			String tweetId = tweet.getId();
			String targetId = tweeterId;
			CommentTweetRequest request = new CommentTweetRequest(tweeterId,
					tweetId, content, targetId);
			 ApiClient.getInstance().commentTweet(request, CommentTweetResponse.class, this);
			 mEditText.setText("");
			mPublishTv.setVisibility(View.GONE);
			closeSoft();
		}
	}
	
	
	/**
	 * Online, it asks first and broadcasts code -6 on confirm. Offline, it broadcasts the same
	 * intent straight away.
	 */
	private void realNnamePhone(final String errorMsg) {
		if (ToastUtil.isNetworkAvailable()) {
			CommonDiaLog mDiaLog = CommonDiaLog
					.newInstance(
							12,
							new String[] {
									getResources()
											.getString(
													com.app.R.string.real_name_identification_title_2),
									getResources()
											.getString(
													com.app.R.string.real_name_identification_hint_2), },
							new CommonDiaLog.DialogActionListener() {

								@Override
								public void onClickOk() {
									Intent intent = new Intent(
											"com.yy.SHOW_SAYHELLO_ERROR");
									intent.putExtra(
											"errorCode",
											-6);
									intent.putExtra("errorMsg", errorMsg);
									YYApplication.getInstance().sendBroadcast(
											intent);
								}

								@Override
								public void onClickCancal() {
								}
							});
			mDiaLog.showDialog(getSupportFragmentManager());
		} else {
			Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
			intent.putExtra("errorCode", -6);
			intent.putExtra("errorMsg", errorMsg);
			YYApplication.getInstance().sendBroadcast(intent);
		}
	}

	/**
	 * Opens the pay URL in a web view only if the user confirms.
	 */
	private void showPayUrl(final String payUrl) {
		if (!StringUtils.isEmpty(payUrl)) {
			String payServiceTitle = "提示";
			String payServiceMsg = "购买服务才能无限沟通！";
			CommonDiaLog dialog = CommonDiaLog
					.newInstance(
							5,
							new String[] { payServiceTitle, payServiceMsg, "",
									"立即购买", "取消" },
							new CommonDiaLog.DialogActionListener() {
								@Override
								public void onClickOk() {
									showWebViewActivity(payUrl, "购买服务");
								}

								@Override
								public void onClickCancal() {
								}
							});
			dialog.show(getSupportFragmentManager(), "dialog");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the bar is open, Back hides it. The key still goes to super, so normal back
		// handling runs as well.
		if (keyCode == KeyEvent.KEYCODE_BACK && mCommentBar != null && mCommentBar.getVisibility() == View.VISIBLE) { // 如果键盘是打开着的，直接关闭
			closeSoft();
		}
			return super.onKeyDown(keyCode, event);
	}
}
