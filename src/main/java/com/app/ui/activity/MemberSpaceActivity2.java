/*
 * Shows another member's profile page. The page is a parallax list whose header is a swipeable
 * photo and video pager and whose footer holds the profile details, with actions to greet, follow,
 * block, report, ask for photos, start a video or voice call and open payment flows. Loading runs
 * as a chain through the single onSuccess dispatcher: the payment-state response sets isPayed and
 * then sends the user-info request, whose response replaces member and calls setRefreshPageData to
 * rebuild the pager, head icon, buttons and footer and to ask for the member's posts. A prefetched
 * queue of next users, fetched five per page, lets the next button and a successful greeting move
 * to another member without leaving the page, and onDestroy clears the shared fields through
 * releaseResource.
 */
package com.app.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.event.AttentionNumberEvent;
import com.app.event.AttentionStatus;
import com.app.event.ChangeInfoEvent;
import com.app.event.EventSendAnser;
import com.app.event.NearbyMenuClose;
import com.app.event.SayHelloEvent;
import com.app.event.UploadUserImageEvent;
import com.app.model.Advert;
import com.app.model.GeneralInfo;
import com.app.model.Image;
import com.app.model.NiceGirlCfg;
import com.app.model.NiceGirlInfo;
import com.app.model.NoPasswordStatus;
import com.app.model.OtherCfg;
import com.app.model.PayDialogCfg;
import com.app.model.PayUrlCfg;
import com.app.model.ReplyCfg;
import com.app.model.SeniorMemberCfg;
import com.app.model.Tweet;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.AliPayAgencyRequest;
import com.app.model.request.AskForPhotosRequest;
import com.app.model.request.CanFollowRequest;
import com.app.model.request.CancelBlackListRequest;
import com.app.model.request.DragBlackListRequest;
import com.app.model.request.FollowRequest;
import com.app.model.request.GetSayHelloTypeRequest;
import com.app.model.request.GoNoPasswordPayRequest;
import com.app.model.request.IsPayRequest;
import com.app.model.request.NextUsersRequest;
import com.app.model.request.ReportRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.SendMessageRequest;
import com.app.model.request.SponsorVideoRequest;
import com.app.model.request.UploadImgRequest;
import com.app.model.request.UserDataRequest;
import com.app.model.request.UserInfoRequest;
import com.app.model.response.AliPayAgencyResponse;
import com.app.model.response.AskForPhotosResponse;
import com.app.model.response.CanFollowResponse;
import com.app.model.response.CancelBlackListResponse;
import com.app.model.response.ConsumePropsResponse;
import com.app.model.response.DragBlackListResponse;
import com.app.model.response.FollowResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetServiceTypeResponse;
import com.app.model.response.GetSuperSayHelloTypeResponse;
import com.app.model.response.GoNoPasswordPayResponse;
import com.app.model.response.IsNoPasswordResponse;
import com.app.model.response.IsPayResponse;
import com.app.model.response.IsSeniorMemberResponse;
import com.app.model.response.IsShortageOfBeansResponse;
import com.app.model.response.NextUsersResponse;
import com.app.model.response.ReportResponse;
import com.app.model.response.SayHelloResponse;
import com.app.model.response.SendMessageResponse;
import com.app.model.response.SponsorVideoResponse;
import com.app.model.response.UploadImgResponse;
import com.app.model.response.UserDataResponse;
import com.app.model.response.UserInfoResponse;
import com.app.net.ApiClient;
import com.app.receiver.AlarmReceiver;
import com.app.ui.YYBaseActivity;
import com.app.util.DeepLinkHandler;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.UserPopupMenu;
import com.app.util.prefs.AppPreferences;
import com.app.video.RecordVideoUser;
import com.app.widget.AutoChangeLinesViewGroup;
import com.app.widget.autoscrollviewpage.NoScrollViewPager;
import com.app.widget.autoscrollviewpage.ParallaxScollListView;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.InterceptInfoDialog;
import com.app.widget.dialog.LookContactDialog;
import com.app.widget.dialog.NiceGirlDialog;
import com.app.widget.dialog.ReportPromptDialog;
import com.app.widget.dialog.SceneSelectionDialog;
import com.app.widget.dialog.ShowContactDialog;
import com.app.widget.dialog.SmPayDialog2;
import com.app.widget.dialog.SmPaySuccessDialog;
import com.app.widget.viewflow.AuthTextView;
import com.app.widget.viewflow.BookLayout;
import com.app.widget.viewflow.Layout58;
import com.app.widget.viewflow.MemberAdLayout;
import com.app.widget.viewflow.MemberSpaceVoiceLayout;
import com.app.widget.viewflow.MemberSpaceYiDunLayout;
import com.app.widget.viewflow.UserSpaceConfigLayout;
import com.birdslove.android.jni.ImageBlur;
import com.solmevan.FloatWindowHelper;
import com.sp.pay.PayManager;
import com.sp.pay.AppConfig;
import com.wbtech.ums.UmsAgent;
import com.yy.CommonSettings;
import com.yy.media.MediaPlayerListener;
import com.yy.async.AsyncTaskCompat;
import com.yy.util.AudioPlayer;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.date.DateUtil;
import com.yy.util.file.FileNameUtil;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;
import com.yy.widget.CannotRecycledImageView;
import com.yy.widget.InsertPictureDialog;
import com.yy.widget.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as the ResponseListener for almost every request it sends, so onResponeStart, onSuccess and
 * onFailure all switch on the api path string; a new request sent with this activity as listener
 * needs its own branch there, or its response falls through to PayManager.handleResponse.
 */
