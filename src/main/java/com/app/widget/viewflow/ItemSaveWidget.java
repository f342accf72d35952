/*
 * Holds one save button shared by several pages, each identified by an int index with its own
 * click listener and its own can-save flag. currentIndex chooses which page's flag enables and
 * colours the button, and which page's listener a click reaches. refresh recomputes the button
 * after every flag change.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.yy.util.DensityUtil;

/**
 * 完善资料页底部的保存按钮：每一页（index）有自己的点击处理和可保存状态，显示当前页的状态
 */
public class ItemSaveWidget extends LinearLayout {

    private Button saveButton;
    private int currentIndex;
    private SparseArray<View.OnClickListener> listeners = new SparseArray<View.OnClickListener>();
    private SparseBooleanArray states = new SparseBooleanArray();

    public ItemSaveWidget(Context context) {
        super(context);
        initViews();
    }

    public ItemSaveWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setGravity(Gravity.CENTER);
        int padding = DensityUtil.dpToPx(10f);
        setPadding(padding, padding, padding, padding);
        saveButton = new Button(getContext());
        saveButton.setText("保存");
        saveButton.setTextColor(Color.WHITE);
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A page with no registered listener makes the click do nothing.
                View.OnClickListener listener = listeners.get(currentIndex);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        addView(saveButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // No flag is stored yet, so the button starts disabled and grey.
        refresh();
    }

    public void setOnSaveClickListener(int index, View.OnClickListener listener) {
        listeners.put(index, listener);
    }

    /**
     * 切换到 index 页，并设置该页是否可保存
     */
    public void updateState(boolean canSave, int index) {
        currentIndex = index;
        setSaveState(canSave, index);
    }

    /**
     * 设置 index 页是否可保存
     */
    public void setSaveState(boolean canSave, int index) {
        // Stores the flag for any page but shows it only if that page is current: after
        // updateState(true, 2), setSaveState(false, 1) leaves the button enabled.
        states.put(index, canSave);
        refresh();
    }

    private void refresh() {
        // A page that was never given a flag counts as not savable.
        boolean canSave = states.get(currentIndex, false);
        saveButton.setEnabled(canSave);
        saveButton.setBackgroundColor(canSave ? Color.parseColor("#ff0d9b") : Color.parseColor("#cccccc"));
    }
}
