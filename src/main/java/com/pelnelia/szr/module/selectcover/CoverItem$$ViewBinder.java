/*
 * Wires the three views of a cover list item into the fields of CoverItem by resource id, and
 * clears them again on unbind.
 */
package com.pelnelia.szr.module.selectcover;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class CoverItem$$ViewBinder<T extends com.pelnelia.szr.module.selectcover.CoverItem> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView fails with the given field description if the inflated layout lacks
        // this id, so every id bound here must exist in the item layout.
        view = finder.findRequiredView(source, R.id.img, "field 'img'");
        target.img = finder.castView(view, R.id.img, "field 'img'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tweetListItemSpaceView, "field 'tweetListItemSpaceView'");
        target.tweetListItemSpaceView = view;
    }

    @Override
    public void unbind(T target)
    {
        target.img = null;
        target.tvTitle = null;
        target.tweetListItemSpaceView = null;
    }
}
