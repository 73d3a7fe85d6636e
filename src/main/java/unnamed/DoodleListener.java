package unnamed;

import android.graphics.Bitmap;

/**
 * Told when a doodle is ready (laid out; its unit size known) and when it was saved.
 */
public interface DoodleListener {

    /** bitmap: the picture with the strokes; callback: run it to redraw the board. */
    void onSaved(Doodle doodle, Bitmap bitmap, Runnable callback);

    /**
     * Called once, after the first layout with a non-zero size, when getUnitSize() holds its real
     * value.
     */
    void onReady(Doodle doodle);
}
