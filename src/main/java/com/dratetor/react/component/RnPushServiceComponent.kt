/*
 * Connects the MobPush SDK to the component framework. At application start it registers a push
 * receiver and initializes the SDK. On activity creation it builds a one-time RegisterConfig for
 * PushHelper. On game entry it fetches the MobPush registration id, registers the token and hands
 * push parameters to the intelligent component. As the RegisterCallback it reports failures and
 * click events to CollectionHelper and routes tokens to the game proxy or EventManage. The user's
 * switch lives in the "hwy_notification_key" preference: "false" means switched off locally, empty
 * means on.
 */
package com.dratetor.react.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.friendtimes.http.HttpUtility
import com.friendtimes.http.callback.StringCallback
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.internal.EventManage
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.listener.NotificationChangeCallback
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.IntelligentProtocol
import com.dratetor.router.protocol.function.PushProtocol
import com.dratetor.router.protocol.function.UniversalComponentProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params
import com.mob.MobSDK
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushCallback
import com.mob.pushsdk.MobPushNotifyMessage
import com.wysd.push.PushHelper
import com.wysd.push.RegisterCallback
import com.wysd.push.RegisterConfig
import com.wysd.push.util.PushLog
import com.wysd.push.util.PushTools
import bjm.fastjson.JSONObject
import java.util.HashMap
import java.util.LinkedHashMap

