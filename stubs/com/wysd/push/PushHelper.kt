/*
 * Replacement for the maker's push helper. It registers a push token with the push server named by
 * the config's domain (or hands it to the old flow when there is none), removes it again, checks
 * the system's notification switch, and reports notification arrivals and clicks, all through the
 * config's RegisterCallback.
 */
package com.wysd.push

import android.content.Context
import com.friendtimes.http.HttpUtility
import com.friendtimes.http.callback.StringCallback
import com.wysd.push.util.PushLog
import com.wysd.push.util.PushTools

class PushHelper private constructor() {

    private var context: Context? = null
    private var registeredToken: String? = null

    var config = RegisterConfig()
        private set

    fun init(context: Context?, config: RegisterConfig) {
        this.context = context?.applicationContext
        this.config = config
    }

    /** 1 when the system's notifications are off for the app (the callback is told), else 0. */
    fun checkNotificationPermission(type: String): Int {
        if (PushTools.notificationEnabled(context!!)) return 0
        config.registerCallback?.notificationEnabled(type)
        return 1
    }

    fun registerToken(token: String, type: String, callback: (String) -> Unit) {
        if (config.domain.isNullOrEmpty()) {
            config.registerCallback?.oldFlowRegister(token)
            return
        }
        val params = mapOf("token" to token, "type" to type, "appKey" to config.appKey,
            "channel" to config.channel, "mac" to config.mac, "adCode" to config.adCode,
            "appTitle" to config.appTitle, "enterType" to config.enterType, "extraSign" to config.extraSign,
            "language" to config.language, "version" to config.version, "perEvnState" to config.perEvnState)
        HttpUtility.getInstance().jsonRequest(serverUrl("register"), params, emptyMap(), object : StringCallback() {
            override fun onResponse(s: String) {
                PushLog.d("push token registered: $s")
                registeredToken = token
                callback(s)
            }

            override fun onError(code: Int, message: String) {
                config.registerCallback?.registerFailed(type, code.toString(), message)
            }
        })
    }

    fun removePushToken() {
        val token = registeredToken ?: return
        registeredToken = null
        HttpUtility.getInstance().jsonRequest(serverUrl("remove"), mapOf("token" to token, "appKey" to config.appKey),
            emptyMap(), object : StringCallback() {
                override fun onResponse(s: String) {
                    PushLog.d("push token removed: $s")
                }
            })
    }

    fun onNotifyMessageReceive(type: String, messageId: String) {
        config.registerCallback?.collectClickEvent(type, "arrive", messageId)
    }

    fun notificationClickEvent(type: String, messageId: String) {
        config.registerCallback?.collectClickEvent(type, "click", messageId)
    }

    private fun serverUrl(action: String) =
        (if (config.useHttps) "https://" else "http://") + config.domain + "/push/" + action

    companion object {
        private val instance = PushHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
