/*
 * Renders a list row with two tag areas: a container of top-tag cards that is rebuilt on every
 * setData, and a horizontal scrolling list of plain tag chips fed through TagAdapter. setData
 * casts its payload to a tag wrapper, inflates one card per top tag, then gives the plain tag list
 * to the adapter and refreshes it. A tap on a card goes to IntentRouter with the card's action and
 * value; a tap on a chip opens that tag's tweet screen.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;
import com.pelnelia.szr.module.tagtweet.TagTweetActivity;
import com.pelnelia.szr.module.tweetlist.bean.TweetListTagBeanWrapper;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.IntentRouter;

import java.util.List;

@SuppressWarnings("unchecked")
public class TweetTagItem extends BaseItemView<Object> {
    @Bind(R.id.layoutRoot)
    LinearLayout layoutRoot;
    @Bind(R.id.listTags)
    RecyclerView tagList;
    @Bind(R.id.listTopTag)
    LinearLayout topTagList;

    private TagAdapter tagAdapter;

    public TweetTagItem(Context context) {
        super(context);
        init(context);
    }

    public TweetTagItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tweet_list_tag_item;
    }

    @Override
    public void setData(Object object) {
        super.setData(object);

        TweetListTagBeanWrapper bean = (TweetListTagBeanWrapper) object;
        // Old cards are removed first so that repeated calls on the same row don't stack cards; a
        // null top-tag list leaves the container empty.
        topTagList.removeAllViews();
        if (bean.getTopTags() != null) {
            for (TweetListTagBeanWrapper.TopTagBean topTagBean : bean.getTopTags()) {
                TopTagHolder holder = new TopTagHolder(topTagList, topTagBean);
                topTagList.addView(holder.getView());
            }
        }
        // The adapter keeps the wrapper's list by reference; a null list shows no chips.
        tagAdapter.setTags(bean.getTags());
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Runs after the super constructor and dereferences tagList, so that field must already be
     * bound there. Chips scroll left to right.
     */
    private void init(Context context) {
        tagAdapter = new TagAdapter();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        tagList.setLayoutManager(mLayoutManager);
        tagList.setAdapter(tagAdapter);
    }

    /**
     * Not a RecyclerView holder: it inflates one card, binds it to a single bean in the
     * constructor, and the caller adds getView() to the container.
     */
    static class TopTagHolder {
        @Bind(R.id.tvTitle)
        TextView titleTv;
        @Bind(R.id.tvContent)
        TextView contentTv;
        @Bind(R.id.imgCover)
        ImageView coverImg;
        View rootView;

        public TopTagHolder(ViewGroup parent, TweetListTagBeanWrapper.TopTagBean bean) {
            // Inflated against the parent so layout params are made, but not attached; setData
            // adds the view itself.
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_tag, parent, false);
            ButterKnife.bind(this, rootView);
            bind(bean);
        }

        public View getView() {
            return rootView;
        }

        private void bind(final TweetListTagBeanWrapper.TopTagBean bean) {
            ImageHelper.display(bean.getCover(), coverImg);
            String titleString = bean.getTitle();
            String contentString = "";
            // matches needs the whole title to start with '#' and to have at least one character
            // on each side of a later '#'. Such a title is split after its second '#': for
            // "#travel#best spots", idx is 7, the title becomes "#travel#" and the content "best
            // spots". For "#a#b#c" the title is "#a#" and the content "b#c". Any other title is
            // shown whole with empty content.
            if (titleString.matches("#.+#.+")) {
                int idx = titleString.indexOf('#', titleString.indexOf('#') + 1);
                contentString = titleString.substring(idx + 1, titleString.length());
                titleString = titleString.substring(0, idx + 1);
            }
            titleTv.setText(titleString);
            contentTv.setText(contentString);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentRouter.open(v.getContext(), bean.getAction(), bean.getActionValue());
                }
            });

        }
    }

    static class TagHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tvTag)
        TextView tagTv;

        public TagHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A new listener is set on every bind, so the captured tag always matches the text now
         * shown by a recycled holder.
         */
        public void bindTag(final String tag) {
            tagTv.setText(tag);
            this.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagTweetActivity.start(v.getContext(), tag);
                }
            });
        }
    }

    /**
     * Static, so it holds no reference to the row. Its list is set only through setTags and read
     * for the count and for binding.
     */
    private static class TagAdapter extends RecyclerView.Adapter {

        private List<String> tags;

        @Override
        public int getItemCount() {
            return tags == null ? 0 : tags.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTagHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createTagHolder is the only source of holders here.
            bindTagHolder((TagHolder) holder, position);
        }

        public TagHolder createTagHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tags, parent, false);
            return new TagHolder(view);
        }

        public void bindTagHolder(TagHolder holder, int position) {
            holder.bindTag(tags.get(position));

        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }

}
