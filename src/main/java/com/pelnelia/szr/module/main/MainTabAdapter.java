package com.pelnelia.szr.module.main;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.TabPagerManager;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.eventbus.LogoutEvent;
import com.pelnelia.szr.module.common.eventbus.TimLoginEvent;
import com.pelnelia.szr.module.im.business.event.ChatRefresher;
import com.pelnelia.szr.module.im.business.event.MessageObservable;
import com.pelnelia.szr.module.splash.InitializeBean;
import com.pelnelia.szr.uilibs.HackyViewPager;

import java.util.Observable;
import java.util.Observer;

import de.greenrobot.event.EventBus;

/**
 * The bottom tabs of MainActivity, one page each: Home, Discover, Message and Me. Pages change
 * only through the tab bar. The Message tab shows the unread IM count, the Me tab a red dot while
 * a newer app version or an invite activity is offered.
 */
public class MainTabAdapter extends TabPagerManager implements Observer {

    /**
     * The tabs in page order; ordinal() is the page index.
     */
    public enum TabType {
        Home, Discover, Message, Me
    }

    /**
     * Page of the tab shown now, -1 while no main screen shows one. MessageNotifier reads it to
     * skip the notification while the Message tab is on screen.
     */
    public static int selectedIndex = -1;

    private MainDrawerController drawerController;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable badgeTask = new Runnable() {
        @Override
        public void run() {
            refreshBadges();
        }
    };

    public MainTabAdapter(HackyViewPager viewPager, MainActivity activity) {
        super(viewPager, activity);
        // A swipe belongs to the page (the home sub-tabs), not to the main tabs.
        viewPager.setLocked(true);
    }

    public void setDrawerController(MainDrawerController drawerController) {
        this.drawerController = drawerController;
    }

    @Override
    public void setup() {
        super.setup();
        refreshBadges();
    }

    /**
     * New IM messages and chat changes (a chat read, a message sent) redraw the Message badge;
     * the IM login, a logout and a new initialize redraw both badges.
     */
    public void registerObservers() {
        MessageObservable.getInstance().addObserver(this);
        ChatRefresher.getInstance().addObserver(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterObservers() {
        MessageObservable.getInstance().deleteObserver(this);
        ChatRefresher.getInstance().deleteObserver(this);
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(badgeTask);
        selectedIndex = -1;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The IM may tell from another thread; the badge is drawn on the main thread.
        handler.removeCallbacks(badgeTask);
        handler.post(badgeTask);
    }

    public void onEventMainThread(TimLoginEvent event) {
        refreshBadges();
    }

    public void onEventMainThread(LogoutEvent event) {
        refreshBadges();
    }

    public void onEventMainThread(InitializeBean bean) {
        refreshBadges();
    }

    @Override
    protected void onTabChanged(int position) {
        selectedIndex = position;
        // The tab views' selectors show the current tab.
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == position);
        }
        if (drawerController != null && drawerController.isDrawerOpen()) {
            drawerController.closeDrawer();
        }
        refreshBadges();
    }

    private void refreshBadges() {
        if (tabViews.size() > TabType.Message.ordinal()) {
            TextView tvCount = (TextView) tabViews.get(TabType.Message.ordinal()).findViewById(R.id.tvTab);
            long unread = getUnreadCount();
            if (unread > 0) {
                tvCount.setText(unread > 99 ? "99+" : String.valueOf(unread));
                tvCount.setVisibility(View.VISIBLE);
            } else {
                tvCount.setVisibility(View.GONE);
            }
        }
        if (tabViews.size() > TabType.Me.ordinal()) {
            View dot = tabViews.get(TabType.Me.ordinal()).findViewById(R.id.imgSmallRedTab);
            InitializeBean bean = CommonPrefs.getLastInitialize();
            boolean show = CommonPrefs.getNewestUpdate(activity) != null
                    || (bean != null && !TextUtils.isEmpty(bean.getInvite_activity()));
            dot.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Unread messages of all C2C and group conversations.
     */
    private long getUnreadCount() {
        long unread = 0;
        long count = TIMManager.getInstance().getConversationCount();
        for (long i = 0; i < count; i++) {
            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
            if (conversation.getType() == TIMConversationType.C2C || conversation.getType() == TIMConversationType.Group) {
                unread += conversation.getUnreadMessageNum();
            }
        }
        return unread;
    }
}
