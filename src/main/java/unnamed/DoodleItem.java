package unnamed;

import android.graphics.Canvas;

/**
 * Something drawn on a doodle (a stroke), in picture coordinates.
 */
public interface DoodleItem {
    /**
     * The canvas is already set up in picture coordinates when this is called.
     */
    void draw(Canvas canvas);
}
