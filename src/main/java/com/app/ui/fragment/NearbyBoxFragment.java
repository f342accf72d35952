/*
 * Hosts four tab pages in a ViewPager under a TabPageIndicator, in the same order as the tab
 * titles. The root view is built once and reused. The pages are built the first time the fragment
 * becomes visible, and the first two pages get the shared top views, the pager and the height of
 * the top area. The fragment stays registered on the event bus from onCreate to onDestroy so it
 * can receive scroll-to-top events.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.R;
import com.app.event.EventScrollTop;
import com.app.ui.adapter.PersonalLetterTabFragmentAdapter;
import com.app.util.EventBusHelper;
import com.app.widget.indicator.TabPageIndicator;
import com.wbtech.ums.a_2;
import com.yy.ui.fragment.MyFragment;

import java.util.ArrayList;

/**
 * 附近tab：附近的人、新鲜事、漂流瓶、视频，顶部标题在列表上滑时收起
 */
public class NearbyBoxFragment extends MyFragment {
	private View rootView;
	private ViewPager mPager;
	private TabPageIndicator indicator;
	private ArrayList<MyFragment> fragmentsList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusHelper.getInstance().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Keeps one root view for the fragment's whole lifetime, so later calls return the same
		// view and the pages built in initView.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.nearby_box_layout, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A View can have only one parent, so the reused root is detached from its old container
		// before it is returned. Adding it again while still attached would throw.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	protected void onVisible(boolean isFirst) {
		// Builds the pages only once: the fragmentsList check stops a second build if isFirst is
		// reported again.
		if (isFirst && fragmentsList == null) {
			initView();
		}
	}

	private void initView() {
		LinearLayout nearbyTopView = (LinearLayout) rootView.findViewById(R.id.nearby_box_top_view);
		View topView = rootView.findViewById(R.id.nearby_box_title);
		mPager = (ViewPager) rootView.findViewById(R.id.nearby_box_pager);
		indicator = (TabPageIndicator) rootView.findViewById(R.id.nearby_box_indicator);
		// 顶部区域(标题+tab)盖在页面上，页面留出这段高度
		int nearbyTopViewHeight = getResources().getDimensionPixelSize(R.dimen.nearby_box_title_height)
				+ getResources().getDimensionPixelSize(R.dimen.nearby_box_indicator_height);

		NearbyFragment nearbyFragment = new NearbyFragment();
		nearbyFragment.setNearbyFragment(nearbyTopView, topView, mPager, nearbyTopViewHeight);
		NewThingFragment newThingFragment = new NewThingFragment();
		newThingFragment.setNewThingFragment(nearbyTopView, topView, mPager, nearbyTopViewHeight);

		fragmentsList = new ArrayList<MyFragment>();
		fragmentsList.add(nearbyFragment);
		fragmentsList.add(newThingFragment);
		fragmentsList.add(new BottleFragment());
		fragmentsList.add(new VideoModuleFragment());
		String[] tabContent = new String[]{"附近的人", "新鲜事", "漂流瓶", "视频"};

		// Uses the child fragment manager because the pages belong to this fragment, not to the
		// activity.
		PersonalLetterTabFragmentAdapter adapter = new PersonalLetterTabFragmentAdapter(getChildFragmentManager());
		adapter.setData(tabContent, fragmentsList);
		mPager.setAdapter(adapter);
		indicator.setViewPager(mPager, 0);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position > -1 && position < fragmentsList.size()) {
					//流量分析页面采集
					a_2.a(getActivity(), fragmentsList.get(position));
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 双击附近tab回到列表顶部
	 */
	public void onEventMainThread(EventScrollTop eventScrollTop) {
		// Acts only on events of type 4, and only after initView has run. Among the pages, only a
		// NearbyFragment reacts, so the other tabs ignore the event.
		if (eventScrollTop.getType() == 4 && mPager != null && fragmentsList != null) {
			int tabId = mPager.getCurrentItem();
			if (tabId > -1 && tabId < fragmentsList.size()) {
				Fragment fragment = fragmentsList.get(tabId);
				if (fragment instanceof NearbyFragment) {
					((NearbyFragment) fragment).listTopAction();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHelper.getInstance().unregister(this);
	}
}
