/*
 * Backs a list of tweets the current user took part in, turning each Tweet into a recycled row
 * with author, age and province, time, topic tag, expandable text, a horizontal image strip, and
 * praise and say-hello buttons. getView inflates or reuses a row and caches its child views in a
 * ViewHodler, then bindDataItem fills it and attaches per-row click listeners. Praise clicks go
 * out as EventBus events, say-hello clicks go to the AttentionClickCallBack set by the host, and
 * avatar, topic and image taps start activities. Only deleteItem refreshes the list; after setData
 * or addAll the caller must call notifyDataSetChanged.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.MyJoinNewthingCommentEvent;
import com.app.event.MyJoinNewthingPraisEvent;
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
import com.wbtech.ums.UmsAgent;
import com.yy.util.Logger;
import com.yy.util.strings.StringUtils;
import com.yy.util.date.DateUtil;
import com.yy.util.image.ImageOptions;
import com.yy.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我参与的新鲜事
 * 
 */
public class MyTweetJoinAdapter extends BaseAdapter {

	private Context mContext;
	private List<Tweet> list;
	private User currentUser;
	/**
	 * Per-position expand/collapse store shared by every row; bindDataItem hands it to
	 * ExpandableTextView together with the row position.
	 */
	private final SparseBooleanArray mCollapsedStatus;
	private int image3Witdth;
	private int defaultWidth = 0;
	private int defaultHeight = 0;
	private Bitmap defaultBitmap;

	private AttentionClickCallBack callBack;

	public void setCallBack(AttentionClickCallBack cb) {
		this.callBack = cb;
	}

	public MyTweetJoinAdapter(Context mContext) {
		this.mContext = mContext;
		mCollapsedStatus = new SparseBooleanArray();
		// Horizontal space taken from the screen width before halving, from
		// ImageUtil.applyDimension with unit code 1 and value 60.
		image3Witdth = (int) ImageUtil.applyDimension(mContext, 1, 60F);
		// Square image cell size is half of what remains of the screen width: for a 1080-pixel
		// screen and image3Witdth of 180, (1080 - 180) / 2 = 450, so defaultWidth and
		// defaultHeight are both 450.
		defaultWidth = (AppPreferences.getInstance().getScreenWidth() - image3Witdth) / 2;
		defaultHeight = defaultWidth;
		// Decoded once here and passed as both bitmap arguments of ImageOptions.getImageListener
		// for every avatar load.
		defaultBitmap = BitmapFactory.decodeResource(YYApplication
				.getInstance().getResources(),
				R.drawable.yf_new_ui_image_def_bg);
		// Read once at construction; the gender comparison in bindDataItem uses this snapshot, and
		// a null user always takes the different-gender branch.
		currentUser = YYApplication.getInstance().getCurrentUser();
	}

	public List<Tweet> getList() {
		return list;
	}

	/**
	 * Appends to the held list, creating it on first use; null input is ignored.
	 */
	public void setData(List<Tweet> data) {
		if (data != null) {
			if (list == null) {
				list = new ArrayList<Tweet>();
			}
			list.addAll(data);
		}
	}

	/**
	 * Replaces the held list with the given reference rather than copying it, so later changes to
	 * that list show in the adapter.
	 */
	public void addAll(List<Tweet> data) {
		list = data;
	}

