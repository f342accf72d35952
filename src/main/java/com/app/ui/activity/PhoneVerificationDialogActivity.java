/*
 * Runs a dialog-style screen where the user types a phone number, requests an SMS code with the
 * security button and submits the code to verify the number. Both requests, and the bound-number
 * lookup offered after some verify errors, report back through this activity's ResponseListener
 * methods, which share one loading dialog and the cmd value. A successful code request starts a
 * 30-second resend countdown on the button. A successful verify stores the number on the current
 * user, reports it, posts EventPhoneAuth and finishes. When the config flag is 1, back presses and
 * touch-downs that reach the activity are consumed.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.EventPhoneAuth;
import com.app.model.OtherCfg;
import com.app.model.PhoneVerificationCfg;
import com.app.model.User;
import com.app.model.request.FindBindNumRequest;
import com.app.model.request.GetVerifyCodeRequest;
import com.app.model.request.VerifyPhoneRequest;
import com.app.model.response.FindBindNumResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetVerifyCodeResponse;
import com.app.model.response.VerifyPhoneResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.widget.dialog.CommonDiaLog;
import com.wbtech.ums.UmsAgent;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class PhoneVerificationDialogActivity extends YYBaseActivity
        implements View.OnClickListener, ResponseListener {
    /**
     * Sent as the third argument of VerifyPhoneRequest; reset to 0 after every verify response or
     * failure and set to 1 only by a successful FindBindNumResponse.
     */
    private int cmd = 0;
    /**
     * Created lazily by countDown and reused by later countdowns.
     */
    private Handler mHandler = null;
    /**
     * Seconds; mCountDown returns to this value when a countdown reaches zero.
     */
    private int DEFAULT_COUNT_DOWN = 30;
    /**
     * Seconds left on the resend label, decremented by the runnable posted in countDown.
     */
    private int mCountDown = DEFAULT_COUNT_DOWN;

    /**
     * Read once in onCreate, so config changes made while the screen is open are not seen; checked
     * by onTouchEvent and onKeyDown.
     */
    private int isCanCloseDialog; // 为1则不能关闭
    private EditText phoneNumberEdittext;
    private EditText securityIdEdittext;
    private Button securityButton;
    private TextView authedInformation;
    private TextView phone_auth_text1, phone_auth_text2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_verification_dialog_layout);

        User user = YYApplication.getInstance().getCurrentUser();
        isCanCloseDialog = PhoneVerificationCfg.getInstance().getIsCanCloseDialog();

        authedInformation = (TextView) findViewById(R.id.authed_information);
        phoneNumberEdittext = (EditText) findViewById(R.id.phone_number_edittext);
        securityIdEdittext = (EditText) findViewById(R.id.security_id_edittext);
        securityButton = (Button) findViewById(R.id.security_button);
        phone_auth_text1 = (TextView) findViewById(R.id.phone_auth_text1);
        phone_auth_text2 = (TextView) findViewById(R.id.phone_auth_text2);

        // The hotline text is replaced only when the config, its OtherCfg and a non-empty number
        // all exist; otherwise the layout's own text stays.
        GetConfigInfoResponse cfgResp = YYApplication.getInstance().getConfigInfo();

        if (cfgResp != null) {
            OtherCfg otherCfg = cfgResp.getOtherCfg();
            if (otherCfg != null) {
                String phoneNumber = otherCfg.getServicePhoneNumber();
                if (!StringUtils.isEmpty(phoneNumber)) {
                    phone_auth_text2.setText("如有问题请电话咨询：" + phoneNumber);
                }
            }
        }

        // The label is filled with "<label>:\t<mobile>", and its containing layout is then set to
        // GONE.
        if (user != null && !StringUtils.isEmpty(user.getMobile())) {
            authedInformation.setText(getResources().getString(R.string.setting_identity_phone_number) + ":\t" + user.getMobile());
            findViewById(R.id.authed_information_layout).setVisibility(View.GONE);
        }

        // Routes the code button to this activity's onClick, where the number is checked.
        securityButton.setOnClickListener(this);

        Button submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the code is checked for emptiness here; the phone number is sent as typed,
                // together with the current cmd.
                String verity = securityIdEdittext.getText().toString();
                if ("".equals(verity)) {
                    ToastUtil.showToastRes(R.string.setting_identity_input_security_code);
                } else {
                    UmsAgent.onEvent(mContext, "sureSaveClick");
                    // The result arrives in onSuccess as a VerifyPhoneResponse or in onFailure.
                    ApiClient.getInstance().sendRequest(new VerifyPhoneRequest(
                            phoneNumberEdittext.getText().toString(),
                            securityIdEdittext.getText().toString(), cmd), VerifyPhoneResponse.class,
                            PhoneVerificationDialogActivity.this);
                }
            }
        });
    }

    /**
     * Each of the three setting paths shows the same "请稍后" spinner; any other apiType shows none.
     */
    @Override
    public void onResponeStart(final String apiType) {
        if ("/setting/getVerifyCode".equals(apiType)) {
            showLoadingDialog("请稍后");
        } else if ("/setting/verifyPhone".equals(apiType)) {
            showLoadingDialog("请稍后");
        } else if ("/setting/findBindNum".equals(apiType)) {
            showLoadingDialog("请稍后");
        }

        // The back-cancel listener is attached to whatever loading dialog exists, but back cancels
        // the request only for the three known paths.
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

                @Override
                public void onBackCancel(DialogInterface dialog) {
                    if ("/setting/getVerifyCode".equals(apiType)) {
                        ApiClient.getInstance().cancelRequest(PhoneVerificationDialogActivity.this,
                                apiType);
                    } else if ("/setting/verifyPhone".equals(apiType)) {
                        ApiClient.getInstance().cancelRequest(PhoneVerificationDialogActivity.this,
                                apiType);
                    } else if ("/setting/findBindNum".equals(apiType)) {
                        ApiClient.getInstance().cancelRequest(PhoneVerificationDialogActivity.this,
                                apiType);
                    }
                }
            });
        }
    }

    @Override
    public void onLoading(String apiType, long totalBytes, long currentBytes) {

    }

    @Override
    public void onSuccess(String apiType, Object obj) {
        // Dismissed first, so every response type clears the spinner shown in onResponeStart.
        dismissLoadingDialog();
        if (obj instanceof GetVerifyCodeResponse) { // 获取验证码
            GetVerifyCodeResponse getVerifyCodeResponse = (GetVerifyCodeResponse) obj;
            if (getVerifyCodeResponse != null) {
                // The countdown starts only when isSucceed is 1 and the message is non-empty; a
                // success with an empty message leaves the button enabled.
                if (getVerifyCodeResponse.getIsSucceed() == 1) {
                    if (!StringUtils.isEmpty(getVerifyCodeResponse.getMsg())) {
                        ToastUtil.showToast(getVerifyCodeResponse.getMsg());
                        countDown();
                    }
                }
            }
        } else if (obj instanceof VerifyPhoneResponse) {// 验证手机号
            VerifyPhoneResponse verifyPhoneResponse = (VerifyPhoneResponse) obj;
            ToastUtil.showToast(verifyPhoneResponse.getMsg());
            // Cleared before the success check, so every verify response resets cmd.
            cmd = 0;
            if (verifyPhoneResponse.getIsSucceed() == 1) {
                // The number is read from the field when the response arrives, not taken from the
                // request.
                User user = YYApplication.getInstance().getCurrentUser();
                String phoneNumber = "";
                if (phoneNumberEdittext != null) {
                    phoneNumber = phoneNumberEdittext.getText().toString();
                }
                if (user != null) {
                    user.setMobile(phoneNumber);
                    user.setIsVerifyMobile(1);
                }
                Map<String, String> props = new HashMap<String, String>();
                props.put("phone", phoneNumber);
                // Reports the verified number under the key "phone".
                ToastUtil.reportEvent(2, props);

                // Subscribers to EventPhoneAuth receive the new number before this activity
                // closes.
                EventBusHelper.getInstance().post(new EventPhoneAuth(phoneNumber));
                finish();
            }
        } else if (obj instanceof FindBindNumResponse) {// 找回已绑定的手机
            FindBindNumResponse findBindNumResponse = (FindBindNumResponse) obj;
            // The message is shown and the activity finishes whether or not the lookup succeeded.
            if (findBindNumResponse.getIsSucceed() == 1) {
                cmd = 1;
            }
            ToastUtil.showToast(findBindNumResponse.getMsg());
            finish();
        }
    }

    @Override
    public void onFailure(String apiType, Throwable error, int errno, String errmsg) {
        dismissLoadingDialog();
        if ("/setting/verifyPhone".equals(apiType)) {
            // These three error codes all open the same relogin/unbind choice dialog.
            if (errno == -17) {
                showPhoneAuthDialog();
            } else if (errno == -6) {
                showPhoneAuthDialog();
            } else if (errno == -16) {
                showPhoneAuthDialog();
            } else if (errno == -18) {// 号码不是数字
                ToastUtil.showToast("号码不是数字");
            } else if (errno == -15) {// 验证码错误
                ToastUtil.showToast("验证码有误");
            } else {
                // Other verify errors show the server message, or "加载失败" when it is empty.
                if (!StringUtils.isEmpty(errmsg)) {
                    ToastUtil.showToast(errmsg);
                } else {
                    ToastUtil.showToast("加载失败");
                }
            }
            // Cleared after any verify failure, matching the success path.
            cmd = 0;
        } else {
            // Failures of the other requests show errmsg as given, with no empty-message fallback.
            ToastUtil.showToast(errmsg);
        }
    }

    /**
     * The string array gives the title, the body, an empty slot and the two button labels. OK
     * clears both fields so another number can be entered. Cancel clears only the code and looks
     * up the binding of the typed number; that result is handled by the FindBindNumResponse branch
     * of onSuccess.
     */
    private void showPhoneAuthDialog() {
        CommonDiaLog.newInstance(
                2,
                new String[]{
                        getResources().getString(R.string.str_youyuan_dialog_title),
                        getResources().getString(
                                R.string.setting_identity_phone_auth_dialog_text), "",
                        getResources().getString(
                                R.string.setting_identity_phone_relogin),
                        getResources().getString(
                                R.string.setting_identity_phone_unbind)},
                new CommonDiaLog.DialogActionListener() {

                    @Override
                    public void onClickOk() {
                        phoneNumberEdittext.setText("");
                        securityIdEdittext.setText("");
                    }

                    @Override
                    public void onClickCancal() {
                        securityIdEdittext.setText("");
                        ApiClient.getInstance().sendRequest(new FindBindNumRequest(
                                phoneNumberEdittext.getText().toString()), FindBindNumResponse.class,
                                PhoneVerificationDialogActivity.this);
                    }
                }).show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent gets only touches no view handled, such as taps outside a
        // dialog-styled window; a touch-down is consumed only when the flag is 1.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isCanCloseDialog == 1) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed only when the flag is 1; otherwise the normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isCanCloseDialog == 1) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.security_button) {
            UmsAgent.onEvent(mContext, "getShortMessageAuthenticationClick");
            // Checks run in order: empty shows the input prompt, fewer than 11 characters shows
            // the count error, and only then is the code requested. For example, "1380013800" has
            // 10 characters and is rejected, while longer input passes.
            String phoneNumber = phoneNumberEdittext.getText().toString();
            if ("".equals(phoneNumber)) {
                ToastUtil.showToastRes(R.string.setting_identity_please_input_number);
            } else if (phoneNumber.length() < 11) {
                ToastUtil.showToastRes(R.string.setting_identity_input_count_error);
            } else {
                ApiClient.getInstance().sendRequest(new GetVerifyCodeRequest(phoneNumber),
                        GetVerifyCodeResponse.class, this);
            }
        }
    }

    /**
     * 获取验证码发送请求倒计时
     */
    private void countDown() {
        // The button is disabled and shows the full count at once, then ticks every 1000 ms; with
        // the default 30 it shows 30, then 29, down to "09" through "01", and is re-enabled on the
        // tick that reaches 0.
        if (securityButton != null) {
            securityButton.setEnabled(false);
            securityButton.setText(mCountDown + "秒后可重发");

            // Reused so later countdowns post to the same Handler.
            if (mHandler == null) {
                mHandler = new Handler();
            }

            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mCountDown--;
                    // Values below 10 are zero-padded, so 9 shows as "09秒后可重发".
                    if (mCountDown > 0) {
                        securityButton
                                .setText(mCountDown < 10 ? "0" + mCountDown + "秒后可重发"
                                        : mCountDown + "秒后可重发");
                        mHandler.postDelayed(this, 1000);
                    } else {
                        securityButton.setEnabled(true);
                        // Restores the default so the next successful code request counts from 30
                        // again.
                        mCountDown = DEFAULT_COUNT_DOWN;
                        securityButton.setText(R.string.setting_identity_auth_phone_free_security);
                        // Removes any pending post of this runnable after the final tick.
                        mHandler.removeCallbacks(this);
                    }
                }
            }, 1000);
        }
    }
}
