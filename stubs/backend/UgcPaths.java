// Backend stand-in (see BackendServer): the /ugc... paths (新鲜事: tweets, likes, comments, topics and tags;
// matching questions and answers; my labels). Tweets live in the server's tweets list, a comment for the author
// and a reply to the commenters are also messages between users (deliver), so they reach the inbox.
// The official topics, the tweet tags, the question set and the label list are the server's own data below.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.Handler;

import static backend.BackendServer.intOf;
import static backend.BackendServer.now;
import static backend.BackendServer.profile;
import static backend.BackendServer.stringOf;
import static backend.BackendServer.succeed;

class UgcPaths {

	/** 官方话题：id、名称、描述、类型（topic话题，qa问答）、话题标签 */
	private static final String[][] TOPICS = { { "1", "晒晒你的周末", "周末都在做什么？说出来让大家看看", "topic", "101", "晒周末" },
			{ "2", "生活习惯大调查", "回答几个小问题，找到和你合拍的人", "qa", "102", "生活习惯" } };
	/** 发新鲜事时可选的标签 */
	private static final String[][] TAGS = { { "1", "心情" }, { "2", "求约会" }, { "3", "晒照片" } };
	/** 一页新鲜事的条数 */
	private static final int PAGE_SIZE = 20;
	private static int nextId = 1;

