/*
 * Drives step 2 of a profile-completion flow hosted by CompleteInfoActivity, in which the user
 * fills in twelve detailed attributes. createContentView builds the DetaileInfoWidget, and
 * initView then binds the user to it and routes each tapped row position to one picker dialog.
 * Each dialog's completion callback stores the chosen IdNamePair, updates the row text, fills a
 * freshly created uploadInfo and the local user with the new code, and then calls change(). The
 * native-place selection is kept on the host activity, while every other selection is kept in this
 * fragment's fields. success() handles the UploadMyInfoResponse: it refreshes the activity's user,
 * posts ChangeInfoEvent notifications and may finish the activity.
 */
package com.app.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.event.ChangeInfoEvent;
import com.app.model.Area;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.app.model.response.UploadMyInfoResponse;
import com.app.ui.activity.CompleteInfoActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.widget.dialog.ChangeInfomationDialog;
import com.app.widget.dialog.ChangeResidenceDialog;
import com.app.widget.viewflow.BaseInfoWidget;
import com.app.widget.viewflow.DetaileInfoWidget;
import com.yy.util.strings.StringUtils;

public class DetailFragemnt extends InfoFragment {

	public DetailFragemnt() {
		super();
	}

	/**
	 * Assigned only in createContentView, so initView, allFillin and checkState all depend on that
	 * method having run first.
	 */
	private DetaileInfoWidget infoWidget;

	@Override
	protected String getDesc() {
		return "完善详细资料,让相遇从真诚相待开始";
	}

	@Override
	public int getCurrentIndex() {
		// This step index is passed to setState by both checkState and initView.
		return 2;
	}

	@Override
	protected void checkState() {
		// The super call runs first, and then the completion flag for this step's index is
		// reported. The if/else is equivalent to setState(allFillin(), getCurrentIndex()).
		super.checkState();
		if (allFillin()) {
			setState(true, getCurrentIndex());
		} else {
			setState(false, getCurrentIndex());
		}
	}

	public boolean allFillin() {
		// Completeness is decided entirely by the widget's own rows, not by getComplete.
		return infoWidget.isComplete();
	}

	/**
	 * @param user
	 * @return 获取用户已完善属性个数
	 */
	public int getComplete(User user) {
		// Counts one for native place and one for each of eleven DataPool-coded attributes, so the
		// result ranges from 0 to 12. A null user yields 0. Example: a user with only a province
		// name and a diploma code that resolves to a name gives 2.
		int i = 0;
		if(user != null) {
			DataPool dataPool = DataPool.getInstance(getActivity());
			Area area = user.getNativePlace();
			if(area != null) {
				// Province, city and area names are joined with no separator, and the place counts
				// once if any part is non-empty. Example: province "P", empty city, area "A" gives
				// "PA", which counts 1.
				String native_place = "";
				if(!TextUtils.isEmpty(area.getProvinceName())) {
					native_place = area.getProvinceName();
				}
				if(!TextUtils.isEmpty(area.getCityName())) {
					native_place = native_place + area.getCityName();
				}
				if(!TextUtils.isEmpty(area.getAreaName())) {
					native_place = native_place + area.getAreaName();
				}
				if(!StringUtils.isEmpty(native_place)) {
					i++;
				}
			}
			// Each stored code is mapped through DataPool under its own key, and the attribute
			// counts only when the lookup returns a non-empty name.
			if(!StringUtils.isEmpty(dataPool.getName(dataPool.getDiplomaKey(), user.getDiploma()))) {
				i++;
			}
			if(!StringUtils.isEmpty(dataPool.getName(dataPool.getWorkKey(), user.getWork()))) {
				i++;
			}
			if(!StringUtils.isEmpty(dataPool.getName(dataPool.getIncomeKey(), user.getIncome()))) {
				i++;
			}
			if(!StringUtils.isEmpty(dataPool.getName(dataPool.getCharmKey(), user.getCharm()))) {
				i++;
			}
			if(!StringUtils.isEmpty(dataPool.getName(dataPool.getMaritalKey(), user.getMaritalStatus()))) {
				i++;
			}
			if(!StringUtils.isEmpty(dataPool.getName(dataPool.getHouseKey(), user.getHouseStatus()))) {
				i++;
			}
			if(!StringUtils.isEmpty(dataPool.getName(dataPool.getLoveDistanceKey(), user.getYiDiLian()))) {
				i++;
			}
			if(!StringUtils.isEmpty(dataPool.getName(dataPool.getOppositeKey(), user.getiLikeType()))) {
				i++;
			}
			if(!StringUtils.isEmpty(dataPool.getName(dataPool.getSexKey(), user.getPremaritalSex()))) {
				i++;
			}
			if(!StringUtils.isEmpty(dataPool.getName(dataPool.getLiveWithKey(), user.getParentsLiveWith()))) {
				i++;
			}
			if(!StringUtils.isEmpty(dataPool.getName(dataPool.getChildKey(), user.getChildStatus()))) {
				i++;
			}
		}
		// Clamps the count to 12. Since there are exactly twelve checks above, i already lies
		// between 0 and 12.
		return i > 12 ? 12 : i;
	}

