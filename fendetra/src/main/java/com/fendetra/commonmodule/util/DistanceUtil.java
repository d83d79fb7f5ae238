/*
 * Turns the great-circle distance between two latitude/longitude pairs into display text such as
 * "350m" or "1.2km". calculateDistance reads the device's own position from the preferences as
 * strings. It hands both points to calculateDistanceByOther, which rejects missing or hidden
 * coordinates before calling distance and then NumberUtil.formatNumber.
 */
package com.fendetra.commonmodule.util;

import android.content.Context;

import com.fendetra.commonmodule.constant.SharePrefrenceConstants;

/**
 * Distances between points given as latitude and longitude.
 */
public class DistanceUtil {

    /** A coordinate of 1000 marks a user who hides their position. */
    private static final double HIDDEN = 1000.0;
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * From the device's last real position (saved in the preferences) to the point.
     */
    public static String calculateDistance(Context context, Double lat, Double lng) {
        // A missing key yields the fallback string, and an unparseable one yields the fallback
        // number, so there is always a position to measure from.
        double myLat = parse(PreferencesUtils.getString(context, SharePrefrenceConstants.REALLAT, "39.91757038"), 39.91757038);
        double myLng = parse(PreferencesUtils.getString(context, SharePrefrenceConstants.REALLNG, "116.39705658"), 116.39705658);
        return calculateDistanceByOther(context, lat, lng, myLat, myLng);
    }

    public static String calculateDistanceByOther(Context context, Double lat, Double lng, Double otherLat, Double otherLng) {
        // Any null or hidden coordinate returns the fixed unknown text at once. The comparisons
        // with HIDDEN unbox the Doubles, so the null checks must come first.
        if (lat == null || lng == null || otherLat == null || otherLng == null
                || lat == HIDDEN || lng == HIDDEN || otherLat == HIDDEN || otherLng == HIDDEN) {
            return "未知";
        }
        // The cast truncates: 1234.9 m becomes 1234, which is formatted as "1.2km".
        return NumberUtil.formatNumber((int) distance(lat, lng, otherLat, otherLng));
    }

    /**
     * Great-circle distance in metres.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // This is the haversine form: s is the central angle in radians, so multiplying it by the
        // radius in metres gives the arc length.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    private static double parse(String value, double fallback) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return fallback;
        }
    }
}
