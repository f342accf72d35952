/*
 * Holds the views of one comment row: the commenter's head image, nickname, comment text, time,
 * the main-content text and a divider line. The adapter that owns it reads these public fields
 * directly to fill the row.
 */
package com.app.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;

public class CommentLisViewHolder extends BaseViewHolder{
    public ImageView userImageView;
    public TextView nickTextView;
    public TextView commentTextView;
    public TextView timeTextView;
    public TextView noveltyTextView;
    public View lineView;
    /**
     * Each field is looked up once by id in the given row view, so the view must be inflated from
     * a layout that has all six ids. A missing id leaves that field null.
     */
    public CommentLisViewHolder(View view){
        super(view);
        this.userImageView = (ImageView) view.findViewById(R.id.comment_item_head);
        this.nickTextView = (TextView) view.findViewById(R.id.tv_new_reply_item_name);
        this.commentTextView = (TextView) view.findViewById(R.id.tv_new_reply_item_des);
        this.timeTextView = (TextView) view.findViewById(R.id.tv_new_reply_item_time);
        this.noveltyTextView = (TextView) view.findViewById(R.id.tv_new_reply_item_main_content);
        this.lineView = view.findViewById(R.id.line);
    }
}
