package com.ralreno.core.util.corpimage;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralreno.oncon.R;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unnamed.CropBitmapRunnable;
import unnamed.CropCancelListener;
import unnamed.CropConfirmListener;
import unnamed.CropHighlight;
import unnamed.CropRectRunnable;
import unnamed.DismissDialogRunnable;

/**
 * The crop screen (the camera's crop action): shows the picture given as data (a Uri) or as
 * "image-path", with a crop box of the ratio "aspectX":"aspectY" ("circleCrop" for a round one).
 * Confirming returns the part in the box, scaled to "outputX"×"outputY" when given: written to the
 * "output" Uri when there is one, otherwise as the "data" bitmap. cancelled / returnedFromCrop /
 * sourceDeleted tell the screens that asked how it ended.
 */
public class CropImage extends Activity {

    /** the last crop was cancelled */
    public static boolean cancelled = false;
    /** the last crop ended with a picture */
    public static boolean returnedFromCrop = false;
    /** the picture to crop could not be read (its file is gone) */
    public static boolean sourceDeleted = false;

    public CropHighlight focusedHighlight;
    public Runnable onComplete;

    private final Handler handler = new Handler();
    private final ArrayList<DialogHolder> running = new ArrayList<DialogHolder>();
    private CropImageView cropView;
    private Bitmap bitmap;
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;
    private boolean circleCrop;
    private Uri output;
    private Bitmap.CompressFormat outputFormat;
    private int outputQuality;

    public static Bitmap getBitmap(CropImage c) {
        return c.bitmap;
    }

    public static Handler getHandler(CropImage c) {
        return c.handler;
    }

    public static CropImageView getCropView(CropImage c) {
        return c.cropView;
    }

    public static int getAspectX(CropImage c) {
        return c.aspectX;
    }

    public static int getAspectY(CropImage c) {
        return c.aspectY;
    }

    public static boolean isCircleCrop(CropImage c) {
        return c.circleCrop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are static and read by the screen that started the crop, so they are cleared
        // before anything here can fail.
        cancelled = false;
        returnedFromCrop = false;
        sourceDeleted = false;
        Intent intent = getIntent();
        // With no extras an empty bundle stands in, so every setting below falls back to its
        // default.
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        // A round crop is asked for by a boolean true or by the string "circle", and it forces a
        // 1:1 box whatever aspectX and aspectY say.
        circleCrop = extras.getBoolean("circleCrop", false) || "circle".equals(extras.getString("circleCrop"));
        aspectX = circleCrop ? 1 : extras.getInt("aspectX", 0);
        aspectY = circleCrop ? 1 : extras.getInt("aspectY", 0);
        outputX = extras.getInt("outputX", 0);
        outputY = extras.getInt("outputY", 0);
        output = extras.getParcelable("output");
        String format = extras.getString("outputFormat");
        // Any other or missing format means JPEG.
        outputFormat = "PNG".equals(format) ? Bitmap.CompressFormat.PNG
                : "WEBP".equals(format) ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        outputQuality = extras.getInt("outputQuality", 90);

        // No readable picture: the crop ends cancelled with sourceDeleted set, before any view is
        // built.
        bitmap = loadSource(intent, extras);
        if (bitmap == null) {
            sourceDeleted = true;
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        cropView = new CropImageView(this);
        // Height 0 with weight 1 gives the picture all the height the button row leaves.
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new CropCancelListener(this));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button confirm = new Button(this);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(new CropConfirmListener(this));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);

