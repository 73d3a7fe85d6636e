/*
 * Builds a fixed-size bottom bar holding a centered capture image button and an initially hidden
 * tip text. Its size is computed once in the constructor from screen width and orientation, and
 * onMeasure imposes that size whatever the parent offers. A button click is passed to the capture
 * listener, while confirmCapture hides the button and calls the type listener's confirm. Tip text
 * is set plainly or with fade animations, and subclasses can add setup through onInit after the
 * child views exist.
 */
package com.cjt2325.cameralibrary;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;

import unnamed.CaptureListener;
import unnamed.ReturnListener;
import unnamed.TypeListener;

/**
 * 功能：主要用于扫描拍照时的底部布局，包含拍照按钮和提示文本
 */

public class CaptureLayout4Scan extends FrameLayout {
    public CaptureListener captureListener; //拍照按钮监听
    public TypeListener typeListener; //拍照或录制后接结果按钮监听
    public ImageView captureButton;  //拍照按钮
    public TextView tipView;  //拍照或录制时提示文本
    public int buttonSize; //拍照按钮大小
    public int measuredWidth, measuredHeight;
    /**
     * Guards playTipAnimation so the tip fades out only once; nothing here sets it back to true.
     */
    public boolean tipPending = true;

    public CaptureLayout4Scan(Context context) {
        this(context, null);
    }

    public CaptureLayout4Scan(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureLayout4Scan(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // In landscape the bar is given half the screen width instead of the full width.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            measuredWidth = screenWidth;
        } else {
            measuredWidth = screenWidth / 2;
        }

        // Integer maths, e.g. a 1080 px portrait width gives buttonSize 240 and height 240 + 48 *
        // 2 + 100 = 436.
        buttonSize = (int) (measuredWidth / 4.5f);
        measuredHeight = buttonSize + (buttonSize / 5) * 2 + 100;

        // initViews must run first so an overriding onInit sees the child views; onInit runs from
        // this constructor, before a subclass's own field initializers.
        initViews();
        onInit();
    }

    public void onInit() {

    }

    /**
     * 拍照按钮初始化 拍照提示文本初始化
     */
    public final void initViews() {
        // A ViewGroup skips onDraw by default; this turns drawing back on.
        setWillNotDraw(false);

        captureButton = new ImageView(getContext());
        // The button's square size comes from a dimension resource, not from buttonSize.
        LayoutParams layout = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_scan_capture),
                getResources().getDimensionPixelSize(R.dimen.dp_scan_capture));
        layout.gravity = Gravity.CENTER;
        captureButton.setLayoutParams(layout);

        captureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a capture listener is set are dropped.
                if (captureListener != null) {
                    captureListener.onTakePicture();
                }
            }
        });

        tipView = new TextView(getContext());
        LayoutParams txtLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        txtLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        txtLayoutParams.setMargins(0, 0, 0, 0);
        tipView.setText("轻触拍照，长按摄像");
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        tipView.setLayoutParams(txtLayoutParams);
        // Starts GONE; the alpha animations below change only opacity, so visibility is left to
        // callers.
        tipView.setVisibility(GONE);


        // Added after the button, the tip draws above it where they overlap.
        addView(captureButton);
        addView(tipView);
    }

    public void playTipAnimation() {
        if (tipPending) {
            ObjectAnimator.ofFloat(tipView, "alpha", 1f, 0f).setDuration(500).start();
            tipPending = false;
        }
    }

    public void confirmCapture() {
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        captureButton.setVisibility(INVISIBLE);
        if (typeListener != null) {
            typeListener.confirm();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure measures the children; this view's own size is then replaced by the
        // constructor's values, ignoring the parent's spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setTextWithAnimation(String tip) {
        tipView.setText(tip);
        // Four keyframes over 2500 ms give three equal parts of about 833 ms: fade in, hold fully
        // visible, fade out.
        ObjectAnimator animator = ObjectAnimator.ofFloat(tipView, "alpha", 0f, 1f, 1f, 0f);
        animator.setDuration(2500);
        animator.start();

    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }




    /**
     * 设置拍照监听
     *
     * @param captureLisenter
     */
    public void setCaptureLisenter(CaptureListener captureLisenter) {
        this.captureListener = captureLisenter;
    }

    /**
     * 设置结果监听
     *
     * @param typeLisenter
     */
    public void setTypeLisenter(TypeListener typeLisenter) {
        this.typeListener = typeLisenter;
    }

    public void setReturnLisenter(ReturnListener returnLisenter) {

    }
}
