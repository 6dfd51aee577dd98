/*
 * Stand-ins for the host's other components that the push jobs call: the universal component with
 * the push domain from the host's settings, the intelligent component that keeps the push params,
 * and the React helper that builds the ReactInstanceManager from the registered React bundles.
 */
package com.dratetor.router.host

import android.app.Application
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.IntelligentProtocol
import com.dratetor.router.protocol.function.UniversalComponentProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.facebook.react.common.LifecycleState

class UniversalComponent(override val newPushDomain: String?) : UniversalComponentProtocol

class IntelligentComponent : IntelligentProtocol {
    var receivedPushParams: Map<String, Any>? = null
        private set

    override fun setPushParams(params: Map<String, Any>) {
        Debugger.info("intelligent push params: $params")
        receivedPushParams = params
    }
}

class ReactHelperComponent(private val application: Application) : ReactHelperProtocol {
    override val reactInstanceManager: ReactInstanceManager by lazy {
        ReactInstanceManager.builder()
            .setApplication(application)
            .setBundleAssetName("index.android.bundle")
            .addPackages(ComponentPool.instance.components.filterIsInstance<ReactBundleProtocol>()
                .map { it.getReactPackage() as ReactPackage })
            .setUseDeveloperSupport(false)
            .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
            .build()
    }
}
