package com.app.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.config.AppConfig;
import com.app.db.MessageStore;
import com.app.event.RefreshMsgBoxEvent;
import com.app.model.request.FilterUnreadRequest;
import com.app.model.request.SetDisturbStateRequest;
import com.app.model.response.FilterUnreadResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.SetDisturbStateResponse;
import com.app.net.ApiClient;
import com.app.service.DownloadService;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.AvoidInterferenceActivity;
import com.app.ui.activity.DisdisturbHelperActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.IsYourFavoriteActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.activity.TranscribeVoiceActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.CustomDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;
import com.yy.util.date.DateUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 应用推荐
 */
public class Advert implements Serializable {

	/**
	 * Advert is Serializable. Keep this value when changing the fields so that instances
	 * serialized earlier can still be read back.
	 */
	private static final long serialVersionUID = 7454621263994939883L;

	private String subject;
	private int id;
	private int type;
	private String url;
	private String imgUrl;
	private int autoOpen;
	private String onLoadUrl;
	private String clickUrl;
	private String content;
	
	/** 应用推荐的动作 */
	public interface Action {
		/**
		 * These codes are produced only by toAction from the ad's id and type. The execAdvert
		 * switches compare against them, so changing a value here changes which branch runs.
		 */
		public static final int
				/** -1表示动作不支持 */
				NOT_SUPPORT = -1, 
				/** 0打开网页 */
				WEB = 0, 
				/** 下载动作 */
				DOWNLOAD = 1,
				/** 小助手 */
				MSG_HELPER = 2,
				/** 避免网赚骚扰 */
				AVOID_DISTURB = 3,
				/** 完善资料 */
				COMPLETE_INFO = 4,
				/** 你喜欢ta吗 */
				RECOMMEND_USERS = 5,
				/** 拦截打招呼  6*/
				SAY_HELLO_MSG_FILTER = 6,
				/** 拦截无头像信息 7 */
				NOT_IMG_MSG_FILTER = 7,
				/** 拦截不同省份信息 8*/
				DIFFPROVINCES_MSG_FILTER = 8,
				/** 拦截不符合年龄信件 9*/
				NOT_CONFORM_AGE_MSG_FILTER = 9,
				/** 拦截未实名认证信件  10*/
				NOT_VERIFY_IDENTITY_MSG_FILTER= 10,
				/** 发语音 */
				UPLOAD_VOICE = 11,
				/** 看语音 */
				INTERCEPT_VOICE = 12,
				/** 广告显示帮助*/
				SHOW_HELP= 14,
				/** 显示充值礼包的页面*/
				SHOW_PAY_GIFT_BAG=15,
				/** 通过接口获取下载地址后下载*/
				RE_DOWNLOAD=16;
	}
	
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImgUrl() {
		// 相对路径时补全服务器地址
		if (!StringUtils.isEmpty(imgUrl)) {
			String url = imgUrl.trim().toLowerCase();
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				try {
					// If reading the server URL from the application throws, AppConfig.baseUrl is
					// used as the base instead.
					return YYApplication.getInstance().getServerUrl() + "/" + imgUrl;
				} catch (Exception e) {
					return AppConfig.baseUrl + "/" + imgUrl;
				}
			}
		}
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public int getAutoOpen() {
		return autoOpen;
	}
	public void setAutoOpen(int autoOpen) {
		this.autoOpen = autoOpen;
	}
	public String getOnLoadUrl() {
		return onLoadUrl;
	}
	public void setOnLoadUrl(String onLoadUrl) {
		this.onLoadUrl = onLoadUrl;
	}
	public String getClickUrl() {
		return clickUrl;
	}
	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	/**
	 * 应用推荐工具类
	 */
	public static class Tool {
		
