/*
 * Tweet-list row for news posts. It adds an optional title, an article link and a text block that
 * can collapse, on top of BaseTweetListItem. The base class calls the overridden hooks:
 * addImageContent chooses the image container, bindInnerBean fills news fields, and setContent can
 * hide the whole text area.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.articledetail.ArticleDetailActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.tweetlist.bean.BaseTweetBean;
import com.pelnelia.szr.module.tweetlist.bean.NewsBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBeanWrapper;
import com.pelnelia.szr.module.tweetlist.TweetImageLayout;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;

public class NewsItem extends BaseTweetListItem {

    @Bind(R.id.layoutTextContent)
    RelativeLayout layoutTextContent;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.flImgContent2)
    FrameLayout flImgContent2;


    public NewsItem(Context context, TweetBeanWrapper beanWrapper) {
        super(context, beanWrapper);
        setupExtras();
    }

    /**
     * Empty hook run at the end of construction, after the base item is built; subclasses can
     * override it for extra setup.
     */
    protected void setupExtras() {

    }

    @Override
    protected void addImageContent(Context context, int size) {
        // Both containers are cleared first, so rebinding never stacks old image layouts next to
        // the new one.
        flImgContent.removeAllViews();
        flImgContent2.removeAllViews();
        // Zero or one image uses a single cropped layout in the base container; for example, three
        // images go into a layout from TweetImageLayout.create placed in flImgContent2.
        if (size <= 1) {
            imageContent = new TweetImageLayout(context, TweetImageLayout.TYPE_CROP_SINGLE);
            flImgContent.addView(imageContent);
        } else {
            imageContent = TweetImageLayout.create(context, size);
            flImgContent2.addView(imageContent);

        }

    }

    @Override
    void bindInnerBean(BaseTweetBean bean) {
        final NewsBean news = (NewsBean) bean;

        if (TextUtils.isEmpty(((NewsBean) bean).getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText("" + news.getTitle());

        }

        // Only action "1" adds a link to the content text. Its label is action_desc, or the
        // default text when that is empty, and tapping it opens the article detail screen for this
        // news bean.
        if(TextUtils.equals(news.getAction(),"1")){
            CommonPrefs.appendLink(tvContent, TextUtils.isEmpty(news.getAction_desc()) ? "网页链接": news.getAction_desc(), new DebouncedClickListener() {
                @Override
                public void onSingleClick(View view) {
                    ArticleDetailActivity.start(getContext(), news);
                }
            }, 1);

        }


    }

    @Override
    protected void setContent(Spannable span) {
        // Null or empty content hides the whole text block and skips the base setContent.
        if (span == null || span.length() == 0) {
            layoutTextContent.setVisibility(View.GONE);
        } else {
            layoutTextContent.setVisibility(View.VISIBLE);
            super.setContent(span);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tweet_list_news_item;
    }

}
