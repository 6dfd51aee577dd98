/*
 * Stand-in for the SDK core's component pool. A component is found by the name it was registered
 * under, by its class's canonical name and by the canonical name of each interface it implements.
 */
package com.dratetor.router.pool

import com.dratetor.router.component.ChannelServiceComponent

class ComponentPool private constructor() {

    private val byName = HashMap<String, Any>()

    /** Every registered component, in registration order. */
    val components = LinkedHashSet<Any>()

    val channelComponent: ChannelServiceComponent?
        get() = components.filterIsInstance<ChannelServiceComponent>().firstOrNull()

    fun register(component: Any, name: String) {
        components.add(component)
        byName[name] = component
        var type: Class<*>? = component.javaClass
        while (type != null) {
            type.canonicalName?.let { byName[it] = component }
            type.interfaces.forEach { byName[it.canonicalName] = component }
            type = type.superclass
        }
    }

    fun getComponent(name: String): Any? = byName[name]

    companion object {
        @JvmField
        val instance = ComponentPool()

        @JvmStatic
        fun getInstance() = instance
    }
}
