/*
 * Feeds a list view with tweet rows in two layouts: tweets that carry a question get a question
 * card, and all others get a post card with expandable text and a horizontal image strip. Callers
 * load rows with setData and patch them in place with updateTweet or refreshListTweet. getView
 * picks the layout from getItemViewType, inflates it once into a ViewHolder, then hands binding to
 * bindData or bindDataItem. Row clicks either post events on the shared event bus or start
 * activities from the application context, carrying the tweet and row position they were bound
 * with.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.AttentionClickEvent;
import com.app.event.NewThingItemEvent;
import com.app.event.NewThingItemPrais;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.PraiseState;
import com.app.model.QaQuestion;
import com.app.model.Tag;
import com.app.model.Topic;
import com.app.model.Tweet;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.ui.activity.ImagePreviewActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.OfficialTopicListActivity;
import com.app.ui.activity.QAAskActivity;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.app.util.EventBusHelper;
import com.app.util.prefs.AppPreferences;
import com.app.widget.expandabletextview.ExpandableTextView;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.date.DateUtil;
import com.yy.util.strings.StringUtils;
import com.yy.util.image.ImageOptions;
import com.yy.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class NewThingItemAdapter extends BaseAdapter {
	/**
	 * Stays null until the first non-empty setData; getCount and getItem treat null as an empty
	 * list.
	 */
	private ArrayList<Tweet> listTweets;
	/**
	 * Shared by every post row and handed to the expandable text view together with the row
	 * position, so expand state is keyed by position rather than by view instance.
	 */
	private SparseBooleanArray mCollapsedStatus;

	private final int MAX_ITEM_COUNT = 3;
	private Context context;
	private Drawable askHobbyDraw;
	private Drawable askLoveDraw;
	private Drawable askLifeDraw;
	private Drawable askChaDraw;
	private Drawable askWorthDraw;
	/**
	 * Both values are below the count returned by getViewTypeCount, as a list view requires of
	 * every view type.
	 */
	private static final int QAQUESTION = 1;
	private static final int NO_QAQUESTION = 2;
	/**
	 * Half of the screen width left after subtracting image3Witdth; defaultHeight copies it, so
	 * the size is square and is also passed to the image preview.
	 */
	private int defaultWidth;
	private int defaultHeight;
	private Bitmap defaultBitmap;
	/**
	 * Captured once when the adapter is built; bindDataItem compares genders against this
	 * snapshot, while the try button reads the current user again at click time.
	 */
	private User currentUser;
	private int image3Witdth;

	/**
	 * Everything is resolved from the application singleton, so the adapter needs no context
	 * argument, but it must be built after that singleton and its current user are available.
	 */
	public NewThingItemAdapter() {
		context = YYApplication.getInstance();
		mCollapsedStatus = new SparseBooleanArray();
		askHobbyDraw = YYApplication.getInstance().getResources().getDrawable(R.drawable.new_tweet_hobby_icon);
		askLoveDraw = YYApplication.getInstance().getResources().getDrawable(R.drawable.new_tweet_love_icon);
		askLifeDraw = YYApplication.getInstance().getResources().getDrawable(R.drawable.new_tweet_life_icon);
		askChaDraw = YYApplication.getInstance().getResources().getDrawable(R.drawable.new_tweet_cha_icon);
		askWorthDraw = YYApplication.getInstance().getResources().getDrawable(R.drawable.new_tweet_worth_icon);
		// One decoded bitmap is shared as both the placeholder and the error image for every
		// avatar load.
		defaultBitmap = BitmapFactory.decodeResource(
				YYApplication.getInstance().getResources(),
				R.drawable.yf_new_ui_image_def_bg);
		image3Witdth = (int) ImageUtil.applyDimension(
				YYApplication.getInstance(), 1, 60);
		// For example, a stored screen width of 1080 and an image3Witdth of 180 give (1080 - 180)
		// / 2 = 450 for both width and height.
		defaultWidth = (AppPreferences.getInstance().getScreenWidth() - image3Witdth)/2;
		defaultHeight = defaultWidth;
		
		currentUser = YYApplication.getInstance().getCurrentUser();

	}
	/**
	 * Replaces the tweet at an existing index, so the list must already be loaded and the position
	 * in range, or ArrayList.set throws. It does not notify the list view, so the caller must
	 * trigger the redraw.
	 */
	public void refreshListTweet(int position,Tweet item) {
		listTweets.set(position,item);
	}

	public void setData(ArrayList<Tweet> data) {
		setData(data, true);
	}

	/**
	 * Null or empty input leaves the list untouched even when isClear is true, so an empty page
	 * never wipes rows already shown. With isClear false the rows are appended, which is how later
	 * pages extend the list.
	 */
	public void setData(ArrayList<Tweet> data, boolean isClear) {
		if (data != null && data.size() > 0) {
			if (listTweets == null) {
				listTweets = new ArrayList<Tweet>();
			}
			if (isClear) {
				listTweets.clear();
			}
			listTweets.addAll(data);
		}
	}

	public void clearData() {
		if (listTweets != null) {
			listTweets.clear();
		}
	}

	/**
	 * Copies only praise state, praise count, comment count and the select flag onto the first
	 * tweet with the same id, then redraws. Other fields of the stored tweet keep their old
	 * values.
	 */
	public void updateTweet(Tweet updateTweet) {
		if (listTweets == null || updateTweet == null) {
			return;
		}
		for (Tweet tweet : listTweets) {
			if (tweet != null && tweet.getId().equals(updateTweet.getId())) {
				tweet.setIsPraise(updateTweet.getIsPraise());
				tweet.setPraiseNum(updateTweet.getPraiseNum());
				tweet.setCommentNum(updateTweet.getCommentNum());
				tweet.setIsSelect(updateTweet.getIsSelect());
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Updates only the praise flag and count and, unlike the overload above, does not call
	 * notifyDataSetChanged, so visible rows change only when the caller or a later redraw rebinds
	 * them.
	 */
	public void updateTweet(PraiseState updatePraiseState) {
		if (listTweets == null || updatePraiseState == null) {
			return;
		}
		for (Tweet tweet : listTweets) {
			if (tweet != null && !StringUtils.isEmpty(tweet.getId())
					&& tweet.getId().equals(updatePraiseState.getTweetId())) {
				tweet.setIsPraise(updatePraiseState.getIsPraise());
				tweet.setPraiseNum(updatePraiseState.getPraiseNum());
				break;
			}
		}
	}

	@Override
	public int getCount() {
		return listTweets != null ? listTweets.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listTweets != null ? listTweets.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Three slots cover 0, the BaseAdapter default returned for a null tweet, plus the two
		// question types.
		return 3;
	}

	@Override
    public int getItemViewType(int position) {
        // Reads listTweets directly, so it assumes the list is loaded; getCount returns 0 before
        // that, so the list view does not ask.
        Tweet tweet = listTweets.get(position);
        if (tweet != null) {
            if (tweet.getQaQuestion() != null) {
                return QAQUESTION;
            } else {
                return NO_QAQUESTION;
            }
        }

        return super.getItemViewType(position);
    }
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder h;
		int type = getItemViewType(position);
		// A recycled view arrives only with the same view type as the row, so its cached
		// ViewHolder always matches the layout being bound.
		if (view == null) {
			h = new ViewHolder();
			switch (type) {
			case NO_QAQUESTION:
				view = View.inflate(YYApplication.getInstance(), R.layout.new_thing_item_layout,
						null);
				h.selectIv = (ImageView) view
						.findViewById(R.id.new_thing_selected_iv);
				h.userPhoto = (ImageView) view
						.findViewById(R.id.user_photo);
				h.userName = (TextView) view.findViewById(R.id.user_name);
				h.userAge = (TextView) view.findViewById(R.id.user_age);
				h.timeTv = (TextView) view.findViewById(R.id.user_time);
				h.tagTv = (TextView) view.findViewById(R.id.user_tag);
				h.textTv = (ExpandableTextView) view
						.findViewById(R.id.more_view);
				h.commentNumTv = (TextView) view
						.findViewById(R.id.user_comment);
				h.praiseNumTv = (TextView) view
						.findViewById(R.id.user_praise);
				h.bottomLine = view.findViewById(R.id.new_thing_bottom_line);
				h.line = view.findViewById(R.id.line_1);
				h.line2 = view.findViewById(R.id.new_thing_text_between_image_empty_view);
				h.recyclerView = (RecyclerView) view
						.findViewById(R.id.grid_view);
				// The strip height is forced to defaultHeight by editing the existing params
				// object in place. A freshly built params object is not attached to the view.
				ViewGroup.LayoutParams params = h.recyclerView.getLayoutParams();
				if(params == null){
				    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight);
				}
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = defaultHeight;
				break;
			case QAQUESTION:
				view = View.inflate(YYApplication.getInstance(), R.layout.new_thing_qa_item, null);
				h.selectIv = (ImageView) view
						.findViewById(R.id.new_thing_selected_iv);
				h.userPhoto = (ImageView) view
						.findViewById(R.id.user_photo);
				h.userName = (TextView) view.findViewById(R.id.user_name);
				h.userAge = (TextView) view.findViewById(R.id.user_age);
				h.timeTv = (TextView) view.findViewById(R.id.user_time);
				h.tagTv = (TextView) view.findViewById(R.id.user_tag);
				h.userPhotoLock = (ImageView) view.findViewById(R.id.user_photo_lock);
				h.itemContentViewLayout = (RelativeLayout)view.findViewById(R.id.new_thing_item_content_view_id);
				h.commentMessage = (TextView) view
						.findViewById(R.id.comment_message);
				h.leftTagHead = (ImageView) view.findViewById(R.id.left_tag_head);
				h.bottomText = (TextView) view.findViewById(R.id.new_tweet_buttom_text_id);
				h.tryButton = (Button) view.findViewById(R.id.new_tweet_try_button);
				h.bottomLine = view.findViewById(R.id.new_thing_bottom_line);
				h.relative = (RelativeLayout)view.findViewById(R.id.new_tweet_relative);
				break;
			}
			// The holder rides in the view tag, which is how the else branch finds it again
			// without repeating findViewById.
			view.setTag(h);
		} else {
			h = (ViewHolder) view.getTag();
		}
		switch (type) {
        case QAQUESTION:
            bindData(h,position);
            break;
			case NO_QAQUESTION:
				// Shown by default and hidden only for the last row, so the divider appears
				// between rows but not after the final one. It is reset on every bind because the
				// view may be recycled.
				h.bottomLine.setVisibility(View.VISIBLE);
				if(position == this.getCount()-1){
					h.bottomLine.setVisibility(View.GONE);
				}
				bindDataItem(h,position,view);
				break;
			}
		return view;
	}
	/**
	 * Every widget is reset before it is set conditionally, because the view may still show a
	 * previous tweet. The flow is: select badge, user line, greeting and praise controls, topic
	 * tag, text, then images.
	 */
	private void bindDataItem(ViewHolder holder, int position, final View view) {
		final Tweet tweet = (Tweet) getItem(position);
		if (tweet != null) {
			holder.selectIv.setVisibility(View.GONE);
			// A select flag of 1 shows the badge; any other value leaves it hidden.
			if (tweet.getIsSelect() == 1) {
				holder.selectIv.setVisibility(View.VISIBLE);
			}
			final UserBase user = tweet.getUserBase();
			if (user != null) {
				setUserHeadPhoto(holder.userPhoto, user);
				String nickName = user.getNickName();
				holder.userName.setText(StringUtils.isEmpty(nickName) ? ""
						: nickName);
				// Builds text such as "25岁  Beijing" from age and province. The age field is only
				// written when an area exists.
				String userName = user.getAge() + "岁";
				Area area = user.getArea();
				if (area != null) {
					String provinceName = area.getProvinceName();
					userName += "  " + provinceName;
					holder.userAge.setText(userName);
				}
				long praiseNum = tweet.getPraiseNum();
				holder.praiseNumTv.setText("赞 " + String.valueOf(praiseNum));
				holder.commentNumTv.setEnabled(true);
				holder.praiseNumTv.setEnabled(true);
				// When the author shares the current user's gender, praise is always disabled and
				// greyed. The greeting button still follows the say-hello flag below, which
				// overrides the disabled state set just above.
				if ( this.currentUser!=null
						&& user.getGender() == this.currentUser.getGender()) {
					holder.commentNumTv.setEnabled(false);
					holder.commentNumTv.setTextColor(YYApplication
							.getInstance()
							.getResources()
							.getColor(
									R.color.color_c0c0c0));
					// In both gender branches a say-hello flag of 1 shows the grey, disabled
					// "already greeted" state, and any other value shows the active greeting
					// button.
					if (tweet.getIsSayHello() == 1) {
						holder.commentNumTv.setTextColor(YYApplication
								.getInstance()
								.getResources()
								.getColor(
										R.color.color_c0c0c0));
						holder.commentNumTv.setEnabled(false);
						holder.commentNumTv.setText("已打招呼");
						holder.commentNumTv.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.say_hello_icon_gray, 0, 0,
								0);
					} else {
						holder.commentNumTv.setTextColor(YYApplication
								.getInstance()
								.getResources()
								.getColor(
										R.color.color_f25e3d));
						holder.commentNumTv.setEnabled(true);
						holder.commentNumTv.setText("打招呼");
						holder.commentNumTv.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.say_hello_completed_icon_nor,
								0, 0, 0);
					}

					holder.praiseNumTv.setEnabled(false);
					holder.praiseNumTv.setTextColor(YYApplication
							.getInstance()
							.getResources()
							.getColor(R.color.color_c0c0c0));
					holder.praiseNumTv
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.user_fresh_praise_n,
									0, 0, 0);
				} else {
					holder.commentNumTv.setTextColor(YYApplication
							.getInstance()
							.getResources()
							.getColor(R.color.color_f25e3d));
					if (tweet.getIsSayHello() == 1) {
						holder.commentNumTv.setTextColor(YYApplication
								.getInstance()
								.getResources()
								.getColor(
										R.color.color_c0c0c0));
						holder.commentNumTv.setEnabled(false);
						holder.commentNumTv.setText("已打招呼");
						holder.commentNumTv.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.say_hello_icon_gray, 0, 0,
								0);
					} else {
						holder.commentNumTv.setTextColor(YYApplication
								.getInstance()
								.getResources()
								.getColor(
										R.color.color_f25e3d));
						holder.commentNumTv.setEnabled(true);
						holder.commentNumTv.setText("打招呼");
						holder.commentNumTv.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.say_hello_completed_icon_nor,
								0, 0, 0);
					}
					holder.praiseNumTv.setTextColor(YYApplication
							.getInstance()
							.getResources()
							.getColor(R.color.color_f25e3d));
					holder.praiseNumTv
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.user_fresh_praise_s,
									0, 0, 0);
				}
				// Runs after the gender branches so an existing praise always wins, greying and
				// disabling the button even for a different-gender author.
				if (tweet.getIsPraise() == 1) {
					holder.praiseNumTv.setEnabled(false);
					holder.praiseNumTv.setTextColor(YYApplication
							.getInstance()
							.getResources()
							.getColor(R.color.color_c0c0c0));
					holder.praiseNumTv
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.user_fresh_praise_n,
									0, 0, 0);
				}

				// New listeners are built on each bind so a recycled view carries the tweet and
				// position of the row it now shows.
				holder.commentNumTv.setOnClickListener(new AttentionClick(
						tweet, position));

				holder.praiseNumTv.setOnClickListener(new PraiseNumTvClick(
						tweet, position));
			}

			String time = tweet.getTime();
			if (!StringUtils.isEmpty(time)) {
				holder.timeTv.setText(DateUtil.formatTime(time));
			}
			// 来自某话题
			holder.tagTv.setText("");
			Tag tag = tweet.getTag();
			// The source tag is only shown for tweets with a positive topic id. It is cleared
			// first so a recycled row never keeps an old tag.
			if (tag != null && tweet.getTopicId() > 0) {
				String text = tag.getText();
				if (!StringUtils.isEmpty(text)) {
					text = "来自  " + text;
					SpannableStringBuilder builder = new SpannableStringBuilder(
							text);
					ForegroundColorSpan tagSapn = new ForegroundColorSpan(
							YYApplication
									.getInstance()
									.getResources()
									.getColor(
											R.color.color_3b3b3b));
					// The prefix "来自  " is four characters, so the span runs from index 3 to the
					// end and colours the second space plus the tag text. For the tag "abc" the
					// text is 7 long and the span covers indices 3 to 7.
					builder.setSpan(tagSapn, 3, text.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tagTv.setText(builder);
				}
			}
			holder.textTv.setText("");
			holder.textTv.setVisibility(View.GONE);
			holder.textTv.setClickable(true);
			holder.textTv.setSpanClicklistener(new TextSpanClicklistener(tweet));
			// getText is trimmed without a null check, so every tweet is expected to carry a text,
			// possibly empty. A blank result leaves the text view hidden.
			String commentText = tweet.getText().trim();
			Logger.logVerbose("commentText =======>>>>>>>>> "+commentText);
			if (!StringUtils.isEmpty(commentText)) {
				holder.textTv.setExpandableText(commentText, mCollapsedStatus, position);
				holder.textTv.setVisibility(View.VISIBLE);
			}
			holder.line.setVisibility(View.VISIBLE);
			if (holder.recyclerView != null) {
				holder.recyclerView.setVisibility(View.GONE);
				final ArrayList<Image> listImage = tweet.getListImage();
				// With images, the plain divider is swapped for the spacer view and the strip is
				// shown. Without images, the divider stays and the strip stays hidden.
				if (listImage != null && listImage.size() > 0) {
					holder.recyclerView.setVisibility(View.VISIBLE);
					//有图片的时候把这根线给去掉
					holder.line.setVisibility(View.GONE);
					holder.line2.setVisibility(View.VISIBLE);
					//有图片的时候把留白布局设置空白。
					LinearLayoutManager linearLayoutManager = new LinearLayoutManager(YYApplication.getInstance());
					linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
					holder.recyclerView.setLayoutManager(linearLayoutManager);
					holder.recyclerView.setHasFixedSize(true);
					ItemImageAdapter adapter = new ItemImageAdapter(listImage);
					// Scrolling is halted before the adapter is swapped, so a fling left over from
					// a recycled row does not keep running on the new images.
					holder.recyclerView.stopScroll();
					holder.recyclerView.setAdapter(adapter);
					adapter.setOnItemListener(new ItemListener() {
						@Override
						public void onItemClick(View itemView, int position) {
							// The position here is the tapped image's index within listImage,
							// which shadows the row position of the outer method.
							showBigImagePreview(position,listImage,defaultWidth,defaultHeight);
						}
					});
				}
			}
		}
	}
	/**
	 * The new-task flag is needed because the activity is started from the application context
	 * rather than an activity. The open and close animation resources travel as extras for the
	 * preview screen to apply.
	 */
	private void showBigImagePreview(int imagePosition,ArrayList<Image> listImage,int imageWidth,int imageHeight) {

		Intent intent = new Intent(YYApplication.getInstance(),
				ImagePreviewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//跳转动画
		intent.putExtra("extra_open_anim_in",
				R.anim.zoom_enter);
		//关闭动画
		intent.putExtra("extra_close_anim_out",
				R.anim.zoom_exit);
		intent.putExtra("imagePosition", imagePosition);
		intent.putExtra("imageWidth",imageWidth);
		intent.putExtra("imageHeight",imageHeight);
		intent.putExtra("userTweetDetailsActivity",true);
		intent.putExtra("listImage",listImage);
		YYApplication.getInstance().startActivity(intent);
	}
	/**
	 * One holder class serves both layouts. Post rows leave the question-only fields null and
	 * question rows leave the strip, text and divider fields null, so each bind method touches
	 * only its own layout's fields.
	 */
	class ViewHolder {
		ImageView selectIv; //是否选中
		ImageView userPhoto; // 用户头像
		TextView userName,userAge,tagTv,timeTv,bottomText;// 用户姓名 用户年龄，用户来自谁，用户时间
		ExpandableTextView textTv;// 用户留言
		TextView commentNumTv, praiseNumTv,commentMessage;// 打招呼, 点赞数, 问题内容
		View bottomLine,line,line2;//底部线
		RecyclerView recyclerView;
		ImageView leftTagHead; //左侧标签头部图标
		RelativeLayout relative; //问题分类背景
		ImageView userPhotoLock; //用户头像锁
		Button tryButton; //试一试
		RelativeLayout itemContentViewLayout; //内容根布局
	}

	/**
	 * Span clicks carry only an id, so the topic title, reply count and text are taken from the
	 * tweet bound to the row.
	 */
	class TextSpanClicklistener implements
			ExpandableTextView.OnSpanClickListener {
		private Tweet tweet;

		public TextSpanClicklistener(Tweet tweet) {
			this.tweet = tweet;
		}

		@Override
		public void onClick(String id) {
			Intent i = new Intent(YYApplication.getInstance(),
					OfficialTopicListActivity.class);
			Topic top = new Topic();
			top.setId(id);
			top.setName(tweet.getTopicTitle());
			top.setReplyNum(tweet.getTopicReplyNum());
			top.setText(tweet.getTopicText());
			i.putExtra("officialTopic", top);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			YYApplication.getInstance().startActivity(i);
			com.wbtech.ums.a_2.a(YYApplication.getInstance(),"OfficialTopicListItemClick");
		}
	}

	/**
	 * Posts the row view and its on-screen Y position along with the tweet, so an event receiver
	 * can place UI relative to the tapped row.
	 */
	class CommentNumTvClick implements View.OnClickListener {
		private Tweet tweet;

		private View convertView;

		private int position;

		public CommentNumTvClick(Tweet tweet, View convertView, int position) {
			super();
			this.tweet = tweet;
			this.convertView = convertView;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			int[] location = new int[2];
			// Index 1 of the location array is the view's top edge in screen pixels.
			convertView.getLocationOnScreen(location);
			Logger.logInfo("CommentNumTvClick",
					"CommentNumTvClick iitem locationY =" + location[1]);
			EventBusHelper.getInstance().post(
					new NewThingItemEvent(true, convertView, tweet, position,
							location[1]));
		}

	}

	/**
	 * Sends the greeting request as an event with the tweet and row position, leaving the actual
	 * greeting to whoever listens on the bus.
	 */
	class AttentionClick implements View.OnClickListener {
		private Tweet tweet;
		private int position;

		public AttentionClick(Tweet tweet, int position) {
			super();			
			this.tweet = tweet;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Logger.logInfo("dev","打招呼被点击了");
			com.wbtech.ums.a_2.a(context, "newthing_hello");
			EventBusHelper.getInstance().post(
					new AttentionClickEvent(tweet, position));
		}
	}

	class PraiseNumTvClick implements View.OnClickListener {
		private Tweet tweet;

		private int position;

		public PraiseNumTvClick(Tweet tweet, int position) {
			super();
			this.tweet = tweet;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// An analytics call is made first, then the author uid and text go into a map
			// converted to a JSON string. If conversion throws, the empty JSON string is sent
			// instead.
			com.wbtech.ums.a_2.a(YYApplication.getInstance(),
					"user_parise");
			Map<String, String> value = new HashMap<String, String>();
			String json = "";
			value.put("tweetUid", tweet.getUid());
			value.put("tweetText", tweet.getText());
			try {
				json = com.wbtech.ums.a.b_2.a(value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			com.wbtech.ums.a_2.c(YYApplication.getInstance(),
					"ubt_client_praise", json);
			// The event is posted whether or not the JSON step succeeded.
			EventBusHelper.getInstance().post(
					new NewThingItemPrais(tweet, position));
		}
	}

	/**
	 * Binds the question card: select badge, avatar with optional lock, user line, question text,
	 * a category icon and background chosen by type name, a fixed source tag, and a click path
	 * that opens the answer screen.
	 */
	private void bindData(ViewHolder holder,int position) {
		final Tweet tweet = (Tweet) getItem(position);
		if (tweet != null) {
			holder.selectIv.setVisibility(View.GONE);
			if(tweet.getIsSelect()==1){
				holder.selectIv.setVisibility(View.VISIBLE);
			}
			UserBase userBase = tweet.getUserBase();
			if (userBase != null) {
				setUserHeadPhoto(holder.userPhoto,userBase);
				// A lock flag of 1 overlays the lock image and gives it a listener that only logs.
				// Otherwise the overlay is cleared and hidden, undoing a previous bind.
				if(userBase.getIsLock()==1){
					//没权限添加头像锁
					holder.userPhotoLock.setImageResource(R.drawable.qa_question_no_head_lock);
					holder.userPhotoLock.setVisibility(View.VISIBLE);
					holder.userPhotoLock.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Logger.logInfo("dev","带锁头像被点击了");
							com.wbtech.ums.a_2.a(context, "user_photo_locked_click");
						}
					});
				}else{
					holder.userPhotoLock.setImageDrawable(null);
					holder.userPhotoLock.setVisibility(View.GONE);
				}


				String nickName = userBase.getNickName();
				holder.userName.setText(StringUtils.isEmpty(nickName) ? ""
						: nickName);
				String userName = userBase.getAge() + "岁";
				Area area = userBase.getArea();
				if (area != null) {
					String provinceName = area.getProvinceName();
					userName += "  " + provinceName;
					holder.userAge.setText(userName);
				}
				String time = tweet.getTime();
				if (!StringUtils.isEmpty(time)) {
					holder.timeTv.setText(DateUtil.formatTime(time));
				}
				String commentText = tweet.getText().trim();
				holder.commentMessage.setText(commentText);
			}
			//各种分类。
			QaQuestion question = tweet.getQaQuestion();
			if(question != null){
				//根据问题分类名称来判断标签icon.
				String typeName = question.getType();
				if(!StringUtils.isEmpty(typeName)){
					// The type name is compared with localized string resources, so the match
					// depends on the server sending exactly those strings. The raw type name is
					// shown as the bottom text whenever it is non-empty.
					if (typeName.equals(YYApplication.getInstance().getString(R.string.str_qa_ask_hobby))) {
						holder.leftTagHead.setImageDrawable(askHobbyDraw);
						holder.relative.setBackgroundResource(R.drawable.left_hobby_bg);
					}else if (typeName.equals(YYApplication.getInstance().getString(R.string.str_qa_ask_cha))) {
						holder.leftTagHead.setImageDrawable(askChaDraw);
						holder.relative.setBackgroundResource(R.drawable.left_cha_bg);
					}else if (typeName.equals(YYApplication.getInstance().getString(R.string.str_qa_ask_life))) {
						holder.leftTagHead.setImageDrawable(askLifeDraw);
						holder.relative.setBackgroundResource(R.drawable.left_life_bg);
					}else if (typeName.equals(YYApplication.getInstance().getString(R.string.str_qa_ask_love))) {
						holder.leftTagHead.setImageDrawable(askLoveDraw);
						holder.relative.setBackgroundResource(R.drawable.left_love_bg);
					}else if (typeName.equals(YYApplication.getInstance().getString(R.string.str_qa_ask_worth))) {
						holder.leftTagHead.setImageDrawable(askWorthDraw);
						holder.relative.setBackgroundResource(R.drawable.left_worth_bg);
					}
					holder.bottomText.setText(typeName);
				}
			}
			//标签来自。
			String tagTvStr = "匹配问答";
			if(!StringUtils.isEmpty(tagTvStr)){
				String str = "来自  "+tagTvStr;
				SpannableStringBuilder builder = new SpannableStringBuilder(str);
				ForegroundColorSpan tagSapn = new ForegroundColorSpan(
						YYApplication
								.getInstance()
								.getResources()
								.getColor(
										R.color.color_3b3b3b));
				builder.setSpan(tagSapn, 3, str.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if(holder.tagTv != null){
					holder.tagTv.setText(builder);
				}
			}

			// Tapping anywhere on the card content is routed to the try button, so both paths run
			// the same analytics and gender check.
			holder.itemContentViewLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					holder.tryButton.performClick();
				}
			});
			holder.tryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					com.wbtech.ums.a_2.a(context, "try_matching");
					Map<String,String> value = new HashMap<>();
					String json = "";
					value.put("tweetUid",tweet.getUid());
					value.put("tweetQusetion",tweet.getText().trim());
					try {
						json = com.wbtech.ums.a.b_2.a(value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					com.wbtech.ums.a_2.c(YYApplication.getInstance(),
							"ubt_client_try_matching", json);
					User currentUserBase = YYApplication.getInstance()
							.getCurrentUser();
					// The answer screen opens only when the current user and the author are both
					// known and their genders differ. Every other case, including a missing user,
					// shows the same-gender toast.
					if (currentUserBase != null && tweet.getUserBase() != null
							&& tweet.getUserBase().getGender() != currentUserBase
							.getGender()) {
						Intent intent = new Intent(
								YYApplication.getInstance(),
								QAAskActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("tweet_info",tweet);
						YYApplication.getInstance().startActivity(
								intent);
					} else {
						DensityUtil.showToast("同性间不可进行默契挑战哦");
					}
				}
			});
		}

	}
	/**
	 * Stores the user under a keyed tag for the click handler and the thumbnail URL under the
	 * plain tag. These are separate tag slots, so neither overwrites the other.
	 */
	private void setUserHeadPhoto(ImageView userIb, UserBase userBase) {
		if (userBase != null) {
			userIb.setTag(R.id.tag_obj, userBase);
			// The listener is only attached for unlocked users. A recycled view may keep a
			// listener from an earlier row, so the handler reads the keyed tag again and re-checks
			// the lock before opening the member space.
			if (userBase.getIsLock()!=1) {
				userIb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.logInfo("dev","进入女用户空间");
						com.wbtech.ums.a_2.a(context, "into_member_space");
						UserBase userBase = (UserBase) v
								.getTag(R.id.tag_obj);
						if (userBase != null && userBase.getIsLock() != 1) {
							Intent intent = new Intent(
									YYApplication.getInstance(),
									MemberSpaceActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("userBase", userBase);
							intent.putExtra("from", com.wbtech.ums.a_2.a());
							YYApplication.getInstance().startActivity(
									intent);
						}
					}
				});
			}
			Image headImage = userBase.getImage();
			if (headImage != null) {
				String oldTag = headImage.getThumbnailUrl();
				userIb.setTag(oldTag);
				YYApplication
						.getInstance()
						.getImageLoader()
						.display(oldTag,
								ImageOptions.create(userIb, defaultBitmap, defaultBitmap),
								userIb.getWidth(), userIb.getHeight(),10);

			}
		}
	}
}
