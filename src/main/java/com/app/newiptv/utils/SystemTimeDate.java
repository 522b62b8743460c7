/*
 * Builds a new SimpleDateFormat on every call, with US locale digits and the device's default time
 * zone. Stamp text that does not parse as a long gives an empty string instead of an exception.
 */
package com.app.newiptv.utils;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts. The stamp methods take epoch text in either seconds (the EPG's starttime
 * and endtime) or milliseconds (System.currentTimeMillis); a value below 10^11 is read as
 * seconds, since 10^11 ms is in 1973 and 10^11 s is far in the future.
 */
public class SystemTimeDate {

    /**
     * Shows the current local time as HH:mm.
     */
    public static void getSystemTime(TextView tv) {
        tv.setText(format("HH:mm", System.currentTimeMillis()));
    }

    /**
     * A play position or duration in ms as HH:mm:ss; negative values show as 00:00:00.
     */
    public static String formatTime(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        // e.g. 3725000 ms is 3725 s, shown as 01:02:05; hours are not wrapped at 24.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String stampToHHmmDate(String stamp) {
        return formatStamp("HH:mm", stamp);
    }

    public static String stampToMMddDate(String stamp) {
        return formatStamp("MM-dd", stamp);
    }

    /**
     * The day of the given time in ms, as yyyy-MM-dd.
     */
    public static String stampToSystemDate(long ms) {
        return format("yyyy-MM-dd", ms);
    }

    private static String formatStamp(String pattern, String stamp) {
        long time;
        try {
            // Surrounding whitespace is trimmed. A null stamp throws NullPointerException, which
            // is also a RuntimeException, so it gives "" just like unparsable text.
            time = Long.parseLong(stamp.trim());
        } catch (RuntimeException e) {
            return "";
        }
        // Negative values within the bound are also read as seconds; e.g. 1700000000 becomes
        // 1700000000000 ms.
        if (Math.abs(time) < 100000000000L) {
            time = time * 1000;
        }
        return format(pattern, time);
    }

    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(ms));
    }
}
