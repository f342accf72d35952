/*
 * Builds a fixed list of twelve profile rows, each a BaseInfoWidget.InfoItemHolder view with a
 * label, and fills their values from a User. setUserInfo turns each User field into a display name
 * through DataPool and falls back to the please_write string, and isComplete reports false while
 * any row still shows that string. Rows are found by child index, so the label order in initItems,
 * the value order in setUserInfo and the index handed to the click listener must all match.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.app.R;
import com.app.data.DataPool;
import com.app.model.Area;
import com.app.model.User;

public class DetaileInfoWidget extends LinearLayout{

	private Context context;
	public DetaileInfoWidget(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initItems();
	}
	public DetaileInfoWidget(Context context) {
		super(context);
		this.context = context;
		initItems();
	}

	
	/**
	 * Reads the holder from each row's tag; this relies on the first twelve children being the
	 * rows added by initItems, each tagged with its holder.
	 */
	public boolean isComplete(){
		final String unwirtten = context.getString(R.string.please_write);
		for (int i = 0; i < 12; i++) {
			final View childAt = getChildAt(i);
			BaseInfoWidget.InfoItemHolder holder = (BaseInfoWidget.InfoItemHolder) childAt.getTag();
			final String content = holder.getContentView().getText().toString();
			if (unwirtten.equals(content)) {
				return false;
			}
		}
		return true;
	}
	
	
	private void initItems(){
		setOrientation(VERTICAL);
		
		// Order fixes row indices 0 to 11: native place, education, occupation, income, charm,
		// marital status, housing, long-distance relationship, preferred type, intimacy, living
		// with parents, children; setUserInfo fills values in the same order.
		String[] titles = {"籍贯","学历","职业","收入","魅力部位","婚姻状况","住房情况","接受异地恋","喜欢的异性","接受亲密行为","和父母同住","是否要小孩"};
		
		for (int i = 0; i < 12; i++) {
			final BaseInfoWidget.InfoItemHolder holder = new BaseInfoWidget.InfoItemHolder(context);
			final View view = holder.getView();
			holder.setDescText(titles[i]);
			// Only the last row hides its bottom divider.
			if (i == titles.length - 1) {
				view.findViewById(R.id.base_info_view_bottom_line).setVisibility(View.GONE);
			}else{
				view.findViewById(R.id.base_info_view_bottom_line).setVisibility(View.VISIBLE);
			}
			addView(view,i);
			// Copied to a final local so each click listener reports its own row index.
			final int index = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener field is read at click time, so it may be set after the rows
					// are built.
					if (itemClickListener != null) {
						itemClickListener.onItemClick(holder,index);
					}
				}
			});
		}
		
	}
	
	private BaseInfoWidget.OnItemClickListener itemClickListener;

	public void setOnItemClickListener(BaseInfoWidget.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	/**
	 * A null user leaves every row unchanged.
	 */
	public void setUserInfo(User user){
		final String unwirtten = context.getString(R.string.please_write);;
		String[] values = new String[12];
		if (user != null) {
			DataPool pool = DataPool.getInstance(context);
			Area nativePlace = user.getNativePlace();
			// Parts are joined with no separator, so province "A" and city "B" give "AB"; if every
			// part is empty the placeholder is shown instead.
			String place = "";
			if (nativePlace != null) {
				if (!TextUtils.isEmpty(nativePlace.getProvinceName())) {
					place = nativePlace.getProvinceName();
				}
				if (!TextUtils.isEmpty(nativePlace.getCityName())) {
					place += nativePlace.getCityName();
				}
				if (!TextUtils.isEmpty(nativePlace.getAreaName())) {
					place += nativePlace.getAreaName();
				}
			}
			if (nativePlace == null) {
				place = unwirtten;
			}else{
				if (TextUtils.isEmpty(place)) {
					place = unwirtten;
				}
			}
			values[0] = place;
			
			// DataPool.getName maps the stored code to a display name; an empty result shows the
			// placeholder, and the same pattern repeats for each field below.
			final String diploma = pool.getName(pool.getDiplomaList(), user.getDiploma());
			values[1] = TextUtils.isEmpty(diploma) ? unwirtten : diploma;
			
			final String workname = pool.getName(pool.getWorkList(), user.getWork());
			values[2] = TextUtils.isEmpty(workname) ? unwirtten : workname;
			
			final String incomeName = pool.getName(pool.getIncomeList(), user.getIncome());
			values[3] = TextUtils.isEmpty(incomeName) ? unwirtten : incomeName;
			
			final String charmName = pool.getName(pool.getCharmList(), user.getCharm());
			values[4] = TextUtils.isEmpty(charmName) ? unwirtten : charmName;
			
			final String maritalStatusName = pool.getName(pool.getMaritalStatusList(), user.getMaritalStatus());
			values[5] = TextUtils.isEmpty(maritalStatusName) ? unwirtten : maritalStatusName;
			
			final String houseStatusName = pool.getName(pool.getHouseStatusList(), user.getHouseStatus());
			values[6] = TextUtils.isEmpty(houseStatusName) ? unwirtten : houseStatusName;
			
			final String yiDiLianName = pool.getName(pool.getYiDiLianList(), user.getYiDiLian());
			values[7] = TextUtils.isEmpty(yiDiLianName) ? unwirtten : yiDiLianName;
			
			final String iLikeTypeName = pool.getName(pool.getLikeTypeList(), user.getiLikeType());
			values[8] = TextUtils.isEmpty(iLikeTypeName) ? unwirtten : iLikeTypeName;
			
			final String preMartialSex = pool.getName(pool.getPremaritalSexList(), user.getPremaritalSex());
			values[9] = TextUtils.isEmpty(preMartialSex) ? unwirtten : preMartialSex;
			
			final String withParentsLiver = pool.getName(pool.getParentsLiveWithList(), user.getParentsLiveWith());
			values[10] = TextUtils.isEmpty(withParentsLiver) ? unwirtten : withParentsLiver;
			
			final String childStatus = pool.getName(pool.getChildStatusList(), user.getChildStatus());
			values[11] = TextUtils.isEmpty(childStatus) ? unwirtten : childStatus;
			
			for (int i = 0; i < 12; i++) {
				final String text = values[i];
				setItemValue(text, i);
			}
			
		}
		
	}
	
	public void setItemValue(String text,int index){
		// An index with no child makes getChildAt return null; the resulting exception is caught
		// and only logged, as is a tag that is not a holder.
		try {
			final View childAt = getChildAt(index);
			BaseInfoWidget.InfoItemHolder holder = (BaseInfoWidget.InfoItemHolder) childAt.getTag();
			holder.setContentText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
