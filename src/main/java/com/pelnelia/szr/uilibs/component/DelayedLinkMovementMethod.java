/*
 * Routes touches on a TextView's text to the ClickableSpan under the finger, firing it only when
 * the finger lifts within CLICK_TIMEOUT milliseconds of pressing on a link. A press or release
 * that misses every span clears the selection and is also passed to the optional fallback view.
 * Moves and misses then fall through to the standard scroll handling in Touch.
 */
package com.pelnelia.szr.uilibs.component;

import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class DelayedLinkMovementMethod extends LinkMovementMethod {

    /**
     * Time of the last press that landed on a span; the next release on a span is measured against
     * it.
     */
    private long lastClickTime;
    private static final long CLICK_TIMEOUT = 500;

    private View fallbackView;
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point from view coordinates into layout coordinates by removing
            // padding and adding the current scroll, so the line and offset lookups see text
            // positions.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // Example: a press at 1000 ms and a release at 1300 ms fires the span, but a
                    // release at 1600 ms does not, so long presses never click.
                    if (System.currentTimeMillis() - lastClickTime < CLICK_TIMEOUT) {
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
                if (fallbackView != null) {
                    fallbackView.onTouchEvent(event);
                }
            }
        }

        return Touch.onTouchEvent(widget, buffer, event);
    }

    public DelayedLinkMovementMethod(@Nullable View fallbackView) {
        this.fallbackView = fallbackView;
    }
}
