/*
 * Lets the user pick one question and one answer from the template list held by YYApplication and
 * submit the pair through ApiClient.setQA. init wires three views: the question text view opens a
 * list dialog of template questions and records the chosen index in currTypePosition, the answer
 * text view reads that index to build the answer list for a second dialog, and the OK button sends
 * whatever the two text views currently show. The text views themselves hold the selection state.
 * The success callback copies their text into the stored QACfg and then finishes the host
 * activity.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.QACfg;
import com.app.model.QaTemplate;
import com.app.model.request.SetQARequest;
import com.app.model.response.GetQaTemplateResponse;
import com.app.model.response.SetQAResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.HelperQuestionManager;
import com.app.util.ToastUtil;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.CommonDiaLog.ItemClickListener;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

/**
 * 打扰勿近QA 
 * 
 * */
public class DisdisturbHelperQaFragment extends Fragment implements ResponseListener{
	/**
	 * Host activity, cast in onCreate; the response callbacks use it for the loading dialog, so
	 * the host must be a YYBaseActivity.
	 */
	private YYBaseActivity activity;
	
	private TextView qATypeSelectTextView; 
	
	private TextView qAContentSelectTextView;
	
	private Button mOk;
	
	private int unreadNum;
	
	private View rootView;
	
	/**
	 * Index into the template list for the chosen question; it stays 0 when no question is saved
	 * or the saved one matches no template, so the answer dialog then lists the first template's
	 * answers.
	 */
	private int currTypePosition;
	
	/**
	 * Question labels cached across clicks; the array is rebuilt only while still null or once the
	 * template list has grown past its length.
	 */
	private String [] questionArr;
	
	/**
	 * Answer labels for the current question, rebuilt on every click of the answer view.
	 */
	private String [] answerArr;

