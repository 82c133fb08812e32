/*
 * Subclasses supply onClick; the span only restyles its text, painting it in the constructor's
 * colour and dropping the underline ClickableSpan draws by default.
 */
package com.dq.haoxuesheng.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable text span in a given colour, without underline.
 */
public abstract class SpannableClickable extends ClickableSpan {
    private final int textColor;

    public SpannableClickable(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }
}
