// Stand-in for com.ant.liao.GifView (ant.liao GifView): an ImageView for GIF images, with the library's image-type enum (b) the code switches on.
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    /** How a GIF is shown while it decodes: wait for all frames, show the first frame, or play frames as they decode. */
    public enum b {
        WAIT_FINISH,
        COVER,
        SYNC_DECODER
    }

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
