/*
 * Controls the dating first-run cover overlaid on a screen: it binds the overlay inside a given
 * view, hides it, and on first run shows four pager pages instead. The last page's confirm button
 * hides the overlay again, so the FirstRunCallback pair brackets the cover's time on screen. Pages
 * are hosted by an inner TabPagerManager that uses the fragment manager passed to the constructor.
 */
package com.pelnelia.szr.module.main;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.TabPagerManager;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.uilibs.HackyViewPager;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;

public class MainDateFirstRunViewHandler {

    /**
     * onFirstRunShown fires before the overlay is made visible; onFirstRunDismissed fires after
     * the confirm button hides it.
     */
    public interface FirstRunCallback {
        void onFirstRunShown();

        void onFirstRunDismissed();
    }

    @Bind(R.id.viewPagerHack)
    HackyViewPager viewPager;
    @Bind(R.id.layoutDateFirstRun)
    LinearLayout layoutDateFirstRun;

    private int layoutRes = R.layout.main_date_fragment_cover_first_run;

    /**
     * Starts true for each handler and is cleared once the cover is shown.
     */
    boolean firstRunPending = true;
    /**
     * Stays null when this is not the first run.
     */
    private CoverPagerAdapter pagerAdapter;
    private FragmentManager fragmentManager;

    public MainDateFirstRunViewHandler(final BackTitleBarActivity context, View v,
                                       FragmentManager fragmentManager,
                                       final FirstRunCallback callback) {
        // Must come first: the visibility calls below need the bound layout.
        ButterKnife.bind(this, v);
        layoutDateFirstRun.setVisibility(View.GONE);
        this.fragmentManager = fragmentManager;
        if (CommonPrefs.isFirstRun() && firstRunPending) {
            firstRunPending = false;
            callback.onFirstRunShown();
            layoutDateFirstRun.setVisibility(View.VISIBLE);
            pagerAdapter = new CoverPagerAdapter(viewPager, context);
            // Each page needs a tab view; a fresh unattached View is given since the cover has no
            // tab buttons.
            pagerAdapter.addTab(new MainDateFirstRunFragment(), new View(context));
            pagerAdapter.addTab(new MainDateFirstRunFragment(), new View(context));
            pagerAdapter.addTab(new MainDateFirstRunFragment(), new View(context));
            MainDateFirstRunFragment fragment = new MainDateFirstRunFragment();
            // The listener is set before the page is added, so it is present when the last page's
            // initData decides whether to show the confirm button.
            fragment.setClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    layoutDateFirstRun.setVisibility(View.GONE);
                    callback.onFirstRunDismissed();
                }
            });
            pagerAdapter.addTab(fragment, new View(context));
            // Called once all four pages have been added.
            pagerAdapter.setup();
        }
    }

    /**
     * 封面切换的tab控制器(内部类)
     */
    class CoverPagerAdapter extends TabPagerManager {

        public CoverPagerAdapter(ViewPager viewPager,
                                 BackTitleBarActivity context) {
            super(viewPager, context);
        }

        /**
         * Left empty: the cover does nothing when the page changes.
         */
        @Override
        protected void onTabChanged(int index) {

        }

        @Override
        protected FragmentManager getFragmentManager() {
            // Supplies the fragment manager given to the handler's constructor.
            return fragmentManager;
        }

    }

}
