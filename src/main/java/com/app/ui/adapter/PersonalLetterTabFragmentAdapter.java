/*
 * Pages MyFragment instances for a ViewPager, with titles from a string array set together with
 * the fragments through setData.
 */
package com.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.yy.ui.fragment.MyFragment;

import java.util.ArrayList;

/**
 * @Description 个人信件TabFragmentAdapter
 * 
 */
public class PersonalLetterTabFragmentAdapter extends FragmentPagerAdapter {

	private ArrayList<MyFragment> fragments;

	private String[] strs = null;

	public PersonalLetterTabFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * A null array or list becomes an empty one; the lists passed in are kept, not copied.
	 */
	public void setData(final String[] strs, final ArrayList<MyFragment> fragments) {
		if (null == strs) {
			this.strs = new String[0];
		} else {
			this.strs = strs;
		}
		
		if(null == fragments){
			this.fragments = new ArrayList<MyFragment>();
		}else{
			this.fragments = fragments;
		}
	}

	@Override
	public Fragment getItem(int location) {
		// The fragment at the given index, or null when no fragments are set.
		if (null != fragments && fragments.size() > 0) {
			return fragments.get(location);
		}
		return null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// An index past the end of the titles gives an empty title.
		if (null != strs && strs.length > position) {
			return strs[position];
		}
		return "";
	}

	@Override
	public int getCount() {
		// The page count comes from the number of titles, not fragments, so the two must be the
		// same length.
		return (null != strs) ? strs.length : 0;
	}

}
