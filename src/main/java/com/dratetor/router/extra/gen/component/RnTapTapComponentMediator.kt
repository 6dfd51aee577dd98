/*
 * Holds a single RnTapTapComponent and registers it with the router under the literal "taptap",
 * which makes it the pool's channel component. The instance is created lazily on first access. The
 * component handles no events, so none are registered.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnTapTapComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent

@get:JvmName("rnTapTapComponentInstance")
private val rnTapTapComponent : RnTapTapComponent
    by lazy { RnTapTapComponent() }

@Synchronized
fun initRnTapTapComponent() {
    initComponent(getRnTapTapComponent(),0,"taptap")
    adjustComponent(getRnTapTapComponent(),"default","")

}
@Synchronized
fun initAutowiredRnTapTapComponent() {
    initAutowired("",getRnTapTapComponent(),"")
}

fun getRnTapTapComponent() = rnTapTapComponent
