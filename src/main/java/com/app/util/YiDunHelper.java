/*
 * Runs a two-step pay-service dialog flow on a YYBaseActivity. showPopup, or showPayState after
 * loadAndShow fetches the data, shows a first dialog whose button opens a pay dialog. That
 * dialog's button then either opens the server's pay URL in a web view or starts passwordless pay
 * for a fixed goods id. A nonzero pay state instead shows a result dialog built from one
 * underscore-joined string. showPopup also counts per user and product how often it has shown, in
 * preferences, and stops at two. Dialog text travels as a Parcelable Extra in the fragment
 * arguments. Click callbacks travel through static fields that newInstance sets and onDestroy
 * clears.
 */
package com.app.util;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.User;
import com.app.model.request.GoNoPasswordPayRequest;
import com.app.model.response.GetYiDunViewResponse;
import com.app.model.response.GoNoPasswordPayResponse;
import com.app.model.response.YiDunPopResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.util.prefs.AppPreferences;
import com.yy.util.callback.ResponseListener.RequestCallbackAdapter;
import com.yy.util.DensityUtil;
import com.wbtech.ums.a_2;

public class YiDunHelper {

    /**
     * Reads the current count and stores it plus one. When the key is empty (no user, or an empty
     * product id) nothing is stored, so the count stays 0.
     */
    private static void markShown(String productId) {
        String key = buildShownKey(productId);
        if (!TextUtils.isEmpty(key)) {
            int count = getShownCount(productId);
            AppPreferences.getInstance().putInt(key, ++count);
        }
    }

    /**
     * Scopes the counter by user id, class simple name and product. For user "42" and product "p1"
     * the key is "42_YiDunHelper_p1". It returns "" when any part is missing.
     */
    private static String buildShownKey(String productId) {
        User u = YYApplication.getInstance().getCurrentUser();
        if (TextUtils.isEmpty(productId) || u == null || TextUtils.isEmpty(u.getId()))
            return "";
        return u.getId() + "_" + YiDunHelper.class.getSimpleName() + "_" + productId;
    }

    /**
     * Returns 0 when there is no key or nothing has been stored yet.
     */
    private static int getShownCount(String productId) {
        String key = buildShownKey(productId);
        if (!TextUtils.isEmpty(key))
            return AppPreferences.getInstance().getInt(key, 0);
        return 0;
    }