	private GetQaTemplateResponse getQaTemplateResponse;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		activity = (YYBaseActivity)this.getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_disdisturb_helper,container, false);	
		
		// init finds all its views through rootView, so the layout has to be inflated first.
		init();
		
		return rootView;
	}
	
	private void init() {
		HelperQuestionManager hm = new HelperQuestionManager();
		hm.showQuestion((ViewGroup)rootView.findViewById(R.id.container), 1);
		
		getQaTemplateResponse = YYApplication.getInstance().getQaTemplate();
		
		TextView advertise_text = (TextView)rootView.findViewById(R.id.advertise_iv);
		advertise_text.setText(R.string.disturb_QA_content_hint5);
		advertise_text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		
		TextView setting_userinfo_hint = (TextView)rootView.findViewById(R.id.setting_userinfo_hint);
		setting_userinfo_hint.setText(Html.fromHtml(getString(R.string.disturb_QA_content_hint3)));
		setting_userinfo_hint.setBackgroundResource(R.drawable.userinfo_bottom_bg);
		
		qATypeSelectTextView = (TextView)rootView.findViewById(R.id.QA_type_select_tv);
		//当前登陆用户的问题和答案
		QACfg oldQaCfg = YYApplication.getInstance().getConfigInfo().getQaCfg();
		// Preselects the saved question and finds its position by exact string match against the
		// template questions; e.g. if it equals the third template's question, currTypePosition
		// becomes 2.
		if(oldQaCfg != null){
			String oldQuestion = oldQaCfg.getQuestion();
			if(!StringUtils.isEmpty(oldQuestion)){ //设置当前问题类型
				qATypeSelectTextView.setText(oldQuestion);
				if(getQaTemplateResponse != null && getQaTemplateResponse.getListTemplate() != null){
					ArrayList<QaTemplate> templates = getQaTemplateResponse.getListTemplate();
					if(templates != null){
						int count = 0;
						for(QaTemplate q : templates){
							if(oldQuestion.equals(q.getQuestion())){
								currTypePosition = count;
								break;
							}
							count++;
						}
					}
				}
				
			}
		}
		
		qATypeSelectTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without templates there is nothing to list, so a toast is shown and no dialog
				// opens.
				if(getQaTemplateResponse == null || (getQaTemplateResponse.getListTemplate() == null || getQaTemplateResponse.getListTemplate().size() == 0)){
					ToastUtil.show("没有找到问题类型数据");
					return;
				}
				int len = getQaTemplateResponse.getListTemplate().size();
				if(questionArr == null || len > questionArr.length){
					questionArr = new String[len];
					for(int i=0;i<len;i++){
						String question = getQaTemplateResponse.getListTemplate().get(i).getQuestion();
						questionArr[i] = question;
					}
				}
				//弹出打扰勿近类型列表dialog
				CommonDiaLog.newInstance(13,questionArr,new ItemClickListener() {
					@Override
					public void onItemClickListener(int position,String type) {
						// The index is stored even when the same question is picked again. Only a
						// different question clears the answer to the please-select text, which
						// the OK click refuses to submit, and swaps the button background.
						currTypePosition = position;
						//选择了不同的问题清空上次选择的问题答案，让其重新选择，不会保存原上次的答案
						if(!type.equals(qATypeSelectTextView.getText().toString())){
							qATypeSelectTextView.setText(type);
							qAContentSelectTextView.setText(getResources().getString(R.string.setting_lover_woman_modify_please_select));
							mOk.setBackgroundResource(R.drawable.hi_space_button_press);
						}
					}
				}).show(getChildFragmentManager(), "dialog");
			}
		});
		
		qAContentSelectTextView = (TextView)rootView.findViewById(R.id.QA_content_select_tv);
		if(oldQaCfg != null){
			String oldAnswer = oldQaCfg.getAnswer();
			if(!StringUtils.isEmpty(oldAnswer)){//设置当前选择的答案
				qAContentSelectTextView.setText(oldAnswer);
			}
		}
		qAContentSelectTextView.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(getQaTemplateResponse == null || (getQaTemplateResponse.getListTemplate() == null || getQaTemplateResponse.getListTemplate().size() == 0)){
					ToastUtil.show("没有找到问题内容数据");
					return;
				}
				if(qATypeSelectTextView != null){
					String currType = qATypeSelectTextView.getText().toString();
					// A question must be chosen first; an empty label or the
					// rednquestions_q5_answer_select placeholder counts as none.
					if(StringUtils.isEmpty(currType) || currType.equals(getResources().getString(R.string.rednquestions_q5_answer_select))){
						ToastUtil.show("请先选择问题类型");
						return;
					}
					if(getQaTemplateResponse != null){
						ArrayList<QaTemplate> qaTemplates = getQaTemplateResponse.getListTemplate();
						// Reset on every click, so an out-of-range index or a template without
						// answers shows an empty dialog rather than the previous answers.
						answerArr = new String[0];
						if(qaTemplates != null && qaTemplates.size() > currTypePosition){
							QaTemplate template = qaTemplates.get(currTypePosition);
							if(template != null){
								ArrayList<String> question_answers = template.getListAnswer();
								if(question_answers != null && question_answers.size()>0){
									answerArr = new String[question_answers.size()];
									for(int i=0;i<question_answers.size();i++){
										String answer = question_answers.get(i);
										answerArr[i] = answer;
									}
								}
							}
						}
					
						CommonDiaLog.newInstance(14,answerArr,new ItemClickListener() {
							@Override
							public void onItemClickListener(int position,String type) {
								// Picking an answer is what enables OK and gives it the active
								// background.
								qAContentSelectTextView.setText(type);
								mOk.setEnabled(true);
								mOk.setBackgroundResource(R.drawable.login_shape);
							}
						}).show(getChildFragmentManager(), "dialog");
					}
				}
				
			}
		});
		

		
		// Looked up after both click listeners are set; the listeners only touch mOk when clicked,
		// by which time it is assigned.
		mOk = (Button)rootView.findViewById(R.id.ok);	
		String qA5AnswerSelect = qAContentSelectTextView.getText().toString();
		String currQuestionType = qATypeSelectTextView.getText().toString();
		// OK starts enabled only when both a saved question and a saved answer are shown, i.e.
		// neither label is empty nor the rednquestions_q5_answer_select placeholder.
		if(!StringUtils.isEmpty(qA5AnswerSelect) && !qA5AnswerSelect.equals(getResources().getString(R.string.rednquestions_q5_answer_select))
				&& !StringUtils.isEmpty(currQuestionType) && !currQuestionType.equals(getResources().getString(R.string.rednquestions_q5_answer_select))){
			mOk.setBackgroundResource(R.drawable.login_shape); 
			mOk.setEnabled(true);
		}else{
			mOk.setEnabled(false);
			mOk.setBackgroundResource(R.drawable.hi_space_button_press);
		}
		
		String text = "确定";
		mOk.setText(text);
		mOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//请求接口设置QA
				String qA5QuestionType = qATypeSelectTextView.getText().toString();
				String qA5AnswerSelect = qAContentSelectTextView.getText().toString();
			
				// Submission is skipped while the answer still shows the please-select text set
				// after a question change; otherwise the visible texts are sent and this fragment
				// receives the callbacks.
				if(!getResources().getString(R.string.setting_lover_woman_modify_please_select).equals(qA5AnswerSelect)){
					SetQARequest request = new SetQARequest(qA5QuestionType,qA5AnswerSelect);
					ApiClient.getInstance().setQA(request, SetQAResponse.class,DisdisturbHelperQaFragment.this);
				}
			}
		});
	}
	

	
	@Override
	public void onResponeStart(String url) {
		// Loading text depends on which endpoint started; any other URL shows no dialog.
		if("/setting/getQaTemplate".equals(url)){
			activity.showLoadingDialog("正在加载中...");
		}else if("/setting/setQA".equals(url)){
			activity.showLoadingDialog("正在提交中...");
		}
	}

	@Override
	public void onLoading(String url, long total, long current) {}

	@Override
	public void onSuccess(String url, Object response) {
		// The dialog is dismissed for every URL, but only the setQA result updates local config.
		activity.dismissLoadingDialog();
		//提交问题成功
		if("/setting/setQA".equals(url)){
			//更新配置到本地
			String qA5AnswerSelect = qAContentSelectTextView.getText().toString();
			String qA5QuestionType = qATypeSelectTextView.getText().toString();
			
			// The visible texts go into the existing QACfg; when none exists, nothing is written
			// and the null is stored back. The host activity finishes afterwards.
			QACfg qaCfg = YYApplication.getInstance().getConfigInfo().getQaCfg();
			if(qaCfg != null){
				qaCfg.setAnswer(qA5AnswerSelect);
				qaCfg.setQuestion(qA5QuestionType);
			}
			YYApplication.getInstance().getConfigInfo().setQaCfg(qaCfg);
			//更新完成之后，关闭掉这个页面
			this.getActivity().finish();
		}
	}

	@Override
	public void onFailure(String url, Throwable ev, int status, String msg) {
		// Failures only close the dialog and show the server message; the views keep the user's
		// choice, so OK can be pressed again.
		activity.dismissLoadingDialog();
		ToastUtil.show(msg);
	}
}
