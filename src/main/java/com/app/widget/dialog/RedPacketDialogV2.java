/*
 * Shows a red packet card in a dialog filled from a parcelled RedPacketInfo and a uid passed in
 * the fragment arguments. Its open button sends a send-red-packet request, and the dialog is
 * itself the ResponseListener that gets the progress and the result. newInstance puts the caller's
 * listener in a static field that every instance shares, onSuccess forwards the parsed response to
 * it, and onDestroy clears it. The nested RedPacketHelper holds static calls that read the pay URL
 * from the app config, send a write-card request or query pay status, each through its own
 * anonymous listener. RedPacketInfo carries the image URL, sender name and text through the
 * Parcel.
 */
package com.app.widget.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.model.PayUrlCfg;
import com.app.model.request.IsPayRequest;
import com.app.model.request.SendRedPacketAndWriteCardRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.IsPayResponse;
import com.app.model.response.SendRedPacketAndWriteCardResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.widget.viewflow.CircleImageView;
import com.yy.util.DensityUtil;
import com.yy.util.callback.ResponseListener;

import java.lang.reflect.Field;

public class RedPacketDialogV2 extends DialogFragment implements ResponseListener {

    // Static callback
    private static Response.Listener<SendRedPacketAndWriteCardResponse> responseCallback;

    // Member variables
    private ImageView closeButton;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView contentView;
    private ImageView openButton;
    /**
     * Read from the arguments in populateViews and sent by the open button as the request's id. It
     * stays null when the arguments are missing.
     */
    private String uid;

    /**
     * Set response callback
     */
    public static void setResponseCallback(Response.Listener<SendRedPacketAndWriteCardResponse> callback) {
        // The target field is static, so each newInstance call replaces the listener for every
        // live instance, and any instance's onDestroy clears it for all of them.
        responseCallback = callback;
    }