    public static void showPopup(final YYBaseActivity activity, final YiDunPopResponse response,
            String productId) {
        if (activity != null && !activity.isFinishing() && response != null) {
            // Only pay state 0 shows anything, and only while fewer than two showings are counted.
            // A third call, with the count at 2, returns here.
            if (response.getPayState() != 0 || getShownCount(productId) >= 2)
                return;
            // The count goes up before the dialog appears, so a dialog that is closed unread still
            // counts.
            markShown(productId);
            Extra extra = new Extra();
            extra.content = response.getYdServerGuide();
            // The first dialog shows the guide text; its button opens a second dialog showing the
            // prompt text.
            final YiDunPayConfirmDialog dialog1 = YiDunPayConfirmDialog.newInstance(extra, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Extra extra = new Extra();
                    extra.content = response.getYdServerPrompt();
                    YiDunPayDialog dialog2 = YiDunPayDialog.newInstance(extra, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A non-empty pay URL takes priority; only without one is the fixed
                            // goods id sent for passwordless pay.
                            if (!TextUtils.isEmpty(response.getYdPayUrl())) {
                                activity.showWebViewActivity(response.getYdPayUrl(), "");
                            } else {
                                payWithoutPassword(activity, "d538fcfe90cd23d0");
                            }
                        }
                    });
                    dialog2.show(activity.getSupportFragmentManager(), YiDunPayDialog.class.getSimpleName());
                }
            });
            dialog1.show(activity.getSupportFragmentManager(), YiDunPayConfirmDialog.class.getSimpleName());
        }
    }

    /**
     * 无密支付
     */
    public static void payWithoutPassword(final YYBaseActivity activity, String goodsId) {
        // The activity is dereferenced without a null check, so callers must pass one. The loading
        // dialog shown here is dismissed in both callbacks, but only while the activity is not
        // finishing.
        if (!activity.isFinishing()) {
            activity.showLoadingDialog("加载中...");
        }
        ApiClient.getInstance().goNoPasswordPay(new GoNoPasswordPayRequest(goodsId),
                GoNoPasswordPayResponse.class, new RequestCallbackAdapter() {

                    @Override
                    public void onSuccess(String url, Object data) {
                        super.onSuccess(url, data);
                        if (!activity.isFinishing()) {
                            activity.dismissLoadingDialog();
                        }
                        // Success changes no state; it only shows the server's message as a toast
                        // when one is present.
                        if (data instanceof GoNoPasswordPayResponse) {
                            GoNoPasswordPayResponse response = (GoNoPasswordPayResponse) data;
                            if (response.getNoPasswordStatus() != null && !TextUtils.isEmpty(response.getNoPasswordStatus().getMsg())) {
                                ToastUtil.show(response.getNoPasswordStatus().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String url, Throwable error, int statusCode,
                                          String content) {
                        super.onFailure(url, error, statusCode, content);
                        // The failure content is shown as a toast only if non-empty.
                        if (!TextUtils.isEmpty(content)) {
                            ToastUtil.show(content);
                        }
                        if (!activity.isFinishing()) {
                            activity.dismissLoadingDialog();
                        }
                    }
                });
    }


    /**
     * Passes a fixed string chosen by activity subclass to a_2.b; other activity types pass
     * nothing.
     */
    private static void trackClick(YYBaseActivity activity) {
        if (activity instanceof MemberSpaceActivity) {
            a_2.b(YYApplication.getInstance(), "yidun_space_click");
        } else if (activity instanceof MessageContentActivity) {
            a_2.b(YYApplication.getInstance(), "yidun_banner_click");
        }
    }

    public static void loadAndShow(final YYBaseActivity activity) {
        if (activity == null || activity.isFinishing())
            return;
        // a_2.b is called and the loading dialog shown before the request, whatever its outcome.
        trackClick(activity);
        activity.showLoadingDialog("加载中...");
        ApiClient.getInstance().getYidunView(GetYiDunViewResponse.class, new RequestCallbackAdapter() {
            @Override
            public void onSuccess(String url, Object data) {
                if (!activity.isFinishing()) {
                    activity.dismissLoadingDialog();
                }
                // A null response, a wrong type or a missing pop object is handled by this
                // callback's own onFailure with status -1 and a fixed message, which shows that
                // message as a toast.
                if (data == null || !(data instanceof GetYiDunViewResponse) || ((GetYiDunViewResponse) data).getYiDunPop() == null) {
                    onFailure(url, null, -1, "加载失败");
                    return;
                }
                YiDunHelper.showPayState(activity, ((GetYiDunViewResponse) data).getYiDunPop());
            }

            @Override
            public void onFailure(String url, Throwable error, int statusCode, String content) {
                if (!TextUtils.isEmpty(content)) {
                    ToastUtil.show(content);
                }
                if (!activity.isFinishing()) {
                    activity.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * Unlike showPopup, this path keeps no counter and shows the pay flow every time the state is
     * 0.
     */
    public static void showPayState(final YYBaseActivity activity, final YiDunPopResponse response) {
        if (activity == null || activity.isFinishing() || response == null)
            return;
        if (response.getPayState() == 0) {
            Extra extra = new Extra();
            extra.content = response.getYdServerGuide();
            // The chain matches showPopup's, except the first dialog is YiDunPayServiceDialog,
            // which shows the guide as plain text.
            final YiDunPayServiceDialog dialog = YiDunPayServiceDialog.newInstance(extra, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Extra extra = new Extra();
                    extra.content = response.getYdServerPrompt();
                    YiDunPayDialog dialog2 = YiDunPayDialog.newInstance(extra, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(response.getYdPayUrl())) {
                                activity.showWebViewActivity(response.getYdPayUrl(), "");
                            } else {
                                payWithoutPassword(activity, "d538fcfe90cd23d0");
                            }
                        }
                    });
                    dialog2.show(activity.getSupportFragmentManager(), YiDunPayDialog.class.getSimpleName());
                }
            });
            dialog.show(activity.getSupportFragmentManager(), YiDunPayServiceDialog.class.getSimpleName());
        } else {
            // Packs three fields with "_" between them. Number 80 gives
            // "80分_<time>_<explanation>", which YiDunResultDialog splits back apart; an underscore
            // inside a field shifts text into the next one.
            String title = response.getYdNumber() + "分";
            showResultDialog(activity, title + "_" + response.getCurrentTime() + "_" + response.getYdServerExplain());
        }
    }

    public static void showResultDialog(YYBaseActivity activity, String text) {
        // Does nothing when there is no activity or it is finishing.
        if (activity == null || activity.isFinishing())
            return;
        Extra extra = new Extra();
        extra.content = text;
        final YiDunResultDialog dialog = YiDunResultDialog.newInstance(extra);
        dialog.show(activity.getSupportFragmentManager(), YiDunResultDialog.class.getSimpleName());
    }

    /**
     * Shows the title, time and HTML explanation unpacked from one Extra string; both buttons only
     * dismiss it.
     */
    public static class YiDunResultDialog extends DialogFragment {

        public static YiDunResultDialog newInstance(Extra extra) {
            YiDunResultDialog dialog = new YiDunResultDialog();
            Bundle b = new Bundle();
            b.putParcelable(Extra.class.getSimpleName(), extra);
            dialog.setArguments(b);
            return dialog;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // No frame and a translucent theme, so only the inflated layout is visible over the
            // activity.
            setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = View.inflate(getActivity(), R.layout.yidun_result_dialog, null);
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            TextView button = (TextView) view.findViewById(R.id.btn_ok);
            button.setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#3B9BFF"),
                    Color.parseColor("#3B9BFF"), DensityUtil.dpToPx(30.0f)));
            view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // With a missing argument or fewer than three parts the exception is printed; views
            // set before the failure keep their new text and the rest keep the layout's.
            try {
                Extra extra = getArguments().getParcelable(Extra.class.getSimpleName());
                String[] list = extra.content.split("_");
                ((TextView) view.findViewById(R.id.tv_title)).setText(list[0]);
                ((TextView) view.findViewById(R.id.tv_desc)).setText(list[1]);
                ((TextView) view.findViewById(R.id.tv)).setText(Html.fromHtml(list[2]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class YiDunPayServiceDialog extends DialogFragment {
        /**
         * Static, so it is shared by every instance of this dialog. The latest newInstance call
         * decides which listener runs.
         */
        private static View.OnClickListener clickListener;

        public static YiDunPayServiceDialog newInstance(Extra extra, View.OnClickListener clickListener) {
            YiDunPayServiceDialog dialog = new YiDunPayServiceDialog();
            YiDunPayServiceDialog.clickListener = clickListener;
            Bundle b = new Bundle();
            b.putParcelable(Extra.class.getSimpleName(), extra);
            dialog.setArguments(b);
            return dialog;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = View.inflate(getActivity(), R.layout.yidun_pay_service_dialog, null);
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            TextView button = (TextView) view.findViewById(R.id.btn_ok);
            button.setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#3B9BFF"),
                    Color.parseColor("#3B9BFF"), DensityUtil.dpToPx(30.0f)));
            view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            TextView textView = (TextView) view.findViewById(R.id.tv);
            Extra extra = getArguments().getParcelable(Extra.class.getSimpleName());
            // Empty content leaves the layout's default text. This dialog sets plain text, while
            // the other two parse HTML.
            if (!TextUtils.isEmpty(extra.content)) {
                textView.setText(extra.content);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes first, then a_2.b gets a fixed string, and then the
                    // listener runs if it is still set.
                    dismiss();
                    a_2.b(YYApplication.getInstance(), "yidun_guide_click");
                    if (clickListener != null)
                        clickListener.onClick(v);
                }
            });
        }


        @Override
        public void onDestroy() {
            super.onDestroy();
            // Drops the static reference to the listener, which in this class's callers captures
            // the activity.
            clickListener = null;
        }
    }

    /**
     * Same pattern as YiDunPayServiceDialog with its own static listener; its button passes
     * "yidun_pay_click" and its text is parsed as HTML.
     */
    public static class YiDunPayDialog extends DialogFragment {
        private static View.OnClickListener clickListener;

        public static YiDunPayDialog newInstance(Extra extra, View.OnClickListener clickListener) {
            YiDunPayDialog dialog = new YiDunPayDialog();
            YiDunPayDialog.clickListener = clickListener;
            Bundle b = new Bundle();
            b.putParcelable(Extra.class.getSimpleName(), extra);
            dialog.setArguments(b);
            return dialog;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = View.inflate(getActivity(), R.layout.yidun_pay_dialog, null);
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The button gets a solid rounded background, with a 30dp radius converted to pixels.
            TextView button = (TextView) view.findViewById(R.id.btn_ok);
            button.setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#3B9BFF"),
                    Color.parseColor("#3B9BFF"), DensityUtil.dpToPx(30.0f)));
            view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    a_2.b(YYApplication.getInstance(), "yidun_pay_click");
                    if (clickListener != null)
                        clickListener.onClick(v);
                }
            });
            TextView textView = (TextView) view.findViewById(R.id.tv);
            Extra extra = getArguments().getParcelable(Extra.class.getSimpleName());
            if (!TextUtils.isEmpty(extra.content)) {
                textView.setText(Html.fromHtml(extra.content));
            }
        }


        @Override
        public void onDestroy() {
            super.onDestroy();
            // Clearing here ends the listener's hold on the activity once the fragment is
            // destroyed.
            clickListener = null;
        }
    }

    /**
     * First dialog of showPopup's flow; its button passes "yidun_prompt_click" and then runs the
     * listener that opens YiDunPayDialog.
     */
    public static class YiDunPayConfirmDialog extends DialogFragment {
        private static View.OnClickListener clickListener;

        public static YiDunPayConfirmDialog newInstance(Extra extra, View.OnClickListener clickListener) {
            YiDunPayConfirmDialog dialog = new YiDunPayConfirmDialog();
            YiDunPayConfirmDialog.clickListener = clickListener;
            Bundle b = new Bundle();
            b.putParcelable(Extra.class.getSimpleName(), extra);
            dialog.setArguments(b);
            return dialog;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = View.inflate(getActivity(), R.layout.yidun_pay_confirm_dialog, null);
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            TextView button = (TextView) view.findViewById(R.id.btn_ok);
            button.setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#3B9BFF"),
                    Color.parseColor("#3B9BFF"), DensityUtil.dpToPx(30.0f)));
            view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    a_2.b(YYApplication.getInstance(), "yidun_prompt_click");
                    if (clickListener != null)
                        clickListener.onClick(v);
                }
            });
            TextView textView = (TextView) view.findViewById(R.id.tv);
            Extra extra = getArguments().getParcelable(Extra.class.getSimpleName());
            // Empty content keeps the layout's text; otherwise the guide text is parsed as HTML.
            if (!TextUtils.isEmpty(extra.content)) {
                textView.setText(Html.fromHtml(extra.content));
            }
        }


        @Override
        public void onDestroy() {
            super.onDestroy();
            clickListener = null;
        }

    }

    /**
     * Carries one string through fragment arguments, so the text survives the fragment being
     * recreated. It is parcelled as a single string, and the Parcel constructor must read fields
     * in the order writeToParcel writes them.
     */
    public static class Extra implements Parcelable {
        public String content;

        @Override
        public int describeContents() {
            // 0 means no file descriptors are in the parcelled data.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content);
        }

        public Extra() {
        }

        protected Extra(Parcel in) {
            this.content = in.readString();
        }

        /**
         * The platform needs this static CREATOR field to rebuild Extra from arguments.
         */
        public static final Creator<Extra> CREATOR = new Creator<Extra>() {
            public Extra createFromParcel(Parcel source) {
                return new Extra(source);
            }

            public Extra[] newArray(int size) {
                return new Extra[size];
            }
        };
    }

}
