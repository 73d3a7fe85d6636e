// Stand-in for com.taobao.weex.RenderContainer (Weex): the view a page's root view is put in.
package com.taobao.weex;

import android.content.Context;
import android.widget.FrameLayout;

public class RenderContainer extends FrameLayout {
    public RenderContainer(Context context) {
        super(context);
    }
}
