/*
 * Stand-ins for the SDK core's React protocols: a component that brings a React package, and the
 * helper that owns the ReactInstanceManager.
 */
package com.dratetor.router.protocol.function.react

interface ReactBundleProtocol {
    fun getReactPackage(): Any
    fun moduleName(): String
    fun bundleName(): String?
}

interface ReactHelperProtocol {
    val reactInstanceManager: Any?
}
