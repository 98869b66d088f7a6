/*
 * Replaces TextView drawing with its own pass over the layout's lines, stretching each inner line
 * to the view's width by adding equal space after every character. onDraw walks the lines and
 * keeps the current baseline in lineY, which drawJustified reads; shouldJustify and the last-line
 * check decide which lines get stretched.
 */
package com.pelnelia.szr.uilibs;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义TextView，实现两端对齐
 *
 */
public class JustifiedTextView extends TextView {

    /**
     * Baseline of the line being drawn; for text size 40 and line height 48 it takes the values
     * 40, 88, 136.
     */
    private int lineY = 0;
    private int viewWidth;

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text, textLine;
        TextPaint paint = this.getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        text = getText().toString();

        lineY = 0;
        lineY += getTextSize();

        Layout layout = getLayout();

        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            // Natural width of the line. The gap between it and viewWidth is spread across the
            // spaces between characters.
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            textLine = text.substring(lineStart, lineEnd);

            // Empty lines, lines ending in a newline and the last line are drawn as is, so
            // paragraph ends stay left-aligned.
            if (i < layout.getLineCount() - 1 && shouldJustify(textLine)) {
                drawJustified(canvas, lineStart, textLine, width);
            } else {
                canvas.drawText(textLine, 0, lineY, paint);
            }
            lineY += this.getLineHeight();
        }
    }

    private void drawJustified(Canvas canvas, int lineStart, String textLine, float width) {

        float x = 0;
        // A line that opens with two spaces and is longer than three characters keeps those spaces
        // as a fixed indent, and only the rest is stretched.
        if (startsWithIndent(lineStart, textLine)) {
            canvas.drawText("  ", x, lineY, getPaint());
            x += StaticLayout.getDesiredWidth("  ", getPaint());
            textLine = textLine.substring(2);
        }

        // width still includes the indent, so the slack is what the whole line lacks: viewWidth
        // 300, width 280 and 11 characters give 20/10 = 2 px added after each character.
        float d = (viewWidth - width) / (textLine.length() - 1);
        for (int i = 0; i < textLine.length(); i++) {
            String c = String.valueOf(textLine.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, lineY, getPaint());
            x += cw + d;
        }
    }

    private boolean startsWithIndent(int lineStart, String textLine) {
        return textLine.length() > 3 && textLine.charAt(0) == ' ' && textLine.charAt(1) == ' ';
    }

    private boolean shouldJustify(String textLine) {
        return textLine.length() == 0 || textLine.charAt(textLine.length() - 1) == '\n' ? false
                : true;
    }

}
