/*
 * Shows a RecyclerView list of users, each row with a thumbnail and a nickname. setData replaces
 * the list, onBindViewHolder reads a row by position, and ViewHolder finds the two views once for
 * each created row.
 */
package com.app.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.UserBase;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员福利，福利女生列表
 */
public class VipWelfareAdapter extends RecyclerView.Adapter<VipWelfareAdapter.ViewHolder> {

	private List<UserBase> mList = new ArrayList<UserBase>();
	private Bitmap defaultBitmap;

	public VipWelfareAdapter() {
		defaultBitmap = BitmapFactory.decodeResource(YYApplication.getInstance().getResources(),
				R.drawable.woman_user_icon_default);
	}

	/**
	 * Replaces the rows with the caller's items, or with none when the list is null. Nothing is
	 * notified here, so the caller must refresh the RecyclerView.
	 */
	public void setData(List<UserBase> list) {
		mList.clear();
		if (list != null) {
			mList.addAll(list);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(View.inflate(parent.getContext(), R.layout.vip_welfare_item, null));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Elements are not null-checked here, so every user in the list must be non-null.
		UserBase userBase = mList.get(position);
		// The placeholder is set before loading so a recycled row drops the previous user's
		// picture, and rows with no thumbnail URL keep the placeholder.
		holder.userImage.setImageBitmap(defaultBitmap);
		Image image = userBase.getImage();
		if (image != null && !StringUtils.isEmpty(image.getThumbnailUrl())) {
			YYApplication.getInstance().getImageLoader().loadImage(image.getThumbnailUrl(),
					ImageOptions.getImageListener(holder.userImage, defaultBitmap, defaultBitmap), 0, 0);
		}
		holder.nickName.setText(StringUtils.isEmpty(userBase.getNickName()) ? "" : userBase.getNickName());
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView userImage;
		TextView nickName;

		ViewHolder(View itemView) {
			super(itemView);
			userImage = (ImageView) itemView.findViewById(R.id.vip_welfare_user_image);
			nickName = (TextView) itemView.findViewById(R.id.vip_welfare_nick_name);
		}
	}
}
