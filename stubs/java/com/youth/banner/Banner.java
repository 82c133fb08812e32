/*
 * Stand-in for youth Banner 1.4 (com.youth.banner.Banner): a looping, auto-playing image pager
 * with a dot indicator, written for this app.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Image pager: {@link #setImages} and {@link #start} (re)build the pages through the image
 * loader; with more than one image it loops and turns the page every few seconds while shown.
 * A tap reports the 0-based image index.
 */
public class Banner extends FrameLayout {

    private static final long DELAY_MS = 2000;

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final List<Object> images = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private boolean started;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1) {
                int current = pager.getCurrentItem();
                if (current >= count + 1) {
                    pager.setCurrentItem(1, false);
                    current = 1;
                }
                pager.setCurrentItem(current + 1, true);
                handler.postDelayed(this, DELAY_MS);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(8);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    wrapAround();
                }
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            // If the transformer cannot be made, this stub clears any page transformer already
            // set, while youth Banner only logs the error and keeps the previous one.
            pager.setPageTransformer(false, null);
        }
        return this;
    }

    /**
     * Places the dots; they are always centred, as {@link BannerConfig#CENTER} (the only position
     * used) asks.
     */
    public Banner setIndicatorGravity(int gravity) {
        // The gravity argument is ignored and the dots always stay centred, unlike youth Banner,
        // which places them left, centre or right by the BannerConfig value it is given.
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    /**
     * Builds the pages for the current images and starts auto-play.
     */
    @SuppressWarnings("unchecked")
    public Banner start() {
        stopAutoPlay();
        final int count = images.size();
        final List<View> pages = new ArrayList<>();
        int pageCount = count > 1 ? count + 2 : count;
        for (int i = 0; i < pageCount; i++) {
            final int index = count > 1 ? (i - 1 + count) % count : i;
            View page = imageLoader.createImageView(getContext());
            if (page instanceof ImageView) {
                ((ImageView) page).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            imageLoader.displayImage(getContext(), images.get(index), page);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(index);
                    }
                }
            });
            pages.add(page);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                if (page.getParent() instanceof ViewGroup) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(count > 1 ? 1 : 0, false);
        buildIndicator(count);
        started = true;
        startAutoPlay();
        return this;
    }

    /** The 0-based image index of the page shown. */
    private int currentIndex() {
        int count = images.size();
        if (count <= 1) {
            return 0;
        }
        return (pager.getCurrentItem() - 1 + count) % count;
    }

    private void wrapAround() {
        int count = images.size();
        if (count <= 1) {
            return;
        }
        int current = pager.getCurrentItem();
        if (current == 0) {
            pager.setCurrentItem(count, false);
        } else if (current == count + 1) {
            pager.setCurrentItem(1, false);
        }
    }

    private void buildIndicator(int count) {
        indicator.removeAllViews();
        if (count <= 1) {
            return;
        }
        int size = dp(6);
        int margin = dp(3);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            indicator.addView(dot, lp);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        int selected = currentIndex();
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == selected ? 0xFFFFFFFF : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(shape);
        }
    }

    /**
     * Auto-play keeps running while the banner is touched, unlike youth Banner, which stops it on
     * touch down and starts it again on release.
     */
    private void startAutoPlay() {
        handler.removeCallbacks(autoPlay);
        if (started && images.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(autoPlay, DELAY_MS);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(autoPlay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
