/*
 * Runs the login screen: the fields are prefilled from the first saved account, a drop-down lists
 * the stored accounts for picking or deleting, and the login button checks the input and sends a
 * login request. Network results come back through the ResponseListener methods, keyed by API
 * path. A successful login saves the account locally and starts a yuanfen fetch. That fetch,
 * whether it succeeds or fails, opens HomeActivity, broadcasts the close action and finishes.
 * isShowAccountList tracks the drop-down, and touches, the back key, pause and text edits all
 * route through closeAccountList. Location is requested on each resume and stored on the
 * application at the first non-null fix.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.db.AccountDb;
import com.app.model.AccountInfo;
import com.app.model.LocationInfo;
import com.app.model.User;
import com.app.model.request.GetYuanfenRequest;
import com.app.model.request.LoginRequest;
import com.app.model.response.GetPwdResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.InitAppResponse;
import com.app.model.response.LoginResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.YuanFenNewFragment;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.baidu.location.BDLocation;
import com.wbtech.ums.UmsAgent;
import com.yy.entity.NotificationInfo;
import com.yy.media.LocationCallback;
import com.yy.util.Logger;
import com.yy.util.date.DateUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.util.text.TextInputFilter;
import com.yy.widget.LoadingDialog;
import com.yy.widget.NotificationDialog;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

/**
 * One instance serves as click handler for the fixed controls, location callback and response
 * listener for every API call it starts, so all results land in the same methods.
 */
