/*
 * Lets other users act from their own phones by calling the server's tweet, comment and Q&A
 * handlers as them. post returns the stored tweet, and comment reads that tweet's id, so a tweet
 * must be posted before it can be commented on.
 */
package host;

import com.google.gson.JsonObject;

import backend.BackendServer;

/**
 * 测试用的新鲜事和问答：其他用户在自己的手机上发新鲜事、评论、答题（走服务器的接口）
 */
public class Tweets {

	/**
	 * user发一条新鲜事（topicId为话题，"0"不属于话题），返回它
	 */
	public static JsonObject post(BackendServer server, JsonObject user, String text, String topicId) throws BackendServer.ApiError {
		JsonObject request = new JsonObject();
		request.addProperty("text", text);
		request.addProperty("topicId", topicId);
		// Only the "tweet" part of the answer is returned; it carries the id that comment reads.
		return server.callAs(user.get("id").getAsString(), "/ugcTweet2/send", request).getAsJsonObject("tweet");
	}

	/**
	 * user评论一条新鲜事
	 */
	public static void comment(BackendServer server, JsonObject user, JsonObject tweet, String text) throws BackendServer.ApiError {
		JsonObject request = new JsonObject();
		request.addProperty("tweetId", tweet.get("id").getAsString());
		request.addProperty("text", text);
		server.callAs(user.get("id").getAsString(), "/ugc2/comment", request);
	}

	/**
	 * user回答一道问答题（uid为"0"时是自己的问题集，否则是回答那个用户的）
	 */
	public static void answer(BackendServer server, JsonObject user, int questionId, int answerId, String uid) throws BackendServer.ApiError {
		JsonObject request = new JsonObject();
		request.addProperty("questionId", questionId);
		request.addProperty("answerId", answerId);
		// uid is passed as a string exactly as given, while the question and answer ids go as
		// numbers.
		request.addProperty("uid", uid);
		server.callAs(user.get("id").getAsString(), "/ugcQa/sendQaAnswer", request);
	}
}
