// Stand-in for CircleProgressBar (com.dinuscxj.progressbar.CircleProgressBar), which no registry serves: a
// ring with the progress drawn as an arc clockwise from the top. In XML the attributes
// progress_stroke_width, progress_start_color and progress_background_color are read when the app
// declares them (<attr> in its resources); otherwise 4dp, #00CDAC and #EEEEEE.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CircleProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        int progressColor = 0xFF00CDAC;
        int backgroundColor = 0xFFEEEEEE;
        if (attrs != null) {
            stroke = readDimension(context, attrs, "progress_stroke_width", stroke);
            progressColor = readColor(context, attrs, "progress_start_color", progressColor);
            backgroundColor = readColor(context, attrs, "progress_background_color", backgroundColor);
        }
        for (Paint paint : new Paint[]{backgroundPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        backgroundPaint.setColor(backgroundColor);
        progressPaint.setColor(progressColor);
    }

    /**
     * Clamped to 0..max.
     */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setMax(int max) {
        this.max = Math.max(1, max);
        progress = Math.min(progress, this.max);
        invalidate();
    }

    public synchronized int getMax() {
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = backgroundPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(bounds, 0, 360, false, backgroundPaint);
        canvas.drawArc(bounds, -90, 360f * getProgress() / getMax(), false, progressPaint);
    }

    private static int attrId(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    private static int readColor(Context context, AttributeSet attrs, String name, int defaultValue) {
        int id = attrId(context, name);
        if (id == 0) {
            return defaultValue;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        int value = a.getColor(0, defaultValue);
        a.recycle();
        return value;
    }

    private static float readDimension(Context context, AttributeSet attrs, String name, float defaultValue) {
        int id = attrId(context, name);
        if (id == 0) {
            return defaultValue;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        float value = a.getDimension(0, defaultValue);
        a.recycle();
        return value;
    }
}
