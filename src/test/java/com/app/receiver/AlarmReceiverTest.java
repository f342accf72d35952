/*
 * Robolectric test of the app's alarm-driven background work against a local BackendServer. It
 * turns polling on, sends greetings and replies through the server, then triggers the scheduled
 * alarms directly instead of waiting for them. The notification text is checked after each poll,
 * and the nearby alarm is checked by counting stored items through MessageStore. DfReceiverTest
 * reuses fire and alarm.
 */
package com.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.app.db.MessageStore;
import com.app.util.prefs.AppPreferences;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;
import host.Inbox;
import host.Tweets;

/**
 * 应用在后台时轮询闹钟到点取信，她们回了他的招呼，状态栏通知“N个异性发来M条新回复”；附近的闹钟取来新鲜事存下
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		// Resetting the server before each test keeps data from earlier tests out of the counts.
		server.reset();
	}

	@Test
	public void loopAlarmNotifiesTheNewReplies() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		JsonObject first = Accounts.register(server, 1);
		JsonObject second = Accounts.register(server, 1);
		Accounts.complete(server, first);
		Accounts.complete(server, second);
		Accounts.login(me);
		// 手机连上了网络：轮询打开
		AppLauncher.broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppLauncher.closeAll();

		// Both greetings go out before any reply, since the expected counts are of replies to
		// them.
		for (JsonObject her : new JsonObject[] { first, second }) {
			JsonObject hello = new JsonObject();
			hello.addProperty("uid", her.get("id").getAsString());
			server.callAs(me.get("id").getAsString(), "/msg/sayHello", hello);
		}
		Inbox.send(server, first, me, "你好");
		fire("com.yy.LOOP_NOTIFICATION");
		// notification() requires exactly one notification, so the second poll must replace the
		// first rather than add another.
		assertEquals("有1条新回复，请查看", notification().tickerText.toString());

		Inbox.send(server, second, me, "在吗？");
		fire("com.yy.LOOP_NOTIFICATION");
		assertEquals("2个异性发来2条新回复", notification().tickerText.toString());

		// 附近的新鲜事也在后台取来存下
		Tweets.post(server, first, "今天去爬山了", "0");
		fire("com.yy.LOOP_NEARBY");
		// A one-element array lets the anonymous callback hand its count back.
		final int[] tweets = { 0 };
		MessageStore.getInstance().getTweetCountByType(AppPreferences.getInstance().getDefaultScreeningCondition(), new MessageStore.ResultCallback<Integer>() {
			public void callBack(Integer count) {
				tweets[0] = count;
			}
		});
		// The count is read only after settling, because the callback can arrive after the query
		// call returns.
		AppLauncher.settle();
		assertEquals(1, tweets[0]);
	}

	/**
	 * 状态栏上唯一的通知
	 */
	private static Notification notification() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> notifications = shadowOf(manager).getAllNotifications();
		assertEquals(1, notifications.size());
		return notifications.get(0);
	}

	/**
	 * 定时到点：系统发出闹钟的广播（action），运行到稳定
	 */
	public static void fire(String action) {
		// Broadcasts the saved intent of the scheduled PendingIntent, firing the alarm at once. If
		// no alarm matches, alarm() returns null and this throws NullPointerException.
		AppLauncher.broadcast(shadowOf(alarm(action).operation).getSavedIntent());
	}

	/**
	 * 定好的闹钟里要发出action（或启动这个类）的那个，没有时为null
	 */
	static ShadowAlarmManager.ScheduledAlarm alarm(String action) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			// Matching on the component class name as well finds alarms that start a component
			// rather than broadcast an action.
			if (action.equals(intent.getAction()) || action.equals(intent.getComponent().getClassName())) {
				return alarm;
			}
		}
		return null;
	}
}
