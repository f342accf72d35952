/*
 * Drives the smart-recommendation feature: a floating entry button placed over an activity's
 * content, a purchase dialog, a payment confirmation dialog and a guide page.
 * checkRecommendEligibility asks the server whether the user is a monthly member, then shows or
 * hides the button, opens the guide once per user id and may start a timed popup through
 * scheduleRecommendPopup. Tapping the button or confirming payment calls fetchRecommendStatus,
 * which opens the guide, offers the purchase dialog or shows a toast. Per-user data lives in
 * AppPreferences under a key built from the current user id, while recommendState and
 * recommendShown are static flags shared by the whole process.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.model.HasRecommendServiceResponse;
import com.app.model.NoPasswordStatus;
import com.app.model.OtherCfg;
import com.app.model.User;
import com.app.model.request.GoNoPasswordPayRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GoNoPasswordPayResponse;
import com.app.model.response.IsMonthlyMemberResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.BottleGuideActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MapUsersActivity;
import com.app.ui.activity.PowerRecommendGuideActivity;
import com.app.util.prefs.AppPreferences;
import com.google.gson.Gson;
import com.yy.util.DensityUtil;
import com.yy.util.callback.ResponseListener.RequestCallbackAdapter;
import com.yy.util.strings.StringUtils;

import java.util.List;

/**
 * 智能推荐帮助类
 */
public class PowerRecommendHelper {
    /**
     * 智能推荐的状态，全局
     */
    private static int recommendState;
    
    /**
     * 是否已经发起定时推荐
     */
    private static boolean recommendShown;

    /**
     * 设置当前的推荐状态
     */
    public static void setRecommendState(int state) {
        // Only showRecommendGuide reads this value: state 0 together with from == 1 sends the user
        // to the nearby page instead of the guide.
        recommendState = state;
    }

    /**
     * 获取当前的推荐状态
     */
    public static int getRecommendState() {
        return recommendState;
    }

