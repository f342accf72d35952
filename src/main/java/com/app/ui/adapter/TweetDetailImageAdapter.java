/*
 * Binds the picture thumbnails of one post into a RecyclerView, one SpaceImageListViewHolder per
 * image. The constructor reads a placeholder bitmap and a target size once, and every bind shares
 * them.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.ui.adapter.viewholder.SpaceImageListViewHolder;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情中的图片列表
 */
public class TweetDetailImageAdapter extends BaseRecyclerAdapter {

	private List<Image> listImage = new ArrayList<Image>();
	private int defaultWidth;
	private int defaultHeight;
	private Bitmap defaultBitmap;

	/**
	 * The constructor's list is loaded before the resources are read. getDimension returns float
	 * pixels, which are cast to int and later passed to the thumbnail loader as the requested
	 * size.
	 */
	public TweetDetailImageAdapter(List<Image> listImage, Context context) {
		addListImage(listImage);
		defaultWidth = (int) context.getResources().getDimension(R.dimen.member_space_list_image_item_width);
		defaultHeight = (int) context.getResources().getDimension(R.dimen.member_space_list_image_item_height);
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_default);
	}

	public void clearData() {
		listImage.clear();
	}

	/**
	 * Appends rather than replaces, so call clearData first to replace the images. Neither method
	 * notifies the RecyclerView.
	 */
	public void addListImage(List<Image> listImage) {
		if (listImage != null) {
			this.listImage.addAll(listImage);
		}
	}

	@Override
	public int getItemCount() {
		return listImage.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(YYApplication.getInstance(), R.layout.space_image_item, null);
		return new SpaceImageListViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// Binds only holders of the expected type and only positions inside the list, so a stale
		// position left after clearData is skipped.
		if (holder instanceof SpaceImageListViewHolder && position < listImage.size()) {
			SpaceImageListViewHolder viewHolder = (SpaceImageListViewHolder) holder;
			// The placeholder goes in first, so a recycled holder does not keep the previous image
			// while the thumbnail loads or when the image has no thumbnail URL.
			viewHolder.imageView.setImageBitmap(defaultBitmap);
			Image image = listImage.get(position);
			if (image != null && !StringUtils.isEmpty(image.getThumbnailUrl())) {
				YYApplication.getInstance().getThumbnailImageLoader().load(image.getThumbnailUrl(),
						ImageOptions.create(viewHolder.imageView, defaultBitmap, defaultBitmap), defaultWidth, defaultHeight);
			}
		}
	}
}
