/*
 * Allocates three ARGB_8888 bitmaps and one int pixel array, all sized from
 * PaintCanvas.canvasWidth and canvasHeight when constructed, and frees them in release().
 */
package unnamed;

import android.graphics.Bitmap;

public class PaintCanvasBuffers {
    private final int bufferCount = 3;

    private int[] pixels = null;

    private Bitmap[] bitmaps = null;

    private int writeIndex;
    private int readIndex;
    private int frameIndex;

    public PaintCanvasBuffers() {
        bitmaps = new Bitmap[bufferCount];
        for (int i = 0; i < bitmaps.length; i++)
        {
            // Each bitmap takes 4 bytes per pixel, e.g. a 480 by 800 canvas costs about 1.5 MB per
            // bitmap, or about 4.6 MB for all three.
            bitmaps[i] = Bitmap.createBitmap(PaintCanvas.canvasWidth, PaintCanvas.canvasHeight, Bitmap.Config.ARGB_8888);
        }
        pixels = new int[PaintCanvas.canvasWidth * PaintCanvas.canvasHeight];

        writeIndex = 0;
        readIndex = 0;
        frameIndex = 0;
    }

    /**
     * After release() the array still holds the recycled bitmaps, so they must not be drawn again.
     */
    public void release() {
        pixels = null;
        for (int i = 0; i < bitmaps.length; i++)
        {
            bitmaps[i].recycle();
        }
    }
}
