/*
 * Lets the user switch push notifications on or off and choose an hour window for them, then saves
 * the choice on the server and in the shared app config. init reads the stored PushCfg, or falls
 * back to switch on and hours 0 to 23, fills two pickers that run from 0 to 23, and shows or hides
 * the picker area to match the switch. The picker listeners keep pickerNightValue and
 * pickerNoonValue current. Both the switch and the confirm button send a PushSetRequest built from
 * those two fields. The ResponseListener callbacks show a loading dialog that back can cancel, and
 * on a reply with isSucceed 1 they copy the values into pushCfg and close the screen.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.PushCfg;
import com.app.model.request.PushSetRequest;
import com.app.model.response.PushSetResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.widget.SwitchView;
import com.app.widget.pickerView.PickerView;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.widget.LoadingDialog;

/**
 * Passes itself as the listener on every pushSet call, so all replies come back through
 * onResponeStart, onSuccess and onFailure below.
 */
public class PushSettingActivity extends YYBaseActivity implements ResponseListener {

    /** 数据选择限制最早时间 */
    public static final int PICKER_NIGHT_DEFAULT_VALUE = 0;

    /** 数据选择限制最晚时间 */
    public static final int PICKER_NOON_DEFAULT_VALUE = 23;

    /** 推送开关 */
    private SwitchView pushSwitchView;

    /** 提交按钮 */
    private Button confirmButton;

    /** 推送时间范围选择器布局 */
    private LinearLayout pushSettingPickerLayout;

    /**
     * Always visible; initPickerView swaps its text between push_setting_text_1 when the switch is
     * on and push_setting_text_3 when it is off.
     */
    private TextView pushSettingTextview1;

    /**
     * Filled once in init with the stored start and end hours; moving the pickers does not refresh
     * it.
     */
    private TextView pushSettingTextview2;

    /**
     * Its text comes from the layout; initPickerView only shows or hides it together with the
     * pickers.
     */
    private TextView pushSettingTextview3;

    /** 时间选择框（到几点） */
    private PickerView pickerNoon;

    /** 时间选择框（从几点） */
    private PickerView pickerNight;

    /** 时间选择框选中值 */
    private int pickerNoonValue;

    /** 时间选择框选中值 */
    private int pickerNightValue;

    /** 显示时的动画 */
    private Animation animationVisible;

    /** 隐藏时的动画 */
    private Animation animationGone;

