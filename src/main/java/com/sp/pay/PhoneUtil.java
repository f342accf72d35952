/*
 * Static helpers that read SIM details from a TelephonyManager and return empty strings instead of
 * null, both for a null manager and for missing data.
 */
package com.sp.pay;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * SIM卡信息
 */
public class PhoneUtil {

	/**
	 * 运营商名称
	 */
	public static String getOperatorName(TelephonyManager tm) {
		if (tm == null) {
			return "";
		}
		// Known prefixes of the SIM operator code map to one of three fixed names; any other code,
		// or an empty one, falls back to the operator name the SIM reports.
		String operator = tm.getSimOperator();
		if (!TextUtils.isEmpty(operator)) {
			if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46004") || operator.startsWith("46007")
					|| operator.startsWith("46008")) {
				return "中国移动";
			} else if (operator.startsWith("46001") || operator.startsWith("46006") || operator.startsWith("46009")) {
				return "中国联通";
			} else if (operator.startsWith("46003") || operator.startsWith("46005") || operator.startsWith("46011")) {
				return "中国电信";
			}
		}
		String name = tm.getSimOperatorName();
		return name == null ? "" : name;
	}

	/**
	 * SIM卡序列号，无卡或无权限时为空
	 */
	public static String getSimSerialNumber(TelephonyManager tm) {
		if (tm == null) {
			return "";
		}
		try {
			String serial = tm.getSimSerialNumber();
			return serial == null ? "" : serial;
		} catch (SecurityException e) {
			return "";
		}
	}
}
