/*
 * Shows a fixed report-success message in a frameless, translucent dialog whose only button closes
 * it.
 */
package com.app.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;

/**
 * 举报成功提示框
 */
public class ReportPromptDialog extends FixedDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The message is set in code after inflating, so it replaces whatever text the layout's
        // content view held.
        View view = inflater.inflate(R.layout.widget_prompt_dialog, container, false);
        ((TextView) view.findViewById(R.id.prompt_dialog_content)).setText("举报成功，我们会尽快核实处理，感谢您的反馈！");
        // The OK button only dismisses; nothing is passed back to the caller.
        view.findViewById(R.id.prompt_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
