// Stand-in for cn.hzw.doodle.DoodleParams (hzw Doodle): the settings a doodle screen starts with (image, pen size and colour, zoom limits).
package cn.hzw.doodle;

import android.graphics.Color;

public class DoodleParams {
    /** Whether the doodle screen hides the status bar. */
    public boolean mIsFullScreen;
    /** Path of the image drawn on. */
    public String mImagePath;
    /** Pen size in units of the doodle's unit size; 0 or less means unset. */
    public float mPaintUnitSize;
    /** Pen size in pixels, used when no unit size is set; 0 or less means unset. */
    public float mPaintPixelSize = -1;
    public int mPaintColor = Color.RED;
    /** Whether drawn items can be scaled. */
    public boolean mSupportScaleItem = true;
    /** Magnification of the zoomer shown while drawing; 0 or less turns the zoomer off. */
    public float mZoomerScale = 2.5f;
    /** Whether strokes may go beyond the image. */
    public boolean mIsDrawableOutside;
    public float mMinScale = 0.25f;
    public float mMaxScale = 5f;
}
