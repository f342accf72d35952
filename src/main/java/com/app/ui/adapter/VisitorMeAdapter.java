/*
 * Lists the users who viewed the current user's profile, one row each with photo, nickname, age,
 * province and a greet button. Rows come from setData, which appends a page, or setChangeData,
 * which replaces everything, and neither refreshes the list. The greet button sends a say-hello
 * request through ApiClient. When the server reports success, it shows a toast and posts a
 * SayHelloEvent on the event bus.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.SayHelloEvent;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.SeeMe;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.app.net.ApiClient;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 谁看过我
 */
public class VisitorMeAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Accumulates every page appended by setData until setChangeData clears it.
	 */
	private List<SeeMe> mList = new ArrayList<SeeMe>();
	private Bitmap defaultBitmap;

	public VisitorMeAdapter(Context context) {
		this.mContext = context;
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.user_icon_default);
	}

	/**
	 * 追加一页数据
	 */
	public void setData(List<SeeMe> list) {
		if (list != null) {
			mList.addAll(list);
		}
	}

	/**
	 * 替换全部数据
	 */
	public void setChangeData(List<SeeMe> list) {
		mList.clear();
		setData(list);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SeeMe getItem(int position) {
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
			convertView = View.inflate(mContext, R.layout.visitor_me_item, null);
			holder = new ViewHolder();
			holder.userImage = (ImageView) convertView.findViewById(R.id.visitor_user_image);
			holder.nickName = (TextView) convertView.findViewById(R.id.visitor_nick_name);
			holder.userInfo = (TextView) convertView.findViewById(R.id.visitor_user_info);
			holder.sayHello = (Button) convertView.findViewById(R.id.visitor_say_hello);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SeeMe seeMe = getItem(position);
		// A null SeeMe, or a SeeMe without a UserBase, leaves the row unbound.
		final UserBase userBase = seeMe != null ? seeMe.getUserBase() : null;
		if (userBase != null) {
			holder.userImage.setImageBitmap(defaultBitmap);
			Image image = userBase.getImage();
			if (image != null && !StringUtils.isEmpty(image.getThumbnailUrl())) {
				YYApplication.getInstance().getImageLoader().loadImage(image.getThumbnailUrl(),
						ImageOptions.getImageListener(holder.userImage, defaultBitmap, defaultBitmap), 0, 0);
			}
			holder.nickName.setText(StringUtils.isEmpty(userBase.getNickName()) ? "" : userBase.getNickName());
			// Example: age 25 without a province gives 25岁, and with a province name it becomes
			// 25岁, two spaces, then the name.
			String info = userBase.getAge() + "岁";
			Area area = userBase.getArea();
			if (area != null && !StringUtils.isEmpty(area.getProvinceName())) {
				info += "  " + area.getProvinceName();
			}
			holder.userInfo.setText(info);
			// Either flag marks the user as greeted: getIsSayHello() equal to 1 on the visit
			// record, or isSayHello() on the user. A greeted row gets a disabled button that reads
			// 已打招呼.
			final boolean sayHello = seeMe.getIsSayHello() == 1 || userBase.isSayHello();
			holder.sayHello.setEnabled(!sayHello);
			holder.sayHello.setText(sayHello ? "已打招呼" : "打招呼");
			holder.sayHello.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks the captured flag again, so a click never sends a second greeting for
					// a row already marked as greeted.
					if (!sayHello) {
						sayHello(userBase);
					}
				}
			});
		}
		return convertView;
	}

	private void sayHello(final UserBase userBase) {
		// The request carries the user id and the fixed value 5 as given. Each request gets its
		// own callback, which holds the clicked user.
		ApiClient.getInstance().sayHello(new SayHelloRequest(userBase.getId(), 5), SayHelloResponse.class,
				new ResponseListener.RequestCallbackAdapter() {
					@Override
					public void onSuccess(String url, Object response) {
						if (response instanceof SayHelloResponse) {
							SayHelloResponse res = (SayHelloResponse) response;
							// Only getIsSucceed() equal to 1 counts as success. Otherwise the
							// server's message is shown when there is one, and nothing happens
							// when it is empty.
							if (res.getIsSucceed() == 1) {
								ToastUtil.showToast(mContext.getString(R.string.str_sayed_hello_message));
								EventBusHelper.getInstance().post(new SayHelloEvent(true, userBase.getId(), res.getIsSucceed()));
							} else if (!TextUtils.isEmpty(res.getMsg())) {
								ToastUtil.showToast(res.getMsg());
							}
						}
					}

					@Override
					public void onFailure(String url, Throwable error, int errorCode, String message) {
						// A failure shows the error message, or 打招呼失败 when the message is empty.
						ToastUtil.showToast(TextUtils.isEmpty(message) ? "打招呼失败" : message);
					}
				});
	}

	static class ViewHolder {
		ImageView userImage;
		TextView nickName;
		TextView userInfo;
		Button sayHello;
	}
}
