/*
 * Shows a paged, pull-to-refresh list of the tweets released by the user passed in the intent
 * extra "mUserBase", and lets the viewer say hello to, praise or comment on them. Network calls go
 * through ApiClient with this activity as the ResponseListener, and onSuccess/onFailure branch on
 * the request URL path. Adapter actions arrive either through the adapter callback or as EventBus
 * events, so the activity registers with EventBus in onCreate and unregisters in onDestroy. The
 * shared field position records which row a say-hello or praise targets, so its response updates
 * that row. The comment bar's send button carries the target Tweet in its tag.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.AttentionNumberEvent;
import com.app.event.AttentionStatus;
import com.app.event.SayHelloEvent;
import com.app.event.TaJoinNewthingCommentEvent;
import com.app.event.TaJoinNewthingPraisEvent;
import com.app.model.Tweet;
import com.app.model.UGCCfg;
import com.app.model.UserBase;
import com.app.model.request.CommentTweetRequest;
import com.app.model.request.PraiseTweetRequest;
import com.app.model.request.ReleaseTweetListRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.CommentTweetResponse;
import com.app.model.response.FollowResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.PraiseTweetResponse;
import com.app.model.response.ReleaseTweetListResponse;
import com.app.model.response.SayHelloResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.TaJoinNewthingAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.dialog.CommonDiaLog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.widget.pullrefresh.TowHeadRefreshListView;

import java.util.ArrayList;

/**
 * 他的发布的动态或新鲜事
 */
public class TaJoinNewthingActivity extends YYBaseActivity implements ResponseListener,TowHeadRefreshListView.XListViewListener {
    
    /**
     * Pull-down refreshes; pull-up load-more is turned on only while the server reports more items
     * than the adapter holds.
     */
    private TowHeadRefreshListView mListView;
    private TaJoinNewthingAdapter mAdapter;
    private View emptyfooterView;
    private UserBase mUserBase;
    /**
     * Page number of the latest list request; requestData increments it before sending, onSuccess
     * overwrites it with the server's value, and a failed list request rolls it back by one.
     */
    private int pageNum;
    /**
     * Starts at 20 but is replaced by the page size each list response reports, so later requests
     * use the server's size.
     */
    private int pageSize=20;
    /**
     * Total item count from the last list response; compared with the adapter count to decide
     * whether more pages exist.
     */
    private int totalCount;
    private LinearLayout mCommentBar;
    private EditText mEditText;
    private Button mSendBtn ;
    private boolean isAddPaddingBottomVie = false;//是否加了底部留白view
    private View rootView;
    /**
     * Set true only after the delayed scroll finishes; the keyboard layout listener closes the
     * comment bar only while this is true, so it does not close the bar while the keyboard is
     * still opening.
     */
    private boolean isShowEdit = false;
    /**
     * Row index targeted by the pending say-hello or praise request; the response handlers read it
     * back to update that row.
     */
    private int position;
    /**
     * Praise count of the tweet when the praise event fired; the success handler writes this plus
     * one, e.g. 7 becomes 8.
     */
    private long praiseNum;
    
