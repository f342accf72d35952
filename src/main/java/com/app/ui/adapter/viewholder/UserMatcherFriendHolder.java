/*
 * Shows a user's friendship-goal text in one TextView, which the constructor inflates and bind
 * fills.
 */
package com.app.ui.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.model.User;

//交友目标
public class UserMatcherFriendHolder extends RecyclerView.ViewHolder {
    private TextView tvContent;

    public UserMatcherFriendHolder(Context context) {
        super(View.inflate(context, R.layout.mem_user_mater_friend, null));
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
    }

    /**
     * An empty goal leaves the text untouched, so a reused row keeps the previous user's goal,
     * while a null user changes nothing.
     */
    public void bind(User user) {
        if (user != null) {
            if (!TextUtils.isEmpty(user.getMatcherText())) {
                tvContent.setText(user.getMatcherText());
            }
        }
    }
}
