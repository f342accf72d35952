package com.app.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;

/**
 * 高级会员开通成功提示框，点确定回调 ClickOkListener
 */
public class SmPaySuccessDialog extends FixedDialogFragment {

    public interface ClickOkListener {
        void onClickOk();
    }

    private ClickOkListener listener;

    public SmPaySuccessDialog() {
    }

    public SmPaySuccessDialog(ClickOkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_prompt_dialog, container, false);
        ((TextView) view.findViewById(R.id.prompt_dialog_content)).setText("恭喜您，高级会员开通成功！");
        TextView okView = (TextView) view.findViewById(R.id.prompt_dialog_ok);
        okView.setText("确定");
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickOk();
                }
                dismiss();
            }
        });
        return view;
    }
}
