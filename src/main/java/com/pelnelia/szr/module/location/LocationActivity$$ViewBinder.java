/*
 * Copies each view bound in LocationActivity from the inflated layout into the activity's fields,
 * and clears those fields again on unbind. bind finds every view by its resource id with
 * findRequiredView, whose description string names the field in the error raised when the id is
 * missing from the layout. castView then converts the view to the field's declared type. unbind
 * sets the same eleven fields back to null so the target stops referencing those views.
 */
package com.pelnelia.szr.module.location;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class LocationActivity$$ViewBinder<T extends com.pelnelia.szr.module.location.LocationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup-and-cast pair fills one field. A new bound field needs a pair here and a matching
   * null assignment in unbind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvSearch, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tvSearch, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.layoutSearch, "field 'layoutSearch'");
    target.layoutSearch = finder.castView(view, R.id.layoutSearch, "field 'layoutSearch'");
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.layoutList, "field 'layoutList'");
    target.layoutList = finder.castView(view, R.id.layoutList, "field 'layoutList'");
    view = finder.findRequiredView(source, R.id.imgMarker, "field 'imgMarker'");
    target.imgMarker = finder.castView(view, R.id.imgMarker, "field 'imgMarker'");
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = finder.castView(view, R.id.map, "field 'map'");
    view = finder.findRequiredView(source, R.id.flWrapMap, "field 'flWrapMap'");
    target.flWrapMap = finder.castView(view, R.id.flWrapMap, "field 'flWrapMap'");
    view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tvMsg, "field 'tvMsg'");
    target.tvMsg = finder.castView(view, R.id.tvMsg, "field 'tvMsg'");
  }

  /**
   * Nulls every field that bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.tvSearch = null;
    target.titleBar = null;
    target.layoutSearch = null;
    target.tvLocation = null;
    target.layoutList = null;
    target.imgMarker = null;
    target.map = null;
    target.flWrapMap = null;
    target.etSearch = null;
    target.listView = null;
    target.tvMsg = null;
  }
}
