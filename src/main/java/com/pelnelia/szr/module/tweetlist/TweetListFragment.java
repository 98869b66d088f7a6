/*
 * Shows a pull-to-refresh feed fetched from the "tweet/tweets" endpoint and turns each response
 * into a mixed list of item beans for TweetListAdapter. parseList reads the paging flag and
 * timestamp, then hands the "tweets" array to parseTweets, which walks every element and calls one
 * add method per key it finds. All the add methods go through addItem, which adjusts top margins
 * and runs the static pendingCallback so an item can change the one just before it once its
 * follower is known. buildParams sends the stored timestamp only for load-more requests. The
 * fragment also reuses root views through a NewsPagerAdapter cache and reacts to delete and favour
 * events from EventBus.
 */
package com.pelnelia.szr.module.tweetlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseListAdapter;
import com.pelnelia.szr.base.BaseListAdapter2;
import com.pelnelia.szr.base.BasePullListFragment;
import com.pelnelia.szr.base.TagHolder;
import com.pelnelia.szr.module.circle.Circle;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.eventbus.FavourEvent;
import com.pelnelia.szr.module.common.eventbus.TweetDeleteEvent;
import com.pelnelia.szr.module.datingdetail.model.DatingSection;
import com.pelnelia.szr.module.datingdetail.model.DatingTheme;
import com.pelnelia.szr.module.news.NewsPagerAdapter;
import com.pelnelia.szr.module.tweetlist.bean.AdBean;
import com.pelnelia.szr.module.tweetlist.bean.CheckMoreBean;
import com.pelnelia.szr.module.tweetlist.bean.DatingBean;
import com.pelnelia.szr.module.tweetlist.bean.ExtendBean;
import com.pelnelia.szr.module.tweetlist.bean.FavourHelper;
import com.pelnelia.szr.module.tweetlist.bean.ListBean;
import com.pelnelia.szr.module.tweetlist.bean.NewsBean;
import com.pelnelia.szr.module.tweetlist.bean.NewsListBean;
import com.pelnelia.szr.module.tweetlist.bean.NoteBean;
import com.pelnelia.szr.module.tweetlist.bean.SummaryBean;
import com.pelnelia.szr.module.tweetlist.bean.TextBeanWrapper;
import com.pelnelia.szr.module.tweetlist.bean.TweetBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBeanWrapper;
import com.pelnelia.szr.module.tweetlist.bean.TweetListNavigationBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetListTagBeanWrapper;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.DateTimeUtils;
import com.pelnelia.szr.utils.ScreenUtil;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Items are held as plain Objects because one list mixes wrappers, beans and bean lists, and the
 * adapter tells them apart by type.
 */
public class TweetListFragment extends BasePullListFragment<Object> {
    public static final String EXTRA_TYPE_KEY = "EXTRA_TYPE";

    /**
     * The type constants are sent unchanged as the "type" request parameter; only TYPE_TAG also
     * adds the "tag" argument, and only TYPE_DEFAULT always loads on init.
     */
    public static final String TYPE_DEFAULT = "0";
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    public static final String TYPE_THREE = "3";
    public static final String TYPE_TAG = "10";

    public static final String EXTRA_TAG_KEY = "EXTRA_TAG";
    public static final String EXTRA_CACHE_KEY = "EXTRA_CACHE";

    /**
     * Set from outside through setViewCache; when it is null, views are neither taken from nor
     * returned to a cache.
     */
    private NewsPagerAdapter viewCache;
    /**
     * Holds the view returned by createContentView so onDestroyView can hand that same instance
     * back to the cache.
     */
    private View contentView = null;


