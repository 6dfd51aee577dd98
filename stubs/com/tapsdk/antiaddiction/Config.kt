/*
 * Stand-in for the TapTap anti-addiction service's configuration: the builder keeps its values.
 */
package com.tapsdk.antiaddiction

class Config private constructor(val clientId: String?, val tapLogin: Boolean, val switchAccount: Boolean) {

    class Builder {
        private var clientId: String? = null
        private var tapLogin = false
        private var switchAccount = false

        fun withClientId(clientId: String?) = apply { this.clientId = clientId }
        fun enableTapLogin(enable: Boolean) = apply { tapLogin = enable }
        fun showSwitchAccount(show: Boolean) = apply { switchAccount = show }
        fun build() = Config(clientId, tapLogin, switchAccount)
    }
}
