/*
 * Supplies a ViewPager's tab pages from two parallel lists, fragment i under title i. The page
 * count comes from titles alone, so fragments needs at least as many entries.
 */
package app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tab页面需要的PagerAdapter
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

	private List<String> titles = null;// Tab页标题
	private List<Fragment> fragments = null;// Tab页对应内容

	public TabPagerAdapter(FragmentManager fm, List<String> titles,List<Fragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
