/*
 * Shows a user's labels as a flow of rounded white-text chips inside a RecyclerView card. bind
 * hands the label list to a TagFlowLayout through LabelAdapter, whose getView builds one TextView
 * per label. Each holder keeps its own shuffled list of four colours and picks a chip's colour by
 * position modulo the list size.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.model.User;
import com.app.util.ShapeDrawables;
import com.app.widget.viewflow.FlowLayout;
import com.app.widget.viewflow.TagFlowLayout;
import com.yy.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegUserLabelsHolder extends RecyclerView.ViewHolder 
{
	private TagFlowLayout tagFlowLayout;
	private Context context;
	
	/**
	 * The field initializer runs before this body, so clear empties a fresh list. Shuffling gives
	 * each holder its own colour order.
	 */
	public RegUserLabelsHolder(Context context) 
	{
		super(View.inflate(context, R.layout.msg_card_layout, null));
		this.context = context;
		colors.clear();
		colors.add(Color.parseColor("#65d9ff"));
		colors.add(Color.parseColor("#4ed975"));
		colors.add(Color.parseColor("#ff7575"));
		colors.add(Color.parseColor("#ffd016"));
		Collections.shuffle(colors);
	}
	
	public void bind(User user) 
	{
		// A null user or an empty label list leaves the current adapter in place.
		if (user != null && user.getListLable() != null && user.getListLable().size() > 0) {
			tagFlowLayout.setAdapter(new LabelAdapter(user.getListLable()));
		}
	}
	
	private class LabelAdapter extends TagAdapter<String> 
	{
		public LabelAdapter(List<String> datas) 
		{
			super(datas);
		}

		@Override
		public View getView(FlowLayout parent, int position, String o) 
		{
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(DensityUtil.dpToPx(8), DensityUtil.dpToPx(2), DensityUtil.dpToPx(8), DensityUtil.dpToPx(2));
			tv.setText(o);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			tv.setTextColor(Color.WHITE);
			
			// From position 4 on, the colours are reshuffled for each chip, so position 5 uses
			// index 5 % 4 = 1 of the newly shuffled order.
			if(position >= colors.size()) 
				Collections.shuffle(colors);
			
			int position2 = position % colors.size();
			int color = colors.get(position2);
			GradientDrawable shape = ShapeDrawables.createShape(color, color, DensityUtil.dpToPx(9));
			tv.setBackgroundDrawable(shape);
			return tv;
		}
	}
	
	private List<Integer> colors = new ArrayList<Integer>();
}
