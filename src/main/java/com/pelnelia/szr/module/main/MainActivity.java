/*
 * Hosts the main screen: a view pager of four tab fragments run by MainTabAdapter, a side drawer,
 * and app-wide listeners. onViewCreated builds everything in a fixed order (drawer controller,
 * tab-change receiver and double-back exit, IM status listener, update check, location, tabs) and
 * then routes the launching intent; onNewIntent routes later intents the same way. Intents, the
 * tab broadcast and event-bus events all end in tabController.selectTab, and tabController and
 * tabLayout stay null until initTabs runs. onDestroy unregisters the receiver and the tab
 * observers that initTabs registered.
 */
package com.pelnelia.szr.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.orhanobut.logger.Logger;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.b_2;
import com.xiaomi.market.sdk.c_2;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseActivity;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.UserActions;
import com.pelnelia.szr.module.common.eventbus.FlagEvent;
import com.pelnelia.szr.module.common.eventbus.LogoutEvent;
import com.pelnelia.szr.module.im.MessageFragment;
import com.pelnelia.szr.module.location.LocationActivity;
import com.pelnelia.szr.module.mymessage.PushMessageHelper;
import com.pelnelia.szr.module.mymessage.SZRPushExtraReceiver;
import com.pelnelia.szr.module.mymessage.bean.PushMessageBean;
import com.pelnelia.szr.uilibs.HackyViewPager;
import com.pelnelia.szr.utils.ActivityStack;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.StorageUtils;
import com.pelnelia.szr.utils.location.LocationManager;
import com.pelnelia.szr.utils.location.PoiSearcher;

import java.util.List;

public class MainActivity extends BackTitleBarActivity {

	/** 切换广播 intent 常量 */
	public static final String TAB_EXTRA = "tab";

	/** 首页 */
	public static final int TAB_HOME = 0;

	/** 消息 */
	public static final int TAB_MESSAGE = 1;

	/** 发现 */
	public static final int TAB_DISCOVER = 2;

	/** 聊天 */
	public static final int TAB_CHAT = 1;

	/** 改变 tab 位置广播的intent */
	public static final String ACTION_CHANGE_TAB = "szr.intent.action.changetab";

	/** 推送消息的 Extra */
	public static final String PUSH_MESSAGE_EXTRA = "EXTRA_PUSH_MESSAGE";

	/** 代表着打开指定 Tab 的 Extra */
	public static final String WHICH_TAB_EXTRA = "EXTRA_TO_WHICH_TAB";

	/**
	 * Owns the pager and tab buttons; created in initTabs, so it stays null before that step.
	 */
	private MainTabAdapter tabController;

	/** 侧边栏 */
	private MainDrawerController drawerController;

	/** tab 底部控件 */
	private ViewGroup tabLayout;

	@Bind(R.id.drawerLayout)
	DrawerLayout drawerLayout;

	@Bind(R.id.mainDrawer)
	LinearLayout mainDrawer;

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		// Set before the super call, so a check of this flag inside the base onViewCreated already
		// sees true.
		eventBusEnabled = true;
		super.onViewCreated(savedInstanceState);
		setContentView(R.layout.main_activity);
		// Must follow setContentView, because binding looks up drawerLayout and mainDrawer in the
		// inflated layout.
		ButterKnife.bind(this);

