/*
 * Shows a user's labels as colored tags inside a TagFlowLayout. The constructor builds a
 * four-color palette and shuffles it once per holder. bind passes the label list to an inner
 * adapter, and its getView builds one white-text TextView per label, taking the background color
 * from the palette by position.
 */
package com.app.ui.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.model.User;
import com.app.ui.adapter.TagAdapter;
import com.app.util.ShapeDrawables;
import com.app.widget.viewflow.FlowLayout;
import com.app.widget.viewflow.TagFlowLayout;
import com.yy.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//标签
public class UserLabelsHolder extends RecyclerView.ViewHolder {
    private TagFlowLayout tagFlowLayout;
    private Context context;
    /**
     * The palette is shared by every tag this holder draws and is reordered in place, so one
     * reshuffle also changes colors for tags drawn afterwards.
     */
    private List<Integer> colors = new ArrayList<>();

    public UserLabelsHolder(Context context) {
        super(View.inflate(context, R.layout.mem_user_labels, null));
        this.context = context;
        tagFlowLayout = (TagFlowLayout) itemView.findViewById(R.id.tag_layout);

        colors.clear();
        colors.add(Color.parseColor("#65d9ff"));
        colors.add(Color.parseColor("#4ed975"));
        colors.add(Color.parseColor("#ff7575"));
        colors.add(Color.parseColor("#ffd016"));

        //随机打乱
        Collections.shuffle(colors);
    }

    /**
     * A null or empty label list leaves the current adapter in place, so a reused row keeps its
     * previous tags.
     */
    public void bind(User user) {
        if (user != null) {
            if (user.getListLable() != null && user.getListLable().size() > 0) {
                tagFlowLayout.setAdapter(new LabelAdapter(user.getListLable()));
            }
        }
    }

    private class LabelAdapter extends TagAdapter<String> {

        public LabelAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String label) {
            TextView tv = new TextView(context);

            tv.setGravity(Gravity.CENTER);
            tv.setPadding(DensityUtil.dipToPx(8.0F), DensityUtil.dipToPx(2.0F), DensityUtil.dipToPx(8.0F), DensityUtil.dipToPx(2.0F));
            tv.setText(label);

            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            tv.setTextColor(Color.WHITE);

            // Any position at or past the palette size reshuffles it first, so from the fifth tag
            // onward colors stop following a fixed cycle.
            if (position >= colors.size()) {
                Collections.shuffle(colors);
            }

            // The modulo keeps the index in range: position 6 with four colors gives index 2.
            int index = position % colors.size();
            int color = colors.get(index);

            tv.setBackgroundDrawable(ShapeDrawables.createShape(color, color, DensityUtil.dipToPx(9.0F)));

            return tv;
        }
    }
}
