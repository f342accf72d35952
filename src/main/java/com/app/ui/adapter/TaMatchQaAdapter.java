/*
 * Shows the questions both people answered, one row per question, with the other person's answer
 * and then the current user's answer under it. setData fills the adapter's own list, and getView
 * reads each row from that list through getItem.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.R;
import com.app.model.QaAnswer;
import com.app.model.QaQuestion;
import com.app.model.User;
import com.app.model.response.TaMatchQa;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配问答：同一问题下ta的答案和我的答案
 */
public class TaMatchQaAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The adapter owns this list. setData empties it and adds the caller's items, so later changes
	 * to the caller's list object do not reach it.
	 */
	private List<TaMatchQa> mList = new ArrayList<TaMatchQa>();
	private User user;

	public TaMatchQaAdapter(Context context, List<TaMatchQa> list, User user) {
		this.mContext = context;
		this.user = user;
		setData(list);
	}

	/**
	 * Replaces all rows, and a null list leaves the adapter empty. It does not call
	 * notifyDataSetChanged, so a caller that changes data after the adapter is attached must call
	 * it.
	 */
	public void setData(List<TaMatchQa> list) {
		mList.clear();
		if (list != null) {
			mList.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public TaMatchQa getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.ta_match_qa_item, null);
			holder = new ViewHolder();
			holder.question = (TextView) convertView.findViewById(R.id.ta_match_qa_question);
			holder.taAnswer = (TextView) convertView.findViewById(R.id.ta_match_qa_ta_answer);
			holder.myAnswer = (TextView) convertView.findViewById(R.id.ta_match_qa_my_answer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TaMatchQa matchQa = getItem(position);
		QaQuestion question = matchQa.getQaQuestion();
		holder.question.setText(question != null && question.getText() != null ? question.getText() : "");
		// Picks the pronoun for the other person: a user with gender 0 gives 他, and any other
		// gender or a null user gives 她.
		String ta = (user != null && user.getGender() == 0) ? "他" : "她";
		holder.taAnswer.setText(ta + "的答案：" + answerText(matchQa.getTaAnswer()));
		holder.myAnswer.setText("我的答案：" + answerText(matchQa.getMyAnswer()));
		return convertView;
	}

	private String answerText(QaAnswer answer) {
		return answer != null && answer.getText() != null ? answer.getText() : "未回答";
	}

	static class ViewHolder {
		TextView question;
		TextView taAnswer;
		TextView myAnswer;
	}
}
