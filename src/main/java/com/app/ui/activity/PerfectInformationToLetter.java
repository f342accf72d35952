/*
 * Shows a member's profile rows, lets the user change each one through a ChangeInfomationDialog,
 * and uploads the changes to the server. onCreate takes the User from the intent extra "userBase",
 * fills each InfomationItemView through the set* methods (mostly by turning stored ids into names
 * with DataPool), and wires each row to a dialog created with a tag string. The shared onComplete
 * callback uses that tag to store the result in the matching String or IdNamePair field and to
 * refresh the row. uploadMyInfoRequest then builds the request from those fields, and this
 * activity, as the ResponseListener, handles the loading dialog and the result.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.event.ChangeInfoEvent;
import com.app.event.RefreshMsgBoxAdvertEvent;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.UploadMyInfoResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.widget.dialog.ChangeInfomationDialog;
import com.app.widget.viewflow.InfomationItemView;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.DensityUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

/**
 * The activity is passed to ApiClient.uploadMyInfo as its own callback, so onResponeStart,
 * onSuccess and onFailure must keep checking the upload URL if other requests are ever sent from
 * here.
 */
public class PerfectInformationToLetter extends YYBaseActivity implements ResponseListener {

	private Button saveButton;
	/**
	 * Read once from the intent in onCreate; the row listeners read its stored ids at click time
	 * to preselect the dialog entry.
	 */
	private User user; // 当前用户
	/**
	 * Source of the option lists that the set* methods search to turn a stored id into the text
	 * shown on a row.
	 */
	private DataPool pool;
	/**
	 * Charm choice returned by its dialog; null until the user picks one, and sent as an integer
	 * id only when it is non-null.
	 */
	private IdNamePair mIdNamePairCharm;
	private InfomationItemView nickNameView, heightView, weightView,
			educationView, workView, incomeView, houseStateView, sexView,
			bloodView, marriageView, likeOppisitionView, childView,
			partentView, charmView,otherSpaceLove;
	/**
	 * Choices returned by the list dialogs, one per row, each null until picked;
	 * uploadMyInfoRequest sends a field only when its pair is non-null.
	 */
	private IdNamePair mIdNamePairXL, mIdNamePairWork, mIdNamePairIncome,
			mIdNamePairSex, mIdNamePairBlood, mIdNamePairMarriage,
			mIdNamePairOpposite, mIdNamePairChild, mIdNamePairOtherLove,
			mIdNamePairFather,mIdNamePairHousing;
	/**
	 * Becomes true as soon as uploadMyInfoRequest finds any field to send; it decides whether the
	 * request goes out at all.
	 */
	private boolean isUpload = false;
	/**
	 * Plain text results for nickname, height and weight; height and weight are also given a
	 * default when their dialog is opened, not only when it completes.
	 */
	private String valueNickName, valueHeight, valueWeight;
	/**
	 * Placeholder shown on a row with no value; isAddInfoComplete treats a row that shows this
	 * text as not filled in.
	 */
	private String pleaseWrite;
	/**
	 * Holds the dialog opened last; each row click replaces it with a new instance.
	 */
	private ChangeInfomationDialog changeInfomation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		// Loaded before any set* call because every list row looks up its display name in this
		// pool.
		pool = DataPool.getInstance(this);
		setContentView(R.layout.activity_perfect_information_letter);
		// Without the extra, the user sees a toast and onCreate returns before the action bar,
		// rows or listeners are set up.
		user = (User) getIntent().getSerializableExtra("userBase");
		if (user == null) {
			ToastUtil.show("获取会员信息失败");
			return;
		}
		// The title bar is a fragment in the layout, so it can only be found after setContentView
		// has run.
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setTitle("完善信息");
		actionBarFragment.setLeftButton(
				R.drawable.btn_back_selector,
				new ActionBarFragment.ActionBarClickListener() {

					@Override
					public void onClick(View v) {
						UmsAgent.onEvent(mContext, "btnBack");
						finish();
					}
				});

		// The title bar save button and the bottom save button both call the same upload method.
		actionBarFragment.setRightButton(R.string.str_save,
				new ActionBarFragment.OnRightClickListener() {

					@Override
					public void onClick(View v) {
						uploadMyInfoRequest();
					}
				});
		actionBarFragment
				.setRightButtonStyle(R.style.title_bar_right_btn_style);
		// 13.33 dp is converted to pixels before it is handed to the action bar.
		actionBarFragment.setRightTextSize(ToastUtil.dpToPx(13.33f));
		actionBarFragment.setRightMargin(0);

