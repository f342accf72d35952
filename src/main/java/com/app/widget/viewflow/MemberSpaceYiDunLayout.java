/*
 * Builds a RelativeLayout row in code with an icon, a title and a trailing image, all hidden at
 * first. showYiDun shows the row only for a user whose showYiDun value is 1, and then a click
 * calls YiDunHelper.loadAndShow with the given activity.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.User;
import com.app.ui.YYBaseActivity;
import com.app.util.YiDunHelper;
import com.yy.util.DensityUtil;

/**
 * 诚信查验（TA的主页）
 */
public class MemberSpaceYiDunLayout extends RelativeLayout {
	public MemberSpaceYiDunLayout(Context context) {
		super(context);
		buildLayout();
	}

	/**
	 * Static ids for the icon and the title, used by the RIGHT_OF rules that chain the three
	 * children from left to right.
	 */
	private static int iconId = 23122;
	private static int titleId = 14244;

	public MemberSpaceYiDunLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildLayout();
	}
	
	public void showYiDun(User user, final YYBaseActivity activity){
		// Each call hides the row first; a later call with a null user, or a user with any value
		// other than 1, hides it again but keeps the click handler set earlier.
		setVisibility(View.GONE);
		if (user != null && user.getShowYiDun() == 1) {
			setVisibility(View.VISIBLE);
			setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					YiDunHelper.loadAndShow(activity);
				}
			});
		}
	}

	private void buildLayout() {
		// The row starts GONE and is only revealed by showYiDun.
		setVisibility(View.GONE);
		
		ImageView icon = new ImageView(getContext());
		icon.setBackgroundColor(Color.WHITE);
		icon.setId(iconId);
		RelativeLayout.LayoutParams iconMp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconMp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconMp.addRule(RelativeLayout.CENTER_VERTICAL);
		iconMp.leftMargin = DensityUtil.dpToPx(1);
		icon.setImageResource(R.drawable.yidun);
		icon.setLayoutParams(iconMp);
		addView(icon);

		TextView title = new TextView(getContext());
		title.setId(titleId);
		title.setText("诚信值查询");
		title.setTextColor(getResources().getColor(R.color.color_8b8b8b));
		// The size is given in dip, so unlike an sp size it does not follow the user's font scale
		// setting.
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		RelativeLayout.LayoutParams titleMp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleMp.addRule(RelativeLayout.RIGHT_OF, iconId);
		titleMp.addRule(RelativeLayout.CENTER_VERTICAL);
		titleMp.leftMargin = DensityUtil.dpToPx(14);
		title.setLayoutParams(titleMp);
		addView(title);
		
		ImageView arrow = new ImageView(getContext());
		arrow.setImageResource(R.drawable.yidun_icon);
		RelativeLayout.LayoutParams arrowMp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The trailing image follows the title by id, the title follows the icon, and all three
		// are centered vertically.
		arrowMp.addRule(RelativeLayout.RIGHT_OF, titleId);
		arrowMp.addRule(RelativeLayout.CENTER_VERTICAL);
		arrowMp.leftMargin = DensityUtil.dpToPx(10);
		arrow.setLayoutParams(arrowMp);
		addView(arrow);
		
		
	}
}
