/*
 * Exposes push controls to React Native JavaScript. Each method looks up a component in
 * ComponentPool by a class's canonical name and casts it, doing nothing when the lookup or cast
 * fails. changeNotificationStatus passes this module as the NotificationChangeCallback. A status
 * change therefore comes back through changeResult, which emits a notificationStatusChanged event
 * to JavaScript.
 */
package com.dratetor.react.component

import android.app.Activity
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.listener.NotificationChangeCallback
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.PushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.Params

class PushServiceModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext), NotificationChangeCallback {

    @ReactMethod
    fun enterGame() {
        val component = ComponentPool.getInstance().getComponent(RnPushServiceComponent::class.java.canonicalName?:"")
        (component as? RnPushServiceComponent)?.enterGame(Params())
    }

    /**
     * Runs synchronously on the JavaScript thread and returns the status as text, or an empty
     * string when no PushProtocol component is found.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun loadNotificationStatus(): String {
        val component = ComponentPool.getInstance().getComponent(PushProtocol::class.java.canonicalName?:"")
        return (component as? PushProtocol)?.loadNotificationStatus()?.toString() ?: ""
    }

    @ReactMethod
    fun changeNotificationStatus(sdkSwitch: Boolean) {
        Debugger.info("changeNotificationStatus sdkSwitch = $sdkSwitch, currentActivity = $currentActivity")
        // With no current Activity, the call returns after only the log line, so changeResult is
        // never reached.
        val currentActivity: Activity = currentActivity?:return
        val component = ComponentPool.getInstance().getComponent(PushProtocol::class.java.canonicalName?:"")
        (component as? PushProtocol)?.changeNotificationStatus(currentActivity, sdkSwitch, this)
    }

    /**
     * JavaScript reaches this module through NativeModules under this name.
     */
    override fun getName(): String {
        return "PushServiceModule"
    }

    override fun changeResult(notificationStatus: Boolean) {
        val component = ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName?:"")
        (component as? ReactHelperProtocol)?.apply {
            RnHelper.emitEvent(reactInstanceManager as ReactInstanceManager, "notificationStatusChanged", notificationStatus)
        }
    }

    companion object {
        private val TAG = PushServiceModule::class.java.simpleName
    }
}
