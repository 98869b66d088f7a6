/*
 * Reads sizeToFit, minTextSize and precision once at construction and applies them to every child
 * added later. Each child is cast to TextView and given an AutofitHelper built from those values.
 * The helper is stored in a WeakHashMap keyed by the view, so the lookups by view or by child
 * index return that helper.
 */
package me.grantland.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.WeakHashMap;

/**
 * FrameLayout that gives every child TextView an AutofitHelper built from the AutofitTextView attributes.
 * Weak keys let removed children be collected.
 */
public class b_2 extends FrameLayout {
	private WeakHashMap<View, AutofitHelper> helpers = new WeakHashMap<>();
	private boolean sizeToFit;
	private float minTextSize;
	private float precision;

	public b_2(Context context) {
		super(context);
		init(context, null, 0);
	}

	public b_2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public b_2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		boolean sizeToFit = true;
		// A value of -1 means "not set". The later checks for > 0 then leave the helper's own
		// default in place.
		int minTextSize = -1;
		float precision = -1f;

		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView, defStyle, 0);
			sizeToFit = ta.getBoolean(R.styleable.AutofitTextView_sizeToFit, true);
			// The dimension is already converted to pixels, for example 12sp at a scale of 2 gives
			// 24. That is why addView passes it as COMPLEX_UNIT_PX.
			minTextSize = ta.getDimensionPixelSize(R.styleable.AutofitTextView_minTextSize, -1);
			precision = ta.getFloat(R.styleable.AutofitTextView_precision, -1f);
			ta.recycle();
		}
		this.sizeToFit = sizeToFit;
		this.minTextSize = minTextSize;
		this.precision = precision;
	}

	// every child is expected to be a TextView
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Children must be TextViews. Otherwise this cast throws after super.addView has attached
		// the child.
		TextView textView = (TextView) child;
		AutofitHelper helper = AutofitHelper.create(textView).setEnabled(sizeToFit);
		// A zero or negative precision keeps the helper's default.
		if (precision > 0) {
			helper.setPrecision(precision);
		}
		if (minTextSize > 0) {
			helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
		}
		helpers.put(textView, helper);
	}

	public AutofitHelper getAutofitHelper(TextView view) {
		// Returns null for any view not added through this layout.
		return helpers.get(view);
	}

	public AutofitHelper getAutofitHelper(int index) {
		// An index with no child gives null from getChildAt, and the map then returns null.
		return helpers.get(getChildAt(index));
	}

}
