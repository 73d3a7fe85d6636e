// Stand-in for com.baidu.mapapi.map.Marker (Baidu map SDK): an icon at a point of the map.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private static final int DEFAULT_SIZE = 40;

    BitmapDescriptor icon;

    public LatLng getPosition() {
        return position;
    }

    /** Where the icon stands on screen: centred over the point, its bottom on it. */
    Rect bounds(Point point, MapView view) {
        Bitmap bitmap = icon != null ? icon.bitmap(view.getContext()) : null;
        int width = bitmap != null ? bitmap.getWidth() : DEFAULT_SIZE;
        int height = bitmap != null ? bitmap.getHeight() : DEFAULT_SIZE;
        return new Rect(point.x - width / 2, point.y - height, point.x + width / 2, point.y);
    }

    @Override
    void draw(Canvas canvas, Point point, MapView view) {
        Bitmap bitmap = icon != null ? icon.bitmap(view.getContext()) : null;
        Rect rect = bounds(point, view);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, rect.left, rect.top, null);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            canvas.drawCircle(point.x, point.y - rect.height() / 2f, rect.width() / 4f, paint);
        }
    }
}
