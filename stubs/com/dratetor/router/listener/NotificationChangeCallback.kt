/*
 * Stand-in for the SDK core's callback that reports a changed notification switch.
 */
package com.dratetor.router.listener

interface NotificationChangeCallback {
    fun changeResult(notificationStatus: Boolean)
}
