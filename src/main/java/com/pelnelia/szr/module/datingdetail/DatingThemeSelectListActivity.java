/*
 * Lets the user choose a dating theme from a set of tabs, or publish a date without a theme.
 * onViewCreated makes one DatingThemeListFragment per ThemeTab, each with that tab's type and the
 * circle id from the launching intent, and adds them all to the pager before calling setup. Both
 * the self-publish button here and a theme row inside a fragment open the sponsor screen. A
 * RESULT_OK coming back to either one finishes this activity.
 */
package com.pelnelia.szr.module.datingdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.TabPagerManager;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.composedate.SponsoreActivity;
import com.pelnelia.szr.uilibs.HackyViewPager;
import com.pelnelia.szr.utils.AppUtils;

public class DatingThemeSelectListActivity extends BackTitleBarActivity {

    /**
     * The circle id is the only extra; every tab fragment and the self-publish screen read it
     * back.
     */
    public static Intent createIntent(Context context, String circleId) {
        Intent intent = new Intent(context, DatingThemeSelectListActivity.class);
        intent.putExtra(EXTRA_CIRCLE_ID, circleId);
        return intent;
    }

    private static final String EXTRA_CIRCLE_ID = "extra_circle_id";

    @Bind(R.id.tabStrip)
    PagerSlidingTabStrip tabStrip;
    @Bind(R.id.viewPager)
    HackyViewPager viewPager;

    DatingThemeSelectListActivity.TabPagerAdapter pagerAdapter;

    /**
     * Tab order is page order. The type numbers go 0 to 6, then 100 for the last tab, and each
     * type is passed on as the fragment's request type.
     */
    private ThemeTab[] tabs = {
            new ThemeTab("推荐", 0),
            new ThemeTab("电影", 1),
            new ThemeTab("美食", 2),
            new ThemeTab("娱乐", 3),
            new ThemeTab("运动", 4),
            new ThemeTab("户外", 5),
            new ThemeTab("演出", 6),
            new ThemeTab("其他", 100)
    };

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.activity_dating_theme_select_list);
        ButterKnife.bind(this);
        viewPager.setLocked(false);

        // The adapter takes the tab strip before any tab is added; setup runs only after all
        // fragments are added.
        pagerAdapter = new DatingThemeSelectListActivity.TabPagerAdapter(viewPager, this);
        pagerAdapter.setTabStrip(tabStrip);

        for(int i = 0; i < tabs.length; i ++){

            ThemeTab tab = tabs[i];
            // These fragments use the two-argument factory, so their rows have no share option and
            // use the plain holder.
            DatingThemeListFragment fragment = DatingThemeListFragment.newInstance(tab.type, getIntent().getStringExtra(EXTRA_CIRCLE_ID));
            pagerAdapter.addTab(fragment, createTabView(tab.title));

        }
        pagerAdapter.setup();
    }

    /**
     * Inflates one tab label with no parent, then gives it explicit layout params: 60dp wide and
     * matching the parent's height.
     */
    private View createTabView(String title) {

        View custom = LayoutInflater.from(getBaseActivity()).inflate(R.layout.tab_strip_tab, null);
        TextView tab = (TextView) custom.findViewById(R.id.psts_tab_title);
        tab.setText(title);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = AppUtils.dpToPx(getBaseActivity(), 60.0F);
        custom.setLayoutParams(params);

        return custom;
    }
    /**
     * Starts the sponsor screen with only the circle id and no theme.
     */
    @OnClick(R.id.tvPublishByMyself)
    void publishByMySelf(){
        startActivityForResult(SponsoreActivity.createIntent(this, getIntent().getStringExtra(EXTRA_CIRCLE_ID)), REQUEST_PUBLISH);
    }

    private static final int REQUEST_PUBLISH = 54;

    /**
     * Closes the chooser once the self-publish screen reports RESULT_OK; other request codes are
     * ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_PUBLISH && resultCode == RESULT_OK){
            finish();
        }
    }

    /**
     * A tab's display title and the theme type its fragment requests.
     */
    private static class ThemeTab {
        String title;
        int type;

        public ThemeTab(String title, int type){
            this.title = title;
            this.type = type;
        }
    }

    /**
     * Gives the pager manager this activity's support fragment manager. Tab changes need no extra
     * handling, so onTabChanged is empty.
     */
    private class TabPagerAdapter extends TabPagerManager {
        TabPagerAdapter(ViewPager viewPager, BackTitleBarActivity activity) {
            super(viewPager, activity);
        }

        @Override
        protected FragmentManager getFragmentManager() {
            return getSupportFragmentManager();
        }

        @Override
        protected void onTabChanged(int position) {
        }
    }
}
