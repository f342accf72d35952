/*
 * Shows one text cell per pair in the list, using each pair's name as the label and a selected or
 * normal background chosen by its check flag.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.R;
import com.app.model.IdNamePair;

import java.util.ArrayList;
import java.util.List;

public class CharacterAdapter extends BaseAdapter{
	
	private List<IdNamePair> datas = new ArrayList<IdNamePair>();
	private Context context;
	
	public CharacterAdapter(Context context,List<IdNamePair> datas) {
		this.datas = datas;
		this.context = context;
	}
	
	/**
	 * Only swaps the list reference; the caller has to call notifyDataSetChanged for the change to
	 * appear.
	 */
	public void setData(List<IdNamePair> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas != null?datas.size():0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null?datas.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View v, ViewGroup parent) {		
		// A new cell is inflated on every call and the recycled view is ignored, which is why the
		// ViewHolder lint warning is suppressed.
		v = View.inflate(context, R.layout.dialog_item_view, null);
		TextView tv = (TextView) v.findViewById(R.id.item_text);
		IdNamePair data = datas.get(position);
		if(data != null) {
			tv.setText(data.getName());
			if(data.isCheck()) {
				tv.setBackgroundResource(R.drawable.grid_button_s);
				// Only checked cells get this text colour; unchecked cells keep the layout's
				// default, because every cell starts from a fresh inflation.
				tv.setTextColor(context.getResources().getColor(R.color.characteradapter_text));
			} else {
				tv.setBackgroundResource(R.drawable.grid_button_n);
			}
		}
		return v;
	}

}
