/*
 * Connects the seven view fields of ConversationAvatarView to their views by id, and disconnects
 * them again. bind looks each id up in source through the ButterKnife Finder, which raises an
 * error if a required view is missing. It then casts the view to the field's type and assigns it
 * directly, so those fields cannot be private. unbind sets the same fields back to null.
 */
package com.pelnelia.szr.module.im.uiview;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;

public class ConversationAvatarView$$ViewBinder<T extends ConversationAvatarView> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs when ConversationAvatarView calls ButterKnife.bind(this). The description strings name
     * the field in any error about a missing or wrongly typed view.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imgBottomRight, "field 'imgBottomRight'");
        target.imgBottomRight = finder.castView(view, R.id.imgBottomRight, "field 'imgBottomRight'");
        view = finder.findRequiredView(source, R.id.imgTopRight, "field 'imgTopRight'");
        target.imgTopRight = finder.castView(view, R.id.imgTopRight, "field 'imgTopRight'");
        view = finder.findRequiredView(source, R.id.imgTopLeft, "field 'imgTopLeft'");
        target.imgTopLeft = finder.castView(view, R.id.imgTopLeft, "field 'imgTopLeft'");
        view = finder.findRequiredView(source, R.id.imgTopCenter, "field 'imgTopCenter'");
        target.imgTopCenter = finder.castView(view, R.id.imgTopCenter, "field 'imgTopCenter'");
        view = finder.findRequiredView(source, R.id.imgBottomLeft, "field 'imgBottomLeft'");
        target.imgBottomLeft = finder.castView(view, R.id.imgBottomLeft, "field 'imgBottomLeft'");
        view = finder.findRequiredView(source, R.id.layoutGroupAvatar, "field 'layoutGroupAvatar'");
        target.layoutGroupAvatar = finder.castView(view, R.id.layoutGroupAvatar, "field 'layoutGroupAvatar'");
        view = finder.findRequiredView(source, R.id.imgOne, "field 'imgOne'");
        target.imgOne = finder.castView(view, R.id.imgOne, "field 'imgOne'");
    }

    /**
     * After this, any use of an avatar field throws NullPointerException until bind runs again.
     */
    @Override public void unbind(T target) {
        target.imgBottomRight = null;
        target.imgTopRight = null;
        target.imgTopLeft = null;
        target.imgTopCenter = null;
        target.imgBottomLeft = null;
        target.layoutGroupAvatar = null;
        target.imgOne = null;
    }
}
