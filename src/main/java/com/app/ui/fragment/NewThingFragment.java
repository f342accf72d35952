/*
 * Shows a feed of tweets under a header carousel of official topics, and lets the user praise,
 * greet, follow or comment on tweets. Tweets fetched over the network are first saved to
 * MessageStore, then read back page by page through getDbData or onLoadMore. Each read goes
 * through onSuccess under the tweet-list API name as a plain ArrayList, so every tweet reaches the
 * adapter the same way. After each store page is shown, praise counts are synced one page at a
 * time: tweet ids and user ids are kept per page index, and handlerCount walks through them in
 * order. Event-bus handlers on the main thread start refreshes, praise and comment input. A scroll
 * listener collapses or restores the host's top view and fades the publish button.
 */
package com.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageStore;
import com.app.listener.ConditionTagListener;
import com.app.event.AttentionClickEvent;
import com.app.event.AttentionNumberEvent;
import com.app.event.AttentionStatus;
import com.app.event.ChangeMatcherEvent;
import com.app.event.EventDeteltComment;
import com.app.event.EventPraise;
import com.app.event.EventSendTweet;
import com.app.event.EventUnlock;
import com.app.event.EventUpdateDBTweet;
import com.app.event.NewThingItemEvent;
import com.app.event.NewThingItemPrais;
import com.app.event.UpdateNewThingRedDotEvent;
import com.app.model.Area;
import com.app.model.MatcherInfo;
import com.app.model.PraiseState;
import com.app.model.Topic;
import com.app.model.Tweet;
import com.app.model.UGCCfg;
import com.app.model.User;
import com.app.model.request.CommentTweetRequest;
import com.app.model.request.GetTweetListRequest;
import com.app.model.request.PraiseTweetRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.TopicListRequest;
import com.app.model.request.UpdatePraiseNumRequest;
import com.app.model.response.CommentTweetResponse;
import com.app.model.response.FollowResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetTopicListResponse;
import com.app.model.response.GetTweetListResponse;
import com.app.model.response.PraiseTweetResponse;
import com.app.model.response.SayHelloResponse;
import com.app.model.response.UpdatePraiseNumResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.OfficialTopicListActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.activity.QAAskActivity;
import com.app.ui.activity.ReleaseThemeActivity;
import com.app.ui.adapter.NewThingItemAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.autoscrollviewpage.AutoScrollViewPager;
import com.app.widget.dialog.CommonDiaLog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.date.DateUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;
import com.yy.widget.TextViewEllipseEndFixed;
import com.yy.widget.pullrefresh.TowHeadRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives every ApiClient callback for its own requests through ResponseListener and tells them
 * apart by API name. It receives pull-to-refresh and load-more callbacks from the
 * TowHeadRefreshListView.
 */
public class NewThingFragment extends MyFragment implements View.OnClickListener,ResponseListener, TowHeadRefreshListView.XListViewListener{
    private AutoScrollViewPager mViewPager;
    private TextView mPublishTv;
    private EditText mEditText;
    private View topView;
    private View rootView;
    private ConditionTagListener showTag ;
    private RelativeLayout layout;
    private TextView personNetError;
    private View emptyfooterView;
    private TextView newSendBtn;
    /**
     * One-based page number for reads from the local store. getDbData resets it to 1 and
     * onLoadMore increments it. It is also the key under which a page's ids are queued for the
     * praise-count sync.
     */
    private int index = 1;
    /**
     * Page size for store reads whenever no auto-refresh is in progress.
     */
    private final int size = 20;
    /**
     * Number of carousel pages; auto-scroll starts or stops only when this is above 1.
     */
    private int mPageCount = 0;
    private int LOOP_PLAY_TIME = 5000;
    /**
     * Passed to the adapter with each delivered page. Only onLoadMore sets it to false, and it
     * returns to true after that delivery and on every network list response.
     */
    private boolean isClearData = true;
    /**
     * Set by a pull refresh so that onResponeStart skips the loading dialog for that one
     * tweet-list request, then clears it.
     */
    private boolean isOnRefresh = false;
    private YYBaseActivity mActivity ;
    private Context mContext;
    /**
     * True while the "no more" footer is attached to the list, so it is added only once. onRefresh
     * clears it when it removes the footer.
     */
    private boolean isAddPaddingBottomVie = false;
    /**
     * True from a network list request until the next store page has been delivered. That delivery
     * then skips queuing a praise-count sync.
     */
    private boolean isNetData = false;
    private NewThingItemAdapter mAdapter;
    private TowHeadRefreshListView mListView ;
    /**
     * Tweet ids of each delivered page, keyed by page index, waiting for a praise-count update.
     * Entries are removed as handlerCount passes them.
     */
    private Map<Integer, List<String>> mLinkedHashMap;
    /**
     * User ids of the same pages, with the same keys as the id map, sent together with them.
     */
    private Map<Integer, List<String>> mLinkedHashMapUid;
    /**
     * Page key whose praise counts are being requested now. It moves up by one after each update
     * response or failure, and getDbData resets it to 1.
     */
    private int handlerCount = 1;
    /**
     * Adapter position taken from the latest praise or greeting event. The praise, follow and
     * greeting responses read it to find which item to mark.
     */
    private int position;
    /**
     * Praise count of the tweet when the praise was requested. A successful response stores this
     * plus one.
     */
    private long praiseNum;
    private int mSelectType;
    /**
     * Number of stored tweets of the current type. When it is larger than the adapter count,
     * load-more is enabled.
     */
    private int totalCount;
    /**
     * Makes the topic-list request show a loading dialog. It is set when a tweet of type 2 is sent
     * and cleared when the topic response or failure arrives.
     */
    private boolean isShowLoading = false;
    private ViewPager mPager;
    private OfficialTopicPagerAdapter mPagerAdapter;
    /**
     * First visible position and its top offset, saved each time scrolling stops. Both stay -1
     * until the first stop, and an auto-refresh restores them afterwards.
     */
    private int mScrollPos=-1;
    private int mScrollTop=-1;
    /**
     * Page index at the last scroll stop. An auto-refresh puts index back to this value after
     * reloading.
     */
    private int lastLoadPageNum = 0;
    /**
     * How many tweets have gone into the adapter since it was last cleared. During an auto-refresh
     * this is used as the page size, so one read from page 1 returns everything that was on
     * screen. For example, two pages of 20 give 40, and the reread asks for page 1 with size 40.
     */
    private int lastLoadCount;
    /**
     * Marks a reload that should keep the list's length and scroll position. It is cleared once
     * the reread page has been delivered.
     */
    private boolean isAutoRefresh = false;
    private LinearLayout commentBar;
    /**
     * True once the item being commented on has been scrolled above the comment bar. While it is
     * true, a scroll stop does not hide the publish button, and a hidden keyboard closes the bar.
     */
    private boolean isShowEdit = false;
    /**
     * Counts comment-bar openings since the layout listener last saw the keyboard hidden. The
     * delayed scroll uses it to choose how to measure the item.
     */
    private int isOpen = 0;
    public NewThingFragment(){
    }
  
