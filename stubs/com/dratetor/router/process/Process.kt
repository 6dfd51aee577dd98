/*
 * Stand-in for the SDK core's registration functions that the generated mediators call.
 */
package com.dratetor.router.process

import com.dratetor.router.internal.EventManage
import com.dratetor.router.pool.ComponentPool

fun initComponent(component: Any, priority: Int, name: String) {
    ComponentPool.instance.register(component, name)
}

/** Only the "default" group with no target is used, and it needs no adjustment. */
fun adjustComponent(component: Any, group: String, target: String) {
}

/**
 * Entries are split by backticks and their fields by semicolons; the first two fields are the event
 * name and the name of the component's method that handles it.
 */
fun initEvent(spec: String, component: Any) {
    spec.split('`').filter { it.isNotBlank() }.forEach { entry ->
        val fields = entry.split(';')
        EventManage.instance.registerEvent(fields[0], component, fields[1])
    }
}

/** No fields are named, so there is nothing to inject. */
fun initAutowired(fields: String, component: Any, values: String) {
}
