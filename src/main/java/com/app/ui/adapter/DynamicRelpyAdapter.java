/*
 * Backs the reply list on DynamicReplyActivity. Each comment is drawn in one of four row layouts,
 * chosen by whether its author id equals the current user's id and whether its content type is
 * voice. Text rows render HTML with smileys, and their links are rewritten so taps go through
 * RedirectURLSpan, which opens app screens, an avatar upload dialog or a web view. Voice rows
 * share one playback state across the list: the played position, the active AnimationDrawable and
 * the view showing it. Row clicks, the activity's play and stop calls and the MediaPlayer
 * callbacks all drive that state. setData, clear and loadMore change the list without notifying
 * it, so callers must call notifyDataSetChanged; sendMsg refreshes on its own.
 */
package com.app.ui.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageStore;
import com.app.event.EventSoft;
import com.app.model.Image;
import com.app.model.Message;
import com.app.model.PayUrlCfg;
import com.app.model.TweetMsgComment;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.UploadImgResponse;
import com.app.net.ApiClient;
import com.app.ui.activity.AvoidInterferenceActivity;
import com.app.ui.activity.DynamicReplyActivity;
import com.app.ui.activity.IntegrityAuthActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.activity.PhoneAuthActivity;
import com.app.ui.activity.SettingLoverWomanActivity;
import com.app.ui.fragment.MessageContenFragment;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.voice.VoiceCacheDir;
import com.app.util.prefs.AppPreferences;
import com.app.widget.SmileyParser;
import com.app.widget.dialog.ReceiveLetterIntroduceDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.media.MediaPlayerListener;
import com.yy.util.Logger;
import com.yy.util.date.DateUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;
import com.yy.util.image.ImageOptions;
import com.yy.util.image.ImageUtil;
import com.yy.widget.InsertPictureDialog;
import com.yy.widget.RecyclingImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements MediaPlayerListener to receive playback events from the activity, and
 * ResponseListener to receive avatar upload results from ApiClient.
 */
public class DynamicRelpyAdapter extends BaseAdapter implements MediaPlayerListener, ResponseListener {

	/**
	 * Five view types are declared, so the type values 1 to 4 returned by getItemViewType all fall
	 * inside the 0 to count-1 range that BaseAdapter requires.
	 */
	private final static  int ITEMCOUNT =5;
	private LayoutInflater mInflater;

	/**
	 * 列表项视图类型.
	 * 
	 */
	public interface IMsgViewType {
		/**
		 * These values double as view-type ids for recycling; getItemViewType returns -1 instead
		 * when a row has no usable comment.
		 */
		int IMVT_COM_MSG = 1; // 收到对方的消息
		int IMVT_COM_VOICE_MSG = 2; // 收到对方的语音消息
		int IMVT_TO_MSG = 3; // 自己发出的消息
		int IMVT_TO_VOICE_MSG = 4; // 自己发出的语音消息
	}

	/**
	 * Rows in display order. A row's index here is its position, its item id and the key stored in
	 * currentPlayVoicePosition and locSendMessageIndexs.
	 */
	private ArrayList<TweetMsgComment> listMessage = new ArrayList<TweetMsgComment>();
	/**
	 * Placeholder avatar for the current user's rows. It is chosen by gender in the constructor
	 * and stays null when there is no current user at construction.
	 */
	private Bitmap defaultBitmap;
	/**
	 * Placeholder avatar for the other party's rows, the opposite gender icon of defaultBitmap.
	 */
	private Bitmap defaultLeftBitmap;
	/**
	 * Animation of the voice row that is playing or was last played. Row clicks start, stop and
	 * replace it, and stopAudio stops it.
	 */
	private AnimationDrawable currentAnimDrawable;
	private Drawable defaultDrawable;
	private Drawable defaultRightDrawable;
	/**
	 * The received (left) and sent (right) views that carry the play animation. Stopping puts
	 * defaultDrawable or defaultRightDrawable back on the matching side of the matching view.
	 */
	private TextView currentPlayAnimView;
	private TextView currentRightPlayAnimView;
	/**
	 * The conversation partner. Only its isLock value is read here, to show the lock badge on
	 * received rows.
	 */
	private UserBase comMember;
	private DynamicReplyActivity context;
	private int defaultWidth = 0;
	private int defaultHeight = 0;
	private SmileyParser mSmileyParser;
	/**
	 * -1 until a voice row is clicked; afterwards it holds the row position read from the clicked
	 * view's tag_position.
	 */
	private int currentPlayVoicePosition = -1;
	/**
	 * Row type of the last clicked voice row. stopAudio uses it to decide which of the two
	 * animation views to reset.
	 */
	private int mMsgType = 0;
	private int left;
	/**
	 * Current user taken at construction. Comments whose author id equals its id are drawn as own
	 * rows.
	 */
	private UserBase toMember;

	/**
	 * Avatar request size in pixels, read from dimension resources and passed to the image loader
	 * in setUserHeader.
	 */
	private int imageWidht = 0;
	private int imageHeight = 0;
	/**
	 * Positions of rows appended by sendMsg or re-queued by a failure-icon click. Entries are only
	 * ever added, so setSendMsgType skips positions past the list end and rows no longer in send
	 * type 1.
	 */
	private ArrayList<Integer> locSendMessageIndexs = new ArrayList<Integer>();

	/**
	 * Loads the idle voice icons, the avatar size and the smiley parser. It then picks placeholder
	 * avatars by the current user's gender and registers this adapter as the activity's play
	 * listener.
	 */
	public DynamicRelpyAdapter(DynamicReplyActivity context, UserBase member) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.defaultDrawable = context
				.getResources()
				.getDrawable(
						R.drawable.receive_voice_icon_3);
		this.defaultRightDrawable = context
				.getResources()
				.getDrawable(
						R.drawable.send_voice_icon_3);

		imageWidht = (int) context
				.getResources()
				.getDimension(
						R.dimen.message_user_image_width);
		imageHeight = (int) context
				.getResources()
				.getDimension(
						R.dimen.message_user_image_height);
		mSmileyParser = SmileyParser.getInstance(context);

