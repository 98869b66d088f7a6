/*
 * Binds GuideActivity's buttons, divider, pager and indicator group by id, and attaches debounced
 * click handlers that call phoneLogin, wechatLogin and open; unbind clears the fields.
 */
package com.pelnelia.szr.module.splash;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnelia.szr.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each clickable view is assigned to its field and given a DebouncingOnClickListener,
		// which suppresses immediately repeated taps. Every id is required, and a missing one
		// fails naming both the field and the method.
		view = finder.findRequiredView(source, R.id.btn_phone, "field 'btnPhone' and method 'phoneLogin'");
		target.btnPhone = finder.castView(view, R.id.btn_phone, "field 'btnPhone'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clicked) {
				target.phoneLogin();
			}
		});
		view = finder.findRequiredView(source, R.id.btn_wechat, "field 'btnWechat' and method 'wechatLogin'");
		target.btnWechat = finder.castView(view, R.id.btn_wechat, "field 'btnWechat'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clicked) {
				target.wechatLogin();
			}
		});
		view = finder.findRequiredView(source, R.id.divider, "field 'dividerView'");
		// The divider is stored as a plain View, so no cast is needed.
		target.dividerView = view;
		view = finder.findRequiredView(source, R.id.btn_open, "field 'btnOpen' and method 'open'");
		target.btnOpen = finder.castView(view, R.id.btn_open, "field 'btnOpen'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clicked) {
				target.open();
			}
		});
		// The pager and indicator group need no listeners here; GuideActivity wires the pager
		// itself after binding.
		view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
		target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
		view = finder.findRequiredView(source, R.id.radioGroup, "field 'mRadioGroup'");
		target.mRadioGroup = finder.castView(view, R.id.radioGroup, "field 'mRadioGroup'");
	}

	@Override public void unbind(T target) {
		// Clears all six fields. The click listeners stay on the views and still reference the
		// target.
		target.btnPhone = null;
		target.btnWechat = null;
		target.dividerView = null;
		target.btnOpen = null;
		target.mViewPager = null;
		target.mRadioGroup = null;
	}
}
