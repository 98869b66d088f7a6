/*
 * Runs the main screen: a pager of tweet-list tabs with a tab strip, a title bar and a side
 * drawer. onCreate configures the market SDK, starts the user session, builds the tabs, requests
 * app initialization and creates the drawer controller, then opens any push-message target. Tabs
 * come from the stored InitializeBean navigations, or from three built-in defaults when none are
 * stored, and each tab gets its own TweetListFragment. User, header, initialize and location
 * events redraw the title and drawer, while the static needRefresh flag makes the next onResume
 * reload every list. Back with the drawer closed needs two presses within two seconds to exit.
 */
package com.pelnelia.szr.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.handmark.pulltorefresh.library.q;
import com.pelnelia.szr.AppConfig;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseActivity;
import com.pelnelia.szr.base.BaseFragment;
import com.pelnelia.szr.utils.CommonUtils;
import com.pelnelia.szr.utils.ScreenUtils;
import com.pelnelia.szr.utils.ToastUtils;
import com.pelnelia.szr.utils.http.ApiUrls;
import com.pelnelia.szr.utils.http.HttpClient;
import com.pelnelia.szr.utils.http.RequestParams;
import com.pelnelia.szr.utils.session.SessionManager;
import com.pelnelia.szr.module.common.UserManager;
import com.pelnelia.szr.module.common.bean.HeaderBean;
import com.pelnelia.szr.module.common.bean.LocationBean;
import com.pelnelia.szr.module.mymessage.MessageActivity;
import com.pelnelia.szr.module.mymessage.SZRMIPushExtraReceiver;
import com.pelnelia.szr.module.news.NewsPagerAdapter;
import com.pelnelia.szr.module.sendtweet.SendTweetActivity;
import com.pelnelia.szr.module.splash.InitializeBean;
import com.pelnelia.szr.module.tweetlist.TweetListFragment;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.uilibs.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity_d extends BaseActivity {
    public static final String EXTRA_PUSH_MESSAGE_KEY = "EXTRA_PUSH_MESSAGE";

    /**
     * Static, so a lowered value persists across instances: after a launch with 2 navigations it
     * stays 2 even if a later launch has 5.
     */
    private static int maxTabs = 3; //可在头条显示的最多tab数
    /**
     * Starts at 0, so the first back press always falls outside the two-second window.
     */
    private long lastBackPressTime;


    @Bind(R.id.titleBar)
    MainTitleBar titleBar;

    @Bind(R.id.tabStrip)
    PagerSlidingTabStrip tabStrip;
    private ArrayList<TweetListFragment> tweetListFragments = new ArrayList<>();
    private NewsPagerAdapter newsPagerAdapter;

    @Bind(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @Bind(R.id.mainDrawer)
    LinearLayout mainDrawer;
    private MainDrawerController drawerController;
    /**
     * Public and static; onResume reads it, clears it, then refreshes all tweet lists once.
     */
    public static boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_d);
        ButterKnife.bind(this);
        useEventBus = true;
        initMarketSdk();
        initUserSession();
        initNewsTabs();
        requestInitialize();
        // Created last, yet refreshTitleAndDrawer, onBackPressed and onKeyDown dereference it, so
        // none may run earlier in onCreate.
        drawerController = new MainDrawerController(drawerLayout, mainDrawer, this);

        // Handled last, after the tabs and drawer exist.
        String extra = getIntent().getStringExtra(EXTRA_PUSH_MESSAGE_KEY);
        if (!TextUtils.isEmpty(extra)) {
            SZRMIPushExtraReceiver.startTargetActivity(this, extra);
        }
    }

    public void initUserSession() {
        SessionCallback sessionCallback = null;
        // A callback is passed only for a guest with no session; otherwise the session manager is
        // started with null.
        if (!UserManager.isLoggedIn() && UserManager.getSession() == null) {
            sessionCallback = new SessionCallback(this);
        }
        SessionManager.getInstance().start(sessionCallback);
    }

    private void initMarketSdk() {
        com.xiaomi.market.sdk.b_2.a(false);
        com.xiaomi.market.sdk.b_2.a(new MarketUpdateListener(this));
        com.xiaomi.market.sdk.b_2.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the session on any resume where none exists yet.
        if (UserManager.getSession() == null) {
            initUserSession();
        }
        showLoading(false);
        refreshTitleAndDrawer();
        if (needRefresh){
            needRefresh = false;
            refreshTweetLists();
        }
        ToastUtils.show("instant");
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (drawerController.isOpen()) {
            drawerController.toggle();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void scrollCurrentListToTop() {
        // Does nothing unless the current page's view holds a pullToRefreshListView of the
        // expected type; its refreshable view is then cast to ListView and scrolled to position 0.
        if (newsPagerAdapter != null) {
            BaseFragment current = newsPagerAdapter.getCurrentFragment();
            if (current != null && current.getView() != null) {
                View listView = current.getView().findViewById(R.id.pullToRefreshListView);
                if (listView != null && listView instanceof q) {
                    ((ListView) ((q) listView).getRefreshableView())
                            .smoothScrollToPosition(0);
                }
            }
        }
        if (AppConfig.DEBUG) {
        }
    }

    private void initNewsTabs() {
        List<InitializeBean.NewsNavigation> newsNavigationList = null;
        InitializeBean initializeBean = UserManager.getInitializeBean();
        // Falls back to three tabs with types 0, 1 and 3, so the list is never empty and maxTabs
        // stays at least 1.
        if (initializeBean == null || CommonUtils.isEmpty(initializeBean.getNews_navigations())) {
            newsNavigationList = new ArrayList<>();
            InitializeBean.NewsNavigation newsNavigation;
            newsNavigation = new InitializeBean.NewsNavigation();
            newsNavigation.setNavigation("大家都关心");
            newsNavigation.setType(Integer.valueOf("0"));
            newsNavigationList.add(newsNavigation);
            newsNavigation = new InitializeBean.NewsNavigation();
            newsNavigation.setNavigation("附近新鲜事");
            newsNavigation.setType(Integer.valueOf("1"));
            newsNavigationList.add(newsNavigation);
            newsNavigation = new InitializeBean.NewsNavigation();
            newsNavigation.setNavigation("匿名爆料");
            newsNavigation.setType(Integer.valueOf("3"));
            newsNavigationList.add(newsNavigation);
        } else {
            newsNavigationList = initializeBean.getNews_navigations();
        }

        newsPagerAdapter = new NewsPagerAdapter((HackyViewPager) findViewById(R.id.vpMain), this);
        for (InitializeBean.NewsNavigation newsNavigation : newsNavigationList) {
            View view = LayoutInflater.from(this).inflate(R.layout.main_tab_d, null);
            TextView tvTab = (TextView) view.findViewById(R.id.psts_tab_title);

            tvTab.setText(newsNavigation.getNavigation());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Tab width is screen width over the tab count, capped at three: on a 1080-pixel
            // screen, 2 tabs are 540 wide each and 5 tabs are 360 wide each.
            if (newsNavigationList.size() < maxTabs) {
                maxTabs = newsNavigationList.size();
            }
            params.width = Math.round(ScreenUtils.getScreenWidth(this) - 0) / maxTabs;
            view.setLayoutParams(params);
            TweetListFragment fragment;
            // The type is compared as text; type 10 alone also passes the navigation title to the
            // fragment.
            if (TextUtils.equals("" + newsNavigation.getType(), "10")) {
                fragment = TweetListFragment.newInstance("" + newsNavigation.getType(),
                        newsNavigation.getNavigation());
            } else {
                fragment = TweetListFragment.newInstance("" + newsNavigation.getType());
            }

            // Kept so refreshTweetLists can reach every tab, not only the visible one.
            tweetListFragments.add(fragment);
            newsPagerAdapter.addTab(fragment, view);
        }

        // Bound after every tab has been added to the adapter.
        newsPagerAdapter.bindTabStrip(tabStrip);
        newsPagerAdapter.setup();
    }

    private void refreshTweetLists() {
        for (TweetListFragment fragment : tweetListFragments){
            fragment.refresh();
        }
    }

    /**
     * These four handlers all do the same thing: redraw the title bar and the drawer.
     */
    public void onEventMainThread(UserBean bean) {
        refreshTitleAndDrawer();
    }

    public void onEventMainThread(HeaderBean bean) {
        refreshTitleAndDrawer();
    }

    public void onEventMainThread(InitializeBean bean) {
        refreshTitleAndDrawer();
    }

    public void onEventMainThread(LocationBean bean) {
        refreshTitleAndDrawer();
    }

    public void refreshAll() {
        // Refreshes the current page, then every tab list, then the title and drawer.
        newsPagerAdapter.refreshPage(newsPagerAdapter.getCurrentPosition());
        refreshTweetLists();
        refreshTitleAndDrawer();
    }

    public void refreshTitleAndDrawer() {
        titleBar.refreshHeader();
        drawerController.refresh();
    }

    @Override
    public void onLeftButtonClick() {
        // A logged-in user with notifications goes to messages; anyone else toggles the drawer.
        if (UserManager.isLoggedIn() && titleBar.getNotificationNum() > 0) {
            startActivity(new Intent(this, MessageActivity.class));
        } else {
            drawerController.toggle();
        }
    }

    @Override
    public void onRightButtonClick() {
        // Guests are sent to login first; only logged-in users reach the tweet composer.
        if (!UserManager.isLoggedIn()) {
            UserManager.startLogin(this, "");
        } else {
            startActivity(new Intent(this, SendTweetActivity.class));
        }
    }


    private void logLaunchSource() {
        ToastUtils.showText((Context) this, "simple");
    }

    // 点击两次退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the drawer open, back goes on to onBackPressed, which closes the drawer.
        if (keyCode == event.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && !drawerController.isOpen()) {
            // For example, a press at 10000 ms shows the toast and stores the time; a press at
            // 11500 ms (1500 apart) finishes and exits the process; a press at 13000 ms would show
            // the toast again.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(this.getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestInitialize() {
        RequestParams params = new RequestParams();
        // Guests send uid "0" and no token.
        params.put("uid", UserManager.isLoggedIn() ? UserManager.getUser().getId() : "0");
        if (UserManager.isLoggedIn()) {
            params.put("token", UserManager.getToken());
        }
        HttpClient.request(ApiUrls.getUrl("app/initialize"), params, new InitializeCallback(this, null));
    }

}
