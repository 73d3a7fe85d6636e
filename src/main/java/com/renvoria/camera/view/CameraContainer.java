package com.renvoria.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import unnamed.CameraResult;
import unnamed.FileUtils;

/**
 * The camera with its overlays: the preview, the recording time, the hints shown while a
 * recording is held (slide up to cancel / release to cancel) and the zoom bar. Pictures and
 * videos are saved under the root folder (FileUtils: Image, Video, and a Thumbnail for each).
 */
public class CameraContainer extends FrameLayout {

    /** Told what a capture produced. */
    public interface TakePictureListener {
        void onPictureTaken(Bitmap bitmap);

        void onThumbnailReady(Bitmap bitmap, boolean isVideo);
    }

    /** Told that the recording stopped by itself at the longest allowed length. */
    public interface StopCameraCallback {
        void onStopCamera();
    }

    /** Longest recording in seconds. */
    public static final int MAX_RECORD_SECONDS = 10;

    private static final int THUMBNAIL_SIZE = 213;

    private final CameraView cameraView;
    private final TextView recordInfo;
    private final SeekBar zoomSeekBar;
    /** Shown while recording: slide up to cancel. */
    private final View slideUpHint;
    /** Shown while the finger is dragged up: releasing now cancels the recording. */
    public View releaseCancelHint;
    /** Seconds recorded so far. */
    public int recordSeconds;

