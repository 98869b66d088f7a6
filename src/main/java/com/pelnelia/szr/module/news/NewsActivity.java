/*
 * Hosts a tab pager of news lists, with one NewsListFragment for each navigation entry in the
 * cached InitializeBean. It opens on the tab whose type matches the EXTRA_TYPE passed to launch.
 * Without navigation data it shows a single untyped list and hides the tab strip. createTabView
 * gives each tab an equal share of the screen width. The adapter gets its tab strip, tabs and
 * start index before setup is called.
 */
package com.pelnelia.szr.module.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.splash.InitializeBean;
import com.pelnelia.szr.uilibs.HackyViewPager;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ScreenUtil;

public class NewsActivity extends BackTitleBarActivity {

    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    /**
     * This is static and is the upper bound used in createTabView. Each tab view lowers a local copy
     * of it, so the bound itself stays the same for every instance in the process.
     */
    private static int MAX_VISIBLE_TABS = 3;

    public static void launch(Context context, String type) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Bind(R.id.titleBar)
    BaseTitleBar titleBar;

    @Bind(R.id.tabStrip)
    PagerSlidingTabStrip tabStrip;

    @Bind(R.id.vpMain)
    HackyViewPager vpMain;

    NewsPagerAdapter pagerAdapter;

    InitializeBean initializeBean;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.news_activity);
        // Must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        pagerAdapter = new NewsPagerAdapter(vpMain, NewsActivity.this);
        // Assigned before any tab is created, because createTabView reads it to size the tabs.
        initializeBean = CommonPrefs.getLastInitialize();
        pagerAdapter.setTabStrip(tabStrip);

        String type = getIntent().getStringExtra(NewsActivity.EXTRA_TYPE);

        int startIndex = 0;
        if (initializeBean != null && !AppUtils.isListEmpty(initializeBean.getNews_navigations())) {
            for (InitializeBean.NewsNavigation newsNavigation : initializeBean.getNews_navigations()) {
                // The type is compared as a string: a navigation whose type is 2 becomes "2" and
                // matches an EXTRA_TYPE of "2". If several entries match, the last one wins; if
                // none matches, startIndex stays 0.
                if (TextUtils.equals(newsNavigation.getType() + "", type)) {
                    startIndex = initializeBean.getNews_navigations().indexOf(newsNavigation);
                }
                NewsListFragment newsListFragment = NewsListFragment.newInstance(newsNavigation.getType() + "");
                pagerAdapter.addTab(newsListFragment, createTabView(newsNavigation));
            }
        } else {
            // An empty type makes NewsListFragment send no type parameter, so this single list is
            // unfiltered.
            NewsListFragment newsListFragment = NewsListFragment.newInstance("");
            pagerAdapter.addTab(newsListFragment, createTabView((InitializeBean.NewsNavigation) null));
            tabStrip.setVisibility(View.GONE);

        }
        pagerAdapter.setStartIndex(startIndex);
        pagerAdapter.setup();

    }

    private View createTabView(@Nullable InitializeBean.NewsNavigation newsNavigation) {
        View v = LayoutInflater.from(this).inflate(R.layout.tab_strip_tab, null);
        if (newsNavigation != null) {
            ((TextView) v.findViewById(R.id.psts_tab_title)).setText(newsNavigation.getNavigation());
        } else {
            ((TextView) v.findViewById(R.id.psts_tab_title)).setText("");
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        int visibleTabs = MAX_VISIBLE_TABS;
        if (initializeBean != null && !AppUtils.isListEmpty(initializeBean.getNews_navigations())) {
            if (initializeBean.getNews_navigations().size() < visibleTabs) {
                visibleTabs = initializeBean.getNews_navigations().size();
            }
        } else {
            visibleTabs = 1;
        }
        // Example: a 1080-pixel screen with five navigations gives visibleTabs 3 and tabs 360
        // wide; with two navigations each tab is 540; with no navigation data the single tab takes
        // the full 1080.
        lp.width = Math.round(ScreenUtil.getScreenWidth(NewsActivity.this)) / visibleTabs;
        v.setLayoutParams(lp);
        return v;
    }
}
