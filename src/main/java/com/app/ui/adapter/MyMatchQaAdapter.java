/*
 * Lists question-and-answer records. Each row shows the question text and its answer options,
 * inflated anew on every bind. The option whose id matches the record's chosen answer gets a
 * darker colour and a visible selection icon. setData appends rather than replaces, so reloading
 * needs clear first. Neither method notifies the view, so the caller must call
 * notifyDataSetChanged.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.QaAnswer;
import com.app.model.QaQuestion;
import com.app.model.QaRecord;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyMatchQaAdapter extends BaseAdapter {
	private Context mContext;
	private List<QaRecord> mList;
	private Drawable drawable;
	
	public MyMatchQaAdapter(Context context) {
		mContext = context;
		drawable = context.getResources().getDrawable(R.drawable.matching_qa_selected);
		// Bounds are set to the drawable's minimum size; a drawable with empty bounds draws
		// nothing.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	}
	
	/**
	 * 设置数据
	 * @param list
	 */
	public void setData(List<QaRecord> list){
		// A null list is ignored, and the backing list is created on first use. Lists are
		// appended, so calls with 3 and then 2 records give 5 rows.
		if(list != null){
			if(mList == null){
				mList = new ArrayList<QaRecord>();
			}
			mList.addAll(list);
		}
	}
	
	/**
	 * 清理数据
	 */
	public void clear(){
		if(mList != null && mList.size() > 0){
			mList.clear();
		}
	}
	
	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null && mList.size() > 0 ? mList.size() : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.my_space_new_matching_qa_item, null);
			holder.qaView = (TextView) convertView.findViewById(R.id.matching_qa_question_item);
			holder.mLayout = (LinearLayout) convertView.findViewById(R.id.contain);
			holder.bottomLine = convertView.findViewById(R.id.matching_qa_bottom_line);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Hidden on each bind so a recycled row does not keep the last-row line.
		holder.bottomLine.setVisibility(View.GONE);
		if(mList != null && mList.size() > 0){
			if(position == 0){
				// The separator above a row is hidden only on the first row.
				convertView.findViewById(R.id.matching_qa_middle_line).setVisibility(View.GONE);
			} else {
				convertView.findViewById(R.id.matching_qa_middle_line).setVisibility(View.VISIBLE);
			}
			QaRecord qaRecord = mList.get(position);
			QaQuestion question = qaRecord.getQaQuestion();
			if(question != null){
				holder.qaView.setText(question.getText());
				QaAnswer answer = qaRecord.getAnswer();
				ArrayList<QaAnswer> answerlist = question.getListQaAnswer();
				if(answerlist != null && answerlist.size() > 0){
					// Old answer views are removed before new ones are inflated, so recycled rows
					// do not pile up options.
					holder.mLayout.removeAllViews();
					for(int i = 0; i < answerlist.size(); i++){
						View view = View.inflate(mContext, R.layout.my_space_new_matching_qa_item_a, null);
						TextView tv = (TextView) view.findViewById(R.id.matching_qa_answers_item);
						ImageView selectIcon = (ImageView) view.findViewById(R.id.matching_qa_answer_selected_ico);
						QaAnswer mAnswer = answerlist.get(i);
						if(mAnswer != null){
							String temp = mAnswer.getText();
							if(!StringUtils.isEmpty(temp)){
								tv.setText(temp.trim());
							}
							// Only the matching option changes style; the others keep the colour
							// and icon visibility of their fresh layout.
							if(answer != null && (answer.getId() == mAnswer.getId())){
								tv.setTextColor(mContext.getResources().getColor(R.color.color_3d3d3d));
								selectIcon.setVisibility(View.VISIBLE);
							}
						}
						holder.mLayout.addView(view);
					}
				}
			}
			// Only the last row shows the bottom line: with 4 records, that is position 3.
			if(position == getCount() - 1){
				holder.bottomLine.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	
	/**
	 * Caches three views per row; the middle separator is looked up on each bind instead.
	 */
	static class ViewHolder{
		TextView qaView;
		LinearLayout mLayout;
		View bottomLine;
	}
}
