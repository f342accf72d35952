/*
 * Feeds a list view of tweets. Each row shows the author's avatar, name, age and province, the
 * post time, a topic tag, collapsible text, a horizontal strip of images, and greet and praise
 * buttons. Data enters through setData, which appends or replaces, and updateTweet, which patches
 * counts on a matching tweet in place. getView inflates or reuses a row, caches its views in a
 * ViewHolder, then bindDataItem resets and refills every view from the tweet at that position.
 * Avatar and image clicks start activities from the application context, praise clicks post an
 * EventPraise on the event bus, and greet clicks go to the host's AttentionClickCallBack.
 */
package com.app.ui.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.EventPraise;
import com.app.event.NewThingItemEvent;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.Tag;
import com.app.model.Topic;
import com.app.model.Tweet;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.ui.activity.ImagePreviewActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.OfficialTopicListActivity;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.app.util.EventBusHelper;
import com.app.util.prefs.AppPreferences;
import com.app.widget.expandabletextview.ExpandableTextView;
import com.app.widget.expandabletextview.ExpandableTextView.OnSpanClickListener;
import com.wbtech.ums.UmsAgent;
import com.yy.util.Logger;
import com.yy.util.date.DateUtil;
import com.yy.util.strings.StringUtils;
import com.yy.util.image.ImageOptions;
import com.yy.util.image.ImageUtil;

import java.util.ArrayList;

/**
 * @Description 话题Item Adapter
 * 
 */
public class OfficialTopicListAdapter extends BaseAdapter {
	/**
	 * Decoded once per adapter and passed as both bitmap arguments of ImageOptions.create when
	 * avatars are loaded.
	 */
	private Bitmap defaultBitmap = BitmapFactory.decodeResource(YYApplication
			.getInstance().getResources(), R.drawable.yf_new_ui_image_def_bg);
	private ArrayList<Tweet> listTweets;
	private int image3Witdth = (int) ImageUtil.toPixels(
			YYApplication.getInstance(), 1, 60);
	/**
	 * Half of the screen width left after subtracting image3Witdth; for example, a 1080 px screen
	 * with image3Witdth of 180 gives 450. The height equals it, so the size is square.
	 */
	private int defaultWidth = (AppPreferences.getInstance().getScreenWidth() - image3Witdth) / 2;
	private int defaultHeight = defaultWidth;

	/**
	 * Keyed by list position and handed to every row's ExpandableTextView, so all rows share one
	 * map.
	 */
	private SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

	/**
	 * May stay null; AttentionClick checks it before calling.
	 */
	private AttentionClickCallBack callBack;

	/**
	 * Read once in the constructor. When it is null, every author is treated like one of the other
	 * gender, so greet and praise stay active.
	 */
	private User currentUser ;

	public interface AttentionClickCallBack {
		public void clickEvent(final Tweet tweet, final int position);
	}

	public void setCallBack(AttentionClickCallBack attentionClickCallBack) {
		this.callBack = attentionClickCallBack;
	}

	public OfficialTopicListAdapter() {
		currentUser = YYApplication.getInstance().getCurrentUser();
	}

	public void setData(ArrayList<Tweet> listTweets) {
		setData(listTweets, true);
	}

	/**
	 * A null or empty list is ignored entirely, even with isClear true, so this can never empty
	 * the adapter. It does not call notifyDataSetChanged, so the caller must.
	 */
	public void setData(final ArrayList<Tweet> listTweets, final boolean isClear) {
		if (listTweets != null && listTweets.size() > 0) {
			if (this.listTweets == null) {
				this.listTweets = new ArrayList<Tweet>();
			}
			if (isClear) {
				this.listTweets.clear();
			}
			this.listTweets.addAll(listTweets);
		}
	}

	/**
	 * Matches by id and patches only the first match. It copies praise state, praise count,
	 * comment count and selection, and refreshes the list once. Text and images are left as they
	 * were.
	 */
	public void updateTweet(Tweet tweet) {
		if (null != listTweets && null != tweet) {
			for (Tweet bean : listTweets) {
				if (null != bean && bean.getId().equals(tweet.getId())) {
					bean.setIsPraise(tweet.getIsPraise());
					bean.setPraiseNum(tweet.getPraiseNum());
					bean.setCommentNum(tweet.getCommentNum());
					bean.setIsSelect(tweet.getIsSelect());
					notifyDataSetChanged();
					break;
				}
			}
		}

	}

