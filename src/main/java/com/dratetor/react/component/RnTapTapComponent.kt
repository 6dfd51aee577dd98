/*
 * Connects a TapTap-based channel to the host framework. init configures TapBootstrap and the
 * anti-addiction kit, and that kit's callback is the one place that reports login results,
 * real-name status and logouts to EventManage. login either shows a dialog whose button runs
 * taptapLogin or, if a user is already stored, starts the anti-addiction check directly. A
 * successful TapTap login only starts that check, so the login event arrives later through the
 * callback with code 500. init must therefore run before login, logout, exitGame or enterGame.
 */
package com.dratetor.react.component

import android.view.View
import android.widget.ImageView
import com.friendtimes.channel.taptap.R
import com.friendtimes.ft_tipsdialog.FTDialogUtil
import com.friendtimes.ft_tipsdialog.FtExtendDialog
import com.friendtimes.ft_tipsdialog.TipsDialogUtil
import com.dratetor.react.component.rn.RnChannel3rdPackage
import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.internal.EventManage
import com.dratetor.router.model.AuthStatus
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params
import com.dratetor.router.helper.ToolHelper
import com.tapsdk.antiaddiction.Config
import com.tapsdk.antiaddictionui.AntiAddictionUIKit
import com.tapsdk.bootstrap.Callback
import com.tapsdk.bootstrap.TapBootstrap
import com.tapsdk.bootstrap.account.TDSUser
import com.tapsdk.bootstrap.exceptions.TapError
import com.taptap.sdk.TapLoginHelper
import com.tds.common.entities.TapConfig

class RnTapTapComponent : ChannelServiceComponent(), ReactBundleProtocol {

    /**
     * Holds the dialog built by showLoginPage so that the dialog's own click handler can dismiss
     * it; it is null until the first login prompt.
     */
    private var loginDialog: FtExtendDialog? = null
    private var channelInfo: ChannelInfo // 渠道信息

    override fun bundleName(): String {
        return "channel3rd"
    }

    override fun moduleName(): String {
        return "channel3rd"
    }



    override fun getReactPackage(): Any {
        return RnChannel3rdPackage()
    }

    override fun init(params: Params) {
        // p1, p2 and p3 carry the client id, client token and server URL in that order; the log
        // line below prints the id and URL but not the token.
        val pClientId = params.getString("p1")
        val pClientToken = params.getString("p2")
        val pServerUrl = params.getString("p3")
        Debugger.info("taptap clientId:$pClientId, serverulr:$pServerUrl")
        val tapConfig = TapConfig.Builder()
            .withAppContext(activity)
            .withClientId(pClientId)
            .withClientToken(pClientToken)
            .withServerUrl(pServerUrl)
            .withRegionType(0).build()
        TapBootstrap.init(activity, tapConfig)
        val antiAddictionConfig = Config.Builder()
            .withClientId(pClientId)
            .enableTapLogin(true)
            .showSwitchAccount(true).build()
        // The callback gets a result code and a map. Only codes 500, 1001, 9002 and 1030 are
        // handled, and any other code is ignored silently.
        AntiAddictionUIKit.init(activity, antiAddictionConfig) { code, map ->
            Debugger.info("taptap 实名认证信息:" + code)
            when (code) {
                500 -> { // 登陆信息
                    val channelInfo = ChannelInfo()
                    // Only an age range of exactly 18 is reported as ADULT with rzType "1"; every
                    // other value becomes NONAGE with rzType "2".
                    if (AntiAddictionUIKit.getAgeRange() == 18) {
                        channelInfo.rzType = "1"
                        EventManage.getInstance().certAuth(AuthStatus.ADULT) // 游戏需要处理防沉迷相关操作
                    } else {
                        channelInfo.rzType = "2"
                        EventManage.getInstance().certAuth(AuthStatus.NONAGE) // 游戏需要处理防沉迷相关操作
                    }
                    // The login event is sent even without a token. In that case passport and
                    // password stay unset and msg carries the reason, so listeners must check msg.
                    // Otherwise passport takes mac_key and password takes access_token.
                    val accessToken = TapLoginHelper.getCurrentAccessToken()
                    if (accessToken != null) {
                        channelInfo.passport = accessToken.mac_key
                        channelInfo.password = accessToken.access_token
                    } else {
                        channelInfo.msg = "currentAccessToken is null"
                    }
                    EventManage.getInstance().login(channelInfo)
                }
                // Code 1001 reuses logout(), so the TapTap user and the anti-addiction session are
                // cleared and a logout event is emitted.
                1001 -> logout()
                9002 -> Debugger.info("taptap 关闭实名认证框")
                1030 -> Debugger.info("taptap 未成年人当前无法进行游戏")
            }
        }

        // Reports success unconditionally once the calls above return; an exception thrown by any
        // of them skips this report.
        EventManage.getInstance().initFinish(params, true) //是否初始化成功
    }

