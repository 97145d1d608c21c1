// Stand-in for the youth Banner library's OnBannerListener (not on Maven Central): only what this app calls.
package com.youth.banner.listener;

/**
 * Told the index (into the images list) of the page that was clicked.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
