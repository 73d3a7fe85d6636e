/*
 * Pairs a bitmap with an integer index; next links holders into a singly linked chain.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapHolder {
    public Bitmap bitmap;
    public int index;
    public BitmapHolder next = null;

    public BitmapHolder(Bitmap bitmap, int index) {
        this.bitmap = bitmap;
        this.index = index;
    }
}
