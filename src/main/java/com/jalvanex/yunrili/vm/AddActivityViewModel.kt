/*
 * Holds the add-reminder screen state: five observable reminder slots, one per tab, plus the tab
 * index, title text and save flag the view binds to. Until initReminders runs every slot is null,
 * and saving returns false. selectTab derives the title and canSave from one slot. saveReminder
 * fills default repeat rules, checks the title, then either posts JSON through
 * ReminderManager.addReminder when a user id is present or stores a local conversion, reporting
 * through a CompletableDeferred it awaits.
 */
package com.jalvanex.yunrili.vm

import android.widget.Toast
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.GsonBuilder
import com.jalvanex.yunrili.data.bean.reminders.ReminderModel
import com.jalvanex.yunrili.data.bean.reminders.ReminderType
import com.jalvanex.yunrili.data.bean.reminders.RepeatFrequence
import com.jalvanex.yunrili.data.bean.reminders.convertToLocalReminder
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.ui.AddActivity
import com.jalvanex.yunrili.utils.LunarDate
import com.jalvanex.yunrili.utils.UiUtils

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

import org.joda.time.DateTime

import java.util.Calendar

class AddActivityViewModel : ViewModel() {

	companion object {

		/**
		 * Returns the slot matching selectedIndex, so it follows the last selectTab call; any
		 * index outside 0..4 gives null.
		 */
		@JvmStatic
		fun getSelectedReminder(dest: AddActivityViewModel): ReminderModel? {
			return when (dest.selectedIndex) {
				0 -> {
					dest.reminderSlot0.get()
				}
				1 -> {
					dest.reminderSlot1.get()
				}
				2 -> {
					dest.reminderSlot2.get()
				}
				3 -> {
					dest.reminderSlot3.get()
				}
				4 -> {
					dest.reminderSlot4.get()
				}
				else -> {
					null
				}
			}
		}


	}

	var selectedIndex: Int = 0
	/**
	 * Passed to ReminderManager.addReminder on the logged-in save path only; the local path
	 * ignores it.
	 */
	var syncEnabled: Boolean = false
	@JvmField val titleText = ObservableField("新建待办")
	val reminderSlot0 = ObservableField<ReminderModel>()
	val reminderSlot1 = ObservableField<ReminderModel>()
	val reminderSlot2 = ObservableField<ReminderModel>()
	val reminderSlot3 = ObservableField<ReminderModel>()
	val reminderSlot4 = ObservableField<ReminderModel>()
	/**
	 * True only when the selected slot's reminder has a non-empty title, as computed by selectTab;
	 * nothing else here updates it.
	 */
	@JvmField val canSave = ObservableField<Boolean>(false)

	/**
	 * Replaces every slot with a new draft at the same datetime, which defaults to the time of the
	 * call, then resets each group id to 0, so any earlier edits are dropped.
	 */
	fun initReminders(datetime: DateTime = DateTime()) {
		reminderSlot0.set(ReminderModel(0, ReminderType.TODO, datetime))
		reminderSlot1.set(ReminderModel(0, ReminderType.SCHEDULE, datetime))
		reminderSlot2.set(ReminderModel(0, ReminderType.BIRTHDAY, datetime))
		reminderSlot3.set(ReminderModel(0, ReminderType.ANNIVERSARY, datetime))
		reminderSlot4.set(ReminderModel(0, ReminderType.COUNTDOWN, datetime))
		applyGroupId(0)
	}

	/**
	 * Writes the group id into each slot's reminder; the safe calls skip empty slots, so calling
	 * it before initReminders has no effect.
	 */
	fun applyGroupId(groupId: Int) {
		reminderSlot0.get()?.reminderGroupId = groupId
		reminderSlot1.get()?.reminderGroupId = groupId
		reminderSlot2.get()?.reminderGroupId = groupId
		reminderSlot3.get()?.reminderGroupId = groupId
		reminderSlot4.get()?.reminderGroupId = groupId
	}

	fun selectTab(index: Int) {
		selectedIndex = index
		// Indexes AddActivity.tabTitles with the same index as the slots, so the two must stay in
		// the same order.
		titleText.set("新建${AddActivity.tabTitles[index]}")
		// A null slot, a null title or an empty title all give false; for index 2 with a titled
		// birthday draft, canSave becomes true.
		val enable = when (index) {
			0 -> {
				reminderSlot0.get()
			}
			1 -> {
				reminderSlot1.get()
			}
			2 -> {
				reminderSlot2.get()
			}
			3 -> {
				reminderSlot3.get()
			}
			4 -> {
				reminderSlot4.get()
			}
			else -> {
				null
			}
		}?.title?.isNotEmpty() ?: false
		canSave.set(enable)

	}

