/*
 * Adds a "问题2" row and a divider to a caller-supplied container and lets the user pick the row's
 * answer from a dialog. showQuestion rebuilds both views, starts loadQuestions to fetch the
 * choices into the static questions list, and wires the row's click to showQuestionDialog. A pick
 * updates the row and the cached config through saveQuestion. When the row is detached from its
 * window, submitAnswer sends the chosen answer to the server and drops the container reference.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.QACfg;
import com.app.model.request.SetHelperQuestionRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetHelperQuestionResponse;
import com.app.model.response.SetHelperQuestionResponse;
import com.app.net.ApiClient;
import com.app.widget.dialog.CommonDiaLog;
import com.yy.util.callback.ResponseListener.RequestCallbackAdapter;

import java.util.ArrayList;

/**
 * 问题通道设置管理器
 */
public class HelperQuestionManager {

	/**
	 * Set only when the user picks an item; without it submitAnswer sends nothing, even if the row
	 * shows a value loaded from config.
	 */
	private boolean answerSelected = false;
	
	/**
	 * 问题2答案提示
	 */
	private static String defaultHint = "请选择";
	/**
	 * Static, so choices loaded by one instance are reused by every other; stays null until a
	 * non-empty list arrives.
	 */
	private static ArrayList<String> questions;
	/**
	 * Container given to showQuestion; set back to null once submitAnswer finds the row in it.
	 */
	private ViewGroup container;

	private static boolean isFeatureEnabled() {
		return true;
	}

	/**
	 * 改变整个问题容器的可见性
	 * 
	 * @param visibility
	 *            View.Visible 可见，View.GONE不可见
	 */
	public void setContainerVisibility(int visibility) {
		// Does nothing before showQuestion has supplied a container or after submitAnswer has
		// cleared it.
		if (container != null) {
			View quesView = container.findViewById(HELPER_Q2_VIEW_ID);
			if(quesView != null) {
				quesView.setVisibility(visibility);	
			}
			
			View divierView = container.findViewById(HELPER_DIVIER_VIEW_ID);
			if(divierView != null) {
				divierView.setVisibility(visibility);
			}
		}
	}

	private void submitAnswer() {
		if (container != null) {
			View quesView = container.findViewById(HELPER_Q2_VIEW_ID);
			if (quesView != null && quesView instanceof QuestionView) {
				
				String quesAnswer = ((QuestionView) quesView).getAnswer();
				// The default hint means no choice was made; both checks must pass for a request
				// to be sent.
				if (!defaultHint.equals(quesAnswer) && answerSelected) {
					final SetHelperQuestionRequest quesRequest = new SetHelperQuestionRequest("",
							quesAnswer);
					ApiClient.getInstance().setHelperQuestion(quesRequest,
							SetHelperQuestionResponse.class,
							new RequestCallbackAdapter() {
								@Override
								public void onSuccess(String apiName, Object response) {
									if (response != null
											&& response instanceof SetHelperQuestionResponse) {
										SetHelperQuestionResponse questionResponse = (SetHelperQuestionResponse) response;
										if (questionResponse.getIsSucceed() == 1) {
											
										}
									}
								}
							});
				}
				
				// Clearing the container makes later calls on this manager no-ops until
				// showQuestion is called again.
				container = null;
			}
		}
	}
	
	private void saveQuestion(String question) {
		// Only the in-memory config held by the application changes, so a QuestionView built later
		// shows this value in place of the hint.
		GetConfigInfoResponse gConfigInfoResponse = YYApplication.getInstance().getConfigInfo();
		if (gConfigInfoResponse != null) {
			QACfg qaCfg = gConfigInfoResponse.getQaCfg();
			if (qaCfg != null) {
				qaCfg.setQuestion2(question);
				gConfigInfoResponse.setQaCfg(qaCfg);
			}
		}
	}
	
