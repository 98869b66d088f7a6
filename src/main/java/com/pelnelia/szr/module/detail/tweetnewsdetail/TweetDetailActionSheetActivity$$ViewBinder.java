/*
 * Finds the report and cancel rows, both required, and gives each its own click listener built
 * with this binder and the target activity. No fields are assigned, so unbind has nothing to
 * clear.
 */
package com.pelnelia.szr.module.detail.tweetnewsdetail;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class TweetDetailActionSheetActivity$$ViewBinder<T extends TweetDetailActionSheetActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layoutReport,
                "method 'onClick'");
        view.setOnClickListener(new ReportClickListener(this, target));
        view = finder.findRequiredView(source, R.id.layoutCancel,
                "method 'onClick'");
        view.setOnClickListener(new CancelClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
    }
}
