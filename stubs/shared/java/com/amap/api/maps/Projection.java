// Stand-in for the AMap map SDK (com.amap.api.maps): converts between map points and screen pixels
// with the Web Mercator projection, for the camera and view size it was made with.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    static final double EARTH_RADIUS = 6378137.0;
    private static final double MAX_LATITUDE = 85.05112878;

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2.0, zoom);
    }

    static double worldX(double longitude, double worldSize) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    static double worldY(double latitude, double worldSize) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    static LatLng fromWorld(double x, double y, double worldSize) {
        double lng = x / worldSize * 360.0 - 180.0;
        double lat = 90.0 - 360.0 * Math.atan(Math.exp((y / worldSize - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(lat, lng);
    }

    /**
     * The camera's tilt and bearing are not used here or in fromScreenLocation, so the results
     * differ from the real SDK once the map is tilted or rotated.
     */
    public Point toScreenLocation(LatLng point) {
        double ws = worldSize(camera.zoom);
        double x = worldX(point.longitude, ws) - worldX(camera.target.longitude, ws) + width / 2.0;
        double y = worldY(point.latitude, ws) - worldY(camera.target.latitude, ws) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double ws = worldSize(camera.zoom);
        double x = worldX(camera.target.longitude, ws) + point.x - width / 2.0;
        double y = worldY(camera.target.latitude, ws) + point.y - height / 2.0;
        return fromWorld(x, y, ws);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng southwest = fromScreenLocation(new Point(0, height));
        LatLng northeast = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }
}
