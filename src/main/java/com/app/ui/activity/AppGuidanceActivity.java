/*
 * Shows a three-page swipeable introduction, then leaves for the next screen. The ViewPager gets
 * its pages from ViewPageAdapter, which decodes each page's bitmap once and caches it by position
 * in list. onDestroy recycles those cached bitmaps. The IconPageIndicator is bound to the pager
 * and also receives the page listener. Three paths end in enterApp, which starts another activity
 * and finishes this one: swiping on past the last page, tapping the image shown only on page
 * three, and pressing Back.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.R;
import com.app.ui.YYBaseActivity;
import com.app.util.prefs.AppPreferences;
import com.app.widget.indicator.IconPageIndicator;
import com.app.widget.indicator.IconProvider;
import com.yy.util.Logger;
import com.yy.util.image.ImageUtil;

import java.util.LinkedList;

public class AppGuidanceActivity extends YYBaseActivity {

	private ViewPager mViewPage;
	
	private IconPageIndicator mIndicator;
	
	private LinkedList<Bitmap> list;
	
	/**
	 * Counts the scroll callbacks that report the pager resting exactly on the last page. It is
	 * never reset, so it keeps growing across separate drags.
	 */
	private int scrolledOffset = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.app_guidance_layout);
		
		mViewPage = (ViewPager) findViewById(R.id.viewpager);

		list = new LinkedList<Bitmap>();
		
		mViewPage.setAdapter(new ViewPageAdapter());

		mIndicator = (IconPageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mViewPage);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
				if (Logger.enabled) {
					Logger.logError("position " + position + ", positionOffset "
							+ positionOffset + ", positionOffsetPixels " + positionOffsetPixels + ", scrolledOffset " + scrolledOffset);
				}
				
				// Keeps swiping past the last page enter the app after a few attempts
				if (position == 2 && positionOffset == 0 && positionOffsetPixels == 0) {
					
					// Starting from 0, callbacks one to six raise the count to 6. The seventh sees
					// 6 > 5 and calls enterApp.
					if (scrolledOffset > 5) {
						
						enterApp();
					} else {
						
						scrolledOffset++;
					}
				}
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	protected void onDestroy() {

		AppPreferences.getInstance().setWelcomeGuideAppShown(false);
		
		super.onDestroy();

		// The adapter's decoded bitmaps belong to this activity, so they are recycled here once
		// the pages are gone.
		if (null != list && list.size() > 0) {
			for (Bitmap bitmap : list) {
				if (null != bitmap && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}

		list.clear();
		list = null;
	}

	
	/**
	 * When isCheckCurrentMember returns true, the next screen is HomeActivity. Otherwise it is
	 * RegisterActivity if prefs.isInitClient() is true, and LoginActivity if not. Login and Home
	 * receive this activity's launch extras. The first-start flag is then cleared and the guide
	 * finishes.
	 */
	private void enterApp(){
		
		final AppPreferences prefs = AppPreferences.getInstance();
		
		if (!isCheckCurrentMember()) {

			if (prefs.isInitClient()) {
				startActivity(new Intent(mContext, RegisterActivity.class));
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.putExtras(getIntent());
				startActivity(intent);
			}

		} else {
			

			Intent intent = new Intent(mContext, HomeActivity.class);
			intent.putExtras(getIntent());
			startActivity(intent);
		}
		
		if (prefs.isFirstStart()) {
			prefs.setFirstStart(false);
		}
		
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back leads forward into the app through enterApp before the default key handling runs.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			enterApp();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	class ViewPageAdapter extends PagerAdapter implements IconProvider {

		@Override
		public int getCount() {
			// Fixed at three pages. Indexes 0 to 2 must match the branches in instantiateItem and
			// the position == 2 check in onPageScrolled.
			return 3;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated view itself as the page key, so comparing the
			// two is enough.
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View view = View.inflate(mContext,
					R.layout.app_guidance_item_layout, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageview);
			
			ImageView bottomImageView = (ImageView) view
					.findViewById(R.id.imageview_bottom);
			
			bottomImageView.setVisibility(View.GONE);
			
			// Pads the cache with nulls so that set(position) is valid. For example, asking for
			// page 1 on an empty list adds two nulls, giving size 2.
			while (list.size() <= position) {
				list.add(null);
			}
			// A non-null entry means this page was built earlier and later destroyed by the pager,
			// so its bitmap is reused instead of decoded again.
			Bitmap bitmap = list.get(position);

			if (position == 0) {
				if (null == bitmap) {
					bitmap = ImageUtil
							.readBitmap(getApplicationContext(),
									R.drawable.app_guidance_item_1);

					list.set(position, bitmap);
				}

				imageView.setImageBitmap(bitmap);
			} else if (position == 1) {
				if (null == bitmap) {
					bitmap = ImageUtil
							.readBitmap(getApplicationContext(),
									R.drawable.app_guidance_item_2);

					list.set(position, bitmap);
				}

				imageView.setImageBitmap(bitmap);
			} else if (position == 2) {
				if (null == bitmap) {
					bitmap = ImageUtil
							.readBitmap(getApplicationContext(),
									R.drawable.app_guidance_item_3);

					list.set(position, bitmap);
				}

				imageView.setImageBitmap(bitmap);
				
				// Only the last page shows the bottom image, and tapping it enters the app.
				bottomImageView.setVisibility(View.VISIBLE);
				
				bottomImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						enterApp();
					}
				});
			}
			container.addView(view);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; the cached bitmap stays in list until onDestroy.
			container.removeView((View) object);
		}

		@Override
		public int getIconResId(int index) {
			// Every indicator icon uses the same drawable, whatever the index.
			return R.drawable.app_guid_indicator;
		}
	}
}
