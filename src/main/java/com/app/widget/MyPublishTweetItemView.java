/*
 * Renders one row for a tweet the current user published. bind sizes three square thumbnail cells
 * from the display width, then fills the text, time, tag, praise and comment counts and the
 * published marker from the tweet. It shows no author details and has no praise handling, and its
 * click handler does nothing. Thumbnails load through the application's Volley ImageLoader, with
 * each ImageView tagged with its URL so responses for an image it no longer shows are ignored.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.app.model.Image;
import com.app.model.Tweet;
import com.app.model.UserBase;
import com.app.ui.YYBaseActivity;
import com.yy.util.date.DateUtil;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

public class MyPublishTweetItemView extends LinearLayout implements View.OnClickListener{
	
	private View rootView;
	private TextView pictureSizeView;
	private ImageView publishedImage;
	private TextView praiseView;
	private TextView commentView;
	private TextView timeView;
	private TextView signatureView;
	private TextView tagView;
	private LinearLayout imageContainer;
	private RelativeLayout recyclerLayout; 
	private Tweet tweet;
	private ArrayList<Image> images;
	private UserBase userBase;
	private int position;
	private Context context;
	private int padding;
	private int itemWidth = 0;
	private int itemHeight = 0;
	
	public MyPublishTweetItemView(Context context) {
		super(context);
		this.context = context;
		this.initViews(context);
	}

	public MyPublishTweetItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initViews(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void bind(YYBaseActivity activity,Tweet tweet, int position) {
		// Sizing works as in the joined-tweet row: a 1080 px display, a 120 px dimension and 10 px
		// padding give w = 940, itemWidth = 313 and floatw = 293.
		padding = (int)context.getResources().getDimension(R.dimen.image_preview_left_right_padding);
		int w = (int) (activity.getWindowManager().getDefaultDisplay().getWidth()-context.getResources()
				.getDimension(R.dimen.my_publish_tweet_img)-padding*2);
		itemWidth = w/3;
		itemHeight = w/3;
		// floatw is the visible thumbnail edge. With the padding added as margins on both sides,
		// each cell takes itemWidth in total: 293 + 2 × 10 = 313.
		int floatw = itemHeight - (padding * 2);
		pictureSizeView.setHeight(floatw);
		this.tweet = tweet;
		this.position = position;
		this.userBase = tweet.getUserBase();
		// The image section shows for at least one image; the count overlay shows only for four or
		// more.
		if(tweet.getListImage()!=null && tweet.getListImage().size()>0){
			recyclerLayout.setVisibility(View.VISIBLE);
			images = tweet.getListImage();
			setImage(floatw);
			if(images.size()>=4){
				pictureSizeView.setVisibility(View.VISIBLE);
				String str = String.format(context.getString(R.string.str_my_join_format),images.size());
				pictureSizeView.setText(str);
			}else{
				pictureSizeView.setVisibility(View.GONE);
			}
		}else{
			// With no images only recyclerLayout is hidden, and pictureSizeView's visibility is
			// left as it was.
			recyclerLayout.setVisibility(View.GONE);
		}
		//sig
		if(TextUtils.isEmpty(tweet.getText())){
			signatureView.setVisibility(View.GONE);
		}else{
			signatureView.setText(tweet.getText());
			signatureView.setVisibility(View.VISIBLE);
		}
		praiseView.setText(String.valueOf(tweet.getPraiseNum()));
		commentView.setText(String.valueOf(tweet.getCommentNum()));
		//time
		String time = tweet.getTime();
		// With no time, timeView keeps its previous text.
		if (!StringUtils.isEmpty(time)) {
			String t = DateUtil.formatTime(time);
			timeView.setText(t);
		}
		// tag
		if (tweet.getTag()!= null) {
			tagView.setText(tweet.getTag().getText());
		} else {
			tagView.setText("");
		}
		// The published marker shows only when isSelect is 1.
		int select = tweet.getIsSelect()==1?View.VISIBLE:View.GONE;
		publishedImage.setVisibility(select);
	}
	
	/**
	 * Clears earlier thumbnails and adds at most three, each floatw square with the padding as
	 * outer margins. Each shows my_tweet_bg until its bitmap loads.
	 */
	private void setImage(int floatw){
		imageContainer.removeAllViews();
		int size = 3;
		for (int i = 0; i < images.size(); i++) {
			if(i==size)  return;
			ImageView iv = new ImageView(context);
			LayoutParams lp = new LayoutParams(floatw, floatw);
			lp.setMargins(padding, padding, padding, padding);
			iv.setLayoutParams(lp);
			iv.setImageResource(R.drawable.my_tweet_bg);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String url = images.get(i).getThumbnailUrl();
			// onResponse compares the loaded URL against this tag.
			iv.setTag(url);
			loadImage(iv,url);
			imageContainer.addView(iv);
		}	
	}
	
	private void initViews(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		rootView = layoutInflater.inflate(
				R.layout.view_my_published, this);
		praiseView = (TextView) rootView.findViewById(R.id.user_fresh_header_praise);
		commentView = (TextView) rootView.findViewById(R.id.user_fresh_header_comment);
		timeView = (TextView) rootView.findViewById(R.id.user_fresh_time);
		tagView = (TextView) rootView.findViewById(R.id.user_fresh_tag_name);
		signatureView = (TextView) rootView.findViewById(R.id.user_fresh_signature);
		publishedImage = (ImageView) rootView.findViewById(R.id.my_published_img);		
		pictureSizeView = (TextView) rootView.findViewById(R.id.picture_size);
		recyclerLayout = (RelativeLayout) rootView.findViewById(R.id.recycler);
		imageContainer = (LinearLayout) rootView.findViewById(R.id.dynamic_view);
	}
	
	/**
	 * Requests the image at most itemWidth square, since the cells are square. An immediate
	 * callback with a null bitmap leaves the background in place.
	 */
	private void loadImage(final ImageView iv,String url){
		YYApplication.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Only errors with an empty message print a stack trace, preferring the cause's.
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
				// Responses whose URL no longer matches the view's tag are ignored.
				if(response != null && (iv != null && response.getRequestUrl().equals((String)iv.getTag()))) {
					Bitmap b = response.getBitmap();
					if(b != null) {
						iv.setImageBitmap(b);
					}
				}
			}
		},itemWidth,itemWidth);
	}

	@Override
	public void onClick(View view) {
	}
}
