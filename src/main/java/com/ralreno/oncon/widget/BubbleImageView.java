/*
 * Draws the view's image clipped to a speech-bubble outline: a rounded rectangle with a small
 * arrow on the left or right edge, or a plain rectangle. Each setImage call turns the new image
 * into a bitmap. updateShader wraps that bitmap in a BitmapShader whose matrix scales it to cover
 * the whole view and centers it, and size changes rebuild that matrix. onDraw builds the outline
 * from the padded bounds on every frame and fills it with the shader paint instead of drawing the
 * drawable, so the image shows only inside the outline. Sizes are pixels, with dp defaults that
 * XML attributes can override.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;

import com.ralreno.oncon.R;

/**
 * 带小尖嘴的图片view
 */
public class BubbleImageView extends ImageView {


    /**
     * dpToPx
     * @param dp dp
     * @return px
     */
    public final int dpToPx(int dp) {
        // Converts with the current screen density and truncates; at density 2.0, dpToPx(10) gives
        // 20 px. The field initializers below can call it because they run after the ImageView
        // constructor has set the context.
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    /**
     * 圆角半径
     */
    public int bubbleAngle = dpToPx(10);
    /**
     * 小尖嘴顶点的Y坐标
     */
    public int arrowTop = dpToPx(40);
    /**
     * 小尖嘴的宽度
     */
    public int arrowWidth = dpToPx(20);
    /**
     * 小尖嘴的高度
     */
    public int arrowHeight = dpToPx(20);
    /**
     * 小尖嘴顶点的偏移量
     */
    public int arrowOffset = 0;
    /**
     * 小尖嘴的方向【枚举】
     */
    public int arrowLocation = 0;

    /**
     * ARGB_8888 keeps an alpha channel, so transparent parts of rasterized drawables stay
     * transparent.
     */
    public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    /**
     * paint, shader and shaderMatrix are rebuilt together by updateShader; bitmapWidth and
     * bitmapHeight cache the bitmap size for updateShaderMatrix.
     */
    public Paint paint;
    public Bitmap bitmap;
    public Rect viewBounds;
    public Matrix shaderMatrix;
    public BitmapShader shader;
    public int bitmapWidth, bitmapHeight;

    public BubbleImageView(Context context) {
        super(context);
        initAttributes(null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * 初始化
     * @param attrs
     */
    public final void initAttributes(AttributeSet attrs) {
        // Without XML attributes the dp defaults stay. Each getDimension falls back to the field's
        // current value and returns pixels, cast to int. arrowLocation 0 means left, 1 means
        // right, and any other value a plain rectangle, per onDraw.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BubbleImageView);
            bubbleAngle = (int) typedArray.getDimension(R.styleable.BubbleImageView_bubble_angle, bubbleAngle);
            arrowHeight = (int) typedArray.getDimension(R.styleable.BubbleImageView_bubble_arrowHeight, arrowHeight);
            arrowOffset = (int) typedArray.getDimension(R.styleable.BubbleImageView_bubble_arrowOffset, arrowOffset);
            arrowTop    = (int) typedArray.getDimension(R.styleable.BubbleImageView_bubble_arrowTop, arrowTop);
            arrowWidth  = (int) typedArray.getDimension(R.styleable.BubbleImageView_bubble_arrowWidth, bubbleAngle);
            arrowLocation = typedArray.getInt(R.styleable.BubbleImageView_bubble_arrowLocation, arrowLocation);
            // recycle hands the TypedArray back, so it must not be read after this.
            typedArray.recycle();
        }
    }

    public void addRectPath(RectF rectF, Path path) {
        path.moveTo(rectF.left, rectF.top);
        path.lineTo(rectF.right, rectF.top);
        path.lineTo(rectF.right, rectF.bottom);
        path.lineTo(rectF.left, rectF.bottom);
        path.lineTo(rectF.left, rectF.top);
        path.close();
    }

    /**
     * 向右的路径
     *
     * @param rectF
     */
    public void addRightArrowPath(RectF rectF, Path path) {
        // The arrow takes the rightmost arrowWidth strip. The outline runs clockwise: top-right
        // corner, down to arrowTop, out to the tip at (right, arrowTop - arrowOffset), back in at
        // arrowTop + arrowHeight, then the remaining corners. Each corner is a 90-degree arc in a
        // square 2 × bubbleAngle wide, and arcTo draws a straight line to each arc's start.
        path.moveTo(bubbleAngle, rectF.top);
        path.lineTo(rectF.width(), rectF.top);
        //第一个圆角
        path.arcTo(new RectF(rectF.right- bubbleAngle *2- arrowWidth, rectF.top, rectF.right- arrowWidth, rectF.top + bubbleAngle *2), 270, 90f);
        path.lineTo(rectF.right - arrowWidth, arrowTop);
        // A positive arrowOffset raises the tip above arrowTop; with 0 the tip is level with the
        // upper end of the arrow base.
        path.lineTo(rectF.right, arrowTop - arrowOffset);
        path.lineTo(rectF.right - arrowWidth,  arrowTop + arrowHeight);
        path.lineTo(rectF.right - arrowWidth, rectF.height() - bubbleAngle);
        //第二个圆角
        path.arcTo(new RectF(rectF.right- bubbleAngle *2- arrowWidth, rectF.bottom- bubbleAngle *2, rectF.right- arrowWidth, rectF.bottom), 0, 90f);

        path.lineTo(rectF.left, rectF.bottom);
        //第三个圆角
        path.arcTo(new RectF(rectF.left, rectF.bottom- bubbleAngle *2, rectF.left+ bubbleAngle *2, rectF.bottom), 90f, 90f);

        path.lineTo(rectF.left, rectF.top);
        //第四个圆角
        path.arcTo(new RectF(rectF.left, rectF.top, rectF.left+ bubbleAngle *2, rectF.top+ bubbleAngle *2), 180f, 90f);
        path.close();
    }

    /**
     * 向左的路径
     *
     * @param rectF
     */
    public void addLeftArrowPath(RectF rectF, Path path) {
        // Mirror of the right-arrow path: the body and its left corners start at left +
        // arrowWidth. After the bottom-left corner the outline climbs to arrowTop + arrowHeight,
        // goes out to the tip at (left, arrowTop - arrowOffset), returns at arrowTop, and closes
        // through the top-left corner.
        path.moveTo(bubbleAngle+arrowWidth, rectF.top);
        path.lineTo(rectF.width(), rectF.top);
        //第一个圆角
        path.arcTo(new RectF(rectF.right - bubbleAngle *2, rectF.top, rectF.right, rectF.top+ bubbleAngle *2), 270, 90f);
        path.lineTo(rectF.right, rectF.top);

        //第二个圆角
        path.arcTo(new RectF(rectF.right- bubbleAngle *2, rectF.bottom- bubbleAngle *2, rectF.right, rectF.bottom), 0, 90f);

        path.lineTo(rectF.left+arrowWidth, rectF.bottom);
        //第三个圆角
        path.arcTo(new RectF(rectF.left+arrowWidth, rectF.bottom- bubbleAngle *2, rectF.left+ bubbleAngle *2+arrowWidth, rectF.bottom), 90f, 90f);

        path.lineTo(rectF.left+arrowWidth, arrowTop + arrowHeight);
        path.lineTo(rectF.left, arrowTop - arrowOffset);
        path.lineTo(rectF.left+arrowWidth,  arrowTop);
        path.lineTo(rectF.left+arrowWidth, rectF.top);
        //第四个圆角
        path.arcTo(new RectF(rectF.left+arrowWidth, rectF.top, rectF.left+ bubbleAngle *2+arrowWidth, rectF.top+ bubbleAngle *2), 180f, 90f);
        path.close();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the drawable is painted only through the shader, and
        // without a drawable nothing is painted.
        if (getDrawable() == null) {
            return;
        }

        // Coordinates are local to the view and inset by padding; a 200×100 view with padding 5
        // gives 5,5 to 195,95.
        RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), getRight() - getLeft() - getPaddingRight(), getBottom() - getTop() - getPaddingBottom());
        Path path = new Path();

        if (arrowLocation == 0) {
            addLeftArrowPath(rectF, path);
        } else if (arrowLocation == 1) {
            addRightArrowPath(rectF, path);
        } else {
            addRectPath(rectF, path);
        }
        canvas.drawPath(path, paint);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shader matrix depends on the view size.
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Non-bitmap drawables are rasterized by toBitmap; a null result leaves the previous paint
        // in use.
        this.bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        this.bitmap = toBitmap(getDrawable());
        updateShader();
    }

