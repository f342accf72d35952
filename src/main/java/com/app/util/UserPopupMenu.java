/*
 * Shows a drop-down menu under an anchor with follow, block and report actions for one user.
 * Labels and colours reflect the user's current follow and blacklist flags. Each action calls back
 * into the hosting MemberSpaceActivity or MessageContentActivity and then dismisses the popup.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.R;
import com.app.model.User;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.widget.dialog.ReportDialog;
import com.wbtech.ums.UmsAgent;

public class UserPopupMenu {
	/**
	 * 弹出用户操作
	 * @param anchor
	 */
	public static void showUserPopup(final Context context, View anchor, final User user){
		
		final PopupWindow popupWindow = new PopupWindow(context);
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_top_view, null);
		// The root gets 1024x1024 layout params here, but the popup's own size comes from setWidth
		// and setHeight below.
		view.setLayoutParams(new WindowManager.LayoutParams( 1024, 1024));
		popupWindow.setContentView(view);
		
		view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) { 
            	// A touch outside the bounds of the root's first child dismisses the popup, so
            	// taps around the menu close it.
            	if(v instanceof ViewGroup){
            		ViewGroup vg = (ViewGroup)v;
                   	View vgChild = vg.getChildAt(0);
                   	if(vgChild != null){
                   		 float y = event.getY();
                    	 float x = event.getX();
                    	 
                    	 Rect rect = new Rect(vgChild.getLeft(),vgChild.getTop(),vgChild.getRight(),vgChild.getBottom());
                    	 if (!rect.contains((int)x, (int) y)) {
                    		popupWindow.dismiss();
                    	 }
                    	 rect.setEmpty();
                   	}
            	}
                // Returning false lets the touch continue to normal handling, so item clicks still
                // work.
                return false; 
            } 
            
        });
		
		// Height is twice the popwindow_top_height dimension; the cast applies before the
		// doubling, so 90.5px gives 180.
		int height = (int)context.getResources().getDimension(R.dimen.popwindow_top_height) * 2;
		int weight = (int)context.getResources().getDimension(R.dimen.popwindow_top_weight);
		
		ColorDrawable dw = new ColorDrawable();
		// A background drawable, even an empty ColorDrawable, is set together with
		// outside-touchable and focusable so the PopupWindow closes on outside taps and on the
		// back key.
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setHeight(height);
		popupWindow.setWidth(weight);
		popupWindow.update();
		
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		
		popupWindow.showAsDropDown(anchor, 0,0);
		
		TextView sendConversation = (TextView)view.findViewById(R.id.send_conversation);
		TextView neglectNotRead = (TextView)view.findViewById(R.id.neglect_not_read);
		TextView upgradedMembers = (TextView)view.findViewById(R.id.upgraded_members);
		
		
		if (user != null) {
			// Follow flag 1 shows "取消关注" in the popwindow_title_p colour; any other value shows
			// "关注" in popwindow_title_n.
			int color = user.getIsFollow() == 1 ? context.getResources().getColor(R.color.popwindow_title_p):
						context.getResources().getColor(R.color.popwindow_title_n);
			String sendConversationText = user.getIsFollow() == 1 ? "取消关注" : "关注";
			sendConversation.setTextColor(color);
			sendConversation.setText(sendConversationText);
		}
		
		if (user != null) {
			// The same pattern applies to the blacklist flag on the second item.
			int color = user.getIsBlackList() == 1 ? context.getResources().getColor(R.color.popwindow_title_p):
						context.getResources().getColor(R.color.popwindow_title_n);
			String sendConversationText = user.getIsBlackList() == 1 ? "取消拉黑" : "拉黑";
			neglectNotRead.setTextColor(color);
			neglectNotRead.setText(sendConversationText);
		}
		
		
		//关注
		sendConversation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hosts other than the two activities get no action; the popup is dismissed either
				// way.
				if(context instanceof MemberSpaceActivity){ 
					((MemberSpaceActivity)context).setAttentionRequest();
				}
				else if (context instanceof MessageContentActivity){
					((MessageContentActivity)context).setAttentionRequest();
				}
				popupWindow.dismiss();
			}
		});
		
		//屏蔽
		neglectNotRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(context instanceof MemberSpaceActivity){ 
					((MemberSpaceActivity)context).getDragBlackList();
				}
				else if (context instanceof MessageContentActivity){
					((MessageContentActivity)context).getDragBlackList();
				}
				popupWindow.dismiss();
			}
		});
		
		//投诉
		upgradedMembers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.a(context, "reportBtnClick");
				// The report dialog opens only when there is a user and one of the two host
				// activities, and it is given the user's nickname.
				if (user != null && ((context instanceof MemberSpaceActivity) || (context instanceof MessageContentActivity))) {
					ReportDialog logCallDialog = ReportDialog.newInstance();
					logCallDialog.setUserName(user.getNickName());//昵称
			        if (context instanceof MemberSpaceActivity) {
			        	 logCallDialog.show(((MemberSpaceActivity)context).getSupportFragmentManager(), "dialog");
					}
			        else if (context instanceof MessageContentActivity) {
			        	logCallDialog.show(((MessageContentActivity)context).getSupportFragmentManager(), "dialog");
					}
				}
				popupWindow.dismiss();
			}
		});
	}

}
