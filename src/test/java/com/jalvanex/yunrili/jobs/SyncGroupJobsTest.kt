/*
 * Robolectric tests that drive the app's calendar-group screens, sign-in sync, local reminder
 * alarms and system-calendar display against a BackendServer reached over HTTP on 127.0.0.1. Each
 * test launches the app through AppRun, seeds server state with direct http calls, and taps
 * through activities that next builds from the intents the app started. Results are awaited with
 * AppRun.until, either in the UI lists, in the server's request log or in Room rows. Views are
 * found by walking window decor views. RecyclerView rows only exist after rowView forces a measure
 * and layout, so list contents are always read through rows and rowView.
 */
package com.jalvanex.yunrili.jobs

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract
import com.jalvanex.yunrili.data.AppDatabase
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.helper.push.PushNotificationHelper
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.ui.ReminderDetailActivity
import com.jalvanex.yunrili.ui.ReminderReceivedActivity
import com.jalvanex.yunrili.utils.CalendarAccounts
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.vm.FixedReminderViewModel
import com.jalvanex.yunrili.vm.MainActivityViewModel
import com.jalvanex.yunrili.vm.SettingViewModel
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import android.content.ClipData
import android.content.ClipboardManager
import androidx.lifecycle.ViewModelProvider
import com.contrarywind.view.WheelView
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.ui.AddActivity
import com.jalvanex.yunrili.ui.ReminderGroupInviteActivity
import com.jalvanex.yunrili.views.ShareDialog
import com.jalvanex.yunrili.vm.AddActivityViewModel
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
import com.jalvanex.yunrili.ui.MainActivity
import com.jalvanex.yunrili.ui.ReminderGroupInfoActivity
import com.jalvanex.yunrili.ui.ReminderGroupManagerActivity
import com.jalvanex.yunrili.ui.fragment.MeFragment
import com.jalvanex.yunrili.views.ReminderGroupColorList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/**
 * Android framework calls run against Robolectric shadows, so started activities, dialogs, alarms
 * and notifications are recorded rather than shown, and each test inspects them through shadowOf.
 */
@RunWith(RobolectricTestRunner::class)
class SyncGroupJobsTest {
    @After
    fun close() = AppRun.close()

    // J16 manage groups: list owned/joined, create with name and colour, rename and recolour
    @Test
    fun groupManagerListsCreatesAndEditsGroups() {
        // The sign-in token is reused for direct server calls as the same account, so server state
        // can be checked without going through the UI.
        val main = AppRun.launch().get()
        val token = AppRun.signIn("alice1", "pw-1")
        // A second account owns "Family" and issues an edit invite (authority 0), and the
        // signed-in user joins with the code, so the group shows up in the joined list rather than
        // the owned one.
        invite("bob1", "Family", 0).let { http("/api/userremindergroup/join?code=$it&accesstoken=$token") }

        val manager = openManager(main)
        // Groups load asynchronously, so the joined list (index 1) is polled. The owned list
        // (index 0) then holds only the built-in default row.
        assertTrue(AppRun.until { rows(lists(manager)[1]) == listOf("Family") })
        assertEquals(listOf("我的日历"), rows(lists(manager)[0]))

        // "+ new calendar" → name and colour → save
        val info = next<ReminderGroupInfoActivity>(manager) { views<TextView>(manager).first { it.text.startsWith("+") }.performClick() }
        views<EditText>(info)[0].setText("Work")
        // Index 3 is later looked for verbatim as "color":3 in the logged request body, so the
        // picker index is what gets sent as the colour.
        views<ReminderGroupColorList>(info)[0].selectedIndex = 3
        info.findViewById<View>(R.id.btn_right).performClick()
        // Saving finishes the info screen, and waiting for that makes sure the add request has
        // been logged before the log is searched.
        AppRun.until { info.isFinishing }
        // The raw request log is searched, including the POST body, so the check covers both the
        // endpoint and the JSON fields sent.
        assertTrue(requests().any { it.contains("/api/remindergroup/add") && it.contains("\"name\":\"Work\"") && it.contains("\"color\":3") })
        assertTrue(AppRun.until { rows(lists(manager)[0]) == listOf("我的日历", "Work") })

        // tap the row → rename and recolour → back
        val edit = next<ReminderGroupInfoActivity>(manager) { rowView(lists(manager)[0], 1).performClick() }
        views<EditText>(edit)[0].setText("Work2")
        // The same colour-list widget is reused for the edit, and its selected index is changed
        // directly, without tapping a swatch.
        val colors = views<ReminderGroupColorList>(edit)[0]
        colors.selectedIndex = 5
        // the check mark moves to the colour picked
        fun checked(position: Int) = (colors.mRecyclerView.findViewHolderForAdapterPosition(position)?.itemView as ViewGroup?)?.getChildAt(1)?.visibility == View.VISIBLE
        assertTrue(AppRun.until { checked(5) && !checked(3) })
        // Leaving with the left button is enough to persist the rename and recolour: the list and
        // the server are both checked afterwards without any save tap.
        edit.findViewById<View>(R.id.btn_left).performClick()
        assertTrue(AppRun.until { rows(lists(manager)[0]) == listOf("我的日历", "Work2") })
        // The server's "create" array ends with the most recently created group, so last() is the
        // one just edited.
        val created = groups(token).getAsJsonArray("create").last().asJsonObject
        assertEquals("Work2", created["name"].asString)
        assertEquals(5, created["color"].asInt)
    }

