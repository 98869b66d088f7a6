/*
 * Shows article categories as a two-column grid. On creation the activity binds its views,
 * attaches an adapter and posts one request for the category list. The JSON reply is parsed into
 * beans and handed to the adapter, which keeps the list and redraws. Each cell is sized from the
 * screen width, and tapping a cell opens the article list for that category's title and type. The
 * right title-bar button only asks for login when the user is not logged in.
 */
package com.pelnelia.szr.module.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.uilibs.title.TitleBarRightTwoIcon;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ScreenUtil;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 推文专题列表
 */
public class ArticleCategoryActivity extends BackTitleBarActivity {


    public static final String TAG = ArticleCategoryActivity.class.getSimpleName();

    @Bind(R.id.titleBar)
    TitleBarRightTwoIcon mTitle;
    @Bind(R.id.list)
    RecyclerView listView;

    /**
     * Created before the request is sent, so the response callback always has an adapter to fill.
     */
    private CategoryAdapter adapter;

    /**
     * The order matters: the layout must be set before binding, and binding must happen before the
     * list view is given its layout manager and adapter.
     */
    @Override
    protected void onViewCreated(final Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.activity_article_category);
        ButterKnife.bind(this);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        listView.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter();
        listView.setAdapter(adapter);
        loadCategories();
    }

    /**
     * The user id is added only for logged-in users. The response's data string is parsed as a
     * JSON array of category beans and replaces the adapter's whole list.
     */
    private void loadCategories() {
        RequestParams params = new RequestParams();
        if (CommonPrefs.isLoggedIn()) {
            params.addParam("uid", CommonPrefs.getUserId());
        }
        RequestConfig config = new RequestConfig(this);
        NetworkClient.post2(ApiUrls.apiUrl("tweet/articles_category"), params, new NetworkResponseHandler(config) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                List<ArticleCategoryBean> categoryBeans = new Gson().fromJson(data, new TypeToken<ArrayList<ArticleCategoryBean>>(){}.getType());
                adapter.setItems(categoryBeans);
            }
        });
    }

    /**
     * Logged-in users get no action here. Only logged-out users are sent to the login prompt.
     */
    @Override
    public void onTitleRightClick(View v) {
        if (!CommonPrefs.isLoggedIn()) {
            CommonPrefs.requireLogin((Context) getBaseActivity(), "");
        }
    }

    /**
     * Holds no items until the first response arrives, and reports a count of zero until then.
     */
    static class CategoryAdapter extends RecyclerView.Adapter {

        private List<ArticleCategoryBean> items;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CategoryHolder) holder, position);
        }

        public CategoryHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_category, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Each cell's height is half the app screen width, so in the two-column grid cells
            // come out about square; for example, 1080 pixels of width gives 540-pixel-high cells.
            params.height = ScreenUtil.getAppScreenWidth() / 2;
            view.setLayoutParams(params);
            return new CategoryHolder(view);
        }

        public void bindHolder(CategoryHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Keeps the given list reference rather than copying it, then redraws every cell. A null
         * list shows an empty grid.
         */
        public void setItems(List<ArticleCategoryBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.imgIcon)
        ImageView iconImg;
        @Bind(R.id.tvTitle)
        TextView titleTv;

        public CategoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A new click listener is set on every bind, replacing the old one, so a recycled cell
         * always opens the category it currently shows.
         */
        public void bind(final ArticleCategoryBean bean) {
            ImageHelper.display(bean.getIcon(), iconImg);
            titleTv.setText(bean.getTitle());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = ArticleListActivity.createIntent(v.getContext(), bean.getTitle(), bean.getType());
                    v.getContext().startActivity(intent);
                }
            });

        }
    }

}
