// Stand-in for the AMap map SDK (com.amap.api.maps): makes camera changes.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(target, zoom, current.tilt, current.bearing);
            }
        });
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height) {
                return position;
            }
        });
    }

    /** Centres the bounds and zooms so that they fit the view less padding on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, int width, int height) {
                double ws = Projection.worldSize(0);
                double west = Projection.worldX(bounds.southwest.longitude, ws);
                double east = Projection.worldX(bounds.northeast.longitude, ws);
                double north = Projection.worldY(bounds.northeast.latitude, ws);
                double south = Projection.worldY(bounds.southwest.latitude, ws);
                LatLng center = Projection.fromWorld((west + east) / 2, (north + south) / 2, ws);
                float zoom = current.zoom;
                double w = width - 2.0 * padding;
                double h = height - 2.0 * padding;
                if (w > 0 && h > 0) {
                    double zx = east > west ? Math.log(w / (east - west)) / Math.log(2) : Double.MAX_VALUE;
                    double zy = south > north ? Math.log(h / (south - north)) / Math.log(2) : Double.MAX_VALUE;
                    double z = Math.min(zx, zy);
                    if (z != Double.MAX_VALUE) zoom = (float) z;
                }
                return new CameraPosition(center, zoom, current.tilt, current.bearing);
            }
        });
    }
}
