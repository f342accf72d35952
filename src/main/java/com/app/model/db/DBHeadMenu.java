/*
 * Stores notification entries in the yy_db_headmenu table and manages their lifecycle. Tool.save
 * stores a push message and raises a show event. Tool.close records a close time that
 * checkCloseTime compares with CLOSE_TIME. Tool.click removes entries that are not type 1 and
 * opens a screen chosen by type. The application's sync time is the shared state: save resets it
 * to 0 and close sets it to now.
 */
package com.app.model.db;

import android.content.Context;
import android.content.Intent;

import com.app.YYApplication;
import com.app.db.MessageStore;
import com.app.event.ChangePersanolLetterTabEvent;
import com.app.event.EventHeadMenuClose;
import com.app.event.EventHeadMenuDelete;
import com.app.event.EventHeadMenuShow;
import com.app.model.PushMsg;
import com.app.model.UserBase;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.google.gson.Gson;
import com.yy.util.db.orm.annotation.DbColumn;
import com.yy.util.db.orm.annotation.DbTable;
import com.yy.util.Logger;
import com.yy.util.strings.StringUtils;

@DbTable("yy_db_headmenu")
public class DBHeadMenu {

	@DbColumn("type")
	private String type;
	private long time;
	private String text;
	private String extra;
	private long showTime;
	private boolean isUnread;

	public DBHeadMenu() {}

	/**
	 * Type is kept as its decimal string. A new entry starts with showTime 0 (unshown) and unread.
	 */
	public DBHeadMenu(int type, long time, String text, String extra) {
		this.type = String.valueOf(type);
		this.time = time;
		this.text = text;
		this.extra = extra;
		this.showTime = 0;
		this.isUnread = true;
	}

	public boolean isUnshow() {
		// True only until setHasShown stores a real timestamp, because the constructor's 0 is
		// below 1.
		return showTime < 1;
	}

	public void setHasShown() {
		showTime = System.currentTimeMillis();
	}

	public boolean isExpire() {
		// Type 1 never expires. Any other type expires once more than EXPIRE_TIME (3,600,000 ms,
		// one hour) has passed since time, so an entry stamped T is expired at T+3,600,001.
		return getTypeInt() != 1
				&& System.currentTimeMillis() - time > Constants.EXPIRE_TIME;
	}

	public String getType() {
		return type;
	}

	public int getTypeInt() {
		// Throws NumberFormatException when type is null or not numeric, and that failure reaches
		// isExpire and click as well.
		return Integer.valueOf(type);
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public long getShowTime() {
		return showTime;
	}

	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}

	public boolean isUnread() {
		return isUnread;
	}

	public void setUnread(boolean isUnread) {
		this.isUnread = isUnread;
	}

	public static class Tool {

		public static void save(PushMsg msg) {
			// The show event fires only after the store reports success. Resetting sync time to 0
			// makes checkCloseTime return false straight afterwards.
			MessageStore.getInstance().savePushMsg(msg, new MessageStore.SaveCallback() {
				@Override
				public void onSaveOk() {
					YYApplication.getInstance().setSyncTime(0);
					Logger.logError("EventShowHeadMenu: 0");
					if (ToastUtil.isHeadMenuEnabled()) {
						EventBusHelper.getInstance().post(new EventHeadMenuShow());
					}
				}
			});
		}

		/**
		 * True within CLOSE_TIME (60,000 ms) of the last close. Once save has set sync time to 0,
		 * the difference is the whole clock value, so the result is false.
		 */
		public static boolean checkCloseTime() {
			return (System.currentTimeMillis() - YYApplication.getInstance()
					.getSyncTime()) < Constants.CLOSE_TIME;
		}

		public static void show() {
		}

		public static void close() {
			// Because the time is recorded first, any checkCloseTime call after this returns true
			// for the next minute.
			YYApplication.getInstance().setSyncTime(System.currentTimeMillis());
			EventBusHelper.getInstance().post(new EventHeadMenuClose());
		}

		public static void click(Context context, final DBHeadMenu menu) {
			if (menu == null)
				return;
			final int type = menu.getTypeInt();
			// Type 1 entries stay stored. Other types are deleted, and a delete event carrying the
			// type is posted once the store calls back, separately from the navigation below.
			if (type != 1) {
				MessageStore.getInstance(YYApplication.getInstance())
						.deleteHeadMenu(type, new MessageStore.ResultCallback<Void>() {
							@Override
							public void callBack(Void o) {
								EventBusHelper.getInstance().post(new EventHeadMenuDelete(type));
							}
						});
			}
			// Type 5 opens the home screen for an admin message, but only when extra parses to a
			// user. Type 1 opens the message tab. Types 2 and 7 open the member space with the
			// parsed user. Any other type gets only the deletion above.
			switch (type) {
			case 5:
				Intent adminIntent = new Intent(context, HomeActivity.class);
				String extra = menu.getExtra();
				if (!StringUtils.isEmpty(extra)) {
					UserBase userBase = new Gson().fromJson(extra,
							UserBase.class);
					if (userBase != null) {
						adminIntent.putExtra("userBase", userBase);
						adminIntent.putExtra("from", "adminMessage");
						// NEW_TASK lets startActivity work when context is not an Activity.
						adminIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(adminIntent);
					}
				}
				break;
			case 1:
				Intent msgTabIntent = new Intent(context,
						HomeActivity.class);
				msgTabIntent.putExtra("from", "showMsgTab");
				msgTabIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(msgTabIntent);
				EventBusHelper.getInstance().post(new ChangePersanolLetterTabEvent(true, -1));
				break;
			case 2:
			case 7:
				Intent visitIntent = new Intent(context,
						MemberSpaceActivity.class);
				// Unlike type 5, extra is not checked here, so an empty extra puts a null userBase
				// into the intent.
				visitIntent.putExtra("userBase",
						new Gson().fromJson(menu.getExtra(), UserBase.class));
				visitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(visitIntent);
				break;
			default:
				break;
			}
		}
	}

	public interface Constants {
		/**
		 * Interface fields are implicitly public static final, and both values are in
		 * milliseconds.
		 */
		int EXPIRE_TIME = 60 * 60 * 1000;
		int CLOSE_TIME = 60 * 1000;
	}

	public static class ExtraUrl {
		private String url;
	}
}
