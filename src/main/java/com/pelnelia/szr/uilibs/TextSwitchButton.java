/*
 * Control made of two labels: tapping the left one sets checked and tapping the right one clears
 * it. Each tap runs the hook and notifies the listener even when the state is unchanged. onChecked
 * and onUnchecked restyle both labels: the active side is white on an empty background, and the
 * other side uses state colors and its selector. select() shows a third look, with both sides in
 * selector style, until the next hook call.
 */
package com.pelnelia.szr.uilibs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;

/**
 * 文字切换
 *
 *
 */
public class TextSwitchButton extends SwitchButtonBase {

    public TextSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These have no initializers, because createContentView assigns them from inside the base
     * constructor; in the layout editor they stay null.
     */
    private TextView leftText, rightText;
    private ColorStateList textColors;
    /**
     * Initialized after the base constructor's setChecked, which also sets it to false, so both
     * agree.
     */
    private boolean selected = false;

    @Override
    protected View createContentView(Context context, AttributeSet attrs) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.uilib_my_switch_button, null);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButtonWLJ);
        // Index 0 is the left label and index 1 the right; both must be non-empty to replace the
        // layout's texts.
        String leftStr = a.getString(0), rightStr = a.getString(1);
        a.recycle();

        if(! isInEditMode()) {
            leftText = (TextView) contentView.findViewById(R.id.tvLeft);
            rightText = (TextView) contentView.findViewById(R.id.tvRight);
            if (!TextUtils.isEmpty(leftStr) && !TextUtils.isEmpty(rightStr)) {
                leftText.setText(leftStr);
                rightText.setText(rightStr);
            }
            textColors = buildTextColors();
        }

        return contentView;
    }

    @Override
    protected void bindClickListener() {
        // Replaces the base listener and binds the two labels instead of the whole view, matching
        // the clicked view by id.
        clickListener = new DebouncedClickListener(true) {
            @Override
            public void onSingleClick(View view) {
                if (view.getId() == leftText.getId()) {
                    checked = true;
                    onChecked();
                    if (switchListener != null) {
                        switchListener.onChecked(TextSwitchButton.this);
                    }
                } else if (view.getId() == rightText.getId()) {
                    checked = false;
                    onUnchecked();
                    if (switchListener != null) {
                        switchListener.onUnchecked(TextSwitchButton.this);
                    }
                }
            }
        };
        leftText.setOnClickListener(clickListener);
        rightText.setOnClickListener(clickListener);
    }

    private ColorStateList buildTextColors() {
        // Entries match in order, so any pressed state gives white and any other state gives blue
        // before the focused entries are reached.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[]{-android.R.attr.state_focused}
        };
        int[] colors = new int[]{
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.blue_45a4ff),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.white)
        };
        return new ColorStateList(states, colors);
    }

    public boolean isSelectedMode() {
        return selected;
    }

    public void select(){
        selected = true;
        rightText.setTextColor(textColors);
        leftText.setTextColor(textColors);
        rightText.setBackgroundResource(R.drawable.switch_button_wlj_selector_right);
        leftText.setBackgroundResource(R.drawable.switch_button_wlj_selector_left);
    }

    @Override
    protected void onChecked() {
        selected = false;
        // leftText is null in the layout editor, so styling is skipped there.
        if (isInEditMode()) {
            return;
        }
        leftText.setTextColor(getResources().getColor(R.color.white));
        if(textColors != null){
            rightText.setTextColor(textColors);
        }
        leftText.setBackgroundResource(R.drawable.empty);
        rightText.setBackgroundResource(R.drawable.switch_button_wlj_selector_right);
    }

    @Override
    protected void onUnchecked() {
        selected = false;
        // textColors is null only in the layout editor, where the base constructor does not reach
        // this hook.
        if (textColors != null) {
            leftText.setTextColor(textColors);
        }
        rightText.setTextColor(getResources().getColor(R.color.white));
        leftText.setBackgroundResource(R.drawable.switch_button_wlj_selector_left);
        rightText.setBackgroundResource(R.drawable.empty);
    }
}
