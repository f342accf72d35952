/*
 * Shows a pop-up with a user's nickname, age, height, avatar and a message for an incoming chat
 * invite. onCreate decodes a default avatar and reads the user, content and invite details from
 * the intent. It then fills the views through setData, registers a com.lbs.windowInfo receiver,
 * schedules an automatic close after ten seconds, wakes the screen and plays the notification
 * sound. setData closes the window when the user is null. The receiver replaces the fields and
 * calls setData again. Tapping the body or the close text only closes the window. Tapping the
 * avatar area or the look text starts a chat or opens the app, and then closes. onDestroy
 * unregisters the receiver and cancels the pending close.
 */
package com.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.yy.util.image.ImageOptions;

/**
 * 顶部跳入
 */
public class WindowTopActivity extends YYBaseActivity implements View.OnClickListener {
	
	private LinearLayout ll_window_top_body;
	private RelativeLayout rv_window_top;
	private ImageView iv_window_top;
	private TextView tv_window_top_name;
	private TextView tv_window_top_age;
	private TextView tv_window_top_height;
	private TextView tv_window_top_look;
	private TextView tv_window_top_close;
	private TextView tv_window_content;
	private UserBase userBase = null;
	private String content = null;
	private String channel = null;
	private String ownedId = null;
	private int noPwdState = 0;
	private String continueBuyUrl = null;
	
