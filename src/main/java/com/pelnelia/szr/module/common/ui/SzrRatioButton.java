/*
 * Checkable button that inflates a rounded layout with a main label and an optional secondary
 * label, and shows its checked state by recoloring the round background and the label text. Both
 * constructors call initView, which inflates getRootLayoutId so subclasses can supply another
 * layout, then applies XML attributes. setChecked, toggle and setEnabled all change appearance
 * through the same colors. Because it implements Checkable, a parent set up with
 * CheckableGroupHelper registers it with its group when it is added.
 */
package com.pelnelia.szr.module.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.flyco.roundview.RoundFrameLayout;
import com.pelnelia.szr.R;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.ViewUtil;

public class SzrRatioButton extends FrameLayout implements Checkable {

    /**
     * Checked flag read by isChecked; it changes only outside edit mode.
     */
    private boolean checked;
    protected TextView tvText0;
    protected TextView tvText;
    protected RoundFrameLayout roundLayout;
    protected FrameLayout layoutWrap;

    public SzrRatioButton(Context context) {
        super(context);
        initView(context, null);
    }

    public SzrRatioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
        // Inflated without a parent, so the root's own layout params are dropped and replaced by
        // the centered wrap-content params below.
        View view = LayoutInflater.from(context).inflate(getRootLayoutId(), null);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // tvText0 may be null when a subclass layout lacks it, so every use of it is null-checked.
        tvText0 = (TextView) findViewById(R.id.tvText0);
        tvText = (TextView) findViewById(R.id.tvText);
        roundLayout = (RoundFrameLayout) findViewById(R.id.roundLayout);
        layoutWrap = (FrameLayout) findViewById(R.id.layoutWrap);
        if (attrs != null) {
            TypedArray text = context.obtainStyledAttributes(attrs, R.styleable.TextStyleable);
            String textVal = text.getString(0);
            this.setText(textVal);
            text.recycle();
            // Index 0 of this styleable is the horizontal text padding. Index 1 is a fixed
            // round-layout width, applied only when positive. Index 2 is a flag that makes the
            // whole inflated chain match the parent's width.
            TypedArray ratioStyleable = context.obtainStyledAttributes(attrs, R.styleable.SzrRatioButton);
            int padding = (int) ratioStyleable.getDimension(0, 0);
            tvText.setPadding(padding, tvText.getPaddingTop(), padding, tvText.getPaddingBottom());
            if (ratioStyleable.getBoolean(2, false)) {
                ViewUtil.setMatchParentWidth(tvText);
                ViewUtil.setMatchParentWidth(roundLayout);
                ViewUtil.setMatchParentWidth(layoutWrap);
                ViewUtil.setMatchParentWidth(view);
            }
            int width = (int) ratioStyleable.getDimension(1, 0);
            if (width > 0) {
                ViewUtil.setWidth(roundLayout, width);
            }
            ratioStyleable.recycle();
        }
    }

    protected int getRootLayoutId() {
        return R.layout.szr_uilib_round_ratio_button;
    }

    public void setText0(String text0) {
        if (tvText0 != null) {
            tvText0.setVisibility(VISIBLE);
            tvText0.setText(text0);
        }
    }

    public void setText(String text) {
        tvText.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling resets the button to the unchecked look and state. Disabling only greys the
        // text and keeps the checked flag and the background.
        super.setEnabled(enabled);
        if (enabled) {
            setChecked(false);
        } else {
            tvText.setTextColor(ResourceUtils.getColorById(R.color.greyish2));
            if (tvText0 != null) {
                tvText0.setTextColor(ResourceUtils.getColorById(R.color.greyish2));
            }

        }
    }

    @Override
    public void setChecked(boolean b) {
        // In edit mode the whole update is skipped, so the flag stays unchanged and toggle has no
        // stored or visible effect.
        if (!isInEditMode()) {
            checked = b;
            if (b) {
                roundLayout.getDelegate().a(ResourceUtils.getColorById(R.color.green_00CDAC));
                tvText.setTextColor(ResourceUtils.getColorById(R.color.white));
                if (tvText0 != null) {
                    tvText0.setTextColor(ResourceUtils.getColorById(R.color.white));
                }
            } else {
                roundLayout.getDelegate().a(ResourceUtils.getColorById(R.color.gray_F5F5F5));
                tvText.setTextColor(ResourceUtils.getColorById(R.color.charcoalGrey));
                if (tvText0 != null) {
                    tvText0.setTextColor(ResourceUtils.getColorById(R.color.charcoalGrey));
                }
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    public TextView getTvText() {
        return tvText;
    }
}
