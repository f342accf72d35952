/*
 * Builds the bottom action bar of a member profile screen in code: a centre action button, a
 * "next" button at the right and a switch button to its left. The next button pages through users
 * fetched five at a time. It shows them one by one through bindUser and tells registered observers
 * which user is now shown. bindUser picks the centre button's mode (voice call, say hello, or a
 * say-hello/message pair toggled by the switch button) from the user's flags, a stored sync time
 * and a server service-type check. The mode lives in the action button's tag and the switch
 * button's visibility, which click handlers and later bindUser calls read back. Messaging first
 * checks senior membership and bean balance, and falls back to a pay dialog that can start a
 * no-password payment.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.event.SayHelloEvent;
import com.app.model.Image;
import com.app.model.NoPasswordStatus;
import com.app.model.PayUrlCfg;
import com.app.model.SeniorMemberCfg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.GoNoPasswordPayRequest;
import com.app.model.request.NextUsersRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.SendMessageRequest;
import com.app.model.request.UserInfoRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetServiceTypeResponse;
import com.app.model.response.GoNoPasswordPayResponse;
import com.app.model.response.IsSeniorMemberResponse;
import com.app.model.response.IsShortageOfBeansResponse;
import com.app.model.response.NextUsersResponse;
import com.app.model.response.SayHelloResponse;
import com.app.model.response.SendMessageResponse;
import com.app.model.response.UserInfoResponse;
import com.app.net.ApiClient;
import com.app.receiver.AlarmReceiver;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.VideoChatSponsor;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.WordImageView;
import com.app.widget.dialog.ShowContactDialog;
import com.app.widget.dialog.SmPayDialog2;
import com.app.widget.dialog.SmPaySuccessDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.util.DensityUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * 会员解锁 VIP解锁布局 底部布局
 */
public class MemSpaceBottomLayout extends RelativeLayout {

    /**
     * 下一个
     */
    private ImageView nextButton;

    /**
     * 打招呼、VIP解锁、语音 按钮
     */
    private ImageView actionButton;

    /**
     * 切换打招呼 与 vip解锁 的按钮
     */
    private ImageView changeButton;

    /**
     * 拉取下一个时，缓存的上一次拉取到的用户列表
     */
    private List<User> pendingUsers;

    /**
     * 调用拉取下一个接口时，需要传递的pageindex参数 每次使用之后，自增1
     */
    private int pageIndex = 1;

    /**
     * Listeners told about each user that showNextUser displays; guarded by this instance's lock
     * in addObserver and notifyObservers.
     */
    private List<Observer> observers = new ArrayList<Observer>();