	private Bitmap defaultImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.window_top_activity);
		// Decoded once and reused by setData for every thumbnail URL that does not start with
		// http.
		defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.user_icon_default);
		// These reads must come before initView. initView calls setData, which reads userBase and
		// content.
		userBase = (UserBase) getIntent().getSerializableExtra("user");
		content = getIntent().getStringExtra("content");
		channel = getIntent().getStringExtra("channel");
		ownedId = getIntent().getStringExtra("ownedId");
		noPwdState = getIntent().getIntExtra("noPwdState", 0);
		continueBuyUrl = getIntent().getStringExtra("continueBuyUrl");
		isVoiceChat = getIntent().getBooleanExtra("isVoiceChat", false);
		initView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lbs.windowInfo");
		registerReceiver(mReceiver, filter);
		// The auto close is scheduled only here. A broadcast that refreshes the data does not
		// restart the ten-second timer.
		startLocking();
		DensityUtil.wakeUpScreen(YYApplication.getInstance(), 500L);// 唤醒屏幕
		// Any exception from the ringtone lookup or play is caught and printed, so the pop-up
		// still appears.
		try {
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone rt = RingtoneManager.getRingtone(getApplicationContext(), notification);
			rt.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The auto-close delay in milliseconds: 10 * 1000 = 10000, which is ten seconds.
	 */
	private final int TIME = 10 * 1000;
	private Handler startLockingHandler = null;
	/**
	 * Closes the window through onBackPressed when the delay passes. onDestroy removes it before
	 * it can fire after the activity is gone.
	 */
	private Runnable startLockingRunnable = new Runnable() {
		@Override
		public void run() {
			WindowTopActivity.this.onBackPressed();
		}
	};
	private boolean isVoiceChat = false;
	
	/**
	 * 定时关闭弹窗
	 */
	private void startLocking() {
		// The Handler is created once, on the thread that calls this method. onCreate calls it on
		// the main thread, so the close runs on the UI thread.
		if (startLockingHandler == null) {
			startLockingHandler = new Handler();
		}
		startLockingHandler.postDelayed(startLockingRunnable, TIME);
	}
	
	private void initView() {
		ll_window_top_body = (LinearLayout) findViewById(R.id.ll_window_top_body);
		rv_window_top = (RelativeLayout) findViewById(R.id.rv_window_top);
		iv_window_top = (ImageView) findViewById(R.id.iv_window_top);
		tv_window_top_name = (TextView) findViewById(R.id.tv_window_top_name);
		tv_window_top_age = (TextView) findViewById(R.id.tv_window_top_age);
		tv_window_top_height = (TextView) findViewById(R.id.tv_window_top_height);
		tv_window_top_look = (TextView) findViewById(R.id.tv_window_top_look);
		tv_window_top_close = (TextView) findViewById(R.id.tv_window_top_close);
		tv_window_content = (TextView) findViewById(R.id.tv_window_content);
		
		// The body and the close text only close the window. The avatar area and the look text go
		// through the chat-or-open logic in onClick.
		ll_window_top_body.setOnClickListener(this);
		rv_window_top.setOnClickListener(this);
		tv_window_top_look.setOnClickListener(this);
		tv_window_top_close.setOnClickListener(this);
		
		// Fills the views right away from the intent values. A null user closes the window at
		// once.
		setData(userBase);
	}
	
	
	/**
	 * content is read from the field, not from a parameter, so callers must set it before calling
	 * this.
	 */
	private void setData(UserBase user) {
		if (user != null) {
			tv_window_top_name.setText(user.getNickName());
			
			int age = user.getAge();
			// Age 0 or below hides the view. For example, 0 hides it and 25 shows 25岁.
			if (age > 0) {
				tv_window_top_age.setText(age + "岁");
				tv_window_top_age.setVisibility(View.VISIBLE);
			} else {
				tv_window_top_age.setVisibility(View.GONE);
			}
			
			String height = user.getHeight();
			// Height is a string. Null, empty or "0" hides the view, and "170" shows 170cm.
			if (StringUtils.isEmpty(height) || height.equals("0")) {
				tv_window_top_height.setVisibility(View.GONE);
			} else {
				tv_window_top_height.setText(height + "cm");
				tv_window_top_height.setVisibility(View.VISIBLE);
			}
			
			Image imageObj = user.getImage();
			// With no Image, or with an empty thumbnail URL, the image view is left untouched and
			// keeps what it showed before.
			if (imageObj != null) {
				// Both sizes come from header_height, so the image is requested as a square.
				int width = (int) getResources().getDimension(R.dimen.header_height);
				int height1 = (int) getResources().getDimension(R.dimen.header_height);
				String imageUrl = imageObj.getThumbnailUrl();
				if (!StringUtils.isEmpty(imageUrl)) {
					if (imageUrl.startsWith("http")) {
						iv_window_top.setTag(imageUrl);
						YYApplication.getInstance().getImageLoader().displayImage(imageUrl, ImageOptions.forView(iv_window_top), width, height1);
					} else {
						// A URL that does not start with http gets the default avatar decoded in
						// onCreate.
						iv_window_top.setImageBitmap(defaultImage);
					}
				}
			}
			
			// Empty content keeps the previous text. So a broadcast with no content leaves the
			// last message showing.
			if (!StringUtils.isEmpty(content)) {
				tv_window_content.setText(content);
			}
			
		} else {
			// A null user, whether from the intent or from a broadcast, closes the window.
			onBackPressed();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			try {
				unregisterReceiver(mReceiver);
			} catch (Exception e) {
			}
			mReceiver = null;
		}
		// Removing the callback stops the pending ten-second close from calling onBackPressed
		// after destruction.
		if (startLockingHandler != null) {
			if (startLockingRunnable != null) {
				startLockingHandler.removeCallbacks(startLockingRunnable);
				startLockingRunnable = null;
			}
			startLockingHandler = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_window_top_body) {
			onBackPressed();
			
		} else if (id == R.id.tv_window_top_close) {
			onBackPressed();
			
		} else if (id == R.id.rv_window_top || id == R.id.tv_window_top_look) {
			// The chat path needs invite mode 0, a non-empty channel, a non-empty ownedId and a
			// user. If any one is missing, the tap opens WelcomeActivity or HomeActivity instead.
			if (AppPreferences.getInstance().getInviteMode() == 0 && !StringUtils.isEmpty(channel) && !StringUtils.isEmpty(ownedId) && userBase != null) {
				String icon = null;
				Image image = userBase.getImage();
				if (image != null) {
					icon = image.getThumbnailUrl();
				}
				// A count of zero starts the chat after clearing both message-box flags. Any other
				// count only logs and still closes.
				if (PushIntentService.getVideoActivityCount() == 0) {
					AppPreferences.getInstance().commitBoolean("videoInviteMsgBox", false);
					AppPreferences.getInstance().commitBoolean("voiceInviteMsgBox", false);
					UmsAgent.onEvent(YYApplication.getInstance(), "receiverInvite");
					if (isVoiceChat) {
						YYApplication.getInstance().startVoiceChat(channel, ownedId, userBase.getNickName(), icon, AppPreferences.getInstance().getInviteMode(), -1, 1, noPwdState, continueBuyUrl, getSupportFragmentManager());
					} else {
						YYApplication.getInstance().startVideoChat(channel, ownedId, userBase.getNickName(), icon, AppPreferences.getInstance().getInviteMode(), -1, false, 0, 1, noPwdState, continueBuyUrl, getSupportFragmentManager());
					}
				} else {
					Logger.logDebug("\u540e\u53f0\u6536\u5230\u89c6\u9891\u9080\u8bf7\uff0c\u6b63\u5728\u804a\u5929\u4e2d\uff0c\u4e0d\u5728\u8fdb\u884c\u63d0\u793a");
				}
			} else {
				Intent intent;
				// The flag defaults to true, so without a stored value WelcomeActivity opens. Only
				// a stored false opens HomeActivity.
				if (AppPreferences.getInstance().getBooleanOr("homeActivityOnDestroy", true)) {
					intent = new Intent(YYApplication.getInstance(), WelcomeActivity.class);
				} else {
					intent = new Intent(YYApplication.getInstance(), HomeActivity.class);
				}
				intent.putExtra("from", "pushMsgBox");
				intent.putExtra("userBase", userBase);
				startActivity(intent);
			}
			// Runs after both the chat branch and the open-app branch, so these taps always close
			// the window.
			onBackPressed();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Overwrites every invite field, with null or defaults when an extra is missing, then reruns
	 * setData. A broadcast without a user therefore closes the window.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.lbs.windowInfo".equals(action)) {
				userBase = (UserBase) intent.getSerializableExtra("user");
				content = intent.getStringExtra("content");
				channel = intent.getStringExtra("channel");
				ownedId = intent.getStringExtra("ownedId");
				noPwdState = intent.getIntExtra("noPwdState", 0);
				continueBuyUrl = intent.getStringExtra("continueBuyUrl");
				isVoiceChat = intent.getBooleanExtra("isVoiceChat", false);
				setData(userBase);
			}
		}
	};
	
}
