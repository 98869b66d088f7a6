/*
 * A FrameLayout that inflates a fixed layout, adds it as its only child, and shows text in that
 * layout's tvText view. From XML it reads the text and one dimension, which it applies as both the
 * top and bottom margin of the text view.
 */
package com.pelnelia.szr.module.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.utils.ViewUtil;

public class OptionButton extends FrameLayout {
    private TextView textView;

    public OptionButton(Context context) {
        super(context);
        initView(context, null);

    }

    public OptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The layout is inflated without a parent, so its root's layout_ attributes are not
        // applied and FrameLayout's default params are used.
        View optionButton = LayoutInflater.from(context).inflate(R.layout.szr_uilib_option_button, null);
        addView(optionButton);
        textView = (TextView) findViewById(R.id.tvText);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextStyleable);
            String text = a.getString(0);
            setText(text);
            a.recycle();

            TypedArray a2 = context.obtainStyledAttributes(attrs, R.styleable.OptionBUtton);
            // Defaults to 0 and is cut to whole pixels, so 12.7 becomes 12.
            float topMargin = a2.getDimension(0, 0);
            ViewUtil.setTopMargin(textView, (int) topMargin);
            ViewUtil.setBottomMargin(textView, (int) topMargin);
            a2.recycle();
        }

    }

    public void setText(String text) {
        textView.setText(text);
    }
}
