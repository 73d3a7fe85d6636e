/*
 * Shows a camera preview for scanning, stacking the preview surface, a captured-image view, a mask
 * around a centered rectangle, the bottom capture bar and a focus indicator. Surface callbacks
 * open and release the shared CameraManager camera, and onCameraOpened starts the preview and
 * focuses at the center. A capture tap moves state from 16 (preview) to 32 (capturing); the
 * picture is cropped by mask-to-display ratios, shown, and state set to 48, then the bar's
 * confirmCapture calls the confirm handler, which passes the bitmap to jCameraListener via
 * handleState and returns to 16. Single taps focus and two-finger drags zoom.
 */
package com.cjt2325.cameralibrary;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;

import java.io.File;

import unnamed.CameraManager;
import unnamed.CaptureListener;
import unnamed.ErrorListener;
import unnamed.FocusImageView;
import unnamed.ImageUtils;
import unnamed.JCameraListener;
import unnamed.MaskView;
import unnamed.PreviewReadyListener;
import unnamed.ReturnListener;
import unnamed.ScreenUtils;
import unnamed.TypeListener;

/**
 * 注意这里继承的是FramLayout
 * 相机界面的容器
 * 功能：显示扫描拍照界面。底部有拍照按钮。
 */
public class JCameraView4Scan extends FrameLayout implements CameraManager.CameraStateListener, SurfaceHolder.Callback {

    public Context context;
    public CaptureLayout4Scan captureLayout;
    public FocusImageView focusView;
    public VideoView videoView;
    public ImageView resultImage;

    public JCameraListener jCameraListener;
    public ErrorListener errorListener;
    // 16：预览，32：拍照中，48：等待确认
    public int state = -1, lastState = -1;
    /**
     * Set by startPreview and cleared by surfaceDestroyed; restartPreview reopens the camera only
     * while it is true.
     */
    public boolean surfaceReady;

    public Bitmap capturedBitmap;
    public Bitmap thumbnail;
    /**
     * Height over width from the last measure, passed to doStartPreview.
     */
    public float aspectRatio;

    public String videoPath;
    public MediaPlayer mediaPlayer;
    public int screenWidth;
    public int focusSize;
    public long recordDuration = 0;
    public enum FlashMode {
        ON, OFF, AUTO, TORCH
    }

    /**
     * True from a finished capture until handleState runs; focusAt ignores touches meanwhile.
     */
    public boolean locked = false;
    /**
     * True while a picture is being taken, blocking a second capture and the quit callback.
     */
    public boolean capturing = false;
    public Rect maskRect = null;
    public int maskHeight, maskWidth, displayHeight, displayWidth;
    public MaskView maskView;

    public JCameraView4Scan(Context context) {
        this(context,null);
    }

    public JCameraView4Scan(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView4Scan(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        this.context = context;
        @SuppressLint("Recycle")
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.JCameraView, defStyleAttrs, 0);

        typedArray.recycle();
        // initScreenMetrics must run first: initViews builds the focus view from focusSize.
        initScreenMetrics();
        initViews();
    }