    @Override
    protected BaseListAdapter createAdapter() {
        return createDefaultAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run many times before onDestroyView, so the check stops a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Builds a wrapper around a bean that carries only the deleted id and uses it as the key for
     * List.remove, which matches entries through equals; the list is then redrawn.
     */
    public void onEventMainThread(TweetDeleteEvent tweetDeleteEvent) {
        if (getAdapter2() != null) {
            TweetBean toDelBean = new TweetBean();
            toDelBean.setId(tweetDeleteEvent.getDeletedId());
            TweetBeanWrapper deletedBeanWrapper = new TweetBeanWrapper(toDelBean);
            getAdapter2().getItems().remove(deletedBeanWrapper);
            getAdapter2().notifyDataSetChanged();
        }
    }

    public void onEventMainThread(FavourEvent favourEvent) {
        if (getAdapter2() != null) {
            // TweetListAdapter updates the favour state itself; any other adapter only redraws.
            if (getAdapter2() instanceof TweetListAdapter) {
                ((TweetListAdapter) getAdapter2()).onFavourChanged(favourEvent);
            } else {
                getAdapter2().notifyDataSetChanged();
            }
        }
    }

    // 为了缓存 rootView 做的处理
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is detached first because a view with a parent cannot be attached elsewhere.
        // contentView is cleared so the same view is not recycled twice.
        if (contentView != null && viewCache != null && contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
            viewCache.cacheRootView(contentView);
            contentView = null;
        }
        // Unregistering here pairs with the registration in onResume, so a destroyed view gets no
        // more events.
        ButterKnife.unbind(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public static TweetListFragment newInstance(String type) {
        TweetListFragment fg = new TweetListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE_KEY, type);
        fg.setArguments(bundle);
        return fg;
    }

    public static TweetListFragment newInstance(String type, String tag) {
        TweetListFragment fg = new TweetListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE_KEY, type);
        bundle.putString(EXTRA_TAG_KEY, tag);
        fg.setArguments(bundle);
        return fg;
    }

    public void setViewCache(NewsPagerAdapter viewCache) {
        this.viewCache = viewCache;
    }

    @Override
    protected View createContentView() {
        Logger.t(NewsPagerAdapter.class.getSimpleName()).e("generateRootView" + getLogTag());
        // A cached view is reused only while it has no parent; a view still attached elsewhere is
        // dropped and a new one is inflated by the superclass.
        View view = viewCache != null ? viewCache.pollRootView() : null;
        if (view != null && view.getParent() == null) {
        } else {
            view = null;
        }
        if (view == null) {
            Logger.t(NewsPagerAdapter.class.getSimpleName()).e("new a rootView" + getLogTag());
            view = super.createContentView();
        }
        this.contentView = view;
        return view;
    }

    @Override
    protected void initData() {
        initCacheFlag();
        // With no stored pre-registration position, only TYPE_DEFAULT loads on init; other types
        // wait for setUserVisibleHint to start the load once a position exists.
        if (CommonPrefs.getPositionBeforeRegister() == null
                && !TextUtils.equals(getArguments().getString(EXTRA_TYPE_KEY), TYPE_DEFAULT)) {
            loadOnInit = false;
        }
        super.initData();
        // Runs after the superclass setup so the list starts at its first row, including when the
        // root view was reused.
        listView.getRefreshableView().setSelection(0);
    }