    /**
     * Factory method to create new instance
     */
    public static RedPacketDialogV2 newInstance(String uid, RedPacketInfo info,
            Response.Listener<SendRedPacketAndWriteCardResponse> callback) {
        // The info and uid go into the arguments bundle, so the framework can restore them if it
        // recreates the fragment. The callback is not put in the bundle; it goes only to the
        // static field.
        RedPacketDialogV2 dialog = new RedPacketDialogV2();
        Bundle args = new Bundle();
        args.putParcelable("info", info);
        args.putString("extra_uid", uid);
        dialog.setArguments(args);
        setResponseCallback(callback);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing on destroy stops the static field from holding the listener, and whatever it
        // references, after this dialog is gone. A newer dialog's callback that was set before
        // this runs is cleared as well.
        if (responseCallback != null) {
            responseCallback = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first, because populateViews writes into the view fields that
        // bindViews assigns.
        bindViews(view);
        populateViews();
    }

    /**
     * Show dialog with fragment manager
     */
    public void showDialog(FragmentManager fm) {
        // Skips the call when this instance is already added, removing or visible, so the same
        // fragment is not shown twice.
        if (!isAdded() && !isRemoving() && !isVisible()) {
            try {
                show(fm, "dialog");
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // show throws IllegalStateException once the host has saved its state. Here the
                // fragment is added under the same "dialog" tag, and commitAllowingStateLoss lets
                // it appear anyway.
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(this, "dialog");
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Bind views from layout
     */
    private void bindViews(View root) {
        // Each cast assumes the layout declares this id with this view type; a mismatch throws
        // ClassCastException here.
        closeButton = (ImageView) root.findViewById(R.id.iv_close);
        avatarView = (CircleImageView) root.findViewById(R.id.iv_userhead);
        nameView = (TextView) root.findViewById(R.id.tv_name);
        contentView = (TextView) root.findViewById(R.id.tv_content);
        openButton = (ImageView) root.findViewById(R.id.iv_open);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send red packet use request
                SendRedPacketAndWriteCardRequest request = new SendRedPacketAndWriteCardRequest(uid);
                // The reply comes back to this fragment: onResponeStart first, then either
                // onSuccess or onFailure.
                ApiClient.getInstance().sendRedPacketUse(request,
                        SendRedPacketAndWriteCardResponse.class, RedPacketDialogV2.this);
            }
        });
    }

    /**
     * Populate views with data from arguments
     */
    private void populateViews() {
        // With no arguments, or with no info parcel, the texts and avatar stay as the layout
        // defines them. In the first case uid also stays null, so the open button sends a null id.
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        uid = args.getString("extra_uid");
        RedPacketInfo info = (RedPacketInfo) args.getParcelable("info");

        if (info == null) {
            return;
        }

        nameView.setText(info.senderName);
        contentView.setText(info.contentText);

        // Load image
        String imageUrl = info.imageUrl;
        // A null or empty URL skips loading and leaves the default avatar. Load errors are ignored
        // in the same way.
        if (!TextUtils.isEmpty(imageUrl)) {
            YYApplication.getInstance().getImageLoader().get(imageUrl, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // Volley's ImageLoader can call onResponse at once with a null bitmap when the
                    // image is not cached, then again once it loads. Only a non-null bitmap is
                    // applied.
                    Bitmap bitmap = response.getBitmap();
                    if (bitmap != null) {
                        avatarView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A background of colour 0 is fully transparent, so no default dialog frame shows behind
        // the custom layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(1);
        return View.inflate(getActivity(), R.layout.redpacket_layout, null);
    }

    @Override
    public void onResponeStart(String tag) {
        // The loading dialog needs the host to be a YYBaseActivity; the cast fails for any other
        // host.
        if (getActivity() != null) {
            ((YYBaseActivity) getActivity()).showLoadingDialog("加载中...");
        }
    }

    @Override
    public void onLoading(String tag, long bytesLoaded, long totalBytes) {
    }

    @Override
    public void onSuccess(String tag, Object response) {
        if (getActivity() != null) {
            ((YYBaseActivity) getActivity()).dismissLoadingDialog();
        }

        // An isSucceed of 1 closes the dialog, and any other value leaves it open.
        if (response != null && response instanceof SendRedPacketAndWriteCardResponse) {
            SendRedPacketAndWriteCardResponse result = (SendRedPacketAndWriteCardResponse) response;
            if (result.getIsSucceed() == 1) {
                dismiss();
            }
            if (responseCallback != null) {
                // The callback gets every parsed response, not only successful ones, so callers
                // also see a failure the server reports.
                responseCallback.onResponse(result);
            }
        }
    }

    @Override
    public void onFailure(String tag, Throwable error, int statusCode, String message) {
        if (getActivity() != null) {
            ((YYBaseActivity) getActivity()).dismissLoadingDialog();
        }
        // A transport failure only shows a toast and leaves the dialog open. The static callback
        // is not called, so callers get no report in this case.
        DensityUtil.showToast("领取失败");
    }

    @Override
    public void dismiss() {
        // Every dismiss, including the close button and onSuccess, goes through the state-loss
        // variant. So it does not throw after the host has saved its state.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Uses reflection to set the support Fragment's private mChildFragmentManager field to
        // null on this instance. If the field is absent or not accessible, the exception is
        // printed and teardown goes on.
        try {
            // Reset the private child fragment manager field via reflection
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Helper class for red packet related operations
     */
    public static class RedPacketHelper {

        /**
         * Setup reply button with simple info URL
         */
        public static void setupReplyButton(MessageContentActivity activity) {
            // Returns quietly while the app config or its pay URL section is not loaded. Otherwise
            // it passes the simple-info URL, which may itself be null, to the activity's reply
            // button.
            GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
            if (configInfo == null) {
                return;
            }

            PayUrlCfg payUrlCfg = configInfo.getPayUrlCfg();
            if (payUrlCfg == null) {
                return;
            }

            String url = payUrlCfg.getSimpleInfoUrl();
            activity.showReplyBtn("", url);
        }

        /**
         * Open purchase page
         */
        public static void openPurchasePage(MessageContentActivity activity) {
            // Opens the same simple-info URL as setupReplyButton in the activity's web view, with
            // a fixed title.
            GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
            if (configInfo == null) {
                return;
            }

            PayUrlCfg payUrlCfg = configInfo.getPayUrlCfg();
            if (payUrlCfg == null) {
                return;
            }

            String url = payUrlCfg.getSimpleInfoUrl();
            activity.showWebViewActivity(url, "购买服务");
        }

        /**
         * Sends the request for the given uid and reports its isSucceed value, 0 on failure
         */
        public static void checkRedPacketSucceed(String uid, final Response.Listener<Integer> callback) {
            // An empty uid returns without calling the callback at all, unlike a failed request,
            // which reports 0.
            if (TextUtils.isEmpty(uid)) {
                return;
            }

            SendRedPacketAndWriteCardRequest request = new SendRedPacketAndWriteCardRequest(uid);
            ApiClient.getInstance().sendWriteCardUse(request,
                    SendRedPacketAndWriteCardResponse.class, new ResponseListener() {
                        @Override
                        public void onResponeStart(String tag) {
                        }

                        @Override
                        public void onLoading(String tag, long bytesLoaded, long totalBytes) {
                        }

                        @Override
                        public void onSuccess(String tag, Object response) {
                            // Starts at 0, so a null or unexpected response reports the same as a
                            // failure. A parsed response with isSucceed 1 reports 1.
                            int isSucceed = 0;
                            if (response != null && response instanceof SendRedPacketAndWriteCardResponse) {
                                SendRedPacketAndWriteCardResponse result = (SendRedPacketAndWriteCardResponse) response;
                                isSucceed = result.getIsSucceed();
                            }
                            if (callback != null) {
                                callback.onResponse(isSucceed);
                            }
                        }

                        @Override
                        public void onFailure(String tag, Throwable error, int statusCode, String message) {
                            if (callback != null) {
                                callback.onResponse(0);
                            }
                        }
                    });
        }

        /**
         * Query payment status
         */
        public static void queryPayStatus(String uid, final YYBaseActivity activity,
                final Response.Listener<IsPayResponse> callback) {
            // Unlike checkRedPacketSucceed, this does no uid check, and every callback calls the
            // activity directly.
            IsPayRequest request = new IsPayRequest(uid);
            ApiClient.getInstance().isPay(request, IsPayResponse.class, new ResponseListener() {
                @Override
                public void onResponeStart(String tag) {
                    activity.showLoadingDialog("加载中...");
                }

                @Override
                public void onLoading(String tag, long bytesLoaded, long totalBytes) {
                }

                @Override
                public void onSuccess(String tag, Object response) {
                    activity.dismissLoadingDialog();
                    // A null response or one of another type closes the loading dialog but never
                    // calls the callback.
                    if (response instanceof IsPayResponse) {
                        IsPayResponse result = (IsPayResponse) response;
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                    }
                }

                @Override
                public void onFailure(String tag, Throwable error, int statusCode, String message) {
                    activity.dismissLoadingDialog();
                    // Failure shows the same toast text as the dialog's own onFailure, and the
                    // callback is not called.
                    DensityUtil.showToast("领取失败");
                }
            });
        }
    }

    /**
     * Inner class for red packet info
     */
    public static class RedPacketInfo implements Parcelable {
        /**
         * Any of the three strings may be null. Parcel's writeString and readString carry nulls,
         * and a null text shows as empty in a TextView.
         */
        public String imageUrl;
        public String senderName;
        public String contentText;
        public static final Creator<RedPacketInfo> CREATOR = new Creator<RedPacketInfo>() {
            @Override
            public RedPacketInfo createFromParcel(Parcel source) {
                return new RedPacketInfo(source);
            }

            @Override
            public RedPacketInfo[] newArray(int size) {
                return new RedPacketInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor: image URL,
            // sender name, content text.
            dest.writeString(imageUrl);
            dest.writeString(senderName);
            dest.writeString(contentText);
        }

        public RedPacketInfo() {
        }

        protected RedPacketInfo(Parcel in) {
            imageUrl = in.readString();
            senderName = in.readString();
            contentText = in.readString();
        }
    }
}
