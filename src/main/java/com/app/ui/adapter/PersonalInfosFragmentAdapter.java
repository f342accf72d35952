/*
 * Pages fragments for a ViewPager from PagerInfo entries added in order with addPager; each entry
 * supplies the page title, the fragment and an optional argument bundle.
 */
package com.app.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfosFragmentAdapter extends FragmentPagerAdapter {
	/**
	 * Page order is the order of addPager calls; there is no way to remove an entry.
	 */
	private List<PagerInfo> infos = new ArrayList<PersonalInfosFragmentAdapter.PagerInfo>();
	
	public PersonalInfosFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void addPager(PagerInfo info) {
		infos.add(info);
	}

	@Override
	public Fragment getItem(int position) {
		PagerInfo info = infos.get(position);
		Fragment f = info.fragment;
		// Arguments are set only for a non-empty bundle, on the same fragment instance each time
		// getItem is called for that position.
		if (info.bundle != null && !info.bundle.isEmpty()) {
			f.setArguments(info.bundle);
		}
		return f;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		PagerInfo info = infos.get(position);
		return info.title;
	}

	@Override
	public int getCount() {
		return infos.size();
	}
	
	public static class PagerInfo {
		private String title;
		private Fragment fragment;
		private Bundle bundle;

		public PagerInfo(String title, Fragment fragment, Bundle bundle) {
			this.title = title;
			this.fragment = fragment;
			this.bundle = bundle;
		}
	} 
}
