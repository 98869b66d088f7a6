/*
 * Wires the two blacklist views of the chat action sheet onto the activity after the parent binder
 * has bound its own views, and clears both on unbind so the activity no longer holds them once its
 * views are released.
 */
package com.pelnelia.szr.module.im;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.detail.tweetnewsdetail.ReportActionSheetActivity$$ViewBinder;

public class ChatActionSheetActivity$$ViewBinder<T extends ChatActionSheetActivity> extends ReportActionSheetActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Parent binding runs first so the inherited report views are set before the blacklist
        // views are added.
        super.bind(finder, target, source);

        View view;
        // A missing view id makes the required lookup fail; the quoted field name only labels that
        // error.
        view = finder.findRequiredView(source, R.id.layoutBlackList, "field 'layoutBlackList'");
        target.layoutBlackList = (FrameLayout) finder.castView(view, R.id.layoutBlackList, "field 'layoutBlackList'");
        view = finder.findRequiredView(source, R.id.tvBlackList, "field 'tvBlackList'");
        target.tvBlackList = (TextView) finder.castView(view, R.id.tvBlackList, "field 'tvBlackList'");
    }

    @Override
    public void unbind(T target) {
        // Parent fields are cleared first, then the two fields this subclass added.
        super.unbind(target);

        target.layoutBlackList = null;
        target.tvBlackList = null;
    }
}
