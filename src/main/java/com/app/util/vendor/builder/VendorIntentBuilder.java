/*
 * Builds an Intent that opens this app's permission screen in a manufacturer's security app,
 * chosen by matching the lowercased Build.MANUFACTURER against five substrings. getIntent asks
 * getVendorIntent for a candidate and falls back to the system app-details page when no branch
 * matched or no installed activity can handle the candidate.
 */
package com.app.util.vendor.builder;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 按手机厂商构建打开本应用权限设置页的Intent，厂商页不存在时打开系统的应用详情页
 */
public class VendorIntentBuilder {

	private final Activity context;

	public VendorIntentBuilder(Activity context) {
		this.context = context;
	}

	/**
	 * A null manufacturer becomes an empty string, which matches no branch. A null from
	 * resolveActivity means the vendor screen is missing on this device, so the result is either a
	 * resolvable vendor Intent or the details page addressed by a package: URI for this app.
	 */
	public Intent getIntent() {
		Intent intent = getVendorIntent(Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase());
		if (intent == null || intent.resolveActivity(context.getPackageManager()) == null) {
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
		}
		return intent;
	}

	/**
	 * Branches are tested in order and the first substring hit wins. Each sets either an explicit
	 * component or a custom action, and the key of the package-name extra differs between
	 * branches. Returns null for any other maker.
	 */
	private Intent getVendorIntent(String manufacturer) {
		String packageName = context.getPackageName();
		Intent intent = new Intent();
		if (manufacturer.contains("huawei")) {
			intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
		} else if (manufacturer.contains("xiaomi")) {
			intent.setAction("miui.intent.action.APP_PERM_EDITOR");
			intent.putExtra("extra_pkgname", packageName);
		} else if (manufacturer.contains("meizu")) {
			intent.setAction("com.meizu.safe.security.SHOW_APPSEC");
			intent.putExtra("packageName", packageName);
		} else if (manufacturer.contains("oppo")) {
			intent.setComponent(new ComponentName("com.coloros.securitypermission", "com.coloros.securitypermission.permission.PermissionAppAllPermissionActivity"));
			intent.putExtra("packageName", packageName);
		} else if (manufacturer.contains("vivo")) {
			intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"));
			intent.putExtra("packagename", packageName);
		} else {
			return null;
		}
		return intent;
	}
}
