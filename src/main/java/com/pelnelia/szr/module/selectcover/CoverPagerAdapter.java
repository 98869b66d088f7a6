/*
 * Tab pager for the cover categories; it only passes its pager and activity to TabPagerManager and
 * ignores tab changes.
 */
package com.pelnelia.szr.module.selectcover;

import com.pelnelia.szr.base.TabPagerManager;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.uilibs.HackyViewPager;

public class CoverPagerAdapter extends TabPagerManager
{
    public CoverPagerAdapter(HackyViewPager viewPager, BackTitleBarActivity activity)
    {
        super(viewPager, activity);
    }

    @Override
    protected void onTabChanged(final int index)
    {
    }
}
