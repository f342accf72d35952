/*
 * Lists recent contacts, with each row showing a nickname, thumbnail and profile summary. When the
 * application's default tab value is zero or more, each row also shows the contact time and an
 * unread marker. That same value decides, when a row is inflated, which of two ViewStubs fills it,
 * and, at bind time, whether the time and the marker are touched. Tapping a row opens
 * MessageContentActivity for the contact, first hiding its unread marker and lowering the stored
 * count. Tapping the avatar opens MemberSpaceActivity for that user. Data is either appended
 * through setData or swapped in whole through onRefreshUpData.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.model.Area;
import com.app.model.Contact;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.yy.util.date.DateUtil;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

public class RecentlyContactAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Contact> arrayList;
	/**
	 * The thumbnail size in pixels is read from dimension resources once in the constructor and
	 * passed to the loader for every row.
	 */
	private int imageW = 0;
	private int imageH = 0;

	public RecentlyContactAdapter(Context context) {
		this.mContext = context;
		Resources res = context.getResources();
		imageW = (int) res.getDimension(R.dimen.personal_msg_item_image_w);
		imageH = (int) res.getDimension(R.dimen.personal_msg_item_image_h);
	}

	/**
	 * Appends to the current list, creating it on first use; null adds nothing.
	 */
	public void setData(ArrayList<Contact> result) {
		if (arrayList == null) {
			arrayList = new ArrayList<Contact>();
		}
		if (result != null)
			this.arrayList.addAll(result);
	}

	/**
	 * Stores the caller's list reference itself, so later setData calls append into that same
	 * list; null leaves the adapter with zero rows.
	 */
	public void onRefreshUpData(ArrayList<Contact> arrayList) {
		this.arrayList = arrayList;
	}

	private static class ViewHolder {
		ImageView userImg;
		TextView nickNameTextView;
		TextView descTextView;
		ImageView imgLook;
		TextView showTime;
		/**
		 * Only one of the two stubs is inflated per row, chosen when the row is created.
		 */
		ViewStub viewStubChat;
		ViewStub viewStubImmediately;
	}

	@Override
	public int getCount() {
		return arrayList != null && arrayList.size() > 0 ? arrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return arrayList != null && arrayList.size() > 0 ? arrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.recently_contact_item_layout, null);
			holder.viewStubChat = (ViewStub) view.findViewById(R.id.id_stub_adapter_chat);
			holder.viewStubImmediately = (ViewStub) view.findViewById(R.id.id_stub_adapter_immediately);
			// showTime and imgLook come from the immediately-style stub, so they are looked up
			// only in this branch; the binding step below reads them only under the same test.
			if (YYApplication.getInstance().getDefaultTab() >= 0) {
				holder.viewStubImmediately.inflate();
				holder.showTime = (TextView) view.findViewById(R.id.show_time);
				holder.imgLook = (ImageView) view.findViewById(R.id.img_look);
			} else {
				holder.viewStubChat.inflate();
			}
			holder.userImg = (ImageView) view.findViewById(R.id.user_icon);
			holder.nickNameTextView = (TextView) view.findViewById(R.id.nick_name);
			holder.descTextView = (TextView) view.findViewById(R.id.desc_text_view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The placeholder is reset on every bind so a recycled row does not keep another user's
		// picture; an ad level of 0 picks the woman icon.
		if (AppPreferences.getInstance().getAdLevel() == 0) {
			holder.userImg.setImageResource(R.drawable.woman_user_icon_default);
		} else {
			holder.userImg.setImageResource(R.drawable.man_user_icon_default);
		}

		if (arrayList != null && arrayList.size() > 0) {
			Contact bean = arrayList.get(position);
			UserBase userInfo = bean.getUserBase();
			if (userInfo != null) {
				String nickName = userInfo.getNickName();
				if (!StringUtils.isEmpty(nickName)) {
					holder.nickNameTextView.setText(nickName);
				} else {
					holder.nickNameTextView.setText("");
				}
				// The summary is the age, then the formatted age/height/income text and the
				// province name, each followed by two spaces, then the marital-status name.
				StringBuilder builder = new StringBuilder();
				int age = userInfo.getAge();
				if (age > 0) {
					builder.append(age + "");
				}
				String descAge = ToastUtil.formatDesc(userInfo.getAge(), userInfo.getHeight(), userInfo.getIncome());
				if (!StringUtils.isEmpty(descAge)) {
					builder.append(descAge + "  ");
				}

				Area area = userInfo.getArea();
				if (area != null) {
					String provinceName = area.getProvinceName();
					if (!StringUtils.isEmpty(provinceName))
						builder.append(provinceName + "  ");
				}
				DataPool pool = DataPool.getInstance();
				// Maps the stored marital-status value to its display name through DataPool; an
				// empty result adds nothing.
				String maritalStatus = pool.lookupName(pool.getMaritalStatusList(), userInfo.getMaritalStatus());
				if (!StringUtils.isEmpty(maritalStatus))
					builder.append(maritalStatus);

				holder.descTextView.setText(builder);

				// A new listener is attached on every bind so that the click acts on the contact
				// now shown in this row.
				view.setOnClickListener(new WriteLetterClickListener(holder, bean));

				Image image = userInfo.getImage();
				if (image != null) {
					String url = image.getThumbnailUrl();
					holder.userImg.setTag(url);
					if (!StringUtils.isEmpty(url)) {
						YYApplication.getInstance().getThumbnailLoader()
								.display(url, ImageOptions.createOptions(holder.userImg), imageW, imageH, true, 12);
					}
				}
				holder.userImg.setOnClickListener(new UserIconClick(userInfo));
				// Time and unread marker are bound only when the default tab value is zero or
				// more, matching the stub chosen at inflation.
				if (YYApplication.getInstance().getDefaultTab() >= 0) {
					holder.showTime.setVisibility(View.VISIBLE);
					String timeStr = bean.getTime();
					if (!StringUtils.isEmpty(timeStr)) {
						String prefix = "";
						if (DateUtil.isToday(timeStr)) {
							prefix = "";
						} else if (DateUtil.isYesterday(timeStr)) {
							prefix = "";
						}
						holder.showTime.setText(DateUtil.formatTime(timeStr, prefix));
					}
					// An isRead of 1 hides the marker; other values show it.
					if (bean.getIsRead() == 1) {
						holder.imgLook.setVisibility(View.GONE);
					} else {
						holder.imgLook.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		return view;
	}

	/**
	 * Keeps the row's holder so the click can hide that row's unread marker directly.
	 */
	private class WriteLetterClickListener implements OnClickListener {
		private ViewHolder mholder;
		private Contact contact;

		public WriteLetterClickListener(ViewHolder holder, Contact contact) {
			this.contact = contact;
			this.mholder = holder;
		}

		@Override
		public void onClick(View v) {
			// Only an unread contact (isRead 0) changes the count, and only when the default tab
			// value is not -1; the new count is that value minus one, floored at zero, e.g. 3
			// gives 2, and 1 or 0 gives 0.
			if (contact.getIsRead() == 0) {
				if (YYApplication.getInstance().getDefaultTab() != -1) {
					mholder.imgLook.setVisibility(View.INVISIBLE);
					YYApplication.getInstance().setLinkmanCount(
							(YYApplication.getInstance().getDefaultTab() - 1) > 0 ? YYApplication.getInstance().getDefaultTab() - 1 : 0);
				}
			}

			// The message screen receives the user, the matcher flag and a "from" value naming
			// this list.
			Intent it = new Intent(mContext, MessageContentActivity.class);
			it.putExtra("userBase", contact.getUserBase());
			it.putExtra("IsConformMatcher", contact.getIsConformMatcher());
			it.putExtra("from", "recentlyContactActivity");
			mContext.startActivity(it);
		}
	}

	class UserIconClick implements OnClickListener {
		private UserBase userBase;

		public UserIconClick(UserBase userBase) {
			this.userBase = userBase;
		}

		@Override
		public void onClick(View v) {
			if (userBase != null) {
				Intent intent = new Intent(mContext, MemberSpaceActivity.class);
				intent.putExtra("userBase", userBase);
				// NEW_TASK lets the start succeed when mContext is a non-activity Context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}
	}

}
