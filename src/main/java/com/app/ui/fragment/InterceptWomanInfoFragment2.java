/*
 * Job step of the profile flow. Seven buttons take their labels from the DataPool job list.
 * Tapping one sends that button's text to the host through setJob, asks the host to replace the
 * fragment with step 3, and then highlights the tapped button. The host activity must implement
 * ProfileEditListener.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.listener.ProfileEditListener;
import com.app.model.IdNamePair;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;

/**
 * 引诲女生填写资料流程 - 选择职业
 */
public class InterceptWomanInfoFragment2 extends Fragment implements View.OnClickListener {
    /**
     * One button per job slot. Button n shows entry n-1 of the job list.
     */
    private Button job1, job2, job3, job4, job5, job6, job7;
    private ProfileEditListener callBack;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement ProfileEditListener.
        callBack = (ProfileEditListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.interceptwomaninfo_step2_fragment, container, false);
        initView(view);
        // Must run after initView, because it writes into the buttons bound there.
        initViewText();
        return view;
    }

    private void initView(View view) {
        job1 = (Button) view.findViewById(R.id.interceptwomaninfo_step2_fragment_btn1);
        job2 = (Button) view.findViewById(R.id.interceptwomaninfo_step2_fragment_btn2);
        job3 = (Button) view.findViewById(R.id.interceptwomaninfo_step2_fragment_btn3);
        job4 = (Button) view.findViewById(R.id.interceptwomaninfo_step2_fragment_btn4);
        job5 = (Button) view.findViewById(R.id.interceptwomaninfo_step2_fragment_btn5);
        job6 = (Button) view.findViewById(R.id.interceptwomaninfo_step2_fragment_btn6);
        job7 = (Button) view.findViewById(R.id.interceptwomaninfo_step2_fragment_btn7);
        job1.setOnClickListener(this);
        job2.setOnClickListener(this);
        job3.setOnClickListener(this);
        job4.setOnClickListener(this);
        job5.setOnClickListener(this);
        job6.setOnClickListener(this);
        job7.setOnClickListener(this);
    }

    private void initViewText() {
        DataPool dataPool = DataPool.getInstance(YYApplication.getInstance());
        ArrayList<IdNamePair> jobList = dataPool.getJobList();
        // Labels are set only for a non-null, non-empty list, reading indices 0 through 6 by
        // position. A null name becomes an empty label.
        if (jobList != null && jobList.size() != 0) {
            job1.setText(jobList.get(0).getName() == null ? "" : jobList.get(0).getName());
            job2.setText(jobList.get(1).getName() == null ? "" : jobList.get(1).getName());
            job3.setText(jobList.get(2).getName() == null ? "" : jobList.get(2).getName());
            job4.setText(jobList.get(3).getName() == null ? "" : jobList.get(3).getName());
            job5.setText(jobList.get(4).getName() == null ? "" : jobList.get(4).getName());
            job6.setText(jobList.get(5).getName() == null ? "" : jobList.get(5).getName());
            job7.setText(jobList.get(6).getName() == null ? "" : jobList.get(6).getName());
        }
    }

    //点击进行下一步
    @Override
    public void onClick(View v) {
        // Every tap is logged before the button is identified.
        UmsAgent.onEvent(getActivity(), "listItemClick");
        String clickJob;
        // The job sent is the button's current text. That is the list name, or the layout's own
        // text if the list was empty.
        if (R.id.interceptwomaninfo_step2_fragment_btn1 == v.getId()) {
            clickJob = job1.getText().toString();
            goFragment3(clickJob);
            // Only the tapped button is restyled, and this happens after the replace request. The
            // other buttons keep their look.
            job1.setBackgroundResource(R.drawable.login_action_area_login_btn_bg_selector);
            job1.setTextColor(getResources().getColor(R.color.white));
        } else if (R.id.interceptwomaninfo_step2_fragment_btn2 == v.getId()) {
            clickJob = job2.getText().toString();
            goFragment3(clickJob);
            job2.setBackgroundResource(R.drawable.login_action_area_login_btn_bg_selector);
            job2.setTextColor(getResources().getColor(R.color.white));
        } else if (R.id.interceptwomaninfo_step2_fragment_btn3 == v.getId()) {
            clickJob = job3.getText().toString();
            goFragment3(clickJob);
            job3.setBackgroundResource(R.drawable.login_action_area_login_btn_bg_selector);
            job3.setTextColor(getResources().getColor(R.color.white));
        } else if (R.id.interceptwomaninfo_step2_fragment_btn4 == v.getId()) {
            clickJob = job4.getText().toString();
            goFragment3(clickJob);
            job4.setBackgroundResource(R.drawable.login_action_area_login_btn_bg_selector);
            job4.setTextColor(getResources().getColor(R.color.white));
        } else if (R.id.interceptwomaninfo_step2_fragment_btn5 == v.getId()) {
            clickJob = job5.getText().toString();
            goFragment3(clickJob);
            job5.setBackgroundResource(R.drawable.login_action_area_login_btn_bg_selector);
            job5.setTextColor(getResources().getColor(R.color.white));
        } else if (R.id.interceptwomaninfo_step2_fragment_btn6 == v.getId()) {
            clickJob = job6.getText().toString();
            goFragment3(clickJob);
            job6.setBackgroundResource(R.drawable.login_action_area_login_btn_bg_selector);
            job6.setTextColor(getResources().getColor(R.color.white));
        } else if (R.id.interceptwomaninfo_step2_fragment_btn7 == v.getId()) {
            clickJob = job7.getText().toString();
            goFragment3(clickJob);
            job7.setBackgroundResource(R.drawable.login_action_area_login_btn_bg_selector);
            job7.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Stores the job before asking the host to replace the fragment with the step 3 container id.
     */
    private void goFragment3(String job) {
        callBack.setJob(job);
        callBack.replaceFragment(R.id.intercepterwomaninfo_step_3);
    }
}
