/*
 * Checks the rules under the push jobs: the channel-to-type mapping; what enterGame does with
 * notifications off, with enterType 0, without a registration id and with manifest metadata; and
 * how the settings round trip for turning notifications on reports back.
 */
package com.dratetor.react.component

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import com.dratetor.router.utils.Params
import com.wysd.push.PushHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The rules and error paths that the push jobs rest on. */
class PushRulesTest : HostTest() {

    @Test
    fun channelTypeMapsTheKnownChannelsAndAnyOtherToO() {
        // Channels 0, 1 and 2 map to MOB, H and M; both 3 and -1 fall to O.
        assertEquals(listOf("MOB", "H", "M", "O", "O"), listOf(0, 1, 2, 3, -1).map(MobPushReceiverListener::channelType))
    }

    @Test
    fun withNotificationsOffEnterGameStopsWithAUserUnauthorizedRecord() {
        // With notifications off before startPush, enterGame records user unauthorized and stops
        // before the params are handed on or any game event is sent.
        setNotificationsEnabled(false)
        startPush()
        push.enterGame(Params())
        assertEquals(listOf("networkError {\"askType\":\"9\",\"errorInfo\":\"user unauthorized\",\"url\":\"MOB\"}"), collected())
        assertNull(intelligent.receivedPushParams)
        assertTrue(gameEvents().isEmpty())
    }

    @Test
    fun oldFlowSendsTheTokenToTheGameForEnterTypeZeroElseThroughEventManage() {
        startPush()
        push.enterGame(Params())
        val token = gameEvent("registerPush").getJSONObject("data")["deviceToken"]
        // Changing enterType on the live config switches the path. With enterType 1 the game gets
        // registerPush, and with 0 it gets event_push_token, carrying the same deviceToken.
        PushHelper.getInstance().config.enterType = 0
        push.enterGame(Params())
        assertEquals(token, gameEvent("event_push_token").getJSONObject("data")["deviceToken"])
        assertEquals(listOf("registerPush", "event_push_token"), gameEvents().map { it["event"] })
    }

    @Test
    fun aNullOrEmptyRegistrationIdIsNotRegistered() {
        // Before initApplication there is no id, so nothing is handed on. After it the id is
        // empty: the intelligent component gets an empty map, while the game still gets nothing.
        push.enterGame(Params())
        assertNull(intelligent.receivedPushParams)
        push.initApplication(Params())
        push.enterGame(Params())
        assertEquals(emptyMap<String, Any>(), intelligent.receivedPushParams)
        assertTrue(gameEvents().isEmpty())
    }

    @Test
    fun pushIdAndPushKeyComeFromTheMetaDataUnlessItIsEmpty() {
        // Mob-AppKey fills pushId, while an empty Mob-AppSecret leaves pushKey at its fallback.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply {
                putString("Mob-AppKey", "mob-key")
                putString("Mob-AppSecret", "")
            }
        startPush()
        push.enterGame(Params())
        val params = intelligent.receivedPushParams!!
        assertEquals(listOf("mob-key", "pushKey"), listOf(params["pushId"], params["pushKey"]))
    }

    @Test
    fun turningOnWithNotificationsOffAsksTheSettingsAndReportsTheirResult() {
        startPush()
        setNotificationsEnabled(false)
        val results = ChangeResults()
        push.changeNotificationStatus(activity, true, results)
        // Turning on while notifications are off opens the notification settings for a result,
        // with request code 960.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(listOf(Settings.ACTION_APP_NOTIFICATION_SETTINGS, 960), listOf(request.intent.action, request.requestCode))
        // A result for 961 is ignored. A 960 result with notifications still off reports false and
        // keeps the callback. A 960 result after enabling reports true and registers again,
        // sending registerPush.
        push.onActivityResult(961, 0, Intent())
        push.onActivityResult(960, 0, Intent())
        setNotificationsEnabled(true)
        push.onActivityResult(960, 0, Intent())
        assertEquals(listOf(false, true), results)
        assertEquals(listOf("registerPush"), gameEvents().map { it["event"] })
    }

    @Test
    fun aSettingsResultWithoutAStoredCallbackDoesNothing() {
        startPush()
        // With no change pending, a 960 result reports nothing and hands nothing on.
        push.onActivityResult(960, 0, Intent())
        assertTrue(gameEvents().isEmpty())
        assertNull(intelligent.receivedPushParams)
    }
}