    // J16 manage groups: delete an owned group, exit a joined one
    @Test
    fun groupRowsDeleteOwnedAndExitJoinedGroups() {
        val main = AppRun.launch().get()
        val token = AppRun.signIn("alice2", "pw-2")
        // "Work" is created straight at the server, so the manager must fetch it on open rather
        // than learning of it through the UI.
        addGroup(token, "Work")
        invite("bob2", "Family", 1).let { http("/api/userremindergroup/join?code=$it&accesstoken=$token") }
        val manager = openManager(main)
        assertTrue(AppRun.until { rows(lists(manager)[0]) == listOf("我的日历", "Work") && rows(lists(manager)[1]) == listOf("Family") })

        // The delete icon asks for confirmation in a MaterialDialog, and positive confirms it.
        rowView(lists(manager)[0], 1).findViewById<View>(R.id.iv_group_delete).performClick()
        positive()
        assertTrue(AppRun.until { rows(lists(manager)[0]) == listOf("我的日历") })
        // After the delete only one owned group is left at the server, matching the single default
        // row in the list.
        assertEquals(1, groups(token).getAsJsonArray("create").size())

        // The exit icon sits on joined rows, and it is confirmed the same way as delete.
        rowView(lists(manager)[1], 0).findViewById<View>(R.id.iv_group_exit).performClick()
        positive()
        // Server state is awaited before the list, because the list refresh follows the server
        // call.
        assertTrue(AppRun.until { groups(token).getAsJsonArray("join").size() == 0 })
        assertTrue(AppRun.until { rows(lists(manager)[1]).isEmpty() })
    }

    // J16 pick a group for a new reminder
    @Test
    fun pickerSetsTheGroupOfANewReminder() {
        val main = AppRun.launch().get()
        val token = AppRun.signIn("alice3", "pw-3")
        addGroup(token, "Work")
        // This invite has authority 1 (view only), which the picker is expected to leave out.
        invite("bob3", "ViewOnly", 1).let { http("/api/userremindergroup/join?code=$it&accesstoken=$token") }
        // The bottom add button opens AddActivity, and its calendar row opens the group manager in
        // picker mode.
        val add = next<AddActivity>(main) { main.findViewById<View>(R.id.rl_bottom_add_button).performClick() }
        val picker = next<ReminderGroupManagerActivity>(add) { add.findViewById<View>(R.id.rl_calendar_select).performClick() }
        // only groups the user may write to are offered: owned ones and those joined with authority 0
        assertTrue(AppRun.until { rows(lists(picker)[3]) == listOf("我的日历", "Work") })
        // In picker mode the owned list's container is hidden, and the selectable groups appear in
        // list 3 instead.
        assertEquals(View.GONE, lists(picker)[0].let { (it.parent as View).visibility })
        rowView(lists(picker)[3], 1).performClick()
        // Picking a row finishes the picker at once, so one idle pass is enough before checking
        // isFinishing.
        AppRun.idle()
        assertTrue(picker.isFinishing)
        val id = groups(token).getAsJsonArray("create").last().asJsonObject["id"].asInt
        // The provider is keyed on the Application, so it returns the same AddActivityViewModel
        // instance the add screen uses, and the picked group id can be read from reminderSlot1.
        val vm = ViewModelProvider(main.application as MainApplication)[AddActivityViewModel::class.java]
        assertTrue(AppRun.until { vm.reminderSlot1.get()?.reminderGroupId == id })
    }

