/*
 * Borderless dialog that runs a voice recording while it is visible. startRecording shows it and
 * starts VoiceRecorder with a 30-second cap. While shown, the dialog is registered on the
 * EventBusHelper bus, and its onEventMainThread handlers swap the volume icon, update the hint
 * text, or close the dialog on cancel. dismiss stops the recorder once, guarded by the recording
 * flag.
 */
package com.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.event.EventCancelRecord;
import com.app.event.EventRecordMicVol;
import com.app.event.EventRecordStatus;
import com.app.util.EventBusHelper;
import com.app.util.voice.VoiceRecorder;

/**
 * 录音提示框：startRecording 时显示并开始录音，显示音量和剩余时间；dismiss 时结束录音，
 * 录音结果由 VoiceRecorder 通过 EventRecordComplete / EventRecordStatus 发给页面
 */
public class RecordVoiceDialog extends Dialog {

    /** 最长录音时间，毫秒 */
    private static final int MAX_RECORD_MS = 30000;

    /**
     * Volume-level icons indexed by the level in EventRecordMicVol. The level is clamped to 0..8
     * before use.
     */
    private static final int[] AMP_ICONS = {
            R.drawable.amp1, R.drawable.amp1, R.drawable.amp2,
            R.drawable.amp3, R.drawable.amp4, R.drawable.amp5,
            R.drawable.amp5, R.drawable.amp7, R.drawable.amp8
    };

    private ImageView ampView;
    private TextView hintView;
    /**
     * True between startRecording and the first dismiss or cancel event. Within this class it lets
     * stopRecording run at most once per recording.
     */
    private boolean recording;

    public RecordVoiceDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.record_voice_dialog_layout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
        ampView = (ImageView) findViewById(R.id.record_voice_amp);
        hintView = (TextView) findViewById(R.id.record_voice_hint);
    }

    /**
     * 显示并开始录音
     *
     * @param fileName 录音文件名
     */
    public void startRecording(String fileName) {
        // show() comes first so that onStart registers the dialog on the bus before the recorder
        // can post events.
        show();
        hintView.setText("手指松开，结束录音");
        ampView.setImageResource(AMP_ICONS[0]);
        VoiceRecorder.getInstance(getContext().getApplicationContext()).startRecording(fileName, true, MAX_RECORD_MS);
        recording = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBusHelper.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        EventBusHelper.getInstance().unregister(this);
        super.onStop();
    }

    @Override
    public void dismiss() {
        if (recording) {
            recording = false;
            VoiceRecorder.getInstance(getContext().getApplicationContext()).stopRecording();
        }
        // Lets dismiss be called on a dialog that was never shown, or is already closed, without
        // reaching the superclass.
        if (isShowing()) {
            super.dismiss();
        }
    }

    public void onEventMainThread(EventRecordMicVol event) {
        // Example: level 12 shows index 8 and level -1 shows index 0, so out-of-range levels never
        // index past the array.
        int index = Math.max(0, Math.min(event.voice, AMP_ICONS.length - 1));
        ampView.setImageResource(AMP_ICONS[index]);
    }

    public void onEventMainThread(EventRecordStatus event) {
        hintView.setText(event.msg);
    }

    public void onEventMainThread(EventCancelRecord event) {
        // Clearing the flag first makes the following dismiss skip stopRecording and only close
        // the dialog.
        recording = false;
        dismiss();
    }
}
