/*
 * Shows a numbered list of QaAnswer texts as stacked rounded rows, one of which can be
 * highlighted. The owner passes the list in, may swap it later with setData, and chooses the
 * highlighted row with setCurrentPosition. Neither call refreshes the list, so
 * notifyDataSetChanged is still needed. getView reuses rows through a ViewHolder tag and styles
 * each row from its position and the list size, first in the normal look and then, for the
 * selected row, in the pressed look.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.QaAnswer;

import java.util.ArrayList;

public class QAAskAdapter extends BaseAdapter {
	private Context context;
	ArrayList<QaAnswer> qaList;
	
	/**
	 * Index of the highlighted row. It starts at -1, which matches no position because positions
	 * start at 0, so nothing is highlighted until a position is set.
	 */
	private int selectPosition = -1;
	
	public QAAskAdapter(Context context,ArrayList<QaAnswer> qaList) {
		this.context=context;
		this.qaList=qaList;
	}

	public void setCurrentPosition(int pos) {
		selectPosition = pos;
	}
	public int getCurrentPosition() {
		return selectPosition;
	}
	/**
	 * Replaces the list reference rather than appending to it.
	 */
	public void setData(ArrayList<QaAnswer> qaList) {
		this.qaList=qaList;
	}

	@Override
	public int getCount() {
		return qaList!=null?qaList.size():-1;
	}

	@Override
	public QaAnswer getItem(int position) {
		return qaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.qa_ask_item, null);
			holder=new ViewHolder();
			holder.settingItemIcon = (TextView) convertView.findViewById(R.id.setting_item_icon);
			holder.settingItemName = (TextView) convertView.findViewById(R.id.setting_item_name);
			holder.settingItemDivider = convertView.findViewById(R.id.setting_item_divider);
			holder.linearBg = (RelativeLayout) convertView.findViewById(R.id.question_view);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//默认
		holder.settingItemIcon.setBackgroundResource(R.drawable.qa_select_q_nor);
		// The badge number is one-based, so position 2 shows "3".
		holder.settingItemIcon.setText(String.valueOf(position+1));
		// A recycled row may still show a divider from its earlier position, so the divider is
		// hidden first and only the first of exactly two rows turns it back on.
		holder.settingItemDivider.setVisibility(View.GONE);
		
		if (qaList.size()==1) {
			convertView.setBackgroundResource(R.drawable.item_qa_view);
		}else if (qaList.size()==2) {
			if (position==0) {
				holder.settingItemDivider.setVisibility(View.VISIBLE);
				holder.linearBg.setBackgroundResource(R.drawable.qa_item_up_nor);
			}else if (position==qaList.size() - 1) {
				holder.linearBg.setBackgroundResource(R.drawable.qa_item_buttom_nor);
			}
		}else {
			if (position==0) {
				holder.linearBg.setBackgroundResource(R.drawable.qa_item_up_nor);
			}else if (position==qaList.size() - 1) {
				holder.linearBg.setBackgroundResource(R.drawable.qa_item_buttom_nor);
			}else {
				holder.linearBg.setBackgroundResource(R.drawable.qa_item_creten_nor);
			}
		}
		
		//选中
		if (position == selectPosition) {
			// The selected row repeats the same shape choice with the pressed variants, overriding
			// the normal backgrounds set above.
			holder.settingItemIcon.setBackgroundResource(R.drawable.qa_select_q_pre);
			
			if (qaList.size()==1) {
				holder.linearBg.setBackgroundResource(R.drawable.item_qa_view);
			}else if (qaList.size()==2) {
				if (position==0) {
					holder.settingItemDivider.setVisibility(View.VISIBLE);
					holder.linearBg.setBackgroundResource(R.drawable.qa_item_up_pre);
				}else if (position==qaList.size() - 1) {
					holder.linearBg.setBackgroundResource(R.drawable.qa_item_buttom_pre);
				}
			}else {
				if (position==0) {
					holder.linearBg.setBackgroundResource(R.drawable.qa_item_up_pre);
				}else if (position==qaList.size() - 1) {
					holder.linearBg.setBackgroundResource(R.drawable.qa_item_buttom_pre);
				}else {
					holder.linearBg.setBackgroundResource(R.drawable.qa_item_creten_pre);
				}
			}
			
		} else {
			holder.settingItemIcon.setBackgroundResource(R.drawable.qa_select_q_nor);
		}
		
		QaAnswer entity = qaList.get(position);
		if (entity != null) {
			holder.settingItemName .setText(entity.getText());
		}
		return convertView;
	}

	
	public static class ViewHolder {
		private TextView settingItemIcon, settingItemName;
		private View settingItemDivider;
		private RelativeLayout linearBg;
	}

}
