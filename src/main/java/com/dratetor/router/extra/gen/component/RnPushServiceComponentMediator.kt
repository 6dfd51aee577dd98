/*
 * Holds a single RnPushServiceComponent and registers it with the router under the literal
 * "mob_push". The instance is created lazily on first access, which is the first call to either
 * init function or to the getter.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnPushServiceComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

@get:JvmName("rnPushServiceComponentInstance")
private val rnPushServiceComponent : RnPushServiceComponent
    by lazy { RnPushServiceComponent() }

@Synchronized
fun initRnPushServiceComponent() {
    initComponent(getRnPushServiceComponent(),0,"mob_push")
    adjustComponent(getRnPushServiceComponent(),"default","")
    // The event spec is one string with entries split by backticks and fields split by semicolons,
    // naming handlers such as doGetNotificationState.
    initEvent("after_doinit;afterInit;;0;DEFAULT;;`doGetNotificationState;doGetNotificationState;;0;DEFAULT;;获取当前用户通知开关状态`doJumpNotificationSetting;doJumpNotificationSetting;;0;DEFAULT;;跳转到系统应用推送配置",getRnPushServiceComponent())

}
@Synchronized
fun initAutowiredRnPushServiceComponent() {
    initAutowired("",getRnPushServiceComponent(),"")
}

fun getRnPushServiceComponent() = rnPushServiceComponent
