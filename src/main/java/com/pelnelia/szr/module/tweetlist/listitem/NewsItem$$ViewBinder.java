/*
 * Binder for NewsItem that adds the title, second image container and text block on top of the
 * bindings made by the base tweet-list binder. Both bind and unbind call super first, so the base
 * fields are handled before these three.
 */
package com.pelnelia.szr.module.tweetlist.listitem;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class NewsItem$$ViewBinder<T extends NewsItem> extends BaseTweetListItem$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each id must be present in the news layout; the quoted field name is used in the failure
    // message.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.flImgContent2, "field 'flImgContent2'");
    target.flImgContent2 = finder.castView(view, R.id.flImgContent2, "field 'flImgContent2'");
    view = finder.findRequiredView(source, R.id.layoutTextContent, "field 'layoutTextContent'");
    target.layoutTextContent = finder.castView(view, R.id.layoutTextContent, "field 'layoutTextContent'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvTitle = null;
    target.flImgContent2 = null;
    target.layoutTextContent = null;
  }
}
