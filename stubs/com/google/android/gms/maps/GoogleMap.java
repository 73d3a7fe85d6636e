// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps SDK): the map of a map fragment's view; keeps its camera and projects points on that view.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class GoogleMap {
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final View view;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);

    GoogleMap(View view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = camera.target;
        float zoom = camera.zoom;
        if (update.bounds != null) {
            int width = view.getWidth() - 2 * update.padding;
            int height = view.getHeight() - 2 * update.padding;
            if (width <= 0 || height <= 0) {
                throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
            }
            double east = update.bounds.northeast.longitude < update.bounds.southwest.longitude
                    ? update.bounds.northeast.longitude + 360 : update.bounds.northeast.longitude;
            double centre = (update.bounds.southwest.longitude + east) / 2;
            target = new LatLng((update.bounds.southwest.latitude + update.bounds.northeast.latitude) / 2,
                    centre > 180 ? centre - 360 : centre);
            double spanX = Projection.worldX(east) - Projection.worldX(update.bounds.southwest.longitude);
            double spanY = Projection.worldY(update.bounds.southwest.latitude) - Projection.worldY(update.bounds.northeast.latitude);
            double scale = Math.min(spanX > 0 ? width / (spanX * 256) : Double.MAX_VALUE,
                    spanY > 0 ? height / (spanY * 256) : Double.MAX_VALUE);
            zoom = scale == Double.MAX_VALUE ? MAX_ZOOM : (float) (Math.log(scale) / Math.log(2));
        }
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        camera = new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        view.invalidate();
    }

    /** Nothing is animated here: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        // onFinish runs before animateCamera returns, while Google Maps calls it only once the
        // animation has ended.
        if (callback != null) {
            callback.onFinish();
        }
    }
}
