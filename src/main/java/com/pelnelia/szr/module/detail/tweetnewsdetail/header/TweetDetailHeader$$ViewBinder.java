/*
 * Binds the five base header views through the parent binder, then the avatar and user name views;
 * unbind clears the base fields first.
 */
package com.pelnelia.szr.module.detail.tweetnewsdetail.header;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;

public class TweetDetailHeader$$ViewBinder<T extends TweetDetailHeader> extends BaseTweetDetailHeader$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // The field imgIcon is filled from the view with id imgAvatar, and the error text names
        // the field, not the id.
        view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgIcon'");
        target.imgIcon = finder.castView(view, R.id.imgAvatar, "field 'imgIcon'");
        view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
        target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.imgIcon = null;
        target.tvUserName = null;
    }
}
