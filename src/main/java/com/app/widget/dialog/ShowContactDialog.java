package com.app.widget.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.widget.viewflow.CircleImageView;

/**
 * 打招呼后显示对方联系方式的弹框：对方头像和联系方式
 */
public class ShowContactDialog extends FixedDialogFragment {

    public static ShowContactDialog newInstance(String thumbnailUrl, String contactMsg) {
        ShowContactDialog dialog = new ShowContactDialog();
        Bundle args = new Bundle();
        args.putString("thumbnailUrl", thumbnailUrl);
        args.putString("contactMsg", contactMsg);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_show_contact_dialog, container, false);
        String contactMsg = getArguments().getString("contactMsg");
        ((TextView) view.findViewById(R.id.show_contact_content)).setText(
                contactMsg != null ? Html.fromHtml(contactMsg) : "");
        final CircleImageView avatarView = (CircleImageView) view.findViewById(R.id.show_contact_avatar);
        avatarView.setImageResource(R.drawable.user_icon_default);
        String thumbnailUrl = getArguments().getString("thumbnailUrl");
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            YYApplication.getInstance().getImageLoader().get(thumbnailUrl, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    Bitmap bitmap = response != null ? response.getBitmap() : null;
                    if (bitmap != null) {
                        avatarView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }
        view.findViewById(R.id.show_contact_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
