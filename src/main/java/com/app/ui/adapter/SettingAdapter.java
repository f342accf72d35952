/*
 * Turns a byte array of setting codes into a settings list with two row layouts: normal rows and
 * divider rows. Each code is stored as its decimal string. The constructors first filter the
 * codes, using grade support and the application's hello-letter config. getItemViewType maps each
 * code to a layout. getView inflates or reuses that layout, then chooses the label, arrow
 * background and status text by comparing the row's code string with each known number.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.DisturbCfg;
import com.app.model.response.GetConfigInfoResponse;
import com.app.util.ToastUtil;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter {

	/**
	 * Codes in input order, each stored as its decimal string; getItemViewType parses them with
	 * Integer.valueOf, so only numeric text may be stored here.
	 */
	private ArrayList<String> mSettingItems;
	private Context context;
	/**
	 * These values are returned from getItemViewType and used as switch labels in getView;
	 * ListView needs them to stay within 0 to getViewTypeCount() - 1.
	 */
	public final int TYPE_DIVIDER = 0;
	public final int TYPE_NORMAL = 1;

	/**
	 * Label for code 24; only the three-argument constructor sets it, and getView leaves a code 24
	 * row's text alone while this is null or empty.
	 */
	private String mAlipayTitle;
	private String mAlipayUrl;

	/**
	 * Copies the codes, then drops the code 16 row (grade) when ToastUtil reports grade
	 * unsupported. It then drops the code 6 row (reply) when the config's hello-letter value is 0.
	 */
	public SettingAdapter(Context context, byte[] items) {
		this.context = context;
		// The field has no initializer, so this check always passes and allocates a fresh list.
		if (mSettingItems == null) {
			mSettingItems = new ArrayList<String>();
		}
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				// Concatenation gives the signed decimal form, so (byte) 16 becomes "16", and a
				// byte above 127 such as (byte) 200 becomes "-56".
				mSettingItems.add(items[i] + "");
			}
		}
		if (!ToastUtil.isGradeSupported()) {
			for (int i = 0; i < mSettingItems.size(); i++) {
				int index = Integer.valueOf(mSettingItems.get(i));
				// Only the first "16" is removed, so a duplicate code 16 would remain in the list.
				if (index == 16) {
					mSettingItems.remove(i);
					return;
				}
			}
		}
		// 判断是否展示妙聊设置
		GetConfigInfoResponse getConfigInfoResponse = YYApplication
				.getInstance().getConfigInfo();
		if (getConfigInfoResponse != null) {
			DisturbCfg disturbCfg = getConfigInfoResponse.getDisturbCfg();
			// A missing config or missing DisturbCfg keeps code 6; only an explicit hello-letter
			// value of 0 removes it.
			if (disturbCfg != null && disturbCfg.getHelloLetter() == 0) {
				for (int i = 0; i < mSettingItems.size(); i++) {
					int index = Integer.valueOf(mSettingItems.get(i));
					if (index == 6) {
						mSettingItems.remove(i);
						// Breaking after the first removal also avoids skipping the element that
						// shifts into index i.
						break;
					}
				}
			}

		}

	}

	/**
	 * Same filtering as the two-argument constructor, plus the code 24 label.
	 */
	public SettingAdapter(Context context, byte[] items, String alipayTitle) {
		this.mAlipayTitle = alipayTitle;
		this.context = context;
		if (mSettingItems == null) {
			mSettingItems = new ArrayList<String>();
		}
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				mSettingItems.add(items[i] + "");
			}
		}
		if (!ToastUtil.isGradeSupported()) {
			for (int i = 0; i < mSettingItems.size(); i++) {
				int index = Integer.valueOf(mSettingItems.get(i));
				if (index == 16) {
					mSettingItems.remove(i);
					return;
				}
			}
		}
		// 判断是否展示妙聊设置
		GetConfigInfoResponse getConfigInfoResponse = YYApplication
				.getInstance().getConfigInfo();
		if (getConfigInfoResponse != null) {
			DisturbCfg disturbCfg = getConfigInfoResponse.getDisturbCfg();
			if (disturbCfg != null && disturbCfg.getHelloLetter() == 0) {
				for (int i = 0; i < mSettingItems.size(); i++) {
					int index = Integer.valueOf(mSettingItems.get(i));
					if (index == 6) {
						mSettingItems.remove(i);
						break;
					}
				}
			}

		}

	}

	@Override
	public int getCount() {
		// The constructors always create the list, so in practice this returns the item count, and
		// an empty array gives 0.
		return mSettingItems == null ? -1 : mSettingItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mSettingItems != null ? mSettingItems.get(position) : null;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Throws NumberFormatException if a stored string is not numeric.
		String str = (String) getItem(position);
		int id = Integer.valueOf(str);
		// Codes 19, 20 and 21 use the divider layout, and every other code uses the normal row, so
		// a recycled convertView always matches the layout of its new position.
		if (id == 19 || id == 20 || id == 21) {
			return TYPE_DIVIDER;
		}
		return TYPE_NORMAL;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// For divider rows the holder gets no views, yet it is still set as the tag. That is why
		// later steps null-check settingItemDivider and newVersion.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			switch (getItemViewType(position)) {
			case TYPE_NORMAL:
				convertView = View.inflate(context,
						R.layout.setting_list_item, null);
				viewHolder.settingItemIcon = (ImageView) convertView
						.findViewById(R.id.setting_item_icon);
				viewHolder.settingItemName = (TextView) convertView
						.findViewById(R.id.setting_item_name);
				viewHolder.settingItemArrows = (TextView) convertView
						.findViewById(R.id.setting_item_arrows);
				viewHolder.settingItemDivider = convertView
						.findViewById(R.id.setting_item_divider);
				viewHolder.settingItemIcon.setVisibility(View.GONE);
				viewHolder.newVersion = (TextView) convertView
						.findViewById(R.id.new_version_text_view);
				break;
			case TYPE_DIVIDER:
				convertView = View.inflate(context,
						R.layout.setting_list_item_divider, null);
				break;
			default:
				break;
			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final String setting_flag = (String) getItem(position);
		if (setting_flag == null) {
			return null;
		} else {
			// Codes 19 and 20 lose their background, while 21 and every normal code get
			// search_view_certen.
			if (String.valueOf(19).equals(setting_flag)
					|| String.valueOf(20).equals(setting_flag)) {
				convertView.setBackgroundDrawable(null);
			} else {
				convertView
						.setBackgroundResource(R.drawable.search_view_certen);
			}
			// Recycled rows may still have an INVISIBLE divider from code 3 or 23, or status text
			// from code 4 or 32, so each bind resets them first.
			if (viewHolder.settingItemDivider != null) {
				viewHolder.settingItemDivider.setVisibility(View.VISIBLE);
			}
			if (viewHolder.newVersion != null) {
				viewHolder.newVersion.setBackgroundDrawable(null);
				viewHolder.newVersion.setText("");
			}
			// 个人资料
			if (String.valueOf(0).equals(setting_flag)) {
				viewHolder.settingItemName.setText(context.getResources()
						.getString(R.string.setting_user_info));
				viewHolder.settingItemArrows.setText("");
				viewHolder.settingItemArrows
						.setBackgroundResource(R.drawable.arrow_next);
			} else if (String.valueOf(3).equals(setting_flag)) {
				viewHolder.settingItemName.setText(context.getResources()
						.getString(R.string.setting_about));
				viewHolder.settingItemArrows.setText("");
				viewHolder.settingItemArrows
						.setBackgroundResource(R.drawable.arrow_next);
				viewHolder.settingItemDivider.setVisibility(View.INVISIBLE);
			} else if (String.valueOf(4).equals(setting_flag)) {
				viewHolder.settingItemName
						.setText(context.getResources()
								.getString(
										R.string.setting_check_update));
				// Code 4 shows a white "新" badge on new_version_shape when isNewController() is
				// true; otherwise it shows grey text without a background.
				if (YYApplication.getInstance().isNewController()) {
					viewHolder.newVersion.setText("新");
					viewHolder.newVersion
							.setTextColor(YYApplication.getInstance()
									.getResources()
									.getColor(R.color.white));
					viewHolder.newVersion
							.setBackgroundResource(R.drawable.new_version_shape);
				} else {
					viewHolder.newVersion.setText("已是最高版本");
					viewHolder.newVersion
							.setTextColor(YYApplication.getInstance()
									.getResources()
									.getColor(R.color.color_bbbbbb));
				}
			} else if (String.valueOf(5).equals(setting_flag)) {
				viewHolder.settingItemName.setText(context.getResources()
						.getString(
								R.string.setting_avodi_interference));
				viewHolder.settingItemArrows.setText("");
				viewHolder.settingItemArrows
						.setBackgroundResource(R.drawable.arrow_next);
			} else if (String.valueOf(6).equals(setting_flag)) {
				// Code 6 sets only its label; the arrow keeps whatever the reused row had.
				viewHolder.settingItemName.setText(context.getResources()
						.getString(R.string.setting_reply));
				// 只关注女生
			} else if (String.valueOf(7).equals(setting_flag)) {
				viewHolder.settingItemName
						.setText(context.getResources()
								.getString(
										R.string.setting_lover_women));
				viewHolder.settingItemArrows.setText("");
				viewHolder.settingItemArrows
						.setBackgroundResource(R.drawable.arrow_next);
				// 自定义匹配
			} else if (String.valueOf(8).equals(setting_flag)) {
				viewHolder.settingItemName.setText(context.getResources()
						.getString(R.string.setting_custom_call));
				viewHolder.settingItemArrows.setText("");
				viewHolder.settingItemArrows
						.setBackgroundResource(R.drawable.arrow_next);
				// 取消qq
			} else if (String.valueOf(9).equals(setting_flag)) {
				viewHolder.settingItemName.setText(context.getResources()
						.getString(R.string.setting_cancel_qq));
				// Code 9 removes the arrow drawable but leaves the arrow text unchanged.
				viewHolder.settingItemArrows.setBackgroundDrawable(null);
				// 积分等级
			} else if (String.valueOf(16).equals(setting_flag)) {
				viewHolder.settingItemName.setText(context.getResources()
						.getString(R.string.setting_grade));
				viewHolder.settingItemArrows.setText("");
				viewHolder.settingItemArrows
						.setBackgroundResource(R.drawable.arrow_next);
			} else if (String.valueOf(17).equals(setting_flag)) {
				viewHolder.settingItemName.setText(context.getResources()
						.getString(R.string.setting_safety));
				viewHolder.settingItemArrows.setText("");
				viewHolder.settingItemArrows
						.setBackgroundResource(R.drawable.arrow_next);
			} else if (String.valueOf(18).equals(setting_flag)) {
				viewHolder.settingItemName.setText(context.getResources()
						.getString(R.string.setting_help_feedback));
				viewHolder.settingItemArrows.setText("");
				viewHolder.settingItemArrows
						.setBackgroundResource(R.drawable.arrow_next);
			}else if (String.valueOf(24).equals(setting_flag)) {
				// With an empty or null title the row gets no text or arrow from this branch.
				if (!StringUtils.isEmpty(mAlipayTitle)) {
					viewHolder.settingItemName.setText(mAlipayTitle);
					viewHolder.settingItemArrows.setText("");
					viewHolder.settingItemArrows
							.setBackgroundResource(R.drawable.arrow_next);
				}
			}else if (String.valueOf(23).equals(setting_flag)) {
				viewHolder.settingItemName.setText(context.getResources()
						.getString(R.string.setting_feedback));
				viewHolder.settingItemArrows.setText("");
				viewHolder.settingItemArrows
						.setBackgroundResource(R.drawable.arrow_next);
				viewHolder.settingItemDivider.setVisibility(View.INVISIBLE);
			}else if (String.valueOf(22).equals(setting_flag)) {
				viewHolder.settingItemName.setText(context.getResources()
						.getString(R.string.setting_members_commend));
				viewHolder.settingItemArrows.setText("");
				viewHolder.settingItemArrows
						.setBackgroundResource(R.drawable.arrow_next);
			}else if (String.valueOf(32).equals(setting_flag)) {
				viewHolder.settingItemName.setText(context.getResources()
						.getString(R.string.setting_logoff));
				// Code 32 is the only branch that sets newVersion's visibility, forcing it to
				// VISIBLE with a grey warning line.
				viewHolder.newVersion.setText("注销后账户无法恢复,请谨慎操作");
				viewHolder.newVersion.setVisibility(View.VISIBLE);
				viewHolder.newVersion.setTextColor(Color.parseColor("#8D8D8D"));
				viewHolder.settingItemArrows.setBackgroundResource(R.drawable.arrow_next);
			}else if (String.valueOf(25).equals(setting_flag)) {
				viewHolder.settingItemName.setText(context.getResources()
						.getString(R.string.setting_permission));
				viewHolder.settingItemArrows.setText("");
				viewHolder.settingItemArrows
						.setBackgroundResource(R.drawable.arrow_next);
			}
			return convertView;
		}
	}

	/**
	 * Caches the normal row's child views; a divider row's holder keeps every field null.
	 */
	public static class ViewHolder {
		private ImageView settingItemIcon;
		private TextView settingItemName;
		private TextView settingItemArrows;
		private TextView newVersion;
		private View settingItemDivider;
	}
}
