// The host's part, done here by Robolectric (stand-in for the Android device): starts the backend stand-in,
// lets Robolectric create the application and the manifest's launcher activity, starts each activity the app
// asks for, runs the main looper until the app settles, and prints the activity it reached and the texts on
// its screen. Tests drive the app through the same calls.
package host;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

public class AppLauncher {

	private static final List<ActivityController<? extends Activity>> running = new ArrayList<ActivityController<? extends Activity>>();
	private static final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<ShadowActivity.PermissionsRequest>();
	/** 打开的页面、交给手机上其他应用（相册、相机）的请求 -> 发出它的页面（等它的结果） */
	private static final Map<Intent, Activity> callers = new LinkedHashMap<Intent, Activity>();
	/** 应用要求打开、还没打开的页面，按要求的先后 */
	private static final List<Intent> asked = new ArrayList<Intent>();
	/** 被上面的页面盖住的页面（已onPause、onStop） */
	private static final List<Activity> covered = new ArrayList<Activity>();
	/**
	 * 应用的静态单例（持有Application、数据库、缓存）：新安装在新进程里运行，这些都从空开始。
	 * 测试共用一个JVM，Robolectric每个测试给一个新Application，这里把它们清空
	 */
	private static final String[] PROCESS_STATE = { "com.app.db.AccountDb.instance", "com.app.db.MessageStore.instance",
			"com.app.db.MessageStore.db", "com.yy.util.callback.ApiRequest.requestQueue", "com.yy.util.callback.HttpClientHelper.instance",
			"com.yy.CommonSettings.instance", "com.app.util.prefs.AppPreferences.instance", "com.app.util.voice.VoiceCacheDir.instance",
			"com.app.util.voice.VoiceCacheDir.dirPath", "com.app.data.DataPool.instance", "com.app.model.PayDialogCfg.instance",
			"com.app.model.SeniorMemberCfg.instance", "com.app.model.SignCfg.instance", "com.app.model.NiceGirlCfg.instance",
			"com.app.model.SuperSayHelloCfg.instance", "com.app.model.NewVipCfg.instance", "com.app.model.RegRedPacketCfg.instance",
			"com.app.model.OnlineGirlCfg.instance", "com.app.util.EventBusHelper.instance", "com.app.tencent.WxPayHelper.instance",
			"com.sp.pay.PayManager.instance", "com.sp.pay.AppConfig.instance", "com.app.widget.SmileyParser.instance",
			"com.app.widget.dialog.CustomDialog.instance", "com.app.widget.dialog.RedNServiceQuestionDialog.instance", "com.app.widget.dialog.WriteLetterDialog.cachedRecommend",
			"com.app.ui.YYBaseActivity.updateVersionDialog", "com.app.receiver.AlarmReceiver.appContext", "com.app.util.VideoLoader.videos",
			"com.app.util.HelperQuestionManager.questions", "com.app.util.VideoChatSponsor.chatUserId", "com.app.data.VideoInviteHelper.pendingQueue",
			"com.app.widget.viewflow.YuanFenLabelLayout.tags", "de.greenrobot.event.EventBus.defaultInstance",
			"android.support.v4.content.LocalBroadcastManager.mInstance", "com.igexin.sdk.PushManager.intentService" };
	private static Application process;

