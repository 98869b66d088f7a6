/*
 * Builds the home tab: a tab strip over a pager of tweet list fragments, with one tab per
 * navigation item. Tabs come from the last cached initialize data. If that data is missing or has
 * no navigation, three fixed tabs are used instead. In both cases the tab for type 0 sits in the
 * middle and is selected first. The publish button sends the user to login, to phone rebinding, or
 * to the tweet composer, depending on login state and whether a phone number is bound.
 */
package com.pelnelia.szr.module.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseLazyFragment;
import com.pelnelia.szr.base.TabPagerManager;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.im.chat.ViewUtils;
import com.pelnelia.szr.module.login.BindPhoneActivity;
import com.pelnelia.szr.module.sendtweet.SendTweetActivity;
import com.pelnelia.szr.module.splash.InitializeBean;
import com.pelnelia.szr.module.tweetlist.TweetListFragment;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.uilibs.HackyViewPager;
import com.pelnelia.szr.utils.ViewUtil;
import com.pelnelia.szr.utils.network.wechat.WechatUser;

import java.util.Collections;
import java.util.List;

/**
 * 主页
 */
public class HomeFragment extends BaseLazyFragment {

    @Bind(R.id.tabStrip) PagerSlidingTabStrip tabStrip;
    @Bind(R.id.viewPager) HackyViewPager viewPager;

    public static HomeFragment loadContent(){
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData() {
        tabStrip.setTextColor(ViewUtil.createColorStateList(0xff313544, 0xff313544,
                0xff777777));

        // Tabs are added first, then setup runs, then a tab is selected; both branches below keep
        // that order.
        HomeTabPagerAdapter tabAdapter = new HomeTabPagerAdapter(viewPager,
                (BackTitleBarActivity) getActivity());
        tabAdapter.setTabStrip(tabStrip);

        InitializeBean bean = CommonPrefs.getLastInitialize();
        // Fallback tabs with types "1", "0" and "2". Type "0" sits at index 1, the same middle
        // spot moveDefaultItemToMiddle would give it, and that tab is selected.
        if (bean == null || bean.getNavigation() == null || bean.getNavigation().size() <= 0) {
            TweetListFragment followFragment = TweetListFragment.newInstance("1");
            TweetListFragment recomeFragment = TweetListFragment.newInstance("0");
            TweetListFragment newestFragment = TweetListFragment.newInstance("2");
            tabAdapter.addTab(followFragment, createTabView("关注"));
            tabAdapter.addTab(recomeFragment, createTabView("推荐"));
            tabAdapter.addTab(newestFragment, createTabView("最新"));
            tabAdapter.setup();
            tabAdapter.selectTab(1);
        } else {
            List<InitializeBean.NavigationItem> navigation = bean.getNavigation();
            // Sorts the navigation list in place using NavigationItem's own ordering, before the
            // type 0 item is moved.
            Collections.sort(navigation);
            // Example: sorted types [0,1,2,3,4] lose the 0, giving four items; 0 is put back at
            // index 4/2=2, giving [1,2,0,3,4], and 2 is selected.
            int selectIndex = moveDefaultItemToMiddle(navigation);
            for (InitializeBean.NavigationItem item : navigation) {
                TweetListFragment fragment = TweetListFragment.newInstance( String.valueOf(item.getType()));
                tabAdapter.addTab(fragment, createTabView(item.getTitle()));
            }
            tabAdapter.setup();
            tabAdapter.selectTab(selectIndex);
        }
    }

    /**
     * Moves the first item of type 0 to the middle of the list and returns its new index. If there
     * is no such item, the list is left as it is and 0 is returned.
     */
    private int moveDefaultItemToMiddle(List<InitializeBean.NavigationItem> navigationItemList) {
        InitializeBean.NavigationItem defaultItem = null;
        for (InitializeBean.NavigationItem item : navigationItemList) {
            if (item.getType() == 0) {
                defaultItem = item;
                break;
            }
        }
        int selectIndex;
        if (defaultItem == null) {
            selectIndex = 0;
        } else {
            navigationItemList.remove(defaultItem);
            if (navigationItemList.size() > 0) {
                navigationItemList.add(navigationItemList.size() / 2, defaultItem);
            } else {
                // The type 0 item was the only entry, so it goes back alone and ends up at index
                // 0.
                navigationItemList.add(defaultItem);
            }
            selectIndex = navigationItemList.indexOf(defaultItem);
        }
        return selectIndex;
    }

    @OnClick(R.id.tvPublish)
    void onClickedPublish() {
        // A user who is not logged in is sent to login, and nothing else happens.
        if (!CommonPrefs.isLoggedIn()) {
            CommonPrefs.requireLogin((Context) getActivity(), "");
            return;
        }
        UserBean user = CommonPrefs.getLastUser();
        // A logged-in state without a cached user does nothing.
        if (user == null)
            return;
        // A user with no bound phone is only sent to rebinding when a WeChat user is cached;
        // otherwise the click has no effect. Only users with a bound phone reach the composer.
        if (!user.isPhoneBinded()) {
            WechatUser wechatUser = CommonPrefs.getWechatUser();
            if (wechatUser != null) {
                Intent intent = BindPhoneActivity.createIntent(getActivity(), user.getId(),
                        wechatUser.getOpenId(), BindPhoneActivity.MODE_REBIND);
                getActivity().startActivity(intent);
            }
        } else {
            Intent intent= SendTweetActivity.newIntent(getActivity());
            getActivity().startActivity(intent);
        }
    }

    private View createTabView(String title) {
        // Inflated with no parent, so the layout params must be set by hand: 60 dp wide, as tall
        // as the strip.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.tab_strip_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.psts_tab_title);
        tv.setText(title);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.dpToPx(60.0F), ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }


    /**
     * Tab manager whose fragments live in this fragment's child fragment manager, so the tab pages
     * are nested under the home fragment. Tab changes trigger no extra work.
     */
    private class HomeTabPagerAdapter extends TabPagerManager{

        public HomeTabPagerAdapter(ViewPager viewPager, BackTitleBarActivity activity) {
            super(viewPager, activity);
        }

        @Override
        protected void onTabChanged(int position) {

        }

        @Override
        protected FragmentManager getFragmentManager() {
            return getChildFragmentManager();
        }
    }

}