	/**
	 * 删除某行
	 * 
	 * @param selectItem
	 */
	public void deleteItem(int selectItem) {
		// An out-of-range index removes nothing, but the view is still refreshed.
		if (selectItem >= 0 && selectItem < list.size()) {
			list.remove(selectItem);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Tweet getItem(int position) {
		// Returns null for an empty or absent list; bindDataItem treats null as nothing to bind.
		if (list != null && list.size() > 0) {
			return list.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after a delete.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		// Only a new row inflates the layout and looks up its views; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = View.inflate(YYApplication.getInstance(),
					R.layout.new_thing_item_layout, null);
			hodler.selectIv = (ImageView) convertView
					.findViewById(R.id.new_thing_selected_iv);
			hodler.userPhoto = (ImageView) convertView
					.findViewById(R.id.user_photo);
			hodler.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			hodler.userAge = (TextView) convertView
					.findViewById(R.id.user_age);
			hodler.timeTv = (TextView) convertView
					.findViewById(R.id.user_time);
			hodler.tagTv = (TextView) convertView
					.findViewById(R.id.user_tag);
			hodler.textTv = (ExpandableTextView) convertView
					.findViewById(R.id.more_view);

			hodler.commentNumTv = (TextView) convertView
					.findViewById(R.id.user_comment);
			hodler.praiseNumTv = (TextView) convertView
					.findViewById(R.id.user_praise);
			hodler.bottomLine = convertView
					.findViewById(R.id.new_thing_bottom_line);
			hodler.line = convertView.findViewById(R.id.line_1);
			hodler.line2 = convertView
					.findViewById(R.id.new_thing_text_between_image_empty_view);
			hodler.recyclerView = (RecyclerView) convertView
					.findViewById(R.id.grid_view);
			// The image strip's params get the parent's width and defaultHeight.
			ViewGroup.LayoutParams layoutParams = hodler.recyclerView
					.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight);
			} else {
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.height = defaultHeight;
			}
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// Reset first because convertView may come from another position; only the last row hides
		// its divider.
		hodler.bottomLine.setVisibility(View.VISIBLE);
		if (position == getCount() - 1) {
			hodler.bottomLine.setVisibility(View.GONE);
		}
		bindDataItem(hodler, position, convertView);
		return convertView;
	}

	/**
	 * Cached child views of one row, kept as the row's tag so findViewById runs once per inflated
	 * row.
	 */
	static class ViewHodler {
		ImageView selectIv;
		ImageView userPhoto;
		ImageView userPhotoLock;
		ImageView leftTagHead;
		TextView userName;
		TextView userAge;
		TextView timeTv;
		TextView tagTv;
		ExpandableTextView textTv;

		TextView commentNumTv;
		TextView praiseNumTv;
		View bottomLine;
		View line;
		View line2;
		RecyclerView recyclerView;
	}

