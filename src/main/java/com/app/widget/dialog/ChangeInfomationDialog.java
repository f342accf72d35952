/*
 * Shows a bottom-style dialog whose content depends on the "flag" argument: a limited text input,
 * a user-id search box, a wheel picker over fixed numbers or lists from DataPool, or a work picker
 * that uploads its choice to the server. onCreateView reads the flag and sends the inflated view
 * to one setup method, which fills the picker or input and wires the buttons. The flag, the option
 * list, its label array and the selected index are shared fields. The setup code writes them, the
 * picker callback updates the index, and the done handlers read them to report a result through
 * OnCompleteListener.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.model.CareAbout;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.app.model.request.UpdateWorkRequest;
import com.app.model.response.ReturnSucceedResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MatcherConditionActivity;
import com.app.util.ToastUtil;
import com.app.widget.pickerView.PickerView;
import com.wbtech.ums.UmsAgent;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

/**
 * Callers build it with one of the static factories, register an OnCompleteListener, then show it.
 * The result is delivered together with the same flag string that selected the mode.
 */
public class ChangeInfomationDialog extends DialogFragment {
    /**
     * Mode key read from the arguments in onCreateView. Every later branch and every listener
     * callback uses it.
     */
    private String flag;
    /**
     * Receives the result. It is optional: each done handler checks it for null and still
     * dismisses.
     */
    private OnCompleteListener listener;
    /**
     * Set only in the two text modes. It stays null for picker modes, which is why each
     * keyboard-hiding call is guarded.
     */
    private EditText inputEdit;
    private DataPool dataRepository;
    /**
     * Backing list for the list-based pickers. Its index i matches displayValues[i] and
     * selectedIndex.
     */
    private ArrayList<IdNamePair> options;
    /**
     * Labels shown by the picker. While it is null, setupPickerDialog and setupWorkPicker install
     * no picker or button handlers.
     */
    private String[] displayValues;
    /**
     * Current picker position. It is preset while building labels, updated by the picker callback
     * and read by the done buttons. It defaults to 0 when no match is found.
     */
    private int selectedIndex = 0;
    private PickerView picker;

