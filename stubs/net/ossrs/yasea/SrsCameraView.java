// Stand-in for net.ossrs.yasea.SrsCameraView (yasea RTMP publisher): a SurfaceView that shows the preview of an android.hardware.Camera.
package net.ossrs.yasea;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class SrsCameraView extends SurfaceView implements SurfaceHolder.Callback {
    /** Configuration.ORIENTATION_* the preview is laid out for. */
    public static int mPreviewOrientation = Configuration.ORIENTATION_PORTRAIT;
    /** Degrees the camera picture is turned by for display. */
    public static int mPreviewRotation = 90;

    private Camera camera;
    private int cameraId;
    private int previewWidth = SrsEncoder.vPrevWidth;
    private int previewHeight = SrsEncoder.vPrevHeight;
    private boolean encoding;
    private boolean surfaceReady;

    public SrsCameraView(Context context) {
        this(context, null);
    }

    public SrsCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int id) {
        cameraId = id;
    }

    public void setPreviewResolution(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    /**
     * Opens the camera and shows its preview here once the surface exists. Returns false when
     * the device has no such camera or it cannot be opened.
     */
    public boolean startCamera() {
        if (camera != null) {
            return true;
        }
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters params = camera.getParameters();
            if (params != null) {
                // The size is set as given: an unsupported one makes setParameters throw and
                // startCamera return false, where yasea picks the nearest supported size.
                params.setPreviewSize(previewWidth, previewHeight);
                camera.setParameters(params);
            }
            camera.setDisplayOrientation(mPreviewRotation);
            if (surfaceReady) {
                camera.setPreviewDisplay(getHolder());
                camera.startPreview();
            }
            return true;
        } catch (RuntimeException | IOException e) {
            stopCamera();
            return false;
        }
    }

    public void stopCamera() {
        encoding = false;
        if (camera != null) {
            Camera old = camera;
            camera = null;
            try {
                old.stopPreview();
            } finally {
                old.release();
            }
        }
    }

    /** Lets the preview frames go to the encoder (kept as a flag: this stand-in encodes nothing). */
    public void enableEncoding() {
        encoding = true;
    }

    public void disableEncoding() {
        encoding = false;
    }

    public boolean isEncoding() {
        return encoding;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException | RuntimeException e) {
                stopCamera();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
