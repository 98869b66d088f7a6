/*
 * Shows a filterable list of dating posts from the tweet/dates endpoint, on top of
 * TweetListFragment's list, paging and request handling. initData adds a category tab strip, a
 * grey spacer row and a first-run panel. Picking a tab stores its categoryType in selectedType and
 * calls refreshSoon, and buildParams turns the filter fields into request parameters. A filter
 * screen opened from the drawer returns through onResultReceived, and its parameters go straight
 * to fetchRefresh. HeaderBean values from onEventMainThread, or restored from CommonPrefs at
 * start, are kept in headerBean only when they differ from the stored one.
 */
package com.pelnelia.szr.module.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.bean.HeaderBean;
import com.pelnelia.szr.module.im.chat.ViewUtils;
import com.pelnelia.szr.module.tweetlist.TweetListAdapter;
import com.pelnelia.szr.module.tweetlist.TweetListFragment;
import com.pelnelia.szr.uilibs.pulltorefresh.LoadMoreFooter;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.RequestParams;

public class MainDateFragment extends TweetListFragment {

    @Bind(R.id.layoutDateFirstRun)
    LinearLayout layoutDateFirstRun;
    @Bind(R.id.headerContainer)
    ViewGroup headerContainer;

    HeaderBean headerBean;

    /** 约动态的类型 -1全部 else 见CategoryItem中的categoryType */
    private int selectedType = -1;
    /** 约动态的日期，-1表示不限 */
    private int selectedDate = -1;
    /** 是否是仅看附近 */
    private int nearbyOnly = -1;

    private CategoryHeader header;
    private MainDateFirstRunViewHandler firstRunHandler;

    public MainDateFragment() {
        eventBusEnabled = true;
        // Fragments are re-created through the no-argument constructor, so the EXTRA_CACHE flag
        // travels in the arguments Bundle, which the framework restores, rather than as a
        // parameter.
        Bundle b = new Bundle();
        b.putBoolean("EXTRA_CACHE", true);
        setArguments(b);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_date_fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected LoadMoreFooter createFooter() {
        LoadMoreFooter footer = super.createFooter();
        footer.setEmptyString("暂时还没有人发布，您抓紧创建一个吧");
        return footer;
    }

    @Override
    protected void initData() {
        super.initData();
        // The tab callback writes the chosen categoryType into selectedType before calling
        // refreshSoon, so the next buildParams already carries it; tapping 其他, for example, sends
        // type=100.
        header = new CategoryHeader(headerContainer, new OnCategorySelectedListener() {
            @Override
            public void onCategorySelected(int category) {
                selectedType = category;
                refreshSoon();
            }
        });

        // Starts on the first tab, 全部, whose categoryType is 0. From here on selectedType only
        // takes values from the categories array, none of them -1, so buildParams always sends a
        // type.
        selectedType = header.categories[0].categoryType;

        headerContainer.addView(header.getHeaderView());

        // 加一个余白
        View v = new View(listView.getContext());
        v.setBackgroundResource(R.color.gray_common_bg);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(12.0F)));
        listView.addHeaderView(v);

        // getActivity() is cast to BackTitleBarActivity without a check, so the host must be of
        // that type. Showing the panel calls setDrawerLocked(false), which MainDrawerController
        // maps to locked closed; dismissing it calls setDrawerLocked(true).
        firstRunHandler = new MainDateFirstRunViewHandler((BackTitleBarActivity) getActivity(), layoutDateFirstRun, getChildFragmentManager(), new MainDateFirstRunViewHandler.FirstRunCallback() {
            @Override
            public void onFirstRunShown() {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).getDrawerController().setDrawerLocked(false);
                }
            }

