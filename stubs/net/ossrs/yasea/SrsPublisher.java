// Stand-in for net.ossrs.yasea.SrsPublisher (yasea RTMP publisher): drives its camera view and keeps its settings, but cannot publish: startPublish reports failure to the encode handler.
package net.ossrs.yasea;

import android.os.Handler;

public class SrsPublisher {
    private final SrsCameraView cameraView;
    private SrsEncodeHandler encodeHandler;
    private Handler rtmpHandler;
    private SrsRecordHandler recordHandler;
    private boolean sendVideoOnly;
    private int screenOrientation;
    private Enum<?> cameraFilter;

    /** The address of the last startPublish call. */
    public String rtmpUrl;

    public SrsPublisher(SrsCameraView view) {
        cameraView = view;
    }

    public SrsCameraView getCameraView() {
        return cameraView;
    }

    public void setEncodeHandler(SrsEncodeHandler handler) {
        encodeHandler = handler;
    }

    /** The RTMP connection events would go to this handler; with nothing published, none are sent. */
    public void setRtmpHandler(Handler handler) {
        rtmpHandler = handler;
    }

    public void setRecordHandler(SrsRecordHandler handler) {
        recordHandler = handler;
    }

    public void setSendVideoOnly(boolean videoOnly) {
        sendVideoOnly = videoOnly;
    }

    public void setPreviewResolution(int width, int height) {
        SrsEncoder.vPrevWidth = width;
        SrsEncoder.vPrevHeight = height;
        if (cameraView != null) {
            cameraView.setPreviewResolution(width, height);
        }
    }

    public void setOutputResolution(int width, int height) {
        SrsEncoder.vOutWidth = width;
        SrsEncoder.vOutHeight = height;
        if (width <= height) {
            SrsEncoder.vPortraitWidth = width;
            SrsEncoder.vPortraitHeight = height;
        } else {
            SrsEncoder.vLandscapeWidth = width;
            SrsEncoder.vLandscapeHeight = height;
        }
    }

    public void switchWH(int previewWidth, int previewHeight, int outputWidth, int outputHeight) {
        boolean running = cameraView != null && cameraView.isEncoding();
        stopCamera();
        setPreviewResolution(previewWidth, previewHeight);
        setOutputResolution(outputWidth, outputHeight);
        startCamera();
        if (running) {
            cameraView.enableEncoding();
        }
    }

    public void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
        SrsCameraView.mPreviewOrientation = orientation;
    }

    public void startCamera() {
        if (cameraView != null) {
            cameraView.startCamera();
        }
    }

    public void stopCamera() {
        if (cameraView != null) {
            cameraView.stopCamera();
        }
    }

    public int getCamraId() {
        return cameraView != null ? cameraView.getCameraId() : 0;
    }

    public void switchCameraFace(int id) {
        if (cameraView == null) {
            return;
        }
        cameraView.stopCamera();
        cameraView.setCameraId(id);
        cameraView.startCamera();
    }

    /** Keeps the chosen filter (an enum of filter names); the preview is shown unfiltered. */
    public void switchCameraFilter(Enum<?> filter) {
        cameraFilter = filter;
    }

    /**
     * Keeps the address and reports that it cannot be published: there is no RTMP encoder or
     * connection here, so the encode handler's listener gets onEncodeThrowable.
     */
    public void startPublish(String url) {
        rtmpUrl = url;
        if (encodeHandler != null) {
            encodeHandler.notifyEncodeThrowable(
                    new UnsupportedOperationException("RTMP publishing is not available: " + url));
        }
    }

    public void stopPublish() {
        if (cameraView != null) {
            cameraView.disableEncoding();
        }
    }

    /**
     * Empty, as nothing is recorded here; yasea pauses its local MP4 recording.
     */
    public void pauseRecord() {
    }

    public void resumeRecord() {
    }

    public void stopRecord() {
    }

    public void onDestroy() {
        stopPublish();
        stopCamera();
    }
}
