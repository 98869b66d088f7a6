/*
 * Binds every NewsItem field through the list item's binder first, then the layoutBtn group by id;
 * unbind clears the parent's fields before layoutBtn.
 */
package com.pelnelia.szr.module.detail.tweetnewsdetail.header;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.tweetlist.listitem.NewsItem$$ViewBinder;

public class NewsDetailHeader$$ViewBinder<T extends NewsDetailHeader> extends NewsItem$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // layoutBtn is required, so the news_detail_header layout must contain it.
        view = finder.findRequiredView(source, R.id.layoutBtn, "field 'layoutBtn'");
        target.layoutBtn = finder.castView(view, R.id.layoutBtn, "field 'layoutBtn'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.layoutBtn = null;
    }
}
