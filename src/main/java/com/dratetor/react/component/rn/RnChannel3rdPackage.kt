/*
 * The channel component's React package, returned by RnTapTapComponent.getReactPackage. The
 * channel exposes no native modules to JavaScript and supplies no view managers.
 */
package com.dratetor.react.component.rn

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class RnChannel3rdPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return emptyList()
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*,*>> {
        return emptyList()
    }

}
