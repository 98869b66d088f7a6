/*
 * Binds the detail reply fragment's like, comment and hint views to its fields by resource id,
 * after the parent binder has bound the base-class fields. Unbinding clears the same fields in the
 * same way.
 */
package com.pelnelia.szr.module.common.reply;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class DetailReplyInputFragment$$ViewBinder<T extends DetailReplyInputFragment> extends BaseReplyInputFragment$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T t, Object source) {
        // The parent binding runs first, so the base-class fields are set before the subclass
        // fields.
        super.bind(finder, t, source);
        // findRequiredView fails, naming the field, if the id is absent from the layout. castView
        // then converts the view to the field's declared type.
        t.rtvZan = finder.castView((View) finder.findRequiredView(source, R.id.rtvZan, "field 'rtvZan'"), R.id.rtvZan, "field 'rtvZan'");
        t.rtvComment = finder.castView((View) finder.findRequiredView(source, R.id.rtvComment, "field 'rtvComment'"), R.id.rtvComment, "field 'rtvComment'");
        // The two layout fields are typed as plain View, so no cast step is needed.
        t.layoutComment = (View) finder.findRequiredView(source, R.id.layoutComment, "field 'layoutComment'");
        t.layoutZan = (View) finder.findRequiredView(source, R.id.layoutZan, "field 'layoutZan'");
        t.imgZan = finder.castView((View) finder.findRequiredView(source, R.id.imgZan, "field 'imgZan'"), R.id.imgZan, "field 'imgZan'");
        t.tvBehindEtAt = finder.castView((View) finder.findRequiredView(source, R.id.tvBehindEtAt, "field 'tvBehindEtAt'"), R.id.tvBehindEtAt, "field 'tvBehindEtAt'");
    }

    @Override
    public void unbind(T t) {
        // Nulling each field drops the fragment's references to views that belong to a destroyed
        // view hierarchy.
        super.unbind(t);
        t.rtvZan = null;
        t.rtvComment = null;
        t.layoutComment = null;
        t.layoutZan = null;
        t.imgZan = null;
        t.tvBehindEtAt = null;
    }

}
