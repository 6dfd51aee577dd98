/*
 * Stand-in for the TapTap sign-in service's bootstrap: keeps the config of init, and the callback
 * type through which sign-in answers.
 */
package com.tapsdk.bootstrap

import android.app.Activity
import com.tapsdk.bootstrap.exceptions.TapError
import com.tds.common.entities.TapConfig

object TapBootstrap {
    var config: TapConfig? = null
        private set

    @JvmStatic
    fun init(activity: Activity?, config: TapConfig) {
        this.config = config
    }
}

interface Callback<T> {
    fun onSuccess(result: T)
    fun onFail(error: TapError?)
}
