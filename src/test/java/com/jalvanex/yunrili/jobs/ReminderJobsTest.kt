/*
 * Robolectric tests for the reminder flows as a signed-out user, whose reminders are kept under
 * local user id 0. Each test either starts from the launcher through main() or seeds rows with
 * local(). It then drives the add, detail, modify and manager screens, and checks the Room
 * reminder table. Robolectric only records the screens that get started, so each one is built by
 * hand from its recorded intent, and roundTrip feeds results back for screens started for a
 * result. Setup signs out and clears every table. Teardown resets static state in ActivityTracker
 * and PushNotificationHelper by reflection and stops BackendServer. The last test calls the
 * description helpers directly, with no UI.
 */
package com.jalvanex.yunrili.jobs

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.content.ClipboardManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.ui.ModifyReminderActivity
import com.jalvanex.yunrili.ui.ReminderGroupManagerActivity
import com.jalvanex.yunrili.ui.adapter.SetReminderListAdapter
import com.jalvanex.yunrili.data.bean.reminders.ReminderModelHelper
import com.jalvanex.yunrili.data.bean.reminders.RepeatModel
import com.jalvanex.yunrili.ui.ReminderDetailActivity
import com.jalvanex.yunrili.ui.ReminderManagerActivity
import com.jalvanex.yunrili.ui.SetCustomRepeatActivity
import com.jalvanex.yunrili.ui.SetEndRepeatActivity
import com.jalvanex.yunrili.ui.SetReminderActivity
import com.jalvanex.yunrili.ui.SetRepeatActivity
import com.jalvanex.yunrili.ui.fragment.add.TodoFragment
import jalvanex.jssdk.DeviceUtils
import org.robolectric.shadows.ShadowToast
import com.contrarywind.view.WheelView
import com.jalvanex.yunrili.AppRun
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.AppDatabase
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.helper.ActivityTracker
import com.jalvanex.yunrili.helper.push.PushNotificationHelper
import backendstub.BackendServer
import com.jalvanex.yunrili.ui.AddActivity
import com.jalvanex.yunrili.ui.MainActivity
import com.jalvanex.yunrili.views.EntryInputView
import com.jalvanex.yunrili.views.EntryLineView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import kotlinx.coroutines.runBlocking
import kotlin.concurrent.thread
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The reminder jobs (J07-J12), run from the launcher as a signed-out user keeps reminders on the device. */
@RunWith(RobolectricTestRunner::class)
class ReminderJobsTest {
    /**
     * Both getters look up their value again on every access.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val reminders get() = AppDatabase.getInstance(app).reminderDao()

    @Before
    fun signedOut() {
        LoginManager.getInstance().logout()
        // The database outlives a test; each starts with no reminders.
        thread { AppDatabase.getInstance(app).clearAllTables() }.join()
    }

    @After
    fun leaveNoState() {
        AppRun.close()
        // A saved edit finishes every screen and arms the tracker to end the process once none is left.
        ActivityTracker::class.java.getDeclaredField("finishOnEmpty").apply { isAccessible = true }.setBoolean(null, false)
        // The notification helper keeps this test's application and alarms; the stand-in its requests.
        PushNotificationHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        BackendServer.stop()
    }

    /** The launcher start, the privacy dialog agreed to. */
    private fun main(): MainActivity = AppRun.launch().get().also {
        // This assumes the latest alert dialog is the privacy dialog. When no dialog exists, the
        // safe calls do nothing.
        ShadowAlertDialog.getLatestAlertDialog()?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        AppRun.idle()
    }

    /**
     * setup() runs create, start and resume, and the idle afterwards lets the screen's queued
     * loading finish.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { AppRun.idle() }

    /**
     * Filters the full subtree, the root included, down to type T.
     */
    private inline fun <reified T : View> views(root: View): List<T> = all(root).filterIsInstance<T>()

