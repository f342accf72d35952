/*
 * Builds a vertical card of three tappable rows (location, age, height) for the current user's
 * partner criteria, seeded from the user's MatcherInfo or from a new one. Each tap opens a dialog
 * whose completion callback writes the choice back into that same MatcherInfo and updates the
 * row's text. getMatcher returns this shared object, so callers read every edit made so far.
 * Dialogs are shown through the context's fragment manager, so the context must be a
 * FragmentActivity.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.model.Area;
import com.app.model.IdNamePair;
import com.app.model.MatcherInfo;
import com.app.model.User;
import com.app.widget.dialog.ChangeResidenceDialog;
import com.app.widget.dialog.MatcherDialog;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

public class MatcherLayout extends LinearLayout {
	private IdNamePair selectedProvince;
	/**
	 * labels and values are indexed by row position 0 to 2, matching itemCount and the branches in
	 * handleItemClick; values start as no-limit texts and are overwritten in initViews when
	 * MatcherInfo has data.
	 */
	private int itemCount = 3;
	private String labels[] = { "Ta的所在地", "Ta的年龄", "Ta的身高" };
	private String values[] = { "不限制", "不限", "不限" };// 设置默认值

	private MatcherInfo matcherInfo = null;

	/**
	 * These bounds keep the last dialog result across taps; 0 stands for no limit.
	 */
	private int minHeight;
	private int maxHeight;
	private int minAge;
	private int maxAge;
	/**
	 * Text the dialogs return for no limit; values equal to it are mapped to 0.
	 */
	private String noLimitText = "不限";

	public MatcherLayout(Context context) {
		super(context);
		initViews();
	}

	public MatcherLayout(Context context, AttributeSet attr) {
		super(context, attr);
		initViews();
	}

	private void initViews() {
		setOrientation(VERTICAL);
		setBackgroundResource(R.drawable.space_round_bg);
		// 更新value数组
		User currentUser = YYApplication.getInstance().getCurrentUser();
		if (currentUser != null) {
			matcherInfo = currentUser.getMatcherInfo();
		}
		// Falls back to a blank MatcherInfo so the dialog callbacks can always write into it.
		if (matcherInfo == null)
			matcherInfo = new MatcherInfo();
		if (matcherInfo != null && matcherInfo.getArea() != null
				&& matcherInfo.getArea().getProvinceId() != 0) {
			// DataPool keeps province ids as strings, so the int id is compared by its string
			// form; if no province matches, values[0] becomes an empty string rather than the
			// default.
			int areaId = matcherInfo.getArea().getProvinceId();
			String province = "";
			if (areaId != 0) {
				ArrayList<IdNamePair> provinces = DataPool.getInstance()
						.getProvinces();
				if (provinces != null) {
					for (int i = 0; i < provinces.size(); i++) {
						if (String.valueOf(areaId).equals(
								provinces.get(i).getId())) {
							province = provinces.get(i).getName();
							break;
						}
					}
				}
			}
			values[0] = province;
		}
		// A 0 on either end shows the no-limit text: min 0 and max 30 gives "不限~30岁". The height
		// block below works the same way with "cm".
		if (matcherInfo != null
				&& (matcherInfo.getMinAge() != 0 || matcherInfo.getMaxAge() != 0)) {
			StringBuilder sb = new StringBuilder();
			sb.append(matcherInfo.getMinAge() != 0 ? matcherInfo.getMinAge()
					: "不限").append("~");
			sb.append(matcherInfo.getMaxAge() != 0 ? matcherInfo.getMaxAge()
					: "不限").append("岁");
			values[1] = sb.toString();
		}
		if (matcherInfo != null
				&& (matcherInfo.getMaxHeight() != 0 || matcherInfo
						.getMinHeight() != 0)) {
			StringBuilder sb = new StringBuilder();
			sb.append(
					matcherInfo.getMinHeight() != 0 ? matcherInfo
							.getMinHeight() : "不限").append("~");
			sb.append(
					matcherInfo.getMaxHeight() != 0 ? matcherInfo
							.getMaxHeight() : "不限").append("cm");
			values[2] = sb.toString();
		}
		// Rows are created in order and only the last hides its divider; position is copied to a
		// final local for the click listener.
		for (int i = 0; i < itemCount; i++) {
			final MatcherItemHolder holder = new MatcherItemHolder(getContext());
			View view = holder.getView();
			holder.setTexts(labels[i], values[i]);
			if (i == itemCount - 1) {
				holder.hideLine();
			}
			final int position = i;
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					handleItemClick(position, holder);
				}
			});
			addView(view);
		}
	}

	private void handleItemClick(int position, MatcherItemHolder holder) {
		if (position == 0) {
			changeResidence(holder);
		} else if (position == 1) {
			changeAgeRange(holder);
		} else if (position == 2) {
			changeHeightRange(holder);
		}
	}

	/*
	 * 获取matcherInfo
	 */
	public MatcherInfo getMatcher() {
		return matcherInfo;
	}

	private void changeResidence(final MatcherItemHolder holder) {
		// The dialog starts from the province picked on an earlier tap, null on the first tap, not
		// from the area stored in MatcherInfo.
		ChangeResidenceDialog dialog = ChangeResidenceDialog.newInstance(
				"change_matcher_home_range", selectedProvince, null);
		dialog.show(((FragmentActivity) getContext())
				.getSupportFragmentManager(), "dialog");
		dialog.setCompleteCallback(new ChangeResidenceDialog.CompleteCallback() {
			@Override
			public void onComplete(Object province, Object city, Object area) {
				// Only the province is kept: city and area are reset to 0 and empty, and
				// Integer.valueOf parses the province's string id. An empty province name shows
				// "不限制".
				if (province != null && province instanceof IdNamePair) {
					selectedProvince = (IdNamePair) province;
					if (selectedProvince != null) {
						Area temArea = new Area();
						temArea.setProvinceName(selectedProvince.getName());
						temArea.setProvinceId(Integer.valueOf(selectedProvince
								.getId()));
						temArea.setCityId(0);
						temArea.setCityName("");
						temArea.setAreaId(0);
						temArea.setAreaName("");
						matcherInfo.setArea(temArea);
						holder.setContent(StringUtils.isEmpty(selectedProvince
								.getName()) ? "不限制" : selectedProvince
								.getName());
					}
				}
			}
		});
	}

	private void changeAgeRange(final MatcherItemHolder holder) {
		// Current bounds are passed as strings, so an unset bound appears as "0".
		MatcherDialog dialog = MatcherDialog
				.newInstance(
						"change_age_range",
						matcherInfo != null ? String.valueOf(matcherInfo
								.getMinAge()) : "",
						matcherInfo != null ? String.valueOf(matcherInfo
								.getMaxAge()) : "");
		dialog.show(((FragmentActivity) getContext())
				.getSupportFragmentManager(), "dialog");
		dialog.setOnCompleteListener(new MatcherDialog.OnCompleteListener() {

			@Override
			public void onComplete(String key, Object value1, Object value2) {
				// An empty value leaves the previous bound in place; the no-limit text maps to 0,
				// and anything else must parse as an integer.
				if (!StringUtils.isEmpty((String) value1)) {
					if (!noLimitText.equals((String) value1)) {
						minAge = Integer.parseInt((String) value1);
					} else {
						minAge = 0;
					}
				}
				if (!StringUtils.isEmpty((String) value2)) {
					if (!noLimitText.equals((String) value2)) {
						maxAge = Integer.parseInt((String) value2);
					} else {
						maxAge = 0;
					}
				}
				// If both bounds are 0, value2 alone is shown; equal non-zero bounds show one
				// number, e.g. 25 and 25 gives "25岁"; otherwise both raw values are joined, e.g.
				// "20" and "30" gives "20~30岁".
				if (minAge == maxAge) {
					if (minAge == 0 && maxAge == 0) { // 默认置为不限
						holder.setContent((String) value2);
					} else {// 设置为具体的年龄
						holder.setContent((String) value2 + "岁");
					}

				} else {
					holder.setContent(value1 + "~" + value2 + "岁");
				}

				// Saved into the shared MatcherInfo that getMatcher returns.
				matcherInfo.setMinAge(minAge);
				matcherInfo.setMaxAge(maxAge);
			}
		});

	}

	// 修改身高
	private void changeHeightRange(final MatcherItemHolder holder) {
		// Mirrors changeAgeRange with the height fields and a "cm" suffix, e.g. "160" and "175"
		// shows "160~175cm".
		MatcherDialog dialog = MatcherDialog.newInstance("change_height_range",
				matcherInfo != null ? String.valueOf(matcherInfo.getMinHeight())
						: "",
				matcherInfo != null ? String.valueOf(matcherInfo.getMaxHeight())
						: "");
		dialog.show(((FragmentActivity) getContext())
				.getSupportFragmentManager(), "dialog");
		dialog.setOnCompleteListener(new MatcherDialog.OnCompleteListener() {

			@Override
			public void onComplete(String key, Object value1, Object value2) {
				if (!StringUtils.isEmpty((String) value1)) {
					if (!noLimitText.equals((String) value1)) {
						minHeight = Integer.parseInt((String) value1);
					} else {
						minHeight = 0;
					}
				}

				if (!StringUtils.isEmpty((String) value2)) {
					if (!noLimitText.equals((String) value2)) {
						maxHeight = Integer.parseInt((String) value2);
					} else {
						maxHeight = 0;
					}
				}
				if (minHeight == maxHeight) {
					if (minHeight == 0 && maxHeight == 0) { // 默认置为不限
						holder.setContent((String) value2);
					} else {// 设置为具体的身高
						holder.setContent((String) value2 + "cm");
					}

				} else {
					holder.setContent(value1 + "~" + value2 + "cm");
				}

				matcherInfo.setMinHeight((minHeight));
				matcherInfo.setMaxHeight((maxHeight));
			}
		});

	}

	/**
	 * Wraps one inflated matcher_item row and sets itself as the row's tag; setContent changes
	 * only the value text, leaving the label.
	 */
	private static class MatcherItemHolder {
		private View itemView;
		private TextView descView;// 描述文字
		private TextView contentView;// 内容文字
		private View lineView;

		public MatcherItemHolder(Context cxt) {
			itemView = View.inflate(cxt, R.layout.matcher_item, null);
			descView = (TextView) itemView.findViewById(R.id.tv_desc);
			contentView = (TextView) itemView.findViewById(R.id.tv_content);
			lineView = itemView.findViewById(R.id.line);

			itemView.setTag(this);
		}

		// 隐藏分割线
		public void hideLine() {
			// INVISIBLE rather than GONE, so the last row keeps the divider's space.
			lineView.setVisibility(View.INVISIBLE);
		}

		public View getView() {
			return itemView;
		}

		public void setContent(String content) {
			contentView.setText(content);
		}

		public void setTexts(String desc, String content) {
			descView.setText(desc);
			contentView.setText(content);
		}
	}

}
