package com.dratetor.react.component

import android.app.AlertDialog
import android.widget.ImageView
import com.dratetor.router.host.ReactHelperComponent
import com.dratetor.router.internal.EventManage
import com.dratetor.router.process.initComponent
import com.dratetor.router.utils.Params
import com.facebook.soloader.SoLoader
import com.friendtimes.channel.taptap.R
import com.friendtimes.ft_tipsdialog.FtExtendDialog
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushNotifyMessage
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * The start: HostTest plays the host (an Activity, the SDK core's settings, both components
 * registered by their mediators), and this plays one game session through the components. It
 * prints what the game receives, what analytics collects, the params check and what the React
 * module returns. Not part of the test run: mvn -q test -Dtest=GameHostExample
 */
class GameHostExample : HostTest() {

    @Test
    fun playOneSession() {
        SoLoader.setInTestMode()
        initComponent(ReactHelperComponent(app), 0, "react_helper")

        startPush(params("mobPushAppId" to "demo-app", "mobPushAppKey" to "demo-key"))
        tapTap.init(params("p1" to "demo-client", "p2" to "demo-token", "p3" to "https://tap.example"))
        tapTap.login()
        (ShadowDialog.getLatestDialog() as FtExtendDialog).findViewById<ImageView>(R.id.login_taptap)!!.performClick()
        EventManage.instance.dispatchEvent("after_doinit")
        push.enterGame(Params())
        tapTap.enterGame(Params())
        MobPush.deliverNotification(app, MobPushNotifyMessage("msg-1", 0), false)
        MobPush.deliverNotification(app, MobPushNotifyMessage("msg-1", 0), true)
        EventManage.instance.dispatchEvent("doGetNotificationState")

        val module = module()
        println("[React] loadNotificationStatus() = " + module.loadNotificationStatus())
        module.changeNotificationStatus(false)

        tapTap.logout()
        tapTap.exitGame()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        val shown = setOf("Game", "Collection", "CheckTool", "RnHelper", "Debugger")
        ShadowLog.getLogs().filter { it.tag in shown }.forEach { println("[${it.tag}] ${it.msg}") }
        println("[Host] activity finishing: ${activity.isFinishing}")
    }
}
