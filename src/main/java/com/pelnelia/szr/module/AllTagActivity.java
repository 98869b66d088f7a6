/*
 * Lists every tag for the current user and opens the tag's tweets when a row is tapped.
 * onViewCreated binds the list, starts a POST for all tags and attaches the adapter. The response
 * handler parses the data into AllTagBean items, marks the first one to hide its top divider, and
 * hands the list to the adapter. Each row is a TagItemView that reads that mark and shows either
 * the cover image or the tag's first letter.
 */
package com.pelnelia.szr.module;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;
import com.pelnelia.szr.base.BaseListAdapter2;
import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.tagtweet.TagTweetActivity;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ViewUtil;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 所有标签
 */
public class AllTagActivity extends BackTitleBarActivity {

    @Bind(R.id.listView)
    ListView listView;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.all_tag_activity);
        ButterKnife.bind(this);
        // The request is asynchronous, so the adapter can be attached after it starts; the adapter
        // is a field initialiser and already exists here.
        loadTags();
        listView.setAdapter(tagAdapter);
    }

    private void loadTags() {
        RequestParams requestParams = new RequestParams();
        // The stored user id is sent as "uid".
        requestParams.addParam("uid", CommonPrefs.getUserId());
        RequestConfig requestConfig = new RequestConfig(this);
        NetworkClient.post2(ApiUrls.apiUrl("tweet/all_tags"),
                requestParams, new NetworkResponseHandler(requestConfig) {
                    @Override
                    public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                        // Gson builds an ArrayList for a List type, so the cast holds. A null
                        // data gives a null list.
                        ArrayList<AllTagBean> list = (ArrayList<AllTagBean>) new Gson().fromJson(data,
                                    new TypeToken<List<AllTagBean>>(){}.getType());
                        // Only the first item gets SHOW_TOP_DIVIDER set to false; the others lack
                        // the key and fall back to the default true in TagItemView.bindData, so
                        // they show the divider.
                        if (!AppUtils.isListEmpty(list)) {
                            list.get(0).setTag_("SHOW_TOP_DIVIDER", false);
                        }
                        // The new list replaces the adapter's items, and notifyDataSetChanged
                        // redraws the rows.
                        tagAdapter.setItems(list);
                        tagAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Created with this activity as context for every row; a tap on a row opens that bean's tag.
     */
    private BaseListAdapter2<AllTagBean> tagAdapter = new BaseListAdapter2<AllTagBean>(this) {


        @Override
        protected BaseItemView<AllTagBean> createItemView(Context context, int position) {
            return new TagItemView(context);
        }

        @Override
        public void onItemClick(View parent, View view, AllTagBean bean, int position) {
            TagTweetActivity.start(AllTagActivity.this, bean.getTag());
        }

    };


    /**
     * Gson fills these fields from JSON keys of the same names: tag, tweets, cover and
     * description.
     */
    public static class AllTagBean extends SerializableBean{
        private String tag;
        private int tweets;
        private String cover;
        private String description;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        public void setTweets(int tweets) {
            this.tweets = tweets;
        }

        public int getTweets() {
            return tweets;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getCover() {
            return cover;
        }
    }


    /**
     * Row for one tag, inflated from all_tag_list_item, with a top divider, cover image or letter,
     * tag text, description and participant count.
     */
    public static class TagItemView extends BaseItemView<AllTagBean> {

        public TagItemView(Context context) {
            super(context);
            init(context);
        }

        public TagItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        private void init(Context context) {

        }


        @Override
        protected int getLayoutId() {
            return R.layout.all_tag_list_item;
        }

        private void onBindItem(View finder, AllTagBean bean, int position) {

        }

        @Override
        public void bindData(AllTagBean bean) {
            super.bindData(bean);
            if (bean == null) {
                return;
            }
            // The default true applies when no SHOW_TOP_DIVIDER mark was set. INVISIBLE still
            // keeps the divider's space in the layout.
            if ((Boolean) bean.getTag_("SHOW_TOP_DIVIDER", true)) {
                findViewById(R.id.divideTop).setVisibility(VISIBLE);
            } else {
                findViewById(R.id.divideTop).setVisibility(INVISIBLE);
            }
            // The row registers itself as its own click listener.
            setOnClickListener(this);
            ImageView imgCover = (ImageView) findViewById(R.id.imgCover);
            TextView tvCover = (TextView) findViewById(R.id.tvCover);
            TextView tvTag = (TextView) findViewById(R.id.tvTag);
            TextView tvDesc = (TextView) findViewById(R.id.tvDesc);
            TextView tvTweets = (TextView) findViewById(R.id.tvTweets);
            // With no cover, a letter stands in for the image; otherwise the image view shows the
            // cover.
            if (TextUtils.isEmpty(bean.getCover())) {
                tvCover.setVisibility(VISIBLE);
                imgCover.setVisibility(GONE);
                // Drops every '#' and keeps the first character, so "#travel" shows "t". The tag
                // must keep at least one character once '#' is removed, or substring throws.
                tvCover.setText(bean.getTag().replace("#", "").substring(0, 1));
            } else {
                tvCover.setVisibility(GONE);
                imgCover.setVisibility(VISIBLE);
                CommonPrefs.setImageOrColor(imgCover, bean.getCover());
            }
            tvTag.setText(bean.getTag() + "");
            // Appends the "participants" suffix, so 12 shows "12人参与".
            tvTweets.setText(bean.getTweets() + "人参与");
            ViewUtil.setTextOrHide(tvDesc, bean.getDescription());
        }
    }
}
