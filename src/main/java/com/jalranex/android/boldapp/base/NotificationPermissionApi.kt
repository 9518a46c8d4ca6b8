/*
 * Wraps two platform calls behind an API 33 requirement, so code guarded by a TIRAMISU check can
 * create notification channels and ask about permission rationale.
 */
package com.jalranex.android.boldapp.base

import android.app.NotificationChannel
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.TIRAMISU)
object NotificationPermissionApi {

    fun createNotificationChannel(
        id: String,
        name: CharSequence,
        importance: Int
    ): NotificationChannel {
        return NotificationChannel(id, name, importance)
    }
    /**
     * True when the system advises explaining the permission before asking.
     */
    fun shouldShowRationale(activity: BaseDrawerActivity, permission: String): Boolean {
        return activity.shouldShowRequestPermissionRationale(permission)
    }

}