	/**
	 * 显示籍贯对话框
	 *
	 * @param holder
	 */
	private void showResidenceDialog(final BaseInfoWidget.InfoItemHolder holder) {
		if (getActivity() != null) {
			// The cast assumes the host is CompleteInfoActivity; any other host would throw
			// ClassCastException.
			final CompleteInfoActivity activity = (CompleteInfoActivity) getActivity();

			// The dialog is seeded with the activity's current province and city pairs, so
			// reopening it shows the earlier choice.
			ChangeResidenceDialog dialog = ChangeResidenceDialog.newInstance("change_old_home_range", activity.provinceOldHomeIdPair,
					activity.cityOldHomeIdPair);
			dialog.show(getActivity().getSupportFragmentManager(), "dialog");
			dialog.setCompleteCallback(new ChangeResidenceDialog.CompleteCallback() {

				@Override
				public void onComplete(Object province, Object city, Object area) {
					// Only IdNamePair values replace the stored pairs; a null or other value keeps
					// the previous one. The area argument is not used.
					if(province != null && province instanceof IdNamePair) {
						activity.provinceOldHomeIdPair = (IdNamePair)province;
					}
					if(city != null && city instanceof IdNamePair) {
						activity.cityOldHomeIdPair = (IdNamePair)city;
					}
					// Nothing is updated or uploaded until both a province and a city are known.
					if (activity.provinceOldHomeIdPair == null || activity.cityOldHomeIdPair == null) {
						return;
					}
					uploadInfo = create();
					// The row text is the province name followed directly by the city name.
					final String info = activity.provinceOldHomeIdPair.getName() + activity.cityOldHomeIdPair.getName();
					holder.setResultText(info);
					if (activity.provinceOldHomeIdPair != null && activity.cityOldHomeIdPair != null) {
						Area oldHomeResidence = new Area();
						oldHomeResidence.setProvinceName(activity.provinceOldHomeIdPair.getName());
						try {
							// A non-numeric id falls back to 0 instead of aborting. Example: id
							// "x1" stores provinceId 0.
							oldHomeResidence.setProvinceId(Integer.valueOf(activity.provinceOldHomeIdPair.getId()));
						} catch (NumberFormatException e) {
							oldHomeResidence.setProvinceId(0);
						}
						try {
							oldHomeResidence.setCityId(Integer.valueOf(activity.cityOldHomeIdPair.getId()));
						} catch (NumberFormatException e) {
							oldHomeResidence.setCityId(0);
						}
						oldHomeResidence.setCityName(activity.cityOldHomeIdPair.getName());
						// Area is reset to 0 and an empty name because this dialog selects only
						// down to city level.
						oldHomeResidence.setAreaId(0);
						oldHomeResidence.setAreaName("");
						if(user != null) {
							user.setNativePlace(oldHomeResidence);
						}
						uploadInfo.setNativePlace(oldHomeResidence);
						// change() runs only after both uploadInfo and user hold the new native
						// place.
						change();
					}
				}
			});
		}
	}

