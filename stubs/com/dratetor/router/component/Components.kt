/*
 * Stand-ins for the SDK core's component base classes. The host calls the open lifecycle hooks; a
 * component reads the host's context and activity from Proxyer, its own settings from the params
 * that the host hands in, and the project settings from ProxyPool.
 */
package com.dratetor.router.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.model.RoleInfo
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

open class ExtendServiceComponent {

    /** The component's settings, handed in by the host. */
    val hostParams = Params()

    val context: Context
        get() = Proxyer.instance.context!!

    val activity: Activity?
        get() = Proxyer.instance.activity

    open fun initApplication(params: Params) {}

    open fun onCreate(activity: Activity, params: Params) {}

    open fun enterGame(params: Params) {}

    open fun onNewIntent(intent: Intent) {}

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {}

    fun getComponentParams(key: String): String? = hostParams[key]

    fun proxyPool(): ProxyPool = ProxyPool.getInstance()

    fun projectInfo(): ProjectInfo = proxyPool().projectInfo

    fun roleInfo(): RoleInfo = proxyPool().roleInfo
}

open class ChannelServiceComponent : ExtendServiceComponent() {

    open fun init(params: Params) {}

    open fun login() {}

    open fun logout() {}

    open fun exitGame() {}
}
