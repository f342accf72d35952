/*
 * Renders one row for a tweet the user joined. initViews finds every child view once. bind then
 * copies the tweet's author, text, time, tag, counts and up to three thumbnails into those views.
 * Thumbnails load through the application's Volley ImageLoader, and each ImageView's tag holds its
 * URL so responses for an image it no longer shows are dropped. When praise controls are on and
 * the viewer may praise, a click sends a praise request with this view as listener, and a
 * successful response updates the tweet, its cache entry and posts a praise event. bind must run
 * first, since onClick and onSuccess use the bound tweet and activity.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageStore;
import com.app.event.EventPraise;
import com.app.model.Image;
import com.app.model.Tweet;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.PraiseTweetRequest;
import com.app.model.response.PraiseTweetResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.wbtech.ums.UmsAgent;
import com.yy.util.DensityUtil;
import com.yy.util.date.DateUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

public class MyJoinTweetItemView extends LinearLayout implements View.OnClickListener,ResponseListener {

	private View rootView;
	private TextView pictureSizeView;
	private ImageView headImage;
	private ImageView publishedImage;
	private TextView nickNameView;
	private TextView ageView;
	private TextView areaView;
	private TextView timeView;
	private TextView signatureView;
	private TextView tagView;
	private TextView praiseView;
	private TextView commentView;
	private LinearLayout imageContainer;
	private RelativeLayout recyclerLayout;
	/**
	 * The bound tweet; onSuccess changes its praise flag and count on this same object before
	 * saving it.
	 */
	private Tweet tweet;
	private ArrayList<Image> images;
	private UserBase userBase;
	private int position;
	/**
	 * Placeholder avatar decoded once in initViews. It is used for the loading and error states of
	 * the head image, and directly when the author has no thumbnail URL.
	 */
	private Bitmap defaultBitmap;
	private boolean showPraiseControls;
	/**
	 * Set only in bind and null before that, which is why the loading-dialog callbacks check it.
	 */
	private YYBaseActivity activity;
	private Context context;
	/**
	 * Pixel value of the image preview padding dimension, read in bind and applied to every
	 * thumbnail.
	 */
	private int padding;
	/**
	 * Thumbnail cell size in pixels. It stays zero until bind computes it, so addImageViews and
	 * loadImage depend on bind having run.
	 */
	private int itemWidth = 0;
	private int itemHeight = 0;

	public MyJoinTweetItemView(Context context) {
		super(context);
		this.context = context;
		this.initViews(context);
	}

	public MyJoinTweetItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initViews(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void bind(YYBaseActivity activity, Tweet tweet, int position,
			boolean showPraiseControls) {
		this.activity = activity;
		this.tweet = tweet;
		this.userBase = tweet.getUserBase();
		this.images = tweet.getListImage();
		this.position = position;
		this.showPraiseControls = showPraiseControls;
		padding = (int) context.getResources().getDimension(
				R.dimen.image_preview_left_right_padding);
		// Width left for thumbnails is the display width minus the my_publish_tweet_img dimension
		// and padding on both sides, split into three square cells. For example, a 1080 px
		// display, a 120 px dimension and 10 px padding give w = 940, cells of 313 px and floatw =
		// 293.
		int w = (int) (activity.getWindowManager().getDefaultDisplay()
				.getWidth() - context.getResources().getDimension(
				R.dimen.my_publish_tweet_img)
				- padding * 2);
		itemWidth = w / 3;
		itemHeight = w / 3;
		// The count overlay is as tall as a cell minus its inner padding on both sides, matching
		// the visible image area.
		int floatw = itemHeight - (padding * 2);
		pictureSizeView.setHeight(floatw);
		// The avatar is only requested when a thumbnail URL exists; otherwise the tag is cleared
		// and the placeholder is set directly.
		if (userBase != null && userBase.getImage() != null
				&& !TextUtils.isEmpty(userBase.getImage().getThumbnailUrl())) {
			String headUrl = userBase.getImage().getThumbnailUrl();
			headImage.setTag(headUrl);
			// The request size comes from the avatar's layout params.
			int width = headImage.getLayoutParams().width;
			int height = headImage.getLayoutParams().height;
			headImage.setTag(headUrl);
			YYApplication.getInstance()
					.getImageLoader()
					.get(headUrl,
							ImageOptions.getImageListener(headImage, defaultBitmap,
									defaultBitmap), width, height, true);
		} else {
			headImage.setTag(null);
			headImage.setImageBitmap(defaultBitmap);
		}
		nickNameView.setText(userBase != null ? userBase.getNickName() : "");
		// The thumbnail section shows only for at least one image, and addImageViews draws at most
		// three. From four images on, the overlay also shows the total count through
		// str_my_join_format, so five images give three cells and a count of 5.
		if (images != null && images.size() > 0) {
			recyclerLayout.setVisibility(View.VISIBLE);
			addImageViews();
			if (images.size() >= 4) {
				pictureSizeView.setVisibility(View.VISIBLE);
				String str = String.format(context
						.getString(R.string.str_my_join_format),
						images.size());
				pictureSizeView.setText(str);
			} else {
				pictureSizeView.setVisibility(View.GONE);
			}
		} else {
			pictureSizeView.setVisibility(View.GONE);
			recyclerLayout.setVisibility(View.GONE);
		}
		// time
		String time = tweet.getTime();
		// With no time, timeView keeps whatever text it already had.
		if (!StringUtils.isEmpty(time)) {
			String s = DateUtil.formatTime(time);
			timeView.setText(s);
		}
		// sig
		if (TextUtils.isEmpty(tweet.getText())) {
			signatureView.setVisibility(View.GONE);
		} else {
			signatureView.setText(tweet.getText());
			signatureView.setVisibility(View.VISIBLE);
		}
		// age
		ageView.setText(userBase != null ? String.valueOf(userBase.getAge()) + "岁" : "");
		if (userBase != null && userBase.getArea() != null) {
			areaView.setVisibility(View.VISIBLE);
			areaView.setText(String.valueOf(userBase.getArea().getProvinceName()));
		} else {
			areaView.setVisibility(View.GONE);
		}
		// tag
		if (tweet.getTag() != null) {
			tagView.setText(tweet.getTag().getText());
		} else {
			tagView.setText("");
		}
		praiseView.setText(String.valueOf(tweet.getPraiseNum()));
		commentView.setText(String.valueOf(tweet.getCommentNum()));
		// An isSelect of 1 shows the published marker; any other value hides it.
		int select = tweet.getIsSelect() == 1 ? View.VISIBLE : View.GONE;
		publishedImage.setVisibility(select);
		// Praise is enabled only with showPraiseControls, a known author, a current user, an
		// opposite-gender author and isPraise other than 1. Own tweets and same-gender authors get
		// the _n icons and a non-clickable praise view. With no current user, nothing here touches
		// the icons.
		if (showPraiseControls && (tweet.getUserBase() != null)) {
			User localUser = YYApplication.getInstance().getCurrentUser();
			if (localUser != null) {
				if (localUser.getId().equals(tweet.getUserBase().getId())) {
					int res = R.drawable.user_fresh_praise_n;
					praiseView.setCompoundDrawablesWithIntrinsicBounds(res, 0,
							0, 0);
					praiseView.setClickable(false);
					commentView
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.user_fresh_comment_n,
									0, 0, 0);
				} else if (localUser.getGender() == tweet.getUserBase()
						.getGender()) {
					int res = R.drawable.user_fresh_praise_n;
					praiseView.setCompoundDrawablesWithIntrinsicBounds(res, 0,
							0, 0);
					praiseView.setClickable(false);
					commentView
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.user_fresh_comment_n,
									0, 0, 0);
				} else if (localUser.getGender() != tweet.getUserBase()
						.getGender()) {
					// Already praised: praise stays disabled with the _n icon.
					if (tweet.getIsPraise() == 1) {// 已点赞
						int res = R.drawable.user_fresh_praise_n;
						praiseView.setCompoundDrawablesWithIntrinsicBounds(
								res, 0, 0, 0);
						praiseView.setClickable(false);
						commentView
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.user_fresh_comment_n,
										0, 0, 0);
					} else {
						// Not yet praised: shows the _s icon and routes clicks to onClick.
						int res = R.drawable.user_fresh_praise_s;
						praiseView.setCompoundDrawablesWithIntrinsicBounds(
								res, 0, 0, 0);
						praiseView.setClickable(true);
						praiseView.setOnClickListener(this);
					}
					// This runs after either praise case, so in this branch the comment icon
					// always ends as the _s drawable.
					commentView
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.user_fresh_comment_s,
									0, 0, 0);
				} else {
					int res = R.drawable.user_fresh_praise_n;
					praiseView.setCompoundDrawablesWithIntrinsicBounds(res, 0,
							0, 0);
					praiseView.setClickable(false);
					commentView
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.user_fresh_comment_n,
									0, 0, 0);
				}
			}
		} else {
			// Without controls or an author both icons use _n, and the praise view's clickable
			// state is not changed here.
			praiseView
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.user_fresh_praise_n, 0, 0,
							0);
			commentView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.user_fresh_comment_n, 0, 0, 0);
		}
	}

	/**
	 * Rebuilds the thumbnail row on each bind, removing views from an earlier binding. It stops at
	 * index 3, so seven images yield three ImageViews. Each cell is itemWidth by itemHeight with
	 * the padding inside, shows my_tweet_bg until its bitmap arrives, and is cropped to fill.
	 */
	private void addImageViews() {
		imageContainer.removeAllViews();
		int size = 3;
		for (int i = 0; i < images.size(); i++) {
			if (i == size)
				return;
			ImageView iv = new ImageView(context);
			iv.setPadding(padding, padding, padding, padding);
			iv.setImageResource(R.drawable.my_tweet_bg);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LayoutParams lp = new LayoutParams(itemWidth, itemHeight);
			iv.setLayoutParams(lp);
			String url = images.get(i).getThumbnailUrl();
			// loadImage's response check compares the loaded URL against this tag.
			iv.setTag(url);
			loadImage(iv, url);
			imageContainer.addView(iv);
		}
	}

	private void initViews(Context context) {
		defaultBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.user_icon_default);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflating with this view as root attaches the layout's children directly to this
		// LinearLayout.
		rootView = layoutInflater.inflate(
				R.layout.my_join_view, this);
		headImage = (ImageView) rootView
				.findViewById(R.id.fresh_head_img);
		nickNameView = (TextView) rootView
				.findViewById(R.id.user_fresh_name);
		ageView = (TextView) rootView
				.findViewById(R.id.user_age);
		areaView = (TextView) rootView
				.findViewById(R.id.user_area);
		timeView = (TextView) rootView
				.findViewById(R.id.user_fresh_time);
		tagView = (TextView) rootView
				.findViewById(R.id.user_fresh_tag_name);
		praiseView = (TextView) rootView
				.findViewById(R.id.user_fresh_header_praise);
		praiseView.setTag(R.id.item_id, Integer.valueOf(position));
		commentView = (TextView) rootView
				.findViewById(R.id.user_fresh_header_comment);
		signatureView = (TextView) rootView
				.findViewById(R.id.user_fresh_signature);
		// The tweet text is capped at three lines, ending in an ellipsis.
		signatureView.setMaxLines(3);
		signatureView.setEllipsize(TextUtils.TruncateAt.END);
		publishedImage = (ImageView) rootView
				.findViewById(R.id.my_published_img);
		pictureSizeView = (TextView) rootView
				.findViewById(R.id.picture_size);
		recyclerLayout = (RelativeLayout) rootView
				.findViewById(R.id.recycler);
		imageContainer = (LinearLayout) rootView
				.findViewById(R.id.dynamic_view);
	}

	/**
	 * Requests the image at most itemWidth by itemHeight. Volley can call onResponse immediately
	 * with a null bitmap when the image is not cached, then again once it arrives. The null check
	 * keeps the background until then.
	 */
	private void loadImage(final ImageView iv, String url) {
		YYApplication.getInstance().getImageLoader()
				.get(url, new ImageLoader.ImageListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Only errors with an empty message print a stack trace, preferring the
						// cause's. Errors that carry a message are dropped silently.
						if (error != null
								&& StringUtils.isEmpty(error.getMessage())) {
							Throwable cause = error.getCause();
							if (cause != null) {
								cause.printStackTrace();
							} else {
								error.printStackTrace();
							}
						}
					}

					@Override
					public void onResponse(ImageLoader.ImageContainer response,
							boolean isImmediate) {
						// The bitmap is applied only if the response URL still equals the view's
						// tag.
						if (response != null
								&& (iv != null && response.getRequestUrl().equals(
										(String) iv.getTag()))) {
							Bitmap b = response.getBitmap();
							if (b != null) {
								iv.setImageBitmap(b);
							}
						}
					}
				}, itemWidth, itemHeight);
	}

	/**
	 * Reads the position from the view's item_id tag. A request is sent only if the tweet is not
	 * yet praised, while the praiseBtnClick analytics event is logged on every click.
	 */
	@Override
	public void onClick(View view) {
		int res = view.getId();
		if (res == R.id.user_fresh_header_praise) {
			position = (Integer) view
					.getTag(R.id.item_id);
			if (tweet != null && tweet.getIsPraise() != 1) {
				sendPraiseRequest();
			}
			UmsAgent.onEvent(context, "praiseBtnClick");
		}
	}

	/**
	 * Builds the request from the author id and the tweet id, with this view receiving the
	 * ResponseListener callbacks below. The click that leads here is enabled only when bind saw a
	 * non-null author.
	 */
	private void sendPraiseRequest() {
		if (tweet != null) {
			PraiseTweetRequest request = new PraiseTweetRequest(tweet
					.getUserBase().getId(), tweet.getId());
			ApiClient.getInstance().praiseTweet(request,
					PraiseTweetResponse.class, this);
		}
	}

	/**
	 * Shows the activity's loading dialog at request start; onSuccess and onFailure each dismiss
	 * it.
	 */
	@Override
	public void onResponeStart(String url) {
		if (activity != null) {
			activity.showLoadingDialog("正在加载中...");
		}
	}

	@Override
	public void onLoading(String url, long count, long current) {
	}

	@Override
	public void onSuccess(String url, Object response) {
		// Success needs a PraiseTweetResponse whose isSucceed is 1; anything else shows the
		// failure toast. On success the tweet is marked praised and its count raised by one, so 12
		// becomes 13 in praiseView.
		if (response != null && response instanceof PraiseTweetResponse) {
			PraiseTweetResponse response1 = (PraiseTweetResponse) response;
			if (response1 != null && response1.getIsSucceed() == 1) {
				tweet.setIsPraise(1);
				int newPraiseNum = (int) (tweet.getPraiseNum() + 1);
				tweet.setPraiseNum(newPraiseNum);
				praiseView.setText(String.valueOf(newPraiseNum));
				// isPraise was just set to 1, so this always picks the _n drawable.
				int res = tweet.getIsPraise() == 1 ? R.drawable.user_fresh_praise_n
						: R.drawable.user_fresh_praise_s;
				praiseView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
				DensityUtil.showToast("点赞成功");
				//更新缓存新鲜事数据
				MessageStore.getInstance().saveNewTweet(tweet);
				//发送点赞事件
				EventBusHelper.getInstance().post(new EventPraise(newPraiseNum, true, tweet));
			} else {
				DensityUtil.showToast("点赞失败");
			}
		} else {
			DensityUtil.showToast("点赞失败");
		}
		// The dialog is dismissed on every path through onSuccess, including the failure toasts.
		if (activity != null) {
			activity.dismissLoadingDialog();
		}
	}
	

	@Override
	public void onFailure(String url, Throwable e, int errorNo, String message) {
		// Failure only dismisses the dialog. No toast is shown and the tweet stays unpraised, so
		// the praise view remains clickable.
		if (activity != null) {
			activity.dismissLoadingDialog();
		}
	}
}
