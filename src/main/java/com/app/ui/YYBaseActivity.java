/*
 * Acts as the abstract base for the app's screens, adding session-state saving, update prompts,
 * server-error handling, a head notification menu and permission-gated picture dialogs on top of
 * BaseActivity. On create it restores shared session data from the saved Bundle into the
 * YYApplication singleton. It also builds a receiver for server-error broadcasts, which onStart
 * registers and onStop or onDestroy removes, and it listens for a close-float broadcast. onStart
 * runs a background login at most once per day, skipped on entry screens such as welcome, login
 * and register. Error broadcasts are routed by their code to dialogs or screens. Head-menu
 * refreshes read message data asynchronously into one HeadMenuView, which is attached to whatever
 * container a subclass supplies.
 */
package com.app.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.db.MessageStore;
import com.app.event.EventHeadMenuClose;
import com.app.event.EventHeadMenuDelete;
import com.app.event.EventHeadMenuShow;
import com.app.event.FinishActivityEvent;
import com.app.event.PushMsgEvent;
import com.app.model.DialogCfg;
import com.app.model.Image;
import com.app.model.OtherCfg;
import com.app.model.PayMaleCfg;
import com.app.model.PlatformInfo;
import com.app.model.ReplyCfg;
import com.app.model.SayHelloCfg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.db.DBHeadMenu;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.CheckVersionResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.LoginResponse;
import com.app.model.response.UploadImgResponse;
import com.app.net.ApiClient;
import com.app.service.DownloadService;
import com.app.ui.activity.AppGuidanceActivity;
import com.app.ui.activity.CustomCallActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.IdentityAuthActivity;
import com.app.ui.activity.IdtentityAuthBeforeActivity;
import com.app.ui.activity.LoginActivity;
import com.app.ui.activity.PKActivity;
import com.app.ui.activity.PhoneAuthDialog;
import com.app.ui.activity.PhoneVerificationActivity;
import com.app.ui.activity.PhoneVerificationDialogActivity;
import com.app.ui.activity.RedNServiceActivity;
import com.app.ui.activity.RegisterActivity;
import com.app.ui.activity.TranscribeVoiceActivity;
import com.app.ui.activity.TrialRecordingMakeFriendView;
import com.app.ui.activity.VideoGirlExtractActivity;
import com.app.ui.activity.VideoPalPayActivity;
import com.app.ui.activity.WebViewActivity;
import com.app.ui.activity.WebViewDialogActivity;
import com.app.ui.activity.WelcomeActivity;
import com.app.util.EventBusHelper;
import com.app.util.PowerRecommendHelper;
import com.app.util.ToastUtil;
import com.app.util.UserListStore;
import com.app.util.prefs.AppPreferences;
import com.app.widget.HeadMenuView;
import com.app.widget.HideAnimation;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.CustomDialog;
import com.app.widget.dialog.DownloadDialog;
import com.app.widget.dialog.VideoReviewsDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wbtech.ums.UmsAgent;
import com.yy.BaseApplication;
import com.yy.entity.NotificationInfo;
import com.yy.ui.BaseActivity;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.callback.NetworkUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.date.DateUtil;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;
import com.yy.widget.InsertPictureDialog;
import com.yy.widget.NotificationDialog;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the PermissionsDispatcher library provide YYBaseActivityPermissionsDispatcher.
 * hasPermission and hasSelectPermission use that helper to request camera and storage access, and
 * onRequestPermissionsResult passes results back through it to the annotated callbacks at the end
 * of the class.
 */
@RuntimePermissions
public abstract class YYBaseActivity extends BaseActivity {

    /**
     * 创建更新的弹窗
     */
    private static NotificationDialog updateVersionDialog = null;
    /**
     * Marker set as a NotificationInfo's positive-button text to tag version-update prompts.
     * showNotificationDialog compares against it to keep the static updateVersionDialog. Because
     * that field is static, a prompt opened in one activity can still be dismissed when the next
     * one is shown from another activity, whose fragment manager would not find it.
     */
    private static final String NOTIF_ACTION_NAME_UPDATEAPP = "updateApp";

    private LinearLayout linearLayout;  //如果activity用到这个linearLayout就之传入这个linearLayout，否则在用到菜单的地方
    private LinearLayout linearLayoutTop;   //顶部布局
    //                                      传入最顶层的linearLayout并setHeadMenuPaddingTop方法中设置菜单的间距
    private boolean isInitViewShowMenu = true;  //是否显示menu，默认显示

    /**
     * Carrier name read from YYApplication in onCreate. isLoadWhiteList compares it with "1".
     */
    public String operator;

    public boolean isInitViewShowMenu() {
        return isInitViewShowMenu;
    }

    /**
     * Passing false stops onResume from refreshing the head menu. Event-bus refreshes check only
     * canShowHeadMenu, so they still run.
     */
    public void setIsInitViewShowMenu(boolean isShowMenu) {
        this.isInitViewShowMenu = isShowMenu;
    }

    /**
     * True means mHttpErrorReceiver exists but is not registered, so the next onStart must
     * register it. registerHttpErrorReceiver and the unregister in onStop set it to true; the
     * registration in onStart and the cleanup in onDestroy set it to false.
     */
    private boolean isRegisterReceiver = false;

    /**
     * Built lazily, once, by registerHttpErrorReceiver. It is set back to null only in onDestroy,
     * after being unregistered.
     */
    private BroadcastReceiver mHttpErrorReceiver = null;
    /**
     * The single HeadMenuView for this activity. Whichever of setShowHeadMenu,
     * changeHeadMenuHeight, setHeadMenuLinear or setHeadMenuTopViewLinear runs first creates it,
     * and later calls reuse or re-parent it.
     */
    private HeadMenuView mMenuWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called by hand right after super.onCreate, so the application singleton is repopulated
        // before any subclass code that runs after super.onCreate reads the user, config or lists.
        // When a saved Bundle exists, the framework calls this method again after onStart, so the
        // restore can run twice, applying the same values.
        onRestoreInstanceState(savedInstanceState);


        // Only builds the receiver and sets isRegisterReceiver. The actual registerReceiver call
        // happens in onStart.
        registerHttpErrorReceiver();
        operator = YYApplication.getInstance().getCarrierName();

