/*
 * Returns the TelephonyManager only for a non-null context for which DensityUtil.hasPermission
 * accepts READ_PHONE_STATE; otherwise returns null, so callers must check.
 */
package com.yy.util;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {

	public static TelephonyManager getTelephonyManager(Context context) {
		TelephonyManager manager = null;
		if (context != null) {
			if (DensityUtil.hasPermission(context,
					Manifest.permission.READ_PHONE_STATE)) {
				manager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
			}
		}
		return manager;
	}
}
