/*
 * Lists received MsgBox messages, each row showing the sender's nickname, avatar, a profile line,
 * a formatted time and an unread marker. The constructor picks a default avatar from the logged-in
 * user's gender. setData appends batches to a lazily created list and clearData empties it. To
 * replace the content, call clearData, then setData, then notifyDataSetChanged, which neither
 * method calls. getView recycles rows through a ViewHolder tag and fills them from each entry's
 * UserBase, loading the avatar thumbnail through the application's image loader.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.MsgBox;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.util.ToastUtil;
import com.yy.util.date.DateUtil;
import com.yy.util.strings.StringUtils;
import com.yy.util.image.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ReceiveNewThingListAdapter extends BaseAdapter{
	private Context mContext;
	private List<MsgBox> result;
	/**
	 * Stays null when there is no current user, in which case rows get no placeholder avatar.
	 */
	private Bitmap defaultBitmap=null;
	public ReceiveNewThingListAdapter(Context context) {
		this.mContext = context;
		
		User currentUser = YYApplication.getInstance().getCurrentUser();
		// Gender 0 selects the woman default icon, and any other value selects the man icon.
		if (currentUser!=null) {
			//女默认
			if (currentUser.getGender()==0) {
				defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.woman_user_icon_default);
			}//男默认
			else{
				defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.man_user_icon_default);
			}
		}
	}
	/**
	 * 设置实体数据
	 * @param entity
	 */
	public void setData(List<MsgBox> entity) {
		// The backing list is created on first use, so getCount returns 0 and getItem returns null
		// until data arrives. Later calls add to the existing items.
		if (result==null) {
			result=new ArrayList<MsgBox>();
		}
		if (entity!=null) {
			result.addAll(entity);
		}
		
	}
	
	/**
	 * 清除实体数据
	 */
	public void clearData(){
		if (result!=null) {
			result.clear();
		}
	}
	@Override
	public int getCount() {
		if (result == null || result.size() <= 0)
			return 0;
		return result.size();
	}

	@Override
	public MsgBox getItem(int position) {
		if (result == null || result.size() <= 0)
			return null;
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView=View.inflate(mContext, R.layout.receive_new_thing_chat_message_layout, null);
			holder.userIcon = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.imgLook=(ImageView) convertView.findViewById(R.id.img_look);
			holder.userNameTextView = (TextView) convertView.findViewById(R.id.user_name);
			holder.descTextView = (TextView) convertView.findViewById(R.id.desc_text_view);
			holder.showTimeView = (TextView) convertView.findViewById(R.id.show_time);
			holder.layout=(LinearLayout) convertView.findViewById(R.id.look_layout);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		MsgBox entity = getItem(position);
		if (entity != null) {
			UserBase userBase = entity.getUserBase();
			if (userBase!=null) {
				holder.userNameTextView.setText(userBase.getNickName());
				
				// The default avatar is set before any load so that a recycled row never keeps the
				// previous sender's picture, including when the user has no image or the URL is
				// empty.
				holder.userIcon.setImageBitmap(defaultBitmap);
				Image image = userBase.getImage();
				if (image!=null) {
					String url = image.getThumbnailUrl();
					holder.userIcon.setTag(url);
					if (!StringUtils.isEmpty(url)) {
						// The thumbnail is requested at 50 by 50 dp converted to pixels, for
						// example 100 by 100 px at density 2.0.
						YYApplication.getInstance().getImageLoader().loadImage(url,
								ImageOptions.create(holder.userIcon, defaultBitmap, defaultBitmap),
								dipToPixels(50), dipToPixels(50), true,12.0f);
					}
				}
				
				// A blank id or the id "1" leaves the profile line empty. Every other sender gets
				// age, summary and province.
				if (StringUtils.isEmpty(userBase.getId()) || "1".equals(userBase.getId())) {
					holder.descTextView.setText("");
				}else {
					// Example: age 28, summary "S" and province "P" give "28S  P  ". An age of
					// zero or less is left out, and an empty or "0" height is passed on as empty.
					StringBuilder atyHeIncomeSb=new StringBuilder();
					
					int age = userBase.getAge();
					if (age>0) {
						atyHeIncomeSb.append(age+"");
					}
					String heightString = userBase.getHeight();
					if (StringUtils.isEmpty(heightString) || "0".equals(heightString)) {
						heightString="";
					}
					
					String heightStr = ToastUtil.buildProfileSummary(userBase.getAge(),heightString, userBase.getIncome());
					if (!StringUtils.isEmpty(heightStr)) {
						atyHeIncomeSb.append(heightStr+"  ");
					}
					Area area = userBase.getArea();
					if (area!=null) {
						String province = area.getProvinceName();
						if (!StringUtils.isEmpty(province)) {
							atyHeIncomeSb.append(province+"  ");
						}
					}
					
					holder.descTextView.setText(atyHeIncomeSb);
				}
				
				//时间
				String time = entity.getTime();
				String showTime="";
				if(DateUtil.isToday(time)){
					showTime ="";
				}else if(DateUtil.isYesterday(time)){
					showTime ="";
				}
				
				holder.showTimeView.setText(DateUtil.formatTime(time,showTime));
				
				if (entity.getIsRead()==0) {//显示未看到使View显示
					holder.imgLook.setVisibility(View.VISIBLE);
				}else {
					// Read rows hide the marker and set the look layout's top margin to 15 dp. The
					// cast requires that layout's parent to be a RelativeLayout, or a
					// ClassCastException is thrown.
					holder.imgLook.setVisibility(View.GONE);
					RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
					if (params!=null) {
						params.topMargin=dipToPixels(15);
						holder.layout.setLayoutParams(params);
					}
				}
			}
			
		}
		return convertView;
	}
	
	private static class ViewHolder {
		ImageView userIcon;
		TextView userNameTextView;
		TextView descTextView;
		TextView showTimeView;
		private ImageView imgLook;
		private LinearLayout layout;
	}
	
	/**
	 * On click, opens MemberSpaceActivity for the given user, passing the UserBase, button type 3
	 * and the source "messageChat".
	 */
	class UserIconClick implements View.OnClickListener{
        private UserBase userBase;
		public UserIconClick(UserBase user) {
			super();
			this.userBase=user;
		}
		
		@Override
		public void onClick(View v) {
			
			if (userBase!=null) {
				Intent intent =	new Intent(mContext,
						MemberSpaceActivity.class);
				
				intent.putExtra("userBase", userBase);
				intent.putExtra("userInfoBtnType",3);
				// NEW_TASK lets the start work when the adapter's Context is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("from", "messageChat");
				mContext.startActivity(intent);
				
			}
			
		}
		
	}
	/**
	 *  转换dp值为 Pixels
	 */
	private int dipToPixels(int dip){
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, mContext.getResources().getDisplayMetrics());
	}
	
}
