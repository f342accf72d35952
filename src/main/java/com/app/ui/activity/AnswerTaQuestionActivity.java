/*
 * Hosts the question-answering flow for another user, passed in the "user" extra. onCreate
 * requests that user's unmatched questions; a successful response stores the list and adds
 * AnswerTaQuestionFragment to the container. Fragments can read the user and the questions through
 * getTaUser and getList. initMatcherFragment and initAnswerFragment replace the container's
 * fragment with a slide animation.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.app.R;
import com.app.model.QaQuestion;
import com.app.model.User;
import com.app.model.request.GetUnMatchQaListRequest;
import com.app.model.response.GetUnMatchQaListResponse;
import com.app.model.response.SendQaAnswerResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.AnswerTaQuestionFragment;
import com.app.ui.fragment.SeeAnswerFragment;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;

import java.util.ArrayList;

public class AnswerTaQuestionActivity extends YYBaseActivity implements ResponseListener {
	private User					user;
	private ArrayList<QaQuestion>	listQuestion;
	private FragmentTransaction		fragmentTransaction;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qa_ask);

		// The extra is required: user.getId() below throws if it is missing.
		user = (User) getIntent().getSerializableExtra("user");
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		ActionBarFragment abfragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.qa_action_bar_fragment);
		abfragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		abfragment.setTitle(R.string.str_qa_ask);

		GetUnMatchQaListRequest request = new GetUnMatchQaListRequest(user.getId());
		ApiClient.getInstance().getUnMatchQaList(request, GetUnMatchQaListResponse.class, this);
	}

	public void initMatcherFragment(SendQaAnswerResponse response) {
		SeeAnswerFragment fragment = SeeAnswerFragment.getInstatnce(response);
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// The animations must be set before replace so they apply to this transaction.
		fragmentTransaction.setCustomAnimations(R.anim.intercepterwomaninfo_fragment_in_right, R.anim.intercepterwomaninfo_fragment_out_lift);
		fragmentTransaction.replace(R.id.container, fragment).commit();
	}

	public void initAnswerFragment() {
		AnswerTaQuestionFragment fragment = new AnswerTaQuestionFragment();
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.intercepterwomaninfo_fragment_in_right, R.anim.intercepterwomaninfo_fragment_out_lift);
		fragmentTransaction.replace(R.id.container, fragment).commit();
	}

	@Override
	public void onResponeStart(String url) {
		// The loading dialog is shown only for the unmatched-question request; the path string
		// must match the one checked in onSuccess.
		if ("/ugcQa/getUnMatchQaList".equals(url)) {
			showLoadingDialog("正在加载...");
		}
	}

	@Override
	public void onLoading(String url, long totalSize, long currentSize) {
	}

	@Override
	public void onSuccess(String url, Object obj) {
		if ("/ugcQa/getUnMatchQaList".equals(url) && obj != null && obj instanceof GetUnMatchQaListResponse) {
			GetUnMatchQaListResponse inforesponse = (GetUnMatchQaListResponse) obj;
			listQuestion = inforesponse.getListQuestion();
			// A null list adds no fragment; the isFinishing check skips a closing activity, and
			// commitAllowingStateLoss lets the commit go through even if the response arrives
			// after state was saved.
			if (listQuestion != null && !isFinishing()) {
				AnswerTaQuestionFragment fragment = new AnswerTaQuestionFragment();
				getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
			}
		}
		// Runs on every success callback, whatever the URL, so the dialog never stays open.
		dismissLoadingDialog();
	}

	@Override
	public void onFailure(String url, Throwable error, int statusCode, String content) {
		dismissLoadingDialog();
	}

	public User getTaUser() {
		return user;
	}

	/**
	 * Null until the question list has loaded successfully.
	 */
	public ArrayList<QaQuestion> getList() {
		return listQuestion;
	}
}