class RnPushServiceComponent : ExtendServiceComponent(), ReactBundleProtocol, RegisterCallback,
    PushProtocol {

    /**
     * Stored by changeNotificationStatus so onActivityResult can report the outcome after the user
     * returns from the settings screen; it stays null until that method runs.
     */
    private var callback: NotificationChangeCallback? = null
    private var pushReceiver: MobPushReceiverListener? = null
    /**
     * Guards doInitRegisterConfig so PushHelper is initialized once, even though both onCreate and
     * initMobPush call it.
     */
    private var initRegisterConfig = false

    //MobPush参数
    private val pushParams = JSONObject()


    /**
     * Must run before onCreate: it creates the receiver that onCreate registers again, and without
     * it onCreate would pass a null pushReceiver.
     */
    override fun initApplication(params: Params) {
        PushLog.d("MobPush initApplication")
        pushReceiver = MobPushReceiverListener()
        MobPush.addPushReceiver(pushReceiver)
        MobSDK.init(context)
    }

    /**
     * The register config is built before doClickEvent so PushHelper is ready when a click that
     * launched the activity is forwarded to it. The app id and key are only stored for afterInit's
     * parameter check.
     */
    override fun onCreate(activity: Activity, params: Params) {
        PushLog.d("MobPush onCreate")
        doInitRegisterConfig()
        MobPush.addPushReceiver(pushReceiver)
        doClickEvent(activity.intent)
        val appId = params.getString("mobPushAppId")
        val appKey = params.getString("mobPushAppKey")
        pushParams["appId"] = appId
        pushParams["appKey"] = appKey
        MobSDK.submitPolicyGrantResult(true, null)
    }

    /**
     * Reads pushParams, so it only has values to check after onCreate has filled them; before that
     * it checks an empty JSON object.
     */
    fun afterInit() {
        ToolHelper.checkTool()?.checkComponentParams("MobPush推送", pushParams.toJSONString())
    }

    /**
     * Copies project, device and proxy settings into the config, then hands it to PushHelper with
     * this component as the register callback.
     */
    private fun doInitRegisterConfig() {
        if (initRegisterConfig) return
        initRegisterConfig = true
        val config = RegisterConfig()
        config.adCode = Proxyer.instance.adCode
        config.appKey = proxyPool().projectInfo.appKey
        config.channel = proxyPool().projectInfo.channel
        config.mac = Proxyer.instance.imei
        config.appTitle = proxyPool().projectInfo.appTitle
        // Look up the universal component by its canonical class name
        val universalName = UniversalComponentProtocol::class.java.canonicalName
        // A null canonical name falls back to an empty lookup key. If the component is absent or
        // of another type, the domain becomes null.
        val universalComponent = ComponentPool.instance.getComponent(universalName ?: "")
        config.domain = (universalComponent as? UniversalComponentProtocol)?.newPushDomain
        config.enterType = proxyPool().projectInfo.enterType
        config.extraSign = proxyPool().projectInfo.extraSign
        // Requires the channel component to exist; the non-null assertion throws otherwise.
        config.setIsUseHttps(ComponentPool.instance.channelComponent!!.getComponentParams("is_use_https"))
        config.language = proxyPool().projectInfo.languageName
        config.version = ToolHelper.appTool()?.appVersionName
        config.registerCallback = this
        config.perEvnState = proxyPool().isPreStatus
        PushHelper.getInstance().init(activity, config)
    }

    override fun enterGame(params: Params) {
        initMobPush()
    }


    /**
     * Sends a success event with state "1" when system notifications are enabled, otherwise a fail
     * event. Nothing is sent when no game proxy tool is available.
     */
    fun doGetNotificationState() {
        val gameProxy = ToolHelper.gameProxyTool()
        gameProxy?.let {
            val enabled = PushTools.notificationEnabled(context)
            val json: JSONObject
            if (enabled) {
                val jsonObject = JSONObject()
                jsonObject["state"] = "1"
                json = it.createEventWithSuccess("doGetNotificationState", jsonObject, "")
            } else {
                json = it.createEventWithFail("doGetNotificationState", "")
            }
            it.callUnity(json.toJSONString())
        }
    }


    fun doJumpNotificationSetting() {
        activity?.let {
            PushTools.openApplicationSetting(it)
        }
    }

    /**
     * A permission check result of 1 stops here, so no registration id is requested and no token
     * is registered.
     */
    private fun initMobPush() {
        PushLog.d("MobPush Init")
        doInitRegisterConfig()
        // The mac is copied onto the shared config on every call because doInitRegisterConfig only
        // sets it on its first run.
        PushHelper.getInstance().config.mac = Proxyer.instance.imei
        if (PushHelper.getInstance().checkNotificationPermission("MOB") == 1) {
            PushLog.i("Notification switch not on, do not register push token")
            return
        }
        // The id arrives asynchronously. An empty id is not registered with PushHelper, yet it
        // still reaches pushTokenToIntegrationAndIntelligent. Any exception from either step is
        // only printed.
        MobPush.getRegistrationId(object : MobPushCallback<String> {
            override fun onCallback(deviceToken: String?) {
                PushLog.d("MobPushID:$deviceToken")
                try {
                    if (!deviceToken.isNullOrEmpty()) {
                        PushHelper.getInstance().registerToken(deviceToken, "MOB") { registerInfo -> }
                    }
                    pushTokenToIntegrationAndIntelligent(deviceToken!!, "MOB")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    override fun onNewIntent(intent: Intent) {
        doClickEvent(intent)
    }

    /**
     * Only request code 960 is handled. If notifications are now enabled and
     * changeNotificationStatus stored a callback, it registers the token, clears the local off
     * flag and reports true. With no stored callback, an enabled result does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        if (requestCode == 960) {
            val enabled = PushTools.notificationEnabled(context)
            PushLog.d("当前通知开关状态：$enabled")
            if (!enabled) {
                callback?.changeResult(false)
            } else {
                if (callback != null) {
                    initMobPush()
                    ToolHelper.spTool()?.setString("hwy_notification_key", "")
                    callback?.changeResult(true)
                }
            }
        }

    }

    /**
     * A click is recognized only when the extras hold a MobPushNotifyMessage under "msg". Its
     * channel is mapped through MobPushReceiverListener.channelType before the click is passed to
     * PushHelper with the message id.
     */
    private fun doClickEvent(intent: Intent) {
        PushLog.d("doClickEvent")
        val bundle = intent.extras
        if (bundle == null) {
            PushLog.d("bundle == null")
            return
        }

        PushLog.d(bundle.keySet().toString())
        val message = bundle["msg"] as? MobPushNotifyMessage

        if (message != null) {
            try {
                val type = MobPushReceiverListener.channelType(message.channel)
                PushLog.d("点击事件Intent：$type")
                PushHelper.getInstance().notificationClickEvent(type, message.messageId)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Records the failure as a network error with askType "9", using the push type as the url
     * field.
     */
    override fun registerFailed(type: String, code: String, errInfo: String) {
        try {
            val collectInfo = CollectInfo()
            collectInfo.askType = "9"
            collectInfo.errorCode = code
            collectInfo.errorInfo = errInfo
            collectInfo.url = type
            CollectionHelper.networkError(collectInfo)
            PushLog.i("Register push token or binding token failed")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * enterType 0 sends the token to the game proxy as an "event_push_token" event with a
     * deviceToken field. Any other enterType passes it to EventManage.registerPush.
     */
    override fun oldFlowRegister(token: String) {
        try {
            val config = PushHelper.getInstance().config
            if (config.enterType == 0) {
                PushLog.i("Send push token to the old proxy")
                val jsonObject = org.json.JSONObject()
                jsonObject.put("deviceToken", token)
                ToolHelper.gameProxyTool()?.onProxyToGame("event_push_token", jsonObject)
            } else {
                PushLog.i("Send push token to yc or other proxy type")
                EventManage.instance.registerPush(token)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Logs a "user unauthorized" record with askType "9" for the given push type. It does not
     * change any local state.
     */
    override fun notificationEnabled(type: String) {
        try {
            val collectInfo = CollectInfo()
            collectInfo.askType = "9"
            collectInfo.errorInfo = "user unauthorized"
            collectInfo.url = type
            CollectionHelper.networkError(collectInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Maps the click onto collection fields: em is "sdk", ep is the type, eb stays eb and au is
     * the message id.
     */
    override fun collectClickEvent(type: String, eb: String, messageId: String) {
        try {
            val collectInfo = CollectInfo()
            collectInfo.em = "sdk"
            collectInfo.ep = type
            collectInfo.eb = eb
            collectInfo.au = messageId
            CollectionHelper.collectEvent(collectInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Turning off writes "false", removes the server token and reports false at once. Turning on
     * when the system allows it registers and reports true. Otherwise it opens the settings screen
     * and leaves the stored callback for onActivityResult. The passed context must be an Activity
     * for that cast.
     */
    override fun changeNotificationStatus(
        context: Context,
        switchStatus: Boolean,
        callback: NotificationChangeCallback?
    ) {
        this.callback = callback
        if (!switchStatus) {
            ToolHelper.spTool()?.setString("hwy_notification_key", "false")
            //删除推送服务端的Token
            PushHelper.getInstance().removePushToken()
            //本地关闭
            callback?.changeResult(false)
        } else {
            //如果系统没权限弹出系统权限
            if (PushTools.notificationEnabled(this.context)) {
                initMobPush()
                //本地开启
                ToolHelper.spTool()?.setString("hwy_notification_key", "")
                callback?.changeResult(true)
            } else {
                PushTools.openApplicationNotificationSetting(context as Activity)
            }
        }
    }

    /**
     * Example: stored "false" with system enabled gives SDKSwitch false, systemSwitch true and an
     * empty message. Stored empty with system disabled gives SDKSwitch false, systemSwitch false
     * and the restart hint as the message.
     */
    override fun loadNotificationStatus(): JSONObject {
        val jsonObject = JSONObject()
        val localValue: String? =
            ToolHelper.spTool()?.getString("hwy_notification_key")
        val systemEnabled = PushTools.notificationEnabled(context)
        PushLog.d("本地数据$localValue")
        PushLog.d("系统数据$systemEnabled")
        if (localValue.isNullOrEmpty()) {
            jsonObject["SDKSwitch"] = systemEnabled
        } else {
            jsonObject["SDKSwitch"] = false
        }
        jsonObject["message"] = if (systemEnabled) "" else "若需开启，请在系统设置页开启，并重启游戏"
        jsonObject["systemSwitch"] = systemEnabled
        return jsonObject
    }

    /**
     * Parameters always go to the intelligent component when it is registered. The HTTP
     * registration runs only in pre status, with a second map carrying userType "1" and token
     * "PushServer"; its response is only logged.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    private fun pushTokenToIntegrationAndIntelligent(token: String, pushChannel: String) {
        // Look up the intelligent component by its canonical class name
        val intelligentName = IntelligentProtocol::class.java.canonicalName
        val intelligentProtocol =
            ComponentPool.instance.getComponent(intelligentName ?: "") as? IntelligentProtocol
        val hashMap =
            getIntegrationAndIntelligentParams(token, pushChannel)
        intelligentProtocol?.setPushParams(hashMap)
        if (proxyPool().isPreStatus) {
            val map: MutableMap<String, String> = LinkedHashMap()
            map["userType"] = "1"
            map["token"] = "PushServer"
            HttpUtility.getInstance().jsonRequest("http://push-service.example/androidIntegration/push/pushRegister", hashMap, map, object : StringCallback() {
                override fun onResponse(s: String) {
                    Debugger.info("推送Token注册结果:$s")
                }
            })
        }
    }

    /**
     * A null or empty token yields an empty map. Otherwise game, channel, role and server details
     * are added.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    private fun getIntegrationAndIntelligentParams(
        token: String?,
        pushChannel: String
    ): Map<String, Any> {
        val hashMap = HashMap<String, Any>()
        if (!token.isNullOrEmpty()) {
            hashMap["token"] = token
            hashMap["gameName"] = ToolHelper.appTool()!!.appName
            hashMap["gameId"] = projectInfo().appId
            hashMap["channelName"] = projectInfo().channel
            hashMap["roleName"] = roleInfo().name
            hashMap["serverName"] = proxyPool().roleInfo.serverName
            hashMap["type"] = pushChannel
            // A missing or empty "Mob-AppKey" meta-data value falls back to "pushId", and
            // "Mob-AppSecret" falls back to "pushKey" the same way.
            var mobAppKey = ToolHelper.appTool()?.getMetaData("Mob-AppKey") ?: "pushId"
            mobAppKey = if (mobAppKey.isEmpty()) "pushId" else mobAppKey
            var mobAppSecret = ToolHelper.appTool()?.getMetaData("Mob-AppSecret") ?: "pushKey"
            mobAppSecret = if (mobAppSecret.isEmpty()) "pushKey" else mobAppSecret
            hashMap["pushId"] = mobAppKey
            hashMap["pushKey"] = mobAppSecret
            // The alias is the app title followed directly by the extra sign, with no separator.
            hashMap["gameAlias"] = projectInfo().appTitle + projectInfo().extraSign
            hashMap["packageName"] = context.packageName
        }
        return hashMap
    }


    /**
     * Exposes PushServicePackage as this component's React package under the module name
     * "PushServiceComponent".
     */
    override fun getReactPackage(): Any {
        return PushServicePackage()
    }

    override fun moduleName(): String {
        return "PushServiceComponent"
    }

    /**
     * Returns null, so no bundle name is supplied for this module.
     */
    override fun bundleName(): String? {
        return null
    }
}