	@Override
	public int getCount() {
		// Returns 0 until setData has received a non-empty list.
		if (null != listTweets) {
			return listTweets.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (null != listTweets) {
			return listTweets.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with a tweet when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when there is no recycled view. Otherwise the holder stored
		// in the view's tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(YYApplication.getInstance(),
					R.layout.new_thing_item_layout, null);
			holder.selectIv = (ImageView) convertView
					.findViewById(R.id.new_thing_selected_iv);
			holder.userPhoto = (ImageView) convertView
					.findViewById(R.id.user_photo);
			holder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.userAge = (TextView) convertView.findViewById(R.id.user_age);
			holder.timeTv = (TextView) convertView.findViewById(R.id.user_time);
			holder.tagTv = (TextView) convertView.findViewById(R.id.user_tag);
			holder.textTv = (ExpandableTextView) convertView
					.findViewById(R.id.more_view);
			holder.commentNumTv = (TextView) convertView
					.findViewById(R.id.user_comment);
			holder.praiseNumTv = (TextView) convertView
					.findViewById(R.id.user_praise);
			holder.bottomLine = convertView
					.findViewById(R.id.new_thing_bottom_line);
			holder.line = convertView.findViewById(R.id.line_1);
			holder.line2 = convertView.findViewById(R.id.new_thing_text_between_image_empty_view);
			holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.grid_view); // 九宫格
			// Asks for full width and the square defaultHeight for the image strip.
			ViewGroup.LayoutParams viewLayoutParams = holder.recyclerView.getLayoutParams();
			if (null == viewLayoutParams) {
				viewLayoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight);
			} else {
				viewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				viewLayoutParams.height = defaultHeight;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are recycled, so the divider is shown again before it is hidden on the last row
		// only.
		holder.bottomLine.setVisibility(View.VISIBLE);
		if (position == getCount() - 1) {
			holder.bottomLine.setVisibility(View.GONE);
		}
		bindDataItem(holder, position, convertView);
		return convertView;
	}