    /**
     * Must be called before scrolling with the host's top view and pager. The top view's current
     * layout height becomes the height to collapse and restore, and num becomes the pager's top
     * padding while the top view shows.
     */
    public void setNewThingFragment(LinearLayout bar,View top,ViewPager page,int num){
        topView = top;
        mPager = page;
        height = top.getLayoutParams().height;
        nearbyTopViewHeight = num;
        mPager.setPadding(mPager.getPaddingLeft(), nearbyTopViewHeight, mPager.getPaddingRight(), mPager.getPaddingBottom());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers work
        // for the fragment's whole life.
        EventBusHelper.getInstance().register(this);
        
        mActivity = (YYBaseActivity) getActivity();
        // The application context, used for analytics events from the carousel. It stays valid
        // longer than the activity.
        mContext = YYApplication.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // rootView is kept across view recreation. Only a freshly inflated view runs initView, so
        // listeners and the list header are never added twice to the same view.
        boolean isNewView = false;
        try {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.new_thing_tab_layout,container, false);
                isNewView = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            rootView = inflater.inflate(R.layout.new_thing_tab_layout,container, false);
            isNewView = true;
        }
        // A reused view may still belong to the previous container. A view can have only one
        // parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        
        // The per-page maps are created lazily here, because onDestroy sets them to null.
        if (mLinkedHashMap == null) {
            mLinkedHashMap = new LinkedHashMap<Integer, List<String>>();
        }
        
