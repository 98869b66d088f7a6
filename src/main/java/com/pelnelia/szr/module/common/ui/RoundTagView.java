/*
 * A FrameLayout that inflates a fixed tag layout, adds it as its only child, and shows text in its
 * tvText view. The text comes from attribute index 0 of TextStyleable in XML, or from setText.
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

public class RoundTagView extends FrameLayout {
    TextView textView;

    public RoundTagView(Context context) {
        super(context);
        initView(context, null);

    }

    public RoundTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The layout is inflated without a parent, so its root's layout_ attributes are dropped
        // and FrameLayout's default params apply.
        View optionButton = LayoutInflater.from(context).inflate(R.layout.szr_uilib_round_tag_view, null);
        addView(optionButton);
        textView = (TextView) findViewById(R.id.tvText);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextStyleable);
            CharSequence text = a.getString(0);
            textView.setText(text);
            a.recycle();
        }

    }

    public void setText(String text) {
        textView.setText(text);
    }
}
