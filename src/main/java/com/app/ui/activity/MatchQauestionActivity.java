/*
 * Loads the match Q&A list for the user passed in the "user" extra. It fills a title that
 * highlights the question count and match percentage, a list through TaMatchQaAdapter, and a
 * button that opens AnswerTaQuestionActivity. The request is sent in onCreate and again in
 * onRestart, so coming back from answering reloads the list. The loading dialog opens when the
 * request starts and closes in both onSuccess and onFailure.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.model.User;
import com.app.model.request.GetMatchQaListRequest;
import com.app.model.response.GetMatchQaListResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.TaMatchQaAdapter;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;

//匹配问答
public class MatchQauestionActivity extends YYBaseActivity implements ResponseListener {
	private TextView title;
	private ListView qaListview;
	/**
	 * A null user means no request is ever sent, so the screen stays unfilled.
	 */
	public User user;
	private TaMatchQaAdapter mTaMatchQaAdapter;
	private TextView sure;
	private TextView empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_qa_layout);
		user = (User)getIntent().getSerializableExtra("user");
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.qa_action_bar_fragment);
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		actionBarFragment.setTitleRes(R.string.str_qa_ask);
		init();
		if(user != null) {
			GetMatchQaListRequest request = new GetMatchQaListRequest(user.getId());
			 ApiClient.getInstance().getMatchQaList(request, GetMatchQaListResponse.class, this);
		}
	}
	
	@Override
	protected void onRestart() {
	    super.onRestart();
	    if(user != null) {		 
			 GetMatchQaListRequest request = new GetMatchQaListRequest(user.getId());
			 ApiClient.getInstance().getMatchQaList(request, GetMatchQaListResponse.class, this);		
		}
	}
	
	private void init(){
		title = (TextView) findViewById(R.id.ta_matche_qa_title);
		qaListview = (ListView) findViewById(R.id.qa_listview);
		sure = (TextView) findViewById(R.id.sure);
		empty = (TextView) findViewById(R.id.empty);
	}

	@Override
	public void onResponeStart(String url) {
		 if ("/ugcQa/getMatchQaList".equals(url)) {
			 showLoadingDialog("正在加载...");
   		 }
	}

	@Override
	public void onLoading(String arg0, long arg1, long arg2) {
		
	}

	@Override
	public void onSuccess(String arg0, Object arg1) {
		if ("/ugcQa/getMatchQaList".equals(arg0)) {
			if (arg1 != null && arg1 instanceof GetMatchQaListResponse) {
				GetMatchQaListResponse getMatchQaListResponse = (GetMatchQaListResponse) arg1;
				setBindView(getMatchQaListResponse);
			}
		}
		// The dialog is dismissed for any URL, not only the Q&A list.
		dismissLoadingDialog();
	}

	@Override
	public void onFailure(String arg0, Throwable arg1, int arg2, String arg3) {
		// Any failure shows the empty text, whatever the URL.
		dismissLoadingDialog();
		empty.setVisibility(View.VISIBLE);
		empty.setText(getString(R.string.str_ta_qa_empty));
	}
	
	//设置数据
	private void setBindView(GetMatchQaListResponse getMatchQaListResponse){
		// An isAllAnswer of 1 hides the answer button; any other value shows it.
		if (getMatchQaListResponse.getIsAllAnswer() == 1) {
			sure.setVisibility(View.GONE);
		}else{
			sure.setVisibility(View.VISIBLE);
		}
		
		if (getMatchQaListResponse.getListMatchQa() != null && getMatchQaListResponse.getListMatchQa().size() > 0) {
			empty.setVisibility(View.GONE);
			 // For example, 3 questions and a match level of 80 give "3" and "80%", which fill the
			 // two placeholders of the title format.
			 String count = String.valueOf(getMatchQaListResponse.getListMatchQa().size());
			 String percen = getMatchQaListResponse.getMatchLevel()+"%";
		  String taMqTitle = String.format(getString(R.string.str_ta_qa_title), count, percen);
		  SpannableStringBuilder style=new SpannableStringBuilder(taMqTitle);  
		  // Colours the first place each string appears in the formatted title.
		  // SPAN_EXCLUSIVE_INCLUSIVE also extends the colour to text inserted at the span's end.
		  if (taMqTitle.contains(count)) {
		    int index = taMqTitle.indexOf(count);
		    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f25e3d)),  index, index + count.length(),   Spanned.SPAN_EXCLUSIVE_INCLUSIVE);   
		  }
		  if (taMqTitle.contains(percen)) {
		    int index = taMqTitle.indexOf(percen);
		    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f25e3d)),  index, index + percen.length(),   Spanned.SPAN_EXCLUSIVE_INCLUSIVE);   
		  }
		  title.setText(style);
		  // The adapter is created on the first load; later loads swap its data and notify it, so
		  // the list keeps its adapter.
		  if (mTaMatchQaAdapter == null) {
			  mTaMatchQaAdapter = new TaMatchQaAdapter(this, getMatchQaListResponse.getListMatchQa(), user);
			  qaListview.setAdapter(mTaMatchQaAdapter);
		  }else{
			  mTaMatchQaAdapter.setData(getMatchQaListResponse.getListMatchQa());
			  mTaMatchQaAdapter.notifyDataSetChanged();
		  }
		}else{//空状态
			// With an empty or missing list, only the empty text is shown; the title and list keep
			// whatever they showed before.
			empty.setVisibility(View.VISIBLE);
			empty.setText(getString(R.string.str_ta_qa_empty));
		}
		
		// Set on every bind. It passes the same user on so the answer screen works with the same
		// person.
		sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent answerIntent = new Intent(MatchQauestionActivity.this, AnswerTaQuestionActivity.class);
				answerIntent.putExtra("user", user);
				startActivity(answerIntent);
			}
		});
	}
	
}
