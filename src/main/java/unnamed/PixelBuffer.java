/*
 * Holds an editable copy of a bitmap's pixels as ARGB ints in row-major order. The constructor
 * reads the source once into the array and creates an empty result bitmap of the same size.
 * Filters read and write the array through the getters and setters, and changes reach the result
 * bitmap only when flush is called. copy and clone build a new buffer from the source bitmap, so
 * edits already made to this buffer are not carried over.
 */
package unnamed;

import android.graphics.Bitmap;

public class PixelBuffer {
    public Bitmap source;
    public Bitmap result;
    private String format;
    private int width;
    private int height;

    protected int[] pixels;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public PixelBuffer(Bitmap bitmap) {
        this.source = bitmap;
        format = "jpg";
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        unpackPixels();
    }

    public PixelBuffer copy() {
        return new PixelBuffer(source);
    }

    private void unpackPixels() {
        pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Example: 0x80112233 is stored as 0xFF112233.
                final int argb = pixels[y * width + x];
                final int r = (argb >> 16) & 0xFF;
                final int g = (argb >> 8) & 0xFF;
                final int b = argb & 0xFF;
                final int a = 0xFF000000;
                // Keep the channels in place and force full alpha.
                pixels[y * width + x] = (a | (r << 16) | (g << 8) | b);
            }
        }
    }

    public void setPixel(int x, int y, int color) {
        pixels[y * source.getWidth() + x] = color;
    }

    /**
     * Channels are added rather than masked, so each must already be 0..255 or it carries into the
     * next channel.
     */
    public void setArgb(int x, int y, int r, int g, int b) {
        pixels[y * source.getWidth() + x] = (0xFF << 24) + (r << 16)
                        + (g << 8) + b;
    }

    public void flush() {
        // setPixels takes the ints as ARGB colors, the order the getters and setters use.
        result.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public int getRed(int x, int y) {
        return (getPixels()[y * width + x] & 0x00FF0000) >>> 16;
    }

    public int getGreen(int x, int y) {
        return (getPixels()[y * width + x] & 0x0000FF00) >>> 8;
    }

    public int getBlue(int x, int y) {
        return getPixels()[y * width + x] & 0x000000FF;
    }

    public Bitmap getResult() {
        return result;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int[] getPixels() {
        return pixels;
    }

    /**
     * Pins to 0..255: -4 gives 0 and 300 gives 255.
     */
    public static int clamp255(final int i) {
        if (i < 0) return 0;
        if (i > 255) return 255;
        return i;
    }
}
