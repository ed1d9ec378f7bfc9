/*
 * Formats a byte count as kilobytes with two decimals and a dot, for example 3000 gives "2.93KB".
 */
package com.sylelin.news.utils;

import java.util.Locale;

public class StringUtils {
    public static String bytes2kb(long bytes) {
        return String.format(Locale.US, "%.2fKB", bytes / 1024f);
    }
}
