// Stand-in for com.umeng.socialize.media.UMImage (Umeng share SDK): an image to share, from a URL or path, a resource or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {
    final String url;
    final int resourceId;
    final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resourceId = 0;
        this.bitmap = null;
    }

    public UMImage(Context context, int resourceId) {
        this.url = null;
        this.resourceId = resourceId;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
        this.resourceId = 0;
        this.bitmap = bitmap;
    }
}
