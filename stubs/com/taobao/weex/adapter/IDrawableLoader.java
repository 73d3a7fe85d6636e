// Stand-in for com.taobao.weex.adapter.IDrawableLoader (Weex): loads the images of rich text.
package com.taobao.weex.adapter;

import android.graphics.drawable.Drawable;

public interface IDrawableLoader {
    interface DrawableTarget {
        void setDrawable(Drawable drawable, boolean resetBounds);
    }

    void setDrawable(String url, DrawableTarget target, DrawableStrategy strategy);
}
