/*
 * Connects a ViewPager of BaseLazyFragment pages to custom tab views. Callers add fragments and
 * their tab views in matching order with addTab, optionally set a start index and a
 * PagerSlidingTabStrip, then call setup once. Page changes reported through setPrimaryItem or the
 * strip's tabSelected update currentPosition and call both the subclass's onTabChanged and the new
 * fragment's onSelected. Touches on tab views go through one listener: a tap selects a tab, and a
 * second tap on the same tab within 500 ms calls onTabClick instead.
 */
package com.pelnelia.szr.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.orhanobut.logger.Logger;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.utils.DateTimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class TabPagerManager {

	private static final String logTag = TabPagerManager.class.getSimpleName();

	protected ViewPager viewPager;
	protected PagerSlidingTabStrip tabStrip;
	protected BackTitleBarActivity activity;
	protected int startIndex = 0;
	/**
	 * Stays -1 until the first page change is reported, so getCurrentFragment returns null before
	 * then.
	 */
	protected int currentPosition = -1;

	protected ArrayList<View> tabViews = new ArrayList<View>();
	protected ArrayList<BaseLazyFragment> fragments = new ArrayList<BaseLazyFragment>();
	protected FragmentPagerAdapter pagerAdapter;

	public TabPagerManager(ViewPager viewPager, BackTitleBarActivity activtiy) {
		super();
		this.viewPager = viewPager;
		this.activity = activtiy;
	}

	public void addTab(BaseLazyFragment fragment, View tabView) {
		// The fragment's position is its index here, which is also its tab view's index in
		// tabViews.
		fragment.setPosition(fragments.size());
		fragments.add(fragment);
		this.tabViews.add(tabView);
	}

	public BaseLazyFragment getFragment(int position) {
		return fragments.get(position);
	}

	public void setTabStrip(PagerSlidingTabStrip tabStrip) {
		this.tabStrip = tabStrip;
	}

	public void setup() {
		for (int i = 0; i < tabViews.size(); i++) {
			View tabView = tabViews.get(i);
			tabView.setOnTouchListener(touchListener);
		}
		// A limit equal to the page count keeps every page's fragment attached once created;
		// BaseLazyFragment still defers inflation until a page becomes visible.
		viewPager.setOffscreenPageLimit(fragments.size());
		pagerAdapter = createPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// startIndex and tabStrip must be set before this call to take effect.
		selectTab(startIndex);
		if (tabStrip != null) {
			tabStrip.setViewPager(viewPager);
		}
	}

	protected FragmentPagerAdapter createPagerAdapter() {
		return new TabFragmentAdapter(getFragmentManager());
	}

	protected FragmentManager getFragmentManager() {
		return activity.getSupportFragmentManager();
	}

	public void selectTab(int index) {
		viewPager.setCurrentItem(index);
	}

	// 双击同一标签触发 onTabClick，单击切换标签
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		long lastTapTime;
		WeakReference<View> lastTapView;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (1 == event.getAction()) {
				// A first tap, or one after a reset, has lastTapTime 0, so the time test fails
				// before lastTapView, which may be null, is read.
				if (DateTimeUtils.now() - lastTapTime <= 500
						&& lastTapView.get() == v) {
					for (int i = 0; i < tabViews.size(); i++) {
						if (tabViews.get(i) == v) {
							onTabClick(i);
							break;
						}
					}
				} else {
					for (int i = 0; i < tabViews.size(); i++) {
						if (tabViews.get(i) == v) {
							if (canSelectTab(i)) {
								selectTab(i);
							}
							break;
						}
					}
				}
				lastTapTime = DateTimeUtils.now();
				lastTapView = new WeakReference<View>(v);
			} else if (3 == event.getAction()) {
				lastTapTime = 0;
				lastTapView = null;
			}
			// Every event on a tab view is consumed, so selection and double-tap handling happen
			// only here.
			return true;
		}
	};

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public BaseLazyFragment getCurrentFragment() {
		return getCurrentPosition() >= 0 && fragments.size() > getCurrentPosition() ? fragments
				.get(getCurrentPosition()) : null;
	}

	protected boolean canSelectTab(int index) {
		return true;
	}

	protected void onTabClick(int index) {

	}

	protected void notifyFragmentSelected(int position) {
		getFragment(position).onSelected();
	}

	protected void onPageChanged(int position) {
		// Compares against the old currentPosition, so both callers invoke it before assigning the
		// new one.
		if (currentPosition != position) {
			onTabChanged(position);
		}
	}

	public int getTabCount() {
		return fragments.size();
	}

	public ArrayList<BaseLazyFragment> getFragments() {
		return fragments;
	}

	protected abstract void onTabChanged(int position);

	class EmptyFragmentAdapter extends FragmentStatePagerAdapter {

		public EmptyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return 0;
		}

	}

	class TabFragmentAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {

		public TabFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return getTabCount();
		}

		@Override
		public void tabSelected(View view) {
			int position = tabViews.indexOf(view);
			onPageChanged(position);
			// indexOf gives -1 for a view that is not a tab, which skips the update and
			// onSelected.
			if (position >= 0 && currentPosition != position) {
				currentPosition = position;
				notifyFragmentSelected(position);
			}
		}

		@Override
		public void tabUnselected(View view) {

		}

		@Override
		public Fragment getItem(int position) {
			Logger.t(logTag).e("getItem:" + position);
			// Returns the fragment built by the caller; FragmentPagerAdapter asks for it only when
			// the FragmentManager has no fragment for that position yet.
			return fragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Logger.t(logTag).e(
					"instantiateItem:" + position + " container id name:"
							+ activity.getResources().getResourceName(container.getId()));
			return super.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			Logger.t(logTag).e("destroyItem:" + position);
			super.destroyItem(container, position, object);
		}

		@Override
		public View getCustomTabView(ViewGroup container, int position) {
			return tabViews.get(position);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			// ViewPager calls this repeatedly for the same page; the check makes each change
			// notify only once.
			if (currentPosition != position) {
				onPageChanged(position);
				currentPosition = position;
				notifyFragmentSelected(position);
			}
		}

	}
}
