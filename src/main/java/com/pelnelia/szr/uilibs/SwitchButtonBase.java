/*
 * Two-state control whose look is supplied by subclasses. The constructor asks the subclass for
 * its content view, wires a click listener that flips checked, fills the frame with the view, and
 * then applies the checked attribute, default true, through setChecked. The onChecked and
 * onUnchecked hooks only draw. The listener is told about clicks but not about setChecked calls.
 */
package com.pelnelia.szr.uilibs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;

/**
 * 可切换两种状态的按钮
 *
 */
public abstract class SwitchButtonBase extends FrameLayout {

    protected boolean checked = true;
    protected SwitchListener switchListener;

    private View contentView;

    public SwitchButtonBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs before the subclass's field initializers, so any field it sets must have no
        // initializer, or the initializer would overwrite it.
        contentView = createContentView(context, attrs);
        // In the layout editor no listener is bound and setChecked is never called, so the hooks
        // do not run there.
        if(!isInEditMode()){
            bindClickListener();
        }
        contentView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(contentView);

        if(!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButtonBase);
            boolean checked = a.getBoolean(0, true);
            a.recycle();
            setChecked(checked);
        }
    }

    protected abstract View createContentView(Context context, AttributeSet attrs);

    protected void bindClickListener(){
        contentView.setOnClickListener(clickListener);
    }
    /**
     * Assigned before the constructor body, so bindClickListener can use it; each click flips the
     * flag, runs the hook and then notifies the listener.
     */
    protected DebouncedClickListener clickListener = new DebouncedClickListener(true) {
        @Override
        public synchronized void onSingleClick(View view) {
            if (checked) {
                checked = false;
                onUnchecked();
                if (switchListener != null) {
                    switchListener.onUnchecked(SwitchButtonBase.this);
                }
            } else {
                checked = true;
                onChecked();
                if (switchListener != null) {
                    switchListener.onChecked(SwitchButtonBase.this);
                }
            }
        }
    };

    protected abstract void onChecked();

    protected abstract void onUnchecked();

    public void setChecked(boolean checkOn) {
        checked = checkOn;
        if (checked) {
            onChecked();
        } else onUnchecked();
    }

    public void toggle() {
        setChecked(!isChecked());
    }

    public void setSwitchListener(SwitchListener listener) {
        this.switchListener = listener;
    }


    public boolean isChecked() {
        return checked;
    }

    public interface SwitchListener {
        public void onChecked(SwitchButtonBase v);

        public void onUnchecked(SwitchButtonBase v);
    }
}
