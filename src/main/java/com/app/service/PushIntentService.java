/*
 * Receives push SDK callbacks as a GTIntentService subclass and turns them into app actions.
 * Client ids are uploaded to the server, while payloads are acknowledged, reported back, parsed
 * from JSON into a PushMsgEvent and routed by type inside sendMessage. The routes lead to call
 * invitations, message-box saving and badge refresh, payment or recall screens, or a broadcast to
 * the video plugin. Screen work is posted to the main looper through a Handler, and several
 * branches first ask getVideoActivityCount, which reaches into the plugin by reflection, and do
 * nothing when it reports open activities. Recall pushes also raise a status-bar notification
 * whose id is the pushed user id plus notifyBaseId.
 */
package com.app.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.app.R;
import com.app.YYApplication;
import com.app.data.VideoInviteHelper;
import com.app.db.MessageStore;
import com.app.event.EventPushMsgSuccess;
import com.app.event.PushMsgEvent;
import com.app.event.PushUser;
import com.app.event.RefreshMsgBoxEvent;
import com.app.event.RefreshVideoPalEvent;
import com.app.event.UpdateMsgCountEvent;
import com.app.model.Image;
import com.app.model.MsgBox;
import com.app.model.PushMsg;
import com.app.model.UserBase;
import com.app.model.db.DBHeadMenu;
import com.app.model.request.GeTuiCallBackRequest;
import com.app.model.request.GetMsgBoxByIdRequest;
import com.app.model.request.GetMsgListRequest;
import com.app.model.request.UploadGeTuiIdRequest;
import com.app.model.response.GetMsgBoxByIdResponse;
import com.app.model.response.GetMsgListResponse;
import com.app.net.ApiClient;
import com.app.receiver.VideoReceiver;
import com.app.ui.activity.AliPayNoticeActivity;
import com.app.ui.activity.AudioInvitationActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.RecallActivity;
import com.app.ui.activity.RecallTopActivity;
import com.app.ui.activity.RingRingActivity;
import com.app.ui.activity.WelcomeActivity;
import com.app.ui.activity.WindowActivity;
import com.app.ui.activity.WindowTopActivity;
import com.app.util.EventBusHelper;
import com.app.util.PowerRecommendHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.qihoo360.replugin.RePlugin;
import com.sp.pay.AppConfig;
import com.wbtech.ums.UmsAgent;
import com.yy.BaseApplication;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 继承 GTIntentService 接收来自个推的消息
 */
public class PushIntentService extends GTIntentService {

	/**
	 * Codes placed in Message.what for sendMessage: 0 sends the string to the client-id upload
	 * branch, 1 sends it to the JSON payload dispatch.
	 */
	private final int clientIdWhat = 0;
	private final int payloadWhat = 1;

	/**
	 * Offset added to the numeric pushed user id to form both the notification id and the channel
	 * id in showNotification, so user id 2345 gives 3456.
	 */
	private final int notifyBaseId = 1111;

	public PushIntentService() {

	}

	/**
	 * The SDK's service process id is not used.
	 */
	@Override
	public void onReceiveServicePid(Context context, int pid) {

	}

	/**
	 * 接收个推透传消息 payload 数据
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

		// 当前的第三方名称appId
		String appId = msg.getAppid();
		// 任务id
		String taskId = msg.getTaskId();
		// 消息id
		String messageId = msg.getMessageId();
		// 透传消息
		byte[] payload = msg.getPayload();
		String packageName = msg.getPkgName();
		String CID = msg.getClientId();
		// 第三方回执接口调用
		boolean ret = PushManager.getInstance().sendFeedbackMessage(context, taskId,
				messageId, 90001);
		// The boolean only reports whether the SDK accepted the receipt; it is logged and never
		// retried.
		if (Logger.enabled) {
			Logger.logDebug("GTIntentService", "call sendFeedbackMessage = " + (ret ? "success" : "failed"));
		}
		if (Logger.enabled)
			Logger.logDebug("GTIntentService", "onReceiveMessageData -> " + "appid = " + appId + "\ntaskid = "
					+ taskId + "\nmessageid = " + messageId + "\npkg = " + packageName + "\ncid = "
					+ CID);
		// A null payload stops here after logging: no server callback is sent and nothing is
		// dispatched.
		if (payload == null) {
			if (Logger.enabled) {
				Logger.logError("GTIntentService", "receiver payload = null");
			}
		} else {
			// The server is told about the delivered task and message before the payload is
			// parsed. No listener is passed, so the outcome of this request is not observed here.
			GeTuiCallBackRequest getuiCallbackReq = new GeTuiCallBackRequest(appId, taskId,
					messageId, packageName, CID);
			ApiClient.getInstance().getuiCallback(getuiCallbackReq, null);

			// The bytes are decoded with the platform default charset, which is UTF-8 on Android.
			String data = new String(payload);
			if (Logger.enabled)
				Logger.logDebug("GTIntentService", "receiver payload = " + data);
			// Dispatch is synchronous on the SDK callback's thread; the branches post their own UI
			// work to the main looper.
			sendMessage(data, payloadWhat);
		}
	}

	/**
	 * 接收 cid <br>
	 */
	@Override
	public void onReceiveClientId(Context context, String clientId) {
		if (Logger.enabled)
			Logger.logError("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientId);
		// Each client id the SDK reports is uploaded again through the clientIdWhat branch.
		sendMessage(clientId, clientIdWhat);
	}

	/**
	 * cid 离线上线通知 <br>
	 */
	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		// Online state changes are only logged and change no app state.
		if (Logger.enabled)
			Logger.logError("GTIntentService", "onReceiveOnlineState -> " + "online = " + online);
	}

	/**
	 * 各种事件处理回执 <br>
	 */
	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		if (Logger.enabled)
			Logger.logError("GTIntentService", "onReceiveCommandResult -> " + "cmdMessage = "
					+ cmdMessage.getAppid());
		// Only actions 10009 and 10006 are handled; any other action is only logged above.
		int action = cmdMessage.getAction();

