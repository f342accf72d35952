package com.app.receiver;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.widget.RemoteViews;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageStore;
import com.app.db.MessageStore.ResultCallback;
import com.app.db.MessageStore.SaveCallback;
import com.app.event.RefreshMsgBoxEvent;
import com.app.event.UpdateMsgCountEvent;
import com.app.event.UpdateNewReplyCountEvent;
import com.app.model.Image;
import com.app.model.MsgBox;
import com.app.model.NewReplyMsg;
import com.app.model.PushMsg;
import com.app.model.UserBase;
import com.app.model.db.DBHeadMenu;
import com.app.ui.activity.WelcomeActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wbtech.ums.UmsAgent;
import com.yy.util.Logger;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

/**
 * Turns a received push into stored messages, event-bus updates and a status-bar notification,
 * branching on msg.getType().
 */
public class PushNotifier {
	
	/**
	 * Id of the latest single MsgBox seen for types 1, 5 and 11; only the type-1 tap intent reads
	 * it, so a newer message replaces the id an older notification opens.
	 */
	private static String lastMsgId = "";
	
	/**
	 * Synchronized so concurrent pushes don't interleave updates to lastMsgId.
	 */
	public synchronized static void dispatch(final PushMsg msg) {
		
		if(Logger.enabled) {
			Logger.logDebugJson("JPush", msg);
			// Debug logging failures are swallowed so logging can never stop dispatch.
			try {
				String jsonPush = "bindPushInfo绑定轮询消息："+new Gson().toJson(msg, new TypeToken<Object>(){}.getType());
				FileNameUtil.writeLog(jsonPush);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		final AppPreferences pref = AppPreferences.getInstance();
		
		final int type = msg.getType();
        final String title = msg.getTitle();
        final String text = msg.getText();
        final UserBase userBase = msg.getUserBase();
        ArrayList<MsgBox> msgBoxes = msg.getListMsgBox(); 
        
        switch (type) {
		case 1:
		case 5:
		case 11:
			final MsgBox msgBox;
			
			MsgBox msgBox_ = msg.getMsgBox();
			// A single MsgBox wins: the list from getListMsgBox() is emptied and holds only that
			// box, so only it is saved.
			if (msgBox_ != null) {
				lastMsgId = msgBox_.getId();
				if (msgBoxes == null) {
					msgBoxes = new ArrayList<MsgBox>();
				} else {
					msgBoxes.clear();
				}
				msgBoxes.add(msgBox_);
				msgBox = msgBox_;
			} else {
				if(msgBoxes != null && msgBoxes.size() > 0) {
					msgBox = msgBoxes.get(0);
				} else {
					msgBox = null;
				}
			}
			
			// With neither a single box nor a non-empty list, nothing is saved or shown.
			if(msgBox != null) {
				final MessageStore manager = MessageStore.getInstance();
				// With new-message push off, the boxes are not saved at all.
				if(pref.isOpenNewMessagePush()) {
					manager.saveMsgBoxes(msgBoxes, new SaveCallback() {
						@Override
						public void onSaveOk() {
							manager.getAllUnreadMsgBoxCount(new ResultCallback<Integer>(){
								@Override
								public void callBack(Integer result) {
									handleUnread(result);
								}
								
								public void handleUnread(Integer msgCount) { //处理总未读消息
									EventBusHelper.getInstance().post(new UpdateMsgCountEvent(msgCount));
									ToastUtil.updateUnreadCount(msgCount);				
								} 
							});
							
							// Checked again because the preference can change before the save
							// callback runs.
							if(pref.isOpenNewMessagePush()) {
								if (!ToastUtil.isRunningForeground()) {
									// The icon comes from the box sender, not from
									// msg.getUserBase().
									pushNotification(type, title, text, msgBox.getUserBase());
								}
								EventBusHelper.getInstance().post(new RefreshMsgBoxEvent());
							}
							// Type 11 refreshes the inbox but is not recorded in DBHeadMenu.
							if(11 != type) {
								DBHeadMenu.Tool.save(msg);
							}
							
						}
					});
				} 
			}
			break;
		// These types carry no box; they are recorded whenever push is on, even in the foreground.
		case 2:
		case 7:
			if(pref.isOpenNewMessagePush() && !ToastUtil.isRunningForeground()) {
				pushNotification(type, title, text, userBase);
			}
			if(pref.isOpenNewMessagePush()) {
				DBHeadMenu.Tool.save(msg);
			}
			break;
		case 3:
			if(pref.isOpenNewMessagePush() && !ToastUtil.isRunningForeground()) {
				// The URL travels as obj; buildAndShowNotification turns a String obj into a
				// web-page intent.
				pushNotification(type, title, text, msg.getUrl());
			}
			break;	
		case 4:
			final NewReplyMsg newReplyMsg = msg.getNewReplyMsg();
			if (newReplyMsg != null) {
				final MessageStore manager = MessageStore.getInstance();
				// Marked new before saving so the count read afterwards includes it.
				newReplyMsg.setNewMsg(true);
				manager.saveNewReplyMsg(newReplyMsg, new MessageStore.SaveCallback() {
						@Override
						public void onSaveOk() {
							manager.getNewReplyMsgCount(new ResultCallback<int[]>(){
								@Override
								public void callBack(int[] result) {
									handleReplyCount(result);
								}
								
								public void handleReplyCount(int[] arrs) {
									if(arrs != null) {
										// Index 0 is the message count, index 1 the number of
										// distinct senders.
										final int userCount = arrs[1];
										final int msgCount = arrs[0];										
										EventBusHelper.getInstance().post(new UpdateNewReplyCountEvent(msgCount));
										if(Logger.enabled) {
											Logger.logDebug("JPush", "用户数："+userCount+", 消息数："+msgCount);
											Logger.logDebug("JPush", "!Tools.isRunningForeground() && pref.isOpenLoopPush() "+(!ToastUtil.isRunningForeground() && pref.isOpenNewMessagePush()));
										}
										if(!ToastUtil.isRunningForeground() && pref.isOpenNewMessagePush()) {
											String pushText = text;
										
											// For example, 3 senders and 7 replies give
											// "3个异性发来7条新回复". Otherwise text is a format string
											// taking msgCount; null text or a mismatched
											// placeholder throws and falls back to the fixed
											// sentence.
											if(userCount > 1) {
												pushText = userCount+"个异性发来"+msgCount+"条新回复";
											} else {
												try {
													pushText = String.format(pushText, msgCount);
												} catch (Exception e) {
													pushText = "有"+msgCount+"条新回复，请查看";
												}
											}
											pushNotification(type, title, pushText, null); //推送消息
										} 
										
									}
								}
							});							
						}
					});
			}
			
			break;
		case 6:
			// Recall URLs are stored before the notification is built.
			if(pref.isOpenNewMessagePush() && !ToastUtil.isRunningForeground()) {
				final int code = msg.getCode();
				final int msgType = msg.getMsgType();
				final String iconUrl = msg.getIconUrl();
				final String url = msg.getUrl();
				final String recall_click_url = msg.getRecallClickUrl();
				final String recall_load_url = msg.getRecallLoadUrl();
				AppPreferences.getInstance().setRecallClickUrl(recall_click_url);
				AppPreferences.getInstance().setRecallLoadUrl(recall_load_url);
				loadIconAndNotify(type, title, text, null, code, msgType, iconUrl, url);
			}
			break;
		}
	}
	
	/**
	 * No server icon, code, msgType or url here; an image is only loaded from a UserBase avatar.
	 */
	private static void pushNotification(int type, String title, String text, Object obj) {
		loadIconAndNotify(type, title, text, obj, 0, 0, null, null);
	}
	
    private static void loadIconAndNotify(final int type, final String title, final String text, final Object obj, final int code, final int msgType, final String iconUrl, final String url) {
    	final AppPreferences pref = AppPreferences.getInstance();
		// Shows without an image when there is neither a user nor an icon URL, or when push is
		// off.
		if (!(obj instanceof UserBase) && StringUtils.isEmpty(iconUrl) || !pref.isOpenNewMessagePush()) {
		    buildAndShowNotification(type, title, text, obj, null, code, msgType, iconUrl, url);
		} else {
		    String iconUrl_ = null;
	    	// Callers in this class reach here with a UserBase or with null (type 6), so the cast
	    	// holds.
	    	final UserBase user = (UserBase) obj;
	        if(user != null) {
	        	Image image = user.getImage();
	        	if (image != null) {
	        		iconUrl_ = image.getThumbnailUrl();
	        	}
	        }
	        
	        // The avatar thumbnail wins; the server iconUrl is the fallback.
	        iconUrl_ = StringUtils.isEmpty(iconUrl_) ? iconUrl : iconUrl_;
	        
		    if (!StringUtils.isEmpty(iconUrl_)) {
		    	Context context = YYApplication.getInstance();
		    	int imgWitdth;
				try {
					// Square icon; falls back to 45dp if the dimension resource is missing.
					imgWitdth = (int) context.getResources().getDimension(R.dimen.notify_icon_width);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
					imgWitdth = ToastUtil.dipToPx(45.0f);
				}
		    	YYApplication.getInstance().getImageLoader().loadImage(iconUrl_,
		                new ImageLoader.ImageListener() {
		                    @Override
		                    public void onErrorResponse(VolleyError error) {
		                        // A failed download still posts the notification, only without the
		                        // image.
		                        buildAndShowNotification(type, title, text,
		                                user, null, code, msgType, iconUrl, url);
		                    }

		                    @Override
		                    public void onResponse(final ImageLoader.ImageContainer result,
		                            boolean isImmediate) {
		                        // Volley can call this first with isImmediate true and a null
		                        // bitmap, then again with the image; the second post uses the same
		                        // id and replaces the first.
		                        Bitmap bitmap = result.getBitmap();
		                        buildAndShowNotification(type, title, text,
		                                user, bitmap, code, msgType, iconUrl, url);
		                    }
		                }, imgWitdth, imgWitdth, true);
		    } else {
		        buildAndShowNotification(type, title, text, user,
		                null, code, msgType, iconUrl, url);
		    }
		}
	}

	/**
	 * Builds a custom-layout notification; any exception is swallowed so a malformed push cannot
	 * crash the caller.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void buildAndShowNotification(int type, String title, String text, Object obj, Bitmap bitmap, int code, int msgType, String iconUrl, String url) {
	    try {
	    	final int icon = R.drawable.ic_notify_icon;

	    	final Notification notification = new Notification();

			final Context context = YYApplication.getInstance();
	    	RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.background_notification_remote_view);

			if(!StringUtils.isEmpty(title)) {
	    		views.setTextViewText(R.id.notifyTitle, Html.fromHtml(title));
			}
			views.setTextViewText(R.id.notifyContent, Html.fromHtml(text));

	    	// Users get their avatar or a default avatar; other senders get the image in a frame,
	    	// or the launcher icon.
	    	if(obj instanceof UserBase) {
		    	if (bitmap != null) {
		        	views.setImageViewBitmap(R.id.notifyIcon, bitmap);
		    	} else {
		        	views.setImageViewResource(R.id.notifyIcon, R.drawable.user_icon_default);
		    	}
	    	} else {
				if (bitmap != null) {
		        	views.setImageViewBitmap(R.id.notifyIcon, bitmap);
		        	views.setInt(R.id.notifyIconFrom, "setBackgroundResource", R.drawable.notification_frame);
		    	} else {
		    		views.setInt(R.id.notifyIconFrom, "setBackgroundResource", R.drawable.ic_launcher);
		    	}
	    	}

	    	Intent intent = new Intent(context, WelcomeActivity.class);
	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    	// Type 6 reports its server msgType instead of 6.
	    	intent.putExtra("type", type == 6 ? msgType : type);

			switch (type) {
			case 1:
				if(!StringUtils.isEmpty(lastMsgId)) {
					intent.putExtra("msgId", lastMsgId);
				}
				intent.putExtra("from", "pushNewMessage");
				break;
			case 2:
			case 7:
				if(obj instanceof UserBase) {
					UserBase user = (UserBase) obj;
					if(user != null) {
						intent.putExtra("from", "pushUserSpace");
						intent.putExtra("userBase", user);
					}
				}
				break;
			case 3:
				if(obj instanceof String) {
					intent.putExtra("from", "pushWapUrl");
					intent.putExtra("url", (String)obj);
				}
				break;
			case 4:
				intent.putExtra("from", "pushNewReplyMsg");
				break;
			case 5:
				intent.putExtra("from", "pushNotice");
				if(obj instanceof UserBase) {
					UserBase user = (UserBase) obj;
					if(user != null) {
						intent.putExtra("userBase", user);
					}
				}
				break;
			case 6:
				// Code 6 opens the given url; any other code is a recall.
				if(code == 6){//拉去wapurl
					intent.putExtra("from", "pushWapUrl");
					intent.putExtra("url", url);
				}else{//回播
					intent.putExtra("from", "pushRecall");
				}
				intent.putExtra("code", code);
				break;
			case 11:
				intent.putExtra("from", "pushMsgBox");
				if(obj instanceof UserBase) {
					UserBase user = (UserBase) obj;
					if(user != null) {
						intent.putExtra("userBase", user);
					}
				}
				break;
			}

	    	notification.icon = icon;
	    	notification.tickerText = Html.fromHtml(text); //状态栏提示新的通知
	    	notification.when = System.currentTimeMillis();
	    	notification.contentView = views;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			ToastUtil.applyNotificationSettings(notification);

			if(obj instanceof UserBase && type == 1) {
				UserBase user = (UserBase) obj;
				int id = type + 12301;
				try {
				    id += Integer.valueOf(user.getId());
				} catch (Exception e) {
				    //NOP
				}
			}
			// Request code and notification id are both type, so one notification per type: a
			// newer push replaces the older one and FLAG_UPDATE_CURRENT replaces its extras.
			notification.contentIntent = PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT); //requestCode:type
	    	NotificationManager notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	    	// Checked again at post time; a disabled preference builds but never posts.
	    	if(AppPreferences.getInstance().isOpenNewMessagePush()){
				notificationManager.notify(type, notification);
				if(type==6){
					UmsAgent.a(context, "recall_notification");
				}
			}
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}

}
