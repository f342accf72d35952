/*
 * Shows an age picker as a frameless dialog fragment whose wheel lists 48 labels, ages 18 to 65
 * each followed by the age suffix, so picker index i stands for age i + 18. onCreateView wires the
 * wheel, the two step images and OK, then moves the wheel to the age label held in the age field.
 * Each wheel change updates selectedAge. OK passes selectedAge as a label to the listener and
 * closes, and a cancel reports onCancel instead. A touch outside the first child of the root
 * closes the dialog, and show and dismiss keep working after state has been saved.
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
import com.app.widget.pickerView.PickerView;
import com.yy.util.strings.StringUtils;

public class NewAgePickerDialog extends DialogFragment implements View.OnClickListener {

    private AgeSelectListener listener;
    /**
     * Label to restore when the view opens. Its first two characters must be digits for restoreAge
     * to use it, and it is saved and read back under the key age.
     */
    private String age = "24岁";
    private PickerView pickerView;
    /**
     * Currently chosen age. The default 18 matches picker index 0, where the wheel starts.
     */
    private int selectedAge = 18;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            age = savedInstanceState.getString("age");
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            age = savedInstanceState.getString("age");
        }
        View rootView = inflater.inflate(R.layout.new_age_picker_dialog_layout, container, false);
        initPicker(rootView);

        // Closes the dialog when a touch lands outside the first child's bounds. The touch point
        // and the child bounds are both in the root's coordinates. Returning false leaves the
        // event unconsumed.
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v instanceof ViewGroup) {
                    ViewGroup root = (ViewGroup) v;
                    View child1 = root.getChildAt(0);
                    if (child1 != null) {
                        float offsetY = event.getY();
                        float offsetX = event.getX();
                        Rect rect = new Rect(child1.getLeft(), child1.getTop(), child1.getRight(),
                                child1.getBottom());
                        if (!rect.contains((int) offsetX, (int) offsetY)) {
                            dismiss();
                        }
                        rect.setEmpty();
                    }
                }
                return false;
            }
        });
        return rootView;
    }

    private void initPicker(View rootView) {
        pickerView = (PickerView) rootView.findViewById(R.id.number_picker_1);
        // buildAgeOptions returns 48 entries, so the index range is 0 to 47.
        pickerView.setMaxValue(buildAgeOptions().length - 1);// 设置最大值
        pickerView.setMinValue(0);// 设置最小值
        pickerView.setDisplayedValues(buildAgeOptions());
        pickerView.setFocusable(true);
        pickerView.setFocusableInTouchMode(true);
        pickerView.setEditTextInput(false);// 禁止编辑
        ImageView upImageView = (ImageView) rootView.findViewById(R.id.num_up_1);
        ImageView downImageView = (ImageView) rootView.findViewById(R.id.num_down_1);

        Button okButton = (Button) rootView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        upImageView.setOnClickListener(this);
        downImageView.setOnClickListener(this);
        pickerView.setOnValueChangedListener(new PickerView.ValueChangeListener() {
            @Override
            public void onValueChange(PickerView picker, int oldVal, int newVal) {
                // Maps the wheel index to an age, so index 6 gives 24.
                selectedAge = newVal + 18;
            }
        });

        restoreAge();
    }

    /**
     * 恢复年龄
     */
    private void restoreAge() {
        if (!StringUtils.isEmpty(age)) {
            try {
                // For the default label the first two characters give 24, and the wheel moves to
                // index 6. A label that is too short or doesn't start with two digits throws here,
                // the exception is only printed, and the wheel stays where it was.
                selectedAge = Integer.valueOf(age.substring(0, 2));
                pickerView.setValue(selectedAge - 18);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The up and down images each step the wheel by one through PickerView, passing opposite
        // flags.
        if (R.id.num_up_1 == v.getId()) {
            pickerView.changeValueByOne(false);
        } else if (R.id.num_down_1 == v.getId()) {
            pickerView.changeValueByOne(true);
        } else if (R.id.btn_ok == v.getId()) {
            confirmAge();
        }
    }


    private void confirmAge() {
        if (listener != null) {
            // The reported label uses the same suffix format as the wheel entries, so age 30 is
            // sent as 30 followed by the suffix.
            listener.onAgeSelected(selectedAge + "岁");
        }
        dismiss();
    }

    /**
     * 生成年龄选择框内容
     */
    private String[] buildAgeOptions() {
        int index = 0;
        int startAge = 18;
        String[] age = new String[48];
        while (index < 48) {
            age[index] = startAge + "岁";
            index++;
            startAge++;
        }
        return age;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("age", age);
        }
    }

    @Override
    public void dismiss() {
        try {
            // Dismissing with state loss allowed avoids the exception a plain dismiss throws once
            // state is saved. If it still fails, a plain dismiss is tried.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs only when the dialog is cancelled. The dismiss calls in this class don't pass
        // through here, so confirming with OK never also reports onCancel.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    public interface AgeSelectListener {
        /**
         * 取消
         */
        void onCancel();

        /**
         * 确认所选年龄
         */
        void onAgeSelected(String age);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Skips the add when the fragment is already added, so repeated calls don't add it
            // twice. If show throws IllegalStateException, the same add is committed with state
            // loss allowed.
            if (!isAdded()) {
                super.show(manager, tag);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (!isAdded()) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            }
        }
    }
}
