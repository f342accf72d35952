/*
 * Robolectric tests run the app against a local BackendServer, which is started and reset before
 * each test. They check both the screens the app opens and the orders and users the server holds.
 * The first test goes from the 我 tab to the price page. It orders through each payment channel's
 * client method, then sends a cancelled WeChat result into WXPayEntryActivity. The second test
 * shows the price page in a letter and checks that the sign icon in her space opens the pop-up.
 * Shared helpers check that off-site links go to a browser intent, and create orders as a given
 * user.
 */
package com.app.ui.activity;

import static com.app.ui.activity.MemberSpaceActivityTest.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.app.R;
import com.app.model.UserBase;
import com.app.ui.fragment.WebViewFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 我 tab → 会员中心 → 价格页。页面下单后交给支付宝、微信、易联，它们都没有安装，不付款；
 * 微信在用户取消后回到WXPayEntryActivity，提示“用户取消”，结果记在服务端的订单上，用户还是未付费；
 * 看过价格页没付费的男士再进她的空间，签约icon打开付费弹窗（WebViewDialogActivity）；
 * 这些页面里别的网站的链接交给浏览器
 */
@RunWith(RobolectricTestRunner.class)
public class MemberPayTest {

	/**
	 * Only a prefix match is made against this address, so query parameters the app appends to the
	 * loaded URL do not break the checks.
	 */
	private static final String PRICE_PAGE = "http://api.example/pay/buyVip.html";
	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		// Reset after start so users, orders and config from an earlier test do not leak into
		// counts asserted here, such as three orders and an empty paid object.
		server.reset();
	}

	@Test
	public void unpaidManTriesEachPaymentAndStaysUnpaid() throws Exception {
		// Must be set before the member centre is opened, since the page loaded afterwards is
		// expected to begin with PRICE_PAGE.
		server.configure("payUrlCfg", JsonParser.parseString("{\"buyVipUrl\":\"" + PRICE_PAGE + "\"}"));
		JsonObject man = Accounts.register(server, 0);
		Activity home = Accounts.login(man);
		AppLauncher.tap(home.getWindow().getDecorView(), "我");
		AppLauncher.settle();
		home.findViewById(R.id.left_member_center).performClick();
		// settle returns whatever activity is current once pending work has run, which is how each
		// new screen is picked up.
		Activity center = AppLauncher.settle();
		assertTrue(center instanceof MemberCenterActivity);
		center.findViewById(R.id.member_center_vip_layout).performClick();
		WebViewActivity page = (WebViewActivity) AppLauncher.settle();
		assertEquals("购买vip会员", page.getTitle().toString());
		// getLastLoadedUrl comes from Robolectric's WebView shadow; startsWith allows the extra
		// parameters on the URL.
		assertTrue(shadowOf(page.webview).getLastLoadedUrl().startsWith(PRICE_PAGE));
		// Checked before any order is made, so the last loaded URL compared inside the helper is
		// still the price page.
		sendsOtherSitesToTheBrowser(page.webview);

		// 页面的部分：下单，交给客户端的支付宝（没有安装）
		page.alipay(order(man, "alipay").get("orderInfo").getAsString());
		// 同一价格页在信件里（WebViewFragment）：微信、易联支付插件都没有安装
		Intent letter = new Intent(RuntimeEnvironment.getApplication(), MessageContentActivity.class);
		// The letter needs a partner; her registration JSON is turned into the app's UserBase with
		// Gson.
		letter.putExtra("userBase", new Gson().fromJson(Accounts.register(server, 1), UserBase.class));
		letter.putExtra("url", PRICE_PAGE);
		FragmentActivity chat = (FragmentActivity) AppLauncher.open(letter);
		// In a letter the page is hosted by WebViewFragment in fragment_container, so its webview
		// and pay methods are reached through the fragment.
		WebViewFragment fragment = (WebViewFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		sendsOtherSitesToTheBrowser(fragment.webview);
		// Kept so its orderId can later be handed back as WeChat's ext data.
		JsonObject wxOrder = order(man, "wxpay");
		// No WeChat app is installed under Robolectric, so hasWxPay must report false before wxpay
		// is tried.
		assertFalse(fragment.hasWxPay());
		fragment.wxpay(wxOrder.toString());
		fragment.easylinkPay(order(man, "payeco").toString());
		// Only the latest toast is read, so this message comes from easylinkPay, the last of the
		// three pay calls.
		assertEquals("发生异常，错误码：-1，错误描述：支付插件未安装，未付款", ShadowToast.getTextOfLatestToast());

		// 微信把用户取消的结果交回应用
		Intent answer = new Intent();
		answer.putExtra("_wxapi_command_type", 5);
		answer.putExtra("_wxapi_baseresp_errcode", -2);
		// The ext data carries the orderId, which is what lets the cancel result be attached to
		// the right order on the server.
		answer.putExtra("_wxapi_payresp_extdata", wxOrder.get("orderId").getAsString());
		// Built straight from the answer intent; the activity handles the result and is already
		// finishing once setup returns.
		Activity entry = Robolectric.buildActivity(com.pellevio.fjxa.wxapi.WXPayEntryActivity.class, answer).setup().get();
		assertTrue(entry.isFinishing());
		assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
		// Lets the report of the result reach the server before orders are read.
		AppLauncher.settle();
		// Orders were created alipay, wxpay, payeco, so index 1 is the WeChat one, which the
		// channel check confirms.
		JsonObject wx = server.getOrders(id(man)).get(1);
		assertEquals("wxpay", wx.get("channel").getAsString());
		// The errCode -2 sent in the intent is stored as the order's first result.
		assertEquals(-2, wx.getAsJsonArray("results").get(0).getAsJsonObject().get("errCode").getAsInt());
		// Still three orders, one per channel: the cancel result did not create a new one.
		assertEquals(3, server.getOrders(id(man)).size());
		// An empty paid object means no payment was recorded for him.
		assertEquals(0, server.getUser(id(man)).getAsJsonObject("paid").size());
	}

	@Test
	public void unpaidManBackFromThePricePageIsOfferedTheSigningPopUp() throws Exception {
		// 运营开了空间里的签约入口：看过价格页没付费的男士，再进她的空间时出现签约icon
		server.configure("otherCfg", JsonParser.parseString("{\"lbsFlag\":\"1\",\"isSpaceSign\":1}"));
		JsonObject her = Accounts.register(server, 1);
		JsonObject man = Accounts.register(server, 0);
		Activity home = Accounts.login(man);
		Intent letter = new Intent(RuntimeEnvironment.getApplication(), MessageContentActivity.class);
		letter.putExtra("userBase", new Gson().fromJson(her, UserBase.class));
		letter.putExtra("url", PRICE_PAGE);
		// Opening the price page in a letter and finishing it at once is all it takes for him to
		// count as having seen it without paying.
		AppLauncher.open(letter).finish();
		AppLauncher.tap(home.getWindow().getDecorView(), MemberSpaceActivityTest.name(her));
		Activity space = AppLauncher.settle();
		assertTrue(space instanceof MemberSpaceActivity);
		assertEquals(View.VISIBLE, space.findViewById(R.id.im_memberspace_sign_icon).getVisibility());
		space.findViewById(R.id.im_memberspace_sign_icon).performClick();
		Activity popUp = AppLauncher.settle();
		// screen(popUp) is the failure message, so a wrong activity shows what was on screen.
		assertTrue(AppLauncher.screen(popUp), popUp instanceof WebViewDialogActivity);
		assertEquals("语音豆复购", popUp.getTitle().toString());
		String url = shadowOf(((WebViewDialogActivity) popUp).webview).getLastLoadedUrl();
		// Only the host followed by '(', the signing pop-up path and fromPageType=qyrk02 are
		// matched; the parts between are not fixed.
		assertTrue(url, url.startsWith("http://api.example/(") && url.contains("/pay/getPaySigningPop.gy") && url.contains("fromPageType=qyrk02"));
		sendsOtherSitesToTheBrowser(((WebViewDialogActivity) popUp).webview);
		// Opening the pop-up records no payment.
		assertEquals(0, server.getUser(id(man)).getAsJsonObject("paid").size());
	}

	/**
	 * 页面里别的网站的链接交给浏览器，不在有js接口的页面里打开
	 */
	private static void sendsOtherSitesToTheBrowser(WebView view) {
		// Any host other than the app's own; nothing has to load from it.
		String link = "https://other.example/page.html";
		String shown = shadowOf(view).getLastLoadedUrl();
		// The installed WebViewClient is asked about the link directly; true means the WebView
		// does not load it itself.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
		// Takes the next started intent Robolectric recorded, which must be the browser view for
		// this exact link.
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(link, browser.getDataString());
		// The last loaded URL is unchanged, so the page was not replaced by the link.
		assertEquals(shown, shadowOf(view).getLastLoadedUrl());
	}

	/**
	 * 价格页为用户下一个vip订单（页面自己向服务端请求），返回交给客户端的支付参数
	 */
	private JsonObject order(JsonObject user, String payType) throws Exception {
		JsonObject request = new JsonObject();
		request.addProperty("serviceId", "vip");
		request.addProperty("payType", payType);
		// Sent as the user by id, like the request the price page itself makes; the result holds
		// what the client pay methods take, such as orderInfo for Alipay or the whole object for
		// WeChat and PayEco.
		return server.callAs(id(user), "/pay/createOrder", request);
	}
}
