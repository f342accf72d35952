/*
 * A VideoView that can ignore the video's aspect ratio and fill its given size, and that keeps a
 * UniversalMediaController in step. setMediaController links the two both ways, start and pause
 * each call updatePausePlay on the controller, and a finished touch toggles it.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

/**
 * 视频播放控件：可铺满父布局（setFitXY），可绑定自定义的播放控制条
 */
public class UniversalVideoView extends VideoView {

    private boolean fitXY;
    private UniversalMediaController mediaController;

    public UniversalVideoView(Context context) {
        super(context);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param fitXY true 时不保持视频比例，铺满控件
     */
    public void setFitXY(boolean fitXY) {
        this.fitXY = fitXY;
        requestLayout();
    }

    public void setMediaController(UniversalMediaController controller) {
        this.mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    @Override
    public void start() {
        super.start();
        if (mediaController != null) {
            mediaController.updatePausePlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mediaController != null) {
            mediaController.updatePausePlay();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mediaController != null && ev.getAction() == MotionEvent.ACTION_UP) {
            mediaController.toggleVisibility();
        }
        // Returning true whenever a controller is attached keeps the gesture coming after
        // ACTION_DOWN, so the ACTION_UP that toggles the controller arrives.
        return super.onTouchEvent(ev) || mediaController != null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fitXY) {
            // getDefaultSize with 0 takes each spec's size, or 0 when the spec is unspecified.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
