/*
 * Shows a block of adverts: an image and a single-line title taken from the first advert, with a
 * vertical column of one-line rows to their right, one row per non-null advert. The three child
 * views are built once in the constructors and placed with RelativeLayout rules keyed on fixed
 * ids; setAdverts then rebuilds only the rows. Each row shows the second comma-separated part of
 * its advert's content and passes its advert to the click listener, while the header title uses
 * the first part. The view stays GONE until setAdverts receives at least one non-null advert.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Advert;
import com.app.net.ApiClient;
import com.yy.util.DensityUtil;
import com.yy.util.image.ImageOptions;

import java.util.List;

public class BookLayout extends RelativeLayout{

	
	private ImageView imageView;
	private TextView titleView;
	private LinearLayout contentLayout;
	/**
	 * Handed to each row when the row is created, so it must be set before setAdverts; changing it
	 * later does not reach rows already built.
	 */
	private Layout58.OnItemClickListener<Advert> itemClickListener;
	
	public void setOnItemClickListener(Layout58.OnItemClickListener<Advert> itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	public BookLayout(Context context) {
		super(context);
		init();
	}
	
	public BookLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	
	private void init(){
		// Hidden until setAdverts has at least one advert to show.
		setVisibility(View.GONE);
		initImageView();
		initTitleView();
		initContentLayout();
	}
	private void initImageView(){
		
		this.imageView = new ImageView(getContext());
		// The title is placed with RIGHT_OF this id, so the two numbers must stay in step.
		this.imageView.setId(233);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		this.imageView.setLayoutParams(params);
		addView(this.imageView);
	}
	
	private void initTitleView(){
		this.titleView = new TextView(getContext());
		this.titleView.setSingleLine(true);
		this.titleView.setId(2233);
		titleView.setTextColor(getResources().getColor(R.color.color_8b8b8b));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF,233);
		params.leftMargin = DensityUtil.dip2px(10.0f);
		params.topMargin = DensityUtil.dip2px(4.0f);
		this.titleView.setLayoutParams(params);
		addView(titleView);
	}
	
	private void initContentLayout(){
		 this.contentLayout = new LinearLayout(getContext());
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Anchored right of the title and top-aligned with it through id 2233; with
		// ALIGN_PARENT_RIGHT and MATCH_PARENT the column stretches from the title to the right
		// edge.
		params.addRule(RelativeLayout.RIGHT_OF,2233);
		params.addRule(RelativeLayout.ALIGN_TOP,2233);
		params.leftMargin = DensityUtil.dip2px(10.0f);
		contentLayout.setLayoutParams(params);
		addView(contentLayout);
	}
	
	
	public void setAdverts(List<Advert> adverts) {
		if (adverts == null || adverts.isEmpty()) {
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
			final int size = adverts.size();
			// Rows from an earlier call are dropped, but the image and header title are not
			// cleared and keep old content unless the first advert supplies new values.
			contentLayout.removeAllViews();
			for (int i = 0; i < size; i++) {
				Advert advert = adverts.get(i);
				// Null entries add no row, but the index still advances, so if index 0 is null
				// neither the image nor the header title is updated.
				if (advert == null) {
					continue;
				}
				AdvertItemView itemView = new AdvertItemView(getContext());
				itemView.setItemClickListener(itemClickListener);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				params.bottomMargin = DensityUtil.dip2px(5.0f);
				itemView.setLayoutParams(params);
				itemView.bind(advert);
				contentLayout.addView(itemView);
				if (i == 0) {
					String imgUrl = advert.getImgUrl();
					if (!TextUtils.isEmpty(imgUrl)) {
						YYApplication.getInstance().getImageLoader().loadImage(imgUrl, ImageOptions.getImageListener(imageView), imageView.getMeasuredWidth(),imageView.getMeasuredHeight(), false, 1.0f);
					}
				}
				try {
					String content = advert.getContent();
					// Drops the first and last character and splits the rest on commas; a content
					// of "[Story,Part one]" yields Story and Part one, and the header takes the
					// first part. A null content or one shorter than two characters throws, which
					// is only logged and leaves the title as it was.
					content = content.substring(1, content.length() - 1);
					final String[] datas = content.split(",");
					if (i == 0) {
						titleView.setText(datas[0]);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Covers a list made only of nulls: no row was added, so the view hides again.
			if (contentLayout.getChildCount() <= 0) {
				setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * One row: a single-line title that ends in an ellipsis when too long, clickable as a whole.
	 */
	private static class AdvertItemView extends RelativeLayout{

		private TextView titleView;
		private Layout58.OnItemClickListener<Advert> itemClickListener;
		
		public void setItemClickListener(
				Layout58.OnItemClickListener<Advert> itemClickListener) {
			this.itemClickListener = itemClickListener;
		}
		
		public AdvertItemView(Context context) {
			super(context);
			init();
		}
		
		public void bind(final Advert advert){
			if (advert == null) {
				return;
			}
			String onLoadUrl = advert.getOnLoadUrl();
			// Each bind passes the advert's onLoadUrl to ApiClient.preloadUrls when it is present.
			if (!TextUtils.isEmpty(onLoadUrl)) {
				ApiClient.getInstance().preloadUrls(onLoadUrl);
			}
			try {
				String content = advert.getContent();
				content = content.substring(1, content.length() - 1);
				final String[] datas = content.split(",");
				// Same parsing as the header but takes the second part; content with no comma
				// throws ArrayIndexOutOfBoundsException, which is logged and leaves the row blank.
				titleView.setText(datas[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read at click time from this row's field, which setAdverts fills before
					// calling bind.
					if (itemClickListener != null) {
						itemClickListener.onItemClick(advert,v);
					}
				}
			});
		}
		private void init(){
			initTitleView();
		}
		
		private void initTitleView(){
			titleView = new TextView(getContext());
			titleView.setSingleLine(true);
			titleView.setEllipsize(TextUtils.TruncateAt.END);
			titleView.setTextColor(getResources().getColor(R.color.my_space_header_layout_1_bg));
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			titleView.setId(8999);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			titleView.setLayoutParams(params);
			addView(titleView);
		}
		
	}
}