		// Built before initTabs because initTabs hands this controller to the tab adapter.
		drawerController = new MainDrawerController(drawerLayout, mainDrawer, this);
		initReceiverAndBackPress();
		initImListener();
		checkUpdate();
		initLocation();
		initTabs();
		// Runs last so tabController already exists when the intent asks for a tab.
		handleIntent(getIntent());
	}


	public void refreshDrawer() {
		drawerController.refresh();
	}

	public MainDrawerController getDrawerController() {
		return drawerController;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	/**
	 * WHICH_TAB_EXTRA holds this class's TAB_ constants, not TabType ordinals, and defaults to
	 * TAB_HOME. For example, an intent with no tab extra but a push payload gives which = 0, takes
	 * the else branch, and is routed only if the payload parses to a bean. A TAB_MESSAGE intent
	 * never routes a push payload.
	 */
	public void handleIntent(Intent intent) {
		int which = intent.getIntExtra(WHICH_TAB_EXTRA, TAB_HOME);
		if (which == TAB_MESSAGE) {
			// Skips selectTab when Message is already showing, so re-selecting the current tab is
			// avoided.
			if (tabController != null && tabController.getCurrentPosition() != MainTabAdapter.TabType.Message.ordinal()) {
				// 选择消息tab
				tabController.selectTab(MainTabAdapter.TabType.Message.ordinal());
			}
		} else {
			if (which == TAB_DISCOVER && tabController != null) {
				tabController.selectTab(MainTabAdapter.TabType.Discover.ordinal());
				// The Discover slot holds DiscoverFragment; only a SocialFragment there has the 约吧 page.
				if (tabController.getCurrentFragment() instanceof SocialFragment)
					((SocialFragment) tabController.getCurrentFragment()).selectTab(SocialFragment.TAB_DATING);
			}
			// Push payloads arrive as a raw string; a null or empty string is ignored.
			String message = intent.getStringExtra(PUSH_MESSAGE_EXTRA);
			if (!TextUtils.isEmpty(message)) {
				PushMessageBean pushBean = PushMessageHelper.parseMessage(message);
				if (pushBean != null) {
					pushBean.getAction();
					// Routing is passed the raw string, not the parsed bean, so parsing here only
					// decides whether to route.
					SZRPushExtraReceiver.routeMessage(this, message);
				}
			}
		}
	}

	/**
	 * On logout, locating is restarted (now logged out, so a listener may be attached), the Home
	 * tab is shown and stored notifications are cleared.
	 */
	public void onEventMainThread(LogoutEvent event) {
		initLocation();
		tabController.selectTab(MainTabAdapter.TabType.Home.ordinal());
		CommonPrefs.clearNotifications((Context) this);
	}

	/**
	 * Only a true flag reinitialises the app state; false events are ignored.
	 */
	public void onEventMainThread(FlagEvent event) {
		if (event.getFlag()) {
			CommonPrefs.initAppState(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Keeps retrying location on every resume until a pre-registration position has been
		// saved.
		if (CommonPrefs.getPositionBeforeRegister() == null) {
			initLocation();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * GONE rather than INVISIBLE, so the pager can take the freed space; requires initTabs to have
	 * run.
	 */
	public void setTabLayoutVisible(boolean visible) {
		if (visible) {
			tabLayout.setVisibility(View.VISIBLE);
		} else {
			tabLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Listens for ACTION_CHANGE_TAB broadcasts. A missing extra reads as -1; a value equal to
	 * TAB_MESSAGE selects the Home tab, and any other value does nothing.
	 */
	private BroadcastReceiver tabChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int which = intent.getIntExtra(TAB_EXTRA, -1);

			// Broadcasts that arrive before initTabs are dropped, since the receiver is registered
			// earlier in onViewCreated.
			if (tabController == null) {
				return;
			}

			if (which == TAB_MESSAGE) {
				tabController.selectTab(MainTabAdapter.TabType.Home.ordinal());
			}
		}
	};

	/**
	 * 初始化主页的 Tab
	 */
	private void initTabs() {
		tabController = new MainTabAdapter(((HackyViewPager) findViewById(R.id.viewPager)), this);
		tabController.registerObservers();
		// Children of this layout are the tab buttons each fragment is paired with.
		tabLayout = (ViewGroup) findViewById(R.id.layoutTab);
		// 0
		HomeFragment homeFragment = HomeFragment.loadContent();
		tabController.addTab(homeFragment, tabLayout.getChildAt(MainTabAdapter.TabType.Home.ordinal()));
		// 1
		DiscoverFragment discoverFragment = new DiscoverFragment();
		tabController.addTab(discoverFragment, tabLayout.getChildAt(MainTabAdapter.TabType.Discover.ordinal()));
		// 2
		MessageFragment messageFragment = new MessageFragment();
		// Message and Me read their button at ordinal + 1, so their buttons sit one child further
		// along than for Home and Discover.
		tabController.addTab(messageFragment, tabLayout.getChildAt(MainTabAdapter.TabType.Message.ordinal() + 1));
		// 3
		tabController.addTab(new MeFragment(), tabLayout.getChildAt(MainTabAdapter.TabType.Me.ordinal() + 1));
		tabController.setDrawerController(drawerController);

		// Called after all four addTab calls and the drawer controller are in place.
		tabController.setup();
	}

	/**
	 * A listener is attached only while logged out with no saved pre-registration position;
	 * otherwise locating still starts, but with a null listener.
	 */
	public void initLocation() {
		LocationManager.LocationListener listener = null;
		if (!CommonPrefs.isLoggedIn() && CommonPrefs.getPositionBeforeRegister() == null) {
			listener = new LocationManager.LocationListener() {

				@Override
				public void onLocationFailed() {

				}

				@Override
				public void onLocationSuccess(final AMapLocation location) {
					// Looks up points of interest around the fix; search errors and location
					// failures are both ignored.
					PoiSearcher.searchPois(MainActivity.this, new LatLonPoint(location.getLatitude(), location.getLongitude()), new PoiSearcher.PoiSearchListener() {
						@Override
						public void onSearchError(String errorMsg, int rCode) {

						}

						@Override
						public void onSearchSuccess(List<PoiItem> items) {
							if (!AppUtils.isListEmpty(items)) {
								// Saves the fix combined with the first point returned; an empty
								// result saves nothing.
								LocationActivity.saveLocation(LocationActivity.toLocationBean(location, items.get(0)), null, null);
							}
						}
					}, false);
				}
			};
		}
		LocationManager.getInstance().startLocation(listener);
	}

	private void initImListener() {
		// 设置用户状态监听
		TIMUserStatusListener timUserStatusListener = new TIMUserStatusListener() {

			@Override
			public void onForceOffline() {
				Logger.d("receive force offline message", new Object[0]);
				// Shown on whichever activity is on top, since the user may be on another screen
				// when forced offline.
				CommonPrefs.showMessage(ActivityStack.getInstance().getTopActivity(), AppUtils.getStringById(R.string.kicked_force_log_out));
			}

			@Override
			public void onUserSigExpired() {
				// 用户签名过期，重新初始化
				UserActions.requestInitNow();
			}
		};
		TIMManager.getInstance().setUserStatusListener(timUserStatusListener);
	}

	/**
	 * 检查是否有更新版本
	 */
	private void checkUpdate() {
		// The update check needs these three calls in this order: a boolean setting, then the
		// result callback, then the start call with this activity.
		b_2.a(false);

		b_2.a(new c_2() {

			@Override
			public void a(int status, UpdateResponse info) {
				switch (status) {
					// Status 0 stores the response under KEY_NEWEST_UPDATE_RESPONSE; every other
					// status is ignored.
					case 0: {
						StorageUtils.putObject("KEY_NEWEST_UPDATE_RESPONSE", info);
						break;
					}
					default:
						break;
				}
			}
		});
		b_2.a(this);
	}

	/**
	 * 初始化广播接收器和回退按键监听器
	 */
	private void initReceiverAndBackPress() {
		IntentFilter filter = new IntentFilter(ACTION_CHANGE_TAB);
		registerReceiver(tabChangeReceiver, filter);

		addBackPressListener(new BaseActivity.BackPressListener() {

			@Override
			public boolean interceptBack() {
				// lastBackPressTime starts at 0, so the first press always shows the toast. For
				// example, presses at t and t + 1500 ms exit; presses at t and t + 2500 ms show
				// the toast again and restart the window.
				if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
				} else {
					finish();
					// Ends the whole process after finishing, not just this activity.
					System.exit(0);
				}

				// Always true, so the default back handling never runs while this listener is
				// active.
				return true;
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			// Android throws IllegalArgumentException for a receiver that is not registered, for
			// example when onViewCreated stopped before registering; that case is swallowed.
			unregisterReceiver(tabChangeReceiver);
		} catch (IllegalArgumentException e) {
		}

		if (tabController != null) {
			tabController.unregisterObservers();
		}
	}

	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}

	/**
	 * Time of the last back press that showed the exit toast, in epoch milliseconds.
	 */
	private long lastBackPressTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (tabController != null && (tabController.getCurrentPosition() == MainTabAdapter.TabType.Message.ordinal()) && tabLayout.getVisibility() == View.GONE) {
			return super.onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the fragment at the Discover position, whatever the request
		// code; tabController must already exist.
		tabController.getFragment(MainTabAdapter.TabType.Discover.ordinal()).onResultReceived(requestCode, resultCode, data);
	}
}
