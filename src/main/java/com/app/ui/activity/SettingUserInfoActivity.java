/*
 * Shows the signed-in user's id, account and password, opens the password change screen, and hides
 * a diagnostics dialog behind quick taps on a hint text. A tap counter and a one-second reset
 * timer work together: three taps inside that window open a dialog listing the channel, release
 * date, version, signing MD5, package name, log setting, build type, server address and plugin
 * version. The activity listens on the event bus and closes when a FinishActivityEvent arrives.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.FinishActivityEvent;
import com.app.model.User;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.qihoo360.replugin.RePlugin;
import com.yy.entity.NotificationInfo;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.widget.NotificationDialog;

import java.util.ArrayList;

public class SettingUserInfoActivity extends YYBaseActivity {

	/**
	 * Counts hint taps in the current one-second window; isShowConfig is set once the count passes
	 * 2.
	 */
	private int onClickCount = 0;
	private boolean isShowConfig = false;
	@Override
	protected boolean canShowHeadMenu() {
		User currentUser = YYApplication.getInstance().getCurrentUser();
		return currentUser == null || currentUser.getGender() != 1;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base class sees the flag while it builds its views.
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_user_info_layout);
		EventBusHelper.getInstance().register(this);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector,new ActionBarFragment.ActionBarClickListener() {
			
			@Override
			public void onClick(View view) {
				com.wbtech.ums.a_2.a(mContext, "btnBack");
				finish();
			}
		});
		actionBarFragment.setTitle(R.string.str_account_info);
		// 初始化界面数据
		User currentUser = YYApplication.getInstance().getCurrentUser();
		// With no signed-in user the three text fields keep their layout defaults, but both click
		// handlers are still attached.
		if (currentUser != null) {
			((TextView) findViewById(R.id.setting_user_info_id)).setText(currentUser.getId());
			((TextView) findViewById(R.id.setting_userinfo_username)).setText(currentUser.getAccount());
			 ((TextView) findViewById(R.id.setting_userinfo_passwd)).setText(currentUser.getPassword()); 
		}
			 // 初始化修改密码布局
			LinearLayout modifyPasswordLayout = (LinearLayout) findViewById(R.id.setting_userinfo_passwd_layout);
			modifyPasswordLayout.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					com.wbtech.ums.a_2.a(mContext, "modifyPasswordClick");
					Intent intent = new Intent(mContext, ModifyPasswordActivity.class);
					startActivity(intent);
				}
			});
		((TextView) findViewById(R.id.setting_userinfo_hint2)).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The first tap of a window schedules a reset 1000 ms later. For example, taps at
				// 0, 300 and 600 ms bring the count to 3, which is over 2, so the dialog opens at
				// 600 ms and the counter goes back to 0. Two taps alone are simply cleared when
				// the reset fires.
				if(onClickCount == 0){
					Handler handler  = new Handler();
					handler.postDelayed(new Runnable(){
					    @Override
					    public void run() {
					       isShowConfig=false;
					       onClickCount = 0;
					    }
					}, 1000);
				}
				// The reset scheduled by the first tap still fires after the dialog has opened, so
				// it can also clear taps made just after that.
				onClickCount ++;
				if(onClickCount > 2){
					isShowConfig = true;
				}
				if(isShowConfig){
					showConfigDialog();
					onClickCount = 0;
					isShowConfig = false;
				}
				
			}
		});
	}
	private void showConfigDialog() {
		// If the package lookup fails, the dialog shows an empty versionName and a versionCode of
		// 0.
		String versionName = "";
		int versionCode = 0;

		try {
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		int version = RePlugin.getPluginVersion(YYApplication.getInstance().pluginName);
		String md5 = ToastUtil.getSignature(YYApplication.getInstance(), "MD5");
		NotificationInfo info = new NotificationInfo();
		info.setTitle(getString(R.string.app_new_name));
		// Each line of the message is separated by a "<br>" tag.
		info.setMessage("渠道号：" + YYApplication.getInstance().getFid() + "<br>发布日期：" + YYApplication.getInstance().getRelease() + "<br>版本号：" + YYApplication.getInstance().getVersion()+ "<br>versionName："+versionName+" versionCode： "+versionCode + "<br>签名MD5："+md5+ "<br>max_click："+YYApplication.getInstance().getMaxClick()+ "<br>包名："+getPackageName()+ "<br>是否开启日志："+YYApplication.getInstance().isLogEnabled()+ "<br>版本类型："+YYApplication.getInstance().getBaseType()+ "<br>服务器地址："+YYApplication.getInstance().getServerUrl()+ "<br>PluginVersion："+version);
		// A single OK button, given as one text in the list.
		info.setButtonType(1);
		
		ArrayList<String> l = new ArrayList<String>();
		l.add(getString(R.string.str_ok));
		info.setButtonTexts(l);
		showNotificationDialog(info, new NotificationDialog.OnNotificationClickListener() {
			
			@Override
			public void onCancel(NotificationDialog dialog) {
				// Both callbacks clear isShowConfig; only OnClick closes the dialog itself.
				isShowConfig =false;
				
				
			}
			
			@Override
			public void OnClick(NotificationDialog dialog, NotificationInfo info, View v, int id) {
				isShowConfig =false;
				dialog.dismiss();
			}
		});
	 

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHelper.getInstance().unregister(this);
	}

	/**
	 * 收到 FinishActivityEvent 时关闭界面
	 */
	public void onEventMainThread(FinishActivityEvent event) {
		finish();
	}

	
}
