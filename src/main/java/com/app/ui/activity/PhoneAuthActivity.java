/*
 * Lets the user bind a phone number by requesting an SMS code and then submitting it for
 * verification, and shows the saved number when the signed-in user already has one. Each click
 * starts a request through ApiClient with this activity as the ResponseListener, and the replies
 * come back through onResponeStart, onSuccess and onFailure, which branch on the API path or on
 * the response class. The cmd field carries state between flows: a successful findBindNum sets it
 * to 1, and verifyPhone sends it along and then resets it. A successful code request locks the
 * code button for a 30-second countdown.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.EventPhoneAuth;
import com.app.model.User;
import com.app.model.request.FindBindNumRequest;
import com.app.model.request.GetVerifyCodeRequest;
import com.app.model.request.VerifyPhoneRequest;
import com.app.model.response.FindBindNumResponse;
import com.app.model.response.GetVerifyCodeResponse;
import com.app.model.response.VerifyPhoneResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.widget.dialog.CommonDiaLog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class PhoneAuthActivity extends YYBaseActivity implements View.OnClickListener, ResponseListener {

	private TextView authedInformation;
	private EditText phoneNumberEdittext;
	private EditText securityIdEdittext;
	private Button securityButton;
	/**
	 * Sent as the third argument of VerifyPhoneRequest. It is 0 by default, becomes 1 only when
	 * findBindNum reports success, and goes back to 0 after each verifyPhone response or failure.
	 */
	private int cmd = 0;
	private Handler mHandler = null;
	/**
	 * Length of the resend lockout in seconds, and the value mCountDown is reset to when a
	 * countdown reaches zero.
	 */
	private int DEFAULT_COUNT_DOWN = 30;
	/**
	 * Seconds left in the current lockout. The Runnable posted in countDown lowers it by one each
	 * tick.
	 */
	private int mCountDown = DEFAULT_COUNT_DOWN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This is called before super.onCreate, so the value is already set when the base class's
		// onCreate runs.
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_auth_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(
				R.id.action_bar_fragment);
		actionBarFragment.setLeftBtn(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {

			@Override
			public void onClick(View view) {
				UmsAgent.onEvent(mContext, "btnBack");
				finish();
			}
		});
		actionBarFragment.setTitleName(R.string.setting_integrity_auth_phone_auth);

		// The user may be null, and the branch below treats a null user the same as one with no
		// mobile number.
		User user = YYApplication.getInstance().getCurrentUser();
		authedInformation = (TextView) findViewById(R.id.authed_information);

		phoneNumberEdittext = (EditText) findViewById(R.id.phone_number_edittext);
		securityIdEdittext = (EditText) findViewById(R.id.security_id_edittext);
		securityButton = (Button) findViewById(R.id.security_button);

		// With no saved number, both the second hint and the authed-number views are hidden.
		// Otherwise the number is shown after a label, a colon and a tab.
		if (user == null || StringUtils.isEmpty(user.getMobile())) {
			((TextView) findViewById(R.id.phone_auth_text2)).setVisibility(View.GONE);
			findViewById(R.id.authed_information_layout).setVisibility(View.GONE);
			authedInformation.setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.phone_auth_text2)).setVisibility(View.VISIBLE);
			authedInformation.setVisibility(View.VISIBLE);
			authedInformation.setText(getResources().getString(R.string.setting_identity_phone_number) + ":\t" + user.getMobile());
			findViewById(R.id.authed_information_layout).setVisibility(View.VISIBLE);
		}

		securityButton.setOnClickListener(this);
		Button submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty code is rejected here. The phone field is not rechecked, because
				// the 11-character check runs only in onClick for the code button.
				if ("".equals(securityIdEdittext.getText().toString())) {
					ToastUtil.showToastRes(R.string.setting_identity_input_security_code);
					return;
				}
				UmsAgent.onEvent(mContext, "sureSaveClick");
				ApiClient.getInstance().verifyPhone(
						new VerifyPhoneRequest(phoneNumberEdittext.getText().toString(), securityIdEdittext.getText().toString(), cmd),
						VerifyPhoneResponse.class, PhoneAuthActivity.this);

			}
		});
	}

	@Override
	public void onResponeStart(final String apiName) {
		// All three known paths open the same wait dialog. For any other path no dialog is opened
		// here.
		if ("/setting/getVerifyCode".equals(apiName)) {
			showLoadingDialog("请稍后");
		} else if ("/setting/verifyPhone".equals(apiName)) {
			showLoadingDialog("请稍后");
		} else if ("/setting/findBindNum".equals(apiName)) {
			showLoadingDialog("请稍后");
		}
		LoadingDialog dialog = getLoadingDialog();
		if (dialog != null) {
			// Pressing back on the wait dialog force-cancels the request for the same API path.
			// Paths outside the three known ones are ignored.
			dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

				@Override
				public void onBackCancel(DialogInterface dialog) {
					if ("/setting/getVerifyCode".equals(apiName)) {
						ApiClient.getInstance().forceCancelTask(PhoneAuthActivity.this, apiName);
					} else if ("/setting/verifyPhone".equals(apiName)) {
						ApiClient.getInstance().forceCancelTask(PhoneAuthActivity.this, apiName);
					} else if ("/setting/findBindNum".equals(apiName)) {
						ApiClient.getInstance().forceCancelTask(PhoneAuthActivity.this, apiName);
					}
				}
			});
		}
	}

	@Override
	public void onLoading(String requestName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		// The dialog is dismissed first, so it closes whatever type of response arrives.
		dismissLoadingDialog();
		if (object instanceof GetVerifyCodeResponse) {
			GetVerifyCodeResponse getVerifyCodeResponse = (GetVerifyCodeResponse) object;
			// The countdown starts only when the server reports success with a non-empty message.
			// A success with an empty message neither shows a toast nor locks the button.
			if (null != getVerifyCodeResponse && 1 == getVerifyCodeResponse.getIsSucceed() && !StringUtils.isEmpty(getVerifyCodeResponse.getMsg())) {
				ToastUtil.showToast(getVerifyCodeResponse.getMsg());
				countDown();
			}
		} else if (object instanceof VerifyPhoneResponse) {
			VerifyPhoneResponse verifyPhoneResponse = (VerifyPhoneResponse) object;
			ToastUtil.showToast(verifyPhoneResponse.getMsg());
			// This reset happens whether or not the verify succeeded, so the next submit sends 0
			// unless findBindNum succeeds again.
			cmd = 0;
			if (1 == verifyPhoneResponse.getIsSucceed()) {
				User user = YYApplication.getInstance().getCurrentUser();
				// The number that is stored and broadcast is read from the field when the response
				// arrives, not when the request was sent. If the field is somehow null, an empty
				// string is used instead.
				String phone = "";
				if (null != phoneNumberEdittext) {
					phone = phoneNumberEdittext.getText().toString();
				}
				if (null != user) {
					user.setMobile(phone);
					user.setIsVerifyMobile(1);
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", phone);
				// The new phone is passed in a one-entry map keyed "phone". It is then posted to
				// EventBus subscribers as an EventPhoneAuth before the screen finishes.
				ToastUtil.updateUserInfo((3 - 1), params);
				EventBusHelper.getInstance().post(new EventPhoneAuth(phone));
				finish();
			}
		} else if (object instanceof FindBindNumResponse) {
			FindBindNumResponse findBindNumResponse = (FindBindNumResponse) object;
			// A findBindNum success ends the flow the same way a verify success does. cmd becomes
			// 1, the user record gets the typed number, the update and event are sent and the
			// screen finishes. The message toast below is still shown on every path.
			if (1 == findBindNumResponse.getIsSucceed()) {
				cmd = 1;
				User user = YYApplication.getInstance().getCurrentUser();
				String phone = "";
				if (null != phoneNumberEdittext) {
					phone = phoneNumberEdittext.getText().toString();
				}
				if (null != user) {
					user.setMobile(phone);
					user.setIsVerifyMobile(1);
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", phone);
				ToastUtil.updateUserInfo((3 - 1), params);
				EventBusHelper.getInstance().post(new EventPhoneAuth(phone));
				finish();
			}
			ToastUtil.showToast(findBindNumResponse.getMsg());
		}
	}

	@Override
	public void onFailure(String apiName, Throwable err, final int errCode, String errMsg) {
		dismissLoadingDialog();
		// Only verifyPhone failures are sorted by code and reset cmd. Failures of the other two
		// calls just show errMsg and leave cmd as it was.
		if ("/setting/verifyPhone".equals(apiName)) {
			// Codes -17, -6 and -16 all open the choice dialog, while -18 and -15 each get a fixed
			// toast. Any other code shows errMsg, or a fixed fallback text when errMsg is empty.
			if (-17 == errCode) {
				showPhoneAuthDialog();
			} else if (-6 == errCode) {
				showPhoneAuthDialog();
			} else if (-16 == errCode) {
				showPhoneAuthDialog();
			} else if (-18 == errCode) {
				ToastUtil.showToast("号码不是数字");
			} else if (-15 == errCode) {
				ToastUtil.showToast("验证码有误");
			} else if (!StringUtils.isEmpty(errMsg)) {
				ToastUtil.showToast(errMsg);
			} else {
				ToastUtil.showToast("加载失败");
			}
			cmd = 0;
		} else {
			ToastUtil.showToast(errMsg);
		}
	}

	/**
	 * Shows a dialog with two actions. onClickOk clears both fields so another number can be
	 * typed. onClickCancal clears only the code and sends the typed number to findBindNum, whose
	 * reply is handled in onSuccess.
	 */
	private void showPhoneAuthDialog() {
		CommonDiaLog
				.newInstance(2,
						new String[] { getResources().getString(R.string.str_youyuan_dialog_title),
								getResources().getString(R.string.setting_identity_phone_auth_dialog_text), "", getResources().getString(R.string.setting_identity_phone_relogin), getResources().getString(R.string.setting_identity_phone_unbind) },
						new CommonDiaLog.DialogActionListener() {

							@Override
							public void onClickOk() {
								phoneNumberEdittext.setText("");
								securityIdEdittext.setText("");
							}

							@Override
							public void onClickCancal() {
								securityIdEdittext.setText("");
								ApiClient.getInstance().findBindNum(new FindBindNumRequest(phoneNumberEdittext.getText().toString()), FindBindNumResponse.class, PhoneAuthActivity.this);
							}

						}).show(getSupportFragmentManager(), "dialog");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.security_button) {
			UmsAgent.onEvent(mContext, "getShortMessageAuthenticationClick");
			String phone = phoneNumberEdittext.getText().toString();
			if ("".equals(phone)) {
				ToastUtil.showToastRes(R.string.setting_identity_please_input_number);
			} else if (phone.length() < 11) {
				ToastUtil.showToastRes(R.string.setting_identity_input_count_error);
			} else {
				ApiClient.getInstance().getVerifyCode(new GetVerifyCodeRequest(phone), GetVerifyCodeResponse.class, this);
			}
		}
	}

	/**
	 * Disables the code button and relabels it once a second. With the default of 30 it reads 30,
	 * then 29 down to 10, then 09 down to 01. On the tick that reaches 0, it re-enables the
	 * button, restores the label and resets mCountDown to 30.
	 */
	private void countDown() {
		if (null != securityButton) {
			securityButton.setEnabled(false);
			securityButton.setText(mCountDown + "秒后可重发");
			// A single Handler is created on first use and reused afterwards. It is bound to the
			// looper of the thread that first calls countDown.
			if (null == mHandler) {
				mHandler = new Handler();
			}
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mCountDown -= 1;
					if (mCountDown > 0) {
						securityButton.setText((mCountDown < 10 ? "0" + mCountDown : mCountDown) + "秒后可重发");
						mHandler.postDelayed(this, 1000);
					} else {
						securityButton.setEnabled(true);
						mCountDown = DEFAULT_COUNT_DOWN;
						securityButton.setText(R.string.setting_identity_auth_phone_free_security);
						// The Runnable reposts itself only in the other branch, so nothing of it
						// is pending here.
						mHandler.removeCallbacks(this);
					}
				}
			}, 1000);
		}
	}

}
