/*
 * Stand-in for the TapTap sign-in service's user. A TapTap login, once TapBootstrap.init has run,
 * signs in a new user with a new objectId and access token; before it, it fails.
 */
package com.tapsdk.bootstrap.account

import android.app.Activity
import com.tapsdk.bootstrap.Callback
import com.tapsdk.bootstrap.TapBootstrap
import com.tapsdk.bootstrap.exceptions.TapError
import com.taptap.sdk.AccessToken
import com.taptap.sdk.TapLoginHelper
import java.util.UUID

class TDSUser private constructor(val objectId: String) {

    companion object {
        private var current: TDSUser? = null

        @JvmStatic
        fun currentUser(): TDSUser? = current

        @JvmStatic
        fun getCurrentUser(): TDSUser = current ?: throw IllegalStateException("no signed-in user")

        @JvmStatic
        fun loginWithTapTap(activity: Activity?, callback: Callback<TDSUser>, vararg permissions: String) {
            if (TapBootstrap.config == null) {
                callback.onFail(TapError(NOT_INITIALIZED, "TapBootstrap is not initialized"))
                return
            }
            val user = TDSUser(UUID.randomUUID().toString())
            current = user
            TapLoginHelper.currentAccessToken = AccessToken(UUID.randomUUID().toString(), UUID.randomUUID().toString())
            callback.onSuccess(user)
        }

        @JvmStatic
        fun logOut() {
            current = null
            TapLoginHelper.currentAccessToken = null
        }

        private const val NOT_INITIALIZED = -1
    }
}
