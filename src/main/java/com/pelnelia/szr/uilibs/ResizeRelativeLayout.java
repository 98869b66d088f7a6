/*
 * RelativeLayout that treats a large drop in its own height as the soft keyboard opening and a
 * large rise as it closing. onSizeChanged compares the old and new heights against a threshold of
 * 150 dp. It then posts the matching callback to the single listener first and then to each added
 * listener in order.
 */
package com.pelnelia.szr.uilibs;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pelnelia.szr.utils.AppUtils;

import java.util.ArrayList;

public class ResizeRelativeLayout extends RelativeLayout{

    private static final String TAG = ResizeRelativeLayout.class.getSimpleName();

    private static final int THRESHOLD_DP = 150;
    /**
     * Static, so every instance shares it and each constructor rewrites it; 1000 px holds only
     * before the first instance exists.
     */
    private static int resizeThresholdPx = 1000;

    private OnSizeChangeListener resizeListener;
    private ArrayList<OnSizeChangeListener> resizeListeners;
    /**
     * A height change of exactly this many pixels, up or down, is ignored; with the default 0 this
     * only drops calls where the height is unchanged.
     */
    private int invalidHeight = 0;
    private Handler handler = new Handler();

    public ResizeRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        resizeThresholdPx = AppUtils.dpToPx(context, THRESHOLD_DP);
    }

    public void setInvalidHeight(int invalidHeight){
        this.invalidHeight = invalidHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(isInEditMode()){
            return;
        }

        if(oldh - h == invalidHeight || h - oldh == invalidHeight){
            return;
        }

        if (handler != null) {
            // With a threshold of 450 px, a change from 1800 to 1000 is a drop of 800, so
            // onKeyboardShown is posted. The first sizing from 0 counts as a rise and posts
            // onKeyboardHidden when it exceeds the threshold.
            if (oldh - h > resizeThresholdPx) {
                // The listeners run later on the handler's looper, not inside onSizeChanged.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resizeListener != null) {
                            resizeListener.onKeyboardShown();
                        }
                        if (resizeListeners != null) {
                            for (OnSizeChangeListener listener : resizeListeners) {
                                listener.onKeyboardShown();
                            }
                        }
                    }
                });
            } else if (oldh - h < -resizeThresholdPx) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resizeListener != null) {
                            resizeListener.onKeyboardHidden();
                        }
                        if (resizeListeners != null) {
                            for (OnSizeChangeListener listener : resizeListeners) {
                                listener.onKeyboardHidden();
                            }
                        }
                    }
                });
            }
        }


    }

    public void setOnResizeListener(OnSizeChangeListener listener) {
        resizeListener = listener;
    }

    public void addResizeListener(OnSizeChangeListener listener) {
        if (resizeListeners == null) {
            resizeListeners = new ArrayList<>();
        }
        // Duplicates are kept, so a listener added twice is called twice.
        resizeListeners.add(listener);
    }

    public interface OnSizeChangeListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
