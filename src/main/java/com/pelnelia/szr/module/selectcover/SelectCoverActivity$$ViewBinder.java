/*
 * Binds the tab strip, the view pager and the bottom upload area of the cover picker screen to the
 * fields of SelectCoverActivity, and nulls them on unbind.
 */
package com.pelnelia.szr.module.selectcover;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.HackyViewPager;

public class SelectCoverActivity$$ViewBinder<T extends com.pelnelia.szr.module.selectcover.SelectCoverActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.tabStrip, "field 'tabStrip'");
        target.tabStrip = finder.castView(view, R.id.tabStrip, "field 'tabStrip'");
        view = finder.findRequiredView(source, R.id.vpMain, "field 'vpMain'");
        target.vpMain = finder.castView(view, R.id.vpMain, "field 'vpMain'");
        view = finder.findRequiredView(source, R.id.layoutBottom, "field 'layoutBottom'");
        // castView converts the found view to the field's type, here LinearLayout. A layout
        // element of another type would fail at this point.
        target.layoutBottom = finder.castView(view, R.id.layoutBottom, "field 'layoutBottom'");
    }

    @Override
    public void unbind(T target)
    {
        target.tabStrip = null;
        target.vpMain = null;
        target.layoutBottom = null;
    }
}
