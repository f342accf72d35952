package com.app.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppResources;

public class CommentLisViewHolder extends BaseViewHolder{
    public ImageView userImageView;
    public TextView nickTextView;
    public TextView commentTextView;
    public TextView timeTextView;
    public TextView noveltyTextView;
    public View lineView;
    public CommentLisViewHolder(View view){
        super(view);
        this.userImageView = (ImageView) view.findViewById(AppResources.IdRes.comment_item_head);
        this.nickTextView = (TextView) view.findViewById(AppResources.IdRes.tv_new_reply_item_name);
        this.commentTextView = (TextView) view.findViewById(AppResources.IdRes.tv_new_reply_item_des);
        this.timeTextView = (TextView) view.findViewById(AppResources.IdRes.tv_new_reply_item_time);
        this.noveltyTextView = (TextView) view.findViewById(AppResources.IdRes.tv_new_reply_item_main_content);
        this.lineView = view.findViewById(AppResources.IdRes.line);
    }
}
