/*
 * Turns connectivity changes, package installs and video or voice chat operation broadcasts into
 * server requests and plugin messages. Each chat operation, chosen by the integer "operation"
 * extra, becomes an ApiClient request with this receiver as the listener. onSuccess branches on
 * the response class: it stores call state in AppConfig ("videoState", "videoId",
 * "videoStateUrl"), opens dialogs or the payment page, or forwards intents to the video plugin
 * through dispatchToPlugin. The fields context, voiceChat and sponsorType are written in onReceive
 * and read in the later callbacks, so a callback sees the values of the most recent onReceive on
 * this instance.
 */
package com.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.app.R;
import com.app.YYApplication;
import com.app.net.ApiClient;
import com.app.model.request.AcceptVideoRequest;
import com.app.model.request.BusinessAccountingRequest;
import com.app.model.request.CancelVideoRequest;
import com.app.model.request.GetVideoTimeRequest;
import com.app.model.request.HangupVideoRequest;
import com.app.model.request.InstallApkSucceedRequest;
import com.app.model.request.RefuseVideoRequest;
import com.app.model.request.ReportRequest;
import com.app.model.request.SponsorVideoRequest;
import com.app.model.request.VideoRePaymentRequest;
import com.app.model.response.AcceptVideoResponse;
import com.app.model.response.BusinessAccountingResponse;
import com.app.model.response.CancelVideoResponse;
import com.app.model.response.GetVideoTimeResponse;
import com.app.model.response.HangupVideoStateResponse;
import com.app.model.response.InstallApkSucceedResponse;
import com.app.model.response.RefuseVideoStateResponse;
import com.app.model.response.ReportResponse;
import com.app.model.response.SponsorVideoResponse;
import com.app.model.response.VideoRePaymentResponse;
import com.app.service.PushIntentService;
import com.app.ui.activity.DialogActivity;
import com.app.ui.activity.PhoneVerificationDialogActivity;
import com.app.ui.activity.SmallVideoPalPayActivity;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.qihoo360.replugin.RePlugin;
import com.sp.pay.AppConfig;
import com.sp.pay.PayManager;
import com.wbtech.ums.a_2;
import com.yy.util.callback.ResponseListener;
import com.yy.util.Logger;
import com.yy.util.strings.StringUtils;

import java.lang.reflect.Method;

