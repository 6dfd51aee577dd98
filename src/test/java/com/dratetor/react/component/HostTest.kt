package com.dratetor.react.component

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.extra.gen.component.getRnPushServiceComponent
import com.dratetor.router.extra.gen.component.getRnTapTapComponent
import com.dratetor.router.extra.gen.component.initAutowiredRnPushServiceComponent
import com.dratetor.router.extra.gen.component.initAutowiredRnTapTapComponent
import com.dratetor.router.extra.gen.component.initRnPushServiceComponent
import com.dratetor.router.extra.gen.component.initRnTapTapComponent
import com.dratetor.router.host.IntelligentComponent
import com.dratetor.router.host.UniversalComponent
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.listener.NotificationChangeCallback
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.initComponent
import com.dratetor.router.utils.Params
import com.facebook.react.bridge.ReactApplicationContext
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.shadows.ShadowLog
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** Gives each test a sandbox of its own: a new app process, where the mediators' components start anew. */
class FreshProcessRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass("fresh.process." + method.declaringClass.name + "." + method.name).build()
}

/** A push server on this machine: records each request's URI and body, and answers with [status]. */
class PushServer(private val status: Int = 200) : AutoCloseable {
    val requests = CopyOnWriteArrayList<Pair<String, JSONObject>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests += exchange.requestURI.toString() to JSON.parseObject(exchange.requestBody.readBytes().decodeToString())
            val body = "{\"code\":0}".toByteArray()
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    val domain get() = "127.0.0.1:${server.address.port}"

    override fun close() = server.stop(0)
}

/** The status changes reported to the game. */
class ChangeResults : ArrayList<Boolean>(), NotificationChangeCallback {
    override fun changeResult(notificationStatus: Boolean) {
        add(notificationStatus)
    }
}

/**
 * Plays the host: the SDK core's context, activity and settings, and the components registered as
 * the app registers them (the channel component first, then the push component), with [withPush]
 * false leaving the push component out.
 */
@RunWith(FreshProcessRunner::class)
abstract class HostTest(private val withPush: Boolean = true) {
    lateinit var activity: Activity
    val app: Application get() = RuntimeEnvironment.getApplication()
    val intelligent = IntelligentComponent()
    val push get() = getRnPushServiceComponent()
    val tapTap get() = getRnTapTapComponent()
    private val servers = ArrayList<PushServer>()

    @Before
    fun startHost() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Proxyer.instance.apply {
            context = app
            activity = this@HostTest.activity
            adCode = "440300"
            imei = "imei-1"
        }
        ProxyPool.getInstance().projectInfo.apply {
            appId = "1001"
            appKey = "app-key"
            channel = "taptap"
            appTitle = "Demo"
            enterType = 1
            extraSign = "_cn"
            languageName = "zh"
        }
        ProxyPool.getInstance().roleInfo.apply {
            name = "Hero"
            serverName = "S1"
        }
        initRnTapTapComponent()
        initAutowiredRnTapTapComponent()
        tapTap.hostParams["is_use_https"] = "false"
        if (withPush) {
            initRnPushServiceComponent()
            initAutowiredRnPushServiceComponent()
        }
        initComponent(intelligent, 0, "intelligent")
    }

    @After
    fun stopServers() {
        servers.forEach { it.close() }
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }

    /** Starts a push server and makes it the universal component's push domain. */
    fun pushServer(status: Int = 200) = PushServer(status).also {
        servers += it
        initComponent(UniversalComponent(it.domain), 0, "universal")
    }

    /** App start and activity start, as the host runs them. */
    fun startPush(params: Params = Params(), intent: Intent? = null) {
        push.initApplication(Params())
        val launched = intent?.let { Robolectric.buildActivity(Activity::class.java, it).setup().get() } ?: activity
        push.onCreate(launched, params)
    }

    fun params(vararg pairs: Pair<String, String>) = Params().apply { putAll(pairs) }

    /** The React Native module, as JavaScript gets it; [withActivity] makes the activity its current one. */
    fun module(withActivity: Boolean = true): PushServiceModule {
        val context = ReactApplicationContext(app)
        if (withActivity) context.onHostResume(activity)
        return PushServicePackage().createNativeModules(context).single() as PushServiceModule
    }

    /** The SDK core's preferences, where the user's push switch is stored. */
    fun preferences() = app.getSharedPreferences("sdk_preferences", 0)

    fun storedSwitch() = preferences().getString("hwy_notification_key", null)

    fun setNotificationsEnabled(enabled: Boolean) =
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(enabled)

    /** What the game received. */
    fun gameEvents(): List<JSONObject> = ShadowLog.getLogsForTag("Game").map { JSON.parseObject(it.msg) }

    fun gameEvent(name: String) = gameEvents().last { it["event"] == name }

    /** What analytics collected, one "kind {json}" line a record. */
    fun collected(): List<String> = ShadowLog.getLogsForTag("Collection").map { it.msg }

    fun logs(tag: String): List<String> = ShadowLog.getLogsForTag(tag).map { it.msg }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds (answers from HTTP arrive there). */
    fun await(condition: () -> Boolean) {
        repeat(1000) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }
}