    /**
     * 展示登录界面
     */
    private fun showLoginPage() {
        Debugger.info("显示登录窗口")
        // The click listener reads loginDialog, which is assigned only after initDialog returns;
        // clicks can only come after show(), so the field is set by then.
        loginDialog = FTDialogUtil.getInstance().initDialog(
            activity,
            R.layout.login_dialog_page,
            { view: View ->
                view.findViewById<ImageView>(R.id.login_taptap)
                    .setOnClickListener { v: View ->
                        taptapLogin()
                        loginDialog?.dismiss()
                        FTDialogUtil.getInstance().setShow(false)
                    }
            }, null
        )
        loginDialog?.show()
    }

    /**
     * 登录
     */
    override fun login() {
        Debugger.info("开始调用登录。")
        // A stored TDSUser skips the dialog and goes straight to the anti-addiction startup with
        // its objectId. With no activity, nothing happens and no login event is sent.
        if (TDSUser.currentUser() == null) {
            if (activity != null) {
                showLoginPage()
            }
        } else {
            Debugger.info("已经登录过，无需登录")
            AntiAddictionUIKit.startup(
                activity,
                TDSUser.getCurrentUser().objectId
            )
        }
    }

    /**
     * TapTap 登录
     */
    fun taptapLogin() {
        // On success this only starts the anti-addiction check, and the login event follows later
        // through the init callback under code 500. On failure a login event is emitted at once,
        // carrying msg and errorCode.
        TDSUser.loginWithTapTap(activity, object : Callback<TDSUser> {
            override fun onSuccess(user: TDSUser) {
                Debugger.info("登录成功:$user")
                AntiAddictionUIKit.startup(
                    activity,
                    TDSUser.getCurrentUser().objectId
                )
            }

            override fun onFail(error: TapError?) {
                Debugger.info("登录失败:$error")
                val channelInfo = ChannelInfo()
                // With a null error, both fields become the string "null", because toString on a
                // null receiver returns that text.
                channelInfo.msg = error?.message.toString()
                channelInfo.errorCode = error?.code.toString()
                EventManage.getInstance().login(channelInfo)
            }
        }, "public_profile")
    }

    /**
     * 切换账号
     */
    override fun logout() {
        Debugger.info("切换账号")
        // Clears the TapTap user first, then ends the anti-addiction session, and only then
        // notifies listeners.
        TDSUser.logOut()
        AntiAddictionUIKit.exit()
        AntiAddictionUIKit.leaveGame()
        EventManage.getInstance().logout()
    }

    /**
     * 调起SDK退出界面
     */
    override fun exitGame() {
        // All four dialog texts are looked up by key from ProxyPool.
        val exitTitle: String = ProxyPool.getInstance().getString("exit_title")
        val exitMessage: String = ProxyPool.getInstance().getString("exit_message")
        val exitConfirm: String = ProxyPool.getInstance().getString("exit_confirm")
        val exitCancel: String = ProxyPool.getInstance().getString("exit_cancel")
        TipsDialogUtil.getInstance().showBaseDialog(
            context,
            exitTitle,
            exitMessage,
            exitConfirm,
            exitCancel,
            "DIALOG_SDK_EXIT", true
        )
        // Per the inline comments, negativeChoice handles confirm and postiveChoice handles
        // cancel, which leaves the game running.
        TipsDialogUtil.getInstance().setChoiceButton(object : TipsDialogUtil.ChoiceButton {
            //确认
            override fun negativeChoice() {
                AntiAddictionUIKit.exit()
                AntiAddictionUIKit.leaveGame()
                // The !! throws if ToolHelper returns no project tool, and by that point the
                // anti-addiction session has already been closed.
                ToolHelper.projectTool()!!.exitGame()
            }

            //取消
            override fun postiveChoice() {
            }
        })
    }

    /**
     * 游戏进入
     */
    override fun enterGame(params: Params) {
        // Only notifies the anti-addiction kit; params is not read.
        AntiAddictionUIKit.enterGame()
    }

    /**
     * 渠道信息初始化
     */
    init {
        // Runs on construction, so channelInfo always holds an object before any method is called.
        channelInfo = ChannelInfo()
    }
}
