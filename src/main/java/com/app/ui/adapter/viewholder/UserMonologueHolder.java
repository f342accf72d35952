/*
 * Shows a user's monologue in one TextView that the constructor inflates.
 */
package com.app.ui.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.model.User;

//独白
public class UserMonologueHolder extends RecyclerView.ViewHolder {
    private TextView tvContent;

    public UserMonologueHolder(Context context) {
        super(View.inflate(context, R.layout.mem_user_monologue, null));
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
    }

    /**
     * The monologue is set without an emptiness check, so every bind overwrites the previous text;
     * only a null user leaves it as it was.
     */
    public void bind(User user) {
        if (user != null) {
            tvContent.setText(user.getMonologue());
        }
    }

}
