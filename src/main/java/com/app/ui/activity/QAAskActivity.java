/*
 * Hosts the Q&A ask flow and chooses which fragment fills R.id.container. Started with a topic
 * extra, it instantiates the fragment class passed in the "clas" extra. Started with a tweet, it
 * first loads the question detail and then shows the matching fragment if the user has already
 * answered, or the life-habit fragment if not. initFragment and initMatcherFragment replace the
 * current fragment with an animation and clear mTopic, and getTweet exposes the shared tweet.
 * Touching the root view or going back posts EventHiddenSoftInput to close the keyboard.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;

import com.app.R;
import com.app.event.EventHiddenSoftInput;
import com.app.model.QaQuestion;
import com.app.model.Topic;
import com.app.model.Tweet;
import com.app.model.UserBase;
import com.app.model.request.QaDetailRequest;
import com.app.model.response.QaDetailResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.QaAskLifeHabitFragment;
import com.app.ui.fragment.QaAskMatchingFragment;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;

public class QAAskActivity extends YYBaseActivity implements ResponseListener {
    private FragmentTransaction fragmentTransaction;

    /**
     * Set from the "topic" extra; when it is non-null, the first fragment comes from the "clas"
     * extra, and both init methods reset it to null.
     */
    public Topic mTopic;
    /**
     * The tweet being asked about; it is set from the "tweet_info" extra, updated with the detail
     * reply in onSuccess, and replaced by initMatcherFragment.
     */
    private Tweet userTweet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(
                R.layout.activity_qa_ask, null);
        setContentView(view);

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent arg1) {
                EventBusHelper.getInstance().post(new EventHiddenSoftInput());
                // Returning false leaves the touch unconsumed, so the keyboard hide is the only
                // side effect and normal touch handling goes on.
                return false;
            }
        });

        if (getIntent().hasExtra("tweet_info")) {
            userTweet = (Tweet) getIntent().getSerializableExtra("tweet_info");
        }
        if (getIntent().hasExtra("topic")) {
            mTopic = (Topic) getIntent().getSerializableExtra("topic");
        }
        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        ActionBarFragment fragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.qa_action_bar_fragment);

        fragment.setLeftBtn(R.drawable.btn_back_selector,
                new ActionBarFragment.ActionBarClickListener() {

                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
        fragment.setTitleName(R.string.str_qa_ask);

        // The topic takes priority, so when both extras are present the tweet detail is not
        // requested. With neither extra, or with a tweet lacking its user or question, no fragment
        // is added.
        if (mTopic != null) {
            setContainer((Class) getIntent().getSerializableExtra("clas"));
        } else if (userTweet != null) {
            UserBase userBase = userTweet.getUserBase();
            QaQuestion qaQuestion = userTweet.getQaQuestion();
            if (userBase != null && qaQuestion != null) {
                // Sends the user id and the question id; the reply goes to onSuccess, which picks
                // the fragment.
                ApiClient.getInstance().getQaDetail(
                        new QaDetailRequest(userBase.getId(), qaQuestion
                                .getId()), QaDetailResponse.class, this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Posted before super, so the keyboard is asked to close before the activity goes away.
        EventBusHelper.getInstance().post(new EventHiddenSoftInput());
        super.onBackPressed();
    }

    private void setContainer(Class fragmentClass) {
        // Skips adding a fragment once the activity is finishing, because the detail reply can
        // arrive after the user has left.
        if (!isFinishing()) {
            try {
                // Creates the fragment by reflection from its class name, so the class needs a
                // public no-argument constructor; any reflection error is only printed and the
                // container stays empty.
                Fragment fragment = (Fragment) Class.forName(
                        fragmentClass.getName()).newInstance();
                // Uses add rather than replace, so it puts the first fragment in place;
                // commitAllowingStateLoss lets the commit go through after state has been saved,
                // where commit would throw.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, fragment)
                        .commitAllowingStateLoss();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void initFragment() {
        QaAskLifeHabitFragment lifeHabitFragment = new QaAskLifeHabitFragment();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Clearing mTopic means the activity no longer counts as started from a topic.
        mTopic = null;
        fragmentTransaction.setCustomAnimations(
                R.anim.intercepterwomaninfo_fragment_in_right,
                R.anim.intercepterwomaninfo_fragment_out_lift);
        fragmentTransaction.replace(R.id.container,
                lifeHabitFragment).commit();
    }

    public void initMatcherFragment(Tweet tweet) {
        // Stores the tweet before the fragment is created, so getTweet returns it from then on.
        setTweet(tweet);
        QaAskMatchingFragment fragment = new QaAskMatchingFragment();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        mTopic = null;
        fragmentTransaction.setCustomAnimations(
                R.anim.intercepterwomaninfo_fragment_in_right,
                R.anim.intercepterwomaninfo_fragment_out_lift);
        fragmentTransaction.replace(R.id.container, fragment)
                .commit();
    }

    @Override
    public void onResponeStart(String apiName) {
        if ("/ugcQa/qaDetail".equals(apiName)) {
            showLoadingDialog("正在加载...");
        }
    }

    @Override
    public void onLoading(String apiName, long arg1, long arg2) {
    }

    @Override
    public void onSuccess(String apiName, Object obj) {
        if ("/ugcQa/qaDetail".equals(apiName)
                && obj instanceof QaDetailResponse) {
            QaDetailResponse mResponse = (QaDetailResponse) obj;
            // userTweet is non-null here, because onCreate sends the detail request only when it
            // is set.
            userTweet.setQaQuestion(mResponse.getQaQuestion());
            userTweet.setHaveAnswer(mResponse.getHaveAnswer());
            // A non-null myAnswer means the user has already answered, which leads to the matching
            // fragment; otherwise the life-habit fragment is shown.
            if (mResponse.getHaveAnswer() != null
                    && mResponse.getHaveAnswer().getMyAnswer() != null) {
                setContainer(QaAskMatchingFragment.class);
            } else {
                setContainer(QaAskLifeHabitFragment.class);
            }
        }
        // Runs for every success, whatever the api name.
        dismissLoadingDialog();
    }

    /**
     * @return the Tweet
     */
    public synchronized Tweet getTweet() {
        return userTweet;
    }

    /**
     * @param tweet
     *            the tweet to set
     */
    private void setTweet(Tweet tweet) {
        this.userTweet = tweet;
    }

    @Override
    public void onFailure(String apiName, Throwable arg1, int arg2, String msg) {
        ToastUtil.showToast(msg);
        dismissLoadingDialog();
    }

}
