/*
 * Edits a partner-search filter of province, age range and height range, held in a MatcherInfo
 * taken from the "name" extra or newly created. Each row opens a picker whose callback writes the
 * choice into matcher and into that row's text. initConditions renders matcher into the rows at
 * start and again after saving. Save uploads matcher through ApiClient, with this activity as
 * ResponseListener, and copies it into the current user at once. A successful upload replaces the
 * current user with the server's copy, posts ChangeMatcherEvent(true) and finishes. A bound of 0
 * means no limit throughout.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.event.ChangeMatcherEvent;
import com.app.model.Area;
import com.app.model.IdNamePair;
import com.app.model.MatcherInfo;
import com.app.model.User;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.UploadMyInfoResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.widget.dialog.ChangeResidenceDialog;
import com.app.widget.dialog.MatcherDialog;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

public class SearchMatcherActivity extends YYBaseActivity implements
		View.OnClickListener, ResponseListener {
	private RelativeLayout area;
	private RelativeLayout age;
	private RelativeLayout height;
	private TextView areaSelect;
	private TextView ageSelect;
	private TextView heightSelect;
	private DataPool yyDataPool;
	private String matcherAge;
	private String matcherHeight;
	/**
	 * These fields hold the picker bounds, where 0 means no limit. They persist between picker
	 * openings, so an empty picker value keeps the previous bound.
	 */
	private int minAge;
	private int maxAge;
	private int minHeigh;
	private int maxHeigh;
	/**
	 * This no-limit label is both displayed and compared against picker output to detect a cleared
	 * bound.
	 */
	private String pleaseWrite = MatcherConditionActivity.CONDITION_NO_LIMIT;
	private Button conditionSave;
	private MatcherInfo matcher;
	/**
	 * The age and height pickers share this field, so only the most recently shown dialog is kept.
	 */
	private MatcherDialog matchDialog;
	/**
	 * This field holds the current province selection and is passed as the preselection to the
	 * area picker.
	 */
	private IdNamePair matcherProvincePair;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_fragment_condition_layout);
		yyDataPool = DataPool.getInstance(mContext);
		Intent intent = getIntent();
		if (intent.hasExtra("name")) {
			matcher = (MatcherInfo) intent.getSerializableExtra("name");
		} else {
			matcher = new MatcherInfo();
		}
		// The pair is seeded from the saved area so the area picker opens on it; the id is
		// stringified, so province 0 becomes "0".
		matcherProvincePair = new IdNamePair();
		if (matcher != null) {
			Area area = matcher.getArea();
			if (area != null) {
				matcherProvincePair.setName(area.getProvinceName());
				matcherProvincePair.setId(String.valueOf(area.getProvinceId()));
			}
		}

		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.serach_matcher_action_bar_fragment);
		actionBarFragment.setLeftButton(
				R.drawable.btn_back_selector,
				new ActionBarFragment.ActionBarClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		actionBarFragment.setTitle(R.string.search_matcher_name);
		area = (RelativeLayout) findViewById(R.id.search_condition_area);
		age = (RelativeLayout) findViewById(R.id.search_condition_age);
		height = (RelativeLayout) findViewById(R.id.search_condition_height);
		areaSelect = (TextView) findViewById(R.id.search_condition_area_select);
		ageSelect = (TextView) findViewById(R.id.search_condition_age_select);
		heightSelect = (TextView) findViewById(R.id.search_condition_height_select);
		conditionSave = (Button) findViewById(R.id.search_fragment_condition_save_btn);
		area.setOnClickListener(this);
		age.setOnClickListener(this);
		height.setOnClickListener(this);
		conditionSave.setOnClickListener(this);
		initConditions();
	}

	@Override
	public void onClick(View v) {
		if (R.id.search_condition_area == v.getId()) {
			showAreaPicker();
		} else if (R.id.search_condition_age == v.getId()) {
			showAgePicker();
		} else if (R.id.search_condition_height == v.getId()) {
			showHeightPicker();
		} else if (R.id.search_fragment_condition_save_btn == v
				.getId()) {
			// The upload is sent first; the local user copy is updated immediately, whatever the
			// upload's outcome, and the rows are re-rendered.
			UploadMyInfoRequest request = new UploadMyInfoRequest(
					com.wbtech.ums.a_2.a());
			request.setMatcherInfo(matcher);
			ApiClient.getInstance().uploadMyInfo(request,
					UploadMyInfoResponse.class, SearchMatcherActivity.this);
			User user = YYApplication.getInstance().getCurrentUser();
			if (user != null) {
				user.setMatcherInfo(matcher);
			}
			initConditions();
		}
	}

	private void initConditions() {
		if (matcher != null) {
			String provinceName = "";
			// A missing area or province id 0 shows "不限制". Otherwise the name is looked up by id
			// in the DataPool provinces, comparing as strings, and a missing match leaves the text
			// empty.
			if (matcher != null
					&& (matcher.getArea() == null || matcher.getArea()
							.getProvinceId() == 0)) {
				areaSelect.setText("不限制");
			} else {
				int provinceId = matcher.getArea().getProvinceId();
				if (provinceId != 0) {
					ArrayList<IdNamePair> provinces = yyDataPool.getProvinces();
					if (provinces != null) {
						for (int i = 0; i < provinces.size(); i++) {
							if (String.valueOf(provinceId).equals(
									provinces.get(i).getId())) {
								provinceName = provinces.get(i).getName();
								break;
							}
						}
					}
				}
				areaSelect.setText(provinceName);
			}
			// When both age bounds are 0 the label is shown alone. When only one is 0, the label
			// fills that side, so min 0 and max 30 gives the label plus "~30岁".
			if (matcher != null
					&& (matcher.getMinAge() == 0 && matcher.getMaxAge() == 0)) {
				ageSelect.setText(pleaseWrite);
			} else {
				// The bounds are copied into the fields so a later picker callback starts from the
				// saved values.
				minAge = matcher.getMinAge();
				maxAge = matcher.getMaxAge();
				String age = (matcher.getMinAge() == 0 ? pleaseWrite : matcher
						.getMinAge())
						+ "~"
						+ (matcher.getMaxAge() == 0 ? pleaseWrite : matcher
								.getMaxAge());
				age += "岁";
				ageSelect.setText(age);
			}
			if (matcher != null
					&& (matcher.getMaxHeight() == 0 && matcher.getMinHeight() == 0)) {
				heightSelect.setText(pleaseWrite);
			} else {
				minHeigh = matcher.getMinHeight();
				maxHeigh = matcher.getMaxHeight();
				String height = (matcher.getMinHeight() == 0 ? pleaseWrite
						: matcher.getMinHeight())
						+ "~"
						+ (matcher.getMaxHeight() == 0 ? pleaseWrite : matcher
								.getMaxHeight());
				height += "cm";
				heightSelect.setText(height);
			}
		}

	}

	private void showAreaPicker() {
		// The dialog opens on the current pair, and its callback delivers the chosen province as
		// its first argument.
		final ChangeResidenceDialog dialog = ChangeResidenceDialog.newInstance(
				"change_matcher_home_range",
				matcherProvincePair, null);
		dialog.show(getSupportFragmentManager(), "dialog");
		dialog.setCompleteCallback(new ChangeResidenceDialog.CompleteCallback() {
			@Override
			public void onComplete(Object type, Object province, Object city) {
				if (type != null && type instanceof IdNamePair) {
					matcherProvincePair = (IdNamePair) type;
					if (matcherProvincePair != null) {
						// Only the province is kept, and city and area are reset to 0 and "".
						Area area = new Area();
						area.setProvinceName(matcherProvincePair.getName());
						area.setProvinceId(Integer
								.valueOf(matcherProvincePair.getId()));
						area.setCityId(0);
						area.setCityName("");
						area.setAreaId(0);
						area.setAreaName("");
						matcher.setArea(area);
						areaSelect
								.setText(StringUtils.isEmpty(matcherProvincePair
										.getName()) ? "不限制" : matcherProvincePair
										.getName());
					}
				}
			}
		});
	}

	private void showAgePicker() {
		matchDialog = MatcherDialog.newInstance(
				"change_age_range",
				matcher != null ? String.valueOf(matcher.getMinAge()) : "",
				matcher != null ? String.valueOf(matcher.getMaxAge()) : "");
		matchDialog.show(getSupportFragmentManager(), "dialog");
		// The listener is attached after show. Both pickers share onCompletMatcher, which
		// dispatches on the type string.
		matchDialog.setOnCompleteListener(onCompletMatcher);
	}

	private void showHeightPicker() {
		matchDialog = MatcherDialog
				.newInstance(
						"change_height_range",
						matcher != null ? String.valueOf(matcher.getMinHeight())
								: "",
						matcher != null ? String.valueOf(matcher.getMaxHeight())
								: "");
		matchDialog.show(getSupportFragmentManager(), "dialog");
		matchDialog.setOnCompleteListener(onCompletMatcher);
	}

	private MatcherDialog.OnCompleteListener onCompletMatcher = new MatcherDialog.OnCompleteListener() {
		@Override
		public void onComplete(String type, Object age, Object height) {
			// Worked example: "160" and "175" give min 160, max 175 and "160~175cm". Equal values
			// of "170" show "170cm". Two no-limit labels set both bounds to 0 and show the label.
			// An empty string leaves its bound unchanged. The text uses the raw strings, while
			// matcher gets the parsed ints.
			if ("change_height_range".equals(type)) {
				String minH = (String) age;
				if (!StringUtils.isEmpty(minH)) {
					if (!pleaseWrite.equals(minH)) {
						minHeigh = Integer.parseInt((String) age);
					} else {
						minHeigh = 0;
					}
				}
				String maxH = (String) height;
				if (!StringUtils.isEmpty(maxH)) {
					if (!pleaseWrite.equals(maxH)) {
						maxHeigh = Integer.parseInt((String) height);
					} else {
						maxHeigh = 0;
					}
				}
				if (minHeigh == maxHeigh) {
					if (minHeigh == 0 && maxHeigh == 0) {
						heightSelect.setText(maxH);
					} else {
						heightSelect.setText(maxH + "cm");
					}
				} else {
					heightSelect.setText(age + "~" + height + "cm");
				}
				matcher.setMinHeight(minHeigh);
				matcher.setMaxHeight(maxHeigh);
			} else if ("change_age_range".equals(type)) {
				String minA = (String) age;
				if (!StringUtils.isEmpty(minA)) {
					if (!pleaseWrite.equals(minA)) {
						minAge = Integer.parseInt((String) age);
					} else {
						minAge = 0;
					}
				}
				String maxA = (String) height;
				if (!StringUtils.isEmpty(maxA)) {
					if (!pleaseWrite.equals(maxA)) {
						maxAge = Integer.parseInt((String) height);
					} else {
						maxAge = 0;
					}
				}
				if (minAge == maxAge) {
					if (minAge == 0 && maxAge == 0) {
						ageSelect.setText(maxA);
					} else {
						ageSelect.setText(maxA + "岁");
					}
				} else {
					ageSelect.setText(age + "~" + height + "岁");
				}
				matcher.setMinAge(minAge);
				matcher.setMaxAge(maxAge);
			}
		}
	};

	@Override
	public void onResponeStart(String url) {
		showLoadingDialog("保存信息中...");
	}

	@Override
	public void onLoading(String url, long count, long current) {
	}

	@Override
	public void onSuccess(String url, Object obj) {
		dismissLoadingDialog();
		// Only the upload URL is handled; any other URL just dismisses the dialog.
		if ("/setting/uploadMyInfo".equals(url)) {
			if (obj != null && obj instanceof UploadMyInfoResponse) {
				UploadMyInfoResponse response = (UploadMyInfoResponse) obj;
				if (response != null) {
					User user = response.getUser();
					Logger.logInfo(
							"SearchMatcherActivity",
							"user = " + user.getMatcherInfo().getArea()
									+ ";" + user.getMatcherInfo().getMinAge());
					// The server's user replaces the local copy that onClick updated.
					YYApplication.getInstance().setCurrentUser(user);
					// Other screens learn of the change through this event before the activity
					// finishes.
					EventBusHelper.getInstance().post(
							new ChangeMatcherEvent(true));
					finish();
				}
			}
		}

	}

	@Override
	public void onFailure(String url, Throwable error, int statusCode, String msg) {
		// On failure only the dialog is closed; the edits stay in matcher and in the local user.
		dismissLoadingDialog();
	}

}
