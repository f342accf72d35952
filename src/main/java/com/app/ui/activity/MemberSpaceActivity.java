/*
 * Shows another member's profile as a vertical list of section holders and handles follow,
 * blacklist and report actions on that member. Start-up first asks the server whether the current
 * user has paid. That answer, or its failure, triggers the profile request, whose result is
 * stamped with the pay flag and bound to every section. The bottom bar, observed through update,
 * can hand over a different User, which is rebound the same way. Network replies come back through
 * onSuccess and onFailure, which tell requests apart by response type or API path, and the shared
 * user field is what the action methods, the popup menu and back navigation read.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.AttentionNumberEvent;
import com.app.event.AttentionStatus;
import com.app.model.MapLocation;
import com.app.model.OtherCfg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.CanFollowRequest;
import com.app.model.request.CancelBlackListRequest;
import com.app.model.request.DragBlackListRequest;
import com.app.model.request.FollowRequest;
import com.app.model.request.IsPayRequest;
import com.app.model.request.ReportRequest;
import com.app.model.request.UserInfoRequest;
import com.app.model.response.CanFollowResponse;
import com.app.model.response.CancelBlackListResponse;
import com.app.model.response.DragBlackListResponse;
import com.app.model.response.FollowResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.IsHaveAgencyResponse;
import com.app.model.response.IsPayResponse;
import com.app.model.response.ReportResponse;
import com.app.model.response.UserInfoResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.HeaderAndFooterWrapper;
import com.app.ui.adapter.MemSpaceAdapter;
import com.app.ui.adapter.viewholder.LocationHolder;
import com.app.ui.adapter.viewholder.UserHeaderHolder;
import com.app.ui.adapter.viewholder.UserImageListHolder;
import com.app.ui.adapter.viewholder.UserInfoHolder;
import com.app.ui.adapter.viewholder.UserLabelsHolder;
import com.app.ui.adapter.viewholder.UserMatcherFriendHolder;
import com.app.ui.adapter.viewholder.UserMonologueHolder;
import com.app.ui.adapter.viewholder.UserOnlineHolder;
import com.app.ui.adapter.viewholder.UserPlaceHolder;
import com.app.ui.adapter.viewholder.UserVideoHolder;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.UserPopupMenu;
import com.app.util.prefs.AppPreferences;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.ReportPromptDialog;
import com.app.widget.viewflow.MemSpaceBottomLayout;
import com.wbtech.ums.UmsAgent;
import com.yy.util.DensityUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.widget.LoadingDialog;

import java.util.Observable;
import java.util.Observer;

public class MemberSpaceActivity extends YYBaseActivity implements ResponseListener ,Observer{

    /**
     * Member passed in by the caller; only its id and nickname are read here, and it is not
     * replaced when the bottom bar switches users, so getUserInfo always asks for this member.
     */
    private UserBase userBase;

    private RecyclerView recyclerView;


    private UserHeaderHolder userHeaderHolder;

    private UserImageListHolder userImageListHolder;

    private UserInfoHolder userInfoHolder;

    private  UserVideoHolder userVideoHolder;

    private  UserMatcherFriendHolder userMatcherFriendHolder;

    private  UserLabelsHolder userLabelsHolder;

    private UserOnlineHolder userOnlineHolder;

    private UserMonologueHolder userMonologueHolder;

    private LocationHolder userLocationHolder;

    private HeaderAndFooterWrapper wrapper;

    private  TextView titleTextView;

    private MemSpaceBottomLayout memSpaceBottomLayout;

    /**
     * Latest full profile, null until the first profile reply or observer update arrives; the
     * follow, blacklist and report actions act on it only when it is set.
     */
    private User user;
    /**
     * Pay flag from the isPay reply, copied onto each bound User as its video-user flag; it stays
     * 0 when that request fails.
     */
    private int hasPay;
    private ImageView imSignIcon;
    /**
     * Config switch read in showVoiceBeanPay; only the value 1 leads to the agency query.
     */
    private int isSpaceSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_space_new_layout);
        // Without a member there is nothing to load, so the screen closes before any view is set
        // up.
        userBase = (UserBase)getIntent().getSerializableExtra("userBase");
        if(userBase==null)
        {
            ToastUtil.showToast("没有获取到会员信息");
            finish();
            return;
        }else
        {
            // The pay check is sent first because its reply, or its failure, is what starts the
            // profile request.
            IsPayRequest isPayRequest = new IsPayRequest(1,AppPreferences.getInstance().getUserId());
            ApiClient.getInstance().isPay(isPayRequest,IsPayResponse.class,this);
        }
        initView();
    }

    private void initView() {
        memSpaceBottomLayout = (MemSpaceBottomLayout)findViewById(R.id.memSpaceBottomLayout);
        // The bar gets the starting member, and registering this activity as its observer lets
        // update receive replacement users from it.
        memSpaceBottomLayout.bindUser(userBase);
        memSpaceBottomLayout.addObserver(this);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        userHeaderHolder = new UserHeaderHolder(this);
        userImageListHolder = new UserImageListHolder(this);
        userInfoHolder = new UserInfoHolder(this);
        userVideoHolder = new UserVideoHolder(this);
        userMatcherFriendHolder = new UserMatcherFriendHolder(this);
        userLabelsHolder = new UserLabelsHolder(this);
        userOnlineHolder = new UserOnlineHolder(this);
        userOnlineHolder.attach(userHeaderHolder);
        userMonologueHolder = new UserMonologueHolder(this);
        userLocationHolder = new LocationHolder(this);


        // Sections are added in display order, with blank placeholder rows between groups as
        // spacers; the location section sits directly under the header.
        wrapper = new HeaderAndFooterWrapper(new MemSpaceAdapter());


        wrapper.addHeaderHolder(userHeaderHolder);
        wrapper.addHeaderHolder(userLocationHolder);
        wrapper.addHeaderHolder(new UserPlaceHolder(this));
        wrapper.addHeaderHolder(userInfoHolder);
        wrapper.addHeaderHolder(new UserPlaceHolder(this));
        wrapper.addHeaderHolder(userImageListHolder);
        wrapper.addHeaderHolder(new UserPlaceHolder(this));
        wrapper.addHeaderHolder(userVideoHolder);

        wrapper.addHeaderHolder(userMatcherFriendHolder);
        wrapper.addHeaderHolder(new UserPlaceHolder(this));

        wrapper.addHeaderHolder(userLabelsHolder);
        wrapper.addHeaderHolder(new UserPlaceHolder(this));
        wrapper.addHeaderHolder(userMonologueHolder);

        // A taller closing spacer of 80 dp converted to pixels, for example 160 px on a screen
        // with density 2.
        wrapper.addHeaderHolder(new UserPlaceHolder(UserPlaceHolder.getView(this, DensityUtil.dpToPx(80f))));


        recyclerView.setAdapter(wrapper);


        findViewById(R.id.action_bar_left_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.action_bar_right_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user may still be null here if the profile has not loaded yet.
                UserPopupMenu.showUserPopup(MemberSpaceActivity.this, v, user);
            }
        });

        titleTextView = (TextView)findViewById(R.id.title_name);
        setTitle(userBase);
        showVoiceBeanPay();
    }

    private void setTitle(UserBase userBase)
    {
        this.titleTextView.setText(userBase.getNickName());

    }


    /**
     * Removes a section only when it reports a position above 0, so a section that is not laid out
     * (negative position) is left alone, as is one at position 0; wrapper exceptions are printed
     * and swallowed.
     */
    private void removeHeaderHolder(RecyclerView.ViewHolder viewHolder)
    {
        if(viewHolder.getPosition()>0)
        {
            try {
                wrapper.removeHeaderHolder(viewHolder);
                wrapper.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Re-adds a section only when its position is negative, so a section that already has a
     * position is never added a second time; the wrapper decides where it lands, and errors are
     * printed and swallowed.
     */
    private void addHeaderHolder(RecyclerView.ViewHolder viewHolder){
        if(viewHolder.getPosition()<0)
        {
            try {
                wrapper.addHeaderHolder(viewHolder);
                wrapper.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Stores the profile and hands it to every section except location, which onSuccess binds
     * separately.
     */
    private void bindData(User user)
    {
        this.user = user;
        userHeaderHolder.bind(user);
        userImageListHolder.bind(user);
        userInfoHolder.bind(user);
        userVideoHolder.bind(user);
        userMatcherFriendHolder.bind(user);
        userLabelsHolder.bind(user);
        userOnlineHolder.bind(user);
        userMonologueHolder.bind(user);

        // The video section is dropped or restored per member, so switching users can bring it
        // back.
        if(!UserVideoHolder.show(user))
        {
            removeHeaderHolder(userVideoHolder);
        }else
        {
            addHeaderHolder(userVideoHolder);
        }
        // After 100 ms the list scrolls back to the top so a newly bound member starts at the
        // header.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(0);
            }
        }, 100);


    }

    private void getUserInfo()
    {
        // The reply comes back to onSuccess as a UserInfoResponse, or to onFailure under
        // "/space/userInfo".
        UserInfoRequest request = new UserInfoRequest(userBase.getId(),0,0,UmsAgent.a());
        ApiClient.getInstance().getUserInfo(request, UserInfoResponse.class, this);
    }


    @Override
    public void onResponeStart(String apiName) {
        // Only follow, unfollow and say-hello show their own loading text; other APIs only reuse a
        // dialog that already exists.
        if ("/space/follow".equals(apiName))
        {
            showLoadingDialog("关注中...");
        }else if("/space/canFollow".equals(apiName))
        {
            showLoadingDialog("正在取消关注中...");

        }else if("/msg/sayHello".equals(apiName))
        {
            showLoadingDialog("打招呼中...");
        }
        // The back-cancel hook goes on whatever loading dialog exists, for any API; pressing back
        // cancels the task named apiName, except the next-users fetch, which keeps running.
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    if (!"/space/nextUsers".equals(apiName)) {
                        ApiClient.getInstance().forceCancelTask(MemberSpaceActivity.this, apiName);
                    }
                }
            });
        }

    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }


    /**
     * The branches are checked in order, and each reply is matched by its response type, except
     * the agency reply, which is matched by its path; the loading dialog is closed afterwards in
     * every case, even when dataObj is null.
     */
    @Override
    public void onSuccess(String apiName, Object dataObj) {
        if(dataObj!=null)
        {
            if(dataObj instanceof UserInfoResponse && ((UserInfoResponse) dataObj).getUser()!=null)
            {
                User user = ((UserInfoResponse) dataObj).getUser();

                // The pay answer gathered before this request becomes the member's video-user
                // flag.
                user.setIsVideoUser(this.hasPay);

                // 服务器记下了正在看她，再取“下一位”的列表（不含她）
                memSpaceBottomLayout.getNextUserArrayListData();
                MapLocation mapLocation = ((UserInfoResponse) dataObj).getMapLocation();

                // A missing map location hides the map instead of binding stale data.
                if(mapLocation!=null)
                {
                    bindLocaiton(mapLocation);
                }else
                {
                    userLocationHolder.hideMap();
                }

                bindData(user);
            }else if(dataObj instanceof IsPayResponse){
                IsPayResponse isPayResponse = (IsPayResponse)dataObj;

                if(isPayResponse!=null)
                {
                    // Only when the pay reply arrives does the profile load start, so the flag is
                    // in place before bindData runs.
                    this.hasPay = isPayResponse.getHasPay();
                }
                getUserInfo();

            }else if("/pay/isHaveAgency".equals(apiName))
            {
                if(dataObj instanceof  IsHaveAgencyResponse)
                {
                    IsHaveAgencyResponse haveAgencyResponse = (IsHaveAgencyResponse) dataObj;
                    // Status 1 hides the sign icon; any other status shows it and makes it
                    // clickable.
                    if(1 == haveAgencyResponse.getStatus())
                    {
                        imSignIcon.setVisibility(View.GONE);
                    }else{
                        showUnsignedIcon();
                    }
                }
            } else if(dataObj instanceof CanFollowResponse)
            {
                CanFollowResponse canFollowResponse = (CanFollowResponse)dataObj;
                // On success the cached user is marked as not followed, and events announce the
                // unfollow so other screens can update their counts and follow state; the server
                // message is shown either way.
                if(canFollowResponse.getIsSucceed()==1)
                {
                    if(this.user!=null)
                    {
                        this.user.setIsFollow(0);
                    }
                    EventBusHelper.getInstance().post(new AttentionNumberEvent(0));
                    EventBusHelper.getInstance().post(new AttentionStatus(user.getId(), false));
                }

                ToastUtil.showToast(canFollowResponse.getMsg());
            } else if(dataObj instanceof FollowResponse)
            {
                FollowResponse followResponse = (FollowResponse)dataObj;
                // On success the cached user is marked as followed and events are posted with the
                // follow flag set and with an attention number of 1.
                if(followResponse.getIsSucceed()==1)
                {
                    if(this.user!=null)
                    {
                        this.user.setIsFollow(1);
                        EventBusHelper.getInstance().post(new AttentionStatus(user.getId(), true));
                    }
                    EventBusHelper.getInstance().post(new AttentionNumberEvent(1));
                }

                ToastUtil.showToast(followResponse.getMsg());
            }
            else if(dataObj instanceof ReportResponse)
            {
                // A report success shows only a prompt dialog, and the cached user is not changed.
                ReportPromptDialog reportPromptDialog = new ReportPromptDialog();
                reportPromptDialog.show(getSupportFragmentManager(), "dialog");

            }else if(dataObj instanceof DragBlackListResponse)
            {
                DragBlackListResponse dragBlackListResponse = (DragBlackListResponse)dataObj;
                // The local blacklist flag mirrors the outcome: 1 after a successful block and 0
                // after a failed one.
                ToastUtil.showToast(dragBlackListResponse.getIsSucceed() == 1 ? "拉黑成功" : "拉黑失败");
                if(user!=null){
                    if(dragBlackListResponse.getIsSucceed() == 1){
                        user.setIsBlackList(1);
                    }else{
                        user.setIsBlackList(0);
                    }
                }

            }else if(dataObj instanceof CancelBlackListResponse){
                CancelBlackListResponse cancelBlackListResponse = (CancelBlackListResponse)dataObj;
                // This mirrors the block branch: 0 after a successful unblock and 1 after a failed
                // one.
                ToastUtil.showToast(cancelBlackListResponse.getIsSucceed() == 1 ? "取消拉黑成功" : "取消拉黑失败");
                if(user!=null){
                    if(cancelBlackListResponse.getIsSucceed() == 1){
                        user.setIsBlackList(0);
                    }else{
                        user.setIsBlackList(1);
                    }
                }
            }
        }

        dismissLoadingDialog();

    }




    @Override
    public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
        dismissLoadingDialog();
        // When the server sent a message, only that message is shown, but a failed pay check still
        // goes on to load the profile with hasPay left at 0.
        if(!StringUtils.isEmpty(strMsg))
        {
            ToastUtil.showToast(strMsg);
            if("/user/isPay".equals(apiName))
            {
                getUserInfo();
            }
        }else
        {
            // Without a message, the pay check again falls through to the profile load, and the
            // other known paths get a fixed error toast.
            if("/user/isPay".equals(apiName))
            {
                getUserInfo();
            }else if ("/space/follow".equals(apiName)) {
                ToastUtil.showToast("关注失败！");
            }else if("/space/canFollow".equals(apiName)) {
                ToastUtil.showToast("取消关注失败！");
            }else if ("/space/userInfo".equals(apiName)) {
                ToastUtil.showToast("获取会员信息失败！");
            }else if ("/msg/sayHello".equals(apiName)) {
                ToastUtil.showToast("打招呼失败！");
            }

        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Sends back the latest profile under the same key the screen was opened with; it is null
        // if no profile ever loaded.
        intent.putExtra("userBase", user);
        // -1 is the value of Activity.RESULT_OK.
        setResult(-1, intent);
        finish();
    }


    //  **************************** ---action. ---  ****************************

    public void setAttentionRequest(){
        // Toggles on the cached follow flag: 1 sends an unfollow request and any other value sends
        // a follow request; onSuccess then updates the flag.
        if(user != null){
            if(user.getIsFollow() == 1){//关注状态
                UmsAgent.onEvent(mContext, "unAttentionOppositeSideClick");
                //取消关注
                CanFollowRequest canFollowRequest = new CanFollowRequest(user.getId());
                ApiClient.getInstance().canFollow(canFollowRequest, CanFollowResponse.class, this);
            }else{//未关注
                UmsAgent.onEvent(mContext, "attentionOppositeSideClick");
                //关注
                FollowRequest followRequest = new FollowRequest(user.getId());
                ApiClient.getInstance().follow(followRequest, FollowResponse.class, this);
            }
        }
    }

    public void getDragBlackList(){
        // Picks the unblock or block confirmation dialog from the cached blacklist flag; a null
        // user is treated as not blocked.
        if(user!=null&&user.getIsBlackList()==1)
        {
            UmsAgent.onEvent(mContext, "unDragBlackBtnClick");
            CommonDiaLog.newInstance(2, new String[]{getString(R.string.str_pull_black_cancel_dialog_title),
                    getString(R.string.str_pull_black_cancel_dialog_message), getString(R.string.str_pull_black_cancel_dilaog_suer)}, new CommonDiaLog.DialogActionListener() {
                @Override
                public void onClickOk() {
                    // user is checked again at click time because it may have been replaced or
                    // still be null while the dialog was open.
                    if(user!=null)
                    {
                        ApiClient.getInstance().cancelBlackList(new CancelBlackListRequest(user.getId()), CancelBlackListResponse.class, MemberSpaceActivity.this);
                    }
                }
                @Override
                public void onClickCancal() {

                }
            }).show(this.getSupportFragmentManager(), "dialog");

        }else{
            UmsAgent.onEvent(mContext, "dragBlackBtnClick");
            CommonDiaLog.newInstance(2, new String[]{getString(R.string.str_pull_black_dialog_title),
                    getString(R.string.str_pull_black_dialog_message), getString(R.string.str_pull_black_dilaog_suer)}, new CommonDiaLog.DialogActionListener() {
                @Override
                public void onClickOk() {
                    if(user!=null)
                    {
                        ApiClient.getInstance().dragBlackList(new DragBlackListRequest(user.getId()), DragBlackListResponse.class, MemberSpaceActivity.this);
                    }
                }
                @Override
                public void onClickCancal() {

                }
            }).show(this.getSupportFragmentManager(), "dialog");

        }
    }

    public void getReport(int type, String content){
        // A report is only sent once a profile is loaded, and its success shows ReportPromptDialog
        // in onSuccess.
        if(user!=null)
        {
            ApiClient.getInstance().report(new ReportRequest(user.getId(), type, content), ReportResponse.class, this);
        }
    }


    @Override
    public void update(Observable o, Object arg) {
        // Only User payloads from the bottom bar are handled; the new user gets the same pay flag,
        // a new title and a full rebind, but the location section keeps its old data.
        if(null!=arg&&arg instanceof User)
        {
            user = (User)arg;
            user.setIsVideoUser(this.hasPay);

            setTitle(user);
            bindData(user);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tab value 1 acts as a one-time flag: the sign check runs again, and the value is reset
        // to 0 so later resumes skip it.
        if (YYApplication.getInstance().getSelectedTab() == 1) {
            showVoiceBeanPay();
            YYApplication.getInstance().setSelectedTab(0);
        }
    }

    //语音豆功能
    private void showVoiceBeanPay() {
        // The icon view is looked up once and reused on later calls from onResume.
        if (imSignIcon == null) {
            imSignIcon = (ImageView) findViewById(R.id.im_memberspace_sign_icon);
        }
        GetConfigInfoResponse response = YYApplication.getInstance().getConfigInfo();
        // When the config or its OtherCfg is missing, the icon keeps its current visibility.
        if (response != null) {
            OtherCfg otherCfg = response.getOtherCfg();
            if (otherCfg != null) {
                isSpaceSign = otherCfg.getIsSpaceSign();
                if(1 == isSpaceSign)
                {
                    ApiClient.getInstance().isHaveAgency(IsHaveAgencyResponse.class, this);
                }else{
                    imSignIcon.setVisibility(View.GONE);
                }
            }
        }
    }



    /**
     * Shows the sign icon and wires it to open the payment signing page in a web dialog.
     */
    private void showUnsignedIcon() {
        imSignIcon.setVisibility(View.VISIBLE);
        imSignIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "ubt_memberspace_get_vip");
                showWebViewDialogActivity("/pay/getPaySigningPop.gy", "qyrk02", "语音豆复购");
            }
        });
    }

    /**
     * Binds the map location to its own section.
     */
    private void bindLocaiton(MapLocation mapLocation)
    {
        userLocationHolder.bind(mapLocation);
    }




}