    /**
     * Working copy of the push settings; init makes sure it is non-null, and onSuccess writes the
     * saved values into it before storing it back.
     */
    private PushCfg pushCfg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_setting_layout);
        ActionBarFragment fragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(
                R.id.action_bar_fragment);
        fragment.setLeftBtn(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {

            @Override
            public void onClick(View view) {
                UmsAgent.onEvent(mContext, "btnBack");
                finish();
            }
        });
        fragment.setTitleName(R.string.setting_push);
        // init must run before listener, because listener attaches handlers to the views and
        // pickers that init looks up.
        init();
        listener();
    }

    /**
     * 初始化控件
     */
    private void init() {
        pushSwitchView = (SwitchView) findViewById(R.id.push_sv);
        confirmButton = (Button) findViewById(R.id.push_setting_confirm);
        pushSettingPickerLayout = (LinearLayout) findViewById(R.id.push_setting_picker_layout);
        pushSettingTextview1 = (TextView) findViewById(R.id.push_setting_textview_1);
        pushSettingTextview2 = (TextView) findViewById(R.id.push_setting_textview_2);
        pushSettingTextview3 = (TextView) findViewById(R.id.push_setting_textview_3);
        pickerNight = (PickerView) findViewById(R.id.push_setting_number_picker_night);
        pickerNoon = (PickerView) findViewById(R.id.push_setting_number_picker_noon);
        // Reads the push settings cached in the app-wide config; null means none have been stored
        // yet, which leads to the defaults below.
        pushCfg = YYApplication.getInstance().getConfigInfo().getPushCfg();
        if (pushCfg != null) {
            // The server flag is an int, so only the value 1 turns the switch on and any other
            // value leaves it off.
            pushSwitchView.setSwitchStatus(pushCfg.getIsOpen() == 1);
            pickerNightValue = pushCfg.getStartTime();
            pickerNoonValue = pushCfg.getEndTime();
        } else {
            pushCfg = new PushCfg();
            pushSwitchView.setSwitchStatus(true);
            pickerNightValue = PICKER_NIGHT_DEFAULT_VALUE;
            pickerNoonValue = PICKER_NOON_DEFAULT_VALUE;
        }
        // Both pickers cover index 0 to 23, and getTimeList gives one label per index, so index 7
        // shows "7".
        pickerNight.setMaxValue(23);
        pickerNight.setMinValue(0);
        pickerNight.setDisplayedValues(getTimeList());
        pickerNight.setFocusable(true);
        pickerNight.setFocusableInTouchMode(true);
        pickerNight.setEditTextInput(false);
        pickerNight.setValue(pickerNightValue);
        pickerNoon.setMaxValue(23);
        pickerNoon.setMinValue(0);
        pickerNoon.setDisplayedValues(getTimeList());
        pickerNoon.setFocusable(true);
        pickerNoon.setFocusableInTouchMode(true);
        pickerNoon.setEditTextInput(false);
        pickerNoon.setValue(pickerNoonValue);
        animationVisible = AnimationUtils.loadAnimation(this, R.anim.in_from_right);
        animationGone = AnimationUtils.loadAnimation(this, R.anim.out_to_right);
        // The format string takes the start hour and then the end hour, both read from pushCfg
        // rather than from the picker fields.
        String text2 = String.format(getString(R.string.push_setting_text_2), pushCfg.getStartTime(),
                pushCfg.getEndTime());
        pushSettingTextview2.setText(text2);
        // Sets the starting visibility from the switch state; because this goes through
        // initPickerView, opening the screen also records one open or off event.
        initPickerView(pushSwitchView.getSwitchStatus());
    }

    /**
     * 设置选取框是否显示
     * 
     * @param flag true：显示 false：隐藏
     */
    private void initPickerView(boolean flag) {
        // Each branch starts the shared enter or exit animation on the four views and then sets
        // their visibility, so they slide in from or out to the right.
        if (flag) {
            UmsAgent.onEvent(mContext, "pushSwitchOpenBtnClick");
            pushSettingPickerLayout.startAnimation(animationVisible);
            confirmButton.startAnimation(animationVisible);
            pushSettingTextview2.startAnimation(animationVisible);
            pushSettingTextview3.startAnimation(animationVisible);
            pushSettingPickerLayout.setVisibility(View.VISIBLE);
            // The confirm button is shown only while the switch is on, which is why its click
            // always sends isOpen 1.
            confirmButton.setVisibility(View.VISIBLE);
            pushSettingTextview1.setText(getResources().getString(R.string.push_setting_text_1));
            pushSettingTextview2.setVisibility(View.VISIBLE);
            pushSettingTextview3.setVisibility(View.VISIBLE);
        } else {
            UmsAgent.onEvent(mContext, "pushSwitchOffBtnClick");
            pushSettingPickerLayout.startAnimation(animationGone);
            confirmButton.startAnimation(animationGone);
            pushSettingTextview2.startAnimation(animationGone);
            pushSettingTextview3.startAnimation(animationGone);
            pushSettingPickerLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            pushSettingTextview1.setText(getResources().getString(R.string.push_setting_text_3));
            pushSettingTextview2.setVisibility(View.GONE);
            pushSettingTextview3.setVisibility(View.GONE);
        }
    }

    /**
     * 控件监听
     */
    private void listener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "sureSaveClick");
                // Saves the current picker window with push on; the reply goes to onSuccess, which
                // closes the screen when the server accepts it.
                ApiClient.getInstance().pushSet(
                        new PushSetRequest(pickerNightValue, pickerNoonValue, 1),
                        PushSetResponse.class, PushSettingActivity.this);
            }
        });
        pushSwitchView.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(boolean flag) {
                // A switch change is saved at once without pressing confirm and uses the hours
                // last picked; turning the switch off, for example, sends start, end and 0, and a
                // successful reply also closes the screen.
                initPickerView(flag);
                ApiClient.getInstance().pushSet(
                        new PushSetRequest(pickerNightValue, pickerNoonValue, flag ? 1 : 0),
                        PushSetResponse.class, PushSettingActivity.this);
            }
        });
        pickerNight.setOnValueChangedListener(new PickerView.ValueChangeListener() {
            @Override
            public void onValueChange(PickerView picker, int oldVal, int newVal) {
                // Keeps the start hour in step with the picker, so every request uses the value on
                // screen.
                pickerNightValue = newVal;
            }
        });

        pickerNoon.setOnValueChangedListener(new PickerView.ValueChangeListener() {
            @Override
            public void onValueChange(PickerView picker, int oldVal, int newVal) {
                pickerNoonValue = newVal;
            }
        });
    }

    /**
     * 时间显示内容
     */
    private String[] getTimeList() {
        // Builds the labels "0" to "23", one for each picker index.
        String[] timeList = new String[24];
        for (int i = 0; i < 24; i++) {
            timeList[i] = "" + i;
        }
        return timeList;
    }

    @Override
    public void onResponeStart(final String apiName) {
        // Only the pushSet call shows the wait dialog; other api names skip it.
        if ("/setting/pushSet".equals(apiName)) {
            showLoadingDialog("请稍后");
        }
        // The back-cancel hook is attached to whatever loading dialog exists, but it cancels the
        // task only when the api is pushSet, so pressing back drops the pending save.
        LoadingDialog ld = getLoadingDialog();
        if (null != ld) {
            ld.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    if ("/setting/pushSet".equals(apiName))
                        ApiClient.getInstance().forceCancelTask(PushSettingActivity.this, apiName);
                }
            });
        }
    }

    @Override
    public void onLoading(String apiName, long total, long current) {
    }

    @Override
    public void onSuccess(String apiName, Object entity) {
        // The dialog is dismissed first, so it closes whatever the reply holds.
        dismissLoadingDialog();
        if (entity instanceof PushSetResponse) {
            PushSetResponse response = (PushSetResponse) entity;
            // The server message is shown even when the save failed; only isSucceed 1 changes
            // local state.
            ToastUtil.showToast(response.getMsg());
            if (response.getIsSucceed() == 1) {
                // The local copy is updated from the picker fields and the current switch state,
                // then stored back in the shared config so that init reads it on the next visit.
                pushCfg.setStartTime(pickerNightValue);
                pushCfg.setEndTime(pickerNoonValue);
                pushCfg.setIsOpen(pushSwitchView.getSwitchStatus() ? 1 : 0);
                YYApplication.getInstance().getConfigInfo().setPushCfg(pushCfg);
                PushSettingActivity.this.finish();
            }
        }
    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
        // On failure nothing local changes: pushCfg and the pickers keep the user's edits, and the
        // screen stays open for another try.
        dismissLoadingDialog();
        ToastUtil.showToast(strMsg);
    }
}