    /**
     * Text and plain picker modes need only the flag. Putting it in the arguments Bundle lets the
     * fragment be rebuilt with the same mode.
     */
    public static ChangeInfomationDialog newInstance(String domain) {
        Bundle args = new Bundle();
        args.putString("flag", domain);
        ChangeInfomationDialog dialog = new ChangeInfomationDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Passes a preselection, either as a Serializable IdNamePair matched by id or as a string
     * value. The label builders and the height/weight loops read both back from the arguments.
     */
    public static ChangeInfomationDialog newInstanceWithData(String domain, IdNamePair data, String value) {
        Bundle args = new Bundle();
        args.putSerializable("change_data_flag", data);
        args.putString("change_value_flag", value);
        args.putString("flag", domain);
        ChangeInfomationDialog dialog = new ChangeInfomationDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with a custom theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
        // Fetched here because onCreate runs before onCreateView, and the setup methods read list
        // data from it.
        dataRepository = DataPool.getInstance(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resize mode lets the window shrink above the soft keyboard, so the input field stays
        // visible in the text modes.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The flag decides both the layout and the setup method. Any flag not matched below falls
        // through to the generic picker layout.
        flag = this.getArguments().getString("flag");
        View v = null;
        if ("change_nick_flag".equals(flag)) {
            v = inflater.inflate(R.layout.change_nick_dialog, container, false);
            setupNumberInput(v);
        } else if ("search_user_flag".equals(flag)) {
            v = inflater.inflate(R.layout.change_nick_dialog, container, false);
            setupUserSearch(v);
        } else if ("doumi_work_flag".equals(flag)) {
            v = inflater.inflate(R.layout.doumi_work_dialog_layout, container, false);
            setupWorkPicker(v);
        } else {
            v = inflater.inflate(R.layout.new_age_picker_dialog_layout, container, false);
            setupPickerDialog(v);
        }
        // The root view fills the window and its first child is the visible dialog box. A touch
        // outside that child closes the dialog.
        v.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v instanceof ViewGroup) {
                    // 边界检查，点的不是中间的对话框就直接将对话框关闭
                    // 获取到content框
                    View childView = ((ViewGroup) v).getChildAt(0);
                    // Event coordinates are relative to the root view, and the child's
                    // left/top/right/bottom are relative to the same parent, so both are compared
                    // in one frame.
                    if (childView != null) {
                        float y = event.getY();
                        float x = event.getX();
                        Rect frame = new Rect(childView.getLeft(), childView.getTop(), childView.getRight(), childView.getBottom());
                        // For example, a tap at y=10 above a child whose top is 300 is outside the
                        // frame. The keyboard is hidden first so it does not stay open after the
                        // dialog goes away.
                        if (!frame.contains((int) x, (int) y)) {
                            if (inputEdit != null) {
                                ToastUtil.hideSoftInput(inputEdit);
                            }
                            ChangeInfomationDialog.this.dismiss();
                        }
                        frame.setEmpty();
                    }
                }
                // Returning false leaves the event unconsumed, so touches inside the box still
                // reach its own views.
                return false;
            }
        });
        return v;
    }

    /**
     * Chooses the title, unit and label array for the flag, computes the preselected index, and
     * then configures the picker and its buttons. For the list flags, options is filled before the
     * label builder runs because the builder reads that field.
     */
    private void setupPickerDialog(View v) {
        TextView title = (TextView) v.findViewById(R.id.age_dialog_title);
        TextView rightTitle = (TextView) v.findViewById(R.id.right_title);
        IdNamePair newdata = null;
        // The instanceof test also rejects a missing value, so newdata stays null when no
        // IdNamePair was passed.
        if (this.getArguments().getSerializable("change_data_flag") instanceof IdNamePair) {
            newdata = (IdNamePair) this.getArguments().getSerializable("change_data_flag");
        }
        // Cleared first so that only the height, weight and blood flags show a unit suffix.
        rightTitle.setText("");
        if ("change_height_flag".equals(flag)) {
            title.setText("身高");
            displayValues = buildHeightValues();
            String value = this.getArguments().getString("change_value_flag");
            if (!TextUtils.isEmpty(value)) {
                // Matching is by exact string. With the 150-based list, a value of "170" selects
                // index 20. A value not in the list leaves selectedIndex at 0.
                for (int i = 0; i < displayValues.length; i++) {
                    if (value.equals(displayValues[i])) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            rightTitle.setText("cm");
        } else if ("change_weight_flag".equals(flag)) {
            title.setText("体重");
            displayValues = buildWeightValues();
            String value = this.getArguments().getString("change_value_flag");
            if (!TextUtils.isEmpty(value)) {
                for (int i = 0; i < displayValues.length; i++) {
                    if (value.equals(displayValues[i])) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            rightTitle.setText("斤");
        } else if ("change_blood_flag".equals(flag)) {
            title.setText("血型");
            options = dataRepository.getBloodTypeList();
            // The blood-type list is matched by id, not by name, so a string preset is compared
            // with the option ids.
            displayValues = buildOptionLabelsById(newdata);
            rightTitle.setText("型");
        } else if ("change_xl_flag".equals(flag)) {
            title.setText("学历");
            options = dataRepository.getEducationList();
            displayValues = buildOptionLabelsByName(newdata);
        } else if ("change_matcher_xl_flag".equals(flag)) {
            title.setText("最低学历");
            options = dataRepository.getEducationList();
            // For minimum-condition pickers, a no-limit entry with id "0" is put first. The id
            // check keeps a second one from being added when the list already starts with id "0".
            if (!"0".equals(options.get(0).getId())) {
                IdNamePair noxl = new IdNamePair();
                noxl.setId("0");
                noxl.setName(MatcherConditionActivity.CONDITION_NO_LIMIT);
                options.add(0, noxl);
            }
            displayValues = buildOptionLabelsByName(newdata);
        } else if ("change_work_flag".equals(flag)) {
            title.setText("职业");
            options = dataRepository.getWorkList();
            displayValues = buildOptionLabelsByName(newdata);
        } else if ("change_income_flag".equals(flag)) {
            title.setText("收入");
            options = dataRepository.getIncomeList();
            displayValues = buildOptionLabelsByName(newdata);
        } else if ("change_matcher_income_flag".equals(flag)) {
            title.setText("最低收入");
            options = dataRepository.getIncomeList();
            if (!"0".equals(options.get(0).getId())) {
                IdNamePair noIncome = new IdNamePair();
                noIncome.setId("0");
                noIncome.setName(MatcherConditionActivity.CONDITION_NO_LIMIT);
                options.add(0, noIncome);
            }
            displayValues = buildOptionLabelsByName(newdata);
        } else if ("change_charm_flag".equals(flag)) {
            title.setText("魅力部位");
            options = dataRepository.getCharmPartList();
            displayValues = buildOptionLabelsByName(newdata);
        } else if ("change_housing_situation_flag".equals(flag)) {
            title.setText("住房情况");
            options = dataRepository.getHousingList();
            displayValues = buildOptionLabelsByName(newdata);
        } else if ("change_other_love_flag".equals(flag)) {
            title.setText("异地恋");
            options = dataRepository.getLongDistanceLoveList();
            displayValues = buildOptionLabelsByName(newdata);
        } else if ("change_love_opposite_flag".equals(flag)) {
            title.setText("喜欢的异性类型");
            options = dataRepository.getLoveOppositeList();
            displayValues = buildOptionLabelsByName(newdata);
        } else if ("change_sex_flag".equals(flag)) {
            title.setText("接受亲密行为");
            options = dataRepository.getIntimacyList();
            displayValues = buildOptionLabelsByName(newdata);
        } else if ("change_liverel_flag".equals(flag)) {
            title.setText("和父母同住");
            options = dataRepository.getLiveWithParentsList();
            displayValues = buildOptionLabelsByName(newdata);
        } else if ("change_ch_flag".equals(flag)) {
            title.setText("是否要小孩");
            options = dataRepository.getChildrenList();
            displayValues = buildOptionLabelsByName(newdata);
        } else if ("change_marr_flag".equals(flag)) {
            title.setText("婚姻状况");
            options = dataRepository.getMarriageList();
            displayValues = buildOptionLabelsByName(newdata);
        } else if ("like_type_flag".equals(flag)) {
            title.setText("在意男生哪个方面？");
            options = dataRepository.getCareAboutTypeList();
            displayValues = buildOptionLabelsByName(newdata);
        } else if ("like_option_flag".equals(flag)) {
            title.setText("这方面最喜欢？");
            // The options depend on the type already chosen in the current user's CareAbout. If it
            // is null, displayValues stays null and the picker is not set up.
            CareAbout careAbout = YYApplication.getInstance().getCurrentUser().getCareAbout();
            if (careAbout != null) {
                int type = careAbout.getType();
                dataRepository.getCareAboutTypeList();
                options = dataRepository.getCareAboutOptionList(type);
                displayValues = buildOptionLabelsByName(newdata);
            }

        }
        // The range is 0 to length-1, so the picker index lines up with displayValues, and with
        // options for list modes.
        if (displayValues != null) {
            picker = (PickerView) v.findViewById(R.id.number_picker_1);
            picker.setMaxValue(displayValues.length - 1);
            picker.setMinValue(0);//设置最小值
            picker.setDisplayedValues(displayValues);
            picker.setFocusable(true);
            picker.setFocusableInTouchMode(true);
            // Values can be chosen only by scrolling or the arrows, so the index always points at
            // a real entry.
            picker.setEditTextInput(false);//禁止输入框编辑

            ImageView upBtn = (ImageView) v.findViewById(R.id.num_up_1);
            ImageView downBtn = (ImageView) v.findViewById(R.id.num_down_1);
            Button doneBtn = (Button) v.findViewById(R.id.btn_ok);
            doneBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Height and weight have no options list, so they report the shown string.
                        // For example, index 20 in height mode reports "170".
                        if ("change_height_flag".equals(flag) || "change_weight_flag".equals(flag)) {
                            listener.onComplete(flag, displayValues[selectedIndex]);
                        } else {
                            // Guards the list lookup against an index beyond the options list. In
                            // that case nothing is reported but the dialog still closes.
                            if (selectedIndex < options.size()) {
                                listener.onComplete(flag, options.get(selectedIndex));
                            }
                        }
                    }
                    ChangeInfomationDialog.this.dismiss();
                }
            });
            //设置升降箭头点击事件
            upBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The up arrow passes false and the down arrow passes true.
                    picker.changeValueByOne(false);
                }
            });
            downBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    picker.changeValueByOne(true);
                }
            });
            // This callback is the only place user scrolling updates selectedIndex, which the done
            // button later reads.
            picker.setOnValueChangedListener(new PickerView.ValueChangeListener() {
                @Override
                public void onValueChange(PickerView picker, int oldVal, int newVal) {
                    selectedIndex = newVal;
                }
            });
            // Applies the preselection after the range and labels are set, so the index refers to
            // an existing label.
            picker.setValue(selectedIndex);

        }
    }


    private String[] buildWeightValues() {
        // 120 entries from "80" to "199", where index i holds i+80. The unit label set for this
        // mode is 斤.
        String[] ns = new String[120];
        for (int i = 0; i < ns.length; i++) {
            ns[i] = String.valueOf(i + 80);
        }
        return ns;
    }


    private String[] buildHeightValues() {
        // 50 entries from "150" to "199" cm, where index i holds i+150.
        String[] ns = new String[50];
        for (int i = 0; i < ns.length; i++) {
            ns[i] = String.valueOf(i + 150);
        }
        return ns;
    }

    /**
     * Copies option names into a label array and sets selectedIndex to the option whose id matches
     * the passed IdNamePair, or else the string preset. There is no break, so if several options
     * match, the last one wins. It returns null when options is null.
     */
    private String[] buildOptionLabelsById(IdNamePair newdata) {
        String[] result = null;
        if (options != null) {
            result = new String[options.size()];
            if (newdata != null) {
                for (int i = 0; i < result.length; i++) {
                    if (newdata.getId().equals(options.get(i).getId())) {
                        selectedIndex = i;
                    }
                    result[i] = options.get(i).getName();
                }
            } else {
                result = new String[options.size()];
                // A string preset is compared with option ids here, unlike
                // buildOptionLabelsByName, which compares it with names.
                if (this.getArguments().getString("change_value_flag") != null) {
                    String value = this.getArguments().getString("change_value_flag");
                    for (int i = 0; i < result.length; i++) {
                        if (value.equals(options.get(i).getId())) {
                            selectedIndex = i;
                        }
                        result[i] = options.get(i).getName();
                    }

                } else {
                    for (int i = 0; i < result.length; i++) {
                        result[i] = options.get(i).getName();
                    }
                    // With no preset of either kind, the picker starts at the first entry.
                    selectedIndex = 0;
                }
            }
        }
        return result;
    }

    /**
     * Same as the id-based builder, but a string preset is matched against option names. An
     * IdNamePair with an empty id only fills labels and selects nothing.
     */
    private String[] buildOptionLabelsByName(IdNamePair newdata) {
        String[] result = null;
        if (options != null) {
            result = new String[options.size()];
            if (newdata != null) {
                for (int i = 0; i < result.length; i++) {
                    // An empty id cannot match any option, so the loop only copies the name and
                    // keeps the current selectedIndex.
                    if (StringUtils.isEmpty(newdata.getId())) {
                        result[i] = options.get(i).getName();
                        continue;
                    }
                    // A null list entry is compared as "", so it can only match an empty id, and
                    // that case was already skipped above.
                    if (newdata.getId().equals(options.get(i) != null ? options.get(i).getId() : "")) {
                        selectedIndex = i;
                    }
                    result[i] = options.get(i).getName();
                }
            } else {
                result = new String[options.size()];
                if (this.getArguments().getString("change_value_flag") != null) {
                    String value = this.getArguments().getString("change_value_flag");
                    for (int i = 0; i < result.length; i++) {
                        // An empty preset string is ignored, so the selection keeps its default of
                        // 0 instead of matching an option with an empty name.
                        if (!TextUtils.isEmpty(value) &&
                                value.equals(options.get(i).getName())) {
                            selectedIndex = i;
                        }
                        result[i] = options.get(i).getName();
                    }

                } else {
                    for (int i = 0; i < result.length; i++) {
                        result[i] = options.get(i).getName();
                    }
                    selectedIndex = 0;
                }
            }
        }
        return result;
    }

    /**
     * 设置输入框
     */
    private void setupNumberInput(View v) {
        // Text mode with a 7-character limit. The limit feeds both the trimming watcher and the
        // counter text.
        maxLength = 7;
        sizeView = (TextView) v.findViewById(R.id.size);
        inputEdit = (EditText) v.findViewById(R.id.et_input_dialog_content);
        ToastUtil.showSoftInput(inputEdit);
        // Shows "0/7" before anything is typed.
        updateCounter("0");

        View doneBtn = v.findViewById(R.id.btn_ok);
        doneBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputEdit != null) {
                    ToastUtil.hideSoftInput(inputEdit);
                    // Empty text is not reported, but the dialog closes either way.
                    if (listener != null && !TextUtils.isEmpty(inputEdit.getText().toString())) {
                        listener.onComplete(flag, inputEdit.getText().toString());
                    }
                }
                ChangeInfomationDialog.this.dismiss();
            }
        });

        // Trims input to maxLength on every change. lastValidText holds the last accepted text so
        // that an over-long edit can be rolled back.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {
                String editStr = inputEdit.getText().toString();
                inputLength = editStr.length();
                // For example, with 8 characters and a 6-character lastValidText, the first 7
                // characters are kept and saved. Once lastValidText is already 7 characters long,
                // any further overflow restores it as it is.
                if (inputLength > maxLength) {
                    String temp = editStr.substring(0, maxLength);
                    if (lastValidText.length() == maxLength) {
                        temp = lastValidText;
                    } else {
                        lastValidText = temp;
                    }
                    // setText fires this watcher again with exactly maxLength characters. That
                    // nested call takes the equal branch and sets inputLength to 7.
                    inputEdit.setText(temp);
                    inputEdit.setSelection(maxLength);
                    String msg = "您输入的字数过长";
                    ToastUtil.showToast(msg);
                } else if (inputLength < maxLength) {
                    // Text is saved only while it is below the limit. Text of exactly maxLength is
                    // not saved, which is why the first overflow takes the truncate-and-save path.
                    lastValidText = editStr;
                } else {
                    // Keeps the cursor at the end when the text sits exactly at the limit.
                    inputEdit.setSelection(maxLength);
                }
                // inputLength is a field, so after a nested call from setText it already holds the
                // trimmed length. The counter then shows 7/7 and not the over-long count.
                updateCounter(String.valueOf(inputLength));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    /**
     * 设置输入框
     */
    private void setupUserSearch(View v) {
        // Free text entry for a user id. It has no length watcher, and the counter view is hidden
        // because nothing updates it.
        TextView title = (TextView) v.findViewById(R.id.age_dialog_title);
        title.setText("搜索用户");
        sizeView = (TextView) v.findViewById(R.id.size);
        sizeView.setVisibility(View.GONE);
        inputEdit = (EditText) v.findViewById(R.id.et_input_dialog_content);
        inputEdit.setHint("请输入用户id");
        ToastUtil.showSoftInput(inputEdit);
        View doneBtn = v.findViewById(R.id.btn_ok);
        doneBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputEdit != null) {
                    ToastUtil.hideSoftInput(inputEdit);
                    if (null != listener && !TextUtils.isEmpty(inputEdit.getText().toString())) {
                        listener.onComplete(flag, inputEdit.getText().toString());
                    }
                }
                ChangeInfomationDialog.this.dismiss();
            }
        });
    }

    /**
     * Work picker for the doumi flag. Its done button sends the chosen option's id to the server
     * instead of only reporting it back.
     */
    private void setupWorkPicker(View v) {
        IdNamePair newdata = null;
        if (this.getArguments().getSerializable("change_data_flag") instanceof IdNamePair) {
            newdata = (IdNamePair) this.getArguments().getSerializable("change_data_flag");
        }
        // This method is reached only for that flag, so the guard always passes. The label builder
        // fills selectedIndex from any preset.
        if ("doumi_work_flag".equals(flag)) {
            options = dataRepository.getWorkList();
            displayValues = buildOptionLabelsByName(newdata);
        }
        if (displayValues != null) {
            picker = (PickerView) v.findViewById(R.id.number_picker_1);
            picker.setMaxValue(displayValues.length - 1);
            picker.setMinValue(0);//设置最小值
            picker.setDisplayedValues(displayValues);
            picker.setFocusable(true);
            picker.setFocusableInTouchMode(true);
            picker.setEditTextInput(false);//禁止输入框编辑

            Button doneBtn = (Button) v.findViewById(R.id.btn_ok);
            doneBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records a UmsAgent click event before the request is sent.
                    UmsAgent.onEvent(getActivity(), "doumi_welfare_dialog_click");

                    // The id is captured as final so the async callbacks below can store it on the
                    // user after success.
                    if (selectedIndex < options.size()) {
                        final String workId = options.get(selectedIndex).getId();

                        ApiClient.getInstance().uploadWork(new UpdateWorkRequest(workId), ReturnSucceedResponse.class, new ResponseListener() {
                            @Override
                            public void onResponeStart(String domain) {
                                // The loading dialog is shown only when the host is a
                                // YYBaseActivity. Each other callback hides it under the same
                                // check.
                                if (getActivity() instanceof YYBaseActivity) {
                                    ((YYBaseActivity) getActivity()).showLoadingDialog("完善中...");
                                }
                            }


                            @Override
                            public void onSuccess(String domain, Object responseData) {
                                if (getActivity() instanceof YYBaseActivity) {
                                    ((YYBaseActivity) getActivity()).dismissLoadingDialog();
                                }
                                // A response of another type returns early and leaves the dialog
                                // open.
                                if (!(responseData instanceof ReturnSucceedResponse)) {
                                    return;
                                }
                                ReturnSucceedResponse response = (ReturnSucceedResponse) responseData;
                                if (response == null) {
                                    ToastUtil.showToast("设置失败");
                                    return;
                                }
                                // Only isSucceed == 1 updates the cached current user's work and
                                // notifies the listener with the selected label. Other values skip
                                // both steps.
                                if (response.getIsSucceed() == 1) {//成功
                                    YYApplication app = YYApplication.getInstance();
                                    if (app != null) {
                                        User user = app.getCurrentUser();
                                        if (user != null) {
                                            user.setWork(workId);
                                            app.setCurrentUser(user);
                                            app.setLastChatId("");//保存用户信息
                                        }
                                    }
                                    if (null != listener) {
                                        listener.onComplete(flag, displayValues[selectedIndex]);
                                    }
                                }
                                // The server message is shown for success and failure alike, and
                                // the dialog closes. Allowing state loss lets this work even if
                                // the callback arrives after the host saved its state.
                                ToastUtil.showToast(response.getMsg());
                                ChangeInfomationDialog.this.dismissAllowingStateLoss();
                            }

                            @Override
                            public void onFailure(String arg0, Throwable arg1, int arg2,
                                                  String arg3) {
                                // On a network failure the dialog stays open, so the user can pick
                                // again and retry.
                                ToastUtil.showToast("设置失败");
                                if (getActivity() instanceof YYBaseActivity) {
                                    ((YYBaseActivity) getActivity()).dismissLoadingDialog();
                                }
                            }

                            @Override
                            public void onLoading(String domain, long count, long current) {

                            }
                        });


                    }
                }
            });
            picker.setOnValueChangedListener(new PickerView.ValueChangeListener() {
                @Override
                public void onValueChange(PickerView picker, int oldVal, int newVal) {
                    selectedIndex = newVal;
                }
            });
            picker.setValue(selectedIndex);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Hides the keyboard when the dialog is cancelled by back or outside touch, since
        // dismissing does not hide it.
        super.onCancel(dialog);
        if (inputEdit != null) {
            ToastUtil.hideSoftInput(inputEdit);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void dismiss() {
        // Every dismiss path here goes through this override. It tries to close without throwing
        // after the host's state is saved, and falls back to the normal dismiss if that throws.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Skips showing a dialog that is already added, so repeated calls do not stack copies.
            if (!this.isAdded()) {
                super.show(manager, tag);
            }
        } catch (java.lang.IllegalStateException e) {
            e.printStackTrace();
            if (!this.isAdded()) {
                // If the normal show throws IllegalStateException, for example after state was
                // saved, the fragment is added through a transaction that allows state loss.
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    /**
     * Length seen by the text watcher. Nested watcher calls overwrite it.
     */
    private int inputLength;
    private TextView sizeView;
    private int maxLength = 7;// 限制输入内容的最大长度
    private String lastValidText = "";// 当前有效内容
    private final String counterFormat = "%s/";

    /**
     * Builds the "current/max" counter and colors only the current count. For example, size "3"
     * with maxLength 7 gives "3/7" with a span over index 0 to 1, so only "3" is colored.
     */
    private void updateCounter(String size) {
        String sourceText = String.format("%s/" + maxLength, size);
        SpannableStringBuilder builder = new SpannableStringBuilder(sourceText);
        // 当前字数部分着色
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_f25e3d));
        // The span length is taken from size, so two-digit counts are colored in full.
        builder.setSpan(greenSpan, 0, size.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        sizeView.setText(builder);
        return;
    }

    /**
     * Must be called before the user confirms. Otherwise the result is not delivered.
     */
    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * operation is the dialog's flag. value is a String in the height, weight and text modes, an
     * IdNamePair in the other list modes, and the label String in the work mode.
     */
    public interface OnCompleteListener {
        public void onComplete(String operation, Object value);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the label array when the fragment is destroyed.
        if (displayValues != null) {
            displayValues = null;
        }

    }
}
