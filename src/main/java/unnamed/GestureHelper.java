package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Touches on a video surface: a tap goes to the click listener; with scaling on, two fingers zoom
 * the surface (1x to 4x) and one finger then moves it; a double tap returns to 1x.
 */
public class GestureHelper implements View.OnTouchListener {

    public View.OnClickListener clickListener;
    public boolean scaleEnabled;

    private final View target;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public GestureHelper(final View target) {
        this.target = target;
        gestureDetector = new GestureDetector(target.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(target);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Translation is reset too, or the surface would stay offset at 1x.
                if (scaleEnabled) {
                    apply(1f);
                    target.setTranslationX(0);
                    target.setTranslationY(0);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Moves only when zoomed in. The distances are old minus new position, so they are
                // subtracted.
                if (scaleEnabled && scale > 1f) {
                    target.setTranslationX(target.getTranslationX() - distanceX);
                    target.setTranslationY(target.getTranslationY() - distanceY);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(target.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (scaleEnabled) {
                    apply(scale * detector.getScaleFactor());
                }
                return true;
            }
        });
    }

    private void apply(float s) {
        // Clamped to 1..4. For example, 3.5 times a factor of 1.5 gives 5.25, which is kept at 4.
        scale = Math.max(1f, Math.min(4f, s));
        target.setScaleX(scale);
        target.setScaleY(scale);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event. Returning true claims the whole gesture, so the later
        // moves arrive.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
