/*
 * Robolectric test that sends the receiver's broadcasts one at a time and checks the alarms each
 * leaves behind. stopsAtTheDaemon passes only when the broadcast ends in a LinkageError, so each
 * call proves the receiver got as far as the native step. Alarm presence is checked through
 * AlarmReceiverTest.alarm, which gives null when no alarm is scheduled for a name.
 */
package com.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.app.service.DfService;
import com.app.service.ScreenListenerServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import backend.BackendServer;
import host.AppLauncher;

/**
 * 系统把开机、fork、应用卸载的广播交给DfReceiver。轮询闹钟照常定时、取消；守护进程停在libdaemon上（这里没有这个库）：
 * NativeMethod加载它时抛出UnsatisfiedLinkError（它只捕获Exception），以后再用是NoClassDefFoundError，接收就此中断。
 * 重启广播定时50秒后启动ScreenListenerServer和DfService；ScreenListenerServer在手机改了时间时（TimeChangeRegistrar）重设轮询闹钟，停下时放开这个接收器
 */
@RunWith(RobolectricTestRunner.class)
public class DfReceiverTest {

	@Test
	public void keepAliveRunsUpToTheNativeDaemon() throws Exception {
		// Each run starts from a cleared backend so alarms and accounts from earlier tests do not
		// leak in.
		BackendServer.start().reset();
		AppLauncher.launch();
		AppLauncher.closeAll();
		Application app = RuntimeEnvironment.getApplication();

		// 卸载本应用：先停掉轮询闹钟，再去杀守护进程
		Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + app.getPackageName()));
		stopsAtTheDaemon(removed);
		assertNull(AlarmReceiverTest.alarm("com.yy.LOOP_NOTIFICATION"));
		// 开机：AlarmReceiver重设轮询闹钟，DfReceiver去起守护进程
		stopsAtTheDaemon(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNotNull(AlarmReceiverTest.alarm("com.yy.LOOP_NOTIFICATION"));
		stopsAtTheDaemon(new Intent("com.youyuan.yyhl.start.fork"));

		AppLauncher.broadcast(new Intent("com.youyuan.yyhl.dfreceiver.restart"));
		assertNotNull(AlarmReceiverTest.alarm(DfService.class.getName()));
		// Fires the pending intent scheduled for ScreenListenerServer instead of waiting the 50
		// seconds.
		AlarmReceiverTest.alarm(ScreenListenerServer.class.getName()).operation.send();
		AppLauncher.settle();
		// The same removal broadcast must again clear the polling alarm after the services have
		// started.
		stopsAtTheDaemon(removed);
		assertNull(AlarmReceiverTest.alarm("com.yy.LOOP_NOTIFICATION"));
		// 手机改了时间：ScreenListenerServer重设轮询闹钟
		app.getBaseContext().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		AppLauncher.settle();
		assertNotNull(AlarmReceiverTest.alarm("com.yy.LOOP_NOTIFICATION"));
		// ScreenListenerServer停下时放开改时间的接收器
		ServiceController<ScreenListenerServer> service = Robolectric.buildService(ScreenListenerServer.class).create();
		Intent timeChanged = new Intent(Intent.ACTION_TIME_CHANGED);
		// Counts receivers for the time-change action before destroying the service, so the check
		// below needs exactly one fewer.
		int receivers = shadowOf(app).getReceiversForIntent(timeChanged).size();
		service.destroy();
		assertEquals(receivers - 1, shadowOf(app).getReceiversForIntent(timeChanged).size());
	}

	/**
	 * 系统交出广播，DfReceiver在调用libdaemon时中断
	 */
	private static void stopsAtTheDaemon(Intent intent) {
		// LinkageError is the common parent of UnsatisfiedLinkError and NoClassDefFoundError, so
		// both the first load and later uses count as stopping at the daemon.
		try {
			AppLauncher.broadcast(intent);
			// Reached only if the broadcast finishes normally.
			fail(intent.getAction() + " ran past the native daemon");
		} catch (LinkageError expected) {
		}
	}
}
