/*
 * Press-and-hold recording control for the camera screen. A press switches the container to mode
 * 0, starts recording, stores the recording flag on the activity, shows the slide-up hint and
 * registers a stop callback. Moves toggle between the cancel and slide-up hints. A release waits
 * 500 ms, then cancels, discards a short clip, or finishes the activity. Touch positions are kept
 * in the activity's startX, lastX, startY and lastY fields, which the move branch compares.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renvoria.camera.view.CameraContainer;
import com.ralreno.camera.CameraIMActivity;

/**
 * 录像监听类
 */
public class CameraTouchListener implements View.OnTouchListener {

    final CameraIMActivity activity;

    public CameraTouchListener(CameraIMActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            //按下
            activity.startX = event.getX();
            // lastX receives the press Y and lastY receives the current Y on each move, so their
            // difference is the upward drag: a press at y=500 moved to y=420 gives 80, above 70,
            // and shows the release-cancel hint.
            activity.lastX = event.getY();
            // 录像
            CameraIMActivity.getCameraContainer(activity).switchMode(0);
            CameraIMActivity.setRecording(activity,
                    CameraIMActivity.getCameraContainer(activity).startRecord());
            CameraIMActivity.getCameraContainer(activity).showSlideUpHint();

            // A fresh callback is set on every press, so if the container stops during this
            // recording the activity finishes.
            CameraContainer.StopCameraCallback callback = new CameraStopCallback(this);
            CameraIMActivity.getCameraContainer(activity).setStopCamera(callback);
            if (CameraIMActivity.isRecording(activity)) {
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // startY receives the current X on moves; only lastY feeds the hint decision.
            activity.startY = event.getX();
            activity.lastY = event.getY();

            // Dragging up more than 70 px from the press point shows the release-to-cancel hint, else the slide-up one.
            if (activity.lastX - activity.lastY > 70) {
                CameraIMActivity.getCameraContainer(activity).showReleaseCancelHint();
            } else {
                CameraIMActivity.getCameraContainer(activity).showSlideUpHint();
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            //松开

            try {
                // The 500 ms pause blocks the calling thread before the hint visibility and
                // recordSeconds are read.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Cancellation depends on whether the release-cancel hint is visible at release, so
            // the last move decides the outcome; a null hint view counts as not cancelled.
            if (CameraIMActivity.getCameraContainer(activity).releaseCancelHint != null
                    && CameraIMActivity.getCameraContainer(activity).releaseCancelHint.getVisibility() == View.VISIBLE) {

                CameraIMActivity.getCameraContainer(activity).cancelRecord();
                CameraIMActivity.getCameraContainer(activity).resetRecordViews();
            } else {
                // A recordSeconds below 2 is treated as too short: the short-recording toast is shown
                // and the recording is discarded; otherwise the activity finishes.
                if (CameraIMActivity.getCameraContainer(activity).recordSeconds < 2) {

                    activity.handler.sendEmptyMessage(4);
                    CameraIMActivity.getCameraContainer(activity).cancelRecord();
                    CameraIMActivity.getCameraContainer(activity).resetRecordViews();
                } else {
                    CameraIMActivity.finishWithResult(activity, null);
                }

            }


        }

        // Returning true consumes every event, so the down, move and up sequence keeps arriving at
        // this listener.
        return true;
    }
}