public class VideoReceiver extends BroadcastReceiver implements ResponseListener {
    /**
     * Overwritten on every onReceive; callbacks and the delayed runnable use it to start
     * activities and send broadcasts.
     */
    private Context context;
    /**
     * Set only for chat operation broadcasts; it selects the 1/0 voice flag in requests and, after
     * an accept, the voice or video answer action.
     */
    private boolean voiceChat = false;
    /**
     * Set only by the answer operation: 1 for voice, 2 for video. It is passed to PayManager when
     * a payment is started from a response.
     */
    private int sponsorType;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                String name = mNetworkInfo.getTypeName();
                if (Logger.enabled) Logger.logWarn("TAG", "当前网络名称：" + name);
            } else {
                if (Logger.enabled) Logger.logWarn("TAG", "网络状态已经改变，没有可用网络");
                // Only when the network is lost while video activities are open does the user get
                // a toast and the plugin get a cancel-invite intent.
                if (PushIntentService.getVideoActivityCount() > 0) {
                    ToastUtil.showToast("网络异常，无法进行聊天，请稍后重试！");
                    Intent cancelIntent = new Intent("com.huizheng.lasq.CANCEL_VIDEO_INVITE");
                    dispatchToPlugin(cancelIntent);
                }
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // The data string looks like "package:<name>", so the contains check matches any
            // installed package whose name includes the plugin name.
            String packageName = intent.getDataString();
            if (Logger.enabled) Logger.logError("UmsAgent", "插件安装成功packageName:" + packageName);
            if (packageName.indexOf("com.huizheng.lasq.video") > -1) {
                // The stored source code says where the install was started; codes 1 to 7 map to
                // event names, 4 and 5 share "inviteInstall", and any other value records no
                // event.
                int src = AppPreferences.getInstance().getIntOr("videoPlugInInstallSrc", 0);
                switch (src) {
                    case 1:
                        a_2.b(YYApplication.getInstance(), "userSpaceInstall");
                        break;
                    case 2:
                        a_2.b(YYApplication.getInstance(), "componentInstall");
                        break;
                    case 3:
                        a_2.b(YYApplication.getInstance(), "shortcutBtnInstall");
                        break;
                    case 4:
                    case 5:
                        a_2.b(YYApplication.getInstance(), "inviteInstall");
                        break;
                    case 6:
                        a_2.b(YYApplication.getInstance(), "popularInstall");
                        break;
                    case 7:
                        a_2.b(YYApplication.getInstance(), "homeInstall");
                        break;
                }
                // Reset to 0 so a later install is not credited to the same source; the install
                // request below is still sent with the original value.
                if (src != 0) {
                    AppPreferences.getInstance().saveInt("videoPlugInInstallSrc", 0);
                }
                ApiClient.getInstance().request(new InstallApkSucceedRequest(src),
                        InstallApkSucceedResponse.class, this);
            }
        } else {
            // Default 0 matches no case, so a broadcast without "operation" does nothing past the
            // package check.
            int videoAction = intent.getIntExtra("operation", 0);
            String uid = intent.getStringExtra("userId");
            String packageName = intent.getStringExtra("packageName");
            voiceChat = intent.getBooleanExtra("isVoiceChat", false);
            if (Logger.enabled)
                Logger.logError("VoiceChatViewActivity VideoReceiver :", "operation " + videoAction + ", userId " + uid + ", isVoiceChat " + voiceChat + ", packageName " + packageName + ", currPackageName" + context.getPackageName());
            // A missing or empty packageName is accepted; only a broadcast naming a different
            // package is dropped.
            if (!(StringUtils.isEmpty(packageName) || packageName.equals(context.getPackageName()))) {
                if (Logger.enabled)
                    Logger.logError("VoiceChatViewActivity VideoReceiver :", "包名不匹配，忽略这条动作广播 userId " + uid + ", operation " + videoAction);
                return;
            }
            // Written by the SponsorVideoResponse handler; 0 means no call is known, which blocks
            // most operations below.
            int videoId = AppConfig.getInstance().getInt("videoId", 0);
            switch (videoAction) {
                case 1:
                    if (Logger.enabled) Logger.logError("TAG", "CANCEL");
                    // The request is skipped with no videoId, or when isFastClick reports a repeat
                    // inside the 2000 ms window.
                    if (videoId != 0 && !ToastUtil.isFastClick(2000L)) {
                        a_2.a(YYApplication.getInstance(), "ubt_client_audio_cancel");
                        ApiClient.getInstance().request(new CancelVideoRequest(uid, videoId, voiceChat ? 1 : 0),
                                CancelVideoResponse.class, this);
                    }
                    break;
                case 2:
                    if (Logger.enabled) Logger.logError("TAG", "REFUSE");
                    if (videoId != 0 && !ToastUtil.isFastClick(2000L)) {
                        a_2.a(YYApplication.getInstance(), "ubt_client_audio_hang");
                        ApiClient.getInstance().request(new RefuseVideoRequest(uid, videoId, voiceChat ? 1 : 0),
                                RefuseVideoStateResponse.class, this);
                    }
                    break;
                case 3:
                    if (Logger.enabled) Logger.logError("TAG", "ANSWER");
                    // A pending invite message box turns the answer into a new sponsor request:
                    // the video box is checked first and sends 13, the voice box sends 14. noPlug
                    // is 1 when the plugin app is missing.
                    if (AppPreferences.getInstance().getBooleanOr("videoInviteMsgBox", false)) {
                        sponsorType = 2;
                        int noPlug = !ToastUtil.isAppInstalled(context, "com.huizheng.lasq.video")
                                ? 1 : 0;
                        SponsorVideoRequest request = new SponsorVideoRequest(uid, AppPreferences.getInstance().getUserId(), 0, 13, noPlug);
                        ApiClient.getInstance().request(request, SponsorVideoResponse.class, this);
                        // Returning here keeps the accept request below from also being sent.
                        return;
                    } else if (AppPreferences.getInstance().getBooleanOr("voiceInviteMsgBox", false)) {
                        sponsorType = 1;
                        int noPlug = !ToastUtil.isAppInstalled(context, "com.huizheng.lasq.video")
                                ? 1 : 0;
                        SponsorVideoRequest request = new SponsorVideoRequest(uid, AppPreferences.getInstance().getUserId(), 0, 14, noPlug);
                        ApiClient.getInstance().request(request, SponsorVideoResponse.class, this);
                        return;
                    }

                    // Accept requires videoId > 0, stricter than the != 0 check used by the other
                    // operations.
                    if (videoId > 0 && !ToastUtil.isFastClick(2000L)) {
                        a_2.a(YYApplication.getInstance(), "ubt_client_audio_answer");
                        // sponsorType is set before the request so a payment started from the
                        // AcceptVideoResponse gets the right call kind.
                        if (voiceChat) {
                            sponsorType = 1;
                        } else {
                            sponsorType = 2;
                        }
                        ApiClient
                                .getInstance()
                                .request(new AcceptVideoRequest(uid, videoId, voiceChat ? 1 : 0),
                                        AcceptVideoResponse.class, this);
                    }
                    break;
                case 4:
                    if (Logger.enabled) Logger.logError("TAG", "HANGUP");
                    if (videoId != 0 && !ToastUtil.isFastClick(2000L)) {
                        ApiClient.getInstance().request(new HangupVideoRequest(uid, videoId, voiceChat ? 1 : 0),
                                HangupVideoStateResponse.class, this);
                    }
                    break;
                // Only logged; no request is sent.
                case 6:
                    if (Logger.enabled) Logger.logError("TAG", "SHOW_ROSE");
                    break;
                case 5:
                    if (Logger.enabled) Logger.logError("TAG", "BUSINESS");
                    if (videoId != 0 && !ToastUtil.isFastClick(2000L)) {
                        int practicalTime = intent.getIntExtra("practicalTime", 0);
                        int predictTime = intent.getIntExtra("predictTime", 0);
                        int hangupType = intent.getIntExtra("hangupType", 0);
                        // Business end sends both a hangup and an accounting request carrying the
                        // used, predicted time and hangup type from the extras.
                        ApiClient.getInstance().request(new HangupVideoRequest(uid, videoId, voiceChat ? 1 : 0),
                                HangupVideoStateResponse.class, this);

                        ApiClient.getInstance().request(new BusinessAccountingRequest(uid, practicalTime,
                                        predictTime, hangupType, videoId, (voiceChat ? 1 : 0)),
                                BusinessAccountingResponse.class, this);

                        // 3500 ms later, a videoState of 0 or 5, set by an accept or sponsor
                        // response, triggers the review dialog broadcast with the stored URL.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int state = AppConfig.getInstance().getInt("videoState", -1);
                                if (Logger.enabled) Log.e("TAG", "videoState:" + state);
                                if (state == 0 || state == 5) {
                                    final String stateUrl = AppConfig.getInstance().getString("videoStateUrl");
                                    if (Logger.enabled) Log.e("TAG", "videoStateUrl:" + stateUrl);
                                    if (VideoReceiver.this.context != null) {
                                        Intent intent = new Intent("com.yy.SHOW_VIDEO_REVIEWS_DIALOG");
                                        intent.putExtra("uid", uid);
                                        intent.putExtra("url", stateUrl);
                                        VideoReceiver.this.context.sendBroadcast(intent);
                                    }
                                    // Resetting state to -1 and the URL to empty makes the dialog
                                    // show once per call.
                                    AppConfig.getInstance().putInt("videoState", -1);
                                    AppConfig.getInstance().putString("videoStateUrl", "");
                                }

                            }
                        }, 3500);
                    }
                    break;
                case 7:
                    if (Logger.enabled) Logger.logError("TAG", "VIDEO_NO_PASSWORD_PAY");
                    if (videoId != 0 && !ToastUtil.isFastClick(2000L)) {
                        int practicalTime = intent.getIntExtra("practicalTime", 0);
                        // A missing "state" extra defaults to 1 and is sent unchanged in the
                        // repayment request.
                        int stateIntent = intent.getIntExtra("state", 1);
                        VideoRePaymentRequest request = new VideoRePaymentRequest(uid, practicalTime, videoId, stateIntent);
                        ApiClient.getInstance().request(request, VideoRePaymentResponse.class, this);
                    }
                    break;
                case 8:
                    if (Logger.enabled) Logger.logError("TAG", "VIDEO_GET_VIDEO_TIME");
                    ApiClient.getInstance().request(new GetVideoTimeRequest(uid), GetVideoTimeResponse.class, this);
                    break;
                case 11:
                    if (Logger.enabled) Logger.logError("TAG", "VIDEO_PAY");
                    if (videoId != 0 && !ToastUtil.isFastClick(2000L)) {
                        int practicalTime = intent.getIntExtra("practicalTime", 0);
                        // Used time is reported with state 3 only when positive; the pay page then
                        // opens with remainingTime defaulting to 45 whenever showPalPay gets a
                        // non-empty URL.
                        if (practicalTime > 0) {
                            VideoRePaymentRequest request = new VideoRePaymentRequest(uid, practicalTime, videoId, 3);
                            ApiClient.getInstance().request(request, VideoRePaymentResponse.class, this);
                        }
                        int remainingTime = intent.getIntExtra("remainingTime", 45);
                        String url = intent.getStringExtra("videoPayUrl");
                        showPalPay(url, "videoPay", remainingTime, "thz01");
                        a_2.b(YYApplication.getInstance(), "continueBuyDialog");
                    }
                    break;
                case 10:
                    if (Logger.enabled) Logger.logError("TAG", "VIDEO_REPORT");
                    // Report has neither the videoId nor the fast-click check, so it is always
                    // sent.
                    int reportCheck = intent.getIntExtra("reportCheck", 0);
                    String reportState = intent.getStringExtra("reportState");
                    ReportRequest request = new ReportRequest(uid, reportCheck, reportState);
                    ApiClient.getInstance().request(request, ReportResponse.class, this);
                    break;
            }
        }

    }

    @Override
    public void onResponeStart(String tag) {

    }

    @Override
    public void onLoading(String tag, long count, long current) {

    }

    @Override
    public void onSuccess(String tag, Object data) {
        // errType -102 opens phone verification before anything else; isSucceed 0 is the refused
        // or pay-needed branch; any other value means the call was accepted.
        if (data instanceof AcceptVideoResponse) {
            AcceptVideoResponse response = (AcceptVideoResponse) data;
            if (response.getErrType() == -102) {
                Intent intent = new Intent(YYApplication.getInstance(),
                        PhoneVerificationDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (response.getIsSucceed() == 0) {
                final String url = response.getUrl();
                final String msg = response.getMsg();
                int type = response.getType();
                // Type 1 stores state 5 with the URL, so the delayed check after a business hangup
                // shows the review dialog.
                if (type == 1) {
                    AppConfig.getInstance().putInt("videoState", 5);
                    AppConfig.getInstance().putString("videoStateUrl", url);
                    if (!StringUtils.isEmpty(msg))
                        ToastUtil.showToast(msg);
                } else {
                    if (!StringUtils.isEmpty(url)) {
                        int isNewVideoPay = AppPreferences.getInstance().getIntOr("isNewVideoPay", 0);
                        // In the old pay flow (isNewVideoPay 0) the plugin invite is cancelled
                        // before paying; "video" is the page type only when the new flow is on and
                        // the server sends payPageType 1.
                        if (isNewVideoPay == 0) {
                            Intent cancelIntent = new Intent("com.huizheng.lasq.CANCEL_VIDEO_INVITE");
                            dispatchToPlugin(cancelIntent);
                        }
                        String payPageType = "";
                        if ((isNewVideoPay == 1)
                                && response.getPayPageType() == 1) {
                            payPageType = "video";
                        }
                        // Passing this as the listener routes the payment responses back to
                        // onSuccess, which hands unknown types to PayManager.
                        PayManager.getInstance().startPay(AppPreferences.getInstance().getUserId(), YYApplication.getInstance().getCarrierName(), this, url, payPageType, sponsorType);
                        a_2.b(YYApplication.getInstance(), "acceptBuyDialog");
                    } else {
                        if (!StringUtils.isEmpty(msg))
                            ToastUtil.showToast(msg);
                        // With no pay URL the call cannot go on, so the plugin invite is cancelled
                        // after any server message is shown.
                        Intent cancelIntent = new Intent("com.huizheng.lasq.CANCEL_VIDEO_INVITE");
                        dispatchToPlugin(cancelIntent);
                    }
                }
            } else {
                int usableTime = response.getUsableTime();
                int noPwdState = response.getNoPwdState();
                String continueBuyUrl = response.getContinueBuyUrl();
                // Video stores state 0 and voice stores -1, so only video calls get the review
                // dialog later; e.g. voiceChat true gives -1 and ANSWER_VOICE_INVITE.
                AppConfig.getInstance().putInt("videoState", voiceChat ? -1 : 0);
                String action = voiceChat ? "com.huizheng.lasq.ANSWER_VOICE_INVITE" : "com.huizheng.lasq.ANSWER_VIDEO_INVITE";
                Intent intent = new Intent(action);
                intent.putExtra("usableTime", usableTime);
                intent.putExtra("noPwdState", noPwdState);
                intent.putExtra("continueBuyUrl", continueBuyUrl);
                dispatchToPlugin(intent);
            }
        } else if (data instanceof VideoRePaymentResponse) {
            VideoRePaymentResponse response = (VideoRePaymentResponse) data;
            // A failed repayment shows the server message; only the new pay flow also opens the
            // pay page with the returned URL.
            if (response.getIsSucceed() != 1) {
                ToastUtil.showToast(response.getMsg());
                int newOldSource = AppPreferences.getInstance().getIntOr("isNewVideoPay", 0);
                if (newOldSource == 1) {
                    String url = response.getUrl();
                    showPalPay(url, "", 0, null);
                }
            }
        } else if (data instanceof GetVideoTimeResponse) {
            GetVideoTimeResponse response = (GetVideoTimeResponse) data;
            // A successful time query sends the usable time and no-password state to the plugin as
            // VIDEO_RE_PAYMENT.
            if (response.getIsSucceed() == 1) {
                int usableTime = response.getTime();
                int noPwdState = response.getNoPwdState();
                if (context != null) {
                    Intent intent = new Intent("com.huizheng.lasq.VIDEO_RE_PAYMENT");
                    intent.putExtra("usableTime", usableTime);
                    intent.putExtra("noPwdState", noPwdState);
                    dispatchToPlugin(intent);
                }
            }
        } else if (data instanceof SponsorVideoResponse) {
            SponsorVideoResponse response = (SponsorVideoResponse) data;
            // A non-empty click message takes precedence over errType and state and shows
            // DialogActivity with type 1 and the URL.
            if (!TextUtils.isEmpty((response.getClickMsg()))) {
                Intent intent = new Intent(YYApplication.getInstance(), DialogActivity.class);
                intent.putExtra("msg", response.getClickMsg());
                intent.putExtra("type", 1);
                intent.putExtra("url",response.getUrl());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (response.getErrType() == -102) {
                Intent intent = new Intent(YYApplication.getInstance(),
                        PhoneVerificationDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                int state = response.getState();
                // The returned state is stored whatever it is; 0 and 5 answer a video call and
                // also save videoId, with the URL kept only for 5.
                AppConfig.getInstance().putInt("videoState", state);
                if (state == 0 || state == 5) {
                    int usableTime = response.getUsableTime();
                    int noPwdState = response.getNoPwdState();
                    String continueBuyUrl = response.getContinueBuyUrl();
                    int videoId = response.getVideoId();
                    AppConfig.getInstance().putInt("videoId", videoId);
                    String url = response.getUrl();
                    AppConfig.getInstance().putString("videoStateUrl", (state == 5) ? url : "");
                    String action = "com.huizheng.lasq.ANSWER_VIDEO_INVITE";
                    Intent intent = new Intent(action);
                    intent.putExtra("usableTime", usableTime);
                    intent.putExtra("noPwdState", noPwdState);
                    intent.putExtra("continueBuyUrl", continueBuyUrl);
                    intent.putExtra("type",1);
                    dispatchToPlugin(intent);
                } else if (state == 6) {
                    int usableTime = response.getUsableTime();
                    int noPwdState = response.getNoPwdState();
                    String continueBuyUrl = response.getContinueBuyUrl();
                    int videoId = response.getVideoId();
                    AppConfig.getInstance().putInt("videoId", videoId);
                    String action = "com.huizheng.lasq.ANSWER_VOICE_INVITE";
                    Intent intent = new Intent(action);
                    intent.putExtra("usableTime", usableTime);
                    intent.putExtra("noPwdState", noPwdState);
                    intent.putExtra("continueBuyUrl", continueBuyUrl);
                    dispatchToPlugin(intent);
                } else if (state == 1) {//需要付费
                    String url = response.getUrl();
                    int isNewVideoPay = AppPreferences.getInstance().getIntOr("isNewVideoPay", 0);
                    String payPageType = "";
                    if ((isNewVideoPay == 1)
                            && response.getPayPageType() == 1) {
                        payPageType = "video";
                    }
                    PayManager.getInstance().startPayFrom(AppPreferences.getInstance().getUserId(), YYApplication.getInstance().getCarrierName(), this, url, payPageType, sponsorType, "dll03");
                    a_2.b(YYApplication.getInstance(), "sponsorBuyDialog");
                } else if (state == 2) {
                    // States 2 and 3 show the server message for 3000 ms; other unlisted states
                    // send nothing.
                    ToastUtil.showToastWithDuration(response.getMsg(), 3000);
                } else if (state == 3) {
                    ToastUtil.showToastWithDuration(response.getMsg(), 3000);
                }

                // The invite message box flags are cleared for every state except 1, so they
                // remain set while payment is pending and the next answer broadcast sponsors
                // again.
                if (state != 1) {
                    if (AppPreferences.getInstance().getBooleanOr("videoInviteMsgBox", false)) {
                        AppPreferences.getInstance().commitBoolean("videoInviteMsgBox", false);
                    }
                    if (AppPreferences.getInstance().getBooleanOr("voiceInviteMsgBox", false)) {
                        AppPreferences.getInstance().commitBoolean("voiceInviteMsgBox", false);
                    }
                }
            }
        } else {
            // Every other response, including cancel, refuse, hangup, accounting, report and
            // install responses, goes to PayManager with the "dll03" source.
            PayManager.getInstance().handleSuccess("dll03", this, tag, data);
        }
    }

    @Override
    public void onFailure(String tag, Throwable err, int errorNo, String strMsg) {
        // Every failure, whatever its tag, is passed to PayManager and its message shown as a
        // toast.
        PayManager.getInstance().handleFailure(tag);
        ToastUtil.showToast(strMsg);
    }

    /**
     * Opens the pay page only with a non-empty URL and a stored context; "from" is added only when
     * non-empty, and NEW_TASK is set because a receiver context is not an activity.
     */
    public void showPalPay(String url, String tag, int remainingTime, String from) {
        if (!StringUtils.isEmpty(url) && context != null) {
            Intent intent = new Intent(context, SmallVideoPalPayActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("tag", tag);
            intent.putExtra("remainingTime", remainingTime);
            intent.putExtra("layoutIds", R.layout.smallvideopal_pay_layout);
            if (!StringUtils.isEmpty(from))
                intent.putExtra("from", from);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Does nothing when the plugin app is not installed. Otherwise it calls the static
     * onReceive(Intent) of the plugin's application class through RePlugin's class loader; invoke
     * with a null target works only because that method is static.
     */
    public static void dispatchToPlugin(Intent intent) {
        if (ToastUtil.isAppInstalled(YYApplication.getInstance(), "com.huizheng.lasq.video")) {//代表安装成功
            ClassLoader pluginLoader = RePlugin.fetchClassLoader("videoPlugin");
            // A null loader means RePlugin has no "videoPlugin" loaded; the user sees a toast and
            // the intent is dropped.
            if (pluginLoader == null) {
                Toast.makeText(YYApplication.getInstance(), "视频插件没有找到", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    Class clazz = pluginLoader.loadClass("com.huizheng.lasq.video.YYApplication");
                    Method mStartOne = clazz.getDeclaredMethod("onReceive", Intent.class);
                    mStartOne.invoke(null, intent);
                } catch (Exception e) {
                    if (Logger.enabled) {
                        e.printStackTrace();
                        Logger.logException(e);
                    }
                }
            }
        }
    }
}