	/**
	 * 显示学历对话框
	 *
	 * @param holder
	 */
	private void showEduDialog(final BaseInfoWidget.InfoItemHolder holder) {
		// The dialog needs the user's stored code as its initial value, so nothing opens without a
		// user.
		if(user == null) {
			return;
		}
		// Seeded with the last pair picked in this fragment and the user's stored diploma code.
		ChangeInfomationDialog dialog = ChangeInfomationDialog.newInstanceWithData("change_xl_flag", mIdNamePairXL, user.getDiploma());
		dialog.show(getActivity().getSupportFragmentManager(), "dialog");
		dialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {

			@Override
			public void onComplete(String flag, Object data) {
				// Any non-IdNamePair result, including null, leaves both the row and the upload
				// untouched.
				if(data != null && data instanceof IdNamePair) {
					mIdNamePairXL = (IdNamePair)data;
					if (mIdNamePairXL != null) {
						holder.setResultText(mIdNamePairXL.getName());
					}
					// A new uploadInfo from create() is filled here with only the field this
					// dialog edits.
					uploadInfo = create();
					if(mIdNamePairXL != null) {
						try {
							// The id is parsed to Integer. Example: "3" sends 3 and stores "3" on
							// the user. A parse failure is swallowed, so neither value is set, but
							// change() still runs.
							uploadInfo.setDiploma(Integer.valueOf(mIdNamePairXL.getId()));
							if(user != null) {
								user.setDiploma(Integer.valueOf(mIdNamePairXL.getId()) + "");
							}
						} catch (NumberFormatException e) {
						}
					}else {
						uploadInfo.setDiploma(null);
					}
					change();
				}
			}
		});
	}

	/**
	 * 显示收入对话框
	 *
	 * @param holder
	 */
	private void showIncomeDialog(final BaseInfoWidget.InfoItemHolder holder) {
		if(user == null) {
			return;
		}
		// Same flow as the education dialog, applied to the income code.
		ChangeInfomationDialog dialog = ChangeInfomationDialog.newInstanceWithData("change_income_flag", mIdNamePairIncome, user.getIncome());
		dialog.show(getActivity().getSupportFragmentManager(), "dialog");
		dialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {

			@Override
			public void onComplete(String flag, Object data) {
				if(data != null && data instanceof IdNamePair) {
					mIdNamePairIncome = (IdNamePair)data;
					if (mIdNamePairIncome != null) {
						holder.setResultText(mIdNamePairIncome.getName());
					}
					uploadInfo = create();
					if(mIdNamePairIncome != null) {
						try {
							uploadInfo.setIncome(Integer.valueOf(mIdNamePairIncome.getId()));
							if(user != null) {
								// Unlike the other fields, the raw id string is stored on the user
								// unparsed. Example: "05" uploads 5 but stores "05".
								user.setIncome(mIdNamePairIncome.getId() + "");
							}
						} catch (NumberFormatException e) {
						}
					}else {
						uploadInfo.setIncome(null);
					}
					change();
				}
			}
		});

	}

	/**
	 * 显示工作对话框
	 *
	 * @param holder
	 */
	private void showWorkDialog(final BaseInfoWidget.InfoItemHolder holder) {
		if(user == null) {
			return;
		}
		// Work follows the same seed, pick, upload and change() sequence.
		ChangeInfomationDialog dialog = ChangeInfomationDialog.newInstanceWithData("change_work_flag", mIdNamePairWork, user.getWork());
		dialog.show(getActivity().getSupportFragmentManager(), "dialog");
		dialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {

			@Override
			public void onComplete(String flag, Object data) {
				if(data != null && data instanceof IdNamePair) {
					mIdNamePairWork = (IdNamePair)data;
					if (mIdNamePairWork != null) {
						holder.setResultText(mIdNamePairWork.getName());
					}
					uploadInfo = create();
					if(mIdNamePairWork != null) {
						try {
							uploadInfo.setWork(Integer.valueOf(mIdNamePairWork.getId()));
							if(user != null) {
								user.setWork(Integer.valueOf(mIdNamePairWork.getId()) + "");
							}
						} catch (NumberFormatException e) {
						}
					}else {
						uploadInfo.setWork(null);
					}
					change();
				}
			}
		});
	}

	/**
	 * 显示婚姻状况对话框
	 *
	 * @param holder
	 */
	private void showMaritalDialog(final BaseInfoWidget.InfoItemHolder holder) {
		if(user == null) {
			return;
		}
		// The marital dialog is seeded from getMaritalStatus and its last pick.
		ChangeInfomationDialog marriageDialog = ChangeInfomationDialog.newInstanceWithData("change_marr_flag", mIdNamePairMarriage,
				user.getMaritalStatus());
		marriageDialog.show(getActivity().getSupportFragmentManager(), "dialog");
		marriageDialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {

			@Override
			public void onComplete(String flag, Object data) {
				if(data != null && data instanceof IdNamePair) {
					mIdNamePairMarriage = (IdNamePair)data;
					if (mIdNamePairMarriage != null) {
						holder.setResultText(mIdNamePairMarriage.getName());
					}
					uploadInfo = create();
					if(mIdNamePairMarriage != null) {
						try {
							uploadInfo.setMaritalStatus(Integer.valueOf(mIdNamePairMarriage.getId()));
							if(user != null) {
								user.setMaritalStatus(Integer.valueOf(mIdNamePairMarriage.getId()) + "");
							}
						} catch (NumberFormatException e) {
						}
					} else {
						uploadInfo.setMaritalStatus(null);
					}
					change();
				}
			}
		});
	}

	/**
	 * One field per picker dialog, each holding the last selection to seed that dialog when it
	 * reopens; each is null until the first pick.
	 */
	private IdNamePair mIdNamePairIncome, mIdNamePairOtherLove, mIdNamePairChild, mIdNamePairFather, mIdNamePairSex, mIdNamePairOpposite, mIdNamePairHousing, mIdNamePairCharm, mIdNamePairXL,
			mIdNamePairWork, mIdNamePairMarriage;

	/**
	 * 显示魅力状况对话框
	 *
	 * @param holder
	 */
	private void showCharmDialog(final BaseInfoWidget.InfoItemHolder holder) {
		if(user == null) {
			return;
		}
		// Charm follows the same pattern with its own flag and field.
		ChangeInfomationDialog charmDialog = ChangeInfomationDialog.newInstanceWithData("change_charm_flag", mIdNamePairCharm, user.getCharm());
		charmDialog.show(getActivity().getSupportFragmentManager(), "dialog");
		charmDialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {

			@Override
			public void onComplete(String flag, Object data) {
				if(data != null && data instanceof IdNamePair) {
					mIdNamePairCharm = (IdNamePair)data;
					if (mIdNamePairCharm != null) {
						holder.setResultText(mIdNamePairCharm.getName());
					}
					uploadInfo = create();
					if(mIdNamePairCharm != null) {
						try {
							uploadInfo.setCharm(Integer.valueOf(mIdNamePairCharm.getId()));
							if(user != null) {
								user.setCharm(Integer.valueOf(mIdNamePairCharm.getId()) + "");
							}
						} catch (NumberFormatException e) {
						}
					} else {
						uploadInfo.setCharm(null);
					}
					change();
				}
			}
		});
	}

	/**
	 * 显示住房状况对话框
	 *
	 * @param holder
	 */
	private void showHouseDialog(final BaseInfoWidget.InfoItemHolder holder) {
		if(user == null) {
			return;
		}
		// Housing seeds from getHouseStatus and updates setHouseStatus on both targets.
		ChangeInfomationDialog statusDialog = ChangeInfomationDialog
				.newInstanceWithData("change_housing_situation_flag", mIdNamePairHousing, user.getHouseStatus());
		statusDialog.show(getActivity().getSupportFragmentManager(), "dialog");
		statusDialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {

			@Override
			public void onComplete(String flag, Object data) {
				if(data != null && data instanceof IdNamePair) {
					mIdNamePairHousing = (IdNamePair)data;
					if (mIdNamePairHousing != null) {
						holder.setResultText(mIdNamePairHousing.getName());
					}
					uploadInfo = create();
					if(mIdNamePairHousing != null) {
						try {
							uploadInfo.setHouseStatus(Integer.valueOf(mIdNamePairHousing.getId()));
							if(user != null) {
								user.setHouseStatus(Integer.valueOf(mIdNamePairHousing.getId()) + "");
							}
						} catch (NumberFormatException e) {
						}
					} else {
						uploadInfo.setHouseStatus(null);
					}
					change();
				}
			}
		});
	}

	/**
	 * 显示异地恋对话框
	 *
	 * @param holder
	 */
	private void showLoveDistanceDialog(final BaseInfoWidget.InfoItemHolder holder) {
		if(user == null) {
			return;
		}
		// Seeded from getYiDiLian, and the chosen code is written back through setYiDiLian.
		ChangeInfomationDialog loveDialog = ChangeInfomationDialog.newInstanceWithData("change_other_love_flag", mIdNamePairOtherLove, user.getYiDiLian());
		loveDialog.show(getActivity().getSupportFragmentManager(), "dialog");
		loveDialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {

			@Override
			public void onComplete(String flag, Object data) {
				if(data != null && data instanceof IdNamePair) {
					mIdNamePairOtherLove = (IdNamePair)data;
					if (mIdNamePairOtherLove != null) {
						holder.setResultText(mIdNamePairOtherLove.getName());
					}
					uploadInfo = create();
					if(mIdNamePairOtherLove != null) {
						try {
							uploadInfo.setYiDiLian(Integer.valueOf(mIdNamePairOtherLove.getId()));
							if(user != null) {
								user.setYiDiLian(Integer.valueOf(mIdNamePairOtherLove.getId()) + "");
							}
						} catch (NumberFormatException e) {
						}
					} else {
						uploadInfo.setYiDiLian(null);
					}
					change();
				}
			}
		});
	}

	/**
	 * 显示喜欢对象对话框
	 *
	 * @param holder
	 */
	private void showOppositeSexDialog(final BaseInfoWidget.InfoItemHolder holder) {
		if(user == null) {
			return;
		}
		// Seeded from getiLikeType, and the result is written back through setiLikeType.
		ChangeInfomationDialog typeDialog = ChangeInfomationDialog.newInstanceWithData("change_love_opposite_flag", mIdNamePairOpposite, user.getiLikeType());
		typeDialog.show(getActivity().getSupportFragmentManager(), "dialog");
		typeDialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {

			@Override
			public void onComplete(String flag, Object data) {
				if(data != null && data instanceof IdNamePair) {
					mIdNamePairOpposite = (IdNamePair)data;
					if (mIdNamePairOpposite != null) {
						holder.setResultText(mIdNamePairOpposite.getName());
					}
					uploadInfo = create();
					if(mIdNamePairOpposite != null) {
						try {
							uploadInfo.setiLikeType(Integer.valueOf(mIdNamePairOpposite.getId()));
							if(user != null) {
								user.setiLikeType(Integer.valueOf(mIdNamePairOpposite.getId()) + "");
							}
						} catch (NumberFormatException e) {
						}
					} else {
						uploadInfo.setiLikeType(null);
					}
					change();
				}
			}
		});
	}

	/**
	 * 显示婚前性行为对话框
	 *
	 * @param holder
	 */
	private void showIntimateBehaviorDialog(final BaseInfoWidget.InfoItemHolder holder) {
		if(user == null) {
			return;
		}
		// The user is checked before the dialog opens, but the callback writes to the user field
		// without checking it again.
		ChangeInfomationDialog typeDialog = ChangeInfomationDialog.newInstanceWithData("change_sex_flag", mIdNamePairSex, user.getPremaritalSex());
		typeDialog.show(getActivity().getSupportFragmentManager(), "dialog");
		typeDialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {

			@Override
			public void onComplete(String flag, Object data) {
				if(data != null && data instanceof IdNamePair) {
					mIdNamePairSex = (IdNamePair)data;
					if (mIdNamePairSex != null) {
						holder.setResultText(mIdNamePairSex.getName());
					}
					uploadInfo = create();
					if(mIdNamePairSex != null) {
						try {
							uploadInfo.setPremaritalSex(Integer.valueOf(mIdNamePairSex.getId()));
							user.setPremaritalSex(Integer.valueOf(mIdNamePairSex.getId()) + "");
						} catch (NumberFormatException e) {
						}
					} else {
						uploadInfo.setPremaritalSex(null);
					}
					change();
				}
			}
		});
	}

	/**
	 * 显示与父母同住对话框
	 *
	 * @param holder
	 */
	private void showLiveWithDialog(final BaseInfoWidget.InfoItemHolder holder) {
		if(user == null) {
			return;
		}
		// Seeded from getParentsLiveWith and mIdNamePairFather.
		ChangeInfomationDialog typeDialog = ChangeInfomationDialog.newInstanceWithData("change_liverel_flag", mIdNamePairFather, user.getParentsLiveWith());
		typeDialog.show(getActivity().getSupportFragmentManager(), "dialog");
		typeDialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {

			@Override
			public void onComplete(String flag, Object data) {
				if(data != null && data instanceof IdNamePair) {
					mIdNamePairFather = (IdNamePair)data;
					if (mIdNamePairFather != null) {
						holder.setResultText(mIdNamePairFather.getName());
					}
					uploadInfo = create();
					if(mIdNamePairFather != null) {
						try {
							uploadInfo.setParentsLiveWith(Integer.valueOf(mIdNamePairFather.getId()));
							user.setParentsLiveWith(Integer.valueOf(mIdNamePairFather.getId()) + "");
						} catch (NumberFormatException e) {
						}
					} else {
						uploadInfo.setParentsLiveWith(null);
					}
					change();
				}
			}
		});
	}

	/**
	 * 显示孩子状况对话框
	 *
	 * @param holder
	 */
	private void showGetChildDialog(final BaseInfoWidget.InfoItemHolder holder) {
		if(user == null) {
			return;
		}
		// Seeded from getChildStatus, and the chosen code is written back through setChildStatus.
		ChangeInfomationDialog typeDialog = ChangeInfomationDialog.newInstanceWithData("change_ch_flag", mIdNamePairChild, user.getChildStatus());
		typeDialog.show(getActivity().getSupportFragmentManager(), "dialog");
		typeDialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {

			@Override
			public void onComplete(String flag, Object data) {
				if(data != null && data instanceof IdNamePair) {
					mIdNamePairChild = (IdNamePair)data;
					if (mIdNamePairChild != null) {
						holder.setResultText(mIdNamePairChild.getName());
					}
					uploadInfo = create();
					if(mIdNamePairChild != null) {
						try {
							uploadInfo.setChildStatus(Integer.valueOf(mIdNamePairChild.getId()));
							user.setChildStatus(Integer.valueOf(mIdNamePairChild.getId()) + "");
						} catch (NumberFormatException e) {
						}
					} else {
						uploadInfo.setChildStatus(null);
					}
					change();
				}
			}
		});
	}

	@Override
	protected void initView() {
		super.initView();
		// The user is bound before the listener is set, so rows display any values the user
		// already has.
		infoWidget.setUserInfo(user);
		infoWidget.setOnItemClickListener(new BaseInfoWidget.OnItemClickListener() {
			@Override
			public void onItemClick(BaseInfoWidget.InfoItemHolder holder, int position) {
				// Positions 0 to 11 must match the widget's row order; any other position does
				// nothing.
				switch (position) {
					case 0:
						showResidenceDialog(holder);
						break;
					case 1:
						showEduDialog(holder);
						break;
					case 2:
						showWorkDialog(holder);
						break;
					case 3:
						showIncomeDialog(holder);
						break;
					case 4:
						showCharmDialog(holder);
						break;
					case 5:
						showMaritalDialog(holder);
						break;
					case 6:
						showHouseDialog(holder);
						break;
					case 7:
						showLoveDistanceDialog(holder);
						break;
					case 8:
						showOppositeSexDialog(holder);
						break;
					case 9:
						showIntimateBehaviorDialog(holder);
						break;
					case 10:
						showLiveWithDialog(holder);
						break;
					case 11:
						showGetChildDialog(holder);
						break;
				}
			}
		});

		// Sets the initial step state from the preloaded data before any dialog has been used.
		setState(infoWidget.isComplete(), getCurrentIndex());
	}

	@Override
	public void success(Object object) {
		// Only an UploadMyInfoResponse is handled; any other object is ignored.
		if(object != null && object instanceof UploadMyInfoResponse) {
			UploadMyInfoResponse uploadMyInfoResponse = (UploadMyInfoResponse)object;
			// If the fragment is detached or has no user, it returns with uploadInfo kept.
			// Otherwise uploadInfo is cleared before the toast.
			if (getActivity() == null || user == null) {
				return;
			}else {
				uploadInfo = null;
			}
			ToastUtil.showToast(message());
			CompleteInfoActivity activity = (CompleteInfoActivity) getActivity();
			if (activity != null) {
				// The activity's user is replaced with the application's current user after the
				// upload.
				activity.user = YYApplication.getInstance().getCurrentUser();
				EventBusHelper.getInstance().post(new ChangeInfoEvent(true));
				// When opened with fromTag "memberSpaceInfo", a second, argument-less
				// ChangeInfoEvent is posted and the activity finishes. Execution still continues
				// to dismiss the loading dialog.
				if (!StringUtils.isEmpty(activity.fromTag) && activity.fromTag.equals("memberSpaceInfo")) {
					EventBusHelper.getInstance().post(new ChangeInfoEvent());
					getActivity().finish();
				}
				activity.dismissLoadingDialog();
				// When isSucceed is 0, the server message is shown as well as the message() toast.
				if(uploadMyInfoResponse.getIsSucceed() == 0) {
					ToastUtil.showToast(uploadMyInfoResponse.getMsg());
				}
				if(finishActivity) {
					// Posts this class's simple name as the event payload so a subscriber can
					// react to this step finishing.
					EventBusHelper.getInstance().post(getClass().getSimpleName());
				}
			}
		}
	}

	@Override
	protected View createContentView() {
		// The widget is created here and returned as the content view; initView and allFillin rely
		// on it being set.
		infoWidget = new DetaileInfoWidget(getActivity());
		return infoWidget;
	}
}
