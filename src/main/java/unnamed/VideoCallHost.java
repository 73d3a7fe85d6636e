package unnamed;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

import org.linphone.mediastream.video.AndroidVideoWindowImpl;

/**
 * Holds the two video surfaces of a call screen: it hands them to the SIP core through the video
 * window, keeps them once ready, and passes the touches on the remote video to the screen.
 */
public class VideoCallHost {

    final Activity hostActivity;
    final GestureDetector gestureDetector;
    /** A second detector the screen may add (none by default). */
    GestureDetector extraGestureDetector;
    SurfaceView renderingSurface;
    SurfaceView previewSurface;
    private final AndroidVideoWindowImpl videoWindow;

    public VideoCallHost(Activity hostActivity, SurfaceView rendering, SurfaceView preview) {
        this.hostActivity = hostActivity;
        // onDown returns true so the down is reported as consumed. Without that, the surface would
        // not receive the rest of the gesture.
        gestureDetector = new GestureDetector(hostActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
        // The listener receives this host so it can keep the surfaces once the window reports them
        // ready.
        videoWindow = new AndroidVideoWindowImpl(rendering, preview, new VideoWindowListenerImpl(this));
        rendering.setOnTouchListener(new VideoTouchListener(this));
    }

    /**
     * Call this when the screen goes away. It detaches the surfaces from the video window.
     */
    public void release() {
        videoWindow.release();
    }
}
