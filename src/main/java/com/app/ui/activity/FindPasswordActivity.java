/*
 * Lets a user recover an account by phone number and verification code. The phone field enables
 * the code button once it has at least 11 characters. Each code request carries a fresh
 * 10-character random token, and the next button sends the phone, the typed code and that same
 * token to the password-recovery call. Results arrive through the ResponseListener callbacks, told
 * apart by API path. A successful code request starts a 30-second resend countdown on a Handler; a
 * recovery response that carries a user opens HomeActivity, sends the close broadcast, saves the
 * account locally and finishes.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.R;
import com.app.YYApplication;
import com.app.db.AccountDb;
import com.app.model.AccountInfo;
import com.app.model.User;
import com.app.model.request.FindPasswordRequest;
import com.app.model.request.GetRegVerifyCodeRequest;
import com.app.model.response.GetVerifyCodeResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.LoginResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.widget.dialog.CommonDiaLog;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.date.DateUtil;
import com.yy.util.strings.StringUtils;

public class FindPasswordActivity extends YYBaseActivity implements View.OnClickListener, ResponseListener {

	private EditText mEditText_phone;
	private EditText mEditText_verification;
	private Button mButton_obtaion;
	private Button mButton_next;
	/**
	 * Token created for each code request in onClick and sent again with the recovery request,
	 * which pairs the two steps; it stays null if next is pressed before any code is requested.
	 */
	private String randomString;
	/**
	 * When a code request fails with an errorNo equal to this value, onFailure shows the
	 * unbound-account dialog instead of a toast.
	 */
	private final int ERROR_CODE = -19;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password_layout);
		initView();
	} 

	private void initView() {
		// The action bar fragment has to be declared in the layout set in onCreate, because the
		// result of findFragmentById is used without a null check.
		ActionBarFragment fragment = (ActionBarFragment)getSupportFragmentManager().findFragmentById(R.id.id_actionbarbragment);
		fragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
			@Override
			public void onClick(View view) {
				FindPasswordActivity.this.finish();
			}
		});
		fragment.setTitle(R.string.login_retrieve_password_text_1);

		ImageView btnClear = (ImageView) findViewById(R.id.edittext_delete);
		mEditText_phone = (EditText) findViewById(R.id.id_edittext_phone);
		mEditText_verification = (EditText) findViewById(R.id.id_edittext_verification);
		mButton_obtaion = (Button) findViewById(R.id.id_button_obtain);
		mButton_next = (Button) findViewById(R.id.id_button_next);
		// Clearing both fields also fires their TextWatchers, which hide this clear button and
		// disable the obtain and next buttons.
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mEditText_phone != null)
					mEditText_phone.setText("");
				if(mEditText_verification != null)
					mEditText_verification.setText("");
			}
		});
		
		mEditText_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int visible = s.length() > 0 ? View.VISIBLE : View.GONE;
				if(btnClear != null)
					btnClear.setVisibility(visible);
				if(mButton_obtaion != null){
					// 11 characters is the least this screen accepts. onClick checks the same
					// length again on the trimmed text, so 10 digits plus a trailing space enable
					// the button but then get the count-error toast.
					mButton_obtaion.setEnabled(s.length() >= 11);
				}
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		mEditText_verification.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Next is enabled only when both fields are non-empty, and it is evaluated only
				// while the code field changes; editing the phone field does not update
				// mButton_next.
				if(s.length() > 0 && mEditText_phone != null && !StringUtils.isEmpty(mEditText_phone.getText())){
					mButton_next.setEnabled(true);
				}else
					mButton_next.setEnabled(false);
			}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		setViewOnClicl();
		popupSoftKeyboard(mEditText_phone);
	}
	private void popupSoftKeyboard(EditText editText) {
	    // ALWAYS_VISIBLE opens the keyboard when the screen appears, and ADJUST_PAN pans the
	    // window instead of resizing it, so the focused field stays in view.
	    this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	    editText.requestFocus();
	    ToastUtil.showKeyboard(editText);
	}
	
	 private void hideSoftKeyboard() {
	        // Switches to ALWAYS_HIDDEN before the recovery request so the keyboard stays closed
	        // behind the loading dialog and the next screen.
	        this.getWindow().setSoftInputMode(
	                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        ToastUtil.hideKeyboard(mEditText_phone);
	    }
	
	private void setViewOnClicl() {
		mButton_next.setOnClickListener(this);
		mButton_obtaion.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) { 
		int id_tag = view.getId();
		if (id_tag == R.id.id_button_obtain) {
			if(mEditText_phone != null){
				String account = mEditText_phone.getText().toString().trim();
				if ("".equals(account)) {
					ToastUtil.showToast(R.string.setting_identity_please_input_number);
					return;
				}else if( account.length() < 11 ){
					ToastUtil.showToast(R.string.setting_identity_input_count_error);
					return;
				}
				mEditText_verification.requestFocus();
				// Each request replaces the previous token, so the recovery step is always paired
				// with the latest code.
				randomString = ToastUtil.generateRandomString(10);
				// The response comes back under the path /setting/regVerifyCode to onSuccess or
				// onFailure, after onResponeStart has shown the loading dialog.
				ApiClient.getInstance().regVerifyCode(new GetRegVerifyCodeRequest(account, randomString, 1),GetVerifyCodeResponse.class, this); 
			}
		}else if(id_tag == R.id.id_button_next){
			if(mEditText_verification != null){
				String verCode = mEditText_verification.getText().toString();
				if(!StringUtils.isEmpty(verCode)){
					hideSoftKeyboard();
					FindPasswordRequest request = new FindPasswordRequest(mEditText_phone.getText().toString(), verCode,randomString);
					ApiClient.getInstance().findPassword(request, LoginResponse.class, this);
				}else{
					ToastUtil.showToast(R.string.setting_identity_input_security_code);
				}
			}
		}
	}
	/**
	 * Length of the resend countdown in seconds; mCountDown holds the seconds left and goes back
	 * to this value when it reaches zero.
	 */
	private int DEFAULT_COUNT_DOWN = 30;
	private int mCountDown = DEFAULT_COUNT_DOWN;
	@Override
	public void onSuccess(String apiName, Object object) {
		dismissLoadingDialog();
		if("/setting/regVerifyCode".equals(apiName)){
			if (object instanceof GetVerifyCodeResponse) {
				final GetVerifyCodeResponse regVerifyCodeResponse = (GetVerifyCodeResponse) object;
				// Only an isSucceed of 1 shows the server message and starts the countdown; any
				// other value leaves the button enabled and shows nothing.
				if(regVerifyCodeResponse.getIsSucceed() == 1){
					String msg = StringUtils.isEmpty(regVerifyCodeResponse.getMsg()) ? "" : regVerifyCodeResponse.getMsg();
					ToastUtil.showToast(msg);
					if(mButton_obtaion != null){
						mButton_obtaion.setEnabled(false);
						mButton_obtaion.setText(mCountDown + "秒后可重发");
						if(mHandler == null)
							mHandler = new Handler();
						// Each tick decrements first and then reschedules itself one second later
						// while the count is positive. Starting from 30, the label goes 30, 29 …
						// 10, 09 … 01; on the tick that reaches 0 the button is enabled again,
						// relabelled, and the count is reset to 30.
						mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								mCountDown--;
								if(mCountDown > 0){
									// Counts below 10 get a leading zero so the label always shows
									// two digits, for example 9 shows as 09.
									mButton_obtaion.setText(mCountDown < 10 ?  "0" +mCountDown + "秒后可重发" : mCountDown + "秒后可重发");
									mHandler.postDelayed(this, 1000);
								}else{
                                    mButton_obtaion.setEnabled(true);
                                    mCountDown = DEFAULT_COUNT_DOWN;
                                    mButton_obtaion.setText(R.string.setting_identity_auth_phone_free_security);
                                    mHandler.removeCallbacks(this);
								}
							}
						}, 1000);
					}
				}
			}
		}else if("/user/findPassword".equals(apiName)){
            if (object instanceof LoginResponse) {
                LoginResponse response = (LoginResponse) object;

                User user = response.getUser();
                // If the response has no user, the else branch shows a toast and the screen stays
                // open for another try.
                if (user != null) {
                    Intent intentEmp = null;
                    intentEmp = new Intent(mContext,
                            HomeActivity.class);
                    intentEmp.putExtras(getIntent());
                    startActivity(intentEmp);

                    // Sends the close-activity action to any receivers registered for it, before
                    // this screen finishes.
                    sendBroadcast(new Intent("com.youyuan.CLOSE_ACTIVITY"));

                    dismissLoadingDialog();
                    finish();

                    // 登录成功就保存该账号信息
                    final AccountInfo accountInfo = new AccountInfo();
                    accountInfo.setPassword(user.getPassword());
                    accountInfo.setAccount(user.getAccount());
                    // The account is stored only when the response has a non-empty account name,
                    // stamped with the current time as yyyy-MM-dd HH:mm:ss.
                    if(!StringUtils.isEmpty(accountInfo.getAccount())){
                        accountInfo.setMemberId(user.getId());
                        accountInfo.setTime(DateUtil.format("yyyy-MM-dd HH:mm:ss"));
                        AccountDb.getInstance(mContext).saveAccount(accountInfo);
                    }
                    isCheckVersion();

                } else {
                    ToastUtil.showToast("没有获取到用户信息");
                    dismissLoadingDialog();
                    return;
                }
            }
        }else if ("/search/getYuanfen".equals(apiName)) {
            // Stores the response on the application object only when it has the expected type,
            // but opens HomeActivity and finishes in either case.
            if (object instanceof GetYuanfenResponse) {
                GetYuanfenResponse getYuanfenResponse = (GetYuanfenResponse) object;
                YYApplication.getInstance().setYuanfenResponse(getYuanfenResponse);
            }
            Intent intentEmp = null;
            intentEmp = new Intent(mContext,
                    HomeActivity.class);
            intentEmp.putExtras(getIntent());
            startActivity(intentEmp);

            sendBroadcast(new Intent("com.youyuan.CLOSE_ACTIVITY"));

            finish();
        }
		// Runs for every path, handled or not: the finished task is cancelled in ApiClient, and
		// the loading dialog is dismissed for every path except /user/login.
		ApiClient.getInstance().forceCancelTask(this, apiName);
		if(!"/user/login".equals(apiName)){
			dismissLoadingDialog();
		}
	}
	private Handler mHandler = null;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing all callbacks stops a pending countdown tick from touching the button after the
		// activity is destroyed.
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
	@Override
	public void onLoading(String apiName, long count, long current) {
		
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo,
			String strMsg) {
		dismissLoadingDialog();
		if("/setting/regVerifyCode".equals(apiName)){
			// Only code-request failures are checked against ERROR_CODE. Every other failure shows
			// the server message, or a default load-failed text when the message is empty.
			if(errorNo == ERROR_CODE){
				showErrorDialog();
			}else 
				ToastUtil.showToast(StringUtils.isEmpty(strMsg) ? "加载失败" : strMsg);
		}else
			ToastUtil.showToast(StringUtils.isEmpty(strMsg) ? "加载失败" : strMsg);
	}
	private void showErrorDialog() {
		// The isFinishing check keeps the dialog fragment off a closing activity. The ok action
		// only finishes this screen; the cancel action opens RegisterActivity and then finishes.
		if(!isFinishing()){
			CommonDiaLog
			.newInstance(
					24,
					new String[] { getResources().getString(R.string.str_upload_image_dialog_title),
					"您的手机尚未绑定账号", "",
					"我是付费用户,找回密码", "重新注册" },
					new CommonDiaLog.DialogActionListener() {
						@Override
						public void onClickOk() {
							finish();
						}
						
						@Override
						public void onClickCancal() {
							Intent intentReg = new Intent(mContext,RegisterActivity.class);
							startActivity(intentReg);
							finish();
						}
						
					}).show(getSupportFragmentManager(), "dialog"); 
		}
	}
	@Override
	public void onResponeStart(String apiName) {
		// The loading dialog is shown only for the two calls this screen starts itself.
		if ("/setting/regVerifyCode".equals(apiName)) {
			showLoadingDialog("请稍后...");
		}else if ("/user/findPassword".equals(apiName)) {
			showLoadingDialog("请稍后...");
		}
	}

}
