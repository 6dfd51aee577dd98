/*
 * Checks the push component's jobs one per test, each in a fresh process that HostTest has set up:
 * its registration in the pool, app start, activity start, the game events it answers,
 * notification collection, token registration against a local PushServer, and how the user's
 * switch is stored and reported. Most tests call startPush first, which runs initApplication and
 * then onCreate. Results are read back from the log tags that the host helpers parse (Game,
 * Collection, PushLog, CheckTool), from the server's recorded requests and from the intelligent
 * component's received push params.
 */
package com.dratetor.react.component

import android.content.Intent
import android.provider.Settings
import com.dratetor.router.internal.EventManage
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.PushProtocol
import com.dratetor.router.utils.Params
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushCallback
import com.mob.pushsdk.MobPushNotifyMessage
import com.wysd.push.PushHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The push component's jobs, one test each. */
class PushComponentTest : HostTest() {

    /**
     * Reads MobPush's registration id through its callback; the tests rely on the callback running
     * before getRegistrationId returns. In these tests the value is null before initApplication,
     * empty after it, and non-empty only after onCreate.
     */
    private fun registrationId(): String? {
        var id: String? = null
        MobPush.getRegistrationId(object : MobPushCallback<String> {
            override fun onCallback(result: String?) {
                id = result
            }
        })
        return id
    }

    /**
     * Builds one collected line. For example, ("MOB", "arrive", "m-2") gives event
     * {"au":"m-2","eb":"arrive","em":"sdk","ep":"MOB"}.
     */
    private fun clickRecord(type: String, eb: String, messageId: String) =
        "event {\"au\":\"$messageId\",\"eb\":\"$eb\",\"em\":\"sdk\",\"ep\":\"$type\"}"

    @Test
    fun registersUnderItsNameClassAndProtocol() {
        val pool = ComponentPool.getInstance()
        // The same instance must come back for the name, for the class's canonical name and for
        // the PushProtocol name, so a lookup by any of the three reaches one component.
        assertSame(push, pool.getComponent("mob_push"))
        assertSame(push, pool.getComponent(RnPushServiceComponent::class.java.canonicalName!!))
        assertSame(push, pool.getComponent(PushProtocol::class.java.canonicalName!!))
    }

    @Test
    fun appStartAddsTheReceiverAndInitializesMobSdk() {
        assertNull(registrationId())
        push.initApplication(Params())
        assertEquals("", registrationId())
        // An arrival (false) right after app start already reaches the receiver that
        // initApplication added, which logs it under PushLog.
        MobPush.deliverNotification(app, MobPushNotifyMessage("m-1", 0), false)
        assertEquals(listOf("消息到达：MOB"), logs("PushLog").filter { it.startsWith("消息") })
    }

    @Test
    fun activityStartBuildsTheConfigOnceForwardsTheLaunchClickAndGrantsThePolicy() {
        pushServer()
        // Set to true here, against the false that startHost writes, so config.useHttps can be
        // seen following this host param.
        tapTap.hostParams["is_use_https"] = "true"
        // The launch intent carries a channel-1 message, so onCreate forwards it as an H click for
        // m-1.
        startPush(params("mobPushAppId" to "a1", "mobPushAppKey" to "k1"),
            Intent().putExtra("msg", MobPushNotifyMessage("m-1", 1)))
        val config = PushHelper.getInstance().config
        // Each field is copied from the Proxyer and project info set in startHost; config.mac
        // takes the IMEI.
        assertEquals(listOf("440300", "app-key", "taptap", "imei-1", "Demo", 1, "_cn", "zh"),
            listOf(config.adCode, config.appKey, config.channel, config.mac, config.appTitle,
                config.enterType, config.extraSign, config.language))
        // The domain comes from the universal component that pushServer registered, so it names
        // the local server.
        assertTrue(config.domain!!.startsWith("127.0.0.1:"))
        assertTrue(config.useHttps)
        assertSame(push, config.registerCallback)
        assertEquals(listOf(clickRecord("H", "click", "m-1")), collected())
        assertNotEquals("", registrationId())

        // A second onCreate must keep the same config object instead of building a new one.
        push.onCreate(activity, Params())
        assertSame(config, PushHelper.getInstance().config)
    }

    @Test
    fun afterInitChecksTheParamsOfOnCreate() {
        // An empty appKey does not stop onCreate; it is only reported as one CheckTool line when
        // after_doinit is dispatched.
        startPush(params("mobPushAppId" to "a1", "mobPushAppKey" to ""))
        assertTrue(EventManage.instance.dispatchEvent("after_doinit"))
        assertEquals(listOf("MobPush推送: appKey is empty"), logs("CheckTool"))
    }

