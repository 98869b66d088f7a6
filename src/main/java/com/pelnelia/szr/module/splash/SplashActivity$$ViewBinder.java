/*
 * Binds SplashActivity's imageView to the required view with id image, and clears it on unbind.
 */
package com.pelnelia.szr.module.splash;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pelnelia.szr.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The lookup fails with the field description if the layout lacks that id.
		view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
		target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
	}

	@Override public void unbind(T target) {
		target.imageView = null;
	}
}
