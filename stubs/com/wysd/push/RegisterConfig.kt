/*
 * Replacement for the maker's push registration: the settings that a component gives PushHelper,
 * and the callback through which PushHelper answers it.
 */
package com.wysd.push

class RegisterConfig {
    var adCode: String? = null
    var appKey: String? = null
    var channel: String? = null
    var mac: String? = null
    var appTitle: String? = null
    /** The push server's host (and port); empty means the old flow without a push server. */
    var domain: String? = null
    var enterType = 0
    var extraSign: String? = null
    var language: String? = null
    var version: String? = null
    var registerCallback: RegisterCallback? = null
    var perEvnState = false
    var useHttps = false

    fun setIsUseHttps(isUseHttps: String?) {
        useHttps = isUseHttps.toBoolean()
    }
}

interface RegisterCallback {
    fun registerFailed(type: String, code: String, errInfo: String)
    fun oldFlowRegister(token: String)
    fun notificationEnabled(type: String)
    fun collectClickEvent(type: String, eb: String, messageId: String)
}
