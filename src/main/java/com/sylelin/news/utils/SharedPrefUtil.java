package com.sylelin.news.utils;

import android.preference.PreferenceManager;

import com.sylelin.news.AppApplication;

/**
 * The app's default preferences (reading options such as "no_image" and "big_font").
 */
public class SharedPrefUtil {
    public static boolean getBoolean(String key) {
        // A missing key reads as false, so every option starts off.
        return PreferenceManager.getDefaultSharedPreferences(AppApplication.getAppContext()).getBoolean(key, false);
    }
}
