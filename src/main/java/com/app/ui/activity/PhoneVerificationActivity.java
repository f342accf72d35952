/*
 * Registers a new account by phone number. The user enters a number, requests a verification code,
 * then submits the code with age, gender and optional profile data from the launching Intent.
 * Server replies arrive through the ResponseListener callbacks and are dispatched by API path: a
 * code reply starts a resend countdown, and a registration reply stores flags in the application
 * object. For gender 0 the registration reply first requests registration QA data and setData runs
 * from that reply or its failure; for other genders setData runs at once, saving the account and
 * opening HomeActivity. Some registration failure codes open a dialog that resubmits with relieve
 * flag 1.
 */
package com.app.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.SdkManager;
import com.app.R;
import com.app.YYApplication;
import com.app.model.AccountInfo;
import com.app.model.RegRedPacketCfg;
import com.app.model.RegRedPacketInfo;
import com.app.model.User;
import com.app.model.request.GetRegVerifyCodeRequest;
import com.app.model.request.GetRegisterQARequest;
import com.app.model.request.MobileRegRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetRegisterQAResponse;
import com.app.model.response.GetVerifyCodeResponse;
import com.app.model.response.RegisterResponse;
import com.app.net.ApiClient;
import com.app.db.AccountDb;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.CommonDiaLog.DialogActionListener;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.ui.fragment.ActionBarFragment.ActionBarClickListener;
import com.yy.util.date.DateUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.widget.LoadingDialog;
import com.yy.widget.LoadingDialog.OnBackCancelListener;

/**
 * 手机号码验证
 */
public class PhoneVerificationActivity extends YYBaseActivity implements OnClickListener, ResponseListener {

	private EditText mEditText_phone;
	private EditText mEditText_verification;
	private Button mButton_next;
	private Button mButton_obtaion;

