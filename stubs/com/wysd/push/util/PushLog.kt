/*
 * Replacement for the maker's push log: android.util.Log under the tag "PushLog".
 */
package com.wysd.push.util

import android.util.Log

object PushLog {
    @JvmStatic
    fun d(message: String) {
        Log.d("PushLog", message)
    }

    @JvmStatic
    fun i(message: String) {
        Log.i("PushLog", message)
    }
}
