/*
 * Replacement for the maker's HTTP library: POSTs the params as JSON with the given headers on a
 * worker thread and answers the callback on the main thread.
 */
package com.friendtimes.http

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.friendtimes.http.callback.Callback
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

class HttpUtility private constructor() {

    fun jsonRequest(url: String, params: Map<String, *>, headers: Map<String, String>, callback: Callback?) {
        val mainHandler = Handler(Looper.getMainLooper())
        thread(isDaemon = true) {
            val answer = runCatching {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
                connection.outputStream.use { it.write(JSON.toJSONString(params).toByteArray()) }
                val code = connection.responseCode
                val stream = if (code < 400) connection.inputStream else connection.errorStream
                code to (stream?.bufferedReader()?.use { it.readText() } ?: "")
            }
            mainHandler.post {
                answer.onSuccess { (code, body) ->
                    if (code == 200) callback?.onSuccess(body) else callback?.onError(code, body)
                }.onFailure { callback?.onError(-1, it.toString()) }
            }
        }
    }

    companion object {
        private const val TIMEOUT_MS = 10_000
        private val instance = HttpUtility()

        @JvmStatic
        fun getInstance() = instance
    }
}
