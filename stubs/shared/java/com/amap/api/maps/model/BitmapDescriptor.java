// Stand-in for the AMap map SDK (com.amap.api.maps): a marker image. Plain: nothing is drawn, so it only
// remembers what it was made from.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
