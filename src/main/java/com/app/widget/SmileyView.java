/*
 * A grid of emoji, eight per row, taken from SmileyParser.SMILEY_TEXTS. Tapping one inserts the
 * code at the same index in SMILEY_CODES into the EditText given to setEditText. It then re-parses
 * the whole text so codes show as emoji and puts the cursor after the inserted code.
 */
package com.app.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.yy.util.DensityUtil;

/**
 * 表情面板：点击表情把表情代码插入到绑定的输入框
 */
public class SmileyView extends GridView {

    private EditText editText;

    public SmileyView(Context context) {
        super(context);
        init();
    }

    public SmileyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setNumColumns(8);
        setGravity(Gravity.CENTER);
        setAdapter(new ArrayAdapter<String>(getContext(), 0, SmileyParser.SMILEY_TEXTS) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled TextView cell; the layout resource 0 given to the adapter is
                // never inflated, because getView builds each cell itself.
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
                tv.setMinHeight(DensityUtil.dpToPx(44f));
                tv.setText(getItem(position));
                return tv;
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editText == null) {
                    return;
                }
                Editable editable = editText.getText();
                // getSelectionStart is -1 when the field has no selection, so the clamp inserts at
                // the start.
                int start = Math.max(editText.getSelectionStart(), 0);
                editable.insert(start, SmileyParser.SMILEY_CODES[position]);
                editText.setText(SmileyParser.getInstance(getContext()).addSmileySpans(editable));
                // Example: text "hi" with the cursor at 2 and the first emoji tapped gives
                // "hi[微笑]", with the cursor at 2 + 4 = 6.
                editText.setSelection(start + SmileyParser.SMILEY_CODES[position].length());
            }
        });
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }
}
