/*
 * Stand-in for the SDK core's React Native helper: logs an event under the tag "RnHelper" and emits
 * it to JavaScript through the manager's current React context, when one is running.
 */
package com.dratetor.reactnative

import android.util.Log
import com.facebook.react.ReactInstanceManager
import com.facebook.react.modules.core.DeviceEventManagerModule

object RnHelper {
    @JvmStatic
    fun emitEvent(reactInstanceManager: ReactInstanceManager, eventName: String, data: Any?) {
        Log.i("RnHelper", "$eventName: $data")
        reactInstanceManager.currentReactContext
            ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            ?.emit(eventName, data)
    }
}
