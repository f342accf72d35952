/*
 * Keeps the picture slots of a new post: an add button of type 0 at the head, followed by picked
 * images of type 1. setUpdate appends an image and drops the button once the image count reaches
 * ReleaseThemeActivity.selectMaxNum. deleteItem removes an image, puts the button back at index 0
 * if it is missing, then tells the registered callback.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.R;
import com.app.model.MutipleImageModel;
import com.app.ui.activity.ReleaseThemeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布新鲜事 - 上传图片列表，第一项是添加按钮(type 0)，其后是选中的图片(type 1)
 */
public class UploadImgAdapter extends BaseAdapter {

	private Context mContext;
	private List<MutipleImageModel> mList = new ArrayList<MutipleImageModel>();
	private DeleteItemClickCallBack callBack;

	public UploadImgAdapter(Context context) {
		this.mContext = context;
	}

	public List<MutipleImageModel> getmList() {
		return mList;
	}

	/**
	 * Keeps the caller's list object itself, not a copy, so both sides see the same changes. A
	 * null list is ignored and the current list stays.
	 */
	public void setmList(List<MutipleImageModel> list) {
		if (list != null) {
			mList = list;
		}
	}

	public void setCallBack(DeleteItemClickCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * 添加一张选中的图片，图片数满了就去掉添加按钮
	 */
	public void setUpdate(MutipleImageModel model) {
		if (model != null) {
			mList.add(model);
			// Example: with selectMaxNum 3 and two images already added, a third image makes the
			// count 3, and the button at index 0 is removed, leaving three image slots.
			if (getAddCount() >= ReleaseThemeActivity.selectMaxNum && hasAddButton()) {
				mList.remove(0);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 已添加的图片数量
	 */
	public int getAddCount() {
		int count = 0;
		for (MutipleImageModel model : mList) {
			// Counts only type 1 entries, so neither the add button nor null entries are counted.
			if (model != null && model.getType() == 1) {
				count++;
			}
		}
		return count;
	}

	private boolean hasAddButton() {
		return mList.size() > 0 && mList.get(0) != null && mList.get(0).getType() == 0;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		if (position > -1 && position < mList.size()) {
			return mList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.upload_img_item, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.upload_img_image);
		ImageView deleteView = (ImageView) convertView.findViewById(R.id.upload_img_delete);
		// position is final so that the delete listener, which is reset on every bind, removes the
		// row this view currently shows.
		MutipleImageModel model = mList.get(position);
		if (model != null && model.getType() == 1) {
			imageView.setImageBitmap(model.getBitmap());
			deleteView.setVisibility(View.VISIBLE);
			deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteItem(position);
				}
			});
		} else {
			imageView.setImageResource(R.drawable.upload_img_add);
			deleteView.setVisibility(View.GONE);
			deleteView.setOnClickListener(null);
		}
		return convertView;
	}

	private void deleteItem(int position) {
		if (position > -1 && position < mList.size()) {
			mList.remove(position);
			// 删除后图片不满，补回添加按钮
			if (!hasAddButton()) {
				MutipleImageModel add = new MutipleImageModel();
				add.setType(0);
				mList.add(0, add);
			}
			notifyDataSetChanged();
			if (callBack != null) {
				// The callback receives the position as it was clicked, before the removal and any
				// re-added button shifted the list.
				callBack.deleteItemClick(position);
			}
		}
	}

	public interface DeleteItemClickCallBack {
		public void deleteItemClick(int position);
	}
}
