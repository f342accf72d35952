/*
 * Walks the user through a series of profile steps, one fragment at a time, in a single container.
 * At setup an ordered queue of layout ids (fragmentIds) and a parallel counter list (iconIds) are
 * built. initStepsFragment pops the head of the queue, and addFragment maps that id to a fragment,
 * updates the progress line and action bar, and swaps the fragment in with a slide animation. Step
 * fragments call back through ProfileEditListener: replaceFragment advances the queue, while the
 * setters fill a shared UploadMyInfoRequest and call upLoadUserInfoBySteps. That method uses the
 * remaining queue length to decide when to call upLoadUserInfo and, for logged-in users, when to
 * finish.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.listener.ProfileEditListener;
import com.app.model.CareAbout;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.UploadMyInfoResponse;
import com.app.net.ApiClient;
import com.app.ui.MediaPlayerActivity;
import com.app.ui.fragment.Ask4InfoContentSayHellos;
import com.app.ui.fragment.InterceptWomanInfoFragment1;
import com.app.ui.fragment.InterceptWomanInfoFragment2;
import com.app.ui.fragment.InterceptWomanInfoFragment22;
import com.app.ui.fragment.InterceptWomanInfoFragment23;
import com.app.ui.fragment.InterceptWomanInfoFragment3;
import com.app.ui.fragment.InterceptWomanInfoFragment4;
import com.app.ui.fragment.InterceptWomanInfoFragment5;
import com.app.ui.fragment.InterceptWomanInfoFragment6;
import com.app.ui.fragment.IntroduceMyselfFragment;
import com.app.ui.fragment.TranscribeVoiceFragment;
import com.app.ui.fragment.VideoRecrdingFragment;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.video.EventVideoUser;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;

import java.util.ArrayList;
import java.util.Iterator;

import permissions.dispatcher.PermissionRequest;

/**
 * Serves both as the ProfileEditListener that the step fragments call and as the ResponseListener
 * for the nickname request. The four ResponseListener callbacks are empty, so upload results
 * trigger nothing here.
 */
