// Stand-in for the youth Banner 1.x library (only the AndroidX 2.x is served): click listener of a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
