/*
 * Builds and runs a settings screen whose rows are chosen from the current user's gender, the
 * pay-build flag, the matchmaker and QQ-verified flags, and two stored application values. Taps
 * are routed by item code to other activities, web pages or API calls. The activity is itself the
 * ResponseListener for every request it sends, and onSuccess stores the results in application
 * state or rebuilds the list from them. onCreate registers for EventBus events and a close
 * broadcast, builds the list in init, attaches handlers in listener, and then sends the
 * version-check and Alipay requests. Back, FinishActivityEvent and the close broadcast all end in
 * onBackPressed, which clears the stored version response before finishing.
 */
package com.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.EventMatchmakerService;
import com.app.event.FinishActivityEvent;
import com.app.model.AboutCfg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.SendRecallRequest;
import com.app.model.request.UploadGeTuiIdRequest;
import com.app.model.response.AlipayUnbindSignResponse;
import com.app.model.response.CancelQQResponse;
import com.app.model.response.CheckVersionResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.SayHelloResponse;
import com.app.model.response.UploadGeTuiIdResponse;
import com.app.net.ApiClient;
import com.app.service.DownloadService;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.SettingAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.RecallBackHintDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.widget.LoadingDialog;

/**
 * 设置界面
 * 
 */
public class SettingActivity extends YYBaseActivity implements ResponseListener {

	private ListView settingListView;
	private Button changeUserButton;
	/**
	 * Set by init and refreshMenu, and notified by onSuccess after a version check. It stays null
	 * when there is no current user, which is why onSuccess checks it for null.
	 */
	private SettingAdapter adapter;

	/**
	 * Item codes that the menu arrays are made of. The click handler compares each row's String
	 * item with String.valueOf of a code, so SETTING_LOGOFF (32) matches "32". Every code here is
	 * distinct, and that keeps the routing unambiguous.
	 */
	public static final byte SETTING_USER_INFO = 0;// 用户信息
	public static final byte SETTING_ABOUT = 3;// 关于
	public static final byte SETTING_CHECK_UPDATE = 4;// 检测新版本
	public static final byte SETTING_AVOID_INTERFERENCE = 5;// 免打扰
	public static final byte SETTING_REPLY = 6;// 回复设置
	public static final byte SETTING_LOVER_WOMEN = 7;// 情侣女神服务协议(只有情侣女神显示)
	public static final byte SETTING_CUSTOM_CALL = 8;// 自定义拨打电话
	public static final byte SETTING_CANCEL_QQ = 9;// 解除QQ绑定
	public static final byte SETTING_GRADE = 16;// 给个好评
	public static final byte SETTING_SAFETY = 17;// 安全中心
	public static final byte SETTING_HELP_FEEDBACK = 18;// 帮助与反馈
	public static final byte SETTING_DIVIDER_1 = 19;// 分割线1
	public static final byte SETTING_DIVIDER_2 = 20;// 分割线2
	public static final byte SETTING_DIVIDER_3 = 21;// 分割线3
	public static final byte SETTING_MEMBERS_RECOMMEND = 22;// VIP消息推荐
	public static final byte SETTING_FEEDBACK = 23;// 反馈
	public static final byte SETTING_ALIPAY_UNBIND_SIGN = 24;// 解约支付宝代扣操作
	public static final byte SETTING_PERMISSION = 25;// 权限
	public final static byte SETTING_LOGOFF = 32;// 注销账户

	// 普通用户
	private static byte[] SETTING_MAN_ITEM_ALL = new byte[] {
			SETTING_USER_INFO,
			SETTING_DIVIDER_2, SETTING_PERMISSION, SETTING_LOGOFF,
			SETTING_SAFETY, SETTING_HELP_FEEDBACK, SETTING_FEEDBACK,
			SETTING_DIVIDER_3, SETTING_GRADE, SETTING_CHECK_UPDATE, SETTING_ABOUT
	};
	/**
	 * Each menu family comes in four variants. ALL has both the PERMISSION and LOGOFF rows,
	 * PERMISSION and LOGOFF each have just that one row, and NONE has neither. init picks a
	 * variant from stored values A and B.
	 */
	private static byte[] SETTING_MAN_ITEM_PERMISSION = new byte[]{
			SETTING_USER_INFO,SETTING_DIVIDER_2, SETTING_PERMISSION,
			SETTING_SAFETY, SETTING_HELP_FEEDBACK, SETTING_FEEDBACK,
			SETTING_DIVIDER_3, SETTING_GRADE, SETTING_CHECK_UPDATE, SETTING_ABOUT};

	private static byte[] SETTING_MAN_ITEM_LOGOFF = new byte[]{
			SETTING_USER_INFO,SETTING_DIVIDER_2,  SETTING_LOGOFF,
			SETTING_SAFETY, SETTING_HELP_FEEDBACK, SETTING_FEEDBACK,
			SETTING_DIVIDER_3, SETTING_GRADE, SETTING_CHECK_UPDATE, SETTING_ABOUT};