        // The close-float receiver stays registered for the whole life of the activity. It is
        // removed only in onDestroy, unlike the error receiver, which follows onStart and onStop.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yy.FLOAT_CLOSE");
        registerReceiver(mFloatReceiver, filter);


    }

    @Override
    public void onResume() {
        super.onResume();
        // canShowHeadMenu returns false here, so only subclasses that override it get a refresh on
        // each resume, and only while isInitViewShowMenu is still true.
        if (canShowHeadMenu() && isInitViewShowMenu())
            refreshHeadMenu();
    }

    /**
     * 判断是否加载移动白名单
     *
     * @return
     */
    public boolean isLoadWhiteList() {
        // True only when the carrier string is "1" and NetworkUtil reports a network type other
        // than 2. Both conditions must hold.
        return "1".equals(operator) && NetworkUtil.getNetworkType(mContext) != 2 ? true : false;
    }

    /**
     * 处理图片路径
     *
     * @return
     */
    public String urlFormat(boolean processMain, String url) {
        return StringUtils.isEmpty(url) ? "" : !url.startsWith("file://") ? BaseApplication.getApp().formatUrl(processMain, url) : url;
    }

    @Override
    public String getActivityName() {
        // Uses the runtime class, so each subclass reports its own simple name, for example
        // "HomeActivity", and not this base class.
        return getClass().getSimpleName();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Everything below writes into the same Bundle. The keys must stay in step with the ones
        // read in onRestoreInstanceState.
        if (savedInstanceState != null) {
            YYApplication application = YYApplication.getInstance();
            // On SDK levels above N, each object is stored as a Gson JSON string under a "…Json"
            // key. At N and below, the objects go in directly with putSerializable. The restore
            // makes the same SDK test, so the keys written here are the ones read back on the same
            // device.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                Gson gson = new Gson();
                // 平台数据信息
                PlatformInfo platformInfo = application.getPlatformInfo();
                if (platformInfo != null) {
                    // For a plain class, the TypeToken gives the same type as the class literal.
                    // It matters for the ArrayList<UserBase> entries below, where it keeps the
                    // element type for Gson.
                    String plainStr = gson.toJson(platformInfo, new TypeToken<PlatformInfo>() {
                    }.getType());
                    // A null source object is skipped by the check above, and an empty JSON result
                    // by this check. In both cases the key is left out, and the restore then
                    // leaves the application value untouched.
                    if (!StringUtils.isEmpty(plainStr)) {
                        savedInstanceState.putString("platformInfoJson", plainStr);
                    }
                }
                // 当前会员信息
                User currentUser = application.getCurrentUser();
                if (currentUser != null) {
                    String plainStr = gson.toJson(currentUser, new TypeToken<User>() {
                    }.getType());
                    if (!StringUtils.isEmpty(plainStr)) {
                        savedInstanceState.putString("currentMemberJson", plainStr);
                    }
                }
                // 配置信息
                GetConfigInfoResponse configInfo = application.getConfigInfo();
                if (configInfo != null) {
                    String plainStr = gson.toJson(configInfo, new TypeToken<GetConfigInfoResponse>() {
                    }.getType());
                    if (!StringUtils.isEmpty(plainStr)) {
                        savedInstanceState.putString("configInfoJson", plainStr);
                    }
                }
                // 推荐会员列表信息（接口返回）
                ArrayList<UserBase> listRecmMember = application.getRecommendList();
                if (listRecmMember != null) {
                    String plainStr = gson.toJson(listRecmMember, new TypeToken<ArrayList<UserBase>>() {
                    }.getType());
                    if (!StringUtils.isEmpty(plainStr)) {
                        savedInstanceState.putString("listRecmMemberJson", plainStr);
                    }
                }

                // 注册时推荐会员的列表信息
                ArrayList<UserBase> listRegRecmMember = application.getRecommendMembers();
                if (listRegRecmMember != null) {
                    String plainStr = gson.toJson(listRegRecmMember, new TypeToken<ArrayList<UserBase>>() {
                    }.getType());
                    if (!StringUtils.isEmpty(plainStr)) {
                        savedInstanceState.putString("listRegRecmMemberJson", plainStr);
                    }
                }

                // 被拉黑会员信息
                ArrayList<UserBase> listMemberBase = application.getBlockedList();
                if (listMemberBase != null) {
                    String plainStr = gson.toJson(listMemberBase, new TypeToken<ArrayList<UserBase>>() {
                    }.getType());
                    if (!StringUtils.isEmpty(plainStr)) {
                        savedInstanceState.putString("listMemberBaseJson", plainStr);
                    }
                }
                // 版本升级信息
                CheckVersionResponse checkVersionResponse = application.getVersionResponse();
                if (checkVersionResponse != null) {
                    String plainStr = gson.toJson(checkVersionResponse, new TypeToken<CheckVersionResponse>() {
                    }.getType());
                    if (!StringUtils.isEmpty(plainStr)) {
                        savedInstanceState.putString("checkVersionResponseJson", plainStr);
                    }
                }

            } else {
                // This branch also saves the yuanfen response under "apiGetYuanfen".
                // putSerializable accepts null, so a missing value is stored as null, and the
                // instanceof checks on restore skip it.
                savedInstanceState.putSerializable("platformInfo", application.getPlatformInfo());
                savedInstanceState.putSerializable("currentMember", application.getCurrentUser());
                savedInstanceState.putSerializable("configInfo", application.getConfigInfo());
                savedInstanceState.putSerializable("apiGetYuanfen", application.getYuanfenResponse());
                savedInstanceState.putSerializable("listRecmMember", application.getRecommendList());
                savedInstanceState.putSerializable("listRegRecmMember", application.getRecommendMembers());
                savedInstanceState.putSerializable("listMemberBase", application.getBlockedList());
                savedInstanceState.putSerializable("checkVersionResponse", application.getVersionResponse());
            }
            // These five values are saved on both branches under keys whose names differ from the
            // getters: lastUpdateTime goes under "lastRefreshHeadMenu", lastTab under
            // "lastSayHelloDialogUserIndex", tabHistory under "defaultQuestionArray", tabOffset
            // under "showSayHelloUserCount" and bannerCount under "isShowVideoDating". Rename a
            // key only together with its read.
            savedInstanceState.putLong("lastRefreshHeadMenu", application.getLastUpdateTime());
            savedInstanceState.putInt("lastSayHelloDialogUserIndex", application.getLastTab());
            savedInstanceState.putIntArray("defaultQuestionArray", application.getTabHistory());
            savedInstanceState.putInt("showSayHelloUserCount", application.getTabOffset());
            savedInstanceState.putInt("isShowVideoDating", application.getBannerCount());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A null Bundle means a fresh start, and then nothing is touched.
        if (savedInstanceState != null) {
            YYApplication application = YYApplication.getInstance();
            // If the static instance is gone, the application context, cast to YYApplication, is
            // installed as the singleton before any setter is called on it.
            if (application == null) {
                application = (YYApplication) getApplicationContext();
                YYApplication.setInstance(application);
            }

            // Mirrors the SDK test in onSaveInstanceState, so JSON keys are read only where JSON
            // was written.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                Gson gson = new Gson();
                // 平台数据信息
                String platformInfoJson = savedInstanceState.getString("platformInfoJson");
                if (!StringUtils.isEmpty(platformInfoJson)) {
                    // Each value is applied only when its JSON string is present and parses to a
                    // non-null object. Missing entries keep whatever the application already holds
                    // and do not clear it.
                    PlatformInfo platformInfo = gson.fromJson(platformInfoJson, PlatformInfo.class);
                    if (platformInfo != null) {
                        application.setPlatformInfo(platformInfo);
                    }
                }

                // 当前会员信息
                String currentMemberJson = savedInstanceState.getString("currentMemberJson");
                if (!StringUtils.isEmpty(currentMemberJson)) {
                    User currentMember = gson.fromJson(currentMemberJson, User.class);
                    if (currentMember != null) {
                        application.setCurrentUser(currentMember);
                    }
                }
                // 配置信息
                String configInfoJson = savedInstanceState.getString("configInfoJson");
                if (!StringUtils.isEmpty(configInfoJson)) {
                    GetConfigInfoResponse configInfo = gson.fromJson(configInfoJson, GetConfigInfoResponse.class);
                    if (configInfo != null) {
                        application.setConfigInfo(configInfo);
                    }
                }
                // 推荐会员列表信息（接口返回）
                String listRecmMemberJson = savedInstanceState.getString("listRecmMemberJson");
                if (!StringUtils.isEmpty(listRecmMemberJson)) {
                    // The element type of a generic list is lost at runtime, so the TypeToken is
                    // needed for Gson to build UserBase elements.
                    ArrayList<UserBase> listRecmMember = gson.fromJson(listRecmMemberJson, new TypeToken<ArrayList<UserBase>>() {
                    }.getType());
                    if (listRecmMember != null) {
                        application.setRecommendList(listRecmMember);
                    }
                }
                // 注册时推荐会员的列表信息
                String listRegRecmMemberJson = savedInstanceState.getString("listRegRecmMemberJson");
                if (!StringUtils.isEmpty(listRegRecmMemberJson)) {
                    ArrayList<UserBase> listRegRecmMember = gson.fromJson(listRegRecmMemberJson, new TypeToken<ArrayList<UserBase>>() {
                    }.getType());
                    if (listRegRecmMember != null) {
                        // The registration-time list, saved from getRecommendMembers, is restored
                        // through setUserList.
                        application.setUserList(listRegRecmMember);
                    }
                }
                // 被拉黑会员信息
                String listMemberBaseJson = savedInstanceState.getString("listMemberBaseJson");
                if (!StringUtils.isEmpty(listMemberBaseJson)) {
                    ArrayList<UserBase> listMemberBase = gson.fromJson(listMemberBaseJson, new TypeToken<ArrayList<UserBase>>() {
                    }.getType());
                    if (listMemberBase != null) {
                        application.setBlockedList(listMemberBase);
                    }
                }
                // 版本升级信息
                String checkVersionResponseJson = savedInstanceState.getString("checkVersionResponseJson");
                if (!StringUtils.isEmpty(checkVersionResponseJson)) {
                    CheckVersionResponse checkVersionResponse = gson.fromJson(checkVersionResponseJson, CheckVersionResponse.class);
                    if (checkVersionResponse != null) {
                        application.setVersionResponse(checkVersionResponse);
                    }
                }

            } else {
                // instanceof is false for null and for unexpected types, so an absent or
                // mismatched entry simply leaves the application field as it is.
                Serializable serializablePlatformInfo = savedInstanceState.getSerializable("platformInfo");
                if (serializablePlatformInfo instanceof PlatformInfo) {
                    PlatformInfo platformInfo = (PlatformInfo) serializablePlatformInfo;
                    application.setPlatformInfo(platformInfo);
                }

                Serializable serializableCurrentMember = savedInstanceState.getSerializable("currentMember");
                if (serializableCurrentMember instanceof User) {
                    User currentMember = (User) serializableCurrentMember;
                    application.setCurrentUser(currentMember);
                }

                Serializable serializableConfigInfo = savedInstanceState.getSerializable("configInfo");
                if (serializableConfigInfo instanceof GetConfigInfoResponse) {
                    GetConfigInfoResponse configInfo = (GetConfigInfoResponse) serializableConfigInfo;
                    application.setConfigInfo(configInfo);
                }

                Serializable serializableApiGetYuanfen = savedInstanceState.getSerializable("apiGetYuanfen");
                if (serializableApiGetYuanfen instanceof GetYuanfenResponse) {
                    GetYuanfenResponse apiGetYuanfen = (GetYuanfenResponse) serializableApiGetYuanfen;
                    application.setYuanfenResponse(apiGetYuanfen);
                }

                Serializable serializableListRecmMember = savedInstanceState.getSerializable("listRecmMember");
                if (serializableListRecmMember instanceof ArrayList) {
                    // Only the ArrayList type is checked here; the element type is taken on trust
                    // through an unchecked cast.
                    ArrayList<UserBase> listRecmMember = (ArrayList<UserBase>) serializableListRecmMember;
                    application.setRecommendList(listRecmMember);
                }

                Serializable serializableListRegRecmMember = savedInstanceState.getSerializable("listRegRecmMember");
                if (serializableListRegRecmMember instanceof ArrayList) {
                    ArrayList<UserBase> listRegRecmMember = (ArrayList<UserBase>) serializableListRegRecmMember;
                    application.setUserList(listRegRecmMember);
                }

                Serializable serializableListMemberBase = savedInstanceState.getSerializable("listMemberBase");
                if (serializableListMemberBase instanceof ArrayList) {
                    ArrayList<UserBase> listMemberBase = (ArrayList<UserBase>) serializableListMemberBase;
                    application.setBlockedList(listMemberBase);
                }
                Serializable serializableCheckVersionResponse = savedInstanceState.getSerializable("checkVersionResponse");
                if (serializableCheckVersionResponse instanceof CheckVersionResponse) {
                    CheckVersionResponse checkVersionResponse = (CheckVersionResponse) serializableCheckVersionResponse;
                    application.setVersionResponse(checkVersionResponse);
                }
            }


            // A default of 0 stands for absent. Only a positive timestamp is applied, so a missing
            // key does not overwrite a time already held by the application.
            long lastRefreshHeadMenu = savedInstanceState.getLong("lastRefreshHeadMenu", 0);
            if (lastRefreshHeadMenu > 0) {
                application.setLastUpdateTime(lastRefreshHeadMenu);
            }
            // These four are applied unconditionally. With missing keys, getInt returns 0 and
            // getIntArray returns null, so lastTab would become 0, whereas clearCurrentMember uses
            // -1.
            application.setLastTab(savedInstanceState.getInt("lastSayHelloDialogUserIndex"));
            application.setTabHistory(savedInstanceState.getIntArray("defaultQuestionArray"));
            application.setTabOffset(savedInstanceState.getInt("showSayHelloUserCount"));
            application.setBannerCount(savedInstanceState.getInt("isShowVideoDating"));
        }
    }


    @Override
    public void showMessageDialog(String message) {
        // The message goes in the title slot with a single close button. showNotificationDialog
        // then adds the default listener, which only dismisses.
        NotificationInfo info = new NotificationInfo();
        info.setTitle(message);
        ArrayList<String> list = new ArrayList<>();
        list.add("关闭");
        info.setButtonTexts(list);
        showNotificationDialog(info);
    }


    @Override
    public void showNotificationDialog(NotificationInfo info) {
        // Passing null selects the default listener, which dismisses on any button.
        showNotificationDialog(info, null);
    }

    @Override
    public void showNotificationDialog(NotificationInfo info, NotificationDialog.OnNotificationClickListener listener) {
        // A null info shows nothing.
        if (info == null)
            return;
        // 判断更新版本升级的逻辑，处理版本升级弹窗dismiss的问题
        if (updateVersionDialog != null && NOTIF_ACTION_NAME_UPDATEAPP.equals(info.getPositiveButtonText())) {
            try {
                updateVersionDialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);
        NotificationDialog newFragment = NotificationDialog.newInstance(info);
        // Level 1 makes the dialog non-cancelable, so back and outside touches do not close it and
        // the user has to press a button.
        if (info.getLevel() == 1) {
            newFragment.setCancelable(false);
        }
        // Without a caller listener, every button just dismisses the dialog and cancel does
        // nothing.
        if (listener == null) {
            newFragment.setButtonsAndListener(info.getButtonTexts(), new NotificationDialog.OnNotificationClickListener() {
                @Override
                public void OnClick(NotificationDialog dialog, NotificationInfo info, View view, int position) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(NotificationDialog dialog) {
                }
            });
        } else {
            newFragment.setButtonsAndListener(info.getButtonTexts(), listener);
        }
        // 判断更新版本升级的逻辑，处理版本升级弹窗dismiss的问题
        if (NOTIF_ACTION_NAME_UPDATEAPP.equals(info.getPositiveButtonText())) {
            updateVersionDialog = newFragment;
        }
        // Every dialog here is shown under the shared tag "dialog". showDownloadDialog and the
        // receiver's dialogs use the same tag.
        newFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Asks the server whether a newer version exists. Start, progress and failure are ignored.
     */
    public void isCheckVersion() {
        // 检查是否有新版本
        ApiClient.getInstance().checkVersion(CheckVersionResponse.class, new ResponseListener() {

            @Override
            public void onResponeStart(String url) {

            }

            @Override
            public void onSuccess(String url, Object object) {
                // The result is accepted only for the check-version path with the expected
                // response type. It is stored in the application whatever its isUpdate value.
                if ("/setting/checkVersion".equals(url) && object instanceof CheckVersionResponse) {
                    CheckVersionResponse versionResponse = (CheckVersionResponse) object;
                    if (Logger.enabled)
                        Logger.logError(YYBaseActivity.this + " apiCheckVersion ===> " + (versionResponse != null ? versionResponse.getIsUpdate() : "null"));
                    YYApplication.getInstance().setVersionResponse(versionResponse);
                    // Only HomeActivity shows the prompt immediately. Other screens just cache the
                    // response, and it is shown later when showUpdateVersionInfo runs.
                    if (YYBaseActivity.this instanceof HomeActivity) {
                        showUpdateVersionInfo();
                    }
                }
            }

            @Override
            public void onLoading(String url, long count, long current) {

            }

            @Override
            public void onFailure(String url, Throwable error, int errorCode, String msg) {

            }
        });
    }


    /**
     * Builds the update prompt from the cached CheckVersionResponse, then clears that cache after
     * the user answers or cancels, so each check produces at most one prompt.
     */
    public void showUpdateVersionInfo() {
        final YYApplication application = YYApplication.getInstance();
        CheckVersionResponse checkVersionResponse = application.getVersionResponse();
        // Nothing is shown unless isUpdate is exactly 1.
        if (checkVersionResponse == null || 1 != checkVersionResponse.getIsUpdate())
            return;

        if (Logger.enabled)
            Logger.logError("showUpdateVersionInfo " + checkVersionResponse.getIsUpdate());

        NotificationInfo info = new NotificationInfo();
        info.setMessage("发现新版本");
        info.setPositiveButtonText(NOTIF_ACTION_NAME_UPDATEAPP);
        info.setTitle(checkVersionResponse.getUpdateInfo());
        // The response's type becomes the dialog level. It decides the buttons below, whether the
        // dialog can be cancelled, and how the download runs.
        int level = checkVersionResponse.getType();
        info.setLevel(level);
        ArrayList<String> list = new ArrayList<>();
        // Level 1 gets a single "升级" button at position 0. Any other level gets "暂不" at position 0
        // and "升级" at position 1.
        if (level == 1) {
            list.add("升级");
        } else {
            list.add("暂不");
            list.add("升级");
        }
        info.setButtonTexts(list);

        // Carries the download URL, release date and new version code. The click handler reads
        // only index 0, the URL.
        ArrayList<String> buttonList = new ArrayList<>();
        buttonList.add(checkVersionResponse.getUrl());
        buttonList.add(checkVersionResponse.getReleaseDate());
        buttonList.add(checkVersionResponse.getNewVersionCode());
        info.setButtonList(buttonList);

        showNotificationDialog(info, new NotificationDialog.OnNotificationClickListener() {
            @Override
            public void OnClick(NotificationDialog dialog, NotificationInfo info, View view, int position) {
                if (info != null) {
                    int level = info.getLevel();
                    ArrayList<String> buttonList = info.getButtonList();
                    if (buttonList != null && buttonList.size() > 0) {
                        String url = buttonList.get(0);
                        if (Logger.enabled)
                            Logger.logError("buttonPosition ==== " + position);
                        // Trace for level 0: position 0 is "暂不" and nothing happens, while
                        // position 1 calls showDownloadDialog(0, url). For level 1, position 0 is
                        // the only button and starts the download.
                        switch (position) {
                            case 0:
                                if (level == 1) {
                                    showDownloadDialog(level, url);
                                }
                                break;
                            case 1:
                                showDownloadDialog(level, url);
                                break;
                            default:
                        }
                    }
                }
                // Clearing the cached response stops the same prompt from being shown again, since
                // showUpdateVersionInfo returns early on null.
                application.setVersionResponse(null);
                dialog.dismiss();
            }

            @Override
            public void onCancel(NotificationDialog dialog) {
                // Cancelling also clears the cached response. A level-1 dialog cannot be
                // cancelled, so this applies only to the other levels.
                application.setVersionResponse(null);
            }
        });
    }


    /**
     * An empty URL does nothing.
     */
    public void showDownloadDialog(int level, String url) {
        if (!StringUtils.isEmpty(url)) {
            // Level 0 hands the trimmed URL to DownloadService through the "url" extra, with no
            // dialog.
            if (0 == level) { //软升级在app内部下载
                Intent intent = new Intent(this, DownloadService.class);
                intent.putExtra("url", url.trim());
                startService(intent);
            } else {
                // 下载apk
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                // Create and show the dialog.
                DownloadDialog downloadDialog = DownloadDialog.newInstance(level,
                        url);
                // Any non-zero level opens a DownloadDialog. Only level 1 makes it non-cancelable.
                if (1 == level) {
                    downloadDialog.setCancelable(false);
                }
                downloadDialog.show(getSupportFragmentManager(), "dialog");
            }
        }
    }


    /**
     * 检查当前登录用户是否合法
     *
     * @return
     */
    public boolean isCheckCurrentMember() {
        User currentMember = YYApplication.getInstance().getCurrentUser();
        // True only when a current user exists and its id is neither "0" nor empty. The "0" test
        // comes first on the literal, so a null id does not throw there.
        if (currentMember != null && !"0".equals(currentMember.getId()) && !StringUtils.isEmpty(currentMember.getId())) {
            return true;
        }
        return false;
    }

    /**
     * 清除已登录的会员信息
     */
    public void clearCurrentMember() {
        // Passes false, which by the branch below also wipes the location info and location cache.
        clearCurrentMember(false);
    }

    /**
     * 清除已登录的会员信息
     *
     * @param isNeedClearLocation 为false时同时清除位置信息
     */
    public void clearCurrentMember(boolean isNeedClearLocation) {
        // Resets every piece of per-account state the app keeps: YYApplication fields, DataPool,
        // the MessageStore instance, UserListStore, a few AppPreferences entries and the recommend
        // state. After this call, isCheckCurrentMember returns false.
        YYApplication application = YYApplication.getInstance();
        // 当前用户
        application.setCurrentUser(null);
        // 缘分列表
        application.clearYuanfenMembers();
        // 版本信息
        application.setVersionResponse(null);
        // 配置信息
        application.setConfigInfo(null);

        application.setLastUpdateTime(0L);
        application.setBlockedList(null);// 被拉黑会员信息
        application.setLastTab(-1);  // 清除收藏的打招呼弹窗中显示的下标
        application.setTabHistory(null);
        application.setTabOffset(0); // 清除收藏的打招呼弹窗中显示的用户数量
        application.setDeviceId("");
        application.setLoginCount(0);  // 清除登录次数
        application.setVipCount(0);
        application.setSayHelloCount(0);
        application.setGender(0);

        DataPool.clear();
        MessageStore.release();
        application.setRegisterQaResponse(null);
        application.setOnlineStatus(false);
        application.setNoticeCount(0);
        application.setRecommendList(null);
        UserListStore.setUserList(null);
        application.setKeywords(null);
        application.setPendingCallCount(0);
        application.setGender(0);
        application.setSayHelloCount(0);
        application.setAdLevel(0);
        // Resetting the first-launch flag lets isCheckFirstLogin open PKActivity again after the
        // next background login.
        application.setFirstLaunch(false);
        application.setLabelConfig(null);
        application.setUserSign(null);
        application.setToken(null);
        // Location is dropped only when the argument is false. restartLogin passes true, so the
        // location survives a forced re-login.
        if (!isNeedClearLocation) {
            application.setLocationInfo(null);
            application.clearLocationCache();
        }

        // These persisted values are reset as well, so they stay cleared across a process restart.
        AppPreferences.getInstance().setYuanfenPageCount(0);

        AppPreferences.getInstance().setShowPrivilege("0");

        PowerRecommendHelper.setRecommendState(0);
    }

    /**
     * Empty here. The error receiver's session-id branch calls it.
     */
    public void startUninstallObserver() {
    }

    /**
     * Same as the three-argument form with no "from" extra.
     */
    public void showWebViewActivity(String url, String title) {
        showWebViewActivity(url, null, title);
    }

    public void showVideoGirlExtractyActivity(){
        Intent intent = new Intent(mContext, VideoGirlExtractActivity.class);
        // Passes the layout resource id for the target screen through the "layoutIds" extra.
        intent.putExtra("layoutIds", R.layout.videopal_pay_layout);
        startActivity(intent);
    }

    /**
     * @param url
     */
    public void showVideoPalPayActivity(String url){
        // An empty URL opens nothing and only shows a toast when logging is enabled; otherwise it
        // fails silently. The same holds for the web-view helpers below.
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent(mContext, VideoPalPayActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("layoutIds", R.layout.videopal_pay_layout);
            // The open and close animation resources travel as extras for VideoPalPayActivity.
            intent.putExtra("extra_open_anim_in", R.anim.in_from_up);//设置打开动画
            intent.putExtra("extra_close_anim_out", R.anim.zoom_exit);
            startActivity(intent);
        } else {
            if (Logger.enabled) {
                ToastUtil.showToast("传入的url为空！！！");
            }
        }
    }

    /**
     * "from" is added only when non-empty. "title" is always added, even when null.
     */
    public void showWebViewActivity(String url, String from, String title) {
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("url", url);
            if (!StringUtils.isEmpty(from))
                intent.putExtra("from", from);
            intent.putExtra("title", title);
            startActivity(intent);
        } else {
            if (Logger.enabled) {
                ToastUtil.showToast("传入的url为空！！！");
            }
        }
    }

    public void showWebViewDialogActivity(String url, String title, String payDialogTxt1, String payDialogTxt2) {
        showWebViewDialogActivity(url, null, title, payDialogTxt1, payDialogTxt2);
    }

    /**
     * Forwards to the three-argument form with a null "from", so the dialog activity is started
     * for a result with request code 300.
     */
    public void showWebViewDialogActivity2(String url, String title, String payDialogTxt1) {
        showWebViewDialogActivity(url, null, title);
    }

    public void showWebViewDialogActivity(String url, String from, String title) {
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent(mContext, WebViewDialogActivity.class);
            intent.putExtra("url", url);
            if (!StringUtils.isEmpty(from))
                intent.putExtra("from", from);
            intent.putExtra("title", title);
            // Unlike the five-argument overload, this one uses startActivityForResult with request
            // code 300, so results come back to onActivityResult.
            startActivityForResult(intent, 300);
        } else {
            if (Logger.enabled) {
                ToastUtil.showToast("传入的url为空！！！");
            }
        }
    }

    public void showWebViewDialogActivity(String url, String from, String title, String payDialogTxt1, String payDialogTxt2) {
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent(mContext, WebViewDialogActivity.class);
            intent.putExtra("url", url);
            // The two pay-dialog texts travel under "PayDialogTxt1" and "PayDialogTxt2". This
            // overload uses plain startActivity.
            intent.putExtra("PayDialogTxt1", payDialogTxt1);
            intent.putExtra("PayDialogTxt2", payDialogTxt2);
            if (!StringUtils.isEmpty(from))
                intent.putExtra("from", from);
            intent.putExtra("title", title);
            startActivity(intent);
        } else {
            if (Logger.enabled) {
                ToastUtil.showToast("传入的url为空！！！");
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (mHttpErrorReceiver != null) {
                // The receiver is kept when this activity's class is still the top task activity,
                // and removed otherwise. The catch also swallows the exception thrown when it was
                // never registered.
                if (!isTopActivity()) {
                    unregisterReceiver(mHttpErrorReceiver);
                    // Marks the receiver for registration again at the next onStart.
                    isRegisterReceiver = true;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered. Each call sits in its own try because unregistering a
        // receiver that is not registered, for example one already removed in onStop, throws
        // IllegalArgumentException.
        if (mHttpErrorReceiver != null) {
            try {
                // The flag is cleared before unregistering, so it ends up false even if
                // unregisterReceiver throws.
                isRegisterReceiver = false;
                unregisterReceiver(mHttpErrorReceiver);
                mHttpErrorReceiver = null;
            } catch (Exception e) {
            }
        }
        if (mFloatReceiver != null) {
            try {
                unregisterReceiver(mFloatReceiver);
                mFloatReceiver = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        // Registration happens before super.onStart. It covers the four error actions that the
        // receiver handles.
        try {
            if (mHttpErrorReceiver != null) {
                // PhoneAuthDialog never registers the receiver, so the error actions, including
                // the one that launches it, are not handled while it is in front.
                if (isRegisterReceiver && !(this instanceof PhoneAuthDialog)) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.yy.SHOW_SAYHELLO_ERROR");
                    filter.addAction("com.yy.RESET_LOGIN");
                    filter.addAction("com.yy.AUTH_FAILED");
                    filter.addAction("com.yy.SHOW_VIDEO_REVIEWS_DIALOG");
                    registerReceiver(mHttpErrorReceiver, filter);
                    // Cleared after registering, so a second onStart without an onStop does not
                    // register twice.
                    isRegisterReceiver = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();

        try {
            // The background login check is skipped on the welcome, login, register, guidance and
            // phone-verification screens. Every other screen runs it on each start.
            if (this instanceof WelcomeActivity) {
                //do nothing
            } else if (this instanceof LoginActivity) {
                //do nothing
            } else if (this instanceof RegisterActivity) {
                //do nothing
            } else if (this instanceof AppGuidanceActivity) {
                //do nothing
            } else if (this instanceof PhoneVerificationActivity) {
                //do nothing
            } else {
                isCheckFirstLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否到了最顶层
     */
    private boolean isTopActivity() {
        // Defaults to false, so when the lookup fails, onStop unregisters.
        boolean isTopActivity = false;
        try {
            ActivityManager activityManager = (ActivityManager) getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks(1) gives the foremost task. An empty list, a null value or a
            // security exception lands in the catch and leaves the result false.
            String runningActivity = activityManager.getRunningTasks(1).get(0).topActivity
                    .getClassName();
            if (Logger.enabled)
                Logger.logError("isBackground:" + runningActivity + "，this " + getComponentName().getClassName());
            // Compares full class names, so another instance of the same activity class on top
            // also counts as top.
            if (runningActivity.equals(getComponentName().getClassName())) {
                isTopActivity = true;
                if (Logger.enabled)
                    Logger.logVerbose("当前在最顶层显示的Activity不需要取消监听");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTopActivity;
    }

    public void registerHttpErrorReceiver() {
        // Sets the flag even when the receiver already exists, so the next onStart registers it.
        isRegisterReceiver = true;
        if (mHttpErrorReceiver == null) {
            // Built only once. Later calls reuse the same anonymous receiver, which reads the
            // current user and config on each broadcast.
            mHttpErrorReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // A missing errorCode defaults to 1, which matches no case, so a say-hello
                    // error without a code does nothing.
                    int errorCode = intent.getIntExtra("errorCode", 1);
                    String errorMessage = intent.getStringExtra("errorMsg");
                    if ("com.yy.SHOW_SAYHELLO_ERROR".equals(action)) {
                        // Each server error code maps to one action: a dialog, a screen, or an
                        // update to user state. Codes not listed are ignored.
                        switch (errorCode) {
                            case -13:
                            case -19:
                                getUserDefinedSayHello();
                                break;
                            case -21:
                                User currentMember = YYApplication.getInstance().getCurrentUser();
                                if (currentMember != null) {
                                    // Direct route to IdentityAuthActivity only when the phone is
                                    // verified, a thumbnail URL exists and the profile level is at
                                    // least 80. For example, a verified user with a photo and
                                    // level 79 goes to the guide page instead.
                                    if (currentMember.getIsVerifyMobile() == 1) {
                                        // 判断用户是否上传过头像
                                        if (currentMember.getImage() != null && currentMember.getImage().getThumbnailUrl() != null && !"".equals(currentMember.getImage().getThumbnailUrl())) {
                                            // 判断个人资料完整度是否达到80分
                                            if (currentMember.getInfoLevel() >= 80) {
                                                // 手机号验证通过，上传了头像并且个人资料完整度高于80分，直接进入个人认证录入身份证页面
                                                Intent idintent = new Intent(context, IdentityAuthActivity.class);
                                                idintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(idintent);
                                                // Returning here leaves onReceive, so the guide-page
                                                // launch below is skipped.
                                                return;
                                            }
                                        }
                                    }
                                }
                                // 其他情况都先进入个人认证引导页面
                                Intent beforeIntent = new Intent(context, IdtentityAuthBeforeActivity.class);
                                beforeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(beforeIntent);
                                break;
                            case -40:
                                currentMember = YYApplication.getInstance().getCurrentUser();
                                if (currentMember != null && currentMember.getImage() != null) {
                                    Image image = currentMember.getImage();
                                    String imageUrl = image.getThumbnailUrl();
                                    // The upload prompt appears when the image's isMain is not 10
                                    // and its thumbnail URL is empty or lacks "headcheck.jpg".
                                    // Otherwise a review-pending toast is shown. A user without an
                                    // image always gets the prompt.
                                    if (image.getIsMain() != 10 && (StringUtils.isEmpty(imageUrl) || !imageUrl.contains("headcheck.jpg"))) {
                                        showUploadPhotoDialog(errorMessage);
                                    } else {
                                        ToastUtil.showToast("头像审核中，审核通过后才能打招呼");
                                    }
                                } else {
                                    showUploadPhotoDialog(errorMessage);
                                }
                                break;
                            case -6:
                                Intent intentPhone = new Intent(context, PhoneAuthDialog.class);
                                intentPhone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intentPhone);
                                break;
                            case -102:
                                Intent verifyIntent = new Intent(context, PhoneVerificationDialogActivity.class);
                                verifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Started through the activity and not through the receiver's
                                // context, unlike the neighbouring cases.
                                startActivity(verifyIntent);
                                break;
                            case -100:
                                currentMember = YYApplication.getInstance().getCurrentUser();
                                if (currentMember != null) {
                                    // Sets the monthly flag on the in-memory user and stores the
                                    // user back, even when it is null. It then shows CustomDialog
                                    // 6 unless that dialog is already added.
                                    currentMember.setIsMonthly(1);
                                }
                                YYApplication.getInstance().setCurrentUser(currentMember);
                                CustomDialog.obtain(6).showIfNotAdded(getSupportFragmentManager());
                                break;
                            case -99:
                                GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
                                if (configInfo != null) {
                                    OtherCfg otherCfg = configInfo.getOtherCfg();
                                    if (otherCfg != null) {
                                        showWebViewActivity(otherCfg.getVerifyQQUrl(), "免费领会员活动");
                                    }
                                }
                                break;
                            case -101:
                                configInfo = YYApplication.getInstance().getConfigInfo();
                                if (configInfo != null) {
                                    PayMaleCfg payMaleCfg = configInfo.getPayMaleCfg();
                                    SayHelloCfg sayHelloCfg = configInfo.getSayHelloCfg();
                                    // The pay-config dialog is shown only when the say-hello
                                    // config is missing or has empty content, and the pay config
                                    // carries a say-hi dialog config.
                                    if (payMaleCfg != null && (sayHelloCfg == null || StringUtils.isEmpty(sayHelloCfg.getContent()))) {
                                        DialogCfg dialogCfg = payMaleCfg.getSayHiDialogCfg();
                                        if (dialogCfg != null) {
                                            CustomDialog.obtain(2, dialogCfg.getTitle(), dialogCfg.getText(), dialogCfg.getBtnText()).showIfNotAdded(getSupportFragmentManager());
                                        }
                                    }
                                }
                                break;
                            case -30:
                                // Runs only with feature flag 1 and a reply config whose voice URL
                                // is empty, then opens the trial-recording screen marked as from
                                // "avoidSayHelloThree".
                                if (AppPreferences.getInstance().getFeatureFlag() == 1) {
                                    ReplyCfg replyCfg = ToastUtil.getReplyCfg();
                                    if (replyCfg != null && TextUtils.isEmpty(replyCfg.getVoiceUrl())) {
                                        UmsAgent.a(mContext, "sayHelloThreeChoiceGo");
                                        Intent intentDialog = new Intent(YYApplication.getInstance(), TrialRecordingMakeFriendView.class);
                                        // REORDER_TO_FRONT brings an existing instance forward
                                        // instead of stacking a new one.
                                        intentDialog.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        intentDialog.putExtra("from", "avoidSayHelloThree");
                                        startActivity(intentDialog);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } else if ("com.yy.RESET_LOGIN".equals(action)) {
                        NotificationInfo info = new NotificationInfo();
                        info.setMessage("提示");
                        info.setTitle("您的账号已在其它地方登陆，点击确定重新登录");
                        // Level 1 makes this dialog non-cancelable, so the only way out is the
                        // button, which calls restartLogin.
                        info.setLevel(1);
                        ArrayList<String> list = new ArrayList<>();
                        list.add("确定");
                        info.setButtonTexts(list);
                        showNotificationDialog(info, new NotificationDialog.OnNotificationClickListener() {
                            @Override
                            public void onCancel(NotificationDialog dialog) {
                            }

                            @Override
                            public void OnClick(NotificationDialog dialog,
                                                NotificationInfo info, View view, int position) {
                                restartLogin();
                            }
                        });
                    } else if ("com.yy.UPDATE_SESSION_ID".equals(action)) {
                        startUninstallObserver();
                    } else if ("com.yy.AUTH_FAILED".equals(action)) {   //设置时钟错误后无法进行任何登录或注册操作，提示用户重新设置本地时钟
                        // Dialog type 3 takes a title, a message, a blank slot, the OK text and a
                        // blank slot. The server message is used when present, otherwise a fixed
                        // text about the phone clock; OK opens the system date settings.
                        CommonDiaLog.newInstance(3, new String[]{"提示", StringUtils.isEmpty(errorMessage) ? "由于手机设置的时间与实际时间不符，暂不能进行任何操作，请重新设置手机时间。" : errorMessage, "", getString(R.string.str_ok), ""}, new CommonDiaLog.DialogActionListener() {
                            @Override
                            public void onClickOk() {
                                //直接进入到手机时间设置页面
                                Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                                startActivity(intent);
                            }

                            @Override
                            public void onClickCancal() {

                            }
                        }).show(getSupportFragmentManager(), "dialog");
                    } else if ("com.yy.SHOW_VIDEO_REVIEWS_DIALOG".equals(action)) {   //视频点评列表
                        // The uid and url extras go straight to VideoReviewsDialog, which is shown
                        // on this activity's fragment manager.
                        String uid = intent.getStringExtra("uid");
                        String reviewUrl = intent.getStringExtra("url");
                        VideoReviewsDialog.newInstance(uid, reviewUrl).showDialog(getSupportFragmentManager());
                    }
                }
            };
        }
    }

    /**
     * 弹窗提示自定义打招呼
     */
    public void getUserDefinedSayHello() {
        // Dialog type 5 with title, message, a single-space slot and confirm text. Confirming
        // opens CustomCallActivity; cancel does nothing.
        CommonDiaLog.newInstance(5, new String[]{
                getResources().getString(R.string.str_youyuan_dialog_title),
                getResources().getString(R.string.str_youyuan_dialog_message),
                " ",
                getResources().getString(R.string.str_youyuan_dilaog_suer)}, new CommonDiaLog.DialogActionListener() {
            @Override
            public void onClickOk() {
                Intent intent = new Intent(mContext, CustomCallActivity.class);
                // NEW_TASK is set because the start goes through mContext.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }

            @Override
            public void onClickCancal() {

            }
        }).show(getSupportFragmentManager(), "dialog");

    }


    /**
     * Lets the user pick and crop a head image, then uploads it. The picker opens only after
     * permissions pass the hasPermission gate in the override below.
     */
    private void uploadImage() {
        showInsertCropHeadImageDialog(new InsertPictureDialog.OnAddImageListener() {
            @Override
            public void onAddImageFinish(String s, Bitmap bitmap) {
                // An empty path uploads nothing. If the file cannot be opened, the exception is
                // only printed and no loading dialog appears.
                if (!StringUtils.isEmpty(s)) {
                    final String fileNameOfType = FileNameUtil.getFileType(s);
                    try {
                        FileInputStream fis = new FileInputStream(new File(s));
                        // Sends the stream with upload type 1, the file type taken from the path's
                        // extension, and a value from the analytics agent.
                        ApiClient.getInstance().uploadImg(new UploadImgRequest(1, fis, fileNameOfType, UmsAgent.a()),
                                UploadImgResponse.class, new ResponseListener() {

                                    @Override
                                    public void onResponeStart(String url) {
                                        // The loading dialog is tied to the upload path only. The
                                        // success and failure handlers dismiss it.
                                        if ("/photo/uploadImg".equals(url)) {
                                            showLoadingDialog("上传头像中...");
                                        }
                                    }

                                    @Override
                                    public void onSuccess(String url, Object object) {
                                        if (object instanceof UploadImgResponse) {
                                            UploadImgResponse resp = (UploadImgResponse) object;
                                            if (resp != null && resp.getImage() != null) {
                                                Image image = resp.getImage();
                                                User currentMember = YYApplication.getInstance().getCurrentUser();
                                                if (currentMember != null) {
                                                    // The new image goes into both the in-memory user
                                                    // and the stored image URL, so later -40 checks see
                                                    // the new thumbnail.
                                                    currentMember.setImage(image);
                                                }
                                                AppPreferences.getInstance().setImageUrl(image.getThumbnailUrl());
                                                ToastUtil.showToast("上传头像成功");
                                                dismissLoadingDialog();
                                                ReplyCfg replyCfg = ToastUtil.getReplyCfg();
                                                // After a successful upload, the user is sent to
                                                // voice recording only when the reply config asks
                                                // for it (noImgUploadVoice 1), feature flag 1 is on
                                                // and no voice URL exists yet.
                                                if (replyCfg != null && replyCfg.getNoImgUploadVoice() == 1 && AppPreferences.getInstance().getFeatureFlag() == 1 && TextUtils.isEmpty(replyCfg.getVoiceUrl())) {
                                                    Intent intent = new Intent(getApplicationContext(), TranscribeVoiceActivity.class);
                                                    intent.putExtra("from", "avoidSayHello");
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onLoading(String url, long count, long current) {
                                    }

                                    @Override
                                    public void onFailure(String url, Throwable error, int errorCode, String msg) {
                                        // On failure the loading dialog is closed and nothing else
                                        // happens; the user is not told.
                                        dismissLoadingDialog();
                                    }
                                });
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    public void restartLogin() {
        YYApplication.getInstance().setVipMode(false);
        YYApplication.getInstance().setLastChatId("");
        UmsAgent.c(mContext);
        AppPreferences appPreferences = AppPreferences.getInstance();
        appPreferences.setOpenNewMessagePush(false);
        appPreferences.setSessionId("");

        // Pending API calls are cancelled before the member data is cleared, so a late response
        // does not act on a session that is being torn down.
        ApiClient.getInstance().cancelAllTasks();
        ToastUtil.setCount(0);

        // true keeps the location info. Every other piece of account state is reset.
        clearCurrentMember(true);
        // Event-bus subscribers to FinishActivityEvent can close themselves. The broadcast below
        // and finish() then deal with the home screen and this activity.
        EventBusHelper.getInstance().post(new FinishActivityEvent());


        Intent intent = new Intent(mContext, LoginActivity.class);
        // CLEAR_TOP removes the activities above an existing LoginActivity in the task before it
        // is brought forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        sendBroadcast(new Intent("com.youyuan.CLOSE_HOME_ACTIVITY"));  //退出登录的时候要把首页关闭掉
        finish();
    }

    public HeadMenuView getHeadMenuView() {
        return mMenuWindow;
    }

    /**
     * First creation attaches the menu through addContentView at the given top margin. For
     * HomeActivity the view only gets layout params and is not attached here. Later calls only
     * update the params.
     */
    private void setShowHeadMenu(int topMargin) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        if (mMenuWindow == null) {
            mMenuWindow = new HeadMenuView(mContext);
            if (this instanceof HomeActivity){
                mMenuWindow.setLayoutParams(params);
            }else {
                addContentView(mMenuWindow, params);
            }

        } else {
            mMenuWindow.setLayoutParams(params);
        }
    }

    /**
     * Unlike setShowHeadMenu, this attaches a new menu even on HomeActivity. An existing menu gets
     * new params and is redrawn.
     */
    public void changeHeadMenuHeight(int topMargin) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        if (mMenuWindow == null) {
            mMenuWindow = new HeadMenuView(mContext);
            addContentView(mMenuWindow, params);
        } else {
            mMenuWindow.setLayoutParams(params);
            mMenuWindow.invalidate();
        }
    }

    /**
     * GONE here is not undone by doRefreshHeadMenu, which only restores the INVISIBLE state.
     */
    public  void  closeHeadMenuHome(){
        if (mMenuWindow!=null){
            mMenuWindow.setVisibility(View.GONE);
        }
    }

    /**
     * Off by default. Subclasses that host the menu override it to allow refreshes on resume and
     * from events.
     */
    protected boolean canShowHeadMenu() {
        return false;
    }

    /**
     * 刷新顶部通知
     */
    public void refreshHeadMenu() {
        doRefreshHeadMenu();
    }

    /**
     * 设置承载顶部菜单的linearLayout
     *
     * @param linearLayout
     */
    public void setHeadMenuLinear(LinearLayout linearLayout) {
        // Clearing both previous containers detaches mMenuWindow from its old parent, which
        // addView needs. A menu attached through addContentView is not removed by this.
        if (this.linearLayout != null) {
            this.linearLayout.removeAllViews();
        }
        if (this.linearLayoutTop != null) {
            this.linearLayoutTop.removeAllViews();
        }
        this.linearLayout = linearLayout;
        //将menuwindow添加进来
        if (this.linearLayout != null) {
            this.linearLayout.removeAllViews();
        }

        // A null container or a menu still attached elsewhere makes addView throw. That exception
        // is only printed, and the menu stays where it was.
        try {
            if (mMenuWindow != null) {
                this.linearLayout.addView(mMenuWindow);
            } else {
                mMenuWindow = new HeadMenuView(mContext);
                this.linearLayout.addView(mMenuWindow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化menu的高度
     * @param layout
     */
    public void initTopMenuHeight(LinearLayout layout) {
        // Measures with unspecified size, then sets a negative bottom margin equal to the measured
        // height, so the layout sits collapsed above its space. The cast assumes the layout's
        // parent gives LinearLayout.LayoutParams. It is then hidden and given the hide animation.
        layout.measure(0, 0);
        if (layout.getLayoutParams()!=null){
            ((LinearLayout.LayoutParams) layout.getLayoutParams()).bottomMargin = -layout.getMeasuredHeight();
        }
        layout.setVisibility(View.GONE);
        layout.startAnimation(new HideAnimation(layout));
    }

    /**
     * Mirror of setHeadMenuLinear for the top container. Both previous containers are cleared, so
     * the menu ends up in only one of them.
     */
    public void setHeadMenuTopViewLinear(LinearLayout linearLayoutTop) {
        if (this.linearLayoutTop != null) {
            this.linearLayoutTop.removeAllViews();
        }

        if (this.linearLayout != null) {
            this.linearLayout.removeAllViews();
        }

        this.linearLayoutTop = linearLayoutTop;
        //将menuwindow添加进来
        if (this.linearLayoutTop != null) {
            this.linearLayoutTop.removeAllViews();
        }

        try {
            if (mMenuWindow != null) {
                this.linearLayoutTop.addView(mMenuWindow);
            } else {
                mMenuWindow = new HeadMenuView(mContext);
                this.linearLayoutTop.addView(mMenuWindow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Top margin for the menu. 0 means not set yet, and doRefreshHeadMenu then replaces it with
     * the action-bar height.
     */
    int paddingTop = 0;

    public void setHeadMenuPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    /**
     * 刷新你的未读消息和消息状态
     */
    private void doRefreshHeadMenu() {
        // Nothing is refreshed while the head-menu close time check reports true or while the
        // activity is finishing.
        if (DBHeadMenu.Tool.checkCloseTime() || isFinishing()) {
            return;
        }

        // Only an unset value is replaced, so a margin given through setHeadMenuPaddingTop wins.
        if (paddingTop == 0) {
            paddingTop = (int) getResources().getDimension(R.dimen.action_bar_height);
        }

        if (mMenuWindow != null) {
            if (Logger.enabled) Logger.logDebug("refreshHeadMenu 上次显示状态getVisibility：" + mMenuWindow.getVisibility());
            // INVISIBLE marks a menu hidden for tab 3000. On HomeActivity it is shown again on any
            // other tab, but only if its content container has children.
            if (View.INVISIBLE == mMenuWindow.getVisibility()) {
                try {
                    if (this instanceof HomeActivity && ((HomeActivity) this).getCurrentTabId() != 3000) {
                        LinearLayout mbx_contnet = (LinearLayout) mMenuWindow.findViewById(R.id.mbx_contnet);
                        if (mbx_contnet != null && mbx_contnet.getChildCount() > 0) {
                            mMenuWindow.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (!isFinishing()) {
            // Two asynchronous reads run one after the other: first the head-menu rows, then the
            // unread count inside the first callback. The view work happens in the inner callback.
            final MessageStore db = MessageStore.getInstance(mContext);
            db.getHeadMenus(new MessageStore.ResultCallback<List<DBHeadMenu>>() {
                @Override
                public void callBack(final List<DBHeadMenu> listHeadMenu) {
                    db.getAllUnreadMsgBoxCount(new MessageStore.ResultCallback<Integer>() {
                        @Override
                        public void callBack(Integer count) {
                            // The menu is created lazily at the current paddingTop, so the first
                            // refresh on a screen without a container still gets a menu.
                            if (mMenuWindow == null) {
                                setShowHeadMenu(paddingTop);
                            }

                            // A null list skips the refresh. An empty list still refreshes.
                            if (mMenuWindow == null || listHeadMenu == null) {
                                return;
                            }
                            mMenuWindow.refresh(count, listHeadMenu);

                            // On HomeActivity's tab 3000, a visible menu is set INVISIBLE after
                            // refreshing. That is the state the check above can later undo.
                            if (YYBaseActivity.this instanceof HomeActivity && ((HomeActivity) YYBaseActivity.this).getCurrentTabId() == 3000) {
                                if (mMenuWindow.getVisibility() == View.VISIBLE) {
                                    mMenuWindow.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Event-bus callback, run on the main thread. It refreshes only where canShowHeadMenu allows,
     * and ignores isInitViewShowMenu.
     */
    public void onEventMainThread(EventHeadMenuShow event) {
        if (Logger.enabled) Logger.logError("EventShowHeadMenu: 1");
        if (canShowHeadMenu()) {
            refreshHeadMenu();
        }

    }

    /**
     * A deletion causes the same guarded refresh. The event type is only logged.
     */
    public void onEventMainThread(EventHeadMenuDelete event) {
        if (Logger.enabled) Logger.logError("EventHeadMenuDelete: type = " + event.type);
        if (canShowHeadMenu()) {
            refreshHeadMenu();
        }
    }

    /**
     * Hides the menu whatever canShowHeadMenu returns.
     */
    public void onEventMainThread(EventHeadMenuClose event) {
        if (Logger.enabled) Logger.logError("EventHeadMenuClose: 0");
        // 隐藏菜单
        closeHeadMenuHome();
    }

    /**
     * 获取付费异常的玫瑰 展示弹窗
     *
     * @param pushMsgEvent
     */
    public void onEventMainThread(PushMsgEvent pushMsgEvent) {
        // Shows CustomDialog 10 with the event's red rose count, only for push type 4 when feature
        // flag 1 is on, and only if that dialog is not already added.
        if (pushMsgEvent != null && pushMsgEvent.getType() == 4 && AppPreferences.getInstance().getFeatureFlag() == 1) {
            CustomDialog.obtain(10, pushMsgEvent.getRedRoseCount(), 0).showIfNotAdded(getSupportFragmentManager());
        }
    }


    /**
     * 退出应用时关闭浮窗的监听
     */
    private BroadcastReceiver mFloatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.yy.FLOAT_CLOSE".equals(action)) {
                Logger.logInfo("Test", "退出应用，关闭浮窗");
                // As a field initializer, this receiver exists before onCreate registers it. Once
                // set, isExit stays true for this instance, since nothing here resets it.
                isExit = true;
            }
        }
    };
    public boolean isExit = false;

    /**
     * 上传头像的提示
     */
    private void showUploadPhotoDialog(String message) {
        // Dialog type 5 with a hint title, the server message, a blank slot, and confirm and
        // cancel texts. Confirming starts the head-image upload flow.
        CommonDiaLog.newInstance(5, new String[]{getString(R.string.dialog_yy_hint), message, "", "确定", "取消"}, new CommonDiaLog.DialogActionListener() {

            @Override
            public void onClickOk() {
                // 调到上传照片界面（拍照或者从相册选取）
                uploadImage();
            }

            @Override
            public void onClickCancal() {

            }
        }).show(getSupportFragmentManager(), "dialog");
    }


    /**
     * Performs at most one background login per calendar day, and only while a login token is
     * stored.
     */
    private void isCheckFirstLogin() {
        AppPreferences appPreferences = AppPreferences.getInstance();
        String lastLoginTime = appPreferences.getLastLoginTime();
        String loginToken = appPreferences.getToken();
        if (Logger.enabled)
            Logger.logDebug("后台检测上一次登录时间：" + lastLoginTime + ", isToday " + DateUtil.isToday(lastLoginTime));
        // Runs when the stored last-login time is not today and a token exists. The time is
        // updated only on success, so after a failure the next onStart tries again.
        if (!DateUtil.isToday(lastLoginTime) && !StringUtils.isEmpty(loginToken)) {
            ApiClient.getInstance().bgLogin(LoginResponse.class, new ResponseListener() {
                @Override
                public void onResponeStart(String url) {

                }

                @Override
                public void onSuccess(String url, Object object) {
                    if ("/user/bgLogin".equals(url)) {
                        // The current time is saved in the same format that DateUtil.isToday later
                        // checks.
                        AppPreferences.getInstance().setLastLoginTime(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
                        final YYApplication application = YYApplication.getInstance();
                        final ArrayList<UserBase> listRecmMember = application.getRecommendList();
                        // With no recommend list, RedNServiceActivity opens only when the login
                        // count is 1. With a non-empty list, PKActivity opens once until
                        // clearCurrentMember resets the first-launch flag.
                        if (listRecmMember == null || listRecmMember.size() <= 0) {
                            if (application.getLoginCount() == 1) {
                                Intent intent = new Intent(mContext, RedNServiceActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            // This return leaves onSuccess, so the device id reset and login-time
                            // callback below are skipped when PK has already been shown.
                            if (YYApplication.getInstance().isFirstLaunch()) {
                                return;
                            }
                            YYApplication.getInstance().setFirstLaunch(true);
                            Intent intent = new Intent(mContext, PKActivity.class);
                            startActivity(intent);
                        }

                        application.setDeviceId("");

                        // A one-shot callback: it removes itself on its first call, so repeated
                        // background logins do not pile up listeners.
                        application.addLoginTimeCallback(new MessageStore.ResultCallback<String>() {
                            @Override
                            public void callBack(String firstLoginTime) {
                                if (Logger.enabled)
                                    Logger.logError("HomeActivity首次登录时间isCheckFirstLogin：" + firstLoginTime);
                                application.removeLoginTimeCallback(this);
                            }
                        });
                    }
                }

                @Override
                public void onLoading(String url, long count, long current) {

                }

                @Override
                public void onFailure(String url, Throwable error, int errorCode, String msg) {

                }
            });
        }
    }

    @Override
    public void showInsertCropHeadImageDialog(InsertPictureDialog.OnAddImageListener listener) {
        // This override and the other picture-dialog overrides below open the parent's dialog only
        // when camera and storage are already granted. Otherwise a permission request goes out and
        // the user has to trigger the dialog again after granting, because needs() does nothing.
        if (hasPermission()){
            super.showInsertCropHeadImageDialog(listener);
        }
    }

    /**
     * @param selectCount
     * @param onAddImageListener
     */
    @Override
    public void showInsertMultiplePictureDialog(int selectCount, InsertPictureDialog.OnAddMultipleImageListener onAddImageListener) {
        // Same permission gate, for multi-select picking.
        if (hasPermission()){
            super.showInsertMultiplePictureDialog(selectCount, onAddImageListener);
        }
    }

    /**
     * @param listener
     */
    @Override
    public void showInsertSinglePictureDialog(InsertPictureDialog.OnAddImageListener listener) {
        if (hasPermission()){
            super.showInsertSinglePictureDialog(listener);
        }
    }

    /**
     * @param selectCount
     * @param onAddImageListener
     */
    @Override
    public void showNewUiInsertPictureDialog(int selectCount, InsertPictureDialog.OnAddImageListener onAddImageListener) {
        // Same gate for the new-style picker, with or without a source tag.
        if (hasPermission()){
            super.showNewUiInsertPictureDialog(selectCount, onAddImageListener);
        }
    }

    @Override
    public void showNewUiInsertPictureDialog(int selectCount, InsertPictureDialog.OnAddImageListener onAddImageListener, String source) {
        if (hasPermission()){
            super.showNewUiInsertPictureDialog(selectCount, onAddImageListener, source);
        }
    }

    /**
     * @param listener
     * @param callback
     */
    @Override
    public void showInsertSinglePictureDialog(InsertPictureDialog.OnAddImageListener listener, InsertPictureDialog.DialogCallback callback) {
        if (hasPermission()){
            super.showInsertSinglePictureDialog(listener, callback);
        }
    }

    /**
     * @param onAddImageListener
     */
    @Override
    public void showInsertPictureDialog(InsertPictureDialog.OnAddImageListener onAddImageListener) {
        if (hasPermission()){
            super.showInsertPictureDialog(onAddImageListener);
        }
    }
    /**
     * 是否有权限
     *
     * @return
     */
    public boolean hasPermission() {
        // Returns true only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted. If either is
        // missing, a request starts and false is returned at once, without waiting for the user's
        // answer.
        boolean isNormal = true;
        if (!DensityUtil.checkPermission(BaseApplication.getApp(), Manifest.permission.CAMERA)
                || !DensityUtil.checkPermission(BaseApplication.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            YYBaseActivityPermissionsDispatcher.needsWithPermissionCheck(this);
            isNormal = false;
        }
        return isNormal;
    }

    /**
     * 是否有权限（选图片的情况下）
     *
     * @return
     */
    public boolean hasSelectPermission() {
        // Makes the same two checks and the same request as hasPermission.
        boolean isNormal = true;
        if (!DensityUtil.checkPermission(BaseApplication.getApp(), Manifest.permission.CAMERA)
                || !DensityUtil.checkPermission(BaseApplication.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            YYBaseActivityPermissionsDispatcher.needsWithPermissionCheck(this);
            isNormal = false;
        }
        return isNormal;
    }
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void showRationale(PermissionRequest request){
        // Proceeds straight away, so no rationale is shown before the system prompt.
        request.proceed();
    }

    /**
     * Empty: nothing runs automatically once access is granted.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void needs(){
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void denied() {
        // Shown when the user denies either permission.
        ToastUtil.showToast("您已经禁止了相关权限，功能无法使用");
    }

    /**
     * Does nothing when the user has chosen not to be asked again.
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void neverAskAgain(){

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, the denial and never-ask-again callbacks above would not be
        // called.
        YYBaseActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
