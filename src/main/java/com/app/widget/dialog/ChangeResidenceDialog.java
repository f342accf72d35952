/*
 * Shows a location picker as a frameless dialog and passes the chosen IdNamePair objects to a
 * callback when OK is tapped. The "flag" argument picks one of three layouts: linked province,
 * city and area wheels; linked province and city wheels; or a single province wheel that starts
 * with an extra entry whose id is "0". Each layout has its own lists, name arrays, pickers and
 * selected indexes, all filled from DataPool. The value-change listeners update those indexes and
 * the OK handler reads them. Arrow images step the wheels through onClick, and a touch outside the
 * first child of the root view dismisses.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.app.R;
import com.app.data.DataPool;
import com.app.model.IdNamePair;
import com.app.ui.activity.MatcherConditionActivity;
import com.app.widget.pickerView.PickerView;
import com.yy.util.Logger;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

/**
 * @Description : 家乡居住地编辑dialog
 */
public class ChangeResidenceDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * Set through setCompleteCallback; when it is null, OK only dismisses and reports nothing.
	 */
	private CompleteCallback listener;
	private DataPool dataSource;
	private PickerView provincePicker;
	private PickerView cityPicker;
	/**
	 * Row selected in the province wheel of the "change_home_range" layout. It indexes provinces
	 * and provinceNames alike, because both are built in the same order.
	 */
	private int provinceIndex = 0;
	private int cityIndex = 0;
	// 省份集合
	private ArrayList<IdNamePair> provinces;
	// 省份名称列表
	private String[] provinceNames;
	// 城市集合
	private ArrayList<IdNamePair> cities;
	// 城市名称列表
	private String[] cityNames;
	// 区集合
	private ArrayList<IdNamePair> areas;
	// 区名称列表
	private String[] areaNames;
	/**
	 * Stays null when no area list could be loaded, because the area wheel is only bound when
	 * areas is non-null.
	 */
	private PickerView areaPicker;
	private int areaIndex;
	/**
	 * The old* fields below serve only the "change_old_home_range" layout, so its selection state
	 * is kept apart from the three-level layout.
	 */
	private int oldProvinceIndex;
	private int oldCityIndex;
	private PickerView oldProvincePicker;
	private PickerView oldCityPicker;
	private ArrayList<IdNamePair> oldProvinces;
	private String[] oldProvinceNames;
	private ArrayList<IdNamePair> oldCities;
	private String[] oldCityNames;
	/**
	 * Read once in onCreateView and used again in onClick, so that arrow clicks reach only the
	 * pickers of the layout that was built.
	 */
	private String flag;
	// 匹配选择的省份集合
	private ArrayList<IdNamePair> matcherProvinces;
	/**
	 * Used only in the "change_matcher_home_range" layout; matcherProvinceIndex indexes
	 * matcherProvinces, which has one more entry than DataPool's list when the id "0" entry is
	 * added in front.
	 */
	private PickerView matcherProvincePicker;
	private String[] matcherProvinceNames;
	private int matcherProvinceIndex;

	/**
	 * No "area" argument is stored here, so getSerializable("area") returns null and
	 * buildAreaNames(null) starts the area wheel at row 0.
	 */
	public static ChangeResidenceDialog newInstance(String flag, IdNamePair province, IdNamePair city) {
		ChangeResidenceDialog dialog = new ChangeResidenceDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("province", province);
		bundle.putSerializable("city", city);
		bundle.putString("flag", flag);
		dialog.setArguments(bundle);
		return dialog;
	}
	
	/**
	 * Same as newInstance, but also stores the area to select. setupHomeRange matches that area by
	 * name.
	 */
	public static ChangeResidenceDialog newInstanceWithArea(String flag, IdNamePair province, IdNamePair city, IdNamePair area) {
		ChangeResidenceDialog dialog = new ChangeResidenceDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("province", province);
		bundle.putSerializable("city", city);
		bundle.putSerializable("area", area);
		bundle.putString("flag", flag);
		dialog.setArguments(bundle);
		return dialog;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.AgePickerTheme);
		// Fetched here because the setup methods called from onCreateView read provinces, cities
		// and areas from it.
		dataSource = DataPool.getInstance(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// If flag matches none of the three values, view stays null and the dialog gets no content
		// view.
		flag = getArguments().getString("flag");
		if("change_home_range".equals(flag)){
			view = inflater.inflate(R.layout.change_dialog_area, container, false);
			setupHomeRange(view);
		}else if("change_old_home_range".equals(flag)){
			view = inflater.inflate(R.layout.change_home_dialog, container, false);
			setupOldHomeRange(view);
		}else if("change_matcher_home_range".equals(flag)){
			view = inflater.inflate(R.layout.change_matcher_province, container, false);
			setupMatcherHomeRange(view);
		}
		if(view != null){
			// Touch coordinates are relative to the root view, and the child's
			// left/top/right/bottom are in that same parent space, so they can be compared
			// directly. For example, with the child spanning y 600 to 1200, a touch at y 300
			// dismisses. Returning false leaves the event unconsumed.
			view.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if(view instanceof ViewGroup){
						ViewGroup parent = (ViewGroup)view;
						View child = parent.getChildAt(0);
						if(child != null){
							float y = event.getY();
							float x = event.getX();
							Rect rect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
							if(!rect.contains((int)x, (int)y)){
								dismiss();
							}
							rect.setEmpty();
						}
					}
					return false;
				}
			});
		}
		return view;
	}
	
	/**
	 * Order matters: provinces must be loaded before buildProvinceNames sets provinceIndex, and
	 * cities and areas must be loaded before the city and area wheels are bound, since each wheel
	 * is bound only when its list is non-null.
	 */
	private void setupHomeRange(View view) {
		IdNamePair province = null;
		IdNamePair city = null;
		if (getArguments().getSerializable("province") != null) {
			province = (IdNamePair) getArguments().getSerializable("province");
		}
		if (getArguments().getSerializable("city") != null) {
			city = (IdNamePair) getArguments().getSerializable("city");
		}
		
		provinces = dataSource.getProvinces();
		provinceNames = buildProvinceNames(province);
		if (province != null) {
			String provinceId = province.getId();
			// An id of "0" or empty is replaced with "1" for the data lookups only. The wheel
			// position still comes from buildProvinceNames, which matches by name first.
			if (provinceId.equals("0") || StringUtils.isEmpty(provinceId)) {
				provinceId = "1";
			}
			cities = dataSource.getCities(provinceId);
			if(cities != null){
				// With no city given, or a city with id "0", the area list belongs to the first
				// city of the fetched list, which matches cityIndex 0.
				if(city == null || city.getId().equals("0")){
					areas = dataSource.getAreas(provinceId,cities.get(0).getId());
				}else{
					areas = dataSource.getAreas(provinceId,city.getId());
				}
			}
		} else {
			// No province argument means buildProvinceNames has just reset provinceIndex to 0, so
			// the first province's cities and areas are used.
			if (provinces.size() > provinceIndex) {
				cities = dataSource.getCities(provinces.get(provinceIndex).getId());
				if(cities != null){
					areas = dataSource.getAreas(provinces.get(provinceIndex).getId(),cities.get(0).getId());
				}
			}
		}

		provincePicker = (PickerView) view.findViewById(R.id.number_picker_province);
		// The range is 0 to length-1, so each wheel value can be used directly as an index into
		// provinces.
		provincePicker.setMaxValue(provinceNames.length - 1);
		provincePicker.setMinValue(0);
		provincePicker.setDisplayedValues(provinceNames);
		provincePicker.setFocusable(true);
		provincePicker.setFocusableInTouchMode(true);
		provincePicker.setEditTextInput(false);
		provincePicker.setValue(provinceIndex);
		ImageView province_up = (ImageView) view.findViewById(R.id.num_up_province);
		ImageView province_down = (ImageView) view.findViewById(R.id.num_down_province);
		province_up.setOnClickListener(this);
		province_down.setOnClickListener(this);
		provincePicker.setOnValueChangedListener(new PickerView.ValueChangeListener() {
			@Override
			public void onValueChange(PickerView picker, int oldVal, int newVal) {
				// buildCityNames(null) resets cityIndex to 0, so the city wheel snaps to the first
				// city of the new province. This runs only when a city wheel was bound at setup.
				provinceIndex = newVal;
				if (cities != null) {
					IdNamePair province = provinces.get(provinceIndex);
					cities = dataSource.getCities(province.getId());
					cityNames = buildCityNames(null);
					refreshCityPicker();
				}
				//更新区文本
				if(areas != null && provinces != null && provinces.size() > provinceIndex){
					IdNamePair provinces1 = provinces.get(provinceIndex);
					if (cityIndex < cities.size()) {
						IdNamePair city1 = cities.get(cityIndex);
						String cityId = city1.getId();
						String provinceId = provinces1.getId();
						areas = dataSource.getAreas(provinceId, cityId);
						areaNames = buildAreaNames(null);
						refreshAreaPicker();
					}
				}
				
			}
		});

		// The city argument is read again here because the local city was only used for the area
		// lookup. buildCityNames moves cityIndex to the matching name.
		if (cities != null) {
			city = null;
			if (getArguments().getSerializable("city") != null) {
				city = (IdNamePair) getArguments().getSerializable("city");
			}
			cityNames = buildCityNames(city);
			cityPicker = (PickerView) view.findViewById(R.id.number_picker_city);
			refreshCityPicker();
			ImageView city_up = (ImageView) view.findViewById(R.id.num_up_city);
			ImageView city_down = (ImageView) view.findViewById(R.id.num_down_city);
			city_up.setOnClickListener(this);
			city_down.setOnClickListener(this);
			cityPicker.setOnValueChangedListener(new PickerView.ValueChangeListener() {
				@Override
				public void onValueChange(PickerView picker, int oldVal, int newVal) {
					// Areas are reloaded only when both ids are non-empty. Otherwise the previous
					// area list stays, but its names are rebuilt and areaIndex still returns to 0.
					cityIndex = newVal;
					com.yy.util.Logger.logDebug("pickerCity ====pickerProvince=onValueChange====indexCity= " + oldCityIndex);
					String cityId = null;
					if(cities != null && cities.size() > cityIndex){
						IdNamePair city = cities.get(cityIndex);
						if(city != null ){
							cityId = city.getId();
						}
					}
					if(provinces != null && provinces.size() > provinceIndex ){
						String provinceId = null;
						IdNamePair province = provinces.get(provinceIndex);
						if(province != null){
							provinceId = province.getId();
						}
						if(dataSource != null && !StringUtils.isEmpty(cityId) && !StringUtils.isEmpty(provinceId)){
							areas = dataSource.getAreas(provinceId, cityId);
						}
						areaNames = buildAreaNames(null);
						refreshAreaPicker();
					}
				}
			});
		}

		// Built only when the initial area lookup returned a list; buildAreaNames matches the area
		// argument by name.
		if (areas != null) {
			IdNamePair area = null;
			if (getArguments().getSerializable("area") != null) {
				area = (IdNamePair) getArguments().getSerializable("area");
			}
			areaNames = buildAreaNames(area);
			areaPicker = (PickerView) view.findViewById(R.id.number_picker_area);
			refreshAreaPicker();
			ImageView area_up = (ImageView) view.findViewById(R.id.num_up_area);
			ImageView area_down = (ImageView) view.findViewById(R.id.num_down_area);
			area_up.setOnClickListener(this);
			area_down.setOnClickListener(this);
			areaPicker.setOnValueChangedListener(new PickerView.ValueChangeListener() {
				@Override
				public void onValueChange(PickerView picker, int oldVal, int newVal) {
					areaIndex = newVal;
					com.yy.util.Logger.logDebug("pickerCity ====pickerProvince=onValueChange====indexCity= " + oldCityIndex);
				}
			});
		}
		
		Button yesButton = (Button) view.findViewById(R.id.btn_ok);
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports only when all three indexes fall inside their lists. For example, if
				// cities has 5 entries and cityIndex is 5, nothing is reported, but the dialog
				// still closes.
				if (listener != null && provinces != null && provinceIndex < provinces.size() && cities != null 
						&& cityIndex < cities.size() && areas != null && areaIndex < areas.size()) {
					listener.onComplete(provinces.get(provinceIndex), cities.get(cityIndex), areas.get(areaIndex));
				}
				dismiss();
			}
		});
	} 

	/**
	 * Copies area names in list order and returns null when areas is null. With a selection,
	 * areaIndex becomes the last row whose name equals it and keeps its old value if none match.
	 * Without one, areaIndex is reset to 0.
	 */
	private String[] buildAreaNames(IdNamePair selectedArea){
		String[] areaNames = null;
		if (areas != null) {
			areaNames = new String[areas.size()];
			if (selectedArea != null) {
				for (int i = 0; i < areaNames.length; i++) {
					if (areas.get(i).getName().equals(selectedArea.getName())) {
						areaIndex = i;
					}
					areaNames[i] = areas.get(i).getName();
				}
			} else {
				for (int i = 0; i < areaNames.length; i++) {
					areaNames[i] = areas.get(i).getName();
				}
				areaIndex = 0;
			}
		}
		return areaNames;
	}
	
	/**
	 * Works like buildAreaNames, but for cities and cityIndex; matching is by name only.
	 */
	private String[] buildCityNames(IdNamePair selectedCity) {
		String[] cityNames = null;
		if (cities != null) {
			cityNames = new String[cities.size()];
			if (selectedCity != null) {
				for (int i = 0; i < cityNames.length; i++) {
					if (cities.get(i).getName().equals(selectedCity.getName())) {
						cityIndex = i;
					}
					cityNames[i] = cities.get(i).getName();
				}
			} else {
				for (int i = 0; i < cityNames.length; i++) {
					cityNames[i] = cities.get(i).getName();
				}
				cityIndex = 0;
			}
		}
		return cityNames;
	}

	/**
	 * Applies areaNames only when areaIndex fits; with 3 names and areaIndex 3 the wheel is left
	 * unchanged. Any exception, including a NullPointerException when the names or the picker are
	 * null, is printed and swallowed.
	 */
	private void refreshAreaPicker() {
		try {
			if(areaNames.length > areaIndex){
				areaPicker.setMaxValue(areaNames.length - 1);
				areaPicker.setMinValue(0);
				areaPicker.setDisplayedValues(areaNames);
				areaPicker.setFocusable(true);
				areaPicker.setFocusableInTouchMode(true);
				areaPicker.setEditTextInput(false);
				areaPicker.setValue(areaIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same guard and exception handling as refreshAreaPicker, applied to cityNames, cityIndex and
	 * the city wheel.
	 */
	private void refreshCityPicker() {
		try {
			if(cityNames.length > cityIndex){
				cityPicker.setMaxValue(cityNames.length - 1);
				cityPicker.setMinValue(0);
				cityPicker.setDisplayedValues(cityNames);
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
	 * Matches the selected province by name when its name is non-empty, and otherwise by id. If
	 * neither matches, provinceIndex keeps its current value, which is 0 on a fresh instance.
	 */
	private String[] buildProvinceNames(IdNamePair selectedProvince) {
		String[] provinceNames = null;
		if (provinces != null) {
			provinceNames = new String[provinces.size()];
			if (selectedProvince != null) {
				for (int i = 0; i < provinceNames.length; i++) {
					if(!StringUtils.isEmpty(selectedProvince.getName())){
						if (provinces.get(i).getName().equals(selectedProvince.getName())) {
							provinceIndex = i;
						}
					}else if(!StringUtils.isEmpty(selectedProvince.getId())) {
						if(provinces.get(i).getId().equals(selectedProvince.getId())){
							provinceIndex = i;
						}
					}
					provinceNames[i] = provinces.get(i).getName();
				}
			} else {
				for (int i = 0; i < provinceNames.length; i++) {
					provinceNames[i] = provinces.get(i).getName();
				}
				provinceIndex = 0;
			}
		}
		return provinceNames;
	} 
	
	/**
	 * Two-level version of setupHomeRange. Here only an id of exactly "0" is mapped to "1" for the
	 * city lookup, and no areas are loaded.
	 */
	private void setupOldHomeRange(View view) {
		IdNamePair province = null;
		if (getArguments().getSerializable("province") != null) {
			province = (IdNamePair) getArguments().getSerializable("province");
		}
		oldProvinces = dataSource.getProvinces();
		oldProvinceNames = buildOldProvinceNames(province);
		if (province != null) {
			String provinceId = province.getId();
			if (provinceId.equals("0")) {
				provinceId = "1";
			}
			oldCities = dataSource.getCities(provinceId);
		} else {
			if (oldProvinces.size() > oldProvinceIndex) {
				oldCities = dataSource.getCities(oldProvinces.get(oldProvinceIndex).getId());
			}
		}

		oldProvincePicker = (PickerView) view.findViewById(R.id.number_picker_province);
		oldProvincePicker.setMaxValue(oldProvinceNames.length - 1);
		oldProvincePicker.setMinValue(0);
		oldProvincePicker.setDisplayedValues(oldProvinceNames);
		oldProvincePicker.setFocusable(true);
		oldProvincePicker.setFocusableInTouchMode(true);
		oldProvincePicker.setEditTextInput(false);
		oldProvincePicker.setValue(oldProvinceIndex);
		ImageView province_up = (ImageView) view.findViewById(R.id.num_up_province);
		ImageView province_down = (ImageView) view.findViewById(R.id.num_down_province);
		province_up.setOnClickListener(this);
		province_down.setOnClickListener(this);
		oldProvincePicker.setOnValueChangedListener(new PickerView.ValueChangeListener() {
			@Override
			public void onValueChange(PickerView picker, int oldVal, int newVal) {
				oldProvinceIndex = newVal;
				// buildOldCityNames(null) resets oldCityIndex to 0, so a province change always
				// shows the new province's first city.
				if (oldCities != null) {
					IdNamePair province = oldProvinces.get(oldProvinceIndex);
					oldCities = dataSource.getCities(province.getId());
					oldCityNames = buildOldCityNames(null);
					refreshOldCityPicker();
				}
			}
		});

		// The city wheel and its arrows are bound only when a city list was loaded.
		if (oldCities != null) {
			IdNamePair city = null;
			if (getArguments().getSerializable("city") != null) {
				city = (IdNamePair) getArguments().getSerializable("city");
			}
			oldCityNames = buildOldCityNames(city);
			oldCityPicker = (PickerView) view.findViewById(R.id.number_picker_city);
			refreshOldCityPicker();
			ImageView city_up = (ImageView) view.findViewById(R.id.num_up_city);
			ImageView city_down = (ImageView) view.findViewById(R.id.num_down_city);
			city_up.setOnClickListener(this);
			city_down.setOnClickListener(this);
			oldCityPicker.setOnValueChangedListener(new PickerView.ValueChangeListener() {
				@Override
				public void onValueChange(PickerView picker, int oldVal, int newVal) {
					oldCityIndex = newVal;
					Logger.logDebug("pickerCity ====pickerProvince=onValueChange====indexCity= " + oldCityIndex);
				}
			});
		}

		Button yesButton = (Button) view.findViewById(R.id.btn_ok);
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports province and city and passes null for area. Out-of-range indexes skip
				// the callback but still dismiss.
				if (listener != null && oldProvinces != null && oldProvinceIndex < oldProvinces.size()
						&& oldCities != null && oldCityIndex < oldCities.size()) {
					listener.onComplete(oldProvinces.get(oldProvinceIndex), oldCities.get(oldCityIndex),null);
				}
				dismiss();
			}
		});
	} 
	
	/**
	 * Same guard as refreshCityPicker, using the old* city fields.
	 */
	private void refreshOldCityPicker() {
		try {
			if(oldCityNames.length > oldCityIndex){
				oldCityPicker.setMaxValue(oldCityNames.length - 1);
				oldCityPicker.setMinValue(0);
				oldCityPicker.setDisplayedValues(oldCityNames);
				oldCityPicker.setFocusable(true);
				oldCityPicker.setFocusableInTouchMode(true);
				oldCityPicker.setEditTextInput(false);
				oldCityPicker.setValue(oldCityIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * When matching by id, "0" is read as "1", so a province saved with id "0" lands on the row
	 * with id "1", the same province setupOldHomeRange uses for its city lookup.
	 */
	private String[] buildOldProvinceNames(IdNamePair selectedProvince) {
		String[] provinceNames = null;
		if (oldProvinces != null) {
			provinceNames = new String[oldProvinces.size()];
			if (selectedProvince != null) {
				for (int i = 0; i < provinceNames.length; i++) {
					if(!StringUtils.isEmpty(selectedProvince.getName())){
						if (oldProvinces.get(i).getName().equals(selectedProvince.getName())) {
							oldProvinceIndex = i;
						}
					}else if(!StringUtils.isEmpty(selectedProvince.getId())) {
						String id = selectedProvince.getId();
						if(id.equals("0")){
							id = "1";
						}
						if(oldProvinces.get(i).getId().equals(id)){
							oldProvinceIndex = i;
						}
					}
					provinceNames[i] = oldProvinces.get(i).getName();
				}
			} else {
				for (int i = 0; i < provinceNames.length; i++) {
					provinceNames[i] = oldProvinces.get(i).getName();
				}
				oldProvinceIndex = 0;
			}
		}
		return provinceNames;
	} 
	
	/**
	 * Matches by name when the selected city has a non-empty name, otherwise by id. The last match
	 * wins, and with no match oldCityIndex keeps its value.
	 */
	private String[] buildOldCityNames(IdNamePair selectedCity) {
		String[] cityNames = null;
		if (oldCities != null) {
			cityNames = new String[oldCities.size()];
			if (selectedCity != null) {
				for (int i = 0; i < cityNames.length; i++) {
					if(!StringUtils.isEmpty(selectedCity.getName())){
						if (oldCities.get(i).getName().equals(selectedCity.getName())) {
							oldCityIndex = i;
						}
					}else if(!StringUtils.isEmpty(selectedCity.getId())) {
						if(oldCities.get(i).getId().equals(selectedCity.getId())){
							oldCityIndex = i;
						}
					}
					cityNames[i] = oldCities.get(i).getName();
				}
			} else {
				for (int i = 0; i < cityNames.length; i++) {
					cityNames[i] = oldCities.get(i).getName();
				}
				oldCityIndex = 0;
			}
		}
		return cityNames;
	} 
	
	/**
	 * 设置匹配地点
	 * @param view
	 */
	private void setupMatcherHomeRange(View view) {
		// The province argument is applied later by buildMatcherProvinceNames, once the extra
		// leading entry is in place.
		IdNamePair province = null;
		if (getArguments().getSerializable("province") != null) {
			province = (IdNamePair) getArguments().getSerializable("province");
		}
		if(matcherProvinces == null){
			matcherProvinces = new ArrayList<IdNamePair>();
		}
		// Copies DataPool's provinces into a separate list so the extra entry can be inserted
		// without changing the list that DataPool returned.
		matcherProvinces.addAll(dataSource.getProvinces());
		// Prepends an entry with id "0", named by MatcherConditionActivity.CONDITION_NO_LIMIT,
		// unless the first entry already has id "0". For example, [A(1), B(2)] becomes [entry(0),
		// A, B], so A moves to row 1.
		if(matcherProvinces != null && matcherProvinces.size() > 0){
			String id = matcherProvinces.get(0).getId();
			if(!"0".equals(id)){
				IdNamePair idNamePair = new IdNamePair();
				idNamePair.setId("0");
				idNamePair.setName(MatcherConditionActivity.CONDITION_NO_LIMIT);
				matcherProvinces.add(0, idNamePair);
			}
		}
		matcherProvinceNames = buildMatcherProvinceNames(province);
		matcherProvincePicker = (PickerView) view.findViewById(R.id.number_picker_province);
		matcherProvincePicker.setMaxValue(matcherProvinceNames.length - 1);
		matcherProvincePicker.setMinValue(0);
		matcherProvincePicker.setDisplayedValues(matcherProvinceNames);
		matcherProvincePicker.setFocusable(true);
		matcherProvincePicker.setFocusableInTouchMode(true);
		matcherProvincePicker.setEditTextInput(false);
		matcherProvincePicker.setValue(matcherProvinceIndex);
		ImageView province_up = (ImageView) view.findViewById(R.id.num_up_province);
		ImageView province_down = (ImageView) view.findViewById(R.id.num_down_province);
		province_up.setOnClickListener(this);
		province_down.setOnClickListener(this);
		// There are no dependent wheels in this layout, so the listener only records the row.
		matcherProvincePicker.setOnValueChangedListener(new PickerView.ValueChangeListener() {
			@Override
			public void onValueChange(PickerView picker, int oldVal, int newVal) {
				matcherProvinceIndex = newVal;
			}
		});

		Button yesButton = (Button) view.findViewById(R.id.btn_ok);
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a province is reported here; city and area are always null.
				if (listener != null && matcherProvinces != null && matcherProvinceIndex < matcherProvinces.size()) {
					listener.onComplete(matcherProvinces.get(matcherProvinceIndex), null,null);
				}
				dismiss();
			}
		});
	} 

	/**
	 * Same name-then-id matching as buildProvinceNames, over the list that already includes the
	 * leading id "0" entry. A selection with an empty name and id "0" therefore selects row 0.
	 */
	private String[] buildMatcherProvinceNames(IdNamePair selectedProvince) {
		String[] provinceNames = null;
		if (matcherProvinces != null) {
			provinceNames = new String[matcherProvinces.size()];
			if (selectedProvince != null) {
				for (int i = 0; i < provinceNames.length; i++) {
					if(!StringUtils.isEmpty(selectedProvince.getName())){
						if (matcherProvinces.get(i).getName().equals(selectedProvince.getName())) {
							matcherProvinceIndex = i;
						}
					}else if(!StringUtils.isEmpty(selectedProvince.getId())) {
						if(matcherProvinces.get(i).getId().equals(selectedProvince.getId())){
							matcherProvinceIndex = i;
						}
					}
					provinceNames[i] = matcherProvinces.get(i).getName();
				}
			} else {
				for (int i = 0; i < provinceNames.length; i++) {
					provinceNames[i] = matcherProvinces.get(i).getName();
				}
				matcherProvinceIndex = 0;
			}
		}
		return provinceNames;
	} 
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Every close in this class, from an outside touch or OK, goes through here.
	 * dismissAllowingStateLoss is tried first so that closing after the host has saved its state
	 * does not throw; the plain dismiss runs only if that call throws.
	 */
	@Override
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
	 * show commits normally, which throws IllegalStateException after the host has saved its
	 * state. The fallback adds the fragment with commitAllowingStateLoss instead.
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
	 * The callback is held only in this field, not in the arguments Bundle; if it is never set, OK
	 * only dismisses.
	 */
	public void setCompleteCallback(CompleteCallback listener) {
		this.listener = listener;
	}

	/**
	 * "Up" arrows call changeValueByOne(false) and "down" arrows call changeValueByOne(true).
	 * Checking flag first ensures only pickers created for the current layout are used.
	 */
	@Override
	public void onClick(View v) {
		if("change_matcher_home_range".equals(flag)){
			if (R.id.num_up_province == v.getId()) {
				matcherProvincePicker.changeValueByOne(false);
			} else if (R.id.num_down_province == v.getId()) {
				matcherProvincePicker.changeValueByOne(true);
			}
		}else if("change_home_range".equals(flag)){
			if (R.id.num_up_province == v.getId()) {
				provincePicker.changeValueByOne(false);
			} else if (R.id.num_down_province == v.getId()) {
				provincePicker.changeValueByOne(true);
			} else if (R.id.num_up_city == v.getId()) {
				cityPicker.changeValueByOne(false);
			} else if (R.id.num_down_city == v.getId()) {
				cityPicker.changeValueByOne(true);
			} else if (R.id.num_up_area == v.getId()) {
				areaPicker.changeValueByOne(false);
			} else if (R.id.num_down_area == v.getId()) {
				areaPicker.changeValueByOne(true);
			}
		}else if("change_old_home_range".equals(flag)){
			if (R.id.num_up_province == v.getId()) {
				oldProvincePicker.changeValueByOne(false);
			} else if (R.id.num_down_province == v.getId()) {
				oldProvincePicker.changeValueByOne(true);
			} else if (R.id.num_up_city == v.getId()) {
				oldCityPicker.changeValueByOne(false);
			} else if (R.id.num_down_city == v.getId()) {
				oldCityPicker.changeValueByOne(true);
			}
		}
	}

	
	/**
	 * Receives the chosen IdNamePair objects typed as Object; city and area are null in the
	 * layouts that do not pick them.
	 */
	public static interface CompleteCallback {
		void onComplete(Object province, Object city,Object area);
	}
	
}
