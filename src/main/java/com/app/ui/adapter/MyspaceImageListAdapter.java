/*
 * Feeds a RecyclerView of a user's space images as thumbnails. Each bind tags the ImageView with
 * its thumbnail URL, then decodes a local file on the spot or asks Volley's ImageLoader for a
 * remote one; async callbacks apply a bitmap only if the view's tag still equals the requested
 * URL, because holders are recycled. Items whose getIsMain() is 10 get checkImg drawn over the
 * picture through a LayerDrawable. A failed load is retried once while the view still expects that
 * URL. The add and clear methods do not notify the adapter.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.ui.adapter.viewholder.SpaceImageListViewHolder;
import com.yy.util.Logger;
import com.yy.util.strings.StringUtils;
import com.yy.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户空间图片
 * 
 */
public class MyspaceImageListAdapter extends BaseRecyclerAdapter {

	private List<Image> listImage;
	private int defaultWidth = 0;
	private int defaultHeight = 0;
	/**
	 * Overlay drawn over marked images; one instance is shared by every LayerDrawable built here.
	 */
	private Drawable checkImg = null;

	public MyspaceImageListAdapter(List<Image> listImage, Context context) {
		// The field is always null at this point, so the given images are copied into a new list.
		if (this.listImage == null) {
			this.listImage = new ArrayList<Image>();
		}
		this.listImage.addAll(listImage);
		defaultWidth = (int) context.getResources().getDimension(R.dimen.my_space_new_list_image_item_width);
		// Height uses the same width dimension, giving square cells; decoding and loading use
		// defaultWidth for both limits.
		defaultHeight = (int) context.getResources().getDimension(R.dimen.my_space_new_list_image_item_width);
		checkImg = context.getResources().getDrawable(R.drawable.check_album_g);
	}

	public void clearData() {
		if (listImage != null) {
			listImage.clear();
		}
	}

	public void addListImage(Image image) {
		if (listImage == null) {
			listImage = new ArrayList<Image>();
		}
		if (image != null) {
			// A single image goes to the front, at position 0.
			listImage.add(0, image);
		}
	}

	public void addListImage(List<Image> listImage) {
		if (this.listImage == null) {
			this.listImage = new ArrayList<Image>();
		}
		if (listImage != null) {
			this.listImage.addAll(listImage);
		}
	}

	@Override
	public int getItemCount() {
		return listImage != null ? listImage.size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		View view = View.inflate(YYApplication.getInstance(), R.layout.space_image_item, null);
		return new SpaceImageListViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		super.onBindViewHolder(holder, position);
		if (listImage != null && listImage.size() > 0) {
			if(holder instanceof SpaceImageListViewHolder) {
				SpaceImageListViewHolder viewHolder = (SpaceImageListViewHolder) holder;
				final Image image = listImage.get(position);
				if (image != null) {
					final String thumbnailUrl = image.getThumbnailUrl();
					if (!StringUtils.isEmpty(thumbnailUrl)) {
						if (Logger.DEBUG) {
							Logger.logDebug("position === " + position + " >> image.getIsMain()=============" + image.getIsMain());
							Logger.logDebug("position === " + position + " >> thumbnailUrl =========onBindViewHolder============="+thumbnailUrl);
						}
						// The URL tag records which image this view now expects; async results for
						// any other URL are dropped.
						viewHolder.imageView.setTag(thumbnailUrl);
						// getIsMain of 10 takes the overlay path: the check drawable shows at
						// once, then an http or https URL loads through Volley with isCheck true,
						// and any other string is decoded synchronously as a local path to a
						// defaultWidth square.
						if (image.getIsMain() == 10) {
							viewHolder.imageView.setImageResource(R.drawable.check_album_g);
							if(thumbnailUrl.startsWith("http://") || thumbnailUrl.startsWith("https://")){
								getBitmap(viewHolder.imageView, thumbnailUrl, true, true);
							} else {
								Bitmap bitmap = ImageUtil.decodeBitmap(thumbnailUrl,defaultWidth,defaultWidth);
								Drawable[] array = new Drawable[2];
								array[0] = new BitmapDrawable(bitmap); //可以是Bitmap其他的
								array[1] = checkImg;
								LayerDrawable layerDrawable = new LayerDrawable(array);
								viewHolder.imageView.setImageDrawable(layerDrawable);
							}
						} else {
							// Other items show the default picture until Volley delivers.
							viewHolder.imageView.setImageResource(R.drawable.picture_default);
							getBitmap(viewHolder.imageView, thumbnailUrl, true, false);
						}
					}
				}
			}
		}
	}

	/**
	 * isAgain permits one retry after an error; isCheck chooses a plain bitmap or the bitmap under
	 * checkImg.
	 */
	private void getBitmap(final ImageView view, final String thumbnailUrl, final boolean isAgain, final boolean isCheck) {
		if (Logger.DEBUG) {
			Logger.logDebug(" imageLoader.get = defaultWidth " + defaultWidth
					+ ", defaultHeight " + defaultHeight);
		}
		ImageLoader loader = YYApplication.getInstance().getVolleyImageLoader();
		loader.get(thumbnailUrl, new ImageLoader.ImageListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null) {
					String msg = error.getMessage();
					if (Logger.DEBUG) {
						Logger.logDebug("msg ==onErrorResponse=== " + msg);
					}
					if(StringUtils.isEmpty(msg)){
						Throwable cause = error.getCause();
						if(cause != null){
							cause.printStackTrace();	
						} else {			
							error.printStackTrace();
						}
					}
				}
				if (StringUtils.isEmpty(thumbnailUrl)) {
					return;
				}
				if (view != null) {
					String tag2 = (String) view.getTag();
					boolean isEquals = false;
					if (Logger.DEBUG) {
						Logger.logDebug("thumbnailUrl ==onErrorResponse===  "+ thumbnailUrl + "tag ===== " + tag2);
					}
					if (thumbnailUrl.equals(tag2)) {
						isEquals = true;
					}
					if (Logger.DEBUG) {
						Logger.logDebug("msg ==onErrorResponse=== 重复下载  "+ isAgain + "isEquals ===== " + isEquals);
					}
					// Retries only on the first failure and only while the view still expects this
					// URL; the retry passes isAgain false, so one bind makes at most two requests.
					if (isAgain && isEquals) {
						getBitmap(view, thumbnailUrl, false, isCheck);
					}
				}

			}
			
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				if (response != null) {
					if (view != null) {
						// Drops the result when the view has been rebound to another URL in the
						// meantime.
						boolean equals = response.getRequestUrl().equals(
								(String) view.getTag());
						if (equals) {
							Bitmap bitmap = response.getBitmap();

							// Volley can answer immediately with no bitmap yet; the null check
							// waits for the later call that carries it.
							if (bitmap != null) {
								if (!isCheck) {
									view.setImageBitmap(bitmap);
								} else {
									Drawable[] array = new Drawable[2];
									array[0] = new BitmapDrawable(bitmap); // 可以是Bitmap其他的
									array[1] = checkImg;
									// Layers draw in array order, so checkImg sits over the photo.
									LayerDrawable layerDrawable = new LayerDrawable(
											array);
									view.setImageDrawable(layerDrawable);
								}
							}
						}
					}
				}
			}
		},defaultWidth,defaultWidth);
	}

}