        if (mLinkedHashMapUid == null) {	
            mLinkedHashMapUid = new LinkedHashMap<Integer, List<String>>();
        }
        if (isNewView) {
            initView();
        }
        return rootView;
    }
    
    
    /**
     * Copies the current user's province into preferences, where getTweetList reads it. Then it
     * wires the list, the scroll behaviour, the carousel header, the publish button and, when
     * hosted by HomeActivity, the shared comment bar.
     */
    private void initView() {
    	User user = YYApplication.getInstance().getCurrentUser();
    	if(user != null){
			MatcherInfo matcherInfo = user.getMatcherInfo();
			if(matcherInfo != null)
			{
				Area area = matcherInfo.getArea();
				if(area != null){
					AppPreferences.getInstance().setProvinceId(area.getProvinceId());
				}
			}
		}
        layout = (RelativeLayout)rootView.findViewById(R.id.layout);
        personNetError = (TextView)rootView.findViewById(R.id.tv_person_net_error);
        personNetError.setOnClickListener(this);
        mListView = (TowHeadRefreshListView)rootView.findViewById(R.id.new_thing_listview);
        mListView.setHeaderDividersEnabled(true);//设置在列表头和row中显示分隔条 
        mListView.setFooterDividersEnabled(false);//设置在列表底部row中不显示分隔条
        // Pull-to-refresh starts enabled. Load-more stays off until onSuccess finds more stored
        // tweets than the adapter holds.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setPullLoadFooterView(false);
        mListView.setXListViewListener(this);
        // Collapses the host's top view when the first row moves more than OFFESTY pixels up, and
        // restores it on a move back down near the top. It also fades the publish button as the
        // list scrolls.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // startItem is the first visible item seen on the last call. startScroll and endScroll
            // are the absolute top offsets of the first child when tracking began and now, both
            // within that same item.
            int startItem;
            int startScroll;
            int endScroll;
            int scrollTop;
            private boolean isIDLE = false;
        	// Highest alpha reached during the current gesture, so the button never brightens
        	// again until scrolling stops.
        	int alffff = 0;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops, the position is saved for later restore, and the publish
				// button is hidden at full alpha unless a comment is being edited.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					int firstPos = mScrollPos = mListView.getFirstVisiblePosition();
					if(!isShowEdit){
						mPublishTv.setVisibility(View.GONE);
						mPublishTv.getBackground().setAlpha(255);
					}
					isIDLE = true;
					alffff =0;
					lastLoadPageNum = index;
					if(mAdapter != null && mAdapter.getCount() > 0){
						View firstView = mListView.getChildAt(0);
						scrollTop = firstView == null ? 0 : firstView.getTop();
						mScrollTop = scrollTop;
					}
					// Only when the list rests exactly at the top is a collapsed top view restored
					// and the pager padding put back.
					if(firstPos == 0 && scrollTop == 0){
						if(topView != null && topView.getVisibility() == View.GONE){
							topView.setVisibility(View.VISIBLE);
							topView.getLayoutParams().height = height;
							mPager.setPadding(mPager.getPaddingLeft(), nearbyTopViewHeight, mPager.getPaddingRight(), mPager.getPaddingBottom());
							mListView.setSelection(0);
							mListView.setPullRefreshEnable(true);
						}
					}
					startScroll = 0;
					endScroll = 0;
				}
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// A new first item means the offsets refer to a different child, so both baselines
				// start again.
				if (startItem != firstVisibleItem) {
					startScroll = 0;
					endScroll = 0;
				}
	            if (view.getChildAt(0) != null && topView != null) {
					if (startScroll == 0) {
						// The baseline is taken on the first nonzero offset. For example, tops of
						// -5 and then -30 give startScroll 5 and endScroll 30.
						startScroll = Math.abs(view.getChildAt(0).getTop());
					}
					endScroll = Math.abs(view.getChildAt(0).getTop());
					// With the example above the difference is 25, which is above the 20-pixel
					// threshold. The top view collapses to height 0, the pager padding drops by
					// its height, and pull-to-refresh is disabled.
					if (endScroll - startScroll > OFFESTY && topView.getVisibility() == View.VISIBLE) {
						mListView.setPullRefreshEnable(false);
						mPager.setPadding(mPager.getPaddingLeft(), nearbyTopViewHeight-height, mPager.getPaddingRight(), mPager.getPaddingBottom());
						topView.setVisibility(View.GONE);
						topView.getLayoutParams().height = 0;
					} else if (endScroll - startScroll < -OFFESTY && topView.getVisibility() == View.GONE && firstVisibleItem <= 1) {
						topView.setVisibility(View.VISIBLE);
						topView.getLayoutParams().height = height;
						mPager.setPadding(mPager.getPaddingLeft(), nearbyTopViewHeight, mPager.getPaddingRight(), mPager.getPaddingBottom());
						mListView.setPullRefreshEnable(true);
						mListView.setSelection(0);
					}
	            }
	            if(endScroll-startScroll != 0){
	                isIDLE = false;
	            }
				
				if (mPublishTv != null && !isIDLE) {
					// Alpha grows at one step per 2.5 pixels and is clamped to 0..255. An offset
					// of 300 gives 120, so the background alpha is 135. An offset of 640 gives
					// 256, which clamps to 255 and hides the button.
					int alpert = (int) (endScroll / 2.5);
					if (endScroll > 0) {
						if (alpert > 255) {
							alpert = 255;
						}
					}else{
						alpert = 0;
					}
					
					if (alpert > alffff) {
						alffff = alpert;
					}else{
						alpert = alffff;
					}
					
					if (255-alpert<=0&& mPublishTv.getVisibility()==View.VISIBLE) {
						mPublishTv.setVisibility(View.GONE);
					} else if(mPublishTv.getVisibility()==View.VISIBLE){
						mPublishTv.getBackground().setAlpha(255-alpert);
					}
				}
				startItem = firstVisibleItem;
			}
		});
        // The adapter is created once and kept when the view is recreated.
        if (mAdapter == null) {
            mAdapter = new NewThingItemAdapter();
        }
        // Inflated without a parent and added as a list header. The carousel pager inside it is
        // filled when the topic list arrives.
        View headview = LayoutInflater.from(YYApplication.getInstance()).inflate(R.layout.new_thing_header_layout, null);
        mViewPager = (AutoScrollViewPager) headview.findViewById(R.id.new_thing_authority_pager);
        mViewPager.setInterval(LOOP_PLAY_TIME);
        mViewPager.setAutoScrollDurationFactor(3);
        mListView.addHeaderView(headview);
        mListView.setAdapter(mAdapter);
        mPublishTv = (TextView)rootView.findViewById(R.id.new_thing_publish_iv);
        mPublishTv.setVisibility(View.GONE);
        mPublishTv.setOnClickListener(this);
        
        // The comment bar belongs to HomeActivity. Under any other host, commentBar, mEditText and
        // newSendBtn stay null.
        if(mActivity != null && mActivity instanceof HomeActivity){
        	HomeActivity home = (HomeActivity)mActivity;
        	if(home != null){
        		commentBar = home.getEditextLauoyt();
        		if(commentBar != null){
        			mEditText = (EditText)commentBar.findViewById(R.id.edit_text);
        			// The send button is enabled only while the input holds at least one
        			// character.
        			mEditText.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if(s.length()>0){
				          		newSendBtn.setEnabled(true);
				          	}else{
				          		newSendBtn.setEnabled(false);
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
        			newSendBtn = (TextView)commentBar.findViewById(R.id.new_send_btn);
        			newSendBtn.setEnabled(false);
        			// The button's tag is the Tweet set by the last NewThingItemEvent. Without a
        			// Tweet tag, a click does nothing.
        			newSendBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Object obj = v.getTag();
							if(obj instanceof Tweet){
								Tweet mTweet  = (Tweet)obj;
								commentTweet(mTweet);
							}
						}
					});
        		}
        	}
        }
        // Any touch on the list closes the comment bar and keyboard. Returning false lets the list
        // still handle the touch and scroll.
        mListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeSoft();
				return false;
			}
		});
	}
  /**
   * Resets paging to page 1 and the praise sync to page 1, then reads the stored count for the
   * default type, then the first page. When the page has tweets, it is passed to onSuccess as a
   * raw list. When it is empty and isTweetList is true, the first batch is fetched from the
   * network instead.
   */
  private void getDbData(boolean isTweetList){
	  int type = AppPreferences.getInstance().getDefaultScreeningCondition();
		index = 1;
		handlerCount = 1;
		MessageStore.getInstance().getTweetCountByType(type, new MessageStore.ResultCallback<Integer>() {
			
			public void callBack(Integer result) {
				totalCount = result;
				if (Logger.enabled) {
					Logger.logDebug("tweetObjToJson getDbData"+totalCount+", index "+index + ", lastLoadCount "+lastLoadCount+", size "+size + ", isAutoRefresh "+isAutoRefresh);
				}
				// During an auto-refresh the size is lastLoadCount, so the whole earlier list is
				// reread in one page; otherwise it is 20.
				MessageStore.getInstance().getTweetsByType(index, isAutoRefresh ? lastLoadCount:size,type, new MessageStore.ResultCallback<List<Tweet>>() {
					
					public void callBack(List<Tweet> tweetList) {
						if (Logger.enabled) {
							Logger.logDebug("tweetObjToJson UpdateNewThingRedDotEvent getAllTweetList:" +tweetList +   ", totalCount "+totalCount);
						}
						
						if(tweetList!=null && tweetList.size()>0){
							onSuccess("/ugcTweet2/tweetList", tweetList);
							// After an auto-refresh the saved scroll position and page index are
							// restored, so load-more continues after the pages already shown.
							if (isAutoRefresh) {
								if(mScrollPos != -1 & mScrollTop != -1){
									if(mListView != null )
										mListView.setSelectionFromTop(mScrollPos,mScrollTop);
								}
								index = lastLoadPageNum;
								isAutoRefresh = false;
							}
							// Clears the application's notified flag. autoUpdateTweet, onRefresh
							// and onResponeStart branch on this flag.
							YYApplication.getInstance().setNotified(false);
						}else if (isTweetList) {
							getTweetList(type, 1, "0");
						}
						
					}
					
				});
			}
		});
  }
  
  /**
   * Asks for topics of the types "topic" and "qa". The response fills the header carousel.
   */
  private void getOfficialTweet(){
	  ArrayList<String> typeList=new ArrayList<String>();
	  typeList.add("topic");
	  typeList.add("qa");
	  TopicListRequest topicListRequest=new TopicListRequest(typeList);
	  ApiClient.getInstance().getTopicList(topicListRequest, GetTopicListResponse.class, this);
  }
	
  /**
   * Remembers the type so that the response can save it as the screening condition, and sets
   * isNetData so the praise sync skips the following store read.
   */
  private void getTweetList(int type,int rechCount,String lastTweetId){
	  mSelectType = type;
	  isNetData = true;
	  // serviceItem is 0 when the stored service-top value is nonzero, and 1 when it is zero.
	  int serviceItem = AppPreferences.getInstance().getServiceTop() != 0?0:1;
	  
	  int provinceId = AppPreferences.getInstance().getProvinceId();
	  GetTweetListRequest tweetListRequest = new GetTweetListRequest(serviceItem,lastTweetId,"0",provinceId);
	  ApiClient.getInstance().getTweetList(tweetListRequest, GetTweetListResponse.class, this);
  }
  
  /**
   * Re-reads the province from the current user, then runs a full refresh when the event says the
   * match settings changed.
   */
  public void onEventMainThread(ChangeMatcherEvent event) {
	//更新省份
	  YYApplication application = YYApplication.getInstance();
	  if (event != null && event.getIsChange()) {
    	User user = application.getCurrentUser();
    	if(user != null){
			MatcherInfo matcherInfo = user.getMatcherInfo();
			if(matcherInfo != null)
			{
				Area area = matcherInfo.getArea();
				if(area != null){
					AppPreferences.getInstance().setProvinceId(area.getProvinceId());
				}
			}
		}
	  	onRefresh();
	}
  }
  
  /**
   * Rereads the store as an auto-refresh, so the list keeps its length and scroll position and
   * does not fall back to the network.
   */
  public void onEventMainThread(EventUpdateDBTweet updataTweet) {
	  isAutoRefresh = true;
	  getDbData(false);
  }
  
  @Override
  protected void onVisible(boolean isVisibleToUser) {
  	isShowLoading = false;
  	autoUpdateTweet();
  }
  
  /**
   * Always requests topics. While the notified flag is clear it reads stored tweets, falling back
   * to the network when the store is empty. When the flag is set it starts the list's own refresh.
   */
  public  void autoUpdateTweet(){
  	if (Logger.enabled) Logger.logDebug("autoUpdateTweet isNewTweet=" + YYApplication.getInstance().isNotified()+", mListView " +mListView);
  	getOfficialTweet();
	if(!YYApplication.getInstance().isNotified()){
	  getDbData(true);
  	} else if (mListView != null) {
		mListView.refreshWithTag("");
	}
	
  }
  
  @Override
  public void onResponeStart(String apiName) {
  	if(mActivity!= null && !mActivity.isFinishing()){
  	Logger.logDebug("apiName=="+apiName);
      if("/ugcTweet2/tweetList".equals(apiName)){
    	  if (!YYApplication.getInstance().isNotified()&&! isOnRefresh) {
    		  mActivity.showLoadingDialog("加载中...");
    	  }else {
			isOnRefresh = false;
		}
    	  
      }else if("/ugc2/topicList".equals(apiName)){
    	if (isShowLoading) {
    		mActivity.showLoadingDialog("加载中...");
		}
    	  
      }else if("/ugcTweet2/praise".equals(apiName)){
    	  mActivity.showLoadingDialog("点赞中...");
      }else if("/space/follow".equals(apiName)){
    	  mActivity.showLoadingDialog("关注中...");
      }
      layout.setVisibility(View.VISIBLE);
      personNetError.setVisibility(View.GONE);
  }
  }

  @Override
  public void onLoading(String apiName, long total, long current) {
  }

  @Override
  public void onSuccess(String apiName, Object result) {
	if(mActivity!= null && !mActivity.isFinishing()){
	  // Auto-scroll is stopped before the pages change. The pager adapter is created and attached
	  // only once, then refilled, and auto-scroll restarts if there is more than one page.
	  if("/ugc2/topicList".equals(apiName)){
		  if(result instanceof GetTopicListResponse){
			  GetTopicListResponse topicListResponse=(GetTopicListResponse)result;
			  ArrayList<Topic> listTopics=topicListResponse.getTopicList();
			  if(listTopics!=null && listTopics.size()>0){
				 stopAutoScroll();
				  if(mPagerAdapter == null){
					  mPagerAdapter = new OfficialTopicPagerAdapter();
                      if (mViewPager != null) {
                          mViewPager.setVisibility(View.VISIBLE);
                          mViewPager.setAdapter(mPagerAdapter); 
                      }
                  }
				  mPagerAdapter.setData(listTopics);
				  mPagerAdapter.notifyDataSetChanged();
				  mPageCount = mPagerAdapter.getCount();
				  startAutoScroll();
				  
			  }
		  }
		  if (isShowLoading) {
			isShowLoading = false;
		}
	  } else if("/msg/sayHello".equals(apiName)){
		  SayHelloResponse sayHelloRespose = (SayHelloResponse) result;
		  if(sayHelloRespose !=null){
			  sayHelloSuccess(sayHelloRespose);
		  }
	  } else if("/ugcTweet2/tweetList".equals(apiName)){
		  if(result instanceof GetTweetListResponse){
			  // The network page is saved under the requested type and then read back through
			  // getDbData(false), so the adapter always shows tweets from the store starting at
			  // page 1. The newest id is remembered unless it is empty or "0".
			  AppPreferences.getInstance().setScreeningCondition(mSelectType);
			  isClearData = true;
			  GetTweetListResponse tweetListResponse = (GetTweetListResponse)result;
			  String lastTweetId = tweetListResponse.getLastTweetId();
              if(!StringUtils.isEmpty(lastTweetId) && !"0".equals(lastTweetId)){
                  AppPreferences.getInstance().setNewestThingId(lastTweetId);
              }
			  final ArrayList<Tweet> result2 = tweetListResponse.getTweetList();
			  if(result2 !=null && result2.size()>0){
				  final int type = mSelectType;
				  MessageStore.getInstance().saveTweets(result2, type, new MessageStore.SaveCallback() {
					@Override
					public void onSaveOk() {
						getDbData(false);
					}
				});
			  }else{
				  onLoadFinish();
				  mActivity.dismissLoadingDialog();
			  }
		  }else {
			// A page read from the store by getDbData or onLoadMore.
			if((result instanceof java.util.ArrayList<?>)){
				ArrayList<Tweet> result2 = (java.util.ArrayList<Tweet>) result;
		    	if(mAdapter == null) return;
		    	// When the notified flag is set, a red-dot update event is posted.
		    	if(YYApplication.getInstance().isNotified()){
		    		EventBusHelper.getInstance().post(new UpdateNewThingRedDotEvent());
		    	}
		    	if(result2 !=null && result2.size()>0){
					// Page 1 and auto-refresh reads replace the adapter contents and reset the
					// running count. Load-more pages add to it, for example 20 and then 40.
					if(index == 1||isAutoRefresh){
						lastLoadCount =0;
						mAdapter.clearData();
		            }
					lastLoadCount += result2.size();
		            mAdapter.setData(result2,isClearData);
		            mAdapter.notifyDataSetChanged();
		            if (!isClearData) {
		                isClearData =true;
                    }
                    Logger.logVerbose("isNetData ====updatePraiseNum==== "+isNetData +"  result.size() == "+result2.size()+"  ==index=="+index);
		            // Only store reads that did not follow a network fetch queue praise sync. The
		            // page's tweet ids and user ids are stored under the current index, then the
		            // page at handlerCount is requested.
		            if (!isNetData) {
		            	ArrayList<String> tweetIds = new ArrayList<String>();
		            	ArrayList<String > uids = new ArrayList<String>();
		            	for (Tweet tweet : result2) {
		            		tweetIds.add(tweet.getId());
		            		if(tweet.getUserBase()!=null){
		                	uids.add(tweet.getUserBase().getId());
		              }
		            	}
		            	mLinkedHashMap.put(index, tweetIds);
		            	mLinkedHashMapUid.put(index,uids);
		            	handlerPraiseNum();
		            	
		            }
		    	} 
		    	int adapterCount = mAdapter.getCount();
		    	if (Logger.enabled) {
					Logger.logDebug("adapterCount "+adapterCount + ", totalCount "+totalCount);
				}
		    	// adapterCount counts tweets only, not the header. Fewer tweets than stored
		    	// enables load-more; otherwise load-more is disabled and the "no more" footer is
		    	// attached once.
		    	if (totalCount>adapterCount) {
					mListView.setPullLoadEnable(true);
					mListView.setPullLoadFooterView(true);
				} else {
					mListView.setPullLoadEnable(false);
					mListView.setPullLoadFooterView(false);
					if(!isAddPaddingBottomVie){
                        if (emptyfooterView==null) {
                            emptyfooterView= LayoutInflater.from(YYApplication.getInstance()).inflate(R.layout.new_thing_not_more_footer_layout, null);
                        }
                    	mListView.addFooterView(emptyfooterView);
                    	isAddPaddingBottomVie = true;
                    }
				}
				
		    	onLoadFinish();
		    	mActivity.dismissLoadingDialog();
		    	// An empty adapter hides the content and shows the error text, which retries when
		    	// tapped.
		    	if (adapterCount<=0) {
		    		layout.setVisibility(View.GONE);
		    		personNetError.setVisibility(View.VISIBLE);
				} else {
					layout.setVisibility(View.VISIBLE);
					personNetError.setVisibility(View.GONE);
				}
		    	isNetData = false;
				}else {
					onLoadFinish();
					mActivity.dismissLoadingDialog();
				}
			}
	  
      } else if ("/ugc2/comment".equals(apiName)) {
    	  // On success the comment bar closes and the cached config's hasCard flag is set from 1
    	  // to 0. On failure, errType chooses the handling: 9 the phone dialog, 15 a broadcast
    	  // with error code -21, 11 the profile screen, 50 the identification dialog. Any other
    	  // value shows the pay dialog when a pay URL is given, and a toast with the message
    	  // otherwise.
    	  if(result instanceof CommentTweetResponse){
    		  CommentTweetResponse commentTweetResponse = (CommentTweetResponse)result;
    		  if (commentTweetResponse.getIsSucceed() == 1) {
    			  closeSoft();
    			  ToastUtil.show("评论信发送成功，请等待回复");
    			  GetConfigInfoResponse response = null;
    			   if((response = YYApplication.getInstance().getConfigInfo()) != null)
    					 {
    						 UGCCfg cfg = response.getUgcCfg();
    			            	if(cfg != null) {
    			            		if(cfg.getHasCard() == 1){
    			            			cfg.setHasCard(0); 
    			                    }
    			            	}
    					 }
    		  } else {
    			  String payUrl = null;
    			  String msg = commentTweetResponse.getMsg();
    			 int errType = commentTweetResponse.getErrType();
    			  if(errType == 9){
    				  realNnamePhone(msg);
    			  }else if(errType == 15){
    				  Intent receiver = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
    				  receiver.putExtra("errorCode", -21);
    				  receiver.putExtra("errorMsg", msg);
    				  YYApplication.getInstance().sendBroadcast(receiver);
    			  }else if(errType == 11){
    				  Intent intent3 = new Intent(YYApplication.getInstance(), PerfectInformationToLetter.class);
                      intent3.putExtra("userBase", YYApplication.getInstance().getCurrentUser());
                      mActivity.startActivity(intent3);
    			  }else if (errType==50) {
					realNameIdentification(msg);
				} else {
					payUrl = commentTweetResponse.getPayUrl();
					if(!StringUtils.isEmpty(payUrl)){
						showPayUrl(payUrl);
					}else{
						ToastUtil.show(msg);
					}
				}
    		  } 
    	  }
      } else if ("/ugcTweet2/praise".equals(apiName)) {
    	  // On success the item at the remembered position is marked praised with the count
    	  // captured when the praise started plus one, for example 7 becomes 8. The item is then
    	  // redrawn and saved back to the store.
    	  mActivity.dismissLoadingDialog();
    	  if(result != null && result instanceof PraiseTweetResponse){
    		  PraiseTweetResponse respone = (PraiseTweetResponse)result;
    		  if(respone !=null && respone.getIsSucceed() == 1){
    			  ToastUtil.show("点赞成功");
    			  if(mAdapter != null){
    				 Object obj = mAdapter.getItem(position);
    				 if(obj != null && obj instanceof Tweet){
    					 Tweet mTweet = ((Tweet)obj);
    					 mTweet.setIsPraise(1);
    					 mTweet.setPraiseNum(praiseNum+1);
    					mAdapter.notifyDataSetChanged();
    					 MessageStore.getInstance().saveNewTweet(mTweet);
    				 }
    			  }
				
    		  }else{
    			  String msg = respone.getMsg();
					if(!StringUtils.isEmpty(msg)){
						ToastUtil.show(msg);
					}else{
						ToastUtil.show("点赞失败");
					}
    		  }
    	  }
      } else if ("/ugcTweet2/updatePraiseNum".equals(apiName)) {
    	  // The new praise states are written to the store first. After the save, the adapter is
    	  // updated if the current page still has ids queued, that page's entries are dropped, and
    	  // handlerCount moves on to request the next page. For example, with pages 1 and 2
    	  // queued, the response for page 1 triggers page 2. After page 2, the lookup for page 3
    	  // finds nothing and no request is sent.
    	  if(result instanceof UpdatePraiseNumResponse){
    		  UpdatePraiseNumResponse updatePraiseNumResponse = (UpdatePraiseNumResponse)result;
    		  final ArrayList<PraiseState> praiseStates = updatePraiseNumResponse.getListState();
    		  if (praiseStates!=null && praiseStates.size()>0) {
    			  Logger.logVerbose("更新点赞数量===========>>>>>>praiseStates.size()>>> "+praiseStates.size());
    			  MessageStore.getInstance().updatePraiseStates(praiseStates, new MessageStore.SaveCallback() {
					@Override
					public void onSaveOk() {
						if(mLinkedHashMap != null){
	    	    			  ArrayList<String> list = (ArrayList<String>)mLinkedHashMap.get(handlerCount);
	    	    			  if(list !=null && list.size()>0){
	    	    				  if(mAdapter != null){
	    	    					  for (PraiseState state : praiseStates) {
	    	    						  mAdapter.updateTweet(state);
								}
	    	    					  mAdapter.notifyDataSetChanged();
	    	    				  }
	    	    			  }
	    	    			  mLinkedHashMapUid.remove(handlerCount);
	    	    			  praiseStates.clear();
	    	    			  mLinkedHashMap.remove(handlerCount);
	    	    			  handlerCount++;
	    	    			  handlerPraiseNum();
	    				}
					}
				});
			}
    	}
      }else if ("/space/follow".equals(apiName)) {
    	  // A successful follow posts an attention-count event with 1, marks the item at the
    	  // remembered position as followed, and saves it. The server message is shown either way.
    	  mActivity.dismissLoadingDialog();
    	  if(result instanceof FollowResponse){
    		  FollowResponse mResponse = (FollowResponse)result;
    		  if (mResponse.getIsSucceed() == 1) {
    			  EventBusHelper.getInstance().post(new AttentionNumberEvent(1));
    			  if(mAdapter != null){
      				 Object obj = mAdapter.getItem(position);
      				 if(obj instanceof Tweet){
      					 Tweet mTweet = ((Tweet)obj);
      					mTweet.setIsFollow(1);
      					mAdapter.notifyDataSetChanged();
    					 MessageStore.getInstance().saveNewTweet(mTweet);
      				 }
      			  }
				}
    		  ToastUtil.show(mResponse.getMsg());
    	  }
      }
      
    }
	  
  }
  
  /**
   * Does nothing when ToastUtil says no dialog may be shown. Otherwise, confirming the dialog
   * broadcasts the message with error code -6.
   */
  private void realNameIdentification(String msg){
	  if (!ToastUtil.canShowDialog()) {
	    	return;
	  }
	  CommonDiaLog.newInstance(12,  new String[]{getActivity().getResources().getString(R.string.real_name_identification_title_2), getActivity().getResources().getString(R.string.real_name_identification_hint_1)}, new CommonDiaLog.DialogActionListener() {
			@Override
			public void onClickOk() {
				Intent receiver = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
  				receiver.putExtra("errorCode", -6);
  				receiver.putExtra("errorMsg", msg);
  				YYApplication.getInstance().sendBroadcast(receiver);
			}
			
			@Override
			public void onClickCancal() {
				
			}
		}).showDialog(getActivity().getSupportFragmentManager());
  
  }

