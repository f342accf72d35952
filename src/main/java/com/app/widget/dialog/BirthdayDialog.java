/*
 * Shows a three-column year/month/day picker and reports the chosen strings to a
 * DateCompleteListener when OK is pressed. newInstance passes an initial "year-month-day" text.
 * initPickers splits that text and builds each column's values with the build methods, which also
 * move the matching index fields. It then fills the pickers and applies those indexes.
 * Value-change callbacks and the arrow buttons keep the selected strings in step with the pickers.
 * Touching outside the content closes the dialog without reporting anything.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.app.widget.pickerView.PickerView;
import com.yy.util.strings.StringUtils;

import java.util.Calendar;

public class BirthdayDialog extends DialogFragment implements OnClickListener {
	private PickerView yearPicker;
	private PickerView monthPicker;
	private PickerView dayPicker;
	/**
	 * Selected values, held as the displayed strings. They start from the default or matched index
	 * and follow every picker change.
	 */
	private String selectedYear = "";
	/**
	 * Default row positions used when the initial text does not match: index 36 in the year list,
	 * and "09" for both month and day. The build methods overwrite these on a match.
	 */
	private int yearIndex = 36;
	private String selectedMonth = "";
	private int monthIndex = 8;
	private String selectedDay = "";
	private int dayIndex = 8;

	private String[] yearValues;
	private String[] monthValues;
	private String[] dayValues;

	public static BirthdayDialog newInstance(String item) {
		BirthdayDialog fragment = new BirthdayDialog();
		Bundle args = new Bundle();
		args.putString("itemText", item);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME,
				com.app.R.style.AgePickerTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				com.app.R.layout.birthday_dialog, container,
				false);
		initPickers(view);
		// A touch outside the bounds of the root's first child counts as a tap outside the dialog
		// and dismisses it. Returning false leaves the event unconsumed.
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (v instanceof ViewGroup) {
					View clickView = ((ViewGroup) v).getChildAt(0);
					if (clickView != null) {
						float y = event.getY();
						float x = event.getX();
						Rect rect = new Rect(clickView.getLeft(),
								clickView.getTop(), clickView.getRight(),
								clickView.getBottom());
						if (!rect.contains((int) x, (int) y)) {
							dismiss();
						}

						rect.setEmpty();
					}
				}
				return false;
			}
		});
		return view;
	}

	private void initPickers(View view) {

		String item = getArguments().getString("itemText");
		// Only text with exactly three dash-separated parts seeds the pickers; anything else keeps
		// the default indexes. Parts must match the built strings exactly, so a month part of "5"
		// does not match "05" and the month stays at its default.
		if (!TextUtils.isEmpty(item) && item.contains("-")) {
			String[] itemList = item.split("-");
			if (itemList.length == 3) {
				yearValues = buildYearValues(itemList[0]);
				monthValues = buildMonthValues(itemList[1]);
				dayValues = buildDayValues(itemList[2]);
			} else {
				yearValues = buildYearValues("");
				monthValues = buildMonthValues("");
				dayValues = buildDayValues("");
			}
		} else {
			yearValues = buildYearValues("");
			monthValues = buildMonthValues("");
			dayValues = buildDayValues("");
		}
		// These length checks guard the index lookups. The arrays always hold 48 years, 12 months
		// and 31 days, so the default indexes are in range.
		if (yearValues.length > yearIndex) {
			selectedYear = yearValues[yearIndex];
		}
		if (monthValues.length > monthIndex) {
			selectedMonth = monthValues[monthIndex];
		}
		if (dayValues.length > dayIndex) {
			selectedDay = dayValues[dayIndex];
		}
		yearPicker = (PickerView) view
				.findViewById(com.app.R.id.number_picker_year);
		// The picker works on indexes 0 to length-1 and shows the strings, so each listener maps
		// the new index back into its array.
		yearPicker.setMaxValue(yearValues.length - 1);
		yearPicker.setMinValue(0);
		yearPicker.setDisplayedValues(yearValues);
		yearPicker.setFocusable(true);
		yearPicker.setFocusableInTouchMode(true);
		yearPicker.setEditTextInput(false);
		ImageView upYearView = (ImageView) view
				.findViewById(com.app.R.id.num_up_year);
		ImageView downYearView = (ImageView) view
				.findViewById(com.app.R.id.num_down_year);
		Button confirm = (Button) view
				.findViewById(com.app.R.id.btn_ok);

		confirm.setOnClickListener(this);

		upYearView.setOnClickListener(this);
		downYearView.setOnClickListener(this);
		yearPicker.setOnValueChangedListener(new PickerView.ValueChangeListener() {

			@Override
			public void onValueChange(PickerView picker, int oldVal, int newVal) {
				selectedYear = yearValues[newVal];
			}
		});

		monthPicker = (PickerView) view
				.findViewById(com.app.R.id.number_picker_month);
		monthPicker.setMaxValue(monthValues.length - 1);
		monthPicker.setMinValue(0);
		monthPicker.setDisplayedValues(monthValues);
		monthPicker.setFocusable(true);
		monthPicker.setFocusableInTouchMode(true);
		monthPicker.setEditTextInput(false);
		ImageView upMonthView = (ImageView) view
				.findViewById(com.app.R.id.num_up_month);
		ImageView downMonthView = (ImageView) view
				.findViewById(com.app.R.id.num_down_month);

		upMonthView.setOnClickListener(this);
		downMonthView.setOnClickListener(this);
		monthPicker.setOnValueChangedListener(new PickerView.ValueChangeListener() {

			@Override
			public void onValueChange(PickerView picker, int oldVal, int newVal) {
				selectedMonth = monthValues[newVal];
			}
		});

		dayPicker = (PickerView) view
				.findViewById(com.app.R.id.number_picker_day);
		dayPicker.setMaxValue(dayValues.length - 1);
		dayPicker.setMinValue(0);
		dayPicker.setDisplayedValues(dayValues);
		dayPicker.setFocusable(true);
		dayPicker.setFocusableInTouchMode(true);
		dayPicker.setEditTextInput(false);
		ImageView upDayView = (ImageView) view
				.findViewById(com.app.R.id.num_up_day);
		ImageView downDayView = (ImageView) view
				.findViewById(com.app.R.id.num_down_day);
		upDayView.setOnClickListener(this);
		downDayView.setOnClickListener(this);

		dayPicker.setOnValueChangedListener(new PickerView.ValueChangeListener() {

			@Override
			public void onValueChange(PickerView picker, int oldVal, int newVal) {
				selectedDay = dayValues[newVal];
			}
		});
		// Must run after the pickers are configured, because setting a value needs the range and
		// the displayed values in place.
		applyInitialValues();
	}

	/**
	 * Lists 48 years, newest first, starting 18 years before the current year. For a current year
	 * Y, index 0 is Y-18 and index 47 is Y-65, so the default index 36 is Y-54. An item equal to
	 * an entry moves yearIndex to that entry.
	 */
	private String[] buildYearValues(String item) {
		String[] yearValues = new String[48];
		int yearNow = Calendar.getInstance().get(Calendar.YEAR) - 18;
		for (int i = 0; i < yearValues.length; i++) {
			yearValues[i] = yearNow-- + "";
			if (!TextUtils.isEmpty(item) && yearValues[i].equals(item)) {
				yearIndex = i;
			}
		}
		return yearValues;
	}

	/**
	 * Months are zero-padded to two digits, "01" to "12", so a seed must have that exact form to
	 * move monthIndex.
	 */
	private String[] buildMonthValues(String item) {
		String[] monthValues = new String[12];
		int month = 1;
		for (int j = 0; j < monthValues.length; j++) {
			if (j < 9) {
				monthValues[j] = "0" + (month++) + "";
			} else {
				monthValues[j] = (month++) + "";
			}
			if (!TextUtils.isEmpty(item) && item.equals(monthValues[j])) {
				monthIndex = j;
			}
		}
		return monthValues;
	}

	/**
	 * Always lists 31 days whatever the month, padded as "01" to "31". A matching seed moves
	 * dayIndex.
	 */
	private String[] buildDayValues(String item) {
		String[] dayValues = new String[31];
		int day = 1;
		for (int j = 0; j < dayValues.length; j++) {
			if (j < 9) {
				dayValues[j] = "0" + (day++) + "";
			} else {
				dayValues[j] = (day++) + "";
			}
			if (!TextUtils.isEmpty(item) && item.equals(dayValues[j])) {
				dayIndex = j;
			}
		}
		return dayValues;
	}

	/**
	 * Each picker is positioned only if its selected string is set. An exception from setValue is
	 * logged and does not stop the dialog.
	 */
	private void applyInitialValues() {

		if (!StringUtils.isEmpty(selectedYear)) {
			try {
				yearPicker.setValue(yearIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!StringUtils.isEmpty(selectedMonth)) {
			try {
				monthPicker.setValue(monthIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!StringUtils.isEmpty(selectedDay)) {
			try {
				dayPicker.setValue(dayIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void dismiss() {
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

	/**
	 * Uses the same fallback as the other dialogs, but here an exception from
	 * commitAllowingStateLoss is not caught.
	 */
	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			 FragmentTransaction ft = manager.beginTransaction();  
		        ft.add(this, tag);  
		        ft.commitAllowingStateLoss();  
		}
	}

	/**
	 * Callback that receives the chosen year, month and day as the displayed strings, for example
	 * month "09".
	 */
	public static interface DateCompleteListener {
		public void onComplete(String year, String month, String day);
	}

	private DateCompleteListener listener;

	public void setOnCompleteListener(DateCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Up arrows call changeValueByOne(false) and down arrows call changeValueByOne(true) on
		// their own column's picker.
		if (com.app.R.id.num_up_year == v.getId()) {
			yearPicker.changeValueByOne(false);
		} else if (com.app.R.id.num_down_year == v.getId()) {
			yearPicker.changeValueByOne(true);
		}

		if (com.app.R.id.num_up_month == v.getId()) {
			monthPicker.changeValueByOne(false);
		} else if (com.app.R.id.num_down_month == v.getId()) {
			monthPicker.changeValueByOne(true);
		}

		if (com.app.R.id.num_up_day == v.getId()) {
			dayPicker.changeValueByOne(false);
		} else if (com.app.R.id.num_down_day == v.getId()) {
			dayPicker.changeValueByOne(true);
		} else if (com.app.R.id.btn_ok== v.getId()) {
			if (listener != null) {
				listener.onComplete(selectedYear, selectedMonth, selectedDay);
			}
			dismiss();
		}
	}
}
