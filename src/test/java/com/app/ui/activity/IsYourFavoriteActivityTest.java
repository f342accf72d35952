/*
 * Drives the app, against a local backend, from the 我 tab banner to the recommendation screen and
 * then into one woman's member space. A female account and a single advert entry are put on the
 * server before the man logs in, so the banner has an image and the list has her to tap. The last
 * check compares the id in the space's userBase extra with hers.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.R;
import com.app.model.UserBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;

/**
 * 我tab的横幅广告（运营投放的“你喜欢ta吗”）打开推荐列表，点她进她的空间
 */
@RunWith(RobolectricTestRunner.class)
public class IsYourFavoriteActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void bannerListsWomenToLike() throws Exception {
		// Registering her first means she is already on the server when the recommendation list is
		// loaded.
		JsonObject woman = Accounts.register(server, 1);
		JsonObject advert = new JsonObject();
		advert.addProperty("id", 5);
		advert.addProperty("imgUrl", server.store("images.example", "banner.png", Accounts.picture()));
		JsonArray adverts = new JsonArray();
		adverts.add(advert);
		// One advert with an image stored on the server, so the banner can be shown and clicked.
		server.configure("listAdv", adverts);

		Activity home = Accounts.login(Accounts.register(server, 0));
		AppLauncher.tap(home.findViewById(R.id.tab_bar_fragment), "我");
		AppLauncher.settle().findViewById(R.id.banner).performClick();
		Activity favorite = AppLauncher.settle();
		assertTrue(favorite instanceof IsYourFavoriteActivity);

		AppLauncher.tap(favorite.getWindow().getDecorView(), woman.get("nickName").getAsString());
		Activity space = AppLauncher.settle();
		assertTrue(space instanceof MemberSpaceActivity);
		// Comparing ids ties the opened space to her account, not just to a visible name.
		assertEquals(woman.get("id").getAsString(), ((UserBase) space.getIntent().getSerializableExtra("userBase")).getId());
	}
}
