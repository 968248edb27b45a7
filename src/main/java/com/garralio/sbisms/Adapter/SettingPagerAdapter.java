/*
 * Builds one TutorialFragment per Tutorial, from its image, all in the constructor. The fragments
 * are served to a pager by position, in the same order as the given list.
 */
package com.garralio.sbisms.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garralio.sbisms.Fragment.TutorialFragment;
import com.garralio.sbisms.Model.Tutorial;

import java.util.ArrayList;
import java.util.List;

public class SettingPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * The fragments are created up front, so the count is fixed once construction finishes.
	 */
	private List<TutorialFragment> tutorialFragmentFragmentList = new ArrayList<TutorialFragment>();

	public SettingPagerAdapter(FragmentManager fm, List<Tutorial> tutorialList) {
		super(fm);

		for (Tutorial tutorial : tutorialList) {
			tutorialFragmentFragmentList.add(TutorialFragment
					.newInstance(tutorial.getImage()));
		}
	}

	@Override
	public Fragment getItem(int position) {
		// The pre-built instance is returned rather than a new one; FragmentStatePagerAdapter may
		// save and destroy it while it is off screen.
		return tutorialFragmentFragmentList.get(position);
	}

	@Override
	public int getCount() {
		return tutorialFragmentFragmentList.size();
	}
}
