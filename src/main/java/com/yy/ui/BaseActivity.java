/*
 * Base for the app's fragment activities. It routes broadcasts through LocalBroadcastManager and
 * applies open and close transitions chosen by intent extras. It counts started activities in
 * BaseApplication, so the shared foreground flag and ForegroundEvent posts change only when the
 * first activity starts or the last one stops. It also keeps screen density across recreation and
 * builds API URLs from the application's base URL. It shows notification, loading and picture
 * dialogs through the support fragment manager and drives the location client held by the
 * application.
 */
package com.yy.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.yy.BaseApplication;
import com.yy.CommonSettings;
import com.yy.R;
import com.yy.config.AppConfig;
import com.yy.entity.NotificationInfo;
import com.yy.media.ForegroundEvent;
import com.yy.util.DensityUtil;
import com.yy.util.LoadingDialogHolder;
import com.yy.util.Logger;
import com.yy.util.strings.StringUtils;
import com.yy.widget.InsertPictureDialog;
import com.yy.widget.LoadingDialog;
import com.yy.widget.NotificationDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Intent extra keys holding animation resource ids; an EXTRA_OPEN_ANIM_IN of -1 turns off both
     * the open transition and the slide-out fallback on close.
     */
    public static final String EXTRA_OPEN_ANIM_IN = "extra_open_anim_in";
    public static final String EXTRA_CLOSE_ANIM_IN = "extra_close_anim_in";
    public static final String EXTRA_OPEN_ANIM_OUT = "extra_open_anim_out";
    public static final String EXTRA_CLOSE_ANIM_OUT = "extra_close_anim_out";
    private boolean isExit;
    /**
     * Default opening animation when the intent has no EXTRA_OPEN_ANIM_IN; both animation helpers
     * read it, so a subclass can reassign it in its own initializer or constructor before
     * onCreate.
     */
    protected int mDefaultOpenAnimationIn = R.anim.activity_slide_in_right;
    public Context mContext;
    private LocationClient mLocClient = null;
    private boolean mLocationInit;
    /**
     * Field order matters: mLocationSequency is initialized first, so mScanSpan evaluates to 0;
     * with true it would be 10 * 60 * 1000 = 600000 ms. With false, startLocation also requests
     * one fix explicitly.
     */
    private boolean mLocationSequency = false;
    private int mScanSpan = mLocationSequency ? 10 * 60 * 1000 : 0;

    public boolean isExit() {
        return isExit;
    }

    /**
     * Broadcasts sent through this activity stay inside the app process, and receivers registered
     * below hear only these local broadcasts, so the three overrides work as a set.
     */
    @Override
    public void sendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(BaseActivity.this).sendBroadcast(intent);
    }

    /**
     * Returns a fresh empty Intent rather than a sticky broadcast, so callers get no data from the
     * return value.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Intent intent = new Intent();
        LocalBroadcastManager.getInstance(BaseActivity.this).registerReceiver(receiver, filter);
        return intent;
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(receiver);
    }

    public void setExit(boolean isExit) {
        this.isExit = isExit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseApplication.instance == null) {
        }
        // Called here so saved density values, and BaseApplication's instance if it was lost, are
        // restored before subclasses build views; the framework's later call with the same bundle
        // just repeats the writes.
        onRestoreInstanceState(savedInstanceState);
        // The application context rather than this activity, so keeping mContext does not keep the
        // activity alive.
        mContext = this.getApplicationContext();
        configOpenAnimation();
    }

    /**
     * Builds the base URL plus url with no key segment, e.g. base B and url /a give B/a. A result
     * beginning with AppConfig.URL_PREFIX goes through convertUrl, told whether url itself already
     * started with the base URL.
     */
    public String assemblyUrl(String url, boolean isSSL) {
        CommonSettings.getInstance();
        StringBuilder apiBaseUrl = new StringBuilder().append(BaseApplication.getInstance().getApiBaseUrl());
        apiBaseUrl.append(url);
        String urlporga = apiBaseUrl.toString();
        if (urlporga.startsWith(AppConfig.URL_PREFIX)) {
            urlporga = BaseApplication.getInstance().convertUrl(
                    url.startsWith(BaseApplication.getInstance().getApiBaseUrl()), urlporga);
        }
        return urlporga;
    }

    public String assemblyUrl(String url) {
        CommonSettings commonSettings = CommonSettings.getInstance();
        // Falls back to the literal unkonw when no key is stored, so the key segment is never
        // empty.
        String key = !StringUtils.isEmpty(commonSettings.getKey()) ? commonSettings.getKey() : "unkonw";
        StringBuilder apiBaseUrl = new StringBuilder().append(BaseApplication.getInstance().getApiBaseUrl());
        // Puts the key in parentheses after the base: key k1 and url /list give base/(k1)/list,
        // then the same URL_PREFIX conversion applies.
        apiBaseUrl.append("/(").append(key).append(")").append(url);
        String urlporga = apiBaseUrl.toString();
        if (urlporga.startsWith(AppConfig.URL_PREFIX)) {
            urlporga = BaseApplication.getInstance().convertUrl(
                    url.startsWith(BaseApplication.getInstance().getApiBaseUrl()), urlporga);
        }
        return urlporga;
    }

    /**
     * 进入Activity 动画
     */
    private void configOpenAnimation() {
        // Only an explicit -1 skips the override; the outgoing screen's animation defaults to
        // activity_no_anim.
        int animIn = getIntent().getIntExtra(EXTRA_OPEN_ANIM_IN, mDefaultOpenAnimationIn);
        if (animIn != -1) {
            overridePendingTransition(animIn,
                    getIntent().getIntExtra(EXTRA_OPEN_ANIM_OUT, R.anim.activity_no_anim));
        }
    }

    /**
     * 退出Activity 动画
     */
    private void configCloseAnimation() {
        // An explicit EXTRA_CLOSE_ANIM_OUT wins. Otherwise an activity opened with
        // activity_slide_in_right, explicitly or by default, closes with activity_slide_out_right,
        // and any other opening gets no close override. With no extras at all: slide in on open,
        // slide out on close.
        int animOut = getIntent().getIntExtra(EXTRA_CLOSE_ANIM_OUT, -1);
        if (animOut == -1) {
            int animIn = getIntent().getIntExtra(EXTRA_OPEN_ANIM_IN, mDefaultOpenAnimationIn);
            if (animIn != -1 && animIn == R.anim.activity_slide_in_right) {
                animOut = R.anim.activity_slide_out_right;
            }
        }
        if (animOut != -1) {
            overridePendingTransition(getIntent().getIntExtra(EXTRA_CLOSE_ANIM_IN, R.anim.activity_no_anim),
                    animOut);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On each touch-down that reaches the activity, hides the focused view's soft keyboard;
        // the event still goes to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // If super.onBackPressed throws, the activity is finished directly so back still leaves
        // the screen, and finish applies the close animation itself.
        try {
            super.onBackPressed();
            configCloseAnimation();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the pending transition applies to this closing activity;
        // every finish call gets the configured close animation.
        configCloseAnimation();
    }

    @Override
    public void onResume() {
        // The same isTrace check gates the a_2 calls here and in onPause, so a subclass returning
        // false skips both.
        if (isTrace()) {
            com.wbtech.ums.a_2.a(this.getApplication(), this);
        }
        super.onResume();
    }

    /**
     * 默认true
     */
    protected boolean isTrace() {
        // Subclasses override this to return false to leave the activity out of the calls in
        // onResume and onPause.
        return true;
    }

    @Override
    public void onPause() {
        if (isTrace()) {
            com.wbtech.ums.a_2.b(this.getApplication());
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        BaseApplication bsApp = BaseApplication.getInstance();
        // Each onStart adds one to the application's started-activity count and each onStop
        // subtracts one. Android starts the next activity before stopping the previous one, so
        // switching screens goes 1, 2, 1 and never hits 0. Only a real return from background
        // takes the count from 0 to 1.
        int runBackgoundFlag = bsApp.getRunBackgroundFlag();
        bsApp.setRunBackgroundFlag(runBackgoundFlag + 1);
        if (Logger.enabled) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            Logger.logError("RunBackgoundFlag", "onStart runBackgoundFlag = "
                    + bsApp.getRunBackgroundFlag() + ", isRunningForeground = " + DensityUtil.isRunningForeground()
                    + ", isScreenOn = " + powerManager.isScreenOn());
        }
        // Only the 0-to-1 step sets the shared foreground flag and posts ForegroundEvent(true);
        // later starts do nothing here.
        if (bsApp.getRunBackgroundFlag() == 1) {
            // 状态：后台 - > 前台
            CommonSettings commonSettings = CommonSettings.getInstance();
            boolean is_foreground = commonSettings.isForeground();
            if (!is_foreground) {
                commonSettings.setForeground(true);
            }
            EventBus.getDefault().post(new ForegroundEvent(true));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        BaseApplication bsApp = BaseApplication.getInstance();
        int runBackgoundFlag = bsApp.getRunBackgroundFlag();
        bsApp.setRunBackgroundFlag(runBackgoundFlag - 1);
        if (Logger.enabled) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            Logger.logError("RunBackgoundFlag", "onStop runBackgoundFlag = "
                    + bsApp.getRunBackgroundFlag() + ", isRunningForeground = " + DensityUtil.isRunningForeground()
                    + ", isScreenOn = " + powerManager.isScreenOn());
        }
        // A count of 0 means no activity of the app is started, so the flag is cleared and
        // ForegroundEvent(false) is posted.
        if (bsApp.getRunBackgroundFlag() == 0) {
            // 状态：前台 - > 后台
            CommonSettings commonSettings = CommonSettings.getInstance();
            boolean is_foreground = commonSettings.isForeground();
            if (is_foreground) {
                commonSettings.setForeground(false);
            }
            EventBus.getDefault().post(new ForegroundEvent(false));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public String getActivityName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys densityDpi and density must match those read in onRestoreInstanceState.
        if (outState != null) {
            BaseApplication application = BaseApplication.getInstance();
            outState.putInt("densityDpi", application.getDensityDpi());
            outState.putFloat("density", application.getDensity());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            BaseApplication application = BaseApplication.getInstance();
            // After process recreation the static instance can be null; the application context is
            // cast to BaseApplication and stored again before use.
            if (application == null) {
                application = (BaseApplication) getApplicationContext();
                BaseApplication.setInstance(application);
            }
            // Missing keys read as 0 and 0.0f.
            application.setDensityDpi(savedInstanceState.getInt("densityDpi"));
            application.setDensity(savedInstanceState.getFloat("density"));
        }
    }

    // 用dialog显示一条消息
    public void showMessageDialog(String msg) {
        NotificationInfo info = new NotificationInfo();
        // The message becomes the dialog title with a single button text, and the default listener
        // dismisses the dialog on click.
        info.setTitle(msg);
        ArrayList<String> tmp = new ArrayList<>();
        tmp.add("关闭");
        info.setButtonTexts(tmp);
        showNotificationDialog(info);
    }

    /**
     * 显示消息弹窗
     *
     * @param info
     */
    public void showNotificationDialog(NotificationInfo info) {
        showNotificationDialog(info, null);
    }

    /**
     * 显示消息弹窗
     *
     * @param info
     */
    public void showNotificationDialog(NotificationInfo info,
                                       final NotificationDialog.OnNotificationClickListener listener) {
        // A null info shows nothing.
        if (info == null) {
            return;
        }
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        // Every notification dialog uses the tag dialog, the same tag passed to show below.
        Fragment pre = this.getSupportFragmentManager().findFragmentByTag("dialog");
        if (pre != null) {
            tran.remove(pre);
        }
        tran.addToBackStack(null);
        NotificationDialog dialog = NotificationDialog.newInstance(info);
        // Level 1 makes the dialog non-cancelable, so back and outside touches do not close it;
        // other levels keep the default.
        if (info.getLevel() == 1) {
            //弹窗不可取消掉
            dialog.setCancelable(false);
        }
        // Without a caller listener, any button dismisses the dialog and cancel does nothing.
        if (listener == null) {
            dialog.setButtonsAndListener(info.getButtonTexts(), new NotificationDialog.OnNotificationClickListener() {

                @Override
                public void OnClick(NotificationDialog dialog,
                                    NotificationInfo info, View v, int index) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(NotificationDialog dialog) {
                }
            });
        } else {
            dialog.setButtonsAndListener(info.getButtonTexts(), listener);
        }
        dialog.show(BaseActivity.this.getSupportFragmentManager(), "dialog");
    }

    /**
     * 获取加载对话框
     */
    public LoadingDialog getLoadingDialog() {
        // The five loading-dialog methods all go through LoadingDialogHolder.getInstance(); only
        // showLoadingDialog passes this activity, and the others act on whatever dialog that
        // holder keeps.
        return LoadingDialogHolder.getInstance().getDialog();
    }

    /**
     * 隐藏对话框
     */
    public void dismissLoadingDialog() {
        LoadingDialogHolder.getInstance().dismissDialog();
    }

    /**
     * 更新加载对话框的文本和图标
     *
     * @param msg 显示文本
     */
    public void onCompleteLoadingDialog(String msg, Drawable drawable) {
        LoadingDialogHolder.getInstance().setDialogMessage(msg, drawable);
    }

    /**
     * 显示对话框
     *
     * @param msg 显示文本
     */
    public void showLoadingDialog(String msg) {
        LoadingDialogHolder.getInstance().showDialog(this, msg);
    }

    /**
     * 设置返回键取消对话框监听
     *
     * @param listener
     */
    public void setOnBackCancelListener(LoadingDialog.OnBackCancelListener listener) {
        LoadingDialogHolder.getInstance().setDialogListener(listener);
    }

    /**
     * 显示插入图片的对话框
     */
    public void showInsertPictureDialog(InsertPictureDialog.OnAddImageListener addListener) {
        // Type values go unchanged to InsertPictureDialog.newInstance: 1 here, 3 for a single
        // picture, 4 with cropping for a head image. Every picture dialog uses the tag
        // InsertPicDialog.
        showInsertPictureDialog(1, false, addListener);
    }

    /**
     * Uses the one-argument factory, so the type is entirely the caller's choice.
     */
    public void showNewUiInsertPictureDialog(int type, InsertPictureDialog.OnAddImageListener addListener) {
        String tag = "InsertPicDialog";
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        Fragment pre = this.getSupportFragmentManager().findFragmentByTag(tag);
        if (pre != null) {
            tran.remove(pre);
        }
        tran.addToBackStack(null);
        InsertPictureDialog dialog = InsertPictureDialog.newInstance(type);
        dialog.setOnAddImageListener(addListener);
        dialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * Adds a channel name through InsertPictureDialog.newInstance(type, channelName).
     */
    public void showNewUiInsertPictureDialog(int type, InsertPictureDialog.OnAddImageListener addListener,
                                             String channelName) {
        String tag = "InsertPicDialog";
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        Fragment pre = this.getSupportFragmentManager().findFragmentByTag(tag);
        if (pre != null) {
            tran.remove(pre);
        }
        tran.addToBackStack(null);
        InsertPictureDialog dialog = InsertPictureDialog.newInstance(type, channelName);
        dialog.setOnAddImageListener(addListener);
        dialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * 显示插入单张图片的对话框
     */
    public void showInsertSinglePictureDialog(InsertPictureDialog.OnAddImageListener addListener) {
        showInsertPictureDialog(3, false, addListener);
    }

    /**
     * 显示插入单张图片的对话框，带表情监听
     */
    public void showInsertSinglePictureDialog(InsertPictureDialog.OnAddImageListener addListener,
                                              InsertPictureDialog.DialogCallback smileListener) {
        String tag = "InsertPicDialog";
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        Fragment pre = this.getSupportFragmentManager().findFragmentByTag(tag);
        if (pre != null) {
            tran.remove(pre);
        }
        tran.addToBackStack(null);
        // Type 3 without cropping, as in the one-argument overload, plus the smile callback.
        InsertPictureDialog dialog = InsertPictureDialog.newInstance(3, false);
        dialog.setOnAddImageListener(addListener);
        dialog.setOnSmileListener(smileListener);
        dialog.show(getSupportFragmentManager(), tag);
    }


    /**
     * 显示插入多张图片的对话框
     */
    public void showInsertMultiplePictureDialog(int maxcount, InsertPictureDialog.OnAddMultipleImageListener addPicture) {
        String tag = "InsertPicDialog";
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        Fragment pre = this.getSupportFragmentManager().findFragmentByTag(tag);
        if (pre != null) {
            tran.remove(pre);
        }
        tran.addToBackStack(null);
        // In this factory overload maxcount goes first and 2 second.
        InsertPictureDialog dialog = InsertPictureDialog.newInstance(maxcount, 2);
        dialog.setOnAddPicturesListener(addPicture);
        dialog.show(getSupportFragmentManager(), tag);
    }

    public void showInsertCropHeadImageDialog(InsertPictureDialog.OnAddImageListener addListener) {
        showInsertPictureDialog(4, true, addListener);
    }

    /**
     * Shared path for the type-and-crop dialogs: looks up any fragment tagged InsertPicDialog,
     * then creates a new dialog with the listener attached and shows it under that tag.
     */
    private void showInsertPictureDialog(int type, boolean CropImage,
                                         InsertPictureDialog.OnAddImageListener addListener) {
        String tag = "InsertPicDialog";
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        Fragment pre = this.getSupportFragmentManager().findFragmentByTag(tag);
        if (pre != null) {
            tran.remove(pre);
        }
        tran.addToBackStack(null);
        InsertPictureDialog dialog = InsertPictureDialog.newInstance(type, CropImage);
        dialog.setOnAddImageListener(addListener);
        dialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * A null viewGroup is ignored; otherwise images and backgrounds of the whole tree are
     * released, then a collection is scheduled.
     */
    protected void destroyViewGroupAndGC(ViewGroup viewGroup) {
        if (viewGroup != null) {
            destroyViewGroup(viewGroup);
            gc();
        }
    }

    /**
     * Runs System.gc and runFinalization 100 ms later through a Handler bound to the calling
     * thread's Looper, so the caller must be on a thread with a Looper.
     */
    protected void gc() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                System.gc();
                System.runFinalization();
            }
        }, 100);

    }

    /**
     * Depth-first: nested ViewGroups are emptied first, ImageViews lose their image drawable, and
     * each child's background is detached and its bitmap recycled. Any exception stops the walk
     * and is only printed, leaving the rest of the tree as it was.
     */
    protected void destroyViewGroup(ViewGroup viewGroup) {
        try {
            View childView;
            int childNum = viewGroup.getChildCount();
            for (int i = 0; i < childNum; i++) {
                childView = viewGroup.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    destroyViewGroup((ViewGroup) childView);
                } else {
                    if (childView instanceof ImageView) {
                        ImageView img = (ImageView) childView;
                        Drawable drawable = img.getDrawable();
                        img.setImageDrawable(null);
                        destroyDrawable(drawable);

                    }
                }
                if (childView != null) {
                    Drawable drawable = childView.getBackground();
                    childView.setBackgroundResource(0);
                    destroyDrawable(drawable);
                }
            }

            // AdapterView throws on removeAllViews, so its children stay attached although their
            // drawables were released.
            if (!(viewGroup instanceof android.widget.AdapterView<?>)) {
                viewGroup.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void destroyDrawable(Drawable drawable) {
        try {
            // instanceof also rules out null, so only bitmap-backed drawables are touched and all
            // others pass through.
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable != null) {
                    // Clearing the callback stops the drawable from holding a reference to its
                    // former view.
                    bitmapDrawable.setCallback(null);
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    // Already recycled bitmaps are skipped, so recycle runs at most once per
                    // bitmap here.
                    if (bitmap != null && !bitmap.isRecycled()) {

                        if (Logger.enabled) {
                            Logger.logError("destroyDrawable 释放之前" + bitmap.isRecycled());
                        }

                        bitmap.recycle();

                        if (Logger.enabled) {
                            Logger.logError("destroyDrawable 释放了" + bitmap.isRecycled());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void startLocation() {
        // The client comes from the application and is configured once per activity; if
        // setLocationOption failed, mLocationInit stays false and every later call shows only the
        // prompt.
        if (mLocClient == null) {
            BaseApplication baseApplication = (BaseApplication) this.getApplication();
            mLocClient = baseApplication.getLocationClient();
            setLocationOption();
        }
        if (mLocationInit) {
            mLocClient.start();
            // In non-sequential mode one fix is requested explicitly, and only if the client
            // reports it has started.
            if (!mLocationSequency) {
                if (mLocClient.isStarted()) {
                    mLocClient.requestLocation();
                }
            }
        } else {
            DensityUtil.showMessage("请设置定位相关的参数");
        }
    }

    private void setLocationOption() {
        try {
            // Battery-saving mode, bd09ll coordinates, mScanSpan as the interval and address
            // details requested; mLocationInit records whether applying the options succeeded.
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
            option.setCoorType("bd09ll");
            option.setScanSpan(mScanSpan);
            option.setNeedDeviceDirect(false);
            option.setIsNeedAddress(true);
            mLocClient.setLocOption(option);
            mLocationInit = true;
        } catch (Exception e) {
            e.printStackTrace();
            mLocationInit = false;
        }
    }

    public void stopLocation() {
        // Fetches the client if this activity never started location, so stop works without a
        // prior start; errors from stop are printed and ignored.
        if (mLocClient == null) {
            BaseApplication baseApplication = (BaseApplication) this.getApplication();
            mLocClient = baseApplication.getLocationClient();
        }
        try {
            mLocClient.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