	/**
	 * Returns true only when the store call for slot index reports success; a null slot, an empty
	 * title, a null local conversion or an index outside 0..4 give false. Slots 1 to 4 may have
	 * their repeat rules rewritten before the title check, so a refused save still changes the
	 * draft.
	 */
	suspend fun saveReminder(index: Int) : Boolean {
		// Every branch completes this deferred once before awaiting it; on the logged-in path the
		// completion comes from the launched coroutine, so the await suspends until addReminder
		// returns.
		val deferred = CompletableDeferred<Boolean>()
		deferred.start()
		var created: Boolean
		when (index) {
			0 -> {
				val reminder = reminderSlot0.get()

				if (reminder == null) {
					deferred.complete(false)
					return deferred.await()
				}

				if (reminder.title.isEmpty()) {
					deferred.complete(false)
					UiUtils.showToast("输入不能为空", Toast.LENGTH_SHORT)
					return deferred.await()
				}
				// A null or zero user id counts as logged out and sends the draft to local storage
				// instead of the server call.
				val userId = LoginManager.getCurrentUserIdInt()
				if (userId != null && userId != 0) {
					// Only @Expose fields are serialized, and HTML escaping is off, so characters
					// such as < and & in the title are written unescaped.
					val json = GsonBuilder().excludeFieldsWithoutExposeAnnotation()
						.disableHtmlEscaping().create().toJson(reminder)
					viewModelScope.launch {
						created = ReminderManager.addReminder(json,syncEnabled)
						deferred.complete(created)
					}
					return deferred.await()

				} else {
					val localReminder = reminder.convertToLocalReminder()
					if (localReminder == null) {
						deferred.complete(false)
					} else {
						created = ReminderManager.insertReminder(localReminder)
						deferred.complete(created)
					}
					return deferred.await()
				}
			}
			1 -> {
				val reminder = reminderSlot1.get() //重复项按开始日期设为默认的日、月或星期
				if (reminder == null) {
					deferred.complete(false)
					return deferred.await()
				}
				// Fills the default rule from the start date: day of month for EVERY_MONTH, month for
				// EVERY_YEAR, weekday for EVERY_WEEK. It always repeats every 1 unit.
				if (reminder.repeat.frequence == RepeatFrequence.EVERY_MONTH) {
					reminder.repeat.everyBy = 1
					reminder.repeat.monthDays = if (reminder.lunarCalendar) {
						intArrayOf(LunarDate(reminder.startTime.timeInMillis).day)
					} else {
						intArrayOf(DateTime(reminder.startTime).dayOfMonth)
					}
				} else if (reminder.repeat.frequence == RepeatFrequence.EVERY_YEAR) {
					reminder.repeat.everyBy = 1
					reminder.repeat.months = if (reminder.lunarCalendar) {
						intArrayOf(LunarDate(reminder.startTime.timeInMillis).month)
					} else {
						// Calendar.MONTH counts from 0, so a start in March reads 2 and is stored
						// as 3.
						intArrayOf(reminder.startTime.get(Calendar.MONTH) + 1)
					}
				} else if (reminder.repeat.frequence == RepeatFrequence.EVERY_WEEK) {
					reminder.repeat.everyBy = 1
					val dow = DateTime(reminder.startTime).dayOfWeek
					// Joda numbers Monday 1 to Sunday 7; Sunday maps to 0, so a Sunday start
					// stores 0 and a Wednesday start stores 3.
					reminder.repeat.weekDays = intArrayOf(if (dow == 7) 0 else dow)
				}

				if (reminder.title.isEmpty()) {
					deferred.complete(false)
					UiUtils.showToast("输入不能为空", Toast.LENGTH_SHORT)
					return deferred.await()
				}
				val userId = LoginManager.getCurrentUserIdInt()
				if (userId != null && userId != 0) {
					val json = GsonBuilder().excludeFieldsWithoutExposeAnnotation()
						.disableHtmlEscaping().create().toJson(reminder)
					viewModelScope.launch {
						created = ReminderManager.addReminder(json,syncEnabled)
						deferred.complete(created)
					}
				} else {
					val model = reminder.convertToLocalReminder()
					if (model == null) {
						deferred.complete(false)
					} else {
						created = ReminderManager.insertReminder(model)
						deferred.complete(created)
					}
				}
			}
			2 -> {
				val reminder = reminderSlot2.get()
				if (reminder == null) {
					deferred.complete(false)
					return deferred.await()
				}

				/*强制按年重复*/
				reminder.repeat.frequence = RepeatFrequence.EVERY_YEAR
				reminder.repeat.everyBy = 1
				// The month comes from the lunar date of startTime when lunarCalendar is set,
				// otherwise from the Gregorian month.
				reminder.repeat.months = if (reminder.lunarCalendar) {
					intArrayOf(LunarDate(reminder.startTime.timeInMillis).month)
				} else {
					intArrayOf(reminder.startTime.get(Calendar.MONTH) + 1)
				}

				if (reminder.title.isEmpty()) {
					deferred.complete(false)
					UiUtils.showToast("输入不能为空", Toast.LENGTH_SHORT)
					return deferred.await()
				}
				val userId = LoginManager.getCurrentUserIdInt()
				if (userId != null && userId != 0) {
					val json = GsonBuilder().excludeFieldsWithoutExposeAnnotation()
						.disableHtmlEscaping().create().toJson(reminder)
					viewModelScope.launch {
						created = ReminderManager.addReminder(json,syncEnabled)
						deferred.complete(created)
					}
				} else {
					val model = reminder.convertToLocalReminder()
					if (model == null) {
						deferred.complete(false)
					} else {
						created = ReminderManager.insertReminder(model)
						deferred.complete(created)
					}
				}
			}
			3 -> {
				val reminder = reminderSlot3.get()
				if (reminder == null) {
					deferred.complete(false)
					return deferred.await()
				}

				/*强制按年重复*/
				reminder.repeat.frequence = RepeatFrequence.EVERY_YEAR
				reminder.repeat.everyBy = 1
				reminder.repeat.months = if (reminder.lunarCalendar) {
					intArrayOf(LunarDate(reminder.startTime.timeInMillis).month)
				} else {
					intArrayOf(reminder.startTime.get(Calendar.MONTH) + 1)
				}

				if (reminder.title.isEmpty()) {
					deferred.complete(false)
					UiUtils.showToast("输入不能为空", Toast.LENGTH_SHORT)
					return deferred.await()
				}
				val userId = LoginManager.getCurrentUserIdInt()
				if (userId != null && userId != 0) {
					val json = GsonBuilder().excludeFieldsWithoutExposeAnnotation()
						.disableHtmlEscaping().create().toJson(reminder)
					viewModelScope.launch {
						created = ReminderManager.addReminder(json,syncEnabled)
						deferred.complete(created)
					}
				} else {
					val model = reminder.convertToLocalReminder()
					if (model == null) {
						deferred.complete(false)
					} else {
						created = ReminderManager.insertReminder(model)
						deferred.complete(created)
					}
				}
			}
			4 -> {
				val reminder = reminderSlot4.get()
				if (reminder == null) {
					deferred.complete(false)
					return deferred.await()
				}

				/*按月或按年重复时以开始日期为默认项*/
				if (reminder.repeat.frequence == RepeatFrequence.EVERY_MONTH) {
					// Unlike slot 1, everyBy is left as the draft holds it; only the day or month
					// list is filled.
					reminder.repeat.monthDays = if (reminder.lunarCalendar) {
						intArrayOf(LunarDate(reminder.startTime.timeInMillis).day)
					} else {
						intArrayOf(DateTime(reminder.startTime).dayOfMonth)
					}
				} else if (reminder.repeat.frequence == RepeatFrequence.EVERY_YEAR) {
					reminder.repeat.months = if (reminder.lunarCalendar) {
						intArrayOf(LunarDate(reminder.startTime.timeInMillis).month)
					} else {
						intArrayOf(reminder.startTime.get(Calendar.MONTH) + 1)
					}
				}

				if (reminder.title.isEmpty()) {
					deferred.complete(false)
					UiUtils.showToast("输入不能为空", Toast.LENGTH_SHORT)
					return deferred.await()
				}
				val userId = LoginManager.getCurrentUserIdInt()
				if (userId != null && userId != 0) {
					val json = GsonBuilder().excludeFieldsWithoutExposeAnnotation()
						.disableHtmlEscaping().create().toJson(reminder)
					viewModelScope.launch {
						created = ReminderManager.addReminder(json,syncEnabled)
						deferred.complete(created)
					}
				} else {
					val model = reminder.convertToLocalReminder()
					if (model == null) {
						deferred.complete(false)
					} else {
						created = ReminderManager.insertReminder(model)
						deferred.complete(created)
					}
				}

			}
			else -> {
				deferred.complete(false)
			}
		}
		// Slots 1 to 4 fall through to here; slot 0 and the early exits have already returned.
		return deferred.await()
	}

}
