/*
 * ListView adapter for a chat thread between the other member (comMember, left side) and the
 * current user (toMember, right side). Messages live in listMessage. setData appends, loadMore
 * prepends older ones, and sendMsg appends a single message, each skipping entries that
 * List.contains already finds. Locally sent messages that are still loading are also queued in
 * locSendMessages, and setSendMsgType resolves them oldest first. getItemViewType turns each
 * message's msgType into one of four row layouts, and getView fills the time separator, avatar,
 * text or voice content, lock icon and send state for it.
 */
package com.app.ui.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.Message;
import com.app.model.UserBase;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.widget.SmileyParser;
import com.yy.util.date.DateUtil;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天页面的消息列表
 */
public class MessageChatAdapter extends BaseAdapter {

	/**
	 * 列表项视图类型
	 */
	public interface IMsgViewType {
		int IMVT_COM_MSG = 0; // 收到对方的消息
		int IMVT_COM_VOICE_MSG = 1; // 收到对方的语音消息
		int IMVT_TO_MSG = 2; // 自己发出的消息
		int IMVT_TO_VOICE_MSG = 3; // 自己发出的语音消息
	}

	/** 自己发出的文字、语音、颜文字、聊天背景消息类型 */
	private static final int MSG_TYPE_TO_TEXT = 3;
	/**
	 * These type codes are matched only in getItemViewType. Any other code, including
	 * MSG_TYPE_WRITE_CARD_DESC, is drawn as a received text row.
	 */
	private static final int MSG_TYPE_TO_VOICE = 4;
	private static final int MSG_TYPE_TO_FACE = 508;
	private static final int MSG_TYPE_TO_CHAT_BG = 610;
	/** 收到的语音消息类型 */
	private static final int MSG_TYPE_COM_VOICE = 2;
	/** 写信说明消息类型 */
	private static final int MSG_TYPE_WRITE_CARD_DESC = 57;

	/** 两条消息相隔超过5分钟才显示时间 */
	private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000L;

	/**
	 * Needed to play voice messages, to start MemberSpaceActivity and to read getUserInfoBtnType.
	 */
	private MessageContentActivity mActivity;
	private LayoutInflater mInflater;
	private UserBase comMember;
	private UserBase toMember;
	private List<Message> listMessage = new ArrayList<Message>();
	/** 本地发出、等待服务器结果的消息 */
	private List<Message> locSendMessages = new ArrayList<Message>();
	private Bitmap defaultLeftBitmap;
	private Bitmap defaultBitmap;
	private SmileyParser mSmileyParser;

