/*
 * Shows a user's basic profile fields from the basic_info_view layout and reports which row was
 * tapped. initViews inflates the layout into this view and caches its text views. It also routes
 * clicks from seven rows to this view's onClick, which passes the row id to the listener set with
 * setOnCompleteListener. setBirthday also fills the age and constellation views from the birthday.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.util.ToastUtil;

/**
 * @description: 用户基本信息视图
 */
public class BaseInfoView extends LinearLayout implements View.OnClickListener {

    /**
     * inflate is called with this view as the parent, so the returned root is this view and the
     * lookups search the inflated children.
     */
    private View rootView;
    /**
     * 用户昵称
     */
    private TextView nickView;

    /**
     * 出生年月
     */
    private TextView birthdayView;

    /**
     * 年龄
     */
    private TextView ageView;

    /**
     * 现住地
     */
    private TextView currentHomeView;

    /**
     * 户籍地
     */
    private TextView oldHomeView;

    /**
     * 身高
     */
    private TextView heightView;

    /**
     * 体重
     */
    private TextView weightView;

    /**
     * 血型
     */
    private TextView bloodView;

    /**
     * 星座
     */
    private TextView xingzuoView;

    private Context context;
    private InfoClickListener clickListener;

    public BaseInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BaseInfoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adds nothing to LinearLayout's own measuring.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initViews() {

        rootView = LayoutInflater.from(context).inflate(R.layout.basic_info_view, this);

        nickView = (TextView) rootView.findViewById(R.id.myspace_info_nick_view);
        birthdayView = (TextView) rootView.findViewById(R.id.myspace_info_birthday_view);
        ageView = (TextView) rootView.findViewById(R.id.myspace_info_age_view);
        xingzuoView = (TextView) rootView.findViewById(R.id.myspace_info_xingzuo_view);
        currentHomeView = (TextView) rootView.findViewById(R.id.myspace_info_current_home_view);
        oldHomeView = (TextView) rootView.findViewById(R.id.myspace_info_old_home_view);
        heightView = (TextView) rootView.findViewById(R.id.myspace_info_height_view);
        weightView = (TextView) rootView.findViewById(R.id.myspace_info_weight_view);
        bloodView = (TextView) rootView.findViewById(R.id.myspace_info_blood_view);

        // Seven rows get this view as their click listener; the age and constellation rows get
        // none here.
        rootView.findViewById(R.id.myspace_info_nick_rel)
                .setOnClickListener(this);
        rootView.findViewById(R.id.myspace_info_birthday_rel)
                .setOnClickListener(this);
        rootView.findViewById(R.id.myspace_info_current_home_rel)
                .setOnClickListener(this);
        rootView.findViewById(R.id.myspace_info_old_home_rel)
                .setOnClickListener(this);
        rootView.findViewById(R.id.myspace_info_height_rel)
                .setOnClickListener(this);
        rootView.findViewById(R.id.myspace_info_weight_rel)
                .setOnClickListener(this);
        rootView.findViewById(R.id.myspace_info_blood_rel)
                .setOnClickListener(this);

    }

    public void setOldHomeValue(String value) {
        oldHomeView.setText(value);
    }


    public void setCurrentBloodValue(String value) {
        bloodView.setText(value);
    }


    public void setCurrentHomeValue(String value) {
        currentHomeView.setText(value);
    }


    public void setCurrentHeightValue(String value) {
        heightView.setText(value);
    }


    public void setCurrentWeightValue(String value) {
        weightView.setText(value);
    }


    public void setBirthday(String value) {
        birthdayView.setText(value);
        // Age and constellation are recomputed only for a non-empty birthday; an empty one leaves
        // them showing their previous values.
        if (!TextUtils.isEmpty(value)) {
            setAgeValue(value);
            setXingZuo(value);
        }
    }


    public void setNick(String nick) {
        nickView.setText(nick);
    }

    private void setAgeValue(String value) {
        try {
            // Any exception from getAge is caught and logged, and the age view keeps its old text.
            ageView.setText(ToastUtil.getAge(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setXingZuo(String value) {
        // Unlike the age, errors here are not caught and reach setBirthday's caller.
        xingzuoView.setText(ToastUtil.getConstellation(value));
    }


    public void setOnCompleteListener(InfoClickListener itemListener) {
        clickListener = itemListener;
    }

    @Override
    public void onClick(View v) {
        // Passes the tapped row's id, e.g. R.id.myspace_info_nick_rel. A listener must be set
        // before any row is tapped.
        clickListener.onInfoClick(v.getId());
    }

    public interface InfoClickListener {
        public void onInfoClick(int infoId);
    }
}
