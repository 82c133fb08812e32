/*
 * Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout.listener): written for
 * this app.
 */
package com.flyco.tablayout.listener;

/**
 * Told when a tab is tapped: a new one, or the one already selected.
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
