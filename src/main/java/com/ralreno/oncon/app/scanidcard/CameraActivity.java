package com.ralreno.oncon.app.scanidcard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobilevision.idcardrecog.IDCardInfo;
import com.ralreno.core.util.Log;
import com.ralreno.core.util.js.GetIDCard;
import com.ralreno.oncon.R;

import java.util.Timer;

import unnamed.AutoCaptureTask;
import unnamed.CameraHandler;
import unnamed.DelayedMessageTask;

/**
 * Reads a Chinese ID card from the camera for a web page (GetIDCard). The preview runs with a
 * frame the card is to be placed in; a timer (AutoCaptureTask) hands the latest preview picture to
 * a CaptureThread, which asks the recognition engine for the card. The CameraHandler then shows a
 * hint (no card), retries (card not whole) or ends; a second timer (DelayedMessageTask) ends the
 * capture when it takes too long. A card read goes back to the page through GetIDCard.
 * The recognition engine is the build's (recognizer); with none installed no card is found.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** Reads a card from a preview picture (NV21) within the frame; null when there is none. */
    public interface Recognizer {
        /** @return the card, or null; edges gets which of the card's four edges were seen */
        IDCardInfo recognize(byte[] nv21, int width, int height, Rect frame, boolean[] edges);
    }

    public static Recognizer recognizer;

    private static final int MAX_RETRIES = 3;
    private static final long CAPTURE_PERIOD_MS = 800;
    private static final long CAPTURE_TIMEOUT_MS = 30 * 1000;

    /** Where the card is to be placed, in preview coordinates. */
    public Rect frame = new Rect();
    private byte[] frameData;
    private int previewWidth;
    private int previewHeight;
    private boolean capturing;
    private int remainingCount = 1;
    private int retryCount = MAX_RETRIES;
    /** 0 capturing, 1 card read, 3 given up. */
    private int state;
    private IDCardInfo cardInfo;
    private CameraHandler handler;
    private OverlayView overlayView;
    private TextView hintView;
    private SurfaceView surfaceView;
    private Camera camera;
    private Timer timer;

    public static boolean isCapturing(CameraActivity activity) {
        return activity.capturing;
    }

    public static void setCapturing(CameraActivity activity, boolean capturing) {
        activity.capturing = capturing;
    }

    public static int getRemainingCount(CameraActivity activity) {
        return activity.remainingCount;
    }

    public static int getRetryCount(CameraActivity activity) {
        return activity.retryCount;
    }

    public static void setState(CameraActivity activity, int state) {
        activity.state = state;
    }

    public static Handler getHandler(CameraActivity activity) {
        return activity.handler;
    }

    public static byte[] getFrameData(CameraActivity activity) {
        return activity.frameData;
    }

    public static OverlayView getOverlayView(CameraActivity activity) {
        return activity.overlayView;
    }

    public static TextView getHintView(CameraActivity activity) {
        return activity.hintView;
    }

    /** A card was read: no more captures. */
    public static void onCardDetected(CameraActivity activity) {
        activity.remainingCount = 0;
        activity.state = 1;
        activity.hintView.setText("");
        finishCapture(activity);
    }

    /** The card was not whole: one retry less, capture again. */
    public static void retryCapture(CameraActivity activity) {
        activity.retryCount--;
        activity.hintView.setText(R.string.put_idcard_in_correct_place);
    }

    /** Ends the capture; a card read goes back to the page. */
    public static void finishCapture(CameraActivity activity) {
        if (activity.isFinishing()) {
            return;
        }
        activity.stopTimer();
        if (activity.state == 1 && activity.cardInfo != null) {
            GetIDCard getIDCard = GetIDCard.getInstance();
            if (getIDCard != null) {
                getIDCard.returnIDCard(activity.cardInfo);
            }
        }
        activity.finish();
    }

    /** The edges of the frame the preview shows, those of the card seen drawn thick. */
    public static class OverlayView extends View {
        public final boolean[] drawEdges = new boolean[4];
        public Rect frame = new Rect();
        private final Paint paint = new Paint();

        public OverlayView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int w = getWidth();
            int h = getHeight();
            int fw = w * 8 / 10;
            int fh = fw * 54 / 86;
            Rect r = new Rect((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
            float[][] lines = {{r.left, r.top, r.right, r.top}, {r.right, r.top, r.right, r.bottom},
                    {r.left, r.bottom, r.right, r.bottom}, {r.left, r.top, r.left, r.bottom}};
            for (int i = 0; i < 4; i++) {
                paint.setColor(drawEdges[i] ? Color.GREEN : Color.WHITE);
                paint.setStrokeWidth(drawEdges[i] ? 8 : 3);
                canvas.drawLine(lines[i][0], lines[i][1], lines[i][2], lines[i][3], paint);
            }
        }
    }

    /** Asks the engine for the card in one picture and reports to the handler (what 1, arg1 0/1/2). */
    public class CaptureThread extends Thread {
        private final Handler target;
        private final Rect cardFrame;
        private final byte[] data;
        private final boolean[] edges;

        public CaptureThread(Handler target, Rect cardFrame, byte[] data, boolean[] edges) {
            this.target = target;
            this.cardFrame = cardFrame;
            this.data = data;
            this.edges = edges;
        }

        @Override
        public void run() {
            int result = 0;
            for (int i = 0; i < edges.length; i++) {
                edges[i] = false;
            }
            Recognizer engine = recognizer;
            if (engine != null && data != null) {
                try {
                    IDCardInfo info = engine.recognize(data, previewWidth, previewHeight, cardFrame, edges);
                    if (info != null) {
                        cardInfo = info;
                        result = 1;
                    } else if (edges[0] || edges[1] || edges[2] || edges[3]) {
                        result = 2;
                    }
                } catch (Exception e) {
                    Log.e(e);
                }
            }
            Message msg = Message.obtain(target, 1);
            msg.arg1 = result;
            target.sendMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new CameraHandler(this);
        FrameLayout root = new FrameLayout(this);
        surfaceView = new SurfaceView(this);
        root.addView(surfaceView);
        overlayView = new OverlayView(this);
        root.addView(overlayView);
        hintView = new TextView(this);
        hintView.setTextColor(Color.WHITE);
        hintView.setGravity(Gravity.CENTER);
        hintView.setText(R.string.put_idcard_in_correct_place);
        root.addView(hintView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        surfaceView.getHolder().addCallback(this);
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
        timer = new Timer();
        timer.schedule(new AutoCaptureTask(this), CAPTURE_PERIOD_MS, CAPTURE_PERIOD_MS);
        timer.schedule(new DelayedMessageTask(this), CAPTURE_TIMEOUT_MS);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            int fw = previewWidth * 8 / 10;
            int fh = fw * 54 / 86;
            frame.set((previewWidth - fw) / 2, (previewHeight - fh) / 2, (previewWidth + fw) / 2, (previewHeight + fh) / 2);
            overlayView.frame = frame;
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        frameData = data;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && camera == null && surfaceView.getHolder().getSurface().isValid()) {
            surfaceCreated(surfaceView.getHolder());
        }
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        super.onDestroy();
    }
}
