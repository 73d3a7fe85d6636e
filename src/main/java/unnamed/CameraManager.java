package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The one camera of the scan view (android.hardware.Camera, the back camera): opens and releases
 * it, runs the preview, focuses, zooms and takes pictures. While resumed it follows the
 * accelerometer, so a picture knows whether the phone was held sideways.
 */
public class CameraManager {

    /** Zoom driven by the capture button while recording. */
    public static final int TYPE_RECORDER = 0x90;
    /** Zoom driven by a pinch while taking pictures. */
    public static final int TYPE_CAPTURE = 0x91;

    public interface CameraStateListener {
        void onCameraOpened();

        void onCameraError(int error);
    }

    public interface PictureCallback {
        void onPictureTaken(Bitmap bitmap, boolean isVertical);
    }

    public interface FocusEndListener {
        void onFocusEnd();
    }

    /**
     * There is one shared instance, so the camera, zoom and angle state carry over between
     * screens.
     */
    private static CameraManager instance;

    private Camera camera;
    private final int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean previewing;
    private ErrorListener errorListener;
    /** Wanted picture size in pixels (width x height); 0 takes the largest. */
    private int mediaQuality;
    private String saveVideoPath;
    private int zoomLevel;
    private int recordZoomLevel;
    /** How far the phone is turned from upright: 0, 90, 180 or 270. */
    private int deviceAngle;
    private SensorManager sensorManager;

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Only accelerometer readings count; any other sensor sent here is ignored.
            if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                return;
            }
            float x = event.values[0];
            float y = event.values[1];
            // The stronger axis decides the angle. Readings under 4 sideways or under 7 upright
            // keep the last angle, so a small tilt does not flip it. For example, x=6 with y=2
            // gives 270, and x=3 with y=2 keeps the old value.
            if (Math.abs(x) > Math.abs(y)) {
                deviceAngle = x > 4 ? 270 : (x < -4 ? 90 : deviceAngle);
            } else {
                deviceAngle = y > 7 ? 0 : (y < -7 ? 180 : deviceAngle);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private CameraManager() {
    }

    /**
     * This is synchronized so two threads cannot each create an instance.
     */
    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setMediaQuality(int quality) {
        this.mediaQuality = quality;
    }

    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
    }

    public String getSaveVideoPath() {
        return saveVideoPath;
    }

    /** Opens the camera when it is not open yet, then tells listener. */
    public synchronized void openCamera(CameraStateListener listener) {
        // If the camera is already open this only reports it as opened again, and zoomLevel resets
        // only on a real open.
        if (camera == null) {
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                camera = null;
            }
            if (camera == null) {
                if (errorListener != null) {
                    errorListener.onError();
                }
                if (listener != null) {
                    listener.onCameraError(1);
                }
                return;
            }
            zoomLevel = 0;
        }
        if (listener != null) {
            listener.onCameraOpened();
        }
    }

    /**
     * Starts the preview on holder with the preview size whose shape is nearest to
     * screenProp (height / width of the view), then tells listener.
     */
    public synchronized void doStartPreview(SurfaceHolder holder, float screenProp, PreviewReadyListener listener) {
        if (camera == null) {
            return;
        }
        // The preview is stopped before its size and other parameters change.
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
        try {
            Camera.Parameters p = camera.getParameters();
            // The preview size passes 0, so among the matching shapes it takes the largest; the
            // picture size instead aims at mediaQuality pixels.
            Camera.Size preview = nearestShape(p.getSupportedPreviewSizes(), screenProp, 0);
            if (preview != null) {
                p.setPreviewSize(preview.width, preview.height);
            }
            Camera.Size picture = nearestShape(p.getSupportedPictureSizes(), screenProp, mediaQuality);
            if (picture != null) {
                p.setPictureSize(picture.width, picture.height);
            }
            List<String> focusModes = p.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            p.setPictureFormat(android.graphics.ImageFormat.JPEG);
            p.setJpegQuality(100);
            camera.setParameters(p);
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(displayOrientation());
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError();
            }
            return;
        }
        if (listener != null) {
            listener.onPreviewReady();
        }
    }

    /**
     * The size whose width/height is nearest to screenProp (camera sizes are landscape); among
     * those, the one nearest to pixels when it is above 0, else the largest.
     */
    private static Camera.Size nearestShape(List<Camera.Size> sizes, float screenProp, int pixels) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        float bestShape = Float.MAX_VALUE;
        long bestArea = 0;
        for (Camera.Size s : sizes) {
            // Sizes are landscape, so width/height is compared directly. For example, 1920x1080
            // gives 1.78, which against a screenProp of 1.78 is a shape difference of 0.
            float shape = Math.abs((float) s.width / s.height - screenProp);
            long area = (long) s.width * s.height;
            boolean better;
            // Shapes within 0.05 of the best count as a tie. A tie goes to the area nearest
            // pixels, or to the larger area when pixels is 0.
            if (best == null || shape < bestShape - 0.05f) {
                better = true;
            } else if (shape > bestShape + 0.05f) {
                better = false;
            } else if (pixels > 0) {
                better = Math.abs(area - pixels) < Math.abs(bestArea - pixels);
            } else {
                better = area > bestArea;
            }
            if (better) {
                best = s;
                bestShape = shape;
                bestArea = area;
            }
        }
        return best;
    }

    /**
     * This is the mount rotation of the back camera in degrees. It is used both to turn the
     * preview and to turn pictures.
     */
    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    public synchronized void stopPreview() {
        // previewing is cleared even when there is no camera, so the state cannot stay stuck at
        // true.
        if (camera != null && previewing) {
            camera.stopPreview();
        }
        previewing = false;
    }

    public synchronized void releaseCamera() {
        if (camera != null) {
            if (previewing) {
                camera.stopPreview();
            }
            camera.release();
            // Setting this to null makes the next openCamera open the hardware again.
            camera = null;
        }
        previewing = false;
    }

    /**
     * Takes a picture and hands on the bitmap. With rotate, the bitmap is turned upright for the
     * way the phone was held; without, it stays as the sensor saw it. isVertical: the phone was
     * held sideways.
     */
    public void takePicture(final PictureCallback callback, final boolean rotate) {
        final Camera cam;
        // The camera is only read under the lock; the capture itself runs outside it so a slow
        // capture does not block the other methods.
        synchronized (this) {
            cam = camera;
        }
        if (cam == null || !previewing) {
            return;
        }
        // The angle is taken when the shutter is pressed, not when the JPEG arrives.
        final int angle = deviceAngle;
        try {
            cam.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap == null) {
                        if (errorListener != null) {
                            errorListener.onError();
                        }
                        return;
                    }
                    if (rotate) {
                        Matrix matrix = new Matrix();
                        // For example, with a mount of 90 a phone held upright (0) is turned 90,
                        // and one held at 270 is turned 0.
                        matrix.setRotate((displayOrientation() + angle) % 360);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    if (callback != null) {
                        // The phone was sideways when the angle is 90 or 270.
                        callback.onPictureTaken(bitmap, angle == 90 || angle == 270);
                    }
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError();
            }
        }
    }

    /**
     * Zooms: TYPE_RECORDER takes zoom as the distance the finger moved (one level per 40 px,
     * never below the picture zoom); TYPE_CAPTURE as the change of a pinch (one level per 50 px).
     */
    public synchronized void handleZoom(float zoom, int type) {
        if (camera == null) {
            return;
        }
        Camera.Parameters p = camera.getParameters();
        if (!p.isZoomSupported()) {
            return;
        }
        int max = p.getMaxZoom();
        if (type == TYPE_RECORDER) {
            if (zoom < 0) {
                return;
            }
            // For example, a 130 px move gives level 3. The zoom is set only when the level is
            // within max, not below the picture zoom, and different from the last one, which saves
            // a setParameters on every move.
            int level = (int) (zoom / 40);
            if (level <= max && level >= zoomLevel && level != recordZoomLevel) {
                p.setZoom(level);
                camera.setParameters(p);
                recordZoomLevel = level;
            }
        } else if (type == TYPE_CAPTURE) {
            // For example, a pinch change of 120 gives step 2, and a negative change zooms out.
            // The result is clamped to 0..max, and a step of max or more is ignored.
            int step = (int) (zoom / 50);
            if (step < max) {
                zoomLevel = Math.max(0, Math.min(max, zoomLevel + step));
                p.setZoom(zoomLevel);
                camera.setParameters(p);
            }
        }
    }

    /**
     * Focuses on the area around the view point (x, y) and tells listener when focusing ends.
     */
    public void handleFocus(Context context, float x, float y, final FocusEndListener listener) {
        Camera cam;
        synchronized (this) {
            cam = camera;
        }
        if (cam == null || !previewing) {
            return;
        }
        try {
            Camera.Parameters p = cam.getParameters();
            int width = ScreenUtils.getScreenWidth(context);
            int height = ScreenUtils.getScreenHeight(context);
            // Focus areas are set only when supported and the screen size is known, which also
            // keeps the divisions below from dividing by zero.
            if (p.getMaxNumFocusAreas() > 0 && width > 0 && height > 0) {
                // the preview runs turned by 90 degrees: the view's y is the sensor's x
                int cx = (int) (y / height * 2000 - 1000);
                int cy = (int) ((width - x) / width * 2000 - 1000);
                // This is a 200-unit square around the tap, with each edge clamped to the
                // -1000..1000 sensor range, so it shrinks near an edge. A tap at the centre gives
                // (0,0).
                Rect area = new Rect(clamp(cx - 100), clamp(cy - 100), clamp(cx + 100), clamp(cy + 100));
                List<Camera.Area> areas = new ArrayList<Camera.Area>();
                areas.add(new Camera.Area(area, 800));
                p.setFocusAreas(areas);
            }
            List<String> modes = p.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            // Any running focus is cancelled before the new area is set and focusing starts again.
            cam.cancelAutoFocus();
            cam.setParameters(p);
            cam.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera c) {
                    if (listener != null) {
                        listener.onFocusEnd();
                    }
                }
            });
        } catch (RuntimeException e) {
            // onFocusEnd is still called on failure so the caller's focus indicator ends.
            if (listener != null) {
                listener.onFocusEnd();
            }
        }
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }

    /** The screen is left: stop following the phone's position. */
    public void pauseCamera(Context context) {
        if (sensorManager != null) {
            // Setting sensorManager to null marks the listener as unregistered, so pausing twice
            // does nothing.
            sensorManager.unregisterListener(sensorListener);
            sensorManager = null;
        }
    }

    /** The screen is back: follow the phone's position. */
    public void resumeCamera(Context context) {
        // This registers only once. Without an accelerometer, deviceAngle keeps its last value,
        // which starts at 0.
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (sensor != null) {
                    sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        }
    }
}
