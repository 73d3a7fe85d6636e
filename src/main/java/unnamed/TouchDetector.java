package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Sorts a doodle board's touches into drawing (one finger), taps and two-finger zooms, and hands
 * them to the DoodleTouchHandler.
 */
public class TouchDetector {

    private final DoodleTouchHandler handler;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /** A second finger came down: the rest of this touch zooms instead of drawing. */
    private boolean multiTouch;

    public TouchDetector(Context context, final DoodleTouchHandler handler) {
        this.handler = handler;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                handler.onSingleTap(e);
                // Fires only after the double-tap timeout passes without a second tap.
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // The handler decides whether a zoom starts. Returning false makes the detector
                // ignore this pinch.
                return handler.onScaleBegin(detector);
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                handler.onScale(detector);
                // Returning true makes each scale factor relative to the previous call rather than
                // to the pinch's start.
                return true;
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the switch, so a pinch is tracked even while
        // drawing is held back.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts out as drawing.
                multiTouch = false;
                handler.onDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Stays set for the rest of the touch even after the second finger lifts, so the
                // stroke does not resume.
                multiTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!multiTouch && !scaleDetector.isInProgress()) {
                    handler.onMove(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A touch that became a zoom gets onDown but no onUp.
                if (!multiTouch) {
                    handler.onUp(event);
                }
                multiTouch = false;
                break;
            default:
                break;
        }
        // Always true, so this view keeps receiving the rest of the gesture.
        return true;
    }
}
