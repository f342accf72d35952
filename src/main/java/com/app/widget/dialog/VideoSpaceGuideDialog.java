package com.app.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;

/**
 * 视频空间页面的首次使用引导
 */
public class VideoSpaceGuideDialog extends FixedDialogFragment {

    public static VideoSpaceGuideDialog newInstance() {
        return new VideoSpaceGuideDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_prompt_dialog, container, false);
        ((TextView) view.findViewById(R.id.prompt_dialog_content)).setText("在这里可以观看TA的视频，点击视频通话和TA面对面聊天");
        view.findViewById(R.id.prompt_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
