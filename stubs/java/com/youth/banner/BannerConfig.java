// Stand-in for the youth Banner library's BannerConfig (not on Maven Central): only the constants this app names.
package com.youth.banner;

public class BannerConfig {

    /** Banner style: page number and title. */
    public static final int NUM_INDICATOR_TITLE = 3;

    /** Indicator gravity: centred. */
    public static final int CENTER = 6;
}
