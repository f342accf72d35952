/*
 * Shows a dialog that cannot be cancelled, with a cancel button and an OK button. Cancel just
 * dismisses. OK reads the buy-VIP URL from the app config and opens it through the host's
 * showWebViewActivity. It acts only when the host is a YYBaseActivity and both the config and its
 * PayUrlCfg exist; otherwise the tap does nothing and the dialog stays open.
 */
package com.app.widget.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.app.R;
import com.app.YYApplication;
import com.app.model.PayUrlCfg;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.ShapeDrawables;
import com.yy.util.DensityUtil;

public class SearchPayDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The window feature is requested here, before DialogFragment sets the content view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // A transparent background lets the rounded shape set in onViewCreated show its corners.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(R.style.zoom_dialog);
        // Back presses and outside touches do not close the dialog, so only the two buttons can
        // close it.
        setCancelable(false);
        return View.inflate(getActivity(), R.layout.search_pay_dialog, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bottom area gets a generated shape with 10dp corners.
        view.findViewById(R.id.bottomLayout).setBackgroundDrawable(ShapeDrawables.createShape(
                -1, -1,
                DensityUtil.dipToPx(10.0F)));
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                // If any of these lookups fails, the handler returns before dismiss, so the dialog
                // stays open.
                if (activity == null || !(activity instanceof YYBaseActivity)) {
                    return;
                }
                GetConfigInfoResponse response = YYApplication.getInstance().getConfigInfo();
                if (response == null) {
                    return;
                }
                PayUrlCfg payUrlCfg = response.getPayUrlCfg();
                if (payUrlCfg == null) {
                    return;
                }
                // The dialog is dismissed before the web page is opened with the fixed title.
                dismiss();
                ((YYBaseActivity)activity).showWebViewActivity(payUrlCfg.getBuyVipUrl(), "购买会员");
            }
        });
    }
}
