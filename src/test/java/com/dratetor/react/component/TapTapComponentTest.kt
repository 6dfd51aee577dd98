/*
 * Checks the TapTap channel component: its place in the pool, the init of TapBootstrap and the
 * anti-addiction kit, login through the dialog or a stored user, how the kit's player actions lead
 * to logout, the exit dialog and the React bundle. playing() runs init, a login through the
 * dialog's button and enterGame, and most later tests start from that state. Results are read from
 * the game events and from the state of the TapTap and kit objects.
 */
package com.dratetor.react.component

import android.app.AlertDialog
import android.widget.ImageView
import com.dratetor.react.component.rn.RnChannel3rdPackage
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.utils.Params
import com.friendtimes.channel.taptap.R
import com.friendtimes.ft_tipsdialog.FtExtendDialog
import com.tapsdk.antiaddictionui.AntiAddictionUIKit
import com.tapsdk.bootstrap.TapBootstrap
import com.tapsdk.bootstrap.account.TDSUser
import com.taptap.sdk.TapLoginHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The TapTap channel component's jobs, and the rules they rest on. */
class TapTapComponentTest : HostTest() {

    /**
     * p1, p2 and p3 become the client id, the client token and the server URL.
     */
    private fun initChannel() = tapTap.init(params("p1" to "client-1", "p2" to "token-1", "p3" to "https://tap.example"))

    /**
     * Null when no dialog has been shown in this process.
     */
    private fun loginDialog() = ShadowDialog.getLatestDialog() as FtExtendDialog?

    /** Login through the dialog's button, then entering the game. */
    private fun playing() {
        initChannel()
        tapTap.login()
        loginDialog()!!.findViewById<ImageView>(R.id.login_taptap)!!.performClick()
        tapTap.enterGame(Params())
    }

    private fun exitDialog(): AlertDialog {
        // exitGame shows an alert dialog, which is then the latest one.
        tapTap.exitGame()
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun isThePoolsChannelComponent() {
        assertSame(tapTap, ComponentPool.instance.channelComponent)
    }

    @Test
    fun initConfiguresTapTapAndTheKitAndReportsSuccess() {
        initChannel()
        val config = TapBootstrap.config!!
        // The kit gets the same client id, and init reports one initFinish event with status
        // success.
        assertEquals(listOf("client-1", "token-1", "https://tap.example"), listOf(config.clientId, config.clientToken, config.serverUrl))
        assertEquals("client-1", AntiAddictionUIKit.config!!.clientId)
        assertEquals(listOf("initFinish" to "success"), gameEvents().map { it["event"] to it["status"] })
    }

    @Test
    fun loginWithoutAStoredUserShowsTheDialogWhoseButtonLogsIn() {
        initChannel()
        tapTap.login()
        val dialog = loginDialog()!!
        assertTrue(dialog.isShowing)
        // The click closes the dialog and logs the kit in with the new user's objectId. The game
        // gets certAuth with NONAGE, then login with rzType 2, whose passport and password carry
        // the access token's mac_key and access_token.
        dialog.findViewById<ImageView>(R.id.login_taptap)!!.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(TDSUser.currentUser()!!.objectId, AntiAddictionUIKit.userId)
        val token = TapLoginHelper.getCurrentAccessToken()!!
        assertEquals("NONAGE", gameEvent("certAuth").getJSONObject("data")["status"])
        assertEquals(mapOf("passport" to token.mac_key, "password" to token.access_token, "rzType" to "2"),
            HashMap(gameEvent("login").getJSONObject("data")))
    }

    @Test
    fun loginWithAStoredUserGoesStraightToTheKitAndOnlyAge18IsAdult() {
        playing()
        val dialog = loginDialog()
        val user = TDSUser.currentUser()!!
        // With a stored user, login shows no new dialog. Certifying age 18 makes certAuth ADULT
        // and login rzType 1.
        AntiAddictionUIKit.certify(user.objectId, 18)
        tapTap.login()
        assertSame(dialog, loginDialog())
        assertEquals("ADULT", gameEvent("certAuth").getJSONObject("data")["status"])
        assertEquals("1", gameEvent("login").getJSONObject("data")["rzType"])
    }

    @Test
    fun loginWithoutAnActivityDoesNothing() {
        initChannel()
        // With no activity, login shows no dialog and sends no event after initFinish.
        Proxyer.instance.activity = null
        tapTap.login()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(listOf("initFinish"), gameEvents().map { it["event"] })
    }

    @Test
    fun failedTapTapLoginSendsItsMessageAndCode() {
        // Calling taptapLogin before init fails, and the game gets a login event carrying the
        // message and errorCode -1.
        tapTap.taptapLogin()
        assertEquals(mapOf("msg" to "TapBootstrap is not initialized", "errorCode" to "-1"),
            HashMap(gameEvent("login").getJSONObject("data")))
    }

    @Test
    fun switchingAccountInTheKitLogsOutWhileClosingOrAMinorsStopOnlyLog() {
        playing()
        // Of the three actions, only 1001 logs out. It clears the TapTap user, the kit's user and
        // its in-game flag, and sends one logout event.
        AntiAddictionUIKit.playerAction(9002)
        AntiAddictionUIKit.playerAction(1030)
        assertNotNull(TDSUser.currentUser())
        AntiAddictionUIKit.playerAction(1001)
        assertNull(TDSUser.currentUser())
        assertNull(AntiAddictionUIKit.userId)
        assertFalse(AntiAddictionUIKit.inGame)
        assertEquals(listOf("initFinish", "certAuth", "login", "logout"), gameEvents().map { it["event"] })
    }

    @Test
    fun exitDialogConfirmEndsTheKitSessionAndTheGame() {
        playing()
        val dialog = exitDialog()
        assertEquals(listOf<CharSequence>("退出游戏", "确定要退出游戏吗？", "确定", "取消"), listOf(shadowOf(dialog).title,
            shadowOf(dialog).message, dialog.getButton(AlertDialog.BUTTON_POSITIVE).text, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text))
        // Confirming ends the kit session and finishes the activity, which shows only after idle
        // runs the main looper.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(AntiAddictionUIKit.userId)
        assertFalse(AntiAddictionUIKit.inGame)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun exitDialogCancelLeavesTheGameRunning() {
        playing()
        // Cancelling keeps the kit's user, its in-game flag and the activity.
        exitDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertNotNull(AntiAddictionUIKit.userId)
        assertTrue(AntiAddictionUIKit.inGame)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun enterGameTellsTheKit() {
        initChannel()
        tapTap.enterGame(Params())
        // enterGame sets the kit's in-game flag even without a login.
        assertTrue(AntiAddictionUIKit.inGame)
    }

    @Test
    fun reactBundleIsChannel3rd() {
        // Both the bundle name and the module name are channel3rd.
        assertEquals(listOf("channel3rd", "channel3rd"), listOf(tapTap.bundleName(), tapTap.moduleName()))
        assertTrue(tapTap.getReactPackage() is RnChannel3rdPackage)
    }
}