		nickNameView = (InfomationItemView) findViewById(R.id.nick_name_item_view);
		heightView = (InfomationItemView) findViewById(R.id.height_item_view);
		weightView = (InfomationItemView) findViewById(R.id.weight_item_view);
		educationView = (InfomationItemView) findViewById(R.id.education_item_view);
		workView = (InfomationItemView) findViewById(R.id.work_item_view);
		incomeView = (InfomationItemView) findViewById(R.id.income_item_view);
		houseStateView = (InfomationItemView) findViewById(R.id.house_state_item_view);
		sexView = (InfomationItemView) findViewById(R.id.sex_item_view);
		bloodView = (InfomationItemView) findViewById(R.id.blood_item_view);
		marriageView = (InfomationItemView) findViewById(R.id.marriage_item_view);
		likeOppisitionView = (InfomationItemView) findViewById(R.id.like_oppisition_item_view);
		childView = (InfomationItemView) findViewById(R.id.child_item_view);
		otherSpaceLove = (InfomationItemView) findViewById(R.id.other_space_live_item_view);
		partentView = (InfomationItemView) findViewById(R.id.partent_item_view);
		charmView = (InfomationItemView) findViewById(R.id.charm_item_view);
		// The bottom save button logs its own event, then runs the same upload as the title bar
		// button.
		saveButton = (Button) findViewById(R.id.save);
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UmsAgent.onEvent(mContext, "sureSaveClick");
				// 保存完善信息
				uploadMyInfoRequest();
			}
		});

		// pleaseWrite has to be loaded before the set* calls, since each of them falls back to it
		// when the user has no value.
		if (user != null) {
			pleaseWrite = getString(R.string.please_write);
			setHeight();
			setWeight();
			setEducation();
			setIncome();
			setBlood();
			setCharm();
			setMarriageState();
			setLoveOtherSpace();
			setHouseState();
			setLikeType();
			setNickName();
			setWork();
			setChild();
			setParent();
			setSex();
		}
		// Each row listener follows one pattern: build the dialog with the row's tag, the choice
		// made in this screen (if any) and the user's stored id, show it, then attach onComplete
		// so the result comes back with the same tag.
		charmView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeInfomation = ChangeInfomationDialog.newInstanceWithData(
						"change_charm_flag", mIdNamePairCharm, user.getCharm());
				changeInfomation.show(getSupportFragmentManager(), "dialog");
				changeInfomation.setOnCompleteListener(onComplete);
			}
		});

		partentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag here must match the "change_liverel_flag" branch in onComplete, or the
				// choice would be dropped.
				changeInfomation = ChangeInfomationDialog.newInstanceWithData(
						"change_liverel_flag", mIdNamePairFather,
						user.getParentsLiveWith());
				changeInfomation.show(getSupportFragmentManager(), "dialog");
				changeInfomation.setOnCompleteListener(onComplete);
			}
		});
		otherSpaceLove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeInfomation = ChangeInfomationDialog.newInstanceWithData(
						"change_other_love_flag", mIdNamePairOtherLove,
						user.getYiDiLian());
				changeInfomation.show(getSupportFragmentManager(), "dialog");
				changeInfomation.setOnCompleteListener(onComplete);
			}
		});
		childView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeInfomation = ChangeInfomationDialog.newInstanceWithData(
						"change_ch_flag", mIdNamePairChild, user
								.getChildStatus());
				changeInfomation.show(getSupportFragmentManager(), "dialog");
				changeInfomation.setOnCompleteListener(onComplete);
			}
		});
		likeOppisitionView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeInfomation = ChangeInfomationDialog.newInstanceWithData(
						"change_love_opposite_flag", mIdNamePairOpposite, user
								.getiLikeType());
				changeInfomation.show(getSupportFragmentManager(), "dialog");
				changeInfomation.setOnCompleteListener(onComplete);
			}
		});
		marriageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeInfomation = ChangeInfomationDialog.newInstanceWithData(
						"change_marr_flag", mIdNamePairMarriage, user
								.getMaritalStatus());
				changeInfomation.show(getSupportFragmentManager(), "dialog");
				changeInfomation.setOnCompleteListener(onComplete);
			}
		});
		bloodView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored blood type is turned into text with String.valueOf before it is given
				// to the dialog.
				changeInfomation = ChangeInfomationDialog.newInstanceWithData(
						"change_blood_flag", mIdNamePairBlood,
						String.valueOf(user.getBloodType()));
				changeInfomation.show(getSupportFragmentManager(), "dialog");
				changeInfomation.setOnCompleteListener(onComplete);
			}
		});

		nickNameView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The nickname dialog is created from its tag alone, with no preset value or
				// option list.
				changeInfomation = ChangeInfomationDialog
						.newInstance("change_nick_flag");
				changeInfomation.show(getSupportFragmentManager(), "dialog");
				changeInfomation.setOnCompleteListener(onComplete);
			}
		});

		heightView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets valueHeight before the dialog opens: a stored height that is empty or "0"
				// falls back to "170" when gender is 0 and to "160" otherwise. For example, a
				// gender 1 user with height "0" opens at 160. Because the field is set here, it is
				// non-empty at upload even if the dialog is closed without a choice.
				if (user != null) {
					if (user.getGender() == 0) {
						valueHeight = (!StringUtils.isEmpty(user.getHeight()))
								&& !user.getHeight().equals("0") ? user
								.getHeight() : "170";
					} else {
						valueHeight = (!StringUtils.isEmpty(user.getHeight()))
								&& !user.getHeight().equals("0") ? user
								.getHeight() : "160";
					}
				}
				// Height has no option list, so only the value set above is passed.
				changeInfomation = ChangeInfomationDialog.newInstanceWithData(
						"change_height_flag", null, valueHeight);
				changeInfomation.show(getSupportFragmentManager(), "dialog");
				changeInfomation.setOnCompleteListener(onComplete);
			}
		});
		weightView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same fallback as height, with "130" for gender 0 and "100" otherwise; a gender 0
				// user with an empty weight opens at 130.
				if (user != null) {
					if (user.getGender() == 0) {
						valueWeight = (!StringUtils.isEmpty(user.getWeight()))
								&& !user.getWeight().equals("0") ? user
								.getWeight() : "130";
					} else {
						valueWeight = (!StringUtils.isEmpty(user.getWeight()))
								&& !user.getWeight().equals("0") ? user
								.getWeight() : "100";
					}
				}
				changeInfomation = ChangeInfomationDialog.newInstanceWithData(
						"change_weight_flag", null, valueWeight);
				changeInfomation.show(getSupportFragmentManager(), "dialog");
				changeInfomation.setOnCompleteListener(onComplete);
			}
		});
		educationView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeInfomation = ChangeInfomationDialog.newInstanceWithData(
						"change_xl_flag", mIdNamePairXL, user.getDiploma());
				changeInfomation.show(getSupportFragmentManager(), "dialog");
				changeInfomation.setOnCompleteListener(onComplete);
			}
		});
		workView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeInfomation = ChangeInfomationDialog.newInstanceWithData(
						"change_work_flag", mIdNamePairWork, user.getWork());
				changeInfomation.show(getSupportFragmentManager(), "dialog");
				changeInfomation.setOnCompleteListener(onComplete);
			}
		});
		incomeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeInfomation = ChangeInfomationDialog.newInstanceWithData(
						"change_income_flag", mIdNamePairIncome, user.getIncome());
				changeInfomation.show(getSupportFragmentManager(), "dialog");
				changeInfomation.setOnCompleteListener(onComplete);
			}
		});
		houseStateView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The housing row uses mIdNamePairHousing, which is also the field read for house
				// status during upload.
				changeInfomation = ChangeInfomationDialog.newInstanceWithData(
						"change_housing_situation_flag", mIdNamePairHousing, user.getHouseStatus());
				changeInfomation.show(getSupportFragmentManager(), "dialog");
				changeInfomation.setOnCompleteListener(onComplete);
			}
		});
		sexView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeInfomation = ChangeInfomationDialog.newInstanceWithData(
						"change_sex_flag", mIdNamePairSex, user.getPremaritalSex());
				changeInfomation.show(getSupportFragmentManager(), "dialog");
				changeInfomation.setOnCompleteListener(onComplete);
			}
		});

	}
	
	/**
	 * Callback shared by all rows: the tag chosen when the dialog was created picks the field to
	 * store and the row to refresh. Text results are cast to String. List results are kept only
	 * when they are IdNamePair, so any other object leaves the earlier choice in place. An unknown
	 * tag is ignored.
	 */
	private ChangeInfomationDialog.OnCompleteListener onComplete = new ChangeInfomationDialog.OnCompleteListener() {

		@Override
		public void onComplete(String tag, Object object) {
			if ("change_nick_flag".equals(tag)) {// 修改昵称
				if (object != null) {
					// The cast assumes the nickname dialog returns a String; any other type would
					// throw ClassCastException here.
					valueNickName = (String) object;
					if(valueNickName!=null){
						nickNameView.setLabelAndValue(getString(R.string.intercept_woman_info_fragment_step1_input_hint), valueNickName);
					}
				}
			}else if ("change_height_flag".equals(tag)) {// 修改身高
				if (object != null) {
					// The new height replaces the value set when the dialog opened, and it is the
					// value that gets uploaded.
					valueHeight = (String) object;
					if(valueHeight!=null){
						heightView.setLabelAndValue(getString(R.string.key_height), valueHeight);
					}
				}
			} else if ("change_weight_flag".equals(tag)) {// 修改体重
				if (object != null) {
					valueWeight = (String) object;
					if(valueWeight!=null){
						weightView.setLabelAndValue(getString(R.string.key_weight), valueWeight);
					}
				}
			} else if ("change_xl_flag".equals(tag)) {// 修改学历
				// The instanceof test already excludes null, so the inner null check never fails;
				// the row shows the pair's name while the pair itself keeps the id for upload.
				if (object != null && object instanceof IdNamePair) {
					mIdNamePairXL = (IdNamePair) object;
					if (mIdNamePairXL != null) {
						educationView.setLabelAndValue(getString(R.string.key_education), mIdNamePairXL.getName());
					}
				}
			} else if ("change_work_flag".equals(tag)) {// 修改工作
				if (object != null && object instanceof IdNamePair) {
					mIdNamePairWork = (IdNamePair) object;
					if (mIdNamePairWork != null) {
						workView.setLabelAndValue(getString(R.string.key_work), mIdNamePairWork.getName());
					}
				}
			} else if ("change_income_flag".equals(tag)) {// 修改收入
				if (object != null && object instanceof IdNamePair) {
					mIdNamePairIncome = (IdNamePair) object;
					if (mIdNamePairIncome != null) {
						incomeView.setLabelAndValue(getString(R.string.key_income), mIdNamePairIncome.getName());
					}
				}
			} else if("change_housing_situation_flag".equals(tag)){//修改住房
				if (object != null && object instanceof IdNamePair) {
					mIdNamePairHousing = (IdNamePair) object;
					if (mIdNamePairHousing != null) {
						houseStateView.setLabelAndValue(getString(R.string.key_house_state), mIdNamePairHousing.getName());
					}
				}
			}else if ("change_sex_flag".equals(tag)) {// 修改婚前性行为的看法
				if (object != null && object instanceof IdNamePair) {
					mIdNamePairSex = (IdNamePair) object;
					if (mIdNamePairSex != null) {
						sexView.setLabelAndValue(getString(R.string.key_sex), mIdNamePairSex.getName());
					}
				}
			} else if ("change_blood_flag".equals(tag)) {// 修改血型
				if (object != null && object instanceof IdNamePair) {
					mIdNamePairBlood = (IdNamePair) object;
					if (mIdNamePairBlood != null) {
						bloodView.setLabelAndValue(getString(R.string.key_blood), mIdNamePairBlood.getName());
					}
				}
			} else if ("change_marr_flag".equals(tag)) {// 修改婚姻
				if (object != null && object instanceof IdNamePair) {
					mIdNamePairMarriage = (IdNamePair) object;
					if (mIdNamePairMarriage != null) {
						marriageView.setLabelAndValue(getString(R.string.key_marriage), mIdNamePairMarriage.getName());
					}
				}
			} else if ("change_love_opposite_flag".equals(tag)) {// 修改喜欢的异性类型
				if (object != null && object instanceof IdNamePair) {
					mIdNamePairOpposite = (IdNamePair) object;
					if (mIdNamePairOpposite != null) {
						likeOppisitionView.setLabelAndValue(getString(R.string.key_like_oppisition), mIdNamePairOpposite.getName());
					}
				}
			}else if ("change_ch_flag".equals(tag)) {// 修改有没有小孩
				if (object != null && object instanceof IdNamePair) {
					mIdNamePairChild = (IdNamePair) object;
					if (mIdNamePairChild != null) {
						childView.setLabelAndValue(getString(R.string.key_child), mIdNamePairChild.getName());
					}
				}
			}else if ("change_other_love_flag".equals(tag)) {// 修改异地恋
				if (object != null && object instanceof IdNamePair) {
					mIdNamePairOtherLove = (IdNamePair) object;
					if (mIdNamePairOtherLove != null) {
						otherSpaceLove.setLabelAndValue(getString(R.string.key_other_space_love), mIdNamePairOtherLove.getName());
					}
				}
			} else if ("change_liverel_flag".equals(tag)) {// 修改和父母同住
				if (object != null && object instanceof IdNamePair) {
					mIdNamePairFather = (IdNamePair) object;
					if (mIdNamePairFather != null) {
						partentView.setLabelAndValue(getString(R.string.key_partent), mIdNamePairFather.getName());
					}
				}
			} else if ("change_charm_flag".equals(tag)) {// 修改魅力
				if (object != null && object instanceof IdNamePair) {
					// Storing the pair also changes what the charm dialog preselects the next time
					// it is opened, because that listener passes mIdNamePairCharm.
					mIdNamePairCharm = (IdNamePair) object;
					if (mIdNamePairCharm != null) {
						charmView.setLabelAndValue(getString(R.string.key_charm), mIdNamePairCharm.getName());
					}
				}
			} 
		}
	};

	// 修改会员资料请求
	protected void uploadMyInfoRequest() {
		// Cleared on every call so that a previous attempt cannot make an empty request look
		// edited.
		isUpload = false;
		UploadMyInfoRequest request = new UploadMyInfoRequest(
				UmsAgent.a());
		// 修改昵称
		if (!TextUtils.isEmpty(valueNickName)) {
			isUpload = true;
			request.setNickName(valueNickName);
		}else{
			request.setNickName(null);
		}
		// 修改身高
		if (!TextUtils.isEmpty(valueHeight)) {
			isUpload = true;
			request.setHeight(valueHeight);
		}else{
			request.setWeight(null);
		}
		// 修改体重
		if (!TextUtils.isEmpty(valueWeight)) {
			isUpload = true;
			request.setWeight(valueWeight);
		}else{
			request.setWeight(null);
		}
		// 修改血型
		if (null != mIdNamePairBlood) {
			isUpload = true;
			// The id of the chosen pair goes through Integer.valueOf, because the request stores
			// these fields as integers.
			request.setBloodType(Integer.valueOf(mIdNamePairBlood.getId()));
		}else{
			request.setBloodType(null);
		}
		// 修改学历
		if (null != mIdNamePairXL) {
			isUpload = true;
			request.setDiploma(Integer.valueOf(mIdNamePairXL.getId()));
		}else{
			request.setDiploma(null);
		}
		// 修改工作
		if (null != mIdNamePairWork) {
			isUpload = true;
			request.setWork(Integer.valueOf(mIdNamePairWork.getId()));
		}else{
			request.setWork(null);
		}
		// 修改收入
		if (null != mIdNamePairIncome) {
			isUpload = true;
			request.setIncome(Integer.valueOf(mIdNamePairIncome.getId()));
		}else{
			request.setIncome(null);
		}
		// 修改魅力
		if (null != mIdNamePairCharm) {
			isUpload = true;
			request.setCharm(Integer.valueOf(mIdNamePairCharm.getId()));
		}else{
			request.setCharm(null);
		}

		// 修改婚姻状况
		if (null != mIdNamePairMarriage) {
			isUpload = true;
			request.setMaritalStatus(Integer.valueOf(mIdNamePairMarriage
					.getId()));
		}else{
			request.setMaritalStatus(null);
		}
		// 修改住房情况
		if (null != mIdNamePairHousing) {
			isUpload = true;
			request.setHouseStatus(Integer.valueOf(mIdNamePairHousing
					.getId()));
		}else{
			request.setHouseStatus(null);
		}
		// 修改对于异地恋的看法
		if (null != mIdNamePairOtherLove) {
			isUpload = true;
			request.setYiDiLian(Integer.valueOf(mIdNamePairOtherLove
					.getId()));
		}else{
			request.setYiDiLian(null);
		}
		// 修改喜欢的异性类型
		if (null != mIdNamePairOpposite) {
			isUpload = true;
			request.setiLikeType(Integer.valueOf(mIdNamePairOpposite
					.getId()));
		}else{
			request.setiLikeType(null);
		}
		// 修改婚前性行为的看法
		if (null != mIdNamePairSex) {
			isUpload = true;
			request.setPremaritalSex(Integer.valueOf(mIdNamePairSex
					.getId()));
		}else{
			request.setPremaritalSex(null);
		}
		// 修改和父母同住的意向
		if (null != mIdNamePairFather) {
			isUpload = true;
			request.setParentsLiveWith(Integer.valueOf(mIdNamePairFather
					.getId()));
		}else{
			request.setParentsLiveWith(null);
		}
		// 修改有无小孩
		if (null != mIdNamePairChild) {
			isUpload = true;
			request.setChildStatus(Integer.valueOf(mIdNamePairChild
					.getId()));
		}else{
			request.setChildStatus(null);
		}
		
		// When nothing was edited, a toast is shown and no request is sent.
		if (!isUpload) {
			DensityUtil.show("没有编辑任何资料");
			return;
		} else {
			// These defaults depend on the application's current user, not on the user passed in
			// the intent, and they are only used once at least one field was edited.
			User user = YYApplication.getInstance().getCurrentUser();
			if(user!=null){
				// For gender 1, an empty or "0" stored height becomes "165" in the request,
				// replacing any height set above. An empty or missing disposition list becomes
				// [19], and an empty hobby list becomes [1].
				if(user.getGender()==1){
					if((TextUtils.isEmpty(user.getHeight())||user.getHeight().equals("0"))){
						request.setHeight("165");
					}
					if((user.getListDisposition()==null||user.getListDisposition().size()==0)){
						ArrayList<Integer> list = new ArrayList<Integer>();
						list.add(19);
						request.setListDisposition(list);
					}
					if(user.getListHobby()==null||user.getListHobby().size()==0){
						ArrayList<Integer> list = new ArrayList<Integer>();
						list.add(1);
						request.setListHobby(list);
					}
				}else{
					// For any other gender, the height default is "175", and both the disposition
					// and hobby defaults are [1].
					if((TextUtils.isEmpty(user.getHeight())||user.getHeight().equals("0"))){
						request.setHeight("175");
					}
					if((user.getListDisposition()==null||user.getListDisposition().size()==0)){
						ArrayList<Integer> list = new ArrayList<Integer>();
						list.add(1);
						request.setListDisposition(list);
					}
					if(user.getListHobby()==null||user.getListHobby().size()==0){
						ArrayList<Integer> list = new ArrayList<Integer>();
						list.add(1);
						request.setListHobby(list);
					}
				}
			}
			// The result comes back through this activity's onResponeStart, onSuccess and
			// onFailure.
			ApiClient.getInstance().uploadMyInfo(request,
					UploadMyInfoResponse.class, this);
		}
	}

	/**
	 * 判断完善信息项目是否填写完成
	 */
	private boolean isAddInfoComplete() {
		// Returns true only when every checked row exists and shows text that is neither empty nor
		// the placeholder. Rows are checked in order and the method returns false at the first one
		// that fails. The height row is not among those checked.
		boolean isAddInfoComplete = false;
		// If any of these views was never found, the result is false before any value is read.
		if (nickNameView == null || weightView == null || educationView == null
				|| workView == null || incomeView == null
				|| houseStateView == null || sexView == null
				|| bloodView == null || marriageView == null
				|| likeOppisitionView == null || childView == null
				|| otherSpaceLove == null || partentView == null
				|| charmView == null) {
			return isAddInfoComplete;
		}

		String spareName = nickNameView.getValue();
		// A row still showing pleaseWrite counts as empty, since the set* methods put that text on
		// rows with no value.
		if (StringUtils.isEmpty(spareName) || spareName.equals(pleaseWrite)) {
			return isAddInfoComplete;
		}
		String spareWeight = weightView.getValue();
		if (StringUtils.isEmpty(spareWeight) || spareWeight.equals(pleaseWrite)) {
			return isAddInfoComplete;
		}
		String spareEducation = educationView.getValue();
		if (StringUtils.isEmpty(spareEducation)
				|| spareEducation.equals(pleaseWrite)) {
			return isAddInfoComplete;
		}
		String spareWork = workView.getValue();
		if (StringUtils.isEmpty(spareWork) || spareWork.equals(pleaseWrite)) {
			return isAddInfoComplete;
		}
		String spareIncome = incomeView.getValue();
		if (StringUtils.isEmpty(spareIncome) || spareIncome.equals(pleaseWrite)) {
			return isAddInfoComplete;
		}
		String spareHouseState = houseStateView.getValue();
		if (StringUtils.isEmpty(spareHouseState)
				|| spareHouseState.equals(pleaseWrite)) {
			return isAddInfoComplete;
		}
		String spareSex = sexView.getValue();
		if (StringUtils.isEmpty(spareSex) || spareSex.equals(pleaseWrite)) {
			return isAddInfoComplete;
		}
		String spareBlood = bloodView.getValue();
		if (StringUtils.isEmpty(spareBlood) || spareBlood.equals(pleaseWrite)) {
			return isAddInfoComplete;
		}
		String spareMarriage = marriageView.getValue();
		if (StringUtils.isEmpty(spareMarriage)
				|| spareMarriage.equals(pleaseWrite)) {
			return isAddInfoComplete;
		}
		String spareOpposite = likeOppisitionView.getValue();
		if (StringUtils.isEmpty(spareOpposite)
				|| spareOpposite.equals(pleaseWrite)) {
			return isAddInfoComplete;
		}
		String spareChild = childView.getValue();
		if (StringUtils.isEmpty(spareChild) || spareChild.equals(pleaseWrite)) {
			return isAddInfoComplete;
		}
		String spareOtherLive = otherSpaceLove.getValue();
		if (StringUtils.isEmpty(spareOtherLive)
				|| spareOtherLive.equals(pleaseWrite)) {
			return isAddInfoComplete;
		}
		String spareParent = partentView.getValue();
		if (StringUtils.isEmpty(spareParent) || spareParent.equals(pleaseWrite)) {
			return isAddInfoComplete;
		}
		// Charm is checked last, so reaching its else branch means every row before it passed.
		String spareCharm = charmView.getValue();
		if (StringUtils.isEmpty(spareCharm) || spareCharm.equals(pleaseWrite)) {
			return isAddInfoComplete;
		} else {
			isAddInfoComplete = true;
			return isAddInfoComplete;
		}

	}

	// 显示用户资料
	private void setHeight() {

		String spareName = getString(R.string.key_height);
		// A stored height of "0" is treated the same as an empty one and shows the placeholder.
		String spareValue = user.getHeight();

		if (TextUtils.isEmpty(spareValue) || spareValue.equals("0")) {
			heightView.setLabelAndValue(spareName, pleaseWrite);
		} else {
			heightView.setLabelAndValue(spareName, spareValue);
		}
	}

	private void setWeight() {
		String spareName = getString(R.string.key_weight);
		// "0" shows the placeholder. Otherwise an empty weight shows the placeholder, and a stored
		// weight gets the 斤 suffix, so "110" is shown as 110斤.
		if ("0".equals(user.getWeight())) {
			weightView.setLabelAndValue(spareName, pleaseWrite);
		} else {
			String spareValue = TextUtils.isEmpty(user.getWeight()) ? pleaseWrite
					: user.getWeight() + "斤";
			if (!TextUtils.isEmpty(spareValue)) {
				weightView.setLabelAndValue(spareName, spareValue);
			} else {
				weightView.setLabelAndValue(spareName, pleaseWrite);
			}
		}
	}

	private void setEducation() {
		String spareName = getString(R.string.key_education);
		// getNameById looks up the user's stored diploma id in the pool's list; when it returns
		// empty text, the row shows the placeholder instead.
		String spareValue = pool.getNameById(pool.getDiplomaList(),
				user.getDiploma());
		if (!TextUtils.isEmpty(spareValue)) {
			educationView.setLabelAndValue(spareName, spareValue);
		} else {
			educationView.setLabelAndValue(spareName, pleaseWrite);
		}
	}

	private void setIncome() {
		String spareName = getString(R.string.key_income);
		// Same lookup as education, using the income list and the stored income id.
		String spareValue = pool.getNameById(pool.getIncomeList(),
				user.getIncome());
		if (!TextUtils.isEmpty(spareValue)) {
			incomeView.setLabelAndValue(spareName, spareValue);
		} else {
			incomeView.setLabelAndValue(spareName, pleaseWrite);
		}
	}

	private void setBlood() {
		String spareName = getString(R.string.key_blood);
		// The blood type is joined with "" to make the string id used for the lookup, so 2 becomes
		// "2".
		String spareValue2 = pool.getNameById(pool.getBloodList(),
				user.getBloodType() + "");
		if (!TextUtils.isEmpty(spareValue2)) {
			bloodView.setLabelAndValue(spareName, spareValue2);
		} else {
			bloodView.setLabelAndValue(spareName, pleaseWrite);
		}
	}

	private void setCharm() {
		String spareName = getString(R.string.key_charm);
		// Charm name comes from the pool's charm list; a missing or unknown id leaves the
		// placeholder.
		String spareValue2 = pool.getNameById(pool.getCharmList(),
				user.getCharm());
		if (!TextUtils.isEmpty(spareValue2)) {
			charmView.setLabelAndValue(spareName, spareValue2);
		} else {
			charmView.setLabelAndValue(spareName, pleaseWrite);
		}
	}

	private void setMarriageState() {
		String spareName = getString(R.string.key_marriage);
		// Marital status is looked up in the marriage list, with the placeholder as the fallback
		// when the lookup gives empty text.
		String spareValue = pool.getNameById(pool.getMarriageList(),
				user.getMaritalStatus());
		if (!StringUtils.isEmpty(spareValue)) {
			marriageView.setLabelAndValue(spareName, spareValue);
		} else {
			marriageView.setLabelAndValue(spareName, pleaseWrite);
		}
	}

	private void setHouseState() {
		String spareName = getString(R.string.key_house_state);
		// House status is turned into its name through the house list before it is shown.
		String spareValue = pool.getNameById(pool.getHouseList(),
				user.getHouseStatus());
		if (!TextUtils.isEmpty(spareValue)) {
			houseStateView.setLabelAndValue(spareName, spareValue);
		} else {
			houseStateView.setLabelAndValue(spareName, pleaseWrite);
		}
	}

	private void setLikeType() {
		String spareName = getString(R.string.key_like_oppisition);
		// The preferred type id is turned into its name from the pool's like-type list.
		String spareValue = pool.getNameById(pool.getLikeTypeList(),
				user.getiLikeType());
		if (!TextUtils.isEmpty(spareValue)) {
			likeOppisitionView.setLabelAndValue(spareName, spareValue);
		} else {
			likeOppisitionView.setLabelAndValue(spareName, pleaseWrite);
		}
	}

	private void setLoveOtherSpace() {
		String spareName = getString(R.string.key_other_space_love);
		// The long-distance preference id is looked up in the pool's other-love list.
		String spareValue = pool.getNameById(pool.getOtherLoveList(),
				user.getYiDiLian());
		if (!TextUtils.isEmpty(spareValue)) {
			otherSpaceLove.setLabelAndValue(spareName, spareValue);
		} else {
			otherSpaceLove.setLabelAndValue(spareName, pleaseWrite);
		}
	}

	private void setSex() {
		String spareName = getString(R.string.key_sex);
		// The premarital view id is looked up in the pool's sex list.
		String spareValue2 = pool.getNameById(pool.getSexList(),
				user.getPremaritalSex());
		if (!TextUtils.isEmpty(spareValue2)) {
			sexView.setLabelAndValue(spareName, spareValue2);
		} else {
			sexView.setLabelAndValue(spareName, pleaseWrite);
		}
	}

	private void setNickName() {
		String spareName = getString(R.string.key_nick_name);
		// The nickname is shown as stored, with no pool lookup; an empty one shows the
		// placeholder.
		String spareValue = user.getNickName();
		if (StringUtils.isEmpty(spareValue)) {
			nickNameView.setLabelAndValue(spareName, pleaseWrite);
		} else {
			nickNameView.setLabelAndValue(spareName, spareValue);
		}
	}

	private void setParent() {
		String spareName = getString(R.string.key_partent);

		// Living-with-parents id is looked up in the pool's parent list.
		String spareValue = pool.getNameById(pool.getParentList(),
				user.getParentsLiveWith());
		if (!TextUtils.isEmpty(spareValue)) {
			partentView.setLabelAndValue(spareName, spareValue);
		} else {
			partentView.setLabelAndValue(spareName, pleaseWrite);
		}
	}

	private void setChild() {
		String spareName = getString(R.string.key_child);
		// Child status id is looked up in the pool's child list.
		String spareValue = pool.getNameById(pool.getChildList(), user.getChildStatus());
		if (!TextUtils.isEmpty(spareValue)) {
			childView.setLabelAndValue(spareName, spareValue);
		} else {
			childView.setLabelAndValue(spareName, pleaseWrite);
		}
	}

	private void setWork() {
		String spareName = getString(R.string.key_work);
		// The stored work id is looked up in the pool's work list.
		String spareValue = pool.getNameById(pool.getWorkList(), user.getWork());
		if (!TextUtils.isEmpty(spareValue)) {
			workView.setLabelAndValue(spareName, spareValue);
		} else {
			workView.setLabelAndValue(spareName, pleaseWrite);
		}
	}

	@Override
	public void onResponeStart(String url) {
		// Only the upload URL opens the loading dialog; its message tells the user the profile is
		// being changed.
		if ("/setting/uploadMyInfo".equals(url)) {
			showLoadingDialog("正在修改资料");
		}
	}

	@Override
	public void onLoading(String url, long count, long current) {

	}

	@Override
	public void onSuccess(String url, Object obj) {

		// A response that carries a user counts as a success: the user sees a toast,
		// ChangeInfoEvent(true) and RefreshMsgBoxAdvertEvent are posted for other screens, the
		// dialog is dismissed and the activity finishes. Without a user, only the dialog is
		// dismissed and the screen stays open for another try.
		if (obj != null && obj instanceof UploadMyInfoResponse) {
			UploadMyInfoResponse response = (UploadMyInfoResponse) obj;
			if (response.getUser() != null) {
				ToastUtil.show("修改资料成功");
				if (isAddInfoComplete()) {
				}
				EventBusHelper.getInstance().post(new ChangeInfoEvent(true));
				EventBusHelper.getInstance().post(
						new RefreshMsgBoxAdvertEvent());
				dismissLoadingDialog();
				finish();
			} else {
				dismissLoadingDialog();
			}
			// This check is separate from the one above, so an isSucceed of 0 shows the server
			// message whether or not a user came back.
			if (response.getIsSucceed() == 0) {
				ToastUtil.show(response.getMsg());
			}
		}
	}

	@Override
	public void onFailure(String url, Throwable error, int code, String msg) {
		// A non-empty server message is shown as a toast; in every case the loading dialog is
		// dismissed at the end.
		if (!StringUtils.isEmpty(msg)) {
			ToastUtil.show(msg);
		} else {
			if ("/setting/uploadMyInfo".equals(url)) {
				showLoadingDialog("修改资料失败");
			}
		}
		dismissLoadingDialog();
	}
}
