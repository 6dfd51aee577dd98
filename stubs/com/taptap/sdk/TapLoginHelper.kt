/*
 * Stand-in for the TapTap sign-in service's login helper: the access token of the current TapTap
 * login.
 */
package com.taptap.sdk

object TapLoginHelper {
    internal var currentAccessToken: AccessToken? = null

    @JvmStatic
    fun getCurrentAccessToken(): AccessToken? = currentAccessToken
}

class AccessToken(val mac_key: String, val access_token: String)