	private static byte[] SETTING_MAN_ITEM_NONE = new byte[]{
			SETTING_USER_INFO,SETTING_DIVIDER_2,
			SETTING_SAFETY, SETTING_HELP_FEEDBACK, SETTING_FEEDBACK,
			SETTING_DIVIDER_3, SETTING_GRADE, SETTING_CHECK_UPDATE, SETTING_ABOUT};

	// 男用户付费菜单
	private static byte[] SETTING_MAN_ITEM_PAY_ALL = new byte[] {
			SETTING_USER_INFO, SETTING_PERMISSION, SETTING_LOGOFF, SETTING_CUSTOM_CALL,SETTING_MEMBERS_RECOMMEND, SETTING_DIVIDER_2,
			 SETTING_SAFETY, SETTING_HELP_FEEDBACK,
			SETTING_FEEDBACK, SETTING_DIVIDER_3, SETTING_GRADE,
			SETTING_CHECK_UPDATE, SETTING_ABOUT };
	/**
	 * In the pay variants the PERMISSION and LOGOFF rows come straight after user info.
	 * CUSTOM_CALL and MEMBERS_RECOMMEND are added before the second divider.
	 */
	private static byte[] SETTING_MAN_ITEM_PAY_PERMISSION = new byte[]{
			SETTING_USER_INFO, SETTING_PERMISSION, SETTING_CUSTOM_CALL,SETTING_MEMBERS_RECOMMEND, SETTING_DIVIDER_2,
			SETTING_SAFETY, SETTING_HELP_FEEDBACK,
			SETTING_FEEDBACK, SETTING_DIVIDER_3, SETTING_GRADE,
			SETTING_CHECK_UPDATE, SETTING_ABOUT};

	private static byte[] SETTING_MAN_ITEM_PAY_LOGOFF = new byte[]{
			 SETTING_USER_INFO, SETTING_LOGOFF, SETTING_CUSTOM_CALL,SETTING_MEMBERS_RECOMMEND, SETTING_DIVIDER_2,
			SETTING_SAFETY, SETTING_HELP_FEEDBACK,
			SETTING_FEEDBACK, SETTING_DIVIDER_3, SETTING_GRADE,
			SETTING_CHECK_UPDATE, SETTING_ABOUT};

	private static byte[] SETTING_MAN_ITEM_PAY_NONE = new byte[]{
			SETTING_USER_INFO,  SETTING_CUSTOM_CALL,SETTING_MEMBERS_RECOMMEND, SETTING_DIVIDER_2,
			 SETTING_SAFETY, SETTING_HELP_FEEDBACK,
			SETTING_FEEDBACK, SETTING_DIVIDER_3, SETTING_GRADE,
			SETTING_CHECK_UPDATE, SETTING_ABOUT};

	// 普通女孩
	private static final byte[] SETTING_WOMAN_ITEM_ALL = new byte[] {
			SETTING_USER_INFO, SETTING_PERMISSION, SETTING_LOGOFF,
			SETTING_AVOID_INTERFERENCE, SETTING_REPLY,
			SETTING_DIVIDER_2, SETTING_SAFETY, SETTING_HELP_FEEDBACK,
			SETTING_FEEDBACK, SETTING_DIVIDER_3, SETTING_GRADE,
			SETTING_CHECK_UPDATE, SETTING_ABOUT };

	/**
	 * Compared with the male lists, the women's lists add the AVOID_INTERFERENCE and REPLY rows
	 * after the permission and logoff rows.
	 */
	private static final byte[] SETTING_WOMAN_ITEM_PERMISSION = new byte[] {
			SETTING_USER_INFO, SETTING_PERMISSION,
			SETTING_AVOID_INTERFERENCE, SETTING_REPLY,
			SETTING_DIVIDER_2, SETTING_SAFETY, SETTING_HELP_FEEDBACK,
			SETTING_FEEDBACK, SETTING_DIVIDER_3, SETTING_GRADE,
			SETTING_CHECK_UPDATE, SETTING_ABOUT };

	private static final byte[] SETTING_WOMAN_ITEM_LOGOFF = new byte[] {
			SETTING_USER_INFO, SETTING_LOGOFF,
			SETTING_AVOID_INTERFERENCE, SETTING_REPLY,
			SETTING_DIVIDER_2, SETTING_SAFETY, SETTING_HELP_FEEDBACK,
			SETTING_FEEDBACK, SETTING_DIVIDER_3, SETTING_GRADE,
			SETTING_CHECK_UPDATE, SETTING_ABOUT};

	private static final byte[] SETTING_WOMAN_ITEM_NONE = new byte[]{
			SETTING_USER_INFO,
			SETTING_AVOID_INTERFERENCE, SETTING_REPLY,
			SETTING_DIVIDER_2, SETTING_SAFETY, SETTING_HELP_FEEDBACK,
			SETTING_FEEDBACK, SETTING_DIVIDER_3, SETTING_GRADE,
			SETTING_CHECK_UPDATE, SETTING_ABOUT};

	// 情侣女神
	private static final byte[] SETTING_WOMAN_ITEM_LOVER_ALL = new byte[] {
			SETTING_USER_INFO, SETTING_PERMISSION, SETTING_LOGOFF,
			SETTING_AVOID_INTERFERENCE, SETTING_REPLY,
			SETTING_LOVER_WOMEN, SETTING_DIVIDER_2, SETTING_SAFETY,
			SETTING_HELP_FEEDBACK, SETTING_FEEDBACK, SETTING_DIVIDER_3,
			SETTING_GRADE, SETTING_CHECK_UPDATE, SETTING_ABOUT };