@Override
  public void onFailure(String apiName, Throwable error, final int errorNo, final String strMsg) {
	if(!StringUtils.isEmpty(strMsg)){
		ToastUtil.show(strMsg);
	}else{
		if("/ugc2/topicList".equals(apiName)){
			ToastUtil.show("获取官方话题列表失败！");
			if(isShowLoading){
				isShowLoading = false;
			}
		  } else if("/ugcTweet2/tweetList".equals(apiName)){
			ToastUtil.show("获取新鲜事列表失败！");
			isNetData = false;
		  }  else if ("/ugc2/comment".equals(apiName)) {
			  ToastUtil.show("发送评论失败");
		  } else if ("/ugcTweet2/praise".equals(apiName)) {
			  ToastUtil.show("点赞失败");
		  }else if ("/ugcTweet2/updatePraiseNum".equals(apiName)) {
			  Logger.logVerbose("更新点赞数量===========>>>>>>失败>>> "+handlerCount);
			  if (mLinkedHashMapUid != null && mLinkedHashMap != null) {
			  mLinkedHashMapUid.remove(handlerCount);
			  mLinkedHashMap.remove(handlerCount);
			  handlerCount++;
			  handlerPraiseNum();
			  }
		  }
	}
    mActivity.dismissLoadingDialog();
    onLoadFinish();
    if(mAdapter.getCount() <= 0){
		layout.setVisibility(View.GONE);
		personNetError.setVisibility(View.VISIBLE);
	}else {
		layout.setVisibility(View.VISIBLE);
		personNetError.setVisibility(View.GONE);
	}
  }
  /**
   * When no dialog may be shown, the error is broadcast with code -6 at once. Otherwise the same
   * broadcast happens only when the dialog is confirmed.
   */
  private void realNnamePhone(String msg){
	  if (!ToastUtil.canShowDialog()) {
		  Intent receiver = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
		  receiver.putExtra("errorCode", -6);
		  receiver.putExtra("errorMsg", msg);
		  YYApplication.getInstance().sendBroadcast(receiver);
	  }else{
		  
	  CommonDiaLog.newInstance(12,  new String[]{getActivity().getResources().getString(R.string.real_name_identification_title_2), getActivity().getResources().getString(R.string.real_name_identification_hint_2)}, new CommonDiaLog.DialogActionListener() {
			@Override
			public void onClickOk() {
				Intent receiver = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
  				receiver.putExtra("errorCode", -6);
  				receiver.putExtra("errorMsg", msg);
  				YYApplication.getInstance().sendBroadcast(receiver);
			}
			
			@Override
			public void onClickCancal() {
				
			}
		}).showDialog(getActivity().getSupportFragmentManager());
		  }
  
  }
  @Override
  public void onAttach(Activity activity) {
  	showTag = (ConditionTagListener)activity;
  	super.onAttach(activity);
  }
  
 @Override
  public void onPause() {
  	super.onPause();
  	stopAutoScroll();
  	clearImageCache();
  }

  
  @Override
  public void onResume() {
  	super.onResume();
  	startAutoScroll();
  }
  
  public void clearImageCache(){
	YYApplication.getInstance().clearImageMemory();
  }

  /**
   * Does nothing for a carousel with one page or none, or before the header has been inflated.
   */
  public void stopAutoScroll() {
      if (mViewPager == null || mPageCount <= 1) { // 只有一个时，不自动播放
          return;
      }
      if (mViewPager.isAutoScrolling()) {
          mViewPager.stopAutoScroll();
      }
  }

  public void startAutoScroll() {
      if (mViewPager == null || mPageCount <= 1) { // 只有一个时，不自动播放
          return;
      }

      if (!mViewPager.isAutoScrolling()) {
          mViewPager.startAutoScroll();
      }
  }
  
  @Override
  public void onRefresh() {
		if(emptyfooterView != null && mListView != null) {
			mListView.removeFooterView(emptyfooterView);
			isAddPaddingBottomVie = false;
		}
	  if(YYApplication.getInstance().isNotified()){
		  getDbData(false);
	  } else {
		  isOnRefresh = true;
		  getOfficialTweet();
		  getTweetList(AppPreferences.getInstance().getDefaultScreeningCondition(),1,"0");
	  }
      
  }

  @Override
  public void onLoadMore() {
                if (!ToastUtil.isRapidClick(500)) {
                	index++;
                	int type = AppPreferences.getInstance().getDefaultScreeningCondition();
                	if (Logger.enabled) {
        				Logger.logDebug("getDbData onLoadMore "+totalCount+", index "+index + ", lastLoadCount "+lastLoadCount+", size "+size + ", isAutoRefresh "+isAutoRefresh);
        			}
                	MessageStore.getInstance().getTweetsByType(index, isAutoRefresh ? lastLoadCount:size, type, new MessageStore.ResultCallback<List<Tweet>>() {

						@Override
						public void callBack(List<Tweet> result) {
							if (result!=null && result.size()>0) {
								isClearData = false;
								onSuccess("/ugcTweet2/tweetList", result);
								// As in getDbData, an auto-refresh restores the saved scroll
								// position and page index after the read.
								if (isAutoRefresh) {
									if(mScrollPos != -1 & mScrollTop != -1){
										if(mListView != null )
											mListView.setSelectionFromTop(mScrollPos,mScrollTop);
									}
									index = lastLoadPageNum;
									isAutoRefresh = false;
								}
							}
						}
					});
                }
         
  }
  
  @SuppressLint("NewApi")
  private void setIconBackground(int resId,View view){
      if (view!=null) {
          if (Build.VERSION.SDK_INT < 16) {
              if (mActivity!=null) {
                  view.setBackgroundDrawable(mActivity.getResources().getDrawable(resId));
              }
          } else {
              if (mActivity!=null) {
                  view.setBackground(mActivity.getResources().getDrawable(resId));
              }
          }
      }
  }

