package com.renvoria.camera.view;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview on a surface: opens the camera when the surface exists, keeps the flash mode,
 * zoom and facing, takes pictures and records video into a file.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraView";

    public enum FlashMode {
        ON, OFF, AUTO, TORCH
    }

    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private FlashMode flashMode = FlashMode.OFF;
    private int zoom = 0;
    private MediaRecorder recorder;
    private File recordFile;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "preview", e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private boolean openCamera() {
        releaseCamera();
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "open", e);
            camera = null;
            return false;
        }
        if (camera == null) {
            return false;
        }
        try {
            camera.setDisplayOrientation(90);
            applyParameters();
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "start preview", e);
        }
        return true;
    }

    private void releaseCamera() {
        if (recorder != null) {
            stopRecord();
        }
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                // already stopped
            }
            camera.release();
            camera = null;
        }
    }

    private void applyParameters() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters p = camera.getParameters();
            List<String> modes = p.getSupportedFlashModes();
            String mode = toCameraFlashMode(flashMode);
            if (modes != null && modes.contains(mode)) {
                p.setFlashMode(mode);
            }
            if (p.isZoomSupported()) {
                p.setZoom(Math.max(0, Math.min(zoom, p.getMaxZoom())));
            }
            List<String> focus = p.getSupportedFocusModes();
            if (focus != null && focus.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(p);
        } catch (RuntimeException e) {
            Log.e(TAG, "parameters", e);
        }
    }

    private static String toCameraFlashMode(FlashMode mode) {
        switch (mode) {
            case ON:
                return Camera.Parameters.FLASH_MODE_ON;
            case AUTO:
                return Camera.Parameters.FLASH_MODE_AUTO;
            case TORCH:
                return Camera.Parameters.FLASH_MODE_TORCH;
            default:
                return Camera.Parameters.FLASH_MODE_OFF;
        }
    }

    public void setFlashMode(FlashMode mode) {
        flashMode = mode;
        applyParameters();
    }

    public FlashMode getFlashMode() {
        return flashMode;
    }

    /** The highest zoom level of the open camera; 0 when it cannot zoom. */
    public int getMaxZoom() {
        if (camera == null) {
            return 0;
        }
        try {
            Camera.Parameters p = camera.getParameters();
            return p.isZoomSupported() ? p.getMaxZoom() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        applyParameters();
    }

    public int getZoom() {
        return zoom;
    }

    /** Switches between the back and the front camera when there are two. */
    public boolean switchCamera() {
        if (Camera.getNumberOfCameras() < 2 || recorder != null) {
            return false;
        }
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        zoom = 0;
        return openCamera();
    }

    public boolean isFrontCamera() {
        return cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** Focuses on the area around (x, y) of this view. */
    public void focus(int x, int y, Camera.AutoFocusCallback callback) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters p = camera.getParameters();
            if (p.getMaxNumFocusAreas() > 0 && getWidth() > 0 && getHeight() > 0) {
                // the camera's focus coordinates run from -1000 to 1000 on both axes
                int vx = x * 2000 / getWidth() - 1000;
                int vy = y * 2000 / getHeight() - 1000;
                // the preview is shown rotated by 90 degrees, and mirrored for the front camera
                int cx = isFrontCamera() ? -vy : vy;
                int cy = -vx;
                Rect area = new Rect(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100),
                        Math.min(1000, cx + 100), Math.min(1000, cy + 100));
                List<Camera.Area> areas = new ArrayList<Camera.Area>();
                areas.add(new Camera.Area(area, 1000));
                p.setFocusAreas(areas);
                camera.setParameters(p);
            }
            camera.autoFocus(callback);
        } catch (RuntimeException e) {
            Log.e(TAG, "focus", e);
        }
    }

    /** Takes a picture; the preview restarts once the JPEG is handed to callback. */
    public boolean takePicture(final Camera.PictureCallback callback) {
        if (camera == null) {
            return false;
        }
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    try {
                        cam.startPreview();
                    } catch (RuntimeException e) {
                        // preview restarts with the next surface change
                    }
                    callback.onPictureTaken(data, cam);
                }
            });
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "takePicture", e);
            return false;
        }
    }

    /** Records video and sound into file; false when the recorder could not start. */
    public boolean startRecord(File file) {
        if (camera == null || recorder != null) {
            return false;
        }
        try {
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(640, 480);
            recorder.setVideoEncodingBitRate(1024 * 1024);
            recorder.setOrientationHint(isFrontCamera() ? 270 : 90);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setPreviewDisplay(getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            recordFile = file;
            return true;
        } catch (Exception e) {
            Log.e(TAG, "startRecord", e);
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
            }
            return false;
        }
    }

    public boolean isRecording() {
        return recorder != null;
    }

    /** Stops recording; returns the file written, or null when nothing was recording or it failed. */
    public File stopRecord() {
        if (recorder == null) {
            return null;
        }
        File file = recordFile;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any frame was written: the file holds no video
            Log.e(TAG, "stopRecord", e);
            if (file != null) {
                file.delete();
            }
            file = null;
        }
        recorder.release();
        recorder = null;
        recordFile = null;
        if (camera != null) {
            try {
                camera.lock();
                camera.startPreview();
            } catch (RuntimeException e) {
                Log.e(TAG, "relock", e);
            }
        }
        return file;
    }
}
