/*
 * Walks a 360×740 dp phone from the launcher screen through login, registration and its dialog,
 * the PK screen and the five home tabs, and checks the layout after each step. Navigation goes
 * through touch, which presses and releases at a control's centre on the whole window and then
 * lets AppLauncher settle. Layout checks go through check, which walks the view tree and gathers
 * every fault into one failure message. isControl decides what must have a size and fit the
 * window, showing skips rows that are scrolled out of view, and hit with within tests whether a
 * button's centre reaches that button.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 在360×740dp的手机上从启动页一路点进去（登录页、注册、首页的五个tab）：每个看得到的按钮和文字都有大小、在屏幕里，按钮的中心点得到它自己（没被别的能点的view盖住）
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ScreensFitAPhoneTest {

	@Test
	public void everyControlFromTheStartIsOnTheScreenAndTakesATouch() throws Exception {
		// Reset the backend and give it three registered, completed accounts before the app
		// starts, so each run begins from the same data.
		BackendServer server = BackendServer.start();
		server.reset();
		for (int i = 0; i < 3; i++) {
			JsonObject her = Accounts.register(server, 1);
			Accounts.complete(server, her);
		}
		Activity activity = AppLauncher.launch();
		check(activity.getWindow().getDecorView());
		activity = touch(activity.getWindow().getDecorView(), activity.findViewById(R.id.btn_login));
		assertTrue(AppLauncher.screen(activity), activity instanceof LoginActivity);
		check(activity.getWindow().getDecorView());
		activity = touch(activity.getWindow().getDecorView(), activity.findViewById(R.id.login_regist_button));
		assertTrue(AppLauncher.screen(activity), activity instanceof RegisterActivity);
		activity = touch(activity.getWindow().getDecorView(), activity.findViewById(R.id.btn_register));
		// This is the dialog that the register tap just opened; if no dialog is open, this line
		// throws instead of failing the assertion.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		check(dialog);
		activity = touch(dialog, dialog.findViewById(R.id.btn_reg_dialog_reg));
		assertTrue(AppLauncher.screen(activity), activity instanceof PKActivity);
		check(activity.getWindow().getDecorView());
		// find searches by visible text, and it returns null when no shown TextView says "返回".
		// touch would then throw on the null.
		activity = touch(activity.getWindow().getDecorView(), AppLauncher.find(activity.getWindow().getDecorView(), "返回"));
		assertTrue(AppLauncher.screen(activity), activity instanceof HomeActivity);
		for (String tab : new String[] { "邂逅", "搜索", "信箱", "附近", "我" }) {
			activity = touch(activity.getWindow().getDecorView(), AppLauncher.find(activity.findViewById(R.id.yy_tab_bar), tab));
			assertTrue(tab + "\n" + AppLauncher.screen(activity), activity instanceof HomeActivity);
			// getLatestDialog may be a dialog from an earlier step, so isShowing keeps
			// already-dismissed ones out. Dismissing the dialog keeps it from covering the next
			// tab.
			if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
				check(ShadowDialog.getLatestDialog().getWindow().getDecorView());
				ShadowDialog.getLatestDialog().dismiss();
			}
			check(activity.getWindow().getDecorView());
		}
	}

	/**
	 * 手指按下、抬起在view的中心（屏幕上的那一点交给整个窗口），运行到稳定，返回当前页面
	 */
	private static Activity touch(View window, View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		// Centre in screen coordinates. For example, a view at (20, 100) that is 101×40 gives
		// (70.5, 120.0).
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// Both events share the same down time, and the up comes 50 ms later. That is far shorter
		// than Android's default long-press timeout, so it counts as a tap.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		return AppLauncher.settle();
	}

	/**
	 * 窗口里每个看得到的文字和按钮：不是0像素、不在屏幕外（滚动的列表里只看露出来的部分），按钮的中心没被别的能点的view盖住
	 */
	private static void check(View window) {
		// Gather faults from the whole tree and fail once, so one run reports every broken
		// control.
		StringBuilder faults = new StringBuilder();
		check(window, window, faults);
		if (faults.length() > 0) {
			fail(faults.toString());
		}
	}

	private static void check(View window, View view, StringBuilder faults) {
		// Invisible or gone views are skipped with their subtree. A VISIBLE control with zero
		// width or height is reported, but its children are not visited.
		if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
			// 收起的容器（下拉刷新的头）里的不算
			if (view.getVisibility() == View.VISIBLE && isControl(view)) {
				faults.append("0 px: ").append(name(view)).append('\n');
			}
			return;
		}
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		// Bounds are tested against the window's size, not the display's. An off-window control
		// returns early so its descendants don't each add a fault.
		if (isControl(view) && (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > window.getWidth() || at[1] + view.getHeight() > window.getHeight())) {
			faults.append("off the screen: ").append(name(view)).append(" at ").append(at[0]).append(',').append(at[1]).append('\n');
			return;
		}
		if (view.isClickable()) {
			// Integer centre. For example, x 20 and width 101 give 70.
			View hit = hit(window, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
			// A hit on a clickable descendant still counts as this view. A null hit, where nothing
			// clickable is there, is reported as covered by "nothing".
			if (!within(hit, view)) {
				faults.append("covered: ").append(name(view)).append(" by ").append(name(hit)).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Only these containers scroll their children out of view. Children of any other group
			// are checked in full.
			boolean scrolls = group instanceof ScrollView || group instanceof HorizontalScrollView || group instanceof AbsListView
					|| group instanceof ViewPager || group instanceof RecyclerView;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				// showing demands full containment, so a row that is half scrolled in is skipped
				// entirely.
				if (scrolls && !showing(group, child)) {
					continue;
				}
				check(window, child, faults);
			}
		}
	}

	/**
	 * 用户要看、要点的：按钮、有字的文字、有图的图片
	 */
	private static boolean isControl(View view) {
		// && binds tighter than ||, so each instanceof pairs with its own test. Empty text views
		// and images without a drawable are exempt.
		return view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0
				|| view instanceof ImageView && ((ImageView) view).getDrawable() != null;
	}

	/**
	 * 滚动的容器里这一项整个露在容器里
	 */
	private static boolean showing(ViewGroup group, View child) {
		int[] outer = new int[2];
		int[] inner = new int[2];
		group.getLocationOnScreen(outer);
		child.getLocationOnScreen(inner);
		// Edges are inclusive, so a child flush with the container's edge still counts as showing.
		return inner[0] >= outer[0] && inner[1] >= outer[1] && inner[0] + child.getWidth() <= outer[0] + group.getWidth()
				&& inner[1] + child.getHeight() <= outer[1] + group.getHeight();
	}

	/**
	 * 手指按在屏幕上(x, y)那一点时接住它的view：那一点上最上面的能点的view，没有为null
	 */
	private static View hit(View view, int x, int y) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Later children draw on top by default, so they are searched first.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				int[] at = new int[2];
				child.getLocationOnScreen(at);
				// A half-open box: a point on the right or bottom edge belongs to the next view.
				// INVISIBLE children are skipped like GONE ones.
				if (child.getVisibility() == View.VISIBLE && x >= at[0] && y >= at[1] && x < at[0] + child.getWidth() && y < at[1] + child.getHeight()) {
					// If nothing inside this child is clickable, the search goes on to siblings
					// drawn beneath it.
					View found = hit(child, x, y);
					if (found != null) {
						return found;
					}
				}
			}
		}
		return view.isClickable() ? view : null;
	}

	private static boolean within(View view, View ancestor) {
		// Climbs parents until one is not a View, which is the root's parent.
		for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
			if (at == ancestor) {
				return true;
			}
		}
		return false;
	}

	private static String name(View view) {
		if (view == null) {
			return "nothing";
		}
		// getId() > 0 leaves out View.NO_ID (-1). Views without an id get an empty id string.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		return view.getClass().getSimpleName() + " " + id + text;
	}
}
