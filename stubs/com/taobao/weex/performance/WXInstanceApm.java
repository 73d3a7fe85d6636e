// Stand-in for com.taobao.weex.performance.WXInstanceApm (Weex): counts the image loads of a page.
package com.taobao.weex.performance;

public class WXInstanceApm {
    private int imagesLoading;
    private int imagesLoaded;
    private int imagesFailed;

    public void actionLoadImg() {
        imagesLoading++;
    }

    public void actionLoadImgResult(boolean succeed, String errorMsg) {
        if (succeed) {
            imagesLoaded++;
        } else {
            imagesFailed++;
        }
    }
}
