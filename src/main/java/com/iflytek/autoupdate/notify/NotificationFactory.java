/*
 * Builds download notifications. getIcon picks a system icon from the failed and downloading
 * flags. Both create methods start from builder, which sets the channel on API 26+, the icon,
 * title, ticker, a tap intent and an optional delete intent.
 */
package com.iflytek.autoupdate.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class NotificationFactory
{
    public static int getIcon(Context context, boolean failed, boolean downloading)
    {
        // failed wins over downloading; when neither flag is set the download-done icon is used.
        return failed ? android.R.drawable.stat_notify_error
                : downloading ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done;
    }

    /** Ongoing; the bar is indeterminate while total is unknown (<= 0). */
    public static Notification createProgressNotification(Context context, int icon, Intent contentIntent,
            Intent deleteIntent, String title, String ticker, long downloaded, long total)
    {
        return builder(context, icon, contentIntent, deleteIntent, title, ticker).setOngoing(true)
                .setProgress(100, total > 0 ? (int) (downloaded * 100 / total) : 0, total <= 0)
                .setContentText(downloaded + "/" + total).build();
    }

    public static Notification createNotification(Context context, int icon, Intent contentIntent,
            Intent deleteIntent, String title, String ticker)
    {
        return builder(context, icon, contentIntent, deleteIntent, title, ticker).setContentText(ticker).build();
    }

    private static Notification.Builder builder(Context context, int icon, Intent contentIntent,
            Intent deleteIntent, String title, String ticker)
    {
        // Below API 26 notification channels do not exist, so the channel-less constructor is
        // used.
        Notification.Builder b = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, NotifyManager.CHANNEL) : new Notification.Builder(context);
        b.setSmallIcon(icon).setContentTitle(title).setTicker(ticker)
                .setContentIntent(PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_IMMUTABLE));
        if (deleteIntent != null)
            b.setDeleteIntent(PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_IMMUTABLE));
        return b;
    }
}
