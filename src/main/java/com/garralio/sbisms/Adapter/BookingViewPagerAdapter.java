package com.garralio.sbisms.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages through the given booking fragments in list order. getItem returns the stored instance, so
 * callers can reach a page's fragment through it.
 */
public class BookingViewPagerAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragmentList;

	public BookingViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
