package com.fendetra.commonmodule.util;

import java.util.Locale;

/**
 * Formats distances given in metres.
 */
public class NumberUtil {

    /**
     * Below 1000 m as whole metres ("350m"), else kilometres with one decimal ("1.2km").
     */
    public static String formatNumber(int meters) {
        if (meters < 1000) {
            return Math.max(meters, 0) + "m";
        }
        return String.format(Locale.US, "%.1fkm", meters / 1000f);
    }

    /**
     * A distance choice: whole metres below 1000 m ("500m"), else whole kilometres ("3km").
     */
    public static String formatNumberString(int meters) {
        if (meters < 1000) {
            return meters + "m";
        }
        if (meters % 1000 == 0) {
            return meters / 1000 + "km";
        }
        return formatNumber(meters);
    }
}
