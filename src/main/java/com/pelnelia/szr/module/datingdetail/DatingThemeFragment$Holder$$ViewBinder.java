/*
 * Fills the view fields of DatingThemeFragment.Holder, one list row, from the row's inflated
 * layout, and clears them on unbind. Each field is handled in the same two steps: look up the
 * required view by id, then cast it to the field's type. A missing id or a view of the wrong type
 * makes the finder throw before the holder is used. The Holder constructor runs bind, so every
 * field is set by the time bindSelf or bindOther reads it.
 */
package com.pelnelia.szr.module.datingdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.ui.UserInfoView;

public class DatingThemeFragment$Holder$$ViewBinder<T extends com.pelnelia.szr.module.datingdetail.DatingThemeFragment.Holder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The tvDesc and tvStatus ids used here are also used by the theme header holder; each
        // binder only searches the source it is given.
        view = finder.findRequiredView(source, R.id.tvName, "field 'nameTv'");
        target.nameTv = finder.castView(view, R.id.tvName, "field 'nameTv'");
        view = finder.findRequiredView(source, R.id.tvTime, "field 'timeTv'");
        target.timeTv = finder.castView(view, R.id.tvTime, "field 'timeTv'");
        view = finder.findRequiredView(source, R.id.tvDesc, "field 'descTv'");
        target.descTv = finder.castView(view, R.id.tvDesc, "field 'descTv'");
        view = finder.findRequiredView(source, R.id.tvLocation, "field 'locationTv'");
        target.locationTv = finder.castView(view, R.id.tvLocation, "field 'locationTv'");
        view = finder.findRequiredView(source, R.id.tvAction, "field 'actionTv'");
        target.actionTv = finder.castView(view, R.id.tvAction, "field 'actionTv'");
        view = finder.findRequiredView(source, R.id.tvStatus, "field 'statusTv'");
        target.statusTv = finder.castView(view, R.id.tvStatus, "field 'statusTv'");
        view = finder.findRequiredView(source, R.id.imgAvatar, "field 'avatarImg'");
        target.avatarImg = finder.castView(view, R.id.imgAvatar, "field 'avatarImg'");
        // genderView is a UserInfoView, so the cast here is to that custom type rather than to a
        // TextView.
        view = finder.findRequiredView(source, R.id.infoGender, "field 'genderView'");
        target.genderView = finder.castView(view, R.id.infoGender, "field 'genderView'");
        // locationLayout stays an uncast View because the holder only toggles its visibility.
        view = finder.findRequiredView(source, R.id.layoutLocation, "field 'locationLayout'");
        target.locationLayout = view;
    }

    @Override
    public void unbind(T target) {
        // unbind resets all nine fields that bind assigned, in the same set.
        target.nameTv = null;
        target.timeTv = null;
        target.descTv = null;
        target.locationTv = null;
        target.actionTv = null;
        target.statusTv = null;
        target.avatarImg = null;
        target.genderView = null;
        target.locationLayout = null;
    }
}
