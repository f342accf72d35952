package com.app.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;

/**
 * 高级会员开通提示框：显示服务端的提示文案，点确定回调 ClickOkListener，取消则关闭
 */
public class SmPayDialog2 extends FixedDialogFragment implements View.OnClickListener {

    public interface ClickOkListener {
        void onClickOk();
    }

    private ClickOkListener listener;

    public static SmPayDialog2 newInstance(String text, ClickOkListener listener) {
        SmPayDialog2 dialog = new SmPayDialog2();
        Bundle args = new Bundle();
        args.putString("text", text);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_confirm_dialog, container, false);
        ((TextView) view.findViewById(R.id.confirm_dialog_title)).setText("提示");
        String text = getArguments().getString("text");
        ((TextView) view.findViewById(R.id.confirm_dialog_content)).setText(
                text != null ? Html.fromHtml(text) : "");
        view.findViewById(R.id.confirm_dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm_dialog_sure).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_dialog_sure && listener != null) {
            listener.onClickOk();
        }
        dismiss();
    }
}
