/*
 * Connects each view field of DatingFilterActivity to the view with the matching id under the
 * given source, and clears all of those fields again on unbind. For every field, bind first looks
 * the view up by id, then casts it to the field's declared type. Fifteen of the fields are
 * layouts, containers or text widgets, and six are SzrRatioButton fields. The field set here and
 * the one in the activity must match: a field added to one needs a lookup in bind and a reset in
 * unbind. Nothing is stored apart from the target's fields, and no listeners are attached, so
 * unbind only has to null the references.
 */
package com.pelnelia.szr.module.main;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.ui.ChildCheckableFlowLayout;
import com.pelnelia.szr.module.common.ui.SzrRatioButton;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;

public class DatingFilterActivity$$ViewBinder<T extends DatingFilterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs in field order; if one lookup fails, the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails with the quoted description when the layout has no view with this id, so a missing id
    // shows up at bind time and not later as a null field.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    // The cast targets the field's type, here BaseTitleBar, so a layout view of another class
    // fails at this point.
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.flowLayoutPerson, "field 'flowLayoutPerson'");
    target.flowLayoutPerson = finder.castView(view, R.id.flowLayoutPerson, "field 'flowLayoutPerson'");
    view = finder.findRequiredView(source, R.id.flowLayoutTarget, "field 'flowLayoutTarget'");
    target.flowLayoutTarget = finder.castView(view, R.id.flowLayoutTarget, "field 'flowLayoutTarget'");
    view = finder.findRequiredView(source, R.id.flowLayoutFee, "field 'flowLayoutFee'");
    target.flowLayoutFee = finder.castView(view, R.id.flowLayoutFee, "field 'flowLayoutFee'");
    view = finder.findRequiredView(source, R.id.flowLayoutDate, "field 'flowLayoutDate'");
    target.flowLayoutDate = finder.castView(view, R.id.flowLayoutDate, "field 'flowLayoutDate'");
    view = finder.findRequiredView(source, R.id.flowLayoutTime, "field 'flowLayoutTime'");
    target.flowLayoutTime = finder.castView(view, R.id.flowLayoutTime, "field 'flowLayoutTime'");
    view = finder.findRequiredView(source, R.id.layoutTime, "field 'layoutTime'");
    target.layoutTime = finder.castView(view, R.id.layoutTime, "field 'layoutTime'");
    view = finder.findRequiredView(source, R.id.etExtra, "field 'etExtra'");
    target.etExtra = finder.castView(view, R.id.etExtra, "field 'etExtra'");
    view = finder.findRequiredView(source, R.id.layoutExtra, "field 'layoutExtra'");
    target.layoutExtra = finder.castView(view, R.id.layoutExtra, "field 'layoutExtra'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // The six SzrRatioButton fields are each looked up on their own, with no grouping here; any
    // grouping is up to the activity and the layout.
    view = finder.findRequiredView(source, R.id.srbMovie, "field 'srbMovie'");
    target.srbMovie = finder.castView(view, R.id.srbMovie, "field 'srbMovie'");
    view = finder.findRequiredView(source, R.id.srbFood, "field 'srbFood'");
    target.srbFood = finder.castView(view, R.id.srbFood, "field 'srbFood'");
    view = finder.findRequiredView(source, R.id.srbLeisure, "field 'srbLeisure'");
    target.srbLeisure = finder.castView(view, R.id.srbLeisure, "field 'srbLeisure'");
    view = finder.findRequiredView(source, R.id.srbSport, "field 'srbSport'");
    target.srbSport = finder.castView(view, R.id.srbSport, "field 'srbSport'");
    view = finder.findRequiredView(source, R.id.srbOutside, "field 'srbOutside'");
    target.srbOutside = finder.castView(view, R.id.srbOutside, "field 'srbOutside'");
    view = finder.findRequiredView(source, R.id.srbOther, "field 'srbOther'");
    target.srbOther = finder.castView(view, R.id.srbOther, "field 'srbOther'");
    view = finder.findRequiredView(source, R.id.flowLayoutType, "field 'flowLayoutType'");
    target.flowLayoutType = finder.castView(view, R.id.flowLayoutType, "field 'flowLayoutType'");
    view = finder.findRequiredView(source, R.id.layoutTheme, "field 'layoutTheme'");
    target.layoutTheme = finder.castView(view, R.id.layoutTheme, "field 'layoutTheme'");
    // Last lookup; tvPeoples is the view whose top margin the activity changes right after
    // binding.
    view = finder.findRequiredView(source, R.id.tvPeoples, "field 'tvPeoples'");
    target.tvPeoples = finder.castView(view, R.id.tvPeoples, "field 'tvPeoples'");
  }

  /**
   * Clears exactly the fields bind set. Once it runs, the activity must not touch these views
   * until bind is called again.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.flowLayoutPerson = null;
    target.flowLayoutTarget = null;
    target.flowLayoutFee = null;
    target.flowLayoutDate = null;
    target.flowLayoutTime = null;
    target.layoutTime = null;
    target.etExtra = null;
    target.layoutExtra = null;
    target.scrollView = null;
    target.srbMovie = null;
    target.srbFood = null;
    target.srbLeisure = null;
    target.srbSport = null;
    target.srbOutside = null;
    target.srbOther = null;
    target.flowLayoutType = null;
    target.layoutTheme = null;
    target.tvPeoples = null;
  }
}