	static void add(final BackendServer server) {
		server.put("/ugc2/topicList", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonArray types = request.has("typeList") ? request.getAsJsonArray("typeList") : new JsonArray();
				JsonArray list = new JsonArray();
				for (String[] topic : TOPICS) {
					for (JsonElement type : types) {
						if (topic[3].equals(type.getAsString())) {
							list.add(topic(server, topic));
						}
					}
				}
				JsonObject response = succeed();
				response.add("topicList", list);
				return response;
			}
		});
		server.put("/ugc2/tagList", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonArray list = new JsonArray();
				for (String[] tag : TAGS) {
					list.add(tag(tag[0], tag[1]));
				}
				JsonObject response = succeed();
				response.add("tagList", list);
				return response;
			}
		});
		server.put("/ugcTweet2/tweetList", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 话题id为0时是全部新鲜事；省份大于0时只要发布者在该省的；lastTweetId之后的一页，新的在前
				String topicId = stringOf(request, "topicId");
				boolean all = topicId.isEmpty() || "0".equals(topicId);
				int provinceId = intOf(request, "provinceId", -1);
				String lastTweetId = stringOf(request, "lastTweetId");
				boolean started = lastTweetId.isEmpty() || "0".equals(lastTweetId);
				JsonArray list = new JsonArray();
				for (int i = server.tweets.size() - 1; i >= 0 && list.size() < PAGE_SIZE; i--) {
					JsonObject tweet = server.tweets.get(i);
					if (!started) {
						started = lastTweetId.equals(stringOf(tweet, "id"));
						continue;
					}
					JsonObject author = server.users.get(stringOf(tweet, "uid"));
					if ((all || topicId.equals(stringOf(tweet, "topicId")))
							&& (provinceId <= 0 || provinceId == intOf(author.getAsJsonObject("area"), "provinceId", 0))) {
						list.add(view(server, tweet, me));
					}
				}
				JsonObject response = succeed();
				response.add("tweetList", list);
				response.addProperty("lastTweetId", list.size() > 0 ? stringOf(list.get(list.size() - 1).getAsJsonObject(), "id") : "0");
				if (!all) {
					for (String[] topic : TOPICS) {
						if (topic[0].equals(topicId)) {
							response.add("topic", topic(server, topic));
						}
					}
				}
				return response;
			}
		});
		server.put("/ugcTweet2/tweet", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonObject tweet = find(server, stringOf(request, "tweetId"));
				if (tweet == null) {
					return refuse("该新鲜事已被删除");
				}
				JsonObject response = succeed();
				response.add("tweet", view(server, tweet, me));
				response.add("listComment", comments(server, tweet));
				return response;
			}
		});
		server.put("/ugcTweet2/praise", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 每人只能赞一次
				JsonObject tweet = find(server, stringOf(request, "tweetId"));
				if (tweet == null) {
					return refuse("该新鲜事已被删除");
				}
				JsonArray praisers = tweet.getAsJsonArray("praisers");
				if (praisers.contains(me.get("id"))) {
					return refuse("您已经赞过了");
				}
				praisers.add(me.get("id"));
				return succeed();
			}
		});
		server.put("/ugcTweet2/updatePraiseNum", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				JsonArray states = new JsonArray();
				for (JsonElement id : request.getAsJsonArray("tweetIds")) {
					JsonObject tweet = find(server, id.getAsString());
					if (tweet != null) {
						JsonObject state = new JsonObject();
						state.addProperty("tweetId", id.getAsString());
						state.addProperty("isPraise", tweet.getAsJsonArray("praisers").contains(me.get("id")) ? 1 : 0);
						state.addProperty("praiseNum", tweet.getAsJsonArray("praisers").size());
						states.add(state);
					}
				}
				JsonObject response = succeed();
				response.add("listState", states);
				return response;
			}
		});
		server.put("/ugc2/comment", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 评论（或回复某个评论的人）：存在动态下，并作为评论信发给对方
				JsonObject tweet = find(server, stringOf(request, "tweetId"));
				if (tweet == null) {
					return refuse("该新鲜事已被删除");
				}
				if (intOf(me, "infoLevel", 0) < 80) {
					return incomplete();
				}
				JsonObject to = server.users.get(stringOf(request, "toUid"));
				if (to == null) {
					to = server.users.get(stringOf(tweet, "uid"));
				}
				JsonObject comment = addComment(tweet, me, stringOf(request, "text"));
				comment.addProperty("toUid", stringOf(to, "id"));
				JsonObject message = new JsonObject();
				message.addProperty("content", stringOf(request, "text"));
				message.addProperty("msgType", 1);
				server.deliver(me, to, message);
				return succeed();
			}
		});
		server.put("/ugcTweet2/delete", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 只能删除自己的
				JsonObject tweet = find(server, stringOf(request, "tweetId"));
				if (tweet == null || !stringOf(tweet, "uid").equals(stringOf(me, "id"))) {
					return refuse("删除失败");
				}
				server.tweets.remove(tweet);
				JsonObject response = succeed();
				response.addProperty("msg", "删除成功");
				return response;
			}
		});
		server.put("/ugcTweet2/uploadImg", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				byte[] file = server.upload("file");
				if (file == null || file.length == 0) {
					return refuse("上传失败");
				}
				JsonObject response = succeed();
				response.add("image", image(server.store("images.example", "tweet.jpg", file)));
				return response;
			}
		});
		server.put("/ugcTweet2/send", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 内容140字以内，图片（uploadImg给的id）最多6张，不能都没有
				String text = stringOf(request, "text").trim();
				JsonArray images = new JsonArray();
				if (request.has("listImgId") && request.get("listImgId").isJsonArray()) {
					for (JsonElement id : request.getAsJsonArray("listImgId")) {
						if (server.files.containsKey(id.getAsString())) {
							images.add(image(id.getAsString()));
						}
					}
				}
				if (text.length() > 140 || images.size() > 6 || (text.isEmpty() && images.size() == 0)) {
					return refuse("请填写新鲜事内容");
				}
				JsonObject tweet = new JsonObject();
				tweet.addProperty("id", String.valueOf(nextId++));
				tweet.addProperty("uid", stringOf(me, "id"));
				tweet.addProperty("text", text);
				tweet.addProperty("time", now());
				tweet.add("listImage", images);
				String topicId = stringOf(request, "topicId");
				for (String[] topic : TOPICS) {
					if (topic[0].equals(topicId)) {
						tweet.addProperty("topicId", intOf(request, "topicId", 0));
						tweet.add("tag", tag(topic[4], topic[5]));
					}
				}
				for (String[] tag : TAGS) {
					if (!tweet.has("tag") && tag[0].equals(stringOf(request, "tagId"))) {
						tweet.add("tag", tag(tag[0], tag[1]));
					}
				}
				tweet.add("praisers", new JsonArray());
				tweet.add("comments", new JsonArray());
				server.tweets.add(tweet);
				JsonObject response = succeed();
				response.add("tweet", view(server, tweet, me));
				return response;
			}
		});
		server.put("/ugcTweet2/releaseTweetList", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 用户发布的新鲜事，新的在前，分页
				return page(server, released(server, stringOf(request, "uid")), request, me);
			}
		});
		server.put("/ugcTweet2/commentTweetList", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 用户评论过的别人的新鲜事，新的在前，分页
				return page(server, commented(server, stringOf(request, "uid")), request, me);
			}
		});
		server.put("/ugc2/userData", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				String uid = stringOf(request, "uid");
				JsonObject response = latest(server, uid, me, "releaseTweet", "commentTweet");
				response.addProperty("releaseTweetNum", released(server, uid).size());
				response.addProperty("commentTweetNum", commented(server, uid).size());
				return response;
			}
		});
		server.put("/ugcMe/getMyTweet", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				return latest(server, stringOf(me, "id"), me, "myTweet", "myCommentTweet");
			}
		});
		server.put("/ugcTweet2/getTweetComment", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 动态下的评论和发布者的回复，按先后
				JsonObject tweet = find(server, stringOf(request, "tweetId"));
				JsonObject response = succeed();
				response.add("listComment", tweet != null ? comments(server, tweet) : new JsonArray());
				return response;
			}
		});
		server.put("/ugcMsg/replyAllMsg", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 快捷回复（没有文字时）用我的招呼语
				String text = stringOf(request, "text").trim();
				if (text.isEmpty()) {
					text = stringOf(me, "sayHelloContent").isEmpty() ? "谢谢你的评论，很高兴认识你" : stringOf(me, "sayHelloContent");
				}
				JsonObject message = new JsonObject();
				message.addProperty("content", text);
				message.addProperty("msgType", 1);
				return replyAll(server, me, stringOf(request, "tweetId"), message);
			}
		});
		server.put("/ugcMsg/voiceReplyAllMsg", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				byte[] file = server.upload("file");
				if (file == null || file.length == 0) {
					return refuse("语音文件丢失");
				}
				JsonObject message = new JsonObject();
				message.addProperty("msgType", 2);
				message.addProperty("audioUrl", server.store("voice.example", stringOf(me, "id") + ".amr", file));
				message.addProperty("audioTime", intOf(request, "time", 0));
				return replyAll(server, me, stringOf(request, "tweetId"), message);
			}
		});
	}

	/**
	 * 发布者回复所有评论过的人：每人收到一条（文字或语音）消息，回复也记在动态下
	 */
	private static JsonObject replyAll(BackendServer server, JsonObject me, String tweetId, JsonObject message) {
		JsonObject tweet = find(server, tweetId);
		if (tweet == null || !stringOf(tweet, "uid").equals(stringOf(me, "id"))) {
			return refuse("该新鲜事已被删除");
		}
		if (intOf(me, "infoLevel", 0) < 80) {
			return incomplete();
		}
		List<String> commenters = new ArrayList<String>();
		for (JsonElement comment : tweet.getAsJsonArray("comments")) {
			String uid = stringOf(comment.getAsJsonObject(), "uid");
			if (!uid.equals(stringOf(me, "id")) && !commenters.contains(uid)) {
				commenters.add(uid);
			}
		}
		if (commenters.isEmpty()) {
			return refuse("还没有人评论");
		}
		for (String uid : commenters) {
			server.deliver(me, server.users.get(uid), message.deepCopy());
		}
		JsonObject reply = addComment(tweet, me, stringOf(message, "content"));
		reply.addProperty("type", intOf(message, "msgType", 1));
		if (message.has("audioUrl")) {
			reply.add("audioUrl", message.get("audioUrl"));
			reply.add("audioTime", message.get("audioTime"));
		}
		return succeed();
	}

	/**
	 * 给用户me看的动态：发布者资料、点赞数和我是否赞过、评论数、我是否和发布者打过招呼、话题
	 */
	static JsonObject view(BackendServer server, JsonObject tweet, JsonObject me) {
		JsonObject view = tweet.deepCopy();
		view.remove("praisers");
		view.remove("comments");
		JsonObject author = server.users.get(stringOf(tweet, "uid"));
		view.add("userBase", profile(author));
		view.addProperty("praiseNum", tweet.getAsJsonArray("praisers").size());
		view.addProperty("isPraise", me != null && tweet.getAsJsonArray("praisers").contains(me.get("id")) ? 1 : 0);
		view.addProperty("commentNum", tweet.getAsJsonArray("comments").size());
		view.addProperty("isSayHello", me != null && MsgPaths.greeted(server, me, author) ? 1 : 0);
		for (String[] topic : TOPICS) {
			if (topic[0].equals(stringOf(tweet, "topicId"))) {
				view.addProperty("topicTitle", topic[1]);
				view.addProperty("topicText", topic[2]);
				view.addProperty("topicReplyNum", replyNum(server, topic[0]));
			}
		}
		return view;
	}

	/**
	 * 用户发布的新鲜事，新的在前
	 */
	static List<JsonObject> released(BackendServer server, String uid) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (int i = server.tweets.size() - 1; i >= 0; i--) {
			if (uid.equals(stringOf(server.tweets.get(i), "uid"))) {
				list.add(server.tweets.get(i));
			}
		}
		return list;
	}

	/**
	 * 用户评论过的别人的新鲜事，新的在前
	 */
	static List<JsonObject> commented(BackendServer server, String uid) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (int i = server.tweets.size() - 1; i >= 0; i--) {
			JsonObject tweet = server.tweets.get(i);
			for (JsonElement comment : tweet.getAsJsonArray("comments")) {
				if (!uid.equals(stringOf(tweet, "uid")) && uid.equals(stringOf(comment.getAsJsonObject(), "uid")) && !list.contains(tweet)) {
					list.add(tweet);
				}
			}
		}
		return list;
	}

	/**
	 * 用户最新发布的和最新评论过的新鲜事，放在应答的这两个字段里
	 */
	private static JsonObject latest(BackendServer server, String uid, JsonObject me, String releasedField, String commentedField) {
		List<JsonObject> released = released(server, uid);
		List<JsonObject> commented = commented(server, uid);
		JsonObject response = succeed();
		if (!released.isEmpty()) {
			response.add(releasedField, view(server, released.get(0), me));
		}
		if (!commented.isEmpty()) {
			response.add(commentedField, view(server, commented.get(0), me));
		}
		return response;
	}

	/**
	 * 请求的那一页（pageNum从1开始）
	 */
	private static JsonObject page(BackendServer server, List<JsonObject> tweets, JsonObject request, JsonObject me) {
		int pageNum = Math.max(intOf(request, "pageNum", 1), 1);
		int pageSize = intOf(request, "pageSize", PAGE_SIZE);
		JsonArray list = new JsonArray();
		for (int i = (pageNum - 1) * pageSize; i < tweets.size() && i < pageNum * pageSize; i++) {
			list.add(view(server, tweets.get(i), me));
		}
		JsonObject response = succeed();
		response.addProperty("pageNum", pageNum);
		response.addProperty("pageSize", pageSize);
		response.addProperty("totalCount", tweets.size());
		response.add("tweetList", list);
		return response;
	}

	static JsonObject find(BackendServer server, String tweetId) {
		for (JsonObject tweet : server.tweets) {
			if (tweetId.equals(stringOf(tweet, "id"))) {
				return tweet;
			}
		}
		return null;
	}

	/**
	 * 在动态下记一条评论（或回复）
	 */
	static JsonObject addComment(JsonObject tweet, JsonObject from, String text) {
		JsonObject comment = new JsonObject();
		comment.addProperty("id", nextId++);
		comment.addProperty("uid", stringOf(from, "id"));
		comment.addProperty("text", text);
		comment.addProperty("time", now());
		comment.addProperty("type", 1);
		tweet.getAsJsonArray("comments").add(comment);
		return comment;
	}

	/**
	 * 动态下的评论和回复，按先后
	 */
	static JsonArray comments(BackendServer server, JsonObject tweet) {
		JsonArray comments = new JsonArray();
		for (JsonElement element : tweet.getAsJsonArray("comments")) {
			comments.add(comment(server, element.getAsJsonObject()));
		}
		return comments;
	}

	/**
	 * 新鲜事的图片：它的id就是存下的文件的url
	 */
	private static JsonObject image(String url) {
		JsonObject image = new JsonObject();
		image.addProperty("id", url);
		image.addProperty("imageUrl", url);
		image.addProperty("thumbnailUrl", url);
		return image;
	}

	/**
	 * 评论给人看：评论者资料，回复的人的昵称
	 */
	static JsonObject comment(BackendServer server, JsonObject comment) {
		JsonObject view = comment.deepCopy();
		view.add("userBase", profile(server.users.get(stringOf(comment, "uid"))));
		view.addProperty("createDate", stringOf(comment, "time"));
		JsonObject to = server.users.get(stringOf(comment, "toUid"));
		if (to != null) {
			view.addProperty("toName", stringOf(to, "nickName"));
		}
		return view;
	}

	private static JsonObject topic(BackendServer server, String[] data) {
		JsonObject topic = new JsonObject();
		topic.addProperty("id", data[0]);
		topic.addProperty("name", data[1]);
		topic.addProperty("text", data[2]);
		topic.addProperty("type", data[3]);
		topic.add("tag", tag(data[4], data[5]));
		topic.addProperty("replyNum", replyNum(server, data[0]));
		return topic;
	}

	private static int replyNum(BackendServer server, String topicId) {
		int count = 0;
		for (JsonObject tweet : server.tweets) {
			if (topicId.equals(stringOf(tweet, "topicId"))) {
				count++;
			}
		}
		return count;
	}

	private static JsonObject tag(String id, String text) {
		JsonObject tag = new JsonObject();
		tag.addProperty("id", Integer.parseInt(id));
		tag.addProperty("text", text);
		return tag;
	}

	/**
	 * 写评论信、回复要资料完整度达到80%，不足时errType为11（去完善资料）
	 */
	static JsonObject incomplete() {
		JsonObject response = refuse("您的资料完整度不足80%，完善资料后才能写信");
		response.addProperty("errType", 11);
		return response;
	}

	private static JsonObject refuse(String msg) {
		JsonObject response = new JsonObject();
		response.addProperty("isSucceed", 0);
		response.addProperty("msg", msg);
		return response;
	}
}