@TargetApi(16)
public class MemberSpaceActivity2 extends YYBaseActivity
        implements OnClickListener, ResponseListener {

    /**
     * Tag passed with every full-size pager image request made in loadImage through getWithTag.
     */
    private static final String LOAD_IMG_TAG = "MemberSpaceActivity";
    private TextView mTextLoading;
    private ProgressBar mProgressBarLoading;
    private View loadView;
    private List<Advert> adverts;
    /**
     * Written by loadVideoPlugin and read when the sponsor-video response starts a video chat, so
     * the face choice made before the request is the one used for the call.
     */
    private boolean isShowFace = false;
    public static final int AUDIO_PLAY = 1;
    public static final int AUDIO_PAUSE = 2;
    public static final int AUDIO_STOP = 3;
    private ImageView userVoiceImageView;
    private TextView timeTextView;
    /**
     * Id of the member greeted from the online-status line in setUserState; releaseResource sets
     * it back to null.
     */
    private String sayHelloMemberId = "";
    /**
     * Page number for the next NextUsersRequest. It starts at 1 and grows by one after each
     * nextUsers response, so the first response only fills the queue and every later one also
     * advances to a user.
     */
    private int pageNextNum = 1;
    /**
     * Queue of upcoming members. doNext takes and removes index 0, and each nextUsers response
     * replaces the whole list rather than appending to it.
     */
    private ArrayList<User> nextUserArray;
    private ParallaxScollListView mListView;
    /**
     * The UserBase passed in through the 'userBase' extra; it stays the same when the page moves
     * to other members, while member changes.
     */
    private UserBase user;
    /**
     * The full User the page currently shows; set from the restored bundle, by doNext from the
     * queue, and by each user-info response. Most methods prefer it and fall back to user.
     */
    private User member;
    private AnimationDrawable animationDrawable;

    private AudioPlayer playSound;
    /**
     * Placeholder decoded once in onCreate; the next button resets the backdrop to it and
     * page-selection loads use it as default and error image.
     */
    private Bitmap defaultBitmap;
    /**
     * Target size for full-size image loads. onCreate starts it at the screen width by
     * size_default_height, and every loadImage call recomputes it, which also changes the size
     * used by later page-selection loads.
     */
    private int defaultWidth;
    private int defaultHeight;
    private CannotRecycledImageView mainBottomImage;
    private ImageView mainBottomImageLock;
    private TextView picCount;
    private TextView titleName;
    /**
     * Pager inside the list header, fed by PicPageAdapter over arrayListImage.
     */
    private NoScrollViewPager mPager;
    private ArrayAdapter<String> adapter;
    private PicPageAdapter adapterImageView;
    /**
     * Pager entries rebuilt by setRefreshPageData. Entries with state -1 are video pages whose
     * thumbnailUrl holds the video address, and an entry whose imageUrl is the literal 'empty'
     * becomes the ask-for-photo page.
     */
    private List<Image> arrayListImage;
    private View footView;

    private View userNameRelayout;
    private TextView userNameText;
    private ImageButton doubiButton;
    private ImageButton vipButton;
    private ImageButton mailButton;
    private ImageButton starButton;

    private ImageButton starRealNameButton;
    private ImageButton actionBarLeftTop;
    private ImageButton actionBarRightTop;
    private CannotRecycledImageView imageHead;

    private ImageView msg_hi_button;
    private ImageView change_button;
    private TextView attentionButton;
    private TextView btnVideoChat;

    private ImageView img_wx_look;

    private RelativeLayout rv_wx;

    private ImageView img_qq_look;

    private RelativeLayout rv_qq;

    private View voiceRelayout;
    private View memberInfoLayout;
    private TextView memberInfoText;
    private TextView memberInfoTextMore;
    private TextView matcheQuestionText;
    private TextView videoThumbnail;
    private RelativeLayout videoLayout;
    private TextView onlineState;

    private TextView replyAskContact;

    private MemberSpaceVoiceLayout voiceLayout;
    private ImageView nextButton;
    /**
     * View types returned by PicPageAdapter.getItemViewType: FLAG_IMAGE for the 'empty'
     * placeholder entry, FLAG_SUCCESS for any other entry.
     */
    public static final int FLAG_IMAGE = 0;
    public static final int FLAG_SUCCESS = 2;

    /**
     * Read from the 'position' extra and sent in every SayHelloEvent. doNext resets it to -1, so
     * greetings to members reached with the next button carry -1.
     */
    private int itemPosition = -1;
    /**
     * Value of the 'from' extra. init and canShowHeadMenu compare it with 'messageChat' and
     * 'msgQA', and onCBtn with 'pushRecall'.
     */
    private String KeyFrom = null;
    /**
     * Set by sayHello just before it sends its request; when it is true, a successful greeting
     * response raises the application's notice count by one before the flag is cleared.
     */
    private boolean isOnClickBtnSayHello = false;
    private String videoImage = "";
    private String videoUrl = "";
    /**
     * Copy of the config's lbsFlag made in onCreate. toggle() is true only for '2', '3' or '4', so
     * the default '0' keeps toggle() false.
     */
    private String isLbs = "0";
    /**
     * Set from the '/user/isPay' response as hasPay != 0. Because that response is what triggers
     * the user-info load, the pager's first build already sees this value.
     */
    private boolean isPayed = false;
    private RelativeLayout slideGuideView;
    private int currentIndex = 0;
    /**
     * Size in pixels for the synchronous first fetch in loadImage, also applied as the page
     * image's minimum size.
     */
    private int thumbnailImageWidth = 200;
    private int thumbnailImageHeight = 200;
    /**
     * Message code that myHandler reacts to.
     */
    private int DISPLAY_HEAD = 1;
    /**
     * Set to 1 by the first two NiceGirlDialog choices; the next successful greeting then shows
     * str_sayed_hello_message2 instead of str_sayed_hello_message and resets it to 0.
     */
    private int rightSign;
    private int strategyType;// 高级会员的扣费类型
    private String temporaryServiceId; // 高级会员的序列号(短暂保存)
    /**
     * Set from the '/pay/isNoPassword' response and read by the three pay-dialog methods to pick
     * the signing or non-signing counter.
     */
    private boolean isStatus; // 检测是否开通签约(true：开通签约；false：没有开通签约)
    /**
     * Set to true when the service-type response reports both readMsg and userBeans as 0;
     * showAskContact then routes the reply button to showPayDialog5.
     */
    private boolean noPay;// 是否取消支付
    /**
     * Read from the 'appDirect' extra and passed unchanged in every UserInfoRequest.
     */
    private int appDirect;
    private LinearLayout sayHelloLayout;
    /**
     * init also handles the value 3 by hiding the reply, next and greeting controls, and
     * initFooterView hides the online-status line when the value is 2.
     */
    private int userInfoBtnType;//1:隐藏下一位按钮          2:显示回复索要联系方式按钮
    /**
     * Set by loadVideoPlugin (1 for type 9, 2 for anything else) and passed to PayManager.startPay
     * when the sponsor-video response reports state 1.
     */
    private int spSrc;//联网计费渠道

    /**
     * On DISPLAY_HEAD it expands the header, then scrolls so item 0 sits 150 dp above the top of
     * the list; the null check covers a message handled after releaseResource has cleared
     * mListView.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DISPLAY_HEAD) {
                if (mListView != null) {
                    mListView.expandHeader();
                    mListView.setSelection(1);
                    mListView.setSelectionFromTop(0, -ToastUtil.dip2px(150));
                }
            }
        }
    };
    private TextView moreButton;

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        return super.onPrepareOptionsPanel(view, menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setHeadMenuPaddingTop(-1);
        super.onCreate(savedInstanceState);
        UmsAgent.a(mContext, "userinfo");
        // Called directly so member is restored from the bundle before the user lookup below; the
        // framework calls onRestoreInstanceState again after onStart with the same bundle.
        onRestoreInstanceState(savedInstanceState);
        FloatWindowHelper.addFloatWindows(this);
        // Registration is what delivers the onEventMainThread handlers below; onDestroy
        // unregisters.
        EventBusHelper.getInstance().register(this);
        if (null == savedInstanceState) {
            // 获取跳转过来时得到的信息
            user = (UserBase) getIntent().getSerializableExtra("userBase");
        } else {
            // After recreation the saved member, a full User, is preferred over the intent's
            // UserBase, so the page reopens on the member last shown, for example one reached with
            // the next button.
            user = member != null ? member : (UserBase) getIntent().getSerializableExtra("userBase");
        }
        // Without a user the method returns here, before any layout is inflated, listener attached
        // or request sent.
        if (null == user) {
            ToastUtil.showToast("没有获取到会员信息");
            return;
        } else {
            //获取配置信息对象
            GetConfigInfoResponse configInfo = YYApplication
                    .getInstance().getConfigInfo();
            if (configInfo != null) {
                OtherCfg otherCfg = configInfo.getOtherCfg();
                if (otherCfg != null) {
                    String lbsFlag = otherCfg.getLbsFlag();
                    Logger.logInfo("Test", "payMaleCfg--lbsFlag:" + lbsFlag);
                    // Only updated when both the config and its OtherCfg exist; otherwise isLbs
                    // keeps '0' and toggle() stays false.
                    isLbs = lbsFlag;
                }
            }
        }
        KeyFrom = getIntent().getStringExtra("from");
        userInfoBtnType = getIntent().getIntExtra("userInfoBtnType", 0);
        itemPosition = getIntent().getIntExtra("position", -1);
        appDirect = getIntent().getIntExtra("appDirect", 0);
        View v = LayoutInflater.from(this).inflate(
                R.layout.member_space_layout, null);
        setContentView(v);
        // The header layout is inflated on its own and handed to the list, so its load_view, pager
        // and picture counter are found through this view and not through findViewById on the
        // activity.
        View view = LayoutInflater.from(this).inflate(
                R.layout.member_space_header, null);
        loadView = view.findViewById(R.id.load_view);
        mListView = (ParallaxScollListView) findViewById(R.id.layout_listview);
        mainBottomImage = (CannotRecycledImageView) findViewById(R.id.main_bottom_image);
        mainBottomImageLock = (ImageView) findViewById(R.id.main_bottom_image_lock);
        defaultBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.my_space_title_default_bg);

        // Initial target size for big images: full screen width by the size_default_height
        // dimension, until loadImage recomputes it.
        int defWidth = getResources().getDisplayMetrics().widthPixels;
        int defHeight = getResources().getDimensionPixelSize(R.dimen.size_default_height);
        defaultWidth = defWidth;
        defaultHeight = defHeight;
        picCount = (TextView) view.findViewById(R.id.pic_count);
        mPager = (NoScrollViewPager) view.findViewById(R.id.pager);
        titleName = (TextView) findViewById(R.id.title_name);
        /* 加载头布局和底部布局 */
        mListView.setupHeader(view, v, getBarHeight());
        mListView.addHeaderView(view);
        // A single blank row gives the list one item between header and footer; the visible
        // content lives in the header and the footer.
        adapter = new ArrayAdapter<String>(this, R.layout.member_space_item,
                new String[]{" "});
        mListView.addFooterView(footView());

        View viewLine = findViewById(R.id.vertical_line);
        // 38 of 255 is about 15% opacity.
        viewLine.getBackground().setAlpha(38);// 0~255透明度值
        mListView.setAdapter(adapter);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);

        // 实例化viewpage中的内容
        initLoadingView();
        // init reads user, userInfoBtnType and KeyFrom, so it has to run after the intent reads
        // above.
        init();
        initFooter();

        /**
         * viewpage 触摸事件
         */
        mPager.setOnTouchListener(new OnTouchListener() {
            private float mLastY = -1;
            private float mLastX = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap is an up event within 8 px vertically and 5 px horizontally of the down
                // point. For example a move of 3 px across and 6 px down opens the header, while 6
                // px across and 3 px down does not, because 6 is not below 5.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    float currY = event.getRawY() - mLastY;
                    float currX = event.getRawX() - mLastX;

                    if (Math.abs(currY) < 8 && Math.abs(currX) < 5) {
                        if (mListView != null) {
                            mListView.openHeader();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mLastY = event.getRawY();
                    mLastX = event.getRawX();
                }
                // Returning false leaves the event to the pager, so swipes still change pages.
                return false;
            }
        });

        /**
         * 设置viewpage监听器
         */
        mPager.setOnPageChangeListener(new OnPageChangeListener() {

            // Shows the counter as position plus one over the page count, so index 2 of 5 pages
            // gives '3/5', and loads the selected page's image into mainBottomImage, the backdrop
            // behind the list.
            @Override
            public void onPageSelected(final int index) {
                picCount.setText((index + 1) + "/" + arrayListImage.size());
                titleName.setText(index + 1 + "/" + arrayListImage.size());
                currentIndex = index;
                Image image = arrayListImage.get(currentIndex);
                if (image != null) {
                    // The tag is the URL that the image listeners compare with the response URL,
                    // so a slower response for a previously selected page does not overwrite this
                    // one.
                    mainBottomImage.setTag(image.getImageUrl());
                    // Java precedence reads this as (state != -1 && !toggle()) || isPayed ||
                    // !ToastUtil.isMale(). With toggle() true, unpaid state and ToastUtil.isMale()
                    // true the first group is false, so the blurring listener getImageListener3 is
                    // chosen even for a video page.
                    if (image.getState() != -1 && !toggle() || isPayed || !ToastUtil.isMale()) {
                        final int position = index;
                        YYApplication.getInstance().getBitmapLoader().get(image.getImageUrl(), getImageListener(mainBottomImage, defaultBitmap, defaultBitmap, position),
                                defaultWidth, defaultHeight);
                    } else {
                        final int position = index;
                        YYApplication.getInstance().getBitmapLoader().get(image.getImageUrl(), getImageListener3(mainBottomImage, defaultBitmap, defaultBitmap, position),
                                defaultWidth, defaultHeight);
                    }
                    // The lock icon needs toggle() true, unpaid state, ToastUtil.isMale() true and
                    // a page after the first, so page 0 never shows it.
                    if (toggle() && !isPayed && index > 0 && ToastUtil.isMale()) {
                        mainBottomImageLock.setVisibility(View.VISIBLE);
                    } else {
                        mainBottomImageLock.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Payment state is asked for first; its onSuccess branch sends the UserInfoRequest, so
        // member data loads only after isPayed is known.
        ApiClient.getInstance().sendRequest(
                new IsPayRequest(1, AppPreferences.getInstance().getUid()),
                IsPayResponse.class, this);
        // Prefetches the first page of next users; with pageNextNum at 1 the response only stores
        // the queue.
        getNextUserArrayListData();
        // Resets the counter that showMsgSayHello toggles on, so the first tap on change_button
        // shows msg_hi_button.
        SeniorMemberCfg.getInstance().setMemberSpaceChangeCount(0);
        // Bound here for later use by showMsgSayHello and hiddenMsgSayHello, which the
        // service-type response calls.
        change_button = (ImageView) findViewById(R.id.change_button);
        msg_hi_button = (ImageView) findViewById(R.id.msg_hi_button);
    }

    /**
     * Sets up the footer's more button and video box. initFooterView calls this after attaching
     * its own moreButton listener, so the listener set here is the one that stays: with unpaid
     * state, ToastUtil.isMale() true and toggle() true it opens the pay prompt, otherwise it
     * reveals the longer text. The video box is only shown when the member has no recorded-video
     * list and toggle() is true; members with recorded videos get them as pager pages instead.
     */
    private void initVideoLayout() {
        moreButton.setText("更多详细资料");
        moreButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UmsAgent.a(mContext, "tagMoreButtonClick");
                if (!isPayed && ToastUtil.isMale() && toggle()) {
                    showOneyuanPay("one_yuan_from_more");
                } else {
                    memberDetailInfo();
                }
            }
        });
        videoLayout.setVisibility(View.GONE);
        List<RecordVideoUser> videoUserList = member.getRecordVideoUserList();
        if ((videoUserList == null || videoUserList.size() == 0) && toggle()) {
            if (ToastUtil.isMale()) {
                videoLayout.setVisibility(View.VISIBLE);
                LayoutParams param = (RelativeLayout.LayoutParams) videoThumbnail
                        .getLayoutParams();
                param.width = ToastUtil.dip2px(100);
                param.height = ToastUtil.dip2px(100);
                videoThumbnail.setLayoutParams(param);
                videoThumbnail
                        .setBackgroundResource(R.drawable.video_default);
            }

            // A single video with a thumbnail replaces the default drawable; the thumbnail is
            // loaded into the view background at the view's current width and height.
            final RecordVideoUser videoUser = member.getRecordVideoUser();
            if (videoUser != null && !TextUtils.isEmpty(videoUser.getPic())) {
                videoLayout.setVisibility(View.VISIBLE);
                LayoutParams param = (RelativeLayout.LayoutParams) videoThumbnail
                        .getLayoutParams();
                param.width = ToastUtil.dip2px(100);
                param.height = ToastUtil.dip2px(100);
                videoThumbnail.setLayoutParams(param);
                videoThumbnail
                        .setBackgroundResource(R.drawable.video_default);
                videoThumbnail.setText("");

                String path = videoUser.getPic();
                YYApplication
                        .getInstance()
                        .getThumbnailLoader()
                        .loadWithCorner(path,
                                ImageOptions.backgroundListener(
                                        videoThumbnail, false),
                                videoThumbnail.getWidth(),
                                videoThumbnail.getHeight(), false, 0);
            } else {
                // With no single video, paid viewers for whom ToastUtil.isMale() is true get a
                // text-only box in place of a thumbnail.
                if (isPayed && ToastUtil.isMale()) {
                    videoLayout.setVisibility(View.VISIBLE);
                    LayoutParams param = (RelativeLayout.LayoutParams) videoThumbnail
                            .getLayoutParams();
                    param.width = LayoutParams.WRAP_CONTENT;
                    param.height = LayoutParams.WRAP_CONTENT;
                    videoThumbnail.setLayoutParams(param);
                    videoThumbnail.setBackgroundDrawable(null);
                    videoThumbnail.setText("此女用户还未发布视频");
                }
            }

            videoThumbnail.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Unpaid state with ToastUtil.isMale() true opens the pay prompt; otherwise
                    // the video opens only when it has a URL, and a tap does nothing when there is
                    // none.
                    if (!isPayed && ToastUtil.isMale()) {
                        showOneyuanPay("one_yuan_from_video");
                    } else {
                        UmsAgent.a(mContext, "video");
                        if (videoUser != null
                                && !StringUtils.isEmpty(videoUser
                                .getUrl())) {
                            Intent intent = new Intent(MemberSpaceActivity2.this,
                                    VideoActivity.class);
                            intent.putExtra("videoUrl",
                                    videoUser.getUrl());
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the status bar height in pixels: the top of the window's visible frame, or, when
     * that is 0, the framework's internal status_bar_height dimension read through reflection. Any
     * reflection failure is printed and the method returns 0, so the header is set up without an
     * offset.
     */
    private int getBarHeight() {
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int barHeight = rectangle.top;
        if (barHeight == 0) {
            /**
             * 获取系统状态栏高度
             */
            try {
                // Reads the resource id from a static field of the internal R$dimen class, then
                // resolves that id to a pixel size through the app's resources.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                barHeight = getResources().getDimensionPixelSize(x);
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException
                    | IllegalArgumentException | SecurityException
                    | NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return barHeight;
    }

    /**
     * Prepares the retry text inside the header's loading view; the text stays hidden until
     * loadFailView shows it after a failed user-info request.
     */
    private void initLoadingView() {
        mProgressBarLoading = (ProgressBar) loadView
                .findViewById(R.id.loading_dialog_progressBar);
        mTextLoading = (TextView) loadView.findViewById(R.id.text_loading);
        mTextLoading.setVisibility(View.GONE);

        SpannableStringBuilder style2 = new SpannableStringBuilder("加载失败,点击重新加载");
        // Colors the last four characters of the prompt: the span starts at length minus 4 and
        // ends at length.
        style2.setSpan(
                new ForegroundColorSpan(mContext.getResources().getColor(
                        R.color.color_f25e3d)),
                "加载失败,点击重新加载".length() - 4, "加载失败,点击重新加载".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextLoading.setText(style2);

        mTextLoading.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap repeats the initial user-info request with the same arguments; a success
                // then hides loadView in onSuccess.
                if (user != null) {
                    ApiClient.getInstance().sendRequest(
                            new UserInfoRequest(user.getId(), 0, appDirect, UmsAgent.a()),
                            UserInfoResponse.class, MemberSpaceActivity2.this);
                }
            }
        });
    }

    /**
     * Swaps the spinner for the retry text; called only from the user-info failure path.
     */
    private void loadFailView() {
        mProgressBarLoading.setVisibility(View.GONE);
        mTextLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the header bar and bottom-bar views and chooses which bottom controls show, using only
     * intent data, because it runs before any server response arrives.
     */
    private void init() {
        slideGuideView = (RelativeLayout) findViewById(R.id.slide_guide_view);
        imageHead = (CannotRecycledImageView) findViewById(R.id.head_image);
        sayHelloLayout = (LinearLayout) findViewById(R.id.say_hello_layout);
        btnVideoChat = (TextView) findViewById(R.id.btn_video_chat);
        attentionButton = (TextView) findViewById(R.id.ask_button);
        nextButton = (ImageView) findViewById(R.id.next_button);
        actionBarLeftTop = (ImageButton) findViewById(R.id.action_bar_left_top);
        actionBarRightTop = (ImageButton) findViewById(R.id.action_bar_right_top);
        replyAskContact = (TextView) findViewById(R.id.reply_ask_contact_tv);
        voiceLayout = (MemberSpaceVoiceLayout) findViewById(R.id.voiceAnimLayout);
        actionBarLeftTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        actionBarRightTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPopupMenu.showUserPopup(MemberSpaceActivity2.this, v, member);
            }
        });

        // In deep-link mode the next button is hidden, and sayHello finishes the activity instead
        // of sending a request.
        if (DeepLinkHandler.shouldFinishActivity(this)) {
            nextButton.setVisibility(View.GONE);
        }
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换下一位会员的时候重置加载的背景图片
                mainBottomImage.setImageBitmap(defaultBitmap);
                imageHead.setBackgroundResource(R.drawable.member_head_def);
                imageHead.setImageDrawable(null);
                // The backdrop, head image and page index are reset before the switch so the
                // previous member's pictures do not stay on screen while the next member loads.
                currentIndex = 0;
                UmsAgent.a(mContext, "nextBtn");
                // Uses the queue when it has users; otherwise it asks for the next page, whose
                // response, with pageNextNum now above 1, calls doNext itself.
                if (nextUserArray != null && nextUserArray.size() > 0) {
                    doNext();
                } else {
                    getNextUserArrayListData();
                }
                if (mListView != null) {
                    mListView.refreshHeader();
                }
            }
        });
        // Branch order sets precedence: a voice-enabled user wins over userInfoBtnType, and
        // userInfoBtnType 1 or 2 wins over KeyFrom.
        if (MemberSpaceVoiceLayout.isVoiceEnabled(user)) {
            sayHelloLayout.setVisibility(View.GONE);
            voiceLayout.showVoice(user, this);
        } else if (userInfoBtnType == 1) {
            nextButton.setVisibility(View.GONE);
        } else if (userInfoBtnType == 2) {
            showAskContact();
        } else {
            // For a type other than 3 and a user not yet greeted, 'messageChat' hides only the
            // next button, 'msgQA' switches to the reply button and any other source keeps the
            // default controls; type 3 or an already greeted user hides the reply, next and
            // greeting controls.
            if (userInfoBtnType != 3 && !(user != null && user.isSayHello())) {
                if ("messageChat".equals(KeyFrom)) {//没有打招呼且从聊天界面过来  隐藏下一位

                    nextButton.setVisibility(View.GONE);
                } else if ("msgQA".equals(KeyFrom)) {

                    showAskContact();
                }
            } else {
                replyAskContact.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                sayHelloLayout.setVisibility(View.GONE);
            }
        }
        // Preference gender 0 gets the guide dialog, which itself appears at most once per uid.
        if (AppPreferences.getInstance().getGender() == 0) {
            //设置弹出新手引导提示框
            showAttentionGuideDialog();
        }
    }

    /**
     * Default head background when the member has no valid thumbnail: sex 1 selects
     * space_girl_head and every other value space_man_head.
     */
    private void setHeadBackground(int sex) {
        if (sex == 1) {
            imageHead.setBackgroundDrawable(getResources().getDrawable(R.drawable.space_girl_head));
        } else {
            imageHead.setBackgroundDrawable(getResources().getDrawable(R.drawable.space_man_head));
        }
    }

    /**
     * Inflates the footer and keeps it in footView so initFooter, initFooterView, stop and
     * initNewThingItem can look up its children; called once from onCreate while the footer is
     * added.
     */
    private View footView() {
        footView = View.inflate(mContext, R.layout.member_space_footview, null);
        return footView;
    }

    /**
     * 音频播放
     */
    public void initPlay() {
        // The player is created once; later calls reuse it and only replace its listener.
        if (playSound == null) {
            playSound = new AudioPlayer();
        }
        // Completion stops playback and resets the footer icon through stop(); an error also
        // releases the player and returns false.
        playSound.setPlayerListener(new MediaPlayerListener() {

            public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
            }

            @Override
            public void onCompletion(MediaPlayer arg0) {
                stop();
            }

            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                stop();
                release();
                return false;
            }

            public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
                return false;
            }

            @Override
            public void rebackDefaultStatus() {

            }

        });
    }

    /**
     * 播放地址
     */
    public void start(String path) {
        // Only hands the URL to the player; nothing plays if initPlay has not run yet.
        if (playSound != null) {
            playSound.setDataSource(path);
        }
    }

    /**
     * 停止播放
     */
    private void stop() {
        // Stops playback and the wave animation and resets the footer voice icon to wave03.
        // Exceptions are swallowed and printed only when Logger.enabled is on.
        if (playSound != null) {
            try {
                playSound.stop();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                if (footView != null) {
                    ImageView voiceTestView = (ImageView) footView
                            .findViewById(R.id.user_voice_button);
                    if (voiceTestView != null) {
                        voiceTestView
                                .setImageResource(R.drawable.wave03);
                    }
                }
            } catch (Exception e) {
                if (Logger.enabled) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 播放完释放
     */
    private void release() {
        if (playSound != null) {
            playSound.release();
        }
    }

    /**
     * 判断是否正在播放
     */
    private boolean isPlaying() {
        // False when no player has been created.
        if (playSound != null) {
            return playSound.isPlaying();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.img_wx_look) {
            UmsAgent.a(mContext, "short_wx_click");
            if (member == null) {
                return;
            }
            showLoadingDialog("加载中...");
            ApiClient.getInstance().sendRequest(
                    new IsPayRequest(1, AppPreferences.getInstance().getUid()),
                    IsPayResponse.class,
                    new ResponseListener.RequestCallbackAdapter() {

                        @Override
                        public void onSuccess(String apiName, Object object) {
                            super.onSuccess(apiName, object);
                            // hasPay must equal 1 here, while the '/user/isPay' branch of
                            // onSuccess treats any non-zero value as paid. An empty contact value
                            // shows the privacy text instead of an id.
                            if (object instanceof IsPayResponse && ((IsPayResponse) object).getHasPay() == 1) {
                                String wx = member.getWechat();
                                LookContactDialog newInstances = LookContactDialog.newInstance(!StringUtils.isEmpty(wx) ? "微信号:" + wx : "该用户设置隐私保护，想通过聊天交换微信");
                                newInstances.show(getSupportFragmentManager(), "lookContactDialog");
                            } else {
                                showOneyuanPay("one_yuan_from_more");
                            }
                            // The loading dialog is dismissed on success in both outcomes and
                            // again in onFailure.
                            MemberSpaceActivity2.this.dismissLoadingDialog();
                        }

                        @Override
                        public void onFailure(String apiName, Throwable error,
                                              int errorNo, String strMsg) {
                            super.onFailure(apiName, error, errorNo, strMsg);
                            MemberSpaceActivity2.this.dismissLoadingDialog();
                        }
                    });
        } else if (i == R.id.img_qq_look) {
            // Same flow as the first branch, reading member.getQq() instead.
            UmsAgent.a(mContext, "short_qq_click");
            if (member == null) {
                return;
            }
            showLoadingDialog("加载中...");
            ApiClient.getInstance().sendRequest(
                    new IsPayRequest(1, AppPreferences.getInstance().getUid()),
                    IsPayResponse.class,
                    new ResponseListener.RequestCallbackAdapter() {

                        @Override
                        public void onSuccess(String apiName, Object object) {
                            super.onSuccess(apiName, object);
                            if (object instanceof IsPayResponse && ((IsPayResponse) object).getHasPay() == 1) {
                                String qq = member.getQq();
                                LookContactDialog newInstances = LookContactDialog.newInstance(!StringUtils.isEmpty(qq) ? "QQ号:" + qq : "该用户设置隐私保护，想通过聊天交换QQ");
                                newInstances.show(getSupportFragmentManager(), "lookContactDialog");
                            } else {
                                showOneyuanPay("one_yuan_from_more");
                            }
                            MemberSpaceActivity2.this.dismissLoadingDialog();
                        }

                        @Override
                        public void onFailure(String apiName, Throwable error,
                                              int errorNo, String strMsg) {
                            super.onFailure(apiName, error, errorNo, strMsg);
                            MemberSpaceActivity2.this.dismissLoadingDialog();
                        }
                    });
        }
    }

    /**
     * Binds every footer view once and fills the name and badges from the intent's user, so the
     * footer shows something before the full member arrives; initFooterView later refills the same
     * views from member.
     */
    private void initFooter() {

        userNameRelayout = footView
                .findViewById(R.id.user_name_rel_layout);
        userNameText = (TextView) userNameRelayout
                .findViewById(R.id.user_name_text);
        doubiButton = (ImageButton) footView
                .findViewById(R.id.doubi_user);
        vipButton = (ImageButton) footView
                .findViewById(R.id.vip_user);
        mailButton = (ImageButton) footView
                .findViewById(R.id.mail_user);
        starButton = (ImageButton) footView
                .findViewById(R.id.star_user);
        starRealNameButton = (ImageButton) footView
                .findViewById(R.id.star_real_name);
        voiceRelayout = footView.findViewById(R.id.voice_rel);
        userVoiceImageView = (ImageView) footView
                .findViewById(R.id.user_voice_button);
        timeTextView = (TextView) footView.findViewById(R.id.time_text_view);
        memberInfoLayout = footView
                .findViewById(R.id.member_info_layout);
        memberInfoText = (TextView) memberInfoLayout
                .findViewById(R.id.member_info_text);
        moreButton = (TextView) memberInfoLayout.findViewById(R.id.more_button);
        memberInfoTextMore = (TextView) memberInfoLayout
                .findViewById(R.id.member_info_text_more);
        img_wx_look = (ImageView) memberInfoLayout.findViewById(R.id.img_wx_look);
        rv_wx = (RelativeLayout) memberInfoLayout.findViewById(R.id.rv_wx);
        img_qq_look = (ImageView) memberInfoLayout.findViewById(R.id.img_qq_look);
        rv_qq = (RelativeLayout) memberInfoLayout.findViewById(R.id.rv_qq);
        img_wx_look.setOnClickListener(this);
        img_qq_look.setOnClickListener(this);

        matcheQuestionText = (TextView) footView
                .findViewById(R.id.member_match_question_text);
        videoThumbnail = (TextView) footView.findViewById(R.id.video_view);
        videoLayout = (RelativeLayout) footView.findViewById(R.id.video_layout);
        onlineState = (TextView) userNameRelayout
                .findViewById(R.id.video_user_online_state);

        // Each badge is hidden first and shown only for its exact value, 1, or a level above 0 for
        // the star, so any other value leaves it hidden.
        if (null != user) {
            String nickName = user.getNickName();
            userNameText.setText("");
            if (!StringUtils.isEmpty(nickName)) {
                userNameText.setText(nickName);
            }

            doubiButton.setVisibility(View.GONE);
            int isBeanUser = user.getIsBeanUser();
            if (isBeanUser == 1) {
                doubiButton
                        .setImageResource(R.drawable.medal_icons_doubi);
                doubiButton.setVisibility(View.VISIBLE);
            }

            vipButton.setVisibility(View.GONE);
            int isVipUser = user.getIsVipUser();
            if (isVipUser == 1) {
                vipButton
                        .setImageResource(R.drawable.medal_icons_vip);
                vipButton.setVisibility(View.VISIBLE);
            }

            mailButton.setVisibility(View.GONE);
            int isMonthly = user.getIsMonthly();
            if (isMonthly == 1) {
                mailButton.setVisibility(View.VISIBLE);
                mailButton
                        .setImageResource(R.drawable.medal_icons_mail_member);
            }

            starButton.setVisibility(View.GONE);
            int level = user.getLevel();
            if (level > 0) {
                starButton.setVisibility(View.VISIBLE);
                starButton
                        .setImageResource(R.drawable.medal_icons_star);
            }

            starRealNameButton.setVisibility(View.GONE);
            int isAuthentication = user.getIsAuthentication();
            if (isAuthentication == 1) {
                starRealNameButton.setVisibility(View.VISIBLE);
                starRealNameButton
                        .setImageResource(R.drawable.real_name_ico);
            }
            // The voice row stays hidden until initFooterView finds an audio URL for the member.
            voiceRelayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the footer from the full member: badges, voice clip, declaration, tags, match
     * analysis, online line, matched questions, adverts, books, the YiDun layout, the video box,
     * the verification badge and the config section. It returns at once if either argument is
     * null. It runs on every member change, so each part resets its visibility before deciding and
     * listeners are attached again each time.
     */
    private void initFooterView(View view, final User member) {
        if (view == null || member == null) {
            return;
        }
        String nickName = member.getNickName();
        userNameText.setText("");
        if (!StringUtils.isEmpty(nickName)) {
            userNameText.setText(nickName);
        }

        doubiButton.setVisibility(View.GONE);
        int isBeanUser = member.getIsBeanUser();
        if (isBeanUser == 1) {
            doubiButton
                    .setImageResource(R.drawable.medal_icons_doubi);
            doubiButton.setVisibility(View.VISIBLE);
        }

        vipButton.setVisibility(View.GONE);
        int isVipUser = member.getIsVipUser();
        if (isVipUser == 1) {
            vipButton
                    .setImageResource(R.drawable.medal_icons_vip);
            vipButton.setVisibility(View.VISIBLE);
        }

        mailButton.setVisibility(View.GONE);
        int isMonthly = member.getIsMonthly();
        if (isMonthly == 1) {
            mailButton.setVisibility(View.VISIBLE);
            mailButton
                    .setImageResource(R.drawable.medal_icons_mail_member);
        }

        starButton.setVisibility(View.GONE);
        int level = member.getLevel();
        if (level > 0) {
            starButton.setVisibility(View.VISIBLE);
            starButton.setImageResource(R.drawable.medal_icons_star);
        }

        starRealNameButton.setVisibility(View.GONE);
        int isAuthentication = member.getIsAuthentication();
        if (isAuthentication == 1) {
            starRealNameButton.setVisibility(View.VISIBLE);
            starRealNameButton
                    .setImageResource(R.drawable.real_name_ico);
        }

        // The animation drawable is loaded once and shared by every member's voice row.
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) getResources().getDrawable(
                    R.drawable.member_space_layout_audio_anim);
        }

        /* 语音播放和停止播放状态控制 */
        initPlay();
        // A clip still playing for the previous member is stopped before the row is bound again.
        if (isPlaying()) {
            stop();
            animationDrawable.stop();
            userVoiceImageView.setImageResource(R.drawable.wave03);
        }
        voiceRelayout.setVisibility(View.GONE);

        /* 处理语音控件隐现 */
        final String auioUrl = member.getAudioUrl();
        if (!StringUtils.isEmpty(auioUrl)) {
            voiceRelayout.setVisibility(View.VISIBLE);
            long time = member.getAudioTime();
            // Shows the clip length with an 's' suffix, so an audio time of 12 becomes '12s'.
            timeTextView.setText(String.valueOf(time) + "s");

            voiceRelayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap toggles: a playing clip is stopped and the icon reset, otherwise the
                    // animation starts and the URL goes to the player.
                    if (isPlaying()) {
                        stop();
                        animationDrawable.stop();
                        userVoiceImageView.setImageResource(R.drawable.wave03);
                    } else {
                        userVoiceImageView
                                .setImageDrawable(animationDrawable);
                        animationDrawable.start();
                        start(auioUrl);
                    }
                }
            });
        }

        /* 交友宣言 */
        String infoText = member.getInfoText();
        // The declaration block hides the longer text at first and shows the more button only when
        // longer text exists.
        memberInfoLayout.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(infoText)) {
            memberInfoLayout.setVisibility(View.VISIBLE);
            memberInfoTextMore.setVisibility(View.GONE);
            if (StringUtils.isEmpty(member.getMoreInfoText())) {
                moreButton.setVisibility(View.GONE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }
            memberInfoText.setText(infoText);
        }
        // The contact rows are shown only when the application's badge count is exactly 1.
        if (YYApplication.getInstance().getBadgeCount() == 1) {
            rv_wx.setVisibility(View.VISIBLE);
            rv_qq.setVisibility(View.VISIBLE);
        } else {
            rv_wx.setVisibility(View.GONE);
            rv_qq.setVisibility(View.GONE);
        }

        // initVideoLayout, called further down in this method, sets moreButton's listener again
        // and so replaces this one.
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.a(mContext, "tagMoreButtonClick");
                User currentUser = YYApplication.getInstance().getCurrentUser();
                if (currentUser != null && currentUser.getInfoLevel() < 25) {
                    new InterceptInfoDialog().show(getSupportFragmentManager(), "show");
                    return;
                }
                memberDetailInfo();
            }
        });

        /* 个人标签 */
        View tagLayout = view
                .findViewById(R.id.member_tag_layout);
        AutoChangeLinesViewGroup autoChangeLinesViewGroup = (AutoChangeLinesViewGroup) tagLayout
                .findViewById(R.id.auto_change_lines_viewgroup);
        // The tag block appears only for a non-empty label list; bindData replaces any tags left
        // from the previous member.
        ArrayList<String> labelList = member.getListLable();
        tagLayout.setVisibility(View.GONE);
        if (labelList != null && labelList.size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            bindData(labelList, autoChangeLinesViewGroup);
        }

        /* 匹配度分析 */
        View matchTextLayout = view
                .findViewById(R.id.member_match_layout);
        TextView matchText = (TextView) matchTextLayout
                .findViewById(R.id.member_match_text);
        String matcherText = member.getMatcherText();
        matchTextLayout.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(matcherText)) {
            matchTextLayout.setVisibility(View.VISIBLE);
            // The match text is parsed as HTML before display.
            matchText.setText(Html.fromHtml(matcherText));
        }

        View layout = view
                .findViewById(R.id.online_status_layout);
        // The online line needs ToastUtil.isMale() true, a userInfoBtnType other than 2 and the
        // application's online-status switch.
        if (ToastUtil.isMale() && userInfoBtnType != 2 && YYApplication.getInstance().isShowOnlineStatus()) { //只针对女用户的在离线提示
            TextView textView = (TextView) layout
                    .findViewById(R.id.online_status_text);
            setUserState(textView);
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

        View matchQuestionLayout = view.findViewById(R.id.member_match_question);
        // A positive matched-question count is shown; onEventMainThread(EventSendAnser) later adds
        // one to the number in this view.
        if (member.getMatchQaNum() > 0) {
            matchQuestionLayout.setVisibility(View.VISIBLE);
            matcheQuestionText.setText(String.valueOf(member.getMatchQaNum()));
        } else {
            matchQuestionLayout.setVisibility(View.GONE);
        }
        matchQuestionLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemberSpaceActivity2.this,
                        MatchQauestionActivity.class);
                intent.putExtra("user", member);
                startActivity(intent);
            }
        });

        MemberAdLayout memberAd = (MemberAdLayout) view
                .findViewById(R.id.memberAd);
        memberAd.setOnItemClickListener(new Layout58.OnItemClickListener<Advert>() {
            @Override
            public void onItemClick(Advert advert, View view) {
                Advert.Tool.execAdvert(advert, MemberSpaceActivity2.this);
            }
        });
        // adverts comes from the latest user-info response; after a doNext switch it still holds
        // the previous response's list until the new response arrives.
        memberAd.setAdverts(adverts);

        BookLayout bookLayout = (BookLayout) view
                .findViewById(R.id.memberAdBooks);
        bookLayout
                .setOnItemClickListener(new Layout58.OnItemClickListener<Advert>() {
                    @Override
                    public void onItemClick(Advert item, View v) {
                        Advert.Tool.execAdvert(item, MemberSpaceActivity2.this);
                    }
                });
        bookLayout.setAdverts(member.getAdvertBooks());

        MemberSpaceYiDunLayout yiDunLayout = (MemberSpaceYiDunLayout) view
                .findViewById(R.id.yiDunLayout);
        yiDunLayout.showYiDun(member, this);

        // 视频相关
        initVideoLayout();

        AuthTextView authView = (AuthTextView) view
                .findViewById(R.id.authTextView);
        authView.updateAuthState(member,
                MemberSpaceActivity2.class.getSimpleName());
        authView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                User currentUser = YYApplication.getInstance().getCurrentUser();
                // The verification dialog opens only when the viewer has getIsVerifyMobile() 0 and
                // the member has 1; every other combination, or a missing current user, does
                // nothing.
                if (currentUser == null || currentUser.getIsVerifyMobile() != 0 ||
                        (member.getIsVerifyMobile() != 1)) {
                    return;
                }
                AuthTextView.AuthDialog.newInstance(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), PhoneAuthActivity.class);
                        MemberSpaceActivity2.this.startActivity(intent);
                    }
                }).show(getSupportFragmentManager(), "");
            }
        });

        UserSpaceConfigLayout configLayout = (UserSpaceConfigLayout) view
                .findViewById(R.id.configLayout);
        configLayout.bindUser(member, this);
    }

    /**
     * After a successful answer, adds one to the displayed matched-question count; Integer.valueOf
     * throws NumberFormatException if the view's text is not a plain integer.
     */
    public void onEventMainThread(EventSendAnser e) {
        if (e != null && e.isSuccess()) {// 回答问题成功
            int quesNum = Integer.valueOf(matcheQuestionText.getText()
                    .toString());
            matcheQuestionText.setText((quesNum + 1) + "");
        }
    }

    /**
     * Sets the list's menuState to -1 when a close event arrives, unless the list was already
     * cleared.
     */
    public void onEventMainThread(NearbyMenuClose closer) {
        if (closer != null && closer.isClose() && mListView != null) {
            mListView.menuState = -1;
        }
    }

    /**
     * Converts to full-width form: a space becomes U+3000 and every other char below 127 is raised
     * by 65248 (0xFEE0), so 'A' (65) becomes 65313 (U+FF21) and '1' (49) becomes 65297 (U+FF11).
     * Chars from 127 upward are copied unchanged, and a null input throws NullPointerException.
     */
    public static String ToSBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * Reveals the longer profile text in place of the more button; with no longer text nothing
     * changes.
     */
    public void memberDetailInfo() {
        String moreInfoText = member.getMoreInfoText();
        if (!StringUtils.isEmpty(moreInfoText)) {
            memberInfoTextMore.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
            memberInfoTextMore.setText(moreInfoText);
        }
    }

    /**
     * Formats a post time with DateUtil.formatTime using mode 0.
     */
    private String setTime(String time) {
        String dateForm = DateUtil.formatTime(time, 0);
        return dateForm;
    }

    /**
     * Copies the text into a SpannableString and lays a NewClickableSpan over the range of each
     * URLSpan so links take that span's look; the URLSpans stay in place. Any exception returns
     * null, and the callers then keep the text they already set.
     */
    private Spannable getSpannable(CharSequence text) {
        Spannable sp = null;
        try {
            sp = new SpannableString(text);
            URLSpan urlspan[] = sp.getSpans(0, text.length(), URLSpan.class);
            for (URLSpan url : urlspan) {
                int start = sp.getSpanStart(url);
                int end = sp.getSpanEnd(url);
                sp.setSpan(new NewClickableSpan(), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sp = null;
        }
        return sp;
    }

    /**
     * Clears the group and adds one styled TextView per tag in list order, so a call for a new
     * member replaces the old tags instead of appending.
     */
    private void bindData(ArrayList<String> tags,
                          AutoChangeLinesViewGroup autoChangeLineViewGroup) {
        autoChangeLineViewGroup.removeAllViews();
        Logger.logVerbose("tags.size()\u3000=======>>>> " + tags.size());
        for (int i = 0; i < tags.size(); i++) {
            String text = tags.get(i);
            TextView textView = (TextView) View.inflate(getApplicationContext(),
                    R.layout.nearby_release_theme_tag_item, null);
            Logger.logVerbose("tags.size()\u3000=====text==>>>> " + text);
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.shape_tag_bg);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            autoChangeLineViewGroup.addView(textView);
        }
    }

    /**
     * Fills the footer's posts section from the '/ugc2/userData' response: one row for the latest
     * post and one for the latest comment, each with a count, time, first image and text. It
     * returns when the footer, the response or member is null.
     */
    private void initNewThingItem(View footView, UserDataResponse dataResponse) {
        if (footView == null || dataResponse == null || member == null) {
            return;
        }
        RelativeLayout newThingLayout = (RelativeLayout) footView
                .findViewById(R.id.newthing_layout);
        newThingLayout.setVisibility(View.GONE);
        // With both counts at 0 or below the section stays hidden, and each row is also hidden on
        // its own when its count is not positive.
        long realeaseCount = dataResponse.getReleaseTweetNum();
        long commentCount = dataResponse.getCommentTweetNum();

        // TA的新鲜事
        if (realeaseCount <= 0 && commentCount <= 0) {
            newThingLayout.setVisibility(View.GONE);
        } else {

            RelativeLayout publishNewThingLayout = (RelativeLayout) footView
                    .findViewById(R.id.publish_layout);
            View publishTextLayout = footView
                    .findViewById(R.id.publish_text_layout);
            if (realeaseCount <= 0) {
                publishNewThingLayout.setVisibility(View.GONE);
                publishTextLayout.setVisibility(View.GONE);
            } else {
                final Tweet tweet = dataResponse.getReleaseTweet();
                if (tweet != null) {
                    String publishName = "";
                    // Gender 0 picks the _1 label string, any other value the _2 string.
                    if (member.getGender() == 0) {// 男士个人空间的新鲜事
                        publishName = getResources().getString(
                                R.string.str_member_space_publish_count_1);
                    } else {
                        publishName = getResources().getString(
                                R.string.str_member_space_publish_count_2);
                    }
                    TextView publishTimeTextView = (TextView) footView
                            .findViewById(R.id.new_thing_time_view);
                    publishTimeTextView.setText(setTime(tweet.getTime()));
                    TextView text1TextView = (TextView) footView
                            .findViewById(R.id.new_thing_count_view);
                    SpannableStringBuilder style = new SpannableStringBuilder();
                    style.append(publishName).append("  " + realeaseCount);
                    // Greys the count that follows the two spaces: for a 5-character label and a
                    // count of 12 the text is the label plus '  12' and the span runs from 7 to 9.
                    // 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                    style.setSpan(
                            new ForegroundColorSpan(getResources().getColor(
                                    R.color.color_8b8b8b)),
                            (publishName.length() + 2), publishName.length()
                                    + 2 + String.valueOf(realeaseCount).length(),
                            33);
                    text1TextView.setText(style);
                    ImageView userIconImageView = (ImageView) publishNewThingLayout
                            .findViewById(R.id.user_image);
                    TextView newthingTextView = (TextView) publishNewThingLayout
                            .findViewById(R.id.member_publish_text_view);
                    // 先默认不显示图片
                    userIconImageView.setVisibility(View.GONE);
                    ArrayList<Image> images = tweet.getListImage();
                    if (images != null && images.size() > 0) {
                        userIconImageView.setVisibility(View.VISIBLE);
                        Image image = images.get(0);
                        // The thumbnail URL is preferred and the full URL is the fallback; when
                        // both are empty the icon stays visible with nothing loaded.
                        String url = image.getThumbnailUrl();
                        if (StringUtils.isEmpty(url)) {
                            url = image.getImageUrl();
                        }
                        Logger.logVerbose("thumbnailUrl ==  我发布的= " + url);
                        Logger.logVerbose("Width === "
                                + userIconImageView.getWidth() + "  Height == "
                                + userIconImageView.getHeight());
                        // 当加载图片的url不能为空
                        if (!StringUtils.isEmpty(url)) {
                            YYApplication
                                    .getInstance()
                                    .getThumbnailLoader()
                                    .load(url,
                                            ImageOptions
                                                    .imageListener(userIconImageView),
                                            userIconImageView.getWidth(),
                                            userIconImageView.getHeight());
                        }
                    }
                    String text = tweet.getText();
                    // The text is parsed as HTML first, then getSpannable restyles any links in
                    // the result.
                    newthingTextView.setText(Html.fromHtml(text));
                    Spannable span = getSpannable(newthingTextView.getText());
                    if (span != null) {
                        newthingTextView.setText(span);
                    }
                    publishNewThingLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MemberSpaceActivity2.this,
                                    TaJoinNewthingActivity.class);
                            // Opens the post list with the tweet's own UserBase.
                            intent.putExtra("mUserBase", tweet.getUserBase());
                            startActivity(intent);
                        }
                    });
                }
            }

            RelativeLayout joinNewThingLayout = (RelativeLayout) footView
                    .findViewById(R.id.join_newthing_layout);
            View joinTextLayout = footView
                    .findViewById(R.id.join_text_layout);
            if (commentCount <= 0) {
                joinNewThingLayout.setVisibility(View.GONE);
                joinTextLayout.setVisibility(View.GONE);
            } else {
                Tweet joinTweet = dataResponse.getCommentTweet();
                if (joinTweet != null) {
                    String joinName = "";
                    if (member.getGender() == 0) {// 男士个人空间的新鲜事
                        joinName = getResources().getString(
                                R.string.str_member_space_join_count_1);
                    } else {
                        joinName = getResources().getString(
                                R.string.str_member_space_join_count_2);
                    }
                    TextView joinTimeTextView = (TextView) footView
                            .findViewById(R.id.new_thing_join_time_view);
                    joinTimeTextView.setText(setTime(joinTweet.getTime()));
                    TextView text2TextView = (TextView) footView
                            .findViewById(R.id.new_thing_count_view_2);
                    SpannableStringBuilder style2 = new SpannableStringBuilder();
                    style2.append(joinName).append("  " + commentCount);
                    style2.setSpan(
                            new ForegroundColorSpan(getResources().getColor(
                                    R.color.color_8b8b8b)),
                            (joinName.length() + 2), joinName.length()
                                    + 2 + String.valueOf(commentCount).length(),
                            33);
                    text2TextView.setText(style2);
                    ImageView userIconImageView = (ImageView) joinNewThingLayout
                            .findViewById(R.id.user_image);
                    TextView newthingTextView = (TextView) joinNewThingLayout
                            .findViewById(R.id.member_publish_text_view);
                    // 先默认不显示图片
                    userIconImageView.setVisibility(View.GONE);
                    ArrayList<Image> images = joinTweet.getListImage();
                    if (images != null && images.size() > 0) {
                        userIconImageView.setVisibility(View.VISIBLE);
                        Image image = images.get(0);
                        String url = image.getThumbnailUrl();
                        if (StringUtils.isEmpty(url)) {
                            url = image.getImageUrl();
                        }
                        if (!StringUtils.isEmpty(url)) {
                            userIconImageView.setVisibility(View.VISIBLE);
                            YYApplication
                                    .getInstance()
                                    .getThumbnailLoader()
                                    .load(url,
                                            ImageOptions
                                                    .imageListener(userIconImageView),
                                            userIconImageView.getWidth(),
                                            userIconImageView.getHeight());
                        }
                    }
                    String text = joinTweet.getText();
                    newthingTextView.setText(Html.fromHtml(text));
                    Spannable span = getSpannable(newthingTextView.getText());
                    if (span != null) {
                        newthingTextView.setText(span);
                    }
                    joinNewThingLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MemberSpaceActivity2.this,
                                    HerParticipateActivity.class);
                            // The member field is read when the row is tapped, so the id is that
                            // of the member shown at that moment.
                            intent.putExtra("userId", member.getId());
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends the photo request for member; onResponeStart shows the progress text and the
     * '/space/askForPhotos' branch of onSuccess handles the result.
     */
    private void askForPicture() {
        ApiClient.getInstance().sendRequest(
                new AskForPhotosRequest(member.getId()),
                AskForPhotosResponse.class, MemberSpaceActivity2.this);
    }

    /**
     * Loads one pager page in two steps: a background fetch of a 200 by 200 copy, set on the UI
     * thread with a placeholder on failure, then a full-size tagged request whose listener uses
     * that first bitmap as both default and error image. The full request uses getImageListener3,
     * which blurs, unless the page is the first one, the viewer has paid, ToastUtil.isMale() is
     * false, or the entry is not a video with toggle() false.
     */
    private void loadImage(final ImageView v, final Image image, final int position) {
        if (v != null && image != null) {
            final LayoutParams params = v.getLayoutParams();
            new AsyncTaskCompat<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... voids) {
                    String imageUrl = image.getImageUrl();
                    Bitmap theImage = YYApplication
                            .getInstance()
                            .getBitmapLoader()
                            .getBitmap(imageUrl, thumbnailImageWidth, thumbnailImageHeight);
                    return theImage;
                }

                @Override
                protected void onPostExecute(Bitmap theImage) {
                    if (theImage != null) {
                        v.setImageBitmap(theImage);
                        if (params != null) {
                            v.setMinimumHeight(thumbnailImageHeight);
                            v.setMinimumWidth(thumbnailImageWidth);
                        }
                    } else {
                        theImage = BitmapFactory.decodeResource(mContext.getResources(),
                                R.drawable.download_image_bg_0);
                        v.setImageBitmap(theImage);
                        if (params != null) {
                            v.setMinimumHeight(thumbnailImageHeight);
                            v.setMinimumWidth(thumbnailImageWidth);
                        }
                    }
                    // Recomputes the shared target size from the screen width minus both side
                    // paddings, rounded down to a multiple of 9 at a 9:11 ratio: a width of 1000
                    // gives 111 * 9 = 999 by 111 * 11 = 1221.
                    int width = (int) (CommonSettings.getInstance().getScreenWidth() - getResources()
                            .getDimension(R.dimen.image_preview_left_right_padding) * 2);
                    if (width > 0) {
                        defaultWidth = (width / 9) * 9;
                        defaultHeight = (width / 9) * 11;
                    }
                    final String imageUrl = image.getImageUrl();
                    v.setTag(imageUrl);
                    Logger.logInfo("Test", "isPayed:" + isPayed);
                    Logger.logInfo("Test", "getIsMain:" + image.getIsMain());
                    Logger.logInfo("Test", "position:" + position);
                    Logger.logInfo("Test", "isBoy:" + ToastUtil.isMale());
                    // position <= 0 sends the first page through the plain listener in every case.
                    if (image.getState() != -1 && !toggle() || position <= 0 || isPayed || !ToastUtil.isMale()) {
                        // Only http and https URLs are requested; any other value leaves the
                        // first-step bitmap in place.
                        if (!StringUtils.isEmpty(imageUrl) && (imageUrl.startsWith("http://") || imageUrl.startsWith("https://"))) {
                            YYApplication
                                    .getInstance()
                                    .getBitmapLoader()
                                    .getWithTag(imageUrl,
                                            LOAD_IMG_TAG,
                                            getImageListener(v,
                                                    theImage, theImage, position),
                                            defaultWidth, defaultHeight);
                        }
                    } else {//处理高斯模糊
                        if (!StringUtils.isEmpty(imageUrl) && (imageUrl.startsWith("http://") || imageUrl.startsWith("https://"))) {
                            YYApplication
                                    .getInstance()
                                    .getBitmapLoader()
                                    .getWithTag(imageUrl,
                                            LOAD_IMG_TAG,
                                            getImageListener3(v, theImage, theImage, position),
                                            defaultWidth, defaultHeight);
                        }

                        // On the blurred path, entries whose getIsMain() is not -1 also crop to
                        // fill and open the pay prompt when tapped.
                        if (image.getIsMain() != -1) {
                            v.setScaleType(ScaleType.CENTER_CROP);
                            v.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showOneyuanPay("one_yuan_from_blur");
                                }
                            });
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * lbsFlag 为 2、3、4 时返回 true
     *
     * @return
     */
    private boolean toggle() {
        // isLbs is set from the config in onCreate; any value other than these three, including
        // the default '0', gives false.
        if (StringUtils.isEqual(isLbs, "2")
                || StringUtils.isEqual(isLbs, "3")
                || StringUtils.isEqual(isLbs, "4")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 大图加载监听
     */
    public ImageLoader.ImageListener getImageListener(final View view,
                                                      final Bitmap defaultImage, final Bitmap errorImage, final int position) {
        // On a bitmap it first updates the backdrop and refreshes the header for page 0, then sets
        // the bitmap on the view only when the view has no tag or its tag matches the response
        // URL, and applies the shared default size as the view's minimum size. A null bitmap,
        // which Volley's ImageLoader delivers first when the image is not cached, shows
        // defaultImage; an error shows errorImage.
        return new ImageLoader.ImageListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImage != null) {
                    setImage(view, errorImage);
                }
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response,
                                   boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    if (position == 0) {
                        if (mListView != null) {
                            mainBottomImage.setImageBitmap(bitmap);
                            mListView.refreshHeader();
                        }
                    }
                    String tag = (String) view.getTag();
                    if (!StringUtils.isEmpty(tag)) {
                        if (ImageOptions.isSameUrl(tag, response.getRequestUrl())) {
                            setImage(view, bitmap);
                        }
                    } else {
                        setImage(view, bitmap);
                    }
                    view.setMinimumHeight(defaultHeight);
                    view.setMinimumWidth(defaultWidth);
                } else if (defaultImage != null) {
                    setImage(view, defaultImage);
                }
            }

            private void setImage(View view, Bitmap bitmap) {
                if (view != null) {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageBitmap(bitmap);
                    } else {
                        // Views other than ImageView receive the bitmap as their background.
                        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }
            }

        };

    }

    /**
     * 大图需要加高斯模糊
     */
    public ImageLoader.ImageListener getImageListener3(final View view,
                                                       final Bitmap defaultImage, final Bitmap errorImage, final int position) {
        // Same flow as getImageListener, but every bitmap for a page other than position 0 is
        // passed through ImageBlur.blurBitMap with the argument 15 before display, and setImage
        // also refreshes the list header, logging any exception such as a cleared list after
        // releaseResource.
        return new ImageLoader.ImageListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImage != null) {
                    setImage(view, errorImage);
                }
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    if (position != 0) {
                        ImageBlur.blurBitMap(bitmap, 15);
                    }
                    if (position == 0) {
                        if (mListView != null) {
                            mainBottomImage.setImageBitmap(bitmap);
                            mListView.refreshHeader();
                        }
                    }
                    String tag = (String) view.getTag();
                    if (!StringUtils.isEmpty(tag)) {
                        if (ImageOptions.isSameUrl(tag, response.getRequestUrl())) {
                            setImage(view, bitmap);
                        }
                    } else {
                        setImage(view, bitmap);
                    }
                    view.setMinimumHeight(defaultHeight);
                    view.setMinimumWidth(defaultWidth);
                } else if (defaultImage != null) {
                    setImage(view, defaultImage);
                }
            }

            private void setImage(View view, Bitmap bitmap) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(bitmap);
                    try {
                        mListView.refreshHeader();
                    } catch (Exception e) {
                        Logger.logWarn(e.toString());
                    }
                } else {
                    view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        };
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window gains focus the list's view bounds are set again with
        // setViewsBounds(2).
        if (hasFocus) {
            if (mListView != null) {
                mListView.setViewsBounds(2);
            }
        }
    }

    private void getNextUserArrayListData() {
        // Requests page pageNextNum of next users, five per page.
        ApiClient.getInstance().sendRequest(new NextUsersRequest(pageNextNum, 5),
                NextUsersResponse.class, this);
    }

    /**
     * Views of one pager page: an ask-for-photo page fills only mTextAskPicButton, an image page
     * the other three.
     */
    class ViewHolder {
        TextView mTextAskPicButton;
        CannotRecycledImageView mBigImage;
        ImageView mBigImageVideoPlay;
        ImageView mBigImageLock;
    }

    /**
     * Pager adapter over arrayListImage; each page view is built fresh in instantiateItem and
     * removed again in destroyItem.
     */
    class PicPageAdapter extends PagerAdapter {

        public PicPageAdapter() {

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
        }

        @Override
        public int getCount() {
            return arrayListImage != null ? arrayListImage.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // which setRefreshPageData relies on when the member changes.
            return POSITION_NONE;
        }

        public Image getItem(int position) {
            Image image = null;
            // Positions past the end yield null instead of an exception.
            if (arrayListImage != null && position < arrayListImage.size()) {
                image = arrayListImage.get(position);
            }
            return image;
        }

        public int getItemViewType(int position) {
            Image image = arrayListImage.get(position);
            if (image != null && !StringUtils.isEmpty(image.getImageUrl())) {
                // 'empty' is the placeholder imageUrl set by setRefreshPageData; every other
                // entry, including a null entry or an empty URL, is FLAG_SUCCESS.
                if (image.getImageUrl().equals("empty")) {
                    return FLAG_IMAGE;
                } else {
                    return FLAG_SUCCESS;
                }
            } else {
                return FLAG_SUCCESS;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            int type = getItemViewType(position);

            ViewHolder holder = null;
            View view = null;

            final Image image = arrayListImage.get(position);

            if (type == FLAG_IMAGE) {
                view = View.inflate(mContext, R.layout.viewpage_member_space_empty, null);
                holder = new ViewHolder();
                holder.mTextAskPicButton = (TextView) view
                        .findViewById(R.id.text_picture_button);
            } else if (type == FLAG_SUCCESS) {
                view = View.inflate(mContext, R.layout.viewpage_member_space_item,
                        null);
                holder = new ViewHolder();
                holder.mBigImage = (CannotRecycledImageView) view
                        .findViewById(R.id.image_view);
                holder.mBigImageLock = (ImageView) view
                        .findViewById(R.id.image_view_lock);
                holder.mBigImageVideoPlay = (ImageView) view
                        .findViewById(R.id.image_video_play);
            }

            if (view != null) {
                view.setTag(holder);
            }
            // An image page with an empty URL gets no image, lock or play handling and keeps its
            // layout defaults.
            if (type == FLAG_IMAGE) {
                holder.mTextAskPicButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        askForPicture();
                    }
                });
            } else if (type == FLAG_SUCCESS) {
                if (!StringUtils.isEmpty(image.getImageUrl())) {
                    loadImage(holder.mBigImage, image, position);
                    // Video pages (state -1) show the play icon instead of the lock. A tap plays
                    // the video URL held in thumbnailUrl, unless the state is unpaid,
                    // ToastUtil.isMale() is true and the page is after the first, in which case
                    // the pay prompt opens.
                    if (image.getState() == -1) {
                        holder.mBigImageLock.setVisibility(View.GONE);
                        holder.mBigImageVideoPlay.setVisibility(View.VISIBLE);
                        holder.mBigImageVideoPlay.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isPayed && ToastUtil.isMale() && position > 0) {
                                    UmsAgent.a(mContext, "short_video_pay");
                                    showOneyuanPay("one_yuan_from_video");
                                } else {
                                    UmsAgent.a(mContext, "short_video_play");
                                    if (image != null
                                            && !StringUtils.isEmpty(image
                                            .getThumbnailUrl())) {
                                        Intent intent = new Intent(
                                                MemberSpaceActivity2.this,
                                                VideoActivity.class);
                                        intent.putExtra("videoUrl",
                                                image.getThumbnailUrl());
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                    } else {
                        holder.mBigImageVideoPlay.setVisibility(View.GONE);
                        if (toggle() && position > 0 && !isPayed && ToastUtil.isMale()) {
                            holder.mBigImageLock.setVisibility(View.VISIBLE);
                        } else {
                            holder.mBigImageLock.setVisibility(View.GONE);
                        }
                    }
                }

            }

            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0.equals(arg1);
        }
    }

    /**
     * Returns the member currently shown under 'userBase', the key the caller's extra also used;
     * it is null if no user-info response or next switch has happened yet.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("userBase", this.member);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Replaces the next and greeting controls with the reply button. A tap shows pay dialog 5 when
     * it is configured, the preference gender is 0 and noPay was set by the service-type response;
     * otherwise it opens the purchase page from the 'url' extra, or from the config's
     * simpleInfoUrl when the extra is empty, and does nothing if both are empty.
     */
    private void showAskContact() {
        nextButton.setVisibility(View.GONE);
        sayHelloLayout.setVisibility(View.GONE);

        replyAskContact.setVisibility(View.VISIBLE);
        replyAskContact.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 显示欠费弹层
                GeneralInfo generalInfo5 = PayDialogCfg.getInstance().getGeneralInfo5();
                if (generalInfo5 != null && AppPreferences.getInstance().getGender() == 0 && noPay) {
                    showPayDialog5(generalInfo5);
                } else {
                    // 打开购买服务页面
                    String url = getIntent().getStringExtra("url");
                    if (TextUtils.isEmpty(url)) {// 再次判断url是否为空
                        GetConfigInfoResponse configInfo = YYApplication
                                .getInstance().getConfigInfo();
                        if (configInfo != null && configInfo.getPayUrlCfg() != null && !TextUtils.isEmpty(configInfo.getPayUrlCfg().getSimpleInfoUrl())) {
                            url = configInfo.getPayUrlCfg().getSimpleInfoUrl();
                        }
                    }
                    if (!StringUtils.isEmpty(url)) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "购买服务");
                        intent.putExtra("sourceURL", "noFeeMessage");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void setSayHelloButtonState() {
        // Colors the greet button by the greeted flag of member, or of user before member exists.
        // With NiceGirlInfo present and totalFlag 1 a tap first asks the server which greeting
        // type applies and the '/pay/getSayHelloType' branch continues; otherwise the tap greets
        // directly.
        if (!isFinishing()) {
            try {
                boolean isHi = false;
                if (member != null) {
                    isHi = member.isSayHello();
                } else if (user != null) {
                    isHi = user.isSayHello();
                }
                attentionButton
                        .setBackgroundResource(isHi ? R.drawable.btn_orange_arc_enable_bg_shape
                                : R.drawable.btn_orange_arc_bg_shape);
                attentionButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NiceGirlInfo niceGirlInfo = NiceGirlCfg.getInstance().getNiceGirlInfo();
                        if (niceGirlInfo != null) {
                            if (niceGirlInfo.getTotalFlag() == 1) {

                                if (member != null) {
                                    String memberId = member.getId();
                                    if (!StringUtils.isEmpty(memberId)) {
                                        GetSayHelloTypeRequest request = new GetSayHelloTypeRequest(memberId);
                                        ApiClient.getInstance().sendRequest(request,
                                                GetSuperSayHelloTypeResponse.class,
                                                MemberSpaceActivity2.this);
                                    }
                                }

                            } else {
                                sayHello();
                            }
                        } else {
                            sayHello();
                        }
                    }
                });
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    private void onCBtn(String keyFrom) {
        // Records the recall greeting only when the field KeyFrom is 'pushRecall'; the values
        // recorded are the parameter keyFrom and the current uid.
        if ("pushRecall".equals(KeyFrom)) {
            String uid = AppPreferences.getInstance().getUid();
            List<String> params = new ArrayList<String>();
            params.add(keyFrom);
            params.add(uid);
            UmsAgent.a(mContext, "recall_sayHello", params);
        }
    }

    private void setUserIcon() {
        // Loads member's thumbnail, or user's before member exists, into the head image at the
        // size from its layout parameters; an empty URL is skipped and errors are printed.
        try {
            Image image = null;
            if (member != null) {
                image = member.getImage();
            } else {
                image = user.getImage();
            }
            if (image != null) {
                String url = image.getThumbnailUrl();
                if (!StringUtils.isEmpty(url)) {
                    if (Logger.enabled) {
                        Logger.logError("init =====url===" + url);
                    }

                    int width = imageHead.getLayoutParams().width;
                    int height = imageHead.getLayoutParams().height;

                    YYApplication
                            .getInstance()
                            .getThumbnailLoader()
                            .loadWithCache(url, ImageOptions.headImageListener(imageHead, null,
                                    null), width, height, true);
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the online line. A current user with getIsVipUser() 1 sees online or offline text
     * whose last five characters are colored (span 6 to 11 of 11 characters, or 7 to 12 of 12);
     * other users see a prompt whose first four characters are colored. Nothing is set when member
     * or the current user is missing.
     */
    private void setUserState(TextView textView) {
        final YYApplication application = YYApplication.getInstance();
        final User currentUser = application.getCurrentUser();
        if (member != null && currentUser != null) {
            if (currentUser.getIsVipUser() == 1) {
                SpannableStringBuilder spannableStringBuilder;
                if (member.getOnlineState() == 1) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_online, 0, 0, 0);
                    spannableStringBuilder = new SpannableStringBuilder("Ta在线,和Ta联系吧");
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f25e3d)), 6, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    textView.setText(spannableStringBuilder);
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_unonline, 0, 0, 0);
                    spannableStringBuilder = new SpannableStringBuilder("Ta不在线,给Ta留言吧");
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f25e3d)), 7, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    textView.setText(spannableStringBuilder);
                }
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.medal_icons_vip, 0, 0, 0);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("开通会员 查看Ta在线状态");
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f25e3d)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                textView.setText(spannableStringBuilder);
            }
            // A tap sends viewers whose getIsVipUser() is not 1 to the user-state purchase page;
            // the others greet the member with type 8 when online and type 7 otherwise, handled by
            // the '/msg/sayHello' branch.
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentUser.getIsVipUser() != 1) {
                        GetConfigInfoResponse configInfo = application.getConfigInfo();
                        if (configInfo != null) {
                            PayUrlCfg payUrlCfg = configInfo.getPayUrlCfg();
                            if (payUrlCfg != null) {
                                Map<String, String> attributes = new HashMap<String, String>();
                                String attributeJson = "";
                                //被看用户uid
                                attributes.put("oppositeUid", user.getId());
                                try {
                                    attributeJson = com.wbtech.ums.a.b_2.a(attributes);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                UmsAgent.c(YYApplication.getInstance(), "ubt_client_pay_intercept", attributeJson);
                                UmsAgent.a(mContext, "vipMember");
                                showWebViewActivity(payUrlCfg.getUserStateUrl(), "购买会员");
                            }
                        }
                    } else {
                        sayHelloMemberId = member.getId();
                        if (member.getOnlineState() == 1) {
                            SayHelloRequest sayHelloRequest = new SayHelloRequest(sayHelloMemberId, 8);
                            ApiClient.getInstance().sendRequest(sayHelloRequest, SayHelloResponse.class, MemberSpaceActivity2.this);
                        } else {
                            SayHelloRequest sayHelloRequest = new SayHelloRequest(sayHelloMemberId, 7);
                            ApiClient.getInstance().sendRequest(sayHelloRequest, SayHelloResponse.class, MemberSpaceActivity2.this);
                        }
                    }
                }
            });
        }
    }

    public void setAttentionRequest() {
        // A member with isFollow 1 gets a CanFollowRequest, whose success sets isFollow to 0;
        // otherwise a FollowRequest, whose success sets it to 1. Nothing is sent before member
        // exists.
        if (member != null) {
            if (member.getIsFollow() == 1) {
                UmsAgent.a(mContext, "unAttentionOppositeSideClick");
                CanFollowRequest canFollowRequest = new CanFollowRequest(member.getId());
                ApiClient.getInstance().sendRequest(canFollowRequest, CanFollowResponse.class, this);
            } else {
                UmsAgent.a(mContext, "attentionOppositeSideClick");
                FollowRequest followRequest = new FollowRequest(member.getId());
                ApiClient.getInstance().sendRequest(followRequest, FollowResponse.class, this);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves member under 'userBase'; onRestoreInstanceState accepts it only as a User, so a
        // null member makes onCreate fall back to the intent's user.
        if (outState != null) {
            outState.putSerializable("userBase", member);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores member; onCreate calls this directly as well as the framework.
        if (savedInstanceState != null) {
            Object obj = savedInstanceState
                    .getSerializable("userBase");
            if (obj instanceof User) {
                member = (User) obj;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FloatWindowHelper.updateFloatWindow(this, "p6t");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops a playing voice clip when the page leaves the screen and resets its icon; playback
        // does not resume on return.
        if (isPlaying() && animationDrawable != null && userVoiceImageView != null) {
            stop();
            animationDrawable.stop();
            userVoiceImageView
                    .setImageResource(R.drawable.wave03);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus, swaps in an empty layout and clears the shared fields;
        // callbacks that arrive afterwards see a null mListView and member.
        YYApplication.getInstance().onPageExit();
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        setContentView(R.layout.view_null);
        releaseResource();
    }

    private void releaseResource() {
        // Drops the references to both users, the queue, the greeting id and the list.
        user = null;
        member = null;
        if (nextUserArray != null) {
            nextUserArray.clear();
            nextUserArray = null;
        }
        sayHelloMemberId = null;
        mListView = null;
    }

    private void doNext() {
        // Shows the next queued member: takes and removes index 0, makes it member at once,
        // refreshes the page with that list data and asks for the full profile, whose response
        // refreshes the page again. Null entries are skipped by recursion while users remain.
        // AlarmReceiver.refreshLoopMessages runs on every call, even with an empty queue.
        if (nextUserArray != null && nextUserArray.size() > 0) {
            User user = nextUserArray.get(0);
            nextUserArray.remove(0);
            if (user != null) {
                // Greetings to this member no longer refer to the list position the page was
                // opened from.
                itemPosition = -1;
                member = user;
                ApiClient.getInstance().sendRequest(
                        new UserInfoRequest(user.getId(), 1, appDirect, UmsAgent.a()),
                        UserInfoResponse.class, MemberSpaceActivity2.this);
                setRefreshPageData();
            } else if (nextUserArray.size() > 0) {
                doNext();
            }
        }
        AlarmReceiver.refreshLoopMessages();
    }

    private void setRefreshPageData() {
        // Rebuilds the page for member: image list, pager, head icon, greet button, voice view,
        // counters, footer, and finally the posts request. It runs twice per member switch, with
        // list data from doNext and then with the server User, so each step resets rather than
        // adds.
        if (null != member) {
            if (mListView != null) {
                mListView.beginRefresh();
            }
            Image image = member.getImage();
            arrayListImage = new ArrayList<Image>();

            List<RecordVideoUser> videoUserList = member.getRecordVideoUserList();
            // Recorded videos take over the pager entirely; photos are used only when there are
            // none, and in that case the swipe guide's visibility is left as it was.
            if ((videoUserList != null && videoUserList.size() != 0)) {
                for (RecordVideoUser vu : videoUserList) {
                    Image image1 = new Image();
                    image1.setImageUrl(vu.getPic());// 截图
                    image1.setThumbnailUrl(vu.getUrl());// 视频路径
                    image1.setState(-1);// 视频
                    arrayListImage.add(image1);
                }
            } else {
                List<Image> listImage = member.getListImage();
                // With no photos the pager still gets one entry: the head thumbnail if its URL is
                // valid, otherwise the 'empty' placeholder that becomes the ask-for-photo page.
                if (listImage == null || listImage.size() == 0) {
                    listImage = new ArrayList<Image>();
                    if (image != null && ToastUtil.isValidUrl(image.getThumbnailUrl())) {
                        Image image1 = new Image();
                        image1.setImageUrl(image.getThumbnailUrl());
                        listImage.add(image1);
                    } else {
                        Image image1 = new Image();
                        image1.setImageUrl("empty");
                        listImage.add(image1);
                    }
                }
                arrayListImage.addAll(listImage);
                // The swipe guide shows only in VIP mode with more than one photo; tapping it
                // turns VIP mode off application-wide, so later pages hide the guide.
                if (YYApplication.getInstance().isVipMode()) {
                    if (listImage != null && listImage.size() > 1) {
                        slideGuideView.setVisibility(View.VISIBLE);
                        slideGuideView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                slideGuideView.setVisibility(View.GONE);
                                YYApplication.getInstance().setVipMode(false);
                            }
                        });
                    } else {
                        slideGuideView.setVisibility(View.GONE);
                    }
                } else {
                    slideGuideView.setVisibility(View.GONE);
                }
            }
            // The adapter is created once; later calls only notify, and POSITION_NONE then
            // rebuilds every page.
            if (adapterImageView == null) {
                adapterImageView = new PicPageAdapter();
                mPager.setAdapter(adapterImageView);
            } else {
                adapterImageView.notifyDataSetChanged();
            }

            if (image != null && ToastUtil.isValidUrl(image.getThumbnailUrl())) {
                setUserIcon();
            } else {
                setHeadBackground(member.getGender());
            }
            setSayHelloButtonState();
            voiceLayout.showVoice(member, this);// 空间页的声音
            // The counters restart at the first page, so four entries give '1/4'.
            picCount.setText("1/" + arrayListImage.size());
            mPager.setCurrentItem(0);
            titleName.setText("1/" + arrayListImage.size());
            if (mListView != null) {
                mListView.endRefresh();
                mListView.setSelection(0);
                mListView.invalidate();
            }
            initFooterView(footView, member);
            UserDataRequest dataRequest = new UserDataRequest(member.getId());
            ApiClient.getInstance().sendRequest(dataRequest, UserDataResponse.class, this);

        }
    }

    public void onEventMainThread(SayHelloEvent e) {
        // Also fires for this activity's own post in the '/msg/sayHello' branch. The event's
        // member id is not compared, so the flag is copied into whichever member is shown, and the
        // greet button is recolored.
        if (member != null) {
            member.setSayHello(e.isSayHello());
        }
        setSayHelloButtonState();
    }

    public void onEventMainThread(ChangeInfoEvent e) {
        // Once the current user's info level reaches 25 after a profile update, the longer text is
        // revealed.
        if (e != null && e.isFishUpdate()) {
            User User = YYApplication.getInstance().getCurrentUser();
            if (User != null) {
                Logger.logVerbose("currentUser.getInfoLevel() ==========>>>>>>>> " + User.getInfoLevel());
                if (User.getInfoLevel() >= 25) {
                    memberDetailInfo();
                }
            }
        }
    }

    public void getDragBlackList() {
        // Asks for confirmation, then sends the cancel-block request for a member whose block flag
        // is 1, or the block request otherwise; onSuccess sets the flag from the result.
        if (member != null && member.getIsBlackList() == 1) {
            UmsAgent.a(mContext, "unDragBlackBtnClick");
            CommonDiaLog dialogs = CommonDiaLog.newInstance(
                    2, new String[]{
                            getString(R.string.str_pull_black_cancel_dialog_title),
                            getString(R.string.str_pull_black_cancel_dialog_message),
                            getString(R.string.str_pull_black_cancel_dilaog_suer)},
                    new CommonDiaLog.DialogActionListener() {

                        @Override
                        public void onClickOk() {
                            if (member != null) {
                                ApiClient.getInstance().sendRequest(
                                        new CancelBlackListRequest(member.getId()),
                                        CancelBlackListResponse.class,
                                        MemberSpaceActivity2.this);
                            }
                        }

                        @Override
                        public void onClickCancal() {
                        }
                    });
            dialogs.show(getSupportFragmentManager(), "dialog");
        } else {
            UmsAgent.a(mContext, "dragBlackBtnClick");
            CommonDiaLog dialogs = CommonDiaLog.newInstance(
                    2, new String[]{
                            getString(R.string.str_pull_black_dialog_title),
                            getString(R.string.str_pull_black_dialog_message),
                            getString(R.string.str_pull_black_dilaog_suer)},
                    new CommonDiaLog.DialogActionListener() {

                        @Override
                        public void onClickOk() {
                            if (member != null) {
                                ApiClient.getInstance().sendRequest(
                                        new DragBlackListRequest(member.getId()),
                                        DragBlackListResponse.class,
                                        MemberSpaceActivity2.this);
                            }
                        }

                        @Override
                        public void onClickCancal() {
                        }
                    });
            dialogs.show(getSupportFragmentManager(), "dialog");
        }
    }

    // 举报
    public void getReport(int typeId, String content) {
        // Sends the report for member; success shows ReportPromptDialog and nothing is sent before
        // member exists.
        if (member != null) {
            ApiClient.getInstance().sendRequest(
                    new ReportRequest(member.getId(), typeId, content),
                    ReportResponse.class, MemberSpaceActivity2.this);
        }
    }

    @Override
    public void onSuccess(String apiName, Object object) {
        if (Logger.enabled) {
            Logger.logError("onSuccess apiName " + apiName + ", object "
                    + object);
        }
        if (isFinishing()) {
            return;
        }
        if ("/space/report".equals(apiName)) {// 举报
            if (object instanceof ReportResponse) {
                FragmentManager manager = getSupportFragmentManager();
                new ReportPromptDialog().show(manager, "dialog");
            }
        } else if ("/setting/getServiceType".equals(apiName)) {
            // Cast without an instanceof check; both flags must be present, and Integer.valueOf
            // throws NumberFormatException for non-numeric text.
            GetServiceTypeResponse getServiceTypeResponse = (GetServiceTypeResponse) object;
            if (getServiceTypeResponse != null) {
                String isUserReadmsg = getServiceTypeResponse.getIsUserReadmsg();
                String isUserBeans = getServiceTypeResponse.getIsUserBeans();
                if (!StringUtils.isEmpty(isUserReadmsg) && !StringUtils.isEmpty(isUserBeans)) {
                    int readMsg = Integer.valueOf(isUserReadmsg).intValue();
                    int userBeans = Integer.valueOf(isUserBeans).intValue();
                    // Both flags at 0 set noPay and ask for the no-password status, whose response
                    // decides between pay dialogs 2 and 4.
                    if (readMsg == 0 && userBeans == 0) {
                        noPay = true;
                        ApiClient.getInstance().isNoPassword(IsNoPasswordResponse.class, MemberSpaceActivity2.this);
                    }
                    // With the senior-member flag on, readMsg 1 shows the message-greeting toggle
                    // and any other value hides it.
                    if (SeniorMemberCfg.getInstance().getSeniorMemberFlag() == 1) {
                        if (readMsg == 1) {
                            showMsgSayHello();
                        } else {
                            hiddenMsgSayHello();
                        }
                    }
                }

            }
        } else if ("/setting/isSeniorMember".equals(apiName)) {
            if (object instanceof IsSeniorMemberResponse) {
                // A senior member is next checked for a bean shortage; others get the senior pay
                // dialog, but only when both its text and service id are configured.
                if (((IsSeniorMemberResponse) object).getIsSucceed() == 1) {
                    ApiClient.getInstance().isShortageOfBeans(IsShortageOfBeansResponse.class, MemberSpaceActivity2.this);
                } else {
                    String dialogTxt = SeniorMemberCfg.getInstance().getSpaceSeniorMemberPayTxt();
                    String serviceid = SeniorMemberCfg.getInstance().getCheckboxServiceid();
                    if (dialogTxt != null && serviceid != null) {
                        showSeniorMemberPayDialog(dialogTxt, serviceid);
                    }
                }
            }
        } else if ("/pay/goNoPasswordPayApp".equals(apiName)) {
            if (object instanceof GoNoPasswordPayResponse) {
                final NoPasswordStatus mNoPasswordStatus = ((GoNoPasswordPayResponse) object).getNoPasswordStatus();
                if (mNoPasswordStatus != null) {
                    // Flag 1 or 2 shows the success dialog; any other value opens the apply-mode
                    // page with the service id that showSeniorMemberPayDialog stored in
                    // SeniorMemberCfg. Integer.valueOf throws NumberFormatException for a
                    // non-numeric flag.
                    int flag = Integer.valueOf(mNoPasswordStatus.getFlag());
                    final GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
                    if (configInfo != null) {
                        final PayUrlCfg payUrlCfg = configInfo.getPayUrlCfg();
                        if (payUrlCfg != null) {
                            switch (flag) {
                                case 1:
                                    final SmPaySuccessDialog smPaySuccessDialog = new SmPaySuccessDialog(new SmPaySuccessDialog.ClickOkListener() {

                                        @Override
                                        public void onClickOk() {

                                        }

                                        public void onClickCancal() {
                                        }
                                    });
                                    smPaySuccessDialog.show(getSupportFragmentManager(), "SmPaySuccessDialog");
                                    break;
                                case 2:
                                    final SmPaySuccessDialog smPaySuccessDialog2 = new SmPaySuccessDialog(new SmPaySuccessDialog.ClickOkListener() {

                                        @Override
                                        public void onClickOk() {
                                        }

                                        public void onClickCancal() {
                                        }
                                    });
                                    smPaySuccessDialog2.show(getSupportFragmentManager(), "SmPaySuccessDialog");
                                    break;

                                default:
                                    String serviceid = SeniorMemberCfg.getInstance().getTemporaryServiceId();
                                    String url = payUrlCfg.getServiceApplyModeUrl() + "?serviceId=" + serviceid;
                                    showWebViewActivity(url, "高级会员");
                                    break;
                            }
                        }
                    }
                }
            }
        } else if ("/pay/aliPayAgencyApp".equals(apiName)) {
            if (object instanceof AliPayAgencyResponse) {
                AliPayAgencyResponse mAliPayAgencyResponse = (AliPayAgencyResponse) object;
                if (mAliPayAgencyResponse != null) {
                    int flag = mAliPayAgencyResponse.getFlag();
                    // Only flag 2 carries a URL in msg, which alipayCollection opens; other flags
                    // are only logged.
                    if (flag == 2) {
                        String url = mAliPayAgencyResponse.getMsg();
                        if (!StringUtils.isEmpty(url)) {
                            alipayCollection(url);
                        }
                    } else {
                        Logger.logInfo("trace", "aliPayAgency接口请求有误");
                    }
                }
            }
        } else if ("/pay/consumeProps".equals(apiName)) {
            if (object instanceof ConsumePropsResponse) {
                ConsumePropsResponse mConsumePropsResponse = (ConsumePropsResponse) object;
                if (mConsumePropsResponse != null) {
                    int errorCode = mConsumePropsResponse.getErrorCode();
                    // Error code 1 continues to sayHello; 2 and every other value are only logged.
                    if (errorCode == 1) {
                        sayHello();
                    } else if (errorCode == 2) {
                        Logger.logInfo("trace", "令牌不足");
                    } else {
                        Logger.logInfo("trace", "接口请求失败");
                    }
                }
            }
        } else if ("/setting/isShortageOfBeans".equals(apiName)) {
            if (object instanceof IsShortageOfBeansResponse) {
                // A shortage of 1 shows the senior pay dialog with the low-beans text and service
                // id. Otherwise the greeting is sent and a message request follows for the
                // intent's user, with sendNum parsed from getMaxClick(), which throws
                // NumberFormatException if that value is not numeric.
                if (((IsShortageOfBeansResponse) object).getIsShortageOfBeans() == 1) {
                    String dialogtxt1 = SeniorMemberCfg.getInstance().getLessThanBeansTxt();
                    String serviceid = SeniorMemberCfg.getInstance().getLessThanBeansServiceid();
                    if (dialogtxt1 != null && serviceid != null) {
                        showSeniorMemberPayDialog(dialogtxt1, serviceid);
                    }
                } else {
                    sayHello();
                    //打招呼短信发送
                    String uid = user.getId();
                    String version = YYApplication.getInstance().getVersion();
                    String fid = YYApplication.getInstance().getFid();
                    String content = YYApplication.getInstance().getAppLabel();
                    int sendNum = Integer.parseInt(YYApplication.getInstance().getMaxClick());
                    SendMessageRequest smRequest = new SendMessageRequest(uid, "短信传情打招呼", version, fid, sendNum, content, 1);
                    ApiClient.getInstance().sendRequest(smRequest, SendMessageResponse.class, null);
                }
            }
        } else if ("/setting/sendMassage".equals(apiName)) {
            if (object instanceof SendMessageResponse) {
                SendMessageResponse mSendMessageResponse = (SendMessageResponse) object;
                if (mSendMessageResponse.getIsSucceed() == 1) {
                    ToastUtil.showToast("您的打招呼消息已经发送成功！");
                    Logger.logInfo("trace", "短信发送成功");
                }
            }
        } else if ("/pay/getSayHelloType".equals(apiName)) {
            if (object instanceof GetSuperSayHelloTypeResponse) {
                GetSuperSayHelloTypeResponse mGetSuperSayHelloTypeResponse = (GetSuperSayHelloTypeResponse) object;
                if (mGetSuperSayHelloTypeResponse != null) {
                    int payType = mGetSuperSayHelloTypeResponse.getPayType();
                    int tokenNum = mGetSuperSayHelloTypeResponse.getTokenNum();
                    int helloNumber = mGetSuperSayHelloTypeResponse.getHelloNumber();

                    Logger.logInfo("trace", "uid = " + member.getId());
                    Logger.logInfo("trace", "类型 = " + payType + "，令牌数 = " + tokenNum + ",招呼数 = " + helloNumber);

                    final NiceGirlInfo niceGirlInfo = NiceGirlCfg.getInstance().getNiceGirlInfo();
                    if (niceGirlInfo != null) {
                        // payType 0 greets at once; any other type shows NiceGirlDialog with the
                        // token and greeting counts. When NiceGirlInfo is missing nothing happens.
                        if (payType != 0) {
                            final NiceGirlDialog mNiceGirlDialog = new NiceGirlDialog(payType, tokenNum, helloNumber, new NiceGirlDialog.NiceGirlActionListener() {

                                @Override
                                public void onClickOk1() {
                                    rightSign = 1;
                                    sayHello();
                                }

                                @Override
                                public void onClickOk2() {
                                    rightSign = 1;
                                    // Props are consumed first; the '/pay/consumeProps' branch
                                    // greets only when its error code is 1.
                                    ApiClient.getInstance().consumeProps(ConsumePropsResponse.class, MemberSpaceActivity2.this);
                                }

                                @Override
                                public void onClickOk3() {
                                    String serviceId = niceGirlInfo.getThreeServiceid();
                                    if (!StringUtils.isEmpty(serviceId)) {
                                        temporaryServiceId = serviceId;
                                        ApiClient.getInstance().sendRequest(
                                                new GoNoPasswordPayRequest(serviceId),
                                                GoNoPasswordPayResponse.class,
                                                MemberSpaceActivity2.this);
                                        strategyType = 1;
                                    } else {
                                        ToastUtil.showToast("抱歉，服务参数有误");
                                    }
                                }

                                @Override
                                public void onClickOk4() {
                                    String url = niceGirlInfo.getThreeUrl();
                                    int fourType = niceGirlInfo.getFourType();
                                    if (fourType == 1) {
                                        String serviceId = niceGirlInfo.getFourServiceid();
                                        // The service id must split on '@' into exactly three
                                        // non-empty parts: 'p1@Name@6' gives product id, name and
                                        // amount. 'p1@@6' has an empty middle part, and 'p1@Name@'
                                        // splits into two parts because String.split drops
                                        // trailing empty strings; both fall back to the web page.
                                        String[] splitString = serviceId.split("@");
                                        if (splitString.length == 3) {
                                            String productid = splitString[0];
                                            String productname = splitString[1];
                                            String money = splitString[2];
                                            if (!StringUtils.isEmpty(productid) && !StringUtils.isEmpty(productname) && !StringUtils.isEmpty(money)) {
                                                AliPayAgencyRequest aliPayAgencyRequest = new AliPayAgencyRequest(productid, productname, money);
                                                ApiClient.getInstance().sendRequest(aliPayAgencyRequest, AliPayAgencyResponse.class, MemberSpaceActivity2.this);
                                            } else {
                                                showWebViewActivity(url, "新版付费选择页");
                                            }
                                        } else {
                                            showWebViewActivity(url, "新版付费选择页");
                                        }
                                    } else if (fourType == 2) {
                                        // fourType 2 reads the second service id and parses it the
                                        // same way; any other type opens the page directly.
                                        String serviceId = niceGirlInfo.getFourServiceid2();
                                        String[] splitString = serviceId.split("@");
                                        if (splitString.length == 3) {
                                            String productid = splitString[0];
                                            String productname = splitString[1];
                                            String money = splitString[2];
                                            if (!StringUtils.isEmpty(productid) && !StringUtils.isEmpty(productname) && !StringUtils.isEmpty(money)) {
                                                AliPayAgencyRequest aliPayAgencyRequest = new AliPayAgencyRequest(productid, productname, money);
                                                ApiClient.getInstance().sendRequest(aliPayAgencyRequest, AliPayAgencyResponse.class, MemberSpaceActivity2.this);
                                            } else {
                                                showWebViewActivity(url, "新版付费选择页");
                                            }
                                        } else {
                                            showWebViewActivity(url, "新版付费选择页");
                                        }
                                    } else {
                                        showWebViewActivity(url, "新版付费选择页");
                                    }
                                }

                                @Override
                                public void onClickOk5() {
                                    sayHello();
                                }
                            });
                            mNiceGirlDialog.show(getSupportFragmentManager(), "NiceGirlDialog");
                        } else {
                            sayHello();
                        }
                    }
                } else {
                    Logger.logInfo("trace", "没有数据");
                }
            }
        } else if ("/space/dragBlackList".equals(apiName)) {
            if (object instanceof DragBlackListResponse) {
                DragBlackListResponse response = (DragBlackListResponse) object;
                // The block flag follows the result: 1 on success, 0 otherwise.
                ToastUtil.showToast(response.getIsSucceed() == 1 ? "拉黑成功" : "拉黑失败");
                if (response.getIsSucceed() == 1) {
                    member.setIsBlackList(1);
                } else {
                    member.setIsBlackList(0);
                }
            }

        } else if ("/space/cancelBlackList".equals(apiName)) {
            CancelBlackListResponse response = (CancelBlackListResponse) object;
            ToastUtil.showToast(response.getIsSucceed() == 1 ? "取消拉黑成功"
                    : "取消拉黑失败");
            if (response.getIsSucceed() == 1) {
                member.setIsBlackList(0);
            } else {
                member.setIsBlackList(1);
            }
        } else if ("/space/userInfo".equals(apiName)) {
            if (object instanceof UserInfoResponse) {
                UserInfoResponse userInfoResponse = (UserInfoResponse) object;
                if (userInfoResponse != null) {
                    // adverts is stored before setRefreshPageData so initFooterView can hand it to
                    // the advert layout.
                    adverts = userInfoResponse.getAdvertViewList();
                    User user = userInfoResponse.getUser();
                    if (user != null) {
                        member = user;
                        if (this.user != null) {
                            // this.user is the intent's user even after next switches, so its
                            // greeted flag is applied to whichever member the response carries.
                            member.setSayHello(this.user.isSayHello());
                        }
                        if (member.isSayHello()) {
                            replyAskContact.setVisibility(View.GONE);
                            nextButton.setVisibility(View.GONE);
                            sayHelloLayout.setVisibility(View.GONE);
                        }

                        //视频按钮设置
                        final int showVoice = member.getShowVoice();
                        // The chat button appears when video or voice is enabled; voice wins both
                        // for the label and for the type sent (9 instead of 1).
                        if (member.getShowVideo() == 1 || showVoice == 1) {
                            btnVideoChat.setVisibility(View.VISIBLE);
                            if (showVoice == 1) {
                                btnVideoChat.setText("语音聊天");
                            }
                            btnVideoChat.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    boolean isLeakingFace = false;
                                    int mainSwitch = 1;
                                    // A remembered scene choice under 'isDefautItme', or a voice
                                    // call, skips the dialog and uses the config's leaking-face
                                    // switch; otherwise SceneSelectionDialog writes the choice
                                    // into the in-memory config and the preference before the
                                    // invitation is sent.
                                    if (AppPreferences.getInstance().getBooleanOr("isDefautItme", false) || showVoice == 1) {
                                        GetConfigInfoResponse configInfo = YYApplication
                                                .getInstance().getConfigInfo();
                                        if (configInfo != null) {
                                            OtherCfg otherCfg = configInfo.getOtherCfg();
                                            if (otherCfg != null && otherCfg.getIsLeakingFacee() == 1) {
                                                isLeakingFace = true;
                                            }
                                        }
                                        loadVideoPlugin(isLeakingFace, showVoice == 1 ? 9 : mainSwitch);
                                    } else {
                                        SceneSelectionDialog dialog = new SceneSelectionDialog().newInstance();
                                        dialog.show(getSupportFragmentManager(), "dialog");
                                        dialog.setListener(new SceneSelectionDialog.OnFinishListener() {
                                            @Override
                                            public void onFinish(boolean showFace, boolean flag) {
                                                GetConfigInfoResponse configInfo = YYApplication
                                                        .getInstance().getConfigInfo();
                                                if (configInfo != null) {
                                                    OtherCfg otherCfg = configInfo.getOtherCfg();
                                                    if (otherCfg != null) {
                                                        otherCfg.setIsLeakingFacee(showFace ? 1 : 0);
                                                        configInfo.setOtherCfg(otherCfg);
                                                    }
                                                }
                                                AppPreferences.getInstance().commitBoolean("isDefautItme", flag);
                                                loadVideoPlugin(showFace, showVoice == 1 ? 9 : mainSwitch);
                                            }
                                        });
                                    }

                                }
                            });
                        } else {
                            btnVideoChat.setVisibility(View.GONE);
                        }

                        // getVideoOnLine values 2, 3 and 0 each get their own text, color, icon
                        // and right padding; any other value hides the label.
                        if (member.getVideoOnLine() == 2) {
                            onlineState.setVisibility(View.VISIBLE);
                            onlineState.setText("空闲中");
                            onlineState.setTextColor(Color.parseColor("#2bcf2b"));
                            onlineState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_free_icon, 0, 0, 0);
                            onlineState.setPadding(0, 0, ToastUtil.dip2px(28), 0);
                        } else if (member.getVideoOnLine() == 3) {
                            onlineState.setVisibility(View.VISIBLE);
                            onlineState.setText("通话中...");
                            onlineState.setTextColor(Color.parseColor("#f15634"));
                            onlineState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            onlineState.setPadding(0, 0, ToastUtil.dip2px(18), 0);
                        } else if (member.getVideoOnLine() == 0) {
                            onlineState.setVisibility(View.VISIBLE);
                            onlineState.setText("未在线");
                            onlineState.setTextColor(Color.parseColor("#c3c3c3"));
                            onlineState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            onlineState.setPadding(0, 0, ToastUtil.dip2px(28), 0);
                        } else {
                            onlineState.setVisibility(View.GONE);
                        }

                        setRefreshPageData();
                        loadView.setVisibility(View.GONE);
                    }
                }
            }
            // Runs on every user-info response while the preference gender is 0, even one that
            // carried no user, and starts the service-type and no-password chain.
            if (AppPreferences.getInstance().getGender() == 0) {
                ApiClient.getInstance().getServiceType(GetServiceTypeResponse.class, MemberSpaceActivity2.this);
            }
        } else if ("/pay/isNoPassword".equals(apiName)) {
            final IsNoPasswordResponse mIsNoPasswordResponse = (IsNoPasswordResponse) object;
            if (mIsNoPasswordResponse != null) {

                isStatus = mIsNoPasswordResponse.isStatus();
                if (member != null) {
                    // Online state 0 uses dialog 2, counted per member id; any other state uses
                    // dialog 4, counted once for all members.
                    if (member.getOnlineState() == 0) { //离线
                        GeneralInfo generalInfo2 = PayDialogCfg.getInstance().getGeneralInfo2();
                        if (generalInfo2 != null) {
                            showPayDialog2(generalInfo2, member);
                        }
                    } else {
                        GeneralInfo generalInfo4 = PayDialogCfg.getInstance().getGeneralInfo4();
                        if (generalInfo4 != null) {
                            showPayDialog4(generalInfo4);
                        }
                    }
                }
            }
        } else if ("/ugc2/userData".equals(apiName)) {
            if (object instanceof UserDataResponse) {
                UserDataResponse response = (UserDataResponse) object;
                initNewThingItem(footView, response);
            }
        } else if ("/user/isPay".equals(apiName)) {
            if (object instanceof IsPayResponse) {
                Logger.logInfo("Test", "支付状态接口");
                IsPayResponse payResponse = (IsPayResponse) object;
                if (payResponse != null) {
                    // Any non-zero hasPay counts as paid.
                    isPayed = payResponse.getHasPay() != 0;
                }
            }
            // Runs even when the response did not parse, so the member still loads, with isPayed
            // keeping its previous value.
            if (user != null) {
                ApiClient.getInstance().sendRequest(
                        new UserInfoRequest(user.getId(), 0, appDirect, UmsAgent.a()),
                        UserInfoResponse.class, MemberSpaceActivity2.this);
            }
        } else if ("/space/askForPhotos".equals(apiName)) {
            if (object instanceof AskForPhotosResponse) {
                AskForPhotosResponse responses = (AskForPhotosResponse) object;
                UserBase baseMember = YYApplication.getInstance().getCurrentUser();
                // With errType 1 the viewer is offered an upload, except when their own head image
                // has getIsMain() 10 or a thumbnail URL containing 'headcheck.jpg'; that case
                // shows a toast and returns early, so it dismisses the dialog itself.
                if (responses.getIsSucceed() == 1) {
                    ToastUtil.showToast("索要请求已发送");
                } else if (responses.getErrType() == 1) {
                    if (baseMember != null) {
                        Image image = baseMember.getImage();
                        String url = image.getThumbnailUrl();

                        if (image.getIsMain() == 10 || (!StringUtils.isEmpty(url) && url.contains("headcheck.jpg"))) {
                            ToastUtil.showToast("头像审核中，审核通过后才能索要");
                            dismissLoadingDialog();
                            return;
                        }
                    }
                    CommonDiaLog dialogs = CommonDiaLog
                            .newInstance(4, new String[]{
                                            getString(R.string.str_upload_image_dialog_title),
                                            getString(R.string.str_upload_image_dialog_message),
                                            getString(R.string.str_upload_image_dilaog_suer)},
                                    new CommonDiaLog.DialogActionListener() {

                                        @Override
                                        public void onClickOk() {
                                            UmsAgent.a(mContext, "askPhotoChoiceGo");
                                            uploadImage();
                                        }

                                        @Override
                                        public void onClickCancal() {

                                        }
                                    });
                    FragmentManager fm = getSupportFragmentManager();
                    dialogs.show(fm, "dialog");
                } else {
                    ToastUtil.showToast(responses.getMsg());
                }
            }
        } else if ("/msg/sayHello".equals(apiName)) {
            if (object instanceof SayHelloResponse) {
                SayHelloResponse sayHelloResponse = (SayHelloResponse) object;
                // isSucceed 0 shows the server message and returns before the tail, so the loading
                // dialog is dismissed here.
                if (sayHelloResponse.getIsSucceed() == 0) {
                    ToastUtil.showToast(sayHelloResponse.getMsg());
                    dismissLoadingDialog();
                    return;
                } else if (sayHelloResponse.getIsSucceed() == 1) {
                    //打招呼+1
                    if (isOnClickBtnSayHello) {
                        YYApplication application = YYApplication.getInstance();
                        application.setNoticeCount(application.getNoticeCount() + 1);
                    }
                    // The loading dialog is shown again and switched to the completion message
                    // after 600 ms; rightSign 1 picks str_sayed_hello_message2 and is then
                    // cleared.
                    showLoadingDialog("打招呼中...");

                    if (rightSign == 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onCompleteLoadingDialog(getString(R.string.str_sayed_hello_message2),
                                        getResources().getDrawable(R.drawable.say_hello_completed_icon));
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                }, 200);
                            }
                        }, 600);
                        rightSign = 0;
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onCompleteLoadingDialog(getString(R.string.str_sayed_hello_message),
                                        getResources().getDrawable(R.drawable.say_hello_completed_icon));
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                }, 200);
                            }
                        }, 600);
                    }

                    if (this.member != null) {
                        this.member.setSayHello(true);
                        // Posts SayHelloEvent with the member id and itemPosition; this activity
                        // also receives it in onEventMainThread(SayHelloEvent).
                        EventBusHelper.getInstance().post(new SayHelloEvent(this.member.isSayHello(), this.member.getId(), itemPosition));
                    }
                    String contactMsg = sayHelloResponse.getContactMsg();
                    // A contact message from the server is shown together with the member's
                    // thumbnail, or none when the member has no image.
                    if (!StringUtils.isEmpty(contactMsg)) {
                        String thumbnailUrl = member.getImage() != null ? member.getImage().getThumbnailUrl() : null;
                        ShowContactDialog.newInstance(thumbnailUrl, contactMsg)
                                .show(getSupportFragmentManager(), "dialog");
                        UmsAgent.a(mContext, "showContactDialog");
                    }

                    // 1200 ms after success the page moves on to the next member, fetching a page
                    // first when the queue is empty.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (nextUserArray != null && nextUserArray.size() > 0) {
                                doNext();
                            } else {
                                getNextUserArrayListData();
                            }
                        }
                    }, 1200);
                }
                // Reached for every result except isSucceed 0, which returned earlier.
                isOnClickBtnSayHello = false;
            }
        } else if ("/space/canFollow".equals(apiName)) {
            if (object != null && object instanceof CanFollowResponse) {
                CanFollowResponse response = (CanFollowResponse) object;
                if (response.getIsSucceed() == 1) {
                    if (member != null) {
                        member.setIsFollow(0);
                    }
                    // Unfollow success posts a count event of 0 and the member's status as false;
                    // the server message is shown either way.
                    EventBusHelper.getInstance().post(new AttentionNumberEvent(0));
                    EventBusHelper.getInstance().post(new AttentionStatus(member.getId(), false));
                }
                ToastUtil.showToast(response.getMsg());
            }
        } else if ("/space/follow".equals(apiName)) {
            if (object instanceof FollowResponse) {
                FollowResponse response = (FollowResponse) object;
                if (response.getIsSucceed() == 1) {
                    if (member != null) {
                        member.setIsFollow(1);
                        EventBusHelper.getInstance().post(new AttentionStatus(member.getId(), true));
                    }
                    EventBusHelper.getInstance().post(new AttentionNumberEvent(1));
                }
                ToastUtil.showToast(response.getMsg());
            }
        } else if ("/space/nextUsers".equals(apiName)) {
            if (object instanceof NextUsersResponse) {
                NextUsersResponse userResponse = (NextUsersResponse) object;
                if (userResponse != null) {
                    nextUserArray = userResponse.getListUser();
                    // The first page only fills the queue, since the page already shows the
                    // intent's user; later pages are requested when the queue ran empty, so they
                    // advance at once.
                    if (pageNextNum != 1) {
                        doNext();
                    }
                    pageNextNum++;
                }
            }
        } else if (object instanceof UploadImgResponse) {
            // Matched by response type rather than by api path.
            UploadImgResponse imgResponse = (UploadImgResponse) object;
            if (imgResponse != null && imgResponse.getImage() != null) {
                Image image = imgResponse.getImage();
                if (image == null) {
                    return;
                }
                if (user != null) {
                    // 设置用户头像
                    user.setImage(image);
                    UmsAgent.a(mContext, "askPhotoClickCount");
                }
                ToastUtil.showToast("上传头像成功");
                AppPreferences.getInstance().setImageUrl(image.getThumbnailUrl());
                YYApplication application = YYApplication.getInstance();
                if (application.getCurrentUser() != null) {
                    application.getCurrentUser().setImage(image);
                }
                EventBusHelper.getInstance().post(new UploadUserImageEvent(true));
                ReplyCfg config = ToastUtil.getReplyCfg();
                // The voice-recording page opens only when the reply config's
                // getNoImgUploadVoice() is 1, the preference gender is 1 and the config has no
                // voice URL.
                if (config != null && config.getNoImgUploadVoice() == 1
                        && AppPreferences.getInstance().getGender() == 1
                        && TextUtils.isEmpty(config.getVoiceUrl())) {
                    Intent intent1 = new Intent(this, TranscribeVoiceActivity.class);
                    intent1.putExtra("from", "avoidAskForPhotos");
                    this.startActivity(intent1);
                }
            }
        } else if ("/onlineDating/sponsorVideo".equals(apiName)) {
            if (object instanceof SponsorVideoResponse) {
                SponsorVideoResponse response = (SponsorVideoResponse) object;
                int state = response.getState();
                AppConfig.getInstance().putInt("videoState", state);
                // States 0 and 5 start a video chat, 6 a voice chat, 1 hands the URL to PayManager
                // with spSrc, and 2 and 3 show the message for 3000 ms; any other state is only
                // stored under 'videoState'.
                if (state != 0 && state != 5) {
                    if (state == 6) {
                        int usableTime = response.getUsableTime();
                        int noPwdState = response.getNoPwdState();
                        String continueBuyUrl = response.getContinueBuyUrl();
                        int videoId = response.getVideoId();
                        AppConfig.getInstance().putInt("videoId", videoId);
                        if (member != null) {
                            Image image = member.getImage();
                            String imageUrl = image != null ? image.getImageUrl() : "";
                            YYApplication.getInstance().startVoiceChat(AppPreferences.getInstance().getUid(),
                                    member.getId(), member.getNickName(), imageUrl,
                                    AppPreferences.getInstance().getGender(), usableTime, 0, noPwdState,
                                    continueBuyUrl, getSupportFragmentManager());
                        }
                    } else if (state == 1) {
                        Map<String, String> attributes = new HashMap<String, String>();
                        String attributeJson = "";
                        attributes.put("oppositeUid", user.getId());
                        try {
                            attributeJson = com.wbtech.ums.a.b_2.a(attributes);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        UmsAgent.c(YYApplication.getInstance(), "ubt_client_pay_intercept", attributeJson);
                        String url = response.getUrl();
                        PayManager.getInstance().startPay(AppPreferences.getInstance().getUid(),
                                YYApplication.getInstance().getChannelId(), this, url, spSrc);
                    } else if (state == 2) {
                        ToastUtil.showTimedToast(response.getMsg(), 3000);
                    } else if (state == 3) {
                        ToastUtil.showTimedToast(response.getMsg(), 3000);
                    }
                } else {
                    int usableTime = response.getUsableTime();
                    int noPwdState = response.getNoPwdState();
                    String continueBuyUrl = response.getContinueBuyUrl();
                    int videoId = response.getVideoId();
                    AppConfig.getInstance().putInt("videoId", videoId);
                    String url = response.getUrl();
                    // 'videoStateUrl' keeps the URL only for state 5 and an empty string for state
                    // 0.
                    AppConfig.getInstance().putString("videoStateUrl", state != 5 ? "" : url);
                    if (member != null) {
                        Image image = member.getImage();
                        String imageUrl = image != null ? image.getImageUrl() : "";
                        YYApplication.getInstance().startVideoChat(AppPreferences.getInstance().getUid(),
                                member.getId(), member.getNickName(), imageUrl,
                                AppPreferences.getInstance().getGender(), usableTime, isShowFace, 0, 0,
                                noPwdState, continueBuyUrl, getSupportFragmentManager());
                    }
                }
                // State 1 keeps the loading dialog open; the tail skips this path too.
                if (state != 1) {
                    dismissLoadingDialog();
                }
            }
        } else {
            // Unmatched paths are passed to PayManager.handleResponse.
            PayManager.getInstance().handleResponse(this, apiName, object);
        }

        if (!"/msg/sayHello".equals(apiName) && !"/space/nextUsers".equals(apiName) && !"/ugc2/userData".equals(apiName)//转菊花
                && !"/onlineDating/sponsorVideo".equals(apiName)) {
            dismissLoadingDialog();
        }
        if (!"/space/nextUsers".equals(apiName) && !"/space/userInfo".equals(apiName) && !"/ugc2/userData".equals(apiName)) {
            ApiClient.getInstance().cancelRequest(this, apiName);
        }
    }

    @Override
    public void onResponeStart(final String apiName) {
        if ("/space/askForPhotos".equals(apiName)) {
            showLoadingDialog("索要照片中...");
        } else if ("/photo/uploadImg".equals(apiName)) {
            showLoadingDialog("上传头像中...");
        } else if ("/space/follow".equals(apiName)) {
            showLoadingDialog("关注中...");
        } else if ("/space/canFollow".equals(apiName)) {
            showLoadingDialog("正在取消关注中...");
        } else if ("/msg/sayHello".equals(apiName)) {
            showLoadingDialog("打招呼中...");
        } else if ("/onlineDating/sponsorVideo".equals(apiName)) {
            showLoadingDialog("正在邀请...");
        }
        LoadingDialog dialog = getLoadingDialog();
        if (dialog != null) {
            dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

                @Override
                public void onBackCancel(DialogInterface d) {
                    if (!"/space/nextUsers".equals(apiName)) {
                        ApiClient.getInstance().cancelRequest(
                                MemberSpaceActivity2.this,
                                apiName);
                    }
                }
            });
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorNo,
                          String strMsg) {
        if (!StringUtils.isEmpty(strMsg)) {
            ToastUtil.showToast(strMsg);
        } else if ("/msg/sayHello".equals(apiName)) {
            ToastUtil.showToast("打招呼失败！");
            isOnClickBtnSayHello = false;
        } else if ("/space/askForPhotos".equals(apiName)) {
            ToastUtil.showToast("索要照片失败！");
        } else if ("/space/follow".equals(apiName)) {
            ToastUtil.showToast("关注失败！");
        } else if ("/space/canFollow".equals(apiName)) {
            ToastUtil.showToast("取消关注失败！");
        } else if ("/space/userInfo".equals(apiName)) {
            ToastUtil.showToast("获取会员信息失败！");
            loadFailView();
        }
        PayManager.getInstance().onPayTypeFailed(apiName);
        if (!"/space/nextUsers".equals(apiName)) {
            ApiClient.getInstance().cancelRequest(this, apiName);
            dismissLoadingDialog();
        }
    }

    private void loadVideoPlugin(boolean showFace, int type) {// type 1:视频邀请 9:语音邀请
        // Sends the video or voice invitation for member: type 9 sets spSrc to 1 and anything else
        // to 2, showFace is sent as 1 or 0, and the last argument is 1 when
        // ToastUtil.isAppInstalled reports the checked package missing. isShowFace keeps showFace
        // for the chat start in the sponsor-video branch.
        if (9 == type) {
            spSrc = 1;
        } else {
            spSrc = 2;
        }
        this.isShowFace = showFace;
        // 传入是否未安装视频插件
        boolean isInstall = ToastUtil.isAppInstalled(mContext, "com.huizheng.lasq.video");
        SponsorVideoRequest request = new SponsorVideoRequest(member.getId(),
                AppPreferences.getInstance().getUid(), showFace ? 1
                : 0, type, !isInstall ? 1 : 0);
        ApiClient.getInstance().sendRequest(
                request, SponsorVideoResponse.class, this);
    }

    private void uploadImage() {
        // Lets the user pick and crop a head image, then uploads the file at the returned path as
        // a stream; an empty path does nothing and a missing file is only printed. The
        // UploadImgResponse branch of onSuccess handles the result.
        showInsertCropHeadImageDialog(new InsertPictureDialog.OnAddImageListener() {

            @Override
            public void onAddImageFinish(String url, Bitmap bitmap) {
                if (!StringUtils.isEmpty(url)) {
                    String name = FileNameUtil.getFileName(url);
                    FileInputStream in;
                    try {
                        in = new FileInputStream(new File(url));
                        ApiClient.getInstance().sendRequest(
                                new UploadImgRequest(1, in, name, UmsAgent.a()),
                                UploadImgResponse.class,
                                MemberSpaceActivity2.this);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Span used by getSpannable: clicks do nothing, and the covered text draws without underline
     * or background, in color_f25e3d.
     */
    private class NewClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.bgColor = Color.TRANSPARENT;
            ds.setColor(mContext.getResources().getColor(
                    R.color.color_f25e3d));
        }
    }

    /**
     * 是否显示头部菜单
     */
    @Override
    protected boolean canShowHeadMenu() {
        // True only when the preference gender is not 1, the page was not opened from 'msgQA' or
        // 'messageChat', and no deep link requires finishing.
        return AppPreferences.getInstance().getGender() != 1
                && !"msgQA".equals(KeyFrom) && !"messageChat".equals(KeyFrom)
                && !DeepLinkHandler.shouldFinishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open header; the next back leaves through onBackPressed so the
        // member is returned. The key is consumed in both cases.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (mListView != null && mListView.isHeaderOpen()) {
                mListView.closeHeader();
            } else {
                onBackPressed();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 显示支付弹层2
     */
    private void showPayDialog2(GeneralInfo generalInfo2, final UserBase user) {
        // Shows pay dialog 2 after a configured number of visits. All seven config fields must be
        // non-empty, and Integer.parseInt throws NumberFormatException for non-numeric ones. The
        // counter, kept per member uid and per signing state, starts at 1 and grows by one each
        // visit until it equals the configured number; then, if the one-time flag is still set,
        // the dialog opens, the flag is cleared and the counter resets to 1. With a number of 3,
        // visits save 2 and 3, and the third visit shows it.
        if (generalInfo2 != null) {
            String secondFlag = generalInfo2.getSecondFlag();
            final String txt1 = generalInfo2.getTxt1();
            final String txt2 = generalInfo2.getTxt2();
            final String url = generalInfo2.getUrl();
            String signingFlag = generalInfo2.getSigningFlag();
            String signingNum = generalInfo2.getSigningNum();
            String noSigningFlag = generalInfo2.getNoSigningFlag();
            String noSigningNum = generalInfo2.getNoSigningNum();
            if (!TextUtils.isEmpty(secondFlag) && !TextUtils.isEmpty(txt1) &&
                    !TextUtils.isEmpty(txt2) && !TextUtils.isEmpty(signingFlag) &&
                    !TextUtils.isEmpty(signingNum) && !TextUtils.isEmpty(noSigningFlag) &&
                    !TextUtils.isEmpty(noSigningNum)) {
                int secondFlagInt = Integer.parseInt(secondFlag);
                int signingFlagInt = Integer.parseInt(signingFlag);
                int signingNumInt = Integer.parseInt(signingNum);
                int noSigningFlagInt = Integer.parseInt(noSigningFlag);
                int noSigningNumInt = Integer.parseInt(noSigningNum);
                if (secondFlagInt == 1) { //开启弹层
                    if (isStatus) { //开通签约
                        if (signingFlagInt == 1) {
                            final String uid = user.getId();
                            if (uid != null) {
                                boolean isFirstDialogInt = AppPreferences.getInstance().getBooleanOr("generalInfo2_Signing", true);
                                int dialogTimesInt = AppPreferences.getInstance().getIntOr("generalInfo2uid_Signing" + uid, 1);
                                Logger.logInfo("trace", "1 == " + dialogTimesInt);

                                // The one-time flag is shared by all members while the counter is
                                // per member, so after the first display a member's counter climbs
                                // to the configured number and then stays there without showing
                                // anything.
                                if (dialogTimesInt == signingNumInt) {
                                    if (isFirstDialogInt) {
                                        UmsAgent.a(mContext, "signing_2");
                                        AppPreferences.getInstance().commitBoolean("generalInfo2_Signing", false);
                                        AppPreferences.getInstance().saveInt("generalInfo2uid_Signing" + uid, 1);
                                        Logger.logInfo("trace", "2 == " + dialogTimesInt);
                                        showWebViewDialogActivity(url, "支付弹层", txt1, txt2);
                                    }
                                } else {
                                    AppPreferences.getInstance().saveInt("generalInfo2uid_Signing" + uid, dialogTimesInt + 1);
                                    Logger.logInfo("trace", "3 == " + (dialogTimesInt + 1));
                                }
                            }
                        }
                    } else { //没有开通签约
                        if (noSigningFlagInt == 1) {
                            final String uid = user.getId();
                            if (uid != null) {
                                boolean isFirstDialogInt = AppPreferences.getInstance().getBooleanOr("generalInfo2_noSigning", true);
                                int dialogTimesInt = AppPreferences.getInstance().getIntOr("generalInfo2uid_noSigning" + uid, 1);
                                if (dialogTimesInt == noSigningNumInt) {
                                    if (isFirstDialogInt) {
                                        UmsAgent.a(mContext, "no_signing_2");
                                        AppPreferences.getInstance().commitBoolean("generalInfo2_noSigning", false);
                                        AppPreferences.getInstance().saveInt("generalInfo2uid_noSigning" + uid, 1);
                                        showWebViewDialogActivity(url, "支付弹层", txt1, txt2);
                                    }
                                } else {
                                    AppPreferences.getInstance().saveInt("generalInfo2uid_noSigning" + uid, dialogTimesInt + 1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示支付弹层4
     */
    private void showPayDialog4(GeneralInfo generalInfo4) {
        // Same scheme as showPayDialog2, but with one counter shared by all members instead of one
        // per uid.
        if (generalInfo4 != null) {
            String secondFlag = generalInfo4.getSecondFlag();
            final String txt1 = generalInfo4.getTxt1();
            final String txt2 = generalInfo4.getTxt2();
            final String url = generalInfo4.getUrl();
            String signingFlag = generalInfo4.getSigningFlag();
            String signingNum = generalInfo4.getSigningNum();
            String noSigningFlag = generalInfo4.getNoSigningFlag();
            String noSigningNum = generalInfo4.getNoSigningNum();
            if (!TextUtils.isEmpty(secondFlag) && !TextUtils.isEmpty(txt1) &&
                    !TextUtils.isEmpty(txt2) && !TextUtils.isEmpty(signingFlag) &&
                    !TextUtils.isEmpty(signingNum) && !TextUtils.isEmpty(noSigningFlag) &&
                    !TextUtils.isEmpty(noSigningNum)) {
                int secondFlagInt = Integer.parseInt(secondFlag);
                int signingFlagInt = Integer.parseInt(signingFlag);
                int signingNumInt = Integer.parseInt(signingNum);
                int noSigningFlagInt = Integer.parseInt(noSigningFlag);
                int noSigningNumInt = Integer.parseInt(noSigningNum);
                if (secondFlagInt == 1) { //开启弹层
                    if (isStatus) { //开通签约
                        if (signingFlagInt == 1) {
                            boolean isFirstDialogInt = AppPreferences.getInstance().getBooleanOr("generalInfo4_Signing", true);
                            int dialogTimesInt = AppPreferences.getInstance().getIntOr("generalInfo4count_Signing", 1);
                            if (dialogTimesInt == signingNumInt) {
                                if (isFirstDialogInt) {
                                    UmsAgent.a(mContext, "signing_4");
                                    AppPreferences.getInstance().commitBoolean("generalInfo4_Signing", false);
                                    AppPreferences.getInstance().saveInt("generalInfo4count_Signing", 1);
                                    showWebViewDialogActivity(url, "支付弹层", txt1, txt2);
                                }
                            } else {
                                AppPreferences.getInstance().saveInt("generalInfo4count_Signing", dialogTimesInt + 1);
                            }
                        }
                    } else { //没有开通签约
                        if (noSigningFlagInt == 1) {
                            boolean isFirstDialogInt = AppPreferences.getInstance().getBooleanOr("generalInfo4_noSigning", true);
                            int dialogTimesInt = AppPreferences.getInstance().getIntOr("generalInfo4count_noSigning", 1);
                            if (dialogTimesInt == noSigningNumInt) {
                                if (isFirstDialogInt) {
                                    UmsAgent.a(mContext, "no_signing_4");
                                    AppPreferences.getInstance().commitBoolean("generalInfo4_noSigning", false);
                                    AppPreferences.getInstance().saveInt("generalInfo4count_noSigning", 1);
                                    showWebViewDialogActivity(url, "支付弹层", txt1, txt2);
                                }
                            } else {
                                AppPreferences.getInstance().saveInt("generalInfo4count_noSigning", dialogTimesInt + 1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示支付弹层5
     */
    private void showPayDialog5(GeneralInfo generalInfo5) {
        // Same field checks as dialog 2, but the dialog opens only on the first visit whose
        // counter matches; every other path with complete fields opens the simpleInfoUrl purchase
        // page when the config has one. The counter is not reset after display and grows only
        // while it differs, so with a number of 2 the first tap opens the page and saves 2, the
        // second shows the dialog, and later taps open the page with the counter staying at 2.
        if (generalInfo5 != null) {
            String secondFlag = generalInfo5.getSecondFlag();
            final String txt1 = generalInfo5.getTxt1();
            final String txt2 = generalInfo5.getTxt2();
            final String url = generalInfo5.getUrl();
            String signingFlag = generalInfo5.getSigningFlag();
            String signingNum = generalInfo5.getSigningNum();
            String noSigningFlag = generalInfo5.getNoSigningFlag();
            String noSigningNum = generalInfo5.getNoSigningNum();
            if (!TextUtils.isEmpty(secondFlag) && !TextUtils.isEmpty(txt1) &&
                    !TextUtils.isEmpty(txt2) && !TextUtils.isEmpty(signingFlag) &&
                    !TextUtils.isEmpty(signingNum) && !TextUtils.isEmpty(noSigningFlag) &&
                    !TextUtils.isEmpty(noSigningNum)) {
                int secondFlagInt = Integer.parseInt(secondFlag);
                int signingFlagInt = Integer.parseInt(signingFlag);
                int signingNumInt = Integer.parseInt(signingNum);
                int noSigningFlagInt = Integer.parseInt(noSigningFlag);
                int noSigningNumInt = Integer.parseInt(noSigningNum);
                if (secondFlagInt == 1) { //开启弹层
                    if (isStatus) { //开通签约
                        if (signingFlagInt == 1) {
                            boolean isFirstDialogInt = AppPreferences.getInstance().getBooleanOr("generalInfo5_Signing", true);
                            int dialogTimesInt = AppPreferences.getInstance().getIntOr("generalInfo5count_Signing", 1);
                            if (dialogTimesInt == signingNumInt) {
                                if (isFirstDialogInt) {
                                    UmsAgent.a(mContext, "signing_5");
                                    AppPreferences.getInstance().commitBoolean("generalInfo5_Signing", false);
                                    showWebViewDialogActivity(url, "支付弹层", txt1, txt2);
                                } else {
                                    final GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
                                    if (configInfo != null) {
                                        PayUrlCfg payUrlCfg = configInfo.getPayUrlCfg();
                                        if (payUrlCfg != null) {
                                            showWebViewActivity(payUrlCfg.getSimpleInfoUrl(), "购买服务");
                                        }
                                    }
                                }
                            } else {
                                final GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
                                if (configInfo != null) {
                                    PayUrlCfg payUrlCfg = configInfo.getPayUrlCfg();
                                    if (payUrlCfg != null) {
                                        showWebViewActivity(payUrlCfg.getSimpleInfoUrl(), "购买服务");
                                    }
                                }
                                AppPreferences.getInstance().saveInt("generalInfo5count_Signing", dialogTimesInt + 1);
                            }
                        } else {
                            final GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
                            if (configInfo != null) {
                                PayUrlCfg payUrlCfg = configInfo.getPayUrlCfg();
                                if (payUrlCfg != null) {
                                    showWebViewActivity(payUrlCfg.getSimpleInfoUrl(), "购买服务");
                                }
                            }
                        }
                    } else { //没有开通签约
                        if (noSigningFlagInt == 1) {
                            boolean isFirstDialogInt = AppPreferences.getInstance().getBooleanOr("generalInfo5_noSigning", true);
                            int dialogTimesInt = AppPreferences.getInstance().getIntOr("generalInfo5count_noSigning", 1);
                            if (dialogTimesInt == noSigningNumInt) {
                                if (isFirstDialogInt) {
                                    UmsAgent.a(mContext, "no_signing_5");
                                    AppPreferences.getInstance().commitBoolean("generalInfo5_noSigning", false);
                                    showWebViewDialogActivity(url, "支付弹层", txt1, txt2);
                                } else {
                                    final GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
                                    if (configInfo != null) {
                                        PayUrlCfg payUrlCfg = configInfo.getPayUrlCfg();
                                        if (payUrlCfg != null) {
                                            showWebViewActivity(payUrlCfg.getSimpleInfoUrl(), "购买服务");
                                        }
                                    }
                                }
                            } else {
                                final GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
                                if (configInfo != null) {
                                    PayUrlCfg payUrlCfg = configInfo.getPayUrlCfg();
                                    if (payUrlCfg != null) {
                                        showWebViewActivity(payUrlCfg.getSimpleInfoUrl(), "购买服务");
                                    }
                                }
                                AppPreferences.getInstance().saveInt("generalInfo5count_noSigning", dialogTimesInt + 1);
                            }
                        } else {
                            final GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
                            if (configInfo != null) {
                                PayUrlCfg payUrlCfg = configInfo.getPayUrlCfg();
                                if (payUrlCfg != null) {
                                    showWebViewActivity(payUrlCfg.getSimpleInfoUrl(), "购买服务");
                                }
                            }
                        }
                    }
                } else {
                    final GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
                    if (configInfo != null) {
                        PayUrlCfg payUrlCfg = configInfo.getPayUrlCfg();
                        if (payUrlCfg != null) {
                            showWebViewActivity(payUrlCfg.getSimpleInfoUrl(), "购买服务");
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示新手引导提示弹层
     */
    private void showAttentionGuideDialog() {
        // Shows guide dialog type 25 once per uid, remembered under 'AttentionGuide' plus the uid;
        // with an empty uid nothing shows.
        String uid = AppPreferences.getInstance().getUid();
        if (!TextUtils.isEmpty(uid)) {
            boolean tisDi = AppPreferences.getInstance().getBooleanOr("AttentionGuide" + uid, true);
            if (tisDi) {
                FragmentManager manager = getSupportFragmentManager();
                CommonDiaLog dialogs = CommonDiaLog.newInstance(25,
                        "", null);
                dialogs.showDialog(manager);
                AppPreferences.getInstance().commitBoolean("AttentionGuide" + uid, false);
            }
        }
    }

    private void isSeniorMember() {
        // Starts the message-greeting chain: '/setting/isSeniorMember' first, then, for senior
        // members, '/setting/isShortageOfBeans'.
        ApiClient.getInstance().isSeniorMember(IsSeniorMemberResponse.class, MemberSpaceActivity2.this);
    }

    private void sayHello() {
        // In deep-link mode it plays the greeting animation and finishes about 800 ms later (600
        // plus 200) without a request. Otherwise an already greeted member gets a toast, and a new
        // greeting sends type 3 with the notice count plus one and sets isOnClickBtnSayHello so
        // the response raises that count; with no member nothing happens.
        if (DeepLinkHandler.shouldFinishActivity(this)) {
            attentionButton.setBackgroundResource(R.drawable.btn_orange_arc_enable_bg_shape);
            showLoadingDialog("打招呼中...");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onCompleteLoadingDialog(getString(R.string.str_sayed_hello_message),
                            getResources().getDrawable(R.drawable.say_hello_completed_icon));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 200);
                }
            }, 600);
        } else if (member != null) {
            if (member.isSayHello()) {
                DensityUtil.showToast("已打招呼了");
            } else {
                attentionButton.setBackgroundResource(R.drawable.btn_orange_arc_enable_bg_shape);
                String uid = member != null ? member.getId() : user.getId();
                isOnClickBtnSayHello = true;
                ApiClient.getInstance().sendRequest(new SayHelloRequest(uid, 3, YYApplication.getInstance().getNoticeCount() + 1),
                        SayHelloResponse.class, MemberSpaceActivity2.this);
            }
        }
    }

    /**
     * 隐藏短信打招呼的按钮
     */
    private void hiddenMsgSayHello() {
        change_button.setVisibility(View.GONE);
        msg_hi_button.setVisibility(View.GONE);
    }

    /**
     * 显示短信打招呼的按钮
     */
    private void showMsgSayHello() {
        // Makes change_button toggle msg_hi_button through the counter kept in SeniorMemberCfg: an
        // even value shows it and attaches the senior-member check, an odd value hides it, and
        // each tap adds one. Starting from the 0 set in onCreate, taps go show, hide, show.
        change_button.setVisibility(View.VISIBLE);
        change_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int isShow = SeniorMemberCfg.getInstance().getMemberSpaceChangeCount();
                if (isShow % 2 == 0) {
                    msg_hi_button.setVisibility(View.VISIBLE);
                    msg_hi_button.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            isSeniorMember();
                        }
                    });
                } else {
                    msg_hi_button.setVisibility(View.GONE);
                }
                isShow++;
                SeniorMemberCfg.getInstance().setMemberSpaceChangeCount(isShow);
            }
        });
    }

    /**
     * 高级会员打招呼提示弹层
     */
    public void showSeniorMemberPayDialog(String text, final String serviceid) {
        // Confirming stores serviceid in SeniorMemberCfg before sending the no-password pay
        // request, so the '/pay/goNoPasswordPayApp' branch can build its fallback URL from it.
        SeniorMemberCfg.getInstance().getDialogTypeFlag();
        SmPayDialog2.newInstance(text, new SmPayDialog2.ClickOkListener() {

            @Override
            public void onClickOk() {
                SeniorMemberCfg.getInstance().setTemporaryServiceId(serviceid);
                ApiClient.getInstance().sendRequest(new GoNoPasswordPayRequest(serviceid), GoNoPasswordPayResponse.class, MemberSpaceActivity2.this);
            }

            public void onClickCancal() {
            }
        }).show(getSupportFragmentManager(), "SmPayDialog2");
    }

    //弹出付费提示框
    private void showOneyuanPay(final String from) {
        //获取配置信息对象
        GetConfigInfoResponse configInfo = YYApplication
                .getInstance().getConfigInfo();
        // Without a config or a PayUrlCfg no prompt appears; confirming records the from key and
        // opens simpleInfoUrl as the purchase page.
        if (configInfo != null) {
            final PayUrlCfg otherConfig = configInfo.getPayUrlCfg();
            if (otherConfig != null) {
                new CommonDiaLog();
                CommonDiaLog dialog = CommonDiaLog.newInstance(new CommonDiaLog.DialogActionListener() {

                    @Override
                    public void onClickOk() {
                        UmsAgent.a(mContext, from);
                        showWebViewActivity(otherConfig.getSimpleInfoUrl(), "购买会员");
                    }

                    @Override
                    public void onClickCancal() {
                    }
                });
                dialog.showDialog(getSupportFragmentManager());
            }
        }
    }

    /**
     * 调用支付宝
     */
    public void alipayCollection(String urlStr) {
        // An empty URL only shows a failure toast. With the payment app from isMobile_spExist
        // installed, a URL containing 'alipay' opens through ACTION_VIEW and any other URL is
        // shown as a toast; without the app a toast asks for it to be installed.
        if (!StringUtils.isEmpty(urlStr)) {
            if (isMobile_spExist()) { // 是否安装支付宝
                int j = urlStr.indexOf("alipay");
                if (j > -1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(urlStr));
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(urlStr);
                }
            } else { // 没有安装支付宝
                ToastUtil.showToast("对不起，请您安装支付宝");
            }
        } else {
            ToastUtil.showToast("支付宝免密支付失败");
            if (Logger.enabled) {
                Logger.logInfo("trace activity", "url = " + urlStr);
            }
        }
    }

    /**
     * 判断支付宝是否已安装
     */
    public boolean isMobile_spExist() {
        // Scans every installed package and compares its name, ignoring case, with the package
        // this method checks for; true on the first match, false when none matches.
        PackageManager pManager;
        List<PackageInfo> packageInfos;
        pManager = YYApplication.getInstance()
                .getPackageManager();
        packageInfos = pManager.getInstalledPackages(0); // 获取手机上安装的所有APK包,0代表没有任何标记
        for (int i = 0; i < packageInfos.size(); i++) {
            String pName = packageInfos.get(i).packageName;
            if (pName.equalsIgnoreCase("com.eg.android.AlipayGphone")) {
                return true;
            }
        }

        return false;
    }

}
