/*
 * Pixel-format choices for decoding bitmaps, with PREFER_RGB_565 as the default.
 */
package unnamed;

public enum BitmapDecodeConfig {
    @Deprecated
    ALWAYS_ARGB_8888,
    PREFER_ARGB_8888,
    PREFER_RGB_565;

    public static final BitmapDecodeConfig DEFAULT_CONFIG = PREFER_RGB_565;
}
