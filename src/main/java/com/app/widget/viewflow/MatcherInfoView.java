/*
 * Shows a matcher's profile details (income, old home, education, height, age, liked type and
 * liked option) in a layout that is inflated into this LinearLayout. Both constructors inflate the
 * layout and look up the views, so setters and getters can be used right after construction. Taps
 * on five row containers all go to one OnCompleteListener, which receives the id of the tapped
 * row.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;

public class MatcherInfoView extends LinearLayout implements View.OnClickListener{
    private Context context;
    private View rootView;
    private TextView incomeView;
    private TextView oldHomeView;
    private TextView educationView;
    private TextView heightView;
    private TextView likeTypeView;
    private TextView likeOptionView;
    private TextView ageView;
    //完成回调
    private OnCompleteListener listener;
    /**
     * 设置完成事件
     */
    public void setOnCompleteListener(OnCompleteListener callback){
        this.listener = callback;
    }
    
    public MatcherInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MatcherInfoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initViews() {
        // Passing this as the root attaches the inflated layout as children of this view, and
        // inflate then returns this view itself, so the lookups below search this view's own
        // children.
        rootView = LayoutInflater.from(context).inflate(
        		R.layout.matcher_info_view, this);
        incomeView = (TextView) rootView.findViewById(R.id.myspace_he_income_view);
        oldHomeView = (TextView) rootView.findViewById(R.id.myspace_location_view);
        heightView = (TextView) rootView.findViewById(R.id.myspace_info_height_view);
        ageView = (TextView) rootView.findViewById(R.id.myspace_he_age_view);
        educationView = (TextView) rootView.findViewById(R.id.myspace_he_education_view);
        likeTypeView = (TextView) rootView.findViewById(R.id.myspace_he_like_type_view);
        likeOptionView = (TextView) rootView.findViewById(R.id.myspace_he_like_option_view);
        // Only these five rows react to taps; the like type and like option rows register no click
        // handler.
        rootView.findViewById(R.id.myspace_location_view_rel).setOnClickListener(this);
        rootView.findViewById(R.id.myspace_he_age_view_rel).setOnClickListener(this);
        rootView.findViewById(R.id.myspace_info_height_view_rel).setOnClickListener(this);
        rootView.findViewById(R.id.myspace_he_education_view_rel).setOnClickListener(this);
        rootView.findViewById(R.id.myspace_he_income_view_rel).setOnClickListener(this);
    }


    public void setOldHomeValue(String value){
        this.oldHomeView.setText(value);
    }

    public void setEducationViewValue(String value){
        this.educationView.setText(value);
    }

    public void setHeightView(String value){
        this.heightView.setText(value);
    }

    public void setIncomeViewValue(String value){
        this.incomeView.setText(value);
    }

    public void setLikeTypeView(String value){
        this.likeTypeView.setText(value);
    }
    /**
     * Trimming means text that is only whitespace comes back as an empty string.
     */
    public String getLikeTypeText(){
        return this.likeTypeView.getText().toString().trim();
    }


    public void setLikeOptionView(String value){
        this.likeOptionView.setText(value);
    }
    public String getLikeOptionText(){
        return this.likeOptionView.getText().toString().trim();
    }
    public void setAgeView(String value){
        this.ageView.setText(value);
    }

    
    public interface OnCompleteListener{
        /**
         * Despite its name, the argument is the view id passed from onClick, not an index.
         */
        public void onItemClick(int postition);
    }
    @Override
    public void onClick(View v) {
        // The id is that of the tapped row container, such as R.id.myspace_he_age_view_rel, not of
        // the TextView inside it.
        listener.onItemClick(v.getId());
    }
}
