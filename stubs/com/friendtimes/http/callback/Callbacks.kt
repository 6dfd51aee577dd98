/*
 * Replacement for the maker's HTTP callbacks. HttpUtility answers on the main thread with the body
 * of a 200 answer, or with the status code (-1 when no answer came) and the error text.
 */
package com.friendtimes.http.callback

import android.util.Log

abstract class Callback {
    abstract fun onSuccess(response: String)

    open fun onError(code: Int, message: String) {
        Log.w("HttpUtility", "request failed: $code $message")
    }
}

abstract class StringCallback : Callback() {
    abstract fun onResponse(s: String)

    override fun onSuccess(response: String) = onResponse(response)
}
