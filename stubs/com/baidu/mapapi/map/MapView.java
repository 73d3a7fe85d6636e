// Stand-in for com.baidu.mapapi.map.MapView (Baidu map SDK): a plain view that draws its BaiduMap's overlays, own position and popup, lays out child views at map points, and passes taps to the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public class MapView extends ViewGroup {
    private final BaiduMap map = new BaiduMap(this);
    private boolean zoomControlsShown = true;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        // Only stored; no zoom buttons are drawn, unlike Baidu's.
        zoomControlsShown = show;
    }

    /**
     * Empty, where Baidu's MapView resumes and pauses rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
        removeAllViews();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params != null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof MapViewLayoutParams) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (!(child.getLayoutParams() instanceof MapViewLayoutParams)) {
                child.layout(0, 0, width, height);
                continue;
            }
            MapViewLayoutParams params = (MapViewLayoutParams) child.getLayoutParams();
            Point point;
            if (params.layoutMode == MapViewLayoutParams.ELayoutMode.mapMode && params.position != null) {
                point = map.getProjection().toScreenLocation(params.position);
            } else {
                point = params.point != null ? params.point : new Point(0, 0);
            }
            // the child stands centred over its point, its bottom on it
            int left = point.x + params.xOffset - width / 2;
            int bottom = point.y + params.yOffset;
            child.layout(left, bottom - height, left + width, bottom);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Projection projection = map.getProjection();
        for (Overlay overlay : map.overlays) {
            if (overlay.position != null) {
                overlay.draw(canvas, projection.toScreenLocation(overlay.position), this);
            }
        }
        if (map.showsMyLocation()) {
            Point own = projection.toScreenLocation(new LatLng(map.myLocationData.latitude, map.myLocationData.longitude));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLUE);
            // Fixed dot: accuracy, direction and custom marker are ignored, unlike Baidu's.
            canvas.drawCircle(own.x, own.y, 10, paint);
        }
        if (map.infoWindow != null) {
            Rect rect = map.infoWindowBounds();
            Bitmap bitmap = map.infoWindow.bitmap.bitmap(getContext());
            if (rect != null) {
                canvas.drawBitmap(bitmap, rect.left, rect.top, null);
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps; no drag or pinch moves the map, unlike Baidu's.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            map.tap((int) event.getX(), (int) event.getY());
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
