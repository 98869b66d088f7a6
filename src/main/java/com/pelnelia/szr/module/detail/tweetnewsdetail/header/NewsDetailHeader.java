/*
 * News detail header that reuses the list item view with its own layout, hides the button row, and
 * turns the first long press into a copy-text handler. setup rebuilds the image grid only when the
 * image count changes, binds the wrapper through NewsItem and installs a click that opens the
 * article when the news action is "1".
 */
package com.pelnelia.szr.module.detail.tweetnewsdetail.header;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.articledetail.ArticleDetailActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.tweetlist.bean.NewsBean;
import com.pelnelia.szr.module.tweetlist.bean.TweetBeanWrapper;
import com.pelnelia.szr.module.tweetlist.listitem.NewsItem;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.utils.AppUtils;

public class NewsDetailHeader extends NewsItem {

    public NewsDetailHeader(Context context, TweetBeanWrapper wrapper) {
        super(context, wrapper);
        // This field has no initializer and can only be relied on once the superclass constructor
        // has returned; assigning it here makes the wrapper available to later calls.
        this.wrapper = wrapper;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_detail_header;
    }

    @Bind(R.id.layoutBtn)
    ViewGroup layoutBtn;
    private TweetBeanWrapper wrapper;
    private UserBean userBean;

    @Override
    protected void setupExtras() {
        tvTime.setVisibility(VISIBLE);
        layoutBtn.setVisibility(GONE);

        // the first long press installs the handler that copies the news text on later long presses
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Replacing the listener from inside itself means the first long press shows
                // nothing; returning false leaves the press unconsumed.
                setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        CommonPrefs.showCopyDialog(getContext(), tvContent, "复制新闻内容");

                        return false;
                    }
                });
                return false;
            }
        });


        // Uses whatever wrapper the field holds at the moment setupExtras runs.
        setup(wrapper);
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public void setup(TweetBeanWrapper wrapper) {
        this.wrapper = wrapper;
        if (wrapper != null) {
            int imageCount = 0;
            if (!AppUtils.isEmpty(wrapper.getImageArrays())) {
                imageCount = wrapper.getImageArrays().size();
            }
            // The grid is rebuilt only on a count change: 3 images followed by 3 images reuses the
            // grid, while 3 followed by none calls addImageContent with 0.
            if (imageCount != currentImageCount) {
                currentImageCount = imageCount;
                addImageContent(getContext(), currentImageCount);
            }

            // A null wrapper skips binding and the listener and leaves the old views in place, but
            // the stored field is already null, so the click handler does nothing.
            super.bindData(wrapper);
            setOnClickListener(clickListener);
        }
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (wrapper != null) {
                // The inner bean is cast to NewsBean when clicked, so a wrapper holding another
                // bean type throws ClassCastException; any action other than "1" is ignored.
                if (TextUtils.equals(((NewsBean)wrapper.getInnerBean()).getAction(), "1")) {
                    ArticleDetailActivity.start(getContext(), wrapper.getInnerBean());
                }
            }
        }
    };

}
