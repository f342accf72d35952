/*
 * Shows a two-wheel range picker for either a height range or an age range, chosen by the flag
 * argument, and passes the chosen lower and upper labels to an OnCompleteListener when OK is
 * tapped. The left wheel lists the no-limit label followed by consecutive numbers. The first right
 * list is the no-limit label followed by numbers counting up from the left choice. newInstance
 * stores the current min and max strings, and the builders preselect the entries that match them.
 * Each change on the left wheel replaces the right list with the tail of the left list from the
 * selected entry and resets the right selection. setOnCompleteListener must be called before OK is
 * tapped.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.data.DataPool;
import com.app.ui.activity.MatcherConditionActivity;
import com.app.widget.pickerView.PickerView;

/**
 * 匹配条件修改Dialog
 */
public class MatcherDialog extends DialogFragment implements View.OnClickListener {

	private OnCompleteListener listener;
	private PickerView cityPicker;
	private PickerView provincePicker;
	/**
	 * Labels for the left wheel: index 0 is the no-limit label and index i is base plus i.
	 */
	private String[] provinceValues;
	/**
	 * Labels for the right wheel, rebuilt whenever the left selection changes.
	 */
	private String[] cityValues;
	private String minValue;
	private String maxValue;
	/**
	 * Selected positions. The builders set them from min and max, and the wheel listeners update
	 * them.
	 */
	private int provinceIndex = 0;
	private int cityIndex = 0;
	private DataPool dataManager;
	/**
	 * With 51 entries, indexes 1 to 50 show heights 150 to 199.
	 */
	private final int minHeight = 149;
	/**
	 * With 49 entries, indexes 1 to 48 show ages 18 to 65.
	 */
	private final int minAge = 17;
	// 区别是年龄或身高范围
	private String flag;

