/*
 * Hosts two pages under a tab strip, a broadcast tweet list and a dating list, through an inner
 * TabPagerManager subclass that uses this fragment's child fragment manager. initData creates the
 * adapter and both page fragments, so selectTab, onResultReceived and the refresh helpers depend
 * on it having run. Every tab change passes through checkDiscoverLocation, which can block one tab
 * for logged-out users without a saved position and send them to pick a location. A hidden test
 * button counts taps and switches the app into debug mode.
 */
package com.pelnelia.szr.module.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.astuetz.PagerSlidingTabStrip;
import com.pelnelia.szr.AppConstants;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseLazyFragment;
import com.pelnelia.szr.base.BasePullListFragment;
import com.pelnelia.szr.base.TabPagerManager;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.location.LocationActivity;
import com.pelnelia.szr.module.tweetlist.AllTweetsFragment;
import com.pelnelia.szr.uilibs.HackyViewPager;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.MessageDialogs;

/**
 * 社交
 */
public class SocialFragment extends BaseLazyFragment {
    @Bind(R.id.tabStrip)
    PagerSlidingTabStrip tabStrip;
    @Bind(R.id.viewPager)
    HackyViewPager viewPager;
    TabAdapter pagerAdapter;
    AllTweetsFragment tweetListFragment;
    MainDateFragment dateFragment;

    public SocialFragment() {
        this.preload = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social;
    }

    /**
     * Maps the public TAB_ constants to page indexes 0 and 1; any other value is ignored.
     */
    public void selectTab(int type) {
        switch (type) {
            case TAB_BROADCAST:
                pagerAdapter.selectTab(0);
                break;
            case TAB_DATING:
                pagerAdapter.selectTab(1);
                break;
        }
    }

    @Override
    protected void initData() {
        viewPager.setLocked(false);
        // Pages are added in order, so the tweet list is index 0 and the dating list is index 1,
        // matching selectTab; setup is called only after both tabs are added.
        pagerAdapter = new TabAdapter(viewPager, (BackTitleBarActivity) getActivity());
        pagerAdapter.setTabStrip(tabStrip);
        tweetListFragment = new AllTweetsFragment();
        pagerAdapter.addTab(tweetListFragment, createTabView("广播"));
        dateFragment = new MainDateFragment();
        pagerAdapter.addTab(dateFragment, createTabView("约吧"));
        pagerAdapter.setup();

        btnTest.setOnClickListener(debugClickListener);
    }

    private View createTabView(String text) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_strip_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.psts_tab_title);
        textView.setText(text);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Every tab gets a fixed width of 60dp whatever the label length.
        params.width = AppUtils.dpToPx(getActivity(), 60.0F);
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards the hint only to the tweet list; the dating page does not receive it here.
        if (tweetListFragment != null) {
            tweetListFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * 当前标签的滑动置顶
     */
    public void loadContent() {
        // Returns early when the adapter is not built yet or no page is current.
        if (pagerAdapter == null || ((BasePullListFragment) pagerAdapter.getCurrentFragment()) == null) {
            return;
        }
        ((BasePullListFragment) pagerAdapter.getCurrentFragment()).scrollToTop();
    }

    /**
     * 当前列表未在刷新时，刷新当前列表数据
     */
    public void loadCurrentIfNeeded() {
        // Skips the call while the current list is already refreshing, so repeated calls do not
        // restart it.
        if (pagerAdapter == null || ((BasePullListFragment) pagerAdapter.getCurrentFragment()) == null ||
                ((BasePullListFragment) pagerAdapter.getCurrentFragment()).isRefreshing()) {
            return;
        }
        ((BasePullListFragment) pagerAdapter.getCurrentFragment()).refreshData(false);
    }

    @Override
    public void onResultReceived(int requestCode, int resultCode, Intent data) {
        super.onResultReceived(requestCode, resultCode, data);
        // Results are forwarded only to the dating page.
        dateFragment.onResultReceived(requestCode, resultCode, data);
    }

    /**
     * 点击超过50次后进入debug模式
     */
    private View.OnClickListener debugClickListener = new View.OnClickListener() {
        // The counter lives in the listener, so it lasts as long as the fragment and is never
        // reset; from the 51st tap on, each tap sets debug mode and shows the toast again.
        int clickCount = 0;

        @Override
        public void onClick(View v) {
            clickCount++;
            if (clickCount > 50) {
                AppConstants.isDebug = true;
                MessageDialogs.showShortToast("已进入debug模式");
            }
            if (AppConstants.isDebug) {
            }
        }
    };

    class TabAdapter extends TabPagerManager {
        public TabAdapter(ViewPager viewPager, BackTitleBarActivity activity) {
            super(viewPager, activity);
        }

        /**
         * The pages are children of this fragment, so they are managed by its child fragment
         * manager.
         */
        @Override
        protected android.support.v4.app.FragmentManager getFragmentManager() {
            return SocialFragment.this.getChildFragmentManager();
        }

        @Override
        protected void onTabChanged(int position) {

        }

        @Override
        protected boolean canSelectTab(int position) {
            // A tab can be selected only when checkDiscoverLocation allows it.
            return checkDiscoverLocation(position);
        }

        @Override
        protected void notifyFragmentSelected(int position) {
            super.notifyFragmentSelected(position);
            // When the newly shown page is blocked, this unqualified selectTab resolves to the
            // adapter's inherited method, not the fragment's TAB_-based one, so index 0 is
            // selected directly.
            if (!checkDiscoverLocation(position)) {
                selectTab(0);
                return;
            }
        }

        /**
         * Blocks only when all three conditions hold: the position matches the Discover tab
         * ordinal, the user is logged out, and there is no pre-registration position with a
         * non-empty address. In that case it opens the location picker and returns false.
         */
        private boolean checkDiscoverLocation(int position) {
            if (position == MainTabAdapter.TabType.Discover.ordinal() && !CommonPrefs.isLoggedIn() &&
                    (CommonPrefs.getPositionBeforeRegister() == null || TextUtils.isEmpty(CommonPrefs.getPositionBeforeRegister().getAddress()))) {
                LocationActivity.startWithCurrent(SocialFragment.this.getActivity());
                return false;
            } else {
                return true;
            }
        }
    }

    @Bind(R.id.btnTest)
    FrameLayout btnTest;

    /**
     * Tab type values accepted by selectTab.
     */
    public static final int TAB_BROADCAST = 0x4c;
    public static final int TAB_DATING = 0x185;
}
