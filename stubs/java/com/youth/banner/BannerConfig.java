/*
 * Stand-in for youth Banner's BannerConfig (com.youth.banner): written for this app.
 */
package com.youth.banner;

/**
 * Constants for {@link Banner}.
 */
public class BannerConfig {

    /** Indicator centred at the bottom. */
    public static final int CENTER = 6;
}
