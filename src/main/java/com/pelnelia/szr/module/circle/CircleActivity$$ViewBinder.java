/*
 * Connects CircleActivity's annotated view fields and click methods to the views in its layout.
 * bind looks up each view by id, and the quoted text names the field or method for the error
 * ButterKnife raises when a required view is missing. The follow, publish-tweet, publish-date and
 * back views get listeners that call the matching activity method. unbind nulls the fields again.
 */
package com.pelnelia.szr.module.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;
import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.HackyViewPager;

public class CircleActivity$$ViewBinder<T extends com.pelnelia.szr.module.circle.CircleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvCircleName, "field 'mCircleNameTv'");
    // castView converts the found view to the field's declared type, here a TextView, and fails if
    // the view is of another type.
    target.mCircleNameTv = finder.castView(view, R.id.tvCircleName, "field 'mCircleNameTv'");
    view = finder.findRequiredView(source, R.id.tvCircleDesc, "field 'mCircleDescTv'");
    target.mCircleDescTv = finder.castView(view, R.id.tvCircleDesc, "field 'mCircleDescTv'");
    view = finder.findRequiredView(source, R.id.tabStrip, "field 'tabStrip'");
    target.tabStrip = finder.castView(view, R.id.tabStrip, "field 'tabStrip'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    // This view is both stored in a field and given a click handler, so the description string
    // names both.
    view = finder.findRequiredView(source, R.id.layoutFollow, "field 'mFollowView' and method 'followCircle'");
    target.mFollowView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap calls followCircle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.followCircle();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutPublishTweet, "field 'mPublishTweetView' and method 'publishTweet'");
    target.mPublishTweetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.publishTweet();
      }
    });
    view = finder.findRequiredView(source, R.id.tvPublishDate, "field 'mPublishDateView' and method 'publishDate'");
    target.mPublishDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.publishDate();
      }
    });
    view = finder.findRequiredView(source, R.id.tvFollow, "field 'mFollowTv'");
    target.mFollowTv = finder.castView(view, R.id.tvFollow, "field 'mFollowTv'");
    view = finder.findRequiredView(source, R.id.ivCover, "field 'mCoverIv'");
    target.mCoverIv = finder.castView(view, R.id.ivCover, "field 'mCoverIv'");
    // The back image gets only a click handler and no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.imgBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mCircleNameTv = null;
    target.mCircleDescTv = null;
    target.tabStrip = null;
    target.viewPager = null;
    target.mFollowView = null;
    target.mPublishTweetView = null;
    target.mPublishDateView = null;
    target.mFollowTv = null;
    target.mCoverIv = null;
  }
}
