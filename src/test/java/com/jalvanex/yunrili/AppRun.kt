package com.jalvanex.yunrili

import android.content.Intent
import android.os.Looper
import android.view.WindowManagerGlobal
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import backendstub.BackendServer
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lzy.okgo.OkGo
import com.jalvanex.yunrili.data.bean.UserHash
import com.jalvanex.yunrili.data.bean.UserInfo
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.MainActivity
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.vm.LoginActivityViewModel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.URL
import java.time.Duration

/**
 * Test helper: the app as a user starts it. The backend stand-in runs on the port res/raw/cloud names,
 * Robolectric has built MainApplication from the manifest, and the launcher intent opens MainActivity.
 */
object AppRun {
    /** Lets the main looper run for about steps * 100 ms (OkGo's callbacks arrive there). */
    fun idle(steps: Int = 10) = repeat(steps) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /** Waits, idling the main looper, until the condition holds (20 s of real time at most). */
    fun until(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) { if (condition()) return true; idle(1); Thread.sleep(50) }
        return condition()
    }

    fun backend() = BackendServer.start(BackendServer.DEFAULT_PORT)

    /**
     * Ends a test as the process's end would: the requests in flight are answered while this test's
     * application stands, then every window closes, so nothing of it runs in the next test.
     */
    fun close() {
        val calls = OkGo.getInstance().okHttpClient.dispatcher()
        until { calls.runningCallsCount() + calls.queuedCallsCount() == 0 }
        idle()
        val windows = WindowManagerGlobal.getInstance()
        windows.viewRootNames.mapNotNull(windows::getRootView).forEach { windows.removeView(it, true) }
        idle()
    }

    /** Subscriptions of the stand-in's market kept on the device, as a signed-out user keeps them. */
    fun subscribeLocally(vararg ids: Int) {
        backend()
        val beans = ids.map { id ->
            JsonParser.parseString(URL("http://localhost:${BackendServer.DEFAULT_PORT}/api/subscribe/detail?id=$id").readText())
                .asJsonObject.getAsJsonObject("content").apply { addProperty("subscribedetailid", id) }
        }
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit().putString("localSubscribeList", beans.toString()).commit()
    }

    /**
     * The app as a finished sign-in leaves it (no login can finish here while the hash keys stay blanked):
     * the stand-in's account and token, stored as localAccessToken/localUserInfo, and LoginManager's and the
     * login model's state, as LoginManager's success callback writes them. Returns the token.
     */
    fun signIn(account: String, password: String): String {
        backend()
        val answer = BackendServer.signIn(account, password)
        val token = answer["accesstoken"].asString
        val user = Gson().fromJson(answer["userinfo"], UserInfo::class.java)
        val app = RuntimeEnvironment.getApplication() as MainApplication
        SpUtils.putValue(app, "localAccessToken", token)
        SpUtils.putValue(app, "localUserInfo", Gson().toJson(user))
        val manager = LoginManager.getInstance()
        for ((field, value) in listOf("loginBlocked" to false, "userInfo" to user, "accessToken" to token)) {
            LoginManager::class.java.getDeclaredField(field).apply { isAccessible = true }.set(manager, value)
        }
        val model = ViewModelProvider(app, ViewModelProvider.AndroidViewModelFactory.getInstance(app))[LoginActivityViewModel::class.java]
        LoginManager.Companion::class.java.getDeclaredMethod("updateLoginViewModel", UserInfo::class.java, String::class.java, UserHash::class.java, LoginActivityViewModel::class.java)
            .apply { isAccessible = true }.invoke(LoginManager.Companion, user, token, LoginManager.buildUserHash(account, password), model)
        idle()
        return token
    }

    fun launch(): ActivityController<MainActivity> {
        backend()
        // AndroidViewModelFactory keeps the first Application in a static; each test has its own.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        val controller = Robolectric.buildActivity(MainActivity::class.java, launcher.setClassName(app, info.name)).setup()
        idle(20)
        return controller
    }
}