	/**
	 * min and max are put in as Serializable and read back with getString, which works because
	 * both are Strings.
	 */
	public static MatcherDialog newInstance(String flag, String min, String max) {
		MatcherDialog dialog = new MatcherDialog();
		Bundle args = new Bundle();
		args.putSerializable("min", min);
		args.putSerializable("max", max);
		args.putString("flag", flag);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.AgePickerTheme);
		dataManager = DataPool.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		flag = getArguments().getString("flag");
		View view = inflater.inflate(R.layout.change_home_dialog,
				container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		TextView tvTitleLeft = (TextView) view
				.findViewById(R.id.left_title);
		TextView tvTitleRight = (TextView) view
				.findViewById(R.id.right_title);
		TextView tvTitle = (TextView) view
				.findViewById(R.id.age_dialog_title);
		minValue = getArguments().getString("min");
		maxValue = getArguments().getString("max");
		// Precondition: flag must be one of these two values, because the picker setup below reads
		// provinceValues.
		if ("change_height_range".equals(flag)) {
			tvTitleLeft.setText("cm");
			tvTitleRight.setText("cm");
			tvTitle.setText("身高");
			// Order matters here. The left builder sets provinceIndex, and the right builder uses
			// it as the start of its list.
			provinceValues = buildHeightValues();
			cityValues = buildCityHeightValues();
		} else if ("change_age_range".equals(flag)) {
			tvTitleLeft.setText("岁");
			tvTitleRight.setText("岁");
			tvTitle.setText("年龄");
			provinceValues = buildAgeValues();
			cityValues = buildCityAgeValues();
		}

		provincePicker = (PickerView) view
				.findViewById(R.id.number_picker_province);
		provincePicker.setMaxValue(provinceValues.length - 1);
		provincePicker.setMinValue(0);
		provincePicker.setDisplayedValues(provinceValues);
		provincePicker.setFocusable(true);
		provincePicker.setFocusableInTouchMode(true);
		provincePicker.setEditTextInput(false);
		provincePicker.setValue(provinceIndex);
		ImageView up = (ImageView) view
				.findViewById(R.id.num_up_province);
		ImageView down = (ImageView) view
				.findViewById(R.id.num_down_province);
		up.setOnClickListener(this);
		down.setOnClickListener(this);
		provincePicker
				.setOnValueChangedListener(new PickerView.ValueChangeListener() {
					public void onValueChange(PickerView picker, int oldVal,
							int newVal) {
						// Example with heights: choosing index 3 (152) gives a right list of 51 -
						// 3 = 48 entries, 152 to 199, with the selection reset to index 0.
						provinceIndex = newVal;

						if (provinceValues != null) {
							if (provinceIndex < provinceValues.length) {
								int len = provinceValues.length - provinceIndex;
								cityValues = new String[len];
								for (int i = 0; i < len; i++) {
									cityValues[i] = provinceValues[provinceIndex
											+ i];
								}
								cityIndex = 0;
								updateCityPicker();
							} else if (provinceIndex == provinceValues.length - 1) {
								cityValues = new String[1];
								cityValues[0] = provinceValues[provinceIndex];
								cityIndex = 0;
								updateCityPicker();
							}
						}
					}
				});
		// The right wheel is set up only if a right list was built.
		if (cityValues != null) {
			cityPicker = (PickerView) view
					.findViewById(R.id.number_picker_city);
			updateCityPicker();

			ImageView cityUp = (ImageView) view
					.findViewById(R.id.num_up_city);
			ImageView cityDown = (ImageView) view
					.findViewById(R.id.num_down_city);
			cityUp.setOnClickListener(this);
			cityDown.setOnClickListener(this);
			cityPicker
					.setOnValueChangedListener(new PickerView.ValueChangeListener() {
						public void onValueChange(PickerView picker,
								int oldVal, int newVal) {
							cityIndex = newVal;
						}
					});
		}

		Button btSave = (Button) view.findViewById(R.id.btn_ok);
		btSave.setOnClickListener(this);

		// A touch outside the bounds of the root's first child dismisses the dialog. The listener
		// returns false, so the event still reaches the views.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v instanceof ViewGroup) {
					View rootView = ((ViewGroup) v).getChildAt(0);
					if (rootView != null) {
						float y = event.getY();
						float x = event.getX();
						Rect r = new Rect(rootView.getLeft(),
								rootView.getTop(), rootView.getRight(),
								rootView.getBottom());
						if (!r.contains((int) x, (int) y)) {
							MatcherDialog.this.dismiss();
						}
						r.setEmpty();
					}
				}
				return false;
			}
		});
	}

	/**
	 * The right wheel is reconfigured only when cityIndex is inside the current list. Any
	 * exception from the picker is logged and ignored.
	 */
	private void updateCityPicker() {
		try {
			if (cityValues.length > cityIndex) {
				cityPicker.setMaxValue(cityValues.length - 1);
				cityPicker.setMinValue(0);
				cityPicker.setDisplayedValues(cityValues);
				cityPicker.setFocusable(true);
				cityPicker.setFocusableInTouchMode(true);
				cityPicker.setEditTextInput(false);
				cityPicker.setValue(cityIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Example: minValue "160" matches index 11 (149 + 11). If minValue is empty, index 0 is
	 * selected and minValue becomes the no-limit label. A value that matches nothing leaves
	 * provinceIndex unchanged.
	 */
	private String[] buildHeightValues() {
		String[] ret = new String[51];
		if (!TextUtils.isEmpty(minValue)) {
			for (int i = 0; i < ret.length; i++) {
				if (i == 0) {
					ret[0] = MatcherConditionActivity.CONDITION_NO_LIMIT;
				} else {
					ret[i] = String.valueOf(minHeight + i);
				}
				if (ret[i].equals(minValue)) {
					provinceIndex = i;
				}
			}
		} else {
			for (int i = 0; i < ret.length; i++) {
				if (i == 0) {
					ret[0] = MatcherConditionActivity.CONDITION_NO_LIMIT;
				} else {
					ret[i] = String.valueOf(minHeight + i);
				}
			}
			provinceIndex = 0;
			minValue = ret[provinceIndex];
		}
		return ret;
	}

	/**
	 * Builds a list as long as the left list minus provinceIndex, with index 0 as no-limit.
	 * Example: left "160" at index 11 gives 40 entries: no-limit, then 161 to 199. If the left
	 * choice is no-limit, the entries are 150 upward instead. A matching maxValue sets cityIndex;
	 * an empty maxValue resets it to 0.
	 */
	private String[] buildCityHeightValues() {
		String[] ret = null;
		if (provinceIndex < provinceValues.length) {
			int len = provinceValues.length - provinceIndex;
			if (len > 0) {
				if (!TextUtils.isEmpty(maxValue)
						&& provinceIndex < provinceValues.length) {
					String provice = provinceValues[provinceIndex];
					ret = new String[len];
					for (int i = 0; i < ret.length; i++) {
						if (i == 0) {
							ret[0] = MatcherConditionActivity.CONDITION_NO_LIMIT;
						} else if (MatcherConditionActivity.CONDITION_NO_LIMIT
								.equals(provice)) {
							ret[i] = String.valueOf(minHeight + i);
						} else {
							ret[i] = String.valueOf((Integer.valueOf(provice)
									.intValue() + i));
						}
						if (ret[i].equals(maxValue)) {
							cityIndex = i;
						}
					}
				} else if (provinceIndex < provinceValues.length) {
					String provice = provinceValues[provinceIndex];
					ret = new String[len];
					for (int i = 0; i < ret.length; i++) {
						if (i == 0) {
							ret[0] = MatcherConditionActivity.CONDITION_NO_LIMIT;
						} else if (MatcherConditionActivity.CONDITION_NO_LIMIT
								.equals(provice)) {
							ret[i] = String.valueOf(minHeight + i);
						} else {
							ret[i] = String.valueOf(Integer.valueOf(provice)
									.intValue() + i);
						}
					}
					cityIndex = 0;
				}
			}
		}
		return ret;
	}

	/**
	 * Example: minValue "25" matches index 8 (17 + 8). If minValue is empty, index 0 is selected
	 * and minValue becomes the no-limit label.
	 */
	private String[] buildAgeValues() {
		String[] ret = new String[49];
		if (!TextUtils.isEmpty(minValue)) {
			for (int i = 0; i < ret.length; i++) {
				if (i == 0) {
					ret[0] = MatcherConditionActivity.CONDITION_NO_LIMIT;
				} else {
					ret[i] = String.valueOf(minAge + i);
				}
				if (ret[i].equals(minValue)) {
					provinceIndex = i;
				}
			}
		} else {
			for (int i = 0; i < ret.length; i++) {
				if (i == 0) {
					ret[0] = MatcherConditionActivity.CONDITION_NO_LIMIT;
				} else {
					ret[i] = String.valueOf(minAge + i);
				}
			}
			provinceIndex = 0;
			minValue = ret[provinceIndex];
		}
		return ret;
	}

	/**
	 * The age counterpart of the height list. Example: left "25" at index 8 gives 41 entries:
	 * no-limit, then 26 to 65. Only the no-limit label is not numeric, and it takes its own branch
	 * before Integer.valueOf.
	 */
	private String[] buildCityAgeValues() {
		String[] ret = null;
		if (provinceIndex < provinceValues.length) {
			int len = provinceValues.length - provinceIndex;
			if (len > 0) {
				if (!TextUtils.isEmpty(maxValue)
						&& provinceIndex < provinceValues.length) {
					String provice = provinceValues[provinceIndex];
					ret = new String[len];
					for (int i = 0; i < ret.length; i++) {
						if (i == 0) {
							ret[0] = MatcherConditionActivity.CONDITION_NO_LIMIT;
						} else if (MatcherConditionActivity.CONDITION_NO_LIMIT
								.equals(provice)) {
							ret[i] = String.valueOf(minAge + i);
						} else {
							ret[i] = String.valueOf((Integer.valueOf(provice)
									.intValue() + i));
						}
						if (ret[i].equals(maxValue)) {
							cityIndex = i;
						}
					}
				} else if (provinceIndex < provinceValues.length) {
					String provice = provinceValues[provinceIndex];
					ret = new String[len];
					for (int i = 0; i < ret.length; i++) {
						if (i == 0) {
							ret[0] = MatcherConditionActivity.CONDITION_NO_LIMIT;
						} else if (MatcherConditionActivity.CONDITION_NO_LIMIT
								.equals(provice)) {
							ret[i] = String.valueOf(minAge + i);
						} else {
							ret[i] = String.valueOf(Integer.valueOf(provice)
									.intValue() + i);
						}
					}
					cityIndex = 0;
				}
			}
		}
		return ret;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void dismiss() {
		// Tries the dismiss that skips the saved-state check first, and uses the normal dismiss
		// only if that throws.
		try {
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// If the host has already saved its state, the fragment is added with a commit that allows
		// state loss.
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(this, tag);
			transaction.commitAllowingStateLoss();
		}
	}

	public interface OnCompleteListener {
		/**
		 * Receives the flag and the selected left and right labels. Either label may be the
		 * no-limit label.
		 */
		void onComplete(String flag, Object minValue, Object maxValue);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {

		// The left-arrow checks and the right-arrow checks are separate if-chains, so a left-arrow
		// click passes through the second chain without matching.
		if (R.id.num_up_province == v.getId()) {
			provincePicker.changeValueByOne(false);
		} else if (R.id.num_down_province == v.getId()) {
			provincePicker.changeValueByOne(true);
		}

		if (R.id.num_up_city == v.getId()) {
			cityPicker.changeValueByOne(false);
		} else if (R.id.num_down_city == v.getId()) {
			cityPicker.changeValueByOne(true);
		} else if (R.id.btn_ok == v.getId()) {
			// The result is sent only when both indexes are in range. The listener is called
			// without a null check. The dialog closes either way.
			if (provinceValues != null
					&& cityValues != null
					&& provinceIndex < provinceValues.length
					&& cityIndex < cityValues.length) {
				listener.onComplete(flag, provinceValues[provinceIndex],
						cityValues[cityIndex]);
			}
			dismiss();
		}
	}

}
