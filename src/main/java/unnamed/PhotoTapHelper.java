package unnamed;

import android.view.View;

/**
 * Tap callbacks of a zoomable photo view.
 */
public class PhotoTapHelper {

    /**
     * A single tap on the photo; x and y are the tap position as fractions (0..1) of the shown
     * image's width and height.
     */
    public interface OnPhotoTapListener {
        /**
         * x 0.5 and y 0.5 is a tap in the centre of the image.
         */
        void onPhotoTap(View view, float x, float y);
    }
}
