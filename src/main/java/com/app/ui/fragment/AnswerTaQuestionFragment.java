/*
 * Shows one question at a time from the question list handed over by the hosting
 * AnswerTaQuestionActivity. The user picks one answer row, and the fragment sends the chosen
 * answer to the server. The current question is index 0 of that shared list, and switching
 * questions consumes the list by removing its head. The answer adapter keeps the selected row,
 * where -1 means nothing is picked, and that value gates both the send button and the request.
 * Server callbacks come back to this fragment, which shows and hides the loading dialog and, on
 * success, posts an event and asks the activity to show its matcher fragment.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.event.EventSendAnser;
import com.app.model.QaAnswer;
import com.app.model.QaQuestion;
import com.app.model.User;
import com.app.model.request.SendQaAnswerRequest;
import com.app.model.response.SendQaAnswerResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.AnswerTaQuestionActivity;
import com.app.ui.adapter.QAAskAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.yy.util.DensityUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

public class AnswerTaQuestionFragment extends Fragment implements ResponseListener{
	/**
	 * Root view is inflated once and kept, so later onCreateView calls reuse it instead of
	 * inflating again.
	 */
	private View view;
	private YYBaseActivity mContext;
	//视图
	private TextView quesdtionTitle;
	private ListView mListView;
	private TextView qaChangeQuestion;
	private TextView qaSendQuestion;
		
	//数据
	private User taUser ;
	/**
	 * The list comes from the activity's getList(); changeQaQuestion removes element 0 from it, so
	 * the question on screen is always its first element.
	 */
	private ArrayList<QaQuestion> listQuestion;   
	private QaQuestion mQuestion ;
	private QAAskAdapter mAdapter;
	private Animation animationVisible;
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The host must be a YYBaseActivity; the cast fails otherwise. mContext is used only for
		// the loading dialog.
		mContext = (YYBaseActivity) getActivity() ;
		if(getActivity() instanceof AnswerTaQuestionActivity){
			taUser = ((AnswerTaQuestionActivity)getActivity()).getTaUser();
			listQuestion = ((AnswerTaQuestionActivity)getActivity()).getList();
			// A null or empty list leaves mQuestion null, so init builds no adapter and the change
			// and send clicks do nothing.
			if(listQuestion != null &&  listQuestion.size() > 0){
				mQuestion = listQuestion.get(0);
			}
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		if(view==null){
			view = inflater.inflate(R.layout.fragment_answer_qa, container, false);
		}
		// A reused view may still hang under the previous container; it is detached here so the
		// framework can attach it again without an IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		if(parent!=null){
			parent.removeView(view);
		}
		// init runs on every onCreateView, finding the views again and re-binding all listeners on
		// the reused view.
		init();
		return view;
	}
	
	private void init(){
		quesdtionTitle = (TextView) view.findViewById(R.id.quesdtion_title);
		mListView= (ListView) view.findViewById(R.id.qa_listview);
		qaChangeQuestion =  (TextView) view.findViewById(R.id.qa_change_question_id);
		qaSendQuestion = (TextView) view.findViewById(R.id.qa_send_question_id);
		if(mQuestion != null && taUser != null){
			quesdtionTitle.setText(mQuestion.getText());
			mAdapter = new QAAskAdapter(getActivity(), mQuestion.getListQaAnswer());
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(mAdapter != null ){
						// The adapter stores the tapped row; send is enabled only after a row has
						// been picked.
						mAdapter.setCurrentPosition(position);
						mAdapter.notifyDataSetChanged();
						qaSendQuestion.setEnabled(true);
					}
				}
			});
		}
		//切换问题
		qaChangeQuestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mAdapter != null ){
					// Clearing the selection to -1 before switching keeps an answer index from the
					// old question from being sent for the new one.
					mAdapter.setCurrentPosition(-1);
					qaSendQuestion.setEnabled(false);
					changeQaQuestion();
				}
			}
		});
		//发送问题
		qaSendQuestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sentQuestion();
			}
		});
	}
	
	
	/**
	 * 发送问题
	 */
	private void sentQuestion(){
		if(mAdapter != null ){
			int currentPosition = mAdapter.getCurrentPosition();
			// -1 means no answer picked, which shows a toast instead of sending.
			if(currentPosition!=-1 && mQuestion != null){
				QaAnswer item = mAdapter.getItem(currentPosition);
				String id = taUser.getId();
				// Request carries the question id, the chosen answer's id and the other user's id.
				SendQaAnswerRequest mRequest = new SendQaAnswerRequest(mQuestion.getId(),item.getId(),id);
				ApiClient.getInstance().sendQaAnswer(mRequest,SendQaAnswerResponse.class, this);
			}else{
				DensityUtil.showToast("您还没选择答案哦");
			}
		}
	}
	/**
	 * 换一个问题
	 */
	private void changeQaQuestion(){
		// With one question left, only a toast is shown and the list is untouched; with 3, element
		// 0 is dropped and the former second question is shown, leaving 2.
		if(listQuestion != null &&  listQuestion.size() == 1){
			DensityUtil.showToast("已经是最后一道题了");
		}else if(listQuestion != null &&  listQuestion.size() > 1){
			listQuestion.remove(0);
			mQuestion = listQuestion.get(0);
			quesdtionTitle.setText(mQuestion.getText());
			mAdapter.setData(mQuestion.getListQaAnswer());
			mAdapter.notifyDataSetChanged();
			changeNextQuestionAnim();
		}
	}

	/****************************
	 * 初始化下一个问题的动画
	 ****************************/
	private void changeNextQuestionAnim() {
		animationVisible = AnimationUtils.loadAnimation(getActivity(),R.anim.in_from_right);
		// Overrides the duration from the resource to 150 ms; the same animation instance drives
		// both the title and the list.
		animationVisible.setDuration(150);
		quesdtionTitle.startAnimation(animationVisible);
		mListView.startAnimation(animationVisible);
	}
	
	
	@Override
	public void onResponeStart(String url) {
		// Only the answer-submit request opens the loading dialog; other URLs are ignored here.
		if("/ugcQa/sendQaAnswer".equals(url)){
			mContext.showLoadingDialog("正在加载...");
		}
	}

	@Override
	public void onLoading(String url, long count, long current) {
	}

	@Override
	public void onSuccess(String url, Object obj) {
		if("/ugcQa/sendQaAnswer".equals(url)){
			if(obj!=null && obj instanceof SendQaAnswerResponse){
				SendQaAnswerResponse mResponse = (SendQaAnswerResponse) obj;
				// isSucceed equal to 1 is treated as success; any other value shows the server
				// message or a default text.
				if(mResponse != null && mResponse.getIsSucceed() == 1){
					DensityUtil.showToast("答案已提交");
					EventBusHelper.getInstance().post(new EventSendAnser(true));
					if(getActivity() instanceof AnswerTaQuestionActivity){
						((AnswerTaQuestionActivity)getActivity()).initMatcherFragment(mResponse);
					}
				}else{
					String showMessage = !StringUtils.isEmpty(mResponse.getMsg())?mResponse.getMsg():"加载失败";
					ToastUtil.show(showMessage);
				}
			}
		}
		// Dismissed for every URL and outcome, including responses that fail the type check above.
		mContext.dismissLoadingDialog();
	}

	@Override
	public void onFailure(String url, Throwable error, int errorNo,String strMsg) {
		mContext.dismissLoadingDialog();
	}

}
