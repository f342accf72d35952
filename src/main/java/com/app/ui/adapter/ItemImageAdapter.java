/*
 * Shows up to three thumbnails of a post's images in a RecyclerView, each a square sized from the
 * screen width. When there are three or more images, the last cell is narrowed and shows the total
 * image count.
 */
package com.app.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.ui.adapter.viewholder.NewThingImageItemViewHolder;
import com.app.util.prefs.AppPreferences;
import com.yy.util.image.ImageOptions;
import com.yy.util.image.ImageUtil;

import java.util.List;

public class ItemImageAdapter extends BaseRecyclerAdapter{
	
	private int image3Width;
	private int defaultWidth;
	private int defaultHeight;
	private Bitmap defaultBitmap;
	
	private List<Image> images;
	
	public ItemImageAdapter(List<Image> images) {
		this.images = images;
		// 60dp converted to pixels; it is the width of the narrow count cell.
		image3Width = (int) ImageUtil.applyDimension(YYApplication.getInstance(), TypedValue.COMPLEX_UNIT_DIP, 60);
		// Half of what is left after the count cell: a 1080px screen at density 3 gives (1080 -
		// 180) / 2 = 450, so each thumbnail is 450x450.
		defaultWidth = (AppPreferences.getInstance().getScreenWidth() - image3Width) / 2;
		defaultHeight = defaultWidth;
		defaultBitmap = BitmapFactory.decodeResource(YYApplication.getInstance().getResources(), R.drawable.my_tweet_bg);
	}

	@Override
	public int getItemCount() {
		// Caps the count at three: seven images give three cells, two images give two.
		return images == null ? 0 : (images.size() <= 3?images.size():3);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder,position);
		if(images == null || images.size() <= 0) {
			return;
		}
		// Relies on every holder coming from onCreateViewHolder, which always builds a
		// NewThingImageItemViewHolder.
		NewThingImageItemViewHolder viewHolder = null;
		if(holder instanceof NewThingImageItemViewHolder) {
			viewHolder = (NewThingImageItemViewHolder) holder;
		}
		// Both views are hidden first so a recycled holder shows no stale count or image when the
		// entry is null.
		viewHolder.textView.setVisibility(View.INVISIBLE);
		viewHolder.imageView.setVisibility(View.INVISIBLE);
		Image image = images.get(position);
		if(image != null) {
			String imgUrl = image.getThumbnailUrl();
			YYApplication.getInstance().getThumbnailImageLoader().load(imgUrl, ImageOptions.create(viewHolder.imageView, defaultBitmap,defaultBitmap),defaultWidth, defaultHeight);
			// Resets the square size each bind, undoing any narrowing this holder got as a count
			// cell earlier.
			setImageViewSize(viewHolder.imageView);
			viewHolder.imageView.setVisibility(View.VISIBLE);
		}
		// With seven images, position 2 is the last cell: its image is narrowed to the count
		// cell's width and the text shows "7".
		if(images.size() >= 3 && position == getItemCount() - 1) {//最后一个显示图片总数
			setViewSize(viewHolder.imageView);
			viewHolder.textView.setVisibility(View.VISIBLE);
			viewHolder.textView.setText(String.valueOf(images.size()));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = View.inflate(YYApplication.getInstance(), R.layout.my_new_thing_image_item_layout_1, null);
		NewThingImageItemViewHolder merchantItemViewHolder = new NewThingImageItemViewHolder(convertView);
		// The count text view gets its narrow size once, at creation.
		setViewSize(merchantItemViewHolder.textView);
		return merchantItemViewHolder;
	}
	
	/**
	 * Forces the square default size, creating layout params if the view has none.
	 */
	private void setImageViewSize(ImageView imageView) {
		if(imageView != null) {
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			if(layoutParams == null) {
				layoutParams = new ViewGroup.LayoutParams(defaultWidth, defaultHeight);
			} else {
				layoutParams.width = defaultWidth;
				layoutParams.height = defaultHeight;
			}
			imageView.setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * Sizes a view to the narrow count cell: image3Width wide and defaultHeight tall.
	 */
	private void setViewSize(View view) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.height = defaultHeight;
			layoutParams.width = image3Width;
		} else {
			layoutParams = new ViewGroup.LayoutParams(image3Width, defaultHeight);
		}
		view.setLayoutParams(layoutParams);
	}
	
}
