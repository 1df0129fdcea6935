/*
 * Formats numbers for display, either as a shortened count with a K, M or B suffix or as a
 * clock-style duration. One shared instance serves formatDuration, while format is static.
 */
package com.pelvania.app.utils;

import java.util.Locale;

/**
 * Counts in short form ("1.2K") and durations as m:ss or h:mm:ss.
 */
public final class NumberFormatter {
    private static final NumberFormatter instance = new NumberFormatter();

    public static NumberFormatter getInstance() {
        return instance;
    }

    /**
     * Throws NumberFormatException if count is not a whole number. Values below 1000, negatives
     * included, come back exactly as given.
     */
    public static String format(String count) {
        long value = Long.parseLong(count);
        if (value < 1000) {
            return count;
        }
        String[] units = {"K", "M", "B"};
        double scaled = value;
        int unit = -1;
        // the unit is picked by the rounded value, so 999999 gives 1M, not 1000K
        while (Math.round(scaled * 10) >= 10000 && unit < units.length - 1) {
            scaled /= 1000;
            unit++;
        }
        // One decimal place, with a trailing .0 dropped, so 1000 gives 1K rather than 1.0K.
        return String.format(Locale.US, "%.1f", scaled).replace(".0", "") + units[unit];
    }

    /**
     * Hours show only when there is at least one. Example: 3725 gives 1:02:05, and 125 gives 2:05.
     */
    public String formatDuration(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60)
                : String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }
}
