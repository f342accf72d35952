/*
 * Lists four runtime permissions, each with its current granted state. Each row is a freshly
 * inflated item in permissionList. The list is rebuilt on every onResume, so a change made in the
 * system settings shows up on return. Tapping any row opens this app's detail page in the system
 * settings.
 */
package com.app.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ui.YYBaseActivity;
import com.yy.ui.fragment.ActionBarFragment;

/**
 * 权限设置：列出应用用到的系统权限和开启状态，点击去系统设置页修改
 */
public class PermissionSettingActivity extends YYBaseActivity {

	/**
	 * PERMISSIONS and PERMISSION_NAMES are parallel by index. showPermissions loops over
	 * PERMISSIONS.length and reads PERMISSION_NAMES[i], so the two arrays must keep the same order
	 * and length.
	 */
	private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private static final String[] PERMISSION_NAMES = {"位置信息", "相机", "麦克风", "存储"};

	private LinearLayout permissionList;

	/**
	 * Static launcher that needs only a Context.
	 */
	public static void openActivity(Context context) {
		Intent intent = new Intent(context, PermissionSettingActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permission_setting_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setTitle("权限设置");
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector,
				new ActionBarFragment.ActionBarClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
		permissionList = (LinearLayout) findViewById(R.id.permission_list);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从系统设置返回后刷新状态
		showPermissions();
	}

	private void showPermissions() {
		// Old rows are removed first, so repeated onResume calls replace the rows instead of
		// stacking duplicates.
		permissionList.removeAllViews();
		for (int i = 0; i < PERMISSIONS.length; i++) {
			View item = View.inflate(this, R.layout.permission_setting_item, null);
			TextView name = (TextView) item.findViewById(R.id.permission_name);
			TextView state = (TextView) item.findViewById(R.id.permission_state);
			name.setText(PERMISSION_NAMES[i]);
			// The state comes from ContextCompat.checkSelfPermission at the moment of drawing and
			// is not cached.
			boolean granted = ContextCompat.checkSelfPermission(this, PERMISSIONS[i]) == PackageManager.PERMISSION_GRANTED;
			state.setText(granted ? "已开启" : "去设置");
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every row opens the same page, whichever permission it shows.
					openAppSettings();
				}
			});
			permissionList.addView(item);
		}
	}

	private void openAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// A "package" URI with this app's package name makes the settings intent open this app's
		// own detail page.
		intent.setData(Uri.fromParts("package", getPackageName(), null));
		startActivity(intent);
	}
}