	/**
	 * Each view is first put back into a default state (hidden, empty, enabled) before the item's
	 * values decide its final state, so nothing carries over from the view's previous position.
	 */
	private void bindDataItem(ViewHodler hodler, final int position, View view) {
		final Tweet item = getItem(position);
		if (item != null) {
			hodler.selectIv.setVisibility(View.GONE);
			// getIsSelect of 1 shows the selected badge.
			if (item.getIsSelect() == 1) {
				hodler.selectIv.setVisibility(View.VISIBLE);
			}
			UserBase userBase = item.getUserBase();
			if (userBase != null) {
				setUserHeadPhoto(hodler.userPhoto, userBase);
				String nickName = userBase.getNickName();
				hodler.userName.setText(StringUtils.isEmpty(nickName) ? ""
						: nickName);
				// Age 25 with a province gives "25岁  " followed by the province name.
				String age = userBase.getAge() + "岁";
				Area area = userBase.getArea();
				if (area != null) {
					String text = age + "  " + area.getProvinceName();
					hodler.userAge.setText(text);
				}
				long praiseNum = item.getPraiseNum();

				String s = "赞 ";
				hodler.praiseNumTv.setText(s + praiseNum);
				// Defaults for both buttons: enabled, with the say-hello button in the accent
				// color; the branches below override them.
				hodler.commentNumTv.setEnabled(true);
				hodler.praiseNumTv.setEnabled(true);
				hodler.commentNumTv.setTextColor(YYApplication.getInstance()
						.getResources()
						.getColor(R.color.color_f25e3d));
				// Same gender as the current user: praise is greyed and disabled, and say-hello
				// follows getIsSayHello, 1 giving a grey disabled 已打招呼 and anything else an
				// accent-colored enabled 打招呼.
				if (currentUser != null
						&& userBase.getGender() == currentUser.getGender()) {
					hodler.commentNumTv.setEnabled(false);
					hodler.commentNumTv
							.setTextColor(YYApplication.getInstance()
									.getResources()
									.getColor(
											R.color.color_c0c0c0));
					if (item.getIsSayHello() == 1) {
						hodler.commentNumTv
								.setTextColor(YYApplication
										.getInstance()
										.getResources()
										.getColor(
												R.color.color_c0c0c0));
						hodler.commentNumTv.setEnabled(false);
						hodler.commentNumTv.setText("已打招呼");
						hodler.commentNumTv
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.say_hello_icon_gray,
										0, 0, 0);
					} else {
						hodler.commentNumTv
								.setTextColor(YYApplication
										.getInstance()
										.getResources()
										.getColor(
												R.color.color_f25e3d));
						hodler.commentNumTv.setEnabled(true);
						hodler.commentNumTv.setText("打招呼");
						hodler.commentNumTv
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.say_hello_completed_icon_nor,
										0, 0, 0);
					}

					hodler.praiseNumTv.setEnabled(false);
					hodler.praiseNumTv.setTextColor(YYApplication
							.getInstance()
							.getResources()
							.getColor(
									R.color.color_c0c0c0));
					hodler.praiseNumTv
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.user_fresh_praise_n,
									0, 0, 0);
				} else {
					// Different gender: say-hello follows getIsSayHello the same way, while praise
					// keeps the accent color and the selected praise icon.
					if (item.getIsSayHello() == 1) {
						hodler.commentNumTv
								.setTextColor(YYApplication
										.getInstance()
										.getResources()
										.getColor(
												R.color.color_c0c0c0));
						hodler.commentNumTv.setEnabled(false);
						hodler.commentNumTv.setText("已打招呼");
						hodler.commentNumTv
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.say_hello_icon_gray,
										0, 0, 0);
					} else {
						hodler.commentNumTv
								.setTextColor(YYApplication
										.getInstance()
										.getResources()
										.getColor(
												R.color.color_f25e3d));
						hodler.commentNumTv.setEnabled(true);
						hodler.commentNumTv.setText("打招呼");
						hodler.commentNumTv
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.say_hello_completed_icon_nor,
										0, 0, 0);
					}
					hodler.praiseNumTv.setTextColor(YYApplication
							.getInstance()
							.getResources()
							.getColor(
									R.color.color_f25e3d));
					hodler.praiseNumTv
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.user_fresh_praise_s,
									0, 0, 0);
				}
				// A praise already given (getIsPraise 1) greys and disables praise whatever the
				// gender, overriding the styling above.
				if (item.getIsPraise() == 1 ) {
					hodler.praiseNumTv.setEnabled(false);
					hodler.praiseNumTv
							.setTextColor(YYApplication
									.getInstance()
									.getResources()
									.getColor(
											R.color.color_c0c0c0));
					hodler.praiseNumTv
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.user_fresh_praise_n,
									0, 0, 0);
				}
				// New listeners on each bind, so a click carries this row's tweet and position
				// rather than those of the view's previous item.
				hodler.praiseNumTv.setOnClickListener(new PraiseNumTvClick(item, position));
				// 打招呼
				hodler.commentNumTv.setOnClickListener(new AttentionClick(item, position));
			}

			String createDate = item.getTime();
			if (!StringUtils.isEmpty(createDate)) {
				hodler.timeTv.setText(DateUtil.formatTime(createDate));
			}
			// Cleared first; a tag shows only with a positive topic id and non-empty tag text.
			hodler.tagTv.setText("");
			Tag tag = item.getTag();
			if (tag != null && item.getTopicId() > 0) {
				String tagText = tag.getText();
				if (!StringUtils.isEmpty(tagText)) {
					String viewText = "来自  " + tagText;
					SpannableStringBuilder spannable = new SpannableStringBuilder(
							viewText);
					int length = viewText.length();
					// Colors index 3 to the end: for tag text 旅行, viewText has 6 characters and
					// the span covers 3 to 6, which includes the tag.
					spannable.setSpan(new ForegroundColorSpan(YYApplication
							.getInstance().getResources()
							.getColor(R.color.color_3b3b3b)),
							3, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					hodler.tagTv.setText(spannable);
				}
			}
			// Reset and hidden, then shown only when the trimmed text is non-empty.
			hodler.textTv.setText("");
			hodler.textTv.setVisibility(View.GONE);
			hodler.textTv.setClickable(true);
			hodler.textTv.setSpanClicklistener(new TextSpanClicklistener(item));
			String commentText = item.getText().trim();
			Logger.logVerbose("commentText =======>>>>>>>>> " + commentText);
			if (!StringUtils.isEmpty(commentText)) {
				hodler.textTv.setExpandableText(commentText, mCollapsedStatus, position);
				hodler.textTv.setVisibility(View.VISIBLE);
			}

			// The plain divider shows when there are no images; with images the strip and line2
			// show and this divider hides.
			hodler.line.setVisibility(View.VISIBLE);
			if (hodler.recyclerView != null) {
				hodler.recyclerView.setVisibility(View.GONE);

				final ArrayList<Image> listImage = item.getListImage();
				if (listImage != null && listImage.size() > 0) {

					hodler.recyclerView.setVisibility(View.VISIBLE);
					hodler.line.setVisibility(View.GONE);
					hodler.line2.setVisibility(View.VISIBLE);
					// A fresh horizontal layout manager and ItemImageAdapter are set on each bind
					// with images, replacing whatever the previous item attached.
					LinearLayoutManager mLayoutManager = new LinearLayoutManager(
							YYApplication.getInstance());
					// 设置 recyclerView 布局方式为横向布局
					mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
					hodler.recyclerView.setLayoutManager(mLayoutManager);
					hodler.recyclerView.setHasFixedSize(true);
					// RecyclerView中没有item的监听事件，需要自己在适配器中写
					ItemImageAdapter adapter = new ItemImageAdapter(listImage);
					// Stops any scroll left from the previous item before the adapter is swapped.
					hodler.recyclerView.stopScroll();
					hodler.recyclerView.setAdapter(adapter);
					adapter.setOnItemListener(new ItemListener() {

						@Override
						public void onItemClick(View view, int position) {
							// The tapped index inside the strip becomes the preview's start
							// position.
							showBigImagePreview(position,
									listImage, defaultWidth, defaultHeight);
						}
					});
				}
			}

		}

	}

	/**
	 * Say-hello click; forwards tweet and position to callBack, and does nothing while no callback
	 * is set.
	 */
	class AttentionClick implements View.OnClickListener {
		private int position;
		private Tweet tweet;

		public AttentionClick(Tweet tweet, int position) {
			this.tweet = tweet;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if(callBack != null){
				
				callBack.clickEvent(tweet,position);
			}
		}
	}

	/**
	 * Opens the topic list for a tapped topic span: the span string becomes the Topic id and the
	 * other fields come from the tweet's topic data.
	 */
	class TextSpanClicklistener implements ExpandableTextView.OnSpanClickListener {

		private Tweet tweet;

		public TextSpanClicklistener(Tweet tweet) {
			this.tweet = tweet;
		}

		@Override
		public void onClick(String str) {
			Intent mIntent = new Intent(mContext, OfficialTopicListActivity.class);
			Topic topic = new Topic();
			topic.setId(str);
			topic.setName(tweet.getTopicTitle());
			topic.setReplyNum(tweet.getTopicReplyNum());
			topic.setText(tweet.getTopicText());
			mIntent.putExtra("officialTopic", topic);
			// NEW_TASK lets the start succeed when mContext is not an Activity.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(mIntent);
			// Records the tap as an analytics event after the launch.
			UmsAgent.onEvent(mContext, "OfficialTopicListItemClick");
		}
	}

	/**
	 * Praise click; posts a MyJoinNewthingPraisEvent with tweet and position on the shared
	 * EventBus, leaving the action to subscribers.
	 */
	class PraiseNumTvClick implements View.OnClickListener {

		private Tweet tweet;
		private int position;

		public PraiseNumTvClick(Tweet tweet, int position) {
			this.tweet = tweet;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			EventBusHelper.getInstance().post(new MyJoinNewthingPraisEvent(tweet, position));
		}
	}

	/**
	 * Implemented by the host to handle say-hello taps, registered through setCallBack.
	 */
	public interface AttentionClickCallBack {
		public void clickEvent(Tweet tweet, int position);
	}
	/**
	 * Posts a MyJoinNewthingCommentEvent with the row view and the row's on-screen Y coordinate,
	 * read at click time.
	 */
	class CommentNumTvClick implements View.OnClickListener {

		private Tweet tweet;
		private View convertView;
		private int position;

		public CommentNumTvClick(Tweet tweet, View convertView,
				int position) {
			this.tweet = tweet;
			this.convertView = convertView;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// getLocationOnScreen fills x then y; only y, at index 1, is sent.
			int[] location = new int[2];
	        convertView.getLocationOnScreen(location);
			Logger.logInfo("CommentNumTvClick","CommentNumTvClick iitem locationY =" + location[1]);
			EventBusHelper.getInstance().post(new MyJoinNewthingCommentEvent(true, convertView, tweet,
					position ,location[1]));
		}

	}

	/**
	 * Starts the image preview from the application context, hence NEW_TASK, passing zoom
	 * animations, start index, cell size and the whole image list.
	 */
	private void showBigImagePreview(int index, ArrayList<Image> images,
			int width, int height) {
		Intent mIntent = new Intent(YYApplication.getInstance(),
				ImagePreviewActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.putExtra("extra_open_anim_in",
				R.anim.zoom_enter);
		mIntent.putExtra("extra_close_anim_out",
				R.anim.zoom_exit);
		mIntent.putExtra("imagePosition", index);
		mIntent.putExtra("imageWidth", width);
		mIntent.putExtra("imageHeight", height);
		mIntent.putExtra("userTweetDetailsActivity", true);
		mIntent.putExtra("listImage", images);
		YYApplication.getInstance().startActivity(mIntent);
	}

	/**
	 * The UserBase rides in the R.id.tag_obj tag so one listener reads the current row's user at
	 * click time, while the plain tag holds the thumbnail URL being loaded.
	 */
	private void setUserHeadPhoto(ImageView userPhoto, UserBase userBase) {
		if (userBase != null) {
			userPhoto.setTag(R.id.tag_obj, userBase);
			userPhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UserBase userBase = (UserBase) v
							.getTag(R.id.tag_obj);
					if (userBase != null) {

						// Locked users (getIsLock 1) open no profile.
						if (userBase.getIsLock() == 1) {
							return;
						}
						Intent mIntent = new Intent(YYApplication
								.getInstance(), MemberSpaceActivity.class);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mIntent.putExtra("userBase", userBase);
						YYApplication.getInstance().startActivity(mIntent);
					}
				}
			});
			Image image = userBase.getImage();
			if (image != null) {
				String url = image.getThumbnailUrl();
				userPhoto.setTag(url);
				// Requests the thumbnail at the view's current width and height with 10f as the
				// last argument.
				YYApplication
						.getInstance()
						.getImageLoader()
						.loadImage(
								url,
								ImageOptions.getImageListener(userPhoto,
										defaultBitmap, defaultBitmap),
								userPhoto.getWidth(), userPhoto.getHeight(),
								10f);
			}
		}
	}
}
