/*
 * Manages the news tabs through TabPagerManager and also keeps a small pool of fragment root
 * views. Each TweetListFragment added here receives this adapter as its view cache, so a fragment
 * can hand in a root view with cacheRootView and take one back with pollRootView. Both pool
 * methods lock the same object. setup keeps one page on each side of the current one alive.
 */
package com.pelnelia.szr.module.news;

import android.view.View;

import com.orhanobut.logger.Logger;
import com.pelnelia.szr.base.TabPagerManager;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.tweetlist.TweetListFragment;
import com.pelnelia.szr.uilibs.HackyViewPager;

import java.util.ArrayList;
import java.util.Iterator;

public class NewsPagerAdapter extends TabPagerManager {

    /**
     * Holds at most four views; an entry that has gained a parent is dropped on the next
     * cacheRootView call.
     */
    private ArrayList<View> storedFragmentRootViews = new ArrayList<>();
    private Object lock = new Object();

    public NewsPagerAdapter(HackyViewPager vpMain, BackTitleBarActivity mContext) {
        super(vpMain, mContext);
    }

    public void cacheRootView(View fragmentRootView) {
        synchronized (lock) {
            /**
             * 删除没有用途的缓存view
             */
            Iterator fragmentRootViewIterator = storedFragmentRootViews.iterator();
            while (fragmentRootViewIterator.hasNext()) {
                View view = (View) fragmentRootViewIterator.next();
                // A view with a parent is in use in a hierarchy, and Android throws when a view
                // that already has a parent is added to another.
                if (view.getParent() != null) {
                    fragmentRootViewIterator.remove();
                    Logger.t(NewsPagerAdapter.class.getSimpleName()).e("remove one storedFragmentRootViews item");
                }
            }
            /**
             * 保存view
             */
            if (storedFragmentRootViews.size() < 4) {
                storedFragmentRootViews.add(fragmentRootView);
            } else {
                Logger.t(NewsPagerAdapter.class.getSimpleName()).e("storedFragmentRootViews.size() too large :" + storedFragmentRootViews.size());
            }
        }
    }

    public View pollRootView() {

        synchronized (lock) {

            View view = null;

            if (storedFragmentRootViews.size() < 1) {
                return null;
            } else {

                Logger.t(NewsPagerAdapter.class.getSimpleName()).e("storedFragmentRootViews.size():" + storedFragmentRootViews.size());
                // Last in, first out: the most recently cached view is returned and removed. No
                // parent check happens here; cleanup runs only in cacheRootView.
                view = storedFragmentRootViews.get(storedFragmentRootViews.size() - 1);
                storedFragmentRootViews.remove(storedFragmentRootViews.size() - 1);

            }

            return view;
        }

    }

    @Override
    public void setup() {
        super.setup();
        // Applied after super.setup(), so one page on each side of the current page stays alive.
        viewPager.setOffscreenPageLimit(1);
    }

    public void addTab(TweetListFragment tweetListFragment, View tabView) {
        // The fragment gets this adapter as its view cache before it is registered as a tab.
        tweetListFragment.setViewCache(this);
        super.addTab(tweetListFragment, tabView);
    }

    @Override
    protected void onTabChanged(int position) {
    }

    @Override
    protected boolean canSelectTab(int position) {

        return super.canSelectTab(position);
    }

    @Override
    protected void notifyFragmentSelected(int position) {
        super.notifyFragmentSelected(position);
    }

}
