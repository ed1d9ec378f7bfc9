/*
 * Reads and writes the theme mode as an int preference.
 */
package com.framework.common.daynight;

import android.content.Context;

import com.framework.common.utils.SPUtils;

/** Theme mode: 1 day (default), 2 night. */
public class ChangeModeHelper {

    private static final String KEY_MODE = "change_mode";

    public static int getChangeMode(Context context) {
        // The Integer default 1 makes SPUtils read an int, so the cast holds and an unset value
        // gives day mode.
        return (Integer) SPUtils.get(context, KEY_MODE, 1);
    }

    public static void setChangeMode(Context context, int mode) {
        SPUtils.put(context, KEY_MODE, mode);
    }
}
