/*
 * Binds a list of Tweet entries to rows of a dated timeline for a ListView, reusing row views
 * through a tag-stored holder. Each row compares its time with the row above it: a year header
 * appears when the year changes, and the date label, divider and top line appear only on the first
 * row of each day. The previous row's previousDate field, set while that row was bound, carries
 * the day's date down the list; if it is empty, the previous row's own time is used. Rows show the
 * first image's thumbnail, loaded with a shared placeholder bitmap, and HTML text whose links are
 * recolored.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.Tweet;
import com.app.ui.activity.HerParticipateActivity;
import com.yy.util.date.DateUtil;
import com.yy.util.strings.StringUtils;
import com.yy.util.image.ImageOptions;
import com.yy.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class HerParticipateListAdapter extends BaseAdapter{
	
	/**
	 * Holds the list passed to the constructor, not a copy, so adding and clearing change the
	 * caller's list too.
	 */
	private ArrayList<Tweet> tweets;
	private Context context;
	private int imageWidht;
	private int imageHeight;
	private Bitmap defaultImage;
	
	public HerParticipateListAdapter(HerParticipateActivity activity,ArrayList<Tweet> tweets) {
		this.tweets = tweets;
		// The application context is used to inflate rows, convert dp to pixels and look up the
		// link color.
		context = activity.getApplicationContext();
		// Both sizes come from the same dimension, so thumbnails are always requested square.
		imageWidht = (int) activity.getResources().getDimension(R.dimen.photo_size);
		imageHeight = (int) activity.getResources().getDimension(R.dimen.photo_size);
		// Decoded once and used as the placeholder and error image for loads, and directly for
		// URLs that do not start with "http".
		defaultImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.my_tweet_bg);
	}
	
	@Override
	public int getCount() {
		return tweets.size();
	}

	@Override
	public Tweet getItem(int position) {
		return tweets.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Appends without calling notifyDataSetChanged, so the caller has to call it for the list to
	 * redraw.
	 */
	public void addHerParticipatess(List<Tweet> herParticipates){
		tweets.addAll(herParticipates);
	}
	
	public void clearHerParticipates(){
		if(tweets != null){
			tweets.clear();
			notifyDataSetChanged();
		}
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolderHerParticipate holder = null;
		// A new row is inflated only when there is no view to recycle; its child views are looked
		// up once and kept in the holder tag.
		if(v ==null){
			v = View.inflate(context, R.layout.her_participate_list_item, null);
			holder = new ViewHolderHerParticipate();
			holder.tv_her_par_item_date = (TextView) v.findViewById(R.id.tv_her_par_item_date);
			holder.iv_her_par_item_head = (ImageView) v.findViewById(R.id.iv_her_par_item_head);
			holder.tv_her_par_item_des = (TextView) v.findViewById(R.id.tv_her_par_item_des);
			holder.divideView = v.findViewById(R.id.divide_her_par_item);
			holder.tv_her_par_item_year = (TextView) v.findViewById(R.id.tv_her_par_item_year);
			holder.ll_her_par_item_year = (LinearLayout) v.findViewById(R.id.ll_her_par_item_year);
			holder.topView = v.findViewById(R.id.top_line);
			v.setTag(holder);
		} else {
			holder = (ViewHolderHerParticipate) v.getTag();
		}	
		Tweet herParticipate = tweets.get(position);
		if(herParticipate != null){
			String date = herParticipate.getTime();
			// With no time, the date label becomes INVISIBLE, so it keeps its space, and the year
			// header is removed.
			if(StringUtils.isEmpty(date)){
				holder.tv_her_par_item_date.setVisibility(View.INVISIBLE);
				holder.ll_her_par_item_year.setVisibility(View.GONE);
				holder.divideView.setVisibility(View.VISIBLE);
				holder.topView.setVisibility(View.VISIBLE);
			} else if (position > 0) {
				Tweet previousActivity = getItem(position - 1);
				// previousDate holds the date of the first row of the previous row's day. For
				// example, if rows 0, 1 and 2 share a day, row 1 copies row 0's date and row 2
				// compares against it.
				String previousDate = previousActivity.getPreviousDate();
				if (StringUtils.isEmpty(previousDate)) {
					previousDate = previousActivity.getTime();
				}
				// A year header is shown when this row's year differs from the compared date, for
				// example when the row above falls in the previous year.
				if (DateUtil.isSameYear(date, previousDate)) { // 同一年
					holder.ll_her_par_item_year.setVisibility(View.GONE);
				} else {
					holder.tv_her_par_item_year.setText(DateUtil.format(date, "yyyy"));
					holder.ll_her_par_item_year.setVisibility(View.VISIBLE);
				}
				// Rows on the same day hide their label and dividers and pass the group's date on
				// to the next row.
				if (DateUtil.isSameDay(date, previousDate)) {
					herParticipate.setPreviousDate(previousDate);
					holder.tv_her_par_item_date.setVisibility(View.INVISIBLE);
					holder.divideView.setVisibility(View.GONE);
					holder.topView.setVisibility(View.GONE);
				} else {
					holder.tv_her_par_item_date.setText(DateUtil.formatTime(date, false));
					holder.tv_her_par_item_date.setVisibility(View.VISIBLE);
					holder.divideView.setVisibility(View.VISIBLE);
					holder.topView.setVisibility(View.VISIBLE);
					herParticipate.setPreviousDate(date);
				}
			} else {
				// The first row always shows its date. Its divider is INVISIBLE rather than GONE,
				// so its space stays.
				holder.ll_her_par_item_year.setVisibility(View.GONE);
				holder.tv_her_par_item_date.setText(DateUtil.formatTime(date, false));
				holder.tv_her_par_item_date.setVisibility(View.VISIBLE);
				holder.divideView.setVisibility(View.INVISIBLE);
				holder.topView.setVisibility(View.GONE);
				herParticipate.setPreviousDate(date);
			}
			
			// Only the first image's thumbnail is shown.
			ArrayList<Image> images = herParticipate.getListImage();
			String imgUrl = null;
			if (images != null && images.size() > 0) {
				imgUrl = images.get(0).getThumbnailUrl();
			}
			// Without an image, the text gets a gray background and 5 dp of padding on each side.
			if (StringUtils.isEmpty(imgUrl)) {
				holder.iv_her_par_item_head.setVisibility(View.GONE);
				holder.tv_her_par_item_des.setBackgroundResource(R.color.color_f1f1f1);
				int padding = (int) ImageUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 5);
				holder.tv_her_par_item_des.setPadding(padding, padding, padding, padding);
			} else {
				setImageByUrl(holder.iv_her_par_item_head, imgUrl, imageWidht, imageHeight);
				holder.iv_her_par_item_head.setVisibility(View.VISIBLE);
				// Background and padding are reset here because a recycled row may still have the
				// no-image styling.
				holder.tv_her_par_item_des.setBackgroundResource(R.color.white);
				holder.tv_her_par_item_des.setPadding(0, 0, 0, 0);
			}
			holder.tv_her_par_item_des.setText(Html.fromHtml(herParticipate.getText()));
			// getSpannable returns null on failure, and then the text parsed from HTML stays as it
			// is.
			Spannable spannable = getSpannable(holder.tv_her_par_item_des.getText());
			if (spannable != null) {
				holder.tv_her_par_item_des.setText(spannable);
			}
		}
		return v;
	}
	
	public static class ViewHolderHerParticipate{
		TextView tv_her_par_item_date;
		ImageView iv_her_par_item_head;
		TextView tv_her_par_item_des;
		View divideView;
		TextView tv_her_par_item_year;
		LinearLayout ll_her_par_item_year;
		View topView;
	}
	
	public String getResString(int rid){
		return context.getResources().getString(rid);
	}
	
	public void setImageByUrl(ImageView imageView,String imgUrl,int width,int height) {	
		// Delegates with a radius of 0.
		setImageByUrl(imageView,imgUrl,width,height,0);
	}
	
	public void setImageByUrl(ImageView imageView,String imgUrl,int width,int height,float radis) {	
		// Only values starting with "http", which includes https, are loaded; the URL is set as
		// the view's tag before loading.
		if(imgUrl.startsWith("http")) {		
			imageView.setTag(imgUrl);
			YYApplication.getInstance().getImageLoader().load(imgUrl, ImageOptions.create(imageView, defaultImage,defaultImage,false),width, height);
		} else {
			imageView.setImageBitmap(defaultImage);
		}
	}
	
	/**
	 * Copies the text and places a NewClickableSpan over the range of each URLSpan. The original
	 * URLSpans stay in the copy. Any exception returns null.
	 */
	private Spannable getSpannable(CharSequence token) {
		Spannable spannable = null;
		try {
			spannable = new SpannableString(token);
			URLSpan[] urls = spannable.getSpans(0, token.length(),
					URLSpan.class);
			for (URLSpan span : urls) {
				int start = spannable.getSpanStart(span);
				int end = spannable.getSpanEnd(span);

				spannable.setSpan(new NewClickableSpan(), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			spannable = null;
		}
		return spannable;
	}

	/**
	 * Its onClick does nothing; it only restyles the link range.
	 */
	private class NewClickableSpan extends ClickableSpan {
		public NewClickableSpan() {
			super();
		}
		@Override
		public void onClick(View widget) {
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
			// A bgColor of 0 removes any background highlight from the span.
			ds.bgColor = 0;
			ds.setColor(context.getResources().getColor(
					R.color.color_f25e3d));
		}
	}

}