	public MessageChatAdapter(MessageContentActivity activity, UserBase member) {
		this.mActivity = activity;
		this.mInflater = LayoutInflater.from(activity);
		this.comMember = member;
		this.toMember = YYApplication.getInstance().getCurrentUser();
		mSmileyParser = SmileyParser.getInstance(activity);
		// When the current user is unknown or has gender 0, the user's own default avatar is
		// man_user_icon_default and the other side's is woman_user_icon_default. Otherwise the two
		// are swapped.
		boolean isMale = toMember == null || toMember.getGender() == 0;
		defaultBitmap = BitmapFactory.decodeResource(activity.getResources(),
				isMale ? R.drawable.man_user_icon_default : R.drawable.woman_user_icon_default);
		defaultLeftBitmap = BitmapFactory.decodeResource(activity.getResources(),
				isMale ? R.drawable.woman_user_icon_default : R.drawable.man_user_icon_default);
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list afterwards.
	 */
	public void setData(List<Message> list) {
		if (list != null) {
			for (Message msg : list) {
				if (!listMessage.contains(msg)) {
					listMessage.add(msg);
				}
			}
		}
	}

	public List<Message> getData() {
		return listMessage;
	}

	/**
	 * Also drops pending sends, so a setSendMsgType call that arrives later finds nothing to
	 * update.
	 */
	public void clearData() {
		listMessage.clear();
		locSendMessages.clear();
	}

	/**
	 * 加载更早的消息，放在列表前面
	 */
	public void loadMore(List<Message> list) {
		if (list != null) {
			// The new messages keep their incoming order and go in as one block at index 0, ahead
			// of the current first message. This method does not notify.
			List<Message> older = new ArrayList<Message>();
			for (Message msg : list) {
				if (!listMessage.contains(msg)) {
					older.add(msg);
				}
			}
			listMessage.addAll(0, older);
		}
	}

	/**
	 * 添加一条本地发出或收到推送的消息
	 */
	public void sendMsg(Message msg) {
		if (msg != null && !listMessage.contains(msg)) {
			// Only location-text messages that are still loading are queued. Other messages are
			// shown, but setSendMsgType never changes them.
			if (msg.isLocationText() && msg.getSendType() == Message.SEND_LAODING) {
				locSendMessages.add(msg);
			}
			listMessage.add(msg);
			notifyDataSetChanged();
		}
	}

	/**
	 * 设置最早一条发送中消息的结果：2 成功，3 失败
	 */
	public void setSendMsgType(int sendType) {
		// Goes through the queue oldest first and resolves only the first message still loading.
		// The return right after remove means the for-each iterator is never advanced after the
		// list has changed.
		for (Message msg : locSendMessages) {
			if (msg.getSendType() == Message.SEND_LAODING) {
				msg.setSendType(sendType);
				locSendMessages.remove(msg);
				notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * 解锁信发送成功后显示对方头像
	 */
	public void unLockShowHead() {
		// setSendMsgType marks the oldest pending send as successful, then the lock flag is
		// cleared so received rows hide their lock icon.
		setSendMsgType(Message.SEND_SUCCESS);
		if (comMember != null) {
			comMember.setIsLock(0);
		}
		notifyDataSetChanged();
	}

	/**
	 * 移除写信说明消息
	 */
	public void removeWriteCardDescMessage() {
		// The loop walks backwards, so removing an element does not shift the indices still to be
		// visited.
		for (int i = listMessage.size() - 1; i >= 0; i--) {
			if (listMessage.get(i).getMsgType() == MSG_TYPE_WRITE_CARD_DESC) {
				listMessage.remove(i);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listMessage.size();
	}

	@Override
	public Message getItem(int position) {
		if (position > -1 && position < listMessage.size()) {
			return listMessage.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of IMsgViewType values, 0 to 3, because the ListView uses these
		// values to pick recycled views of the same layout.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		Message message = getItem(position);
		// A null message falls back to type 0, which reaches the default branch and is drawn as a
		// received text row.
		int msgType = message != null ? message.getMsgType() : 0;
		switch (msgType) {
			// For example, msgType 508 gives a right text row, 2 gives a left voice row, 4 gives a
			// right voice row, and 57 gives a left text row.
			case MSG_TYPE_TO_VOICE:
				return IMsgViewType.IMVT_TO_VOICE_MSG;
			case MSG_TYPE_TO_TEXT:
			case MSG_TYPE_TO_FACE:
			case MSG_TYPE_TO_CHAT_BG:
				return IMsgViewType.IMVT_TO_MSG;
			case MSG_TYPE_COM_VOICE:
				return IMsgViewType.IMVT_COM_VOICE_MSG;
			default:
				return IMsgViewType.IMVT_COM_MSG;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		ViewHolder holder;
		// A recycled convertView always comes from the same view type, so the holder cached in its
		// tag has the right set of fields.
		if (convertView == null) {
			holder = new ViewHolder();
			if (viewType == IMsgViewType.IMVT_COM_MSG) {
				convertView = mInflater.inflate(R.layout.message_chat_item_text_left, null);
			} else if (viewType == IMsgViewType.IMVT_TO_MSG) {
				convertView = mInflater.inflate(R.layout.message_chat_item_text_right, null);
			} else if (viewType == IMsgViewType.IMVT_COM_VOICE_MSG) {
				convertView = mInflater.inflate(R.layout.message_chat_item_voice_left, null);
			} else {
				convertView = mInflater.inflate(R.layout.message_chat_item_voice_right, null);
			}
			holder.sendTime = (TextView) convertView.findViewById(R.id.message_chat_send_time);
			holder.userImage = (ImageView) convertView.findViewById(R.id.message_member_image);
			// Text rows fill sendContent from message_chat_content. Voice rows use the voice
			// content view and also set voiceTime.
			if (viewType == IMsgViewType.IMVT_COM_MSG || viewType == IMsgViewType.IMVT_TO_MSG) {
				holder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_content);
			} else {
				holder.sendContent = (TextView) convertView.findViewById(R.id.message_chat_voice_content);
				holder.voiceTime = (TextView) convertView.findViewById(R.id.message_chat_voice_time);
			}
			// Only right rows have send progress and failure views. Only left rows have the lock
			// icon. The other fields stay null, and the null checks below tell the row kinds apart
			// this way.
			if (viewType == IMsgViewType.IMVT_TO_MSG || viewType == IMsgViewType.IMVT_TO_VOICE_MSG) {
				holder.sendFailureIcon = (ImageView) convertView.findViewById(R.id.btn_message_send_failure);
				holder.sendMsgProgress = (ProgressBar) convertView.findViewById(R.id.send_message_progress);
			} else {
				holder.taHeadLock = (ImageView) convertView.findViewById(R.id.setting_item_icon_lock);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Message message = getItem(position);
		bindTime(holder.sendTime, position, message);
		boolean isCom = viewType == IMsgViewType.IMVT_COM_MSG || viewType == IMsgViewType.IMVT_COM_VOICE_MSG;
		bindUserImage(holder.userImage, isCom ? comMember : toMember, isCom ? defaultLeftBitmap : defaultBitmap);
		if (holder.taHeadLock != null) {
			// Received rows show the lock icon only while comMember.getIsLock() is 1.
			holder.taHeadLock.setVisibility(comMember != null && comMember.getIsLock() == 1 ? View.VISIBLE : View.GONE);
		}

		// A null voiceTime means a text row. Its content goes through SmileyParser, and an empty
		// string is shown for empty content.
		if (holder.voiceTime == null) {
			String content = message.getContent();
			holder.sendContent.setText(StringUtils.isEmpty(content) ? "" : mSmileyParser.parse(content));
		} else {
			holder.sendContent.setText("");
			// The audio length is followed by two apostrophes, for example 8 becomes "8''".
			holder.voiceTime.setText(message.getAudioTime() + "''");
			holder.sendContent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String audioUrl = message.getAudioUrl();
					if (!StringUtils.isEmpty(audioUrl) && mActivity != null) {
						// The message is flagged as heard before playback is handed to the
						// activity. Nothing happens when there is no audio URL.
						message.setAudioUnread(false);
						mActivity.play(audioUrl);
					}
				}
			});
		}

		// Only right rows reach this block. The spinner shows while SEND_LAODING and the failure
		// icon shows for SEND_FAILURE.
		if (holder.sendMsgProgress != null) {
			int sendType = message.getSendType();
			holder.sendMsgProgress.setVisibility(sendType == Message.SEND_LAODING ? View.VISIBLE : View.GONE);
			holder.sendFailureIcon.setVisibility(sendType == Message.SEND_FAILURE ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}

	/**
	 * The first row always shows its time. Any other row shows it when it is more than 5 minutes
	 * after the previous row, or when either date fails to parse. For example, 10:00 then 10:04
	 * hides the time, and 10:00 then 10:06 shows it. Times from today are formatted as "HH:mm" and
	 * others as "yyyy-MM-dd HH:mm". An empty time string always hides the view.
	 */
	private void bindTime(TextView sendTime, int position, Message message) {
		String time = message.getCreateDate();
		boolean show = position == 0;
		if (!show) {
			Message before = getItem(position - 1);
			Date date = DateUtil.parse(time);
			Date beforeDate = before != null ? DateUtil.parse(before.getCreateDate()) : null;
			show = date == null || beforeDate == null || date.getTime() - beforeDate.getTime() > SHOW_TIME_INTERVAL;
		}
		if (show && !StringUtils.isEmpty(time)) {
			sendTime.setVisibility(View.VISIBLE);
			sendTime.setText(DateUtil.format(time, DateUtil.isToday(time) ? "HH:mm" : "yyyy-MM-dd HH:mm"));
		} else {
			sendTime.setVisibility(View.GONE);
		}
	}

	/**
	 * The default image is set first, so a recycled view never keeps another user's avatar. With a
	 * null user it stays as the default.
	 */
	private void bindUserImage(ImageView userImage, final UserBase userBase, Bitmap defaultImage) {
		userImage.setImageBitmap(defaultImage);
		if (userBase == null) {
			return;
		}
		Image image = userBase.getImage();
		if (image != null && !StringUtils.isEmpty(image.getThumbnailUrl())) {
			YYApplication.getInstance().getImageLoader().loadImage(image.getThumbnailUrl(),
					ImageOptions.getImageListener(userImage, defaultImage, defaultImage), 0, 0);
		}
		// Compared by reference, so only comMember's avatar gets a click listener, and it opens
		// that member's space.
		if (userBase == comMember) {
			userImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, MemberSpaceActivity.class);
					intent.putExtra("userBase", userBase);
					intent.putExtra("userInfoBtnType", mActivity.getUserInfoBtnType());
					mActivity.startActivity(intent);
				}
			});
		}
	}

	static class ViewHolder {
		TextView sendTime;
		TextView sendContent;
		TextView voiceTime;
		ImageView userImage;
		ImageView taHeadLock;
		ImageView sendFailureIcon;
		ProgressBar sendMsgProgress;
	}
}
