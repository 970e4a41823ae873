/*
 * Lets the user edit an existing reminder, which is either a stored local reminder found by its
 * server and local ids or an Outlook event found by its Graph ids. initView reads these ids from
 * the launching intent, sets the shared group selection and starts loadReminder. loadReminder
 * copies the reminder into a ReminderModel in the application-scoped AddActivityViewModel and
 * shows the matching editor fragment in fl_content. initData binds the layout to
 * ModifyReminderActivityViewModel and to a ReminderBindingHandler. That handler's save() passes
 * the current type and ids to saveReminder, and its saveOutlookEvent sends reminderSlot1 back
 * through Graph.
 */
package com.jalvanex.yunrili.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.kunminx.architecture.utils.NetworkUtils
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.ReminderModel
import com.jalvanex.yunrili.data.bean.reminders.ReminderType
import com.jalvanex.yunrili.data.bean.reminders.RepeatModel
import com.jalvanex.yunrili.data.bean.reminders.convertToReminder
import com.jalvanex.yunrili.data.bean.reminders.toEvent
import com.jalvanex.yunrili.data.bean.reminders.toRepeat
import com.jalvanex.yunrili.databinding.ActivityModifyReminderBinding
import com.jalvanex.yunrili.helper.ActivityTracker
import com.jalvanex.yunrili.helper.GraphCalendarHelper
import com.jalvanex.yunrili.helper.OutLookHelper
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.ui.fragment.add.AnniversaryFragment
import com.jalvanex.yunrili.ui.fragment.add.BirthdayFragment
import com.jalvanex.yunrili.ui.fragment.add.CountdownFragment
import com.jalvanex.yunrili.ui.fragment.add.ScheduleFragment
import com.jalvanex.yunrili.ui.fragment.add.TodoFragment
import com.jalvanex.yunrili.utils.ReminderHelper
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.AddActivityViewModel
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.ModifyReminderActivityViewModel
import com.jalvanex.yunrili.vm.ReminderGroupManagerViewModel
import com.jalvanex.yunrili.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.joda.time.DateTime

/**
 * State shared by initView, loadReminder and the binding handler lives in the fields below, filled
 * from the intent or from the loaded reminder.
 */
class ModifyReminderActivity : BaseActivity() {
    /**
     * Server id from the "id" extra, or 0 when the extra is absent; passed unchanged to
     * loadReminderPair and saveReminder.
     */
    internal var reminderId = 0
    /**
     * Local id from the "localId" extra, or 0 when absent; paired with reminderId to find the
     * stored reminder.
     */
    internal var localId = 0
    /**
     * Starts at 0 and is overwritten from the loaded reminder on the local path, so saveReminder
     * receives the stored type; the Outlook path leaves it unchanged.
     */
    internal var reminderType = 0 //0待办、1日程、2生日、3纪念日、4倒数日
    /**
     * From the "wait" extra. When true, a successful save brings ReminderManagerActivity forward
     * instead of finishing every tracked activity; it is also passed to saveReminder.
     */
    internal var waitMode = false
    /**
     * Stays empty unless the "outlook_id" extra is present; loadReminder uses its emptiness to
     * choose between the local path and the Outlook path.
     */
    var outlookId = ""
    /**
     * Set from "outlook_master_id"; when non-null it is sent to Graph in saveOutlookEvent in place
     * of outlookId.
     */
    internal var outlookMasterId: String? = null

    /**
     * Assigned in initData before the handler is created there, so save() finds it initialised.
     */
    lateinit var viewModel: ModifyReminderActivityViewModel
    /**
     * Filled from the "groupId" extra; loadReminder declares its own local groupId and takes the
     * group from the loaded pair instead of this field.
     */
    private var groupId = 0
    /**
     * Runs loadReminder; cancelled in onDestroy so a load that is still suspended stops with the
     * activity.
     */
    private val loadScope = MainScope()

