/*
 * Checks the React Native module as JavaScript reaches it, created through PushServicePackage, and
 * also the module when no push component is registered, where its calls answer empty or reach
 * neither the game nor analytics.
 */
package com.dratetor.react.component

import com.alibaba.fastjson.JSON
import com.dratetor.router.host.ReactHelperComponent
import com.dratetor.router.process.initComponent
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.soloader.SoLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The React Native module, as JavaScript calls it. */
class PushServiceModuleTest : HostTest() {

    @Test
    fun packageGivesOneModuleAndNoViewManagers() {
        val context = ReactApplicationContext(app)
        // The package gives exactly one module, named PushServiceModule.
        assertEquals(listOf("PushServiceModule"), PushServicePackage().createNativeModules(context).map { it.name })
        assertTrue(PushServicePackage().createViewManagers(context).isEmpty())
    }

    @Test
    fun enterGameRunsTheComponentsEnterGame() {
        startPush()
        module().enterGame()
        assertEquals(app.packageName, intelligent.receivedPushParams!!["packageName"])
    }

    @Test
    fun loadNotificationStatusReturnsTheStatusAsText() {
        startPush()
        assertEquals(mapOf("SDKSwitch" to true, "systemSwitch" to true, "message" to ""),
            HashMap(JSON.parseObject(module().loadNotificationStatus())))
    }

    @Test
    fun changeNotificationStatusEmitsTheResultThroughTheReactHelper() {
        // Test mode is set before the ReactHelperComponent is registered. The emitted result is
        // seen through the RnHelper log line.
        SoLoader.setInTestMode()
        initComponent(ReactHelperComponent(app), 0, "react_helper")
        startPush()
        module().changeNotificationStatus(false)
        assertEquals("false", storedSwitch())
        assertEquals(listOf("notificationStatusChanged: false"), logs("RnHelper"))
    }

    @Test
    fun withoutACurrentActivityChangeNotificationStatusOnlyLogs() {
        startPush()
        // Without a current activity, the switch is not stored and only a Debugger line is logged.
        module(withActivity = false).changeNotificationStatus(false)
        assertEquals(null, storedSwitch())
        assertEquals(listOf("changeNotificationStatus sdkSwitch = false, currentActivity = null"), logs("Debugger"))
    }
}

/** The module when the app registered no push component. */
class PushServiceModuleWithoutPushTest : HostTest(withPush = false) {

    @Test
    fun withoutAPushComponentTheModuleAnswersEmptyAndDoesNothing() {
        val module = module()
        // With no push component, loadNotificationStatus answers an empty string.
        assertEquals("", module.loadNotificationStatus())
        module.changeNotificationStatus(false)
        module.enterGame()
        assertTrue(gameEvents().isEmpty())
        assertTrue(collected().isEmpty())
    }
}
