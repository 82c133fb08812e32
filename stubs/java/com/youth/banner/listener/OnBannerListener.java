/*
 * Stand-in for youth Banner's OnBannerListener (com.youth.banner.listener): written for this app.
 */
package com.youth.banner.listener;

/**
 * Called with the 0-based index of the tapped image.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
