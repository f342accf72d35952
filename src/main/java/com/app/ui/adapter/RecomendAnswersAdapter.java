/*
 * Shows a numbered list of recommended answer strings, where each row holds the answer text and
 * its one-based position. setData appends strings, and clearData empties the list and redraws it.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.R;

import java.util.ArrayList;

public class RecomendAnswersAdapter extends BaseAdapter {

	/**
	 * Created with the adapter, so the list is never null here.
	 */
	ArrayList<String> listAnswer = new ArrayList<String>();
	private Context mContext;

	public RecomendAnswersAdapter(Context context) {
		this.mContext = context;

	}

	/**
	 * Appends without notifying the list view.
	 */
	public void setData(ArrayList<String> result) {
		listAnswer.addAll(result);
	}

	public void clearData() {
		listAnswer.clear();
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView answer;
		private TextView numberView;

	}

	@Override
	public int getCount() {
		return listAnswer != null ? listAnswer.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView reads listAnswer directly instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.msg_recommend_item, null);
			holder.answer = (TextView) view.findViewById(R.id.qa_answers_item_tv);
			holder.numberView = (TextView) view.findViewById(R.id.number_view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (listAnswer != null && listAnswer.size() > 0) {
			String answer = listAnswer.get(position);
			holder.answer.setText(answer);
			// Numbering is one-based: position 0 shows "1", position 4 shows "5".
			holder.numberView.setText(String.valueOf(position + 1));

		}

		return view;
	}
}
