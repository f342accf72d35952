/*
 * Mailbox list adapter with an optional directory row (dirItem) pinned at position 0, ahead of the
 * per-user letters in msgBoxList. getCount and getItem shift positions by one while dirItem is
 * set. getView recognises dirItem by reference and draws a say-hello summary with its unread count
 * instead of a letter. Letter rows show avatar, nickname, last message, formatted time and an
 * unread marker. They also show a handwriting tag when the user's id is in
 * handwritingLetterTargetUserIds.
 */
package com.app.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.MsgBox;
import com.app.model.UserBase;
import com.yy.util.date.DateUtil;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 信箱 - 信件列表，打招呼的信件收在顶部的目录条目里
 */
public class PersonalLetterListAdapter extends BaseAdapter {

	/** 目录条目(如收到的打招呼)，显示在列表顶部 */
	private MsgBox dirItem;
	/**
	 * setData appends to this list without removing duplicates or notifying.
	 */
	private List<MsgBox> msgBoxList = new ArrayList<MsgBox>();
	/** 是否显示了猜你喜欢 */
	private boolean isRecommend = false;
	/** 发过手写信的用户 */
	private List<Long> handwritingLetterTargetUserIds = new ArrayList<Long>();
	/**
	 * Decoded once and used as the initial, loading and error avatar for every row.
	 */
	private Bitmap defaultBitmap;

	public PersonalLetterListAdapter() {
		defaultBitmap = BitmapFactory.decodeResource(YYApplication.getInstance().getResources(),
				R.drawable.user_icon_default);
	}

	public void setData(List<MsgBox> list) {
		if (list != null) {
			msgBoxList.addAll(list);
		}
	}

	public void clearData() {
		// Drops dirItem as well as the letters, and does not notify.
		dirItem = null;
		msgBoxList.clear();
	}

	/**
	 * 只清除用户信件，保留目录条目
	 */
	public void clearUserMsgBoxData() {
		msgBoxList.clear();
		notifyDataSetChanged();
	}

	/**
	 * 设置目录条目
	 * @param unreadCount 未读数
	 * @param itemType 条目类型
	 * @param type 目录收纳的信件类型
	 */
	public void setDirItem(int unreadCount, int itemType, int type) {
		// A new MsgBox is built on each call. For example, an unreadCount of 3 sets isRead to 0,
		// and the row reads "有3个新的招呼" with a badge of 3. A count of 0 sets isRead to 1.
		dirItem = new MsgBox();
		dirItem.setItemType(itemType);
		dirItem.setType(type);
		dirItem.setSayHelloMsgCount(unreadCount);
		dirItem.setIsRead(unreadCount > 0 ? 0 : 1);
		notifyDataSetChanged();
	}

	public void setIsRecommnet(boolean isRecommend) {
		// Does not notify, so the background change shows on the next getView.
		this.isRecommend = isRecommend;
	}

	public void setHandwritingLetterTargetUserIds(List<Long> userIds) {
		// The ids are copied into this adapter's own list. Passing null leaves it empty.
		handwritingLetterTargetUserIds.clear();
		if (userIds != null) {
			handwritingLetterTargetUserIds.addAll(userIds);
		}
	}

	@Override
	public int getCount() {
		// For example, dirItem plus 4 letters gives a count of 5.
		return (dirItem != null ? 1 : 0) + msgBoxList.size();
	}

	@Override
	public MsgBox getItem(int position) {
		// With dirItem set, position 3 maps to msgBoxList index 2. Without it, position 3 maps to
		// index 3. Out-of-range positions return null.
		if (dirItem != null) {
			if (position == 0) {
				return dirItem;
			}
			position--;
		}
		if (position > -1 && position < msgBoxList.size()) {
			return msgBoxList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with the application context, not an activity context.
			convertView = View.inflate(YYApplication.getInstance(), R.layout.personal_letter_list_item, null);
			holder = new ViewHolder();
			holder.userImage = (ImageView) convertView.findViewById(R.id.letter_user_image);
			holder.nickName = (TextView) convertView.findViewById(R.id.letter_nick_name);
			holder.content = (TextView) convertView.findViewById(R.id.letter_content);
			holder.time = (TextView) convertView.findViewById(R.id.letter_time);
			holder.unread = (TextView) convertView.findViewById(R.id.letter_unread);
			holder.handwriting = (TextView) convertView.findViewById(R.id.letter_handwriting);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 显示猜你喜欢时列表底色变灰，信件条目保持白色
		if (isRecommend) {
			// A recommend flag set earlier makes every row opaque white. Otherwise rows are
			// transparent.
			convertView.setBackgroundColor(YYApplication.getInstance().getResources().getColor(R.color.white));
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		MsgBox msgBox = getItem(position);
		// The avatar and handwriting tag are reset before binding, because a recycled row may
		// still carry the previous user's values.
		holder.userImage.setImageBitmap(defaultBitmap);
		holder.handwriting.setVisibility(View.GONE);
		// Compared by reference. The directory row returns early, so the letter fields below are
		// never applied to it.
		if (msgBox == dirItem) {
			holder.nickName.setText("打招呼的人");
			int count = msgBox.getSayHelloMsgCount();
			holder.content.setText(count > 0 ? "有" + count + "个新的招呼" : "暂无新的招呼");
			holder.time.setText("");
			holder.unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			holder.unread.setText(String.valueOf(count));
			return convertView;
		}
		UserBase userBase = msgBox.getUserBase();
		if (userBase != null) {
			holder.nickName.setText(StringUtils.isEmpty(userBase.getNickName()) ? "" : userBase.getNickName());
			Image image = userBase.getImage();
			// Without a thumbnail URL the default avatar stays.
			if (image != null && !StringUtils.isEmpty(image.getThumbnailUrl())) {
				YYApplication.getInstance().getImageLoader().loadImage(image.getThumbnailUrl(),
						ImageOptions.getImageListener(holder.userImage, defaultBitmap, defaultBitmap), 0, 0);
			}
			if (isHandwritingLetterTarget(userBase.getId())) {
				holder.handwriting.setVisibility(View.VISIBLE);
			}
		} else {
			holder.nickName.setText("");
		}
		holder.content.setText(StringUtils.isEmpty(msgBox.getMsg()) ? "" : msgBox.getMsg());
		holder.time.setText(StringUtils.isEmpty(msgBox.getTime()) ? "" : DateUtil.formatTime(msgBox.getTime()));
		// Letter rows show the unread badge with empty text whenever isRead is 0, while the
		// directory row shows its number.
		holder.unread.setText("");
		holder.unread.setVisibility(msgBox.getIsRead() == 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * The ids are stored as Long and the uid is a String, so each id is compared through
	 * String.valueOf. For example, 1024L matches "1024". An empty uid never matches.
	 */
	private boolean isHandwritingLetterTarget(String uid) {
		if (StringUtils.isEmpty(uid)) {
			return false;
		}
		for (Long id : handwritingLetterTargetUserIds) {
			if (id != null && uid.equals(String.valueOf(id))) {
				return true;
			}
		}
		return false;
	}

	static class ViewHolder {
		ImageView userImage;
		TextView nickName;
		TextView content;
		TextView time;
		TextView unread;
		TextView handwriting;
	}
}
