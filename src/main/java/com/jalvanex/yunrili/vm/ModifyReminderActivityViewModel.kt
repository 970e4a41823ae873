/*
 * Saves a reminder edited in one of the AddActivityViewModel slots, and loads a reminder together
 * with its group. saveReminder picks the slot by type and rewrites its repeat rule from the start
 * date. It then stores the reminder locally when the user id is null or 0, and posts it as JSON
 * otherwise. A CompletableDeferred carries the result out of every branch, including the post
 * launched in viewModelScope, so callers suspend until the save has finished. loadReminderPair
 * runs its lookup on the IO dispatcher.
 */
package com.jalvanex.yunrili.vm

import android.widget.Toast
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup
import com.jalvanex.yunrili.data.bean.reminders.ReminderModel
import com.jalvanex.yunrili.data.bean.reminders.RepeatFrequence
import com.jalvanex.yunrili.data.bean.reminders.convertToLocalReminder
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.utils.LunarDate
import com.jalvanex.yunrili.utils.UiUtils

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

import java.util.Calendar

class ModifyReminderActivityViewModel : ViewModel() {
    private val loading = ObservableField(false)

    // 保存提醒
    suspend fun saveReminder(type: Int, id: Int, localId: Int, sync: Boolean): Boolean {
        // Each path below completes this deferred exactly once. The cloud path completes it later,
        // from a launched coroutine, and the await at the end waits for that.
        val deferred = CompletableDeferred<Boolean>()
        deferred.start()
        val application = MainApplication.getInstance()
        val viewModel = if (application != null) {
            // The slots come from the AddActivityViewModel held by the application's view model
            // store, not from a new instance of their own.
            ViewModelProvider(application, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                .get(AddActivityViewModel::class.java)
        } else null
        // The application instance must be non-null here, or the !! throws a NullPointerException.
        val addViewModel = viewModel!!
        // Type selects slot 0 to 4. Slot 0 is saved as it is, and any other type yields null, so
        // the save returns false.
        var reminderModel: ReminderModel? = when (type) {
            0 -> addViewModel.reminderSlot0.get()
            1 -> addViewModel.reminderSlot1.get()?.apply {
                // The apply block changes the model held in the slot itself. EVERY_MONTH sets
                // everyBy to 1 and the month day to the start date's day, lunar or solar.
                if (this.repeat.frequence == RepeatFrequence.EVERY_MONTH) {
                    this.repeat.everyBy = 1
                    this.repeat.monthDays = if (this.lunarCalendar)
                        intArrayOf(LunarDate(this.startTime.timeInMillis).lunarDay())
                    else intArrayOf(DateTime(this.startTime).dayOfMonth)
                } else if (this.repeat.frequence == RepeatFrequence.EVERY_YEAR) {
                    this.repeat.everyBy = 1
                    this.repeat.months = if (this.lunarCalendar)
                        intArrayOf(LunarDate(this.startTime.timeInMillis).lunarMonth())
                    else intArrayOf(this.startTime.get(Calendar.MONTH) + 1)
                } else if (this.repeat.frequence == RepeatFrequence.EVERY_WEEK) {
                    this.repeat.everyBy = 1
                    // Joda 的周日为 7，这里记为 0
                    val week = DateTime(this.startTime).dayOfWeek
                    this.repeat.weekDays = intArrayOf(if (week == 7) 0 else week)
                }
            }
            2 -> addViewModel.reminderSlot2.get()?.apply {
                // Slots 2 and 3 are always forced to EVERY_YEAR, repeating every year in the
                // start date's month.
                this.repeat.frequence = RepeatFrequence.EVERY_YEAR
                this.repeat.everyBy = 1
                this.repeat.months = if (this.lunarCalendar)
                    intArrayOf(LunarDate(this.startTime.timeInMillis).lunarMonth())
                else intArrayOf(this.startTime.get(Calendar.MONTH) + 1)
            }
            3 -> addViewModel.reminderSlot3.get()?.apply {
                this.repeat.frequence = RepeatFrequence.EVERY_YEAR
                this.repeat.everyBy = 1
                this.repeat.months = if (this.lunarCalendar)
                    intArrayOf(LunarDate(this.startTime.timeInMillis).lunarMonth())
                else intArrayOf(this.startTime.get(Calendar.MONTH) + 1)
            }
            // Unlike slot 1, slot 4 keeps the user's everyBy and only refreshes the month day or
            // the month from the start date.
            4 -> addViewModel.reminderSlot4.get()?.apply {
                if (this.repeat.frequence == RepeatFrequence.EVERY_MONTH) {
                    this.repeat.monthDays = if (this.lunarCalendar)
                        intArrayOf(LunarDate(this.startTime.timeInMillis).lunarDay())
                    else intArrayOf(DateTime(this.startTime).dayOfMonth)
                } else if (this.repeat.frequence == RepeatFrequence.EVERY_YEAR) {
                    this.repeat.months = if (this.lunarCalendar)
                        intArrayOf(LunarDate(this.startTime.timeInMillis).lunarMonth())
                    else intArrayOf(this.startTime.get(Calendar.MONTH) + 1)
                }
            }
            else -> null
        }
        // A null model means either an unknown type or an empty slot.
        if (reminderModel == null) deferred.complete(false)
        else {
            if (reminderModel.title.isNotEmpty()) {
                // A null or zero user id takes the local path, and any other id takes the cloud
                // path.
                if (LoginManager.getCurrentUserIdInt() == null || LoginManager.getCurrentUserIdInt() == 0) {
                    //本地提醒
                    var localReminder = reminderModel.convertToLocalReminder()
                    // If conversion fails, the save reports false and nothing is stored.
                    if (localReminder == null) deferred.complete(false)
                    else {
                        localReminder.localId = localId
                        val add = ReminderManager.saveReminder(localReminder)
                        deferred.complete(add)
                    }
                } else {
                    //云提醒
                    val body = GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                        .disableHtmlEscaping().create().toJson(reminderModel)
                    // Parsing the body back into a JsonObject allows the id to be added.
                    // addProperty replaces any existing id key, so id 42 becomes "id": "42", as a
                    // string.
                    val jsonObject = JsonParser().parse(body).asJsonObject
                    jsonObject.addProperty("id", id.toString())
                    val body2 = Gson().toJson(jsonObject)
                    // The post runs in viewModelScope and passes the caller's sync flag through
                    // unchanged.
                    viewModelScope.launch {
                        val add = ReminderManager.postReminderData(body2, sync)
                        deferred.complete(add)
                    }
                }
            } else {
                // A reminder with an empty title is rejected with false, and a toast says the
                // input must not be empty.
                deferred.complete(false)
                UiUtils.showToast("输入不能为空", Toast.LENGTH_SHORT)
            }
        }
        // Suspends until one of the branches above has completed the deferred.
        return deferred.await()
    }

    companion object {
        @JvmStatic
        suspend fun loadReminderPair(
            reminderId: Int,
            groupId: Int
        ): Pair<Reminder?, ReminderGroup?>? {
            // The lookup runs on Dispatchers.IO. Either half of the pair, or the whole pair, may
            // be null.
            return withContext(Dispatchers.IO) {
                ReminderManager.getReminderWithGroup(reminderId, groupId)
            }
        }
    }
}
