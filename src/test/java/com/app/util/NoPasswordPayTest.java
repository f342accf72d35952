/*
 * Robolectric tests of no-password payment against a reset BackendServer.
 * chargesOnlyASignedAgreement first tries the credit check and a voice invitation with no
 * agreement. Both are refused, and no order is stored. After an agreement is granted, the same pay
 * button charges and shows success. Opening the credit check again also succeeds, leaving two
 * orders, and the bought check shows its score. showsTheAlipayOffers checks that a pushed type-19
 * notice opens its pay page, and that pressing back on home adds the exit-offer fragment with the
 * configured URL. checkHerCredit clicks through the two explanation dialogs that both credit
 * attempts share.
 */
package com.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.app.R;
import com.app.model.UserBase;
import com.app.ui.activity.AliPayNoticeActivity;
import com.app.ui.activity.DialogActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MemberSpaceActivity2;
import com.app.ui.activity.WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;
import host.Push;

/**
 * 免密支付。没有签约时易盾诚信查验和语音邀请的免密接通都被拒绝；签约后扣款成功（支付成功），
 * 买到的诚信查验显示查验结果
 */
@RunWith(RobolectricTestRunner.class)
public class NoPasswordPayTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void chargesOnlyASignedAgreement() throws Exception {
		JsonObject woman = Accounts.register(server, 1);
		JsonObject voice = new JsonObject();
		voice.addProperty("time", 5);
		// This gives her a 5-second voice recording on the server, uploaded as a file part.
		server.callAs(woman.get("id").getAsString(), "/setting/uploadVoice", voice, "file", new byte[] { '#', '!', 'A', 'M', 'R' });
		// showYiDun set to 1 makes the credit check entry available in her space.
		server.configure("memberCenterCfg", JsonParser.parseString("{\"showYiDun\":1}"));
		String manId = Accounts.register(server, 0).get("id").getAsString();
		Accounts.login(server.getUser(manId));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberSpaceActivity2.class);
		// Her server JSON is turned into a UserBase with Gson and passed as the extra that
		// MemberSpaceActivity2 reads.
		intent.putExtra("userBase", new Gson().fromJson(woman, UserBase.class));
		Activity space = AppLauncher.open(intent);

		checkHerCredit(space);
		assertEquals("您还没有开通免密支付", ShadowToast.getTextOfLatestToast());
		// A pushed invitation from her opens the audio invitation screen on the next settle.
		Push.payload(Push.invitation(21, woman, "想和你语音聊聊"));
		Activity audio = AppLauncher.settle();
		audio.findViewById(R.id.tv_listen).performClick();
		AppLauncher.settle();
		// The offer is the dialog fragment tagged BottomDialog, and its confirm button carries the
		// no-password label.
		DialogFragment offer = (DialogFragment) ((FragmentActivity) audio).getSupportFragmentManager().findFragmentByTag("BottomDialog");
		TextView pay = (TextView) offer.getDialog().findViewById(R.id.btn_ok);
		assertEquals("免密支付接通", pay.getText().toString());
		pay.performClick();
		assertEquals(audio, AppLauncher.settle());
		assertEquals("您还没有开通免密支付", ShadowToast.getTextOfLatestToast());
		// Both refused attempts leave the man with no orders on the server.
		assertTrue(server.getOrders(manId).isEmpty());

		server.grant(manId, "agreement", 1);
		// 看到提示后再点（按钮一秒内的第二次点击不算）
		Thread.sleep(1000);
		// The same button view is clicked again, so the dialog must still be showing after the
		// refusal.
		pay.performClick();
		Activity paid = AppLauncher.settle();
		assertTrue(paid instanceof DialogActivity);
		assertTrue(AppLauncher.screen(paid).contains("支付成功"));
		// After the charge the audio screen finishes, and the man's paid beans count on the server
		// becomes 1.
		assertTrue(audio.isFinishing());
		assertEquals(1, server.getUser(manId).getAsJsonObject("paid").get("beans").getAsInt());
		paid.finish();
		AppLauncher.settle();

		checkHerCredit(space);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// There are two orders now: the voice call and the credit check.
		assertEquals(2, server.getOrders(manId).size());
		AppLauncher.tap(space.getWindow().getDecorView(), "诚信值查询");
		AppLauncher.settle();
		String result = AppLauncher.screen(space);
		// The bought check shows her score in a dialog instead of the purchase dialogs.
		assertTrue(result.contains("[dialog]\n  2分\n"));
		assertTrue(result.contains("服务有效期内可无限查询"));
	}

	@Test
	public void showsTheAlipayOffers() throws Exception {
		JsonObject other = new JsonObject();
		other.addProperty("exitShowType", "1");
		other.addProperty("exitAliPayUrl", "/pay/aliPayActivity.gy");
		// The exit settings ask home to offer the configured page when the user presses back.
		server.configure("otherCfg", other);
		Activity home = Accounts.login(Accounts.register(server, 0));

		JsonObject notice = new JsonObject();
		notice.addProperty("type", 19);
		notice.addProperty("title", "支付宝免密支付立减5元");
		notice.addProperty("payUrl", "/pay/aliPayAgency.gy");
		Push.payload(notice);
		Activity shown = AppLauncher.next();
		assertTrue(shown instanceof AliPayNoticeActivity);
		assertTrue(AppLauncher.screen(shown).contains("支付宝免密支付立减5元"));
		shown.findViewById(R.id.rv_alipay_notice).performClick();
		Activity page = AppLauncher.settle();
		assertTrue(page instanceof WebViewActivity);
		assertEquals("/pay/aliPayAgency.gy", page.getIntent().getStringExtra("url"));
		page.finish();

		assertEquals(home, AppLauncher.settle());
		// Pressing back on home does not leave it. It adds the offer fragment tagged aliPayDialog,
		// with the URL in its arguments.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppLauncher.settle();
		Fragment offer = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("aliPayDialog");
		assertTrue(offer.isAdded());
		assertEquals("/pay/aliPayActivity.gy", offer.getArguments().getString("aliPayUrl"));
	}

	/**
	 * 在她的空间里点诚信值查询，没开通时经两个说明弹窗点确定，用免密支付开通
	 */
	private void checkHerCredit(Activity space) {
		// The tap is made on her space's own decor view, so this helper expects that space to be
		// in front.
		AppLauncher.tap(space.getWindow().getDecorView(), "诚信值查询");
		AppLauncher.settle();
		// The first dialog explains the service. Confirming it leads to a second dialog about
		// charging the agreement account, and confirming that starts the purchase.
		assertTrue(AppLauncher.screen(space).contains("[dialog]\n  诚信查验：服务期内无限查询女用户诚信值"));
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		AppLauncher.settle();
		assertTrue(AppLauncher.screen(space).contains("开通诚信查验，费用从您的免密支付账户扣除"));
		AppLauncher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		AppLauncher.settle();
	}
}
