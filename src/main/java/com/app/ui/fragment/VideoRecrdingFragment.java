/*
 * Shows a screen whose record-now view opens a notice dialog; confirming it passes the original
 * click on to a listener given to newInstance. The listener sits in a static field shared by every
 * instance, so each newInstance call replaces it and any instance's onDestroy clears it.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.R;
import com.app.util.prefs.AppPreferences;
import com.app.widget.dialog.CommonDiaLog;
import com.wbtech.ums.UmsAgent;

/**
 * 录制视频和选择视频
 *
 */
public class VideoRecrdingFragment extends Fragment {
    /**
     * Null until newInstance sets it and again after any onDestroy, for all instances at once.
     */
    private static View.OnClickListener clickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_recording_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    public static VideoRecrdingFragment newInstance(View.OnClickListener listener) {
        VideoRecrdingFragment fragment = new VideoRecrdingFragment();
        // Kept in the static field, not in the fragment's arguments, so it overwrites an earlier
        // listener.
        clickListener = listener;
        return fragment;
    }

    private void init(View view) {
        View tv_video_recording_now = view.findViewById(R.id.tv_video_recording_now);
        ImageView head = (ImageView) view.findViewById(R.id.upload_user_icon_image);
        // Only when the preference returns 0 is the male sample image set; otherwise the image
        // from the layout stays.
        if (AppPreferences.getInstance().getServiceTop() == 0) {
            head.setImageResource(R.drawable.video_recording_sample_male);
        }
        tv_video_recording_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                CommonDiaLog dialog = CommonDiaLog.newInstance(5, new String[]{"温馨提示", "请选择您的已经录制好的视频，大小不可以超过10M，快来展示自己吧！",
                        "", "我知道了", "取消"}, new CommonDiaLog.DialogActionListener() {

                    @Override
                    public void onClickOk() {
                        // Needed because onDestroy may have cleared the shared listener while the
                        // dialog was open.
                        if (clickListener != null) {
                            // Passes the clicked record-now view, not the dialog's button.
                            clickListener.onClick(v);
                        }
                    }

                    @Override
                    public void onClickCancal() {
                    }
                });
                // The child fragment manager ties the dialog to this fragment's lifecycle.
                dialog.show(getChildFragmentManager(), "dialog");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        UmsAgent.a(getActivity(), this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This also drops a listener that a newer instance registered.
        clickListener = null;
        UmsAgent.b(getActivity());
    }


}