    @Test
    fun enterGameRegistersTheTokenAndHandsThePushParamsOn() {
        val server = pushServer()
        // With isPreStatus set and the JVM's HTTP proxy on the local server, a plain-HTTP request
        // to any host lands on this server. A proxied request carries an absolute URI, which is
        // why the integration request is matched by its full URL. The test waits for both
        // requests.
        ProxyPool.getInstance().isPreStatus = true
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.domain.substringAfter(':'))
        startPush()
        push.enterGame(Params())
        await { server.requests.size == 2 }
        val token = registrationId()!!
        // With no manifest metadata, pushId and pushKey keep fixed fallbacks. gameAlias joins
        // appTitle and extraSign: "Demo" + "_cn".
        val expected = mapOf("token" to token, "gameName" to "TapTap 渠道", "gameId" to "1001",
            "channelName" to "taptap", "roleName" to "Hero", "serverName" to "S1", "type" to "MOB",
            "pushId" to "pushId", "pushKey" to "pushKey", "gameAlias" to "Demo_cn",
            "packageName" to app.packageName)
        assertEquals(expected, intelligent.receivedPushParams)
        // The register request goes to /push/register; any other URI that arrived is the
        // integration request.
        val (registerUri, register) = server.requests.single { it.first == "/push/register" }
        assertEquals(listOf(token, "MOB", "app-key", "imei-1"), listOf(register["token"], register["type"],
            register["appKey"], register["mac"]))
        val integration = server.requests.single { it.first != registerUri }
        assertEquals("http://push-service.example/androidIntegration/push/pushRegister", integration.first)
        assertEquals(expected, integration.second)
    }

    @Test
    fun notificationStateEventAnswersTheGame() {
        startPush()
        // With system notifications on, the game gets status success and state "1". With them off,
        // the second answer is fail, and the two events destructure in dispatch order.
        assertTrue(EventManage.instance.dispatchEvent("doGetNotificationState"))
        setNotificationsEnabled(false)
        EventManage.instance.dispatchEvent("doGetNotificationState")
        val (enabled, disabled) = gameEvents()
        assertEquals(listOf("success", "1"), listOf(enabled["status"], enabled.getJSONObject("data")["state"]))
        assertEquals("fail", disabled["status"])
    }

    @Test
    fun jumpNotificationSettingEventOpensTheAppSettings() {
        startPush()
        // The event starts this package's app details settings page from the host activity.
        assertTrue(EventManage.instance.dispatchEvent("doJumpNotificationSetting"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals("package:" + app.packageName, started.dataString)
    }

    @Test
    fun mobPushNotificationsAreCollectedOnArrivalAndOpening() {
        startPush()
        // The flag false marks arrival and true marks opening; both are collected with type MOB
        // for channel 0.
        MobPush.deliverNotification(app, MobPushNotifyMessage("m-2", 0), false)
        MobPush.deliverNotification(app, MobPushNotifyMessage("m-2", 0), true)
        assertEquals(listOf(clickRecord("MOB", "arrive", "m-2"), clickRecord("MOB", "click", "m-2")), collected())
    }

    @Test
    fun newIntentClickIsCollectedAndAnIntentWithoutExtrasIsSkipped() {
        startPush()
        // An intent without a msg extra adds no record; only the channel-2 message is collected,
        // as an M click.
        push.onNewIntent(Intent())
        push.onNewIntent(Intent().putExtra("msg", MobPushNotifyMessage("m-3", 2)))
        assertEquals(listOf(clickRecord("M", "click", "m-3")), collected())
    }

    @Test
    fun refusedRegistrationIsCollectedAsNetworkError() {
        // Once the 503 answer is seen, one request has arrived and one networkError record holds
        // the status, the response body as errorInfo, askType 9 and the channel type as url.
        val server = pushServer(status = 503)
        startPush()
        push.enterGame(Params())
        await { collected().isNotEmpty() }
        assertEquals(1, server.requests.size)
        assertEquals(listOf("networkError {\"askType\":\"9\",\"errorCode\":\"503\",\"errorInfo\":\"{\\\"code\\\":0}\",\"url\":\"MOB\"}"),
            collected())
    }

    @Test
    fun changeStatusOffThenOnReportsAndStoresTheSwitch() {
        val server = pushServer()
        startPush()
        push.enterGame(Params())
        // Switching waits for the first registration to finish, so the removal and the
        // re-registration follow it on the server in order.
        await { logs("PushLog").any { it.startsWith("push token registered") } }
        val results = ChangeResults()
        // Turning off stores "false" at once and sends /push/remove. Turning on stores an empty
        // string and registers again. Each call reports its new state to the callback.
        push.changeNotificationStatus(activity, false, results)
        assertEquals("false", storedSwitch())
        await { server.requests.size == 2 }
        assertEquals("/push/remove", server.requests[1].first)
        push.changeNotificationStatus(activity, true, results)
        assertEquals("", storedSwitch())
        await { server.requests.size == 3 }
        assertEquals("/push/register", server.requests[2].first)
        assertEquals(listOf(false, true), results)
    }

    @Test
    fun loadStatusFollowsTheCommentsExamples() {
        startPush()
        // A stored "false" turns the SDK switch off while the system switch stays on, with no
        // message. An empty stored value with system notifications off gives both switches off and
        // a message.
        preferences().edit().putString("hwy_notification_key", "false").commit()
        assertEquals(mapOf("SDKSwitch" to false, "systemSwitch" to true, "message" to ""), HashMap(push.loadNotificationStatus()))
        preferences().edit().putString("hwy_notification_key", "").commit()
        setNotificationsEnabled(false)
        assertEquals(mapOf("SDKSwitch" to false, "systemSwitch" to false, "message" to "若需开启，请在系统设置页开启，并重启游戏"),
            HashMap(push.loadNotificationStatus()))
    }

    @Test
    fun reactBundleIsThePushServicePackage() {
        // The push component's React bundle has the module name PushServiceComponent and no bundle
        // name.
        assertTrue(push.getReactPackage() is PushServicePackage)
        assertEquals("PushServiceComponent", push.moduleName())
        assertNull(push.bundleName())
    }
}
