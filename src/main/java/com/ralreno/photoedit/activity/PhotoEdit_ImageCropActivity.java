package com.ralreno.photoedit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.TitleView;

import unnamed.BitmapLoader;
import unnamed.BitmapSaver;

/**
 * Crops the picture "OBackgroundBitmapPath": a frame over the picture is moved by its inside and
 * sized by its corners; the cut is saved to "BackgroundBitmapPath", which goes back in the result.
 */
public class PhotoEdit_ImageCropActivity extends BaseActivity {

    public TitleView titleView;
    public CropView cropView;
    public String sourcePath;
    public String targetPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoedit_crop_activity);
        titleView = (TitleView) findViewById(R.id.title_layout);
        titleView.setTitle(getString(R.string.photo_edit_cut));
        titleView.setLeftValue(getString(R.string.cancel));
        titleView.setRightValue(getString(R.string.confirm));
        titleView.setLeftImageOnClickListener(this);
        titleView.setRightImageOnClickListener(this);

        sourcePath = getIntent().getStringExtra("OBackgroundBitmapPath");
        targetPath = getIntent().getStringExtra("BackgroundBitmapPath");
        Bitmap bitmap = null;
        try {
            bitmap = new BitmapLoader(this).loadBitmap(sourcePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            toastToMessage(R.string.fail);
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        cropView = new CropView(this, bitmap);
        ((FrameLayout) findViewById(R.id.photoedit_crop_container)).addView(cropView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (R.id.common_title_TV_left == v.getId()) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (R.id.common_title_TV_right == v.getId()) {
            saveCrop();
        }
    }

    private void saveCrop() {
        if (cropView == null) {
            return;
        }
        Bitmap cropped = cropView.crop();
        try {
            BitmapSaver.save(this, targetPath, false, cropped);
        } catch (Exception e) {
            e.printStackTrace();
            toastToMessage(R.string.fail);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("BackgroundBitmapPath", targetPath);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The picture fitted to the view with the crop frame over it, in view coordinates.
     */
    public static class CropView extends View {

        private static final int NONE = 0;
        private static final int MOVE = 1;
        private static final int LEFT_TOP = 2;
        private static final int RIGHT_TOP = 3;
        private static final int LEFT_BOTTOM = 4;
        private static final int RIGHT_BOTTOM = 5;

        private final Bitmap bitmap;
        /** Where the picture is drawn. */
        private final RectF imageRect = new RectF();
        private final RectF frame = new RectF();
        private final Paint shade = new Paint();
        private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float handle;
        private final float minSide;
        private int dragging = NONE;
        private float lastX;
        private float lastY;

        public CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            float density = context.getResources().getDisplayMetrics().density;
            handle = 24 * density;
            minSide = 48 * density;
            shade.setColor(0x99000000);
            line.setColor(Color.WHITE);
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeWidth(2 * density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            float dw = bitmap.getWidth() * scale;
            float dh = bitmap.getHeight() * scale;
            imageRect.set((w - dw) / 2f, (h - dh) / 2f, (w + dw) / 2f, (h + dh) / 2f);
            frame.set(imageRect);
            frame.inset(imageRect.width() * 0.1f, imageRect.height() * 0.1f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawBitmap(bitmap, null, imageRect, null);
            canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, shade);
            canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, shade);
            canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, shade);
            canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, shade);
            canvas.drawRect(frame, line);
        }

        private int hit(float x, float y) {
            if (Math.abs(x - frame.left) < handle && Math.abs(y - frame.top) < handle) {
                return LEFT_TOP;
            }
            if (Math.abs(x - frame.right) < handle && Math.abs(y - frame.top) < handle) {
                return RIGHT_TOP;
            }
            if (Math.abs(x - frame.left) < handle && Math.abs(y - frame.bottom) < handle) {
                return LEFT_BOTTOM;
            }
            if (Math.abs(x - frame.right) < handle && Math.abs(y - frame.bottom) < handle) {
                return RIGHT_BOTTOM;
            }
            return frame.contains(x, y) ? MOVE : NONE;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = hit(x, y);
                    lastX = x;
                    lastY = y;
                    return dragging != NONE;
                case MotionEvent.ACTION_MOVE:
                    drag(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = NONE;
                    return true;
                default:
                    return true;
            }
        }

        private void drag(float dx, float dy) {
            switch (dragging) {
                case MOVE:
                    dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
                    dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
                    frame.offset(dx, dy);
                    break;
                case LEFT_TOP:
                    frame.left = Math.max(imageRect.left, Math.min(frame.right - minSide, frame.left + dx));
                    frame.top = Math.max(imageRect.top, Math.min(frame.bottom - minSide, frame.top + dy));
                    break;
                case RIGHT_TOP:
                    frame.right = Math.min(imageRect.right, Math.max(frame.left + minSide, frame.right + dx));
                    frame.top = Math.max(imageRect.top, Math.min(frame.bottom - minSide, frame.top + dy));
                    break;
                case LEFT_BOTTOM:
                    frame.left = Math.max(imageRect.left, Math.min(frame.right - minSide, frame.left + dx));
                    frame.bottom = Math.min(imageRect.bottom, Math.max(frame.top + minSide, frame.bottom + dy));
                    break;
                case RIGHT_BOTTOM:
                    frame.right = Math.min(imageRect.right, Math.max(frame.left + minSide, frame.right + dx));
                    frame.bottom = Math.min(imageRect.bottom, Math.max(frame.top + minSide, frame.bottom + dy));
                    break;
                default:
                    break;
            }
        }

        /** The part of the picture inside the frame (the whole picture before layout). */
        public Bitmap crop() {
            if (imageRect.width() <= 0 || imageRect.height() <= 0) {
                return bitmap;
            }
            float scale = bitmap.getWidth() / imageRect.width();
            Rect r = new Rect(Math.round((frame.left - imageRect.left) * scale),
                    Math.round((frame.top - imageRect.top) * scale),
                    Math.round((frame.right - imageRect.left) * scale),
                    Math.round((frame.bottom - imageRect.top) * scale));
            if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.width() <= 0 || r.height() <= 0) {
                return bitmap;
            }
            return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        }
    }
}
