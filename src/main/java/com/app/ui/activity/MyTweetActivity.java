/*
 * Hosts two tabbed pages in a ViewPager, one for items the user published and one for items they
 * joined. The action bar offers a back button and a pen button that opens ReleaseThemeActivity.
 * onCreate sets up the bar and then the pager. The comment bar is exposed through getmCommentBar,
 * and each resume hides its keyboard after a short delay.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.R;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.PersonalLetterTabFragmentAdapter;
import com.app.ui.fragment.MyJoinTweetFragment;
import com.app.ui.fragment.MyPublishedFragment;
import com.app.util.ToastUtil;
import com.app.widget.indicator.TabPageIndicator;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.ui.fragment.MyFragment;

import java.util.ArrayList;

/**
 * 我的爆料
 */

public class MyTweetActivity extends YYBaseActivity {

	private ActionBarFragment actionBarFragment;
	/** ViewPager切换页卡 */
	private ViewPager mPage;
	/** 显示文本标签栏 */
	private TabPageIndicator mIndicator;
	/** Fragment适配器 */
	private PersonalLetterTabFragmentAdapter mAdapter;

	/** 文本标签,我发布的/我参与的 */
	private String[] tabContent = null;

	private LinearLayout mCommentBar;
	/** Fragment列表 */
	private ArrayList<MyFragment> fragmentsList;

	/**
	 * Returns the comment bar found in initView; it is null until onCreate has run initView.
	 */
	public LinearLayout getmCommentBar() {
		return mCommentBar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_tweet);
		initTitle();
		initView();
	}

	private void initTitle() {
		actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setLeftBtn(R.drawable.btn_back_selector,
				new ActionBarFragment.ActionBarClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onEvent(mContext, "btnBack");
						finish();
					}
				});
		// 右侧发布按钮
		actionBarFragment.setRightBtn(R.drawable.pen,
				new ActionBarFragment.OnRightClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onEvent(MyTweetActivity.this,
								"editReleaseThemeBtnClick");
						startActivity(new Intent(MyTweetActivity.this,
								ReleaseThemeActivity.class));
					}
				});
		actionBarFragment.setTitleName("我的新鲜事");
	}

	/** 加载 */
	private void initView() {
		mCommentBar = (LinearLayout) this.findViewById(R.id.comment_bar);
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mPage = (ViewPager) findViewById(R.id.pager);
		// Tab titles and fragments are built in the same order, publish first and then join, so
		// each title matches its page.
		if (tabContent == null) {
			tabContent = new String[2];
			tabContent[0] = getResources().getString(
					R.string.str_title_my_publish_newthing);
			tabContent[1] = getResources().getString(
					R.string.str_title_my_join_newthing);
		}
		// initView runs once from onCreate, so the list receives exactly these two fragments.
		if (fragmentsList == null) {
			fragmentsList = new ArrayList<MyFragment>();
		}
		MyFragment mypublish = new MyPublishedFragment();
		fragmentsList.add(mypublish);
		MyFragment myTweet = new MyJoinTweetFragment();
		fragmentsList.add(myTweet);
		mAdapter = new PersonalLetterTabFragmentAdapter(getSupportFragmentManager());
		mAdapter.setData(tabContent, fragmentsList);
		// An offscreen limit equal to the page count, here 2, keeps both fragments alive when the
		// user switches tabs.
		mPage.setOffscreenPageLimit(fragmentsList.size());
		mPage.setAdapter(mAdapter);
		mIndicator.setViewPager(mPage);
	}

	/**
	 * Hides the soft keyboard for the edit_text inside the comment bar, and does nothing while the
	 * bar is null.
	 */
	public void closeSoft() {
		if (mCommentBar != null) {
			ToastUtil.hideSoftInput((EditText) mCommentBar
					.findViewById(R.id.edit_text));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// closeSoft runs 300 ms after every resume, posted to the main thread's looper.
		Handler handler = new Handler(getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				closeSoft();
			}
		}, 300L);
	}
}
