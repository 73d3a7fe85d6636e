// Stand-in for com.youth.banner.listener.OnBannerListener (youth banner 1.4): a click on the banner page at the given position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void onBannerClick(int position);
}
