/*
 * Connects the three layout views that MessageFragment uses to its package-visible fields. bind
 * finds each view by id in source, casts it to the field's type and assigns it. unbind sets the
 * same fields back to null, so the fragment holds no views after its view is torn down.
 */
package com.pelnelia.szr.module.mymessage;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.ResizeRelativeLayout;
import com.pelnelia.szr.uilibs.pulltorefresh.MyPullToRefreshListView;

public class MessageFragment$$ViewBinder<T extends com.pelnelia.szr.module.mymessage.MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView and castView each take the field name as the message to report if the view
    // is absent or of another type.
    view = finder.findRequiredView(source, R.id.flInputFrame, "field 'flInputFrame'");
    target.flInputFrame = (FrameLayout) finder.castView(view, R.id.flInputFrame, "field 'flInputFrame'");
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (MyPullToRefreshListView) finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.resizeLayout, "field 'resizeLayout'");
    target.resizeLayout = (ResizeRelativeLayout) finder.castView(view, R.id.resizeLayout, "field 'resizeLayout'");
  }

  @Override public void unbind(T target) {
    target.flInputFrame = null;
    target.pullToRefreshListView = null;
    target.resizeLayout = null;
  }
}
