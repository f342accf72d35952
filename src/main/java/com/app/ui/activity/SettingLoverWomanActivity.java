/*
 * Shows the matchmaker-service settings screen. From it a subscribed user can unsubscribe, open
 * the condition and introduction editors, or read the service result text. The unsubscribe button
 * calls the unsubscribe API directly when the current user's identity is verified. Otherwise a
 * confirm dialog sends the user to IdentityAuthActivity or IdtentityAuthBeforeActivity, depending
 * on how complete the profile is. The activity is its own ResponseListener: onResponeStart shows a
 * back-cancellable loading dialog for the unsubscribe call, onSuccess clears the user's matchmaker
 * flag, posts EventMatchmakerService(false) and closes, and onFailure only shows the message.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.R;
import com.app.YYApplication;
import com.app.event.EventMatchmakerService;
import com.app.model.MatchmakerCfg;
import com.app.model.User;
import com.app.model.response.UnsubscribeServiceResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.dialog.CommonDiaLog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.widget.LoadingDialog;

/**
 * 红娘服务设置界面
 */
public class SettingLoverWomanActivity extends YYBaseActivity
        implements ResponseListener {

    /**
     * The header menu is hidden only when the stored service-top preference equals 1; any other
     * value, including 0, allows it.
     */
    @Override
    protected boolean canShowHeadMenu() {
        return AppPreferences.getInstance().getServiceTop() != 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set ahead of super.onCreate, so the base class's onCreate already runs with
        // the menu turned off; moving it after would let that setup see the previous value.
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_lover_woman_layout);
        // The cast assumes the layout declares action_bar_fragment as an ActionBarFragment; if the
        // fragment were absent, the setLeftButton call would throw.
        ActionBarFragment fragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.action_bar_fragment);
        fragment.setLeftButton(R.drawable.btn_back_selector,
                new ActionBarFragment.ActionBarClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The back tap is recorded with the analytics agent before the screen
                        // closes.
                        UmsAgent.onEvent(mContext, "btnBack");
                        SettingLoverWomanActivity.this.finish();
                    }
                });
        fragment.setTitle(R.string.setting_lover_women);
        ((Button) findViewById(R.id.setting_lover_woman_unsubscribe_button))
                .setOnClickListener(new View.OnClickListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(View v) {
                        // The current user is read at tap time, so it reflects any login change
                        // since the screen opened; with no user the tap does nothing, not even the
                        // analytics event.
                        final User userInfo = YYApplication.getInstance()
                                .getCurrentUser();
                        if (null != userInfo) {
                            UmsAgent.onEvent(mContext, "unsubscribeRedNServiceBtnClick");//红娘退订主界面点击退订按钮点击数
                            // Only the value 1 counts as verified; any other value, for example 0,
                            // takes the dialog branch instead of calling the API.
                            if (userInfo.getIsVerifyIdentity() == 1) {
                                /* 执行退订接口请求 */
                                ApiClient.getInstance()
                                        .unsubscribeService(
                                                UnsubscribeServiceResponse.class,
                                                SettingLoverWomanActivity.this);
                            } else {
                                String title = getResources()
                                        .getString(
                                                R.string.setting_lover_woman_unsubscribe_dialog_title);
                                String content = getResources().getString(
                                        R.string.setting_lover_woman_quit_reminder);
                                String hint = "";
                                String yesStr = getResources()
                                        .getString(
                                                R.string.setting_lover_woman_unsubscribe_dialog_yes);
                                String noStr = getResources()
                                        .getString(
                                                R.string.setting_lover_woman_unsubscribe_dialog_no);
                                // Dialog type 1 receives its texts by position as title, content,
                                // hint, confirm label and cancel label, so the array order must
                                // stay as built here.
                                CommonDiaLog
                                        .newInstance(1,
                                                new String[]{title, content,
                                                        hint, yesStr, noStr},
                                                new CommonDiaLog.DialogActionListener() {

                                                    @Override
                                                    public void onClickOk() {
                                                        // The full-auth screen needs all of these: a
                                                        // non-empty mobile, an image with a non-empty
                                                        // thumbnail URL, and an info level of at least 80.
                                                        // For example, a user with mobile and thumbnail but
                                                        // level 79 fails the last test and gets the pre-auth
                                                        // screen.
                                                        if (null != userInfo
                                                                && null != userInfo
                                                                .getMobile()
                                                                && !"".equals(userInfo
                                                                .getMobile())
                                                                && null != userInfo
                                                                .getImage()
                                                                && null != userInfo
                                                                .getImage()
                                                                .getThumbnailUrl()
                                                                && !""
                                                                .equals(userInfo
                                                                        .getImage()
                                                                        .getThumbnailUrl())
                                                                && userInfo
                                                                .getInfoLevel() >= 80) {
                                                            /* 跳转实名认证 */
                                                            Intent intent = new Intent(
                                                                    getApplicationContext(),
                                                                    IdentityAuthActivity.class);
                                                            startActivity(intent);
                                                        } else {
                                                            /* 跳转实名认证提示 */
                                                            Intent intent = new Intent(
                                                                    getApplicationContext(),
                                                                    IdtentityAuthBeforeActivity.class);
                                                            // Any missing piece of the profile routes here, so
                                                            // the pre-auth screen is reached before full
                                                            // identity authentication is possible.
                                                            startActivity(intent);
                                                        }
                                                    }

                                                    // Cancelling takes no action; the user stays
                                                    // subscribed and on this screen.
                                                    @Override
                                                    public void onClickCancal() {
                                                        // nothing
                                                    }
                                                })
                                        .show(getSupportFragmentManager(),
                                                "dialog");
                            }
                        }
                    }
                });
        ((Button) findViewById(R.id.setting_lover_woman_item_1))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The analytics event fires before the condition editor opens. The
                        // editor's result is not awaited here; it reports back only through the
                        // shared matchmaker config.
                        UmsAgent.onEvent(mContext, "modificationRedNServiceConditionBtnClick");//红娘退订主界面点击修改服务条件按钮点击数
                        Intent intent = new Intent(
                                getApplicationContext(),
                                SettingLoverWomanConditionActivity.class);
                        startActivity(intent);
                    }
                });
        ((Button) findViewById(R.id.setting_lover_woman_item_2))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the self-introduction screen. That screen reads and refreshes the
                        // same cached matchmaker config.
                        UmsAgent.onEvent(mContext, "modificationRedNSelfHelpBtnClick");//红娘退订主界面点击修改自我描述点击数
                        Intent intent = new Intent(
                                getApplicationContext(),
                                SettingLoverWomanIntroductionActivity.class);
                        startActivity(intent);
                    }
                });
        ((Button) findViewById(R.id.setting_lover_woman_item_3))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // This assumes the application's config info is already loaded; only the
                        // matchmaker config inside it is checked for null.
                        MatchmakerCfg cfg = YYApplication.getInstance().getConfigInfo().getMatchmakerCfg();
                        String content = null;
                        // Server text wins when it is non-null and non-empty; otherwise, for
                        // example when the config is missing or the result is "", the bundled
                        // resource string is shown.
                        if (null != cfg && null != cfg.getServiceResult() && !"".equals(cfg.getServiceResult())) {
                            content = cfg.getServiceResult();
                        } else {
                            content = getResources().getString(R.string.setting_lover_woman_modify_look_hongniang_service);
                        }
                        String title = getResources().getString(R.string.setting_lover_woman_item_3);
                        // Dialog type 3 takes only title and content. Both buttons are no-ops, so
                        // the dialog is purely informational.
                        CommonDiaLog.newInstance(3, new String[]{title, content}, new CommonDiaLog.DialogActionListener() {
                            @Override
                            public void onClickOk() {
                                //nothing
                            }

                            @Override
                            public void onClickCancal() {
                                // nothing
                            }
                        }).show(getSupportFragmentManager(), "");
                    }
                });
    }

    /**
     * apiName is final so the anonymous back-cancel listener can capture it. The loading dialog is
     * opened only for the unsubscribe endpoint.
     */
    @Override
    public void onResponeStart(final String apiName) {
        /* 执行退订接口 */
        if ("/setting/unsubscribeService".equals(apiName)) {
            showLoadingDialog("请稍后");
        }
        // A listener is attached to whatever loading dialog the base class currently holds, even
        // for other API names, but that listener cancels nothing unless the name is the
        // unsubscribe endpoint.
        LoadingDialog loadingDialog = getLoadingDialog();
        if (null != loadingDialog) {
            loadingDialog.setBackCancelListener(
                    new LoadingDialog.OnBackCancelListener() {

                        @Override
                        public void onBackCancel(DialogInterface dialog) {
                            /* 执行退订接口 */
                            if ("/setting/unsubscribeService"
                                    .equals(apiName)) {
                                // Pressing back while waiting force-cancels the task this activity
                                // registered under the same API name, so no later onSuccess is
                                // expected for it.
                                ApiClient.getInstance().forceCancelTask(
                                        SettingLoverWomanActivity.this,
                                        apiName);
                            }
                        }
                    });
        }
    }

    /**
     * Progress callbacks are not used by this screen.
     */
    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onSuccess(String apiName, Object response) {
        // The dialog is dismissed before the response type is checked, so it closes for any
        // successful response, matching or not.
        dismissLoadingDialog();
        if (response instanceof UnsubscribeServiceResponse) {
            UnsubscribeServiceResponse res = (UnsubscribeServiceResponse) response;
            // The server message is toasted whether or not the unsubscribe succeeded; only an
            // isSucceed of exactly 1 changes local state.
            ToastUtil.showToast(res.getMsg());
            if (1 == res.getIsSucceed()) {
                /*用户已经不是红娘服务用户*/
                User user = YYApplication.getInstance().getCurrentUser();
                if (user != null) {
                    // The cached user is updated in place, so code that later reads the matchmaker
                    // flag sees 0 without a refetch.
                    user.setIsMatchmakerUser(0);
                }
                // The event is posted before finish so other screens can update their matchmaker
                // state while this one closes.
                EventBusHelper.getInstance().post(new EventMatchmakerService(false));
                finish();
            }
        }
    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorNo,
                          String strMsg) {
        // On failure the screen stays open, so the user can tap unsubscribe again after reading
        // the message.
        dismissLoadingDialog();
        ToastUtil.showToast(strMsg);
    }
}
