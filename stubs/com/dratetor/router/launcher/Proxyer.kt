/*
 * Stand-in for the SDK core's launcher: the host sets its context, current activity and device
 * values here.
 */
package com.dratetor.router.launcher

import android.app.Activity
import android.content.Context

class Proxyer private constructor() {
    var context: Context? = null
    var activity: Activity? = null
    var adCode: String? = null
    var imei: String? = null

    companion object {
        val instance = Proxyer()
    }
}
