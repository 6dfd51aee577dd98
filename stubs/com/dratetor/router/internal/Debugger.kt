/*
 * Stand-in for the SDK core's debug log: writes to android.util.Log under the tag "Debugger".
 */
package com.dratetor.router.internal

import android.util.Log

object Debugger {
    @JvmStatic
    fun info(message: String) {
        Log.i("Debugger", message)
    }
}
