// Stand-in for com.baidu.mapapi.map.Text (Baidu map SDK): a label at a point of the map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

public final class Text extends Overlay {
    String text;
    int fontSize = 12;

    @Override
    void draw(Canvas canvas, Point point, MapView view) {
        if (text == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, point.x, point.y, paint);
    }
}
