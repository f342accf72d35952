/*
 * A SurfaceView that shows a live preview from a Camera the caller opens and passes in. When the
 * surface is created it picks a preview size, turns on continuous-video focus if offered, sets the
 * display orientation and starts the preview. Surface destruction only stops the preview;
 * detaching from the window releases the camera and removes the callback. switchCamera releases
 * the current camera, opens the first camera whose facing is chosen by currentFacing and then
 * flips that field.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * 摄像头展示View
 */
public class ShowCamera extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private int currentFacing;
    private Activity activity;

    public ShowCamera(Activity activity, Camera camera) {
        super(activity);
        this.activity = activity;
        this.camera = camera;
        surfaceHolder = getHolder();
        // Push-buffer type is needed for camera preview on old Android versions; later versions
        // set it themselves.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);//SurfaceHolder.Callback
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    /**
     * 摄像头的初始化配置，并开始预览
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Any exception here is swallowed, leaving the surface without a preview.
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            // The view may not be laid out yet, in which case getWidth and getHeight are 0.
            Camera.Size optimalSize = getOptimalPreviewSize(getWidth(), getHeight(), sizes);
            parameters.setPreviewSize(optimalSize.width, optimalSize.height);

            //支持时使用连续对焦模式
            final List<String> supported = parameters.getSupportedFocusModes();
            // The focus mode is set only when the camera lists it.
            if (supported.contains("continuous-video") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                parameters.setFocusMode("continuous-video");
            camera.setParameters(parameters);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // CAMERA_FACING_FRONT is passed as the camera id whose info is read.
                camera.setDisplayOrientation(getCameraDisplayOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT));
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        /* 停止预览 */
        if (camera != null) {
            // Only stops the preview; the camera stays open until releaseCamera.
            camera.stopPreview();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The camera is released before the callback is removed.
        releaseCamera();
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);//把监听去掉
        }
    }

    /**
     * Combines the sensor mounting angle with the screen rotation. Front: (orientation + degrees)
     * % 360, then mirrored as (360 - r) % 360, e.g. orientation 270 at rotation 0 gives 270, then
     * 90. Back: (orientation - degrees + 360) % 360, e.g. 90 at rotation 90 gives 0. Returns 0
     * when the window manager or display is unavailable.
     */
    public int getCameraDisplayOrientation(int cameraId) {
        int result = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        //获得手机的方向
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                int rotation = display.getRotation();
                int degress = 0;
                switch (rotation) {
                    case Surface.ROTATION_0:
                        degress = 0;
                        break;
                    case Surface.ROTATION_90:
                        degress = 90;
                        break;
                    case Surface.ROTATION_180:
                        degress = 180;
                        break;
                    case Surface.ROTATION_270:
                        degress = 270;
                        break;
                }

                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    result = (cameraInfo.orientation + degress) % 360;
                    result = (360 - result) % 360;  // compensate the mirror
                } else {  // back-facing
                    result = (cameraInfo.orientation - degress + 360) % 360;
                }
            }
        }
        return result;
    }

    /**
     * 释放摄像头资源
     */
    public void releaseCamera() {
        if (camera != null) {
            // The preview callback is cleared first; a failing stopPreview is logged so release
            // still runs, and nulling the field makes later calls and surfaceDestroyed skip the
            // camera.
            camera.setPreviewCallback(null);
            try {
                camera.stopPreview();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            camera.release();
            camera = null;
        }
    }

    /**
     * First looks for a size equal to the view size with width and height swapped, e.g. a
     * 1080x1920 view matches 1920x1080. Otherwise it picks the size whose width/height ratio is
     * closest to height1/width1, the earliest winning ties. Returns null when sizes is empty.
     */
    protected Camera.Size getOptimalPreviewSize(int width1, int height1, List<Camera.Size> sizes) {
        for (Camera.Size size : sizes) {
            if (size.width == height1 && size.height == width1) {
                return size;
            }
        }

        float targetRatio = (float) height1 / width1;
        Camera.Size optimalSize = null;
        float minDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs(targetRatio - (float) size.width / size.height);
            if (diff < minDiff) {
                minDiff = diff;
                optimalSize = size;
            }
        }
        return optimalSize;
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            // currentFacing starts at 0, equal to CAMERA_FACING_BACK, so the first call takes the
            // else branch and opens a back-facing camera; each switch stores the other constant,
            // and when no camera has the wanted facing nothing changes.
            if (currentFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {  //找到前置摄像头时才切换
                    // The old camera is stopped and released before another is opened, as a device
                    // normally allows only one open camera.
                    camera.stopPreview();//停掉原来摄像头的预览
                    camera.release();//释放资源
                    camera = null;//取消原来摄像头
                    //切换成前置的
                    camera = Camera.open(camIdx);
                    try {
                        // A failure to attach the surface is only logged; the preview is still
                        // started.
                        camera.setPreviewDisplay(surfaceHolder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    camera.setDisplayOrientation(getCameraDisplayOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT));
                    camera.startPreview();
                    currentFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                    break;
                }
            } else {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {  //找到后置摄像头时才切换
                    camera.stopPreview();//停掉原来摄像头的预览
                    camera.release();//释放资源
                    camera = null;//取消原来摄像头
                    //切换成后置的
                    camera = Camera.open(camIdx);
                    try {
                        // A failure to attach the surface is only logged; the preview is still
                        // started.
                        camera.setPreviewDisplay(surfaceHolder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    camera.setDisplayOrientation(getCameraDisplayOrientation(Camera.CameraInfo.CAMERA_FACING_BACK));
                    camera.startPreview();
                    currentFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                    break;
                }
            }
        }
    }
}
