/*
 * Replacement for the maker's push tools: the system's notification switch for the app, and the
 * system settings screens.
 */
package com.wysd.push.util

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PushTools {
    /** The request code with which the notification settings screen answers onActivityResult. */
    const val NOTIFICATION_SETTING_REQUEST = 960

    @JvmStatic
    fun notificationEnabled(context: Context): Boolean =
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()

    @JvmStatic
    fun openApplicationSetting(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.packageName, null)))
    }

    @JvmStatic
    fun openApplicationNotificationSetting(activity: Activity) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        activity.startActivityForResult(intent, NOTIFICATION_SETTING_REQUEST)
    }
}
