/*
 * Presents a swipeable stack of user cards fetched from the getVideoGirl endpoint. Each time the
 * fragment becomes visible it clears the adapter, shows a loading dialog and requests a new list;
 * the ResponseListener callbacks fill the adapter and dismiss the dialog. Swiping the top card
 * removes it and requests more once a single card is left, and tapping the top card's photo opens
 * that user's profile. An event-bus subscription, registered with the view and unregistered when
 * it is destroyed, lets NearbyMenuClose events close the activity's header menu.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.event.NearbyMenuClose;
import com.app.model.UserBase;
import com.app.model.response.GetVideoGirlResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.adapter.VideoDatingAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.dialog.VideoDatingGuideDialog;
import com.app.widget.flingswipe.SwipeFlingAdapterView;
import com.nineoldandroids.animation.Animator;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.callback.ResponseListener;

import java.util.ArrayList;

public class VideoDatingFragment extends MyFragment implements ResponseListener {
	/**
	 * Host activity cached in onCreate; the cast requires it to be a YYBaseActivity.
	 */
	private YYBaseActivity mActivity;

	/**
	 * Root view kept from onViewCreated; onVisible looks up the menu container in it, so onVisible
	 * needs the view to exist first.
	 */
	private View view;
	private VideoDatingAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (YYBaseActivity) getActivity();
	}

	@Override
	protected void onVisible(boolean invisible) {
		if (mAdapter != null) {
			mAdapter.clearData();
		}
		UmsAgent.b(YYApplication.getInstance(), "showVideoDating");
		if (mActivity != null) {
			mActivity.showLoadingDialog("正在搜索用户");
		}
		final LinearLayout menuLinear = (LinearLayout) view
				.findViewById(R.id.dynamic_menu_view);
		// The hand-off runs later from the view's message queue rather than inside onVisible
		// itself.
		menuLinear.post(new Runnable() {
			@Override
			public void run() {
				mActivity.setHeadMenuLinear(menuLinear);
			}
		});
		// The result arrives through onSuccess or onFailure on this fragment.
		ApiClient.getInstance().getVideoGirl(GetVideoGirlResponse.class, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registering here and unregistering in onDestroyView pairs each subscription with one
		// view lifetime.
		EventBusHelper.getInstance().register(this);

		View rootView = inflater.inflate(R.layout.video_dating_layout, null);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.view = view;
		ActionBarFragment barFragment = (ActionBarFragment) getChildFragmentManager()
				.findFragmentById(R.id.video_dating_bar_fragment);
		barFragment.setTitle("嗨聊");

		SwipeFlingAdapterView swipeView = (SwipeFlingAdapterView) view.findViewById(R.id.sf_video_dating);
		mAdapter = new VideoDatingAdapter(getChildFragmentManager(), mActivity);
		swipeView.setAdapter(mAdapter);
		swipeView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
			@Override
			public void onItemClicked(MotionEvent event, View v, Object dataObject) {
				// The clicked card is taken as adapter item 0, the top of the stack, rather than
				// from dataObject.
				UserBase ub = mAdapter.getItem(0);
				if (ub == null) {
					return;
				}
				Object tag = v.getTag();
				if (tag instanceof VideoDatingAdapter.ViewHolder) {
					int rawX = (int) event.getRawX();
					int rawY = (int) event.getRawY();
					VideoDatingAdapter.ViewHolder holder = (VideoDatingAdapter.ViewHolder) tag;
					ImageView imageView = holder.userImgView;
					Rect frame = new Rect();
					imageView.getGlobalVisibleRect(frame);
					// Only taps whose screen coordinates fall inside the photo's visible rectangle
					// open the profile; taps elsewhere on the card are ignored.
					if (frame.contains(rawX, rawY)) {
						Intent intent = new Intent(YYApplication.getInstance(), MemberSpaceActivity.class);
						intent.putExtra("userBase", ub);
						startActivity(intent);
						UmsAgent.b(YYApplication.getInstance(), "datingToUserSpace");
					}
				}
			}
		});
		swipeView.setFlingListener(new SwipeFlingAdapterView.FlingListener() {
			@Override
			public void removeFirstObjectInAdapter() {
				// With three cards, two swipes leave a count of 1 and trigger the next fetch, so
				// the stack is refilled before the last card goes.
				mAdapter.remove(0);
				if (mAdapter.getCount() == 1) {
					ApiClient.getInstance().getVideoGirl(GetVideoGirlResponse.class, VideoDatingFragment.this);
				}
				UmsAgent.b(YYApplication.getInstance(), "datingNextUser");
			}

			@Override
			public void onLeftCardExit(Object dataObject) {
			}

			@Override
			public void onRightCardExit(Object dataObject) {
			}

			@Override
			public void onAdapterAboutToEmpty(int itemsInAdapter) {
			}

			@Override
			public void onScroll(float x,float y,float centerX,float centerY,float cardX,float cardRotation,float horizontalBoundary) {				
			}
		});

		swipeView.setOnSwipeFlingAnimationListener(new SwipeFlingAdapterView.OnSwipeFlingAnimationListener() {
			@Override
			public void onSwipeFlingAnimationEnd(Animator arg0) {
			}

			@Override
			public void onSwipeFlingAnimationEnd(android.animation.Animator arg0) {
			}

			@Override
			public void onSwipeFlingAnimationStart(Animator animator) {

			}

			@Override
			public void onSwipeFlingAnimationStart(android.animation.Animator arg0) {
			}
		});
	}

	@Override
	public void onResponeStart(String url) {
		if ("/onlineDating/getVideoGirl".equals(url)) {
		}
	}

	@Override
	public void onLoading(String url, long total, long current) { 
	}

	@Override
	public void onSuccess(String url, Object object) {
		// Responses for other URLs are ignored; for this URL the dialog is dismissed even when the
		// list is empty or of another type.
		if ("/onlineDating/getVideoGirl".equals(url)) {
			if (object instanceof GetVideoGirlResponse) {
				ArrayList<UserBase> users = ((GetVideoGirlResponse) object).getListUser();
				if (users != null && users.size() > 0) {
					// The guide dialog shows only while this preference is false, and the flag is
					// committed right after showing it, so it appears once.
					boolean isShow = AppPreferences.getInstance().getBooleanOr("videoInvtieGuide", false);
					if (!isShow) {
						VideoDatingGuideDialog.newInstance().show(getChildFragmentManager());
						AppPreferences.getInstance().commitBoolean("videoInvtieGuide", true);
					}
					mAdapter.setData(users);
				}
			}
			if (mActivity != null) {
				mActivity.dismissLoadingDialog();
			}
		}
	}

	@Override
	public void onFailure(String url, Throwable error, int statusCode, String msg) {
		ToastUtil.showToast(msg);
		if (mActivity != null) {
			mActivity.dismissLoadingDialog();
		}
	}

	/**
	 * Event-bus handler that closes the header menu only when the event reports a close.
	 */
	public void onEventMainThread(NearbyMenuClose menuClose) {
		if (menuClose != null && menuClose.isClose()) {
			mActivity.closeHeadMenuHome();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		EventBusHelper.getInstance().unregister(this);
	}

}