    public final void initScreenMetrics() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        // A quarter of the screen width, e.g. 270 px on a 1080 px screen.
        focusSize = screenWidth / 4;
        state = 16; // 预览状态
    }

    public final void initViews() {
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        LayoutParams videoViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(videoViewParam);

        resultImage = new ImageView(context);
        LayoutParams imageViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        resultImage.setLayoutParams(imageViewParam);
        resultImage.setBackgroundColor(Color.BLACK);
        resultImage.setVisibility(INVISIBLE);
        captureLayout = new CaptureLayout4Scan(context);
        LayoutParams captureLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        captureLayoutParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The bar asks for WRAP_CONTENT, but its own onMeasure fixes its size; gravity pins it
        // bottom-center.
        captureLayout.setLayoutParams(captureLayoutParam);
        captureLayout.captureButton.setImageResource(R.drawable.btn_busicard_scan);

        focusView = new FocusImageView(context, focusSize);
        LayoutParams focusViewParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        focusViewParam.gravity = Gravity.CENTER;
        focusView.setLayoutParams(focusViewParam);
        focusView.setVisibility(INVISIBLE);

        maskView = new MaskView(context);
        LayoutParams maskParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        maskView.setLayoutParams(maskParam);
        maskRect = new Rect();

        displayWidth = ScreenUtils.getScreenWidth(getContext());
        // The usable height excludes a title bar dimension, so the mask is centered in the area
        // below it.
        displayHeight = ScreenUtils.getScreenHeight(getContext()) - getResources().getDimensionPixelSize(R.dimen.dp_scan_title);
        maskHeight = getResources().getDimensionPixelSize(R.dimen.dp_scan_mask_h);
        maskWidth = getResources().getDimensionPixelSize(R.dimen.dp_scan_mask_w);
        // Centered with integer halves, e.g. a 1080 x 1770 area and a 900 x 560 mask give left 90,
        // top 605, right 990, bottom 1165.
        maskRect.top = (displayHeight - getResources().getDimensionPixelSize(R.dimen.dp_scan_mask_h)) / 2;
        maskRect.left = (displayWidth - getResources().getDimensionPixelSize(R.dimen.dp_scan_mask_w)) / 2;
        maskRect.bottom = maskRect.top + maskHeight;
        maskRect.right = maskRect.left + maskWidth;
        maskView.setCenterRect(maskRect);

        // Add order sets drawing order: preview at the bottom, then the result image, the mask
        // over both, the bar, and the focus indicator on top.
        addView(videoView);
        addView(resultImage);
        addView(maskView);
        addView(captureLayout);
        addView(focusView);

        captureLayout.setCaptureLisenter(new CaptureListener() {
            @Override
            public void onRecordStart() {

            }

            @Override
            public void onCaptureError() {
                if (errorListener != null) {
                    errorListener.onError();
                }
            }

            @Override
            //照相
            public void onTakePicture() {
                // Only accepted in preview with no capture pending, so repeated taps while a
                // picture is taken do nothing.
                if (state == 16 && !capturing) {
                    state = 32; // 拍照中
                    capturing = true;
                    focusView.setVisibility(INVISIBLE);
                    CameraManager.getInstance().takePicture(new CameraManager.PictureCallback() {

                        @Override
                        public void onPictureTaken(Bitmap bitmap, boolean isVertical) {
                            // Mask height scales the bitmap width and mask width scales its
                            // height; e.g. a 1920 x 1080 bitmap, 1080 x 1770 display and 900 x 560
                            // mask give w = 560 * 1920 / 1770 = 607 and h = 900 * 1080 / 1080 =
                            // 900.
                            int w = (int) (maskHeight * ((float) bitmap.getWidth() / displayHeight));
                            int h = (int) (maskWidth * ((float) bitmap.getHeight() / displayWidth));

                            capturedBitmap = ImageUtils.cropBitmap(bitmap, w, h);
                            // Stops the live preview so only the frozen result is shown.
                            CameraManager.getInstance().stopPreview();

                            // state must be 48 before confirmCapture below, since confirm acts
                            // only in that state.
                            lastState = 1; // 拍照结果
                            locked = true;
                            state = 48; // 等待确认
                            // Vertical pictures are stretched to fill the view; others are scaled
                            // to fit with aspect kept.
                            if (isVertical) {
                                resultImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            } else {
                                resultImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                            resultImage.setImageBitmap(capturedBitmap);
                            resultImage.setVisibility(VISIBLE);

                            // confirmCapture calls confirm synchronously, so when a
                            // jCameraListener is set the bitmap is delivered and state reset to 16
                            // before capturing is cleared.
                            captureLayout.playTipAnimation();
                            captureLayout.confirmCapture();

                            capturing = false;
                            // 重新进入预览状态
                            CameraManager.getInstance().openCamera(JCameraView4Scan.this);
                        }
                    }, false);
                }
            }

            @Override
            public void onRecordShort(long time) {

            }

            @Override
            public void onRecordEnd(long time) {

            }

            @Override
            public void onZoom(float zoom) {
                CameraManager.getInstance().handleZoom(zoom, 144);
            }


        });

        captureLayout.setTypeLisenter(new TypeListener() {
            @Override
            public void cancel() {
                // Ignored unless a result awaits confirmation; a playing media player is stopped
                // and released first.
                if (state == 48) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                        // Passing false discards the pending result.
                        handleState(lastState, false);

                }
            }

            /**
             * 确认
             */
            @Override
            public void confirm() {
                if (state == 48) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    handleState(lastState, true);
                }
            }
        });

        captureLayout.setReturnLisenter(new ReturnListener() {
            @Override
            public void onReturn() {
                if (jCameraListener != null && !capturing) {
                    jCameraListener.onQuit();
                }
            }
        });

        // Surface creation and destruction drive opening and releasing the camera.
        videoView.getHolder().addCallback(this);
    }

    /**
     * 在指定位置对焦并播放对焦框动画
     */
    public final void focusAt(float x, float y) {
        // No focusing while a captured result is on screen.
        if (locked) {
            return;
        }

        // Touches below the bar's top edge belong to the bar, not the preview.
        if (y > captureLayout.getTop()) {
            return;
        }

        focusView.setVisibility(VISIBLE);
        // Clamps the point so the square indicator stays inside the area above the bar, e.g. with
        // width 270, x = 50 becomes 135; before the indicator is laid out its width is 0 and the
        // clamps have no effect.
        if (x < focusView.getWidth() / 2) {
            x = focusView.getWidth() / 2;
        }
        if (x > screenWidth - focusView.getWidth() / 2) {
            x = screenWidth - focusView.getWidth() / 2;
        }
        if (y < focusView.getWidth() / 2) {
            y = focusView.getWidth() / 2;
        }
        if (y > captureLayout.getTop() - focusView.getWidth() / 2) {
            y = captureLayout.getTop() - focusView.getWidth() / 2;
        }

        // The indicator is hidden once the camera reports that focusing ended.
        CameraManager.getInstance().handleFocus(context, x, y, new CameraManager.FocusEndListener() {
            @Override
            public void onFocusEnd() {
                focusView.setVisibility(INVISIBLE);
            }
        });
        // Positions the view so its center sits on the clamped point.
        focusView.setX(x - focusView.getWidth() / 2);
        focusView.setY(y - focusView.getHeight() / 2);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(focusView, "scaleX", 1f, 0.6f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(focusView, "scaleY", 1f, 0.6f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(focusView, "alpha", 1f, 0.3f, 1f, 0.3f, 1f, 0.3f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        // The shrink runs first, then three blinks; setDuration on the set gives each child 400
        // ms, about 800 ms in all.
        animSet.play(scaleX).with(scaleY).before(alpha);
        animSet.setDuration(400);
        animSet.start();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float widthSize = MeasureSpec.getSize(widthMeasureSpec);
        float heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Uses the parent's spec sizes, e.g. 1080 x 1770 gives about 1.639.
        aspectRatio = heightSize / widthSize;
    }

    /**
     * singlePointer true means the next two-finger move takes a new baseline distance into
     * lastPinchDistance.
     */
    public boolean singlePointer = true;
    public float lastPinchDistance = 0;

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A one-finger press focuses at the touch point.
                if (event.getPointerCount() == 1) {
                    focusAt(event.getX(), event.getY());
                }
                if (event.getPointerCount() == 2) {
                    Log.debug("JCameraView", "ACTION_DOWN = " + 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                singlePointer = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:   //多点触摸
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    singlePointer = true;
                }
                if (event.getPointerCount() == 2) {
                    float x = event.getX(0);
                    float y = event.getY(0);
                    //第二个手指
                    float x1 = event.getX(1);
                    float y1 = event.getY(1);
                    float result = (float) Math.sqrt(Math.pow(x - x1, 2) + Math.pow(y - y1, 2));

                    // The first two-finger move only records the baseline.
                    if (singlePointer) {
                        lastPinchDistance = result;
                        singlePointer = false;
                    }
                    // Zoom fires once the distance has changed by at least 40 px either way, e.g.
                    // 300 to 345 gives 45 / 40 = 1 and zooms by 45, while -39 gives 0; the
                    // baseline is then retaken on the next move.
                    int zoffset = (int) (result - lastPinchDistance);
                    if (zoffset / 40 != 0) {
                        singlePointer = true;
                        CameraManager.getInstance().handleZoom((result - lastPinchDistance), 145);
                    }
                    Log.debug("JCameraView", "result = " + (result - lastPinchDistance));
                }
                break;
        }
        // Consumes every touch so this view keeps receiving the gesture.
        return true;
    }

    public void startPreview() {
        // Records that the surface may be reopened by restartPreview, then pauses the camera and
        // stops its preview.
        surfaceReady = true;
        CameraManager.getInstance().pauseCamera(context);
        CameraManager.getInstance().stopPreview();
    }

    public void restartPreview() {
        CameraManager.getInstance().resumeCamera(context);
        if (surfaceReady) {
            // Opens the camera off the UI thread; onCameraOpened then restarts the preview.
            new Thread() {
                @Override
                public void run() {
                    CameraManager.getInstance().openCamera(JCameraView4Scan.this);
                }
            }.start();
            focusView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onCameraOpened() {
        CameraManager.getInstance().doStartPreview(videoView.getHolder(), aspectRatio, new PreviewReadyListener() {
            @Override
            public void onPreviewReady() {
                // post runs the center focus on the UI thread whichever thread reports readiness.
                post(new Runnable() {
                    @Override
                    public void run() {
                        focusAt(getWidth() / 2, getHeight() / 2);
                    }
                });
            }
        });
    }

    @Override
    public void onCameraError(int error) {
    }

    /**
     * 切换状态处理
     */
    public final void handleState(int state, boolean isConfirm) {
        // A jCameraListener must be set beforehand: otherwise this returns before unlocking,
        // leaving state at 48.
        if (jCameraListener == null || state == -1) {
            return;
        }
        switch (state) {
            case 1: // 拍照结果
                resultImage.setVisibility(INVISIBLE);
                // A confirmed bitmap is handed over without recycling; otherwise it is recycled
                // and cleared.
                if (isConfirm && capturedBitmap != null) {
                    jCameraListener.onCaptureSuccess(capturedBitmap);
                }else{
                    if (capturedBitmap != null){
                        capturedBitmap.recycle();
                    }
                    capturedBitmap = null;
                }
                break;
            case 2: // 录像结果
                if (isConfirm) {
                    jCameraListener.onRecordSuccess(videoPath, thumbnail, recordDuration);
                } else {
                    // A rejected video's file is deleted if present.
                    File file = new File(videoPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // Resets the preview to fill the view, then reopens the camera for a new preview.
                LayoutParams videoViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                videoView.setLayoutParams(videoViewParam);

                CameraManager.getInstance().openCamera(this);
                break;
        }
        // A resolved result returns to preview, unlocks focusing and refocuses at the center.
        locked = false;
        this.state = 16;
        focusView.setVisibility(VISIBLE);
        focusAt(getWidth() / 2, getHeight() / 2);
    }

    public void setErrorLisenter(ErrorListener errorLisenter) {
        this.errorListener = errorLisenter;
        // The same listener is also registered with CameraManager for its errors.
        CameraManager.getInstance().setErrorListener(errorLisenter);
    }

    public void setJCameraLisenter(JCameraListener jCameraLisenter) {
        this.jCameraListener = jCameraLisenter;
    }

    public void setTip(String tip) {
        captureLayout.setTip(tip);
    }

    public void setMediaQuality(int quality) {
        CameraManager.getInstance().setMediaQuality(quality);
    }

    /**
     * 设置保存视频的路径
     *
     * @param path
     */
    public void setSaveVideoPath(String path) {
        CameraManager.getInstance().setSaveVideoPath(path);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.debug("JCameraView", "surfaceCreated");
        // Opens the camera off the UI thread, passing this view as the camera state listener.
        new Thread(){
            @Override
            public void run() {
                CameraManager.getInstance().openCamera(JCameraView4Scan.this);
            }
        }.start();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before releasing so restartPreview won't reopen the camera onto a destroyed
        // surface.
        surfaceReady = false;
        Log.debug("JCameraView", "surfaceDestroyed");
        CameraManager.getInstance().releaseCamera();
    }



}
