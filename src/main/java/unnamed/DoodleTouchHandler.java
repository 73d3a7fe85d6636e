package unnamed;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * What touches do on a doodle board (through a TouchDetector): one finger draws with the pen, a
 * tap is also reported as a chosen point, two fingers zoom and pan the board.
 */
public class DoodleTouchHandler {

    /** Told of the point a tap chose and of items chosen, in picture coordinates. */
    public interface SelectionListener {
        void onPointSelected(Doodle doodle, float x, float y);

        void onItemSelected(Doodle doodle, DoodleItem item, boolean selected);
    }

    private final DoodleView doodle;
    private final SelectionListener listener;
    /** Whether two fingers may zoom the board. */
    private boolean supportScaleItem = true;
    /**
     * Focus of the previous scale event, so each onScale pans by how far the focus moved since
     * then.
     */
    private float lastFocusX;
    private float lastFocusY;

    public DoodleTouchHandler(DoodleView doodle, SelectionListener listener) {
        this.doodle = doodle;
        this.listener = listener;
    }

    public void setSupportScaleItem(boolean support) {
        this.supportScaleItem = support;
    }

    public boolean isSupportScaleItem() {
        return supportScaleItem;
    }

    /**
     * One finger starts a stroke; a second finger later cancels it in onScaleBegin.
     */
    void onDown(MotionEvent e) {
        doodle.startStroke(e.getX(), e.getY());
    }

    void onMove(MotionEvent e) {
        doodle.moveStroke(e.getX(), e.getY());
    }

    void onUp(MotionEvent e) {
        doodle.endStroke();
    }

    /**
     * The tap point is reported in picture coordinates, so it does not depend on the current zoom.
     */
    void onSingleTap(MotionEvent e) {
        if (listener != null) {
            listener.onPointSelected(doodle, doodle.toX(e.getX()), doodle.toY(e.getY()));
        }
    }

    /**
     * Drops the stroke just started, so beginning a zoom leaves no mark; the result says whether
     * zooming is allowed.
     */
    boolean onScaleBegin(ScaleGestureDetector detector) {
        doodle.cancelStroke();
        lastFocusX = detector.getFocusX();
        lastFocusY = detector.getFocusY();
        return supportScaleItem;
    }

    void onScale(ScaleGestureDetector detector) {
        if (!supportScaleItem) {
            return;
        }
        // Pan before zooming: the zoom then pivots on the new focus, so the picture point under
        // the fingers stays under them.
        doodle.panBy(detector.getFocusX() - lastFocusX, detector.getFocusY() - lastFocusY);
        doodle.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        lastFocusX = detector.getFocusX();
        lastFocusY = detector.getFocusY();
    }
}
