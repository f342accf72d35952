/*
 * Runs the basic-profile step of the profile-completion flow. The step covers nickname, birthday,
 * residence, height, weight and blood type. `initView` fills a `BaseInfoWidget` from `user` and
 * maps row clicks to one picker dialog per field. Each dialog callback updates the row label and
 * the in-memory `user`, rebuilds `uploadInfo` through `create()`, and then calls `change()`.
 * `success` handles the upload response. It reloads the current user from the application, clears
 * `uploadInfo`, posts change events and dismisses the loading dialog. `checkState` and `allFillin`
 * report completeness from the widget to the host through `setState`.
 */
package com.app.ui.fragment;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.event.ChangeInfoEvent;
import com.app.event.ChangeMatcherEvent;
import com.app.model.Area;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.app.model.response.UploadMyInfoResponse;
import com.app.ui.activity.CompleteInfoActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.widget.dialog.BirthdayDialog;
import com.app.widget.dialog.ChangeInfomationDialog;
import com.app.widget.dialog.ChangeResidenceDialog;
import com.app.widget.viewflow.BaseInfoWidget;
import com.yy.ui.BaseActivity;
import com.yy.util.strings.StringUtils;

public class BaseInfoFragment extends InfoFragment {
    /**
     * Created lazily in `createContentView`, so completeness checks and the birthday callback must
     * handle it still being null.
     */
    private BaseInfoWidget infoWidget;
    /**
     * Holds the last height picked or defaulted. It seeds the next height dialog, and it keeps its
     * old value when `user` is null.
     */
    private String valueHeight;
    private String valueWeight;
    /**
     * Holds the last blood type chosen. It is passed back into the dialog so the previous
     * selection can be shown.
     */
    private IdNamePair mIdNamePairBlood;
    /**
     * Holds the locally picked birthday as "year-month-day". It takes priority over the user's
     * stored birthday when the dialog reopens.
     */
    private String birthday;
    /**
     * Set when a residence with at least province and city is picked. `success` clears it after
     * posting `ChangeMatcherEvent`, so that event fires once per area change.
     */
    private boolean isModifyArea = false;

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    protected void checkState() {
        super.checkState();
        // A missing widget counts as incomplete here, while `allFillin` treats a missing widget as
        // complete.
        if (infoWidget != null && infoWidget.isComplete()) {
            setState(true, getCurrentIndex());
        } else {
            setState(false, getCurrentIndex());
        }
    }

    @Override
    protected String getDesc() {
        return "完善基本资料,即可无阻碍查看异性全部信息";
    }


    /**
     * Returns true before the content view exists, so the step is not blocked before its widget is
     * built.
     */
    public boolean allFillin() {
        return infoWidget != null ? infoWidget.isComplete() : true;
    }

    /**
     * Counts filled profile items for this step: nickname, birthday, nonzero age, a resolvable
     * constellation, any residence name part, height, weight and a resolvable blood type. That is
     * eight checks, and the result is capped at 8. For example, a user with nickname, birthday,
     * age 25, height "0" and no area yields 3, plus one each if the constellation and blood type
     * ids resolve to names. A null user yields 0.
     */
    public int getComplete(User user) {
        int count = 0;
        if (null != user) {
            String nickName = user.getNickName();
            if (!StringUtils.isEmpty(nickName)) {
                count = 1;
            }
            String birthday = user.getBirthday();
            if (!StringUtils.isEmpty(birthday)) {
                count++;
            }
            if (user.getAge() != 0) {
                count++;
            }
            DataPool pool = DataPool.getInstance(getActivity());
            //用户星座
            String constellationName = pool.findName(pool.getConstellations(), user.getConstellation());
            if (!StringUtils.isEmpty(constellationName)) {
                count++;
            }
            //居住地
            if (null != user.getArea()) {
                Area area = user.getArea();
                // The area counts as filled if any one of province, city or area name is
                // non-empty, since the parts are just concatenated.
                String rangeStr = "";
                if (!StringUtils.isEmpty(area.getProvinceName())) {
                    rangeStr = area.getProvinceName();
                }
                if (!StringUtils.isEmpty(area.getCityName())) {
                    rangeStr += area.getCityName();
                }
                if (!StringUtils.isEmpty(area.getAreaName())) {
                    rangeStr += area.getAreaName();
                }
                if (!StringUtils.isEmpty(rangeStr)) {
                    count++;
                }
            }
            String heightValue = user.getHeight();
            // "0" is treated the same as empty, so a zero height or weight is reported as
            // unfilled.
            if (!StringUtils.isEmpty(heightValue) && !"0".equals(heightValue)) {
                count++;//身高
            }
            String weightValue = user.getWeight();
            if (!StringUtils.isEmpty(weightValue) && !"0".equals(weightValue)) {
                count++;//体重
            }
            // The blood-type id is turned into a string for the lookup. An id with no entry in the
            // pool leaves this item uncounted.
            String bloodTypeName = pool.findNameById(pool.getBloodTypes(), user.getBloodType() + "");
            if (!StringUtils.isEmpty(bloodTypeName)) {
                count++;//血型
            }
        }
        return count > 8 ? 8 : count;
    }

