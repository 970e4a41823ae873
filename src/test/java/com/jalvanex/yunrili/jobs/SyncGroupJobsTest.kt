package com.jalvanex.yunrili.jobs

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backendstub.BackendServer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jalvanex.yunrili.AppRun
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.LoginActivity
import com.jalvanex.yunrili.ui.MainActivity
import com.jalvanex.yunrili.ui.ReminderGroupInfoActivity
import com.jalvanex.yunrili.ui.ReminderGroupManagerActivity
import com.jalvanex.yunrili.ui.fragment.MeFragment
import com.jalvanex.yunrili.views.ReminderGroupColorList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class SyncGroupJobsTest {

    // J16 manage groups: list owned/joined, create with name and colour, rename and recolour
    @Test
    fun groupManagerListsCreatesAndEditsGroups() {
        val main = AppRun.launch().get()
        val token = signIn("alice", "pw-a")
        invite("bob", "Family", 0).let { http("/api/userremindergroup/join?code=$it&accesstoken=$token") }

        val manager = openManager(main)
        assertTrue(AppRun.until { rows(lists(manager)[1]) == listOf("Family") })
        assertEquals(listOf<String>(), rows(lists(manager)[0]))

        // "+ new calendar" → name and colour → save
        val info = next<ReminderGroupInfoActivity>(manager) { views<TextView>(manager).first { it.text.startsWith("+") }.performClick() }
        views<EditText>(info)[0].setText("Work")
        views<ReminderGroupColorList>(info)[0].selectedIndex = 3
        info.findViewById<View>(R.id.btn_right).performClick()
        AppRun.until { info.isFinishing }
        assertTrue(BackendServer.requests.any { it.contains("/api/remindergroup/add") && it.contains("\"name\":\"Work\"") && it.contains("\"color\":3") })
        assertTrue(AppRun.until { rows(lists(manager)[0]) == listOf("Work") })

        // tap the row → rename and recolour → back
        val edit = next<ReminderGroupInfoActivity>(manager) { rowView(lists(manager)[0], 0).performClick() }
        views<EditText>(edit)[0].setText("Work2")
        views<ReminderGroupColorList>(edit)[0].selectedIndex = 5
        edit.findViewById<View>(R.id.btn_left).performClick()
        assertTrue(AppRun.until { rows(lists(manager)[0]) == listOf("Work2") })
        val created = groups(token).getAsJsonArray("create")[0].asJsonObject
        assertEquals("Work2", created["name"].asString)
        assertEquals(5, created["color"].asInt)
    }

    // --- helpers ---------------------------------------------------------------------------------

    /** Signs in through LoginActivity with name and password; returns the access token. */
    private fun signIn(name: String, password: String): String {
        BackendServer.register(name, password)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.tie_login_name).setText(name)
        login.findViewById<EditText>(R.id.tie_login_pwd).setText(password)
        login.findViewById<View>(R.id.btn_login).performClick()
        assertTrue(AppRun.until { LoginManager.getInstance().isLoggedIn })
        AppRun.idle()
        return LoginManager.getInstance().getAccessToken()!!
    }

    /** Another account creates a group and an invite code (authority 0 edit, 1 view only). */
    private fun invite(owner: String, group: String, authority: Int): String {
        val hash = Base64.getEncoder().encodeToString("$owner|${owner.hashCode()}".toByteArray())
        val token = http("/api/user/login?hash=$hash")["content"].asJsonObject["accesstoken"].asString
        http("/api/remindergroup/add?accesstoken=$token", "{\"name\":\"$group\",\"color\":1}")
        val id = groups(token).getAsJsonArray("create").last().asJsonObject["id"].asInt
        val url = http("/api/userremindergroup/inviteurl?remindergroupid=$id&authority=$authority&accesstoken=$token")["content"].asString
        return url.substringAfter("code=")
    }

    private fun groups(token: String) = http("/api/remindergroup/get?accesstoken=$token")["content"].asJsonObject

    private fun http(path: String, body: String? = null): JsonObject {
        val c = URL("http://127.0.0.1:${BackendServer.DEFAULT_PORT}$path").openConnection() as HttpURLConnection
        if (body != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return c.inputStream.use { JsonParser.parseString(it.readBytes().toString(Charsets.UTF_8)).asJsonObject }
    }

    /** Me tab → calendar groups row → the manager screen. */
    private fun openManager(main: MainActivity): ReminderGroupManagerActivity {
        main.findViewById<BottomNavigationViewEx>(R.id.bottomNavigation).bottomNavigationItemViews[4].performClick()
        AppRun.idle()
        val manager = next<ReminderGroupManagerActivity>(main) {
            // the Add tab's placeholder page inflates the same layout: take the Me page's row
            main.supportFragmentManager.fragments.first { it is MeFragment }.requireView().findViewById<View>(R.id.rl_group_manager).performClick()
        }
        return manager
    }

    /** Runs the tap, then builds the activity it started. */
    private inline fun <reified T : Activity> next(from: Activity, tap: () -> Unit): T {
        while (shadowOf(from).nextStartedActivity != null) Unit
        tap()
        var intent: android.content.Intent? = null
        AppRun.until { shadowOf(from).nextStartedActivity?.takeIf { it.component?.className == T::class.java.name }?.also { intent = it } != null }
        assertTrue("no ${T::class.java.simpleName} started", intent != null)
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { AppRun.idle() }
    }

    private inline fun <reified V : View> views(a: Activity): List<V> = collect(a.window.decorView, V::class.java)

    private fun <V : View> collect(v: View, cls: Class<V>): List<V> {
        val out = ArrayList<V>()
        if (cls.isInstance(v)) out.add(cls.cast(v)!!)
        if (v is ViewGroup && v !is RecyclerView) for (k in 0 until v.childCount) out.addAll(collect(v.getChildAt(k), cls))
        return out
    }

    /** The manager's lists in layout order: owned, joined, Outlook, picker, Outlook picker. */
    private fun lists(a: Activity) = views<RecyclerView>(a).filter { it.parent !is ReminderGroupColorList }

    private fun rowView(list: RecyclerView, k: Int): View {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return list.findViewHolderForAdapterPosition(k)!!.itemView
    }

    private fun rows(list: RecyclerView): List<String> =
        (0 until (list.adapter?.itemCount ?: 0)).map {
            val row = rowView(list, it)
            (row.findViewById<TextView>(R.id.tv_group_name) ?: row.findViewById(R.id.tv_item_title)).text.toString()
        }

    private fun positive() {
        val d = ShadowDialog.getLatestDialog() as MaterialDialog
        d.getActionButton(WhichButton.POSITIVE).performClick()
    }
}