	private void bindDataItem(ViewHolder holder, int position, View iitem) {
		Tweet tweet = (Tweet) getItem(position);
		if (null != tweet) {
			// Hidden first so a recycled row loses the mark when the tweet is not a goods tweet.
			holder.selectIv.setVisibility(View.GONE);
			if (tweet.isTweetGoods()) {
				holder.selectIv.setVisibility(View.VISIBLE);
			}

			// 填充 userbase 信息
			UserBase userBase = tweet.getUserBase();
			if (null != userBase) {
				setUserHeadPhoto(holder.userPhoto, userBase);
				String nickName = userBase.getNickName();
				nickName = StringUtils.isEmpty(nickName) ? "" : nickName;
				holder.userName.setText(nickName);
				// For age 25 this builds "25岁", and then two spaces and the province name when an
				// area is present.
				String age = userBase.getAge() + "岁";
				Area area = userBase.getArea();
				if(area != null){
					age = age + "  " + area.getProvinceName();
				}
				holder.userAge.setText(age);
				long praiseNum = tweet.getPraiseNum();
				holder.praiseNumTv.setText("赞 " + String.valueOf(praiseNum));
				// 异性用户可以点赞、打招呼
				holder.commentNumTv.setEnabled(true);
				holder.praiseNumTv.setEnabled(true);
				// Praise is active only when the author's gender differs from the current user's,
				// or when there is no current user. In both branches the greet button turns grey
				// and disabled, reading "已打招呼", when getIsSayHello is 1.
				if(null == currentUser || userBase.getGender() != currentUser.getGender()){
					holder.commentNumTv.setTextColor(YYApplication.getInstance().getResources().getColor(R.color.color_f25e3d));
					if(tweet.getIsSayHello() == 1){
						holder.commentNumTv.setTextColor(YYApplication.getInstance().getResources().getColor(R.color.color_c0c0c0));
						holder.commentNumTv.setEnabled(false);
						holder.commentNumTv.setText("已打招呼");
						holder.commentNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.say_hello_icon_gray, 0, 0, 0);
					}else{
						holder.commentNumTv.setTextColor(YYApplication.getInstance().getResources().getColor(R.color.color_f25e3d));
						holder.commentNumTv.setEnabled(true);
						holder.commentNumTv.setText("打招呼");
						holder.commentNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.say_hello_completed_icon_nor, 0, 0, 0);
					}
					holder.praiseNumTv.setTextColor(YYApplication.getInstance().getResources().getColor(R.color.color_f25e3d));
					holder.praiseNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_fresh_praise_s, 0, 0, 0);
				}else{
					// 同性用户不可以点赞
					holder.commentNumTv.setEnabled(false);
					holder.commentNumTv.setTextColor(YYApplication.getInstance().getResources().getColor(R.color.color_c0c0c0));
					if(tweet.getIsSayHello() == 1){
						holder.commentNumTv.setTextColor(YYApplication.getInstance().getResources().getColor(R.color.color_c0c0c0));
						holder.commentNumTv.setEnabled(false);
						holder.commentNumTv.setText("已打招呼");
						holder.commentNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.say_hello_icon_gray, 0, 0, 0);
					}else{
						holder.commentNumTv.setTextColor(YYApplication.getInstance().getResources().getColor(R.color.color_f25e3d));
						holder.commentNumTv.setEnabled(true);
						holder.commentNumTv.setText("打招呼");
						holder.commentNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.say_hello_completed_icon_nor, 0, 0, 0);
					}
					holder.praiseNumTv.setEnabled(false);
					holder.praiseNumTv.setTextColor(YYApplication.getInstance().getResources().getColor(R.color.color_c0c0c0));
					holder.praiseNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_fresh_praise_n, 0, 0, 0);
				}
				// A tweet already praised always shows a disabled grey praise button, whatever the
				// gender branch set above.
				if (tweet.getIsPraise() == 1) {
					holder.praiseNumTv.setEnabled(false);
					holder.praiseNumTv.setTextColor(YYApplication.getInstance().getResources().getColor(R.color.color_c0c0c0));
					holder.praiseNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_fresh_praise_n, 0, 0, 0);
				}
				// New listeners are made on every bind, so a recycled row's buttons act on the
				// tweet and position now bound to it.
				holder.praiseNumTv.setOnClickListener(new PraiseNumTvClick(tweet, position)); // 点赞
				holder.commentNumTv.setOnClickListener(new AttentionClick(tweet, position)); // 关注
			}

			// 填充 时间
			String timeStr = tweet.getTime();
			if (!StringUtils.isEmpty(timeStr)) {
				holder.timeTv.setText(DateUtil.formatTime(timeStr));
			}

			// The tag is cleared first. It is shown only when the tweet has a topic id above 0 and
			// non-empty tag text.
			holder.tagTv.setText("");
			Tag tag = tweet.getTag();
			if (null != tag) {
				if (tweet.getTopicId() > 0) {
					String tagStr = tag.getText();// 话题
					if (!StringUtils.isEmpty(tagStr)) {
						tagStr = "来自  " + tagStr;
						SpannableStringBuilder style = new SpannableStringBuilder(tagStr);
						// The prefix "来自  " is four characters and the color runs from offset 3 to
						// the end, so it covers the second space and the whole tag text.
						style.setSpan(
								new ForegroundColorSpan(YYApplication.getInstance().getResources().getColor(R.color.color_3b3b3b)),
								3, tagStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.tagTv.setText(style);
					} 
				}
			} 
			// The text view is reset to hidden, empty and unclickable. It becomes visible only
			// when the trimmed text is not empty.
			holder.textTv.setText("");
			holder.textTv.setVisibility(View.GONE);
			holder.textTv.setClickable(false);
			String commentText = tweet.getText().trim();
			Logger.logVerbose("commentText =======>>>>>>>>> "+commentText);
			if (!StringUtils.isEmpty(commentText)) {
				holder.textTv.setExpandableText(commentText, mCollapsedStatus, position);
				holder.textTv.setVisibility(View.VISIBLE);
			}
			// The plain divider shows by default and is swapped for line2 when the tweet has
			// images.
			holder.line.setVisibility(View.VISIBLE);

			if (null != holder.recyclerView) {
				holder.recyclerView.setVisibility(View.GONE);
				final ArrayList<Image> arrayList = tweet.getListImage();
				if (null != arrayList && arrayList.size() > 0) {
					holder.recyclerView.setVisibility(View.VISIBLE);
					holder.line.setVisibility(View.GONE);
					holder.line2.setVisibility(View.VISIBLE);
					// A fresh horizontal layout manager and ItemImageAdapter are built on every
					// bind, because the recycled strip may hold another tweet's images.
					LinearLayoutManager linearLayoutManager = new LinearLayoutManager(YYApplication.getInstance());
					linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
					holder.recyclerView.setLayoutManager(linearLayoutManager);
					// 设置固定大小
					holder.recyclerView.setHasFixedSize(true);
					
					ItemImageAdapter adapter = new ItemImageAdapter(arrayList);
					// Stops any fling still running from the previous tweet's images before the
					// adapter is replaced.
					holder.recyclerView.stopScroll();
					holder.recyclerView.setAdapter(adapter);
					adapter.setOnItemListener(new ItemListener() {
						

						@Override
						public void onItemClick(View v, int position) {
							// Here position is the index of the clicked image within arrayList,
							// not the row position.
							showBigImagePreview(position, arrayList, defaultWidth, defaultHeight);
						}
					});
				}

			}

		}

	}

	/**
	 * 设置用户头像，并设置点击监听事件
	 * 
	 * @param imageView
	 *            ： 头像控件
	 * @param userBase
	 *            ： 用户信息
	 */
	private void setUserHeadPhoto(ImageView imageView, final UserBase userBase) {
		// The user is stored under R.id.tag_obj, and the click handler reads it back at click
		// time, so a recycled avatar opens the user bound to it most recently.
		if (null != userBase) {
			imageView.setTag(R.id.tag_obj, userBase);
			// No listener is attached for a locked user. A listener left on a recycled view
			// rechecks the lock on the tagged user, so it does not open the space of a locked
			// user.
			if (userBase.getIsLock() != 1) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UserBase obj = (UserBase) v.getTag(R.id.tag_obj);
						if (null != obj && obj.getIsLock() != 1) {
							Intent intent = new Intent(
									YYApplication.getInstance(),
									MemberSpaceActivity.class);
							// The flag is needed because the activity is started from the
							// application context, not from an activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("userBase", obj);
							intent.putExtra("from", UmsAgent.a());
							YYApplication.getInstance().startActivity(intent);
						}
					}

				});
			}

			Image image = userBase.getImage();
			if (null != image) {
				String imgUrl = image.getThumbnailUrl();
				// This plain tag is separate from the keyed R.id.tag_obj tag and does not replace
				// it.
				imageView.setTag(imgUrl);
				YYApplication
						.getInstance()
						.getImageLoader()
						.display(imgUrl,
								ImageOptions.create(imageView, defaultBitmap,
										defaultBitmap), imageView.getWidth(),
								imageView.getHeight(), 10);
			}
		}

	}

	/**
	 * 点击查看大图（九宫加点击）
	 * 
	 * @param position
	 *            ：当初点击的position
	 * @param listImage
	 *            ：动态中所有的image的集合，
	 * @param defaultWidth
	 *            : 默认的图片的宽度
	 * @param defaultHeight
	 *            ：默认的图片的高度
	 */
	private void showBigImagePreview(int position,
			ArrayList<Image> listImage, int defaultWidth, int defaultHeight) {
		// Opens the preview at the clicked image index and passes the whole image list with the
		// square default size and zoom animations.
		Intent launchIntent = new Intent(YYApplication.getInstance(),
				ImagePreviewActivity.class);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launchIntent.putExtra("extra_open_anim_in",
				R.anim.zoom_enter);
		launchIntent.putExtra("extra_close_anim_out",
				R.anim.zoom_exit);
		launchIntent.putExtra("imagePosition", position);
		launchIntent.putExtra("imageWidth", defaultWidth);
		launchIntent.putExtra("imageHeight", defaultHeight);
		launchIntent.putExtra("userTweetDetailsActivity", true);
		launchIntent.putExtra("listImage", listImage);
		YYApplication.getInstance().startActivity(launchIntent);
	}

	/**
	 * Only posts the event. The adapter does not change the tweet here; new praise counts must
	 * come back through updateTweet or setData.
	 */
	class PraiseNumTvClick implements View.OnClickListener {

		private Tweet tweet;
		private int position;

		public PraiseNumTvClick(Tweet tweet, int position) {
			this.tweet = tweet;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (null != tweet) {
				tweet.getText();
				tweet.getUid();
				UmsAgent.h();
			}
			// Posted even when tweet is null, carrying the row position.
			EventBusHelper.getInstance().post(new EventPraise(position, tweet));
		}

	}

	/**
	 * Passes the greet click to the host callback. It does nothing when no callback is set.
	 */
	class AttentionClick implements View.OnClickListener {

		private Tweet tweet;
		private int position;

		public AttentionClick(Tweet tweet, int position) {
			this.tweet = tweet;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (callBack != null) {
				callBack.clickEvent(tweet, position);
			}
		}

	}

	/**
	 * Measures where the row sits on screen and posts its Y coordinate in a NewThingItemEvent with
	 * false, the row, the tweet and the position.
	 */
	class CommentNumTvClick implements View.OnClickListener {

		private Tweet tweet;
		private int position;
		private View convertView;

		public CommentNumTvClick(Tweet tweet, View convertView, int position) {
			this.tweet = tweet;
			this.convertView = convertView;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			int[] location = new int[2];
			// location[1] holds the row's top Y in screen coordinates.
			convertView.getLocationOnScreen(location);
			Logger.logInfo("CommentNumTvClick", "CommentNumTvClick iitem locationY ="
					+ location[1]);
			EventBusHelper.getInstance().post(
					new NewThingItemEvent(false, convertView, tweet, position,
							location[1]));
		}

	}

	/**
	 * Holder
	 * 
	 */
	class ViewHolder {
		ImageView selectIv; // 用于精选选择
		ImageView userPhoto; // 用户头像
		ExpandableTextView textTv; // 用户评论
		TextView userName; // 用户昵称
		TextView timeTv; // 发表时间
		TextView tagTv; // 话题
		TextView praiseNumTv; // 赞数量
		TextView commentNumTv; // 打招呼
		TextView userAge; // 用户年龄
		View bottomLine; // 底部横线
		/**
		 * Divider under the text, shown only when the tweet has no images.
		 */
		View line;
		View line2; // 用于图片和评论文字之间的空view
		RecyclerView recyclerView; // 多张图片
	}

	/**
	 * 点击话题的回调 ，跳转到话题详情页
	 * 
	 */
	class TextSpanClicklistener implements OnSpanClickListener {

		private Tweet tweet;

		public TextSpanClicklistener(Tweet tweet) {
			this.tweet = tweet;
		}

		/**
		 * Builds a Topic from the clicked id plus the tweet's topic title, reply count and text,
		 * and opens OfficialTopicListActivity with it as "officialTopic".
		 */
		@Override
		public void onClick(String topicId) {
			Intent intent = new Intent(YYApplication.getInstance(),
					OfficialTopicListActivity.class);
			Topic topic = new Topic();
			topic.setId(topicId);
			topic.setName(tweet.getTopicTitle());
			topic.setReplyNum(tweet.getTopicReplyNum());
			topic.setText(tweet.getTopicText());
			intent.putExtra("officialTopic", topic);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			YYApplication.getInstance().startActivity(intent);
			UmsAgent.onEvent(YYApplication.getInstance(), "OfficialTopicListItemClick");
		}

	}

}
