/*
 * Shows the current user's tweet list, which is fetched page by page, in a pull-to-refresh list.
 * Each item can be praised, greeted or commented on, and comments are typed into a comment bar
 * owned by the hosting activity. Setup runs once, on first visibility: initView wires the views
 * and sends the first list request. Every network result returns to onSuccess or onFailure, which
 * branch on the URL path. Event-bus handlers start praise and comment actions. The shared position
 * field tells the later response handlers which adapter item to update, and pageNum moves up
 * before each list request and back down on failure.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.AttentionNumberEvent;
import com.app.event.AttentionStatus;
import com.app.event.MyJoinNewthingCommentEvent;
import com.app.event.MyJoinNewthingPraisEvent;
import com.app.event.NewThingItemPrais;
import com.app.model.Tweet;
import com.app.model.UGCCfg;
import com.app.model.User;
import com.app.model.request.CommentTweetListRequest;
import com.app.model.request.CommentTweetRequest;
import com.app.model.request.PraiseTweetRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.CommentTweetListResponse;
import com.app.model.response.CommentTweetResponse;
import com.app.model.response.FollowResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.PraiseTweetResponse;
import com.app.model.response.SayHelloResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MyTweetActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.adapter.MyTweetJoinAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.dialog.CommonDiaLog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.widget.pullrefresh.TowHeadRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyJoinTweetFragment extends MyFragment implements ResponseListener,TowHeadRefreshListView.XListViewListener{
	
	private YYBaseActivity mActivity;
	private User mUser;
	/**
	 * Starts at 20 and is then replaced by the page size the server reports in each list response.
	 */
	private int pageSize=20;
	/**
	 * Holds the last requested page. requestData increments it before sending, onFailure
	 * decrements it for the list URL, and onRefresh resets it to 0 so the next request asks for
	 * page 1.
	 */
	private int pageNum;
	private TowHeadRefreshListView mListView;
	private MyTweetJoinAdapter mjAdapter;
	private TextView mEmptyView;
	private int totalCount;
	/**
	 * Adapter index of the item that the next say-hello, praise or follow response updates. It is
	 * read when the response arrives, not when the request is sent.
	 */
	private int position;
	private View rootView;
	private View emptyfooterView;
	 /**
	  * Tracks whether the "no more" footer is attached, so that it is added only once between
	  * refreshes.
	  */
	 private boolean isAddPaddingBottomVie=false;
	/**
	 * Becomes true only after the delayed scroll in the comment handler runs. The keyboard-hidden
	 * layout check closes the comment bar only while this is true.
	 */
	private boolean isShowEdit=false;//是否显示输入框
	private LinearLayout mCommentBar;
	private EditText mEditText;
	private Button mSendBtn;
	/**
	 * Counts comment-open events since the layout listener last saw the keyboard hidden. The
	 * delayed scroll uses it to choose its offset formula.
	 */
	private int isOpen=0;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = (YYBaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUser=YYApplication.getInstance().getCurrentUser();
		EventBusHelper.getInstance().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			// The inflated root is reused when the view is recreated, and the detach below is
			// needed because a view that still has a parent throws IllegalStateException when it
			// is added to another parent.
			if (rootView == null&&inflater!=null) {
				rootView= inflater.inflate(R.layout.my_join_new_thing_layout, container, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rootView= inflater.inflate(R.layout.my_join_new_thing_layout, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	protected void onVisible(boolean isFirst) {
		// Setup runs only when isFirst is true, so listeners, the adapter and the first request
		// are created once per fragment.
		if (isFirst) {
			initView();
		}
	}

	private void initView() {
		// The comment bar, edit text and send button are only looked up when the host is
		// MyTweetActivity. Under any other host they stay null.
		if (this.mActivity!=null&&mActivity instanceof MyTweetActivity) {
			mCommentBar=((MyTweetActivity)mActivity).getmCommentBar();
			if (mCommentBar!=null) {
				mEditText=(EditText) mCommentBar.findViewById(R.id.edit_text);
				// Enables send only while the edit text holds at least one character. Trimming is
				// checked later, in commentTweet.
				mEditText.addTextChangedListener(new TextWatcher(){
					@Override
					public void onTextChanged(CharSequence s,int start,int before,
							int count) {
						if (s.length()>0) {
							mSendBtn.setEnabled(true);
						}else{
							mSendBtn.setEnabled(false);
						}
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}


					@Override
					public void afterTextChanged(Editable s) {
					}
					
				});
				mSendBtn=(Button) mCommentBar.findViewById(R.id.new_send_btn);
				mSendBtn.setEnabled(false);
				// The tweet to comment on travels as the button's tag, which the comment event
				// handler sets. A click with no Tweet tag does nothing.
				mSendBtn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						Object mResultTemp = view.getTag();
						if (mResultTemp instanceof Tweet) {
							Tweet twmodel = (Tweet) mResultTemp;
							commentTweet(twmodel);
						}
					}
				});
			}
		}
		if (mListView==null) {
			mListView = (TowHeadRefreshListView) rootView.findViewById(R.id.my_publish_listview);	
		}
		mListView.setHeaderDividersEnabled(false);
		mListView.setFooterDividersEnabled(false);
		
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mEmptyView=(TextView)rootView.findViewById(R.id.empty);
		if (mjAdapter==null) {
			mjAdapter=new MyTweetJoinAdapter(getActivity().getApplicationContext());
		}
		mListView.setAdapter(mjAdapter);
		
		// Any touch on the list hides the comment bar and the keyboard. Returning false keeps
		// normal scrolling and clicks working.
		mListView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				closeSoft();
				return false;
			}
		});

		
		mjAdapter.setCallBack(new MyTweetJoinAdapter.AttentionClickCallBack() {
			@Override
			public void clickEvent(Tweet tweet ,int p) {
				// A say-hello is sent only for a non-negative index and only when the tweet's
				// isSayHello flag is 0. The index is saved so that sayHelloSuccess marks the same
				// item.
				if (p>=0) {
					Logger.logVerbose("position ==== " + p);
					position=p;
					UmsAgent.onEvent(getActivity(),"attentionOppositeSideClick");
					if(tweet.getIsSayHello() == 0){
						requestSayHello(tweet.getUserBase().getId());
					}
				}
			}
		});
		requestData();
	}
	
	
	private void requestSayHello(String userId){
		SayHelloRequest mSayHelloRequest = new SayHelloRequest(userId, 16);
		ApiClient.getInstance().sayHello(mSayHelloRequest,
		SayHelloResponse.class, this);
	}
	
	@Override
	public void onResponeStart(String url) {
		if ("/ugcTweet2/commentTweetList".equals(url)) {
			mActivity.showLoadingDialog("正在加载中...");
		}else if("/ugcTweet2/praise".equals(url)){
			mActivity.showLoadingDialog("点赞中...");
		}else if("/space/follow".equals(url)){
			mActivity.showLoadingDialog("关注中...");
		}
	}

	@Override
	public void onLoading(String url,long count, long current) {
		
	}

	@Override
	public void onSuccess(String url, Object resultObj) {
		mActivity.dismissLoadingDialog();
		if ("/ugcTweet2/commentTweetList".equals(url)) {
				if (resultObj instanceof CommentTweetListResponse) {
					CommentTweetListResponse  myResponse =(CommentTweetListResponse) resultObj;
					pageNum=myResponse.getPageNum();
					pageSize=myResponse.getPageSize();
					totalCount=myResponse.getTotalCount();
					// The empty text appears only when page 1 reports a total of 0. An empty later
					// page leaves the current list as it is.
					if (pageNum==1&&totalCount==0) {
						mListView.setVisibility(View.GONE);
						mEmptyView.setVisibility(View.VISIBLE);
						mEmptyView.setText("暂无新鲜事");
						return;
					}else{
						ArrayList<Tweet> list=myResponse.getTweetList();
						if (list!=null&&list.size()>0) {
							// Page 1 goes through the adapter's addAll and later pages through
							// setData. Which one appends and which one replaces is decided inside
							// the adapter.
							if (pageNum==1) {
								mjAdapter.addAll(list);
							}else{
								mjAdapter.setData(list);
							}
							mjAdapter.notifyDataSetChanged();
						}
						mListView.setVisibility(View.VISIBLE);
						mEmptyView.setVisibility(View.GONE);
						// After any non-empty list result, load-more is switched off and the "no
						// more" footer is attached once. onRefresh detaches it and clears the
						// flag.
						mListView.setPullLoadEnable(false);
						mListView.setPullLoadFooterView(false);
						if (!isAddPaddingBottomVie) {
							if (emptyfooterView==null) {
								emptyfooterView=LayoutInflater.from(YYApplication.getInstance()).inflate(R.layout.new_thing_not_more_footer_layout, null);
							}
							mListView.addFooterView(emptyfooterView);
							isAddPaddingBottomVie=true;
						}
					}
				}
				// Both calls run for every list response, even one of an unexpected type, so the
				// refresh indicator always stops.
				mListView.stopRefresh();
				mListView.stopLoadMore();
		}else if("/msg/sayHello".equals(url)){
			SayHelloResponse response = (SayHelloResponse) resultObj;
			if (response != null) {
				sayHelloSuccess(response);
			}
		}else if("/ugc2/comment".equals(url)){
			if (resultObj instanceof CommentTweetResponse) {
				CommentTweetResponse result= (CommentTweetResponse) resultObj;
				// On success, the hasCard flag in the shared UGC config object is reset to 0 if it
				// was 1.
				if (result.getIsSucceed()==1) {
					ToastUtil.showToast("评论信发送成功，请等待回复");
					// 清除标记 hasCard
					GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
					if (null != configInfo) {
						UGCCfg ugcCfg = configInfo.getUgcCfg();
						if (null != ugcCfg && ugcCfg.getHasCard() == 1) {
							ugcCfg.setHasCard(0);
						}
					}

				}else{
					String errorMsg=result.getMsg();
					int errType=result.getErrType();
					// The error type picks the follow-up. 9 shows the phone real-name dialog. 15
					// broadcasts errorCode -21 with the message. 11 opens the profile screen with
					// the current user. 50 shows the identification dialog. Any other type shows
					// the pay dialog when a pay URL exists, and otherwise a toast with the
					// message.
					if (errType==9) {//未实名制
						realNnamePhone(errorMsg);
					}else if (errType==15) {
						Intent intent=new Intent("com.yy.SHOW_SAYHELLO_ERROR");
						intent.putExtra("errorCode",-21);
						intent.putExtra("errorMsg", errorMsg);
						YYApplication.getInstance().sendBroadcast(intent);
					}else if (errType==11) {//未完善资料
						Intent intent=new Intent(YYApplication.getInstance(),PerfectInformationToLetter.class);
						intent.putExtra("userBase", YYApplication.getInstance().getCurrentUser());
						startActivity(intent);
					} else if(errType==50){//未实名认证
						realNameIdentification(errorMsg);
					}else{//需要充值
						String mPayUrl = result.getPayUrl();
						if (!StringUtils.isEmpty(mPayUrl)) {
							showPayUrl(mPayUrl);
						} else {
							ToastUtil.showToast(errorMsg);
						}
						
					}
				}
			}
		}else if ("/ugcTweet2/praise".equals(url)) {
			if (resultObj!=null&&resultObj instanceof PraiseTweetResponse) {
				PraiseTweetResponse response = (PraiseTweetResponse) resultObj;
				if (response != null&&response.getIsSucceed() == 1) {
					ToastUtil.showToast("点赞成功");
					if (this.mjAdapter!=null) {
						// Updates the item at the stored position: it marks the item praised and
						// adds one to its count (for example 4 becomes 5), then posts
						// NewThingItemPrais with -1.
						Tweet timestamp = this.mjAdapter.getItem(this.position);
						if (timestamp!=null) {
							timestamp.setIsPraise(1);
							timestamp.setPraiseNum(timestamp.getPraiseNum()+1L);
							mjAdapter.notifyDataSetChanged();
							EventBusHelper.getInstance().post(new NewThingItemPrais(timestamp,-1));
						}
					}
				} else {
					// The response cannot be null here, because the outer instanceof check has
					// already passed.
					String mErrorMsg=response.getMsg();
					if (!StringUtils.isEmpty(mErrorMsg)) {
						ToastUtil.showToast(mErrorMsg);
					}else{
						ToastUtil.showToast("点赞失败");
					}
				}
			}
		}else if("/space/follow".equals(url)){
			mActivity.dismissLoadingDialog();
			if (resultObj instanceof FollowResponse) {
				FollowResponse mAttentionResponse = (FollowResponse)resultObj;
				// On success, the follow count event is posted, the item at the stored position is
				// marked followed, and an AttentionStatus event is broadcast for its author. The
				// server message is toasted in every case.
				if (mAttentionResponse.getIsSucceed() == 1) {
					EventBusHelper.getInstance().post(new AttentionNumberEvent(1));
					if (this.mjAdapter!=null) {
						Object mTemp=this.mjAdapter.getItem(position);
	        			if (mTemp instanceof Tweet) {
	        				Tweet tweet=(Tweet) mTemp;
	        				tweet.setIsFollow(1);
	        				this.mjAdapter.notifyDataSetChanged();
	        				EventBusHelper.getInstance().post(new AttentionStatus(tweet.getUserBase().getId(),true));
	        			}
         			}
				}
				 ToastUtil.showToast(mAttentionResponse.getMsg());
			}
		}
	}

	/**
	 * On success, both the author's say-hello flag and the tweet's isSayHello flag are set on the
	 * item at the stored position, so the adapter stops offering the action.
	 */
	private void sayHelloSuccess(SayHelloResponse response) {
		int isSucceed = response.getIsSucceed();
		String msg = response.getMsg();
		mActivity.dismissLoadingDialog();
		if (isSucceed == 1) {
			mActivity.onCompleteLoadingDialog(
					mActivity.getResources().getString(
							R.string.str_sayed_hello_message),
							mActivity.getResources().getDrawable(R.drawable.say_hello_completed_icon));
			if (this.mjAdapter!=null) {
				this.mjAdapter.getItem(position).getUserBase().setSayHello(true);
				this.mjAdapter.getItem(position).setIsSayHello(1);
				mjAdapter.notifyDataSetChanged();
			}
		}else{
			ToastUtil.showToast(msg);
		}
	}
	
	/**
	 * 实名认证
	 * 
	 * @param errMsg
	 */
	private void realNameIdentification(final String errMsg) {
		// When ToastUtil.canShowDialog is false, nothing happens. The OK button broadcasts
		// errorCode -6 together with the server message.
		if(ToastUtil.canShowDialog()){
			CommonDiaLog.newInstance(12,new String[] {
				getResources()
						.getString(
								R.string.real_name_identification_title_2),
				getResources().getString(
						R.string.real_name_identification_hint_1)
			}, new CommonDiaLog.DialogActionListener() {
				public void onClickOk() {
					Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
					intent.putExtra("errorCode",-6);
					intent.putExtra("errorMsg", errMsg);
					YYApplication.getInstance().sendBroadcast(intent);
				}
				public void onClickCancal() {
				}
			}).showDialog(getChildFragmentManager());
		}
	}
	
	@Override
	public void onFailure(String url, Throwable error, int errorNo,
			String strMsg) {
		// Rolling back pageNum makes a retry request the same page. For example, if a request for
		// page 2 fails, pageNum returns to 1, and the next requestData asks for page 2 again.
		mActivity.dismissLoadingDialog();
		ToastUtil.showToast(strMsg);
		if ("/ugcTweet2/commentTweetList".equals(url)) {
			pageNum--;
		}
	}

	@Override
	public void onRefresh() {
		// Detaches the footer and resets paging, so requestData sends page 1.
		if (emptyfooterView!=null&&mListView!=null) {
			mListView.removeFooterView(emptyfooterView);
			isAddPaddingBottomVie=false;
		}
		pageNum=0;
		requestData();
	}

	@Override
	public void onLoadMore() {
		requestData();
	}
	
	
	/**
	 * Does nothing when there is no current user. Otherwise it increments pageNum before building
	 * the request, and the response overwrites pageNum with the server's value.
	 */
	private void requestData(){
		if (mUser!=null) {
			pageNum++;
			CommentTweetListRequest mRequest=new CommentTweetListRequest(mUser.getId(),pageNum,pageSize);
			ApiClient.getInstance().commentTweetList(mRequest, CommentTweetListResponse.class, this);
		}
	}
	
	public void closeSoft() {
		// Clearing the flag first stops the layout listener from closing the bar a second time.
		isShowEdit = false;
		if (mCommentBar!=null&&mCommentBar.getVisibility()==View.VISIBLE) {
			mCommentBar.setVisibility(View.GONE);
		}
		ToastUtil.hideSoftInput(mEditText);
	}

	private void openSoft() {
		if (mCommentBar!=null&&mEditText!=null) {
			mEditText.setFocusable(true);
			mEditText.setFocusableInTouchMode(true);
			mEditText.requestFocus();
			mCommentBar.setVisibility(View.VISIBLE);
			ToastUtil.showSoftInput(mEditText);
		}
	}

	/**
	 * Stores the event's index for the praise response. The request carries the tweet author's id
	 * and the tweet's id.
	 */
	public void onEventMainThread(MyJoinNewthingPraisEvent event) {
		if (event!=null) {
			this.position=event.getPosition();
			Tweet tweet=event.getTweet();
			PraiseTweetRequest request = new PraiseTweetRequest(tweet.getUserBase().getId(), tweet.getId());
			ApiClient.getInstance().praiseTweet(request,PraiseTweetResponse.class, this);	
		}
	}
	
	public void onEventMainThread(MyJoinNewthingCommentEvent event) {
		// Only events with isShow true are handled. Each one opens the comment bar, increments
		// isOpen and adds a new global layout listener on the root view.
		if (event.isShow()) {
			openSoft();
			isOpen++;
			View convertView=event.getView();
			int[] position = new int[2];
		    convertView.getLocationOnScreen(position);//此方法获取控件在整个屏幕中的位置 
			Logger.logInfo("onEventMainThread", "the convertview's locationY in the fragment = "+position[1]);
			this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(
		        new ViewTreeObserver.OnGlobalLayoutListener() {
		 
		                    @Override
		                    public void onGlobalLayout() {
		                        // 高度差超过屏幕高度的三分之一时视为软键盘已弹出
		                        boolean visible = (rootView.getRootView().getHeight() - rootView.getHeight()) > AppPreferences.getInstance().getScreenHeight()/3;
		                        if(visible){
		                        	Logger.logInfo("onEventMainThread", "the input box is show !!");
		                        }else{
		                        	Logger.logInfo("onEventMainThread", "the input box is hidden !!="+isShowEdit);
		                        	isOpen=0;
		                        	if (mCommentBar!=null&&mCommentBar.getVisibility()==View.VISIBLE) {
		                        			if (isShowEdit) {
		                        				closeSoft();
											}
									}
		                        }
		                    }
		        });
			
		        // Waits 500 ms so that the keyboard and the bar have settled, then scrolls until
		        // the item's bottom meets the bar's top. For example, an item at y=900 with height
		        // 200 and the bar at y=1000 scrolls by 100.
		        Handler handler = new Handler();
					handler.postDelayed(new Runnable() { 
						public void run() {
							int[] mResponse2=new int[2];
							mCommentBar.getLocationOnScreen(mResponse2);
	                        int boxY=mResponse2[1];
	                        Logger.logInfo("onEventMainThread", "the input box loactionY = "+boxY);
	                        View convertView=event.getView();
							int[] position = new int[2];
							convertView.getLocationOnScreen(position);//此方法获取控件在整个屏幕中的位置 
							int  y = position[1];
							Logger.logInfo("onEventMainThread", "the convertview's locationY after inputbox shown = "+position[1]);
							int scrollY=0;
							if (isOpen>0) {
								scrollY=y-boxY+convertView.getHeight();
							}else{
								int diff=event.getY()-y;
								Logger.logInfo("onEventMainThread", "the scrollY diff ::"+diff);
								scrollY=diff+y-boxY+convertView.getHeight();
							}
							Logger.logInfo("onEventMainThread", "the scrollY is ::"+scrollY);
							Logger.logInfo("onEventMainThread", "the item view height  ::"+convertView.getHeight());
							mListView.smoothScrollBy(scrollY, 200);
							isShowEdit=true;
						}
					}, 500);
			
			if (event.getTweet()!=null) {
				// The send button's click listener reads this tag to know which tweet to comment
				// on.
				mSendBtn.setTag(event.getTweet());
			}
		}
	}
	
	/**
	 * Does nothing for a tweet without an author. Blank trimmed text shows a toast. Otherwise it
	 * sends the author id twice along with the tweet id, then clears the text and the tag and
	 * closes the bar. The result comes back under "/ugc2/comment".
	 */
	private void commentTweet(Tweet twmodel) {
		if (twmodel==null||twmodel.getUserBase()==null) {
			return;
		}
		String mComment =mEditText.getText().toString().trim();
		if (StringUtils.isEmpty(mComment)) {
			DensityUtil.showToast("您没有输入评论内容哦");
		}else{
			String userId=twmodel.getUserBase().getId();
			CommentTweetRequest mRequest = new CommentTweetRequest(userId,twmodel.getId(),mComment,userId);
			ApiClient.getInstance().commentTweet(mRequest, CommentTweetResponse.class, this);
			mEditText.setText("");
			mSendBtn.setTag(null);
			closeSoft();
		}
	}
	
	
	/**
	 * 实名认证
	 * 
	 * @param errMsg
	 */
	private void realNnamePhone(final String errMsg) {
		// Differs from realNameIdentification in two ways: it broadcasts errorCode -6 directly
		// when no dialog can be shown, and it uses the activity's fragment manager instead of the
		// child manager.
		if (ToastUtil.canShowDialog()) {
			CommonDiaLog.newInstance(12,new String[] {
					getActivity().getResources().getString(R.string.real_name_identification_title_2),
					getActivity().getResources().getString(R.string.real_name_identification_hint_2) },
					new CommonDiaLog.DialogActionListener() {
						@Override
						public void onClickOk() {
							Intent intent=new Intent("com.yy.SHOW_SAYHELLO_ERROR");
							intent.putExtra("errorCode",-6);
							intent.putExtra("errorMsg", errMsg);
							YYApplication.getInstance().sendBroadcast(intent);
						}

						@Override
						public void onClickCancal() {
						}
					}).showDialog(getActivity().getSupportFragmentManager());
		}else{
			Intent intent=new Intent("com.yy.SHOW_SAYHELLO_ERROR");
			intent.putExtra("errorCode",-6);
			intent.putExtra("errorMsg", errMsg);
			YYApplication.getInstance().sendBroadcast(intent);
		}
	}

	private void showPayUrl(final String payUrl) {
		// Only shown when a pay URL exists and the host activity is attached. OK opens the URL in
		// a web view.
		if (!StringUtils.isEmpty(payUrl) && mActivity!=null) {
			CommonDiaLog.newInstance(5,
					new String[] { "提示", "购买服务才能无限沟通！", "", "立即购买", "取消" }, new CommonDiaLog.DialogActionListener() {
						@Override
						public void onClickOk() {
							mActivity.showWebViewActivity(payUrl, "购买服务");
						}

						@Override
						public void onClickCancal() {

						}
					}).show(getChildFragmentManager(), "dialog");
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		YYApplication.getInstance().releaseResources();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		YYApplication.getInstance().releaseResources();
		// Pairs with the register call in onCreate, so event handlers stop after the fragment is
		// destroyed.
		EventBusHelper.getInstance().unregister(this);
	}
	
	  /**
	   * Matches by author id and updates only the first matching tweet, because the loop breaks
	   * there. Later tweets by the same author keep their old follow flag.
	   */
	  public void onEventMainThread(AttentionStatus mEvent){
			if (mEvent!=null&&!StringUtils.isEmpty(mEvent.getUserID())) {
				List<Tweet> mList=this.mjAdapter.getList();
				if (mList!=null&&mList.size()>0) {
					for (Tweet mModel:mList) {
						if (mEvent.getUserID().equals(mModel.getUserBase().getId())) {
							if (!mEvent.isStatus()) {
								mModel.setIsFollow(0);
							}else{
								mModel.setIsFollow(1);
							}
							mjAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		}
}