	/**
	 * Read from the "userage" and "userGender" extras, defaulting to 0, and sent unchanged in
	 * every registration request; gender 0 also selects the QA branch in onSuccess.
	 */
	private int mUserAge;
	private int mUserGender;
	/**
	 * Optional profile from the "user" extra; when non-null, phoneReg uses the longer
	 * MobileRegRequest constructor that adds birthday, diploma, work, income, height, dispositions
	 * and hobbies.
	 */
	private User regUserInfo;
	/**
	 * Passed to phoneReg as the relieve argument: 0 from the Next button, 1 from the confirm
	 * dialog.
	 */
	private final int NORMAL_REGISTER = 0;//正常注册
	private final int NORMAL_RELIEVEREGISTER = 1;//解除手机号码验证注册
	/**
	 * Compared against errorCode for "/user/mobileReg" failures: -6, -17 and -16 open
	 * showPhoneAuthDialog, -2 shows the verification-error toast.
	 */
	private final int VERIFICATIONAMOUNT = -2; //验证码错误
	private final int BLACKLIST = -6; //黑名单用户
	private final int AUTHENTICATED = -17; //已被认证过
	private final int VERIFICATION = -16;
	/**
	 * New 10-character value for each code request, sent with it and again with registration; null
	 * if registration is attempted before any code request.
	 */
	private String randomString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_verification_layout);	
		mUserAge = getIntent().getIntExtra("userage", 0);
		mUserGender = getIntent().getIntExtra("userGender", 0);
		regUserInfo = (User) getIntent().getSerializableExtra("user");
		initView();
	}
	
	private void initView() {
		setActionBarFragment((ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.id_actionbarbragment));
		setTextView((TextView) findViewById(R.id.id_textview_account));
		mEditText_phone = (EditText) findViewById(R.id.id_edittext_phone);
		mEditText_verification = (EditText) findViewById(R.id.id_edittext_verification);
		mButton_next = (Button) findViewById(R.id.id_button_next);
		mButton_obtaion = (Button) findViewById(R.id.id_button_obtain);
		setViewOnClicl();
		popupSoftKeyboard(mEditText_phone);
	}
	  /** 弹出软键盘 */
	private void popupSoftKeyboard(EditText et) {
		// ALWAYS_VISIBLE shows the keyboard when the window gains focus, and ADJUST_RESIZE shrinks
		// the layout so the fields stay above the keyboard.
		getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                );
		et.requestFocus();
		ToastUtil.showSoftInput(et);
	}
	private void setTextView(TextView textView) {
		String string = "已有账号直接登陆 >";
		// Tapping the span opens LoginActivity and closes this screen.
		ClickableSpan cs_forgetPwd = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
				finish();
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.phone_register_text_color_click));
			}
		};
		SpannableString spanString = new SpannableString(string);
        // The span runs from index 4 to the end, so the first four characters stay plain;
        // LinkMovementMethod is required for the TextView to pass taps to a ClickableSpan.
        spanString.setSpan(cs_forgetPwd, 4, spanString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spanString);
	}

	private void setViewOnClicl() {
		mButton_next.setOnClickListener(this);
		mButton_obtaion.setOnClickListener(this);
	}

	private void setActionBarFragment(ActionBarFragment actionbar) {
		actionbar.setBackButton(R.drawable.btn_back_selector,
				new ActionBarClickListener() {					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		actionbar.setTitle(R.string.setting_integrity_auth_phone_auth);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The number check rejects only empty input and input shorter than 11 characters; longer
		// or non-digit input goes to the server.
		if(id == R.id.id_button_obtain){
			if(mEditText_phone != null){
				String string = mEditText_phone.getText().toString().trim();
				if("".equals(string)){
					ToastUtil
					.showToast(R.string.setting_identity_please_input_number);
				}else if(string.length()<11){
					ToastUtil
					.showToast(R.string.setting_identity_input_count_error);
				}else{
					if(mEditText_verification != null){
						mEditText_verification.requestFocus();
					}
					// Each press replaces the random string, so registration carries the value
					// from the most recent code request.
					randomString = ToastUtil.randomString(10);
					ApiClient.getInstance().regVerifyCode(new GetRegVerifyCodeRequest(string,randomString), GetVerifyCodeResponse.class, this);
				}
			}
		}else if(id == R.id.id_button_next){
			if(mEditText_verification != null){
				String code = mEditText_verification.getText().toString();
				// An empty code only shows a toast; anything else registers with relieve 0.
				if(!StringUtils.isEmpty(code)){
					phoneReg(code,NORMAL_REGISTER);
				}else{
					ToastUtil
					.showToast(R.string.setting_identity_input_security_code);
				}
			}
		}
	}
	private Handler mHandler = null;

    /**
     * Countdown length in seconds; mCountDown is reset to it when a countdown ends so the next one
     * starts at 30 again.
     */
    private int DEFAULT_COUNT_DOWN = 30; // 30秒倒计时
	private int mCountDown = DEFAULT_COUNT_DOWN;
    /**
     * 倒计时
     */
	private void countDown() {
		if(mButton_obtaion != null){
	        // The button stays disabled for the whole countdown, so no second code request can be
	        // made until it ends.
	        mButton_obtaion.setEnabled(false);
	        mButton_obtaion.setText(mCountDown+"秒后可重发");
	        if(mHandler == null){
	        	mHandler = new Handler();
	        }
	        // Runs once per second, decrementing first: 30 is shown, then 29 after one second, and
	        // so on; after 30 runs the count reaches 0, the button is re-enabled and its label
	        // restored.
	        mHandler.postDelayed(new Runnable() {

	            @Override
	            public void run() {
	            	
	                mCountDown--;
	                if(mCountDown>0){
	                	// Single-digit counts are zero-padded, e.g. 9 shows as "09".
	                	mButton_obtaion.setText((mCountDown<10?"0"+mCountDown:mCountDown)+"秒后可重发");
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mHandler != null){
			// Drops the pending countdown runnable so it cannot touch the button after the
			// activity is destroyed.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		
	}
	@Override
	public void onSuccess(String API, Object msg) {
		dismissLoadingDialog();
		if ("/setting/regVerifyCode".equals(API)) {
			if (msg instanceof GetVerifyCodeResponse) {
				GetVerifyCodeResponse temp = (GetVerifyCodeResponse) msg;
				// Only isSucceed 1 starts the countdown; any other value shows nothing and leaves
				// the button enabled.
				if (temp.getIsSucceed() == 1) {
					String string = StringUtils.isEmpty(temp.getMsg())?"":temp.getMsg();
					ToastUtil.showMessage(string);
					countDown();
				}
			}
		} else if ("/user/mobileReg".equals(API)) {
			if (msg instanceof RegisterResponse) {
				// Kept in fields because, for gender 0, setData runs later from the QA callback
				// and reads them there.
				registerResponse = (RegisterResponse) msg;
				user = registerResponse.getUser();
				YYApplication.getInstance().setGender(registerResponse.getIsShowSayHelloButlerDialog());
				YYApplication.getInstance().setSayHelloCount(registerResponse.getIsUploadPhotoUserInfoFlag());
				// The config request is made without passing this activity, so its reply does not
				// reach these callbacks.
				if(registerResponse.getIsQaSwitch() == 1){
					ApiClient.getInstance().getConfigInfo(GetConfigInfoResponse.class);
				}

				SdkManager.init(mContext);
				// Gender 0 waits for the QA reply before entering the home screen; any other
				// gender enters immediately.
				if (mUserGender == 0) {
					AppPreferences.getInstance().setExitAppTime(0);
					// 获得注册的活动数据
					getRegisterQA();
					if(registerResponse != null){
						// Cleared first so a response without red packet data leaves none stored
						// from an earlier registration.
						RegRedPacketCfg.getInstance().setRegRedPacketInfo(null);
						RegRedPacketInfo redPacketInfo = registerResponse.getRegRedPacket();
						if(redPacketInfo != null){
							RegRedPacketCfg.getInstance().setRegRedPacketInfo(redPacketInfo);
						}
					}
				} else {
					UmsAgent.onEvent(mContext, "womenEntranceBtnRegister");
					setData(true, user, registerResponse);
				}	
				// Runs after either branch; in the non-zero gender branch setData has already
				// called finish, which does not stop this method from continuing.
				AppPreferences.getInstance().setLbsFlag(registerResponse.getIsShowLBS());
			}
		} else if ("/recommend/getRegisterQA".equals(API)) {
			// 获得注册活动数据
			if (msg instanceof GetRegisterQAResponse) {
				GetRegisterQAResponse temp = (GetRegisterQAResponse) msg;
				// The reply is stored only if its type matches, but the home screen opens either
				// way.
				YYApplication.getInstance().setRegisterQaResponse(temp);
			}
			UmsAgent.onEvent(mContext, "menEntranceBtnRegister");
			setData(true, user, registerResponse);
		}
	}

	// 获取注册活动数据
	private void getRegisterQA() {
		// The cast on null selects which getRegisterQA overload is called.
		ApiClient.getInstance().getRegisterQA(
				(GetRegisterQARequest) null, GetRegisterQAResponse.class, this);
	}

	private RegisterResponse registerResponse;
	private User user;

	private void setData(boolean isAsk4Info, User user,
			RegisterResponse registerResponse) {
		// startHomeActivity comes last because it finishes this activity; the account is saved
		// before the home screen starts.
		setUserInfo(registerResponse);
		interceptInfo();
		saveUserInfo(user);
		isCheckVersion();
		startHomeActivity(isAsk4Info);
	}

	private void setUserInfo(RegisterResponse registerResponse) {
		YYApplication application = YYApplication.getInstance();
		// VIP mode is switched on for every completed registration.
		application.setVipMode(true);
		if (registerResponse != null) {
			application.setRecommendList(registerResponse.getListUser());
		}
	}

	private void startHomeActivity(boolean isAsk4Info) {
		Intent intent = new Intent(mContext, HomeActivity.class);
		// Forwards the caller's "id" extra unchanged, null if it was not supplied.
		String id = getIntent().getStringExtra("id");
		intent.putExtra("id", id);
		// Every call path in this class passes true, so the "from" extra is set on each launch.
		if (isAsk4Info) {
			intent.putExtra("from", "ask4info");
		}
		YYApplication.getInstance().clearYuanfenMembers();
		startActivity(intent);
		dismissLoadingDialog();
		sendBroadcast(new Intent("com.youyuan.CLOSE_ACTIVITY"));
		finish();
	}

	/** 保存用户信息 */
	private void saveUserInfo(User mUser) {
		if (mUser == null) {
			return;
		}
		// Saved when either account or password is non-empty, together with the member id and a
		// time string formatted with the given pattern.
		if (!StringUtils.isEmpty(mUser.getAccount())
				|| !StringUtils.isEmpty(mUser.getPassword())) {
			AccountInfo mAccount = new AccountInfo();
			mAccount.setPassword(mUser.getPassword());
			mAccount.setAccount(mUser.getAccount());
			mAccount.setMemberId(mUser.getId());
			mAccount.setTime(DateUtil.format("yyyy-MM-dd HH:mm:ss"));
			AccountDb.getInstance(mContext).saveAccount(mAccount);
		}
	}
	
	@Override
	public void onFailure(String API, Throwable error, int errorCode,
			String msg) {
		dismissLoadingDialog();
		// Codes -6, -17 and -16 all lead to the same dialog; any other code shows the server
		// message, or "加载失败" when it is empty.
		if ("/user/mobileReg".equals(API)) {
			if(errorCode == BLACKLIST){
				showPhoneAuthDialog();
			}else if(errorCode == AUTHENTICATED){
				showPhoneAuthDialog();
			}else if(errorCode == VERIFICATION){
				showPhoneAuthDialog();
			}else if(errorCode == VERIFICATIONAMOUNT){
				ToastUtil.showMessage(getResources().getString(R.string.str_verification_error_text));
			}else{
			msg = StringUtils.isEmpty(msg) ? "加载失败" : msg;
			ToastUtil.showMessage(msg);
			}
		} else if ("/recommend/getRegisterQA".equals(API)) {
			// A failed QA request still completes registration through the same path as its
			// success, so it never blocks entry.
			UmsAgent.onEvent(mContext, "menEntranceBtnRegister");
			setData(true, user, registerResponse);
		} else {
			msg = StringUtils.isEmpty(msg) ? "加载失败" : msg;
			ToastUtil.showMessage(msg);
		}
	}
	/**
	 * 信息提示
	 */
	private void showPhoneAuthDialog() {
		// The four strings are the title, message, cancel label and confirm label resources, in
		// that order.
		CommonDiaLog
				.newInstance(
						2,
						new String[] {getResources().getString(R.string.str_upload_image_dialog_title),
								getResources().getString(R.string.setting_identity_phone_number_dialog_text),getResources().getString(R.string.str_cancel),getResources().getString(R.string.setting_identity_phone_ok) },
						new DialogActionListener() {
							@Override
							public void onClickOk() {
								// Both fields are re-read when confirm is tapped; the phone checks
								// repeat those in onClick, and a passing number resubmits with
								// relieve 1.
								String code = mEditText_verification.getText().toString();
								String string = mEditText_phone.getText().toString();
								if("".equals(string)){
									ToastUtil
									.showToast(R.string.setting_identity_please_input_number);
								}else if(string.length()<11){
									ToastUtil
									.showToast(R.string.setting_identity_input_count_error);
								}else{
									phoneReg(code,NORMAL_RELIEVEREGISTER);
								}
							}

							@Override
							public void onClickCancal() {
								// Cancelling the dialog closes the whole screen.
								finish();
							}
						}).show(getSupportFragmentManager(), "dialog");
	}
	/**
	 * 注册的接口
	 */
	private void phoneReg(String code,int relieve) {
		// Device id comes from a private preferences file named after the package plus "_dna", key
		// "device_id", or an empty string if absent.
		String deviceId = getSharedPreferences(this
				.getPackageName() + "_dna", Context.MODE_PRIVATE).getString(
				"device_id", "");
		if(regUserInfo != null){
			ApiClient.getInstance().mobileReg(
					new MobileRegRequest(relieve, mEditText_phone.getText()
							.toString(), code, mUserAge, mUserGender, randomString,
							YYApplication.getInstance().getLocationInfo(), deviceId,regUserInfo.getBirthday(),regUserInfo.getDiploma(),regUserInfo.getWork(),regUserInfo.getIncome(),regUserInfo.getHeight(),regUserInfo.getListDisposition(),regUserInfo.getListHobby()),
					RegisterResponse.class, this);
		}else{
			ApiClient.getInstance().mobileReg(
					new MobileRegRequest(relieve, mEditText_phone.getText()
							.toString(), code, mUserAge, mUserGender, randomString,
							YYApplication.getInstance().getLocationInfo(), deviceId),
					RegisterResponse.class, this);	
		}

	}

	
	@Override
	public void onResponeStart(final String API) {
		// A loading dialog is shown only for the code and registration requests; the QA request
		// shows none.
		if ("/setting/regVerifyCode".equals(API)) {
			showLoadingDialog("请稍后");
		} else if ("/user/mobileReg".equals(API)) {
			showLoadingDialog("请稍后");
		}
		LoadingDialog loadingDialog = getLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog.setOnBackCancelListener(new OnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dialog) {
					// Pressing back while loading force-cancels only the code or registration
					// request that opened the dialog.
					if ("/setting/regVerifyCode".equals(API)) {
						ApiClient.getInstance().forceCancelTask(
								PhoneVerificationActivity.this, API);
					} else if ("/user/mobileReg".equals(API)) {
						ApiClient.getInstance().forceCancelTask(
								PhoneVerificationActivity.this, API);
					}
				}
			});
		}
	}

	@Override
	public void onLoading(String API, long count, long current) {
	}

	/** 是否拦截信息 */
	private void interceptInfo() {
		// Turns off the ask4info flag in preferences before the home screen opens.
		AppPreferences.getInstance().setShowAsk4Info(false);
	}
}
