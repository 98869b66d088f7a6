/*
 * Styles a run of clickable text without an underline, in the black30 colour resource, and hands
 * each click to an optional View.OnClickListener.
 */
package com.pelnelia.szr.uilibs.component;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelnelia.szr.R;
import com.pelnelia.szr.utils.AppUtils;

public class ColorClickableSpan extends ClickableSpan {

    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Super is not called, so the default link colour and underline never apply.
        ds.setUnderlineText(false);
        ds.setColor(AppUtils.getColorById(R.color.black30));
    }

    @Override
    public void onClick(View widget) {
        if (clickListener != null) clickListener.onClick(widget);
    }
}