	public static void main(String[] args) throws Exception {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Start {
		@Test
		public void start() throws Exception {
			// 后端在Robolectric的类加载器里启动：和应用、测试用的是同一个
			BackendServer.start();
			System.out.println(screen(launch()));
		}
	}

	/**
	 * 像桌面图标一样打开清单里的启动页，运行到稳定，返回当前页面
	 */
	public static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		if (app != process) {
			newProcess();
			process = app;
		}
		running.clear();
		answered.clear();
		callers.clear();
		asked.clear();
		covered.clear();
		// 手机存储有空间，装有相册和相机
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "com.android.gallery3d";
		gallery.activityInfo.name = "com.android.gallery3d.app.GalleryActivity";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), gallery);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
		// 手机的媒体库：Movies文件夹里的视频
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		// 播放器放得出任何声音（一秒长）
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		start(intent);
		return settle();
	}

	/**
	 * 像系统按清单打开一个页面（应用里没有入口的页面，显式Intent），运行到稳定，返回当前页面
	 */
	public static Activity open(Intent intent) {
		start(intent);
		return settle();
	}

	/**
	 * 只运行主线程到此刻，打开应用刚要求打开的页面并返回它（有时限的页面：用户一出现就看到它，不等稳定）
	 */
	public static Activity next() {
		shadowOf(Looper.getMainLooper()).idle();
		start(nextStarted());
		return current();
	}

	/**
	 * 系统把广播（开机、网络变化、到点的闹钟…）交给清单里接收它的接收器，运行到稳定，返回当前页面
	 */
	public static Activity broadcast(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			try {
				((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, intent);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return settle();
	}

	/**
	 * 运行主线程（含延时任务）并等待网络回调，打开应用要求打开的页面，直到一段时间没有新页面
	 */
	public static Activity settle() {
		return settleUntil(null);
	}

	/**
	 * 像settle一样运行，直到type的页面到了最上面（会自己定时关闭的弹窗），返回当前页面
	 */
	public static Activity settleUntil(Class<? extends Activity> type) {
		Application app = RuntimeEnvironment.getApplication();
		ShadowToast.reset();
		long quiet = 0;
		int requests = server().requestCount();
		for (int step = 0; step < 3000 && quiet < 100; step++) {
			// Each step advances the main looper's clock 100 ms but sleeps only 5 ms of real time.
			// Delayed tasks therefore fire far sooner than on a device, while background threads
			// still get real time.
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			sleep(5);
			Intent next = nextStarted();
			if (next != null && current() != null) {
				callers.put(next, current());
			}
			Intent service = shadowOf(app).getNextStartedService();
			// Only the app's own activities are started. An Intent for another app is never
			// opened, unlike a device, and it stays in callers until answer replies to it.
			if (next != null && next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
				start(next);
				quiet = 0;
			} else if (service != null && service.getComponent() != null) {
				startService(service);
				quiet = 0;
			} else if (requests != server().requestCount() || responsesUndelivered()) {
				// 网络请求还在来回（或应答还没交给主线程上的回调）：等它的回调
				requests = server().requestCount();
				quiet = Math.min(quiet, 80);
			} else {
				quiet++;
			}
			closeFinished();
			allowPermissions();
			if (type != null && type.isInstance(current())) {
				break;
			}
		}
		return current();
	}

	/**
	 * 应用要求打开的下一个页面：系统按要求的先后一个个打开（后要求的在上面），没有为null
	 */
	private static Intent nextStarted() {
		int at = asked.size();
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			asked.add(at, intent);
		}
		return asked.isEmpty() ? null : asked.remove(0);
	}

	/**
	 * 手机上的其他应用（相册、相机）完成了应用交给它的请求（action）：把结果交回发出请求的页面
	 */
	public static void answer(String action, Intent result) {
		Intent asked = null;
		for (Intent intent : callers.keySet()) {
			if (action.equals(intent.getAction()) && intent.getComponent() == null) {
				asked = intent;
			}
		}
		if (asked == null) {
			throw new IllegalStateException("the app asked for no " + action);
		}
		// The result code is always RESULT_OK, unlike Android, where the other app may return
		// RESULT_CANCELED.
		shadowOf(callers.remove(asked)).receiveResult(asked, Activity.RESULT_OK, result);
	}

	/**
	 * 应用最近交给手机上其他应用（安装器、应用市场…）的请求（action），没有为null
	 */
	public static Intent handedOut(String action) {
		Intent found = null;
		for (Intent intent : callers.keySet()) {
			if (action.equals(intent.getAction()) && intent.getComponent() == null) {
				found = intent;
			}
		}
		return found;
	}

	/**
	 * 页面申请权限时，用户在系统对话框里点了允许
	 */
	private static void allowPermissions() {
		Activity activity = current();
		if (activity == null) {
			return;
		}
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		if (request != null && !answered.contains(request)) {
			answered.add(request);
			// Every request is granted at once and onRequestPermissionsResult is called directly,
			// unlike Android, where the user answers a system dialog and may deny.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
			int[] results = new int[request.requestedPermissions.length];
			Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
			activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		}
	}

	/**
	 * 当前在最上面的页面
	 */
	public static Activity current() {
		for (int i = running.size() - 1; i >= 0; i--) {
			Activity activity = running.get(i).get();
			if (!activity.isFinishing()) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 关掉所有页面（如同退出应用，进程还在）
	 */
	public static void closeAll() {
		for (ActivityController<? extends Activity> controller : running) {
			if (!controller.get().isFinishing()) {
				controller.get().finish();
			}
		}
		closeFinished();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		asked.clear();
		foreground(false);
	}

	/**
	 * 手机的进程列表里应用在前台（有页面打开）或后台
	 */
	private static void foreground(boolean foreground) {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
		process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
	}

	/**
	 * 手机的任务列表（getRunningTasks）：应用的任务，最上面是当前页面（页面都关了时留着最后的）
	 */
	private static void task() {
		Activity activity = current();
		if (activity != null) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = activity.getComponentName();
			Application app = RuntimeEnvironment.getApplication();
			shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		}
	}

	/**
	 * 页面名和屏幕上看得到的文字（含最上面的对话框和最近的提示）
	 */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder();
		out.append(activity != null ? activity.getClass().getName() : "(no activity)").append('\n');
		if (activity != null) {
			texts(activity.getWindow().getDecorView(), out);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
			out.append("[dialog]\n");
			texts(dialog.getWindow().getDecorView(), out);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			out.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return out.toString();
	}

	/**
	 * 用户点屏幕上写着text的地方（点到能点的那一层，或它所在的列表行）
	 */
	public static void tap(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			throw new IllegalStateException("no \"" + text + "\" on the screen");
		}
		while (!view.isClickable() && view.getParent() instanceof View) {
			if (view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				return;
			}
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/**
	 * 屏幕上写着text的view（看不见的不算），没有为null
	 */
	public static View find(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void texts(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static void start(Intent intent) {
		foreground(true);
		// 新页面盖住原来最上面的页面：它onPause、onStop
		ActivityController<? extends Activity> below = top();
		if (below != null) {
			below.pause();
		}
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
			// Only the manifest's singleTask mode is honoured. Intent flags such as
			// FLAG_ACTIVITY_CLEAR_TOP, and the singleTop and singleInstance modes, are ignored
			// here, unlike Android.
			for (int i = running.size() - 1; i >= 0 && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK; i--) {
				if (running.get(i).get().getClass() == type && !running.get(i).get().isFinishing()) {
					// 单任务的页面已经在运行：关掉它上面的页面，新的Intent交给它
					for (int j = running.size() - 1; j > i; j--) {
						running.get(j).get().finish();
					}
					running.get(i).newIntent(intent);
					if (running.get(i) == below) {
						below.resume();
					}
					return;
				}
			}
			running.add(Robolectric.buildActivity(type, intent).setup());
			task();
		} catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if (below != null) {
			below.stop();
			covered.add(below.get());
		}
	}

	/**
	 * 最上面的（没有关闭的、没被盖住的）页面的controller，没有为null
	 */
	private static ActivityController<? extends Activity> top() {
		for (int i = running.size() - 1; i >= 0; i--) {
			if (!running.get(i).get().isFinishing()) {
				return covered.contains(running.get(i).get()) ? null : running.get(i);
			}
		}
		return null;
	}

	/**
	 * 系统启动应用要求的服务（onCreate、onStartCommand）
	 */
	@SuppressWarnings("unchecked")
	private static void startService(Intent intent) {
		try {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			// startId is always 1, unlike Android, which raises it for each start of a running
			// service.
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void closeFinished() {
		task();
		// Finished activities are stopped and destroyed before the one beneath restarts. Android
		// does it the other way round: it resumes the one beneath before stopping and destroying
		// the finished one.
		for (int i = running.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = running.get(i);
			if (controller.get().isFinishing()) {
				running.remove(i);
				if (!covered.remove(controller.get())) {
					controller.pause().stop();
				}
				controller.destroy();
				returnResult(controller.get());
			}
		}
		// 上面的页面关了：下面的页面又回到最上面（onRestart、onStart、onResume）
		for (int i = running.size() - 1; i >= 0; i--) {
			if (!running.get(i).get().isFinishing()) {
				if (covered.remove(running.get(i).get())) {
					running.get(i).restart().resume();
				}
				break;
			}
		}
	}

	/**
	 * 为结果打开的页面关闭了：它的结果交回打开它的页面
	 */
	private static void returnResult(Activity finished) {
		Activity caller = callers.remove(finished.getIntent());
		if (caller == null || caller.isFinishing()) {
			return;
		}
		Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
		Object target = ReflectionHelpers.callInstanceMethod(instrumentation, "getTargetAndRequestCodeForIntent",
				ClassParameter.from(Intent.class, finished.getIntent()));
		if ((Integer) ReflectionHelpers.getField(target, "requestCode") >= 0) {
			shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		}
	}

	private static void newProcess() {
		// 旧进程结束：等它里面应用自己开的线程做完（如MessageStore两秒后再找一次信箱、标为已读的），最多5秒
		for (int i = 0; i < 250 && appThreadRunning(); i++) {
			sleep(20);
		}
		// Statics are only nulled or emptied, so initial values are not restored, unlike a new
		// process, which reruns static initializers.
		for (String name : PROCESS_STATE) {
			int dot = name.lastIndexOf('.');
			try {
				Field field = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
				field.setAccessible(true);
				if (field.get(null) instanceof Collection) {
					((Collection<?>) field.get(null)).clear();
				} else {
					field.set(null, null);
				}
			} catch (Exception e) {
				throw new IllegalStateException(name, e);
			}
		}
	}

	/**
	 * 应用的请求队列（ApiRequest的Volley队列）里有请求的应答还没交给回调：回调交完才从队列的当前请求里去掉
	 */
	private static boolean responsesUndelivered() {
		try {
			Field field = Class.forName("com.yy.util.callback.ApiRequest").getDeclaredField("requestQueue");
			field.setAccessible(true);
			Object queue = field.get(null);
			if (queue == null) {
				return false;
			}
			Collection<?> current = ReflectionHelpers.getField(queue, "mCurrentRequests");
			synchronized (current) {
				return !current.isEmpty();
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 除了主线程，还有线程在运行应用的代码
	 */
	private static boolean appThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith("com.app.")) {
					return true;
				}
			}
		}
		return false;
	}

	private static BackendServer server() {
		try {
			return BackendServer.start();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
