/*
 * Stand-in for the SDK core's event hub. Component results (init, login, logout, real-name status,
 * push token) become JSON events that the game proxy tool hands to the game. Events that components
 * register through initEvent are fired by the host with dispatchEvent, which invokes the named
 * method of the registered component.
 */
package com.dratetor.router.internal

import com.alibaba.fastjson.JSON
import bjm.fastjson.JSONObject
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.AuthStatus
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.utils.Params

class EventManage private constructor() {

    private val events = HashMap<String, Pair<Any, String>>()

    fun registerEvent(eventName: String, component: Any, methodName: String) {
        events[eventName] = component to methodName
    }

    /** Returns false when no component registered the event. */
    fun dispatchEvent(eventName: String): Boolean {
        val (component, methodName) = events[eventName] ?: return false
        component.javaClass.getMethod(methodName).invoke(component)
        return true
    }

    fun initFinish(params: Params, success: Boolean) {
        if (success) return toGame("initFinish", emptyMap())
        val gameProxy = ToolHelper.gameProxyTool() ?: return
        gameProxy.callUnity(gameProxy.createEventWithFail("initFinish", "").toJSONString())
    }

    fun login(channelInfo: ChannelInfo) = toGame("login", JSON.toJSON(channelInfo) as com.alibaba.fastjson.JSONObject)

    fun logout() = toGame("logout", emptyMap())

    fun certAuth(status: AuthStatus) = toGame("certAuth", mapOf("status" to status.name))

    fun registerPush(token: String) = toGame("registerPush", mapOf("deviceToken" to token))

    private fun toGame(eventName: String, data: Map<String, Any?>) {
        val gameProxy = ToolHelper.gameProxyTool() ?: return
        val json = JSONObject()
        json.putAll(data)
        gameProxy.callUnity(gameProxy.createEventWithSuccess(eventName, json, "").toJSONString())
    }

    companion object {
        @JvmField
        val instance = EventManage()

        @JvmStatic
        fun getInstance() = instance
    }
}