	/**
	 * 显示问题2选择项
	 * 
	 * @param group
	 *            放置问题的容器
	 */
	public void showQuestion(final ViewGroup group, final int state) {
		if (group != null && isFeatureEnabled()) {
			container = group;
			
			// 直接清理掉原来的view
			View quesView = container.findViewById(HELPER_Q2_VIEW_ID);
			// The old row and divider are removed first, found by the fixed ids, so calling
			// showQuestion again on the same container does not stack duplicates.
			if (quesView != null) {
				container.removeView(quesView);
			}

			View divier = container.findViewById(HELPER_DIVIER_VIEW_ID);
			if (divier != null) {
				container.removeView(divier);
			}

			final Context context = container.getContext();
			// divider
			divier = createDivider(context);
			// The divider is added to the container ahead of the row.
			container.addView(divier);

			final QuestionView questionView = new QuestionView(context);
			questionView.setId(HELPER_Q2_VIEW_ID);
			//设置最小高度 
			if (state == 1) {
				// State 1 gives a 45dp minimum height and state 2 gives 33dp; other values leave
				// the default.
				questionView.setMinimumHeight(ToastUtil.dpToPx(45));
			} else if (state == 2) {
				questionView.setMinimumHeight(ToastUtil.dpToPx(33));
			}
			container.addView(questionView);
			
			//下载
			loadQuestions();
			
			// The fetch is asynchronous, so a tap before it succeeds, or when it never returned
			// choices, shows a toast instead of the dialog.
			questionView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					if(questions != null && !questions.isEmpty()) {
						showQuestionDialog(questionView);
					} else {
						ToastUtil.showToast("没有找到问题数据");
					}
				}
			});

			// Submitting is tied to detach, so the answer goes out when the row leaves the window.
			questionView.setDetachListener(new QuestionView.OnDetachListener() {

				@Override
				public void onDetached() {
					// commit result
					submitAnswer();
				}
			});

		}
	}

	private void loadQuestions() {
		// Only a non-empty list replaces questions; any other response keeps the previous choices.
		ApiClient.getInstance().getHelperQuestion(GetHelperQuestionResponse.class,
				new RequestCallbackAdapter() {
					@Override
					public void onSuccess(String apiName, Object response) {
						if (response != null
								&& response instanceof GetHelperQuestionResponse) {
							GetHelperQuestionResponse questionResponse = (GetHelperQuestionResponse) response;
							if (questionResponse != null) {
								ArrayList<String> qsArrayList = questionResponse.getListQ2();
								if (qsArrayList != null && !qsArrayList.isEmpty()) {
									questions = qsArrayList;
								}
							}
						}
					}
				});
	}
	
	private void showQuestionDialog(final QuestionView questionView) {
		//1.配置ArrayList
		String[] questionArray = new String[questions.size()];
		// Dialog items are a copy of the current list, in the same order.
		questions.toArray(questionArray);
		
		//2.展现Dialog
		CommonDiaLog.newInstance(13, questionArray, new CommonDiaLog.ItemClickListener() {
			
			@Override
			public void onItemClickListener(int postion, String value) {
				// The pick is shown, marked as a real choice and stored into the config right
				// away; the server only hears of it on detach.
				questionView.setAnswer(value);
				//保存问题
				answerSelected = true;
				saveQuestion(value);
			}
		}).show(((FragmentActivity)questionView.getContext()).getSupportFragmentManager(), "dialog");
	}
	/**
	 * Fixed ids let showQuestion and setContainerVisibility find the views this class added inside
	 * a container it does not own.
	 */
	private static final int HELPER_Q2_VIEW_ID = 0x1341C;

	private static final int HELPER_DIVIER_VIEW_ID = 0x14d5;

	/**
	 * 内部创建divider
	 * 
	 * @param context
	 * @return
	 */
	private static View createDivider(Context context) {
		View divierView = new View(context);
		divierView.setId(HELPER_DIVIER_VIEW_ID);
		android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, ToastUtil.dpToPx(0.5f));
		divierView.setLayoutParams(params);
		divierView.setBackgroundColor(context.getResources().getColor(
				R.color.login_input_area_divide_line_color));
		return divierView;
	}

	/**
	 * Q2问题列表
	 */
	private static class QuestionView extends LinearLayout {
		/**
		 * A horizontal row with the title on the left and the answer on the right. The answer is
		 * weighted to fill the remaining space and carries an arrow icon.
		 */
		private TextView titleView;
		private TextView answerView;

		private interface OnDetachListener {
			public void onDetached();
		}

		private OnDetachListener detachListener;

		/**
		 * The listener runs on every detach, not only the first.
		 */
		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();

			if (detachListener != null) {
				detachListener.onDetached();
			}
		}

		public void setDetachListener(OnDetachListener detachListener) {
			this.detachListener = detachListener;
		}

		/**
		 * Children are built in order, so the title comes before the answer.
		 */
		public QuestionView(Context context) {
			super(context);
			buildTitle();
			buildAnswer();
		}

		public String getAnswer() {
			return answerView.getText().toString();
		}

		public void setAnswer(String txt) {
			answerView.setText(txt);
		}

		private void buildTitle() {
			setOrientation(LinearLayout.HORIZONTAL);
			ViewGroup.LayoutParams viewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			setLayoutParams(viewLayoutParams);

			titleView = new TextView(getContext());
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			titleView.setText("问题2");
			titleView.setGravity(Gravity.CENTER);
			titleView.setTextColor(getResources().getColor(R.color.color_323232));
			LayoutParams mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			mLayoutParams.leftMargin = ToastUtil.dpToPx(14);
			titleView.setLayoutParams(mLayoutParams);
			addView(titleView);
		}

		private void buildAnswer() {
			answerView = new TextView(getContext());
			answerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			// Starts as the hint and is replaced by the config's question2 when one is stored.
			// getAnswer therefore returns the hint when nothing was chosen or saved.
			answerView.setText(defaultHint);
			GetConfigInfoResponse gConfigInfoResponse = YYApplication.getInstance().getConfigInfo();
			if (gConfigInfoResponse != null) {
				QACfg qaCfg = gConfigInfoResponse.getQaCfg();
				if (qaCfg != null) {
					if (!TextUtils.isEmpty(qaCfg.getQuestion2())) {
						answerView.setText(qaCfg.getQuestion2());
					}
				}
			}

			answerView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			answerView.setTextColor(Color.parseColor("#646464"));
			answerView.setCompoundDrawablePadding(ToastUtil.dpToPx(4));
			answerView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
					.getDrawable(R.drawable.right_nor), null);
			LayoutParams mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 1F);
			mLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			mLayoutParams.rightMargin = ToastUtil.dpToPx(10);
			mLayoutParams.leftMargin = ToastUtil.dpToPx(25);
			answerView.setLayoutParams(mLayoutParams);
			addView(answerView);
		}

	}

}