		// 10009: 设置标签结果, 10006: 第三方回执结果
		if (action == 10009) {
			// The cast relies on the SDK delivering a SetTagCmdMessage for this action and a
			// FeedbackCmdMessage for the next.
			handleSetTagResult((SetTagCmdMessage) cmdMessage);
		} else if (action == 10006) {
			handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
		}
	}

	/**
	 * Maps the tag result code to readable text that is used only in the debug log below. Codes
	 * not listed keep the default unknown-error text.
	 */
	private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
		String sn = setTagCmdMsg.getSn();
		String code = setTagCmdMsg.getCode();

		String text = "设置标签失败, 未知异常";
		switch (Integer.valueOf(code)) {
		case 0:
			text = "设置标签成功";
			break;
		case 20001:
			text = "设置标签失败, tag数量过大, 最大不能超过200个";
			break;
		case 20002:
			text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
			break;
		case 20003:
			text = "设置标签失败, 标签重复";
			break;
		case 20004:
			text = "设置标签失败, 服务未初始化成功";
			break;
		case 20005:
			text = "设置标签失败, 未知异常";
			break;
		case 20006:
			text = "设置标签失败, tag 为空";
			break;
		case 20008:
			text = "还未登陆成功";
			break;
		case 20009:
			text = "该应用已经在黑名单中,请联系售后支持!";
			break;
		case 20010:
			text = "已存 tag 超过限制";
			break;
		default:
			break;
		}
		// The sn ties this result to the matching set-tag request; nothing else reads the text or
		// code.
		if (Logger.enabled)
			Logger.logDebug("GTIntentService", "settag result sn = " + sn + ", code = " + code + ", text = " + text);
	}

	/**
	 * Feedback results are read only for logging; no retry or state change follows.
	 */
	private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
		String appId = feedbackCmdMsg.getAppid();
		String taskId = feedbackCmdMsg.getTaskId();
		String actionId = feedbackCmdMsg.getActionId();
		String result = feedbackCmdMsg.getResult();
		long timestamp = feedbackCmdMsg.getTimeStamp();
		String CID = feedbackCmdMsg.getClientId();

		if (Logger.enabled)
			Logger.logDebug("GTIntentService", "onReceiveCommandResult -> " + "appid = " + appId + "\ntaskid = "
					+ taskId + "\nactionid = " + actionId + "\nresult = " + result + "\ncid = " + CID
					+ "\ntimestamp = " + timestamp);
	}

	/**
	 * Notifications that the SDK displays by itself get no handling here; app behaviour comes from
	 * transparent payloads.
	 */
	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
	}

	/**
	 * 处理推送消息
	 * 
	 * @param data
	 *            消息内容
	 * @param what
	 *            消息类型
	 */
	private void sendMessage(String data, int what) {
		// The pooled Message only carries what and obj into the switch and the final log. It is
		// never sent to a Handler.
		Message msg = Message.obtain();
		msg.obj = data;
		msg.what = what;
		switch (msg.what) {
		// No listener is passed, so a failed upload is not retried here.
		case clientIdWhat:
			// 处理cid事件
			ApiClient.getInstance().uploadGeTuiId(new UploadGeTuiIdRequest(data), null, null);
			break;

		case payloadWhat:

			// Local gender 1 skips every payload. The break leaves the switch, so only the closing
			// debug log still runs.
			if (AppPreferences.getInstance().getGender() == 1) {
				// 女用户不处理推送
				if (Logger.enabled) {
					Logger.logError("GTIntentService", "女用户使用男版包不处理任何推送逻辑！！！ ");
				}
				break;
			}

			// 处理透传消息事件
			Gson gson = new Gson();
			// A null or empty payload string is skipped before Gson is involved.
			if (StringUtils.isEmpty(data))
				break;

			// Only JsonSyntaxException is caught; any other runtime exception from the branches
			// leaves sendMessage.
			try {
				// fromJson can still yield null, for example for the JSON literal null, which is
				// why the next check exists.
				PushMsgEvent pushMsg = gson.fromJson(data, PushMsgEvent.class);
				if (pushMsg == null) {
					break;
				}
				if (Logger.enabled) {
					Logger.logError("GTIntentService", "pushMsg.getType() " + pushMsg.getType());
				}

				// Every parsed payload records an analytics event tagged with its type as a
				// string.
				UmsAgent.onEvent(YYApplication.getInstance(), "geTuiArrive", pushMsg.getType() + "");

				// Type 1 starts a video call and type 12 a voice call, as the branch further down
				// shows; the rest of the handling is shared.
				if (pushMsg.getType() == 1 || pushMsg.getType() == 12) {

					PushUser pushUser = pushMsg.getPushUser();

					// The push's videoId is stored under "videoId" only while no plugin activity
					// is open, and this happens even when pushUser turns out to be null.
					if (getVideoActivityCount() == 0) {
						int videoId = pushMsg.getVideoId();
						AppConfig.getInstance().putInt("videoId", videoId);
						if (Logger.enabled) {
							Logger.logError("GTIntentService", "pushUser " + pushUser + "isRunningForeground "
									+ ToastUtil.isRunningForeground() + ", videoId " + videoId);
						}

					}

					// Without a pushUser the invitation is dropped silently; at most the videoId
					// above has been stored.
					if (pushUser != null) {
						// 判断此时是否在前台
						if (ToastUtil.isRunningForeground()) {
							// When the plugin is missing the user only gets a toast and the
							// invitation is lost.
							if (ToastUtil.isPluginInstalled(YYApplication.getInstance(),
									"com.huizheng.lasq.video")) {
								// A count of 0 means no plugin activity is open. Otherwise a call
								// is in progress and the invitation is only logged.
								if (getVideoActivityCount() == 0) {
									// Both message-box invite flags are cleared because this
									// invitation comes from a live push, while showInviteFromEvent
									// and handlePushMsgWindow set the matching flag to true for
									// their invitations.
									AppPreferences.getInstance()
											.commitBoolean("videoInviteMsgBox", false);
									AppPreferences.getInstance()
											.commitBoolean("voiceInviteMsgBox", false);
									UmsAgent.onEvent(YYApplication.getInstance(), "receiverInvite");
									// 发起视频、语音邀请
									if (pushMsg.getType() == 1) {
										// The caller's channel and id come from the push, the name
										// and avatar from pushUser, and the gender is the local
										// user's own from preferences.
										YYApplication
												.getInstance()
												.startVideoChat(
														pushMsg.getChannel(),
														pushMsg.getUserId(),
														pushUser.getNickName(),
														pushUser.getImageUrl(),
														AppPreferences.getInstance().getGender(),
														-1,
														false,
														0,
														1,
														pushMsg.getNoPwdState(),
														pushMsg.getContinueBuyUrl(),
														null);
									} else {
										YYApplication
												.getInstance()
												.startVoiceChat(
														pushMsg.getChannel(),
														pushMsg.getUserId(),
														pushUser.getNickName(),
														pushUser.getImageUrl(),
														AppPreferences.getInstance().getGender(),
														-1,
														1,
														pushMsg.getNoPwdState(),
														pushMsg.getContinueBuyUrl(),
														null);
									}

								} else {
									Logger.logDebug("收到视频邀请，正在聊天中，不在进行提示");
								}
							} else {
								ToastUtil.showToast("请先安装插件！！！");
							}
						} else {
							PushMsg pushMessage = new PushMsg();
							pushMessage.setType(0x0a);
							pushMessage.setTitle(pushMsg.getTitle());
							pushMessage.setText(pushMsg.getText());
							// userBase is final so the posted Runnable can capture it. Its gender
							// is the opposite of the local one: local 1 gives 0, and any other
							// value gives 1.
							final UserBase userBase = new UserBase();
							userBase.setId(pushUser.getId());
							userBase.setNickName(pushUser.getNickName());
							userBase.setGender(AppPreferences.getInstance().getGender() == 1 ? 0 : 1);
							Image image = new Image();
							image.setImageUrl(pushUser.getImageUrl());
							image.setThumbnailUrl(pushUser.getImageUrl());
							userBase.setImage(image);
							pushMessage.setUserBase(userBase);

							// The window code runs on the main thread instead of the SDK
							// callback's thread.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									// The type decides the window mode: 12 passes isVoiceChat true
									// and 1 passes false.
									startMessageWindow(userBase, pushMsg.getText(),
											pushMsg.getChannel(), pushMsg.getUserId(),
											pushMsg.getNoPwdState(),
											pushMsg.getType() == 12 ? true : false,
											pushMsg.getContinueBuyUrl());

								}
							});

						}

					}
				}
				else if (pushMsg.getType() == 7 || pushMsg.getType() == 30) {
					// 消息提醒和消息气泡
					PushUser userPm = pushMsg.getPushUser();

					// Without a pushUser neither the delayed box fetch nor the chat sync below
					// runs. With one, the box is fetched 5000 ms later on the main looper.
					if (userPm != null) {
						// 延迟 5 秒后获取消息盒子
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								if (Logger.enabled)
									Logger.logInfo("Test", "getMsgBoxById--请求接口 ");
								// The request is keyed only by the sender's id. The title and text
								// below come from the push, and only the MsgBox comes from the
								// response.
								GetMsgBoxByIdRequest getMsgBoxByIdRequest = new GetMsgBoxByIdRequest(
										userPm.getId());
								ApiClient.getInstance().getMsgBoxById(getMsgBoxByIdRequest,
										GetMsgBoxByIdResponse.class, new ResponseListener() {
											@Override
											public void onSuccess(String url, Object object) {
												if (Logger.enabled)
													Logger.logInfo("Test",
															"getMsgBoxById--onSuccess--object == "
																	+ object);
												// The instanceof check also filters a null object,
												// so a null response is ignored.
												if (object instanceof GetMsgBoxByIdResponse) {
													GetMsgBoxByIdResponse response = (GetMsgBoxByIdResponse) object;
													MsgBox msgBox = response.getMsgBox();
													if (Logger.enabled)
														Logger.logInfo("Test",
																"getMsgBoxById--onSuccess--msgBox == "
																		+ msgBox);
													// A null box means no window, no save and no badge
													// update for this push.
													if (msgBox != null) {
														UmsAgent.onEvent(YYApplication.getInstance(),
																"receiverVideoInviteMsg");

														PushMsg message = new PushMsg();
														message.setType(0x0b);
														message.setTitle(pushMsg.getTitle());
														message.setText(pushMsg.getText());
														final UserBase userBase = new UserBase();
														userBase.setId(userPm.getId());
														userBase.setNickName(userPm.getNickName());
														// The sender's gender is fixed at 0 here, unlike the
														// invitation path, which derives it from the local
														// gender.
														userBase.setGender(0);
														Image image = new Image();
														image.setImageUrl(userPm.getImageUrl());
														image.setThumbnailUrl(userPm.getImageUrl());
														userBase.setImage(image);
														message.setUserBase(userBase);
														message.setMsgBox(msgBox);

														// Type 30 goes to showPushMsgWindow, which skips a
														// box whose text matches the stored one and never
														// opens a window. Type 7 goes to
														// handlePushMsgWindow, which also caches the push
														// for the top bar and may show a window.
														if (pushMsg.getType() == 30) {
															// 显示消息
															showPushMsgWindow(message,
																	pushMsg.getType(), pushMsg);
														} else {
															handlePushMsgWindow(message,
																	pushMsg.getType(), pushMsg);
														}

													}

												}
											}

											@Override
											public void onResponeStart(String url) {

											}

											@Override
											public void onLoading(String url, long count,
													long current) {

											}

											// A failed fetch is ignored, so that push shows no
											// box, badge or window.
											@Override
											public void onFailure(String url, Throwable error,
													int statusCode, String content) {
											}
										});

							}
						}, 5000);

						// type 30 同步最新聊天消息
						if (BaseApplication.getInstance().isSyncPushMsgEnabled() && pushMsg.getType() == 30) {
							// The sync starts right away, not after the 5 s delay, so it may
							// finish before or after the box fetch. It runs only for type 30 and
							// only when sync is enabled.
							final UserBase userBaseList = new UserBase();
							userBaseList.setId(userPm.getId());
							userBaseList.setNickName(userPm.getNickName());
							userBaseList.setGender(0);
							Image image = new Image();
							image.setImageUrl(userPm.getImageUrl());
							image.setThumbnailUrl(userPm.getImageUrl());
							userBaseList.setImage(image);
							syncNewMessages(userBaseList);
						}
					}

				}
				else if (pushMsg.getType() == 11 || pushMsg.getType() == 13) {
					// Types 11 and 13 are strategy invitations handled entirely by
					// showInviteFromEvent.
					showInviteFromEvent(pushMsg);

				}
				// 支付宝支付
				else if (pushMsg.getType() == 19) {
					// The URL and title are copied into locals so the posted Runnable can capture
					// them.
					String aliPayUrl = pushMsg.getPayUrl();
					String title = pushMsg.getTitle();
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							// The payment notice opens only when the video plugin is not the top
							// task; otherwise this push is dropped.
							if (isVideoAppInBackground()) {
								Intent intent = new Intent(YYApplication.getInstance(),
										AliPayNoticeActivity.class);
								// 此标记创建一个在新的 Task 中运行的 Activity
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("aliPayUrl", aliPayUrl);
								intent.putExtra("title", title);
								// Starting an activity from a Service context needs the new-task
								// flag added above.
								startActivity(intent);
							}
						}
					});

				}
				// 召回
				else if (pushMsg.getType() == 25 || pushMsg.getType() == 26) {
					// This log is written even when Logger.enabled is false.
					Logger.logInfo("GTIntentService", "召回：" + pushMsg.getType());
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							// The flag and the type are passed as strings, and the push's channel
							// fills the recallTime parameter.
							showPushMsgWindowRecall(YYApplication.getInstance(),
									pushMsg.getPushUser(), pushMsg.getFlag() + "",
									pushMsg.getType() + "", pushMsg.getText(), pushMsg.getChannel());
						}
					});
				}
				else if (pushMsg.getType() == 20) {
					// Type 20 is only logged here.
					Logger.logInfo("Test", "发广播通知请求速配数据");
				} else if (pushMsg.getType() == 21) {

					// Type 21 opens AudioInvitationActivity with the whole event as an extra,
					// keyed by its simple class name "PushMsgEvent".
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {

							Intent intent = new Intent(YYApplication.getInstance(),
									AudioInvitationActivity.class);
							// 此标记创建一个在新的 Task 中运行的 Activity
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra(pushMsg.getClass().getSimpleName(), pushMsg);
							startActivity(intent);

						}
					});
				}
				// 其余类型分发给视频插件
				else {
					// Every type not matched above ends in a plugin broadcast plus an EventBus
					// post, even when no operation code is set.
					Intent pluginPushIntent = new Intent();
					pluginPushIntent.setAction("com.huizheng.lasq.SEND_RECEIVRE_VIDEO");
					// An empty top-level userId falls back to the pushUser's id. When both are
					// missing, the value stays empty or null.
					String userId = pushMsg.getUserId();
					pluginPushIntent
							.putExtra(
									"userId",
									StringUtils.isEmpty(userId) && pushMsg.getPushUser() != null ? pushMsg
											.getPushUser().getId() : userId);

					// The push type maps to a plugin operation code: 6→1, 3→2, 2→3, 5→4, 4→6 and
					// 14→9. Other types, including 17 and 18, send no "operation" extra.
					if (pushMsg.getType() == 6) {
						pluginPushIntent.putExtra("operation", 1);
					} else if (pushMsg.getType() == 3) {
						pluginPushIntent.putExtra("operation", 2);
					} else if (pushMsg.getType() == 2) {
						pluginPushIntent.putExtra("operation", 3);
					} else if (pushMsg.getType() == 5) {
						pluginPushIntent.putExtra("operation", 4);
					} else if (pushMsg.getType() == 4) {
						pluginPushIntent.putExtra("operation", 6);
						// Type 4 also tells EventBus subscribers to refresh the video pal list.
						EventBusHelper.getInstance().post(new RefreshVideoPalEvent());
					}
					else if (pushMsg.getType() == 14) {
						pluginPushIntent.putExtra("operation", 9);
					}
					// 省电推荐
					else if (pushMsg.getType() == 17) {
						// Type 17 only stores the pushed time intervals; the broadcast below still
						// goes out without an operation.
						PowerRecommendHelper.saveRecommendTimes(pushMsg.getTimeIntervals());
					}
					else if (pushMsg.getType() == 18) {

						// Type 18 shows the invitation through VideoInviteHelper with the
						// service's application context.
						VideoInviteHelper.showInvite(getApplicationContext(), pushMsg);

					}

					// Dispatch to the plugin comes first, then the raw event goes to EventBus
					// subscribers in the host app.
					VideoReceiver.dispatchToPlugin(pluginPushIntent); // 分发到插件的接收者
					EventBusHelper.getInstance().post(pushMsg);
				}
			} catch (JsonSyntaxException e) {
				// Malformed JSON is printed and swallowed, so the push is simply lost.
				e.printStackTrace();
				if (Logger.enabled)
					Logger.logDebug("GTIntentService", "sendMessage -> json格式错误");
			}

			break;

		default:
			break;
		}
		// This runs after every branch, including the early breaks for gender, empty data and null
		// events.
		if (Logger.enabled)
			Logger.logDebug("GTIntentService", "sendMessage -> " + "what = " + msg.what + "\nobj = " + msg.obj);
	}

	// 同步最新数据
	private void syncNewMessages(final UserBase userBase) {
		// The last locally stored message id for this sender is looked up asynchronously. An empty
		// result means there is no chat history, so nothing is fetched.
		MessageStore.getInstance().getLastMsgId(userBase.getId(),
				new MessageStore.ResultCallback() {
					@Override
					public void callBack(Object obj) {
						String lastMsgId = (String) obj;
						Logger.logError("MSG_TYPE",
								"uid " + userBase.getId() + "userName " + userBase.getNickName()
										+ "  getLastMsgId " + lastMsgId);
						if (StringUtils.isEmpty(lastMsgId)) {
							return; // 无聊天记录，无需同步。
						}

						// The server request is keyed by the sender's id and the local last
						// message id, so only messages the device lacks are expected back.
						GetMsgListRequest request = new GetMsgListRequest(0, userBase.getId(),
								lastMsgId);
						ApiClient.getInstance().getMsgList(request, GetMsgListResponse.class,
								new ResponseListener() {
									@Override
									public void onResponeStart(String url) {

									}

									@Override
									public void onLoading(String url, long count, long current) {

									}

									@Override
									public void onSuccess(String url, Object object) {
										if (object instanceof GetMsgListResponse) {
											GetMsgListResponse response = (GetMsgListResponse) object;
											final ArrayList listMsg = response.getListMsg();
											// The response's last message id is saved even when
											// the list is empty, so the next sync starts from the
											// server's position.
											MessageStore.getInstance().saveChatMessages(userBase,
													response.getLastMsgId(), listMsg,
													new MessageStore.SaveCallback() {
														@Override
														public void onSaveOk() {
															// The success event is posted only after saving
															// finishes and only when messages arrived, so
															// listeners can read them from the store.
															if (listMsg != null && listMsg.size() > 0) {
																Logger.logError("MSG_TYPE", "推来新消息");
																EventBusHelper.getInstance()
																		.post(new EventPushMsgSuccess(
																				userBase.getId()));

															} else {
																Logger.logError("MSG_TYPE", "不是新消息");
															}
														}
													});

										}

									}

									@Override
									public void onFailure(String url, Throwable error,
											int statusCode, String content) {
										// A failed sync is only logged; the next type 30 push
										// tries again from the same last id.
										Logger.logError("MSG_TYPE", "新消息获取失败");
									}
								});
					}
				});
	}

	/**
	 * 展示新邀请
	 */
	private void showInviteFromEvent(final PushMsgEvent event) {
		// A local gender 0 with a type 13 invitation and isPay 0 opens the ringing screen instead
		// of starting a call. Every other case takes the else branch.
		if (AppPreferences.getInstance().getGender() == 0 && event.getType() == 13
				&& event.getIsPay() == 0) {
			Logger.logDebug("RingRingActivity", "ring---ring--ring");
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {

					UmsAgent.onEvent(YYApplication.getInstance(), "ringring_false");
					Intent intent = new Intent(YYApplication.getInstance(), RingRingActivity.class);
					// 此标记创建一个在新的 Task 中运行的 Activity
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The whole event travels as an extra keyed "PushMsgEvent" for
					// RingRingActivity to read.
					intent.putExtra(event.getClass().getSimpleName(), event);
					startActivity(intent);

				}
			});

		} else {
			PushUser pushUser = event.getPushUser();

			// The direct call needs a pushUser and a local gender of 0. Other genders do nothing
			// here, and gender 1 never reaches this point.
			if (pushUser != null && AppPreferences.getInstance().getGender() == 0) {
				if (ToastUtil.isPluginInstalled(YYApplication.getInstance(),
						"com.huizheng.lasq.video")) {
					if (getVideoActivityCount() == 0) {
						UmsAgent.onEvent(YYApplication.getInstance(), "ringring_true");
						// 发起语音邀请
						if (event.getType() == 13) {
							// A relative avatar path gets the image host prepended. Values
							// starting with "http" or "HTTP", which includes https, are kept as
							// they are.
							if (!StringUtils.isEmpty(pushUser.getImageUrl())) {
								if (!pushUser.getImageUrl().startsWith("http")
										&& !pushUser.getImageUrl().startsWith("HTTP")) {
									pushUser.setImageUrl("http://images.example"
											+ pushUser.getImageUrl());
								}
							}
							// Unlike the type 1/12 path, the channel comes from the local
							// preferences, with 0 as the no-password state and an empty buy URL.
							YYApplication.getInstance().startVoiceChat(
									AppPreferences.getInstance().getChannel(), pushUser.getId(),
									pushUser.getNickName(), pushUser.getImageUrl(),
									AppPreferences.getInstance().getGender(), -1, 1, 0, "", null);

							// The flag is set after the call starts so the call side can tell this
							// invitation came from a message box; the live-invite path clears it.
							AppPreferences.getInstance().commitBoolean("voiceInviteMsgBox", true);
						}
						// 发起视频邀请
						else {
							YYApplication.getInstance().startVideoChat(
									AppPreferences.getInstance().getChannel(), pushUser.getId(),
									pushUser.getNickName(), pushUser.getImageUrl(),
									AppPreferences.getInstance().getGender(), -1, false, 0, 1, 0, "", null);

							AppPreferences.getInstance().commitBoolean("videoInviteMsgBox", true);
						}

					} else {
						Logger.logDebug("收到策略邀请信，正在聊天中，不在进行提示");
					}
				}
			}

		}

	}

	/**
	 * Saves a pushed box unless it repeats the stored one, then refreshes the unread badges;
	 * unlike handlePushMsgWindow it shows no window and caches nothing for the top bar.
	 */
	private void showPushMsgWindow(PushMsg pushMessage, int type, final PushMsgEvent event) {
		if (Logger.enabled)
			Logger.logDebug("getAppSatus startWindow：" + ToastUtil.getAppStatus());

		if (pushMessage == null) {
			Logger.logInfo("Test", "lbs-startWindow--消息提醒--pushMessage == null");
			return;

		}

		final MsgBox msgBox = pushMessage.getMsgBox();
		// The stored box for the same sender is fetched asynchronously, and all further work
		// happens in the callback.
		MessageStore.getInstance().getMsgBox(msgBox.getUserBase().getId(),
				new MessageStore.ResultCallback() {

					@Override
					public void callBack(Object data) {
						// The comparison is by message text only. A stored box holding "hi" and a
						// pushed "hi" means no save and no badge change.
						MsgBox msgBoxCopy = (MsgBox) data;

						// 本地已有相同内容的消息则不提醒
						if (msgBoxCopy != null && !StringUtils.isEmpty(msgBoxCopy.getMsg())
								&& msgBoxCopy.getMsg().equals(msgBox.getMsg())) {
							return;

						}

						// The box is marked unread and from push before saving, so the unread
						// count below includes it.
						msgBox.setHasWithDraw(0); // 0：非因为撤回而生成的最新消息

						msgBox.setIsRead(0);
						msgBox.setIsFromPush(1);
						if (msgBox == null) {
							Logger.logInfo("Test", "lbs-startWindow--消息提醒--msgBox == null");
							return;

						}

						final ArrayList<MsgBox> msgBoxes = new ArrayList<MsgBox>();
						msgBoxes.add(msgBox);

						UserBase user = msgBox.getUserBase();
						if (user == null) {
							Logger.logInfo("Test", "lbs-startWindow--消息提醒--userBase == null");
							return;

						}

						final MessageStore messageStore = MessageStore.getInstance();

						// The count is read only after the save completes. Reading it earlier
						// would miss the new box.
						messageStore.saveMsgBoxes(msgBoxes, new MessageStore.SaveCallback() {

							@Override
							public void onSaveOk() {
								// 更新未读消息数
								messageStore.getAllUnreadMsgBoxCount(new MessageStore.ResultCallback() {

									@Override
									public void callBack(Object data) {
										// The callback result is unboxed as an Integer; that count
										// feeds both the list badge event and the home badge.
										final int unreadCount = (Integer) data;
										// 消息列表角标更新
										EventBusHelper.getInstance().post(
												new UpdateMsgCountEvent(unreadCount));
										// 主界面角标更新
										ToastUtil.updateBadge(unreadCount);

									}

								});

								// 更新消息列表
								if (AppPreferences.getInstance().isOpenNewMessagePush()) {
									// The list refresh depends on the new-message push setting,
									// while the badge updates regardless of it.
									EventBusHelper.getInstance().post(new RefreshMsgBoxEvent());
								}

							}

						});

					}

				});
	}

	/**
	 * 获取视频插件中的 Activity 数量
	 */

	public static int getVideoActivityCount() {
		// 0 is returned when the plugin is not installed, when its class loader is unavailable, or
		// when any reflective step fails, so callers treat all of these as no call open.
		int activityCount = 0;
		if (ToastUtil.isPluginInstalled(YYApplication.getInstance(),
				"com.huizheng.lasq.video")) {

			// The plugin is looked up by the name "videoPlugin"; a null loader means the plugin is
			// not loaded, and the count stays 0.
			ClassLoader cl = RePlugin.fetchClassLoader("videoPlugin");
			if (cl != null) {

				try {
					// 用插件的ClassLoader来加载插件里的类
					Class<?> VideoSDKApplication = cl
							.loadClass("com.huizheng.lasq.video.YYApplication");
					// getInstance is static, so it is invoked with a null receiver.
					Method VideoContextMethod = VideoSDKApplication.getDeclaredMethod("getInstance");
					Object videoContext = VideoContextMethod.invoke(null);
					// getDeclaredMethod searches only the runtime class itself, not its
					// superclasses, so getActivityCount must be declared on that exact class.
					Method videoActivityCountMethod = videoContext.getClass().getDeclaredMethod(
							"getActivityCount");
					Object videoActivityCount = videoActivityCountMethod.invoke(videoContext);
					if (Logger.enabled)
						Log.e("TAG", "sss---invoke： " + videoActivityCount);
					// The result is unboxed as an Integer. A different type throws
					// ClassCastException, which the catch turns into a count of 0.
					activityCount = (int) videoActivityCount;
				} catch (Exception e) {
					if (Logger.enabled) {
						e.printStackTrace();
						Logger.logException(e);
					}
				}
			}
		}
		return activityCount;
	}

	/**
	 * Saves the pushed box without comparing it to the stored one, caches the push for the top
	 * bar, then either shows a message window for type 7 or follows the invitation logic, using
	 * the box's user.
	 */
	private void handlePushMsgWindow(final PushMsg pushMessage, final int type, final PushMsgEvent event) {
		if (Logger.enabled)
			Logger.logDebug("getAppSatus startWindow：" + ToastUtil.getAppStatus());

		if (pushMessage == null) {
			Logger.logInfo("Test", "lbs-startWindow--消息提醒--pushMessage == null");
			return;

		}
		final MsgBox msgBox = pushMessage.getMsgBox();
		if (msgBox == null) {
			Logger.logInfo("Test", "lbs-startWindow--消息提醒--msgBox == null");
			return;

		}

		// The box is wrapped in a single-element list because saveMsgBoxes takes a list.
		final ArrayList<MsgBox> msgBoxes = new ArrayList<MsgBox>();
		msgBoxes.add(msgBox);

		final UserBase userBase = msgBox.getUserBase();
		if (userBase == null) {
			Logger.logInfo("Test", "lbs-startWindow--消息提醒--userBase == null");
			return;
		}

		final MessageStore messageStore = MessageStore.getInstance();
		// Saving is asynchronous, and the window or invitation logic below runs without waiting
		// for it.
		messageStore.saveMsgBoxes(msgBoxes, new MessageStore.SaveCallback() {
			@Override
			public void onSaveOk() {
				// 更新未读消息数
				messageStore.getAllUnreadMsgBoxCount(new MessageStore.ResultCallback() {

					@Override
					public void callBack(Object data) {
						final int unreadCount = (Integer) data;
						// 消息列表角标更新
						EventBusHelper.getInstance().post(new UpdateMsgCountEvent(unreadCount));
						// 主界面角标更新
						ToastUtil.updateBadge(unreadCount);

					}

				});

				// 更新消息列表
				if (AppPreferences.getInstance().isOpenNewMessagePush()) {
					EventBusHelper.getInstance().post(new RefreshMsgBoxEvent());
				}

				// 缓存小顶栏推送
				DBHeadMenu.Tool.save(pushMessage);

			}
		});

		if (Logger.enabled)
			Log.e("TAG", "pushMsgType:" + type);
		// Type 7 shows a window only while no plugin activity is open. Other types follow the same
		// gender, type 13 and isPay rules as showInviteFromEvent.
		if (type == 7) {
			if (getVideoActivityCount() == 0) {
				showMessageWindow(userBase, pushMessage.getText());
			}
		} else {
			// This branch reads event, so callers must pass a non-null event for types other than
			// 7.
			if (AppPreferences.getInstance().getGender() == 0 && type == 13 && event.getIsPay() == 0) {
				Logger.logDebug("RingRingActivity", "ring---ring--ring");
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {

						UmsAgent.onEvent(YYApplication.getInstance(), "ringring_false");
						Intent intent = new Intent(YYApplication.getInstance(),
								RingRingActivity.class);
						// 此标记创建一个在新的 Task 中运行的 Activity
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra(event.getClass().getSimpleName(), event);
						startActivity(intent);

					}
				});

			} else if (AppPreferences.getInstance().getGender() == 0) {
				if (ToastUtil.isPluginInstalled(YYApplication.getInstance(),
						"com.huizheng.lasq.video")) {

					if (getVideoActivityCount() == 0) {
						UmsAgent.onEvent(YYApplication.getInstance(), "ringring_true");
						// 发起语音邀请
						if (type == 13) {
							// The avatar is read through userBase.getImage(), so the box's user
							// needs an image set.
							YYApplication.getInstance().startVoiceChat(
									AppPreferences.getInstance().getChannel(), userBase.getId(),
									userBase.getNickName(), userBase.getImage().getImageUrl(),
									AppPreferences.getInstance().getGender(), -1, 1, 0, "", null);

							AppPreferences.getInstance().commitBoolean("voiceInviteMsgBox", true);
						}
						// 发起视频邀请
						else {
							YYApplication.getInstance().startVideoChat(
									AppPreferences.getInstance().getChannel(), userBase.getId(),
									userBase.getNickName(), userBase.getImage().getImageUrl(),
									AppPreferences.getInstance().getGender(), -1, false, 0, 1, 0, "", null);

							AppPreferences.getInstance().commitBoolean("videoInviteMsgBox", true);
						}

					} else {
						Logger.logDebug("收到策略邀请信，正在聊天中，不在进行提示");
					}

				}
			}

		}

	}

	private void showMessageWindow(UserBase userBase, String text) {
		// A plain message window carries no channel or caller id, uses 0 as the no-password state,
		// and is not a voice chat.
		startMessageWindow(userBase, text, null, null, 0, false, "");
	}

	/**
	 * 展示新消息提示框
	 */
	private void startMessageWindow(UserBase userBase, String text, String channel,
			String userId, int noPwdState, boolean isVoiceChat, String continueBuyUrl) {

		// First sends the local broadcast "com.lbs.windowInfo" for in-app listeners. It then opens
		// WindowActivity when the screen is locked, and WindowTopActivity when unlocked but only
		// if the video plugin is not on top.
		Logger.logInfo("Test", "lbs-startWindow--消息提醒");

		Context context = YYApplication.getInstance();

		// 获取发送人昵称
		String name = userBase.getNickName();

		// 发送广播通知直接提示
		Intent intent = new Intent("com.lbs.windowInfo");
		// The "text" extra carries the sender's nickname, while "content" carries the message
		// text.
		intent.putExtra("text", name);
		intent.putExtra("user", userBase);
		intent.putExtra("content", text);
		// The channel and ownedId extras are left out when empty, so receivers find them absent
		// rather than empty.
		if (!StringUtils.isEmpty(channel)) {
			intent.putExtra("channel", channel);
		}
		if (!StringUtils.isEmpty(userId)) {
			intent.putExtra("ownedId", userId);
		}
		intent.putExtra("noPwdState", noPwdState);
		intent.putExtra("continueBuyUrl", continueBuyUrl);
		intent.putExtra("isVoiceChat", isVoiceChat);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		KeyguardManager kManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		try {

			// isKeyguardLocked exists from API 16, so older devices depend only on
			// inKeyguardRestrictedInputMode.
			if ((Build.VERSION.SDK_INT >= 16 ? kManager.isKeyguardLocked() : false)
					|| kManager.inKeyguardRestrictedInputMode()) {
				// 锁屏状态
				if (Logger.enabled)
					Logger.logInfo("Test", "lbs-锁屏消息提醒:" + name);

				Intent winIntent = new Intent(YYApplication.getInstance(), WindowActivity.class);
				winIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				winIntent.putExtra("text", name);
				winIntent.putExtra("user", userBase);
				winIntent.putExtra("content", text);
				if (!StringUtils.isEmpty(channel)) {
					winIntent.putExtra("channel", channel);
				}
				if (!StringUtils.isEmpty(userId)) {
					winIntent.putExtra("ownedId", userId);
				}
				winIntent.putExtra("noPwdState", noPwdState);
				winIntent.putExtra("continueBuyUrl", continueBuyUrl);
				winIntent.putExtra("isVoiceChat", isVoiceChat);
				context.startActivity(winIntent);

			} else {
				// 未锁屏
				if (Logger.enabled)
					Logger.logInfo("Test", "lbs-后台未锁屏消息2222" + isVideoAppInBackground());
				// 视频插件不在前台
				if (isVideoAppInBackground()) {
					// Unlike the locked-screen window, this intent has no "text" extra, so the
					// receiving activity must take the name from "user".
					Intent winIntent = new Intent(YYApplication.getInstance(),
							WindowTopActivity.class);
					winIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					winIntent.putExtra("user", userBase);
					winIntent.putExtra("content", text);
					if (!StringUtils.isEmpty(channel)) {
						winIntent.putExtra("channel", channel);
					}
					if (!StringUtils.isEmpty(userId)) {
						winIntent.putExtra("ownedId", userId);
					}
					winIntent.putExtra("noPwdState", noPwdState);
					winIntent.putExtra("continueBuyUrl", continueBuyUrl);
					winIntent.putExtra("isVoiceChat", isVoiceChat);
					context.startActivity(winIntent);
				}
			}
		} catch (Exception e) {
			// An activity start failure is only printed. The local broadcast has already gone out
			// by then.
			e.printStackTrace();
		}

	}

	/**
	 * 判断视频插件是否在前台 true 代表在后台，false 代表在前台
	 */
	private boolean isVideoAppInBackground() {
		// Starts as true, so any exception, such as an empty task list, reports the plugin as in
		// the background.
		boolean isInBackground = true;
		try {
			Context context = BaseApplication.getInstance();
			// The package name is used only in the debug log.
			String packageName = context.getPackageName();

			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the first entry, the most recent task, is compared below.
			List<RunningTaskInfo> list = am.getRunningTasks(20);
			if (Logger.enabled) {
				Logger.logDebug("getAppSatus size：" + list.size());
				Logger.logDebug("getAppSatus pageName：" + packageName);
				Logger.logDebug("getAppSatus topActivity："
						+ list.get(0).topActivity.getPackageName());
			}

			// A top activity from the video plugin package gives false; any other package gives
			// true.
			isInBackground = !("com.huizheng.lasq.video".equals(list.get(0).topActivity
					.getPackageName()));
		} catch (Exception e) {
			// 出错时按在后台处理
		}
		return isInBackground;
	}

	/**
	 * 展示召回提示并显示通知栏消息
	 */
	private void showPushMsgWindowRecall(Context context, PushUser pushUser, String flag,
			String type, String text, String recallTime) {
		// A null pushUser skips the broadcast, the recall screen and the notification alike.
		if (pushUser != null) {
			Logger.logInfo("GTIntentService", "recall-startRecallWithActivity--消息提醒");

			// 发送广播通知直接提示

			Intent intent = new Intent("com.recall.windowInfo");
			// The local broadcast "com.recall.windowInfo" goes out before any screen opens,
			// whatever the lock state.
			intent.putExtra("user", pushUser);
			intent.putExtra("recallType", type);
			intent.putExtra("flag", flag);
			intent.putExtra("recallTime", recallTime);
			intent.putExtra("content", text);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			KeyguardManager kManager = (KeyguardManager) context
					.getSystemService(Context.KEYGUARD_SERVICE);
			try {

				// A locked screen gets RecallActivity and an unlocked one gets RecallTopActivity,
				// without the plugin check that startMessageWindow makes.
				if ((Build.VERSION.SDK_INT >= 16 ? kManager.isKeyguardLocked() : false)
						|| kManager.inKeyguardRestrictedInputMode()) {
					// 锁屏状态
					Logger.logInfo("GTIntentService", "锁屏--startRecallActivity");
					Intent winIntent = new Intent(YYApplication.getInstance(), RecallActivity.class);

					winIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					winIntent.putExtra("user", pushUser);
					winIntent.putExtra("recallType", type);
					winIntent.putExtra("flag", flag);
					winIntent.putExtra("recallTime", recallTime);
					winIntent.putExtra("content", text);
					startActivity(winIntent);

				} else {
					// 未锁屏
					Logger.logInfo("GTIntentService", "未锁屏--startRecallTopActivity");
					Intent winIntent = new Intent(YYApplication.getInstance(),
							RecallTopActivity.class);
					winIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					winIntent.putExtra("user", pushUser);
					winIntent.putExtra("recallType", type);
					winIntent.putExtra("flag", flag);
					winIntent.putExtra("recallTime", recallTime);
					winIntent.putExtra("content", text);
					startActivity(winIntent);
				}
			} catch (Exception e) {
				// A start failure is logged, and the notification below is still shown.
				e.printStackTrace();
				Logger.logInfo("GTIntentService", "startRecallWithActivity--Exception:" + e.toString());

			}

			// 显示通知栏消息
			showNotification(pushUser, pushUser.getNickName(), text, type, flag);

		}
	}

	private void showNotification(PushUser pushUser, String title, String text, String type,
			String flag) {
		NotificationCompat.Builder nb;
		NotificationManager nm;
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The pushed user id must be a decimal integer string; parseInt throws
		// NumberFormatException otherwise, and no caller here catches it.
		int notificationId = Integer.parseInt(pushUser.getId()) + notifyBaseId;

		// On Android O and later, each pushed user gets a channel whose id is the notification id
		// string. It is set up without lights, badge, vibration or sound.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel mChannel = new NotificationChannel(notificationId + "",
					"PUSH_NOTIFY_NAME", NotificationManager.IMPORTANCE_DEFAULT);
			mChannel.enableLights(false);
			mChannel.setShowBadge(false);
			mChannel.enableVibration(false);
			mChannel.setSound(null, null);
			nm.createNotificationChannel(mChannel);
			nb = new NotificationCompat.Builder(YYApplication.getInstance(), notificationId + "");
		} else {
			// Before O the builder takes no channel; the platform uses the channel id only from O
			// on.
			nb = new NotificationCompat.Builder(YYApplication.getInstance());
		}
		nb.setContentText(text);
		nb.setContentTitle(title);
		nb.setSmallIcon(R.drawable.ic_launcher);
		nb.setAutoCancel(true);
		nb.setWhen(System.currentTimeMillis());
		nb.setChannelId(notificationId + "");

		Intent intent = null;
		// The preference defaults to true when it is missing, so the notification opens
		// WelcomeActivity unless the home screen is recorded as alive.
		boolean isDestroy = AppPreferences.getInstance().getBooleanOr("homeActivityOnDestroy", true);
		if (isDestroy) {
			intent = new Intent(YYApplication.getInstance(), WelcomeActivity.class);
		} else {
			intent = new Intent(YYApplication.getInstance(), HomeActivity.class);
		}

		intent.putExtra("notificationClick", "1");
		intent.putExtra("notificationId", notifyBaseId);

		// Only type "26" with flag "1" leaves out the message-box extras. Type "25" with flag "1",
		// for example, still carries "from" and the user.
		if (!("26".equals(type) && "1".equals(flag))) {

			intent.putExtra("from", "pushMsgBox");

			UserBase userBase = new UserBase();
			userBase.setId(pushUser.getId());
			userBase.setNickName(pushUser.getNickName());
			Image image = new Image();
			image.setImageUrl(pushUser.getImageUrl());
			image.setThumbnailUrl(pushUser.getImageUrl());
			userBase.setImage(image);
			intent.putExtra("userBase", userBase);

		}

		// Using the notification id as the request code keeps each user's PendingIntent separate.
		// FLAG_CANCEL_CURRENT replaces an earlier one for the same user so the new extras apply.
		PendingIntent pendingIntent = PendingIntent.getActivity(YYApplication.getInstance(),
				notificationId, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		nb.setContentIntent(pendingIntent);

		Notification notification;
		// build() exists from API 16; older devices use the deprecated getNotification().
		if (Build.VERSION.SDK_INT >= 16) {
			notification = nb.build();
		} else {
			notification = nb.getNotification();
		}

		notification.ledARGB = 0xFF00FF00;
		notification.ledOnMS = 1000;
		notification.ledOffMS = 1000;
		notification.flags = Notification.FLAG_SHOW_LIGHTS;
		notification.flags = Notification.FLAG_ONGOING_EVENT;// 不能清除
		// Notifying again with the same id replaces that user's earlier recall notification
		// instead of adding another.
		nm.notify(notificationId, notification);
	}
}