    // Click handlers bound to the layout
    inner class ReminderBindingHandler : BaseViewModel() {
        // The @JvmField annotation exposes the enclosing activity as a plain field to Java and
        // data binding code.
        @JvmField val activity = this@ModifyReminderActivity

        // Navigation happens only when saveReminder returns true, so a false result leaves the
        // user on the editor.
        fun save() {
            // A new MainScope is made for each call, separate from loadScope, so onDestroy does
            // not cancel a save in progress.
            MainScope().launch {
                if (viewModel.saveReminder(
                        reminderType,
                        reminderId,
                        localId,
                        waitMode
                    )
                ) {
                    // Example: opened with wait=true, a successful save brings
                    // ReminderManagerActivity forward; with wait=false,
                    // ActivityTracker.finishAll() is called instead.
                    if (waitMode) {
                        val context: Context = this@ModifyReminderActivity
                        val intent = Intent(context, ReminderManagerActivity::class.java)
                        if (context !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        } else {
                            // The context is this activity, so this branch runs: CLEAR_TOP with
                            // SINGLE_TOP reuses an existing ReminderManagerActivity and removes
                            // the activities above it, rather than stacking a new copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        }
                        context.startActivity(intent)
                    } else {
                        ActivityTracker.finishAll()
                    }
                }
            }
        }

        // Reads the schedule model from reminderSlot1, converts it with toEvent and passes it to
        // GraphCalendarHelper.updateEvent. It then opens MainActivity and calls syncYear for the
        // current year. The view is re-enabled only on the branch where NetworkUtils.a() is false.
        fun saveOutlookEvent(view: View) {
            MainScope().launch {
                if (NetworkUtils.a()) {
                    // This is the same application-scoped instance that loadReminder filled, so
                    // the slot holds the model given to the schedule editor.
                    val addActivityViewModel: AddActivityViewModel =
                        (MainApplication.getContext() as MainApplication?)?.let {
                            ViewModelProvider(
                                it,
                                ViewModelProvider.AndroidViewModelFactory.getInstance(it)
                            ).get(
                                AddActivityViewModel::class.java
                            )
                        }
                            ?: return@launch
                    // A null application, view model or slot ends the coroutine without navigation
                    // or message.
                    val reminderModel: ReminderModel =
                        addActivityViewModel.reminderSlot1.get() ?: return@launch
                    val event = reminderModel.toEvent()
                    val graphHelper = GraphCalendarHelper.getInstance()
                    // Example: master id "M" with id "I" sends "M"; with no master id, "I" is
                    // sent.
                    val id = outlookMasterId ?: outlookId
                    // A null result from updateEvent ends the coroutine here, so MainActivity is
                    // opened and syncYear is called only after updateEvent returns a value.
                    graphHelper!!.updateEvent(id, event) ?: return@launch
                    val context: Context = this@ModifyReminderActivity
                    val intent = Intent(context, MainActivity::class.java)
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    }
                    context.startActivity(intent)
                    // Called with no first argument, the year of a freshly created DateTime, and
                    // true as the flag.
                    OutLookHelper.sharedInstance.syncYear(null, DateTime().getYear(), true)
                } else {
                    // No update is attempted on this branch; the view handed in by the binding is
                    // re-enabled and a short toast is shown.
                    view.setEnabled(true)
                    UiUtils.showToast("联网状态下才能修改", Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * All launch parameters are read before loading starts, because loadReminder decides its path
     * from outlookId.
     */
    override fun initView() {
        // A missing extra keeps its default: 0 for the ids and the group, false for wait.
        intent?.let {
            reminderId = it.getIntExtra("id", 0)
        }
        intent?.let {
            localId = it.getIntExtra("localId", 0)
        }
        intent?.let {
            groupId = it.getIntExtra("groupId", 0)
        }
        intent?.let {
            waitMode = it.getBooleanExtra("wait", false)
        }
        // String extras replace the defaults only when present; otherwise outlookId stays empty
        // and outlookMasterId stays null.
        intent?.getStringExtra("outlook_id")?.let {
            outlookId = it
        }
        intent?.getStringExtra("outlook_master_id")?.let {
            outlookMasterId = it
        }
        // The selected group in the application-scoped ReminderGroupManagerViewModel is cleared to
        // null for a local reminder and set to "0" when either Outlook id is given. Example: an
        // intent with only outlook_master_id still takes the "0" branch.
        if (!UiUtils.isNotEmpty(outlookId) && !UiUtils.isNotEmpty(outlookMasterId)) {
            (MainApplication.getContext() as MainApplication?)?.let {
                ViewModelProvider(
                    it,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(it)
                ).get(
                    ReminderGroupManagerViewModel::class.java
                )
            }?.selectedGroupId?.set(null)
        } else {
            (MainApplication.getContext() as MainApplication?)?.let {
                ViewModelProvider(
                    it,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(it)
                ).get(
                    ReminderGroupManagerViewModel::class.java
                )
            }?.selectedGroupId?.set("0")
        }
        // The load starts after every field above is set, so loadReminder sees the final ids.
        loadScope.launch {
            loadReminder()
        }
    }

    /**
     * Fills AddActivityViewModel from the local store or from an expanded Outlook event, then
     * commits the matching editor fragment into fl_content.
     */
    private suspend fun loadReminder() {
        // Only outlookId selects the path; outlookMasterId alone leads to the local lookup.
        if (TextUtils.isEmpty(outlookId)) {
            // The pair's first element is the stored reminder, which is decrypted before use; its
            // second element supplies reminderGroupId.
            ModifyReminderActivityViewModel.loadReminderPair(reminderId, localId)
                .let {
                    var reminder: Reminder? = null
                    var groupId = 0
                    if (it?.first != null) {
                        reminder = ReminderHelper.decryptReminder(it.first!!)
                    }
                    // The activity finishes without showing an editor when the pair or its first
                    // element is null, or when decryptReminder returns null.
                    if (reminder == null) {
                        finish()
                        return
                    }
                    // The group stays 0 when the pair has no second element or its reminderGroupId
                    // is null.
                    if (it?.second != null) {
                        groupId = it.second?.reminderGroupId ?: 0
                    }
                    // Stored so that save() passes the same type back to saveReminder.
                    reminderType = reminder.reminderType
                    var fragment: Fragment? = null
                    (MainApplication.getContext() as MainApplication?)?.let {
                        ViewModelProvider(
                            it,
                            ViewModelProvider.AndroidViewModelFactory.getInstance(it)
                        ).get(
                            AddActivityViewModel::class.java
                        )
                    }
                        ?.also {
                            it.selectedIndex = reminder.reminderType
                            // A new model stamped with the current time, then overwritten field by
                            // field from the stored reminder; fields not copied keep the model's
                            // own defaults.
                            val reminderModel =
                                ReminderModel(groupId, reminderType, DateTime())
                            reminderModel.lunarCalendar = reminder.lunarCalendar
                            reminderModel.allDay = reminder.allDay
                            reminderModel.title = reminder.title
                            reminderModel.startTime = reminder.startTime.toGregorianCalendar()
                            reminder.endTime?.let { endDateTime ->
                                reminderModel.endTime = endDateTime.toGregorianCalendar()
                            }
                            // A null or empty place or remarks is stored as "", so both fields
                            // always receive a value here.
                            if (UiUtils.isNotEmpty(reminder.place)) {
                                reminderModel.place = reminder.place!!
                            } else {
                                reminderModel.place = ""
                            }
                            if (UiUtils.isNotEmpty(reminder.remarks)) {
                                reminderModel.remarks = reminder.remarks!!
                            } else {
                                reminderModel.remarks = ""
                            }
                            // timeZone and remind are copied only when non-null; otherwise the
                            // ReminderModel defaults stay.
                            reminder.timeZone?.let { timeZone ->
                                reminderModel.timeZone = timeZone
                            }
                            reminder.remind?.let { remind ->
                                reminderModel.remind = remind
                            }
                            // The repeat rules are copied into a new RepeatModel; the end time is
                            // converted to a GregorianCalendar only when it is set.
                            val repeat = reminder.repeat
                            val repeatModel = RepeatModel()
                            repeatModel.endCount = repeat.endCount
                            repeatModel.frequence = repeat.frequence
                            repeatModel.everyBy = repeat.everyBy
                            repeatModel.monthDays = repeat.monthDays
                            repeatModel.months = repeat.months
                            repeatModel.weekDays = repeat.weekDays
                            repeatModel.weekNumber = repeat.weekNumber
                            repeat.endTime?.let { endTime ->
                                repeatModel.endTime = endTime.toGregorianCalendar()
                            }
                            reminderModel.repeat = repeatModel
                            if (reminderType == ReminderType.TODO) {
                                fragment = TodoFragment()
                                it.reminderSlot0.set(reminderModel)
                            } else if (reminderType == ReminderType.SCHEDULE) {
                                fragment = ScheduleFragment()
                                it.reminderSlot1.set(reminderModel)
                            } else if (reminderType == ReminderType.BIRTHDAY) {
                                fragment = BirthdayFragment()
                                it.reminderSlot2.set(reminderModel)
                            } else if (reminderType == ReminderType.COUNTDOWN) {
                                fragment = CountdownFragment()
                                it.reminderSlot4.set(reminderModel)
                            } else if (reminderType == ReminderType.ANNIVERSARY) {
                                fragment = AnniversaryFragment()
                                it.reminderSlot3.set(reminderModel)
                            }
                        }
                    // The slot is set inside the also block above, before this transaction is
                    // committed, so the model is in place when the fragment is added.
                    val fragmentManager: FragmentManager = supportFragmentManager
                    val fragmentTransaction: FragmentTransaction =
                        fragmentManager.beginTransaction()
                    // The fragment is set only when the view model was obtained and the type is TODO
                    // to COUNTDOWN.
                    fragmentTransaction.replace(R.id.fl_content, fragment!!)
                    fragmentTransaction.commit()
                }
        } else {
            // When findExpandEvent or convertToReminder returns null, nothing is committed, and
            // unlike the local path the activity is not finished.
            ReminderManager.findExpandEvent(outlookId, outlookMasterId)?.let { expandEvent ->
                expandEvent.convertToReminder()?.also { reminder ->
                    (MainApplication.getContext() as MainApplication?)?.let {
                        ViewModelProvider(
                            it,
                            ViewModelProvider.AndroidViewModelFactory.getInstance(it)
                        ).get(
                            AddActivityViewModel::class.java
                        )
                    }
                        ?.also {
                            it.selectedIndex = reminder.reminderType
                            // Group -1 and SCHEDULE are fixed here, so an Outlook event is always
                            // edited as a schedule, whatever the converted reminder's type.
                            val reminderModel =
                                ReminderModel(-1, ReminderType.SCHEDULE, DateTime())
                            reminderModel.lunarCalendar = reminder.lunarCalendar
                            reminderModel.allDay = reminder.allDay
                            reminderModel.title = reminder.title
                            reminderModel.startTime = reminder.startTime.toGregorianCalendar()
                            reminder.endTime?.let { endDateTime ->
                                reminderModel.endTime = endDateTime.toGregorianCalendar()
                            }
                            if (UiUtils.isNotEmpty(reminder.place)) {
                                reminderModel.place = reminder.place!!
                            } else {
                                reminderModel.place = ""
                            }
                            if (UiUtils.isNotEmpty(reminder.remarks)) {
                                reminderModel.remarks = reminder.remarks!!
                            } else {
                                reminderModel.remarks = ""
                            }
                            reminder.timeZone?.let { timeZone ->
                                reminderModel.timeZone = timeZone
                            }
                            reminder.remind?.let { remind ->
                                reminderModel.remind = remind
                            }
                            // Repeat rules come from the expanded event through toRepeat rather
                            // than from the converted reminder.
                            val repeat = expandEvent.toRepeat()
                            val repeatModel = RepeatModel()
                            repeatModel.endCount = repeat.endCount
                            repeatModel.frequence = repeat.frequence
                            repeatModel.everyBy = repeat.everyBy
                            repeatModel.monthDays = repeat.monthDays
                            repeatModel.months = repeat.months
                            repeatModel.weekDays = repeat.weekDays
                            repeatModel.weekNumber = repeat.weekNumber
                            repeat.endTime?.let { endTime ->
                                repeatModel.endTime = endTime.toGregorianCalendar()
                            }
                            reminderModel.repeat = repeatModel
                            // The model and the fragment always use slot 1 here, the slot
                            // saveOutlookEvent reads back.
                            val fragment = ScheduleFragment()
                            it.reminderSlot1.set(reminderModel)
                            val fragmentManager: FragmentManager = supportFragmentManager
                            val fragmentTransaction: FragmentTransaction =
                                fragmentManager.beginTransaction()
                            fragmentTransaction.replace(R.id.fl_content, fragment)
                            fragmentTransaction.commit()
                        }
                }
            }
        }
    }

    override fun initData() {
        // The !! makes a null provider fail here rather than at the first use of viewModel.
        viewModel = getAppViewModelProvider()!!.get(
            ModifyReminderActivityViewModel::class.java
        )
        val binding = DataBindingUtil.setContentView<ActivityModifyReminderBinding>(
            this, R.layout.activity_modify_reminder
        )
        // The view model supplies the layout's state and the handler supplies its click actions.
        binding.setViewModel(viewModel)
        binding.setHandler(ReminderBindingHandler())
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops a pending loadReminder; coroutines started by
        // the handler's own MainScope are not affected.
        loadScope.cancel()
        super.onDestroy()
    }


}