    // J17 members and their permissions, removing a member
    @Test
    fun ownerSeesMembersChangesPermissionAndRemovesOne() {
        val main = AppRun.launch().get()
        val token = AppRun.signIn("alice4", "pw-4")
        val id = addGroup(token, "Team")
        // The invite endpoint returns a full link, and the code is everything after "code=".
        val code = http("/api/userremindergroup/inviteurl?remindergroupid=$id&authority=0&accesstoken=$token")["content"].asString.substringAfter("code=")
        // A second account joins with edit rights, so the owner's info screen lists two members.
        http("/api/userremindergroup/join?code=$code&accesstoken=${token("bob4")}")
        val manager = openManager(main)
        assertTrue(AppRun.until { rows(lists(manager)[0]) == listOf("我的日历", "Team") })
        val info = next<ReminderGroupInfoActivity>(manager) { rowView(lists(manager)[0], 1).performClick() }
        // Rebuilt on each call, because the member adapter is refreshed after every permission
        // change.
        val members = { lists(info)[0].let { l -> (0 until (l.adapter?.itemCount ?: 0)).map { k -> rowView(l, k) } } }
        // Each member row is read as "nick:desc", so one string comparison checks both the name
        // and the permission label.
        val texts = { members().map { it.findViewById<TextView>(R.id.tv_nick).text.toString() + ":" + it.findViewById<TextView>(R.id.tv_desc).text } }
        // The owner row comes first with its creator label. A member row ends with " >", which
        // marks it as tappable to change permission.
        assertTrue(AppRun.until { texts() == listOf("alice4:创建者", "bob4:可编辑 >") })

        // Wheel index 1 selects view only, which the server then reports as authority 1.
        pick(1) { members()[1].performClick() } // 仅查看
        assertTrue(AppRun.until { texts() == listOf("alice4:创建者", "bob4:仅查看 >") })
        // The member list from the server holds only joined members, not the owner, so entry 0 is
        // the second account.
        assertEquals(1, http("/api/userremindergroup/list?remindergroupid=$id&accesstoken=$token").getAsJsonArray("content")[0].asJsonObject["authority"].asInt)

        // Wheel index 2 removes the member, leaving the server list empty.
        pick(2) { members()[1].performClick() } // 删除
        assertTrue(AppRun.until { http("/api/userremindergroup/list?remindergroupid=$id&accesstoken=$token").getAsJsonArray("content").size() == 0 })
    }

