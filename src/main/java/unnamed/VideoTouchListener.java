/*
 * Touch listener for the video view. It feeds each event to the optional extra gesture detector
 * and then to the main one, tells the host activity that the video was touched if it is a
 * VideoCallActivity or an IncallActivity, and always consumes the event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ralreno.oncon.app.im.ui.VideoCallActivity;
import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * Listeners for the touch events
 */
class VideoTouchListener implements View.OnTouchListener {
    final VideoCallHost outer;

    VideoTouchListener(VideoCallHost outer) {
        this.outer = outer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (outer.extraGestureDetector != null) {
            outer.extraGestureDetector.onTouchEvent(motionEvent);
        }

        // gestureDetector has no null check, so the host must set it before touches arrive.
        outer.gestureDetector.onTouchEvent(motionEvent);

        if (outer.hostActivity != null) {
            if (outer.hostActivity instanceof VideoCallActivity) {
                ((VideoCallActivity)outer.hostActivity).onVideoTouched();
            } else if (outer.hostActivity instanceof IncallActivity) {
                ((IncallActivity)outer.hostActivity).onVideoTouched();
            }
        }

        // Returning true consumes every event, so the view keeps getting the rest of each gesture.
        return true;
    }
}
