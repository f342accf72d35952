/*
 * Drives the app's background polling with one-shot RTC alarms that broadcast back to this
 * receiver, using request codes 20, 30 and 40 for the loop, nearby and tweet-message alarms.
 * onReceive handles connectivity, boot and the loop and nearby actions. Each loop firing, and each
 * nearby firing while the flag is set, rearms its own alarm before any request goes through
 * ApiClient, so polling runs as a chain of single alarms. handleLoopResponse stores returned
 * cursors in AppPreferences, then dispatches a push message or saves tweets. The
 * isOpenNewMessagePush preference gates most requests and follows the network state.
 */
package com.app.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;

import com.app.YYApplication;
import com.app.event.UpdateMsgStateEvent;
import com.app.event.UpdateNewThingRedDotEvent;
import com.app.db.MessageStore;
import com.app.model.MsgBox;
import com.app.model.MsgBoxTweet;
import com.app.model.PushCfg;
import com.app.model.PushMsg;
import com.app.model.Tweet;
import com.app.model.UGCCfg;
import com.app.model.request.GetLoopMsgRequest;
import com.app.model.request.GetTweetListRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetLoopMsgResponse;
import com.app.model.response.GetTweetListResponse;
import com.app.model.response.TweetMsgListResponse;
import com.app.net.ApiClient;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

public class AlarmReceiver extends BroadcastReceiver implements ResponseListener {
	/**
	 * Holds the last Context passed to onReceive; it is static, so every instance shares it.
	 */
	private static Context appContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		appContext = context;

		String action = intent.getAction();
		if (Logger.enabled) {
			Logger.logWarn("loop", "AlarmReceiver action " + action);
			FileNameUtil.writeLog("AlarmReceiver action " + action);
		}
		if (Logger.enabled) {
			Logger.logWarn("loop", "AlarmReceiver 应用是否前台显示：" + ToastUtil.isRunningForeground());
		}

		AppPreferences appPreferences = AppPreferences.getInstance();

