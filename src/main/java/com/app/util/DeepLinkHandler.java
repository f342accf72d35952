/*
 * Reacts to app-direct launch intents and tracks visits. handleLaunchIntent turns an "id" extra
 * into a MemberSpaceActivity launch through openMemberSpace. shouldFinishActivity decides from the
 * intent and the "fid" config value whether a screen should finish. updateVisitCount keeps a
 * per-source visit counter in AppPreferences.
 */
package com.app.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.app.YYApplication;
import com.app.model.UserBase;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.util.prefs.AppPreferences;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.date.DateUtil;
import com.yy.util.strings.StringUtils;

public class DeepLinkHandler {

	/**
	 * 打开AppDirect
	 * @param activity
	 */
	public static void handleLaunchIntent(Activity activity) {
		Logger.logInfo("Test", "getAppDirectFlag:"+YYApplication.getInstance().getAdLevel());
		Intent intent = activity.getIntent();
		if (intent != null) {
			//打开用户空间
			String id = intent.getStringExtra("id");
			// Nothing is opened when the extra is missing or empty, or when the stored gender
			// value is not 0.
			if (!StringUtils.isEmpty(id)) {
				if (AppPreferences.getInstance().getGender() == 0) {
					openMemberSpace(activity, id);
				}
			} 
		}
	}
	
	/**
	 * 进入某一个人的用户空间
	 * @param userId
	 */
	private static void openMemberSpace(Activity activity, String userId) {
		final UserBase userBase = new UserBase();
		Intent intent = new Intent(activity, MemberSpaceActivity.class);
		try {
			// The id is offset by 1000000, e.g. "1000123" becomes "123". A non-numeric id is only
			// logged, and the activity still starts with a UserBase whose id was never set.
			int uid = Integer.parseInt(userId)  - 1000000;
			userBase.setId(String.valueOf(uid));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		intent.putExtra("userBase", userBase);
		intent.putExtra("appDirect", 1);
		activity.startActivity(intent);
	}
	
	/**
	 * 返回界面是否需要finish 
	 * @param activity
	 * @return
	 */
	public static boolean shouldFinishActivity(Activity activity) {
		Intent intent=activity.getIntent();
		// True when isFinish is set and fid is "100540". Also true, without looking at the intent,
		// when fid is any of the other listed values.
		if((intent!=null&&intent.getBooleanExtra("isFinish", false)&&"100540".equals(DensityUtil.getConfigValue("fid"))) 
				|| "100541".equals(DensityUtil.getConfigValue("fid"))
				||"69379".equals(DensityUtil.getConfigValue("fid"))||"69378".equals(DensityUtil.getConfigValue("fid"))
				||"69380".equals(DensityUtil.getConfigValue("fid"))||"69381".equals(DensityUtil.getConfigValue("fid"))
				||"69382".equals(DensityUtil.getConfigValue("fid"))||"69383".equals(DensityUtil.getConfigValue("fid"))
				||"69384".equals(DensityUtil.getConfigValue("fid"))||"69385".equals(DensityUtil.getConfigValue("fid"))){
			return true;
		}
		return false;
	}
	
	/**
	 * 更新访问次数
	 * @param sourceId
	 * @return 访问次数
	 */
	public static int updateVisitCount(String sourceId) {
		// 记录VISIT TIMES
		int flagValue = AppPreferences.getInstance().getLoginTimes(sourceId);
		String intervalTime = AppPreferences.getInstance().getRegisterTime(sourceId);
		// The count can only change when a register time is stored and it is not today. An empty
		// last-login time resets it to 1, and a last login before today adds one (3 becomes 4);
		// the value is then saved. Otherwise the stored count is returned and nothing is written.
		if (!StringUtils.isEmpty(intervalTime) && !DateUtil.isToday(intervalTime)) {
			String visitTime = AppPreferences.getInstance().getLastLoginTimeOf(sourceId);
			if (TextUtils.isEmpty(visitTime)) {
				flagValue = 1;
			} else if (!DateUtil.isToday(visitTime)) {
				flagValue += 1;
			}
			AppPreferences.getInstance().saveLoginTimes(sourceId, flagValue);
		}
		return flagValue;
	}
}
