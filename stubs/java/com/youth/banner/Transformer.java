/*
 * Stand-in for youth Banner's Transformer (com.youth.banner): written for this app.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transitions for {@link Banner#setBannerAnimation(Class)}.
 */
public class Transformer {

    public static final Class<? extends ViewPager.PageTransformer> ZoomOutSlide = ZoomOutSlideTransformer.class;

    /**
     * Neighbouring pages shrink and fade a little while sliding.
     */
    public static class ZoomOutSlideTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                page.setAlpha(0f);
                return;
            }
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vMargin = page.getHeight() * (1 - scale) / 2;
            float hMargin = page.getWidth() * (1 - scale) / 2;
            page.setTranslationX(position < 0 ? hMargin - vMargin / 2 : -hMargin + vMargin / 2);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }
}
