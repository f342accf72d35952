/*
 * Shows a confirm dialog whose title and message come from the arguments Bundle, with a delete
 * prompt as the default text. Both buttons go to onClick, which always dismisses. Only the sure
 * button also acts: it calls the SureListener if one was set, and otherwise asks a hosting
 * UserTweetDetailsActivity to delete its comment.
 */
package com.app.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.ui.activity.UserTweetDetailsActivity;

/**
 * 删除确认框：点确定回调 SureListener；没有设置监听时在新鲜事详情页删除该新鲜事
 */
public class CommentDeteleDialog extends FixedDialogFragment implements View.OnClickListener {

    public interface SureListener {
        void sure();
    }

    /**
     * Kept only in this field, not in the arguments, so it is null unless setListener was called
     * on this instance. When it is null, the sure click falls back to the activity.
     */
    private SureListener listener;

    public static CommentDeteleDialog newInstance() {
        return newInstance("删除", "该内容已有评论，确定要删除吗？");
    }

    public static CommentDeteleDialog newInstance(String title, String content) {
        CommentDeteleDialog dialog = new CommentDeteleDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(SureListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame plus a translucent no-title theme leaves the window see-through, so the
        // inflated layout supplies the whole look of the dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_confirm_dialog, container, false);
        ((TextView) view.findViewById(R.id.confirm_dialog_title)).setText(getArguments().getString("title"));
        ((TextView) view.findViewById(R.id.confirm_dialog_content)).setText(getArguments().getString("content"));
        view.findViewById(R.id.confirm_dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm_dialog_sure).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Cancel skips this branch and only reaches the dismiss below.
        if (v.getId() == R.id.confirm_dialog_sure) {
            if (listener != null) {
                listener.sure();
            } else if (getActivity() instanceof UserTweetDetailsActivity) {
                ((UserTweetDetailsActivity) getActivity()).deleteComment();
            }
        }
        dismiss();
    }
}
