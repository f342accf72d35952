/*
 * Feeds cards of users, each showing a photo, nickname and age, plus a video button. setData
 * appends, while clearData and remove shrink the list, and each of these calls
 * notifyDataSetChanged itself. A click on the video button logs an event, then starts a video call
 * to that card's user through VideoChatSponsor, using the activity passed to the constructor.
 */
package com.app.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.ui.YYBaseActivity;
import com.app.util.VideoChatSponsor;
import com.wbtech.ums.UmsAgent;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 嗨聊 - 可左右滑动的视频女生卡片
 */
public class VideoDatingAdapter extends BaseAdapter {

	private YYBaseActivity mActivity;
	private List<UserBase> mList = new ArrayList<UserBase>();
	private Bitmap defaultBitmap;

	/**
	 * Decodes the placeholder photo once, and every card shares this one bitmap.
	 */
	public VideoDatingAdapter(FragmentManager fragmentManager, YYBaseActivity activity) {
		this.mActivity = activity;
		defaultBitmap = BitmapFactory.decodeResource(YYApplication.getInstance().getResources(),
				R.drawable.woman_user_icon_default);
	}

	public void setData(List<UserBase> list) {
		if (list != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void clearData() {
		mList.clear();
		notifyDataSetChanged();
	}

	public void remove(int position) {
		if (position > -1 && position < mList.size()) {
			mList.remove(position);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public UserBase getItem(int position) {
		// An out-of-range position gives null rather than throwing, and getView skips binding for
		// a null user.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(YYApplication.getInstance(), R.layout.video_dating_item, null);
			holder = new ViewHolder();
			holder.userImgView = (ImageView) convertView.findViewById(R.id.video_dating_user_image);
			holder.nickName = (TextView) convertView.findViewById(R.id.video_dating_nick_name);
			holder.userInfo = (TextView) convertView.findViewById(R.id.video_dating_user_info);
			holder.videoBtn = (TextView) convertView.findViewById(R.id.video_dating_video_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserBase userBase = getItem(position);
		if (userBase != null) {
			// The placeholder is set first, so a recycled card never shows the previous user's
			// photo while the new one loads or when the user has no image URL.
			holder.userImgView.setImageBitmap(defaultBitmap);
			Image image = userBase.getImage();
			if (image != null && !StringUtils.isEmpty(image.getImageUrl())) {
				YYApplication.getInstance().getImageLoader().loadImage(image.getImageUrl(),
						ImageOptions.getImageListener(holder.userImgView, defaultBitmap, defaultBitmap), 0, 0);
			}
			holder.nickName.setText(StringUtils.isEmpty(userBase.getNickName()) ? "" : userBase.getNickName());
			// An age of 23 shows as 23岁.
			holder.userInfo.setText(userBase.getAge() + "岁");
			// A new listener is set on each bind and captures the final userBase, so a recycled
			// card always calls the user it currently shows.
			holder.videoBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UmsAgent.b(YYApplication.getInstance(), "datingVideoClick");
					// The first two arguments are fixed values passed as they are, and the call
					// also receives the card's user and the host activity.
					VideoChatSponsor.sponsorVideoCall("hl01", 15, userBase, mActivity);
				}
			});
		}
		return convertView;
	}

	public static class ViewHolder {
		public ImageView userImgView;
		TextView nickName;
		TextView userInfo;
		TextView videoBtn;
	}
}
