/*
 * Shows the other user's answer next to the current user's answer for one question, along with
 * both avatars and a category icon for the question. onCreate reads the answer response from the
 * arguments and, when hosted by AnswerTaQuestionActivity, takes the other user and the question
 * list from that activity and treats the list's first entry as the current question. onCreateView
 * inflates or reuses the layout and calls init, which fills the views and wires the next button.
 * That button either drops the head question and asks the activity to rebuild the answer fragment,
 * or, when one question is left, opens the match screen and closes the activity.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.YYApplication;
import com.app.R;
import com.app.model.HaveAnswer;
import com.app.model.Image;
import com.app.model.QaQuestion;
import com.app.model.User;
import com.app.model.response.SendQaAnswerResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.AnswerTaQuestionActivity;
import com.app.ui.activity.MatchQauestionActivity;
import com.app.util.ToastUtil;
import com.yy.util.Logger;
import com.yy.util.strings.StringUtils;
import com.yy.util.image.ImageOptions;

import java.util.ArrayList;

public class SeeAnswerFragment extends Fragment {

    private View view;

    private TextView nextQuestion;

    private User taUser;

    private ArrayList<QaQuestion> listQuestion;

    private SendQaAnswerResponse info;

    private Bitmap defaultBitmap;

    private ImageView hisIcon;

    private ImageView myIcon;

    private TextView myText;

    private TextView hisText;

    private TextView quesdtionTitle;

    private QaQuestion mQuestion;

    private YYBaseActivity mContext;

    /**
     * Stores the response in the arguments bundle under "sendObj", the key onCreate reads back.
     * Fragment arguments are kept when the system recreates the fragment, unlike constructor
     * parameters.
     */
    public static SeeAnswerFragment getInstatnce(SendQaAnswerResponse ob) {
        SeeAnswerFragment instance = new SeeAnswerFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("sendObj", ob);
        instance.setArguments(mBundle);
        return instance;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = (YYBaseActivity) getActivity();
        // If the key is absent, info stays null and init fills none of the answer content.
        if (getArguments().containsKey("sendObj")) {
            info = (SendQaAnswerResponse) getArguments().getSerializable("sendObj");
        }

        // With any other host activity, taUser, listQuestion and mQuestion stay null, so init
        // leaves the content views as the layout defines them.
        if (getActivity() instanceof AnswerTaQuestionActivity) {
            taUser = ((AnswerTaQuestionActivity) getActivity()).getTaUser();
            listQuestion = ((AnswerTaQuestionActivity) getActivity()).getList();
            if (listQuestion != null && listQuestion.size() > 0) {
                mQuestion = listQuestion.get(0);
            }
        }

        // Decoded once and reused by setHeadImage as the loading image, the error image and the
        // fallback when a user has no avatar URL.
        defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.qa_question_no_head);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. Detaching it from any previous parent
        // is required because a view that already has a parent cannot be added to a new container.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_see_answer, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // init runs on every onCreateView, so lookups, text and the click listener are reapplied
        // to the reused view each time.
        init();
        return view;
    }

    private void init() {
        nextQuestion = (TextView) view.findViewById(R.id.qa_change_question_id);

        quesdtionTitle = (TextView) view.findViewById(R.id.quesdtion_title);

        hisIcon = (ImageView) view.findViewById(R.id.his_icon);
        hisText = (TextView) view.findViewById(R.id.his_name);

        myIcon = (ImageView) view.findViewById(R.id.my_icon);
        myText = (TextView) view.findViewById(R.id.my_name);
        // The other user's answer, the current question and the other user must all be present
        // before anything is filled; the click listener below is attached either way.
        if (info != null && mQuestion != null && taUser != null) {
            HaveAnswer object = info.getHaveAnswer();
            setQuestionTitle();
            Image hisimage = taUser.getImage();
            if (hisimage != null) {
                String url = hisimage.getThumbnailUrl();
                setHeadImage(hisIcon, url);
            }
            // Both answer texts come from the same HaveAnswer object in the response.
            hisText.setText(object.getTaAnswer().getText());
            myText.setText(object.getMyAnswer().getText());

            User my = YYApplication.getInstance().getCurrentUser();
            if (my != null) {
                Image image = my.getImage();
                if (image != null) {
                    String url1 = image.getThumbnailUrl();
                    setHeadImage(myIcon, url1);
                }
            }
            // The label change for the last question matches the click branch below, where size 1
            // leads to the match screen instead of another question.
            if (listQuestion != null && listQuestion.size() == 1) {
                nextQuestion.setText("查看匹配度");
            }
        }
        nextQuestion.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // An empty list or a null list makes the click do nothing.
                if (listQuestion != null) {
                    if (listQuestion.size() == 1) {
                        Intent mIntent=new Intent(getActivity(), MatchQauestionActivity.class);
                        mIntent.putExtra("user", taUser);
                        getActivity().startActivity(mIntent);
                        getActivity().finish();
                    } else if (listQuestion.size() > 1) {
                        // Removes the answered head question from the list taken from the
                        // activity, then asks the activity to show the answer fragment again.
                        listQuestion.remove(0);
                        if (getActivity() instanceof AnswerTaQuestionActivity) {
                            ((AnswerTaQuestionActivity) getActivity()).initAnswerFragment();
                        }
                    }
                }
            }
        });
    }

    /**
     * An empty URL sets the default bitmap directly. Otherwise the app's image loader displays the
     * URL at 50 dp square, with the default bitmap shown while loading and on failure.
     */
    private void setHeadImage(ImageView mImage, String url) {
        if (Logger.enabled)
            Logger.logDebug("setHeadImage url " + url);
        if (!StringUtils.isEmpty(url)) {
            ImageOptions option = ImageOptions.create(mImage,
                    defaultBitmap,
                    defaultBitmap);
            YYApplication.getInstance().getImageLoader().display(url, option,
                    ToastUtil.dpToPx(50.0F), ToastUtil.dpToPx(50.0F), 12.0F);
        } else {
            mImage.setImageBitmap(defaultBitmap);
        }
    }

    /**
     * Chooses the left compound drawable from the question's type string. For a type that matches
     * no case, the drawable already on the view is left as it is. The question text is set in
     * every case.
     */
    private void setQuestionTitle() {
        switch (mQuestion.getType()) {
            case "恋爱情感":
                quesdtionTitle.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.qa_love_pre), null,
                        null, null);
                break;

            case "兴趣爱好":
                quesdtionTitle.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.qa_hobby_pre), null,
                        null, null);
                break;

            case "个性特征":
                quesdtionTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                        R.drawable.qa_characteristics_pre),
                        null,
                        null,
                        null);
                break;

            case "生活习惯":
                quesdtionTitle.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.qa_life_pre), null,
                        null, null);
                break;

            case "价值观":
                quesdtionTitle.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.qa_worth_pre), null,
                        null, null);
                break;

            default:
                break;
        }
        quesdtionTitle.setText(mQuestion.getText());
    }
}
