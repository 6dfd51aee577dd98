/*
 * Stand-in for the SDK core's Params: the string map that the host hands to a component's
 * lifecycle hooks.
 */
package com.dratetor.router.utils

class Params : HashMap<String, String>() {
    fun getString(key: String): String? = get(key)
}
