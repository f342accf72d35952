/*
 * Builds a row in code, with an icon, a title, a description and a right arrow in a RelativeLayout
 * and a thin divider below it, all stacked in this vertical LinearLayout. buildLayout creates the
 * views, then bindConfig hides or shows the whole layout and may override the texts from the
 * member center config held by YYApplication. The row stays GONE unless the config exists and its
 * showYiDun value is 1.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.response.GetConfigInfoResponse;
import com.yy.util.DensityUtil;

public class MemberCenterYiDunLayout extends LinearLayout {
    /**
     * Fixed ids let the RelativeLayout rules below refer to the icon and the title; they are
     * static, so every instance uses the same two ids.
     */
    private static int iconId = 78923;
	private static int titleId = 19454;
	public MemberCenterYiDunLayout(Context context) {
		super(context);
		buildLayout();
	}

	public MemberCenterYiDunLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildLayout();
	}
	
	
	private void buildLayout(){
		setOrientation(LinearLayout.VERTICAL);
		RelativeLayout layout = new RelativeLayout(getContext());
	    // The minimum height is converted from 78.5 dp to pixels so the row keeps the same
	    // physical height on any screen density.
	    layout.setMinimumHeight(DensityUtil.dpToPx(78.5f));
	    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		
	    ImageView icon = new ImageView(getContext());
	    icon.setId(iconId);
	    icon.setImageResource(R.drawable.yidun_orange);
	    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(40), DensityUtil.dpToPx(40));
	    iconParams.leftMargin = DensityUtil.dpToPx(15);
	    iconParams.topMargin = DensityUtil.dpToPx(12);
	    icon.setLayoutParams(iconParams);
	    layout.addView(icon);
	    
	    TextView titleTxt = new TextView(getContext());
	    titleTxt.setText("诚信查验");
	    titleTxt.setId(titleId);
	    RelativeLayout.LayoutParams titleP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    titleP.leftMargin = DensityUtil.dpToPx(9);
	    titleP.topMargin = DensityUtil.dpToPx(22);
	    // The title sits to the right of the icon by its id; the icon's id is set before this, at
	    // the time it is created.
	    titleP.addRule(RelativeLayout.RIGHT_OF, iconId);
	    titleTxt.setTextColor(getContext().getResources().getColor(R.color.color_333333));
	    titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    titleTxt.setLayoutParams(titleP);
	    layout.addView(titleTxt);
	    
	    TextView descTxt = new TextView(getContext());
	    descTxt.setText("服务期内无限查询女用户诚信值");
	    RelativeLayout.LayoutParams desParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    desParams.leftMargin = DensityUtil.dpToPx(9);
	    desParams.topMargin = DensityUtil.dpToPx(3);
	    // The description is placed below the title and also to the right of the icon, so the two
	    // texts line up in one column after the icon.
	    desParams.addRule(RelativeLayout.BELOW,titleId);
	    desParams.addRule(RelativeLayout.RIGHT_OF, iconId);
	    descTxt.setTextColor(getContext().getResources().getColor(R.color.color_999999));
	    descTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	    descTxt.setLayoutParams(desParams);
	    layout.addView(descTxt);
	    
	    
	    
	    ImageView arrow = new ImageView(getContext());
	    arrow.setImageResource(R.drawable.arrow_right);
	    RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(13),DensityUtil.dpToPx(21));
	    // The arrow is pinned to the right edge and centered vertically, whatever the height of
	    // the text column.
	    arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
	    arrowParams.rightMargin = DensityUtil.dpToPx(15);
	    arrow.setLayoutParams(arrowParams);
	    layout.addView(arrow);
	    
	    View line = new View(getContext());
	    // Unqualified LayoutParams here is LinearLayout.LayoutParams, which fits because the
	    // divider is added to this LinearLayout with a height of 0.5 dp.
	    line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,DensityUtil.dpToPx(0.5f)));
	    line.setBackgroundColor(Color.parseColor("#DCDCDC"));
	    
	    // Config is applied before the views are added, so the row gets its final text and
	    // visibility in the same construction pass.
	    bindConfig(titleTxt, descTxt);
	    
	    addView(layout);
	    addView(line);
	    
	    
	}

	private void bindConfig(TextView titleTxt, TextView descTxt){
		// The layout starts GONE so that a missing config, or a config without member center
		// settings, keeps the row hidden.
		setVisibility(View.GONE);
		
		GetConfigInfoResponse config  = YYApplication.getInstance().getConfigInfo();
		if (config != null && config.getMemberCenterCfg() != null) {
			// Only the value 1 makes the row visible; any other value hides it.
			setVisibility(config.getMemberCenterCfg().getShowYiDun() == 1 ? View.VISIBLE : View.GONE); 
			if (!TextUtils.isEmpty(config.getMemberCenterCfg().getYidunTitle())) {
			    titleTxt.setText(config.getMemberCenterCfg().getYidunTitle());	
			}
			if (!TextUtils.isEmpty(config.getMemberCenterCfg().getYidunTime())) {
			    StringBuilder timeBuilder = new StringBuilder();
			    timeBuilder.append("服务有效期：");
			    timeBuilder.append(config.getMemberCenterCfg().getYidunTime());
			    SpannableStringBuilder style =new SpannableStringBuilder(timeBuilder); 
			    // The span runs from the end of the fixed prefix to the end of the text, so only
			    // the time value is colored: with a 6-character prefix and a 10-character time the
			    // span covers 6 to 16. SPAN_EXCLUSIVE_INCLUSIVE would also color any text appended
			    // at the end.
			    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f58773)), "服务有效期：".length(),timeBuilder.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
			    descTxt.setText(style);
			}
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
			
		
	}
}