    protected void initCacheFlag() {
        // Caching is on unless the arguments set EXTRA_CACHE to false.
        useCache = getArguments().getBoolean(EXTRA_CACHE_KEY, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts the load that initData held back, but only when the page becomes visible with an
        // empty adapter, a stored position and a non-default type.
        if (isVisibleToUser
                && getAdapter2() != null
                && getAdapter2().getCount() <= 0
                && CommonPrefs.getPositionBeforeRegister() != null
                && !TextUtils.equals(getArguments().getString(EXTRA_TYPE_KEY), TYPE_DEFAULT)) {
            loadOnInit = true;
            refreshData(false);
        }
    }

    @Override
    protected boolean checkHasMore(final ArrayList<Object> list, final String json, boolean loadMore, boolean fromNet)
            throws JsonSyntaxException, JSONException {
        // Returns the flag parseList stored from "is_more", so it only holds the right value for
        // the response parseList has just read.
        return hasMore2;
    }

    @Override
    protected ArrayList<Object> parseList(String json, boolean loadMore, boolean fromNet) throws JsonSyntaxException, JSONException {
        // For cached data, checks how old the cache entry is and starts a network refresh when it
        // is too old. The age is compared with 1000 × 60 × 30 = 1,800,000; a cache time of
        // 1,000,000 with now at 2,900,000 gives 1,900,000 and triggers the refresh.
        if (!fromNet && useCache) {
            RequestParams requestParams = buildParams(false);
            long time = NetworkClient.getCacheTime(getRequestUrl(false), requestParams);
            if (DateTimeUtils.now() - time > 1000 * 60 * 30) {
                refreshData(false);
            }
        }
        JSONObject jsonObject = new JSONObject(json);
        // Both values are stored on the fragment: hasMore2 for checkHasMore and timestamp for the
        // next load-more request.
        hasMore2 = AppUtils.isStringOne(jsonObject.getString("is_more"));
        timestamp = jsonObject.getString("timestamp");
        // An empty "tweets" value returns null rather than an empty list.
        if (!TextUtils.isEmpty(jsonObject.getString("tweets"))) {
            JSONArray jsonArray = jsonObject.getJSONArray("tweets");
            return parseTweets(jsonArray, loadMore);
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_tweet_pull_to_refresh_fragment;
    }

    static interface AppendCallback {
        public void onItemsAppended(Object item);
    }

    /**
     * Each array element may hold several keys; they are checked in a fixed order and each key
     * found adds its own entries, so an element with both "tweet" and "news" adds the tweet first.
     * pendingCallback is cleared first so a callback left over from an earlier parse cannot touch
     * this list.
     */
    public static ArrayList<Object> parseTweets(JSONArray jsonArray, boolean isLoadMore) throws JsonSyntaxException, JSONException {
        ArrayList<Object> list = new ArrayList<Object>();
        pendingCallback = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject bean = jsonArray.getJSONObject(i);
            // tweet
            if (bean.has("tweet")) {
                TweetBean news = new Gson().fromJson(bean.getString("tweet"), new TypeToken<TweetBean>() {
                }.getType());
                // "extra_date" and "extra_theme" are parsed a second time from the raw object and
                // set on the bean separately.
                JSONObject jsonObject = bean.getJSONObject("tweet");
                if (jsonObject.has("extra_date")) {
                    DatingBean tweetExtraDateBean = new Gson().fromJson(jsonObject.getString("extra_date"), DatingBean.class);
                    news.setExtraDating(tweetExtraDateBean);
                }
                if (jsonObject.has("extra_theme")) {
                    DatingTheme tweetExtraWishBean = new Gson().fromJson(jsonObject.getString("extra_theme"), DatingTheme.class);
                    news.setExtraWish(tweetExtraWishBean);
                }
                try {
                    // Skips tweets whose id was stored as deleted. If the id is not numeric,
                    // Integer.valueOf throws, the exception is logged and the tweet is kept.
                    if (CommonPrefs.isDeleteTweetId(Integer.valueOf(news.getId()))) {
                        continue;
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                FavourHelper.applyLocalFavour(news);
                TweetBeanWrapper item = new TweetBeanWrapper(news);
                // A tweet that directly follows a NoteBean has its top margin hidden.
                if (!AppUtils.isListEmpty(list) && list.get(list.size() - 1) instanceof NoteBean) {
                    item.setTag_("SHOW_TOP_MARGIN", false);
                }
                addItem(item, list, isLoadMore);
            }
            // news
            if (bean.has("news")) {
                addNews(isLoadMore, list, bean);
            }
            // extend
            if (bean.has("extend")) {
                addExtend(isLoadMore, list, bean);
            }
            // ad
            if (bean.has("ad")) {
                addAd(isLoadMore, list, bean);
            }
            // navigation
            if (bean.has("navigation")) {
                addNavigation(isLoadMore, list, bean);
            }
            // tags
            if (bean.has("tags")) {
                addTags(isLoadMore, list, bean);
            }
            // recommand_themes
            if (bean.has("recommand_themes")) {
                addRecommendedThemes(isLoadMore, list, bean);
            }
            // note
            if (bean.has("note")) {
                addNote(isLoadMore, list, bean);
            }

            // newslist
            if (bean.has("newslist")) {
                addNewsList(isLoadMore, list, bean);
            }

            // summary
            if (bean.has("summary")) {
                addSummary(isLoadMore, list, bean);
            }

            // dating
            if (bean.has("dating")) {
                addDating(isLoadMore, list, bean);
            }
            // list
            if (bean.has("list")) {
                addListItem(isLoadMore, list, bean);
            }
        }

        return list;
    }

    /**
     * Builds a ListBean and then fills its circle and date from the raw object. A "[]" circle and
     * an empty or "[]" extra_date are treated as absent and leave those fields unset.
     */
    private static void addListItem(boolean isLoadMore, ArrayList<Object> list, JSONObject bean) throws JSONException {
        Gson gson = new Gson();
        ListBean listBean = gson.fromJson(bean.getString("list"), ListBean.class);
        JSONObject listObj = bean.getJSONObject("list");
        if (listObj.has("circle")) {
            String s = listObj.getString("circle");
            if (!TextUtils.equals("[]", s)) {
                Circle circle = gson.fromJson(s, Circle.class);
                listBean.setCircle(circle);
            }
        }
        if (listObj.has("extra_date")) {
            String s = listObj.getString("extra_date");
            if (!TextUtils.isEmpty(s) && !TextUtils.equals("[]", s)) {
                DatingBean datingBean = gson.fromJson(s, DatingBean.class);
                listBean.setDate(datingBean);
            }


        }
        FavourHelper.applyLocalFavour(listBean);
        addItem(listBean, list, isLoadMore);
    }

    /**
     * News beans are wrapped in TweetBeanWrapper, the same wrapper used for tweets.
     */
    private static void addNews(boolean isLoadMore, ArrayList<Object> list, JSONObject bean) throws JSONException {
        NewsBean news = new Gson().fromJson(bean.getString("news"), new TypeToken<NewsBean>() {
        }.getType());
        FavourHelper.applyLocalFavour(news);
        addItem(new TweetBeanWrapper(news), list, isLoadMore);
    }

    private static void addExtend(boolean isLoadMore, ArrayList<Object> list, JSONObject bean) throws JSONException {
        ExtendBean news = new Gson().fromJson(bean.getString("extend"), new TypeToken<ExtendBean>() {
        }.getType());
        FavourHelper.applyLocalFavour(news);
        addItem(new TextBeanWrapper(news), list, isLoadMore);
    }


    /**
     * A navigation entry is added as one whole List of beans, not as one item per navigation bean.
     */
    private static void addNavigation(boolean isLoadMore, ArrayList<Object> list, JSONObject bean) throws JSONException {
        List<TweetListNavigationBean> news3 = new Gson().fromJson(bean.getString("navigation"), new TypeToken<List<TweetListNavigationBean>>() {
        }.getType());
        addItem(news3, list, isLoadMore);
    }

    private static void addAd(boolean isLoadMore, ArrayList<Object> list, JSONObject bean) throws JSONException {
        // Unlike addItem, this hides the top margin whenever the list is empty, even during a
        // load-more parse.
        AdBean news4 = new Gson().fromJson(bean.getString("ad"), new TypeToken<AdBean>() {
        }.getType());
        if (AppUtils.isListEmpty(list)) {
            news4.setTag_("SHOW_TOP_MARGIN", false);
        }
        addItem(news4, list, isLoadMore);
    }

    /**
     * The object under "tags" holds top tags in "list" and tag strings in "tags". When its
     * "is_more" string is "1", a type 2 CheckMoreBean is added after the wrapper.
     */
    private static void addTags(boolean isLoadMore, ArrayList<Object> list, JSONObject bean) throws JSONException {
        JSONObject bean4 = bean.getJSONObject("tags");
        TweetListTagBeanWrapper wrapper = new TweetListTagBeanWrapper();
        ArrayList topTags = new Gson().fromJson(bean4.getString("list"), new TypeToken<ArrayList<TweetListTagBeanWrapper.TopTagBean>>() {
        }.getType());
        ArrayList<String> tags = new Gson().fromJson(bean4.getString("tags"), new TypeToken<ArrayList<String>>() {
        }.getType());
        wrapper.setTopTags(topTags);
        wrapper.setTags(tags);
        addItem(wrapper, list, isLoadMore);
        if (bean4.has("is_more") && TextUtils.equals(bean4.getString("is_more"), "1")) {
            CheckMoreBean checkMoreBean2 = new CheckMoreBean();
            checkMoreBean2.setType(2);
            addItem(checkMoreBean2, list, isLoadMore);
        }

    }

    private static void addRecommendedThemes(boolean isLoadMore, ArrayList<Object> list, JSONObject bean) throws JSONException {
        DatingSection recommandThemesEntity = new Gson().fromJson(bean.getString("recommand_themes"), new TypeToken<DatingSection>() {
        }.getType());
        addItem(recommandThemesEntity, list, isLoadMore);
    }

    private static void addNote(boolean isLoadMore, ArrayList<Object> list, JSONObject bean) throws JSONException {
        NoteBean news = new Gson().fromJson(bean.getString("note"), new TypeToken<NoteBean>() {
        }.getType());
        addItem(news, list, isLoadMore);
    }

    /**
     * The news entries are added one by one with addAll, so they skip addItem's margin handling.
     * Any pending callback is first run with the whole list as the follower; that way a summary
     * just before it loses its bottom divider.
     */
    private static void addNewsList(boolean isLoadMore, ArrayList<Object> list, JSONObject bean) throws JSONException {
        JSONObject bean3 = bean.getJSONObject("newslist");
        final ArrayList<NewsListBean> newsList = new Gson().fromJson(bean3.getString("news"), new TypeToken<List<NewsListBean>>() {
        }.getType());
        if (pendingCallback != null) {
            pendingCallback.onItemsAppended(newsList);
            pendingCallback = null;
        }
        FavourHelper.initFavourList(newsList);
        list.addAll(newsList);
        // Registered after the news items so the next appended item decides the last news entry's
        // divider. A CheckMoreBean leaves it shown and anything else hides it. For example, news
        // followed by is_more = 1 keeps the divider, while news followed directly by a tweet hides
        // it.
        pendingCallback = new AppendCallback() {
            @Override
            public void onItemsAppended(Object item) {
                if (!(item instanceof CheckMoreBean) && !newsList.isEmpty()) {
                    NewsListBean newsListBean = newsList.get(newsList.size() - 1);
                    newsListBean.setTag_("SHOW_BOTTOM_DIVIDER", false);
                }
            }
        };
        // getInt also accepts a numeric string such as "1", and it throws JSONException when the
        // value cannot be read as a number.
        if (bean3.has("is_more") && bean3.getInt("is_more") == 1) {
            CheckMoreBean checkMoreBean1 = new CheckMoreBean();
            checkMoreBean1.setType(1);
            addItem(checkMoreBean1, list, isLoadMore);
        }
    }

    /**
     * After the summary is added, the callback hides its bottom divider when the next item is not
     * another summary. addItem runs the callback before adding, so the last element is still this
     * summary. With summary, summary, tweet, the second summary loses its divider and the first
     * keeps it.
     */
    private static void addSummary(boolean isLoadMore, final ArrayList<Object> list, JSONObject bean) throws JSONException {
        SummaryBean bean2 = new Gson().fromJson(bean.getString("summary"), new TypeToken<SummaryBean>() {
        }.getType());
        addItem(bean2, list, isLoadMore);
        pendingCallback = new AppendCallback() {
            @Override
            public void onItemsAppended(Object item) {
                if (!(item instanceof SummaryBean)) {
                    Object object = list.get(list.size() - 1);
                    if (object instanceof SummaryBean) {
                        ((SummaryBean) object).setTag_("SHOW_BOTTOM_DIVIDER", false);
                    }
                }
            }
        };
    }

    private static void addDating(boolean isLoadMore, ArrayList<Object> list, JSONObject bean) throws JSONException {
        DatingBean bean1 = new Gson().fromJson(bean.getString("dating"), new TypeToken<DatingBean>() {
        }.getType());
        addItem(bean1, list, isLoadMore);
    }

    /**
     * Null beans are ignored and leave any pending callback in place. The callback runs and is
     * cleared before the bean is added, so it still sees the previous last element.
     */
    private static void addItem(Object bean, ArrayList list, boolean isLoadMore) {
        if (bean != null) {
            if (pendingCallback != null) {
                pendingCallback.onItemsAppended(bean);
                pendingCallback = null;
            }
            // Only the first item of a fresh load, not of a load-more page, loses its top margin:
            // a TagHolder gets the tag directly, a TextBeanWrapper through its inner bean, and
            // other types are left as they are.
            if (AppUtils.isListEmpty(list) && !isLoadMore) {
                if (bean instanceof TagHolder) {
                    ((TagHolder) bean).setTag_("SHOW_TOP_MARGIN", false);
                } else if (bean instanceof TextBeanWrapper) {
                    ((TextBeanWrapper) bean).getInnerBean().setTag_("SHOW_TOP_MARGIN", false);
                }
            }
            list.add(bean);
        }
    }

    /**
     * Static shared state between the add methods. It stays null until addSummary or addNewsList
     * sets it, and it can remain set after the loop ends until the next parseTweets call clears
     * it.
     */
    static AppendCallback pendingCallback = null;

    @Override
    protected String getRequestUrl(boolean isLoadMore) {
        // Refresh and load-more use the same URL; the timestamp parameter is what tells the pages
        // apart.
        return ApiUrls.apiUrl("tweet/tweets");
    }

    @Override
    protected RequestParams buildParams(boolean isLoadMore) {
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("uid", CommonPrefs.getUserId());
        requestParams.addParam("type", getArguments().getString(EXTRA_TYPE_KEY));
        if (TextUtils.equals(getArguments().getString(EXTRA_TYPE_KEY), TYPE_TAG)) {
            requestParams.addParam("tag", getArguments().getString(EXTRA_TAG_KEY));
        }

        // A refresh sends "0"; a load more sends the timestamp stored from the last parsed
        // response.
        if (isLoadMore) {
            requestParams.addParam("timestamp", timestamp);
        } else {
            requestParams.addParam("timestamp", "0");
        }
        requestParams.addParam("screen", ScreenUtil.getScreenWidth(getActivity()) + "x" + ScreenUtil.getScreenHeight(getActivity()));
        requestParams.addParam("version", AppUtils.getVersionCode(getActivity()) + "");
        // A logged-in user sends the saved user's coordinates as strings; otherwise the
        // pre-registration position is sent if there is one, and with neither no location is sent.
        if (CommonPrefs.isLoggedIn()) {
            requestParams.addParam("latitude", CommonPrefs.getLastUser().getLatitude() + "");
            requestParams.addParam("longitude", CommonPrefs.getLastUser().getLongitude() + "");
        } else if (CommonPrefs.getPositionBeforeRegister() != null) {
            requestParams.addParam("latitude", CommonPrefs.getPositionBeforeRegister().getLatitude());
            requestParams.addParam("longitude", CommonPrefs.getPositionBeforeRegister().getLongitude());
        }
        return requestParams;
    }

    /**
     * Both are overwritten by every parseList call.
     */
    protected boolean hasMore2 = false;
    protected String timestamp = "";

    protected BaseListAdapter2<Object> createDefaultAdapter() {
        TweetListAdapter newsListAdapter = new TweetListAdapter(getActivity());
        // Lets a subclass adjust the adapter before it is returned to the base class.
        configureAdapter(newsListAdapter);
        return newsListAdapter;
    }

    @Override
    public void refreshAdapter() {
        if (getAdapter2() != null) {
            getAdapter2().notifyDataSetChanged();
        }
    }

    /**
     * Does nothing here; a subclass can override it to configure the adapter created in
     * createDefaultAdapter.
     */
    protected void configureAdapter(TweetListAdapter adapter) {
    }
}
