/*
 * Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout): a scrolling strip of
 * tabs for a ViewPager, written for this app.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * One tab per page of the ViewPager, titled by the adapter's page titles. Tapping a tab turns
 * to its page; paging moves the highlight and the underline.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = 0xFF3F8CFF;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        // The attrs reach only the superclass, so the styling attributes the library reads
        // (indicator, text colors and sizes) have no effect here. Colors and sizes are fixed.
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the tabs from the pager's adapter (already set) and follows its paging.
     */
    public void setViewPager(ViewPager vp) {
        viewPager = vp;
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        tabsContainer.removeAllViews();
        PagerAdapter adapter = vp.getAdapter();
        int count = adapter.getCount();
        int pad = dp(12);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        currentTab = vp.getCurrentItem();
        updateTabs();
    }

    private void onTabClicked(int position) {
        // The library skips a null listener, but this stub calls it unchecked. A tap before
        // setOnTabSelectListener therefore throws a NullPointerException.
        if (viewPager.getCurrentItem() == position) {
            listener.onTabReselect(position);
            return;
        }
        viewPager.setCurrentItem(position);
        listener.onTabSelect(position);
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        scrollToCurrentTab();
        invalidate();
    }

    private void scrollToCurrentTab() {
        final View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                int target = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                smoothScrollTo(Math.max(0, target), 0);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        int lineWidth = dp(20);
        int lineHeight = dp(2);
        float left = tab.getLeft() + (tab.getWidth() - lineWidth) / 2f;
        float bottom = getHeight() - dp(4);
        canvas.drawRect(left, bottom - lineHeight, left + lineWidth, bottom, indicatorPaint);
    }

    /**
     * This is empty here, whereas the library moves the indicator as the page scrolls. The
     * underline here jumps only when onPageSelected runs.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Highlights the tab of the selected page.
     */
    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
