/*
 * Walks the question-and-answer flows against a reset backend. In the first test the user answers
 * a set from "my QA", gets a tag and sees the answered count. In the second test, her answers and
 * one of mine are seeded on the server. The user tries her question from the feed, sends an unlock
 * letter, then opens her matching-QA page by intent and answers one more of her questions. The
 * match figures shown before and after are checked. pickFirstAnswer and the index-based clicks
 * depend on the list showing options in order with no header rows.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.app.R;
import com.app.model.User;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import host.Accounts;
import host.AppLauncher;
import host.Tweets;

/**
 * 我的问答 → 回答问题集（答案已提交、得到标签的提示、我的问答里有了）；
 * 新鲜事里她的问答 → 试一试 → 对比答案 → 写解锁信；她的匹配问答 → 回答她的问题 → 看答案、匹配度
 */
@RunWith(RobolectricTestRunner.class)
public class QAAskActivityTest {

	private BackendServer server;

	@Before
	public void freshServer() throws Exception {
		server = BackendServer.start();
		server.reset();
	}

	@Test
	public void answersQuestionSetAndEarnsTag() throws Exception {
		JsonObject me = Accounts.register(server, 0);
		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), "我");
		AppLauncher.settle();
		// body_item_3 is the "my QA" entry, which must open MyMatchingQaActivity.
		home.findViewById(R.id.body_item_3).performClick();
		Activity mine = AppLauncher.settle();
		assertTrue(mine instanceof MyMatchingQaActivity);
		AppLauncher.tap(mine.getWindow().getDecorView(), "去回答问题");
		Activity ask = AppLauncher.settle();
		assertTrue(ask instanceof QAAskActivity);

		pickFirstAnswer(ask);
		AppLauncher.tap(ask.getWindow().getDecorView(), "提交");
		String screen = AppLauncher.screen(AppLauncher.settle());
		assertEquals("答案已提交", ShadowToast.getTextOfLatestToast());
		JsonObject user = server.getUser(me.get("id").getAsString());
		// The tag is read back from the server instead of being hard-coded, so the test checks
		// only that the screen names the first stored tag.
		String tag = user.getAsJsonArray("listLable").get(0).getAsString();
		assertTrue(screen, screen.contains("获得\"" + tag + "\"标签,查看全部标签!"));

		ask.onBackPressed();
		screen = AppLauncher.screen(AppLauncher.settle());
		// The screen text starts with the current activity's class name, which is how this line
		// checks that back returned to MyMatchingQaActivity.
		assertTrue(screen, screen.startsWith(MyMatchingQaActivity.class.getName()) && screen.contains("已回答1道题"));
	}

	@Test
	public void answersHerQuestionUnlocksAndMatches() throws Exception {
		JsonObject her = Accounts.register(server, 1);
		// Three answers are seeded for her; the one seeded for me below uses the same two numbers
		// as her second and passes her id as the last argument.
		Tweets.answer(server, her, 3, 31, "0");
		Tweets.answer(server, her, 1, 11, "0");
		Tweets.answer(server, her, 4, 41, "0");
		JsonObject me = Accounts.register(server, 0);
		// A monthly grant for me is set up before the unlock letter is sent.
		server.grant(me.get("id").getAsString(), "monthly", 1);
		Tweets.answer(server, me, 1, 11, her.get("id").getAsString());
		Activity home = Accounts.login(me);
		AppLauncher.tap(home.getWindow().getDecorView(), "附近");
		AppLauncher.tap(AppLauncher.settle().getWindow().getDecorView(), "新鲜事");
		AppLauncher.settle();
		// 新鲜事里最新的是她的问答“约会你更想去？”
		AppLauncher.tap(home.getWindow().getDecorView(), "试一试");
		Activity ask = AppLauncher.settle();
		assertTrue(AppLauncher.screen(ask), AppLauncher.screen(ask).contains("约会你更想去？"));
		pickFirstAnswer(ask);
		AppLauncher.tap(ask.getWindow().getDecorView(), "提交");
		AppLauncher.settle();
		// Opens her answer; the letter text is typed into the edit box before sending.
		AppLauncher.tap(ask.getWindow().getDecorView(), "看看她怎么回答");
		((EditText) ask.findViewById(R.id.edit_text)).setText("我们都喜欢看电影");
		AppLauncher.tap(ask.getWindow().getDecorView(), "发送");
		AppLauncher.settle();
		assertEquals("解锁信发送成功，请等待回复", ShadowToast.getTextOfLatestToast());
		List<JsonObject> hers = server.getMessages(her.get("id").getAsString());
		// The unlock letter must be her latest message, so it is read from the end of her list.
		assertEquals("我们都喜欢看电影", hers.get(hers.size() - 1).get("content").getAsString());

		// 她的匹配问答（只有没人用的MemberSpaceActivity2会打开，按清单打开）
		User she = new User();
		she.setId(her.get("id").getAsString());
		// Only the id is set on the User passed as the "user" extra.
		Activity match = AppLauncher.open(new Intent(RuntimeEnvironment.getApplication(), MatchQauestionActivity.class).putExtra("user", she));
		String screen = AppLauncher.screen(match);
		// Before answering her question, two shared questions with every answer matching give
		// 100%.
		assertTrue(screen, screen.contains("你们共同回答了2道题，匹配度100%"));
		AppLauncher.tap(match.getWindow().getDecorView(), "回答TA的问题");
		Activity answer = AppLauncher.settle();
		assertTrue(AppLauncher.screen(answer), answer instanceof AnswerTaQuestionActivity && AppLauncher.screen(answer).contains("你的作息是？"));
		ListView answers = (ListView) answer.findViewById(R.id.qa_listview);
		// Selects the second option: position 1 and row id 1.
		answers.performItemClick(answers.getChildAt(1), 1, 1);
		AppLauncher.tap(answer.getWindow().getDecorView(), "提交");
		screen = AppLauncher.screen(AppLauncher.settle());
		assertEquals("答案已提交", ShadowToast.getTextOfLatestToast());
		// After submitting, both options are on the screen.
		assertTrue(screen, screen.contains("早睡早起") && screen.contains("晚睡晚起"));
		AppLauncher.tap(answer.getWindow().getDecorView(), "查看匹配度");
		screen = AppLauncher.screen(AppLauncher.settle());
		// The shared count rises from 2 to 3 and the expected figure drops from 100% to 66%.
		assertTrue(screen, screen.contains("你们共同回答了3道题，匹配度66%"));
	}

	private static void pickFirstAnswer(Activity activity) {
		// Clicks the first visible row, position 0 with id 0, so it picks the top option only when
		// the list has no header.
		ListView answers = (ListView) activity.findViewById(R.id.qa_listview);
		answers.performItemClick(answers.getChildAt(0), 0, 0);
	}
}
