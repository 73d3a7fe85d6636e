package com.ralreno.oncon.barcode.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ralreno.core.util.Log;
import com.ralreno.core.util.js.OpenScan;
import com.ralreno.oncon.R;

import java.io.InputStream;
import java.util.Hashtable;

import unnamed.QrCodeDecoder;
import unnamed.QrResultHandler;

/**
 * 扫一扫: decodes a QR or bar code from the camera's preview (zxing), or from a picture chosen
 * from the album. With the extra "dealCode" (default true) the app handles the code itself
 * (QrResultHandler); with false, as opened by a web page's openScan, the code goes back to the
 * page through OpenScan ({status, type (the code's format), content}).
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * The two request codes differ so that results and permission answers can be told apart.
     */
    private static final int REQUEST_ALBUM = 0x51;
    private static final int REQUEST_CAMERA_PERMISSION = 0x52;

    private boolean dealCode;
    private SurfaceView surfaceView;
    private Camera camera;
    private boolean decoding;
    private boolean done;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dealCode = getIntent().getBooleanExtra("dealCode", true);
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        // Decoded text is read as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);

        FrameLayout root = new FrameLayout(this);
        surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView hint = new TextView(this);
        hint.setText(R.string.scaning);
        hint.setGravity(Gravity.CENTER);
        root.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        Button album = new Button(this);
        album.setText(R.string.from_image);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_ALBUM);
            }
        });
        root.addView(album, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 23 and later, the camera waits for the permission answer. Without a permission
        // check, it opens here only if the surface still exists after a pause, because
        // surfaceCreated will not fire again.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        } else if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            openCamera(surfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera(surfaceView.getHolder());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    /**
     * Called from surfaceCreated, onResume and the permission answer. The camera != null guard
     * keeps a second call from opening it again. done keeps it closed once a code has been taken.
     */
    private void openCamera(SurfaceHolder holder) {
        if (camera != null || done) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // Rotates the preview by 90 degrees for portrait display.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(e);
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            try {
                // The callback is cleared before stopping, so no frame arrives after release.
                // release runs even when stopping throws.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception e) {
                Log.e(e);
            }
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // decoding allows one decode thread at a time. Frames that arrive meanwhile are dropped,
        // not queued.
        if (decoding || done || data == null) {
            return;
        }
        Camera.Size size;
        try {
            size = cam.getParameters().getPreviewSize();
        } catch (Exception e) {
            return;
        }
        final int width = size.width;
        final int height = size.height;
        decoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                try {
                    // Uses the whole frame. The luminance plane is the first width*height bytes,
                    // so a 1280x720 preview reads 921600 bytes.
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                            new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
                } catch (Exception e) {
                    result = null;
                } finally {
                    // Resets the shared reader after every attempt, whether it succeeded or
                    // failed.
                    reader.reset();
                }
                final Result found = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the main thread, the same thread that checks the flag, so the
                        // next frame may start a decode.
                        decoding = false;
                        if (found != null) {
                            onDecoded(found, false);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Result result = null;
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (in != null) {
                in.close();
            }
            result = new QrCodeDecoder().decode(bitmap);
        } catch (Exception e) {
            Log.e(e);
        }
        if (result == null) {
            Toast.makeText(this, R.string.scaning, Toast.LENGTH_SHORT).show();
            return;
        }
        onDecoded(result, true);
    }

    private void onDecoded(Result result, boolean fromPicture) {
        // done is set before anything else, so when a frame and an album picture both yield a
        // code, only the first one is handled.
        if (done) {
            return;
        }
        done = true;
        closeCamera();
        if (dealCode) {
            new QrResultHandler(this).handleResult(result, fromPicture, 0);
        } else {
            // With no OpenScan instance, the code goes nowhere and the screen still closes.
            OpenScan openScan = OpenScan.getInstance();
            if (openScan != null) {
                openScan.returnOpenScan(String.valueOf(result.getBarcodeFormat()), result.getText());
            }
        }
        finish();
    }
}
