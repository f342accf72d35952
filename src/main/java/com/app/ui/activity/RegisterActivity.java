/*
 * Runs the registration screen: the user picks an age on a wheel and a gender, must leave the
 * agreement box ticked, then taps register. The tap first asks the server for random profile info.
 * Depending on that reply, the activity either registers at once or shows a dialog whose confirm
 * button registers with the suggested profile. Replies come back through onSuccess and onFailure
 * keyed by API path, and these chain the next request (config, question set) and end in setData,
 * which saves the account, opens the home screen and finishes. Location is started on resume and
 * stored in the application object, where the register and random-info requests read it.
 */
package com.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.AnalyticsInit;
import com.aigestudio.wheelpicker.WheelPicker;
import com.app.R;
import com.app.YYApplication;
import com.app.config.AppFlags;
import com.app.db.AccountDb;
import com.app.model.AccountInfo;
import com.app.model.LocationInfo;
import com.app.model.RegRedPacketCfg;
import com.app.model.RegRedPacketInfo;
import com.app.model.User;
import com.app.model.request.RegisterRequest;
import com.app.model.request.UserRandomInfoRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetRegisterQAResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.InitAppResponse;
import com.app.model.response.RegOptConfigResponse;
import com.app.model.response.RegisterResponse;
import com.app.model.response.UserRandomInfoResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.PowerRecommendHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.dialog.RegisterInfoDialog;
import com.baidu.location.BDLocation;
import com.sp.pay.AppConfig;
import com.wbtech.ums.UmsAgent;
import com.yy.BaseApplication;
import com.yy.CommonSettings;
import com.yy.media.LocationCallback;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.date.DateUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.widget.LoadingDialog;
import permissions.dispatcher.PermissionRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most requests pass this activity as their listener, so their replies and failures are routed by
 * API name in onSuccess and onFailure.
 */
