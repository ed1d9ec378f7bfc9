/*
 * Maps a host-type constant to the base URL used for API requests.
 */
package com.sylelin.news.api;

public class ApiConstants {
    // host for debug.
    public static final int MING_NEWS_DEBUG = 0;
    // host for online.
    public static final int MING_NEWS_HOST = 1;

    /**
     * Shares the online base URL through the switch fall-through below.
     */
    public static final int MING_NEWS_RILI = 2;

    // total host type count.
    public static final int TYPE_COUNT = 2;

    /**
     * Host type 1 has no break, so it falls through to case 2 and both return the same base URL.
     * Host type 0 returns the debug URL, and any other value returns the initial empty string.
     */
    public static String getHost(int pType) {
        String host = "";
        switch (pType) {
            case MING_NEWS_DEBUG:
                host = "https://192.168.10.226:7788/api/v1.0/";
                break;
            case MING_NEWS_HOST:

            case MING_NEWS_RILI:
                host = "https://api.portal.example/api/v1.0/";
                break;
        }
        return  host;
    }
}
