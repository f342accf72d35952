/*
 * Keeps one shared loading dialog in a lazily created singleton. showDialog replaces any current
 * dialog with a new one bound to the given activity, and the other methods do nothing until a
 * dialog exists.
 */
package com.yy.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.yy.widget.LoadingDialog;

/**
 * 该类用于保持加载对话框
 */
public class LoadingDialogHolder {

    private static LoadingDialogHolder instance;
    private LoadingDialog dialog = null;

    public static LoadingDialogHolder getInstance() {
        if (instance == null) {
            instance = new LoadingDialogHolder();
        }
        return instance;
    }

    public LoadingDialog getDialog() {
        return dialog;
    }

    /**
     * The reference is kept after dismissing, so getDialog still returns the dismissed dialog.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setDialogMessage(String message, Drawable drawable) {
        if (dialog != null) {
            dialog.setMessage(message, drawable);
        }
    }

    /**
     * Errors from dismissing the previous dialog are printed and ignored, so a new dialog is
     * always created and shown.
     */
    public void showDialog(Activity context, String message) {
        try {
            dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.show();
    }

    /**
     * Has no effect before the first showDialog, so set the listener afterwards.
     */
    public void setDialogListener(LoadingDialog.OnBackCancelListener dialogListener) {
        if (dialog != null) {
            dialog.setOnBackCancelListener(dialogListener);
        }
    }

}