    /**
     * 跳转到搜附近在线用户的页面
     */
    public static void openNearbyPage(YYBaseActivity activity) {
        // Priority level 1 goes to the bottle guide and never reaches the map page.
        if (YYApplication.getInstance().getPriorityLevel() == 1) {
            activity.startActivity(new Intent(activity, BottleGuideActivity.class));
        } else {
            // The locally stored flag is a fallback; when the server config has an OtherCfg, its
            // lbsFlag replaces the stored one.
            String lbsFlag = AppPreferences.getInstance().getLbsFlag();
            GetConfigInfoResponse res = YYApplication.getInstance().getConfigInfo();
            if (res != null) {
                OtherCfg otherCfg = res.getOtherCfg();
                if (otherCfg != null) {
                    lbsFlag = otherCfg.getLbsFlag();
                }
            }
            // A flag of "0" opens nothing at all; any other value marks the first nearby search
            // and opens the map page with the flag as an extra.
            if (!StringUtils.isEquals("0", lbsFlag)) {
                AppPreferences.getInstance().setFirstSearchNearby(true);
                Intent intent = new Intent(activity, MapUsersActivity.class);
                intent.putExtra("lbsFlag", lbsFlag);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 打开引导页
     * 
     * @param from 来自哪里，2=第一次展示 3=已开通 4=定时任务
     */
    public static void openRecommendGuide(YYBaseActivity activity, int from) {
        // Passes no response, so the guide receives only the from code.
        showRecommendGuide(activity, from, null);
    }

    /**
     * 打开引导页
     * 
     * @param from 来自哪里，2=第一次展示 3=已开通 4=定时任务
     */
    public static void showRecommendGuide(YYBaseActivity activity, int from, HasRecommendServiceResponse response) {
        // The from value 1 is the only one that can be redirected; with recommendState 0 it goes
        // to the nearby page, and every other case opens the guide activity.
        if (from == 1 && getRecommendState() == 0) {
            openNearbyPage(activity);
        } else {
            Intent intent = new Intent(activity, PowerRecommendGuideActivity.class);
            intent.putExtra("from", from);
            if (response != null) {
                // The extra's key is the response class's simple name, the same key
                // PowerRecommendDialog uses for its arguments.
                intent.putExtra(HasRecommendServiceResponse.class.getSimpleName(), response);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * 已经消耗过引导机会了
     */
    private static boolean isRecommendConsumed() {
        // A stored 1 under the per-user key means consumed; with no logged-in user the key is null
        // and this reports not consumed.
        String key = buildUserKey();
        return !TextUtils.isEmpty(key) && AppPreferences.getInstance().getIntOr(key, -1) == 1;
    }

    /**
     * 标记已经消耗过引导机会了
     */
    private static void markRecommendConsumed() {
        String key = buildUserKey();
        // Without a user key nothing is stored.
        if (!TextUtils.isEmpty(key)) {
            AppPreferences.getInstance().saveInt(key, 1);
        }
    }

    /**
     * 保存推荐弹窗的时间点
     */
    public static void saveRecommendTimes(List<String> times) {
        String key = buildUserKey();
        if (!TextUtils.isEmpty(key) && times != null && !times.isEmpty()) {
            // Times are saved as a JSON array under the user key plus "_time"; a null or empty
            // list writes nothing, so the value already stored stays as it was.
            AppPreferences.getInstance().saveString(key + "_time", new Gson().toJson(times));
        }
    }

    /**
     * Returns null when there is no user key or nothing is stored; a parse exception is logged and
     * also yields null. Gson reads into a raw List, so entries written by saveRecommendTimes come
     * back as strings.
     */
    public static List<String> loadRecommendTimes() {
        String key = buildUserKey();
        if (!TextUtils.isEmpty(key)) {
            String string = AppPreferences.getInstance().getString(key + "_time");
            if (!TextUtils.isEmpty(string)) {
                List<String> timeList = null;
                try {
                    timeList = new Gson().fromJson(string, List.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return timeList;
            }
        }
        return null;
    }

    /**
     * 返回当前用户对应的唯一key
     */
    private static String buildUserKey() {
        User user = YYApplication.getInstance().getCurrentUser();
        if (user == null || TextUtils.isEmpty(user.getId())) {
            return null;
        }
        // For example, user id 42 gives the key "PowerRecommendHelper_42"; a null user or empty id
        // gives null, which every caller checks before touching preferences.
        return PowerRecommendHelper.class.getSimpleName() + "_" + user.getId();
    }

    /**
     * 弹框
     */
    public static void showRecommendDialog(final YYBaseActivity activity, final HasRecommendServiceResponse response) {
        // Passes no close callback.
        showRecommendDialogWithListener(activity, response, null);
    }

    /**
     * 弹框
     * 
     * @param cancelListener 弹框关闭时的回调
     */
    public static void showRecommendDialogWithListener(final YYBaseActivity activity, final HasRecommendServiceResponse response, View.OnClickListener cancelListener) {
        // The confirm action picks a payment path: a non-empty pay URL shows the confirmation
        // dialog and then opens the web payment page; otherwise a non-empty service id starts
        // password-free payment; with neither, the tap only closes the dialog.
        PowerRecommendDialog dialog = PowerRecommendDialog.newInstance(response, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(response.getPayUrl())) {
                    showConfirmDialog(activity);
                    // 网页支付
                    activity.showWebViewActivity(response.getPayUrl(), "");
                } else if (!TextUtils.isEmpty(response.getServiceId())) {
                    // 免密支付
                    requestNoPasswordPay(activity, response.getServiceId());
                }
            }
        }, cancelListener);
        // The tag is the dialog class's simple name; scheduleRecommendPopup looks the dialog up by
        // this tag before opening a guide on a HomeActivity.
        dialog.show(activity.getSupportFragmentManager(), PowerRecommendDialog.class.getSimpleName());
    }

    /**
     * 显示支付确认弹窗
     */
    private static void showConfirmDialog(final YYBaseActivity activity) {
        // Nothing is shown for a finishing activity.
        if (!activity.isFinishing()) {
            PowerRecommendConfirmDialog.newInstance(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming rechecks the service status; passing this class's name makes
                    // fetchRecommendStatus show a toast instead of the purchase dialog when the
                    // service is still off.
                    fetchRecommendStatus(activity, PowerRecommendConfirmDialog.class.getSimpleName());
                }
            }).show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * 免密支付
     */
    private static void requestNoPasswordPay(final YYBaseActivity activity, String serviceId) {
        if (!activity.isFinishing()) {
            activity.showLoadingDialog("加载中...");
        }

        ApiClient.getInstance().goNoPasswordPay(new GoNoPasswordPayRequest(serviceId), GoNoPasswordPayResponse.class, new RequestCallbackAdapter() {
            @Override
            public void onSuccess(String tag, Object object) {
                super.onSuccess(tag, object);
                // The loading dialog is dismissed before the result is examined.
                if (!activity.isFinishing()) {
                    activity.dismissLoadingDialog();
                }

                if (object instanceof GoNoPasswordPayResponse) {
                    NoPasswordStatus noPasswordStatus = ((GoNoPasswordPayResponse) object).getNoPasswordStatus();
                    if (noPasswordStatus != null) {
                        // Flag "1" means the service is now on and the guide opens with from 3;
                        // any message from the server is toasted whatever the flag.
                        if ("1".equals(noPasswordStatus.getFlag())) {
                            // 开通成功，去引导页
                            openRecommendGuide(activity, 3);
                        }

                        if (!TextUtils.isEmpty(noPasswordStatus.getMsg())) {
                            ToastUtil.showToast(noPasswordStatus.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(String tag, Throwable throwable, int errorNo, String errorMsg) {
                // Shows the error text when there is one and dismisses loading unless the activity
                // is finishing.
                super.onFailure(tag, throwable, errorNo, errorMsg);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.showToast(errorMsg);
                }
                if (!activity.isFinishing()) {
                    activity.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * 查询是否已开通智能推荐服务，未开通则定时弹出引导
     */
    public static void scheduleRecommendPopup(final YYBaseActivity activity) {
        ApiClient.getInstance().hasRecommendService(HasRecommendServiceResponse.class, new RequestCallbackAdapter() {
            @Override
            public void onSuccess(String tag, Object object) {
                super.onSuccess(tag, object);
                // Results for a finishing activity or of an unexpected type are dropped silently.
                if (activity.isFinishing() || object == null || !(object instanceof HasRecommendServiceResponse)) {
                    return;
                }

                final HasRecommendServiceResponse response = (HasRecommendServiceResponse) object;

                final List<String> list = loadRecommendTimes();
                // Schedules only when the service is not in use (isUseRecommend 0) and stored
                // times remain. The first entry is the delay in minutes, e.g. "5" gives 5 * 60 *
                // 1000 = 300000 ms; a non-numeric entry leaves the default of 3 minutes.
                if (response.getIsUseRecommend() == 0 && list != null && !list.isEmpty()) {
                    Integer delay = Integer.parseInt("3");
                    try {
                        String time = list.get(0);
                        delay = Integer.parseInt(time);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // 从接口返回开始计时
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 当前还没有展示推荐弹窗
                            if (!(activity instanceof HomeActivity)
                                    || ((HomeActivity) activity).getSupportFragmentManager().findFragmentByTag(PowerRecommendDialog.class.getSimpleName()) == null) {
                                // 到时间后展示引导
                                list.remove(0);
                                // On a HomeActivity the guide opens only if no
                                // PowerRecommendDialog with its tag is present; any other activity
                                // always proceeds. The used entry is removed and the rest saved,
                                // so the next schedule takes the following time, then the guide
                                // opens with from 4 and the response.
                                saveRecommendTimes(list);
                                showRecommendGuide(activity, 4, response);
                            }
                        }
                    }, delay * 60 * 1000);
                }
            }
        });
    }

    /**
     * 查询是否已开通智能推荐服务
     */
    private static void fetchRecommendStatus(final YYBaseActivity activity, final String clickSource) {
        activity.showLoadingDialog("加载中...");
        ApiClient.getInstance().hasRecommendService(HasRecommendServiceResponse.class, new RequestCallbackAdapter() {
            @Override
            public void onSuccess(String tag, Object object) {
                super.onSuccess(tag, object);
                if (activity.isFinishing()) {
                    return;
                }
                activity.dismissLoadingDialog();
                // A null or unexpected result is sent to onFailure with errorNo -1, so the user
                // sees the same load-failed toast.
                if (object == null || !(object instanceof HasRecommendServiceResponse)) {
                    onFailure(tag, null, -1, "");
                    return;
                }

                HasRecommendServiceResponse response = (HasRecommendServiceResponse) object;
                // A value of 1 means the service is on and opens the guide with from 3. Otherwise
                // the click source decides: the confirmation dialog path gets a toast, and the
                // floating button path gets the purchase dialog.
                if (response.getIsUseRecommend() == 1) {
                    // 已开通
                    openRecommendGuide(activity, 3);
                } else {
                    // 没有开通
                    if (PowerRecommendConfirmDialog.class.getSimpleName().equals(clickSource)) {
                        DensityUtil.showToast("未检测到推荐次数，请稍后再试");
                    } else {
                        showRecommendDialog(activity, response);
                    }
                }
            }

            @Override
            public void onFailure(String tag, Throwable throwable, int errorNo, String errorMsg) {
                super.onFailure(tag, throwable, errorNo, errorMsg);
                if (!activity.isFinishing()) {
                    activity.dismissLoadingDialog();
                }
                // This toast is shown even when the activity is finishing.
                DensityUtil.showToast("加载失败...");
            }
        });
    }

    /**
     * 展示按钮
     */
    public static void showRecommendView(final YYBaseActivity activity) {
        // Page index 0 gets no button; for any other index the activity content is wrapped and a
        // hidden button is added whose tap rechecks the service status.
        if (YYApplication.getInstance().getPageIndex() != 0) {
            PowerRecommendView.attachToActivity(activity).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fetchRecommendStatus(activity, PowerRecommendView.class.getSimpleName());
                }
            });
        }
    }

    /**
     * 查询是否为包月会员，是则展示按钮，否则隐藏
     */
    public static void checkRecommendEligibility(final YYBaseActivity activity) {
        // Page index 0 skips the request, and a failed request hides the button.
        if (YYApplication.getInstance().getPageIndex() != 0) {
            ApiClient.getInstance().isMonthlyMember(IsMonthlyMemberResponse.class, new RequestCallbackAdapter() {
                @Override
                public void onFailure(String tag, Throwable throwable, int errorNo, String errorMsg) {
                    super.onFailure(tag, throwable, errorNo, errorMsg);
                    PowerRecommendView.hideView(activity);
                }

                @Override
                public void onSuccess(String tag, Object object) {
                    super.onSuccess(tag, object);
                    if (object != null && object instanceof IsMonthlyMemberResponse && ((IsMonthlyMemberResponse) object).getIsMonthlyMember() == 1) {
                        // 显示入口
                        PowerRecommendView.showView(activity);

                        // The guide opens automatically once per user: the flag is saved before
                        // opening, so later checks skip it.
                        if (!isRecommendConsumed()) {
                            markRecommendConsumed();
                            // 第一次访问，弹出引导
                            openRecommendGuide(activity, 2);
                        }

                        List<String> list = loadRecommendTimes();
                        // recommendShown keeps timed popups to one scheduling until
                        // PowerRecommendDialog.dismiss clears it.
                        if (list != null && !list.isEmpty() && !recommendShown) {
                            recommendShown = true;
                            // 定时推荐
                            scheduleRecommendPopup(activity);
                        }
                    } else {
                        // 隐藏入口
                        PowerRecommendView.hideView(activity);
                    }
                }
            });
        }
    }

    /**
     * Floating entry button: a RelativeLayout holding one right-aligned icon, hidden when created.
     * setOnClickListener is forwarded to the icon, so only taps on the image count.
     */
    public static class PowerRecommendView extends RelativeLayout {
        /**
         * 按钮
         */
        private ImageView icon;

        public PowerRecommendView(Context context) {
            super(context);
            initView();
        }

        /**
         * 初始化
         */
        private void initView() {
            setVisibility(View.GONE);
            icon = new ImageView(getContext());
            icon.setImageResource(R.drawable.power_recommend_icon);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            icon.setLayoutParams(layoutParams);
            addView(icon);
        }

        @Override
        public void setOnClickListener(OnClickListener l) {
            icon.setOnClickListener(l);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
        }

        /**
         * 添加
         */
        public static PowerRecommendView attachToActivity(Activity activity) {
            // Puts a new FrameLayout between the decor view and its first child so the button
            // floats above the window content, at the bottom right with a 190dp bottom margin. The
            // child is removed from the decor before being re-parented because a view may have
            // only one parent, and addView throws otherwise.
            FrameLayout mFrameLayout = new FrameLayout(activity);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            ViewGroup subView = (ViewGroup) decorView.getChildAt(0);
            decorView.removeView(subView);
            mFrameLayout.addView(subView);
            decorView.addView(mFrameLayout);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams2.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            layoutParams2.bottomMargin = ToastUtil.dip2px(190.0F);
            PowerRecommendView recommendView = new PowerRecommendView(activity);
            // The fixed id is how showView and hideView find this button later.
            recommendView.setId(872365);
            recommendView.setLayoutParams(layoutParams2);
            mFrameLayout.addView(recommendView);
            return recommendView;
        }

        public static void showView(Activity activity) {
            // Does nothing when the activity has no attached button.
            View view = activity.findViewById(872365);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }

        public static void hideView(Activity activity) {
            View view = activity.findViewById(872365);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Purchase dialog. Its listeners are held in static fields shared by all instances, so the
     * latest newInstance call wins; owner records which instance may clear them.
     */
    public static class PowerRecommendDialog extends DialogFragment {

        private static View.OnClickListener confirmListener;
        private static View.OnClickListener cancelListener;
        private static PowerRecommendDialog owner;

        public static PowerRecommendDialog newInstance(HasRecommendServiceResponse response, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
            PowerRecommendDialog fragment = new PowerRecommendDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable(HasRecommendServiceResponse.class.getSimpleName(), response);
            fragment.setArguments(bundle);
            PowerRecommendDialog.confirmListener = confirmListener;
            PowerRecommendDialog.cancelListener = cancelListener;
            PowerRecommendDialog.owner = fragment;
            return fragment;
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            try {
                // Shows only when not already added, removing or visible; if the normal show
                // throws IllegalStateException, as it does after state is saved, the fragment is
                // added with commitAllowingStateLoss instead.
                if (!isAdded() && !isRemoving() && !isVisible()) {
                    super.show(manager, tag);
                }
            } catch (IllegalStateException e) {
                if (!isAdded() && !isRemoving() && !isVisible()) {
                    e.printStackTrace();
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.add(this, tag);
                    ft.commitAllowingStateLoss();
                }
            }
        }

        @Override
        public void dismiss() {
            try {
                // Tries the state-loss dismissal first and falls back to a plain dismiss. Then it
                // runs the cancel callback with a null view and clears recommendShown so a later
                // eligibility check can schedule again.
                super.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
                super.dismiss();
            }

            if (cancelListener != null) {
                cancelListener.onClick(null);
            }

            recommendShown = false;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return View.inflate(getActivity(), R.layout.power_recommend, null);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            Bundle arguments = getArguments();
            HasRecommendServiceResponse response = arguments.getParcelable(HasRecommendServiceResponse.class.getSimpleName());
            // Back cannot close it; only the close icon or the OK button dismiss it.
            setCancelable(false);
            Button btnOk = (Button) view.findViewById(R.id.btn_ok);
            // Without a pay URL the button text is changed for the password-free path.
            if (response != null && TextUtils.isEmpty(response.getPayUrl())) {
                btnOk.setText("点击花费10元开启");
            }
            View ivClose = view.findViewById(R.id.iv_close);
            // Grows the close icon's touch area by 15dp on each side.
            int dp = DensityUtil.dip2px(15.0F);
            ToastUtil.expandTouchArea(ivClose, dp, dp, dp, dp);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the cancel callback runs before the confirm listener,
                    // on OK as well as on close.
                    dismiss();
                    if (confirmListener != null) {
                        confirmListener.onClick(v);
                    }
                }
            });
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // After recreation from saved state this instance takes ownership of the static
            // listeners, which stay set while the process lives.
            if (savedInstanceState != null) {
                owner = this;
            }
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Only the owning instance clears the listeners, and not during a configuration
            // change, so a recreated dialog keeps its callbacks.
            if (owner == this && (getActivity() == null || !getActivity().isChangingConfigurations())) {
                confirmListener = null;
                cancelListener = null;
                owner = null;
            }
        }
    }

    /**
     * Payment confirmation dialog with the same show and dismiss guards as PowerRecommendDialog,
     * no arguments and one static listener.
     */
    public static class PowerRecommendConfirmDialog extends DialogFragment {
        private static View.OnClickListener confirmListener;

        public static PowerRecommendConfirmDialog newInstance(View.OnClickListener confirmListener) {
            PowerRecommendConfirmDialog fragment = new PowerRecommendConfirmDialog();
            PowerRecommendConfirmDialog.confirmListener = confirmListener;
            return fragment;
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            try {
                if (!isAdded() && !isRemoving() && !isVisible()) {
                    super.show(manager, tag);
                }
            } catch (IllegalStateException e) {
                if (!isAdded() && !isRemoving() && !isVisible()) {
                    e.printStackTrace();
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.add(this, tag);
                    ft.commitAllowingStateLoss();
                }
            }
        }

        @Override
        public void dismiss() {
            try {
                super.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
                super.dismiss();
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return View.inflate(getActivity(), R.layout.power_recommend_confirm, null);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cleared on every destroy, configuration changes included; after that OK only
            // dismisses.
            confirmListener = null;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then runs the listener, which in showConfirmDialog rechecks
                    // the service status.
                    dismiss();
                    if (confirmListener != null) {
                        confirmListener.onClick(v);
                    }
                }
            });
        }
    }
}
