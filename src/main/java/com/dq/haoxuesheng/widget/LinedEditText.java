/*
 * Draws grey rule lines before the EditText draws its text on top of them. There is one line per
 * line height, starting from the first baseline and going down to the bottom of the text or of the
 * view, whichever is lower, so empty space under the text is ruled too.
 */
package com.dq.haoxuesheng.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text box ruled like a notebook: a line under each text line, down to the bottom of the box.
 */
public class LinedEditText extends EditText {
    private final Rect bounds = new Rect();
    private final Paint paint = new Paint();

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFE0E0E0);
        // One pixel is the floor, so density 0.75 still gives 1px, while density 3 gives 3px.
        paint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineHeight = getLineHeight();
        if (lineHeight > 0) {
            int baseline = getLineBounds(0, bounds);
            int left = getPaddingLeft();
            int right = getWidth() - getPaddingRight();
            // Adding getScrollY keeps the lines covering the visible area when the text is
            // scrolled, since the canvas is already translated by the scroll.
            int bottom = Math.max(getHeight(), getLineCount() * lineHeight + getPaddingTop())
                    - getPaddingBottom() + getScrollY();
            // The first line sits the stroke width plus 2px below the first baseline, so a 3px
            // stroke puts it 5px lower.
            int y = baseline + (int) (paint.getStrokeWidth() + 2);
            while (y <= bottom) {
                canvas.drawLine(left + getScrollX(), y, right + getScrollX(), y, paint);
                y += lineHeight;
            }
        }
        super.onDraw(canvas);
    }
}
