/*
 * Starts a paid video or voice call to another user: it logs an analytics event, sends a sponsor
 * request, then branches on the server's state code to open payment, start a call, show a message
 * or play a downloaded clip. A loading dialog spans the request and is dismissed on success and
 * failure unless the activity is finishing. The target id is kept in a static field so the nested
 * payment callback can read it.
 */
package com.app.util;

import android.content.Intent;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.YYApplication;
import com.app.event.StartPlayEvent;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.model.request.SponsorVideoRequest;
import com.app.model.response.SponsorVideoResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.VideoChatViewActivity;
import com.app.util.prefs.AppPreferences;
import com.sp.pay.AppConfig;
import com.sp.pay.PayManager;
import com.yy.BaseApplication;
import com.yy.util.Logger;
import com.yy.util.file.FileNameUtil;
import com.yy.util.callback.ResponseListener.RequestCallbackAdapter;
import com.yy.util.strings.StringUtils;

public class VideoChatSponsor {

	/**
	 * Written on each call and read by the payment callback; a newer call overwrites it.
	 */
	static private String chatUserId;

	public static void sponsorVideoCall(String to_user_id, int videoType, final UserBase userBase, final YYBaseActivity activity) {
		VideoChatSponsor.chatUserId = to_user_id;

		// The analytics event name depends on where the call started: the member-space screen or
		// elsewhere.
		String laZhu = "voice_chat_from_yuanfen";

		if (activity instanceof MemberSpaceActivity) {
			laZhu = "voice_chat_from_memspace";
		}
		com.wbtech.ums.a_2.a(YYApplication.getInstance(), laZhu);
		// 0 when the named package is installed, 1 otherwise; sent in the request.
		int videoUseStatus = ToastUtil.isAppInstalled(activity, "com.huizheng.lasq.video") ? 0 : 1;
		SponsorVideoRequest request = new SponsorVideoRequest(userBase.getId(), AppPreferences.getInstance().getUserId(), 0, videoType, videoUseStatus);
		activity.showLoadingDialog("加载中..");

		ApiClient.getInstance().sponsorVideo(request, SponsorVideoResponse.class, new RequestCallbackAdapter() {
			@Override
			public void onSuccess(String url, Object data) {
				super.onSuccess(url, data);
				if (data != null && data instanceof SponsorVideoResponse) {
					SponsorVideoResponse response = (SponsorVideoResponse) data;

					int type = response.getState();
					// State 1 fetches payment options with the response URL and hands the result
					// or failure to PayManager along with the stored target id.
					if (type == 1) {
						// 1:需要充值
						PayManager.getInstance().requestPayTypes(AppPreferences.getInstance().getUserId(), YYApplication.getInstance().getCarrierName(),
								new RequestCallbackAdapter() {

									@Override
									public void onSuccess(String url, Object data) {
										super.onSuccess(url, data);
										PayManager.getInstance().onPayTypeSuccess(chatUserId, this, url, data);
									}

									@Override
									public void onFailure(String url, Throwable e, int statusCode, String responseString) {
										// 失败
										super.onFailure(url, e, statusCode, responseString);
										PayManager.getInstance().onPayTypeFailed(url);
									}
								}, response.getUrl(), 1);
					} else if (type == 0 || type == 5 || type == 6) {
						// States 0, 5 and 6 save the video id; state 6 starts a voice call, while
						// 0 and 5 start a video call.
						int videoId = response.getVideoId();
						AppConfig.getInstance().putInt("videoId", videoId);
						String videoStateUrl = response.getUrl();

						// Only state 5 keeps its status URL; for 0 and 6 an empty string
						// overwrites any earlier value.
						if (type != 5) {
							videoStateUrl = "";
						}

						AppConfig.getInstance().putString("videoStateUrl", videoStateUrl);

						int usableTime = response.getUsableTime();

						int first = response.getNoPwdState();
						String callSecondConfirmContent = response.getContinueBuyUrl();

						if (type == 6) {
							showCallConfirmDialog(usableTime, first, callSecondConfirmContent, userBase, activity);
						} else {
							showBuyCallDialog(usableTime, first, callSecondConfirmContent, userBase, activity);
						}
					} else if (type == 2) {
						// States 2 and 3 only show the server message for 3 seconds.
						String msg = response.getMsg();
						ToastUtil.showToast(msg, 3000);
												
					} else if (type == 3) {
						String msg = response.getMsg();
						ToastUtil.showToast(msg, 3000);
					} else if (type == 4) {
						// State 4 opens the call screen and, when a clip URL comes back, downloads
						// it for playback; other codes do nothing beyond dismissing the dialog.
						Intent intent = new Intent(activity, VideoChatViewActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("userId", userBase.getId());
						Image image = userBase.getImage();
						intent.putExtra("imageUrl", image != null ? image.getImageUrl() : "");
						intent.putExtra("isShowFace", false);
						activity.startActivity(intent);

						// 获取视频播放地址
						String videoUrl = response.getVideoUrl();

						if (!StringUtils.isEmpty(videoUrl)) {
							downloadVideo(videoUrl);
						}
					}
				}

				// Runs for every state, including unrecognized ones or a null response.
				if (activity != null && !activity.isFinishing()) {
					activity.dismissLoadingDialog();
				}
			}

			@Override
			public void onFailure(String url, Throwable e, int statusCode, String responseString) {
				super.onFailure(url, e, statusCode, responseString);
				if (activity != null && !activity.isFinishing()) {
					activity.dismissLoadingDialog();
				}
			}
		});
	}

	/**
	 * Plays after a 2-second delay on the thread that calls this, which needs a Looper; an empty
	 * URL sends flag 1 and a path sends flag 0.
	 */
	private static void playVideoDelayed(final String videoUrl) {
		// 延迟2秒发送播放事件
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				EventBusHelper.getInstance().post(new StartPlayEvent(videoUrl, StringUtils.isEmpty(videoUrl) ? 1 : 0));
			}
		}, 2000);
	}

	private static void downloadVideo(final String videoUrl) {
		// Files go under the app's root directory in a video subfolder.
		final String dirPath = FileNameUtil.getRootDir(BaseApplication.getApp()).getAbsolutePath() + "/video/";
		new com.android.volley.toolbox.FileDownloadRequest(BaseApplication.getApp().getRequestQueue(), videoUrl, dirPath, new Response.Listener<String>() {
			@Override
			public void onResponse(String locationUrl) {
				if (Logger.enabled) {
					Logger.logDebug("downloadVideo videoUrl " + videoUrl);
					Logger.logDebug("downloadVideo downloadDir " + dirPath);
					Logger.logDebug("downloadVideo locationUrl " + locationUrl);
				}

				playVideoDelayed(locationUrl);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (Logger.enabled) {
					Logger.logDebug("downloadVideo 视频下载失败 " + error.getMessage());
				}

				// A failed download still posts a play event, with an empty URL so the event
				// carries flag 1.
				playVideoDelayed("");
			}
		});
	}

	private static void showBuyCallDialog(int usableTime, int first, String callSecondConfirmContent, UserBase userBase, YYBaseActivity activity) {
		// Any exception from starting the call is printed and swallowed, so the loading dialog is
		// still dismissed.
		try {
			Image image = userBase.getImage();
			String imgUrl = image != null ? image.getImageUrl() : "";
			YYApplication.getInstance().startVideoChat(AppPreferences.getInstance().getUserId(), userBase.getId(), userBase.getNickName(), imgUrl, AppPreferences.getInstance().getServiceTop(), usableTime, false, 0, 0, first, callSecondConfirmContent,
					activity.getSupportFragmentManager());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void showCallConfirmDialog(int usableTime, int first, String callSecondConfirmContent, UserBase userBase, YYBaseActivity activity) {
		Image image = userBase.getImage();
		String imgUrl = image != null ? image.getImageUrl() : "";
		// Passes usableTime, the no-password state and the continue-buy URL through unchanged to
		// the voice-call start.
		YYApplication.getInstance().startVoiceChat(AppPreferences.getInstance().getUserId(), userBase.getId(), userBase.getNickName(), imgUrl, AppPreferences.getInstance().getServiceTop(), usableTime, 0, first, callSecondConfirmContent,
				activity.getSupportFragmentManager());
	}
}
