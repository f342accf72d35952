/*
 * Hosts the disturb-helper screen: sets up the action bar and swaps DisdisturbHelperFragment into
 * the container. When the helper state is 1, leaving through the action bar back button or any
 * key-down saves the current time, formatted "yyyy-MM-dd HH:mm", under the current user's id
 * followed by "_showHelp".
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.app.R;
import com.app.ui.MediaPlayerActivity;
import com.app.ui.fragment.DisdisturbHelperFragment;
import com.app.util.prefs.AppPreferences;
import com.yy.ui.fragment.ActionBarFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 不被打扰小助手
 */
public class DisdisturbHelperActivity extends MediaPlayerActivity {

	ActionBarFragment actionBarFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qa_ask);
		actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.qa_action_bar_fragment);

		actionBarFragment.setLeftButton(
				R.drawable.btn_back_selector,
				new ActionBarFragment.ActionBarClickListener() {

					@Override
					public void onClick(View v) {
						// For a user id of 123 the time string is stored under the key
						// "123_showHelp".
						if (AppPreferences.getInstance().getDisturbHelperState() == 1) {
							SimpleDateFormat simpledateformat = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							Date now = new Date();
							String strTime = simpledateformat.format(now);
							AppPreferences.getInstance().saveString(
									AppPreferences.getInstance()
											.getCurrentUserId()
											+ "_showHelp", strTime);
						}
						finish();
					}
				});
		actionBarFragment.setTitle(R.string.avoid_interference_item_1);

		setContainer(DisdisturbHelperFragment.class);
	}

	/**
	 * actionBarFragment is assigned in onCreate, so hosted fragments can call this only after
	 * that.
	 */
	public void setChangeTitle(String title) {
		actionBarFragment.setTitle(title);
	}

	/**
	 * Builds the fragment by reflection through its no-argument constructor; exceptions from that
	 * are printed and not rethrown.
	 */
	public void setContainer(Class c) {
		Fragment fragment = null;
		try {
			fragment = (Fragment) Class.forName(c.getName()).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Enter and exit animations apply to the replace that follows.
		transaction
				.setCustomAnimations(
						R.anim.intercepterwomaninfo_fragment_in_right,
						R.anim.intercepterwomaninfo_fragment_out_lift);
		transaction.replace(R.id.container, fragment).commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key-down, not only back, records the time when the helper state is 1; the event
		// then still goes to super for normal handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (AppPreferences.getInstance().getDisturbHelperState() == 1) {
				SimpleDateFormat simpledateformat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				Date now = new Date();
				String strTime = simpledateformat.format(now);
				AppPreferences.getInstance().saveString(
						AppPreferences.getInstance().getCurrentUserId()
								+ "_showHelp", strTime);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
