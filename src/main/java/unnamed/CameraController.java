package unnamed;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.util.List;

/**
 * Runs one camera (the old camera API) for a preview screen: opens it, picks the preview size
 * closest to the wanted one, turns the preview to the display's rotation, shows it on the preview
 * view (a SurfaceView or TextureView; any other view gets an off-screen texture) and hands every
 * preview frame to the callback. Made with a Builder.
 */
public class CameraController {

    private final Point wantedSize;
    private final int rotation;
    private final int cameraId;
    private final boolean mirrored;
    private final View previewView;
    private final CameraCallback callback;

    private Camera camera;
    private int openedId;
    private SurfaceTexture offscreen;

    private CameraController(Builder b) {
        wantedSize = b.previewSize;
        rotation = b.rotation;
        cameraId = b.cameraId;
        mirrored = b.mirrored;
        previewView = b.previewView;
        callback = b.callback;
    }

    /** Opens the camera and sets up its preview; the callback hears onCameraOpened or onError. */
    public void initCamera() {
        try {
            int count = Camera.getNumberOfCameras();
            // An id out of range falls back to camera 0; for example, asking for 2 with two
            // cameras opens 0.
            openedId = cameraId >= 0 && cameraId < count ? cameraId : 0;
            camera = Camera.open(openedId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(openedId, info);
            int displayOrientation = displayOrientation(info);
            camera.setDisplayOrientation(displayOrientation);

            Camera.Parameters params = camera.getParameters();
            // When the preview is turned 90 or 270 degrees, the wanted size is swapped to match
            // the landscape camera sizes.
            Camera.Size size = closestSize(params.getSupportedPreviewSizes(), displayOrientation % 180 != 0);
            // Without a supported or wanted size, the camera keeps its default preview size.
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
                camera.setParameters(params);
            }
            // The target and frame callback are set here; the preview itself starts only in
            // startPreview.
            attachPreview();
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    if (callback != null) {
                        callback.onPreviewFrame(data, c);
                    }
                }
            });
            if (callback != null) {
                callback.onCameraOpened(camera, openedId, displayOrientation, count > 1);
            }
        } catch (Exception e) {
            // Any failure frees what was opened before the error is reported.
            release();
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    public void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.startPreview();
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /** Stops the preview and frees the camera; the callback hears onCameraStopped. */
    public void release() {
        if (camera != null) {
            try {
                // The frame callback is cleared first, so no frame reaches the callback after
                // release.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception e) {
                // already stopped
            }
            // The camera is released even when stopping the preview failed.
            camera.release();
            camera = null;
            if (callback != null) {
                callback.onCameraStopped();
            }
        }
        // The off-screen texture is freed even when no camera was opened.
        if (offscreen != null) {
            offscreen.release();
            offscreen = null;
        }
    }

    private void attachPreview() throws java.io.IOException {
        if (previewView instanceof SurfaceView) {
            camera.setPreviewDisplay(((SurfaceView) previewView).getHolder());
        } else if (previewView instanceof TextureView && ((TextureView) previewView).isAvailable()) {
            TextureView textureView = (TextureView) previewView;
            camera.setPreviewTexture(textureView.getSurfaceTexture());
            if (mirrored) {
                Matrix m = new Matrix();
                // Mirrors around the vertical centre line: x becomes width − x.
                m.setScale(-1, 1, textureView.getWidth() / 2f, 0);
                textureView.setTransform(m);
            }
        } else {
            offscreen = new SurfaceTexture(0);
            camera.setPreviewTexture(offscreen);
        }
    }

    /** The angle the preview is turned by so that it stands upright on the display. */
    private int displayOrientation(Camera.CameraInfo info) {
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera, sensor 270 and display 90: (360 − 0) % 360 = 0. Back camera, sensor 90
            // and display 0: 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** The supported size nearest to the wanted one (camera sizes are landscape). */
    private Camera.Size closestSize(List<Camera.Size> sizes, boolean portrait) {
        if (sizes == null || sizes.isEmpty() || wantedSize == null) {
            return null;
        }
        int w = portrait ? wantedSize.y : wantedSize.x;
        int h = portrait ? wantedSize.x : wantedSize.y;
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size s : sizes) {
            // The sum of width and height gaps, in long. For a wanted 720×1280 in portrait,
            // 1280×720 gives 0 and 1920×1080 gives 1000.
            long diff = Math.abs((long) s.width - w) + Math.abs((long) s.height - h);
            // Strictly less, so among equal distances the first listed size wins.
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s;
            }
        }
        return best;
    }

    public static class Builder {
        private Point previewSize;
        private int rotation;
        private int cameraId;
        private boolean mirrored;
        private View previewView;
        private CameraCallback callback;

        public Builder setPreviewSize(Point size) {
            previewSize = size;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder setCameraId(int cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        public Builder setMirrored(boolean mirrored) {
            this.mirrored = mirrored;
            return this;
        }

        public Builder setPreviewView(View view) {
            previewView = view;
            return this;
        }

        public Builder setCallback(CameraCallback callback) {
            this.callback = callback;
            return this;
        }

        public CameraController build() {
            return new CameraController(this);
        }
    }
}
