/*
 * Stand-ins for the SDK core's function protocols, under whose canonical names ComponentPool finds
 * the push, intelligent and universal components.
 */
package com.dratetor.router.protocol.function

import android.content.Context
import bjm.fastjson.JSONObject
import com.dratetor.router.listener.NotificationChangeCallback

interface PushProtocol {
    fun loadNotificationStatus(): JSONObject
    fun changeNotificationStatus(context: Context, switchStatus: Boolean, callback: NotificationChangeCallback?)
}

interface IntelligentProtocol {
    fun setPushParams(params: Map<String, Any>)
}

interface UniversalComponentProtocol {
    val newPushDomain: String?
}