            @Override
            public void onFirstRunDismissed() {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).getDrawerController().setDrawerLocked(true);
                }
            }
        });
        if(CommonPrefs.getLastHeader() != null) {
            onEventMainThread(CommonPrefs.getLastHeader());
        }
    }

    /**
     * Replaces headerBean when none is held yet or when any of four values differ. The two
     * dating_command getters are compared with !=, and dating_user and dating_user_status are
     * compared through AppUtils.isStringEqual. An equal bean leaves the old reference in place.
     */
    public void onEventMainThread(HeaderBean header) {
        if (headerBean == null || headerBean.getDating_command_on() != header.getDating_command_on()
                || headerBean.getDating_command_pass() != header.getDating_command_pass()
                || !AppUtils.isStringEqual(headerBean.getDating_user(), header.getDating_user())
                || !AppUtils.isStringEqual(headerBean.getDating_user_status(), header.getDating_user_status())) {
            headerBean = header;
        }
    }

    @Override
    protected void configureAdapter(TweetListAdapter adapter) {
        super.configureAdapter(adapter);
        adapter.setShowTweetActions(false);
    }

    @Override
    protected RequestParams buildParams(boolean loadMore) {
        // Every request carries uid. date, type and location are added only when their field is
        // not -1, and location is always sent as "1" rather than the field's value. Example: with
        // 电影 tapped, a refresh sends uid and type=1, and a load-more also adds the inherited
        // timestamp.
        RequestParams p = new RequestParams();
        p.addParam("uid", CommonPrefs.getUserId());
        if (selectedDate != -1) {
            p.addParam("date", String.valueOf(selectedDate));
        }
        if (selectedType != -1) {
            p.addParam("type", String.valueOf(selectedType));
        }
        if (nearbyOnly != -1) {
            p.addParam("location", "1");
        }
        if (loadMore) {
            p.addParam("timestamp", timestamp);
        }
        return p;
    }

    @Override
    public void onResultReceived(int requestCode, int resultCode, Intent data) {
        super.onResultReceived(requestCode, resultCode, data);
        // Only a successful return from the screen started with REQUEST_DATING_FILTER is handled.
        // uid is added to its serialized RequestParams, which then bypass buildParams, so the tab
        // selection is not applied to this refresh.
        if (resultCode == Activity.RESULT_OK && requestCode == MainDrawerController.REQUEST_DATING_FILTER) {
            RequestParams p = (RequestParams) data.getSerializableExtra("params");
            p.addParam("uid", CommonPrefs.getUserId());
            fetchRefresh(createRefreshConfig(), p);
        }
    }

    @Override
    protected String getRequestUrl(boolean more) {
        return ApiUrls.apiUrl("tweet/dates");
    }

    private static class CategoryItem {
        int iconRes;
        String title;
        int categoryType;

        View tabView;
        View indicatorView;

        CategoryItem(String title, int iconRes, int categoryType) {
            this.iconRes = iconRes;
            this.title = title;
            this.categoryType = categoryType;
        }
    }

    static class CategoryHeader {
        private View headerView;
        /**
         * Array order is tab order, and index 0 is the initial selection. The listener receives
         * categoryType, not the index, so 其他 at index 7 reports 100.
         */
        private CategoryItem[] categories = {
                new CategoryItem("全部", R.drawable.all, 0),
                new CategoryItem("电影", R.drawable.movie, 1),
                new CategoryItem("美食", R.drawable.foods, 2),
                new CategoryItem("娱乐", R.drawable.fun, 3),
                new CategoryItem("运动", R.drawable.sport, 4),
                new CategoryItem("户外", R.drawable.outside, 5),
                new CategoryItem("演出", R.drawable.shows, 6),
                new CategoryItem("其他", R.drawable.others, 100),
        };
        private OnCategorySelectedListener listener;

        public CategoryHeader(ViewGroup container, final OnCategorySelectedListener listener) {
            headerView = LayoutInflater.from(container.getContext()).inflate(R.layout.header_date, container, false);
            ViewGroup tabContainer = (ViewGroup) headerView.findViewById(R.id.tabContainer);
            this.listener = listener;

            for (int i = 0; i < categories.length; i++) {
                CategoryItem category = categories[i];
                final int index = i;

                View v = LayoutInflater.from(container.getContext()).inflate(R.layout.tab_dating_category, tabContainer, false);
                TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                tvTitle.setText(category.title);
                ImageView imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
                imgIcon.setImageResource(category.iconRes);
                tabContainer.addView(v);

                category.tabView = v;
                category.indicatorView = v.findViewById(R.id.indicator);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every click repaints all tabs. The tapped one gets the 0xFFFBFBFB
                        // background and a visible indicator, and the rest get white and an
                        // invisible indicator, so one tab looks selected. The listener fires even
                        // when the tab was already selected.
                        for (int j = 0; j < categories.length; j++) {
                            CategoryItem category = categories[j];
                            if (index == j) {
                                category.tabView.setBackgroundColor(0xFFFBFBFB);
                                category.indicatorView.setVisibility(View.VISIBLE);
                            } else {
                                category.tabView.setBackgroundColor(0xFFFFFFFF);
                                category.indicatorView.setVisibility(View.INVISIBLE);
                            }
                        }
                        listener.onCategorySelected(categories[index].categoryType);
                    }
                });
            }

            // Marks 全部 as selected directly, without the listener, so building the header triggers
            // no refresh; initData sets selectedType to match.
            categories[0].indicatorView.setVisibility(View.VISIBLE);
            categories[0].tabView.setBackgroundColor(0xFFFBFBFB);
        }

        public View getHeaderView() {
            return headerView;
        }
    }

    private interface OnCategorySelectedListener {
        void onCategorySelected(int category);
    }
}
