/*
 * Stand-in for the MobPush service. The registration id is made once for this install, and only
 * after MobSDK.init (before it: null) and the policy grant (before it: ""). The push service is not
 * here: the host delivers a notification to the added receivers with deliverNotification.
 */
package com.mob.pushsdk

import android.content.Context
import com.mob.MobSDK
import java.io.Serializable
import java.util.UUID

object MobPush {
    private val receivers = LinkedHashSet<MobPushReceiver>()

    @JvmStatic
    fun addPushReceiver(receiver: MobPushReceiver?) {
        receiver?.let { receivers.add(it) }
    }

    @JvmStatic
    fun getRegistrationId(callback: MobPushCallback<String>) {
        val context = MobSDK.context ?: return callback.onCallback(null)
        if (!MobSDK.policyGranted) return callback.onCallback("")
        val preferences = context.getSharedPreferences("mobpush", Context.MODE_PRIVATE)
        val id = preferences.getString("registration_id", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("registration_id", it).apply() }
        callback.onCallback(id)
    }

    /** A notification arrives (opened = false) or the user opens it (opened = true). */
    @JvmStatic
    fun deliverNotification(context: Context, message: MobPushNotifyMessage, opened: Boolean) {
        receivers.forEach {
            if (opened) it.onNotifyMessageOpenedReceive(context, message) else it.onNotifyMessageReceive(context, message)
        }
    }
}

interface MobPushCallback<T> {
    fun onCallback(result: T?)
}

interface MobPushReceiver {
    fun onNotifyMessageReceive(context: Context, mobPushNotifyMessage: MobPushNotifyMessage)
    fun onNotifyMessageOpenedReceive(context: Context, mobPushNotifyMessage: MobPushNotifyMessage)
    fun onCustomMessageReceive(context: Context, mobPushCustomMessage: MobPushCustomMessage)
    fun onTagsCallback(context: Context, tags: Array<String>, operation: Int, errorCode: Int)
    fun onAliasCallback(context: Context, alias: String, operation: Int, errorCode: Int)
}

/** channel: 0 MobPush's own, 1 and 2 vendor channels, others any other. */
class MobPushNotifyMessage(val messageId: String, val channel: Int) : Serializable

class MobPushCustomMessage : Serializable
