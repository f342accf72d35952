/*
 * Shows and edits the current user's partner-matching criteria: province, age range, height range,
 * minimum education and income. onCreate reads the user's MatcherInfo once to fill the five labels
 * and seed the range fields and education/income pairs. Each row click opens a dialog whose
 * callback writes the chosen value back into these fields and the label. Save builds a new
 * MatcherInfo from the fields, falling back to stored values for education and income, and uploads
 * it. The upload reports back through this activity's ResponseListener methods, which show
 * progress, toast the result and close the screen on success.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.event.ChangeInfoEvent;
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
import com.app.util.ToastUtil;
import com.app.widget.dialog.ChangeInfomationDialog;
import com.app.widget.dialog.ChangeResidenceDialog;
import com.app.widget.dialog.MatcherDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

public class MatcherConditionActivity extends YYBaseActivity implements View.OnClickListener, ResponseListener {

	// 位置、年龄、身高、学历、月收入
	private RelativeLayout mLocationView, mAgeView, mHeightView, mEducationView, mIncomeView;
	private TextView mLocationTextView, mAgeTextView, mHeighTextView, mEducationTextView, mIncomeTextView;
	private IdNamePair mEducationPair, mIncomePair;

	/**
	 * Used both as label text and as a marker: a dialog value equal to this text is stored as 0,
	 * meaning no bound on that side.
	 */
	public static String CONDITION_NO_LIMIT = "不限";
	/**
	 * mProvinceName and MProvinceId are copied from the stored area on each location click and
	 * used only to seed matcherProvincePair before the dialog opens.
	 */
	private String mProvinceName;

	private int MProvinceId;

	private Button mSaveButton;

	private DataPool pool;

	/**
	 * Of these flags, only isLocationChanged is read. It decides whether save sends an Area and
	 * whether onSuccess posts the change events.
	 */
	private boolean isLocationChanged, isAgeChanged, isHeighChanged, isEducationChanged, isIncomeChanged;

	private User user;
	/**
	 * A value of 0 means no bound on that side. Each is seeded from stored info in
	 * setLocationView, replaced by dialog results, and sent unchanged on save.
	 */
	private int minAge, maxAge, minHeigh, maxHeigh;
	
	/**
	 * Created lazily and kept across clicks; it holds the province that save sends once
	 * isLocationChanged is set.
	 */
	private IdNamePair matcherProvincePair;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.matcher_condition_activity_layout);
		// setLocationView and onClick call user.getMatcherInfo() without a null check, so a
		// current user must exist when this screen opens.
		user = YYApplication.getInstance().getCurrentUser();
		pool = DataPool.getInstance(this);
		initActionBarView();
		// initView must run before setLocationView, which writes into the text views that initView
		// looks up.
		initView();
		setLocationView();
	}

	private void initView() {

		mLocationView = (RelativeLayout) findViewById(R.id.myspace_location_view_rel);
		mLocationView.setOnClickListener(this);
		mAgeView = (RelativeLayout) findViewById(R.id.myspace_he_age_view_rel);
		mAgeView.setOnClickListener(this);
		mHeightView = (RelativeLayout) findViewById(R.id.myspace_info_height_view_rel);
		mHeightView.setOnClickListener(this);
		mEducationView = (RelativeLayout) findViewById(R.id.myspace_he_education_view_rel);
		mEducationView.setOnClickListener(this);
		mIncomeView = (RelativeLayout) findViewById(R.id.myspace_he_income_view_rel);
		mIncomeView.setOnClickListener(this);

		mLocationTextView = (TextView) findViewById(R.id.myspace_location_view);
		mAgeTextView = (TextView) findViewById(R.id.myspace_he_age_view);
		mHeighTextView = (TextView) findViewById(R.id.myspace_info_height_view);
		mEducationTextView = (TextView) findViewById(R.id.myspace_he_education_view);
		mIncomeTextView = (TextView) findViewById(R.id.myspace_he_income_view);
		
		mSaveButton = (Button) findViewById(R.id.save);
		mSaveButton.setOnClickListener(this);
	}

	private void initActionBarView() {
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(
				R.id.action_bar_fragment);
		actionBarFragment.setRightButtonVisibility(0);
		actionBarFragment.setTitle(getText(R.string.str_matching_title).toString());
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Fills all five labels, not only location. It also seeds the age and height fields and the
	 * education and income pairs that save later reads.
	 */
	private void setLocationView() {
		String currentLocationText = "";
		// 地址
		MatcherInfo mMatcherInfo = user.getMatcherInfo();
		if (mMatcherInfo != null) {
			Area mArea = mMatcherInfo.getArea();
			if (mArea != null) {
				if (mArea.getProvinceId() != 0) {
					ArrayList<IdNamePair> provinceList = pool.getProvinces();
					if (provinceList != null) {
						for (int i = 0; i < provinceList.size(); i++) {
							// Provinces are matched by comparing the numeric id as text, e.g.
							// provinceId 11 becomes "11". With no match, or a null list, the label
							// falls back to the no-limit text.
							String tempId = String.valueOf(mArea.getProvinceId());
							if (tempId.equals(provinceList.get(i).getId())) {
								currentLocationText = provinceList.get(i).getName();
								break;
							}
						}
					}
				}
			}
		}

		if (TextUtils.isEmpty(currentLocationText)) {
			mLocationTextView.setText(CONDITION_NO_LIMIT);
		} else {
			mLocationTextView.setText(currentLocationText);
		}

		// The fields are seeded only when at least one bound is set; otherwise they stay 0. A
		// single open bound still shows in the label, e.g. min 20 and max 0 gives "20~不限岁".
		if (mMatcherInfo != null && (mMatcherInfo.getMinAge() != 0 || mMatcherInfo.getMaxAge() != 0)) {
			minAge = mMatcherInfo.getMinAge();
			maxAge = mMatcherInfo.getMaxAge();
			String age = (mMatcherInfo.getMinAge() == 0 ? CONDITION_NO_LIMIT : mMatcherInfo.getMinAge()) + "~" + (mMatcherInfo.getMaxAge() == 0 ? CONDITION_NO_LIMIT
					: mMatcherInfo.getMaxAge()) + "岁";
			mAgeTextView.setText(age);
		} else {
			mAgeTextView.setText(CONDITION_NO_LIMIT);
		}

		// 身高
		if (mMatcherInfo != null && (mMatcherInfo.getMaxHeight() != 0 || mMatcherInfo.getMinHeight() != 0)) {
			// 身高范围
			minHeigh = mMatcherInfo.getMinHeight();
			maxHeigh = mMatcherInfo.getMaxHeight();
			String hightCurrent = (mMatcherInfo.getMinHeight() == 0 ? CONDITION_NO_LIMIT : mMatcherInfo.getMinHeight()) + "~" + (mMatcherInfo.getMaxHeight() == 0 ? CONDITION_NO_LIMIT
					: mMatcherInfo.getMaxHeight()) + "cm";
			mHeighTextView.setText(hightCurrent);
		} else {
			mHeighTextView.setText(CONDITION_NO_LIMIT);
		}
		// 学历
		if (mMatcherInfo != null) {
			// An empty name means no label and leaves mEducationPair null. Save then falls back to
			// the stored diploma value.
			String diplomaStr = pool.getNameById(pool.getDiplomaList(), mMatcherInfo.getMinimumDiploma() + "");
			if (!TextUtils.isEmpty(diplomaStr)) {
				mEducationPair = new IdNamePair();
				mEducationPair.setId(String.valueOf(mMatcherInfo.getMinimumDiploma()));
				mEducationPair.setName(diplomaStr);
				mEducationTextView.setText(diplomaStr);
			} else {
				mEducationTextView.setText(CONDITION_NO_LIMIT);
			}
		} else {
			mEducationTextView.setText(CONDITION_NO_LIMIT);
		}

		if (mMatcherInfo != null) {
			String incomeStr = pool.getNameById(pool.getIncomeList(), mMatcherInfo.getIncome() + "");
			if (!TextUtils.isEmpty(incomeStr)) {
				mIncomePair = new IdNamePair();
				mIncomePair.setId(String.valueOf(mMatcherInfo.getIncome()));
				mIncomePair.setName(incomeStr);
				mIncomeTextView.setText(incomeStr);
			} else {
				mIncomeTextView.setText(CONDITION_NO_LIMIT);
			}
		} else {
			mIncomeTextView.setText(CONDITION_NO_LIMIT);
		}
	}

	@Override
	public void onClick(View v) {
		// Re-read on every click, so each dialog is seeded from the stored criteria, not from the
		// last save.
		MatcherInfo mMatcherInfo = user.getMatcherInfo();
		int id = v.getId();
		if (id == R.id.myspace_location_view_rel) {
			if (mMatcherInfo != null) {
				Area mArea = mMatcherInfo.getArea();
				if (mArea != null) {
					mProvinceName = mArea.getProvinceName();
					MProvinceId = mArea.getProvinceId();
					Logger.logVerbose("mProvinceName ==>>>>> " + mProvinceName + " ===MProvinceId === " + MProvinceId);
				}
			}
			// If the stored area has a name or positive id, those overwrite the pair on every
			// click. The dialog then reopens with the stored province rather than an unsaved
			// earlier choice.
			if(matcherProvincePair == null){
				matcherProvincePair = new IdNamePair();
			}
			if(!StringUtils.isEmpty(mProvinceName)){
				matcherProvincePair.setName(mProvinceName);
			}
			if(MProvinceId >0){
				matcherProvincePair.setId(String.valueOf(MProvinceId));
			}
			ChangeResidenceDialog mChangeResidenceDialog = ChangeResidenceDialog
					.newInstance("change_matcher_home_range", matcherProvincePair, null);
			mChangeResidenceDialog.show(getSupportFragmentManager(), "dialog");
			mChangeResidenceDialog.setCompleteCallback(new ChangeResidenceDialog.CompleteCallback() {
				@Override
				public void onComplete(Object obj, Object data, Object obj2) {
					// Only an IdNamePair replaces the pair. isLocationChanged is still set for any
					// result, so save will send whatever pair is held.
					if(obj != null && obj instanceof IdNamePair){
						MatcherConditionActivity.this.matcherProvincePair = (IdNamePair) obj;
					}
					if (matcherProvincePair != null) {
						String pairName = matcherProvincePair.getName();
						mLocationTextView.setText(pairName);
					}
					isLocationChanged = true;
				}
			});
		} else if (id == R.id.myspace_he_age_view_rel) {
			if (mMatcherInfo != null) {
				// Only a field that is still 0 or below is reseeded. A bound cleared to 0 in this
				// session is refilled from stored info the next time the dialog opens.
				if (minAge <= 0) {
					minAge = mMatcherInfo.getMinAge();
				}
				if (maxAge <= 0) {
					maxAge = mMatcherInfo.getMaxAge();
				}
			}
			MatcherDialog matcherDialog = MatcherDialog.newInstance("change_age_range",
					String.valueOf(minAge), String.valueOf(maxAge));
			matcherDialog.show(getSupportFragmentManager(), "dialog");
			matcherDialog.setOnCompleteListener(new MatcherDialog.OnCompleteListener() {
				@Override
				public void onComplete(String tag, Object mMin, Object mMax) {
					// An empty string leaves the field unchanged. Any text other than the no-limit
					// marker must be a decimal integer, or parseInt throws NumberFormatException.
					if (!StringUtils.isEmpty((String) mMin)) {
						if (!CONDITION_NO_LIMIT.equals((String) mMin)) {
							minAge = Integer.parseInt((String) mMin);
						} else {
							minAge = 0;
						}
					}
					if (!StringUtils.isEmpty((String) mMax)) {
						if (!CONDITION_NO_LIMIT.equals((String) mMax)) {
							maxAge = Integer.parseInt((String) mMax);
						} else {
							maxAge = 0;
						}
					}
					// Both 0 shows the raw max text, the no-limit marker. Equal non-zero values
					// show one number, e.g. 25 and 25 give "25岁". Otherwise the raw dialog strings
					// are joined, e.g. "不限~30岁".
					if (minAge == maxAge) {
						if (minAge == 0 && maxAge == 0) {
							mAgeTextView.setText((String) mMax);
						} else {
							mAgeTextView.setText((String) mMax + "岁");
						}
					} else {
						mAgeTextView.setText(mMin + "~" + mMax + "岁");
					}
					
					isAgeChanged = true;
				}
			});
		} else if (id == R.id.myspace_info_height_view_rel) {
			if (mMatcherInfo != null) {
				if (minHeigh <= 0) {
					minHeigh = mMatcherInfo.getMinHeight();
				}
				if (maxHeigh <= 0) {
					maxHeigh = mMatcherInfo.getMaxHeight();
				}
			}
			MatcherDialog matcherDialog = MatcherDialog.newInstance("change_height_range",
					String.valueOf(minHeigh), String.valueOf(maxHeigh));
			matcherDialog.show(getSupportFragmentManager(), "dialog");
			matcherDialog.setOnCompleteListener(new MatcherDialog.OnCompleteListener() {
				@Override
				public void onComplete(String tag, Object mMin, Object mMax) {
					// Same parsing and labelling rules as the age callback, with "cm" as the unit.
					if (!StringUtils.isEmpty((String) mMin)) {
						if (!CONDITION_NO_LIMIT.equals((String) mMin)) {
							minHeigh = Integer.parseInt((String) mMin);
						} else {
							minHeigh = 0;
						}
					}
					if (!StringUtils.isEmpty((String) mMax)) {
						if (!CONDITION_NO_LIMIT.equals((String) mMax)) {
							maxHeigh = Integer.parseInt((String) mMax);
						} else {
							maxHeigh = 0;
						}
					}
					if (minHeigh == maxHeigh) {
						if (minHeigh == 0 && maxHeigh == 0) {
							mHeighTextView.setText((String) mMax);
						} else {
							mHeighTextView.setText((String) mMax + "cm");
						}
					} else {
						mHeighTextView.setText(mMin + "~" + mMax + "cm");
					}
					isHeighChanged = true;
				}
			});
		} else if (id == R.id.myspace_he_education_view_rel) {
			// The dialog gets the current pair plus the stored diploma id as text, or "" when no
			// criteria are stored.
			ChangeInfomationDialog dialog = ChangeInfomationDialog.newInstanceWithData(
					"change_matcher_xl_flag", mEducationPair,
					mMatcherInfo != null ? mMatcherInfo.getMinimumDiploma() + "" : "");
			dialog.show(getSupportFragmentManager(), "dialog");
			dialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {
				@Override
				public void onComplete(String tag, Object object) {
					// Results that are not an IdNamePair are ignored and leave the pair and label
					// as they were.
					if (object instanceof IdNamePair) {
						mEducationPair = (IdNamePair) object;
						mEducationTextView.setText(mEducationPair.getName());
						isEducationChanged = true;
					}
				}
			});
		} else if (id == R.id.myspace_he_income_view_rel) {
			ChangeInfomationDialog dialog = ChangeInfomationDialog.newInstanceWithData(
					"change_matcher_income_flag", mIncomePair,
					mMatcherInfo != null ? mMatcherInfo.getIncome() + "" : "");
			dialog.show(getSupportFragmentManager(), "dialog");
			dialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {
				@Override
				public void onComplete(String tag, Object object) {
					if (object != null && object instanceof IdNamePair) {
						mIncomePair = (IdNamePair) object;
						mIncomeTextView.setText(mIncomePair.getName());
						isIncomeChanged = true;
					}
				}
			});
		} else if (id == R.id.save) {
			UmsAgent.onEvent(mContext, "sureSaveClick");
			// Every save sends a new MatcherInfo, so a field not set below keeps the model's
			// default, not the stored value.
			UploadMyInfoRequest mRequest = new UploadMyInfoRequest(UmsAgent.a());
			MatcherInfo mMatcher = new MatcherInfo();
			MatcherInfo matcherInfo=null;
			if(user!=null){
				matcherInfo = user.getMatcherInfo();
			}
			
			// An Area is sent only after a location choice in this session. City and district are
			// cleared because only a province can be chosen. A non-numeric id is sent as province
			// 0.
			if (isLocationChanged && matcherProvincePair != null) {
				Area mPorArea = new Area();
				mPorArea.setProvinceName(matcherProvincePair.getName());
				try{
					mPorArea.setProvinceId(Integer.valueOf(matcherProvincePair.getId()));
				}catch(NumberFormatException e){
					mPorArea.setProvinceId(0);
				}
				mPorArea.setCityId(0);
				mPorArea.setCityName("");
				mPorArea.setAreaId(0);
				mPorArea.setAreaName("");
				mMatcher.setArea(mPorArea);
			} 
			
			// Range bounds are always sent, with 0 for any open side.
			mMatcher.setMinAge(minAge);
			mMatcher.setMaxAge(maxAge);
			mMatcher.setMinHeight(minHeigh);
			mMatcher.setMaxHeight(maxHeigh);
			
			if (mEducationPair != null) {
				// The pair id must be numeric, or Integer.valueOf throws. Without a pair the
				// stored diploma is resent. With no stored info either, the field is left unset.
				mMatcher.setMinimumDiploma(Integer.valueOf(mEducationPair.getId()));
			}else if (mEducationPair == null && matcherInfo != null) {
				mMatcher.setMinimumDiploma(matcherInfo.getMinimumDiploma());
			}
			if (mIncomePair != null) {
				// Same rules as education: the numeric pair id, else the stored income, else
				// unset.
				mMatcher.setIncome(Integer.valueOf(mIncomePair.getId()));
			}else if (mIncomePair == null && matcherInfo != null) {
				mMatcher.setIncome(matcherInfo.getIncome());
			}
			
			mRequest.setMatcherInfo(mMatcher);
			// Progress and results arrive on this activity's onResponeStart, onSuccess and
			// onFailure.
			ApiClient.getInstance().uploadMyInfo(mRequest, UploadMyInfoResponse.class, this);
		}

	}

	@Override
	protected boolean canShowHeadMenu() {
		return false;
	}

	@Override
	public void onResponeStart(String uri) {
		// Only the upload URI shows the loading dialog. That is the only request this activity
		// sends.
		if ("/setting/uploadMyInfo".equals(uri)) {
			showLoadingDialog("正在修改资料");
		}
	}

	@Override
	public void onLoading(String uri, long count, long current) {
	}

	@Override
	public void onSuccess(String uri, Object responseInfo) {
		// The success toast needs a user in the response, and the events also need a location
		// change. A getIsSucceed() of 0 shows the server message instead.
		if (responseInfo != null && responseInfo instanceof UploadMyInfoResponse) {
			UploadMyInfoResponse response = (UploadMyInfoResponse) responseInfo;
			if (response.getUser() != null) {
				ToastUtil.show("修改资料成功");
				if (isLocationChanged) {
					EventBusHelper.getInstance().post(new ChangeMatcherEvent(true));
					EventBusHelper.getInstance().post(new ChangeInfoEvent(true));
				}
			}
			if (response.getIsSucceed() == 0) {
				ToastUtil.show(response.getMsg());
			}
		}
		// The activity closes after any success callback, including one where getIsSucceed() is 0
		// or the response is of another type.
		dismissLoadingDialog();
		finish();
	}

	@Override
	public void onFailure(String uri, Throwable e, int code, String msg) {
		// On failure the activity stays open and the edited fields stay in memory, so pressing
		// save again resends them.
		dismissLoadingDialog();
		ToastUtil.show(msg);
	}
}
