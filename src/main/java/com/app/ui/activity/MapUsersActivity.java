/*
 * Shows the nearby-users screen. It starts with MapRadarFragment, then swaps in a map fragment
 * when an UpdateMapFragmentEvent addressed to this class arrives on the event bus. The activity
 * registers with EventBusHelper in onCreate and unregisters in onDestroy. An "lbsFlag" extra of
 * "3" shows a hint toast.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.app.R;
import com.app.event.UpdateMapFragmentEvent;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.MapNoSdkFragment;
import com.app.ui.fragment.MapRadarFragment;
import com.app.ui.fragment.MapUserFragment;
import com.app.util.EventBusHelper;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;

import java.util.ArrayList;

/**
 * 用户地图定位界面
 */
@SuppressLint("HandlerLeak")
public class MapUsersActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_users_layout);
		EventBusHelper.getInstance().register(this);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_content, new MapRadarFragment())
				.commit();
		String lbsFlag = getIntent().getStringExtra("lbsFlag");
		if ("3".equals(lbsFlag)) {
			WindowManager wm = this.getWindowManager();
			// Half the display height is used as the toast's offset from the top, e.g. 1920 px
			// gives 960, so it appears mid-screen.
			int height = wm.getDefaultDisplay().getHeight() / 2;
			Toast toast = Toast.makeText(this, "为您搜索了在附近出现过的女用户",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, height);
			toast.show();

		}
		initTitle();
	}

	private void initTitle() {
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setTitle("附近");
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector,
				new ActionBarFragment.ActionBarClickListener() {
					@Override
					public void onClick(View view) {
						UmsAgent.onEvent(mContext, "map_back");
						finish();
					}
				});
	}

	/**
	 * Ignored once the activity is finishing, and for any event whose "from" is not this class's
	 * simple name. A default map flag of 1 selects MapNoSdkFragment; any other value selects
	 * MapUserFragment with the invitation. commitAllowingStateLoss lets the swap run even after
	 * the state has been saved.
	 */
	public void onEventMainThread(UpdateMapFragmentEvent updateMapFragmentEvent) {
		if (isFinishing())
			return;
		ArrayList<String> jsons = updateMapFragmentEvent.getJsons();
		if (getClass().getSimpleName().equals(updateMapFragmentEvent.getFrom())) {// 过滤
			if (updateMapFragmentEvent.getDefaultMapFlag() == 1) {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.fragment_content,
								MapNoSdkFragment.newInstance(jsons),
								MapNoSdkFragment.class.getSimpleName())
						.commitAllowingStateLoss();
			} else {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(
								R.id.fragment_content,
								MapUserFragment.newInstance(jsons,
										updateMapFragmentEvent.getInvitation()),
								MapUserFragment.class.getSimpleName())
						.commitAllowingStateLoss();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so no event reaches a destroyed activity.
		EventBusHelper.getInstance().unregister(this);
		super.onDestroy();
	}

}
