/*
 * Stand-in for the MobSDK service: keeps the app's context from init and the user's answer to the
 * privacy policy.
 */
package com.mob

import android.content.Context
import com.mob.pushsdk.MobPushCallback

object MobSDK {
    internal var context: Context? = null
    internal var policyGranted = false

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun submitPolicyGrantResult(granted: Boolean, callback: MobPushCallback<Boolean>?) {
        policyGranted = granted
        callback?.onCallback(granted)
    }
}