public class LoginActivity extends YYBaseActivity implements OnClickListener,
		LocationCallback,ResponseListener {

	private RelativeLayout rv_login;
	private ImageButton pwdClear;
	private TextView registBtn; // 注册按钮
	private TextView retrievePasswordBtn;//取回密码的按钮
	private Button loginBtn; // 登录按钮
	private ImageButton downArrow; // 下箭头
	private EditText accountEdText; // 用戶名輸入框
	private EditText passwordEdText; // 密碼輸入框
	/**
	 * Never reassigned in this class, so onSuccess always stores the returned password with the
	 * saved account.
	 */
	private boolean isRememberPassword = true;
	private ScrollView accountListScrollview;

	/**
	 * Set true by initAccountInfo before its accounts load and false by closeAccountList; every
	 * close path checks it first.
	 */
	private boolean isShowAccountList = false;
	/**
	 * Reflects whether any saved account exists; set by initAccountData and cleared when the last
	 * listed account is deleted.
	 */
	private boolean isHasAccountList = false;
	/**
	 * onClickCount and isShowConfig belong to the tap counter in clickEnterTest.
	 */
	private int onClickCount = 0;
	private boolean isShowConfig = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onRestoreInstanceState(savedInstanceState);
		setContentView(R.layout.login_layout);
		initView();
		// The receiver registered here is unregistered in onDestroy, so the two calls must stay
		// paired.
		registCloseActivityReceiver();
		// Permission checks go through the generated dispatcher, which reports back through
		// needs(), showRationale(), denied() and neverAskAgain().
		LoginActivityPermissionsDispatcher.needsWithPermissionCheck(this);
	}

	private void registCloseActivityReceiver() {
		IntentFilter filter = new IntentFilter("com.youyuan.CLOSE_ACTIVITY");
		registerReceiver(closeActivityReceiver, filter);
	}

	private void initView() {
		rv_login = (RelativeLayout) findViewById(R.id.rv_login);
		rv_login.setOnClickListener(this);
		pwdClear = (ImageButton) findViewById(R.id.edittext_password_delete);
		pwdClear.setOnClickListener(this);
		registBtn = (TextView) findViewById(R.id.login_regist_button);
		registBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		registBtn.getPaint().setAntiAlias(true);
		registBtn.setOnClickListener(this);

		loginBtn = (Button) findViewById(R.id.btn_login);
		loginBtn.setOnClickListener(this);
		downArrow = (ImageButton) findViewById(R.id.edittext_down_arrow);
		downArrow.setOnClickListener(this);

		accountEdText = (EditText) findViewById(R.id.input_account);
		accountEdText.setFilters(new InputFilter[] { new TextInputFilter() });
		passwordEdText = (EditText) findViewById(R.id.input_password);
		// The password is capped at 20 characters before TextInputFilter runs.
		passwordEdText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20), new TextInputFilter() });
		passwordEdText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the EditText, so focus and cursor still work
				// while the list closes.
				if (isShowAccountList) {
					closeAccountList();
				}
				return false;
			}
		});

		passwordEdText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button is shown only while the password has text, so it also appears
				// when a saved password is filled in.
				int visible = s.length() > 0 ? View.VISIBLE : View.GONE;
				pwdClear.setVisibility(visible);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		accountListScrollview = (ScrollView) findViewById(R.id.account_list_scrollview);
		accountEdText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (isShowAccountList) {
					closeAccountList();
				}
				// Emptying the account also empties the password, so a stored password never stays
				// behind without its account.
				if(s != null && s.length() <= 0) {
					passwordEdText.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		accountEdText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The list opens on touch only if accounts exist and it is not already open, which
				// stops a reload on every tap.
				if (isHasAccountList && !isShowAccountList) {
					initAccountInfo();
				}
				return false;
			}
		});
		// Must run after the fields above are assigned, because its callback writes to them.
		initAccountData();
		retrievePasswordBtn = (TextView)findViewById(R.id.btn_retrieve_password);
		setRetrievePasswordView();

	}

	private void setRetrievePasswordView() {
		retrievePasswordBtn .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.onEvent(mContext, "getPasswordBtnClick");
				Intent intent = new Intent(mContext,FindPasswordActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initAccountData() {
		AccountDb.getInstance(mContext).loadAccounts(
				new AccountDb.LoadCallback<List<AccountInfo>>() {
					@Override
					public void callBack(List<AccountInfo> result) {
						if (result != null) {
							if (result.size() > 0) {
								// Only the first element returned by AccountDb is used for
								// prefilling; which account that is depends on the order the
								// database returns.
								AccountInfo account = result.get(0);
								if (account != null) {
									String tempAccount = account.getAccount();
									accountEdText.setText(tempAccount);
									passwordEdText.setText(account
											.getPassword());
									if(!StringUtils.isEmpty(tempAccount) ) {
										try{
											// Puts the cursor at the end of the prefilled account;
											// any failure is printed and ignored.
											accountEdText.setSelection(tempAccount.length());
										} catch(Exception e) {
											e.printStackTrace();
										}
									
									}
								}
								// The arrow and clear button appear only when at least one account
								// is stored; an empty list hides both, and a null result changes
								// nothing.
								isHasAccountList = true;
								if (downArrow != null) {
									downArrow.setVisibility(View.VISIBLE);
								}
								if (pwdClear != null) {
									pwdClear.setVisibility(View.VISIBLE);
								}
							} else {
								isHasAccountList = false;
								if (downArrow != null) {
									downArrow.setVisibility(View.GONE);
								}
								if (pwdClear != null) {
									pwdClear.setVisibility(View.GONE);
								}
							}
						}

					}
				});
	}

	@Override
	public void onClick(View v) {

		if (R.id.login_regist_button == v.getId()) { // 点击注册按钮
			UmsAgent.onEvent(mContext, "registBtnClick");
			startRegistLayout();
		} else if (R.id.edittext_down_arrow == v.getId()) {
			UmsAgent.onEvent(mContext, "openOrCloseMoreAccountBtnClick");
			openOrCloseMoreAccount();
		} else if (R.id.btn_login == v.getId()) {
			UmsAgent.onEvent(mContext, "loginBtnClick");
			// The exit time is reset to 0 before every login attempt, even one that fails the
			// empty-field check.
			AppPreferences.getInstance().setExitAppTime(0);
			verifyInfoAndLogin();
		} else if(R.id.edittext_password_delete == v.getId() ) {
			UmsAgent.onEvent(mContext, "clearInputPasswordBtnClick");
			clearInputPassword();
		}

	}

	/**
	 * Three taps within one second open TestPageActivity. The first tap schedules a reset after
	 * 1000 ms; taps at 0, 300 and 600 ms give counts 1, 2, 3, and the third opens the page and
	 * zeroes the count at once.
	 */
	private void clickEnterTest() {
		if (onClickCount == 0) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					isShowConfig = false;
					onClickCount = 0;
				}
			}, 1000);
		}
		onClickCount++;
		if (onClickCount > 2) {
			isShowConfig = true;
		}
		if (isShowConfig) {
			onClickCount = 0;
			isShowConfig = false;
			startActivity(new Intent(LoginActivity.this, TestPageActivity.class));
		}
	}

	private void clearInputPassword() {
		passwordEdText.setText(null);
	}

	private void verifyInfoAndLogin() {
		String account = accountEdText.getText().toString();
		String password = passwordEdText.getText().toString();
		// The account is checked first, so when both fields are empty only the account prompt
		// shows.
		if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
			if (StringUtils.isEmpty(account)) {

				ToastUtil.showToast("请输入账号");
			} else {

				ToastUtil.showToast("请输入密码");
			}
		} else {
			// The login tag is cleared only when both fields are filled and the request is about
			// to be sent.
			AppPreferences.getInstance().setLoginTag("");
			login(account, password);
		}

	}

	private void login(String userName, String password) {
		// "type" defaults to 0 when absent, and the "id" extra is passed through as it is,
		// possibly null.
		int registType = getIntent().getIntExtra("type", 0);
		SharedPreferences sp = getSharedPreferences(getPackageName()
				+ "_dna",MODE_PRIVATE);
		// The device id is read from a private preferences file named after the package plus
		// "_dna", with an empty string when it was never stored.
		String dna = sp.getString("device_id", "");

		// Passing this as listener routes the outcome to onResponeStart, onSuccess and onFailure
		// under the "/user/login" path.
		ApiClient.getInstance().login(new LoginRequest(userName, password,
				registType, getIntent().getStringExtra("id"),dna),
				LoginResponse.class, this);
	}

	/**
	 * 
	 * @explain 打开更多的账户
	 */
	private void openOrCloseMoreAccount() {
		if (!isShowAccountList) {
			initAccountInfo();
		} else {
			closeAccountList();
		}
	}

	/**
	 * 
	 * @explain 跳转到注册页面账户
	 */
	private void startRegistLayout() {
		Intent intent = new Intent(mContext, RegisterActivity.class);
		// The "id" extra this screen received is forwarded so registration carries the same value.
		intent.putExtra("id", getIntent().getStringExtra("id"));
		startActivity(intent);
	}

	/**
	 * 发送获取密码的请求
	 */
	private void getPassword() {
		// The result arrives in onSuccess under "/user/getPwd" and opens
		// showGetPasswordDescDialog.
		ApiClient.getInstance().getPwd(GetPwdResponse.class, this);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches not consumed by child views reach here, so a tap on empty space closes an
		// open list.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isShowAccountList) {
				closeAccountList();
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * index is never reset, so row ids keep growing across openings: two accounts give 20001 and
	 * 20002, and reopening gives 20003 and 20004.
	 */
	private int index =0;
	private int defaultItemId=20000;

	@SuppressLint("NewApi")
	private void initAccountInfo() {
		// Set before the load returns, so a second touch during loading does not start another
		// load.
		isShowAccountList = true;
		LinearLayout accountListLayout = (LinearLayout) findViewById(R.id.account_list_layout);
		// Rows from the previous opening are removed so accounts are not listed twice.
		accountListLayout.removeAllViews();
		AccountDb.getInstance(mContext).loadAccounts(
				new AccountDb.LoadCallback<List<AccountInfo>>() {
					@SuppressLint("NewApi")
					@Override
					public void callBack(final List<AccountInfo> result) {
						if (result != null) {
							LayoutInflater inflater = LayoutInflater
									.from(mContext);
							for (AccountInfo item : result) {
								index +=1;
								// index grows before the null check, so a null entry still uses up
								// an id.
								if(item == null) {
									continue;
								}
								RelativeLayout accountItem = (RelativeLayout) inflater
										.inflate(
												R.layout.account_list_item,
												null);
								// The row id is what the delete dialog later passes to
								// findViewById to find the row it animates out.
								accountItem.setId(defaultItemId+index);
								// The row's tag carries its AccountInfo so the click handler fills
								// both fields and closes the list.
								accountItem.setTag(item);
								accountItem
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												Object tag = v.getTag();
												if (tag instanceof AccountInfo) {
													AccountInfo info = (AccountInfo) tag;
													if (accountEdText != null) {
														accountEdText
																.setText(info
																		.getAccount());
													}
													if (passwordEdText != null) {
														passwordEdText
																.setText(info
																		.getPassword());
													}
													closeAccountList();
												}
											}
										});
								String accountName = item.getAccount();
								TextView textView = (TextView) accountItem
										.findViewById(R.id.account_name);
								textView.setText(accountName);
								ImageButton deleteButton = (ImageButton) accountItem
										.findViewById(R.id.delete_account);
								// Both values are stored under resource-id keys so one view can
								// hold the row id and the account together.
								deleteButton.setTag(
										R.id.item_id,
										accountItem.getId());
								deleteButton.setTag(
										R.id.account_info, item);
								deleteButton
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												int id = (Integer)v.getTag(R.id.item_id);
												AccountInfo info = (AccountInfo)v.getTag(R.id.account_info);
												// Every row passes the same result list, so a
												// deletion through any row lowers the count the
												// others see.
												showDeleteAccountDialog(id, info, result);
											}
										});

								accountListLayout.addView(accountItem);
							}
							// The list is animated open only after every row has been added.
							openAccountList();
						}
					}
				});

	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen closes the list so it is not left open on return.
		if (isShowAccountList) {
			closeAccountList();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the list is open, back closes it and the key is consumed; otherwise back goes to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowAccountList) {
			closeAccountList();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showDeleteAccountDialog(final int itemId,
			final AccountInfo accountInfo, final List<AccountInfo> accountList) {
		// A null account opens no dialog.
		if (accountInfo != null) {

			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			// Any fragment already tagged "dialog" is taken out first so two dialogs do not stack.
			Fragment prev = getSupportFragmentManager().findFragmentByTag(
					"dialog");
			if (prev != null) {
				fragmentTransaction.remove(prev);
			}
			fragmentTransaction.addToBackStack(null);
			NotificationInfo info = new NotificationInfo();
			info.setMessage("删除账号");
			info.setTitle("确定删除此账号：" + accountInfo.getAccount());
			final NotificationDialog newFragment = NotificationDialog
					.newInstance(info);
			ArrayList<String> btnTxts = new ArrayList<String>();
			btnTxts.add("取消");
			btnTxts.add("确定");
			// Looked up now, while the row is still attached, for use in the animation callback.
			final RelativeLayout deleteItem = (RelativeLayout) findViewById(itemId);
			newFragment.setButtonsAndListener(btnTxts,
					new NotificationDialog.OnNotificationClickListener() {

						@Override
						public void onCancel(NotificationDialog dialog) {

						}

						@Override
						public void OnClick(NotificationDialog dialog,
								NotificationInfo info, View view,
								int buttonRes) {
							switch (buttonRes) {
							// Index 1 is the second button, "确定"; any other index only dismisses
							// the dialog.
							case 1:
								newFragment.dismiss();
								// The account name is captured before the row goes, for comparison
								// once the animation ends.
								final String account = accountInfo.getAccount();
								// Removing from the shared list is what lets the size check below
								// see that the last account is gone.
								accountList.remove(accountInfo);
								// The database record is deleted by member id, not by account
								// name.
								AccountDb.getInstance(mContext).deleteAccount(
										accountInfo.getMemberId());

								Animation animation = AnimationUtils
										.loadAnimation(
												mContext,
												R.anim.account_delete_anim);
								animation
										.setAnimationListener(new AnimationListener() {

											@Override
											public void onAnimationStart(
													Animation animation) {
											}

											@Override
											public void onAnimationRepeat(
													Animation animation) {
											}

											@Override
											public void onAnimationEnd(
													Animation animation) {
												// The row is hidden only when the delete animation
												// ends, so the animation stays visible.
												deleteItem
														.setVisibility(View.GONE);
												closeAccountList();
												// If the deleted account is the one in the field,
												// both fields are emptied.
												if (accountEdText != null
														&& account
																.equals(accountEdText
																		.getText()
																		.toString())) {
													accountEdText.setText("");
													if (passwordEdText != null) {
														passwordEdText
																.setText("");
													}
												}
												// When no accounts remain, the arrow is hidden and
												// touching the field no longer opens the list.
												if (accountList.size() == 0) {
													isHasAccountList = false;
													downArrow
															.setVisibility(View.GONE);
												}
											}

										});
								deleteItem.startAnimation(animation);

								break;

							default:
								newFragment.dismiss();
								break;
							}
						}

					});
			newFragment.show(getSupportFragmentManager(), "dialog");
		}
	}

	private void openAccountList() {

		if (accountListScrollview != null) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.open_account_list);
			// The animation is attached and started, then the list made visible, so it animates in
			// rather than appearing at once.
			accountListScrollview.setAnimation(animation);
			accountListScrollview.startAnimation(animation);
			accountListScrollview.setVisibility(View.VISIBLE);
		}

	}

	private void closeAccountList() {
		if (accountListScrollview != null) {
			// The flag drops at once, but the view is hidden only when the close animation ends.
			isShowAccountList = false;
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.close_account_list);
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					accountListScrollview.setVisibility(View.GONE);

				}
			});
			accountListScrollview.setAnimation(animation);
			accountListScrollview.startAnimation(animation);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in onCreate.
		unregisterReceiver(closeActivityReceiver);
		if (downArrow != null) {
			downArrow.setImageDrawable(null);
			downArrow.setBackgroundDrawable(null);
			downArrow = null;
		}
		// Removes the location callback in case no non-null fix arrived to remove it in update.
		YYApplication.getInstance().removeLocationCallback(this);
	}

	/**
	 * 缘分
	 */
	private void initYuanFenData() {
		// The response or failure of this call is what moves the user on to HomeActivity after a
		// successful login.
		ApiClient.getInstance().getYuanfen(new GetYuanfenRequest(YuanFenNewFragment.getYFArea(), 1, 96), GetYuanfenResponse.class, true, this);
	}

	private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Another screen sends this action to close this one; onSuccess and onFailure send it
			// too before moving on.
			if ("com.youyuan.CLOSE_ACTIVITY".equals(intent.getAction())) {
				finish();
			}
		}
	};

	/**
	 * 显示获取密码的对话框
	 */
	private void showGetPasswordDescDialog(final GetPwdResponse getPassword) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(
				"dialog");
		if (prev != null) {
			fragmentTransaction.remove(prev);
		}
		fragmentTransaction.addToBackStack(null);
		NotificationInfo info = new NotificationInfo();
		info.setMessage("发送短信");
		// The dialog title is the description text the server returned.
		info.setTitle(getPassword.getDescription());
		final NotificationDialog newFragment = NotificationDialog.newInstance(info);
		ArrayList<String> btnTxts = new ArrayList<String>();
		btnTxts.add("取消");
		btnTxts.add("确定");

		newFragment.setButtonsAndListener(btnTxts,
				new NotificationDialog.OnNotificationClickListener() {

					@Override
					public void onCancel(NotificationDialog dialog) {

					}

					@Override
					public void OnClick(NotificationDialog dialog,
										NotificationInfo info, View view,
										int buttonRes) {
						switch (buttonRes) {
							// Button 1 opens an SMS composer addressed to the returned number with
							// the returned text as the body.
							case 1:
								try{
									Intent sendIntent = new Intent();
									sendIntent.setAction(Intent.ACTION_SENDTO);
									sendIntent.setData(Uri.parse("smsto:"+getPassword.getNumber()));
									sendIntent.putExtra("sms_body",getPassword.getContent());
									startActivity(sendIntent);
								}catch(Exception e) {
									e.printStackTrace();
									sendMsgFailureDialog(getPassword);
								}

								break;

						}

						// The dialog is dismissed after any button, including after the fallback
						// dialog is shown.
						newFragment.dismiss();
					}

				});
		newFragment.show(getSupportFragmentManager(), "dialog");

	}

	/**
	 * 无法打开短信界面时，提示用户手动发送短信找回密码
	 */
	private void sendMsgFailureDialog(GetPwdResponse getPassword) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(
				"dialog");
		if (prev != null) {
			fragmentTransaction.remove(prev);
		}
		fragmentTransaction.addToBackStack(null);
		NotificationInfo info = new NotificationInfo();
		info.setMessage("提示");
		// Both the message text and the number are shown so the user can send the SMS manually.
		info.setTitle("请编辑短信内容("+getPassword.getContent()+") 到 ("+getPassword.getNumber()+") 找回密码");
		final NotificationDialog newFragment = NotificationDialog.newInstance(info);
		ArrayList<String> btnTxts = new ArrayList<String>();
		// Only one button is given, so any button press or cancel just dismisses.
		btnTxts.add("确定");

		newFragment.setButtonsAndListener(btnTxts,
				new NotificationDialog.OnNotificationClickListener() {

					@Override
					public void onCancel(NotificationDialog dialog) {
						newFragment.dismiss();
					}

					@Override
					public void OnClick(NotificationDialog dialog,
										NotificationInfo info, View view,
										int buttonRes) {

						newFragment.dismiss();
					}

				});
		newFragment.show(getSupportFragmentManager(), "dialog");
	}

	@Override
	public void onResponeStart(final String apiName) {
		// Only login and password retrieval show a loading dialog with their own message.
		if ("/user/login".equals(apiName)) {
			showLoadingDialog("正在登录...");
		} else if("/user/getPwd".equals(apiName)) {
			showLoadingDialog("正在加载");
		}
		LoadingDialog dialog = getLoadingDialog();
		if(dialog != null) {
			dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dialog) {
					// Back on the loading dialog cancels only these two requests; other calls keep
					// running even if a dialog is showing.
					if ("/user/login".equals(apiName) || "/user/getPwd".equals(apiName)) {
						ApiClient.getInstance().forceCancelTask(LoginActivity.this, apiName);
					}
				}
			});
		}
	}

	@Override
	public void onLoading(String apiName, long count, long current) {

	}
	@Override
	public void onSuccess(String apiName, Object result) {
		if ("/user/login".equals(apiName)) {
			if (result instanceof LoginResponse) {
				LoginResponse response = (LoginResponse) result;
				User user = response.getUser();
				// The ad config is stored whenever present, even if the user turns out to be
				// missing.
				if(response.getThirdAdConfig() != null) {
					YYApplication.getInstance().setThirdAdConfig(response.getThirdAdConfig());
				}
				if (user != null) {
					YYApplication.getInstance()
							.setGender(response.getIsShowSayHelloButlerDialog());
					// The yuanfen fetch starts before the account is saved, and the loading dialog
					// stays up until it returns.
					initYuanFenData();
					AccountInfo info = new AccountInfo();
					if (isRememberPassword) {
						info.setPassword(user.getPassword());
					}
					info.setAccount(user.getAccount());
					// An account is saved only if the returned account name is not empty, stamped
					// with the current time.
					if (!StringUtils.isEmpty(info.getAccount())) {
						info.setMemberId(user.getId());
						info.setTime(DateUtil
								.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
						AccountDb.getInstance(mContext).saveAccount(info);
					}
					// isCheckVersion comes from the base activity and runs after the account is
					// saved.
					isCheckVersion();

				} else {
					ToastUtil.showToast("没有获取到用户信息");
					// This early return also skips the forceCancelTask call below.
					dismissLoadingDialog();
					return;
				}

			}

		} else if("/user/getPwd".equals(apiName)) {
			if(result instanceof GetPwdResponse) {
				GetPwdResponse getPassword = (GetPwdResponse)result;
				showGetPasswordDescDialog(getPassword);
			}
		} else if ("/search/getYuanfen".equals(apiName)) {
			if (result instanceof GetYuanfenResponse) {
				GetYuanfenResponse response = (GetYuanfenResponse) result;
				YYApplication.getInstance().setYuanfenResponse(response);
			}
			// HomeActivity opens whether or not the result parsed as GetYuanfenResponse.
			Intent intent = new Intent(mContext, HomeActivity.class);
			// All extras of this screen are copied, then "id" is written again explicitly.
			intent.putExtras(getIntent());
			intent.putExtra("id", getIntent().getStringExtra("id"));
			startActivity(intent);
			// The broadcast closes other screens listening for this action.
			sendBroadcast(new Intent("com.youyuan.CLOSE_ACTIVITY"));
			dismissLoadingDialog();
			finish();
		}
		// Each finished request is also cancelled by path in ApiClient.
		ApiClient.getInstance().forceCancelTask(this, apiName);
		// After a login the loading dialog stays open through the following yuanfen fetch; other
		// paths close it here.
		if(!"/user/login".equals(apiName)) {
			dismissLoadingDialog();
		}


	}



	@Override
	public void onFailure(String apiName, Throwable t, int errorNo,
			String errorMsg) {
		// A server message is preferred; the built-in toasts appear only when errorMsg is empty.
		if (!StringUtils.isEmpty(errorMsg)) {
			ToastUtil.showToast(errorMsg);
		} else {
			if ("/user/login".equals(apiName)) {
				ToastUtil.showToast("登录失败，请重新登录");
			} else if("/user/getPwd".equals(apiName)) {

				ToastUtil.showToast("找回密码失败");
			}
		}
		// A failed yuanfen fetch still opens HomeActivity, so a failed prefetch does not block a
		// login that succeeded.
		if("/search/getYuanfen".equals(apiName)) {
			Intent intent =  new Intent(mContext,HomeActivity.class);
			intent.putExtra("id", getIntent().getStringExtra("id"));
			intent.putExtras(getIntent());
			startActivity(intent);
			sendBroadcast(new Intent("com.youyuan.CLOSE_ACTIVITY"));
			finish();
		}
		ApiClient.getInstance().forceCancelTask(this, apiName);
		dismissLoadingDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		YYApplication application = YYApplication.getInstance();
		application.getLocationInfo();
		// The callback is added on every resume and removed in update after the first non-null
		// fix.
		application.addLocationCallback(this);
		startLocation();
		YYApplication.getInstance().initDeviceInfo();
		UmsAgent.onResume(mContext);

	}

	@Override
	public void update(BDLocation location) {
		Logger.logInfo("Test", "定位回调，关闭定位");
		// Location is stopped on every callback, so one result ends the request.
		stopLocation();
		// A null location stores nothing and leaves the callback registered until onDestroy.
		if(location != null) {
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
		// Runs once the dispatcher reports the permissions granted, then starts device info,
		// analytics and app initialisation.
		YYApplication.getInstance().initDeviceInfo();
		UmsAgent.onResume(mContext);
		ApiClient.getInstance().initApp(InitAppResponse.class, this);
	}
	@Override
	public void showRationale(PermissionRequest request) {
		// The rationale step is skipped by proceeding straight to the request.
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
		// The result is forwarded so the dispatcher can call needs(), denied() or neverAskAgain().
		LoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}
}
