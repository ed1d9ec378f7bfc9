package com.framework.common.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    /** "yyyy-MM-dd HH:mm:ss" -> "yyyy-MM-dd HH:mm"; anything unparseable comes back as is. */
    public static String formatDate(String date) {
        // Formats are made per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // One zone without DST gaps, so every time of day formats back unchanged.
        TimeZone utc = TimeZone.getTimeZone("UTC");
        in.setTimeZone(utc);
        out.setTimeZone(utc);
        try {
            // For example, "2017-03-05 08:07:09" gives "2017-03-05 08:07"; seconds are dropped,
            // not rounded, and null returns null.
            return out.format(in.parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
