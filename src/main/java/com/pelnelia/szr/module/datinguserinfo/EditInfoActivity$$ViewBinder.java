/*
 * Binds the edit-profile screen's views to the matching fields of an EditInfoActivity and attaches
 * its click handlers. The views are looked up by resource id from the given source. bind must run
 * before the target touches any of these fields. unbind clears the fields again, but it leaves the
 * click listeners on the views.
 */
package com.pelnelia.szr.module.datinguserinfo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;

/**
 * The bound type is generic, so the same binder works for EditInfoActivity and for any subclass
 * that inherits these package-visible fields.
 */
public class EditInfoActivity$$ViewBinder<T extends com.pelnelia.szr.module.datinguserinfo.EditInfoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is found and stored on the target in layout-id order. findRequiredView throws when
     * the id is missing from the source, and its description string names the field in that error.
     * castView then casts the view to the field's declared type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup, so it holds only the most recent view.
        View view;
        view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.tvNickname, "field 'tvNickname'");
        target.tvNickname = finder.castView(view, R.id.tvNickname, "field 'tvNickname'");
        view = finder.findRequiredView(source, R.id.layoutNickname, "field 'layoutNickname'");
        target.layoutNickname = finder.castView(view, R.id.layoutNickname, "field 'layoutNickname'");
        view = finder.findRequiredView(source, R.id.tvGender, "field 'tvGender'");
        target.tvGender = finder.castView(view, R.id.tvGender, "field 'tvGender'");
        view = finder.findRequiredView(source, R.id.layoutGender, "field 'layoutGender'");
        target.layoutGender = finder.castView(view, R.id.layoutGender, "field 'layoutGender'");
        view = finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'");
        target.tvDesc = finder.castView(view, R.id.tvDesc, "field 'tvDesc'");
        view = finder.findRequiredView(source, R.id.layoutDesc, "field 'layoutDesc'");
        target.layoutDesc = finder.castView(view, R.id.layoutDesc, "field 'layoutDesc'");
        view = finder.findRequiredView(source, R.id.tvAge, "field 'tvAge'");
        target.tvAge = finder.castView(view, R.id.tvAge, "field 'tvAge'");
        view = finder.findRequiredView(source, R.id.layoutAge, "field 'layoutAge'");
        target.layoutAge = finder.castView(view, R.id.layoutAge, "field 'layoutAge'");
        view = finder.findRequiredView(source, R.id.tvHeight, "field 'tvHeight'");
        target.tvHeight = finder.castView(view, R.id.tvHeight, "field 'tvHeight'");
        view = finder.findRequiredView(source, R.id.layoutHeight, "field 'layoutHeight'");
        target.layoutHeight = finder.castView(view, R.id.layoutHeight, "field 'layoutHeight'");
        view = finder.findRequiredView(source, R.id.tvSingle, "field 'tvSingle'");
        target.tvSingle = finder.castView(view, R.id.tvSingle, "field 'tvSingle'");
        view = finder.findRequiredView(source, R.id.layoutSingle, "field 'layoutSingle'");
        target.layoutSingle = finder.castView(view, R.id.layoutSingle, "field 'layoutSingle'");
        view = finder.findRequiredView(source, R.id.tvEducation, "field 'tvEducation'");
        target.tvEducation = finder.castView(view, R.id.tvEducation, "field 'tvEducation'");
        view = finder.findRequiredView(source, R.id.layoutEducation, "field 'layoutEducation'");
        target.layoutEducation = finder.castView(view, R.id.layoutEducation, "field 'layoutEducation'");
        view = finder.findRequiredView(source, R.id.tvJob, "field 'tvJob'");
        target.tvJob = finder.castView(view, R.id.tvJob, "field 'tvJob'");
        view = finder.findRequiredView(source, R.id.layoutJob, "field 'layoutJob'");
        target.layoutJob = finder.castView(view, R.id.layoutJob, "field 'layoutJob'");
        view = finder.findRequiredView(source, R.id.layoutYueBaZiLiao, "field 'layoutYueBaZiLiao'");
        target.layoutYueBaZiLiao = finder.castView(view, R.id.layoutYueBaZiLiao, "field 'layoutYueBaZiLiao'");
        view = finder.findRequiredView(source, R.id.layoutLocation, "field 'layoutLocation'");
        target.layoutLocation = finder.castView(view, R.id.layoutLocation, "field 'layoutLocation'");
        view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
        target.tvLocation = finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
        // The description names both the field and the click method, so a missing avatar view is
        // reported for both bindings.
        view = finder.findRequiredView(source, R.id.imgAvatar, "field 'mAvatarIv' and method 'changeAvatar'");
        target.mAvatarIv = finder.castView(view, R.id.imgAvatar, "field 'mAvatarIv'");
        // The listener is set on the same view just stored in mAvatarIv. DebouncingOnClickListener
        // drops a second click that comes in right after the first, so a double tap opens the
        // picker only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The target is captured as a final parameter, so the listener keeps a reference
                // to the activity for as long as the view holds it.
                target.changeAvatar();
            }
        });
        view = finder.findRequiredView(source, R.id.rvPhoto, "field 'mPhotoRv'");
        target.mPhotoRv = finder.castView(view, R.id.rvPhoto, "field 'mPhotoRv'");
        view = finder.findRequiredView(source, R.id.tvPhotoPermissionStatus, "field 'mPhotoPermissionStatusTv'");
        target.mPhotoPermissionStatusTv = finder.castView(view, R.id.tvPhotoPermissionStatus, "field 'mPhotoPermissionStatusTv'");
        // The permission row is looked up only to attach a listener. No field stores it, so unbind
        // has nothing of it to clear.
        view = finder.findRequiredView(source, R.id.layoutPhotoPermission, "method 'changePermission'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changePermission();
            }
        });
    }
    /**
     * Every field set in bind is cleared here. The listeners attached in bind stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.tvNickname = null;
        target.layoutNickname = null;
        target.tvGender = null;
        target.layoutGender = null;
        target.tvDesc = null;
        target.layoutDesc = null;
        target.tvAge = null;
        target.layoutAge = null;
        target.tvHeight = null;
        target.layoutHeight = null;
        target.tvSingle = null;
        target.layoutSingle = null;
        target.tvEducation = null;
        target.layoutEducation = null;
        target.tvJob = null;
        target.layoutJob = null;
        target.layoutYueBaZiLiao = null;
        target.layoutLocation = null;
        target.tvLocation = null;
        target.mAvatarIv = null;
        target.mPhotoRv = null;
        target.mPhotoPermissionStatusTv = null;
    }
}