		this.comMember = member;
		this.toMember = YYApplication.getInstance().getCurrentUser();
		// Gender 0 makes the own placeholder the man icon and the other side's the woman icon; any
		// other value swaps them.
		if (toMember != null) {
		if (toMember.getGender() == 0) {
			defaultBitmap = BitmapFactory.decodeResource(
					context.getResources(),
					R
							.drawable.man_user_icon_default);
			defaultLeftBitmap = BitmapFactory
					.decodeResource(
							context.getResources(),
							R.drawable.woman_user_icon_default);
		} else {
			defaultBitmap = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.woman_user_icon_default);
			defaultLeftBitmap = BitmapFactory
					.decodeResource(
							context.getResources(),
							R.drawable.man_user_icon_default);
		  }
		}
		// Registers this adapter with the activity, so the MediaPlayer callbacks below can reset
		// the row animation.
		context.setPlaySoundListener(this);

		left = (int) ImageUtil.applyDimension(context, 1, 8);

		// One third of the screen width left after subtracting 150 units. Example: on a 1080-pixel
		// screen where applyDimension returns 450, each side is (1080 - 450) / 3 = 210.
		defaultWidth = (AppPreferences.getInstance().getScreenWidth()
				- (int) ImageUtil.applyDimension(context, 1, 150)) / 3;
		defaultHeight = defaultWidth;
	}



	/**
	 * Appends rather than replaces and ignores null or empty input. It does not notify the list,
	 * so call clear first to replace and notifyDataSetChanged afterwards.
	 */
	public void setData(List<TweetMsgComment> list) {
		if (listMessage == null) {
			listMessage = new ArrayList<TweetMsgComment>();
		}
		if (list != null && list.size() > 0) {
			listMessage.addAll(list);
		}
	}

	public void clear() {
		listMessage.clear();
	}

	/**
	 * Prepends an older page: existing [A, B] loaded with [X, Y] becomes [X, Y, A, B]. Every
	 * existing row moves down by the page size, positions stored elsewhere in this adapter are not
	 * adjusted, and the list is not notified.
	 */
	public void loadMore(List<TweetMsgComment> list) {
		if (list != null) {
			ArrayList<TweetMsgComment> tempList = new ArrayList<TweetMsgComment>();
			tempList.addAll(listMessage);
			listMessage.clear();
			listMessage.addAll(list);
			listMessage.addAll(tempList);
		}
	}

	/**
	 * Appends a locally sent comment unless an equal one is already present, since contains uses
	 * equals. It records the new position for setSendMsgType and refreshes the list.
	 */
	public void sendMsg(TweetMsgComment msg) {
		if (!listMessage.contains(msg)) {
			listMessage.add(msg);
			locSendMessageIndexs.add(listMessage.size()-1);
			notifyDataSetChanged();
		}
	}

	/**
	 * Updates at most one row per call. Recorded positions are scanned in the order they were
	 * added, and the first in-range row whose send type is 1 takes msgType and refreshes the list.
	 * Example: recorded [3, 5], with row 3 at type 2 and row 5 at type 1, changes row 5 only. If
	 * no recorded row is at type 1, nothing changes and nothing refreshes.
	 */
	public void setSendMsgType(int msgType) {
		if(locSendMessageIndexs!=null && listMessage.size()>0){
			int size = locSendMessageIndexs.size();
			for (int i = 0; i < size; i++) {
				int index = locSendMessageIndexs.get(i);
				if(Logger.enabled) Logger.logError("本地添加的数据所在index "+index);
				if(index < listMessage.size()){
					TweetMsgComment sendMsg = listMessage.get(index);
					int state = sendMsg.getSendType();
					if(state == 1){
						sendMsg.setSendType(msgType);
						notifyDataSetChanged();
						return;
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return listMessage != null ? listMessage.size() : 0;
	}

	@Override
	public TweetMsgComment getItem(int position) {
		// Returns null for positions past the end instead of throwing.
		return listMessage != null&&position<listMessage.size() ? listMessage.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {

		// The side comes from comparing author ids, and the content from the comment type: 2 is
		// voice, and every other type, including 4, is text. Returns -1 when the position is past
		// the end or when the comment or its author is null. -1 is AdapterView's ignore type, so
		// such views are not recycled.
		if(position < listMessage.size()){
			TweetMsgComment message = listMessage.get(position);
			if (message != null && message.getUserBase()!=null) {
				int contentType = message.getType();
				String id = message.getUserBase().getId();
				if (id.equals(toMember.getId())) {
					switch (contentType) {
						case 1:
							return IMsgViewType.IMVT_TO_MSG;
						case 2:
							return IMsgViewType.IMVT_TO_VOICE_MSG;
						default:
							return IMsgViewType.IMVT_TO_MSG;
					}
				} else {
					switch (contentType) {
						case 1:
							return IMsgViewType.IMVT_COM_MSG;
						case 2:
							return IMsgViewType.IMVT_COM_VOICE_MSG;
						default:
							return IMsgViewType.IMVT_COM_MSG;
					}
				}
			}
		}
		return -1;
	}

	@Override
	public int getViewTypeCount() {
		return ITEMCOUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Rows of type -1 get a bare View. Other rows inflate their layout once per recycled view,
		// cache a holder in its tag, then bind. The list only hands back a convertView of the same
		// type, so the cached holder's fields match the layout.
		int viewType = getItemViewType(position);
		if (viewType != -1) {
			TweetMsgComment data = getItem(position);
			ViewHolder holder = null;
			if (convertView == null) {
				if (viewType == IMsgViewType.IMVT_COM_MSG) {// 对方发来的消息
					convertView = mInflater
							.inflate(
									R.layout.message_chat_item_text_left,
									null);
					holder = new ViewHolder();
					holder.sendTime = (TextView) convertView
							.findViewById(R.id.message_chat_send_time);
					holder.sendContent = (TextView) convertView
							.findViewById(R.id.message_chat_content);
					holder.userImage = (RecyclingImageView) convertView
							.findViewById(R.id.message_member_image);
					holder.taHeadLock = (ImageView) convertView
							.findViewById(R.id.setting_item_icon_lock);
					holder.userName = (TextView) convertView
							.findViewById(R.id.message_member_name);
					holder.msgTail = (TextView) convertView
							.findViewById(R.id.message_chat_tail);
					holder.comMessageHintView = (TextView) convertView
							.findViewById(R.id.message_chat_hint);
					// Each branch looks up only the views its layout has. Fields it does not look
					// up stay null, so the binding code must touch only the fields for its own
					// type.
					if (convertView != null)
						convertView.setTag(holder);
				} else if (viewType == IMsgViewType.IMVT_TO_MSG) {// 自己发出的消息
					convertView = mInflater
							.inflate(
									R.layout.message_chat_item_text_right,
									null);
					holder = new ViewHolder();
					holder.sendTime = (TextView) convertView
							.findViewById(R.id.message_chat_send_time);
					holder.sendContent = (TextView) convertView
							.findViewById(R.id.message_chat_content);

					holder.sendFailureIcon = (ImageView) convertView
							.findViewById(R.id.btn_message_send_failure);
					holder.sendMsgProgress = (ProgressBar) convertView
							.findViewById(R.id.send_message_progress);
					holder.userImage = (RecyclingImageView) convertView
							.findViewById(R.id.message_member_image);
					holder.userName = (TextView) convertView
							.findViewById(R.id.message_member_name);
					if (convertView != null)
						convertView.setTag(holder);
				} else if (viewType == IMsgViewType.IMVT_COM_VOICE_MSG) {// 语音消息
					convertView = mInflater
							.inflate(
									R.layout.message_chat_item_voice_left,
									null);
					holder = new ViewHolder();
					holder.sendTime = (TextView) convertView
							.findViewById(R.id.message_chat_send_time);
					holder.sendContent = (TextView) convertView
							.findViewById(R.id.message_chat_voice_content);
					holder.voiceTime = (TextView) convertView
							.findViewById(R.id.message_chat_voice_time);
					holder.unreadMessages = (ImageView) convertView
							.findViewById(R.id.unread_voice_messages);

					holder.userImage = (RecyclingImageView) convertView
							.findViewById(R.id.message_member_image);
					holder.userName = (TextView) convertView
							.findViewById(R.id.message_member_name);
					holder.msgTail = (TextView) convertView
							.findViewById(R.id.message_chat_tail);
					holder.taHeadLock = (ImageView) convertView
							.findViewById(R.id.setting_item_icon_lock);

					holder.comMessageHintView = (TextView) convertView
							.findViewById(R.id.message_chat_voice_hint);
					if (convertView != null)
						convertView.setTag(holder);

				} else if (viewType == IMsgViewType.IMVT_TO_VOICE_MSG) {
					convertView = mInflater
							.inflate(
									R.layout.message_chat_item_voice_right,
									null);

					holder = new ViewHolder();
					holder.sendTime = (TextView) convertView
							.findViewById(R.id.message_chat_send_time);
					holder.sendContent = (TextView) convertView
							.findViewById(R.id.message_chat_voice_content);
					holder.voiceTime = (TextView) convertView
							.findViewById(R.id.message_chat_voice_time);

					holder.sendFailureIcon = (ImageView) convertView
							.findViewById(R.id.btn_message_send_failure);
					holder.sendMsgProgress = (ProgressBar) convertView
							.findViewById(R.id.send_message_progress);
					holder.userImage = (RecyclingImageView) convertView
							.findViewById(R.id.message_member_image);
					holder.userName = (TextView) convertView
							.findViewById(R.id.message_member_name);

				}
				// Sets the tag for every branch, including the sent-voice branch, which does not
				// set it itself.
				if (convertView != null) {
					convertView.setTag(holder);
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The badge follows comMember, the partner, not the comment's author. isLock 1 shows
			// it; any other value hides it and clears the image so a recycled view drops it.
			if (viewType == IMsgViewType.IMVT_COM_MSG) {
				// 判断当前头像是否加锁是加锁的话显示锁
				if (comMember != null && comMember.getIsLock() == 1) {
					holder.taHeadLock
							.setImageResource(R.drawable.qa_question_no_head_lock);
					holder.taHeadLock.setVisibility(View.VISIBLE);
				} else {
					holder.taHeadLock.setImageDrawable(null);
					holder.taHeadLock.setVisibility(View.GONE);
				}

				// Content type 4 reaches this text layout through the default case in
				// getItemViewType and gets the dynamic_parise icon on the left. Other types clear
				// that icon, which a recycled view may still carry.
				if(data.getType() == 4){
					holder.sendContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_parise, 0, 0, 0);;
				}else{
					holder.sendContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				// The placeholder is set before binding, so a recycled view does not show the
				// previous row's avatar while the real one loads.
				holder.userImage.setImageBitmap(defaultLeftBitmap);
				bindTextTypeData(position, holder.sendTime, holder.sendContent,
						holder.userImage, holder.userName, data, data.getUserBase(),
						viewType);
			} else if (viewType == IMsgViewType.IMVT_TO_MSG) {// 自己发出的消息
				holder.userImage.setImageBitmap(defaultBitmap);
				bindTextTypeData(position, holder.sendTime, holder.sendContent,
						holder.userImage, holder.userName, data, toMember,
						viewType);
				// Caps the text width at the screen width minus 117 units. The default send-type
				// case below raises the cap to the screen width minus 100 units.
				DisplayMetrics localDisPlayMetrics = context
						.getResources().getDisplayMetrics();
				int maxTextWidth = (int) (localDisPlayMetrics.widthPixels - ImageUtil
						.applyDimension(context, 1, 117));
				holder.sendContent.setMaxWidth(maxTextWidth);
				// Send type 1 shows the progress bar, 3 shows the failure icon with a retry
				// handler, and any other value shows neither.
				switch (data.getSendType()) {
				case 1:
					holder.sendFailureIcon.setVisibility(View.GONE);
					holder.sendMsgProgress.setVisibility(View.VISIBLE);
					break;
				case 3:
					holder.sendFailureIcon.setVisibility(View.VISIBLE);
					holder.sendMsgProgress.setVisibility(View.GONE);
					// The comment and its position are stored on the icon, so the click handler
					// knows which row to resend.
					holder.sendFailureIcon.setTag(data);
					holder.sendFailureIcon.setTag(
							R.id.tag_msg_position, position);
					holder.sendFailureIcon
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// When the tagged object is a Message in send type 3, the
									// handler marks it 1 in memory and refreshes, then writes send
									// type 2 to MessageStore. It then records the position for
									// setSendMsgType and asks the fragment in fragment_container
									// to resend the text.
									UmsAgent.onEvent(context,"chatSendFailureIconClick");
									Object msgData = v.getTag();
									if (msgData instanceof Message) {
										Message message = (Message) msgData;
										if (message.getSendType() == 3) {
											((Message) msgData).setSendType(1);
											notifyDataSetChanged();
											MessageStore
													.getInstance()
													.updateSendType(
															message.getId(), 2);
											locSendMessageIndexs.add((Integer) v.getTag(R.id.tag_msg_position));
											((MessageContenFragment) context.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
												.sendMsgToServer(message.getContent());
										}
									}
								}
							});
					break;
				default:
					holder.sendFailureIcon.setVisibility(View.GONE);
					holder.sendMsgProgress.setVisibility(View.GONE);

					DisplayMetrics localDisPlayMetrics1 = context
							.getResources().getDisplayMetrics();
					int maxTextWidth1 = (int) (localDisPlayMetrics1.widthPixels - ImageUtil
							.applyDimension(context, 1, 100));
					holder.sendContent.setMaxWidth(maxTextWidth1);
					break;
				}

			} else if (viewType == IMsgViewType.IMVT_COM_VOICE_MSG) {// 对方发来的语音

				// 判断当前头像是否加锁是加锁的话显示锁
				if (comMember != null && comMember.getIsLock() == 1) {
					holder.taHeadLock
							.setImageResource(R.drawable.qa_question_no_head_lock);
					holder.taHeadLock.setVisibility(View.VISIBLE);
				} else {
					holder.taHeadLock.setImageDrawable(null);
					holder.taHeadLock.setVisibility(View.GONE);
				}
				if(data.getType() == 4){
					holder.sendContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_parise, 0, 0, 0);;
				}else{
					holder.sendContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}

				holder.userImage.setImageBitmap(defaultLeftBitmap);
				bindVoiceTypeData(position, holder.sendTime,
						holder.sendContent, holder.voiceTime,
						holder.unreadMessages, holder.userImage,
						holder.userName, data,data.getUserBase(), viewType);

			} else if (viewType == IMsgViewType.IMVT_TO_VOICE_MSG) {// 自己发出的语音
				holder.userImage.setImageBitmap(defaultBitmap);
				bindVoiceTypeData(position, holder.sendTime,
						holder.sendContent, holder.voiceTime, null,
						holder.userImage, holder.userName, data,toMember,
						viewType);
				// Same states as text rows, except that the duration label is hidden while the
				// send type is 1 or 3.
				switch (data.getSendType()) {
				case 1:
					holder.voiceTime.setVisibility(View.GONE);
					holder.sendMsgProgress.setVisibility(View.VISIBLE);
					holder.sendFailureIcon.setVisibility(View.GONE);
					break;
				case 3:
					holder.voiceTime.setVisibility(View.GONE);
					holder.sendMsgProgress.setVisibility(View.GONE);
					holder.sendFailureIcon.setVisibility(View.VISIBLE);
					holder.sendFailureIcon.setTag(data);
					holder.sendFailureIcon.setTag(
							R.id.tag_msg_position, position);
					holder.sendFailureIcon
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									UmsAgent.onEvent(context,"chatSendFailureIconClick");
									Object msgData = v.getTag();
									if (msgData instanceof Message) {
										Message message = (Message) msgData;
										if (message.getSendType() == 3) {
											((Message) msgData).setSendType(1);
											notifyDataSetChanged();
											MessageStore
													.getInstance()
													.updateSendType(
															message.getId(), 2);
											// The recorded position lets setSendMsgType update
											// this row later. An empty audio path skips the
											// resend, so the row stays in send type 1.
											locSendMessageIndexs.add((Integer) v.getTag(R.id.tag_msg_position));
											MessageContenFragment fragment = (MessageContenFragment) context.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
											String path = message.getAudioUrl();
											if (!StringUtils.isEmpty(path)) {
												fragment.sendMsgToServer(new File(path),message.getAudioTime());
											}
										}
									}
								}
							});
					break;
				default:
					holder.voiceTime.setVisibility(View.VISIBLE);
					holder.sendMsgProgress.setVisibility(View.GONE);
					holder.sendFailureIcon.setVisibility(View.GONE);
					break;
				}
			}
		} else if (convertView == null) {
			// A bare View means the list never receives null for rows without a usable comment.
			convertView = new View(context);
		}
		return convertView;
	}

	/**
	 * unreadMessages is null only for own rows. That null, carried to the click handler through
	 * the tag_unread_view tag, selects the right-side icons and animation.
	 */
	private void bindVoiceTypeData(final int position, TextView sendTime,
			final TextView sendContent, final TextView voiceTime,
			final ImageView unreadMessages, RecyclingImageView userImage,
			TextView userName, final TweetMsgComment comment,final UserBase base, final int messageType) {
		userImage.setVisibility(View.VISIBLE);
		userName.setVisibility(View.GONE);
		if (base != null) {
			// This analytics event is sent on every bind that has an author, not on an avatar
			// click.
			UmsAgent.onEvent(context,"userImageClick");
			userImage.setVisibility(View.VISIBLE);
			userImage.setImageBitmap(defaultBitmap);
			userImage.setOnClickListener(new UserIconClick(base));
			setUserHeader(userImage, base);
		}
		// Each comment stores in previousTime the time of the last header shown at or before it,
		// so the gap is measured from that header, not from the row just above. Example: rows at
		// 10:00, 10:03 and 10:06 show a header on the first, hide it on the second (3 minutes,
		// stores 10:00) and show it on the third (6 minutes after 10:00). If row position-1 has
		// not been bound yet, its createDate is used instead.
		String time = comment.getCreateDate();
		if (position > 0) {
			TweetMsgComment beforeComment = getItem(position - 1);
			String beforeTime = beforeComment.getPreviousTime();
			if(StringUtils.isEmpty(beforeTime)){
				beforeTime = beforeComment.getCreateDate();
			}
			if (!isShowDate(time, beforeTime)) {
				sendTime.setVisibility(View.GONE);
				comment.setPreviousTime(beforeTime);
			} else {
				sendTime.setVisibility(View.VISIBLE);
				String format = null;
				// Today's messages show only the hour and minute; older ones add the date.
				if(DateUtil.isToday(time)){
	        		format = "HH:mm";
	        	}else{
	        		format = "yyyy-MM-dd HH:mm";
	        	}
				sendTime.setText(DateUtil.format(time, format));
				comment.setPreviousTime(time);
			}
		} else {
			sendTime.setVisibility(View.VISIBLE);
			String format = null;
			if(DateUtil.isToday(time)){
        		format = "HH:mm";
        	}else{
        		format = "yyyy-MM-dd HH:mm";
        	}
			sendTime.setText(DateUtil.format(time, format));
			comment.setPreviousTime(time);
		}

		// Only received rows have an unread dot. It is hidden on every bind, and both the unread
		// flag and the dot view go into the content view's tags for the click handler.
		if (unreadMessages != null) {
			boolean isUnreadMessage = comment.isAudioUnread();
			unreadMessages.setVisibility(View.INVISIBLE);
			sendContent.setTag(R.id.tag_is_unread,
					isUnreadMessage);
			sendContent.setTag(R.id.tag_unread_view,
					unreadMessages);
		}

		// Rewritten on every bind, so the tag always matches the row the recycled view now shows.
		sendContent.setTag(R.id.tag_position, position);
		// Rebinding the current row: a stopped animation is restarted, and a running one is
		// stopped with its view's idle icon restored. The field then points to a fresh drawable
		// for this row's side.
		if (position == currentPlayVoicePosition) {
			AnimationDrawable animDrawable = null;
			if (unreadMessages == null) {
				animDrawable = (AnimationDrawable) context
						.getResources()
						.getDrawable(
								R.drawable.message_play_right_voice_anim_list);
			} else {
				animDrawable = (AnimationDrawable) context
						.getResources()
						.getDrawable(
								R.drawable.message_play_voice_anim_list);
			}

			if (currentAnimDrawable == null) {
			} else if (!currentAnimDrawable.isRunning()) {
				currentAnimDrawable.start();
			} else {
				currentAnimDrawable.stop();
				if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
					if (currentPlayAnimView != null) {
						currentPlayAnimView
								.setCompoundDrawablesWithIntrinsicBounds(
										defaultDrawable, null, null, null);
					}
				} else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
					if (currentRightPlayAnimView != null) {
						currentRightPlayAnimView
								.setCompoundDrawablesWithIntrinsicBounds(null,
										null, defaultRightDrawable, null);
					}
				}
			}

			currentAnimDrawable = animDrawable;
		} else {

			// Other rows show the idle icon, on the right for own rows and on the left for
			// received ones. This also replaces any animation a recycled view still carries.
			if (unreadMessages == null) {
				sendContent.setCompoundDrawablesWithIntrinsicBounds(null, null,
						defaultRightDrawable, null);
			} else {
				sendContent.setCompoundDrawablesWithIntrinsicBounds(
						defaultDrawable, null, null, null);
			}
		}
		final String audioUrl = comment.getAudioUrl();
		sendContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UmsAgent.onEvent(context,"chatVoicesItemClick");
				// Recorded so that stopAudio later resets the animation on the correct side.
				mMsgType = messageType;
				String url = audioUrl;
				// For own voice, a locally cached file found by the URL's file name is preferred;
				// the remote URL is used when no such file exists.
				if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
					String fileName = FileNameUtil.getFileNameFromUrl(url);
					String filePath = VoiceCacheDir.getInstance().findFile(
							fileName);
					if (Logger.enabled){
						Logger.logWarn("testVoice", "自己发出去的语音文件路径：" + url + ", 文件名称：" + fileName
								+ ", 本地语音文件路径：" + filePath);
					}
					
					if (StringUtils.isEmpty(filePath)) {
						url = audioUrl;
					} else {
						url = filePath;
					}
				}

				// Clicking the current row toggles it. A stopped animation is put back on its
				// side's view and started together with playback, but only when the URL is not
				// empty. A running one is stopped, the idle icon restored and playback stopped.
				if (position == currentPlayVoicePosition) {
					if (currentAnimDrawable == null) {
					} else if (!currentAnimDrawable.isRunning()) {
						if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
							if (currentPlayAnimView != null) {
								currentPlayAnimView
										.setCompoundDrawablesWithIntrinsicBounds(
												currentAnimDrawable, null, null,
												null);
							}
						} else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
							if (currentRightPlayAnimView != null) {
								currentRightPlayAnimView
										.setCompoundDrawablesWithIntrinsicBounds(
												null, null,
												currentAnimDrawable, null);
							}
						}
						if (!StringUtils.isEmpty(url)) {
							currentAnimDrawable.start();
							context.play(url);
						}
					} else {
						currentAnimDrawable.stop();
						if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
							if (currentPlayAnimView != null) {
								currentPlayAnimView
										.setCompoundDrawablesWithIntrinsicBounds(
												defaultDrawable, null, null,
												null);
							}
						} else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
							if (currentRightPlayAnimView != null) {
								currentRightPlayAnimView
										.setCompoundDrawablesWithIntrinsicBounds(
												null, null,
												defaultRightDrawable, null);
							}
						}
						context.stop();
					}
				} else {
					// When switching rows, any running animation is stopped, both animation views
					// get their idle icons back and are cleared, and playback stops before the new
					// clip begins.
					if (currentAnimDrawable != null
							&& currentAnimDrawable.isRunning()) {
						if (currentPlayAnimView != null) {
							currentPlayAnimView
									.setCompoundDrawablesWithIntrinsicBounds(
											defaultDrawable, null, null, null);
							currentPlayAnimView = null;
						}
						if (currentRightPlayAnimView != null) {
							currentRightPlayAnimView
									.setCompoundDrawablesWithIntrinsicBounds(
											null, null, defaultRightDrawable,
											null);
							currentRightPlayAnimView = null;
						}
						currentAnimDrawable.stop();
						context.stop();
					}

					// An empty URL is only logged: nothing plays and currentPlayVoicePosition
					// keeps its old value.
					if (StringUtils.isEmpty(url)) {
						Logger.logDebug("语音url为空");
					} else {
						Object tag = v
								.getTag(R.id.tag_unread_view);
						TextView textView = (TextView) v;
						AnimationDrawable animDrawable = null;
						// A missing unread-view tag marks an own row, so the right-side animation
						// and view are used.
						if (tag == null) {
							animDrawable = (AnimationDrawable) context
									.getResources()
									.getDrawable(
											R.drawable.message_play_right_voice_anim_list);
							currentRightPlayAnimView = textView;
							textView.setCompoundDrawablesWithIntrinsicBounds(
									null, null, animDrawable, null);
						} else {
							animDrawable = (AnimationDrawable) context
									.getResources()
									.getDrawable(
											R.drawable.message_play_voice_anim_list);
							currentPlayAnimView = textView;
							textView.setCompoundDrawablesWithIntrinsicBounds(
									animDrawable, null, null, null);
						}
						currentAnimDrawable = animDrawable;

						if (position != currentPlayVoicePosition) {
							animDrawable.start();
						}else{
							if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
								currentPlayAnimView
										.setCompoundDrawablesWithIntrinsicBounds(
												defaultDrawable, null, null,
												null);
							} else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
								currentRightPlayAnimView
										.setCompoundDrawablesWithIntrinsicBounds(
												null, null,
												defaultRightDrawable, null);
							}
						}
						// The played position is read from the view tag, which is set on each
						// bind.
						currentPlayVoicePosition = ((Integer) v
								.getTag(R.id.tag_position))
								.intValue();
						context.play(url);
						// For received rows whose tag_is_unread is false, the dot is hidden and
						// the comment's audio-unread flag is set to true. The next bind copies
						// that flag into tag_is_unread.
						if (tag instanceof ImageView
								&& !(Boolean) v
										.getTag(R.id.tag_is_unread)) {
							((ImageView) tag).setVisibility(View.INVISIBLE);
							TweetMsgComment tempCommentData = getItem(currentPlayVoicePosition);
							tempCommentData.setAudioUnread(true);
						}
					}
				}
			}
		});
		// The duration label is the audio time followed by two apostrophes, so 12 shows as 12''.
		voiceTime.setText(comment.getAudioTime() + "''");
	}

	/**
	 * 是否显示日期
	 * 
	 * @param curTime
	 *            当前时间
	 * @param previousTime
	 *            上一条时间
	 * @return 只要两条消息时间间隔超过5分钟就显示时间
	 */
	private boolean isShowDate(String curTime, String previousTime) {
		// The gap must be strictly over 5 minutes: a result of 5 hides the header and 6 shows it.
		// A negative result also hides it.
		long min = DateUtil.minutesBetween(curTime, previousTime);
		return min > 5;
	}

	/**
	 * Binds the name label, avatar, time header and link-aware text for a text row. The row's own
	 * time comes from getTime, while the row above falls back to its createDate.
	 */
	private void bindTextTypeData(final int position, TextView sendTime,
			TextView sendContent, RecyclingImageView userImage,
			TextView userName, final TweetMsgComment comment, UserBase base,
			int messageType) {
		userImage.setVisibility(View.VISIBLE);
		if (base != null) {
			if (userName != null) {
				// The label is the nickname, a space, the age and 岁, so an age of 25 ends in 25岁.
				StringBuilder builder = new StringBuilder();
				builder.append(base.getNickName());
				builder.append(" ");
				builder.append(base.getAge());
				builder.append("岁");
				userName.setText(builder.toString());
			}
			userImage.setVisibility(View.VISIBLE);
			userImage.setOnClickListener(new UserIconClick(base));
			setUserHeader(userImage, base);
		}

		String time = comment.getTime();
		if (position > 0) {
			TweetMsgComment beforeComment = getItem(position - 1);
			String beforeTime = beforeComment.getPreviousTime();
			if (StringUtils.isEmpty(beforeTime)) {
				beforeTime = beforeComment.getCreateDate();
			}
			if (!isShowDate(time, beforeTime)) {
				sendTime.setVisibility(View.GONE);
				comment.setPreviousTime(beforeTime);
			} else {
				sendTime.setVisibility(View.VISIBLE);
				String format = null;
				if (DateUtil.isToday(time)) {
					format = "HH:mm";
				} else {
					format = "yyyy-MM-dd HH:mm";
				}
				sendTime.setText(DateUtil.format(time, format));
				comment.setPreviousTime(time);
			}
		} else {
			sendTime.setVisibility(View.VISIBLE);
			String format = null;
			if (DateUtil.isToday(time)) {
				format = "HH:mm";
			} else {
				format = "yyyy-MM-dd HH:mm";
			}
			sendTime.setText(DateUtil.format(time, format));
			comment.setPreviousTime(time);
		}

		// Empty text leaves the view's current text untouched. Otherwise the HTML is parsed,
		// smileys are added and LinkMovementMethod is set so the spans react to taps.
		String content = comment.getText();
		if (!StringUtils.isEmpty(content)) {
			Spanned html = Html.fromHtml(content);
			sendContent.setText(mSmileyParser.addSmileySpans(html));
			sendContent.setMovementMethod(LinkMovementMethod.getInstance());
			// Each URLSpan is replaced by a RedirectURLSpan over the same range, so taps run its
			// onClick. Links matching isResetUrlColor also get a NewClickableSpan on the same
			// range. Any exception is printed, and the text stays as set above.
			try {
				CharSequence text = sendContent.getText();
				if (text instanceof Spannable) {
					Spannable spannable = (Spannable) text;
					URLSpan[] urls = spannable.getSpans(0, text.length(),
							URLSpan.class);
					for (URLSpan url : urls) {
						int start = spannable.getSpanStart(url);
						int end = spannable.getSpanEnd(url);
						spannable.removeSpan(url);
						RedirectURLSpan record = new RedirectURLSpan(
								url.getURL());
						spannable.setSpan(record, start, end, 0);
						if (isResetUrlColor(record.getURL())) {
							NewClickableSpan span = new NewClickableSpan();
							spannable.setSpan(span, start, end,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					sendContent.setText(spannable);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 是否需要重设超链接的颜色
	 * @param url
	 */
	private boolean isResetUrlColor(String url) {
		// Case-insensitive substring test against three markers; a null or empty URL returns
		// false.
		if (!StringUtils.isEmpty(url)
				&& (url.toLowerCase().indexOf("hn-tip") > -1
						|| url.toLowerCase().indexOf("sxb-tip") > -1
						|| url.toLowerCase().indexOf("xzs-tip") > -1)) {
			return true;
		}
		return false;
	}

	/**
	 * Opens the tapped author's profile. Taps on the current user's own avatar and on the id "1"
	 * do nothing.
	 */
	class UserIconClick implements OnClickListener {

		private UserBase member;

		public UserIconClick(UserBase member) {
			this.member = member;
		}

		@Override
		public void onClick(View v) {
			// Reloads the current user if it was missing at construction; if it is still missing,
			// the click does nothing.
			if (toMember == null) {
				toMember = YYApplication.getInstance()
						.getCurrentUser();
			}
			String id = member.getId();
			if (toMember != null && !id.equals(toMember.getId()) && !"1".equals(id)) {
				// isLock 0 posts EventSoft(true), then opens MemberSpaceActivity with the author,
				// the source messageChat and button type 3. Any other value only shows a toast.
				if (member.getIsLock() == 0) {
					EventBusHelper.getInstance().post(new EventSoft(true));
					Intent memberSpace = new Intent(context,
							MemberSpaceActivity.class);
					memberSpace.putExtra("userBase", member);
					memberSpace
							.putExtra(
									"from",
									"messageChat");
					memberSpace.putExtra("userInfoBtnType", 3);
					context.startActivity(memberSpace);
				} else {
					ToastUtil.show("回复即可揭晓对方真实身份");
				}
			}
		}
	}

	/**
	 * Views cached per recycled row. Each row type fills only the fields its layout contains.
	 */
	private class ViewHolder {
		private TextView qaQuestionName;
		private LinearLayout recycler;
		private TextView myQuetionText;
		private ImageView myHead;
		private ImageView taHead;
		private ImageView taHeadLock;
		private TextView taQuetionText;
		private TextView msgHint;

		private TextView sendTime;
		private TextView sendContent;
		private TextView voiceTime;
		private ImageView sendFailureIcon;
		private ProgressBar sendMsgProgress;
		private RecyclingImageView userImage;

		private TextView userName;
		private ImageView unreadMessages;
		private TextView msgTail;
		private TextView comMessageHintView;
		private ImageView bottleIcon;
		private RelativeLayout newThingItemLayout;
	}

	/**
	 * Uses the thumbnail, falls back to the full image URL, and loads nothing when both are empty,
	 * leaving the placeholder already set. Own avatars pass defaultBitmap to ImageOptions as both
	 * placeholder bitmaps; others pass defaultLeftBitmap.
	 */
	private void setUserHeader(ImageView chathead, UserBase userBase) {
		chathead.setVisibility(View.VISIBLE);
		if (userBase != null) {
			Image image = userBase.getImage();
			if (image != null) {
				String headUrl = image.getThumbnailUrl();
				if (StringUtils.isEmpty(headUrl)) {
					headUrl = image.getImageUrl();
				}
				if (!StringUtils.isEmpty(headUrl)) {
					String id = userBase.getId();
					if (toMember != null && !StringUtils.isEmpty(id)
							&& id.equals(toMember.getId())) {
						YYApplication.getInstance().getImageLoader()
								.loadImage(headUrl,
												ImageOptions.create(
														chathead,
														defaultBitmap,
														defaultBitmap),
												imageWidht, imageHeight, true,
												10);
					} else {
						YYApplication.getInstance().getImageLoader()
								.loadImage(headUrl,
												ImageOptions.create(
														chathead,
														defaultLeftBitmap,
														defaultLeftBitmap),
												imageWidht, imageHeight, true,
												10);
					}
				}
			}
		}
	}

	/**
	 * The upload type passed to upload, set to 1 just before the crop dialog opens.
	 */
	private int returnUploadType = -1;
	/** 上传图片或头像 */
	private void upload(String uri, int type) {
		// Sends the picked image through ApiClient with this adapter as listener, so the result
		// arrives in onSuccess or onFailure. An empty path or no current user sends nothing. If
		// the file cannot be opened, the trace is printed and the request is built with a null
		// stream.
		User user = YYApplication.getInstance()
				.getCurrentUser();
		if (!StringUtils.isEmpty(uri) && user != null) {
			String fileName = FileNameUtil.getFileName(uri);
			File file = new File(uri);
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			UploadImgRequest request = new UploadImgRequest(type, in, fileName,
					UmsAgent.a());
			ApiClient.getInstance().uploadImg(request,
					UploadImgResponse.class, this);
		}
	}

	private class RedirectURLSpan extends URLSpan {
		private String mUrl;

		public RedirectURLSpan(String url) {
			super(url);
			this.mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			if (Logger.enabled) {
				Logger.logError("重定向url RedirectURLSpan " + mUrl);
			}
			if (!StringUtils.isEmpty(mUrl)) {
				if (!mUrl.startsWith("http://") 
						&& !mUrl.startsWith("https://")
						&& !mUrl.startsWith("www.")) {
					// Photo or upload-icon links open the crop dialog, and the chosen image path
					// is uploaded with type 1. If showing the dialog throws, the trace is printed
					// and the link falls through to the web view unchanged.
					if (mUrl.toLowerCase().indexOf("photo") > -1 || mUrl.toLowerCase().indexOf("upload-icon") > -1) {
						returnUploadType = 1;
						try {
							context.showInsertCropHeadImageDialog(new InsertPictureDialog.OnAddImageListener() {
								
								@Override
								public void onAddImageFinish(String imgPath, Bitmap bmp) {
									if (Logger.enabled) {
										Logger.logError("imagePath =========" + imgPath + " bitmap "+ bmp);
									}
									upload(imgPath, returnUploadType);
								}
							});
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
					//完善资料
					} else if (mUrl.toLowerCase().indexOf("user-info") > -1) {
						UmsAgent.onEvent(context,"perfectInfoClick");
						Intent perfectUserInfoIntent = new Intent(
								context.getApplicationContext(),
								PerfectInformationToLetter.class);
						perfectUserInfoIntent
								.putExtra(
										"userBase",
										YYApplication.getInstance()
												.getCurrentUser());
						context.startActivity(perfectUserInfoIntent);
						return;
					//手机认证
					} else if (mUrl.toLowerCase().indexOf("validate-mobile") > -1) {
						UmsAgent.onEvent(context,"phoneNumberIdentificationClick");
						Intent intent = new Intent(context.getApplicationContext(),
								PhoneAuthActivity.class);
						context.startActivity(intent);
						return;
					//购买豆币
					} else if (mUrl.toLowerCase().indexOf("receive-100") > -1) {
						UmsAgent.onEvent(context,"chatGetClick");
						// Opens the buy-bean URL from the cached config with the title 购买豆币.
						// Without the config or its pay settings, nothing opens.
						GetConfigInfoResponse response = YYApplication.getInstance().getConfigInfo();
						if (response != null) {
							PayUrlCfg cfg = response.getPayUrlCfg();
							if (cfg != null) {
								context.showWebViewActivity(cfg.getBuyBeanUrl(), "购买豆币");
							}
						}
						return;
					//和男士认识
					} else if (mUrl.toLowerCase().indexOf("hn-tip") > -1) {
						Intent intent = new Intent(context.getApplicationContext(),
								SettingLoverWomanActivity.class);
						context.startActivity(intent);
						return;
					} else if (mUrl.toLowerCase().indexOf("sxb-tip") > -1) {
						ReceiveLetterIntroduceDialog
								.newInstance()
								.show(context
										.getSupportFragmentManager(),
										"dialog");
						return;
					//防骚扰
					} else if (mUrl.toLowerCase().indexOf("xzs-tip") > -1) {
						Intent avoidInterferenceIntent = new Intent(
								context.getApplicationContext(),
								AvoidInterferenceActivity.class);
						context.startActivity(avoidInterferenceIntent);
						return;
					}else if(mUrl.toLowerCase().indexOf("realname") > -1){
						Intent intent = new Intent(context, IntegrityAuthActivity.class);
						context.startActivity(intent);
						return;
					}else {
						// Unmatched links are made absolute: the server URL, then the session id
						// in parentheses, then the link. This rewrites mUrl itself, so later taps
						// on the same span start from the rewritten value.
						AppPreferences preferences = AppPreferences.getInstance();
						mUrl = YYApplication.getInstance().getServerUrl() + "(" + preferences.getSessionId() + ")" + mUrl;
					}
				}
				context.showWebViewActivity(mUrl, "");
			}
		}
	}

	/**
	 * Only recolours the link text with a fixed colour; its onClick does nothing.
	 */
	private class NewClickableSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#fff991"));
		}

		@Override
		public void onClick(View widget) {
		}
	}


	@Override
	public void onSuccess(String url, Object response) {
		// Only the image upload URL shows a toast, reporting success when the response is an
		// UploadImgResponse. For every URL the task is then cancelled and the activity's loading
		// dialog dismissed, with any exception printed.
		if ("/photo/uploadImg".equals(url)) {
			if (response instanceof UploadImgResponse) {
				ToastUtil.show("上传头像成功");
			} else {
				ToastUtil.show("上传头像失败");
			}
		}
		try {
			ApiClient.getInstance().forceCancelTask(this, url);
			context.dismissLoadingDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponeStart(String url) {

	}

	@Override
	public void onLoading(String url, long bytesWritten, long totalSize) {
	}

	@Override
	public void onFailure(String url, Throwable error,
			int httpCode, String errorMsg) {
		// Shows the server message when there is one, then cancels the task and dismisses the
		// dialog as onSuccess does.
		if (!StringUtils.isEmpty(errorMsg)) {
			ToastUtil.show(errorMsg);
		}
		try {
			ApiClient.getInstance().forceCancelTask(this, url);
			context.dismissLoadingDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopAudio();
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Resets the animation and releases the activity's player. Returning false makes
		// MediaPlayer also call its completion listener, as Android specifies for unhandled
		// errors.
		stopAudio();
		if (context != null) {
			context.release();
		}
		return false;
	}

	@Override
	public void rebackDefaultStatus() {
		// Returns playback and the row animation to the idle state.
		stopAudio();
	}

	private void stopAudio() {
		// Stops playback on the calling thread, then posts the animation reset to the UI thread.
		// The runnable reads currentAnimDrawable and mMsgType when it runs, and resets only the
		// view on the last clicked side. currentPlayVoicePosition is kept, so rebinding that row
		// goes through the current-row branch.
		if (context != null) {
			context.stop();
			if (currentAnimDrawable != null) {
				context.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						currentAnimDrawable.stop();
						if (mMsgType == IMsgViewType.IMVT_COM_VOICE_MSG) {
							if (currentPlayAnimView != null) {
								currentPlayAnimView
										.setCompoundDrawablesWithIntrinsicBounds(
												defaultDrawable, null, null,
												null);
							}
						} else if (mMsgType == IMsgViewType.IMVT_TO_VOICE_MSG) {
							if (currentRightPlayAnimView != null) {
								currentRightPlayAnimView
										.setCompoundDrawablesWithIntrinsicBounds(
												null, null,
												defaultRightDrawable, null);
							}
						}
					}
				});
			}
		}
	}
}
