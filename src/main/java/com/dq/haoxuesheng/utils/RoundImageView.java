/*
 * Clips the normal ImageView drawing to a circle centred in the view, with the shorter side as its
 * diameter; a 200x100 view shows a circle of radius 50 centred at (100, 50).
 */
package com.dq.haoxuesheng.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a circle (round avatars).
 */
public class RoundImageView extends ImageView {
    private final Path clip = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is zero and there is no circle to clip to, so the image draws
        // unclipped.
        if (w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        clip.reset();
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restoring the saved state keeps the circular clip from affecting drawing after this
        // view.
        canvas.restoreToCount(save);
    }
}