    /**
     * Counts comment-bar openings since the keyboard was last seen hidden; the layout listener
     * resets it to 0, and the delayed scroll uses it to pick its formula.
     */
    private int isOpen=0;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ta_join_new_thing_layout);
        rootView = findViewById(R.id.container);
        // Registered before initView so the events the adapter posts are received once the list is
        // shown.
        EventBusHelper.getInstance().register(this);
        mUserBase = (UserBase) getIntent().getSerializableExtra("mUserBase");
        initTitle();
        initView();
    }
    
    
    private void initTitle(){
        ActionBarFragment mActionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        mActionBarFragment.setLeftButton(R.drawable.btn_back_selector,new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "btnBack");
                finish();
            }
        });
        // Gender 0 selects the first title; any other gender, and a null user, fall through to the
        // second title.
        if(mUserBase!=null&&mUserBase.getGender()==0){
            mActionBarFragment.setTitleName("他发布的");
        }else{
            mActionBarFragment.setTitleName("她发布的");
        }
    }

    private void initView() {
        mListView=(TowHeadRefreshListView)findViewById(R.id.my_publish_listview);
        mListView.setHeaderDividersEnabled(true);
        mListView.setFooterDividersEnabled(false);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        // The adapter is created only once and built with the application context.
        if(mAdapter==null){
            mAdapter=new TaJoinNewthingAdapter(getApplicationContext());
        }
        mListView.setAdapter(mAdapter);
        // Any touch on the list hides the comment bar and keyboard; returning false lets the list
        // still handle the touch and scroll.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSoft();
                return false;
            }
        });
        mAdapter.setCallBack(new TaJoinNewthingAdapter.AttentionClickCallBack() {
            @Override
            public void clickEvent(Tweet t, int position) {
                // Only non-negative positions are acted on. The index is saved so sayHelloSuccess
                // updates the same row, and a request is sent only if the tweet is not already
                // marked as said hello.
                if(position>=0){
                    Logger.logVerbose("position ==== "+position);
                    TaJoinNewthingActivity.this.position = position;
                    if (t.getIsSayHello() == 0) {
                        requestSayHello(t.getUserBase().getId());
                    }
                }
            }
        });
        
        mCommentBar = (LinearLayout) findViewById(R.id.comment_bar);
        mEditText = (EditText) mCommentBar.findViewById(R.id.edit_text);
        // Enables send only while the field holds text. mSendBtn is assigned just below, but the
        // watcher runs only on later text changes, after it is set.
        mEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mSendBtn.setEnabled(true);
                } else {
                    mSendBtn.setEnabled(false);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        mSendBtn = (Button)mCommentBar.findViewById(R.id.new_send_btn);
        mSendBtn.setEnabled(false);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               // The tweet comes from the tag set by the comment event; a null or non-Tweet tag
               // makes the click do nothing.
               Object tag = v.getTag();
               if (tag instanceof Tweet) {
                   Tweet t = (Tweet) tag;
                commentTweet(t);
            }
            }
        });
        // Loads the first page: pageNum goes from 0 to 1.
        requestData();
    }

    private void requestSayHello(String id) {
        // The second argument is passed through unchanged to SayHelloRequest.
        SayHelloRequest request = new SayHelloRequest(id, 16);
        ApiClient.getInstance().sayHello(request, SayHelloResponse.class, this);
    }
    /**
     * 请求数据
     */
    private void requestData(){
        // With no user, no request is sent. Otherwise the page is advanced first, e.g. pageNum 0
        // after a refresh becomes 1, and that value goes in the request.
        if(mUserBase!=null){
            pageNum=pageNum+1;
            ReleaseTweetListRequest request=new ReleaseTweetListRequest(mUserBase.getId(), pageNum, pageSize);
            ApiClient.getInstance().getReleaseTweetList(request, ReleaseTweetListResponse.class, this);
        }
    }
    
    @Override
    protected boolean canShowHeadMenu() {
        return false;
    }

    @Override
    public void onRefresh() {
        // Removes the end-of-list footer and clears its flag so the footer can be added again once
        // the reloaded list is complete.
        if(emptyfooterView!=null&&mListView!=null){
            mListView.removeFooterView(emptyfooterView);
            isAddPaddingBottomVie = false;
        }
        // Reset to 0 so requestData asks for page 1.
        pageNum=0;
        requestData();
    }

    @Override
    public void onLoadMore() {
        requestData();
    }

    @Override
    public void onResponeStart(String requestUrl) {
        // A loading dialog is shown only for list, praise and follow requests. Comment and
        // say-hello requests show none here, though onSuccess still calls dismissLoadingDialog.
        if("/ugcTweet2/releaseTweetList".equals(requestUrl)){
            showLoadingDialog("正在加载中...");
        }else if ("/ugcTweet2/praise".equals(requestUrl)) {
            showLoadingDialog("正在赞...");
        }else if("/space/follow".equals(requestUrl)){
            showLoadingDialog("关注中...");
        }
    }

    @Override
    public void onLoading(String requestUrl, long count, long current) {
        
    }

    @Override
    public void onSuccess(String requestUrl, Object response) {
        dismissLoadingDialog();
        if("/ugcTweet2/releaseTweetList".equals(requestUrl)){
            if(response instanceof ReleaseTweetListResponse){
                ReleaseTweetListResponse tempResponse=(ReleaseTweetListResponse)response;
                // Taking paging values from the response keeps the next load-more consistent with
                // the server, which asks for page pageNum+1 at this pageSize.
                pageNum=tempResponse.getPageNum();
                pageSize=tempResponse.getPageSize();
                totalCount=tempResponse.getTotalCount();
                ArrayList<Tweet> tweetList=tempResponse.getTweetList();
                if(tweetList!=null&&tweetList.size()>0){
                    
                }
                if(pageNum==1){
                    mAdapter.addAll(tweetList);
                }else{
                    mAdapter.setData(tweetList);
                }
                mAdapter.notifyDataSetChanged();
                mListView.setVisibility(View.VISIBLE);
                // When the adapter holds at least totalCount items, e.g. 15 of 15, load-more is
                // turned off and the end footer is added. Otherwise load-more is re-enabled for
                // the next page.
                if(totalCount<=mAdapter.getCount()){
                    mListView.setPullLoadEnable(false);
                    mListView.setPullLoadFooterView(false);
                    // The flag keeps the footer from being added a second time on later responses
                    // until onRefresh removes it.
                    if(!isAddPaddingBottomVie ){
                        if(emptyfooterView==null){
                            emptyfooterView = LayoutInflater.from(YYApplication.getInstance()).inflate(R.layout.new_thing_not_more_footer_layout, null);
                        }
                        // With 4 or fewer rows the footer's text is blanked and its height forced
                        // to 10, leaving only a small bottom gap.
                        if(mAdapter.getCount()<=4){
                            TextView textView = (TextView) emptyfooterView.findViewById(R.id.text_view);
                            textView.getLayoutParams().height = 10;
                            textView.setText("");
                        }
                        mListView.addFooterView(emptyfooterView);
                        isAddPaddingBottomVie = true;
                    }
                }else{
                    mListView.setPullLoadEnable(true);
                    mListView.setPullLoadFooterView(true);
                    mListView.resetLoadMore();
                }
            }
            // The refresh and load-more indicators are stopped even when the response is not a
            // ReleaseTweetListResponse.
            mListView.stopRefresh();
            mListView.stopLoadMore();
        } else if ("/msg/sayHello".equals(requestUrl)) {
            // The cast is unchecked; only a null response is filtered out.
            SayHelloResponse sayHelloResponse = (SayHelloResponse) response;
            if (sayHelloResponse != null) {
                sayHelloSuccess(sayHelloResponse);
            }
        }else if("/ugc2/comment".equals(requestUrl)){
            if(response instanceof CommentTweetResponse){
                CommentTweetResponse tweetResponse=(CommentTweetResponse)response;
                // isSucceed 1 is success: the comment bar closes and, if the shared config's UGC
                // hasCard flag is 1, it is cleared to 0 on that in-memory object.
                if(tweetResponse.getIsSucceed()==1){
                    closeSoft();
                    ToastUtil.showToast("评论信发送成功，请等待回复");
                    GetConfigInfoResponse infoResponse = YYApplication.getInstance().getConfigInfo();
                    if (infoResponse != null) {
                        UGCCfg ugcCfg = infoResponse.getUgcCfg();
                        if (ugcCfg != null) {
                            if (ugcCfg.getHasCard() == 1) {
                                ugcCfg.setHasCard(0);
                            }
                        }
                    }
                }else {
                    String msg = tweetResponse.getMsg();
                    int errorCode = tweetResponse.getErrType();
                    // Error types 9, 15, 11 and 50 each get their own handling. Any other type
                    // shows a purchase dialog when the response has a pay URL, and otherwise a
                    // toast with the message.
                    if (errorCode == 9) {
                        realNnamePhone(msg);
                    } else if (errorCode == 15) {
                        // Broadcast to a receiver registered elsewhere, carrying errorCode -21 and
                        // the server's message.
                        Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
                        intent.putExtra("errorCode", -21);
                        intent.putExtra("errorMsg", msg);
                        YYApplication.getInstance().sendBroadcast(intent);
                    } else if (errorCode == 11) {
                        // Opens PerfectInformationToLetter with the current user as the "userBase"
                        // extra.
                        Intent intent = new Intent(YYApplication.getInstance(), PerfectInformationToLetter.class);
                        intent.putExtra("userBase", YYApplication.getInstance().getCurrentUser());
                        startActivity(intent);
                    } else if (errorCode == 50) {
                        realNameIdentification(msg);
                    }else {
                        String msgUrl = tweetResponse.getPayUrl();
                        if (!StringUtils.isEmpty(msgUrl)) {
                            showPayUrl(msgUrl);
                        }else {
                            ToastUtil.showToast(msg);
                        }
                    }
                }
            }
        }else if ("/ugcTweet2/praise".equals(requestUrl)) {
            if (response != null && response instanceof PraiseTweetResponse) {
                PraiseTweetResponse tResponse = (PraiseTweetResponse) response;
                // tResponse cannot be null here because the instanceof check passed; the failure
                // branch relies on that when it reads getMsg.
                if (tResponse != null && tResponse.getIsSucceed() == 1) {
                    ToastUtil.showToast("点赞成功");
                    if (mAdapter != null) {
                        // Updates the row saved by the praise event, marking it praised and
                        // setting its count to the saved count plus one rather than re-reading the
                        // row.
                        Object object = mAdapter.getItem(position);
                        if (object != null && object instanceof Tweet) {
                            Tweet t = (Tweet) object;
                            t.setIsPraise(1);
                            t.setPraiseNum(praiseNum+1);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }else {
                    String msg = tResponse.getMsg();
                    if (!StringUtils.isEmpty(msg)) {
                        ToastUtil.showToast(msg);
                    } else {
                        ToastUtil.showToast("点赞失败");
                    }
                }
            }
        }else if("/space/follow".equals(requestUrl)){
            // Dismissed a second time; the top of onSuccess already did this.
            dismissLoadingDialog();
            if (response instanceof FollowResponse) {
                FollowResponse response2 = (FollowResponse) response;
                if (response2.getIsSucceed() == 1) {
                    // 更新关注数量
                    EventBusHelper.getInstance().post(new AttentionNumberEvent(1));
                    // On success every tweet in the adapter is marked as followed, but
                    // AttentionStatus is posted only once, using the user id of row 0.
                    if (mAdapter != null) {
                        int size = mAdapter.getCount();
                        for (int i = 0; i < size; i++) {
                            Object object = mAdapter.getItem(i);
                            if (object instanceof Tweet) {
                                Tweet t = (Tweet) object;
                                t.setIsFollow(1);
                                // 不会post事件到主页刷新数据包体所有数据，只有第一条的时候post
                                if (i == 0) {
                                    EventBusHelper.getInstance().post(new AttentionStatus(t.getUserBase().getId(), true));
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // The server message is toasted whether or not the follow succeeded.
                ToastUtil.showToast(response2.getMsg());
            }
        }
    }
    
    /**
     * Handles a say-hello response for the row saved in position. On success it marks both the
     * tweet and its user as said hello, refreshes the list and posts a SayHelloEvent with that
     * user id and the success code; on failure it only toasts the message.
     */
    private void sayHelloSuccess(SayHelloResponse response) {
        int isSucceed = response.getIsSucceed();
        String msg = response.getMsg();
        dismissLoadingDialog();
        if (isSucceed == 1) {
            onCompleteLoadingDialog(getResources().getString(R.string.str_sayed_hello_message),
                    getResources().getDrawable(R.drawable.say_hello_completed_icon));
            if (mAdapter != null && mAdapter.getItem(position) instanceof Tweet) {
                mAdapter.getItem(position).getUserBase().setSayHello(true);
                mAdapter.getItem(position).setIsSayHello(1);
                mAdapter.notifyDataSetChanged();
                EventBusHelper.getInstance().post(
                        new SayHelloEvent(true,mAdapter.getItem(position).getUserBase().getId(),isSucceed));
            }
        } else {
            ToastUtil.showToast(msg);
        }
        
        
    }

    /**
     * Shown only when ToastUtil.canShowDialog allows it; otherwise nothing happens. Confirming
     * broadcasts errorCode -6 with the server message.
     */
    private void realNameIdentification(final String msg) {
        if (ToastUtil.canShowDialog()) {
            CommonDiaLog.newInstance(12, new String[]{
                    getResources().getString(R.string.real_name_identification_title_2),
                    getResources().getString(R.string.real_name_identification_hint_1)
            }, new CommonDiaLog.DialogActionListener() {

                @Override
                public void onClickOk() {
                    Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
                    intent.putExtra("errorCode", -6);
                    intent.putExtra("errorMsg", msg);
                    YYApplication.getInstance().sendBroadcast(intent);
                }

                @Override
                public void onClickCancal() {
                }
            }).showDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onFailure(String requestUrl, Throwable error, int statusCode, String content) {
        // For a failed list request the page number is rolled back, so the next refresh or
        // load-more asks for the same page again. Every failure toasts the response content.
        dismissLoadingDialog();
        if("/ugcTweet2/releaseTweetList".equals(requestUrl)){
            pageNum=pageNum-1;
            mListView.stopRefresh();
            mListView.stopLoadMore();
        }
        ToastUtil.showToast(content);
    }
    
    
    @Override
    public void onPause() {
        super.onPause();
        // onPageExit is called both here and in onDestroy, so a normal close calls it twice.
        YYApplication.getInstance().onPageExit();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        YYApplication.getInstance().onPageExit();
        EventBusHelper.getInstance().unregister(this);
    }
    
    /**
     * Saves the row index and current praise count before sending, because the praise response
     * does not identify the row and onSuccess needs both.
     */
    public void onEventMainThread(TaJoinNewthingPraisEvent event) {
        if (event != null) {
            position = event.getPosition();
            praiseNum = event.getTweet().getPraiseNum();
            PraiseTweetRequest request = new PraiseTweetRequest(event.getTweet().getUserBase().getId(), event
                    .getTweet().getId());
            ApiClient.getInstance().praiseTweet(request, PraiseTweetResponse.class, TaJoinNewthingActivity.this);
        }
    }

    /**
     * Events with isShow false are ignored. Opening the bar increments isOpen, adds a
     * keyboard-visibility layout listener, and after 500 ms scrolls the list so the tapped row
     * sits just above the comment bar.
     */
    public void onEventMainThread(final TaJoinNewthingCommentEvent event) {
        if (event.isShow()) {
            openSoft();
            isOpen++;
            
            final View convertView = event.getView();//拿到整个item的view
            int coords[] = new int[2];
            convertView.getLocationOnScreen(coords);
            // This first measurement is only logged; the delayed task measures the row again after
            // the keyboard has moved the layout.
            int convertViewTouchYInFragment = coords[1];//拿到select的view在屏幕中的Y坐标
            Logger.logInfo("onEventMainThread", "the convertview's locationY in the fragment = " + convertViewTouchYInFragment);
            
            //调整键盘动画状态监听
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    // The height the window loses to the keyboard. More than a third of the stored
                    // screen height counts as the keyboard being shown.
                    int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                    boolean isInputBoxShow = heightDiff > AppPreferences.getInstance().getScreenHeight() / 3;
                    if (isInputBoxShow) {
                        Logger.logInfo("onEventMainThread", "the input box is show !!");
                    } else {
                        Logger.logInfo("onEventMainThread", "the input box is hidden !!="+isShowEdit);
                        
                        // When the keyboard is hidden, the open counter resets, and if the bar is
                        // still visible after the scroll has run, the bar is closed too.
                        isOpen = 0;
                        
                        
                        if (mCommentBar != null && mCommentBar.getVisibility() == 0 && isShowEdit) {
                            closeSoft();
                        }
                    }
                }
            });    
            //延时一段时间再将整个ListView滑动，与键盘做出联动
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int coords[] = new int[2];
                    //拿到输入框在屏幕中的位置,然后根据这两个位置的差值进行ListView的scroll
                    mCommentBar.getLocationOnScreen(coords);
                    int commentBarTopYInSidebarFragment = coords[1];
                    Logger.logInfo("onEventMainThread", "the input box loactionY = " + commentBarTopYInSidebarFragment);

                    View convertView = event.getView();
                    final int itemCoords[] = new int[2];
                    convertView.getLocationOnScreen(itemCoords);
                    int convertViewTouchYInFragment = itemCoords[1];
                    Logger.logInfo("onEventMainThread", "the convertview's locationY after inputbox shown = " + itemCoords[1]);
                    int scrollY = 0;//滑动的距离
                    // If the bar is still counted as open, the scroll is row bottom minus bar top,
                    // e.g. row top 900, height 200, bar top 1000 gives 100, which brings the row's
                    // bottom to the bar.
                    if (isOpen > 0) {
                        int newTop = convertViewTouchYInFragment - commentBarTopYInSidebarFragment + convertView.getHeight();
                        scrollY = newTop;
                        
                    }else {
                        // When isOpen was reset during the delay, event.getY() stands in for the
                        // row top, because diff plus the row top cancels to it. For example, Y
                        // 1100, bar top 1000 and height 150 give a scroll of 250.
                        int diff = event.getY() - convertViewTouchYInFragment;
                        Logger.logInfo("onEventMainThread", "the scrollY diff ::"+diff);
                        int newTop = diff + convertViewTouchYInFragment - commentBarTopYInSidebarFragment + convertView.getHeight();
                        scrollY = newTop;
                        
                    }
                    Logger.logInfo("onEventMainThread", "the scrollY is ::" + scrollY);
                    Logger.logInfo("onEventMainThread", "the item view height  ::" + convertView.getHeight());
                    mListView.smoothScrollBy(scrollY, 200);
                    // Marked only after the scroll so the layout listener starts closing the bar
                    // only from this point.
                    isShowEdit = true;
                }
            }, 500);   
            // 把要评论的动态存到发送按钮上
            if (event.getTweet() != null) {
                // The send button keeps the target tweet so its click handler knows what to
                // comment on; a null tweet leaves any previous tag in place.
                mSendBtn.setTag(event.getTweet());
            }
        }
        
    }
    
    private void commentTweet(Tweet tweet) {
        // Does nothing without a tweet and its author.
        if (tweet == null || tweet.getUserBase() == null) { return; }
        // Trimmed, so text made only of whitespace counts as empty and is rejected with a toast.
        String content = mEditText.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            DensityUtil.showToast("您没有输入评论内容哦");
        } else {
            String userId = tweet.getUserBase().getId();
            // The tweet author's id is passed as both the first and the last argument.
            CommentTweetRequest request = new CommentTweetRequest(userId, tweet.getId(),content,userId);
            ApiClient.getInstance().commentTweet(request, CommentTweetResponse.class, this);
            // The field, tag and keyboard are cleared as soon as the request is sent, before any
            // response arrives; a failed comment does not restore the text.
            mEditText.setText("");
            mSendBtn.setTag(null);
            closeSoft();
        }
    }
    
    /**
     * ****************************打开键盘***********************
     */
    private void openSoft() {
        // Makes the field focusable in touch mode and focuses it before showing the bar, so the
        // soft keyboard attaches to this field.
        if (mCommentBar != null && mEditText != null) {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            mCommentBar.setVisibility(View.VISIBLE);
            ToastUtil.showSoftInput(mEditText);
        }
        
    }
    /**
     * Same dialog as realNameIdentification with a different hint. When the dialog cannot be
     * shown, the -6 broadcast is sent straight away instead of being dropped.
     */
    private void realNnamePhone(final String msg) {
        if (ToastUtil.canShowDialog()) {
            CommonDiaLog.newInstance(12, new String[]{
                    getResources().getString(R.string.real_name_identification_title_2),
                    getResources().getString(R.string.real_name_identification_hint_2)
            }, new CommonDiaLog.DialogActionListener() {
                
                @Override
                public void onClickOk() {
                    Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
                    intent.putExtra("errorCode", -6);
                    intent.putExtra("errorMsg", msg);
                    YYApplication.getInstance().sendBroadcast(intent);
                }
                
                @Override
                public void onClickCancal() {
                    
                }
            }).showDialog(getSupportFragmentManager());
        } else {
            Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
            intent.putExtra("errorCode", -6);
            intent.putExtra("errorMsg", msg);
            YYApplication.getInstance().sendBroadcast(intent);
        }
        
    }
    
    private void showPayUrl(final String msgUrl) {
        // With a non-empty URL, shows a purchase prompt whose confirm button opens the URL in a
        // web view; cancel only closes the dialog.
        if (!StringUtils.isEmpty(msgUrl)) {
            CommonDiaLog.newInstance(5, new String[] {
                    "" + "提示", "购买服务才能无限沟通！", "", "立即购买", "取消"}, new CommonDiaLog.DialogActionListener() {
                public void onClickOk() {
                    showWebViewActivity(msgUrl, "购买服务");
                }
                
                public void onClickCancal() {
                    
                }
            }).show(getSupportFragmentManager(), "dialog");
        }
    }
    
    /**
     * ****************************关闭键盘***********************
     */
    public void closeSoft() {
        // Cleared first so the layout listener, which checks this flag, does not try to close the
        // bar again while the keyboard is going away.
        isShowEdit = false;
        if (mCommentBar != null && mCommentBar.getVisibility() == View.VISIBLE) {
            mCommentBar.setVisibility(View.GONE);
        }
        ToastUtil.hideSoftInput(mEditText);
    }



}
