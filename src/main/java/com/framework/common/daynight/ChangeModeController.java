/*
 * Toggles the saved mode between 1 and 2, then recreates the activity so onCreate applies the new
 * theme.
 */
package com.framework.common.daynight;

import android.app.Activity;

public class ChangeModeController {

    public static void toggleThemeSetting(Activity activity) {
        ChangeModeHelper.setChangeMode(activity, ChangeModeHelper.getChangeMode(activity) == 2 ? 1 : 2);
        activity.recreate();
    }
}