@SuppressLint("ResourceAsColor")
public class InterceptWomanInfoActivity extends MediaPlayerActivity
        implements ProfileEditListener, ResponseListener {

    /**
     * initView looks up six step badges and five connector lines. Of these, only stepLine1 is
     * changed later, as the progress image for the current step.
     */
    private TextView stepIcon1, stepIcon2, stepIcon3, stepIcon4, stepIcon5, stepIcon6;
    private ImageView stepLine1, stepLine2, stepLine3, stepLine4, stepLine5;
    /**
     * The strip holding the badges and lines; it is hidden once the say-hello step is shown.
     */
    private View mStepView;

    private IntroduceMyselfFragment mIntroduceMyselfFragment;//自我介绍
    private InterceptWomanInfoFragment1 mInterceptWomanInfoFragment1;

    /**
     * replaceFragment sets this to true just before showing the say-hello step to a user who is
     * not logged in. intiActonBarSayHello then uses it to pick the batch say-hello title.
     */
    private boolean mIsShowBatchSayHelloFragment = false;
    /**
     * Becomes true once the say-hello fragment has been added. onKeyDown relies on it, so the
     * first back press leads to that step and a later press ends the activity.
     */
    private boolean isShowAsk4Info = false;

    private VideoRecrdingFragment mVideoRecrdingFragment;//视频录制
    private TranscribeVoiceFragment mTranscribeVoiceFragment;//语音转文字
    private ActionBarFragment actionBarFragment;
    /**
     * Read from the isLogin intent extra. It removes the say-hello step from the queue, changes
     * when upLoadUserInfoBySteps finishes, and gates the follow-up screens in onDestroy.
     */
    private boolean mIsLogin;

    /**
     * Fragment顺序ID
     */
    private static final int FRAGMENT_TAG_ZERO = 0;
    /**
     * FRAGMENT_TAG_ZERO is the head index used when popping fragmentIds and iconIds. These
     * constants are also compared with the head of iconIds in the action bar's right-button
     * handler.
     */
    private static final int FRAGMENT_TAG_ONE = 1;
    private static final int FRAGMENT_TAG_TWO = 2;
    private static final int FRAGMENT_TAG_THREE = 3;
    private static final int FRAGMENT_TAG_FOUR = 4;
    private static final int FRAGMENT_TAG_FIVE = 5;
    private static final int FRAGMENT_TAG_SIX = 6;

    /**
     * Begun afresh on every addFragment call and committed in initFragmentLayout.
     */
    private FragmentTransaction fragmentTransaction;
    User user = new User();
    /**
     * Queue of layout ids for the steps not yet shown, consumed from the front. Its remaining size
     * tells upLoadUserInfoBySteps how far the flow has got.
     */
    ArrayList<Integer> fragmentIds = new ArrayList<>();
    /**
     * Holds 1..n, one entry per queued step at setup, and loses its head each time replaceFragment
     * advances. Its head selects the right-button action.
     */
    ArrayList<Integer> iconIds = new ArrayList<>();
    /**
     * Collects the job, height, income, hobby, character and care-about answers across steps.
     * setNickName does not use it.
     */
    UploadMyInfoRequest uploadMyInfoRequest = new UploadMyInfoRequest(UmsAgent.getPlatformInfo());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interceptwomaninfo_activity);
        // Defaults to false when the extra is absent.
        mIsLogin = getIntent().getBooleanExtra("isLogin", false);
        // The action bar must be set up before initView, because adding the first step calls
        // actionBarFragment.setRightText.
        intiActonBar();
        initView();
        // Registers for EventVideoUser delivery to onEventMainThread; onDestroy unregisters.
        EventBusHelper.getInstance().register(this);
        // The permission check runs after the first step fragment has already been queued for
        // display.
        InterceptWomanInfoActivityPermissionsDispatcher.needsWithPermissionCheck(this);
    }

    /**
     * 初始化view
     */
    private void initView() {

        stepIcon1 = (TextView) findViewById(R.id.intercepterwomaninfo_step_1);
        stepIcon2 = (TextView) findViewById(R.id.intercepterwomaninfo_step_2);
        stepIcon3 = (TextView) findViewById(R.id.intercepterwomaninfo_step_3);
        stepIcon4 = (TextView) findViewById(R.id.intercepterwomaninfo_step_4);
        stepIcon5 = (TextView) findViewById(R.id.intercepterwomaninfo_step_5);
        stepIcon6 = (TextView) findViewById(R.id.intercepterwomaninfo_step_6);


        stepLine1 = (ImageView) findViewById(R.id.interceptwomaninfo_next_1);
        stepLine2 = (ImageView) findViewById(R.id.interceptwomaninfo_next_2);
        stepLine3 = (ImageView) findViewById(R.id.interceptwomaninfo_next_3);
        stepLine4 = (ImageView) findViewById(R.id.interceptwomaninfo_next_4);
        stepLine5 = (ImageView) findViewById(R.id.interceptwomaninfo_next_5);
        mStepView = findViewById(R.id.interceptwomaninfo_steps_view);
        // With no current user the queue stays empty and no step fragment is shown.
        initInterceptWomanInfoSteps(YYApplication.getInstance().getCurrentUser());


    }

    /**
     * 设置Fragment布局
     *
     * @param FRAGMENT_TAG
     */
    private void addFragment(int FRAGMENT_TAG) {
        // Keys are either step view ids or layout ids. Each matching branch may adjust stepLine1,
        // the action bar or the step strip before handing its fragment to initFragmentLayout.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (R.id.intercepterwomaninfo_step_1 == FRAGMENT_TAG) {

            mInterceptWomanInfoFragment1 = new InterceptWomanInfoFragment1();
            stepLine1.setBackgroundResource(R.drawable.intercept_step_p_1);
            initFragmentLayout(FRAGMENT_TAG, mInterceptWomanInfoFragment1);
        } else if (R.id.intercepterwomaninfo_step_2 == FRAGMENT_TAG) {
            initFragmentLayout(FRAGMENT_TAG, new InterceptWomanInfoFragment2());
        } else if (R.id.intercepterwomaninfo_step_3 == FRAGMENT_TAG) {
            initFragmentLayout(FRAGMENT_TAG, new InterceptWomanInfoFragment3());
        } else if (R.id.intercepterwomaninfo_step_4 == FRAGMENT_TAG) {
            initFragmentLayout(FRAGMENT_TAG, new InterceptWomanInfoFragment4());
        } else if (R.id.intercepterwomaninfo_step_5 == FRAGMENT_TAG) {
            initFragmentLayout(FRAGMENT_TAG, new InterceptWomanInfoFragment5());
        } else if (R.id.intercepterwomaninfo_step_6 == FRAGMENT_TAG) {
            initFragmentLayout(FRAGMENT_TAG, new InterceptWomanInfoFragment6());
        } else if (R.layout.ask_4_info_content_sayhello == FRAGMENT_TAG) {
            // Marks the last step, so onKeyDown finishes instead of coming here again. The step
            // strip is hidden and the right button becomes a close icon.
            isShowAsk4Info = true;
            intiActonBarSayHello();
            mStepView.setVisibility(View.GONE);

            initFragmentLayout(FRAGMENT_TAG, new Ask4InfoContentSayHellos());
        } else if (R.layout.interceptwomaninfo_step22_fragment == FRAGMENT_TAG) {
            initFragmentLayout(FRAGMENT_TAG, new InterceptWomanInfoFragment22());
        } else if (R.layout.interceptwomaninfo_step23_fragment == FRAGMENT_TAG) {
            initFragmentLayout(FRAGMENT_TAG, new InterceptWomanInfoFragment23());
        } else if (R.layout.introduce_myself_fragment_layout == FRAGMENT_TAG) {
            // Clears the right button's text while the introduction step is shown.
            actionBarFragment.setRightText("");
            mIntroduceMyselfFragment = new IntroduceMyselfFragment();
            // With the video step enabled, the line uses three progress images: p_1, p_2 and p_3
            // for introduction, video and transcription. Without it, two are used: p2_1 and p2_2.
            if (UploadVideoActivity.videoFlag()) {
                stepLine1.setBackgroundResource(R.drawable.intercept_step_p_1);
            } else {
                stepLine1.setBackgroundResource(R.drawable.intercept_step_p2_1);
            }

            initFragmentLayout(FRAGMENT_TAG, mIntroduceMyselfFragment);
        } else if (R.layout.transcribe_voice_fragment == FRAGMENT_TAG) {
            mTranscribeVoiceFragment = new TranscribeVoiceFragment();
            if (UploadVideoActivity.videoFlag()) {
                stepLine1.setBackgroundResource(R.drawable.intercept_step_p_3);
            } else {
                stepLine1.setBackgroundResource(R.drawable.intercept_step_p2_2);
            }
            if (actionBarFragment!=null){
                actionBarFragment.setRightVisibility(View.GONE);
            }
            initFragmentLayout(FRAGMENT_TAG, mTranscribeVoiceFragment);
        } else if (R.layout.video_recording_fragment_layout == FRAGMENT_TAG) {
            // With the video step disabled, it is skipped by popping and showing the next queued
            // id. In the order built by initInterceptWomanInfoSteps, that is the transcription
            // step.
            if (!UploadVideoActivity.videoFlag()) {
                initStepsFragment();
            } else {
                // The fragment's click opens UploadVideoActivity with extras naming this activity
                // and select_tag. The next step is then shown from onResume once an EventVideoUser
                // has arrived.
                mVideoRecrdingFragment = VideoRecrdingFragment.newInstance(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getApplicationContext(), UploadVideoActivity.class);
                        intent.putExtra("from", InterceptWomanInfoActivity.class.getSimpleName());
                        intent.putExtra("fragment_tag", "select_tag");
                        startActivity(intent);
                    }
                });
                stepLine1.setBackgroundResource(R.drawable.intercept_step_p_2);
                if (actionBarFragment!=null){
                    actionBarFragment.setRightVisibility(View.GONE);
                }
                initFragmentLayout(FRAGMENT_TAG, mVideoRecrdingFragment);
            }
        }


    }

    /**
     * The most recent video event, held until onResume uses it.
     */
    private EventVideoUser eventVideoUser;

    //设置步骤顺序
    private void initInterceptWomanInfoSteps(User user) {
        if (user == null) {
            return;
        }
        // Steps are shown front to back. A user who is not logged in gets [introduce, video,
        // transcribe, say-hello] and iconIds [1,2,3,4]; a logged-in user gets no final step.
        fragmentIds.add(R.layout.introduce_myself_fragment_layout);
        fragmentIds.add(R.layout.video_recording_fragment_layout);
        fragmentIds.add(R.layout.transcribe_voice_fragment);
        if (!mIsLogin) {
            fragmentIds.add(R.layout.ask_4_info_content_sayhello);
        }
        initStepsIcon();
        initStepsFragment();
    }

    /**
     * 初始化位置
     */
    private void initStepsIcon() {
        // Counts from 1, so three queued steps give iconIds [1,2,3].
        for (int i = 1; i <= fragmentIds.size(); i++) {
            iconIds.add(i);
        }
    }


    private void initStepsFragment() {
        // Removing the id before showing it keeps fragmentIds equal to the steps not yet
        // displayed. With an empty queue, nothing happens.
        if (fragmentIds.size() > 0) {
            addFragment(fragmentIds.remove(FRAGMENT_TAG_ZERO));
        }
    }

    /**
     * 设置Fragment布局
     *
     * @param FRAGMENT_TAG
     * @param fragment
     */
    private void initFragmentLayout(int FRAGMENT_TAG, Fragment fragment) {
        // Each call replaces whatever is in the container, so only one step is visible at a time.
        // commitAllowingStateLoss lets the swap proceed even after state has been saved, for
        // example when called from onResume.
        fragmentTransaction.setCustomAnimations(R.anim.intercepterwomaninfo_fragment_in_right, R.anim.intercepterwomaninfo_fragment_out_lift);
        fragmentTransaction.replace(R.id.interceptwomaninfo_fragment_container, fragment).commitAllowingStateLoss();
    }

    /**
     * 初始化ActonBar
     */
    private void intiActonBar() {
        actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.action_bar_fragment);
        if (mIsShowBatchSayHelloFragment) {
            actionBarFragment.setTitle(getResources().getString(R.string.str_pk_bar_title));
        } else {
            actionBarFragment.setTitle(getResources().getString(R.string.intercept_woman_info_title));
        }
        // The right button starts as a text button whose action depends on how many steps have
        // been advanced.
        actionBarFragment.setRightPadding((int) (getResources().getDimension(R.dimen.intercept_padding_right)));
        actionBarFragment.setRightTextButton(R.string.intercept_woman_info_fragment_step1_btn_text,
                new ActionBarFragment.OnRightClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Returns early once every entry has been removed.
                        if (iconIds == null || iconIds.isEmpty()) {
                            return;
                        }
                        // Dispatches on the head of iconIds. A head of 1 clicks the first-info
                        // fragment, 2 uploads the introduction, and 3 asks the transcription
                        // fragment to close; each call happens only if that fragment exists. For
                        // example, after one advance the list is [2,3,4], so the handler calls
                        // mIntroduceMyselfFragment.upload().
                        switch (iconIds.get(FRAGMENT_TAG_ZERO)) {
                            case FRAGMENT_TAG_ZERO:
                                if (mVideoRecrdingFragment != null) {
                                }
                                break;
                            case FRAGMENT_TAG_ONE:
                                if (mInterceptWomanInfoFragment1 != null) {
                                    mInterceptWomanInfoFragment1.onClick();
                                }
                                break;
                            case FRAGMENT_TAG_TWO:
                                if (mIntroduceMyselfFragment != null) {
                                    mIntroduceMyselfFragment.upload();
                                }
                                break;
                            case FRAGMENT_TAG_THREE:
                                if (mTranscribeVoiceFragment != null) {
                                    mTranscribeVoiceFragment.closeActivity();
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * 初始化ActonBar去打招呼
     */
    private void intiActonBarSayHello() {
        actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.action_bar_fragment);
        if (mIsShowBatchSayHelloFragment) {
            actionBarFragment.setTitle(getResources().getString(R.string.str_batch_sayhell_bar_title));
        } else {
            actionBarFragment.setTitle(getResources().getString(R.string.intercept_woman_info_title));
        }
        // Removes the text and padding left by intiActonBar before installing the close icon.
        actionBarFragment.setRightText("");
        actionBarFragment.setRightPadding(0);
        actionBarFragment.setRightIconButton(R.drawable.right_close_btn,
                new ActionBarFragment.OnRightClickListener() {

                    @Override
                    public void onClick(View v) {

                        InterceptWomanInfoActivity.this.finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Follow-up screens open only for logged-in users whose gender code is 1. They get the PK
        // screen if a recommendation list has entries; otherwise they get the service screen, and
        // only when loginCount is exactly 1.
        if (mIsLogin) {
            YYApplication yyApplication = YYApplication.getInstance();
            if (yyApplication != null) {
                User user = yyApplication.getCurrentUser();
                if (user != null) {
                    if (user.getGender() == 1) {
                        ArrayList<UserBase> arrayList = yyApplication.getRecommendList();
                        if (arrayList != null && arrayList.size() > 0) {
                            startActivity(new Intent(mContext, PKActivity.class));
                        } else {
                            //联系客服
                            int loginCount = yyApplication.getLoginCount();
                            if (loginCount == 1) {
                                startActivity(new Intent(mContext, RedNServiceActivity.class));
                            }
                        }
                    }
                }
            }
        }
        // Unregistered before super.onDestroy, so no further events reach the destroyed activity.
        EventBusHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResponeStart(String tag) {

    }

    @Override
    public void onLoading(String tag, long count, long current) {

    }

    @Override
    public void onSuccess(String tag, Object object) {

    }

    @Override
    public void onFailure(String tag, Throwable error, int errorNo, String strMsg) {

    }

    @Override
    public void replaceFragment(int index) {
        // The say-hello id is a special request: a user who is not logged in is shown that step,
        // while a logged-in user ends the flow. Any other index just advances to the next queued
        // step; the value passed is ignored.
        if (R.layout.ask_4_info_content_sayhello == index) {

            if (!mIsLogin) {
                mIsShowBatchSayHelloFragment = true;
                addFragment(index);
            } else {
                upLoadUserInfo();
                finish();
            }
        } else {
            initStepsFragment();
            // The size check keeps remove(0) from throwing IndexOutOfBoundsException once the list
            // is empty.
            if (iconIds.size() > 0) {
                iconIds.remove(FRAGMENT_TAG_ZERO);
            }
        }
    }

    public void upLoadUserInfo() {

    }

    /**
     * Called after each answered field. Because fragmentIds is popped before each step is shown, a
     * user who is not logged in still has one id left (the say-hello step) while on the
     * transcription step, so the upload fires at size 1. A logged-in user has no such step and
     * triggers the upload, then finishes, at size 0.
     */
    public void upLoadUserInfoBySteps() {
        if (!mIsLogin) {
            if (fragmentIds.size() == 1) {
                upLoadUserInfo();
            }
        } else {
            if (fragmentIds.size() == 0) {
                upLoadUserInfo();
                finish();
            }
        }

    }


    @Override
    public void setNickName(String nickName) {
        // Builds a separate request holding only the nickname and sends it at once, with this
        // activity as the listener. The shared uploadMyInfoRequest is left untouched.
        UploadMyInfoRequest infoRequest = new UploadMyInfoRequest(UmsAgent.getPlatformInfo());
        infoRequest.setNickName(nickName);
        ApiClient.getInstance().uploadMyInfo(infoRequest, UploadMyInfoResponse.class, this);
        upLoadUserInfoBySteps();
    }

    @Override
    public void setJob(String job) {
        uploadMyInfoRequest.setWork(convertJob2Id(job));
        upLoadUserInfoBySteps();
    }

    /**
     * Searches the work list by display name and returns the parsed id of the first match. It
     * returns 0 when the list is null or empty or nothing matches, and throws
     * NumberFormatException if a matching id is not numeric.
     */
    private int convertJob2Id(String job) {
        DataPool dataPool = DataPool.getInstance(this);
        ArrayList<IdNamePair> jobs = dataPool.getWorkList();
        if (jobs != null && jobs.size() != 0) {
            Iterator<IdNamePair> iterator = jobs.iterator();
            while (iterator.hasNext()) {
                IdNamePair temp = iterator.next();
                if (job.equals(temp.getName())) {
                    return Integer.parseInt(temp.getId());
                }
            }
        }
        return 0;
    }

    @Override
    public void setStature(String stature) {
        // Maps the label to its id, then passes that id as a string to getHeightValue. An
        // unmatched label passes "0".
        uploadMyInfoRequest.setHeight(DataPool.getInstance(this).getHeightValue("" + convertStature2Id(stature)));
        upLoadUserInfoBySteps();
    }

    /**
     * The same lookup as convertJob2Id, over the height list.
     */
    private int convertStature2Id(String stature) {
        DataPool dataPool = DataPool.getInstance(this);
        ArrayList<IdNamePair> staturePairs = dataPool.getHeightList();
        if (staturePairs != null && staturePairs.size() != 0) {
            Iterator<IdNamePair> iterator = staturePairs.iterator();
            while (iterator.hasNext()) {
                IdNamePair temp = iterator.next();
                if (stature.equals(temp.getName())) {
                    return Integer.parseInt(temp.getId());
                }
            }
        }
        return 0;
    }

    @Override
    public void setIncome(String income) {
        uploadMyInfoRequest.setIncome(convertIncome2Id(income));
        upLoadUserInfoBySteps();
    }

    /**
     * The same lookup as convertJob2Id, over the income list.
     */
    private int convertIncome2Id(String income) {
        DataPool dataPool = DataPool.getInstance(this);
        ArrayList<IdNamePair> incomePairs = dataPool.getIncomeList();
        if (incomePairs != null && incomePairs.size() != 0) {
            Iterator<IdNamePair> iterator = incomePairs.iterator();
            while (iterator.hasNext()) {
                IdNamePair temp = iterator.next();
                if (income.equals(temp.getName())) {
                    return Integer.parseInt(temp.getId());
                }
            }
        }
        return 0;
    }

    @Override
    public void setHobby(String hobby) {
        uploadMyInfoRequest.setListHobby(convertHobby2Id(hobby));

        upLoadUserInfoBySteps();
    }

    /**
     * Returns null when the hobby list is null or empty and an empty list when nothing matches.
     * Otherwise it returns a one-element list holding the first matching id.
     */
    private ArrayList<Integer> convertHobby2Id(String hobby) {
        DataPool dataPool = DataPool.getInstance(this);
        ArrayList<IdNamePair> hobbyPairs = dataPool.getHobbyList();
        ArrayList<Integer> ids = null;
        if (hobbyPairs != null && hobbyPairs.size() != 0) {
            ids = new ArrayList<>();
            Iterator<IdNamePair> iterator = hobbyPairs.iterator();
            while (iterator.hasNext()) {
                IdNamePair temp = iterator.next();
                if (hobby.equals(temp.getName())) {
                    ids.add(Integer.parseInt(temp.getId()));
                    return ids;
                }
            }
        }
        return ids;
    }


    @Override
    public void setCharacter(String character) {
        uploadMyInfoRequest.setListDisposition(converCharacter2Id(character));

        upLoadUserInfoBySteps();
    }

    /**
     * The same contract as convertHobby2Id, over the disposition list.
     */
    private ArrayList<Integer> converCharacter2Id(String character) {
        DataPool dataPool = DataPool.getInstance(this);
        ArrayList<IdNamePair> characterPairs = dataPool.getDispositionList();
        ArrayList<Integer> ids = null;
        if (characterPairs != null && characterPairs.size() != 0) {
            ids = new ArrayList<>();
            Iterator<IdNamePair> iterator = characterPairs.iterator();
            while (iterator.hasNext()) {
                IdNamePair temp = iterator.next();
                if (character.equals(temp.getName())) {
                    ids.add(Integer.parseInt(temp.getId()));
                    return ids;
                }
            }
        }
        return ids;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press goes through replaceFragment toward the say-hello step; for a
        // logged-in user, that uploads and finishes instead. Once that step is showing, a press
        // uploads and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isShowAsk4Info) {
                replaceFragment(R.layout.ask_4_info_content_sayhello);
            } else {
                upLoadUserInfo();
                finish();
            }
        }
        // Returns false for every key without calling super, so this method never reports a key as
        // consumed.
        return false;
    }

    @Override
    public void setLikeType(int type) {
        // Stores the type on the current user's CareAbout, creating one if absent and writing it
        // back, so a later setOption reuses the same object. It neither touches the request nor
        // calls upLoadUserInfoBySteps.
        CareAbout careAbout = YYApplication.getInstance().getCurrentUser().getCareAbout();
        if (careAbout == null) {
            careAbout = new CareAbout();
        }
        careAbout.setType(type);

        YYApplication.getInstance().getCurrentUser().setCareAbout(careAbout);
    }

    @Override
    public void setOption(int option) {
        // Reuses the user's CareAbout, for example the one setLikeType stored, and attaches it to
        // the shared request. A CareAbout created here is not written back to the user.
        CareAbout careAbout = YYApplication.getInstance().getCurrentUser().getCareAbout();
        if (careAbout == null) {
            careAbout = new CareAbout();
        }
        careAbout.setOptions(option);
        uploadMyInfoRequest.setCareAbout(careAbout);
        upLoadUserInfoBySteps();
    }

    @Override
    protected boolean isTrace() {
        return false;
    }

    /**
     * EventBus main-thread handler. A null event leaves any pending one in place.
     */
    public void onEventMainThread(EventVideoUser event) {
        if (event != null) {
            eventVideoUser = event;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //到下一步
        if (eventVideoUser != null) {
            // Clearing the event after showing the step keeps later resumes from showing the
            // transcription step again.
            addFragment(R.layout.transcribe_voice_fragment);
            eventVideoUser = null;
        }
    }

    @Override
    public void needs() {

    }

    @Override
    public void showRationale(final PermissionRequest request) {
        // Proceeds at once, which asks the system for the permissions again with no explanation
        // first.
        request.proceed();
    }

    @Override
    public void denied() {
        // Shown when the permissions are refused but may still be asked for again.
        ToastUtil.showToast("您已经禁止了相关权限");
    }

    @Override
    public void neverAskAgain() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can route it to needs, denied or neverAskAgain.
        InterceptWomanInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