	/**
	 * Same as the plain women's lists, plus a LOVER_WOMEN row just before the second divider.
	 */
	private static final byte[] SETTING_WOMAN_ITEM_LOVER_PERMISSION = new byte[] {
			SETTING_USER_INFO, SETTING_PERMISSION,
			SETTING_AVOID_INTERFERENCE, SETTING_REPLY,
			SETTING_LOVER_WOMEN, SETTING_DIVIDER_2, SETTING_SAFETY,
			SETTING_HELP_FEEDBACK, SETTING_FEEDBACK, SETTING_DIVIDER_3,
			SETTING_GRADE, SETTING_CHECK_UPDATE, SETTING_ABOUT };

	private static final byte[] SETTING_WOMAN_ITEM_LOVER_LOGOFF = new byte[] {
			SETTING_USER_INFO, SETTING_LOGOFF,
			SETTING_AVOID_INTERFERENCE, SETTING_REPLY,
			SETTING_LOVER_WOMEN, SETTING_DIVIDER_2, SETTING_SAFETY,
			SETTING_HELP_FEEDBACK, SETTING_FEEDBACK, SETTING_DIVIDER_3,
			SETTING_GRADE, SETTING_CHECK_UPDATE, SETTING_ABOUT };

	private static final byte[] SETTING_WOMAN_ITEM_LOVER_NONE = new byte[] {
			SETTING_USER_INFO,
			SETTING_AVOID_INTERFERENCE, SETTING_REPLY,
			SETTING_LOVER_WOMEN, SETTING_DIVIDER_2, SETTING_SAFETY,
			SETTING_HELP_FEEDBACK, SETTING_FEEDBACK, SETTING_DIVIDER_3,
			SETTING_GRADE, SETTING_CHECK_UPDATE, SETTING_ABOUT };

	// QQ认证过的普通女孩
	private static final byte[] SETTING_WOMAN_ITEM_QQ_ALL = new byte[] {
			SETTING_USER_INFO,SETTING_PERMISSION, SETTING_LOGOFF,
			SETTING_AVOID_INTERFERENCE, SETTING_REPLY,
			SETTING_CANCEL_QQ, SETTING_DIVIDER_2, SETTING_SAFETY,
			SETTING_HELP_FEEDBACK, SETTING_FEEDBACK, SETTING_DIVIDER_3,
			SETTING_GRADE, SETTING_CHECK_UPDATE, SETTING_ABOUT };

	/**
	 * Same as the plain women's lists, plus a CANCEL_QQ row just before the second divider.
	 */
	private static final byte[] SETTING_WOMAN_ITEM_QQ_PERMISSION = new byte[] {
			SETTING_USER_INFO,SETTING_PERMISSION,
			SETTING_AVOID_INTERFERENCE, SETTING_REPLY,
			SETTING_CANCEL_QQ, SETTING_DIVIDER_2, SETTING_SAFETY,
			SETTING_HELP_FEEDBACK, SETTING_FEEDBACK, SETTING_DIVIDER_3,
			SETTING_GRADE, SETTING_CHECK_UPDATE, SETTING_ABOUT };

	private static final byte[] SETTING_WOMAN_ITEM_QQ_LOGOFF = new byte[] {
			SETTING_USER_INFO,SETTING_LOGOFF,
			SETTING_AVOID_INTERFERENCE, SETTING_REPLY,
			SETTING_CANCEL_QQ, SETTING_DIVIDER_2, SETTING_SAFETY,
			SETTING_HELP_FEEDBACK, SETTING_FEEDBACK, SETTING_DIVIDER_3,
			SETTING_GRADE, SETTING_CHECK_UPDATE, SETTING_ABOUT };

	private static final byte[] SETTING_WOMAN_ITEM_QQ_NONE = new byte[] {
			SETTING_USER_INFO,
			SETTING_AVOID_INTERFERENCE, SETTING_REPLY,
			SETTING_CANCEL_QQ, SETTING_DIVIDER_2, SETTING_SAFETY,
			SETTING_HELP_FEEDBACK, SETTING_FEEDBACK, SETTING_DIVIDER_3,
			SETTING_GRADE, SETTING_CHECK_UPDATE, SETTING_ABOUT };

	// QQ认证过的情侣女神
	private static final byte[] SETTING_WOMAN_ITEM_LOVER_QQ_ALL = new byte[] {
			SETTING_USER_INFO,SETTING_PERMISSION, SETTING_LOGOFF,
			SETTING_AVOID_INTERFERENCE, SETTING_REPLY,
			SETTING_LOVER_WOMEN, SETTING_CANCEL_QQ, SETTING_DIVIDER_2,
			SETTING_SAFETY, SETTING_HELP_FEEDBACK, SETTING_FEEDBACK,
			SETTING_DIVIDER_3, SETTING_GRADE, SETTING_CHECK_UPDATE,
			SETTING_ABOUT };

