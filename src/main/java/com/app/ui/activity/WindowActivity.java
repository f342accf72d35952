/*
 * Shows a pop-up for a push message over the lock screen. onCreate reads the message text and the
 * invite details from the launching intent and fills the title and content views. It registers a
 * receiver for the com.lbs.windowInfo action, wakes the screen and plays the default notification
 * sound. The invite fields are shared state: initView and the receiver write them, and the body
 * click reads them. A body tap either starts a voice or video chat or opens the welcome or home
 * screen, and then closes the window.
 */
package com.app.ui.activity;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.service.PushIntentService;
import com.app.ui.YYBaseActivity;
import com.app.util.prefs.AppPreferences;
import com.wbtech.ums.UmsAgent;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.strings.StringUtils;

public class WindowActivity extends YYBaseActivity {
	
	private LinearLayout ll_window_body;
	private TextView tv_window_app_name;// 应用名称
	private TextView tv_window_name;
	private TextView tv_window_content;// 推送内容
	private TextView tv_window_close;// 关闭弹窗
	
	/**
	 * The last values written win. The intent sets them first, and each matching broadcast
	 * replaces them, even with null or 0 when an extra is missing.
	 */
	private UserBase userBase = null;
	private String channel = null;
	private String ownedId = null;
	private int noPwdState = 0;
	private String continueBuyUrl = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 锁屏时显示、点亮屏幕并保持常亮
		getWindow().addFlags(6979968);
		setContentView(R.layout.window_activity);
		initView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lbs.windowInfo");
		// While the window is open, matching broadcasts update the invite fields and any non-empty
		// title or content. The receiver is unregistered in onDestroy.
		registerReceiver(mReceiver, filter);
		DensityUtil.wakeUpScreen(YYApplication.getInstance(), 500L);// 唤醒屏幕
		// Any exception from the sound lookup or playback is caught and printed, so the window
		// still shows. One example is a null Ringtone when no tone resolves.
		try {
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone rt = RingtoneManager.getRingtone(getApplicationContext(), notification);
			rt.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initView() {
		// Missing extras leave the strings null, noPwdState 0 and isVoiceChat false. An empty text
		// or content keeps the layout's default text.
		String text = getIntent().getStringExtra("text");
		String content = getIntent().getStringExtra("content");
		channel = getIntent().getStringExtra("channel");
		ownedId = getIntent().getStringExtra("ownedId");
		noPwdState = getIntent().getIntExtra("noPwdState", 0);
		continueBuyUrl = getIntent().getStringExtra("continueBuyUrl");
		isVoiceChat = getIntent().getBooleanExtra("isVoiceChat", false);
		userBase = (UserBase) getIntent().getSerializableExtra("user");
		String app_name = YYApplication.getInstance().getAppLabel();
		
		ll_window_body = (LinearLayout) findViewById(R.id.ll_window_body);
		tv_window_app_name = (TextView) findViewById(R.id.tv_window_app_name);
		tv_window_name = (TextView) findViewById(R.id.tv_window_name);
		tv_window_content = (TextView) findViewById(R.id.tv_window_content);
		tv_window_close = (TextView) findViewById(R.id.tv_window_close);
		
		if (!StringUtils.isEmpty(content)) {
			tv_window_content.setText(content);
		}
		if (!StringUtils.isEmpty(app_name)) {
			tv_window_app_name.setText(app_name + "消息");
		}
		if (!StringUtils.isEmpty(text)) {
			tv_window_name.setText(text);
		}
		
		ll_window_body.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyguard is disabled before routing, so the screen started next can appear
				// without a manual unlock.
				KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
				KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
				kl.disableKeyguard();// 解锁
				// The chat path needs invite mode 0, a non-empty channel, a non-empty ownedId and
				// a user. Failing any one of these goes to the open-app branch. For example, a
				// push with no channel opens WelcomeActivity or HomeActivity.
				if (AppPreferences.getInstance().getInviteMode() == 0 && !StringUtils.isEmpty(channel) && !StringUtils.isEmpty(ownedId) && userBase != null) {
					String icon = null;
					Image image = userBase.getImage();
					if (image != null) {
						icon = image.getThumbnailUrl();
					}
					// A count of zero starts the chat. Any other count only writes a debug line,
					// and the window still closes.
					if (PushIntentService.getVideoActivityCount() == 0) {
						AppPreferences.getInstance().commitBoolean("videoInviteMsgBox", false);
						AppPreferences.getInstance().commitBoolean("voiceInviteMsgBox", false);
						UmsAgent.onEvent(YYApplication.getInstance(), "receiverInvite");
						// isVoiceChat picks the call. Both calls pass the same invite data; the
						// video call also passes false and 0.
						if (WindowActivity.this.isVoiceChat) {
							YYApplication.getInstance().startVoiceChat(channel, ownedId, userBase.getNickName(), icon, AppPreferences.getInstance().getInviteMode(), -1, 1, noPwdState, continueBuyUrl, getSupportFragmentManager());
						} else {
							YYApplication.getInstance().startVideoChat(channel, ownedId, userBase.getNickName(), icon, AppPreferences.getInstance().getInviteMode(), -1, false, 0, 1, noPwdState, continueBuyUrl, getSupportFragmentManager());
						}
					} else {
						Logger.logDebug("\u540e\u53f0\u6536\u5230\u89c6\u9891\u9080\u8bf7\uff0c\u6b63\u5728\u804a\u5929\u4e2d\uff0c\u4e0d\u5728\u8fdb\u884c\u63d0\u793a");
					}
				} else {
					Intent intent;
					// The flag defaults to true when it is unset. So with no stored value
					// WelcomeActivity opens, and only a stored false goes straight to
					// HomeActivity.
					if (AppPreferences.getInstance().getBooleanOr("homeActivityOnDestroy", true)) {
						intent = new Intent(YYApplication.getInstance(), WelcomeActivity.class);
					} else {
						intent = new Intent(YYApplication.getInstance(), HomeActivity.class);
					}
					intent.putExtra("from", "pushMsgBox");
					// userBase can be null here, because this branch is also reached when the user
					// is missing.
					intent.putExtra("userBase", userBase);
					startActivity(intent);
				}
				// Runs after both branches, so every body tap closes the window.
				onBackPressed();
			}
		});
		
		tv_window_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Exceptions from unregistering are ignored. The field is then nulled, so this block runs
		// at most once.
		if (mReceiver != null) {
			try {
				unregisterReceiver(mReceiver);
			} catch (Exception e) {
			}
			mReceiver = null;
		}
	}
	
	/**
	 * Unlike initView, it leaves the app-name view unchanged.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.lbs.windowInfo".equals(action)) {
				String text = intent.getStringExtra("text");
				String content = intent.getStringExtra("content");
				userBase = (UserBase) intent.getSerializableExtra("user");
				channel = intent.getStringExtra("channel");
				ownedId = intent.getStringExtra("ownedId");
				noPwdState = intent.getIntExtra("noPwdState", 0);
				continueBuyUrl = intent.getStringExtra("continueBuyUrl");
				isVoiceChat = intent.getBooleanExtra("isVoiceChat", false);
				if (!StringUtils.isEmpty(text)) {
					tv_window_name.setText(text);
				}
				if (!StringUtils.isEmpty(content)) {
					tv_window_content.setText(content);
				}
			}
		}
	};
	/**
	 * Declared below the receiver, but initView, the receiver and the body click all read or write
	 * it.
	 */
	private boolean isVoiceChat = false;
	
}
