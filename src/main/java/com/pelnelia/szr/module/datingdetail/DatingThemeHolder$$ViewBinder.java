/*
 * Fills the view fields of DatingThemeHolder, the theme header, from its layout, and clears them
 * on unbind. Five views are required: a missing one makes the finder throw. imgMore is looked up
 * with findOptionalView, which yields null when the layout lacks it, so moreBtn may end up null.
 */
package com.pelnelia.szr.module.datingdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelia.szr.R;

public class DatingThemeHolder$$ViewBinder<T extends com.pelnelia.szr.module.datingdetail.DatingThemeHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.tvTitle, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.tvDesc, "field 'descTv'");
        target.descTv = finder.castView(view, R.id.tvDesc, "field 'descTv'");
        view = finder.findRequiredView(source, R.id.tvStatus, "field 'statusTv'");
        target.statusTv = finder.castView(view, R.id.tvStatus, "field 'statusTv'");
        view = finder.findRequiredView(source, R.id.tvSeeMore, "field 'seemoreTv'");
        target.seemoreTv = finder.castView(view, R.id.tvSeeMore, "field 'seemoreTv'");
        view = finder.findRequiredView(source, R.id.imgCover, "field 'coverImg'");
        target.coverImg = finder.castView(view, R.id.imgCover, "field 'coverImg'");
        // With no required description, a missing imgMore leaves moreBtn null.
        // DatingThemeHolder.bind checks for that before attaching the share menu.
        view = finder.findOptionalView(source, R.id.imgMore, null);
        target.moreBtn = view;
    }

    @Override
    public void unbind(T target) {
        // unbind nulls all six fields, including the optional one.
        target.titleTv = null;
        target.descTv = null;
        target.statusTv = null;
        target.seemoreTv = null;
        target.coverImg = null;
        target.moreBtn = null;
    }
}
