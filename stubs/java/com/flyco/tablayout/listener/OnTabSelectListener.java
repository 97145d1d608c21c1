// Stand-in for FlycoTabLayout's OnTabSelectListener (not on Maven Central): only what this app calls.
package com.flyco.tablayout.listener;

/**
 * Told when a tab is clicked: onTabSelect for a new tab, onTabReselect for the current one.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
