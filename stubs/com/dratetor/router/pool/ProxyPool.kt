/*
 * Stand-in for the SDK core's proxy pool: the project and role settings that the host sets, the
 * pre-release flag, and the app's string resources by name.
 */
package com.dratetor.router.pool

import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.model.ProjectInfo
import com.dratetor.router.model.RoleInfo

class ProxyPool private constructor() {

    val projectInfo = ProjectInfo()
    val roleInfo = RoleInfo()
    var isPreStatus = false

    /** The app's string resource of that name, or "" when there is none. */
    fun getString(key: String): String {
        val context = Proxyer.instance.context ?: return ""
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id == 0) "" else context.getString(id)
    }

    companion object {
        private val instance = ProxyPool()

        @JvmStatic
        fun getInstance() = instance
    }
}