    private void showHeightDialog(final BaseInfoWidget.InfoItemHolder holder) {
        if (user != null) {
            // Gender 0 defaults to 170 and any other gender to 160 when the stored height is empty
            // or "0". Otherwise the stored value is offered.
            if (user.getGender() == 0) {
                valueHeight = StringUtils.isEmpty(user.getHeight()) ? "170" : (user.getHeight().equals("0") ? "170" : user.getHeight());
            } else {
                valueHeight = StringUtils.isEmpty(user.getHeight()) ? "160" : (user.getHeight().equals("0") ? "160" : user.getHeight());
            }
        }
        ChangeInfomationDialog dialog = ChangeInfomationDialog.newInstanceWithData("change_height_flag", null, valueHeight);
        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
        dialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {
            @Override
            public void onComplete(String flag, Object obj) {
                // The listener checks the flag before acting. `change()` runs for any height
                // completion, even when no value came back.
                if ("change_height_flag".equals(flag)) {
                    if ((obj != null)) {
                        valueHeight = (String) obj;
                        if (valueHeight != null) {
                            holder.setContentText(valueHeight + "cm");
                        }
                        // `uploadInfo` is rebuilt through `create()` before each edit is applied.
                        // A null value clears the height field in the upload.
                        uploadInfo = create();
                        if (!TextUtils.isEmpty(valueHeight)) {
                            if (user != null) {
                                user.setHeight(valueHeight);
                            }
                            uploadInfo.setHeight(valueHeight);
                        } else {
                            uploadInfo.setHeight(null);
                        }
                    }
                    change();
                }
            }
        });
    }

    private void showHomeDialog(final BaseInfoWidget.InfoItemHolder holder) {
        final CompleteInfoActivity activity = (CompleteInfoActivity) getActivity();
        if (activity != null) {
            // The picker starts from the province, city and area pairs stored on the host
            // activity. Picks are written back there, so they persist across dialog openings.
            ChangeResidenceDialog dialog = ChangeResidenceDialog.newInstanceWithArea("change_home_range", activity.provinceIdPair, activity.cityIdPair,
                    activity.areaIdPair);
            dialog.show(getActivity().getSupportFragmentManager(), "dialog");
            dialog.setCompleteCallback(new ChangeResidenceDialog.CompleteCallback() {
                @Override
                public void onComplete(Object provinceValue, Object cityValue, Object areaValue) {
                    // Each level is replaced only when the dialog returns an `IdNamePair`. A null
                    // level keeps the activity's previous choice.
                    if (provinceValue != null && provinceValue instanceof IdNamePair) {
                        activity.provinceIdPair = (IdNamePair) provinceValue;
                    }
                    if (cityValue != null && cityValue instanceof IdNamePair) {
                        activity.cityIdPair = (IdNamePair) cityValue;
                    }
                    if (areaValue != null && areaValue instanceof IdNamePair) {
                        activity.areaIdPair = (IdNamePair) areaValue;
                    }
                    if (activity.provinceIdPair != null && activity.cityIdPair != null) {
                        isModifyArea = true;
                        //修改左将界面数据
                        String location = activity.provinceIdPair.getName() + activity.cityIdPair.getName() + activity.areaIdPair.getName();
                        holder.setContentText(location);
                    }
                    //如果城市存在 则更新数据
                    if (activity.provinceIdPair != null && activity.cityIdPair != null) {
                        Area area = new Area();
                        area.setProvinceName(activity.provinceIdPair.getName());
                        try {
                            // Ids arrive as strings. A non-numeric id is stored as 0 rather than
                            // aborting the area update.
                            area.setProvinceId(Integer.valueOf(activity.provinceIdPair.getId()));
                        } catch (NumberFormatException e) {
                            area.setProvinceId(0);
                        }
                        try {
                            area.setCityId(Integer.valueOf(activity.cityIdPair.getId()));
                        } catch (NumberFormatException e) {
                            area.setCityId(0);
                        }
                        area.setCityName(activity.cityIdPair.getName());
                        try {
                            area.setAreaId(Integer.valueOf(activity.areaIdPair.getId()));
                        } catch (NumberFormatException e) {
                            area.setAreaId(0);
                        }
                        area.setAreaName(activity.areaIdPair.getName());
                        // The area is uploaded only when both province and city are set, which is
                        // the same condition that marks `isModifyArea`.
                        uploadInfo = create();
                        if (user != null) {
                            user.setArea(area);
                        }
                        uploadInfo.setArea(area);
                        change();
                    }
                }
            });
        }
    }

    private void showNickDialog(final BaseInfoWidget.InfoItemHolder holder) {
        ChangeInfomationDialog dialog = ChangeInfomationDialog.newInstance("change_nick_flag");
        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
        dialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {
            @Override
            public void onComplete(String flag, Object obj) {
                // The row label shows whatever came back, even an empty string. Only a non-empty
                // nickname can reach the upload.
                if (obj != null) {
                    String nick = (String) obj;
                    holder.setContentText(nick);
                    uploadInfo = create();
                    if (!TextUtils.isEmpty(nick) && user != null) {
                        // A nickname equal to the current one is sent as null, so an unchanged
                        // name is left out of the upload. The local user is updated either way.
                        if (!nick.equals(user.getNickName())) {
                            uploadInfo.setNickName(nick);
                        } else {
                            uploadInfo.setNickName(null);
                        }
                        user.setNickName(nick);
                    } else {
                        uploadInfo.setNickName(null);
                    }
                    change();
                }
            }
        });
    }

    private void showBirthDialog(final BaseInfoWidget.InfoItemHolder holder) {
        // Seeds the picker with the locally chosen birthday if there is one. Otherwise it uses the
        // user's birthday, or "" when there is no user.
        String date = StringUtils.isEmpty(birthday) ? (user != null ? user.getBirthday() : "") : birthday;
        BirthdayDialog dialog = BirthdayDialog.newInstance(date);
        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
        dialog.setOnCompleteListener(new BirthdayDialog.DateCompleteListener() {
            @Override
            public void onComplete(String year, String month, String day) {
                // Parts are joined exactly as the dialog returns them, for example "1990", "5",
                // "3" becomes "1990-5-3".
                birthday = year + "-" + month + "-" + day;
                if (infoWidget != null) {
                    infoWidget.setBirthday(birthday);
                }
                uploadInfo = create();
                if (!TextUtils.isEmpty(birthday)) {
                    if (user != null) {
                        user.setBirthday(birthday);
                    }
                    uploadInfo.setBirthday(birthday);
                } else {
                    uploadInfo.setBirthday(null);
                }
                change();
            }
        });
    }

    private void showWeightDialog(final BaseInfoWidget.InfoItemHolder holder) {
        if (user != null) {
            // Weight defaults follow the height pattern: 130 for gender 0 and 100 otherwise, when
            // the stored weight is empty or "0". The label unit is 斤.
            if (user.getGender() == 0) {
                valueWeight = StringUtils.isEmpty(user.getWeight()) ? "130" : (user.getWeight().equals("0") ? "130" : user.getWeight());
            } else {
                valueWeight = StringUtils.isEmpty(user.getWeight()) ? "100" : (user.getWeight().equals("0") ? "100" : user.getWeight());
            }
        }
        ChangeInfomationDialog dialog = ChangeInfomationDialog.newInstanceWithData("change_weight_flag", null, valueWeight);
        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
        dialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {
            @Override
            public void onComplete(String flag, Object obj) {
                if (obj != null) {
                    valueWeight = (String) obj;
                    // The weight label, `uploadInfo` and `user` are updated only for a non-null
                    // string. `change()` still runs for any non-null result.
                    if (valueWeight != null) {
                        holder.setContentText(valueWeight + "斤");
                        uploadInfo = create();
                        if (!TextUtils.isEmpty(valueWeight)) {
                            if (user != null) {
                                user.setWeight(valueWeight);
                            }
                            uploadInfo.setWeight(valueWeight);
                        } else {
                            uploadInfo.setWeight(null);
                        }
                    }
                    change();
                }
            }
        });
    }

    private void showBloodDialog(final BaseInfoWidget.InfoItemHolder holder) {
        // The dialog receives the numeric blood-type id as text, or "A" when there is no user.
        String bloodTypeName = user != null ? String.valueOf(user.getBloodType()) : "A";
        ChangeInfomationDialog dialog = ChangeInfomationDialog.newInstanceWithData("change_blood_flag", mIdNamePairBlood, bloodTypeName);
        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
        dialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {
            @Override
            public void onComplete(String flag, Object obj) {
                if (obj != null && obj instanceof IdNamePair) {
                    mIdNamePairBlood = (IdNamePair) obj;
                    if (mIdNamePairBlood != null) {
                        holder.setContentText(mIdNamePairBlood.getName());
                    }
                    if (mIdNamePairBlood != null) {
                        uploadInfo = create();
                        // The id is parsed twice. If it is not numeric, the upload gets 0 and the
                        // user's blood type is left unchanged.
                        try {
                            uploadInfo.setBloodType(Integer.valueOf(mIdNamePairBlood.getId()));
                            if (user != null) {
                                user.setBloodType(Integer.valueOf(mIdNamePairBlood.getId()));
                            }
                        } catch (NumberFormatException e) {
                            uploadInfo.setBloodType(0);
                        }
                    } else {
                        uploadInfo.setBloodType(null);
                    }
                    change();
                }
            }
        });
    }

    @Override
    protected View createContentView() {
        infoWidget = new BaseInfoWidget(getActivity());
        return infoWidget;
    }

    @Override
    protected void initView() {
        super.initView();
        if (infoWidget != null) {
            infoWidget.setUserInfo(user);
            infoWidget.setOnItemClickListener(new BaseInfoWidget.OnItemClickListener() {

                @Override
                public void onItemClick(BaseInfoWidget.InfoItemHolder holder, int position) {
                    // Row positions follow the widget's order. Positions 2 to 4 open no dialog
                    // here, and residence is edited only through `showHomeDialog`.
                    switch (position) {
                        case 0://昵称
                            showNickDialog(holder);
                            break;
                        case 1://生日
                            showBirthDialog(holder);
                            break;
                        case 5://身高
                            showHeightDialog(holder);
                            break;
                        case 6://体重
                            showWeightDialog(holder);
                            break;
                        case 7://血型
                            showBloodDialog(holder);
                            break;
                        default:
                            break;
                    }

                }
            });
            // When `init` is set, the method returns before reporting completeness through
            // `setState`.
            if (init) {
                return;
            }
        }
        setState(allFillin(), getCurrentIndex());
    }

    @Override
    protected void success(Object object) {
        if (object != null && object instanceof UploadMyInfoResponse) {
            final UploadMyInfoResponse result = (UploadMyInfoResponse) object;
            // Stops if the fragment is detached or the callback is not on the main thread, because
            // the steps below touch the UI and the activity.
            if (getActivity() == null || Looper.getMainLooper() != Looper.myLooper()) {
                return;
            }
            // The user is reloaded from the application after the upload rather than kept from
            // local edits. Pending upload data is then discarded.
            user = YYApplication.getInstance().getCurrentUser();
            if (user != null) {
                uploadInfo = null;

                // 修改地区
                if (isModifyArea) {
                    EventBusHelper.getInstance().post(new ChangeMatcherEvent(true));
                    isModifyArea = false;
                }

                // The host is cast to `CompleteInfoActivity` and `BaseActivity`, so this fragment
                // expects to live in such an activity.
                CompleteInfoActivity complete = (CompleteInfoActivity) getActivity();
                ToastUtil.showToast(message());
                complete.user = user;
                EventBusHelper.getInstance().post(new ChangeInfoEvent(true));
                ((BaseActivity) getActivity()).dismissLoadingDialog();
                if (finishActivity) {
                    // The event payload is this class's simple name, which tells listeners which
                    // step finished.
                    EventBusHelper.getInstance().post(getClass().getSimpleName());
                }
            }
            // An `isSucceed` of 0 adds a second toast with the server message, after the earlier
            // `message()` toast.
            if (result.getIsSucceed() == 0) {
                ToastUtil.showToast(result.getMsg());
            }
        }
    }
}
