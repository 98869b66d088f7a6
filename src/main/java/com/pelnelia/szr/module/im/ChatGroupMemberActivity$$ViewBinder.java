/*
 * Looks up the title bar and list view of ChatGroupMemberActivity by resource id, casts each to
 * its widget type and stores it in the matching field of the target; unbind sets both fields back
 * to null.
 */
package com.pelnelia.szr.module.im;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;

public class ChatGroupMemberActivity$$ViewBinder<T extends ChatGroupMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not found under source, and the quoted text names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = (BaseTitleBar) finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.listView = null;
  }
}