	/**
	 * Carries both extra rows, with LOVER_WOMEN placed before CANCEL_QQ.
	 */
	private static final byte[] SETTING_WOMAN_ITEM_LOVER_QQ_PERMISSION = new byte[] {
			SETTING_USER_INFO,SETTING_PERMISSION,
			SETTING_AVOID_INTERFERENCE, SETTING_REPLY,
			SETTING_LOVER_WOMEN, SETTING_CANCEL_QQ, SETTING_DIVIDER_2,
			SETTING_SAFETY, SETTING_HELP_FEEDBACK, SETTING_FEEDBACK,
			SETTING_DIVIDER_3, SETTING_GRADE, SETTING_CHECK_UPDATE,
			SETTING_ABOUT };

	private static final byte[] SETTING_WOMAN_ITEM_LOVER_QQ_LOGOFF = new byte[] {
			SETTING_USER_INFO,SETTING_LOGOFF,
			SETTING_AVOID_INTERFERENCE, SETTING_REPLY,
			SETTING_LOVER_WOMEN, SETTING_CANCEL_QQ, SETTING_DIVIDER_2,
			SETTING_SAFETY, SETTING_HELP_FEEDBACK, SETTING_FEEDBACK,
			SETTING_DIVIDER_3, SETTING_GRADE, SETTING_CHECK_UPDATE,
			SETTING_ABOUT };

	private static final byte[] SETTING_WOMAN_ITEM_LOVER_QQ_NONE = new byte[] {
			SETTING_USER_INFO,
			SETTING_AVOID_INTERFERENCE, SETTING_REPLY,
			SETTING_LOVER_WOMEN, SETTING_CANCEL_QQ, SETTING_DIVIDER_2,
			SETTING_SAFETY, SETTING_HELP_FEEDBACK, SETTING_FEEDBACK,
			SETTING_DIVIDER_3, SETTING_GRADE, SETTING_CHECK_UPDATE,
			SETTING_ABOUT };