    public final void updateShader() {
        if (bitmap == null) {
            return;
        }
        // CLAMP extends the edge pixels past the bitmap's bounds instead of tiling it.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        updateShaderMatrix();
        invalidate();
    }

    public final void updateShaderMatrix() {
        shaderMatrix = new Matrix();
        shaderMatrix.set(null);
        // Uses the full view size, not the padded outline, so the image is centered on the whole
        // view.
        viewBounds = new Rect(0, 0, getRight() - getLeft(), getBottom() - getTop());

        float dx = 0, dy = 0;
        // Compares aspect ratios by cross-multiplying. A relatively wider bitmap is scaled to the
        // view height and centered horizontally; otherwise it is scaled to the width and centered
        // vertically, so the view is covered and the excess cropped. Example: a 400×100 bitmap in
        // a 100×100 view gives scale 1 and dx = (100 − 400)/2 = −150.
        if (bitmapWidth * viewBounds.height() > viewBounds.width() * bitmapHeight) {
            float scale = (float) viewBounds.height() / bitmapHeight;
            dx = (viewBounds.width() - bitmapWidth * scale) * 0.5f;
            shaderMatrix.setScale(scale, scale);
        } else {
            float scale = (float) viewBounds.width() / bitmapWidth;
            dy = (viewBounds.height() - bitmapHeight * scale) * 0.5f;
            shaderMatrix.setScale(scale, scale);
        }

        // The offsets are rounded to whole pixels (add 0.5, truncate) and applied after the scale.
        shaderMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        shader.setLocalMatrix(shaderMatrix);
    }

    /**
     * 转成Bitmap
     *
     * @param drawable
     * @return
     */
    public final Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof TransitionDrawable) {
            // For a transition, the last layer is used when it is a bitmap; otherwise the whole
            // transition drawable is rasterized below.
            TransitionDrawable layerDrawable = (TransitionDrawable) drawable;
            int numberOfLayers = layerDrawable.getNumberOfLayers();
            Drawable last = layerDrawable.getDrawable(numberOfLayers - 1);
            if (last instanceof BitmapDrawable) {
                return ((BitmapDrawable) last).getBitmap();
            }
        }

        try {
            Bitmap bitmap;
            Canvas canvas;
            if (drawable instanceof ColorDrawable) {
                // A color has no intrinsic size, so one pixel suffices and CLAMP spreads it.
                bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
            } else {
                // A missing intrinsic width or height (-1 or 0) falls back to 1 pixel, as for color
                // drawables. Only OutOfMemoryError is caught below.
                bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), bitmapConfig);
            }
            canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