    private String rootPath = "Cameras";
    private File recordFile;
    private StopCameraCallback stopCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            recordSeconds++;
            recordInfo.setText(formatTime(recordSeconds));
            if (recordSeconds >= MAX_RECORD_SECONDS) {
                if (stopCallback != null) {
                    stopCallback.onStopCamera();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CameraContainer(Context context) {
        this(context, null);
    }

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraView = new CameraView(context);
        addView(cameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        recordInfo = new TextView(context);
        recordInfo.setTextColor(Color.RED);
        recordInfo.setVisibility(GONE);
        LayoutParams infoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        addView(recordInfo, infoParams);

        slideUpHint = hintView(context, R.string.camera_record_slide_up_cancel, Color.WHITE);
        releaseCancelHint = hintView(context, R.string.camera_record_release_cancel, Color.RED);

        zoomSeekBar = new SeekBar(context);
        zoomSeekBar.setVisibility(GONE);
        zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    cameraView.setZoom(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        LayoutParams zoomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        zoomParams.gravity = Gravity.BOTTOM;
        addView(zoomSeekBar, zoomParams);
    }

    private View hintView(Context context, int textRes, int color) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText(textRes);
        text.setTextColor(color);
        layout.addView(text);
        layout.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(layout, params);
        return layout;
    }

    private static String formatTime(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setFlashMode(CameraView.FlashMode mode) {
        cameraView.setFlashMode(mode);
    }

    public CameraView.FlashMode getFlashMode() {
        return cameraView.getFlashMode();
    }

    /**
     * Camera and video modes start at their own zoom level: sets it and focuses on the centre.
     */
    public void switchMode(int zoom) {
        zoomSeekBar.setProgress(zoom);
        cameraView.setZoom(zoom);
        cameraView.focus(getWidth() / 2, getHeight() / 2, null);
    }

    public void switchCamera() {
        cameraView.switchCamera();
    }

    /** Shows or hides the zoom bar. */
    public void showSettings() {
        if (zoomSeekBar.getVisibility() == VISIBLE) {
            zoomSeekBar.setVisibility(GONE);
        } else {
            zoomSeekBar.setMax(cameraView.getMaxZoom());
            zoomSeekBar.setProgress(cameraView.getZoom());
            zoomSeekBar.setVisibility(VISIBLE);
        }
    }

    public void setStopCamera(StopCameraCallback callback) {
        this.stopCallback = callback;
    }

    /**
     * Takes a picture, saves it to Image with its thumbnail, and hands both to listener.
     */
    public void takePicture(final TakePictureListener listener) {
        boolean started = cameraView.takePicture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Bitmap thumbnail = null;
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(cameraView.isFrontCamera() ? 270 : 90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    String name = String.valueOf(System.currentTimeMillis());
                    save(bitmap, new File(FileUtils.getStorageDir(getContext(), FileUtils.TYPE_IMAGE, rootPath), name + ".jpg"));
                    thumbnail = ThumbnailUtils.extractThumbnail(bitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
                    save(thumbnail, new File(FileUtils.getStorageDir(getContext(), FileUtils.TYPE_THUMBNAIL, rootPath), name + ".jpg"));
                }
                if (listener != null) {
                    listener.onPictureTaken(bitmap);
                    listener.onThumbnailReady(thumbnail, false);
                }
            }
        });
        if (!started && listener != null) {
            listener.onPictureTaken(null);
        }
    }

    /**
     * Starts recording into a new file of the Video folder; true when it runs.
     */
    public boolean startRecord() {
        if (cameraView.isRecording()) {
            return true;
        }
        File file = new File(FileUtils.getStorageDir(getContext(), FileUtils.TYPE_VIDEO, rootPath),
                System.currentTimeMillis() + ".mp4");
        if (!cameraView.startRecord(file)) {
            return false;
        }
        recordFile = file;
        recordSeconds = 0;
        recordInfo.setText(formatTime(0));
        recordInfo.setVisibility(VISIBLE);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
        return true;
    }

    /**
     * Stops the recording and saves its thumbnail. The result holds the thumbnail's path; null
     * when nothing was recording.
     */
    public CameraResult stopRecord(TakePictureListener listener) {
        handler.removeCallbacks(tick);
        recordInfo.setVisibility(GONE);
        slideUpHint.setVisibility(GONE);
        releaseCancelHint.setVisibility(GONE);
        if (!cameraView.isRecording()) {
            return null;
        }
        File video = cameraView.stopRecord();
        recordFile = null;
        if (video == null) {
            return null;
        }
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(),
                MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumbnail != null) {
            thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
        } else {
            // no frame could be read: a black thumbnail still lists the video in the album
            thumbnail = Bitmap.createBitmap(THUMBNAIL_SIZE, THUMBNAIL_SIZE, Bitmap.Config.RGB_565);
            thumbnail.eraseColor(Color.BLACK);
        }
        File thumbFile = new File(FileUtils.getStorageDir(getContext(), FileUtils.TYPE_THUMBNAIL, rootPath),
                FileUtils.baseName(video.getAbsolutePath()) + ".jpg");
        save(thumbnail, thumbFile);
        if (listener != null) {
            listener.onThumbnailReady(thumbnail, true);
        }
        CameraResult result = new CameraResult();
        Set<String> paths = new HashSet<String>();
        paths.add(thumbFile.getAbsolutePath());
        result.paths = paths;
        return result;
    }

    /** While recording: shows the "slide up to cancel" hint. */
    public void showSlideUpHint() {
        releaseCancelHint.setVisibility(GONE);
        slideUpHint.setVisibility(cameraView.isRecording() ? VISIBLE : GONE);
    }

    /** While recording, the finger dragged up: shows "release to cancel". */
    public void showReleaseCancelHint() {
        slideUpHint.setVisibility(GONE);
        releaseCancelHint.setVisibility(VISIBLE);
    }

    /** Cancels the recording: stops it and deletes its file. */
    public void cancelRecord() {
        handler.removeCallbacks(tick);
        File file = cameraView.stopRecord();
        if (file == null) {
            file = recordFile;
        }
        if (file != null) {
            file.delete();
        }
        recordFile = null;
    }

    /** Clears the recording overlays and the time. */
    public void resetRecordViews() {
        handler.removeCallbacks(tick);
        slideUpHint.setVisibility(GONE);
        releaseCancelHint.setVisibility(GONE);
        recordInfo.setVisibility(GONE);
        recordSeconds = 0;
    }

    private static void save(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