    // J18 invite: view-only link copied; the share sheet shares the same link
    @Test
    fun inviteCopiesAViewOnlyLinkAndShares() {
        val main = AppRun.launch().get()
        val token = AppRun.signIn("alice5", "pw-5")
        val id = addGroup(token, "Team")
        val manager = openManager(main)
        assertTrue(AppRun.until { rows(lists(manager)[0]) == listOf("我的日历", "Team") })
        // The share icon on an owned row opens the invite screen for that group.
        val invite = next<ReminderGroupInviteActivity>(manager) { rowView(lists(manager)[0], 1).findViewById<View>(R.id.iv_group_share).performClick() }
        assertTrue(AppRun.until { invite.findViewById<TextView>(R.id.tv_group_name).text == "Team" })
        // The tab label itself is not clickable, so its parent is clicked to switch to the
        // view-only link.
        views<TextView>(invite).first { it.text == "仅查看" }.let { (it.parent as View).performClick() }
        views<TextView>(invite).first { it.text == "复制链接" }.performClick()
        val clipboard = invite.getSystemService(ClipboardManager::class.java)
        // The link is fetched before it is copied, so the clipboard is polled until it holds a
        // code.
        assertTrue(AppRun.until { clipboard.primaryClip?.getItemAt(0)?.text?.contains("code=") == true })
        val link = clipboard.primaryClip!!.getItemAt(0).text.toString()
        // A third account joins with the copied code. Authority 1 at the server proves the copied
        // link was a view-only one.
        http("/api/userremindergroup/join?code=${link.substringAfter("code=")}&accesstoken=${token("carol5")}")
        assertEquals(1, http("/api/userremindergroup/list?remindergroupid=$id&accesstoken=$token").getAsJsonArray("content")[0].asJsonObject["authority"].asInt)

        // The clipboard is cleared so the next read can only come from the share sheet's copy, not
        // from the earlier copy.
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""))
        views<TextView>(invite).first { it.text == "分享邀请" }.performClick()
        assertTrue(AppRun.until { ShadowDialog.getLatestDialog() is ShareDialog })
        // The share sheet is a dialog, so its views are collected from the dialog window's decor
        // view, not the activity's.
        collect(ShadowDialog.getLatestDialog().window!!.decorView, TextView::class.java).first { it.text == "复制链接" }.performClick()
        // the shared link is a view-only one too (the tab switch may have fetched its own)
        val shared = clipboard.primaryClip!!.getItemAt(0).text.toString()
        http("/api/userremindergroup/join?code=${shared.substringAfter("code=")}&accesstoken=${token("dave5")}")
        // Both joined members are view-only, so the link from the share sheet carried the same
        // authority as the copied one.
        assertEquals(listOf(1, 1), http("/api/userremindergroup/list?remindergroupid=$id&accesstoken=$token").getAsJsonArray("content").map { it.asJsonObject["authority"].asInt })
    }

    // J13 sync: local reminders uploaded after login, delta pull merged into the local table
    @Test
    fun loginMergesLocalRemindersAndPullsTheDelta() {
        // While logged out, the inserted reminder is stored under local user 0, which is the row
        // set later expected to empty.
        LoginManager.getInstance().logout() // the app starts logged out
        val main = AppRun.launch().get()
        runBlocking { ReminderManager.insertReminder(reminder("本地提醒", DateTime.now().plusDays(1))) }
        // The server reminder is added under the same account and password the app signs in with
        // next, so it comes back on the app's pull.
        val serverToken = token("dora")
        http("/api/reminder/add?accesstoken=$serverToken", "{\"remindertype\":1,\"title\":\"云端提醒\",\"starttime\":\"${DateTime.now().plusDays(2)}\"}")
        AppRun.signIn("dora", "pw")
        val uid = LoginManager.getCurrentUserIdInt()!!
        // Signing in with local reminders present brings up a MaterialDialog asking whether to
        // merge them.
        assertTrue(AppRun.until { ShadowDialog.getLatestDialog() is MaterialDialog })
        // the first pull after sign-in ends before the merge is confirmed
        assertTrue(AppRun.until { SpUtils.getValue("lastUpdateTime_$uid", "") != "" })
        // Confirming the merge uploads the local reminders in one addlist call.
        positive()
        assertTrue(AppRun.until { requests().any { it.contains("/api/reminder/addlist") } })
        val dao = AppDatabase.getInstance(main).reminderDao()
        // After the upload no rows remain under local user 0, meaning the local reminders moved to
        // the account or were replaced.
        assertTrue(AppRun.until { runBlocking { dao.getAllByLocalUserId(0).isEmpty() } })
        // the refresh after the upload asks only for what changed since the stored time
        val mine = LoginManager.getInstance().getAccessToken()!!
        // A request with the stored time, not lastupdatetime=1900, shows the refresh asked only
        // for changes since the first pull.
        assertTrue(AppRun.until { requests().any { it.contains("/api/reminder/get") && it.contains(mine) && !it.contains("lastupdatetime=1900") } })
        assertTrue(AppRun.until { runBlocking { dao.getAllByLocalUserId(uid) }.any { it.title == "云端提醒" } })
    }

    // J14 a local alarm fires its notification; opening it shows the reminder
    @Test
    fun alarmFiresNotificationThatOpensTheReminder() {
        LoginManager.getInstance().logout()
        // the helper keeps the first Application it saw in a static: each test has its own
        PushNotificationHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val main = AppRun.launch().get()
        // Pushes must be enabled for the app to schedule alarms for reminders.
        ViewModelProvider(main.application as MainApplication)[SettingViewModel::class.java].pushEnabled.set(true)
        runBlocking { ReminderManager.insertReminder(reminder("开会", DateTime.now().plusHours(1))) }
        // The shadow AlarmManager keeps every scheduled alarm, along with the PendingIntent it
        // would fire.
        val alarms = shadowOf(main.getSystemService(AlarmManager::class.java))
        assertTrue(AppRun.until { alarms.scheduledAlarms.isNotEmpty() })
        val alarm = alarms.scheduledAlarms.first()
        // The receiver is called directly with the alarm's saved intent, which is what the system
        // would deliver when the alarm goes off.
        PushNotificationHelper.AlarmReceiver().onReceive(main, shadowOf(alarm.operation).savedIntent)
        // last() is the notification the receiver just posted.
        val notification = shadowOf(main.getSystemService(NotificationManager::class.java)).allNotifications.last()
        assertEquals("开会", shadowOf(notification).contentTitle)

        // Tapping the notification sends its content intent, which opens ReminderReceivedActivity.
        val tap = shadowOf(notification.contentIntent).savedIntent
        val received = Robolectric.buildActivity(ReminderReceivedActivity::class.java, tap).setup().get()
        var opened = shadowOf(received).nextStartedActivity
        // The received screen may route through MainActivity. In that case MainActivity is built,
        // and the detail screen it starts is awaited and taken instead.
        if (opened.component?.className == MainActivity::class.java.name) {
            val again = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
            AppRun.until { shadowOf(again).peekNextStartedActivity()?.component?.className == ReminderDetailActivity::class.java.name }
            opened = shadowOf(again).nextStartedActivity
        }
        assertEquals(ReminderDetailActivity::class.java.name, opened.component!!.className)
        val detail = Robolectric.buildActivity(ReminderDetailActivity::class.java, opened).setup().get()
        // The detail screen loads the reminder asynchronously, so the title is polled.
        assertTrue(AppRun.until { views<TextView>(detail).any { it.text.contains("开会") } })
    }

    // J14 each alert of each reminder keeps an alarm of its own
    @Test
    fun everyAlertOfEveryReminderIsScheduled() {
        LoginManager.getInstance().logout()
        // The database outlives a test; this one starts with no reminders.
        kotlin.concurrent.thread { AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables() }.join()
        PushNotificationHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val main = AppRun.launch().get()
        ViewModelProvider(main.application as MainApplication)[SettingViewModel::class.java].pushEnabled.set(true)
        // Counts the notification ids the helper has scheduled, which is one per alert.
        val ids = { PushNotificationHelper.getInstance().allNotificationIds.size }
        // Two alerts (offsets 0 and 300) on one reminder give 2 ids. A second reminder with the
        // same two alerts brings the count to 4.
        runBlocking { ReminderManager.insertReminder(reminder("开会", DateTime.now().plusHours(1)).apply { remind = intArrayOf(0, 300) }) }
        assertTrue(AppRun.until { ids() == 2 })
        runBlocking { ReminderManager.insertReminder(reminder("复诊", DateTime.now().plusHours(2)).apply { remind = intArrayOf(0, 300) }) }
        assertTrue(AppRun.until { ids() == 4 })
    }

    // J15 system calendar events: with the switch on and READ_CALENDAR granted, the provider's events are shown
    @Test
    fun systemCalendarEventsAreShown() {
        // READ_CALENDAR is granted before launch so the app reads the system calendar at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR)
        // The provider is registered under CalendarContract.AUTHORITY, so the app's calendar
        // queries reach SystemCalendar.
        Robolectric.setupContentProvider(SystemCalendar::class.java, CalendarContract.AUTHORITY)
        val models = ViewModelProvider(AppRun.launch().get().application as MainApplication)
        // At start (permission granted) the drawer lists the calendar and the Home day list shows its event.
        assertTrue(AppRun.until { models[MainActivityViewModel::class.java].calendarAccountList.get()?.list?.map { it.title } == listOf("工作日历") })
        val day = models[FixedReminderViewModel::class.java]
        assertTrue(AppRun.until { "周会" in day.reminders.get()!!.map { it.reminder.title } })
        // The settings switch hides them.
        models[SettingViewModel::class.java].systemCalendarEnabled.set(false)
        assertTrue(AppRun.until { "周会" !in day.reminders.get()!!.map { it.reminder.title } })
        models[SettingViewModel::class.java].systemCalendarEnabled.set(true)
        // The same data is also checked through the data layer directly: one account, and a
        // one-day query from today's midnight that contains only the afternoon event.
        val accounts = runBlocking { CalendarAccounts.getCalendarAccounts() }
        assertEquals(listOf("工作日历"), accounts.map { it.displayName })
        val today = DateTime.now().withTimeAtStartOfDay()
        val shown = runBlocking { ReminderManager.getReminderInfoMap(today, today.plusDays(1)) }!!
        assertEquals(listOf("周会"), shown.values.flatMap { it.toList() }.map { it.reminder.title })
    }

    /** The system calendar: one calendar holding one event this afternoon. */
    class SystemCalendar : ContentProvider() {
        /**
         * Returning true marks the provider as loaded successfully.
         */
        override fun onCreate() = true
        /**
         * Queries are routed only by whether the uri path contains "calendars" or "events".
         * Selection and sort order are ignored.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val path = uri.path!!
            // Calendar queries always get one row with id 1 in a fixed column set, whatever
            // projection was asked for.
            if (path.contains("calendars")) return MatrixCursor(arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.NAME,
                CalendarContract.Calendars.ACCOUNT_NAME, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)).apply { addRow(arrayOf(1L, "work", "me@example.org", "工作日历")) }
            // Every other query gets an empty cursor with the caller's own columns, so missing
            // columns never cause an error.
            val cursor = MatrixCursor(projection)
            // The event is returned only when the first selection argument is "1", the calendar id
            // above. Queries for other calendars get no rows.
            if (path.contains("events") && args?.firstOrNull() == "1") {
                // The event starts at 15:00 today, device time, and ends 3,600,000 ms (one hour)
                // later, so it falls within today's query window.
                val start = DateTime.now().withTimeAtStartOfDay().plusHours(15).millis
                // Values are positional and must line up with the caller's projection:
                // MatrixCursor.addRow throws if the array length differs from the column count.
                cursor.addRow(arrayOf<Any?>(11L, 1L, "周会", null, "A101", start, start + 3_600_000L, null, 0, "Asia/Shanghai", "me", null, null, "uid-11", 0))
            }
            return cursor
        }
        /**
         * Writes and type lookups are no-ops, since the app only reads from this provider.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    // --- helpers ---------------------------------------------------------------------------------

    /** A reminder kept on the device only (no account: user 0), reminding at its start. */
    private fun reminder(title: String, start: DateTime) = Reminder(0, 0, 0, 0, null, 0, title, start, start.plusHours(1), false, intArrayOf(0),
        null, null, null, 1, DateTime.now(), 0, DateTime.now(), false, null, false, Reminder.Repeat(0, 1, intArrayOf(), intArrayOf(), 0, intArrayOf(), 0, null), null, null, 1, null, null)

    /** An account signed in straight at the stand-in (not through the app); returns its token. */
    private fun token(name: String): String = BackendServer.signIn(name, "pw")["accesstoken"].asString

    /** A group created at the stand-in for the token's account; returns its id. */
    private fun addGroup(token: String, name: String): Int {
        // A POST with a JSON body. Every group created here gets colour 1.
        http("/api/remindergroup/add?accesstoken=$token", "{\"name\":\"$name\",\"color\":1}")
        // The new group's id is read back from the group list, because the add call's answer is
        // not used.
        return groups(token).getAsJsonArray("create").last().asJsonObject["id"].asInt
    }

    /** Picks a row in the option picker (PickerDialogs.showOptionPicker) and confirms. */
    private fun pick(index: Int, tap: () -> Unit) {
        // The previous dialog is kept so the picker can be recognised as a new dialog instance
        // that has an options1 wheel.
        val before = ShadowDialog.getLatestDialog()
        tap()
        assertTrue(AppRun.until { ShadowDialog.getLatestDialog().let { it !== before && it?.findViewById<View>(R.id.options1) != null } })
        val d = ShadowDialog.getLatestDialog()
        // The wheel index is set directly and then confirmed with the commit button, so no scroll
        // gesture is simulated.
        d.findViewById<WheelView>(R.id.options1).setCurrentItem(index)
        d.findViewById<View>(R.id.btn_commit).performClick()
    }

    /** Another account creates a group and an invite code (authority 0 edit, 1 view only). */
    private fun invite(owner: String, group: String, authority: Int): String {
        // The owner signs in straight at the server, so the app's own session is left as it was.
        val token = token(owner)
        val id = addGroup(token, group)
        val url = http("/api/userremindergroup/inviteurl?remindergroupid=$id&authority=$authority&accesstoken=$token")["content"].asString
        return url.substringAfter("code=")
    }

    /** A copy of the stand-in's request log (the app's threads keep adding to it). */
    private fun requests() = ArrayList(BackendServer.requests)

    /**
     * The content object holds a "create" array of owned groups and a "join" array of joined
     * groups.
     */
    private fun groups(token: String) = http("/api/remindergroup/get?accesstoken=$token")["content"].asJsonObject

    /**
     * Sends a GET when body is null and a POST otherwise, and parses the whole answer as one UTF-8
     * JSON object. An error status makes getInputStream throw, which fails the test.
     */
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
        // Bottom navigation item 4 is the Me tab. The idle lets its fragment attach before the row
        // is looked up.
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
        // Drains activities already started, so a stale intent is never taken for the one this tap
        // starts.
        while (shadowOf(from).nextStartedActivity != null) Unit
        tap()
        var intent: android.content.Intent? = null
        // Started intents for other classes are consumed and dropped while waiting for one whose
        // component is T.
        AppRun.until { shadowOf(from).nextStartedActivity?.takeIf { it.component?.className == T::class.java.name }?.also { intent = it } != null }
        assertTrue("no ${T::class.java.simpleName} started", intent != null)
        // setup() drives the activity through create, start and resume, and the idle lets its
        // first loads run.
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { AppRun.idle() }
    }

    private inline fun <reified V : View> views(a: Activity): List<V> = collect(a.window.decorView, V::class.java)

    /**
     * Depth-first over the view tree. It does not descend into RecyclerViews, so rows are reached
     * only through rowView.
     */
    private fun <V : View> collect(v: View, cls: Class<V>): List<V> {
        val out = ArrayList<V>()
        if (cls.isInstance(v)) out.add(cls.cast(v)!!)
        if (v is ViewGroup && v !is RecyclerView) for (k in 0 until v.childCount) out.addAll(collect(v.getChildAt(k), cls))
        return out
    }

    /** The manager's lists in layout order: owned, joined, Outlook, picker, Outlook picker. */
    private fun lists(a: Activity) = views<RecyclerView>(a).filter { it.parent !is ReminderGroupColorList }

    /**
     * Rows are bound only after a layout pass, so the list is measured and given a fixed 1000x4000
     * frame. A position that does not fit in 4000px has no holder, and the !! throws.
     */
    private fun rowView(list: RecyclerView, k: Int): View {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return list.findViewHolderForAdapterPosition(k)!!.itemView
    }

    /**
     * Reads every adapter position in order. Group rows carry tv_group_name, and rows of the other
     * layout fall back to tv_item_title.
     */
    private fun rows(list: RecyclerView): List<String> =
        (0 until (list.adapter?.itemCount ?: 0)).map {
            val row = rowView(list, it)
            (row.findViewById<TextView>(R.id.tv_group_name) ?: row.findViewById(R.id.tv_item_title)).text.toString()
        }

    /**
     * Casts the latest dialog, so it throws unless a MaterialDialog is on top.
     */
    private fun positive() {
        val d = ShadowDialog.getLatestDialog() as MaterialDialog
        d.getActionButton(WhichButton.POSITIVE).performClick()
    }
}
