/*
 * Hosts the list of received greetings in a fragment. On back, it marks unread greeting messages
 * as read both in the local message store and on the server, posts a refresh event for the message
 * box, and closes.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.app.R;
import com.app.db.MessageStore;
import com.app.event.RefreshMsgBoxEvent;
import com.app.model.request.BatchSetReadRequest;
import com.app.model.response.BatchSetReadResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.ReceiveSayHelloListFragment;
import com.app.util.EventBusHelper;
import com.wbtech.ums.a_2;
import com.yy.ui.fragment.ActionBarFragment;

import java.util.List;

public class ReceiveSayHelloListActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activcity_receive_say_hello_list_layout);
		ActionBarFragment navBar = (ActionBarFragment) getSupportFragmentManager().findFragmentById(
                R.id.transcribevoice_action_bar_fragment);
		navBar.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
			@Override
			public void onClick(View v) {
				a_2.a(mContext, "btnBack");
				onBackPressed();
			}
		});
      navBar.setTitleRes(R.string.str_receive_say_hello_tips2);
      
      // Adding the fragment only when there is no saved state stops a second copy being stacked on
      // the one the fragment manager restores after recreation.
      if (savedInstanceState == null) {
      ReceiveSayHelloListFragment f = new ReceiveSayHelloListFragment();
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.add(R.id.say_hello_list_fragment, f);
      ft.commit();
      }
	}
	
	
	@Override
	public void onBackPressed() {
		final MessageStore messageStore = MessageStore.getInstance();
		messageStore.getUnreadType2Uids(new MessageStore.ResultCallback<List<String>>() {
			@Override
			public void callBack(List<String> uids) {
				if (uids!=null&&uids.size()>0) {
					messageStore.markType2Read(new MessageStore.SaveCallback() {
						@Override
						public void onSaveOk() {
							EventBusHelper.getInstance().post(
									new RefreshMsgBoxEvent(true));
							ReceiveSayHelloListActivity.this.finish();
						}
					});
					BatchSetReadRequest req = new BatchSetReadRequest(uids);
					ApiClient.getInstance().batchSetRead(req,
							BatchSetReadResponse.class, null);
				}else {
					ReceiveSayHelloListActivity.this.finish();
				}
				
			}
		});
	}

}