@Override
public void onClick(View v) {
	int id = v.getId();
	if(id == R.id.new_thing_publish_iv){
		UmsAgent.onEvent(getActivity(), "editReleaseThemeBtnClick");
		mActivity.startActivity(new Intent(getActivity(),ReleaseThemeActivity.class));
	}else if(id == R.id.tv_person_net_error){
		if (!ToastUtil.isRapidClick(500)) {
			getOfficialTweet();
			getTweetList(AppPreferences.getInstance().getDefaultScreeningCondition(),1,"0");
		}
	}
}

/**
 * Fetches the first network page again for the last requested type.
 */
private void saveCondition() {
	getTweetList(mSelectType,1,"0");
}

  @Override
  public void onBackPressed() {
  	super.onBackPressed();
  	Logger.logVerbose("onBackPressed");
  	closeSoft();
  }
  
  /**
   * Stops both the refresh and load-more indicators and stamps the current time as the refresh
   * time.
   */
  private void onLoadFinish() {
      mListView.stopRefresh();
      mListView.stopLoadMore();
      mListView.setRefreshTime(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm"));
  }
  
  @Override
  public void onDestroy() {
      super.onDestroy();
      if (mLinkedHashMap!= null) {
          mLinkedHashMap.clear();
          mLinkedHashMap = null;
      }
      if (mLinkedHashMapUid!= null) {
          mLinkedHashMapUid.clear();
          mLinkedHashMapUid = null;
      }
      EventBusHelper.getInstance().unregister(this);
  } 
  
  /**
   * Type 2 reloads the carousel with a loading dialog; any other type fetches the first network
   * page of tweets.
   */
  public void onEventMainThread(EventSendTweet sendTweet){
	  if (sendTweet != null) {
		int type = sendTweet.getType();
		if (type == 2) {
			isShowLoading = true;
			getOfficialTweet();
		} else {
			getTweetList(AppPreferences.getInstance().getDefaultScreeningCondition(),1,"0");
		}
	}
  }
  
//点赞成功后的通知
  public void onEventMainThread(EventPraise eventPraise){
	  // Only a successful praise event updates the matching tweet in the adapter; nothing is sent
	  // to the server here.
	  if(eventPraise != null && eventPraise.isOnSussess()){
		  if(mAdapter != null){
			  mAdapter.updateTweet(eventPraise.getTweet());
		  }
	  }
  }

  
//	  解锁成功后通知刷新
	public void onEventMainThread(EventUnlock uLock) {
		// Marks the next store read as an auto-refresh, so after the network page is saved the
		// list keeps its length and scroll position.
		if(uLock != null){
			isAutoRefresh = true;
			getTweetList(
					AppPreferences.getInstance()
							.getDefaultScreeningCondition(), 1, "0");
		}
	}
	
	/**
	 * Removes the tweet with the event's tweet id from the store, then rereads the store from page
	 * 1.
	 */
	public void onEventMainThread(EventDeteltComment event) {
		if( event != null)
		MessageStore.getInstance().deleteTweet(event.getTweetId(), new MessageStore.SaveCallback() {
			
			public void onSaveOk() {
				getDbData(false);
			}
		});
	}
	
	/**
	 * Opens the comment bar for the tapped item. A layout listener watches the keyboard, and a
	 * delayed step scrolls the item above the bar. The send button's tag becomes the event's
	 * tweet, which commentTweet later uses.
	 */
	public void onEventMainThread(final NewThingItemEvent event) {
		if (event != null && event.isShow()) {
			mEditText.setFocusable(true);
			mEditText.setFocusableInTouchMode(true);
			mEditText.requestFocus();
			openSoft();
			isOpen++;
			View itemView = event.getView();
			int[] itemLocation = new int[2];
			itemView.getLocationOnScreen(itemLocation);
			Logger.log("onEventMainThread", "the convertview's locationY in the fragment = " + itemLocation[1]);
			// A global layout listener is registered on each opening. Taking a height gap above
			// one third of the screen as the keyboard shown, a 1920-pixel screen gives a 640-pixel
			// threshold. When the keyboard is seen as hidden, the open count resets and an active
			// comment bar is closed.
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// 高度差超过屏幕高度的三分之一时认为软键盘已弹出
					if (rootView.getRootView().getHeight() - rootView.getHeight() > AppPreferences.getInstance().getScreenHeight() / 3) {
						Logger.log("onEventMainThread", "the input box is show !!");
					} else {
						Logger.log("onEventMainThread", "the input box is hidden !!=" + isShowEdit);
						isOpen = 0;
						if (commentBar != null && commentBar.getVisibility() == View.VISIBLE && isShowEdit) {
							closeSoft();
						}
					}
				}
			});
			// 等输入框弹出后再把点击的条目滚动到输入框上方
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					int[] barLocation = new int[2];
					commentBar.getLocationOnScreen(barLocation);
					int barY = barLocation[1];
					Logger.log("onEventMainThread", "the input box loactionY = " + barY);
					View view = event.getView();
					int[] viewLocation = new int[2];
					view.getLocationOnScreen(viewLocation);
					int viewY = viewLocation[1];
					Logger.log("onEventMainThread", "the convertview's locationY after inputbox shown = " + viewLocation[1]);
					int scrollY;
					if (isOpen > 0) {
						// Scrolls so the item's bottom meets the bar's top. With the item at 900,
						// the bar at 1200 and an item height of 200, the distance is -100, which
						// moves the item down to touch the bar.
						scrollY = viewY - barY + view.getHeight();
					} else {
						// diff plus viewY equals event.getY(), so this branch measures from the y
						// position carried by the event instead of the item's current position.
						int diff = event.getY() - viewY;
						Logger.log("onEventMainThread", "the scrollY diff ::" + diff);
						scrollY = diff + viewY - barY + view.getHeight();
					}
					Logger.log("onEventMainThread", "the scrollY is ::" + scrollY);
					Logger.log("onEventMainThread", "the item view height  ::" + view.getHeight());
					mListView.smoothScrollBy(scrollY, 200);
					isShowEdit = true;
				}
			}, 500);
			if (event.getTweet() != null) {
				newSendBtn.setTag(event.getTweet());
			}
		}
	}
	
	/**
	 * Pixel threshold of vertical movement within one row before the top view collapses or
	 * returns.
	 */
	private static int OFFESTY = 20;
    /**
     * Pager top padding while the top view shows; it is reduced by height while the view is
     * collapsed.
     */
    private int nearbyTopViewHeight;
    /**
     * Height of the top view as first laid out, restored each time the view returns.
     */
    private int height;
	
    /**
     * Pages of the topic carousel. Each page is inflated on demand, bound to one Topic and removed
     * when destroyed. The fallback bitmap is decoded once per adapter and shown until the image
     * loader replaces it.
     */
    class OfficialTopicPagerAdapter extends PagerAdapter {
    	private ArrayList<Topic> listTopics;
    	final Bitmap defaultBitmap = BitmapFactory.decodeResource(YYApplication.getInstance().getResources(),R.drawable.new_thing_official_topic_bg);

        public ArrayList<Topic> getListTopics() {
			return listTopics;
		}
        
        /**
         * Copies the given topics into the adapter's own list, so the caller's list can change
         * afterwards. A null argument makes addAll throw.
         */
        public void setData(ArrayList<Topic> list){
			if (this.listTopics == null) {
				listTopics = new  ArrayList<Topic>();
			}
        	listTopics.clear();
        	this.listTopics.addAll(list);
			
		}
		
		@Override
		public int getCount() {
			 return listTopics != null ? listTopics.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's view is itself the key object returned by instantiateItem.
			return arg0 == arg1;
		}
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = View.inflate(mActivity, R.layout.new_thing_official_item_layout, null);
			final Topic topic=listTopics.get(position);
			ImageView iv = (ImageView) view.findViewById(R.id.new_thing_official_item_image_id);
			String imgUrl=topic.getImgUrl();
			iv.setImageBitmap(defaultBitmap);
			// The keyed tag holds the topic for clicks, and the plain tag below holds the image
			// URL; the two tags are stored separately.
			iv.setTag(R.id.tab_mode_obj, topic);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A link URL opens in a web view. Otherwise a "qa" topic opens the question
					// screen with its fragment class, and any other type opens the topic list and
					// logs an analytics event.
					Object obj =  v.getTag(R.id.tab_mode_obj);
					if (obj instanceof Topic) {
			        	Topic topic = (Topic)obj;
			        	if(!StringUtils.isEmpty(topic.getLinkUrl())){
			        		mActivity.showWebViewActivity(topic.getLinkUrl(),"");
			        	}else{
			        		if(topic.getType().equals("qa")){
			        			Intent intent=new Intent(mActivity, QAAskActivity.class);
								intent.putExtra("topic", topic);
								intent.putExtra("clas", QaAskLifeHabitFragment.class);
								intent.putExtra("from", "topicQA");
								mActivity.startActivity(intent);
			        		}else{
			        			Intent intent=new Intent(mActivity, OfficialTopicListActivity.class);
				        		intent.putExtra("officialTopic", topic);
				        		mActivity.startActivity(intent);
				        		UmsAgent.onEvent(mContext, "OfficialTopicListItemClick");
			        		}
			        	}
			        }
				}
			});
			if (!StringUtils.isEmpty(imgUrl)) {
				iv.setTag(imgUrl);
				YYApplication.getInstance().getImageLoader().displayImage(imgUrl, ImageOptions.forView(iv));
            }

			TextView titile=(TextView) view.findViewById(R.id.new_thing_official_item_name);
			titile.setText(topic.getName());
			
			TextView commentNum=(TextView) view.findViewById(R.id.new_thing_official_item_comment_num);
			// "qa" topics hide the participant count but keep its space. Other types show the
			// reply count, with zero or negative values shown as 0.
			if(topic.getType().equals("qa")){
				commentNum.setVisibility(View.INVISIBLE);
			}else{
				int num=topic.getReplyNum();
				if(0>=num){
					num=0;
				}
				commentNum.setText(num+"人参与");
				commentNum.setVisibility(View.VISIBLE);
			}
			
			TextViewEllipseEndFixed tv=(TextViewEllipseEndFixed) view.findViewById(R.id.new_thing_official_item_text);
			String text=topic.getText();
			// Ellipsis state is reset before any text is set; empty text leaves the view's text
			// unchanged.
			tv.resetEllipse();
            if(!StringUtils.isEmpty(text)){
            	tv.setMaxLines(1);
           	 	tv.setText(text);
            }

			container.addView(view);
			return view;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
    
    /**
     * Needs a tweet with user data. An empty trimmed input only shows a hint. Otherwise the
     * comment is sent, the input is cleared and the bar closes at once, without waiting for the
     * response.
     */
    private void commentTweet(Tweet mTweet){
    	if(mTweet != null && mTweet.getUserBase()!=null){
			String replyContent = mEditText.getText().toString().trim();
			if(StringUtils.isEmpty(replyContent)){
				DensityUtil.showHint("您没有输入评论内容哦");
			}else{
				CommentTweetRequest commentTweetRequest = new CommentTweetRequest(mTweet.getUserBase().getId(),mTweet.getId(), replyContent,mTweet.getUserBase().getId());
				ApiClient.getInstance().commentTweet(commentTweetRequest, CommentTweetResponse.class, this);
				mEditText.setText("");
		    	mPublishTv.setVisibility(View.GONE);
		    	mEditText.setTag(null);
				closeSoft();
			}
		}
    }
    
	/**
	 * A non-negative position sends a praise request and remembers the position and current count
	 * for the response. A negative position only refreshes the tweet in the adapter.
	 */
	public void onEventMainThread(NewThingItemPrais praise) {
		if (praise != null && praise.getTweet() != null) {
			if (praise.getPosition() >= 0) {
				praiseNum = praise.getTweet().getPraiseNum();
				position = praise.getPosition();
				Logger.logVerbose("position ==== " + position);
				PraiseTweetRequest praiseTweetRequest = new PraiseTweetRequest(praise.getTweet().getUserBase().getId(), praise.getTweet().getId());
				ApiClient.getInstance().praiseTweet(praiseTweetRequest, PraiseTweetResponse.class, this);
			} else {
				if(mAdapter != null){
					mAdapter.updateTweet(praise.getTweet());
				}
			}

		}

	}
	
	/**
	 * On success, shows the completion dialog, marks the tweet at the remembered position and its
	 * user as greeted, and saves it under the default type. On failure, shows the server message.
	 */
	private void sayHelloSuccess(SayHelloResponse sayHelloRespose){
		int isSucceed = sayHelloRespose.getIsSucceed();
        String msg = sayHelloRespose.getMsg();
        mActivity.dismissLoadingDialog();
        if(isSucceed == 1){
        	mActivity.onCompleteLoadingDialog(mActivity.getResources().getString(R.string.str_sayed_hello_message), mActivity.getResources().getDrawable(R.drawable.say_hello_completed_icon));
        	Object object = mAdapter.getItem(position);
        	if(mAdapter != null && object instanceof Tweet){
				((Tweet)object).getUserBase().setSayHello(true);
				((Tweet)object).setIsSayHello(1);
				int type = AppPreferences.getInstance().getDefaultScreeningCondition();
				MessageStore.getInstance().saveTweet((Tweet)object, type);
				mAdapter.notifyDataSetChanged();
        	}
        }else{
        	ToastUtil.show(msg);
        }
	}
	
	private void requestSayHello(String userId) {
		 SayHelloRequest sayHelloRequest = new SayHelloRequest(userId,16);
		 ApiClient.getInstance().sayHello(sayHelloRequest, SayHelloResponse.class, this);
	} 
	
	
	/**
	 * Greets the tweet's author only when the tweet is not already marked as greeted, and
	 * remembers the position for the response.
	 */
	public void onEventMainThread(AttentionClickEvent event){
   	 if(event != null && event.getTweet() != null && event.getPosition() >= 0){
   		 position = event.getPosition();
   		 Logger.logVerbose("position ==== " + position);
   		if(event.getTweet().getIsSayHello() == 0){
   			requestSayHello(event.getTweet().getUserBase().getId());
  		}
   	}
    }
	 
	 /**
	  * Once the store callback for that user id returns, fetches the first network page, letting
	  * the loading dialog show.
	  */
	 public void onEventMainThread(AttentionStatus event){
		 if(event != null && !StringUtils.isEmpty(event.getUserID())){
			 MessageStore.getInstance().hasNearbyTweets(event.getUserID(), new MessageStore.SaveCallback() {
				
				@Override
				public void onSaveOk() {
					isOnRefresh = false;
					getTweetList(AppPreferences.getInstance().getDefaultScreeningCondition(),1,"0");
				}
			});
		 }
	 }
    
    /**
     * Uses the child fragment manager, so the dialog belongs to this fragment. Confirming opens
     * the URL in a web view.
     */
    private void showPayUrl(final String url){
        if(!StringUtils.isEmpty(url) && mActivity != null){
        	CommonDiaLog.newInstance(5, new String[]{"提示", "购买服务才能无限沟通！", "","立即购买","取消"}, new CommonDiaLog.DialogActionListener() {
				
				@Override
				public void onClickOk() {
					mActivity.showWebViewActivity(url,"购买服务");
				}
				
				@Override
				public void onClickCancal() {
					
				}
			}).show(getChildFragmentManager(),"dialog");
        }
    }
    
    /**
     * A request is sent only when both id lists are non-empty; otherwise nothing is sent for that
     * page.
     */
    private void updatePraiseNum(ArrayList<String> tweetIds,ArrayList<String > uids){
    	if (tweetIds!=null && tweetIds.size()>0 && uids!=null && uids.size()>0) {
            UpdatePraiseNumRequest updatePraiseNumRequest = new UpdatePraiseNumRequest(tweetIds, uids);
            ApiClient.getInstance().updatePraiseNum(updatePraiseNumRequest, UpdatePraiseNumResponse.class, this);
    	}
    }
    /**
     * Sends the ids queued under handlerCount. A missing entry gives null lists, so no request is
     * made and the sync chain ends there.
     */
    private synchronized void handlerPraiseNum(){
    	if (mLinkedHashMap !=null && mLinkedHashMapUid != null) {
    		ArrayList<String> uids = (ArrayList<String>)mLinkedHashMapUid.get(handlerCount);
    		ArrayList<String> list = (ArrayList<String>)mLinkedHashMap.get(handlerCount);
    		updatePraiseNum(list, uids);
		}
    }
    
    
    /**
     * Leaves editing mode, clears the host's condition tag, hides the comment bar and the publish
     * button, and hides the keyboard.
     */
    private void closeSoft(){
    	isShowEdit = false;
    	if(showTag != null){
     	 	showTag.setConditionShowTag(null);
     	}
        if(commentBar != null && commentBar.getVisibility()== View.VISIBLE){
        	commentBar.setVisibility(View.GONE);
       }
       if (mPublishTv != null) {
    	   mPublishTv.setVisibility(View.GONE);
       }
       
       ToastUtil.hideKeyboard(mEditText);
    }
    
    
    /**
     * Works only when the comment bar exists, which means a HomeActivity host; it hides the
     * publish button while the bar is open.
     */
    private void openSoft(){
    	if(commentBar != null ){
            if (mPublishTv != null) {
            	mPublishTv.setVisibility(View.GONE);
			}
            commentBar.setVisibility(View.VISIBLE);
            ToastUtil.showKeyboard(mEditText);
        }
    }
	
	/**
	 * Jumps the list straight to its first row without animation.
	 */
	public void listTopAction() {
		if(mListView != null){
        		mListView.setSelection(0);
        }
	}
}
