/*
 * Shows a frameless, translucent dialog with up to four rule lines taken from one slash-separated
 * string, a message-bills line fetched from the server, and close, use and unuse buttons. The
 * two-argument constructor supplies the text and the callback. onCreateView binds the views, fills
 * the rule lines and sends the bills request with this fragment as its listener. onSuccess then
 * writes the returned number under a configured label. The use and unuse buttons dismiss the
 * dialog before notifying the callback, and dismiss and show fall back to state-loss-tolerant
 * variants when the normal path throws.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.model.SeniorMemberCfg;
import com.app.model.response.GetSeniorMemberMsgBillsResponse;
import com.app.net.ApiClient;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

public class SmUseMessageRuleDialog extends DialogFragment implements ResponseListener {
        /**
         * Static, so the callback given to the latest constructed instance is the one every
         * instance's buttons call.
         */
        private static ClickCallback clickCallback;
        private TextView content1View;
        private TextView content2View;
        private TextView content3View;
        private TextView content4View;
        private TextView msgBillsView;
        private TextView useButton;
        private TextView unuseButton;

        /**
         * Slash-separated rule text; only the two-argument constructor sets it, so it stays null
         * with the no-argument constructor.
         */
        private String content;

        public SmUseMessageRuleDialog() {
        }

        /**
         * Nothing is stored in the fragment arguments, so the text and callback live only on this
         * object.
         */
        public SmUseMessageRuleDialog(String content, ClickCallback clickCallback) {
            this.content = content;
            this.clickCallback = clickCallback;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.dialog_sm_use_message_rule, container, false);

            TextView closeButton = (TextView) v.findViewById(R.id.tv_sm_use_message_rule_dialog_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The four rule views keep their layout text unless the content splits into exactly
            // four parts below.
            content1View = (TextView) v.findViewById(R.id.tv_sm_use_message_rule_dialog_content_1);
            content2View = (TextView) v.findViewById(R.id.tv_sm_use_message_rule_dialog_content_2);
            content3View = (TextView) v.findViewById(R.id.tv_sm_use_message_rule_dialog_content_3);
            content4View = (TextView) v.findViewById(R.id.tv_sm_use_message_rule_dialog_content_4);
            msgBillsView = (TextView) v.findViewById(R.id.tv_sm_use_message_rule_dialog_msg_bills);
            useButton = (TextView) v.findViewById(R.id.tv_sm_use_message_rule_dialog_use);
            useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first so the callback runs after the dialog has been asked to
                    // close.
                    dismiss();
                    if (clickCallback != null) clickCallback.onClickOk();
                }
            });
            // The unuse button also calls onClickCancal, while the close button above only
            // dismisses.
            unuseButton = (TextView) v.findViewById(R.id.tv_sm_use_message_rule_dialog_unuse);
            unuseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (clickCallback != null) clickCallback.onClickCancal();
                }
            });
            // The content holds four lines separated by "/"
            if (!TextUtils.isEmpty(content)) {
                // String.split drops trailing empty strings, so "a/b/c/d" gives four parts but
                // "a/b/c/" gives three.
                String[] contentArrays = content.split("/");

                // Any count other than four leaves all four views unchanged; for example, "a/b/c"
                // sets nothing.
                if (contentArrays.length == 4) {
                    String msgContent1 = contentArrays[0];
                    String msgContent2 = contentArrays[1];
                    String msgContent3 = contentArrays[2];
                    String msgContent4 = contentArrays[3];
                    content1View.setText(msgContent1);
                    content2View.setText(msgContent2);
                    content3View.setText(msgContent3);
                    content4View.setText(msgContent4);
                }
            }
            // Sent on every view creation; the reply comes back through onSuccess or onFailure on
            // this fragment.
            ApiClient.getInstance().getSeniorMemberMsgBills(GetSeniorMemberMsgBillsResponse.class, this);
            return v;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
            // Empty or null content closes the dialog during creation, through the overridden
            // dismiss below.
            if (StringUtils.isEmpty(content)) {
                dismiss();
            }
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {

            super.onActivityCreated(savedInstanceState);

        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);

        }

        @Override
        public void dismiss() {
            // Tries dismissAllowingStateLoss first so closing after state is saved does not throw,
            // and falls back to a plain dismiss if it fails.
            try {
                super.dismissAllowingStateLoss();
            }catch (Exception e){
                e.printStackTrace();
                super.dismiss();
            }
        }

        @Override
        public void show(FragmentManager manager, String tag) {

            try {
                super.show(manager, tag);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                try {
                    ft.commitAllowingStateLoss();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
        }

        public interface ClickCallback {
            void onClickOk();
            void onClickCancal();
        }


    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    @Override
    public void onSuccess(String url, Object object) {
        // Only the reply for this request path is handled.
        if ("/setting/getSeniorMemberMsgBills".equals(url)) {
            GetSeniorMemberMsgBillsResponse response = (GetSeniorMemberMsgBillsResponse)object;
            if (response != null) {
                int msgBills = response.getNumber();
                String useMessageRuleTxt2 = SeniorMemberCfg.getInstance().getUseMessageRuleTxt2();
                if (!TextUtils.isEmpty(useMessageRuleTxt2)) {
                    // With label "X" and number 3 the view shows "X：3" using a full-width colon;
                    // an empty label leaves the view as it was.
                    msgBillsView.setText(useMessageRuleTxt2 + "：" + msgBills);
                }
            }
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int statusCode, String content) {

    }
}
