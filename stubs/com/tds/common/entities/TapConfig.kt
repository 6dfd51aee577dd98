/*
 * Stand-in for the TapTap sign-in service's configuration: the builder keeps its values.
 */
package com.tds.common.entities

import android.content.Context

class TapConfig private constructor(builder: Builder) {
    val context = builder.context
    val clientId = builder.clientId
    val clientToken = builder.clientToken
    val serverUrl = builder.serverUrl
    val regionType = builder.regionType

    class Builder {
        internal var context: Context? = null
        internal var clientId: String? = null
        internal var clientToken: String? = null
        internal var serverUrl: String? = null
        internal var regionType = 0

        fun withAppContext(context: Context?) = apply { this.context = context }
        fun withClientId(clientId: String?) = apply { this.clientId = clientId }
        fun withClientToken(clientToken: String?) = apply { this.clientToken = clientToken }
        fun withServerUrl(serverUrl: String?) = apply { this.serverUrl = serverUrl }
        fun withRegionType(regionType: Int) = apply { this.regionType = regionType }
        fun build() = TapConfig(this)
    }
}
