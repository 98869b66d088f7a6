/*
 * Connects SendTweetActivity to its layout. bind looks up four required views in the source, casts
 * them into the activity's fields, and attaches debounced click listeners that call addImage and
 * showKeyboard. unbind only clears the four fields, so the click listeners stay on the views.
 */
package com.pelnelia.szr.module.sendtweet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnelia.szr.R;

public class SendTweetActivity$$ViewBinder<T extends SendTweetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the field when the id is absent from the source,
    // and castView then converts the found view to the field's type.
    target.titleBar = finder.castView((View) finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'"), R.id.titleBar, "field 'titleBar'");
    target.flImagePicker = finder.castView((View) finder.findRequiredView(source, R.id.flImagePicker, "field 'flImagePicker'"), R.id.flImagePicker, "field 'flImagePicker'");
    target.editTextSendTweet = finder.castView((View) finder.findRequiredView(source, R.id.editTextSendTweet, "field 'editTextSendTweet'"), R.id.editTextSendTweet, "field 'editTextSendTweet'");
    target.mAnonymousCb = finder.castView((View) finder.findRequiredView(source, R.id.cbAnonymous, "field 'mAnonymousCb'"), R.id.cbAnonymous, "field 'mAnonymousCb'");
    ((View) finder.findRequiredView(source, R.id.ivAddImage, "method 'addImage'"))
        .setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addImage();
      }
    });
    ((View) finder.findRequiredView(source, R.id.ivKeyboard, "method 'showKeyboard'"))
        .setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showKeyboard(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.flImagePicker = null;
    target.editTextSendTweet = null;
    target.mAnonymousCb = null;
  }
}
