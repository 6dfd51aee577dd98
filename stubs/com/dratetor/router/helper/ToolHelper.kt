/*
 * Stand-in for the SDK core's tools. Each tool works on the host's context from Proxyer, and none
 * is given while the host has set no context. The game engine is not here: what the game proxy tool
 * hands to it is written to android.util.Log under the tag "Game".
 */
package com.dratetor.router.helper

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import bjm.fastjson.JSONObject
import com.alibaba.fastjson.JSON
import com.dratetor.router.launcher.Proxyer
import sdk.proxy.protocol.ProjectToolProtocol

object ToolHelper {
    @JvmStatic
    fun spTool(): SpTool? = Proxyer.instance.context?.let { SpTool(it) }

    @JvmStatic
    fun appTool(): AppTool? = Proxyer.instance.context?.let { AppTool(it) }

    @JvmStatic
    fun checkTool(): CheckTool? = Proxyer.instance.context?.let { CheckTool() }

    @JvmStatic
    fun gameProxyTool(): GameProxyTool? = Proxyer.instance.context?.let { GameProxyTool() }

    @JvmStatic
    fun projectTool(): ProjectToolProtocol? = Proxyer.instance.context?.let { ProjectTool() }
}

class SpTool(context: Context) {
    private val preferences = context.getSharedPreferences("sdk_preferences", Context.MODE_PRIVATE)

    fun getString(key: String): String? = preferences.getString(key, "")

    fun setString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}

class AppTool(private val context: Context) {
    val appName: String
        get() = context.applicationInfo.loadLabel(context.packageManager).toString()

    val appVersionName: String?
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName

    @Suppress("DEPRECATION") // a meta-data value may be a number as well as a string
    fun getMetaData(key: String): String? = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.get(key)?.toString()
}

class CheckTool {
    /** Logs each empty value of a component's params JSON, or that it has none at all. */
    fun checkComponentParams(componentName: String, paramsJson: String) {
        val params = JSON.parseObject(paramsJson)
        if (params.isEmpty()) Log.w(TAG, "$componentName: no params")
        params.forEach { (key, value) ->
            if (value == null || value.toString().isEmpty()) Log.w(TAG, "$componentName: $key is empty")
        }
    }

    private companion object {
        const val TAG = "CheckTool"
    }
}

class GameProxyTool {
    fun createEventWithSuccess(eventName: String, data: JSONObject, msg: String) = event(eventName, "success", msg, data)

    fun createEventWithFail(eventName: String, msg: String) = event(eventName, "fail", msg, JSONObject())

    fun callUnity(message: String) {
        Log.i("Game", message)
    }

    fun onProxyToGame(eventName: String, data: org.json.JSONObject) {
        val json = JSONObject()
        json.putAll(JSON.parseObject(data.toString()))
        callUnity(createEventWithSuccess(eventName, json, "").toJSONString())
    }

    private fun event(eventName: String, status: String, msg: String, data: JSONObject): JSONObject {
        val event = JSONObject()
        event["event"] = eventName
        event["status"] = status
        event["msg"] = msg
        event["data"] = data
        return event
    }
}

class ProjectTool : ProjectToolProtocol {
    override fun exitGame() {
        Proxyer.instance.activity?.finish()
    }
}
