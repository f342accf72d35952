/*
 * About screen that shows the app version, a service phone number and, taken from the server
 * config, links to the agreement, privacy and license pages. Three hidden tap gestures, on the
 * title bar's right button, the info row and the logo, share one counter. Three taps in about a
 * second open the search-user dialog or the config dialog. The max_click value picks a brand
 * image, which is placed relative to the logo once layout is done.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.OtherCfg;
import com.app.model.UserBase;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.dialog.ChangeInfomationDialog;
import com.qihoo360.replugin.RePlugin;
import com.wbtech.ums.UmsAgent;
import com.yy.entity.NotificationInfo;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.strings.StringUtils;
import com.yy.widget.NotificationDialog;

import java.util.ArrayList;

public class AboutActivity extends YYBaseActivity {

	/**
	 * Shared by all three tap gestures, so taps on different views add to the same count.
	 */
	private int onClickCount = 0;// 点击的次数
	private boolean isShowConfig = false;// 是否展示配置信息
	private boolean isShowWe = false;// 开发团队
	private boolean isShowSearchUser = false; //是否展示搜索用户

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		ActionBarFragment abfragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		abfragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.onEvent(mContext, "btnBack");
				finish();
			}
		});

		abfragment.setTitle(R.string.setting_about);
		abfragment.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The first tap of a burst posts a reset after 1000 ms; it clears the flag and the
				// count even if a dialog has already opened.
				if (onClickCount == 0) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							isShowSearchUser = false;
							onClickCount = 0;
						}
					}, 1000);
				}
				onClickCount++;
				// Example: three taps within a second give counts 1, 2, 3; 3 > 2 opens the dialog
				// and the count goes back to 0.
				if (onClickCount > 2) {
					isShowSearchUser = true;
				}
				if (isShowSearchUser) {
					showSearchUserDialog();
					onClickCount = 0;
					isShowSearchUser = false;
				}
			}
		});

		((TextView) findViewById(R.id.about_version))
				.setText("版本号 v" + YYApplication.getInstance().getVersionName());
		final TextView numberTextView = (TextView) findViewById(R.id.about_phone_number);
		GetConfigInfoResponse configInfoResponse = YYApplication.getInstance().getConfigInfo();
		if (configInfoResponse != null) {
			OtherCfg otherCfg = configInfoResponse.getOtherCfg();
			if (otherCfg != null) {
				String numberString = otherCfg.getServicePhoneNumber();
				if (!StringUtils.isEmpty(numberString)) {
					numberTextView.setText(numberString);
				}
			}
		}

		numberTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials whatever text the view holds; this is the layout's own text when the
				// config has no number. ACTION_DIAL only opens the dialer and places no call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numberTextView.getText().toString()));
				startActivity(intent);
			}
		});
		LinearLayout llInfo = (LinearLayout) findViewById(R.id.ll_info);
		llInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same one-second burst pattern as the title button; three taps here open the
				// config dialog.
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
					showConfigDialog();
					onClickCount = 0;
					isShowConfig = false;
				}
			}
		});

		final ImageView aboutIcon = (ImageView) findViewById(R.id.iv_about_logo);
		aboutIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same burst counting; reaching three taps only sets isShowWe.
				if (onClickCount == 0) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							isShowWe = false;
							onClickCount = 0;
						}
					}, 1000);
				}
				onClickCount++;
				if (onClickCount > 2) {
					isShowWe = true;
				}
				if (isShowWe) {
				}
			}
		});

		// If the value cannot be parsed (Integer.parseInt also throws NumberFormatException for
		// null), maxClick stays 0 and falls to the default case, which hides the image.
		int maxClick = 0;
		try {
			maxClick = Integer.parseInt(YYApplication.getInstance().getMaxClick());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		final ImageView desc = (ImageView) findViewById(R.id.desc);
		// Each listed value selects one of two images; any other value hides the view.
		switch (maxClick) {
		case 10700:
		case 11600:
		case 11602:
		case 10500:
		case 10800:
		case 10900:
			desc.setImageResource(R.drawable.youyuan);
			break;
		case 11300:
		case 10600:
		case 11800:
		case 10100:
		case 12000:
		case 11900:
			desc.setImageResource(R.drawable.yuehuiba);
			break;
		default:
			desc.setVisibility(View.GONE);
			break;
		}

		// Measured sizes are only known after layout, so the position is set here, and the
		// listener is removed after its first run so the margins are set only once.
		desc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The cast needs desc's parent to be a FrameLayout.
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) desc.getLayoutParams();
				// Example: screen 1080, logo 300 wide gives left 390; with desc 100 wide the left
				// margin is 340. The bottom margin is the logo height plus half the desc height.
				int left = (getResources().getDisplayMetrics().widthPixels - aboutIcon.getMeasuredWidth()) / 2;
				params.leftMargin = left - desc.getMeasuredWidth() / 2;
				params.bottomMargin = aboutIcon.getMeasuredHeight() + desc.getMeasuredHeight() / 2;
				desc.setLayoutParams(params);
				desc.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		LinearLayout showLinearLayout = (LinearLayout) findViewById(R.id.ll_about_reg_priv);
		final TextView regTextView = (TextView) findViewById(R.id.tv_about_reg);
		final TextView privateTextView = (TextView) findViewById(R.id.tv_about_private);
		// setFlags replaces all paint flags with underline alone, which is why anti-aliasing is
		// turned back on on the next line.
		regTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		regTextView.getPaint().setAntiAlias(true);
		privateTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		privateTextView.getPaint().setAntiAlias(true);
		// Visibility changes only when config and otherCfg exist; otherwise the layout's default
		// visibility stays.
		if (configInfoResponse != null) {
			OtherCfg otherCfg = configInfoResponse.getOtherCfg();
			if (otherCfg != null) {
				final String privacyPolicyUrl = otherCfg.getPrivacyPolicyUrl();
				if (!StringUtils.isEmpty(privacyPolicyUrl)) {
					// The whole row, agreement link included, is shown only when a privacy URL
					// exists, even though the agreement opens a fixed URL built from the app
					// label.
					showLinearLayout.setVisibility(View.VISIBLE);
					regTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String url = "http://hd.app.example/html/protocol/index.html?protocol="
									+ YYApplication.getInstance().getAppLabel();
							showWebViewActivity(url, "使用协议");
						}
					});

					privateTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showWebViewActivity(privacyPolicyUrl, "隐私政策");
						}
					});

				} else {
					showLinearLayout.setVisibility(View.GONE);
				}
			}
		}

		final TextView certificate = (TextView) findViewById(R.id.tv_about_license);
		certificate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		certificate.getPaint().setAntiAlias(true);
		if (configInfoResponse != null) {
			OtherCfg otherCfg = configInfoResponse.getOtherCfg();
			if (otherCfg != null) {
				final String licenseUrl = otherCfg.getLicenseUrl();
				if (!StringUtils.isEmpty(licenseUrl)) {
					certificate.setVisibility(View.VISIBLE);
					certificate.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showWebViewActivity(licenseUrl, "企业信息公示");
						}
					});
				} else {
					certificate.setVisibility(View.GONE);
				}
			}
		}

	}

	@Override
	protected boolean canShowHeadMenu() {
		// The head menu is hidden only when the ad level is 1.
		return AppPreferences.getInstance().getAdLevel() != 1;
	}

	/**
	 * 展示配置信息
	 */

	private void showConfigDialog() {
		// These defaults stay in the dialog if the package lookup throws.
		String versionName = "";
		int versionCode = 0;
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		int pluginVersion = RePlugin.getPluginVersion("videoPlugin");
		NotificationInfo info = new NotificationInfo();
		// The app name goes into the message field and the details text into the title field.
		info.setMessage(getString(R.string.app_new_name));// 标题
		// Entries are joined with <br> tags into one string.
		StringBuilder builder = new StringBuilder();
		builder.append("渠道号：" + YYApplication.getInstance().getFid());
		builder.append("<br>发布日期：" + YYApplication.getInstance().getRelease());
		builder.append("<br>版本号：" + YYApplication.getInstance().getVersion());
		builder.append("<br>versionName：" + versionName + " versionCode： " + versionCode);
		builder.append("<br>红蓝版：" + (ToastUtil.getEditionType() == 1 ? "蓝版" : "红版"));
		builder.append("<br>max_click：" + YYApplication.getInstance().getMaxClick());
		builder.append("<br>包名：" + AboutActivity.this.getPackageName());
		builder.append("<br>是否开启日志：" + YYApplication.getInstance().isLogEnabled());
		builder.append("<br>版本类型：" + YYApplication.getInstance().getBaseType());
		builder.append("<br>服务器地址：" + YYApplication.getInstance().getServerUrl());
		builder.append("<br>PluginVersion：" + pluginVersion);
		info.setTitle(builder.toString());
		info.setLevel(1);
		ArrayList<String> buttonTexts = new ArrayList<String>();
		buttonTexts.add(getString(R.string.str_ok));
		info.setButtonTexts(buttonTexts);
		showNotificationDialog(info, new NotificationDialog.OnNotificationClickListener() {
			@Override
			public void OnClick(NotificationDialog dialog, NotificationInfo info, View view, int position) {
				// Both the button and cancel paths clear isShowConfig.
				isShowConfig = false;
				dialog.dismiss();
			}

			@Override
			public void onCancel(NotificationDialog dialog) {
				isShowConfig = false;
			}
		});
	}

	private void showSearchUserDialog() {
		ChangeInfomationDialog changeInfomationDialog = ChangeInfomationDialog.newInstance("search_user_flag");
		changeInfomationDialog.show(getSupportFragmentManager(), "dialog");
		changeInfomationDialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {
			@Override
			public void onComplete(String flag, Object object) {
				if (null != object) {
					// The cast expects the dialog to deliver a String for this flag.
					String inputUserId = (String) object;
					if (!StringUtils.isEmpty(inputUserId)) {
						Intent intent = new Intent(mContext, MemberSpaceActivity.class);
						// The member space screen gets a UserBase that carries only the typed id.
						UserBase userBase = new UserBase();
						userBase.setId(inputUserId);
						intent.putExtra("userBase", userBase);
						startActivity(intent);
					} else {
						ToastUtil.showToast("请输入用户id");
					}
				}
			}
		});
	}
}
