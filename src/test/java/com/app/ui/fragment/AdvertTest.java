/*
 * Verifies that server-delivered adverts open their targets: a web page, a downloaded installer
 * handed to the package installer, and in-app pages. They are tried from the 我 tab and from
 * MemberSpaceActivity2. Each ad slot is configured on the backend under its own key before login.
 * Impressions and clicks are checked by counting server fetches of two stored images used as
 * onLoadUrl and clickUrl.
 */
package com.app.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.app.R;
import com.app.model.UserBase;
import com.app.ui.activity.AvoidInterferenceActivity2;
import com.app.ui.activity.MemberSpaceActivity2;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.activity.WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 点我tab和她的空间里的广告打开它的目标：网页、下载安装包（下载服务）、页面（信箱的小助手和过滤见PersonalLetterTabFragmentTest）。
 * 广告由服务器按广告位下发，显示时请求它的展示统计地址，点击时请求点击统计地址
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertTest {

	/**
	 * Fixed bytes served as the package file; the installer's file must match them byte for byte.
	 */
	private static final byte[] APK = "PK\3\4 game-1.0".getBytes();

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void advertsOpenTheirTargets() throws Exception {
		// Two separate stored images let impression and click counts be told apart.
		String shown = server.store("api.example", "show.gif", Accounts.picture());
		String clicked = server.store("api.example", "click.gif", Accounts.picture());
		// Id 1 with type 1 is expected to open the url in WebViewActivity; the books advert below
		// uses the same pair.
		JsonObject web = advert(1, 1, "[夏日活动,去看看]");
		web.addProperty("url", "http://main.example/summer.html");
		web.addProperty("onLoadUrl", shown);
		web.addProperty("clickUrl", clicked);
		server.configure("infoAdv", web);
		JsonObject download = advert(1, 2, "[好玩的游戏,下载]");
		// Id 1 with type 2 is the download advert, and its url points at the package stored on the
		// backend.
		download.addProperty("url", server.store("api.example", "game-1.0.apk", APK));
		JsonArray schedule = new JsonArray();
		schedule.add(download);
		// With type 0, the id picks the page: id 3 is expected to open AvoidInterferenceActivity2,
		// and id 4 below PerfectInformationToLetter.
		schedule.add(advert(3, 0, "[防骚扰,设置]"));
		server.configure("spAdList", schedule);
		JsonObject book = advert(1, 1, "[读书,积分换书]");
		book.addProperty("url", "http://main.example/books.html");
		JsonArray books = new JsonArray();
		books.add(book);
		server.configure("advertBooks", books);
		JsonArray space = new JsonArray();
		space.add(advert(4, 0, "[完善资料,送豆币]"));
		server.configure("advertViewList", space);
		// She is registered before anyone logs in so her space can be opened at the end.
		JsonObject her = Accounts.register(server, 1);

		Activity home = Accounts.login(Accounts.register(server, 0));
		AppLauncher.tap(home.findViewById(R.id.tab_bar_fragment), "我");
		AppLauncher.settle();
		// Showing the 我 tab fetches the impression image once; the click image is still untouched
		// at this point.
		assertEquals(1, server.fetched(shown));
		// 网页
		AppLauncher.tap(home.getWindow().getDecorView(), "夏日活动");
		Activity page = AppLauncher.settle();
		assertTrue(page instanceof WebViewActivity);
		assertEquals("http://main.example/summer.html", page.getIntent().getStringExtra("url"));
		// Tapping the web advert must fetch the click image exactly once as well as opening the
		// page.
		assertEquals(1, server.fetched(clicked));
		// Finish and settle back to home, because the next taps search home's view tree.
		page.finish();
		AppLauncher.settle();
		// 下载：下载服务从服务器取安装包，交给安装器
		AppLauncher.tap(home.getWindow().getDecorView(), "好玩的游戏");
		AppLauncher.settle();
		// The download service's result is caught as an ACTION_VIEW intent with the
		// package-archive MIME type, and its data path points at the downloaded file.
		Intent install = AppLauncher.handedOut(Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		// 页面（防骚扰设置）
		AppLauncher.tap(home.getWindow().getDecorView(), "防骚扰");
		page = AppLauncher.settle();
		assertTrue(page instanceof AvoidInterferenceActivity2);
		assertTrue(AppLauncher.screen(page).contains("  防骚扰设置\n"));
		page.finish();
		AppLauncher.settle();

		// 她的空间（MemberSpaceActivity2，应用里没有入口，按清单打开）里的广告：积分换书的网页、完善资料
		Activity herSpace = AppLauncher.open(new Intent(home, MemberSpaceActivity2.class).putExtra("userBase", new Gson().fromJson(her, UserBase.class)));
		AppLauncher.tap(herSpace.getWindow().getDecorView(), "积分换书");
		page = AppLauncher.settle();
		assertEquals("http://main.example/books.html", page.getIntent().getStringExtra("url"));
		page.finish();
		AppLauncher.settle();
		AppLauncher.tap(herSpace.getWindow().getDecorView(), "送豆币");
		// The 送豆币 subtitle belongs to the id 4 advert from advertViewList.
		assertTrue(AppLauncher.settle() instanceof PerfectInformationToLetter);
	}

	/**
	 * 运营投放的一条广告：id和type决定点击后做什么，content是“[标题,副标题]”
	 */
	private static JsonObject advert(int id, int type, String content) {
		JsonObject advert = new JsonObject();
		// Callers add url and tracking fields themselves; only id, type and content are set here.
		advert.addProperty("id", id);
		advert.addProperty("type", type);
		advert.addProperty("content", content);
		return advert;
	}
}
