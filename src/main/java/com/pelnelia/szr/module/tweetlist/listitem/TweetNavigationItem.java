/*
 * Shows a horizontal strip of navigation cards inside a list row and turns a tap on a card into a
 * screen launch. setData stores the list of navigation beans in the navigations field and tells
 * the inner adapter to redraw; the adapter reads that same field for its count, for binding and
 * for clicks. Each card holder passes its clicks to the adapter, which picks a destination from
 * the bean's action and action value. The strip is set up in init, after the super constructor,
 * because that is the first place recyclerView is used.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;
import com.pelnelia.szr.module.article.ArticleCategoryActivity;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.module.news.NewsActivity;
import com.pelnelia.szr.module.tagtweet.TagTweetActivity;
import com.pelnelia.szr.module.tweetlist.bean.BaseTweetBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetListNavigationBean;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.module.userinfo.UserInfoActivity;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ViewUtil;
import com.pelnelia.szr.utils.ScreenUtils;

import java.util.List;

/**
 * The cast in setData only checks that the payload is a List; its elements are not checked until
 * navigations.get returns one as a TweetListNavigationBean, so a list of the wrong type fails
 * there rather than in setData.
 */
@SuppressWarnings("unchecked")
public class TweetNavigationItem extends BaseItemView<Object> {
    /**
     * Shared with the inner adapter; it is null until setData runs, and the adapter treats null as
     * zero cards.
     */
    private List<TweetListNavigationBean> navigations;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    private RecyclerViewAdapter navigationAdapter;

    public TweetNavigationItem(Context context) {
        super(context);
        init(context);
    }

    public TweetNavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * init dereferences recyclerView, so that field must already be bound when the super
     * constructor returns. The layout manager lays cards out left to right in a single row.
     */
    private void init(Context context) {
        navigationAdapter = new RecyclerViewAdapter();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(navigationAdapter);
    }

    @Override
    public void setData(Object object) {
        super.setData(object);
        // Keeps a reference to the caller's list, so later changes to that list show only after
        // the next notify.
        navigations = (List<TweetListNavigationBean>) object;
        // Redraws every card, since the whole list may have been replaced.
        navigationAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tweet_list_navigation_item;
    }

    class RecyclerViewAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return navigations == null ? 0 : navigations.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder is the only source of holders for this adapter.
            bindViewHolder((MyViewHolder) holder, position);
        }

        /**
         * Routes a tap by the bean's action. "app" checks the action value: "articles" opens the
         * article categories, "dating" opens the main screen on its discover tab, and any other
         * value shows a short upgrade notice. "news", "tag" and "web" pass the action value to
         * their screens, and "user" builds a minimal user record from the card. An empty action,
         * or one not listed, does nothing.
         */
        public void onItemClick(View view, int position) {
            TweetListNavigationBean bean = navigations.get(position);

            if (!TextUtils.isEmpty(bean.getAction())) {
                switch (bean.getAction()) {
                    case "app":
                        switch (bean.getAction_value()) {
                            case "articles":
                                Intent intent = new Intent(view.getContext(), ArticleCategoryActivity.class);
                                view.getContext().startActivity(intent);
                                break;
                            case "dating":
                                Intent intent1 = new Intent(view.getContext(), MainActivity.class);
                                intent1.putExtra(MainActivity.WHICH_TAB_EXTRA, MainActivity.TAB_DISCOVER);
                                view.getContext().startActivity(intent1);
                                break;
                            default:
                                Toast.makeText(view.getContext(), "暂时不支持打开这个应用，请升级到最新客户端", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        break;
                    case "news":
                        NewsActivity.launch(getContext(), bean.getAction_value());
                        break;
                    case "tag":
                        TagTweetActivity.start(getContext(), bean.getAction_value());

                        break;
                    case "web":
                        WebPageBrowserActivity.startWithTitle(getContext(), bean.getAction_value(), true, true);
                        break;
                    case "user":
                        UserBean userBean = new UserBean();
                        // Appending an empty string turns the action value into the user id text;
                        // the same text is also passed to UserInfoActivity.start.
                        userBean.setId( bean.getAction_value() + "");
                        userBean.setNickname(bean.getTitle());
                        userBean.setAvatar(bean.getIcon());
                        userBean.setVerified(BaseTweetBean.VERIFIED_CHANNEL);
                        UserInfoActivity.start(getContext(), bean.getAction_value() + "", userBean, BaseTweetBean.VERIFIED_CHANNEL);
                        break;
                }
            }
        }

        /**
         * The card is inflated with its parent so that layout params exist, then its width is
         * forced to half the app screen width using integer division. For example, 1080 px gives
         * 540 px cards, so about two cards fill the strip.
         */
        public MyViewHolder createHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_navigation, parent, false);

            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = ScreenUtils.getAppScreenWidth() / 2;
            view.setLayoutParams(params);

            return new MyViewHolder(view);
        }

        /**
         * Fills one card from the bean at the same position in navigations.
         */
        public void bindViewHolder(MyViewHolder holder, int position) {
            TweetListNavigationBean bean = navigations.get(position);

            ImageHelper.display(bean.getIcon(), holder.imgIcon);
            holder.titleTv.setText(bean.getTitle());
            ViewUtil.setTextOrHide(holder.descTv, bean.getDesc());

            // The divider is hidden on the card at position 0 and shown on every later one, so
            // dividers appear only between cards.
            holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @Bind(R.id.imgIcon)
            ImageView imgIcon;
            @Bind(R.id.tvTitle)
            TextView titleTv;
            @Bind(R.id.tvDesc)
            TextView descTv;
            @Bind(R.id.divider)
            View divider;

            public MyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition returns NO_POSITION once the holder is no longer tied to an
                // adapter item, for example during a pending removal. Skipping such clicks keeps
                // navigations.get from being called with -1.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(v, position);
                }
            }
        }
    }

}
