/*
 * Backs a list of received greeting messages, where each MsgBox row shows the sender's nickname,
 * thumbnail, a profile summary, an unread marker and a reply button. Rows come from setData, which
 * appends, and getView binds them through a ViewHolder kept in each recycled row's tag. Tapping
 * the button of a sender not yet greeted sends a reply-call request through ApiClient. The inner
 * listener then shows and dismisses the activity's loading dialog. When the reply succeeds with
 * content, it marks the sender as greeted, saves the row through MessageStore and redraws the list
 * so the button turns inactive.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageStore;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.MsgBox;
import com.app.model.UserBase;
import com.app.model.request.ReplyCallRequest;
import com.app.model.response.ReplyCallResponse;
import com.app.net.ApiClient;
import com.app.ui.activity.ReceiveSayHelloListActivity;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveSayHelloListAdapter extends BaseAdapter {
	private List<MsgBox> result;
	private ReceiveSayHelloListActivity mContext;
	/**
	 * Decoded once in the constructor and shared by every row as both the loading and the failure
	 * image of the avatar.
	 */
	private Bitmap defaultBitmap = null;

	public ReceiveSayHelloListAdapter(ReceiveSayHelloListActivity context) {
		this.mContext = context;
		// An ad level of 0 picks the woman placeholder; any other value picks the man placeholder.
		if (AppPreferences.getInstance().getAdLevel() == 0) {// 女
			defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.woman_user_icon_default);
		} else {
			defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.man_user_icon_default);
		}
	}

	/**
	 * Appends rather than replaces, creating the list on first use; a null argument leaves the
	 * data untouched, and no notifyDataSetChanged call is made here.
	 */
	public void setData(List<MsgBox> result) {
		if (this.result == null) {
			this.result = new ArrayList<MsgBox>();
		}
		if (result != null) {
			this.result.addAll(result);
		}
	}

	/**
	 * Empties the list in place but keeps it allocated, and does not notify the list view.
	 */
	public void clearData() {
		if (result != null) {
			result.clear();
		}
	}

	private static class ViewHolder {

		private ImageView userIcon;
		private ImageView imgLook;
		private TextView userNameTextView;
		private TextView descTextView;
		private ImageView ivMsgRead;
		private TextView showTimeView;
		private LinearLayout layout;
	}

	/**
	 * Scales by the screen density and truncates to int; for example 50 dp at density 2.0 gives
	 * 100 px, and at 1.5 gives 75 px.
	 */
	private int dipToPixels(int dipValue) {
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		int value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
		return value;
	}

	@Override
	public int getCount() {
		// Reports zero rows both before the first setData and after clearData.
		return result != null && result.size() > 0 ? result.size() : 0;
	}

	@Override
	public MsgBox getItem(int position) {
		// Returns null when there is no data, so getView skips binding for that position.
		return result != null && result.size() > 0 ? result.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row inflates the layout, using the application context, and looks up its
		// views; a recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			Context ctx = YYApplication.getInstance();
			convertView = View.inflate(ctx, R.layout.personal_letter_list_item_receive_sayhello_msg_layout, null);
			holder.userIcon = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.imgLook = (ImageView) convertView.findViewById(R.id.img_look);
			holder.ivMsgRead = (ImageView) convertView.findViewById(R.id.iv_msg_read);
			holder.userNameTextView = (TextView) convertView.findViewById(R.id.user_name);
			holder.descTextView = (TextView) convertView.findViewById(R.id.desc_text_view);
			holder.showTimeView = (TextView) convertView.findViewById(R.id.show_time);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.look_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MsgBox bean = getItem(position);
		if (bean != null) {
			UserBase userBase = bean.getUserBase();
			if (userBase != null) {
				holder.userNameTextView.setText(userBase.getNickName());
				// Resetting to the placeholder first keeps a recycled row from showing the
				// previous sender's avatar while the new image loads or when the sender has no
				// image.
				holder.userIcon.setImageBitmap(defaultBitmap);
				Image image = userBase.getImage();
				if (image != null) {
					String url = image.getThumbnailUrl();
					holder.userIcon.setTag(url);
					if (!StringUtils.isEmpty(url))
						YYApplication
								.getInstance()
								.getImageLoader()
								.display(
										url,
										ImageOptions.createOptions(holder.userIcon, defaultBitmap, defaultBitmap),
										dipToPixels(50), dipToPixels(50), true, 12);
				}
				// Senders with an empty id or the id "1" get a blank description; others get the
				// age, then the formatted age/height/income text and the province name, each of
				// the last two followed by two spaces.
				if (!StringUtils.isEmpty(userBase.getId()) && !"1".equals(userBase.getId())) {
					StringBuilder builder = new StringBuilder();
					int age = userBase.getAge();
					if (age > 0) {
						builder.append(age + "");
					}
					String descAge = ToastUtil.formatDesc(userBase.getAge(), userBase.getHeight(), userBase.getIncome());
					if (!StringUtils.isEmpty(descAge)) {
						builder.append(descAge + "  ");
					}
					Area area = userBase.getArea();
					if (area != null) {
						String provinceName = area.getProvinceName();
						if (!StringUtils.isEmpty(provinceName))
							builder.append(provinceName + "  ");
					}
					holder.descTextView.setText(builder);
				} else {
					holder.descTextView.setText("");
				}
				// Only an isRead value of 1 hides the unread marker; any other value shows it.
				if (bean.getIsRead() == 1) {
					holder.ivMsgRead.setVisibility(View.GONE);
				} else {
					holder.ivMsgRead.setVisibility(View.VISIBLE);
				}
				// A sender not yet greeted gets the default button image and a click handler; a
				// greeted one gets the pressed image, and its listener is cleared so a recycled
				// row does not keep an old handler.
				if (!userBase.isSayHello()) {
					holder.imgLook.setImageResource(R.drawable.list_item_user_btn_bg_default);
					holder.imgLook.setOnClickListener(new UserIconClick(bean, mContext));
				} else {
					holder.imgLook.setImageResource(R.drawable.list_item_user_btn_bg_press);
					holder.imgLook.setOnClickListener(null);
				}
			}
		}

		return convertView;
	}

	/**
	 * Handles both the button tap and the network callbacks for one row's reply request; as an
	 * inner class it can redraw the outer adapter after success.
	 */
	class UserIconClick implements OnClickListener, ResponseListener {
		private MsgBox msgBox;
		private ReceiveSayHelloListActivity context;

		public UserIconClick(MsgBox msgBox, ReceiveSayHelloListActivity activity) {
			this.msgBox = msgBox;
			this.context = activity;
		}

		@Override
		public void onClick(View v) {
			if (msgBox != null) {
				UserBase userInfo = msgBox.getUserBase();
				if (userInfo != null) {
					// The greeted flag is checked again at tap time, so a tap after a successful
					// reply sends nothing.
					if (!userInfo.isSayHello()) {
						ReplyCallRequest request = new ReplyCallRequest(userInfo.getId());
						ApiClient.getInstance().replyCall(request, ReplyCallResponse.class, this);
					}
				}
			}
		}

		@Override
		public void onResponeStart(String url) {
			// The loading dialog is shown only for the reply-call endpoint.
			if ("/msg/replyCall".equals(url)) {
				if (context != null) {
					context.showLoadingDialog("");
				}
			}
		}

		@Override
		public void onLoading(String url, long total, long current) {

		}

		@Override
		public void onSuccess(String url, Object object) {
			if ("/msg/replyCall".equals(url)) {
				ReplyCallResponse response = (ReplyCallResponse) object;
				// An isSucceed of 1 with non-empty content counts as a completed reply; 1 with
				// empty content just closes the dialog; any other value shows the server message
				// as a toast.
				if (response.getIsSucceed() == 1) {
					if (!StringUtils.isEmpty(response.getContent())) {
						UserBase tempUserBase = msgBox.getUserBase();
						if (tempUserBase != null) {
							// The flag is set before saving so that both the stored user JSON and
							// the redrawn row show the sender as greeted.
							tempUserBase.setSayHello(true);
						}
						MessageStore.getInstance().updateMsgBoxUserJson(msgBox);
						notifyDataSetChanged();
						// The completion dialog is shown through the outer adapter's activity,
						// with the greeting-sent text and icon.
						mContext.onCompleteLoadingDialog(mContext.getResources().getString(R.string.str_sayed_hello_message),
								mContext.getResources().getDrawable(R.drawable.say_hello_completed_icon));
					} else if (context != null) {
						context.dismissLoadingDialog();
					}
				} else {
					ToastUtil.showToast(response.getMsg());
					if (context != null) {
						context.dismissLoadingDialog();
					}
				}
			}
			// Runs for every URL after handling, releasing this listener's task in ApiClient.
			ApiClient.getInstance().forceCancelTask(this, url);
		}

		@Override
		public void onFailure(String url, Throwable error, int statuesCode, String msg) {
			// A failure shows the message, closes any loading dialog and releases the task the
			// same way as success.
			ToastUtil.showToast(msg);
			if (context != null) {
				context.dismissLoadingDialog();
			}
			ApiClient.getInstance().forceCancelTask(this, url);
		}

	}
}
