/*
 * Collects a five-part questionnaire and submits it as a matchmaker Q&A request. Taps on answer
 * views are routed through onClick into per-question handlers, and dialogs or text watchers handle
 * the free-form answers. Each handler writes the chosen value into a shared ContentHolder and then
 * posts a RedNAnswerEvent. The event handler re-checks whether the required answers are all
 * present and enables the save button when they are. Saving reads the final question-five texts,
 * builds the request and reports the server result through the ResponseListener callbacks, which
 * also update the cached config flag.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.RedNAnswerEvent;
import com.app.model.IdNamePair;
import com.app.model.MatchmakerCfg;
import com.app.model.User;
import com.app.model.request.MatchmakerQaRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.MatchmakerQaResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.widget.dialog.ChangeInfomationDialog;
import com.app.widget.dialog.ChangeResidenceDialog;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

public class RedNQuestionsActivity extends YYBaseActivity implements View.OnClickListener, ResponseListener {
	/**
	 * Answer ids for question four. The chosen value is sent as the request's question field, so
	 * these numbers, not the visible text, identify the answer to the server.
	 */
	private static final int QUESTION4_ANSWER1_ID = 1;
	private static final int QUESTION4_ANSWER2_ID = 2;
	private static final int QUESTION4_ANSWER3_ID = 3;
	private static final int QUESTION4_ANSWER4_ID = 4;
	private static final int QUESTION4_ANSWER5_ID = 5;
	private static final int QUESTION4_ANSWER6_ID = 6;
	
	private RelativeLayout question1Answer1;
	private RelativeLayout question1Answer2;
	private RelativeLayout question1Answer3;
	private ImageView question1Answer1Icon;
	private ImageView question1Answer2Icon;
	private ImageView question1Answer3Icon;
	private TextView question1Answer1Text;
	private TextView question1Answer2Text;
	private TextView question1Answer3Text;
	private TextView question2Answer1;
	private TextView question2Answer2;
	private TextView question2Answer3;
	private TextView question2Answer4;
	private TextView question2Answer5;
	private TextView question2Answer6;
	private TextView question2Answer7;
	private TextView question2Answer8;
	private TextView question2Answer9;
	private TextView question3Answer1;
	private TextView question3Answer2;
	private TextView question3Answer3;
	private TextView question3Answer4;
	private TextView question3Answer5;
	private TextView question3Answer6;
	private TextView question3Answer7;
	private TextView question3Answer8;
	private TextView question3Answer9;
	
	private RelativeLayout question4Answer1;
	private RelativeLayout question4Answer2;
	private RelativeLayout question4Answer3;
	private RelativeLayout question4Answer4;
	private RelativeLayout question4Answer5;
	private RelativeLayout question4Answer6;
	private ImageView question4Answer1Icon;
	private ImageView question4Answer2Icon;
	private ImageView question4Answer3Icon;
	private ImageView question4Answer4Icon;
	private ImageView question4Answer5Icon;
	private ImageView question4Answer6Icon;
	private TextView question4Answer1Text;
	private TextView question4Answer2Text;
	private TextView question4Answer3Text;
	private TextView question4Answer4Text;
	private TextView question4Answer5Text;
	private TextView question4Answer6Text;
	
	private RelativeLayout question5Answer1;
	private RelativeLayout question5Answer2;
	private RelativeLayout question5Answer3;
	private RelativeLayout question5Answer4;
	private RelativeLayout question5Answer5;
	private EditText question5Answer1Text;
	private TextView question5Answer2Text;
	private TextView question5Answer3Text;
	private EditText question5Answer4Text;
	private TextView question5Answer5Text;
	
	private Button saveBtn;
	
	/**
	 * Holds every answer plus the view currently marked as selected for each single-choice
	 * question, so a new tap can clear the previous mark.
	 */
	private ContentHolder holder = new ContentHolder();
	
	private TextView topTitle;
	
	/**
	 * The ImageView and TextView fields remember the current selection for questions one to four.
	 * The String fields hold answer text read from the views, and youWant2KonwId holds the numeric
	 * id for question four, which stays 0 until an answer is picked.
	 */
	private class ContentHolder{
		ImageView q1Icon;
		TextView q2Bg;
		TextView q3Bg;
		ImageView q4Icon;
		String statureDemand;
		String qualityDemand;
		String charcterDemand;
		String youWant2Konw;
		int youWant2KonwId;
		String firstName;
		String homeTown;
		String address;
		String company;
		String job;
		
		boolean hasStatureDemand(){
			return !StringUtils.isEmpty(statureDemand);
		}
		
		boolean hasQualityDemand(){
			return !StringUtils.isEmpty(qualityDemand);
		}
		
		boolean hasCharcterDemand(){
			return !StringUtils.isEmpty(charcterDemand);
		}
		
		boolean hasYouWant2Konw(){
			return !StringUtils.isEmpty(youWant2Konw);
		}
		
		boolean hasFirstName(){
			return !StringUtils.isEmpty(firstName);
		}
		
		boolean hasHomeTown(){
			return !StringUtils.isEmpty(homeTown);
		}
		
		boolean hasAddress(){
			return !StringUtils.isEmpty(address);
		}
		
		/**
		 * Required set for enabling save: every answer except company and job. For example, with
		 * all fields filled but firstName empty, this returns false and the save button stays
		 * disabled.
		 */
		boolean isAllMustComplete(){
			return hasStatureDemand()&&hasQualityDemand()&&hasCharcterDemand()&&hasYouWant2Konw()&&hasFirstName()&&hasHomeTown()&&hasAddress();
		}
	}
	
	/**
	 * Read once when the activity object is created; only the job dialog uses it, and it does
	 * nothing while this is null.
	 */
	private User user = YYApplication.getInstance().getCurrentUser();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rednquestions);
		// The action bar and views must be bound in this order after setContentView, since both
		// look up ids in the inflated layout.
		intiActonBar();
		initView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registration is tied to the visible period, so onEventMainThread only refreshes the save
		// button while the activity is resumed; events posted while paused are not delivered here.
		EventBusHelper.getInstance().register(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		EventBusHelper.getInstance().unregister(this);
	}
	
	private void intiActonBar(){
		// Assumes the layout contains this fragment; the cast and calls would fail if it were
		// absent.
		ActionBarFragment actionbarFragment=(ActionBarFragment)getSupportFragmentManager().findFragmentById(R.id.rednquestions_action_bar_fragment);
		actionbarFragment.setTitle(getResources().getString(R.string.rednquestions_action_bar_title));
		actionbarFragment.setLeftIconClick(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
			@Override
			public void onClick(View v) {	
				com.wbtech.ums.a_2.a(mContext, "btnBack");
				// Leaves without submitting; answers held in the holder are discarded with the
				// activity.
				RedNQuestionsActivity.this.finish();
			}
		});
	}
	
	private void initView(){
		question1Answer1 = (RelativeLayout)findViewById(R.id.rednquestions_q1_answner1);
		question1Answer2 = (RelativeLayout)findViewById(R.id.rednquestions_q1_answner2);
		question1Answer3 = (RelativeLayout)findViewById(R.id.rednquestions_q1_answner3);
		question1Answer1Icon = (ImageView)findViewById(R.id.rednquestions_q1_answner1_icon);
		question1Answer2Icon = (ImageView)findViewById(R.id.rednquestions_q1_answner2_icon);
		question1Answer3Icon = (ImageView)findViewById(R.id.rednquestions_q1_answner3_icon);
		question1Answer1Text = (TextView)findViewById(R.id.rednquestions_q1_answner1_text);
		question1Answer2Text = (TextView)findViewById(R.id.rednquestions_q1_answner2_text);
		question1Answer3Text = (TextView)findViewById(R.id.rednquestions_q1_answner3_text);
		
		// The three question-one rows share this activity as listener, and onClick tells them
		// apart by view id.
		question1Answer1.setOnClickListener(this);
		question1Answer2.setOnClickListener(this);
		question1Answer3.setOnClickListener(this);
		
		question2Answer1 = (TextView)findViewById(R.id.rednquestions_q2_answer_1);
		question2Answer2 = (TextView)findViewById(R.id.rednquestions_q2_answer_2);
		question2Answer3 = (TextView)findViewById(R.id.rednquestions_q2_answer_3);
		question2Answer4 = (TextView)findViewById(R.id.rednquestions_q2_answer_4);
		question2Answer5 = (TextView)findViewById(R.id.rednquestions_q2_answer_5);
		question2Answer6 = (TextView)findViewById(R.id.rednquestions_q2_answer_6);
		question2Answer7 = (TextView)findViewById(R.id.rednquestions_q2_answer_7);
		question2Answer8 = (TextView)findViewById(R.id.rednquestions_q2_answer_8);
		question2Answer9 = (TextView)findViewById(R.id.rednquestions_q2_answer_9);
		question2Answer1.setOnClickListener(this);
		question2Answer2.setOnClickListener(this);
		question2Answer3.setOnClickListener(this);
		question2Answer4.setOnClickListener(this);
		question2Answer5.setOnClickListener(this);
		question2Answer6.setOnClickListener(this);
		question2Answer7.setOnClickListener(this);
		question2Answer8.setOnClickListener(this);
		question2Answer9.setOnClickListener(this);
		
		question3Answer1 = (TextView)findViewById(R.id.rednquestions_q3_answer_1);
		question3Answer2 = (TextView)findViewById(R.id.rednquestions_q3_answer_2);
		question3Answer3 = (TextView)findViewById(R.id.rednquestions_q3_answer_3);
		question3Answer4 = (TextView)findViewById(R.id.rednquestions_q3_answer_4);
		question3Answer5 = (TextView)findViewById(R.id.rednquestions_q3_answer_5);
		question3Answer6 = (TextView)findViewById(R.id.rednquestions_q3_answer_6);
		question3Answer7 = (TextView)findViewById(R.id.rednquestions_q3_answer_7);
		question3Answer8 = (TextView)findViewById(R.id.rednquestions_q3_answer_8);
		question3Answer9 = (TextView)findViewById(R.id.rednquestions_q3_answer_9);
		question3Answer1.setOnClickListener(this);
		question3Answer2.setOnClickListener(this);
		question3Answer3.setOnClickListener(this);
		question3Answer4.setOnClickListener(this);
		question3Answer5.setOnClickListener(this);
		question3Answer6.setOnClickListener(this);
		question3Answer7.setOnClickListener(this);
		question3Answer8.setOnClickListener(this);
		question3Answer9.setOnClickListener(this);
		
		
		question4Answer1 = (RelativeLayout)findViewById(R.id.rednquestions_q4_answner1);
		question4Answer2 = (RelativeLayout)findViewById(R.id.rednquestions_q4_answner2);
		question4Answer3 = (RelativeLayout)findViewById(R.id.rednquestions_q4_answner3);
		question4Answer4 = (RelativeLayout)findViewById(R.id.rednquestions_q4_answner4);
		question4Answer5 = (RelativeLayout)findViewById(R.id.rednquestions_q4_answner5);
		question4Answer6 = (RelativeLayout)findViewById(R.id.rednquestions_q4_answner6);
		question4Answer1Icon = (ImageView)findViewById(R.id.rednquestions_q4_answner1_icon);
		question4Answer2Icon = (ImageView)findViewById(R.id.rednquestions_q4_answner2_icon);
		question4Answer3Icon = (ImageView)findViewById(R.id.rednquestions_q4_answner3_icon);
		question4Answer4Icon = (ImageView)findViewById(R.id.rednquestions_q4_answner4_icon);
		question4Answer5Icon = (ImageView)findViewById(R.id.rednquestions_q4_answner5_icon);
		question4Answer6Icon = (ImageView)findViewById(R.id.rednquestions_q4_answner6_icon);
		question4Answer1Text = (TextView)findViewById(R.id.rednquestions_q4_answner1_text);
		question4Answer2Text = (TextView)findViewById(R.id.rednquestions_q4_answner2_text);
		question4Answer3Text = (TextView)findViewById(R.id.rednquestions_q4_answner3_text);
		question4Answer4Text = (TextView)findViewById(R.id.rednquestions_q4_answner4_text);
		question4Answer5Text = (TextView)findViewById(R.id.rednquestions_q4_answner5_text);
		question4Answer6Text = (TextView)findViewById(R.id.rednquestions_q4_answner6_text);
		question4Answer1.setOnClickListener(this);
		question4Answer2.setOnClickListener(this);
		question4Answer3.setOnClickListener(this);
		question4Answer4.setOnClickListener(this);
		question4Answer5.setOnClickListener(this);
		question4Answer6.setOnClickListener(this);
		
		
		question5Answer1 = (RelativeLayout)findViewById(R.id.rednquestions_q5_answner1);
		question5Answer2 = (RelativeLayout)findViewById(R.id.rednquestions_q5_answner2);
		question5Answer3 = (RelativeLayout)findViewById(R.id.rednquestions_q5_answner3);
		question5Answer4 = (RelativeLayout)findViewById(R.id.rednquestions_q5_answner4);
		question5Answer5 = (RelativeLayout)findViewById(R.id.rednquestions_q5_answner5);
		// The question-five free-text fields are EditTexts bound to ids ending in _icon, so the
		// casts depend on those ids naming editable views in the layout.
		question5Answer1Text = (EditText)findViewById(R.id.rednquestions_q5_answner1_icon);
		question5Answer2Text = (TextView)findViewById(R.id.rednquestions_q5_answner2_text);
		question5Answer3Text = (TextView)findViewById(R.id.rednquestions_q5_answner3_text);
		question5Answer4Text = (EditText)findViewById(R.id.rednquestions_q5_answner4_icon);
		question5Answer5Text = (TextView)findViewById(R.id.rednquestions_q5_answner5_text);
		question5Answer1Text.addTextChangedListener(new TextWatcher() {//设置监听器，判断问题是否回答完整。
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Copies the text on every edit and re-posts the event so the save button reflects
				// the name field as the user types.
				holder.firstName = s.toString();
				EventBusHelper.getInstance().post(new RedNAnswerEvent());
			}
		});
		question5Answer4Text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Company is kept current for the request only; it is not part of
				// isAllMustComplete, so clearing it never disables save.
				holder.company = s.toString();
				EventBusHelper.getInstance().post(new RedNAnswerEvent());
			}
		});
		// Rows one and four of question five have no click listener because they are edited
		// directly; the other three rows open picker dialogs instead.
		question5Answer2.setOnClickListener(this);
		question5Answer3.setOnClickListener(this);
		question5Answer5.setOnClickListener(this);
		
		saveBtn = (Button)findViewById(R.id.rednquestions_answner_save);
		saveBtn.setOnClickListener(this);
		
		topTitle = (TextView)findViewById(R.id.top_title);
		String content = getString(R.string.rednquestions_text_1);
		// The title string is parsed as HTML, so markup inside the resource is rendered as
		// formatting rather than shown literally.
		topTitle.setText(Html.fromHtml(content));
	}
	
	@Override
	public void onClick(View v) {
		// Dispatch is by view id; any view not listed here, such as question-five rows one and
		// four, is ignored.
		if(R.id.rednquestions_q1_answner1 == v.getId()) {
			answerQuestion1(question1Answer1Text, question1Answer1Icon);
		} else if(R.id.rednquestions_q1_answner2 == v.getId()) {
			answerQuestion1(question1Answer2Text, question1Answer2Icon);
		} else if(R.id.rednquestions_q1_answner3 == v.getId()) {
			answerQuestion1(question1Answer3Text, question1Answer3Icon);
		} else if(R.id.rednquestions_q2_answer_1 == v.getId()) {
			answerQuestion2(question2Answer1);
		} else if(R.id.rednquestions_q2_answer_2 == v.getId()) {
			answerQuestion2(question2Answer2);
		} else if(R.id.rednquestions_q2_answer_3 == v.getId()) {
			answerQuestion2(question2Answer3);
		} else if(R.id.rednquestions_q2_answer_4 == v.getId()) {
			answerQuestion2(question2Answer4);
		} else if(R.id.rednquestions_q2_answer_5 == v.getId()) {
			answerQuestion2(question2Answer5);
		} else if(R.id.rednquestions_q2_answer_6 == v.getId()) {
			answerQuestion2(question2Answer6);
		} else if(R.id.rednquestions_q2_answer_7 == v.getId()) {
			answerQuestion2(question2Answer7);
		} else if(R.id.rednquestions_q2_answer_8 == v.getId()) {
			answerQuestion2(question2Answer8);
		} else if(R.id.rednquestions_q2_answer_9 == v.getId()) {
			answerQuestion2(question2Answer9);
		} else if(R.id.rednquestions_q3_answer_1 == v.getId()) {
			answerQuestion3(question3Answer1);
		} else if(R.id.rednquestions_q3_answer_2 == v.getId()) {
			answerQuestion3(question3Answer2);
		} else if(R.id.rednquestions_q3_answer_3 == v.getId()) {
			answerQuestion3(question3Answer3);
		} else if(R.id.rednquestions_q3_answer_4 == v.getId()) {
			answerQuestion3(question3Answer4);
		} else if(R.id.rednquestions_q3_answer_5 == v.getId()) {
			answerQuestion3(question3Answer5);
		} else if(R.id.rednquestions_q3_answer_6 == v.getId()) {
			answerQuestion3(question3Answer6);
		} else if(R.id.rednquestions_q3_answer_7 == v.getId()) {
			answerQuestion3(question3Answer7);
		} else if(R.id.rednquestions_q3_answer_8 == v.getId()) {
			answerQuestion3(question3Answer8);
		} else if(R.id.rednquestions_q3_answer_9 == v.getId()) {
			answerQuestion3(question3Answer9);
		} else if(R.id.rednquestions_q4_answner1 == v.getId()) {
			answerQuestion4(question4Answer1Text, question4Answer1Icon, QUESTION4_ANSWER1_ID);
		} else if(R.id.rednquestions_q4_answner2 == v.getId()) {
			answerQuestion4(question4Answer2Text, question4Answer2Icon, QUESTION4_ANSWER2_ID);
		} else if(R.id.rednquestions_q4_answner3 == v.getId()) {
			answerQuestion4(question4Answer3Text, question4Answer3Icon, QUESTION4_ANSWER3_ID);
		} else if(R.id.rednquestions_q4_answner4 == v.getId()) {
			answerQuestion4(question4Answer4Text, question4Answer4Icon, QUESTION4_ANSWER4_ID);
		} else if(R.id.rednquestions_q4_answner5 == v.getId()) {
			answerQuestion4(question4Answer5Text, question4Answer5Icon, QUESTION4_ANSWER5_ID);
		} else if(R.id.rednquestions_q4_answner6 == v.getId()) {
			answerQuestion4(question4Answer6Text, question4Answer6Icon, QUESTION4_ANSWER6_ID);
		} else if(R.id.rednquestions_q5_answner2 == v.getId()) {
			showAnswerNativePlaceDialog();
		} else if(R.id.rednquestions_q5_answner3 == v.getId()) {
			showAnswerResidenceDialog();
		} else if(R.id.rednquestions_q5_answner5 == v.getId()) {
			showAnswerJobDialog();
		} else if(R.id.rednquestions_answner_save == v.getId()) {
			saveUserInfo();
		}
	}
	
	/**
	 * Single-choice marking: the previously chosen icon is hidden before the new one is shown. For
	 * example, tapping answer 2 after answer 1 hides answer 1's icon and stores answer 2's text as
	 * statureDemand.
	 */
	private void answerQuestion1(TextView answerText, ImageView answerIcon){
		if(holder.q1Icon != null) {
			holder.q1Icon.setVisibility(View.GONE);
		}
		// The icon is remembered even when answerText is null, so the next tap will still hide it.
		holder.q1Icon = answerIcon;
		if(answerText != null) {
			answerIcon.setVisibility(View.VISIBLE);
			holder.statureDemand = answerText.getText().toString();
		}
		// Posted on every tap so the save button state is re-evaluated immediately.
		EventBusHelper.getInstance().post(new RedNAnswerEvent());
	}
	
	
	/**
	 * Same single-choice pattern as question one, but selection is shown by swapping the
	 * background drawable and text color instead of toggling an icon.
	 */
	@SuppressLint("ResourceAsColor")
	private void answerQuestion2(TextView answerText){
		if(holder.q2Bg != null) {
			// Restores the default look on the old choice first; without this step, two answers
			// would appear selected at once.
			holder.q2Bg.setBackgroundResource(R.drawable.rednquestions_q2_answer_bg_default);
			holder.q2Bg.setTextColor(getResources().getColor(R.color.rednquestions_q2_answer_text_color));
		}
		holder.q2Bg = answerText;
		if(answerText != null) {
			answerText.setBackgroundResource(R.drawable.rednquestions_q2_answer_bg_focus);
			holder.q2Bg.setTextColor(getResources().getColor(R.color.default_btn_text_color));
			holder.qualityDemand = answerText.getText().toString();
		}
		EventBusHelper.getInstance().post(new RedNAnswerEvent());
	}
	
	/**
	 * Question three reuses question two's drawables and colors, so changing those resources
	 * affects both questions.
	 */
	private void answerQuestion3(TextView answerText){
		if(holder.q3Bg != null) {
			holder.q3Bg.setBackgroundResource(R.drawable.rednquestions_q2_answer_bg_default);
			holder.q3Bg.setTextColor(getResources().getColor(R.color.rednquestions_q2_answer_text_color));
		}
		holder.q3Bg = answerText;
		if(answerText != null) {
			answerText.setBackgroundResource(R.drawable.rednquestions_q2_answer_bg_focus);
			holder.q3Bg.setTextColor(getResources().getColor(R.color.default_btn_text_color));
			holder.charcterDemand = answerText.getText().toString();
		}
		EventBusHelper.getInstance().post(new RedNAnswerEvent());
	}
	
	/**
	 * Records both the visible text, which is used by the completeness check, and the numeric id,
	 * which is what the request sends.
	 */
	private void answerQuestion4(TextView answerText, ImageView answerIcon, int answerId){
		if(holder.q4Icon != null) {
			holder.q4Icon.setVisibility(View.GONE);
		}
		holder.q4Icon = answerIcon;
		// Stored before the null check, so the id changes even when no text is available for the
		// answer.
		holder.youWant2KonwId = answerId;
		if(answerText != null) {
			answerIcon.setVisibility(View.VISIBLE);
			holder.youWant2Konw = answerText.getText().toString();
		}
		EventBusHelper.getInstance().post(new RedNAnswerEvent());
	}
	
	/**
	 * Does not check completeness itself; it relies on onEventMainThread having enabled the button
	 * only when the required answers exist.
	 */
	private void saveUserInfo() {
		// Must run before the request is built so the question-five values reflect what the views
		// show at the moment of saving.
		collectQuestion5Answer();
		MatchmakerQaRequest request = new MatchmakerQaRequest();
		request.setHeight(holder.statureDemand);
		request.setQuality(holder.qualityDemand);
		request.setCharacter(holder.charcterDemand);
		// Sends the int id, not the answer text; if question four was never answered this is 0.
		request.setQuestion(holder.youWant2KonwId);
		request.setName(holder.firstName);
		request.setNativePlace(holder.homeTown);
		request.setAddress(holder.address);
		request.setUnit(holder.company);
		request.setWork(holder.job);
		// The result arrives later through onResponeStart, onSuccess or onFailure on this
		// activity.
		ApiClient.getInstance().matchmakerQa(request, MatchmakerQaResponse.class, this);
	}
	
	/**
	 * Overwrites the holder's question-five values with the current view text. For the three
	 * picker rows this is whatever the TextView shows, including any text the layout set before a
	 * dialog was used.
	 */
	private void collectQuestion5Answer() {
		if(question5Answer1Text != null) {
			holder.firstName = question5Answer1Text.getText().toString();
		}
		if(question5Answer2Text != null) {
			holder.homeTown = question5Answer2Text.getText().toString();
		}
		if(question5Answer3Text != null) {
			holder.address = question5Answer3Text.getText().toString();
		}
		if(question5Answer4Text != null) {
			holder.company = question5Answer4Text.getText().toString();
		}
		if(question5Answer5Text != null) {
			holder.job = question5Answer5Text.getText().toString();
		}
	}

	
	/**
	 * Called for each RedNAnswerEvent posted by the answer handlers and dialogs while registered.
	 */
	public void onEventMainThread(RedNAnswerEvent event) {
		if(holder.isAllMustComplete()) {
			// Text color is changed only on the enabling path; the disabled path only toggles
			// enabled.
			saveBtn.setTextColor(getResources().getColor(R.color.default_btn_text_color));
			saveBtn.setEnabled(true);
		} else {
			saveBtn.setEnabled(false);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * The dialog is kept in a field only between creation and its listener being attached; the
	 * selected pairs below persist so reopening a dialog starts from the last choice.
	 */
	private ChangeInfomationDialog changeInfomation;
	private IdNamePair mIdNamePairWork;
	private IdNamePair provinceIdPair;  // 选择的省份
	private IdNamePair cityIdPair;      // 选择的城市
	private IdNamePair areaIdPair;      // 选择的区
	
	private IdNamePair provinceOldHomeIdPair;  // 选择的省份
	private IdNamePair cityOldHomeIdPair;      // 选择的城市
	/**
	 * Opens the job picker seeded with the previous pick and the current user's work value.
	 */
	private void showAnswerJobDialog(){
		if(user == null){
			return;
		}
		changeInfomation = ChangeInfomationDialog.newInstanceWithData(
				"change_work_flag", mIdNamePairWork,
				user.getWork());
		// The listener is attached after show(); it is called from the dialog's own completion
		// handling.
		changeInfomation.show(this.getSupportFragmentManager(), "dialog");
		changeInfomation.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {
			
			@Override
			public void onComplete(String tag, Object extra) {
				// 返回的是工作信息
				if ("change_work_flag".equals(tag) && extra != null && extra instanceof IdNamePair) {
					mIdNamePairWork = (IdNamePair)extra;
					if(mIdNamePairWork != null){
						holder.job = mIdNamePairWork.getName();
						question5Answer5Text.setText(holder.job);
						// Job is not required, but the event is still posted so the save button is
						// re-evaluated the same way as for other answers.
						EventBusHelper.getInstance().post(new RedNAnswerEvent());
					}
				}
			}
		});
	}
	
	/**
	 * Opens the residence picker with province, city and area, seeded from the previous selection
	 * so the dialog can reopen at that place.
	 */
	private void showAnswerResidenceDialog(){
		ChangeResidenceDialog residenceDialog = ChangeResidenceDialog.newInstanceWithArea(
				"change_home_range", provinceIdPair, cityIdPair,areaIdPair);
		residenceDialog.show(this.getSupportFragmentManager(), "dialog");
		residenceDialog.setCompleteCallback(new ChangeResidenceDialog.CompleteCallback() {
			
			@Override
			public void onComplete(Object provinceId, Object cityId, Object areaId) {
				// Each level is replaced only when the callback delivers an IdNamePair; otherwise
				// the earlier selection for that level is kept.
				if (provinceId != null
						&& provinceId instanceof IdNamePair) {
					provinceIdPair = (IdNamePair) provinceId;
				}
				if (cityId != null && cityId instanceof IdNamePair) {
					cityIdPair = (IdNamePair) cityId;
				}
				if (areaId != null && areaId instanceof IdNamePair) {
					areaIdPair = (IdNamePair) areaId;
				}
				// Address is only set once province and city are both known; area is optional.
				// Names are concatenated without separators, so province "A", city "B" and no area
				// yield "AB".
				if (provinceIdPair != null && cityIdPair != null) {
					String name = provinceIdPair.getName()+ cityIdPair.getName()+(areaIdPair != null ? areaIdPair.getName() : "");	// 省市区
					holder.address =name;
					question5Answer3Text.setText(holder.address);
					EventBusHelper.getInstance().post(new RedNAnswerEvent());
				}
			}
		});
	}
	
	/**
	 * Native-place picker at province and city level only; any third value from the callback is
	 * ignored.
	 */
	private void showAnswerNativePlaceDialog() {
		ChangeResidenceDialog residenceDialog = ChangeResidenceDialog
				.newInstance("change_old_home_range", provinceOldHomeIdPair,
						cityOldHomeIdPair);
		residenceDialog.show(this.getSupportFragmentManager(), "dialog");
		residenceDialog.setCompleteCallback(new ChangeResidenceDialog.CompleteCallback() {
			
			@Override
			public void onComplete(Object provinceId, Object cityId, Object districtId) {
				if (provinceId != null && provinceId instanceof IdNamePair) {
					provinceOldHomeIdPair = (IdNamePair) provinceId;
				}
				if (cityId != null && cityId instanceof IdNamePair) {
					cityOldHomeIdPair = (IdNamePair) cityId;
				}

				// With province "A" and city "B" the stored home town is "AB", the same joining
				// rule as the residence address but without an area.
				if (provinceOldHomeIdPair != null && cityOldHomeIdPair != null) {
					String name = provinceOldHomeIdPair.getName()
							+ cityOldHomeIdPair.getName();	// 省市
					holder.homeTown = name;
					question5Answer2Text.setText(holder.homeTown);
					EventBusHelper.getInstance().post(new RedNAnswerEvent());
				}
			}
			});
	}

	@Override
	public void onResponeStart(String url) {
		showLoadingDialog("正在提交...");
	}

	@Override
	public void onLoading(String url, long progress, long total) {
		
	}

	@Override
	public void onSuccess(String url, Object response) {
		// Only the matchmaker Q&A endpoint is handled, and a null response is ignored.
		if("/setting/matchmakerQa".equals(url) && response != null){
			if((response instanceof MatchmakerQaResponse) 
					&& (((MatchmakerQaResponse)response).getIsSucceed() == 1)){
				YYApplication app = YYApplication.getInstance();
				if(app != null){
					GetConfigInfoResponse configInfo = app.getConfigInfo();
					if(configInfo != null){
						MatchmakerCfg cfg = configInfo.getMatchmakerCfg();
						if(cfg != null){
							// Marks the questionnaire as answered in the cached config so other
							// screens reading it see the change without a new fetch.
							cfg.setIsMatchmakerQa(1);
						}
					}
					ToastUtil.showToast("提交成功");
					dismissLoadingDialog();
					// Closes the screen only after a successful submit; on failure the user stays
					// with their answers intact.
					finish();
				}
			} else {
				ToastUtil.showToast("提交失败");
				dismissLoadingDialog();
			}
		}
	}

	@Override
	public void onFailure(String url, Throwable error, int statusCode, String content) {
		ToastUtil.showToast("提交失败");
		YYApplication app = YYApplication.getInstance();
		if(app != null){
			GetConfigInfoResponse configInfo = app.getConfigInfo();
			if(configInfo != null){
				MatchmakerCfg cfg = configInfo.getMatchmakerCfg();
				if(cfg != null){
					cfg.setIsMatchmakerQa(0);
				}
			}
		}
		dismissLoadingDialog();
	}
	
}
