/*
 * Shows a toast through the application context, so no Activity is needed.
 */
package com.framework.common;

import android.widget.Toast;

public class ToastUitl {

    public static void show(String message, int duration) {
        Toast.makeText(BaseApplication.getAppContext(), message, duration).show();
    }
}
