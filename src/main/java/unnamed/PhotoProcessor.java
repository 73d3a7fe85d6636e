package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Turns a camera preview frame (NV21) into an upright JPEG photo file.
 */
public class PhotoProcessor {

    private static PhotoProcessor instance;

    public static synchronized PhotoProcessor getInstance() {
        if (instance == null) {
            instance = new PhotoProcessor();
        }
        return instance;
    }

    /**
     * Saves the frame as a photo, turned as the camera is mounted (and mirrored for a front
     * camera, so it looks like the preview).
     *
     * @return the photo's path; null when it could not be made
     */
    public String savePhoto(Context context, byte[] nv21, Integer cameraId, int width, int height) {
        if (nv21 == null || width <= 0 || height <= 0) {
            return null;
        }
        FileOutputStream out = null;
        try {
            YuvImage yuv = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            if (!yuv.compressToJpeg(new Rect(0, 0, width, height), 95, jpeg)) {
                return null;
            }
            byte[] bytes = jpeg.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                return null;
            }
            Matrix m = new Matrix();
            if (cameraId != null && cameraId >= 0 && cameraId < Camera.getNumberOfCameras()) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                m.postRotate(info.orientation);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    m.postScale(-1, 1);
                }
            }
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            File file = ImageFileUtil.createImageFile(context);
            out = new FileOutputStream(file);
            upright.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.flush();
            if (upright != bitmap) {
                upright.recycle();
            }
            bitmap.recycle();
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
