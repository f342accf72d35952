/*
 * Inflates the detailed_information_view layout into itself, keeps eleven value text views with
 * one public setter each, and reports taps on their eleven enclosing row views. Each row view
 * sends its click to onClick here, which hands the tapped row's id to the registered
 * OnFieldClickListener; callers tell fields apart by those row ids, not by the text view ids.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;

public class DetaileInfomationView extends LinearLayout implements  View.OnClickListener{

	/**
	 * Same object as this view, since inflate with a root and attachment returns that root.
	 */
	private View rootView;
    private TextView educationView;
    private TextView workView;
    private TextView incomeView;
    private TextView charmView;
    private TextView marriageView;
    private TextView housingView;
    private TextView placeOtherLoveView;
    private TextView oppositeView;
    private TextView sexView;
    private TextView parentsView;
    private TextView childView;
	/**
	 * Kept from the constructor for inflating the layout.
	 */
	private Context context;
	
	public DetaileInfomationView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initViews();
	}
	public DetaileInfomationView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	/**
	 * Only delegates to the default LinearLayout measuring.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void initViews(){
		// Passing this as root attaches the layout's views directly to this view, so the lookups
		// below search its children.
		rootView = LayoutInflater.from(context).inflate(R.layout.detailed_information_view, this);

		educationView = (TextView) rootView.findViewById(R.id.myspace_info_education_view);
		workView = (TextView) rootView.findViewById(R.id.myspace_info_work_view);
		incomeView = (TextView) rootView.findViewById(R.id.myspace_info_income_view);
		charmView = (TextView) rootView.findViewById(R.id.myspace_info_charm_view);
		housingView = (TextView) rootView.findViewById(R.id.myspace_info_housing_situation_view);
		placeOtherLoveView = (TextView) rootView.findViewById(R.id.myspace_info_place_other_love_view);
		oppositeView = (TextView) rootView.findViewById(R.id.myspace_info_love_opposite_view);
		sexView = (TextView) rootView.findViewById(R.id.myspace_info_sex_view);
		parentsView = (TextView) rootView.findViewById(R.id.myspace_info_with_parents_live);
		childView =  (TextView) rootView.findViewById(R.id.myspace_info_child_live);
		marriageView = (TextView) rootView.findViewById(R.id.myspace_info_marriage_view);
		
		//设置监听器
		findViewById(R.id.myspace_info_child_live_rel).setOnClickListener(this);
		// Row containers, not the text views, get this view as click listener, so a tap anywhere
		// on a row is reported.
		findViewById(R.id.myspace_info_with_parents_liverel).setOnClickListener(this);
		findViewById(R.id.myspace_info_sex_viewrel).setOnClickListener(this);
		findViewById(R.id.myspace_info_love_opposite_view_rel).setOnClickListener(this);
		findViewById(R.id.myspace_info_place_other_love_view_rel).setOnClickListener(this);
		findViewById(R.id.myspace_info_housing_situation_view_rel).setOnClickListener(this);
		findViewById(R.id.myspace_info_marriage_view_rel).setOnClickListener(this);
		findViewById(R.id.myspace_info_income_view_rel).setOnClickListener(this);
		findViewById(R.id.myspace_info_work_view_rel).setOnClickListener(this);
		findViewById(R.id.myspace_info_education_view_rel).setOnClickListener(this);
		findViewById(R.id.myspace_info_charm_view_rel).setOnClickListener(this);
	}
	
	public void setPlaceOtherLoveValue(String value){
		// Each setter replaces the text as given; TextView shows a null value as empty.
		placeOtherLoveView.setText(value);
	}
	public void setChildValue(String value){
		childView.setText(value);
	}
	public void setParentsValue(String value){
		parentsView.setText(value);
	}
	public void setSexViewValue(String value){
		sexView.setText(value);
	}
	public void setOppositeViewValue(String value){
		oppositeView.setText(value);
	}
	public void setHousingViewValue(String value){
		housingView.setText(value);
	}
	public void setEducationViewValue(String value){
		educationView.setText(value);
	}
	
	public void setWorkViewValue(String value) {
		workView.setText(value);
	}
	
	public void setMarriageViewViewValue(String value){
		marriageView.setText(value);
	}
	
	public void setIncomeViewValue(String value){
		incomeView.setText(value);
	}
	
	public void setCharmViewValue(String value){
		charmView.setText(value);
	}
	private OnFieldClickListener onFieldClickListener;
	/**
	 * Stores the listener that onClick forwards row ids to; passing null turns reporting off.
	 */
	public void setOnCompleteListener(OnFieldClickListener listener){
		onFieldClickListener = listener;
	}
	@Override
	public void onClick(View v) {
	   // Taps made before a listener is set are dropped.
	   if (onFieldClickListener != null) {
		   // The id is that of the tapped row container, e.g. R.id.myspace_info_income_view_rel
		   // for income.
		   onFieldClickListener.onFieldClick(v.getId());
	   }
	}
	
	
	/**
	 * 资料项被点击时回调，参数为被点击项的 view id
	 */
	public interface OnFieldClickListener{
		void onFieldClick(int viewid);
	}


}
