// Backend stand-in (see BackendServer): the /ugc... paths (新鲜事: tweets, likes, comments, topics and tags;
// matching questions and answers; my labels). Tweets live in the server's tweets list, a comment for the author
// and a reply to the commenters are also messages between users (deliver), so they reach the inbox.
// The official topics, the tweet tags, the question set and the label list are the server's own data below.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;

import static backend.BackendServer.intOf;
import static backend.BackendServer.now;
import static backend.BackendServer.profile;
import static backend.BackendServer.refused;
import static backend.BackendServer.stringOf;
import static backend.BackendServer.succeed;
import static backend.BackendServer.text;

class UgcPaths {

	/** 官方话题：id、名称、描述、类型（topic话题，qa问答）、话题标签 */
	private static final String[][] TOPICS = { { "1", "晒晒你的周末", "周末都在做什么？说出来让大家看看", "topic", "101", "晒周末" },
			{ "2", "生活习惯大调查", "回答几个小问题，找到和你合拍的人", "qa", "102", "生活习惯" } };
	/** 发新鲜事时可选的标签 */
	private static final String[][] TAGS = { { "1", "心情" }, { "2", "求约会" }, { "3", "晒照片" } };
	/** 匹配问答的问题：id、类型、题目，然后每个答案的id、文字、答了得到的标签 */
	private static final String[][] QUESTIONS = {
			{ "1", "兴趣爱好", "周末你更喜欢？", "11", "出门旅行", "爱旅行", "12", "在家追剧", "宅家", "13", "运动健身", "运动达人" },
			{ "2", "个性特征", "朋友眼中的你是？", "21", "安静文艺", "文艺青年", "22", "热情开朗", "爱旅行" },
			{ "3", "生活习惯", "你的作息是？", "31", "早睡早起", "早起鸟", "32", "晚睡晚起", "夜猫子" },
			{ "4", "恋爱情感", "约会你更想去？", "41", "看电影", "浪漫", "42", "吃大餐", "美食家" },
			{ "5", "价值观", "你更看重？", "51", "家庭", "顾家", "52", "自由", "爱旅行" } };
	/** 个人标签（我的标签页可选的） */
	private static final String[] LABELS = { "爱旅行", "宅家", "运动达人", "文艺青年", "早起鸟", "夜猫子", "浪漫", "美食家", "顾家" };
	/** 最多选几个标签 */
	private static final int MAX_LABELS = 6;
	/** 一页新鲜事的条数 */
	private static final int PAGE_SIZE = 20;
	/** 新鲜事、评论的id（reset时从1重新数） */
	static int nextId = 1;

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
					return refused("该新鲜事已被删除");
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
					return refused("该新鲜事已被删除");
				}
				JsonArray praisers = tweet.getAsJsonArray("praisers");
				if (praisers.contains(me.get("id"))) {
					return refused("您已经赞过了");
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
					return refused("该新鲜事已被删除");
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
				JsonObject message = text(stringOf(request, "text"));
				server.deliver(me, to, message);
				return succeed();
			}
		});
		server.put("/ugcTweet2/delete", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 只能删除自己的
				JsonObject tweet = find(server, stringOf(request, "tweetId"));
				if (tweet == null || !stringOf(tweet, "uid").equals(stringOf(me, "id"))) {
					return refused("删除失败");
				}
				server.tweets.remove(tweet);
				return succeed("删除成功");
			}
		});
		server.put("/ugcTweet2/uploadImg", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				byte[] file = server.upload("file");
				if (file == null || file.length == 0) {
					return refused("上传失败");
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
					return refused("请填写新鲜事内容");
				}
				JsonObject tweet = newTweet(me, text);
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
				JsonObject message = text(text);
				return replyAll(server, me, stringOf(request, "tweetId"), message);
			}
		});
		server.put("/ugcMsg/voiceReplyAllMsg", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				byte[] file = server.upload("file");
				if (file == null || file.length == 0) {
					return refused("语音文件丢失");
				}
				JsonObject message = new JsonObject();
				message.addProperty("msgType", 2);
				message.addProperty("audioUrl", server.store("voice.example", stringOf(me, "id") + ".amr", file));
				message.addProperty("audioTime", intOf(request, "time", 0));
				return replyAll(server, me, stringOf(request, "tweetId"), message);
			}
		});
		server.put("/ugcQa/getQAList", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 这一类（qaType 1兴趣爱好…5价值观）里我还没回答的问题，和我最近一次回答得到的标签
				JsonArray list = new JsonArray();
				int unanswered = 0;
				for (int i = 0; i < QUESTIONS.length; i++) {
					if (answerOf(server, me, QUESTIONS[i][0]) == null) {
						unanswered++;
						if (i + 1 == intOf(request, "qaType", 0)) {
							list.add(question(QUESTIONS[i]));
						}
					}
				}
				JsonObject response = succeed();
				response.add("listQuestion", list);
				if (list.size() == 0) {
					response.addProperty("msgType", unanswered == 0 ? 2 : 1);
					response.addProperty("msg", unanswered == 0 ? "问题已全部回答，去新鲜事看看别人的答案吧" : "这一类的问题已经回答完了，换一类试试吧");
				}
				JsonObject last = null;
				for (JsonObject answer : server.answers) {
					if (stringOf(me, "id").equals(stringOf(answer, "uid"))) {
						last = answer;
					}
				}
				if (last != null) {
					response.addProperty("labelText", label(stringOf(last, "questionId"), stringOf(last, "answerId")));
				}
				return response;
			}
		});
		server.put("/ugcQa/sendQaAnswer", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 回答问题（uid为0时是自己的问题集，发一条问答新鲜事；否则是回答ta的问题，答完看双方的答案），得到答案的标签
				String questionId = stringOf(request, "questionId");
				String answerId = stringOf(request, "answerId");
				String[] question = questionOf(questionId);
				if (question == null || label(questionId, answerId) == null) {
					return refused("问题不存在");
				}
				if (answerOf(server, me, questionId) != null) {
					return refused("这道题已经回答过了");
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("uid", stringOf(me, "id"));
				answer.addProperty("questionId", questionId);
				answer.addProperty("answerId", answerId);
				server.answers.add(answer);
				if (!me.has("listLable")) {
					me.add("listLable", new JsonArray());
				}
				JsonArray labels = me.getAsJsonArray("listLable");
				JsonElement label = new JsonPrimitive(label(questionId, answerId));
				if (!labels.contains(label) && labels.size() < MAX_LABELS) {
					labels.add(label);
					me.addProperty("isSetLabel", 1);
				}
				JsonObject response = succeed();
				JsonObject ta = server.users.get(stringOf(request, "uid"));
				if (ta == null) {
					JsonObject tweet = newTweet(me, question[2]);
					tweet.add("qaQuestion", question(question));
					server.tweets.add(tweet);
				} else {
					response.add("haveAnswer", haveAnswer(server, me, ta, questionId));
				}
				return response;
			}
		});
		server.put("/ugcQa/qaDetail", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				String[] question = questionOf(stringOf(request, "questionId"));
				if (question == null) {
					return refused("问题不存在");
				}
				JsonObject response = succeed();
				response.add("qaQuestion", question(question));
				response.add("haveAnswer", haveAnswer(server, me, server.users.get(stringOf(request, "uid")), question[0]));
				return response;
			}
		});
		server.put("/ugcQa/continueAnswer", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 别人发起的问答里我还没回答的，新的在前
				JsonArray list = new JsonArray();
				for (int i = server.tweets.size() - 1; i >= 0; i--) {
					JsonObject tweet = server.tweets.get(i);
					if (tweet.has("qaQuestion") && !stringOf(me, "id").equals(stringOf(tweet, "uid"))
							&& answerOf(server, me, stringOf(tweet.getAsJsonObject("qaQuestion"), "id")) == null) {
						JsonObject item = new JsonObject();
						item.add("qaQuestion", tweet.get("qaQuestion"));
						item.add("userBase", view(server, tweet, me).get("userBase"));
						list.add(item);
					}
				}
				JsonObject response = succeed();
				response.add("listQuestion", list);
				return response;
			}
		});
		server.put("/ugcQa/getMyQAList", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 我回答过的问题和我的答案，新的在前，分页
				List<JsonObject> mine = new ArrayList<JsonObject>();
				for (int i = server.answers.size() - 1; i >= 0; i--) {
					if (stringOf(me, "id").equals(stringOf(server.answers.get(i), "uid"))) {
						mine.add(server.answers.get(i));
					}
				}
				int pageNum = Math.max(intOf(request, "pageNum", 1), 1);
				int pageSize = intOf(request, "pageSize", PAGE_SIZE);
				JsonArray list = new JsonArray();
				for (int i = (pageNum - 1) * pageSize; i < mine.size() && i < pageNum * pageSize; i++) {
					JsonObject record = new JsonObject();
					String questionId = stringOf(mine.get(i), "questionId");
					record.add("qaQuestion", question(questionOf(questionId)));
					record.add("answer", answer(questionId, stringOf(mine.get(i), "answerId")));
					list.add(record);
				}
				JsonObject response = succeed();
				response.addProperty("pageNum", pageNum);
				response.addProperty("totalCount", mine.size());
				response.add("qaRecordList", list);
				return response;
			}
		});
		server.put("/ugcQa/getMatchQaList", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 双方都回答了的问题和答案，匹配度为相同答案的百分比；她回答的我是否都答了
				JsonObject ta = server.users.get(stringOf(request, "uid"));
				JsonArray list = new JsonArray();
				int same = 0;
				boolean all = true;
				for (String[] question : QUESTIONS) {
					JsonObject taAnswer = answerOf(server, ta, question[0]);
					JsonObject myAnswer = answerOf(server, me, question[0]);
					if (taAnswer != null && myAnswer == null) {
						all = false;
					}
					if (taAnswer != null && myAnswer != null) {
						JsonObject match = haveAnswer(server, me, ta, question[0]);
						match.add("qaQuestion", question(question));
						list.add(match);
						same += stringOf(taAnswer, "answerId").equals(stringOf(myAnswer, "answerId")) ? 1 : 0;
					}
				}
				JsonObject response = succeed();
				response.add("listMatchQa", list);
				response.addProperty("isAllAnswer", all ? 1 : 0);
				response.addProperty("matchLevel", String.valueOf(list.size() == 0 ? 0 : same * 100 / list.size()));
				return response;
			}
		});
		server.put("/ugcQa/getUnMatchQaList", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 她回答了、我还没回答的问题
				JsonObject ta = server.users.get(stringOf(request, "uid"));
				JsonArray list = new JsonArray();
				for (String[] question : QUESTIONS) {
					if (answerOf(server, ta, question[0]) != null && answerOf(server, me, question[0]) == null) {
						list.add(question(question));
					}
				}
				JsonObject response = succeed();
				response.add("listQuestion", list);
				return response;
			}
		});
		server.put("/ugcMsg/sendUnlockMsg", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) throws ApiError {
				// 解锁：写了内容的是一封解锁信，没写的是打个招呼；之后她的问答头像对我解锁
				JsonObject to = server.user(stringOf(request, "uid"), -1);
				String content = stringOf(request, "content").trim();
				if (content.isEmpty()) {
					MsgPaths.greet(server, me, to);
				} else {
					JsonObject message = text(content);
					server.deliver(me, to, message);
				}
				return succeed();
			}
		});
		server.put("/ugcMe/getMyTag", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 我选的标签，和还可以选的
				JsonArray chosen = me.has("listLable") ? me.getAsJsonArray("listLable") : new JsonArray();
				JsonArray others = new JsonArray();
				for (String label : LABELS) {
					if (!chosen.contains(new JsonPrimitive(label))) {
						others.add(label);
					}
				}
				JsonObject response = succeed();
				response.add("listSetLabel", chosen);
				response.add("listLabel", others);
				return response;
			}
		});
		server.put("/ugcMe/uploadLabel", new Handler() {
			public JsonObject handle(JsonObject request, JsonObject me) {
				// 最多6个，只能是标签表里的
				JsonArray labels = request.has("listLabel") ? request.getAsJsonArray("listLabel") : new JsonArray();
				for (JsonElement label : labels) {
					if (!Arrays.asList(LABELS).contains(label.getAsString())) {
						return refused("没有这个标签");
					}
				}
				if (labels.size() > MAX_LABELS) {
					return refused("已选标签已满，请删除后重试");
				}
				me.add("listLable", labels);
				me.addProperty("isSetLabel", labels.size() > 0 ? 1 : 0);
				return succeed("保存成功");
			}
		});
	}

	/**
	 * 发布者回复所有评论过的人：每人收到一条（文字或语音）消息，回复也记在动态下
	 */
	private static JsonObject replyAll(BackendServer server, JsonObject me, String tweetId, JsonObject message) {
		JsonObject tweet = find(server, tweetId);
		if (tweet == null || !stringOf(tweet, "uid").equals(stringOf(me, "id"))) {
			return refused("该新鲜事已被删除");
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
			return refused("还没有人评论");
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
		if (tweet.has("qaQuestion")) {
			// 问答的发布者头像加锁，给她写过信或打过招呼后解锁
			boolean written = false;
			for (JsonObject message : server.messages) {
				written |= me != null && stringOf(me, "id").equals(stringOf(message, "fromId")) && stringOf(author, "id").equals(stringOf(message, "toId"));
			}
			view.getAsJsonObject("userBase").addProperty("isLock", written ? 0 : 1);
		}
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

	/**
	 * 问答的问题：id、类型、题目、答案
	 */
	private static JsonObject question(String[] data) {
		JsonObject question = new JsonObject();
		question.addProperty("id", Integer.parseInt(data[0]));
		question.addProperty("type", data[1]);
		question.addProperty("text", data[2]);
		JsonArray answers = new JsonArray();
		for (int i = 3; i + 2 < data.length; i += 3) {
			answers.add(answer(data[0], data[i]));
		}
		question.add("listQaAnswer", answers);
		return question;
	}

	private static String[] questionOf(String questionId) {
		for (String[] question : QUESTIONS) {
			if (question[0].equals(questionId)) {
				return question;
			}
		}
		return null;
	}

	private static JsonObject answer(String questionId, String answerId) {
		String[] question = questionOf(questionId);
		for (int i = 3; question != null && i + 2 < question.length; i += 3) {
			if (question[i].equals(answerId)) {
				JsonObject answer = new JsonObject();
				answer.addProperty("id", Integer.parseInt(answerId));
				answer.addProperty("text", question[i + 1]);
				return answer;
			}
		}
		return null;
	}

	/**
	 * 回答这个答案得到的标签，没有这个答案为null
	 */
	private static String label(String questionId, String answerId) {
		String[] question = questionOf(questionId);
		for (int i = 3; question != null && i + 2 < question.length; i += 3) {
			if (question[i].equals(answerId)) {
				return question[i + 2];
			}
		}
		return null;
	}

	/**
	 * 用户对这个问题的回答，没回答为null
	 */
	private static JsonObject answerOf(BackendServer server, JsonObject user, String questionId) {
		for (JsonObject answer : server.answers) {
			if (stringOf(user, "id").equals(stringOf(answer, "uid")) && questionId.equals(stringOf(answer, "questionId"))) {
				return answer;
			}
		}
		return null;
	}

	/**
	 * 我和ta对一个问题的答案（没回答的没有）
	 */
	private static JsonObject haveAnswer(BackendServer server, JsonObject me, JsonObject ta, String questionId) {
		JsonObject haveAnswer = new JsonObject();
		JsonObject mine = answerOf(server, me, questionId);
		JsonObject his = answerOf(server, ta, questionId);
		if (mine != null) {
			haveAnswer.add("myAnswer", answer(questionId, stringOf(mine, "answerId")));
		}
		if (his != null) {
			haveAnswer.add("taAnswer", answer(questionId, stringOf(his, "answerId")));
		}
		return haveAnswer;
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
	 * me发的一条新鲜事（还没有人赞、没有评论）
	 */
	private static JsonObject newTweet(JsonObject me, String text) {
		JsonObject tweet = new JsonObject();
		tweet.addProperty("id", String.valueOf(nextId++));
		tweet.addProperty("uid", stringOf(me, "id"));
		tweet.addProperty("text", text);
		tweet.addProperty("time", now());
		tweet.add("praisers", new JsonArray());
		tweet.add("comments", new JsonArray());
		return tweet;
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
		JsonObject response = refused("您的资料完整度不足80%，完善资料后才能写信");
		response.addProperty("errType", 11);
		return response;
	}

}
