/*
 * Shows one multiple-choice question at a time, with its answers in a list; the user picks one
 * answer and submits it, and more questions are fetched from the server. It runs in one of two
 * modes. With a topic from QAAskActivity, questions come by category through getQAList, and five
 * category tabs switch the category. Without a topic, questions come from the hosting activity's
 * tweet or from continueAnswer. qaList works as a queue: each display step shows its head and
 * removes it, and an empty queue triggers a fetch. Every server reply arrives in onSuccess or
 * onFailure, which dispatch on the URL path and close the loading dialog that onResponeStart
 * opened.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.EventUnlock;
import com.app.event.MatchingQaEvent;
import com.app.model.QaAnswer;
import com.app.model.Topic;
import com.app.model.Tweet;
import com.app.model.UserQuestion;
import com.app.model.request.GetQAListRequest;
import com.app.model.request.SendQaAnswerRequest;
import com.app.model.response.ContinueAnswerResponse;
import com.app.model.response.GetQAListResponse;
import com.app.model.response.SendQaAnswerResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MyTagActivity;
import com.app.ui.activity.QAAskActivity;
import com.app.ui.adapter.QAAskAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

public class QaAskLifeHabitFragment extends Fragment implements View.OnClickListener, ResponseListener {

    private LinearLayout btnLayout, qaAnswersTitleBar;
    private TextView quesdtionTitle, noQuestionHint, qaHobbyText, qaCharText, qaLifeText, qaLoveText, qaWorthText, qaChangeQuestion, qaSendQuestion, qaMatchingText;
    private ListView mListView;
    private QAAskAdapter mQAAskAdapter;
    private View view;
    /**
     * Current category, 1 to 5. It selects which tab is highlighted and is sent in the getQAList
     * request.
     */
    private int type;
    private YYBaseActivity mContext;
    private Animation animationVisible;
    /**
     * Questions waiting to be shown. The head is taken and removed by refleshView,
     * changeQaQuestion and loadMatcherQues.
     */
    private ArrayList<UserQuestion> qaList;
    /**
     * Question now on screen. sentQuestion reads it for the question id and the author's user
     * base.
     */
    private UserQuestion currentQaQuestion;
    private Tweet userTweet;
    private Topic mTopic;
    /**
     * Set when a getQAList reply has no questions and msgType 2. From then on loadQaQuestion sends
     * no more requests.
     */
    private boolean isAllAnswer = false;
    /**
     * Set only after a successful submit in topic mode, so that onDestroy posts a MatchingQaEvent.
     */
    private boolean isSuccess = false;
    /**
     * The "from" extra of the host intent. The value "topicQA" makes a successful topic submit
     * close the activity instead of advancing.
     */
    private String fromTag;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting category. setQaAskTitleImg highlights a tab only for values 1 to 5.
        type = ToastUtil.randomInt(1, 5);
        mContext = (YYBaseActivity) getActivity();
        fromTag = mContext.getIntent().getStringExtra("from");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is created again.
        if (view == null) {
            view = inflater.inflate(R.layout.frament_qa_ask_life, container, false);
        }
        // A reused view can still be attached to an earlier container. Adding a view that already
        // has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 当Activity中的onCreate方法执行完后调用.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Topic and tweet are read before init, because init lays out the title bar according to
        // mTopic.
        if (getActivity() instanceof QAAskActivity) {
            userTweet = ((QAAskActivity) getActivity()).getTweet();
            mTopic = ((QAAskActivity) getActivity()).mTopic ;
        }
        init();
        // Topic mode: the matching-dialog flag is marked as shown, then the current category is
        // loaded.
        if (mTopic != null) {
            if (!AppPreferences.getInstance().isMatchingDialogShown()) {
                AppPreferences.getInstance().setMatchingDialogShown(true);
            }
            loadQaQuestion();
        } else {
            if (userTweet != null) {
                // If the tweet already carries the user's own answer, the next question comes from
                // continueAnswer. Otherwise the tweet's question is wrapped in a one-element queue
                // and shown directly.
                if (!(userTweet.getHaveAnswer() == null || userTweet.getHaveAnswer().getMyAnswer() == null)) {
                    loadMatcherQuestion();
                } else {
                    qaList = new ArrayList<UserQuestion>();
                    UserQuestion qaU = new UserQuestion();
                    qaU.setQaQuestion(userTweet.getQaQuestion());
                    qaU.setUserBase(userTweet.getUserBase());
                    qaList.add(qaU);
                    refleshView();
                }
            }
        }
    }


    /**
     * Goes through the same path as a tap on "change question", so the selection reset and the
     * mode checks in onClick apply.
     */
    private void nextQuestion() {
        qaChangeQuestion.performClick();
    }

    /**
     * Binds every view and listener. It must run before refleshView or any reply handler touches
     * these fields.
     */
    private void init() {
        btnLayout = (LinearLayout) view.findViewById(R.id.btn_layout);
        qaAnswersTitleBar = (LinearLayout) view.findViewById(R.id.qa_answers_title_bar);
        quesdtionTitle = (TextView) view.findViewById(R.id.quesdtion_title);
        if (mTopic != null) {
            qaAnswersTitleBar.setVisibility(View.VISIBLE);
            // Topic mode shows the title bar and places the button row 200dp below the question
            // title by changing its existing layout params.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnLayout.getLayoutParams();
            params.topMargin = ToastUtil.dip2px(200);
            params.addRule(RelativeLayout.BELOW, R.id.quesdtion_title);
        } else {
            qaAnswersTitleBar.setVisibility(View.GONE);
        }
        noQuestionHint = (TextView) view.findViewById(R.id.no_question_hint);
        qaHobbyText = (TextView) view.findViewById(R.id.qa_hobby_id);
        qaCharText = (TextView) view.findViewById(R.id.qa_cha_id);
        qaLifeText = (TextView) view.findViewById(R.id.qa_life_id);
        qaLoveText = (TextView) view.findViewById(R.id.qa_love_id);
        qaWorthText = (TextView) view.findViewById(R.id.qa_worth_id);
        qaMatchingText = (TextView) view.findViewById(R.id.id_textview_matching);
        qaChangeQuestion = (TextView) view.findViewById(R.id.qa_change_question_id);
        qaSendQuestion = (TextView) view.findViewById(R.id.qa_send_question_id);
        // Send stays disabled until an answer row is tapped. The item click below records the
        // position in the adapter and enables it.
        qaSendQuestion.setEnabled(false);
        mListView = (ListView) view.findViewById(R.id.qa_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> av, View v, int pos, long id) {
                if (mQAAskAdapter != null) {
                    mQAAskAdapter.setCurrentPosition(pos);
                    mQAAskAdapter.notifyDataSetChanged();
                    qaSendQuestion.setEnabled(true);
                }
            }
        });
        qaHobbyText.setOnClickListener(this);
        qaCharText.setOnClickListener(this);
        qaLifeText.setOnClickListener(this);
        qaLoveText.setOnClickListener(this);
        qaWorthText.setOnClickListener(this);
        qaChangeQuestion.setOnClickListener(this);
        qaSendQuestion.setOnClickListener(this);
        // Paints the starting tab from the random type and clears any answer selection.
        setQaAskTitleImg();
    }

    /**
     * Shows a tag-earned message in the matching text view, with the trailing "view all tags"
     * phrase clickable and opening MyTagActivity.
     */
    private void setSapnnable(String msg) {
        // The text is two characters, a quote, msg, a quote, then three characters up to and
        // including the comma. The clickable part therefore starts at msg.length() + 7.
        SpannableString spaned = new SpannableString("获得\"" + msg + "\"标签,查看全部标签!");
        spaned.setSpan(new ClickableSpan() {
                           @Override
                           public void onClick(final View widget) {
                               Intent intent = new Intent(mContext, MyTagActivity.class);
                               mContext.startActivity(intent);
                           }

                           // Uses the subscription text colour without an underline instead of the
                           // default link style.
                           public void updateDrawState(TextPaint ds) {
                               super.updateDrawState(ds);
                               ds.setColor(getResources().getColor(R.color.subscribe_text_color));
                               ds.setUnderlineText(false);
                           }
                       }
                ,
                msg.length() + 7,
                (spaned.length() - 1),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        if (qaMatchingText != null) {
            // LinkMovementMethod is what passes touches on to the ClickableSpan.
            qaMatchingText.setMovementMethod(LinkMovementMethod.getInstance());//响应点击要写这个
            qaMatchingText.setText(spaned);
            if (qaMatchingText.getVisibility() == View.GONE) {
                qaMatchingText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resets the answer selection to -1 and disables send, because switching category invalidates
     * the chosen answer. Then it greys all five tabs and colours only the tab matching type. A
     * type outside 1 to 5 leaves all tabs grey.
     */
    private void setQaAskTitleImg() {
        if (mQAAskAdapter != null) {
            mQAAskAdapter.setCurrentPosition(-1);
            qaSendQuestion.setEnabled(false);
        }
        qaHobbyText.setTextColor(getResources().getColor(R.color.color_9e9e9e));
        qaHobbyText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.qa_hobby_nor), null, null);
        qaCharText.setTextColor(getResources().getColor(R.color.color_9e9e9e));
        qaCharText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.qa_characteristics_nor), null, null);
        qaLifeText.setTextColor(getResources().getColor(R.color.color_9e9e9e));
        qaLifeText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.qa_life_nor), null, null);
        qaLoveText.setTextColor(getResources().getColor(R.color.color_9e9e9e));
        qaLoveText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.qa_love_nor), null, null);
        qaWorthText.setTextColor(getResources().getColor(R.color.color_9e9e9e));
        qaWorthText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.qa_worth_nor), null, null);
        switch (type) {
            case 1:
                qaHobbyText.setTextColor(getResources().getColor(R.color.color_bada63));
                qaHobbyText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.qa_top_bg_1), null, null);
                break;
            case 2:
                qaCharText.setTextColor(getResources().getColor(R.color.color_f2ba69));
                qaCharText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.qa_top_bg_2), null, null);
                break;
            case 3:
                qaLifeText.setTextColor(getResources().getColor(R.color.color_61bbca));
                qaLifeText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.qa_top_bg_3), null, null);
                break;
            case 4:
                qaLoveText.setTextColor(getResources().getColor(R.color.color_eb80ba));
                qaLoveText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.qa_top_bg_4), null, null);
                break;
            case 5:
                qaWorthText.setTextColor(getResources().getColor(R.color.color_80a6eb));
                qaWorthText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.qa_top_bg_5), null, null);
                break;
        }
    }

    @Override
    public void onResponeStart(String url) {
        // Every request started with this fragment as listener opens the loading dialog. onSuccess
        // and onFailure both close it.
        mContext.showLoadingDialog("正在加载中");
    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    /**
     * Shows the queue head: it reveals the question views, hides the empty hint and binds the
     * answers to the adapter, creating the adapter on first use. The head is removed afterwards,
     * so the next call shows the following question. An empty or null queue shows a toast and
     * finishes the activity.
     */
    private void refleshView() {
        if (qaList != null && qaList.size() > 0) {
            currentQaQuestion = qaList.get(0);
            if (currentQaQuestion != null && currentQaQuestion.getQaQuestion() != null) {
                if (btnLayout != null) {
                    if (btnLayout.getVisibility() != View.VISIBLE) {
                        btnLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (quesdtionTitle != null) {
                    if (quesdtionTitle.getVisibility() != View.VISIBLE) {
                        quesdtionTitle.setVisibility(View.VISIBLE);
                    }
                }
                if (mListView != null) {
                    if (mListView.getVisibility() != View.VISIBLE) {
                        mListView.setVisibility(View.VISIBLE);
                    }
                }
                if (noQuestionHint != null) {
                    if (noQuestionHint.getVisibility() == View.VISIBLE) {
                        noQuestionHint.setVisibility(View.GONE);
                    }
                }
                // The adapter is created once, and later questions only swap its data.
                // changeQaQuestion and loadMatcherQues depend on it existing.
                if (mQAAskAdapter == null) {
                    mQAAskAdapter = new QAAskAdapter(mContext, currentQaQuestion.getQaQuestion().getListQaAnswer());
                    mListView.setAdapter(mQAAskAdapter);
                } else {
                    mQAAskAdapter.setData(currentQaQuestion.getQaQuestion().getListQaAnswer());
                    mQAAskAdapter.notifyDataSetChanged();
                }
                String textString = currentQaQuestion.getQaQuestion().getText();
                quesdtionTitle.setText(textString);
                // Topic mode shows no category icon on the title. Other questions get an icon
                // chosen from their type string.
                if (mTopic != null) {
                    quesdtionTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    setQuestion(currentQaQuestion.getQaQuestion().getType(), textString);
                }
                if (qaList != null && qaList.size() > 0) {
                    qaList.remove(0);
                }
            }
        } else {
            ToastUtil.showToast("还没有小伙伴发来新的挑战");
            if (mContext != null) {
                mContext.finish();
            }
        }
    }

    @Override
    public void onSuccess(String url, Object obj) {
        if ((null != obj)) {
            // Category list reply: the queue is rebuilt from the server list. The user base is
            // left null, so sentQuestion sends "0" as the question's user id.
            if (("/ugcQa/getQAList".equals(url)) && (obj instanceof GetQAListResponse)) {
                GetQAListResponse response = (GetQAListResponse) obj;
                if (qaList == null) {
                    qaList = new ArrayList<UserQuestion>();
                }
                qaList.clear();
                for (int i = 0; i < response.getListQuestion().size(); i++) {
                    UserQuestion qaU = new UserQuestion();
                    qaU.setQaQuestion(response.getListQuestion().get(i));
                    qaU.setUserBase(null);
                    qaList.add(qaU);
                }
                // An empty list does not close the screen as refleshView would. Instead a
                // non-empty server message replaces the question area, rendered as HTML.
                if (qaList != null && qaList.size() > 0) {
                    refleshView();
                } else {
                    String msg = response.getMsg();
                    // msgType 2 with no questions marks every question as answered, which stops
                    // later category loads.
                    if (response.getMsgType() == 2) {
                        isAllAnswer = true;
                    }
                    if (!StringUtils.isEmpty(msg)) {
                        if (btnLayout != null) {
                            btnLayout.setVisibility(View.GONE);
                        }
                        if (quesdtionTitle != null) {
                            quesdtionTitle.setVisibility(View.GONE);
                        }
                        if (mListView != null) {
                            mListView.setVisibility(View.GONE);
                        }
                        if (noQuestionHint != null) {
                            noQuestionHint.setText(Html.fromHtml(msg));
                            noQuestionHint.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The label text, when present, is shown as a clickable tag message in both the
                // empty and the non-empty case.
                String matchingMsg = response.getLabelText();
                Logger.logVerbose("Tag","msg:"+matchingMsg);
                if (!StringUtils.isEmpty(matchingMsg)) {
                    setSapnnable(matchingMsg);
                }
            } else if (("/ugcQa/sendQaAnswer".equals(url)) && (obj instanceof SendQaAnswerResponse)) {
                SendQaAnswerResponse response = (SendQaAnswerResponse) obj;
                // getIsSucceed() == 1 is the only success value. Anything else shows the server
                // message or a generic load-failure text.
                if (response != null && response.getIsSucceed() == 1) {
                    // Topic mode records success for onDestroy and then moves to the next
                    // question, or closes the screen when opened from "topicQA".
                    if (mTopic != null) {
                        isSuccess = true;
                        DensityUtil.showToast("答案已提交");
                        if (!"topicQA".equals(fromTag)) {
                            nextQuestion();
                        } else {
                            if (mContext != null) {
                                mContext.finish();
                            }
                        }
                    } else {
                        // Outside topic mode, a returned haveAnswer builds a tweet from the
                        // current question and that answer, broadcasts EventUnlock and hands the
                        // tweet to the activity's matcher fragment. Without haveAnswer the screen
                        // closes.
                        if (response != null && response.getHaveAnswer() != null) {
                            if (currentQaQuestion != null) {
                                userTweet = new Tweet();
                                userTweet.setUserBase(currentQaQuestion.getUserBase());
                                userTweet.setHaveAnswer(response.getHaveAnswer());
                                userTweet.setText(currentQaQuestion.getQaQuestion().getText());
                                userTweet.setQaQuestion(currentQaQuestion.getQaQuestion());
                                EventBusHelper.getInstance().post(new EventUnlock(userTweet));
                                if (getActivity() instanceof QAAskActivity) {
                                    ((QAAskActivity) getActivity()).initMatcherFragment(userTweet);
                                }
                            }
                        } else {
                            DensityUtil.showToast("答案已提交");
                            if (mContext != null) {
                                mContext.finish();
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(StringUtils.isEmpty(response.getMsg()) ? "加载失败" : response.getMsg());
                }
            } else if (("/ugcQa/continueAnswer".equals(url)) && (obj instanceof ContinueAnswerResponse)) {
                // continueAnswer replaces the whole queue and shows its head. An empty or null
                // list reaches refleshView's else branch, which finishes the activity.
                ContinueAnswerResponse response = (ContinueAnswerResponse) obj;
                if (response != null) {
                    qaList = response.getListQuestion();
                    refleshView();
                }
            }

        }
        // Closed for every reply, including a null body or an unmatched URL.
        mContext.dismissLoadingDialog();
    }

    @Override
    public void onFailure(String url, Throwable error, int statusCode, String msg) {
        // Shows the failure message as given and closes the loading dialog opened for that
        // request.
        ToastUtil.showToast(msg);
        mContext.dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        // Each category tab sets type, repaints the tabs, clears the selection and requests that
        // category's questions.
        if (v.getId() == R.id.qa_hobby_id) {
            type = 1;
            setQaAskTitleImg();
            loadQaQuestion();
        } else if (v.getId() == R.id.qa_cha_id) {
            type = 2;
            setQaAskTitleImg();
            loadQaQuestion();
        } else if (v.getId() == R.id.qa_life_id) {
            type = 3;
            setQaAskTitleImg();
            loadQaQuestion();
        } else if (v.getId() == R.id.qa_love_id) {
            type = 4;
            setQaAskTitleImg();
            loadQaQuestion();
        } else if (v.getId() == R.id.qa_worth_id) {
            type = 5;
            setQaAskTitleImg();
            loadQaQuestion();
        } else if (v.getId() == R.id.qa_change_question_id) {
            // Changing the question drops the chosen answer and disables send before the next
            // question appears.
            if (mQAAskAdapter != null) {
                mQAAskAdapter.setCurrentPosition(-1);
                qaSendQuestion.setEnabled(false);
            }
            if (mTopic != null) {
                changeQaQuestion();
            } else {
                // Outside topic mode, a user who has already answered the tweet pages through the
                // continueAnswer queue. Otherwise a fresh continueAnswer list is requested.
                if (userTweet != null && userTweet.getHaveAnswer() != null && userTweet.getHaveAnswer().getMyAnswer() != null) {
                    loadMatcherQues();
                } else {
                    loadMatcherQuestion();
                }
            }
        } else if (v.getId() == R.id.qa_send_question_id) {
            sentQuestion();
        }
    }


    /**
     * Advances through the continueAnswer queue without a new request while it has items. It
     * assumes the adapter already exists.
     */
    private void loadMatcherQues() {
        if (qaList != null && qaList.size() > 0) {
            if (qaList.get(0) == null) {
                // A null head triggers a fetch, and the current question's title is redrawn. The
                // reply then replaces the queue through refleshView.
                ApiClient.getInstance().continueAnswer(ContinueAnswerResponse.class, this);
            } else {
                currentQaQuestion = qaList.get(0);
                mQAAskAdapter.setData(currentQaQuestion.getQaQuestion().getListQaAnswer());
                mQAAskAdapter.notifyDataSetChanged();
                if (qaList != null && qaList.size() > 0) {
                    qaList.remove(0);
                }
            }
        } else {
            // Empty queue: the reply will display the next question, so nothing is redrawn here.
            ApiClient.getInstance().continueAnswer(ContinueAnswerResponse.class, this);
            return;
        }
        String textString = currentQaQuestion.getQaQuestion().getText();
        quesdtionTitle.setText(textString);
        setQuestion(currentQaQuestion.getQaQuestion().getType(), textString);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted only when a topic-mode answer was accepted during this fragment's life.
        if (isSuccess) {
            EventBusHelper.getInstance().post(new MatchingQaEvent());
        }
    }

    private void loadMatcherQuestion() {
        ApiClient.getInstance().continueAnswer(ContinueAnswerResponse.class, this);
    }

    private void loadQaQuestion() {
        // After the server has reported everything as answered, tab taps and "next question" in
        // topic mode send no request.
        if (!isAllAnswer) {
            GetQAListRequest request = new GetQAListRequest(type);
            ApiClient.getInstance().getQAList(request, GetQAListResponse.class, this);
        }
    }


    /**
     * Topic-mode counterpart of loadMatcherQues. It takes the next queued question, or requests
     * the current category when the queue is empty or its head is null, and then slides the new
     * question in.
     */
    private void changeQaQuestion() {
        if (qaList != null && qaList.size() > 0) {
            if (qaList.get(0) == null) {
                loadQaQuestion();
            } else {
                currentQaQuestion = qaList.get(0);
                mQAAskAdapter.setData(currentQaQuestion.getQaQuestion().getListQaAnswer());
                mQAAskAdapter.notifyDataSetChanged();
                if (qaList != null && qaList.size() > 0) {
                    qaList.remove(0);
                }
            }
        } else {
            loadQaQuestion();
            return;
        }
        String textString = currentQaQuestion.getQaQuestion().getText();
        quesdtionTitle.setText(textString);
        changeNextQuestionAnim();
    }


    private void changeNextQuestionAnim() {
        // One Animation instance drives both the title and the list, so they slide in together
        // over 150 ms.
        animationVisible = AnimationUtils.loadAnimation(YYApplication.getInstance(), R.anim.in_from_right);
        animationVisible.setDuration(150);
        quesdtionTitle.startAnimation(animationVisible);
        mListView.startAnimation(animationVisible);
    }

    /**
     * Chooses the title's left icon by comparing the question's type string with the five category
     * label strings. Any other value falls back to the life icon.
     */
    private void setQuestion(String type, String question) {
        quesdtionTitle.setText(question);
        int id;
        if (type.equals(mContext.getString(R.string.str_qa_ask_hobby))) {
            id = R.drawable.hobby_title_bg;
        } else if (type.equals(mContext.getString(R.string.str_qa_ask_cha))) {
            id = R.drawable.cha_title_bg;
        } else if (type.equals(mContext.getString(R.string.str_qa_ask_life))) {
            id = R.drawable.life_title_bg;
        } else if (type.equals(mContext.getString(R.string.str_qa_ask_love))) {
            id = R.drawable.love_title_bg;
        } else if (type.equals(mContext.getString(R.string.str_qa_ask_worth))) {
            id = R.drawable.worth_title_bg;
        } else {
            id = R.drawable.life_title_bg;
        }
        quesdtionTitle.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }

    /**
     * Submits the selected answer for the current question. Without a selection (position -1) or a
     * current question it only shows a hint toast, and with no adapter yet it does nothing.
     */
    private void sentQuestion() {
        if (mQAAskAdapter != null) {
            int currentPos = mQAAskAdapter.getCurrentPosition();
            if (currentPos != -1 && currentQaQuestion != null) {
                QaAnswer qaA = mQAAskAdapter.getItem(currentPos);
                // The question author's id is sent only outside topic mode, when a tweet exists
                // and the question has a user base. For example, any topic-mode submit sends "0".
                String qaUserId = "0";
                if (!(mTopic != null || userTweet == null || currentQaQuestion.getUserBase() == null)) {
                    qaUserId = currentQaQuestion.getUserBase().getId();
                }
                SendQaAnswerRequest request = new SendQaAnswerRequest(currentQaQuestion.getQaQuestion().getId(), qaA.getId(), qaUserId);
                ApiClient.getInstance().sendQaAnswer(request, SendQaAnswerResponse.class, this);
            } else {
                DensityUtil.showToast("您还没选择答案哦");
            }
        }
    }
}
