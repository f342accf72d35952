package com.app.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;

/**
 * 嗨聊（视频约会）页面的首次使用引导
 */
public class VideoDatingGuideDialog extends FixedDialogFragment {

    public static VideoDatingGuideDialog newInstance() {
        return new VideoDatingGuideDialog();
    }

    public void show(FragmentManager manager) {
        show(manager, "VideoDatingGuideDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_prompt_dialog, container, false);
        ((TextView) view.findViewById(R.id.prompt_dialog_content)).setText("左右滑动卡片切换下一位，点击头像查看TA的资料");
        view.findViewById(R.id.prompt_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
