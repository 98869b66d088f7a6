/*
 * Wraps TabPagerManager so the pager exposes only the pages up to a selected index, and passes
 * each fragment selection on to an optional PageChangeListener. setSelectedPage records the index,
 * sets the override count to the index plus one and refreshes pagerAdapter, which then reads
 * getTabCount.
 */
package com.pelnelia.szr.module.startyueba;

import com.pelnelia.szr.base.TabPagerManager;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.uilibs.HackyViewPager;

public class StartYueBaPagerAdapter extends TabPagerManager {

    private PageChangeListener pageListener;
    private int pageCountOverride = 0;
    private int selectedPage;

    public StartYueBaPagerAdapter(HackyViewPager viewPager, BackTitleBarActivity activity) {
        super(viewPager, activity);
    }

    @Override
    protected void onTabChanged(int position) {
    }

    @Override
    protected void onPageChanged(int position) {
        super.onPageChanged(position);
    }

    // Only the pages up to the selected one are made available
    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
        // For example, page 2 gives a count of 3, so pages 0 to 2 are available.
        pageCountOverride = selectedPage + 1;
        pagerAdapter.notifyDataSetChanged();
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    @Override
    public void setup() {
        super.setup();
    }

    @Override
    public int getTabCount() {
        // Zero means no override, so the base count applies until setSelectedPage is first called;
        // setSelectedPage(-1) also gives zero and falls back to it.
        if (pageCountOverride != 0) {
            return pageCountOverride;
        } else {
            return super.getTabCount();
        }
    }

    @Override
    protected void notifyFragmentSelected(int position) {
        super.notifyFragmentSelected(position);
        // The listener is optional; the base handling runs first either way.
        if (pageListener != null) {
            pageListener.onPageChanged(position);
        }
    }

    public void setPageListener(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    public static interface PageChangeListener {
        public void onPageChanged(int page);
    }
}