		// When there is no network, or it is unavailable, the push flag is cleared and the method
		// returns, so later loop firings skip their request until connectivity returns.
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
				if (Logger.enabled) {
					Logger.logWarn("loop", "网络状态已经改变，没有可用网络");
				}
				appPreferences.setOpenNewMessagePush(false);
				return;
			}

			String currentNetwokName = activeNetInfo.getTypeName();
			if (Logger.enabled) {
				Logger.logWarn("loop", "当前网络名称：" + currentNetwokName);
			}
			// Polling restarts only when the flag was off. Every loop alarm reuses one
			// PendingIntent, so calling startLoopAlarm again while online would replace the
			// pending alarm and push the next poll further out.
			if (!appPreferences.isOpenNewMessagePush()) {
				startLoopAlarm();
				appPreferences.setOpenNewMessagePush(true);
			}
		}

		if (Logger.enabled) {
			Logger.logWarn("loop",
					"AlarmReceiver 是否开启轮询取信isOpenLoopPush：" + appPreferences.isOpenNewMessagePush());
			FileNameUtil.writeLog("AlarmReceiver 是否开启轮询取信isOpenLoopPush：" + appPreferences.isOpenNewMessagePush());
		}

		// Alarms do not survive a reboot, so polling is started fresh here, and a broadcast is
		// sent inside this process only.
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			startLoopAlarm();
			Intent intentBoot = new Intent("com.youyuan.yyhl.start.fork");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intentBoot);
		} else if ("com.yy.LOOP_NOTIFICATION".equals(action)) {
			if (Logger.enabled) {
				FileNameUtil.writeLog("执行轮询start");
			}
			// The next alarm is armed before the request, so the chain continues even if the
			// request fails.
			startLoopAlarm();
			requestLoopMessages();
		} else if ("com.yy.LOOP_NEARBY".equals(action)) {
			// Nearby polling continues only while the push flag is set. Otherwise the pending
			// nearby alarm is cancelled and the chain ends.
			if (appPreferences.isOpenNewMessagePush()) {
				startNearbyAlarm();

				// getType is 1 only when getServiceTop() is 0. For example, a stored 0 sends 1 and
				// a stored 2 sends 0.
				int getType = 0;
				if (appPreferences.getServiceTop() == 0) {
					getType = 1;
				}
				// The request starts from the newest tweet id seen so far; handleLoopResponse
				// advances it when a response carries a non-zero id.
				GetTweetListRequest gtl = new GetTweetListRequest(getType,
						appPreferences.getNewestThingId(), "0", appPreferences.getProvinceId());
				ApiClient.getInstance().getTweetList(gtl, GetTweetListResponse.class, this);
			} else {
				stopNearbyAlarm();
			}
		} else if ("com.yy.LOOP_MSG_BOX_TWEET".equals(action)) {
		}
	}

	/** 设置轮询服务 */
	public static void startLoopAlarm() {
		// The interval depends on foreground state: getLoopTime() in the foreground and
		// getBgLoopTime() otherwise. scheduleLoopAlarm treats both as seconds.
		AppPreferences appPreferences = AppPreferences.getInstance();

		long toopTime;
		if (ToastUtil.isRunningForeground()) {
			toopTime = appPreferences.getLoopTime();
		} else {
			toopTime = appPreferences.getBgLoopTime();
		}
		scheduleLoopAlarm(toopTime);
	}

	/**
	 * Arms one RTC alarm interval seconds from now, which sends LOOP_NOTIFICATION back to this
	 * receiver; an interval of 60 fires about 60000 ms later. Request code 20 with
	 * FLAG_UPDATE_CURRENT gives the same PendingIntent each time, so a call replaces any pending
	 * loop alarm instead of adding one. RTC does not wake the device, so an alarm that comes due
	 * during sleep is delivered at the next wake.
	 */
	public static void scheduleLoopAlarm(long interval) {
		Context context = YYApplication.getInstance();

		Intent intent = new Intent();
		intent.setClass(context, AlarmReceiver.class);
		intent.setAction("com.yy.LOOP_NOTIFICATION");
		if (Logger.enabled) {
			// stacks[1] is the caller of this method; it is used only to tag the log line with
			// that caller's file, method and line.
			StackTraceElement stacks[] = (new Throwable()).getStackTrace();
			String msg = String.format("[%s] %s",
					(stacks[1].getFileName() + "->" + stacks[1].getMethodName() + "->"
							+ stacks[1].getLineNumber() + ":"),
					"AlarmReceiver action " + intent.getAction() + ", interval " + interval
							+ ", isRunningForeground " + ToastUtil.isRunningForeground());
			Logger.logDebug("loop", msg);
			FileNameUtil.writeLog("AlarmReceiver action " + intent.getAction() + ", interval " + interval
					+ ", isRunningForeground " + ToastUtil.isRunningForeground());
		}
		// Exceptions from creating or setting the alarm are printed and not rethrown, so callers
		// carry on as if scheduling succeeded.
		try {
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 20, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarateManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarateManager.set(AlarmManager.RTC, System.currentTimeMillis() + interval * 1000,
					pendingIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 停止通知轮询服务 */
	public static void stopNotificationAlarm() {
		if (Logger.enabled) {
			StackTraceElement stacks[] = (new Throwable()).getStackTrace();
			String msg = String.format("[%s] %s",
					(stacks[1].getFileName() + "->" + stacks[1].getMethodName() + "->"
							+ stacks[1].getLineNumber() + ":"),
					"AlarmReceiver stopNotificationAlarm 关闭轮询 ");
			Logger.logDebug("loop", msg);
			FileNameUtil.writeLog("AlarmReceiver stopNotificationAlarm 关闭轮询 ");
		}

		Context context = YYApplication.getInstance();

		// The cancel matches only if this Intent and request code equal those in
		// scheduleLoopAlarm: same class, same action and code 20. If they differ, the pending
		// alarm still fires.
		Intent intent = new Intent();
		intent.setClass(context, AlarmReceiver.class);
		intent.setAction("com.yy.LOOP_NOTIFICATION");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 20, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarateManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarateManager.cancel(pendingIntent);
	}

	/**
	 * Polls at once, outside the schedule: it cancels the pending loop alarm, sends a request,
	 * passes the result to handleLoopResponse and rearms the alarm.
	 */
	public static void refreshLoopMessages() {
		AppPreferences appPreferences = AppPreferences.getInstance();

		YYApplication application = YYApplication.getInstance();
		long lastTime = application.getLastUpdateTime();

		if (Logger.enabled) {
			Logger.logDebug("loop", "上一次刷新轮询消息时间：" + lastTime);
			FileNameUtil.writeLog("上一次刷新轮询消息时间：" + lastTime);
		}

		// Calls less than 2000 ms after the last refresh are dropped. With a last update at
		// t=10000, calls up to t=11999 return here and t=12000 goes through.
		if (System.currentTimeMillis() - application.getLastUpdateTime() < 2000) {
			if (Logger.enabled) {
				Logger.logDebug("loop", "距离上次请求轮询时间小于：" + 2000L);
				FileNameUtil.writeLog("距离上次请求轮询时间小于：" + 2000L);
			}
			return;
		}

		stopNotificationAlarm();
		// The timestamp is stored before the request is sent, so a second call made while this one
		// is in flight is also suppressed.
		application.setLastUpdateTime(System.currentTimeMillis());

		// The first argument is always 1, the value requestLoopMessages uses for foreground,
		// whatever the actual app state.
		GetLoopMsgRequest loopRequest = new GetLoopMsgRequest(1, appPreferences.getMessageBoxId(),
				appPreferences.getMessageTime());
		ApiClient.getInstance().getLoopMsg(loopRequest, GetLoopMsgResponse.class, new ResponseListener() {
			@Override
			public void onResponeStart(String apiName) {
			}

			@Override
			public void onLoading(String apiName, long current, long total) {
			}

			@Override
			public void onSuccess(String apiName, Object object) {
				if (Logger.enabled) {
					Logger.logVerbose("loop",
							"立即刷新轮询消息onSuccess apiName " + apiName + ", object " + object);
					FileNameUtil.writeLog("立即刷新轮询消息onSuccess apiName " + apiName + ", object " + object);
				}
				handleLoopResponse(apiName, object);
			}

			@Override
			public void onFailure(String apiName, Throwable error, int statusCode, String strMsg) {
				if (Logger.enabled) {
					Logger.logVerbose("loop", "onFailure apiName " + apiName + ", strMsg " + strMsg);
					FileNameUtil.writeLog("onFailure apiName " + apiName + ", strMsg " + strMsg);
				}
			}
		});

		// Rearming after the cancel above makes the next poll due a full interval from now, not at
		// the old time.
		startLoopAlarm();
	}

	/**
	 * Sends the regular poll only while the push flag is set. It passes 1 for foreground or 2 for
	 * background, plus the stored message box id and time cursors. The result comes back through
	 * this instance's listener methods.
	 */
	private void requestLoopMessages() {
		AppPreferences appPreferences = AppPreferences.getInstance();

		if (Logger.enabled) {
			Logger.logDebug("loop", "是否开启轮询推送：" + appPreferences.isOpenNewMessagePush());
			FileNameUtil.writeLog("是否开启轮询推送：" + appPreferences.isOpenNewMessagePush());
		}

		if (appPreferences.isOpenNewMessagePush()) {
			int isUseFlag = 1;// 当前程序是否运行在前台：1前台，2后台
			if (!ToastUtil.isRunningForeground()) {
				isUseFlag = 2;
			}
			GetLoopMsgRequest loopRequest = new GetLoopMsgRequest(isUseFlag,
					appPreferences.getMessageBoxId(), appPreferences.getMessageTime());
			ApiClient.getInstance().getLoopMsg(loopRequest, GetLoopMsgResponse.class, this);
		}
	}

	@Override
	public void onResponeStart(String apiName) {
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	/**
	 * This listener and the anonymous one in refreshLoopMessages both hand off to
	 * handleLoopResponse, so both paths process responses the same way.
	 */
	@Override
	public void onSuccess(String apiName, Object object) {
		handleLoopResponse(apiName, object);
	}

	/**
	 * Branches on the response's runtime type. Any other type, null included, reaches only the
	 * final log.
	 */
	private static void handleLoopResponse(String apiName, Object object) {
		if (object instanceof GetLoopMsgResponse) {
			GetLoopMsgResponse response = (GetLoopMsgResponse) object;
			AppPreferences appPreferences = AppPreferences.getInstance();

			// Cursors are saved only when non-empty, so an empty reply keeps the previous time and
			// box id for the next request.
			String lastTime = response.getLastTime();
			if (!StringUtils.isEmpty(lastTime)) {
				appPreferences.saveMessageTime(lastTime);
			}
			String lastMsgBoxId = response.getLastMsgBoxId();
			if (!StringUtils.isEmpty(lastMsgBoxId)) {
				appPreferences.saveMessageBoxId(lastMsgBoxId);
			}
			// Unread counts update the application only in the foreground. A friend count of -1 is
			// still stored but posts no UpdateMsgStateEvent.
			if (ToastUtil.isRunningForeground()) {
				int tweetMsgUnreadNum = response.getTweetMsgUnreadNum();
				if (Logger.enabled) {
					Logger.logDebug("tweetMsgUnreadNum: " + tweetMsgUnreadNum);
				}
				YYApplication.getInstance().setSayHelloDone(tweetMsgUnreadNum);
				int friendMsgCount = response.getFriendMsgUnreadNum();
				if (Logger.enabled) {
					Logger.logDebug("friendMsgUnreadNum: " + friendMsgCount);
				}

				if (friendMsgCount != -1) {
					EventBusHelper.getInstance().post(new UpdateMsgStateEvent(true));
				}
				YYApplication.getInstance().setLinkmanCount(friendMsgCount);
			}

			// The list goes on the push message only when it is non-empty. For type 5 its first
			// element is also set as the single message box, so type 5 with three boxes carries
			// all three plus the first one on its own.
			ArrayList<MsgBox> listMb = response.getListMsgBox();
			PushMsg pushMessage = new PushMsg();
			if (listMb != null && listMb.size() > 0) {
				pushMessage.setListMsgBox(listMb);
				if (response.getType() == 5) {
					MsgBox messageBox = listMb.get(0);
					pushMessage.setMsgBox(messageBox);
				}
			}
			pushMessage.setNewReplyMsg(response.getNewReplyMsg());
			pushMessage.setText(response.getText());
			pushMessage.setTitle(response.getTitle());
			pushMessage.setType(response.getType());
			pushMessage.setUrl(response.getUrl());
			pushMessage.setUserBase(response.getUserBase());
			pushMessage.setCode(response.getCode());
			pushMessage.setMsgType(response.getMsgType());
			pushMessage.setIconUrl(response.getIconUrl());
			pushMessage.setRecallClickUrl(response.getRecallClickUrl());
			pushMessage.setRecallLoadUrl(response.getRecallLoadUrl());
			// A PushMsg is dispatched for every GetLoopMsgResponse, even one with no boxes.
			PushNotifier.dispatch(pushMessage);
		} else if (object instanceof GetTweetListResponse) {

			AppPreferences appPreferences = AppPreferences.getInstance();

			// Tweet results are ignored once the push flag is off, even if the request went out
			// while it was on.
			if (!appPreferences.isOpenNewMessagePush()) {
				return;
			}

			GetTweetListResponse getTweetListResponse = (GetTweetListResponse) object;
			String lastTweetId = getTweetListResponse.getLastTweetId();
			// An empty or "0" id is not stored, so the next nearby request keeps the last real id.
			if (!StringUtils.isEmpty(lastTweetId) && !"0".equals(lastTweetId)) {
				appPreferences.setNewestThingId(lastTweetId);
			}

			ArrayList<Tweet> tweetList = getTweetListResponse.getTweetList();
			if (tweetList != null && tweetList.size() > 0) {

				// The red-dot event is posted only from the save callback, after the store reports
				// that the tweets were saved.
				MessageStore.getInstance().saveTweets(tweetList,
						appPreferences.getDefaultScreeningCondition(),
						new MessageStore.SaveCallback() {

							@Override
							public void onSaveOk() {
								EventBusHelper.getInstance().post(new UpdateNewThingRedDotEvent());
							}
						});
			}
		} else if (object instanceof TweetMsgListResponse) {
			AppPreferences appPreferences = AppPreferences.getInstance();

			if (!appPreferences.isOpenNewMessagePush()) {
				return;
			}

			TweetMsgListResponse tweetMsgListResponse = (TweetMsgListResponse) object;
			String lastTweetId = tweetMsgListResponse.getLastTweetId();
			// Same cursor rule as for tweet lists: an empty or "0" id leaves the stored
			// message-box tweet id unchanged.
			if (!StringUtils.isEmpty(lastTweetId) && !"0".equals(lastTweetId)) {
				appPreferences.setMsgBoxTweetLastId(lastTweetId);
			}

			ArrayList<MsgBoxTweet> tweetList = tweetMsgListResponse.getTweetList();
			if (tweetList != null && tweetList.size() > 0) {
				MessageStore.getInstance();
			}
		}
		// Runs for every response type that did not return early above.
		if (Logger.enabled) {
			Logger.logVerbose("loop", "onSuccess apiName " + apiName + ", object " + object);
			FileNameUtil.writeLog("onSuccess apiName " + apiName + ", object " + object);
		}
	}

	/**
	 * Failures are only logged; the loop or nearby alarm was armed before the request, so the
	 * chain keeps going.
	 */
	@Override
	public void onFailure(String apiName, Throwable error, int statusCode, String strMsg) {
		if (Logger.enabled) {
			Logger.logVerbose("loop", "onFailure apiName " + apiName + ", strMsg " + strMsg);
			FileNameUtil.writeLog("onFailure apiName " + apiName + ", strMsg " + strMsg);
		}
	}

	/** 开启附近动态轮询 */
	public static void startNearbyAlarm() {
		// The interval defaults to 120 seconds and takes the UGC config value only when the config
		// and its UGC section both exist. A configured 300 fires about 300000 ms later. Request
		// code 30 keeps this alarm apart from codes 20 and 40.
		Context mContext = YYApplication.getInstance();

		YYApplication application = YYApplication.getInstance();
		GetConfigInfoResponse configInfo = application.getConfigInfo();
		UGCCfg ugcCfg;
		long ugcLoopTime = 2 * 60;
		if (configInfo != null) {
			ugcCfg = configInfo.getUgcCfg();
			if (ugcCfg != null) {
				ugcLoopTime = ugcCfg.getUgcLoopTime();
			}
		}

		Intent intent = new Intent();
		intent.setClass(mContext, AlarmReceiver.class);
		intent.setAction("com.yy.LOOP_NEARBY");
		if (Logger.enabled) {
			StackTraceElement stacks[] = (new Throwable()).getStackTrace();
			String msg = String.format(
					"[%s] %s",
					(stacks[1].getFileName() + "->" + stacks[1].getMethodName() + "->"
							+ stacks[1].getLineNumber() + ":"),
					"AlarmReceiver startNearByAlarm 开启轮询 action " + intent.getAction()
							+ ", interval " + ugcLoopTime + ", isRunningForeground " + ToastUtil.isRunningForeground());
			Logger.logInfo("loop", msg);
		}

		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 30, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarateManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarateManager.set(AlarmManager.RTC, System.currentTimeMillis() + ugcLoopTime * 1000,
				pendingIntent);

	}

	/**
	 * The cancel matches only while this Intent equals the one in startNearbyAlarm: same class,
	 * LOOP_NEARBY action and request code 30.
	 */
	public static void stopNearbyAlarm() {
		if (Logger.enabled) {
			StackTraceElement stacks[] = (new Throwable()).getStackTrace();
			String msg = String.format("[%s] %s", (stacks[1].getFileName() + "->"
					+ stacks[1].getMethodName() + "->" + stacks[1].getLineNumber() + ":"),
					"AlarmReceiver startNearByAlarm 关闭轮询 ");
			Logger.logInfo("loop", msg);
		}

		Context mContext = YYApplication.getInstance();

		Intent intent = new Intent();
		intent.setClass(mContext, AlarmReceiver.class);
		intent.setAction("com.yy.LOOP_NEARBY");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 30, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarateManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarateManager.cancel(pendingIntent);
	}

	/**
	 * Same pattern as startNearbyAlarm, but it uses the LOOP_MSG_BOX_TWEET action, request code 40
	 * and the push config's tweet message time, again defaulting to 120 seconds.
	 */
	public static void startTweetMsgAlarm() {
		Context mContext = YYApplication.getInstance();

		YYApplication application = YYApplication.getInstance();
		GetConfigInfoResponse configInfo = application.getConfigInfo();
		PushCfg pushCfg;
		long ugcLoopTime = 2 * 60;
		if (configInfo != null) {
			pushCfg = configInfo.getPushCfg();
			if (pushCfg != null) {
				ugcLoopTime = pushCfg.getTweetMsgTime();
			}
		}

		Intent intent = new Intent();
		intent.setClass(mContext, AlarmReceiver.class);
		intent.setAction("com.yy.LOOP_MSG_BOX_TWEET");
		if (Logger.enabled) {
			StackTraceElement stacks[] = (new Throwable()).getStackTrace();
			String msg = String.format(
					"[%s] %s",
					(stacks[1].getFileName() + "->" + stacks[1].getMethodName() + "->"
							+ stacks[1].getLineNumber() + ":"),
					"AlarmReceiver startNearByAlarm 开启轮询 action " + intent.getAction()
							+ ", interval " + ugcLoopTime + ", isRunningForeground " + ToastUtil.isRunningForeground());
			Logger.logInfo("loop", msg);
		}

		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 40, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarateManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarateManager.set(AlarmManager.RTC, System.currentTimeMillis() + ugcLoopTime * 1000,
				pendingIntent);

	}

	/**
	 * Mirrors stopNearbyAlarm for the code 40 alarm; its action and code must stay in step with
	 * startTweetMsgAlarm.
	 */
	public static void stopTweetMsgAlarm() {
		if (Logger.enabled) {
			StackTraceElement stacks[] = (new Throwable()).getStackTrace();
			String msg = String.format("[%s] %s", (stacks[1].getFileName() + "->"
					+ stacks[1].getMethodName() + "->" + stacks[1].getLineNumber() + ":"),
					"AlarmReceiver startNearByAlarm 关闭轮询 ");
			Logger.logInfo("loop", msg);
		}

		Context mContext = YYApplication.getInstance();

		Intent intent = new Intent();
		intent.setClass(mContext, AlarmReceiver.class);
		intent.setAction("com.yy.LOOP_MSG_BOX_TWEET");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 40, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarateManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarateManager.cancel(pendingIntent);
	}
}