public class RegisterActivity extends YYBaseActivity implements
        OnClickListener, LocationCallback, ResponseListener {
    /**
     * Account from the register reply; kept in a field because the later question-set and yuanfen
     * replies, or their failures, finish the flow with it through setData.
     */
    private User user = null;
    /**
     * 年龄
     */
    private int value1 = 25;
    private static final int GENDER_MEN = 0;
    private static final int GENDER_WOMEN = 1;
    /**
     * Set to 0 or 1 by the two gender images. It is saved to preferences before the random-info
     * request and sent with register.
     */
    private int gender = GENDER_MEN;
    /**
     * Tap counter and trigger flag for the hidden triple-tap entry in clickEnterTest.
     */
    private int onClickCount = 0;
    private boolean isShowConfig = false;

    /**
     * True once the hidden test page has been opened; while true, onResume does not start a new
     * location fix. onDestroy sets it back to false.
     */
    private boolean isModifyLocation = false;

    /**
     * Container that receives the WebView created after a successful register.
     */
    private FrameLayout webViewLayout;
    private ImageView nan;
    private ImageView nv;
    private RelativeLayout background_id;
    private WheelPicker wheelCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onRestoreInstanceState(savedInstanceState);
        setContentView(R.layout.register_layout);
        initView();
        RegisterActivityPermissionsDispatcher.needsWithPermissionCheck(this);
    }

    /**
     * Makes this screen finish when the close action is broadcast; onDestroy unregisters it.
     */
    private void registCloseActivityReceiver() {
        IntentFilter filter = new IntentFilter(
                "com.youyuan.CLOSE_ACTIVITY");
        registerReceiver(this.closeActivityReceiver, filter);
    }

    private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the close action finishes the screen; any other action is ignored.
            if ("com.youyuan.CLOSE_ACTIVITY".equals(action)) {
                finish();
            }
        }
    };

    /**
     * 获取验证码
     */
    private void verification(int title) {
        // Reached when register fails with error -77. It logs a gender-specific entry event, then
        // opens phone verification with the invite id extra, the age (passed as title), the gender
        // and the dialog profile if one was chosen.
        if (gender == GENDER_WOMEN) {
            UmsAgent.a(mContext,
                    "womenEntranceBtnClick");
        } else {
            UmsAgent.a(mContext,
                    "menEntranceBtnClick");
        }
        Intent intent = new Intent(mContext,
                PhoneVerificationActivity.class);
        intent.putExtra("id",
                getIntent().getStringExtra("id"));
        intent.putExtra("userage", title);
        intent.putExtra("userGender", gender);
        if (regUserInfo != null) {
            intent.putExtra("user", regUserInfo);
        }
        startActivity(intent);
    }

    /*
     * 初始化获得ui
     */
    private void initView() {
        wheelCenter = (WheelPicker) findViewById(R.id.wheel_center);
        List<String> data = new ArrayList<>();
        // Builds 48 labels from 18岁 to 65岁, so position 7 is 25岁.
        for (int i = 18; i < 66; i++) {
            data.add(i + "岁");
        }
        wheelCenter.setData(data);
        wheelCenter.setSelectedItemPosition(7);
        wheelCenter.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object o, int position) {
                try {
                    // Strips the trailing unit character and parses the rest, e.g. "30岁" gives 30.
                    // If parsing fails, value1 keeps its previous age.
                    String value = (String) o;
                    String substring = value.substring(0, value.length() - 1);
                    value1 = Integer.parseInt(substring);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Must run before the register listener can fire, because that listener reads checkIcon.
        initProtocol();


        ((TextView) findViewById(R.id.btn_register)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = checkIcon.getTag();
                // The tag holds the agreement state. Only an explicit false blocks registration; a
                // missing or non-Boolean tag lets it through.
                if (object != null && object instanceof Boolean && !(Boolean) object) {
                    DensityUtil.showToast("请先勾选同意下方用户协议后，再进行注册");
                } else {
                    // Registration starts with the random-info request; the actual register call
                    // is made from its reply in onSuccess.
                    getUserRandomInfo(value1);
                }

            }
        });

        ((TextView) findViewById(R.id.btn_login)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UmsAgent.a(mContext, "loginBtnClick");
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        webViewLayout = (FrameLayout) findViewById(R.id.webView_reg);
        background_id = (RelativeLayout) findViewById(R.id.background_id);
        background_id.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hidden test entry responds only while the logging flag is on.
                if (AppFlags.logEnabledFlag) {
                    clickEnterTest();
                }
            }
        });

        nan = (ImageView) findViewById(R.id.iv_nan);
        nv = (ImageView) findViewById(R.id.iv_nv);
        nan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nan.setImageResource(R.drawable.register_nan_press);
                nv.setImageResource(R.drawable.register_nv);
                // 0 and 1 are the values of GENDER_MEN and GENDER_WOMEN.
                gender = 0;
            }
        });
        nv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nan.setImageResource(R.drawable.register_nan);
                nv.setImageResource(R.drawable.register_nv_press);
                gender = 1;
            }
        });
    }

    private ImageView checkIcon;

    private void initProtocol() {
        checkIcon = (ImageView) findViewById(R.id.check_icon);
        // Ticked by default; the regOptConfig reply below may change this.
        checkIcon.setTag(true);
        checkIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag();
                // Flips the stored Boolean and the matching icon on each tap.
                if (object != null && object instanceof Boolean) {
                    if ((Boolean) object) {
                        v.setTag(false);
                        checkIcon.setImageResource(R.drawable.uncheck);
                    } else {
                        v.setTag(true);
                        checkIcon.setImageResource(R.drawable.check);
                    }
                }
            }
        });
        final TextView btnProtocal = (TextView) findViewById(R.id.btn_protocal);
        btnProtocal.setText("勾选即代表您同意");
        SpannableString ss = new SpannableString("《用户协议》");
        // The span covers the whole bracketed text, so tapping any part of it opens the usage
        // agreement page.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startTreadyPage();
            }

            // Left empty so the default link colour and underline are not applied to the text.
            @Override
            public void updateDrawState(TextPaint ds) {

            }
        }, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        btnProtocal.append(ss);

        // The server option sets the initial tick (0 means unticked). If it returns a non-empty
        // privacy-policy URL, a second clickable link is appended after the agreement link.
        ApiClient.getInstance().regOptConfig(RegOptConfigResponse.class, new ResponseListener.RequestCallbackAdapter() {
            @Override
            public void onSuccess(String apiName, Object obj) {
                super.onSuccess(apiName, obj);

                if (obj != null && obj instanceof RegOptConfigResponse) {
                    RegOptConfigResponse checkedObtainer = (RegOptConfigResponse) obj;
                    if (checkedObtainer.getIsChecked() == 0) {
                        checkIcon.setTag(false);
                        checkIcon.setImageResource(R.drawable.uncheck);
                    } else {
                        checkIcon.setTag(true);
                        checkIcon.setImageResource(R.drawable.check);
                    }
                    final String policyUrl = checkedObtainer.getPrivacyPolicyUrl();
                    if (!TextUtils.isEmpty(policyUrl)) {
                        btnProtocal.append("与");
                        SpannableString ss2 = new SpannableString("《隐私政策》");
                        ss2.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                showWebViewActivity(policyUrl, "隐私政策");

                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {

                            }
                        }, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        btnProtocal.append(ss2);
                    }
                }
            }

        });

        // Without LinkMovementMethod, ClickableSpan taps are not delivered. It is set on the
        // TextView, so links appended later by the async reply are also clickable.
        btnProtocal.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void clickEnterTest() {
        if (onClickCount == 0) {// 在1秒内连续点击有效
            // Only the first tap of a burst schedules the reset, so the one-second window counts
            // from that tap.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isShowConfig = false;
                    onClickCount = 0;
                }
            }, 1000);
        }

        onClickCount++;
        // Example: taps at 0, 300 and 600 ms give counts 1, 2 and 3; the third exceeds 2 and opens
        // the test page. Two taps followed by a pause are reset to 0 by the delayed runnable.
        if (onClickCount > 2) {
            isShowConfig = true;
        }
        if (isShowConfig) {
            onClickCount = 0;
            isShowConfig = false;
            // Stops onResume from restarting location when the user comes back from the test page.
            isModifyLocation = true;

            startActivity(new Intent(this, TestPageActivity.class));
        }
    }

    private void resetInfo() {
        // Clears the show count and exit time. It is called from the register branch of onSuccess,
        // whatever type the reply object has.
        AppPreferences.getInstance().saveInt("showCount", 0);
        if (AppPreferences.getInstance().getIntOr("rejectCount", 0) == 0) {
            AppPreferences.getInstance().saveInt(
                    "rejectCount", 0);
        }
        // 注册成功后将退出app时间也置为0
        AppPreferences.getInstance().setExitAppTime(0L);
    }

    /*
    * 用户注册
    * */
    private void userRegister(int value1) {
        // Device id comes from the package's _dna preferences under device_id; an empty string is
        // sent if none is stored.
        SharedPreferences dnaSharedPreferences = getSharedPreferences(
                getPackageName() + "_dna", MODE_PRIVATE);
        String key = "device_id";
        String deviceId = dnaSharedPreferences.getString(key, "");

        LocationInfo currentLocation = YYApplication.getInstance()
                .getLocationInfo();
        // Registers with age, gender, invite id, location and device id only; the reply arrives
        // under /user/register.
        ApiClient.getInstance().register(
                new RegisterRequest(value1, gender, getIntent().getStringExtra("id"), currentLocation, deviceId),
                RegisterResponse.class,
                this);
    }

    private User regUserInfo;

    private void userRegister(int value1, User user) {
        SharedPreferences dnaSharedPreferences = getSharedPreferences(getPackageName() + "_dna", MODE_PRIVATE);
        String key = "device_id";
        String deviceId = dnaSharedPreferences.getString(key, "");

        LocationInfo currentLocation = YYApplication.getInstance().getLocationInfo();

        // Kept so that a -77 failure can pass this profile on to phone verification.
        regUserInfo = user;


        // Same as the plain register, plus the dialog profile's birthday, diploma, work, income,
        // height, disposition list and hobby list.
        ApiClient.getInstance().register(
                new RegisterRequest(value1, gender, getIntent().getStringExtra("id"), currentLocation, deviceId, user.getBirthday(), user.getDiploma(), user.getWork(), user.getIncome(), user.getHeight(), user.getListDisposition(), user.getListHobby()), RegisterResponse.class,
                this);
    }

    private void getUserRandomInfo(int age) {
        LocationInfo currentLocation = YYApplication.getInstance().getLocationInfo();
        // Gender is persisted here, before any register reply arrives.
        AppPreferences.getInstance().setGender(gender);

        ApiClient.getInstance().getUserRandomInfo(
                new UserRandomInfoRequest(age, gender, currentLocation), UserRandomInfoResponse.class,
                this);
    }

    private void startTreadyPage() {

        // The application label is appended as the protocol query value, and the page opens in the
        // in-app web view.
        String url = "http://terms.example/html/protocol/index.html?protocol=" + YYApplication.getInstance().getAppLabel();
        showWebViewActivity(url, "使用协议");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered;
        // the empty catch swallows it.
        try {
            unregisterReceiver(closeActivityReceiver);
        } catch (Exception e) {
        }
        // Detaching the callback stops the application from calling into this destroyed activity
        // when a location fix arrives.
        YYApplication.getInstance().removeLocationCallback(this);
        isModifyLocation = false;
    }

    @Override
    public void onResponeStart(final String apiName) {
        // Register and QQ login show "正在注册" and random info shows "加载中". Other APIs open no dialog
        // here, though a back listener is still attached to whatever dialog getLoadingDialog
        // returns.
        if ("/user/register".equals(apiName)) {
            showLoadingDialog("正在注册");
        } else if ("/user/qqLogin".equals(apiName)) {
            showLoadingDialog("正在注册");
        } else if ("/speedDating/getUserRandomInfo".equals(apiName)) {
            showLoadingDialog("加载中");
        }

        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

                @Override
                public void onBackCancel(DialogInterface dialog) {
                    // Backing out of the dialog cancels only the register request; other requests
                    // keep running.
                    if ("/user/register".equals(apiName)) {
                        ApiClient.getInstance().forceCancelTask(RegisterActivity.this, apiName);
                    }
                }
            });
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {
    }

    @Override
    public void onSuccess(String apiName, Object obj) {
        if ("/user/register".equals(apiName)) {
            if (obj instanceof RegisterResponse) {
                RegisterResponse registerResponse = (RegisterResponse) obj;
                // Stored in the field rather than a local so the later question-set or yuanfen
                // step can finish with it.
                user = registerResponse.getUser();

                AppConfig.getInstance().setShowSendDialog(
                        registerResponse.isShowSendDialog());
                if (registerResponse != null) {
                    // Clears any packet config left from before, then sets the new one only if
                    // this reply carries one.
                    RegRedPacketCfg.getInstance()
                            .setRegRedPacketInfo(null);
                    RegRedPacketInfo regRedPacketInfo = registerResponse
                            .getRegRedPacket();
                    if (regRedPacketInfo != null) {
                        RegRedPacketCfg.getInstance()
                                .setRegRedPacketInfo(regRedPacketInfo);
                    }
                }
                if (registerResponse.getThirdAdConfig() != null) {
                    YYApplication.getInstance().setThirdAdConfig(
                            registerResponse.getThirdAdConfig());
                }
                YYApplication.getInstance().setAdLevel(registerResponse.getIsAppDirectFlag());
                YYApplication.getInstance().setPriorityLevel(registerResponse.getBottleFlag());
                PowerRecommendHelper.setRecommendState(registerResponse.getIsRecommendGuide());
                YYApplication.getInstance().setThirdAdConfig(registerResponse.getThirdAdConfig());
                AppPreferences.getInstance().setLbsFlag(registerResponse.getIsShowLBS());
                if (user != null) {
                    // Registration time is stored per account in yyyy-MM-dd HH:mm:ss format.
                    String str = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
                    AppPreferences.getInstance().saveRegisterTime(user.getAccount(), str);
                    String id = getIntent().getStringExtra("id");

                    try {
                        // Stores the invite id minus 1000000 as text, e.g. "1000123" gives "123".
                        // A missing or non-numeric id throws NumberFormatException, which is
                        // caught so the flow continues.
                        AppPreferences.getInstance().saveSpecificId(user.getAccount(), String.valueOf((Integer.parseInt(id) - 1000000)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    AnalyticsInit.init(mContext);
                }
                YYApplication.getInstance().setVipMode(true);
                YYApplication.getInstance().setGender(registerResponse.getIsShowSayHelloButlerDialog());
                YYApplication.getInstance().setSayHelloCount(registerResponse.getIsUploadPhotoUserInfoFlag());
                // With the question switch at 1, config is fetched and the question set is
                // requested, and that reply or its failure calls setData. Otherwise the recommend
                // list from this reply is stored and setData runs at once.
                if (registerResponse.getIsQaSwitch() == 1) {
                    ApiClient.getInstance().getConfigInfo(GetConfigInfoResponse.class);
                    getRegisterQA();
                } else {
                    YYApplication.getInstance().setRecommendList(registerResponse.getListUser());
                    setData(true, user);
                }
                // Called in both branches, after the choice above.
                regSuccessLoadWhiteList();
            }
            resetInfo();
        } else if ("/user/qqLogin".equals(apiName)) {

        } else if ("/recommend/getRegisterQA".equals(apiName)) {
            if (obj instanceof GetRegisterQAResponse) {
                GetRegisterQAResponse getRegisterQAResponse = (GetRegisterQAResponse) obj;
                YYApplication.getInstance().setRegisterQaResponse(
                        getRegisterQAResponse);
            }
            // The question set is stored only if the reply has the expected type; the home screen
            // opens with the question flag either way.
            setData(true, user);
        } else if ("/search/getYuanfen".equals(apiName)) {
            if (obj instanceof GetYuanfenResponse) {
                GetYuanfenResponse response = (GetYuanfenResponse) obj;
                YYApplication.getInstance().setYuanfenResponse(response);
            }
            // The yuanfen reply opens home without the question flag.
            setData(false, user);
        } else if ("/speedDating/getUserRandomInfo".equals(apiName)) {
            // Dismissed first because a register call may follow and show its own dialog.
            dismissLoadingDialog();
            if (obj instanceof UserRandomInfoResponse) {
                UserRandomInfoResponse response = (UserRandomInfoResponse) obj;
                if (response != null) {
                    // Type "1" with a user shows the profile dialog and registers only when its
                    // confirm is tapped with a user. Any other type, or no user, registers
                    // straight away with age and gender only.
                    if ("1".equals(response.getType())) {
                        User u = response.getUser();
                        if (u != null) {
                            RegisterInfoDialog dialog = RegisterInfoDialog.newInstance(u);
                            dialog.setListener(new RegisterInfoDialog.OnEnterYuanfenListener() {
                                @Override
                                public void onEnterYuanfenClick(User u) {
                                    if (u != null) {
                                        userRegister(value1, u);
                                    }
                                }
                            });
                            dialog.showInActivity(getSupportFragmentManager(), this);
                        } else {
                            userRegister(value1);
                        }
                    } else {
                        userRegister(value1);
                    }
                }
            }
        }
    }

    /**
     * 注册成功后，加载一次webView白名单
     */
    private void regSuccessLoadWhiteList() {
        // The client only logs page start and finish. The whitelist page loads only when
        // isLoadWhiteList() returns true; otherwise the empty WebView just sits in the layout.
        WebView webview = new WebView(mContext);
        if (webview != null && webViewLayout != null) {
            webViewLayout.addView(webview);
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    Logger.logInfo("webView", "onPageFinished");
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Logger.logInfo("webView", "onPageStarted");
                }
            });
            if (isLoadWhiteList()) {
                Logger.logInfo("Test", "加载白名单");
                final String url = assemblyUrl("/sppay/whiteMobileService.jsp", true);
                loadUrl(webview, url);
                webview.reload();
            }
        }
    }

    private void loadUrl(WebView webview, String url) {
        if (webview != null) {
            // Extra HTTP headers for the load; sessionId is added only when a non-empty one is
            // stored.
            Map<String, String> params = new HashMap<>();
            String sessionId = CommonSettings.getInstance().getSessionId();
            if (!StringUtils.isEmpty(sessionId)) {
                params.put("sessionId", sessionId);
            }
            // urlFormat is told whether the URL starts with the application's server URL.
            webview.loadUrl(urlFormat(url.startsWith(BaseApplication.getBaseApplication().getServerUrl()), url), params);
        }
    }

    /**
     * update user red pocket cfg
     */
    public void saveUserRedPocketCfg(String key, int value) {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "redpocket_cfg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        // commit writes synchronously, so the value is on disk when this returns.
        editor.commit();
    }

    private void getRegisterQA() {
        // The null first argument means the question-set request carries no request object.
        ApiClient.getInstance().getRegisterQA(null,
                GetRegisterQAResponse.class,
                this);
    }

    private void setData(boolean isGoQuestion, User user) {
        // Order matters: the account is saved and the version checked before the home screen
        // starts and this activity finishes.
        interceptInfo();
        // 保存用户信息
        saveUserInfo(user);
        // 检测版本
        isCheckVersion();
        // 进入首页
        startHomeActivity(isGoQuestion);
    }

    private void interceptInfo() {
        AppPreferences.getInstance().setShowAsk4Info(false);
    }

    private void startHomeActivity(boolean isGoQuestion) {
        Intent backToMain = new Intent(mContext,
                HomeActivity.class);
        String id = getIntent().getStringExtra("id");
        // The invite id is forwarded; from=ask4info is added only when isGoQuestion is true.
        backToMain.putExtra("id", id);
        if (isGoQuestion) {
            backToMain.putExtra("from", "ask4info");
        }
        YYApplication.getInstance().clearYuanfenMembers();
        dismissLoadingDialog();
        startActivity(backToMain);
        // Broadcast after starting home, so any screen registered for the close action also
        // finishes.
        sendBroadcast(new Intent("com.youyuan.CLOSE_ACTIVITY"));
        finish();
    }

    private void saveUserInfo(User user) {
        // Nothing is saved for a null user or an empty account string; otherwise password,
        // account, member id and the current time go to the account database.
        if (user != null) {
            AccountInfo info = new AccountInfo();
            info.setPassword(user.getPassword());
            info.setAccount(user.getAccount());
            if (!StringUtils.isEmpty(info.getAccount())) {
                info.setMemberId(user.getId());
                String str = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
                info.setTime(str);
                AccountDb dbAccount = AccountDb.getInstance(mContext);
                dbAccount.saveAccount(info);
            }
        }
    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorNo,
                          String strMsg) {
        // Register error -77 goes to phone verification instead of a toast.
        if ("/user/register".equals(apiName) && -77 == errorNo) {
            dismissLoadingDialog();
            verification(value1);
        } else {
            // The server message is shown if present; a register failure without a message gets a
            // generic toast.
            if (!StringUtils.isEmpty(strMsg)) {
                ToastUtil.showToast(strMsg);
            } else if ("/user/register".equals(apiName)) {
                ToastUtil.showToast("注册失败，请重新注册！"
                        + (Logger.enabled ? "：" + strMsg : ""));
            }
            // If the question-set or yuanfen request fails after a successful register, home is
            // still opened, with the same flag the success path would use.
            if ("/recommend/getRegisterQA".equals(apiName)) {
                setData(true, user);
            } else if ("/search/getYuanfen".equals(apiName)) {
                setData(false, user);
            } else if ("/user/register".equals(apiName)
                    || "/speedDating/getUserRandomInfo".equals(apiName)) {
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Location starts on every resume unless the test page has been opened.
        if (!isModifyLocation) {
            YYApplication application = YYApplication.getInstance();
            Logger.logInfo("Test", "onResume---定位");
            application.addLocationCallback((LocationCallback) this);
            startLocation();
        }
        // Device info and analytics are refreshed on each resume, as well as in needs.
        YYApplication.getInstance().initDeviceInfo();
        UmsAgent.a(mContext);

    }

    @Override
    public void update(BDLocation location) {
        // 将需要的参数，保存在application里面
        Logger.logInfo("Test", "定位回调，关闭定位");
        // Location stops on the first callback, even a null one. Only a non-null fix is stored,
        // and only then is this callback removed.
        stopLocation();
        if (location != null) {
            LocationInfo info = new LocationInfo(location.getAddrStr(),
                    location.getProvince(), location.getCity(),
                    location.getCityCode(), location.getDistrict(),
                    location.getStreet(), location.getStreetNumber(),
                    location.getLatitude(), location.getLongitude(),
                    location.getRadius(), location.getOperators(),
                    location.getLocType(), location.getNetworkLocationType());
            YYApplication application = YYApplication.getInstance();
            application.setLocationInfo(info);
            application.removeLocationCallback(this);
        }

    }

    @Override
    public void needs() {
        // Runs once the dispatcher finds the permissions held or granted. The initApp reply comes
        // back to this listener.
        YYApplication.getInstance().initDeviceInfo();
        UmsAgent.a(mContext);
        ApiClient.getInstance().initApp(InitAppResponse.class, this);
    }

    @Override
    public void showRationale(PermissionRequest request) {
        // No explanation is shown; the system permission request is made again at once.
        request.proceed();
    }

    @Override
    public void denied() {
        ToastUtil.showToast("您已经禁止了相关权限");
    }

    @Override
    public void neverAskAgain() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can call needs, denied or neverAskAgain.
        RegisterActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