    /**
     * Registers an observer once: adding an instance already in the list (by equals) is ignored,
     * and null is rejected with NullPointerException before the lock is taken.
     */
    public void addObserver(Observer observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            if (!observers.contains(observer)) observers.add(observer);
        }
    }

    /**
     * Copies the observer list under the lock and calls each update outside it, so an observer may
     * register others during the callback without a ConcurrentModificationException; observers
     * added that way are not called this round. The Observable argument is always null, so
     * observers get only the data, which here is a User.
     */
    public void notifyObservers(Object data) {
        Observer[] arrays = null;
        synchronized (this) {
            arrays = new Observer[observers.size()];
            observers.toArray(arrays);

        }
        if (arrays != null) {
            for (Observer observer : arrays) {
                observer.update(null, data);
            }
        }
    }

    /**
     * Both constructors build the child views at once, so all three buttons exist before any
     * bindUser call.
     */
    public MemSpaceBottomLayout(Context context) {
        super(context);
        initViews();
    }

    public MemSpaceBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 调用"拉取下一个用户"接口
     */
    public void getNextUserArrayListData() {
        // Requests page pageIndex with a page size of 5; on success the returned list replaces
        // pendingUsers rather than being appended to it.
        ApiClient.getInstance().getNextUsers(new
                NextUsersRequest(pageIndex, 5), NextUsersResponse.class, new
                ResponseListener.RequestCallbackAdapter() {
                    @Override
                    public void onSuccess(String method, Object response) {
                        super.onSuccess(method, response);
                        NextUsersResponse nextUsersResponse = (NextUsersResponse) response;
                        if (nextUsersResponse != null) {
                            pendingUsers = nextUsersResponse.getListUser();
                            // The first page only fills the cache: with pageIndex 1 the list is
                            // stored, pageIndex becomes 2 and nobody is shown until the next tap
                            // on the next button. Any later page is shown at once, e.g. with
                            // pageIndex 3 the first of the returned users is bound and pageIndex
                            // becomes 4.
                            if (pageIndex != 1) {
                                showNextUser();
                            }
                            // Only advances after a non-null response; a failure or a null body
                            // leaves pageIndex as it is, so the same page is requested again next
                            // time.
                            pageIndex++;
                        }
                    }

                    @Override
                    public void onFailure(String method, Throwable e, int statusCode,
                                          String content) {
                        super.onFailure(method, e, statusCode, content);
                    }
                });
    }

    /**
     * 显示待定的用户列表中的下一个用户
     */
    private void showNextUser() {
        // Takes the head of pendingUsers and removes it, so each cached user is shown at most
        // once; null entries are skipped by recursing until a non-null user turns up or the list
        // runs out.
        if (pendingUsers != null) {
            if (pendingUsers.size() > 0) {
                User user = pendingUsers.get(0);
                pendingUsers.remove(0);
                if (user != null) {
                    // The user-info request carries no callback, so its response is not used here.
                    ApiClient.getInstance().getUserInfo(new UserInfoRequest(user
                            .getId(), 1, 0, UmsAgent.getSessionId()),
                            UserInfoResponse.class, null);
                    // Binding before notifying means observers see the bar already set up for this
                    // user.
                    bindUser(user);
                    notifyObservers(user);
                } else //当前取出的用户为空时，继续取下一个
                    if (pendingUsers.size() > 0) {
                        showNextUser();
                    }

            }
        }
        // Runs on every call, including when nothing was shown because the cache was null or
        // empty; when null entries were skipped, each recursive call runs it as well.
        AlarmReceiver.refreshLoopMessages();
    }

    /**
     * 弹出VIP支付提示框
     */
    public void showPayDialog(String msg, final String serviceId) {
        // The dialog needs a YYBaseActivity host that is not finishing; with any other context the
        // method does nothing.
        YYBaseActivity context = null;
        if (getContext() != null && getContext() instanceof YYBaseActivity) {
            context = (YYBaseActivity) getContext();
        }
        if (context != null && !context.isFinishing()) {
            final YYBaseActivity currentActivity = context;
            SmPayDialog2.newInstance(msg, new SmPayDialog2.ClickOkListener() {
                @Override
                public void onClickOk() {
                    // The service id is stored in SeniorMemberCfg before the request so that the
                    // web-page branch in the callback can read it back.
                    SeniorMemberCfg.getInstance().setTemporaryServiceId(serviceId);
                    ApiClient.getInstance().goNoPasswordPay(new
                                    GoNoPasswordPayRequest(serviceId),
                            GoNoPasswordPayResponse.class, new ResponseListener
                                    .RequestCallbackAdapter() {
                                @Override
                                public void onSuccess
                                        (String method, Object response) {
                                    super.onSuccess(method, response);
                                    GoNoPasswordPayResponse goNoPasswordPayResponse = ((
                                            GoNoPasswordPayResponse) response);
                                    NoPasswordStatus noPasswordStatus =
                                            goNoPasswordPayResponse.getNoPasswordStatus();
                                    if (noPasswordStatus != null) {
                                        // Integer.valueOf throws NumberFormatException for a
                                        // non-numeric flag; flag 1 or 2 means the payment went
                                        // through without a password, so only a success dialog is
                                        // shown.
                                        int isAutoPay = Integer.valueOf(
                                                noPasswordStatus.getFlag());
                                        GetConfigInfoResponse configInfo =
                                                YYApplication
                                                        .getInstance().getConfigInfo();
                                        // Nothing is shown when the app config or its pay URL
                                        // settings are missing.
                                        if (configInfo != null) {
                                            PayUrlCfg payUrlCfg =
                                                    configInfo.getPayUrlCfg();
                                            if (payUrlCfg != null) {
                                                if (isAutoPay == 1 || isAutoPay ==
                                                        2) {
                                                    new SmPaySuccessDialog(new
                                                            SmPaySuccessDialog
                                                            .ClickOkListener() {
                                                        @Override
                                                        public void onClickOk() {}
                                                    }).show
                                                            (currentActivity
                                                            .getSupportFragmentManager(),
                                                            "SmPaySuccessDialog");
                                                } else {
                                                    // Re-reads the id saved at the start of this click;
                                                    // e.g. with an apply URL U and service id 7 the page
                                                    // opened is U?serviceId=7, titled 高级会员.
                                                    String serviceId = SeniorMemberCfg
                                                            .getInstance()
                                                            .getTemporaryServiceId();
                                                    currentActivity.showWebViewActivity(
                                                            payUrlCfg
                                                                    .getServiceApplyModeUrl()
                                                                    +
                                                                    "?serviceId=" +
                                                                    serviceId, "高级会员");

                                                }
                                            }
                                        }
                                    }
                                }
                            });
                }
            }).show(context.getSupportFragmentManager(), "SmPayDialog2");
        }
    }

    /**
     * 打招呼后，后台判断是否是高级会员，如果是，判断豆是否充足；如果不是，则弹出充值提示框
     */
    private void checkSeniorAndSendMessage(final UserBase user) {
        // Chains two server checks. A non-senior user gets the senior-member pay dialog, and a
        // senior user short of beans gets the recharge pay dialog. Only a senior user with enough
        // beans says hello and sends a default text message.
        ApiClient.getInstance().isSeniorMember(IsSeniorMemberResponse.class, new
                ResponseListener.RequestCallbackAdapter() {
                    @Override
                    public void onSuccess(String method, Object response) {
                        super.onSuccess(method, response);
                        IsSeniorMemberResponse isSeniorMemberResponse = (IsSeniorMemberResponse)
                                response;
                        int isSucceed = isSeniorMemberResponse.getIsSucceed();
                        // Any isSucceed value other than 1 is treated as not a senior member.
                        if (isSucceed == 1) {
                            ApiClient.getInstance().isShortageOfBeans(IsShortageOfBeansResponse
                                    .class, new ResponseListener
                                    .RequestCallbackAdapter() {
                                @Override
                                public void onSuccess(String method, Object response) {
                                    super.onSuccess(method, response);
                                    IsShortageOfBeansResponse isShortageOfBeansResponse =
                                            (IsShortageOfBeansResponse)
                                                    response;
                                    int isShortageOfBeans =
                                            isShortageOfBeansResponse.getIsShortageOfBeans();
                                    if (isShortageOfBeans == 1) {
                                        //豆不足，弹出充值提示框
                                        String lessThanBeansTxt = SeniorMemberCfg
                                                .getInstance().getLessThanBeansTxt();
                                        String serviceId = SeniorMemberCfg.getInstance()
                                                .getLessThanBeansServiceid();
                                        // Both config values are needed; if either is missing no
                                        // dialog appears and the tap has no visible effect.
                                        if (lessThanBeansTxt != null && serviceId != null) {
                                            showPayDialog(lessThanBeansTxt,
                                                    serviceId);
                                        }
                                    } else {
                                        //打招呼
                                        sayHello(user);
                                        //发送一条默认消息
                                        String toUserId = user.getId();
                                        // The default message goes out right after sayHello is
                                        // started, without waiting for its result, and also when
                                        // the user had already been greeted.
                                        String message = "短信传情打招呼";
                                        String appVer = YYApplication.getInstance()
                                                .getVersion();
                                        String channelNumber = YYApplication
                                                .getInstance().getFid();
                                        String appTag = YYApplication.getInstance()
                                                .getAppLabel();
                                        // Integer.parseInt throws NumberFormatException if the
                                        // max-click setting is not a number, and then no message
                                        // is sent.
                                        int maxclick = Integer.parseInt(
                                                YYApplication.getInstance().getMaxClick());
                                        // Sent with a null callback, so neither success nor
                                        // failure of the message is reported.
                                        ApiClient.getInstance().sendMessage(new
                                                        SendMessageRequest(toUserId,
                                                        message, appVer, channelNumber,
                                                        maxclick, appTag, 1),
                                                SendMessageResponse.class, null);

                                    }
                                }
                            });
                        } else {
                            //不是高级会员，弹出支付提示框
                            String spaceSeniorMemberPayTxt = SeniorMemberCfg.getInstance
                                    ().getSpaceSeniorMemberPayTxt();
                            String serviceId = SeniorMemberCfg.getInstance()
                                    .getCheckboxServiceid();
                            // As with the bean check, a missing text or service id means no pay
                            // dialog is shown.
                            if (spaceSeniorMemberPayTxt != null && serviceId != null) {
                                showPayDialog(spaceSeniorMemberPayTxt,
                                        serviceId);
                            }
                        }
                    }
                });
    }

    /**
     * 设置消息按钮
     */
    private void setMsgBtnState(final UserBase user) {
        // The tag is the mode flag: click handlers here and in bindUser compare it with msg_hi_tag
        // and say_hi_tag to pick the action.
        actionButton.setTag("msg_hi_tag");
        actionButton.setContentDescription("消息");
        actionButton.setImageResource(R.drawable.member_msg_hi_n);
    }

    /**
     * 设置消息，打招呼按钮组合
     */
    private void setMsgHelloState(final UserBase user) {
        // Switches to the paired layout: the action button moves from the centre to just left of
        // the switch button, 10dp apart, and the switch button becomes visible. bindUser later
        // reads that visibility as the sign that this layout is active.
        setMsgBtnState(user);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.LEFT_OF, changeButton.getId());
        layoutParams.rightMargin = DensityUtil.dpToPx(10f);
        actionButton.setLayoutParams(layoutParams);
        changeButton.setVisibility(View.VISIBLE);
        // Each tap flips the action button between message and hello mode by its tag; layout and
        // click listener stay as they are.
        changeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("say_hi_tag".equals(actionButton.getTag())) {
                    setMsgBtnState(user);
                } else if ("msg_hi_tag".equals(actionButton.getTag())) {
                    setHellBtnState(user);
                }
            }
        });

        // Replaces any earlier click listener, so taps act on this user and follow whichever mode
        // the tag holds at tap time.
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("say_hi_tag".equals(actionButton.getTag())) {
                    sayHello(user);
                } else if ("msg_hi_tag".equals(actionButton.getTag())) {
                    checkSeniorAndSendMessage(user);
                }
            }
        });

    }

    /**
     * Asks the server which services are on. The hello/message pair is enabled only when both
     * returned strings are non-empty, the locally stored senior flag is 1 and message reading is
     * 1. In every other case the plain hello state set by the caller stays.
     */
    private void checkMsgServiceState(final UserBase user) {
        ApiClient.getInstance().getServiceType(GetServiceTypeResponse.class, new
                ResponseListener.RequestCallbackAdapter() {
                    @Override
                    public void onSuccess(String method, Object response) {
                        super.onSuccess(method, response);
                        GetServiceTypeResponse getServiceTypeResponse =
                                (GetServiceTypeResponse)
                                        response;
                        String isUserReadMsgValue = getServiceTypeResponse
                                .getIsUserReadmsg();
                        String isUserBeansValue = getServiceTypeResponse
                                .getIsUserBeans();
                        if (!StringUtils.isEmpty(isUserReadMsgValue) &&
                                !StringUtils.isEmpty
                                        (isUserBeansValue)) {
                            // Integer.valueOf throws NumberFormatException on non-numeric strings,
                            // which ends this callback before any state change.
                            int isUserReadMsg = Integer.valueOf
                                    (isUserReadMsgValue);
                            int isUserBeans = Integer.valueOf
                                    (isUserBeansValue);
                            int isSeniorMember = SeniorMemberCfg
                                    .getInstance().getSeniorMemberFlag();
                            //判断是否是高级会员
                            if (isSeniorMember == 1) {
                                if (isUserReadMsg == 1) {//显示聊天入口
                                    setMsgHelloState(user);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String method, Throwable e, int statusCode,
                                          String content) {
                        super.onFailure(method, e, statusCode, content);
                    }
                });

    }

    /**
     * A user already greeted gets a toast and no request. Otherwise a loading dialog appears when
     * the host is a live YYBaseActivity, and the outcome decides whether that dialog is dismissed
     * or completed.
     */
    private void sayHello(final UserBase user) {
        if (user.isSayHello()) {
            DensityUtil.showToast("已打招呼了");
        } else {
            YYBaseActivity context = null;
            if (getContext() != null && getContext() instanceof
                    YYBaseActivity) {
                context = (YYBaseActivity) getContext();
            }
            if (context != null && !context.isFinishing()) {
                context.showLoadingDialog("打招呼中...");
            }
            final YYBaseActivity finalActivity = context;
            // Sends the notice count plus one; on success the stored count rises by one, so with a
            // count of 4 this request carries 5 and the next one 6.
            SayHelloRequest request = new SayHelloRequest(user.getId(), 3,
                    YYApplication.getInstance().getNoticeCount() + 1);
            ApiClient.getInstance().sayHello(request, SayHelloResponse
                    .class, new ResponseListener.RequestCallbackAdapter() {
                @Override
                public void onSuccess(String method,
                                      Object response) {
                    super.onSuccess(method, response);
                    if (response instanceof SayHelloResponse) {
                        SayHelloResponse sayHelloResponse =
                                (SayHelloResponse)
                                        response;
                        // 0 means the server refused: its message is shown as a toast and the
                        // loading dialog closed.
                        if (sayHelloResponse.getIsSucceed() == 0) {
                            ToastUtil.showToast(sayHelloResponse
                                    .getMsg());
                            if (finalActivity != null && !finalActivity.isFinishing()) {
                                finalActivity.dismissLoadingDialog();
                            }
                        } else if (sayHelloResponse.getIsSucceed() == 1) {
                            YYApplication application =
                                    YYApplication.getInstance();
                            application.setNoticeCount(application.getNoticeCount() +
                                    1);
                            if (finalActivity != null) {
                                // On success the loading dialog is completed with the said-hello
                                // text and icon rather than dismissed.
                                finalActivity.onCompleteLoadingDialog(getResources
                                                ().getString
                                                (R.string
                                                        .str_sayed_hello_message),
                                        getResources().getDrawable
                                                (R.drawable
                                                        .say_hello_completed_icon));
                            }
                            // Marking the user and showing the pressed icon means a second tap
                            // only gets the already-greeted toast; the posted event carries the
                            // new flag and the user id so other screens can update the same user.
                            user.setSayHello(true);
                            actionButton.setImageResource(R
                                    .drawable.space_sayhello_pressed);
                            EventBusHelper.getInstance().post(new SayHelloEvent
                                    (user
                                            .isSayHello(), user.getId(), -1));
                            String msg = sayHelloResponse
                                    .getContactMsg();
                            // A contact dialog follows only when the server returned a contact
                            // message and the activity is still alive; its thumbnail is null when
                            // the user has no image.
                            if (!StringUtils.isEmpty(msg) &&
                                    finalActivity != null &&
                                    !finalActivity.isFinishing()) {
                                Image image = user.getImage();
                                String thumb = image != null ? image
                                        .getThumbnailUrl() : null;
                                ShowContactDialog showContactDialog = ShowContactDialog
                                        .newInstance(thumb, msg);
                                showContactDialog.show(finalActivity
                                                .getSupportFragmentManager(),
                                        "dialog");
                                UmsAgent.onEvent(finalActivity, "showContactDialog");
                            }

                        } else {
                            // Any other result code just closes the loading dialog, with no
                            // message.
                            if (finalActivity != null && !finalActivity.isFinishing()) {
                                finalActivity.dismissLoadingDialog();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String method, Throwable
                        e, int statusCode,
                                      String content) {
                    super.onFailure(method, e, statusCode, content);
                    if (finalActivity != null && !finalActivity.isFinishing()) {
                        finalActivity.dismissLoadingDialog();
                    }
                    // Shows the server's content text, or a default failure text when that is
                    // empty.
                    ToastUtil.showToast(StringUtils.isEmpty(content) ?
                            "打招呼失败！" : content);
                }
            });
        }
    }

    /**
     * Plain hello mode: the click always says hello, whatever the tag holds.
     */
    private void setHelloState(final UserBase user) {
        setHellBtnState(user);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sayHello(user);
            }
        });
    }

    /**
     * Puts hello mode in the tag and picks the pressed icon for a user already greeted, the
     * default icon otherwise; click listeners and layout are left untouched.
     */
    private void setHellBtnState(UserBase user) {
        actionButton.setTag("say_hi_tag");
        actionButton.setContentDescription("打招呼");
        if (user.isSayHello()) {
            actionButton.setImageResource(R
                    .drawable.space_sayhello_pressed);
        } else {
            actionButton.setImageResource(R
                    .drawable.space_sayhello_default);
        }
    }

    /**
     * Voice mode hides the switch button and recentres the action button, undoing the paired
     * layout, so a later bindUser finds the switch button gone and goes through setHelloState and
     * the service check again.
     */
    private void setVoiceState(final UserBase user) {
        changeButton.setVisibility(GONE);
        actionButton.setTag("voice_hi_tag");
        actionButton.setContentDescription("语音");
        actionButton.setImageResource(R
                .drawable.space_voice);
        LayoutParams llayoutParams = new LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        llayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionButton.setLayoutParams
                (llayoutParams);
        actionButton.setOnClickListener(new
                                                OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The host context is cast to YYBaseActivity at tap
                                                        // time; any other context makes the cast throw
                                                        // ClassCastException. The string and the number 15
                                                        // are passed through as they stand.
                                                        VideoChatSponsor
                                                                .sponsorVideoCall("dfkj04",
                                                                        15, user,
                                                                        (YYBaseActivity)
                                                                                getContext());
                                                    }
                                                });
    }

    /**
     * Chooses the action button's mode for this user; a null user is ignored and the previous
     * state stays.
     */
    public void bindUser(final UserBase user) {
        if (user != null) {
            // Video or voice enabled takes priority over all hello and message logic.
            if (user.getShowVideo() == 1 || user.getShowVoice() == 1) {//显示语音呼叫
                setVoiceState(user);
            } else {//显示'打招呼'
                int syncTime = AppPreferences.getInstance().getSyncTime();
                // Only a sync time of 0 allows the message option; any other value gives plain
                // hello without asking the server.
                if (syncTime == 0) {
                    // A visible switch button means the paired layout is already in place from an
                    // earlier user. So the current tag's mode is kept, and only the icon and the
                    // action click listener are refreshed for this user, with no server call.
                    if (changeButton.getVisibility() == View.VISIBLE) {//打招呼按钮可以点击,同时显示'消息'按钮
                        if ("say_hi_tag".equals(actionButton.getTag())) {
                            setHellBtnState(user);
                        } else if ("msg_hi_tag".equals(actionButton.getTag())) {
                            setMsgBtnState(user);
                        }
                        actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("say_hi_tag".equals(actionButton.getTag())) {
                                    sayHello(user);
                                } else if ("msg_hi_tag".equals(actionButton.getTag())) {
                                    checkSeniorAndSendMessage(user);
                                }
                            }
                        });
                    } else {//打招呼按钮可以点击
                        // Starts in hello mode; the service check's callback may later switch to
                        // the paired layout.
                        setHelloState(user);
                        checkMsgServiceState(user);
                    }
                } else {
                    setHelloState(user);
                }
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //中间按钮 打招呼、消息或者语音
        actionButton = new WordImageView(getContext());
        // Hello mode is the starting state the tag checks rely on before any bindUser call.
        actionButton.setTag("say_hi_tag");
        LayoutParams llayoutParams = new LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        llayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionButton.setLayoutParams
                (llayoutParams);
        addView(actionButton);
        //拉取下一个用户按钮
        nextButton = new WordImageView(getContext());
        nextButton.setContentDescription("下一个");
        nextButton.setImageResource(R
                .drawable.mem_space_next);
        // A fixed id is needed so changeButton's LEFT_OF rule can refer to this view.
        nextButton.setId(61524);
        LayoutParams layoutParams = new LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = DensityUtil.dpToPx(15f);
        nextButton.setLayoutParams(layoutParams);
        // Shows the next cached user if any remain; otherwise fetches the next page, which for the
        // first page only fills the cache.
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pendingUsers != null &&
                        pendingUsers.size() > 0) {
                    showNextUser();
                } else {
                    getNextUserArrayListData();
                }
            }
        });
        addView(nextButton);

        //打招呼与VIP解锁切换按钮
        changeButton = new WordImageView(getContext());
        changeButton.setContentDescription("切换");
        changeButton.setImageResource(R
                .drawable.member_change_n);
        // The id lets setMsgHelloState place the action button LEFT_OF this view.
        changeButton.setId(21124);
        LayoutParams changeLayoutP = new LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        changeLayoutP.addRule(RelativeLayout.LEFT_OF, nextButton.getId());
        changeLayoutP.rightMargin = DensityUtil.dpToPx(10f);
        changeLayoutP.addRule(RelativeLayout.CENTER_VERTICAL);
        changeButton.setLayoutParams
                (changeLayoutP);
        // Hidden at start; its visibility doubles as the paired-mode flag read by bindUser.
        changeButton.setVisibility(View.GONE);
        addView(changeButton);
    }


}