    private fun all(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { all(root.getChildAt(it)) } else emptyList()

    /** Opens the picker of a row, turns the hour and minute wheels and confirms. */
    private fun pickTime(row: EntryLineView, hour: Int, minute: Int) {
        row.findViewById<View>(R.id.ll_root).performClick()
        AppRun.idle()
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        picker.findViewById<WheelView>(R.id.hour).currentItem = hour
        picker.findViewById<WheelView>(R.id.min).currentItem = minute
        picker.findViewById<View>(R.id.btn_commit).performClick()
        AppRun.idle()
    }

    @Test // J07
    fun eachKindIsAddedWithTitleTimeRemarksInTheDefaultGroupAndAnEmptyTitleIsRefused() {
        val main = main()
        main.findViewById<View>(R.id.rl_bottom_add_button).performClick()
        // The recorded launch intent is copied for every add screen, so each screen starts from
        // the same extras.
        val start = shadowOf(main).nextStartedActivity
        assertEquals(AddActivity::class.java.name, start.component!!.className)
        // The loop variable is both the tab index and the expected reminderType. It also indexes
        // pages, whose order must match.
        for (type in 0..4) {
            val add = open(AddActivity::class.java, Intent(start))
            add.findViewById<SmartTabLayout>(R.id.stl_tab).getTabAt(type).performClick()
            AppRun.idle()
            val page = add.supportFragmentManager.fragments.first { it.javaClass == pages[type] }.requireView()
            val save = add.findViewById<View>(R.id.btn_right)
            // Saving stays disabled until a title is typed.
            assertFalse(save.isEnabled)
            val inputs = views<EntryInputView>(page)
            inputs[0].mEditText!!.setText("事项$type")
            // Only the schedule page (type 1) fills its third input, the remarks field.
            if (type == 1) inputs[2].mEditText!!.setText("带伞")
            // The first line row of each page is taken to be its start-time row, and it is set to
            // 9:30.
            pickTime(views<EntryLineView>(page)[0], 9, 30)
            assertTrue(save.isEnabled)
            save.performClick()
            // A successful save finishes the add screen.
            assertTrue(AppRun.until { add.isFinishing })
        }
        // Sorting by type lines the stored rows up with index 0..4.
        val stored = runBlocking { reminders.getAllByLocalUserId(0) }.sortedBy { it.reminderType }
        assertEquals((0..4).toList(), stored.map { it.reminderType })
        stored.forEach {
            assertEquals("事项${it.reminderType}", it.title)
            assertEquals(9, it.startTime.hourOfDay)
            assertEquals(30, it.startTime.minuteOfHour)
        }
        assertEquals("带伞", stored[1].remarks)
        // The default calendar; birthdays and anniversaries repeat every year in their month.
        assertEquals(listOf(0), stored.map { it.reminderGroupId }.distinct())
        // Index 2 and 3 hold types 2 and 3 after the sort.
        assertEquals(listOf(4, 4), stored.slice(2..3).map { it.repeat.frequence })
        // months.single() also checks that exactly one month is stored.
        assertEquals(stored[2].startTime.monthOfYear, stored[2].repeat.months.single())
        // The calendar row picks a group in the group manager; the default calendar keeps the add a reminder.
        val add = open(AddActivity::class.java, Intent(start))
        add.findViewById<View>(R.id.rl_calendar_select).performClick()
        val intent = shadowOf(add).nextStartedActivity
        // The picker must be opened in selection mode for a click to pick a group.
        assertTrue(intent.getBooleanExtra("isSelectedMode", false))
        val picker = open(ReminderGroupManagerActivity::class.java, intent)
        // Searches again on each call because the group rows load asynchronously.
        fun group() = all(picker.window.decorView).firstOrNull { row ->
            row.id == R.id.layout_root && row.findViewById<TextView>(R.id.tv_item_title)?.text.toString() == "我的日历" }
        assertTrue(AppRun.until { group() != null })
        group()!!.performClick()
        AppRun.idle()
        // Picking a group finishes the picker.
        assertTrue(picker.isFinishing)
        // The tabs stay visible after this pick. This differs from the Outlook calendar pick,
        // which hides them.
        assertEquals(View.VISIBLE, add.findViewById<View>(R.id.stl_tab).visibility)
        views<EntryInputView>(page(add, 1))[0].mEditText!!.setText("分组日程")
        add.findViewById<View>(R.id.btn_right).performClick()
        assertTrue(AppRun.until { add.isFinishing })
        // The group picked by name is stored as group id 0.
        assertEquals(0, runBlocking { reminders.getAllByLocalUserId(0) }.single { it.title == "分组日程" }.reminderGroupId)
    }

    /** The dialog shown last (pickers, confirmations, messages): its window's views. */
    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** Turns the wheels of the open picker (wheel id to item) and confirms it. */
    private fun pick(vararg wheels: Pair<Int, Int>) {
        val picker = dialog()
        wheels.forEach { (id, item) -> picker.findViewById<WheelView>(id).currentItem = item }
        picker.findViewById<View>(R.id.btn_commit).performClick()
        AppRun.idle()
    }

    /** Opens the screen a row started for a result, lets [act] work on it, presses back and hands the result over. */
    private fun <T : Activity> roundTrip(from: Activity, cls: Class<T>, act: (T) -> Unit = {}): T {
        val request = shadowOf(from).nextStartedActivityForResult
        assertEquals(cls.name, request.intent.component!!.className)
        val screen = open(cls, request.intent)
        act(screen)
        screen.onBackPressed()
        val result = shadowOf(screen)
        shadowOf(from).receiveResult(request.intent, result.resultCode, result.resultIntent)
        AppRun.idle()
        return screen
    }

    private fun rows(list: RecyclerView): List<View> {
        // An unattached RecyclerView has no size and lays out no rows, so it is measured and laid
        // out at a fixed 1080×4000 px. Only rows that fit in that height are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** A signed-out user's reminder, kept on the device. */
    private fun local(title: String, type: Int, start: DateTime, remarks: String? = null) = runBlocking {
        reminders.insert(Reminder(0, 0, 0, 0, null, 0, title, start, start.plusHours(1), false, intArrayOf(0), null, null, remarks,
            type, start, 0, start, false, "UTC", false, Reminder.Repeat(0, 0, intArrayOf(), intArrayOf(), 0, intArrayOf(), 0, null),
            null, null, 0, null, null))
        // Reads the row back so its generated ids are known. last() picks the newest row with that
        // title.
        reminders.getAllByLocalUserId(0).last { it.title == title }
    }

    private fun addScreen(): AddActivity {
        val main = main()
        main.findViewById<View>(R.id.rl_bottom_add_button).performClick()
        return open(AddActivity::class.java, shadowOf(main).nextStartedActivity)
    }

    /**
     * Requires the add screen to have created the fragment for the given type.
     */
    private fun page(add: AddActivity, type: Int) = add.supportFragmentManager.fragments.first { it.javaClass == pages[type] }.requireView()

    @Test // J08
    fun customWeeklyRepeatEndingAfterTenTimesIsSavedWithTheSchedule() {
        val add = addScreen()
        val schedule = page(add, 1)
        views<EntryInputView>(schedule)[0].mEditText!!.setText("晨跑")
        val lines = views<EntryLineView>(schedule)
        // Line index 2 of the schedule page is the repeat row. Index 3, used below, is the
        // end-repeat row.
        lines[2].findViewById<View>(R.id.ll_root).performClick()
        // Joda numbers days from Monday = 1 to Sunday = 7, so % 7 turns Sunday into 0 and leaves
        // the rest as they are, giving a Sunday-first index (for example, Sunday gives 7 % 7 = 0).
        val startDay = DateTime(add.viewModel.reminderSlot1.get()!!.startTime).dayOfWeek % 7
        // This day always differs from the start day, so the rule ends up with two weekdays.
        val otherDay = if (startDay == 1) 5 else 1
        roundTrip(add, SetRepeatActivity::class.java) { repeat ->
            rows(repeat.findViewById(R.id.rl_repeat)).last().performClick()
            roundTrip(repeat, SetCustomRepeatActivity::class.java) { custom ->
                custom.findViewById<View>(R.id.picker_frequency).performClick()
                AppRun.idle()
                // Item 1 of the frequency wheel is expected to store frequence 6.
                pick(R.id.options1 to 1)
                custom.findViewById<View>(R.id.picker_frequency_count).performClick()
                AppRun.idle()
                // Item 1 of the count wheel is expected to store everyBy 2.
                pick(R.id.options1 to 1)
                // Weekday rows are indexed in the same Sunday-first order as otherDay.
                rows(custom.findViewById(R.id.rl_content))[otherDay].performClick()
                AppRun.idle()
            }
        }
        lines[3].findViewById<View>(R.id.ll_root).performClick()
        roundTrip(add, SetEndRepeatActivity::class.java) { end ->
            rows(end.findViewById(R.id.rl_end_repeat))[2].performClick()
            AppRun.idle()
            // Item 9 of the count wheel stores endCount 10, one more than the index.
            pick(R.id.options1 to 9)
        }
        // The description and the stored weekDays both list the days in ascending order.
        val days = listOf(startDay, otherDay).sorted()
        assertEquals("自定义 （每 2 周的${days.joinToString("、") { "周" + "日一二三四五六"[it] }}）", lines[2].findViewById<TextView>(R.id.tv_desc).text.toString())
        add.findViewById<View>(R.id.btn_right).performClick()
        assertTrue(AppRun.until { add.isFinishing })
        val repeat = runBlocking { reminders.getAllByLocalUserId(0) }.single().repeat
        assertEquals(listOf(6, 2, 10), listOf(repeat.frequence, repeat.everyBy, repeat.endCount))
        assertEquals(days, repeat.weekDays.toList())
    }

    @Test // J09
    fun alertTimesAreTickedUpToFiveAndComeBackInSeconds() {
        val add = addScreen()
        // Tab 0 is the to-do page. Its second line row is the alert row.
        add.findViewById<SmartTabLayout>(R.id.stl_tab).getTabAt(0).performClick()
        AppRun.idle()
        val remindRow = views<EntryLineView>(page(add, 0))[1]
        remindRow.findViewById<View>(R.id.ll_root).performClick()
        roundTrip(add, SetReminderActivity::class.java) { screen ->
            val list = screen.findViewById<RecyclerView>(R.id.rl_remind)
            // Rows 1 to 5 are ticked in turn, and the tick on row 5 is refused with the toast
            // below.
            for (row in 1..5) rows(list)[row].findViewById<View>(R.id.rl_item_root).performClick()
            assertEquals("最多设置5个提醒", ShadowToast.getTextOfLatestToast())
            // The refused row stays unticked.
            assertFalse(rows(list)[5].findViewById<CheckBox>(R.id.cb_reminder).isChecked)
        }
        // Alert offsets are stored as seconds before the start.
        assertEquals(listOf(0, 300, 600, 900, 1800), add.viewModel.reminderSlot0.get()!!.remind.toList())
        assertEquals("开始时,提前5分钟,提前10分钟,提前15分钟,提前30分钟", remindRow.findViewById<TextView>(R.id.tv_desc).text.toString())
    }

    private fun detail(reminder: Reminder): ReminderDetailActivity {
        main()
        return open(ReminderDetailActivity::class.java, Intent(app, ReminderDetailActivity::class.java)
            .putExtra("id", reminder.id).putExtra("localId", reminder.localId))
    }

    @Test // J10
    fun detailShowsTheReminderCopiesItsRemarksAndDeletesIt() {
        // This reminder must survive the delete of the other one.
        val kept = local("体检", 1, DateTime().plusDays(1))
        val reminder = local("牙医复诊", 1, DateTime().plusDays(2), "带上病历本")
        val detail = detail(reminder)
        assertTrue(AppRun.until { views<TextView>(detail.window.decorView).any { it.text.toString() == "牙医复诊" } })
        assertEquals(0, detail.mReminderDetailActivityViewModel.color.get()) // no group: the default calendar's palette colour
        // Line index 8 on the detail screen is the remarks row. Clicking it shows the remarks in a
        // dialog and puts them on the clipboard.
        views<EntryLineView>(detail.window.decorView)[8].findViewById<View>(R.id.ll_root).performClick()
        AppRun.idle()
        assertTrue(views<TextView>(dialog()).any { it.text.toString() == "带上病历本" })
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals("带上病历本", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The delete button is found by its label.
        views<Button>(detail.window.decorView).first { it.text.toString() == "删除" }.performClick()
        assertTrue(AppRun.until { detail.isFinishing })
        // Comparing localIds proves that only the chosen reminder was removed.
        assertEquals(listOf(kept.localId), runBlocking { reminders.getAllByLocalUserId(0) }.map { it.localId })
    }

    @Test // J11
    fun editFromTheDetailSavesTheNewTitleOverTheSameReminder() {
        val reminder = local("交房租", 0, DateTime().plusDays(3))
        val detail = detail(reminder)
        // btn_right starts the modify screen.
        detail.findViewById<View>(R.id.btn_right).performClick()
        AppRun.idle()
        val start = shadowOf(detail).nextStartedActivity
        assertEquals(ModifyReminderActivity::class.java.name, start.component!!.className)
        val modify = open(ModifyReminderActivity::class.java, start)
        assertTrue(AppRun.until { modify.supportFragmentManager.fragments.any { it is TodoFragment && it.view != null } })
        val form = modify.supportFragmentManager.fragments.first { it is TodoFragment }.requireView()
        val title = views<EntryInputView>(form)[0].mEditText!!
        assertEquals("交房租", title.text.toString())
        title.setText("交房租和水电")
        modify.findViewById<View>(R.id.btn_right).performClick()
        assertTrue(AppRun.until { modify.isFinishing })
        val stored = runBlocking { reminders.getAllByLocalUserId(0) }.single()
        // The same localId and type show that the edit updated the row instead of inserting a new
        // one.
        assertEquals(listOf(reminder.localId, 0), listOf(stored.localId, stored.reminderType))
        assertEquals("交房租和水电", stored.title)
    }

    @Test // J12
    fun managerListsSearchesFiltersSortsDeletesAndTicksToDos() {
        val now = DateTime()
        // The seeded start days 1, 2 and 3 set the ascending order the list first shows.
        local("开会", 1, now.plusDays(1))
        val todo = local("买菜", 0, now.plusDays(2))
        local("小明生日", 2, now.plusDays(3))
        main()
        val manager = open(ReminderManagerActivity::class.java, Intent(app, ReminderManagerActivity::class.java))
        val list = manager.findViewById<RecyclerView>(R.id.rv_reminder_list)
        fun titles() = rows(list).mapNotNull { it.findViewById<TextView>(R.id.tv_reminder_title)?.text?.toString() }
        // The test waits first and then asserts, so a timeout fails with a readable list diff.
        fun shows(vararg expected: String) { AppRun.until { titles() == expected.toList() }; assertEquals(expected.toList(), titles()) }
        shows("开会", "买菜", "小明生日")
        // The descending button reverses the order by start time.
        manager.findViewById<RadioButton>(R.id.rb_desc).performClick()
        shows("小明生日", "买菜", "开会")
        // Search: the title contains the word.
        manager.findViewById<EditText>(R.id.et_input).setText("会")
        shows("开会")
        // Clearing the search brings back the full, still descending, list.
        manager.findViewById<EditText>(R.id.et_input).setText("")
        // Filter: the birthday type is switched off in the drawer.
        rows(manager.findViewById(R.id.rv_reminder_type_list))[2].findViewById<View>(R.id.rl_btn).performClick()
        shows("买菜", "开会")
        // Tick the to-do: it is stored as finished.
        rows(list)[0].findViewById<CheckBox>(R.id.cb_todo).performClick()
        assertTrue(AppRun.until { runBlocking { reminders.getReminderByLocalId(todo.localId) }!!.todoLastFinishTime != null })
        // Swipe the meeting's row open and delete it.
        val row = rows(list)[1]
        // Setting translationX by 80 dp reveals the delete button, the same way an open swipe
        // would.
        row.findViewById<View>(R.id.rl_swipe_root).translationX = -DeviceUtils.dpToPx(manager, 80f).toFloat()
        row.findViewById<View>(R.id.rl_swipe_delete_btn).performClick()
        AppRun.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppRun.until { runBlocking { reminders.getAllByLocalUserId(0) }.size == 2 })
        // With the meeting deleted and birthdays filtered out, only the to-do is left.
        shows("买菜")
        // A row opens the reminder in the editor.
        rows(list)[0].findViewById<View>(R.id.rl_swipe_root).performClick()
        val modify = open(ModifyReminderActivity::class.java, shadowOf(manager).nextStartedActivity)
        assertTrue(AppRun.until { modify.supportFragmentManager.fragments.any { it is TodoFragment && it.view != null } })
        val form = modify.supportFragmentManager.fragments.first { it is TodoFragment }.requireView()
        assertEquals("买菜", views<EntryInputView>(form)[0].mEditText!!.text.toString())
    }

    @Test // rules under J08/J09: how alert offsets and repeat rules read
    fun alertOffsetsAndRepeatRulesAreDescribed() {
        // The offsets are in seconds. -1 and 0 have their own texts. For example, 864000 s is 10
        // days, not a whole number of weeks, so it reads in days.
        assertEquals(listOf("不提醒", "开始时", "提前30分钟", "提前2小时", "提前1周", "提前10天"),
            listOf(-1, 0, 1800, 7200, 604800, 864000).map { SetReminderListAdapter.timeToValue(it) })
        // frequence 7 is the custom rule. With weekNumber 2 and weekday 1 it means the second
        // Monday of every month.
        val monthly = RepeatModel().apply { frequence = 7; everyBy = 1; weekNumber = 2; weekDays = intArrayOf(1) }
        assertEquals("自定义 （每 1 月的第二个周一 ）", ReminderModelHelper.getRepeatDesc(monthly, null))
        // Without the second argument only the short custom label comes back.
        assertEquals("自定义", ReminderModelHelper.getRepeatDesc(monthly))
        val days = RepeatModel().apply { frequence = 7; everyBy = 3; monthDays = intArrayOf(1, 15) }
        // The third argument true gives the lunar wording for the month-day rule.
        assertEquals("自定义 （农历每 3 月的1日、15日）", ReminderModelHelper.getRepeatDesc(days, null, true))
        assertEquals("每年", ReminderModelHelper.getRepeatDesc(RepeatModel().apply { frequence = 4 }))
        // An end count of 0 gives the never-ends text.
        assertEquals(listOf("次数 （10次）", "永不"), listOf(10, 0).map { ReminderModelHelper.getEndRepeatDesc(it, null) })
        // An empty offset array gives the same text as offset -1.
        assertEquals(listOf("开始时,提前5分钟", "不提醒"), listOf(intArrayOf(0, 300), intArrayOf()).map { ReminderModelHelper.getRemindDesc(it) })
    }

    companion object {
        /**
         * The list index equals both reminderType and the tab index on the add screen, so the
         * order of this list must match them.
         */
        private val pages = listOf(
            com.jalvanex.yunrili.ui.fragment.add.TodoFragment::class.java,
            com.jalvanex.yunrili.ui.fragment.add.ScheduleFragment::class.java,
            com.jalvanex.yunrili.ui.fragment.add.BirthdayFragment::class.java,
            com.jalvanex.yunrili.ui.fragment.add.AnniversaryFragment::class.java,
            com.jalvanex.yunrili.ui.fragment.add.CountdownFragment::class.java
        )
    }
}