	/**
	 * Filled from the alipayUnbindSign response in onSuccess and read when the
	 * SETTING_ALIPAY_UNBIND_SIGN row is tapped. Both stay null until that response arrives.
	 */
	private String alipayTitle;
	private String alipayUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//隐藏头菜单
		this.setIsInitViewShowMenu(false);
		// The menu flag is set before super.onCreate, so it is already in place when the base
		// onCreate runs.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting_layout);
		// 注册EventBus
		EventBusHelper.getInstance().register(this);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector,
				new ActionBarFragment.ActionBarClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onEvent(mContext,"btnBack");
						onBackPressed();
					}
				});
		actionBarFragment.setTitle(R.string.str_setting);
		IntentFilter filter = new IntentFilter("com.youyuan.CLOSE_ACTIVITY");
		// The receiver field is built when the instance is constructed, so it exists by this
		// point. onDestroy unregisters it.
		registerReceiver(closeActivityReceiver, filter);
		// init has to run before listener, because listener dereferences settingListView and
		// changeUserButton, and only init assigns them.
		init();
		listener();
		// Both responses come back through onSuccess. The Alipay one can replace the whole menu
		// through refreshMenu.
		ApiClient.getInstance().checkVersion(CheckVersionResponse.class, this); // 检查版本更新
		//如果是alipay签约状态未解约的情况 调用接口获取title和url 并作展示
		ApiClient.getInstance().alipayUnbindSign(AlipayUnbindSignResponse.class, this);
	}

	private void init() {
		// 设置listView
		settingListView = (ListView) findViewById(R.id.setting_listview);
		// 添加listView下面的切换用户Button
		View footerView = View.inflate(this.getApplicationContext(), R.layout.setting_layout_footerview, null);
		changeUserButton = (Button) footerView.findViewById(R.id.setting_change_user_button);
		settingListView.addFooterView(footerView);
		// 获取当前用户
		final User user = YYApplication.getInstance().getCurrentUser();
		// With no current user, no adapter is set here, so the list shows only the header and
		// footer.
		if (user != null) {
			switch (user.getGender()) {
			case 0:
				if (ToastUtil.isPayVersion()) {
					// For example, A == 1 and B == 0 on a pay build selects
					// SETTING_MAN_ITEM_PAY_PERMISSION, which has the permission row but no logoff
					// row. A value other than 1 counts the same as 0.
					if(YYApplication.getInstance().getStoredValueA() == 1
							&& YYApplication.getInstance().getStoredValueB() == 1){
						adapter = new SettingAdapter(getApplicationContext(), SETTING_MAN_ITEM_PAY_ALL);
					}else if(YYApplication.getInstance().getStoredValueA() == 1){
						adapter = new SettingAdapter(getApplicationContext(), SETTING_MAN_ITEM_PAY_PERMISSION);
					}else if(YYApplication.getInstance().getStoredValueB() == 1){
						adapter = new SettingAdapter(getApplicationContext(), SETTING_MAN_ITEM_PAY_LOGOFF);
					}else{
						adapter = new SettingAdapter(getApplicationContext(), SETTING_MAN_ITEM_PAY_NONE);
					}
					settingListView.setAdapter(adapter);
				} else {
					if(YYApplication.getInstance().getStoredValueA() == 1
							&& YYApplication.getInstance().getStoredValueB() == 1){
						adapter = new SettingAdapter(getApplicationContext(), SETTING_MAN_ITEM_ALL);
					}else if(YYApplication.getInstance().getStoredValueA() == 1){
						adapter = new SettingAdapter(getApplicationContext(), SETTING_MAN_ITEM_PERMISSION);
					}else if(YYApplication.getInstance().getStoredValueB() == 1){
						adapter = new SettingAdapter(getApplicationContext(), SETTING_MAN_ITEM_LOGOFF);
					}else{
						adapter = new SettingAdapter(getApplicationContext(), SETTING_MAN_ITEM_NONE);
					}
					settingListView.setAdapter(adapter);
				}
				break;
			// Any gender other than 0 falls into the women's menus.
			default:
				// 判断是否为情侣女神
				if (user.getIsMatchmakerUser() == 1) {
					// 判断之前是否绑定过QQ
					if (user.getIsVerifyQQ() == 1) {
						if(YYApplication.getInstance().getStoredValueA()==1
								&& YYApplication.getInstance().getStoredValueB()==1){
							adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_LOVER_QQ_ALL);
						}else if(YYApplication.getInstance().getStoredValueA()==1){
							adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_LOVER_QQ_PERMISSION);
						}else if(YYApplication.getInstance().getStoredValueB()==1){
							adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_LOVER_QQ_LOGOFF);
						}else{
							adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_LOVER_QQ_NONE);
						}
					} else {
						if(YYApplication.getInstance().getStoredValueA()==1
								&& YYApplication.getInstance().getStoredValueB()==1){
							adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_LOVER_ALL);
						}else if(YYApplication.getInstance().getStoredValueA()==1){
							adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_LOVER_PERMISSION);
						}else if(YYApplication.getInstance().getStoredValueB()==1){
							adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_LOVER_LOGOFF);
						}else{
							adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_LOVER_NONE);
						}
					}
					settingListView.setAdapter(adapter);
				} else {
					// 普通用户
					// 判断之前是否绑定过QQ
					if (user.getIsVerifyQQ() == 1) {
						if(YYApplication.getInstance().getStoredValueA()==1
								&& YYApplication.getInstance().getStoredValueB()==1){
							adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_QQ_ALL);
						}else if(YYApplication.getInstance().getStoredValueA()==1){
							adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_QQ_PERMISSION);
						}else if(YYApplication.getInstance().getStoredValueB()==1){
							adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_QQ_LOGOFF);
						}else{
							adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_QQ_NONE);
						}
					} else {
						// 普通用户
						adapter = new SettingAdapter(getApplicationContext(),
								SETTING_WOMAN_ITEM_ALL);
						if(YYApplication.getInstance().getStoredValueA()==1
								&& YYApplication.getInstance().getStoredValueB()==1){
							adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_ALL);
						}else if(YYApplication.getInstance().getStoredValueA()==1){
							adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_PERMISSION);
						}else if(YYApplication.getInstance().getStoredValueB()==1){
							adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_LOGOFF);
						}else{
							adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_NONE);
						}
					}
					settingListView.setAdapter(adapter);
				}
				break;
			}
		}
		// 设置分割线
		View headerView = View.inflate(getApplicationContext(), R.layout.setting_list_item_divider, null);
		// Because a header is present, the ListView wraps the adapter. Click positions then count
		// the header as position 0, and the wrapper's getItem maps positions back to the inner
		// adapter.
		settingListView.addHeaderView(headerView);
	}

	private void listener() {
		settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// adapterView.getAdapter() is the header/footer wrapper. For the header and footer
				// added without data it returns null, so taps on them skip all routing and
				// logging.
				String tag = (String) adapterView.getAdapter().getItem(position);
				String umsName = "";
				if (tag != null) {
					if (String.valueOf(SETTING_USER_INFO).equals(tag)) {
						// 用户信息界面
						umsName="settingUserInfoClick";
						Intent intent = new Intent(getApplicationContext(),SettingUserInfoActivity.class);
						startActivity(intent);
					} else if (String.valueOf(SETTING_ABOUT).equals(tag)) {
						// 关于
						umsName="settingAboutClick";
						Intent intent = new Intent(getApplicationContext(),
								AboutActivity.class);
						startActivity(intent);
					} else if (String.valueOf(SETTING_CHECK_UPDATE).equals(tag)) {
						// 检测新版本 ---- 根据是否可以正常升级版本来判断是否需要提示
						umsName="settingCheckUpdateClick";
						final YYApplication mApplication = YYApplication.getInstance();
						final CheckVersionResponse response = mApplication.getVersionResponse();
						// The update dialog is offered only after this screen's checkVersion
						// success has stored a response with isUpdate == 1 and set the controller
						// flag. Until then the tap is only logged.
						if (response != null && mApplication.isNewController()) {
							if (mApplication.getVersionResponse() != null) {
								CommonDiaLog.newInstance(2, new String[] {
										getResources().getString(R.string.str_youyuan_dialog_title),
										response.getUpdateInfo() }, new CommonDiaLog.DialogActionListener() {

									@Override
									public void onClickOk() {
										String url = response.getUrl();
										if (!StringUtils.isEmpty(url)) {// 验证有效性
											Intent intent = new Intent(SettingActivity.this, DownloadService.class);
											// A URL that is empty or null starts no download.
											// Otherwise the trimmed URL is handed to
											// DownloadService under the "url" extra.
											intent.putExtra("url", url.trim());
											startService(intent); // 传进去做下载
										}
									}

									@Override
									public void onClickCancal() {

									}
								}).show(getSupportFragmentManager(), "dialog");
							}
						}
					} else if (String.valueOf(SETTING_AVOID_INTERFERENCE).equals(tag)) {
						// 免打扰设置
						umsName="settingAvoidInterferenceClick";
						Intent intent = new Intent(getApplicationContext(),
								AvoidInterferenceActivity.class);
						startActivity(intent);
					} else if (String.valueOf(SETTING_REPLY).equals(tag)) {
						// 回复设置
						umsName="settingReplyClick";
						Intent intent = new Intent(getApplicationContext(),
								SettingReplyActivity.class);
						startActivity(intent);
					} else if (String.valueOf(SETTING_LOVER_WOMEN).equals(tag)) {
						// 情侣女神
						umsName="settingLoverWomenClick";
						Intent intent = new Intent(getApplicationContext(),
								SettingLoverWomanActivity.class);
						startActivity(intent);
					} else if (String.valueOf(SETTING_CUSTOM_CALL).equals(tag)) {
						// 自定义拨打电话
						umsName="settingCustomCallClick";
						Intent intent = new Intent(getApplicationContext(),
								CustomCallActivity.class);
						startActivity(intent);
					} else if (String.valueOf(SETTING_CANCEL_QQ).equals(tag)) {
						// 解除QQ绑定
						umsName="settingCancelQQClick";
						// The outcome arrives in onSuccess under "/setting/cancelQQ", and
						// onResponeStart shows the loading dialog for it.
						ApiClient.getInstance().cancelQQ(CancelQQResponse.class, SettingActivity.this);
					} else if (String.valueOf(SETTING_GRADE).equals(tag)) {
						ToastUtil.goToMarket();
					} else if(String.valueOf(SETTING_SAFETY).equals(tag)){
						UmsAgent.onEvent(mContext, "securityCenterClick_mul");
						// A web page opens only when both the config info and its AboutCfg are
						// present. Otherwise the tap just logs its events.
						GetConfigInfoResponse configInfoResponse = YYApplication.getInstance().getConfigInfo();
						if(null != configInfoResponse){
							final AboutCfg aboutCfg = configInfoResponse.getAboutCfg();
							if(null != aboutCfg){
								showWebViewActivity(aboutCfg.getSecurityCenter(), "安全中心");
							}
						}
					} else if(String.valueOf(SETTING_HELP_FEEDBACK).equals(tag)){
						UmsAgent.onEvent(mContext, "helpAnswerClick");
						GetConfigInfoResponse configInfoResponse = YYApplication.getInstance().getConfigInfo();
						if(null != configInfoResponse){
							final AboutCfg aboutCfg = configInfoResponse.getAboutCfg();
							if(null != aboutCfg){
								showWebViewActivity(aboutCfg.getHelpAnswer(),"帮助答疑");
							}
						}
					}else if(String.valueOf(SETTING_ALIPAY_UNBIND_SIGN).equals(tag)){
						// 支付宝代扣解约
						if(!StringUtils.isEmpty(alipayUrl) && !StringUtils.isEmpty(alipayTitle)){
							// This row appears only in the lists that refreshMenu builds, and
							// those are built only after the Alipay response supplies a non-empty
							// title and URL.
							showWebViewActivity(alipayUrl, alipayTitle);
						} else {
							ToastUtil.showToast("url为空");
						}
					}else if(String.valueOf(SETTING_FEEDBACK).equals(tag)){
						UmsAgent.onEvent(mContext, "feedbackClick");
						showWebViewActivity(YYApplication.getInstance().getSupportUrl(),"在线客服");
					}else if(String.valueOf(SETTING_MEMBERS_RECOMMEND).equals(tag)){
						//VIP消息推荐
						Intent intent = new Intent(SettingActivity.this,VipMsgRecommendActivity.class);
						startActivity(intent);
					}else if(String.valueOf(SETTING_PERMISSION).equals(tag)){
						//权限设置
						PermissionSettingActivity.openActivity(SettingActivity.this);
					}else if(String.valueOf(SETTING_LOGOFF).equals(tag)){
						//注销账号
						LogoffActivity.openActivity(SettingActivity.this);
					}

					// Branches that never set umsName, such as safety or grade, log
					// "listItemClick" in addition to any event of their own.
					umsName=StringUtils.isEmpty(umsName)?"listItemClick":umsName;
					UmsAgent.onEvent(mContext,umsName);
				}
			}
		});
		// 点击切换用户Button
		changeUserButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final UserBase user = YYApplication.getInstance().getRandomUser();
				// The recall dialog is shown only when the retry count is exactly 1 and a random
				// user exists. Every other case gets the plain logout confirmation.
				if (YYApplication.getInstance().getRetryCount() == 1 && user != null) {
					final RecallBackHintDialog dialog = RecallBackHintDialog.newInstance(user);
					dialog.setListener(new RecallBackHintDialog.RecallBackActionListener() {

						@Override
						public void onClickOk() {
							UmsAgent.onEvent(mContext,"changeRecallRightClick");
							// 跳转到会话页面
							Intent intent = new Intent(YYApplication.getInstance(), MessageContentActivity.class);
							intent.putExtra("userBase", user);
							// The chat screen is opened first, and then a hello request for the
							// same user id is sent, with this activity as the listener.
							startActivity(intent);
							// 向召回的用户打招呼
							ApiClient.getInstance().sayHello(new SayHelloRequest(user.getId(), 1), SayHelloResponse.class, SettingActivity.this);
						}

						@Override
						public void onClickCancal() {
							UmsAgent.onEvent(mContext,"changeRecallLeftClick");
							// Cancel sends a recall request and clears the push id on the server,
							// then restarts login. The requests are issued before the session is
							// torn down.
							ApiClient.getInstance().sendRecall(new SendRecallRequest(user.getId()), SettingActivity.this);
							// 将个推id置为空
							ApiClient.getInstance().uploadGeTuiId(new UploadGeTuiIdRequest(""), UploadGeTuiIdResponse.class, SettingActivity.this);
							restartLogin();
						}

						@Override
						public void onClickClose() {
							UmsAgent.onEvent(mContext,"changeRecallCloseClick");
						}
					});
					dialog.show(getSupportFragmentManager(), "dialog");
				} else {
					final String logoutDescribe = getString(R.string.str_logout_describe);
					final String messageTitle = getString(R.string.str_notification_message);
					final String messageDesc = getString(R.string.str_notification_desc);
					final String okText = getString(R.string.str_ok);
					final String cancelText = getString(R.string.str_cancel);
					UmsAgent.onEvent(mContext,"changeUserClick");
					// Five strings are passed here and two in the update dialog. In each call
					// shown, the first argument equals the number of strings.
					CommonDiaLog.newInstance(5, new String[] {
							logoutDescribe, messageTitle, messageDesc, okText, cancelText }, new CommonDiaLog.DialogActionListener() {

						@Override
						public void onClickOk() {
							UmsAgent.onEvent(mContext,"changeUserBtnClick");
							// 将个推id置为空
							ApiClient.getInstance().uploadGeTuiId(new UploadGeTuiIdRequest(""), UploadGeTuiIdResponse.class, SettingActivity.this);
							// The push id is uploaded as an empty string before restartLogin, so
							// the server drops it for the account being left.
							restartLogin();
						}

						@Override
						public void onClickCancal() {
							UmsAgent.onEvent(mContext,"changeUserCancelClick");
						}
					}).show(getSupportFragmentManager(), "dialog");
				}
			}
		});
	}

	/**
	 * Both branches use the _ALL arrays, whatever the gender or stored values A and B. The new
	 * adapter lives in a local variable, so the adapter field still refers to the list built
	 * earlier.
	 */
	public void onEventMainThread(EventMatchmakerService event) {
		if (event != null) {
			if (event.isMatchmakerUser) {
				// 情侣女神
				SettingAdapter adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_LOVER_ALL);
				settingListView.setAdapter(adapter);
			} else {
				SettingAdapter adapter = new SettingAdapter(getApplicationContext(), SETTING_WOMAN_ITEM_ALL);
				settingListView.setAdapter(adapter);
			}
		}
	}

	/**
	 * 监听关闭事件
	 */
	public void onEventMainThread(FinishActivityEvent event) {
		// Closing goes through onBackPressed so the stored version response is cleared on this
		// path too.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// The check-update tap reads this shared response. Clearing it means a later settings
		// screen offers no dialog until its own version check stores a fresh one.
		YYApplication.getInstance().setVersionResponse(null); // 清除版本信息
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHelper.getInstance().unregister(this);
		// unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered,
		// so the call is guarded.
		try {
			unregisterReceiver(closeActivityReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭当前窗口的广播,在收到消息后调用onBackPressed
	 */
	private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registered in onCreate only passes this action. The check keeps
			// onBackPressed tied to it.
			if ("com.youyuan.CLOSE_ACTIVITY".equals(intent.getAction())) {
				onBackPressed();
			}
		}
	};

	@Override
	public void onResponeStart(final String apiName) {
		// The loading dialog is shown only for the cancel-QQ request. Other requests run without
		// one unless the base class shows it.
		if ("/setting/cancelQQ".equals(apiName)) {
			// 解除QQ绑定
			showLoadingDialog("正在取消...");
		}
		// A back-cancel listener is attached to any current loading dialog each time a request
		// starts. Backing out force-cancels only the version-check task; for any other API it just
		// closes the dialog.
		LoadingDialog loadingDialog = getLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dialog) {
					if ("/setting/checkVersion".equals(apiName)) {
						ApiClient.getInstance().forceCancelTask(SettingActivity.this, apiName);
					}
				}
			});
		}
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object bean) {
		// Dismissed on every success, including calls that never showed a dialog.
		dismissLoadingDialog();
		// The version response is matched by its type, not by apiName. Every other response is
		// matched by its API path.
		if(bean instanceof CheckVersionResponse){ //看版本更新
			CheckVersionResponse checkVersionResponse = (CheckVersionResponse) bean;
			if(null != checkVersionResponse){
				// With isUpdate of any value other than 1, nothing is stored, and the check-update
				// row keeps offering no dialog.
				if (checkVersionResponse.getIsUpdate() == 1) { // 可以检测新版本了
					final YYApplication mApplication = YYApplication.getInstance();
					mApplication.setVersionResponse(checkVersionResponse); // 保存最新的版本信息
					// 需要提示用户升级
					if (checkVersionResponse.getIsUpdate() == 1) {
						mApplication.setNewController(true); // 可以检查版本更新
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		} else if ("/setting/cancelQQ".equals(apiName)) {
			// On success isVerifyQQ is set to 0 on the shared user, and the list is rebuilt with
			// the non-QQ _ALL variant that matches the matchmaker flag.
			if (bean instanceof CancelQQResponse) {
				CancelQQResponse response = (CancelQQResponse) bean;
				if (response.getIsSucceed() == 1) {
					// 成功取消QQ绑定
					User user = YYApplication.getInstance().getCurrentUser();
					if (user != null) {
						user.setIsVerifyQQ(0);
						if (user.getIsMatchmakerUser() == 1) {
							// 情侣女神
							SettingAdapter adapter = new SettingAdapter(getApplicationContext(),
									SETTING_WOMAN_ITEM_LOVER_ALL);
							settingListView.setAdapter(adapter);
						} else {
							// 普通用户
							SettingAdapter adapter = new SettingAdapter(getApplicationContext(),
									SETTING_WOMAN_ITEM_ALL);
							settingListView.setAdapter(adapter);
						}
					}
				}
				// The server message is shown whether or not the cancel succeeded.
				ToastUtil.showToast(response.getMsg());
			}
		} else if("/setting/alipayUnbindSign".equals(apiName)){ //支付宝是否需要解约
			if(bean instanceof AlipayUnbindSignResponse){
				AlipayUnbindSignResponse response = (AlipayUnbindSignResponse) bean;
				if(null != response){
					//拿到title和url 进行设置菜单列表
					alipayTitle = response.getTitle();
					alipayUrl = response.getUrl();

					// If either value is empty, the current menu stays as it is. The fields still
					// keep whatever was received.
					if (StringUtils.isEmpty(alipayTitle) || StringUtils.isEmpty(alipayUrl)) {
						//title 或者 url 为空 -> 设置列表中不显示菜单
						return;
					}

					refreshMenu(alipayTitle);
				}
			}
		}
	}

	/**
	 * 刷新settingList的menu
	 */
	private void refreshMenu(String title){
		// Only gender 0 users get a new menu. For anyone else the fields are stored but the list
		// is left unchanged.
		User user = YYApplication.getInstance().getCurrentUser();
		if (user != null) {
			if(user.getGender() == 0){
				if (ToastUtil.isPayVersion()) {
					// On a pay build this list has no permission, logoff, custom-call or recommend
					// rows. The Alipay row sits between help and feedback.
					byte[] items = new byte[] { SETTING_USER_INFO,
							SETTING_DIVIDER_2, SETTING_SAFETY, SETTING_HELP_FEEDBACK,
							SETTING_ALIPAY_UNBIND_SIGN, SETTING_FEEDBACK, SETTING_DIVIDER_3, SETTING_GRADE,
							SETTING_CHECK_UPDATE, SETTING_ABOUT };
					// The title goes to the adapter's three-argument constructor, together with
					// the item codes.
					adapter = new SettingAdapter(getApplicationContext(), items, title);
					settingListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					// On other builds the list keeps the custom-call and recommend rows, still
					// without the permission and logoff rows.
					byte[] items = new byte[] {
							SETTING_USER_INFO,
							SETTING_CUSTOM_CALL,SETTING_MEMBERS_RECOMMEND, SETTING_DIVIDER_2,
							SETTING_SAFETY, SETTING_HELP_FEEDBACK, SETTING_ALIPAY_UNBIND_SIGN,
							SETTING_FEEDBACK, SETTING_DIVIDER_3, SETTING_GRADE,
							SETTING_CHECK_UPDATE, SETTING_ABOUT };

					adapter = new SettingAdapter(getApplicationContext(), items, title);
					settingListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onFailure(String apiName, Throwable arg1, int arg2,
			String errMsg) {
		// Any failed request clears the loading dialog and shows the error text, whichever API it
		// came from.
		dismissLoadingDialog();
		ToastUtil.showToast(errMsg);
	}

	/**
	 * 是否可以显示活动.功能的方法
	 */
	@Override
	protected boolean canShowHeadMenu(){
		// The head menu is hidden only when the stored gender is 1, and allowed for every other
		// value.
		return AppPreferences.getInstance().getGender() != 1;
	}

}