        // the picture goes into the view, then the crop box is laid over it (CropRectRunnable)
        onComplete = new CropRectRunnable(this);
        startJob(new CropBitmapRunnable(this));
    }

    /**
     * Sources are tried in order: the data Uri, then the "image-path" file (only if it exists),
     * then a bitmap passed as "data". Any exception while reading gives null.
     */
    private Bitmap loadSource(Intent intent, Bundle extras) {
        try {
            Uri data = intent.getData();
            if (data != null) {
                InputStream in = getContentResolver().openInputStream(data);
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    // The stream is closed even when decoding throws.
                    in.close();
                }
            }
            String path = extras.getString("image-path");
            if (path != null && new File(path).exists()) {
                return BitmapFactory.decodeFile(path);
            }
            Object given = extras.get("data");
            if (given instanceof Bitmap) {
                return (Bitmap) given;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /** runs the job on its own thread behind a progress dialog */
    private void startJob(Runnable job) {
        // Indeterminate and not cancelable, so the user cannot dismiss it while the job runs.
        ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.wait), true, false);
        DialogHolder holder = new DialogHolder(this, job, dialog);
        running.add(holder);
        // The job runs off the main thread, so it must not touch views directly.
        new Thread(holder).start();
    }

    public void unregister(DialogHolder holder) {
        running.remove(holder);
    }

    @Override
    protected void onDestroy() {
        // The loop walks a copy, so unregister calls made meanwhile do not change the list being
        // walked. Dismissing here keeps a dialog from outliving the activity's window.
        for (DialogHolder holder : new ArrayList<DialogHolder>(running)) {
            if (holder.dialog.isShowing()) {
                holder.dialog.dismiss();
            }
        }
        running.clear();
        super.onDestroy();
    }

    /** crops the picture to the focused box and returns it */
    public static void saveCrop(CropImage c) {
        CropHighlight box = c.focusedHighlight;
        // The focused box wins, else the first one; with no box at all nothing is returned and the
        // screen stays open.
        if (box == null && !c.cropView.highlights.isEmpty()) {
            box = c.cropView.highlights.get(0);
        }
        if (box == null) {
            return;
        }
        Rect r = box.getCropRect();
        // A size left at 0 takes the box's own size. Example: a 300×200 box with outputX 150 and
        // outputY 0 gives 150×200, squeezed horizontally.
        int width = c.outputX > 0 ? c.outputX : r.width();
        int height = c.outputY > 0 ? c.outputY : r.height();
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        RectF dst = new RectF(0, 0, width, height);
        // The oval is drawn first; with SRC_IN the picture then lands only where the oval is,
        // leaving the corners transparent.
        if (box.isCircle()) {
            canvas.drawOval(dst, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(c.bitmap, r, dst, paint);

        Intent result = new Intent();
        if (c.output != null) {
            try {
                OutputStream out = c.getContentResolver().openOutputStream(c.output);
                try {
                    // Round crops are always PNG because their transparent corners need alpha,
                    // which JPEG lacks. The quality is ignored for PNG.
                    cropped.compress(box.isCircle() ? Bitmap.CompressFormat.PNG : c.outputFormat, c.outputQuality, out);
                } finally {
                    out.close();
                }
                result.setData(c.output);
            } catch (Exception e) {
                c.setResult(RESULT_CANCELED);
                c.finish();
                return;
            }
        } else {
            // Without an output Uri the bitmap itself travels in the result Intent.
            result.putExtra("data", cropped);
        }
        returnedFromCrop = true;
        c.setResult(RESULT_OK, result);
        c.finish();
    }

    /**
     * A job of the crop screen: runs on a worker thread while its dialog shows; the dialog goes
     * away (DismissDialogRunnable) when it is done.
     */
    public static class DialogHolder implements Runnable {
        final CropImage manager;
        final Runnable job;
        final Dialog dialog;

        DialogHolder(CropImage manager, Runnable job, Dialog dialog) {
            this.manager = manager;
            this.job = job;
            this.dialog = dialog;
        }

        public static CropImage getManager(DialogHolder holder) {
            return holder.manager;
        }

        public static Dialog getDialog(DialogHolder holder) {
            return holder.dialog;
        }

        @Override
        public void run() {
            try {
                job.run();
            } finally {
                // Posted from finally so the dialog goes away even if the job throws, and on the
                // main thread, where the handler was created with the activity.
                manager.handler.post(new DismissDialogRunnable(this));
            }
        }
    }
}
