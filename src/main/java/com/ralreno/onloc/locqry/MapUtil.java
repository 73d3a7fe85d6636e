/*
 * Fits a Baidu or Google map to a list of LocInfo positions, picking the branch by comparing
 * MapConfig.mapType with "MAP_TYPE_BAIDU" or "MAP_TYPE_GOOGLE". The CustomMapView overload takes
 * the map object out of the view and passes it to the Object overload. With no usable point, that
 * overload shows a fixed view of China. With one point, it pans only when the point is off screen.
 * With several points, it frames their bounding box. getZoom turns the box diagonal into a Baidu
 * zoom level, while the Google branch lets LatLngBounds do the framing. Any other map type leaves
 * the map unchanged.
 */
package com.ralreno.onloc.locqry;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;
import com.ralreno.oncon.map.CustomMapView;
import com.ralreno.onloc.receiver.Mars2Wgs;

import java.util.List;

import unnamed.CoordConverter;
import unnamed.MapConfig;

/**
 * 工具类
 */
public class MapUtil {
    /**
     * 修正地图缩放层级
     */
    public static void fitZoom(CustomMapView loc, List<LocInfo> locInfoList) {
        // Each branch passes the object the Object overload will cast: a BaiduMap from the Baidu
        // view, or the GoogleMap held by googleHelper.
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            fitZoom(loc.baiduMapView.getMap(), locInfoList);
            return;
        }
        if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            fitZoom(loc.googleHelper.googleMap, locInfoList);
            return;
        }

    }

    /**
     * 根据两点距离计算缩放层级
     */
    public static float getZoom(double fLng,double tLng,double fLat,double tLat) {
        // Stays 0 when the map type matches neither branch, so the loop below then returns 20.
        double distance = 0;

        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {

            distance = DistanceUtil.getDistance(new LatLng(fLat,fLng), new LatLng(tLat,tLng));
        } else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {

            // SphericalUtil returns the great-circle distance in metres; the thresholds below are
            // compared on the same scale.
            distance = SphericalUtil.computeDistanceBetween(new com.google.android.gms.maps.model.LatLng(fLat,fLng), new com.google.android.gms.maps.model.LatLng(tLat,tLng));
        }

        // Ascending distance thresholds. The index i of the first threshold strictly greater than
        // the distance gives zoom 18 - i + 2. Example: 3000 first fits under 5000 at index 6,
        // giving 14. Exactly 5000 needs 10000 at index 7, giving 13. A distance of 0 gives 20.
        float[] zoomArr = {50,
                100,
                200,
                500,
                1000,
                2000,
                5000,
                10000,
                20000,
                25000,
                50000,
                100000,
                200000,
                500000,
                1000000,
                2000000};
        for (int i = 0; i < zoomArr.length; i++) {
            if (zoomArr[i] - distance > 0) {

                return 18 - i + 2;
            }
        }
        // Reached when the distance is at least 2000000, the last threshold, so the widest spread
        // gets zoom 5.
        return 5;
    }

    /**
     * 检查地图中心点，位置不在屏幕内时移动地图
     */
    public static void setTarget(Object mapView, double lat, double lng) {
        // Moves the map only when the point falls outside the visible area and keeps the current
        // zoom; a point already on screen leaves the camera still.
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            LatLng latLng = new LatLng(lat, lng);

            try {
                // targetScreen is the screen position of the map centre, so doubling its x and y
                // gives the right and bottom edges when the centre sits in the middle of the view.
                Point mapStatusCenterPoint = ((BaiduMap) mapView).getMapStatus().targetScreen;
                Point locationPoint = ((BaiduMap) mapView).getProjection().toScreenLocation(latLng);

                if (locationPoint.x < 0 || locationPoint.x > mapStatusCenterPoint.x * 2
                        || locationPoint.y < 0 || locationPoint.y > mapStatusCenterPoint.y * 2) {
                    ((BaiduMap) mapView).animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                }
            } catch (Throwable t) {
                // Any Throwable here, including a ClassCastException when mapView is not a
                // BaiduMap, is printed and the map is left unmoved.
                t.printStackTrace();
            }

            return;
        }


        if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(lat, lng);
            GoogleMap googleMap = (GoogleMap) mapView;


            // The screen centre is found by projecting the camera target, and the same doubling
            // then yields the edges. Unlike the Baidu branch, exceptions here reach the caller.
            Point mapCenterPoint = googleMap.getProjection().toScreenLocation(googleMap.getCameraPosition().target);
            Point locationPoint = googleMap.getProjection().toScreenLocation(latLng);
            // 检查位置
            if (locationPoint.x >= 0 && locationPoint.x <= mapCenterPoint.x * 2
                    && locationPoint.y >= 0 && locationPoint.y <= mapCenterPoint.y * 2) {

            } else {
                // The null callback means the end of the animation is not observed.
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng), null);
            }


            return;
        }

    }
    /**
     * 显示中国地图
     */
    public static void showChina(Object mapView) {

        // Both branches aim at the same fixed point at zoom 5. Baidu takes the point directly,
        // while Google first passes it through two coordinate conversions.
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(new LatLng(35.563611,103.388611)).zoom(5.0f);//缩放5
            ((BaiduMap) mapView).setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            return;
        }

        if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            // The fixed point goes through CoordConverter.bd09ToGcj02 and then
            // Mars2Wgs.latlon02To84 before Google uses it.
            double[] mar = CoordConverter.bd09ToGcj02(35.563611,103.388611);
            // mar is written as "mar[1],mar[0]". The text before the comma is read back into
            // nmar[1] and the text after it into nmar[0], so nmar mirrors mar's element order.
            String ret = Mars2Wgs.latlon02To84(mar[1] + "," + mar[0]);

            // If ret is null or has no comma after its first character, nmar stays at 0,0 and the
            // camera is aimed there.
            double[] nmar = new double[2];
            if (ret != null && ret.indexOf(",") > 0) {
                nmar[1] = Double.parseDouble(ret.substring(0, ret.indexOf(",")));
                nmar[0] = Double.parseDouble(ret.substring(ret.indexOf(",")+1));
            }
            try {
                ((GoogleMap) mapView).animateCamera(CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(nmar[0], nmar[1]), 5));
            } catch (Throwable t) {
                // Failures of the cast or of the camera call are printed and swallowed.
                t.printStackTrace();
            }
            return;
        }

    }

    /**
     * 根据坐标聚点
     */
    public static void fitZoom(Object map, List<LocInfo> markerLatLng) {
        // A null or empty list falls back to the China view instead of an empty box.
        if (markerLatLng == null || markerLatLng.size() == 0) {
            showChina(map);
            return;
        }

        // A single point is not framed: setTarget pans to it only when it is off screen and keeps
        // the zoom.
        if (markerLatLng.size() == 1 ) {
            LocInfo locInfo = markerLatLng.get(0);
            // A latitude or longitude of exactly 0 is treated as having no position, here and in
            // both loops below.
            if (locInfo != null && locInfo.latitude != 0 && locInfo.longitude != 0) {
                setTarget(map, locInfo.latitude, locInfo.longitude);
            } else {
                showChina(map);
            }
            return;
        }

        // Centres on the midpoint of the box. The zoom comes from getZoom(north, west, south,
        // east), which measures from the corner of largest latitude and longitude to the corner of
        // smallest. Example: a 3000 metre diagonal gives zoom 14.
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU")) {
            // Despite their names, north and west track the largest and smallest longitude, and
            // south and east the largest and smallest latitude, all seeded from the first entry.
            double north = markerLatLng.get(0).longitude;
            double west = markerLatLng.get(0).longitude;
            double south = markerLatLng.get(0).latitude;
            double east = markerLatLng.get(0).latitude;


            //获取四个角的坐标
            for (int i = 0; i < markerLatLng.size(); i++) {
                LocInfo latlngTemp = markerLatLng.get(i);

                // Null entries and entries with a zero coordinate are skipped, so they never widen
                // the box.
                if (latlngTemp == null || latlngTemp.latitude == 0 || latlngTemp.longitude == 0) {
                    continue;
                }
                north = latlngTemp.longitude > north ? latlngTemp.longitude : north;
                west = latlngTemp.longitude < west ? latlngTemp.longitude : west;
                south = latlngTemp.latitude > south ? latlngTemp.latitude : south;
                east = latlngTemp.latitude < east ? latlngTemp.latitude : east;


            }

            //设置地图中心点
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng((south + east) / 2, (west + north) / 2), getZoom(north,west, south, east));

            ((BaiduMap) map).setMapStatus(mapStatusUpdate);

            return;
        }

        if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            double north = markerLatLng.get(0).longitude;
            double west = markerLatLng.get(0).longitude;
            double south = markerLatLng.get(0).latitude;
            double east = markerLatLng.get(0).latitude;

            //获取四个角的坐标
            for (int i = 0; i < markerLatLng.size(); i++) {
                LocInfo latlngTemp = markerLatLng.get(i);

                if (latlngTemp == null || latlngTemp.latitude == 0 || latlngTemp.longitude == 0) {
                    continue;
                }
                north = latlngTemp.longitude > north ? latlngTemp.longitude : north;
                west = latlngTemp.longitude < west ? latlngTemp.longitude : west;
                south = latlngTemp.latitude > south ? latlngTemp.latitude : south;
                east = latlngTemp.latitude < east ? latlngTemp.latitude : east;
            }

            // LatLng(south, north) is the corner of largest latitude and longitude, and
            // LatLng(east, west) is the corner of smallest.
            com.google.android.gms.maps.model.LatLng newSouthwest = new com.google.android.gms.maps.model.LatLng(south,north);

            com.google.android.gms.maps.model.LatLng newNortheast = new com.google.android.gms.maps.model.LatLng(east,west);


            // LatLngBounds takes southwest first, so the smallest corner (newNortheast) goes first
            // and the largest second. moveCamera then jumps without animation to fit the box,
            // leaving 100 pixels of padding.
            LatLngBounds latLngBounds = new LatLngBounds(newNortheast, newSouthwest);
            ((GoogleMap) map).moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100));
        }
    }


}