		/**
		 * 执行应用推荐
		 */
		public static void execAdvert(Advert advert, YYBaseActivity activity) {
			// This overload has no cases for the message-filter actions or SHOW_HELP, so those ads
			// only request the click URL here and then do nothing.
			if (advert == null || activity == null) {
				return;
			}
			String webActivityTitle = activity.getString(R.string.app_new_name);
			int action = toAction(advert);
			String clickUrl = advert.getClickUrl();
			// The click URL is requested before dispatch, so it is hit even when the action is
			// NOT_SUPPORT.
			if (!StringUtils.isEmpty(clickUrl)) {
				ApiClient.getInstance().requestUrl(clickUrl);
			}
			
			Logger.logVerbose("action ==============  " + action);
			
			/** 根据action的值，执行不同的动作 */
			switch (action) {
			case Action.WEB: // 打开网页
				activity.showWebViewActivity(advert.getUrl(), "advertUrl", webActivityTitle);
				break;
			case Action.DOWNLOAD: // 执行下载
				String url = advert.getUrl();
				if (!StringUtils.isEmpty(url)) {
					// Only one DownloadService run is allowed at a time. A second tap while it
					// runs shows a toast instead of starting another download.
					if (ToastUtil.isServiceRunning(YYApplication.getInstance(), DownloadService.class.getName())) {
						ToastUtil.showToast("正在下载中，请勿重复点击");
					} else {
						// 启动下载服务
						Intent intent = new Intent(activity, DownloadService.class);
						intent.putExtra("url", url.trim());
						activity.startService(intent);
					}
				}
				break;
			case Action.MSG_HELPER: // 小助手弹窗
				CustomDialog.obtain(5, false).showIfNotAdded(activity.getSupportFragmentManager());
				break;
			case Action.AVOID_DISTURB: // 避免骚扰
				Intent intent = new Intent(activity, AvoidInterferenceActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("from", "advert");
				activity.startActivity(intent);
				break;
			case Action.COMPLETE_INFO: // 完善资料
				intent = new Intent(activity, PerfectInformationToLetter.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("userBase", YYApplication.getInstance().getCurrentUser());
				activity.startActivity(intent);
				break;
			case Action.RECOMMEND_USERS: // 你喜欢ta吗
				launch(activity, IsYourFavoriteActivity.class);
				break;
			case Action.UPLOAD_VOICE:	// 发语音
				UmsAgent.onEvent(YYApplication.getInstance(), "adVoiceChoiceGo");
				UmsAgent.onEvent(YYApplication.getInstance(), "adVoiceClickCount");
				intent = new Intent(activity, TranscribeVoiceActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("from", "yuanFenActivityAD");
				activity.startActivity(intent);
				break;
			case Action.INTERCEPT_VOICE:	// 看语音
				launch(activity, TranscribeVoiceActivity.class);
				break;
			case Action.SHOW_PAY_GIFT_BAG: // 显示充值礼包的页面
				// Marks the cached current user as monthly and stores it back before the gift-bag
				// dialog opens.
				User user = YYApplication.getInstance().getCurrentUser();
				if(user!=null){
					user.setIsMonthly(1);
				}
				YYApplication.getInstance().setCurrentUser(user);
				CustomDialog.obtain(6).showIfNotAdded(activity.getSupportFragmentManager());
				break;
			case Action.RE_DOWNLOAD: // 通过接口获取下载地址后下载
				// The URL is expected to return JSON with data.dstlink holding the real download
				// address. Any parse or lookup failure is only printed, and the user sees nothing.
				ApiClient.getInstance().requestString(advert.getUrl(), new Response.Listener<String>(){
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							object = object.getJSONObject("data");
							if (object != null) {
								String url = object.getString("dstlink");
								if (!StringUtils.isEmpty(url)) {
									
									if (ToastUtil.isServiceRunning(YYApplication.getInstance(), DownloadService.class.getName())) {
										ToastUtil.showToast("正在下载中，请勿重复点击");
									} else {
										// 启动下载服务
										Intent intent = new Intent(activity, DownloadService.class);
										intent.putExtra("url", url.trim());
										activity.startService(intent);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} 
					}
				});
				break;
			default:
				break;
			}
		}

		/**
		 * <pre>
		 * action,  -1表示动作不支持
		 * id 	1-》type  1网页，2下载，4调用接口
		 * 		2-》小助手弹窗
		 * 		3--》避免骚扰
		 * 		4--》完善资料
		 * 		5-》你喜欢ta吗
		 * 		6-》拦截（1打招呼，2无图像，3异地，4不符合年龄，5未实名认证）
		 * 		7-》发语音
		 * 		8-》看语音
		 * 		10-》帮助页面
		 * 		11-》充值礼包页面广告
		 * </pre>
		 * 
		 * @param ad 广告
		 * @return 对应的 {@link Action}
		 */
		private static int toAction(Advert ad) {
			// Maps the ad's id and type to a local Action code; these codes are not the server's
			// ids. For example, id 6 with type 3 gives DIFFPROVINCES_MSG_FILTER (8), and id 1 with
			// type 4 gives RE_DOWNLOAD (16). Any id or type not listed here, including id 9 or id
			// 1 with type 3, stays at NOT_SUPPORT (-1) and matches no case in execAdvert.
			int action = -1;
			int id = ad.getId();
			int type = ad.getType();
			if(id == 1) { // 认定为打开网页链接
				if (type == 1) {
					action = Action.WEB;
				} else if(type == 2) {
					action = Action.DOWNLOAD;
				}else if(type ==4){
					action = Action.RE_DOWNLOAD;
				}
			} else if(id == 2) {
				action = Action.MSG_HELPER;
			} else if(id == 3) {
				action = Action.AVOID_DISTURB;
			} else if(id == 4) {
				action = Action.COMPLETE_INFO;
			} else if(id == 5) {
				action = Action.RECOMMEND_USERS;
			} else if (id == 6) {
				if (type == 1) {
					action = Action.SAY_HELLO_MSG_FILTER;
				} else if (type == 2) {
					action = Action.NOT_IMG_MSG_FILTER;
				} else if (type == 3) {
					action = Action.DIFFPROVINCES_MSG_FILTER;
				} else if (type == 4) {
					action = Action.NOT_CONFORM_AGE_MSG_FILTER;
				} else if (type == 5) {
					action = Action.NOT_VERIFY_IDENTITY_MSG_FILTER;
				}
			} else if (id == 7) {
				action = Action.UPLOAD_VOICE;
			} else if (id == 8){
				action = Action.INTERCEPT_VOICE;
			} else if(id==10){
				action = Action.SHOW_HELP;
			}else if(id == 11){
				action =Action.SHOW_PAY_GIFT_BAG;
			}
			return action;
		}
		
		/**
		 * 绑定广告View，并执行第一个自动打开的广告
		 *
		 * @return 绑定上去的广告
		 */
		public static Advert bindAdView(List<Advert> adList, View view, int defaultImageResId, final HomeActivity activity) {
			// Stays null when the list is null or empty, or when no ad has autoOpen 0.
			Advert advertWillExec = null;  
			if (adList != null && adList.size() > 0) {
				// 绑定第一个非自动打开的广告
				for (Advert ad : adList) {
					// Only the first ad with autoOpen 0 is bound to the view and returned. The ad
					// that is executed below is searched for separately, so it may be a different
					// ad from the one shown. Ads with any other autoOpen value are neither bound
					// nor run.
					if (ad.getAutoOpen() == 0) {
						bindAdView(ad, view, defaultImageResId);
						advertWillExec = ad;  
						break;
					}
				}
				// 执行第一个自动打开的广告
				for(Advert ad : adList) {
					if(ad.getAutoOpen() == 1) { // 0表示不是自动打开，1表示自动打开
						Tool.execAdvert(ad, view, activity);
						break;
					}
				}
			}
			// 返回绑定上去的广告
			return advertWillExec;
		}
		
		/**
		 * 绑定广告View
		 */
		public static void bindAdView(final Advert ad, final View view, int defaultImageResId) {
			// A null ad hides the view. An ad with an empty image URL is also hidden, and in both
			// cases no load or click callback is requested.
			if (view == null || ad == null) {
				if (view != null) {
					view.setVisibility(View.GONE);
				}
				return;
			}
			// 获取广告的图片路径
			String imgUrl = ad.getImgUrl();
			if (StringUtils.isEmpty(imgUrl)) {
				view.setVisibility(View.GONE);
				return;
			}
			// 控制广告显示的大小
			int viewWidth = view.getWidth();
			int viewHeight = view.getHeight();
			
			int width = viewWidth;
			int height = viewHeight; 
			
			// Before layout the view reports 0 for its width or height. In that case the screen
			// width is used, and defaultImageResId is passed as the requested height.
			if (height == 0 || width == 0) {
				width = AppPreferences.getInstance().getScreenWidth();
				height = defaultImageResId; 
			}
			
			
			// 获取广告的onLoadUrl
			String onLoadUrl = ad.getOnLoadUrl();
			// The load callback URL is requested on every bind that reaches this point, not just
			// once per ad.
			if(!StringUtils.isEmpty(onLoadUrl)) {
				// 请求广告的加载回调地址
				ApiClient.getInstance().requestUrl(onLoadUrl);
			}
			// 绑定广告View
			view.setVisibility(View.VISIBLE);
			if (view instanceof ImageView) {
				YYApplication.getInstance().getImageLoader().get(imgUrl, ImageOptions.forView(view), width, height);
			} else {
				// Views that are not ImageViews get the bitmap as their background. Load errors
				// are ignored, and the view stays visible without an image.
				YYApplication.getInstance().getImageLoader().get(imgUrl,new ImageLoader.ImageListener() {
					@Override
					public void onErrorResponse(VolleyError error) {	}
					@Override
					public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
						Bitmap bitmap = response.getBitmap();
						if (bitmap != null && view != null) {
							BitmapDrawable drawable = new BitmapDrawable(bitmap);
							drawable.setFilterBitmap(true);
							view.setBackgroundDrawable(drawable);
						}
					}
				}, width, height);
			}
		}
		
		
		/**
		 * 执行应用推荐
		 */
		public static void execAdvert(Advert advert, View advertView, HomeActivity activity) {
			// Resolves the web page title and then delegates to the four-argument overload.
			if (activity == null) {
				return;
			}
			String webActivityTitle = activity.getString(R.string.app_new_name);
			// 执行应用推荐
			execAdvert(advert, activity, advertView, webActivityTitle);
		}
		
		public static void execAdvert(Advert advert, final HomeActivity activity, 
				final View advertView, final String webActivityTitle) {
			
			if (advert == null || activity == null) {
				return;
			}
			
			int action = toAction(advert);
			String clickUrl = advert.getClickUrl();
			if (!StringUtils.isEmpty(clickUrl)) {
				ApiClient.getInstance().requestUrl(clickUrl);
			}
			
			Logger.logVerbose("action ==============  " + action);
			
			/** 根据action的值，执行不同的动作 */
			switch (action) {
			case Action.WEB: // 打开网页
				activity.showWebViewActivity(advert.getUrl(), "advertUrl", webActivityTitle);
				break;
			case Action.DOWNLOAD: // 执行下载
				String url = advert.getUrl();
				if (!StringUtils.isEmpty(url)) {
					if (ToastUtil.isServiceRunning(YYApplication.getInstance(), DownloadService.class.getName())) {
						ToastUtil.showToast("正在下载中，请勿重复点击");
					} else {
						// 启动下载服务
						Intent intent = new Intent(activity, DownloadService.class);
						intent.putExtra("url", url.trim());
						activity.startService(intent);
					}
				}
				break;
			case Action.MSG_HELPER: // 小助手弹窗
				CustomDialog.obtain(5, false).showIfNotAdded(activity.getSupportFragmentManager());
				break;
			case Action.AVOID_DISTURB: // 避免骚扰
				Intent intent = new Intent(activity, AvoidInterferenceActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("from", "advert");
				activity.startActivity(intent);
				break;
			case Action.COMPLETE_INFO: // 完善资料
				intent = new Intent(activity, PerfectInformationToLetter.class);
				intent.putExtra("userBase", YYApplication.getInstance().getCurrentUser());
				activity.startActivity(intent);
				break;
			case Action.RECOMMEND_USERS: // 你喜欢ta吗
				launch(activity, IsYourFavoriteActivity.class);
				break;
			case Action.UPLOAD_VOICE:	// 发语音
				UmsAgent.onEvent(YYApplication.getInstance(), "adVoiceChoiceGo");
				UmsAgent.onEvent(YYApplication.getInstance(), "adVoiceClickCount");
				intent = new Intent(activity, TranscribeVoiceActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("from", "yuanFenActivityAD");
				activity.startActivity(intent);
				break;
			case Action.INTERCEPT_VOICE:	// 看语音
				launch(activity, TranscribeVoiceActivity.class);
				break;
				
			case Action.SAY_HELLO_MSG_FILTER: // 打招呼消息过滤 
				final MessageStore sayHelloDb = MessageStore.getInstance();
				// Each filter case runs in three steps. It first counts the unread messages of its
				// kind and stops if there are none. It then counts all unread messages and formats
				// the tip with (total, matching) in that order. The filter code passed to
				// showFilterDialog, 1 to 5, follows the type order used for id 6.
				sayHelloDb.getUnreadTypeTwoCount(new MessageStore.ResultCallback<Integer>() {
					@Override
					public void callBack(final Integer result) {
						if (result > 0) {
							sayHelloDb.getAllUnreadMsgBoxCount(new MessageStore.ResultCallback<Integer>() {
								@Override
								public void callBack(final Integer count) {
									String tip = activity.getString(R.string.filter_msg_sayhi, count, result);
									showFilterDialog(activity, 1, tip, result);
								}
							});
						}
					}    
				});
				
				break;
			case Action.NOT_IMG_MSG_FILTER: // 无图像消息过滤
				final MessageStore noImgDb = MessageStore.getInstance();
				noImgDb.getUnreadNoHeadImgCount(new MessageStore.ResultCallback<Integer>() {
					@Override
					public void callBack(final Integer result) {
						if (result > 0) {
							noImgDb.getAllUnreadMsgBoxCount(new MessageStore.ResultCallback<Integer>() {
								@Override
								public void callBack(final Integer count) {
									String tip = activity.getString(R.string.filter_msg_no_head, count, result);
									showFilterDialog(activity, 2, tip, result);
								}
							});
						}
					}
				});
				break;
			case Action.DIFFPROVINCES_MSG_FILTER: // 异地消息过滤
				final MessageStore differentDb = MessageStore.getInstance();
				differentDb.getUnreadDiffProvinceCount(new MessageStore.ResultCallback<Integer>() {
					@Override
					public void callBack(final Integer result) {
						if (result > 0) {
							differentDb.getAllUnreadMsgBoxCount(new MessageStore.ResultCallback<Integer>() {
								@Override
								public void callBack(final Integer count) {
									String tip = activity.getString(R.string.filter_msg_diff_provinces, count, result);
									showFilterDialog(activity, 3, tip, result);
								}
							});
						}
					}
				});
				break;
			case Action.NOT_CONFORM_AGE_MSG_FILTER: // 不符合年龄消息过滤
				final MessageStore notConformAgeDb = MessageStore.getInstance();
				notConformAgeDb.getUnreadUnderageCount(new MessageStore.ResultCallback<Integer>() {
					@Override
					public void callBack(final Integer result) {
						if (result > 0) {
							notConformAgeDb.getAllUnreadMsgBoxCount(new MessageStore.ResultCallback<Integer>() {
								@Override
								public void callBack(final Integer count) {
									String tip = activity.getString(R.string.filter_msg_no_conform_age, count, result);
									showFilterDialog(activity, 4, tip, result);
								}
							});
						}
					}
				});
				break;
			case Action.NOT_VERIFY_IDENTITY_MSG_FILTER: // 未实名消息过滤 
				final MessageStore notVerifyIdDb = MessageStore.getInstance();
				notVerifyIdDb.getUnreadUnverifiedCount(new MessageStore.ResultCallback<Integer>() {
					@Override
					public void callBack(final Integer result) {
						if (result > 0) {
							notVerifyIdDb.getAllUnreadMsgBoxCount(new MessageStore.ResultCallback<Integer>() {
								@Override
								public void callBack(final Integer count) {
									String tip = activity.getString(R.string.filter_msg_no_verify_id, count, result);
									showFilterDialog(activity, 5, tip, result);
								}
							});
						}
					}
				});
				break;
			case Action.SHOW_HELP: // 广告显示帮助页面
				// The help page opens only while the current tab is 3000, and both of its counts
				// are passed as 0.
				if (activity.getCurrentTabId() == 3000) {
					intent = new Intent(activity, DisdisturbHelperActivity.class);
					intent.putExtra("totalCount", 0);
					intent.putExtra("result", 0);
					if (activity.getCurrentTabId() == 3000) {
						activity.startActivity(intent);
					}
				} 
				break;
			case Action.SHOW_PAY_GIFT_BAG: // 显示充值礼包的页面
				User user = YYApplication.getInstance().getCurrentUser();
				if(user!=null){
					user.setIsMonthly(1);
				}
				YYApplication.getInstance().setCurrentUser(user);
				CustomDialog.obtain(6).showIfNotAdded(activity.getSupportFragmentManager());
				break;
			case Action.RE_DOWNLOAD: // 通过接口获取下载地址后下载
				ApiClient.getInstance().requestString(advert.getUrl(), new Response.Listener<String>(){
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							object = object.getJSONObject("data");
							if (object != null) {
								String url = object.getString("dstlink");
								if (!StringUtils.isEmpty(url)) {
									if (ToastUtil.isServiceRunning(YYApplication.getInstance(), DownloadService.class.getName())) {
										ToastUtil.showToast("正在下载中，请勿重复点击");
									} else {
										// 启动下载服务
										Intent intent = new Intent(activity, DownloadService.class);
										intent.putExtra("url", url.trim());
										activity.startService(intent);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} 
					}
				});
				break;
			default:
				break;
			}
		}
		
		
		/**
		 * 显示对应的过滤弹窗
		 *
		 * @param activity
		 * @param from 过滤类型
		 * @param title 弹窗内容
		 * @param result 未读信件数
		 */
		private static void showFilterDialog(final HomeActivity activity, 
				final int from, String title, final int result) {
			
			final int filterFrom = from;
			// Without a logged-in user id there is no key for the snooze timestamp, so no dialog
			// is shown.
			final String thiz = AppPreferences.getInstance().getUserId();
			
			if (StringUtils.isEmpty(thiz)) {
				return;
			}
			
			/** 指定时间内不再显示此条小助手 */
			boolean isRestrict = false;
			String lastTime = null;
			switch (from) {
			
			case 1:
				// These per-user key suffixes must stay identical to the ones written in
				// onClickCancal; otherwise cancelling would no longer suppress the dialog.
				String filerFlag = thiz + "_sayHelloMsgFilter";
				lastTime = AppPreferences.getInstance().getString(filerFlag);
				// A stored time still inside DateUtil's period suppresses this filter dialog.
				if (!StringUtils.isEmpty(lastTime) && DateUtil.isWithinPeriod(lastTime)) {
					isRestrict = true;
				}
				break;
			case 2:
				filerFlag = thiz + "_notImgMsgFilter";
				lastTime = AppPreferences.getInstance().getString(filerFlag);
				if (!StringUtils.isEmpty(lastTime) && DateUtil.isWithinPeriod(lastTime)) {
					isRestrict = true;
				}
				break;
			case 3:
				filerFlag = thiz + "_diffprovincesMsgFilter";
				lastTime = AppPreferences.getInstance().getString(filerFlag);
				if (!StringUtils.isEmpty(lastTime) && DateUtil.isWithinPeriod(lastTime)) {
					isRestrict = true;
				}
				break;
			case 4:
				filerFlag = thiz + "_notConformAgeMsgFilter";
				lastTime = AppPreferences.getInstance().getString(filerFlag);
				if (!StringUtils.isEmpty(lastTime) && DateUtil.isWithinPeriod(lastTime)) {
					isRestrict = true;
				}
				break;
			case 5:
				filerFlag = thiz + "_notVerifyIdentityMsgFilter";
				lastTime = AppPreferences.getInstance().getString(filerFlag);
				if (!StringUtils.isEmpty(lastTime) && DateUtil.isWithinPeriod(lastTime)) {
					isRestrict = true;
				}
				break;
			}
			
			// 指定时间之内不再显示
			if (isRestrict) {
				return;
			}
			
			final CommonDiaLog diaLog = CommonDiaLog.newInstance(10, 
					from, 
					title, new CommonDiaLog.DialogActionListener() {
						@Override
						public void onClickOk() {
							// 确定
							if (activity != null) {
								activity.showLoadingDialog("正在过滤信件");
							}
							// 网络请求，处理过滤信件
							ApiClient.getInstance().send(new FilterUnreadRequest(from), 
									FilterUnreadResponse.class, 
									new ResponseListener() {
										@Override
										public void onSuccess(String tag, Object response) {
											if (response instanceof FilterUnreadResponse) {
												FilterUnreadResponse res = (FilterUnreadResponse) response;
												int isSucceed = res.getIsSucceed();
												if (isSucceed == 1) {
													// 本地过滤
													MessageStore db = MessageStore.getInstance();
													db.filterMsgBoxCount(from, new MessageStore.FilterCallback() {
														
														@Override
														public void onFilterOk(int count) {
															// 发送一个通知 ，至未读消息页面，刷新一下子，更新一下子列表
															EventBusHelper.getInstance().post(new RefreshMsgBoxEvent());
															if (activity != null) {
																activity.dismissLoadingDialog();
																showRecordSelectDialog(activity, 
																		filterFrom, result);
															}
														}
													});
												} else {
													ToastUtil.showToast("过滤失败");
													if (activity != null) {
														activity.dismissLoadingDialog();
													}
												}
											}
										}
										@Override
										public void onLoading(String tag, long count, long current) {
										}
										@Override
										public void onFailure(String tag, Throwable error, int type, String description) {
											ToastUtil.showToast(description);
											if (activity != null) {
												activity.dismissLoadingDialog();
											}
										}
										@Override
										public void onResponeStart(String tag) {
										}
									});
						}
						
						@Override
						public void onClickCancal() {
							// 取消，根据策略决定指定时间内不再弹出该弹窗
							String key = AppPreferences.getInstance().getUserId();
							// Only when gender is 1 is the current time written, in "yyyy-MM-dd
							// HH:mm" format. Otherwise null is written to the key, which leaves no
							// timestamp, so the dialog can show again next time.
							String value = null;
							if (AppPreferences.getInstance().getGender() == 1) {
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
								value = sdf.format(new Date());
							}
							switch (from) {
							case 1:
								key = key + "_sayHelloMsgFilter";
								AppPreferences.getInstance().putString(key, value);
								break;
							case 2:
								key = key + "_notImgMsgFilter";
								AppPreferences.getInstance().putString(key, value);
								break;
							case 3:
								key = key + "_diffprovincesMsgFilter";
								AppPreferences.getInstance().putString(key, value);
								break;
							case 4:
								key = key + "_notConformAgeMsgFilter";
								AppPreferences.getInstance().putString(key, value);
								break;
							case 5:
								key = key + "_notVerifyIdentityMsgFilter";
								AppPreferences.getInstance().putString(key, value);
								break;
							}
						}
					});
			
			diaLog.setFilterType(from);
			// 延迟到500毫秒之后显示
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (activity != null && activity.getCurrentTabId() == 3000) {
						diaLog.showDialog(activity.getSupportFragmentManager());
					} else if (Logger.enabled) {
						Logger.logWarn("非私信tab无法显示小助手");
					}
				}
			}, 500);
		}

		
		/**
		 * The processed count is placed inside an HTML font tag in the dialog text.
		 */
		private static void showRecordSelectDialog(final YYBaseActivity activity, final int from, int result) {
			CommonDiaLog.newInstance(9, new String[]{"友情提示", 
					"已经帮你处理了<font color=\"#f25e3d\">" + result + "</font>封信！", "是否记录你的选择？", 
					"记录当前选择", "不记录" }, new CommonDiaLog.DialogActionListener() {
						@Override
						public void onClickOk() {
							// 发送网络请求，保存一次用户操作
							ApiClient.getInstance().send(new SetDisturbStateRequest(from, 1), 
									SetDisturbStateResponse.class, 
									new ResponseListener() {
										@Override
										public void onSuccess(String tag, Object o) {
											if (o instanceof SetDisturbStateResponse) {
												SetDisturbStateResponse res = (SetDisturbStateResponse) o;
												int isSucceed = res.getIsSucceed();
												if (isSucceed == 1) {
													// 提示保存成功
													ToastUtil.showToast("保存成功");
												}
											}
										}
										@Override
										public void onLoading(String tag, long count, long current) {
										}
										@Override
										public void onFailure(String tag, Throwable error, int type, String description) {
										}
										@Override
										public void onResponeStart(String tag) {
										}
							});
							
							//刷新config 缓存
							GetConfigInfoResponse resTwo = YYApplication.getInstance().getConfigInfo();
							if(resTwo != null){
								DisturbCfg disturbCfg = resTwo.getDisturbCfg();
								if(disturbCfg != null){
									// Filter codes 1 to 5 map to hello letters, no head image,
									// different province, age mismatch and unverified identity,
									// the same order used by showFilterDialog.
									if(from == 1){
										disturbCfg.setHelloLetter(1);
									}else if(from == 2){
										disturbCfg.setNoHeadImg(1);
									}else if(from == 3){
										disturbCfg.setDiffProvinces(1);
									}else if(from == 4){
										disturbCfg.setNoConformAge(1);
									}else if(from == 5){
										disturbCfg.setNoVerifyIdentity(1);
									}
									
									resTwo.setDisturbCfg(disturbCfg);
									
									// 发送一个通知消息，防止处理不良
									EventBusHelper.getInstance().post(new RefreshMsgBoxEvent());
								}
								
							}
						}
						
						@Override
						public void onClickCancal() {
							// 不用记录，任由用户去操作
						}
					}).showDialog(activity.getSupportFragmentManager());
		}
		
		/**
		 * FLAG_ACTIVITY_NEW_TASK lets this start an activity from any Context, including one that
		 * is not an Activity.
		 */
		private static void launch(Context context, Class c) {
			Intent intent = new Intent(context, c);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		
	}
}
