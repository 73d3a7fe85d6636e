/*
 * Draws four L-shaped corner brackets as one stroked path, in semi-transparent white. The Paint is
 * built once by the constructor through initPaint and reused by every onDraw. The brackets frame
 * the area from x=100 to width-100 and from y=300 to width+300.
 */
package com.ralreno.camera.camerautil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class Codeview extends View {

    public Paint paint;
    public Codeview(Context context) {
        this(context,null);
    }

    public Codeview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }
    public final void initPaint(){
        paint = new Paint();
        //设置画笔风格空心
        paint.setStyle(Paint.Style.STROKE);
        //画笔宽度
        paint.setStrokeWidth(15f);
        // "#70ffffff" is ARGB, so alpha 0x70 (112 of 255, about 44% opaque) over white.
        paint.setColor(Color.parseColor("#70ffffff"));
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new path is built on each draw, so the brackets follow the current width after a
        // resize.
        Path path = new Path();
        path.moveTo(200, 300);// 此点为折线的起点
        path.lineTo(100, 300);
        path.lineTo(100, 400);
        path.moveTo(getWidth()-200, 300);// 此点为折线的起点
        path.lineTo(getWidth()-100, 300);
        path.lineTo(getWidth()-100, 400);
        // The bottom corners take their y from getWidth(). For example, a width of 1080 puts the
        // bottom edge at y=1380 with legs rising to 1280, while the top edge stays at y=300.
        path.moveTo(getWidth()-200,getWidth()+300);// 此点为折线的起点
        path.lineTo(getWidth()-100,getWidth()+300);
        path.lineTo(getWidth()-100,getWidth()+200);

        path.moveTo(200,getWidth()+300);// 此点为折线的起点
        path.lineTo(100,getWidth()+300);
        path.lineTo(100,getWidth()+200);
        canvas.drawPath(path, paint);
    }
}
