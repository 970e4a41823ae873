/*
 * Holds static click and binding handlers that open screens, show pickers and write the choices
 * back into a ReminderModel or into view models shared across the application. Each handler first
 * calls UiUtils.disableClickFor on its view so a quick second tap cannot start the same action
 * twice. Picker handlers run in a MainScope coroutine and suspend on PickerDialogs until the user
 * chooses or dismisses; an index of -1 or a null date stops the handler with nothing written.
 * Shared view models come from appViewModel, which gives back the same instance for each class, so
 * a change made here is seen by every screen bound to that model. City and star sign choices are
 * saved to the user's subscription config when there is an access token and a subscription, and
 * otherwise to local Preference keys.
 */
package com.jalvanex.yunrili.vm

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.TrafficCityBean
import com.jalvanex.yunrili.data.bean.reminders.ReminderModel
import com.jalvanex.yunrili.data.bean.reminders.ReminderModelHelper
import com.jalvanex.yunrili.data.bean.reminders.ReminderType
import com.jalvanex.yunrili.data.bean.reminders.RepeatFrequence
import com.jalvanex.yunrili.data.bean.reminders.RepeatModel
import com.jalvanex.yunrili.data.bean.subs.AstroUserBean
import com.jalvanex.yunrili.helper.SubScribeHelper
import com.jalvanex.yunrili.helper.TrafficCityHelper
import com.jalvanex.yunrili.helper.ZodiacHelper
import com.jalvanex.yunrili.helper.PickerDialogs
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.ClockSettingActivity
import com.jalvanex.yunrili.ui.AddActivity
import com.jalvanex.yunrili.ui.ReminderGroupManagerActivity
import com.jalvanex.yunrili.ui.SetReminderActivity
import com.jalvanex.yunrili.ui.SetRepeatActivity
import com.jalvanex.yunrili.ui.SubSettingActivity
import com.jalvanex.yunrili.ui.WeatherDetailActivity
import com.jalvanex.yunrili.ui.WebBrowserActivity
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.Preference
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.views.EntryInputView
import com.jalvanex.yunrili.widget.TrafficLimitWidget
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime

open class BaseViewModel {

    companion object {
        @JvmStatic
        fun openWebPage(view: View, url: String?) {
            UiUtils.disableClickFor(view, 500)
            if (url != null) {
                WebBrowserActivity.start(
                    MainApplication.getContext(),
                    BaseRequestViewModel.buildRequestUrl(url)
                )
            }
        }

        @JvmStatic
        fun openWeatherDetail(view: View) {
            UiUtils.disableClickFor(view, 500)
            val context = view.context
            val intent = Intent(context, WeatherDetailActivity::class.java)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity; without it the start can fail with an exception. The same check comes
            // before every startActivity in this class.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun openSubSetting(view: View) {
            UiUtils.disableClickFor(view, 500)
            val context = view.context
            val intent = Intent(context, SubSettingActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun openAddActivity(view: View) {
            // A one second lock, longer than the 500 ms used elsewhere, so a fast double tap
            // cannot stack two AddActivity instances.
            UiUtils.disableClickFor(view, 1000)

            if (SettingViewModel.hapticFromVM) {
                // FLAG_IGNORE_VIEW_SETTING makes the vibration happen even when the view itself
                // has haptic feedback turned off; the app setting in SettingViewModel.hapticFromVM
                // is the only switch.
                view.performHapticFeedback(
                    HapticFeedbackConstants.LONG_PRESS,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                )
            }

            val isLoggedIn = LoginManager.Companion.getInstance().isLoggedIn
            // Blocks only the case of a stored token with no logged-in session: it starts a login,
            // shows a toast and does not open the screen. With no token at all, or when already
            // logged in, the screen opens.
            if (!isLoggedIn && UiUtils.isNotEmpty(LoginManager.Companion.getInstance().getAccessToken())) {
                LoginManager.Companion.getInstance().login("", "")
                UiUtils.showToast("联网状态下才能添加", Toast.LENGTH_SHORT)
                return
            }

            val context = view.context
            val intent = Intent(context, AddActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun openAddActivityWithWait(view: View) {
            UiUtils.disableClickFor(view, 1000)
            val isLoggedIn = LoginManager.Companion.getInstance().isLoggedIn
            if (!isLoggedIn && UiUtils.isNotEmpty(LoginManager.Companion.getInstance().getAccessToken())) {
                LoginManager.Companion.getInstance().login("", "")
                UiUtils.showToast("联网状态下才能添加", Toast.LENGTH_SHORT)
                return
            }

            val context = view.context
            val intent = Intent(context, AddActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("wait", true)
            context.startActivity(intent)
        }

        @JvmStatic
        fun closeActivity(view: View) {
            UiUtils.disableClickFor(view, 500)
            (view.context as BaseActivity?)?.finish()
        }

        @JvmStatic
        fun onTrafficLimitCityClick(view: View) {
            UiUtils.disableClickFor(view, 500)

            // Preference delegates backed by the keys "trafficlimitcityid" and
            // "trafficlimitcityname"; assigning them further down writes the local setting, and
            // the defaults apply only when nothing is stored yet.
            var trafficLimitCityId by Preference("trafficlimitcityid", 1)
            var trafficLimitCityName by Preference(
                "trafficlimitcityname",
                "北京"
            )

            MainScope().launch {
                val subTrafficLimitVM =
                    appViewModel<SubTrafficLimitViewModel>() ?: return@launch

                val currentId = subTrafficLimitVM.trafficLimitCityId

                // Cities are taken in order of preference: a city load that is still running is
                // awaited, then the cached list is used, and only when both yield null is a fresh
                // fetch made, whose result is cached back into trafficCities.
                var cities: List<TrafficCityBean>? = if (subTrafficLimitVM.cityLoadJob != null) {
                    subTrafficLimitVM.cityLoadJob!!.await()
                } else {
                    subTrafficLimitVM.trafficCities.get()
                }
                if (cities == null) {
                    cities = TrafficCityHelper.fetchTrafficCities()?.also {
                        subTrafficLimitVM.trafficCities.set(it)
                    }
                }
                // A null or empty city list ends the handler without showing a picker.
                if (cities.isNullOrEmpty()) return@launch

                val cityNames = cities.map { it.name.orEmpty() }
                // Preselects the current city, or the first row when its id is not in the list;
                // for ids [3, 5, 9] and current id 5 the picker opens on row 1, and for id 7 it
                // opens on row 0.
                val checkedPosition = cities.indexOfFirst { it.id == currentId }.takeIf { it >= 0 } ?: 0

                val result = PickerDialogs.showOptionPicker(
                    view.context,
                    cityNames,
                    "限行城市选择",
                    checkedPosition
                )

                if (result.index == -1) return@launch

                // result.index is a position in cityNames, which is built from cities in the same
                // order, so it indexes cities directly.
                val selectedCity = cities[result.index]
                subTrafficLimitVM.trafficLimitCityId = selectedCity.id
                subTrafficLimitVM.trafficLimitCityName = selectedCity.name.orEmpty()
                // The view model gets the new id and name before onDateChanged, so the reload for
                // the shared selected date uses the new city.
                subTrafficLimitVM.onDateChanged(SharedViewModel.getInstance().getSelectedDate())

                // With a token and a subscription the city object is saved as JSON to the
                // subscription detail; otherwise it is kept only in the local preference keys
                // above.
                if (UiUtils.isNotEmpty(LoginManager.Companion.getInstance().getAccessToken()) &&
                    subTrafficLimitVM.subscribeBean != null) {
                    SubScribeHelper.subscribeUserConfig(
                        subTrafficLimitVM.subscribeBean!!.subscribedetailid,
                        Gson().toJson(selectedCity)
                    )
                } else {
                    trafficLimitCityId = selectedCity.id
                    trafficLimitCityName = selectedCity.name.orEmpty()
                }

                // Send broadcast to update widget
                val context = MainApplication.getContext()
                val intent = Intent(context, TrafficLimitWidget::class.java)
                // Sent explicitly to TrafficLimitWidget with the app's custom update action and
                // with the ids of all its placed instances; when none are placed the array is
                // empty.
                intent.action = "com.jalvanex.yunrili.CUSTOM_APPWIDGET_UPDATE"
                val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(
                    ComponentName(context, TrafficLimitWidget::class.java)
                )
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                MainApplication.getContext().sendBroadcast(intent)
            }
        }

        @JvmStatic
        fun onAstroClick(view: View) {
            UiUtils.disableClickFor(view, 500)

            var astroId by Preference("astroId", 1)

            MainScope().launch {
                val viewModel = appViewModel<SubAstroViewModel>()
                // The view model's astroId is passed straight in as the preselected row; 0 is used
                // when the view model is missing.
                val currentId = viewModel?.astroId ?: 0

                val signs = ZodiacHelper.getSignDateRanges()

                val result = PickerDialogs.showOptionPicker(
                    view.context,
                    signs,
                    "星座选择",
                    currentId
                )

                if (result.index == -1) return@launch

                // When the view model is missing these calls do nothing and the subscription check
                // below fails, so only the local preference "astroId" is written.
                viewModel?.astroId = result.index
                viewModel?.onDateChanged(SharedViewModel.getInstance().getSelectedDate())

                // With a token and a subscription, the sign is saved to the user's subscription
                // config. Otherwise it goes only to the local preference.
                if (UiUtils.isNotEmpty(LoginManager.Companion.getInstance().getAccessToken()) &&
                    viewModel?.subscribeBean != null) {
                    SubScribeHelper.subscribeUserConfig(
                        viewModel!!.subscribeBean!!.subscribedetailid,
                        Gson().toJson(AstroUserBean(result.index))
                    )
                } else {
                    astroId = result.index
                }
            }
        }

        @JvmStatic
        fun openClockSetting(view: View) {
            UiUtils.disableClickFor(view, 500)

            val context = view.context
            val intent = Intent(context, ClockSettingActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun onStartTimeClick(view: View, reminder: ReminderModel?) {
            UiUtils.disableClickFor(view, 500)
            (view.context as BaseActivity?)?.let { UiUtils.hideKeyboard(it) }

            // Set when the reminder group manager has unsaved text in pendingInput; the flag is
            // passed on to the picker.
            var isAnyInputPending = false
            val pendingInputModel = getReminderGroupManagerModel()?.pendingInput
            if (pendingInputModel != null && UiUtils.isNotEmpty(pendingInputModel.get())) {
                isAnyInputPending = true
            }

            // The picker gets its all-day flag only in reminder group manage mode and only for an
            // all-day reminder; elsewhere it is always false.
            val isReminderManageMode = ReminderGroupManagerViewModel.isEnabled()

            reminder?.let {
                MainScope().launch {
                    val result = PickerDialogs.showDatePicker(
                        view.context,
                        it.lunarCalendar,
                        it.startTime,
                        isReminderManageMode && it.allDay,
                        isAnyInputPending
                    )

                    // A null date means the picker was cancelled, and the reminder stays as it
                    // was; otherwise the lunar flag and the start time are written together.
                    val selectedDate = result.date ?: return@launch
                    it.lunarCalendar = result.isLunar
                    it.startTime = DateTime(selectedDate.time).toGregorianCalendar()
                }
            }
        }

        @JvmStatic
        fun onEndTimeClick(view: View, reminder: ReminderModel?) {
            UiUtils.disableClickFor(view, 500)

            (view.context as BaseActivity?)?.let { UiUtils.hideKeyboard(it) }

            var isAnyInputPending = false
            val pendingInputModel = getReminderGroupManagerModel()?.pendingInput
            if (pendingInputModel != null && UiUtils.isNotEmpty(pendingInputModel.get())) {
                isAnyInputPending = true
            }

            val isReminderManageMode = ReminderGroupManagerViewModel.isEnabled()

            reminder?.let {
                MainScope().launch {
                    val result = PickerDialogs.showDatePicker(
                        view.context,
                        it.lunarCalendar,
                        it.endTime,
                        isReminderManageMode && it.allDay,
                        isAnyInputPending
                    )

                    val selectedDate = result.date ?: return@launch
                    val calendar = DateTime(selectedDate).toGregorianCalendar()
                    // before is strict, so an end equal to the start is accepted; an earlier end
                    // shows a toast and leaves both endTime and the lunar flag untouched.
                    if (calendar.before(it.startTime)) {
                        com.jalvanex.yunrili.utils.UiUtils.showToast("结束时间不能在开始时间之前！", Toast.LENGTH_SHORT)
                    } else {
                        it.lunarCalendar = result.isLunar
                        it.endTime = calendar
                    }
                }
            }
        }

        @JvmStatic
        fun bindTitle(view: EntryInputView, model: ReminderModel?) {
            model?.title = view.mEditText?.text.toString()
            model?.let { m ->
                appViewModel<AddActivityViewModel>()
                    ?.selectTab(m.reminderType)
            }
        }

        @JvmStatic
        fun bindPlace(view: EntryInputView, model: ReminderModel?) {
            model?.place = view.mEditText?.text.toString()
        }

        @JvmStatic
        fun bindRemarks(view: EntryInputView, model: ReminderModel?) {
            model?.remarks = view.mEditText?.text.toString()
        }

        @JvmStatic
        fun onRemindClick(view: View, reminder: ReminderModel?) {
            UiUtils.disableClickFor(view, 500)
            (view.context as BaseActivity?)?.let { UiUtils.hideKeyboard(it) }
            reminder?.let { r ->
                val isDay = (r.reminderType == ReminderType.TODO
                        || (r.reminderType == ReminderType.SCHEDULE && !r.allDay))
                (view.context as BaseActivity).startActivityWithCallback(
                    Intent(view.context, SetReminderActivity::class.java)
                        .putExtra("needResult", true)
                        .putExtra("remind", r.remind)
                        .putExtra("isDay", isDay),
                    SetReminderActivity.requestCode,
                    object : BaseActivity.ResultCallback() {
                        override fun onResult(resultCode: Int, data: Intent?) {
                            // The reminder keeps its old remind array when no data comes back or
                            // the data has no "result" extra.
                            data?.getIntArrayExtra("result")?.let {
                                r.remind = it
                            }
                        }
                    })
            }
        }

        @JvmStatic
        fun onRepeatClick(view: View, reminder: ReminderModel?) {
            UiUtils.disableClickFor(view, 500)
            (view.context as BaseActivity?)?.let { UiUtils.hideKeyboard(it) }

            reminder?.let { reminder ->
                // COUNTDOWN uses a three-option picker instead of SetRepeatActivity. Index 0 leaves
                // a default RepeatModel, 1 gives EVERY_MONTH and 2 gives EVERY_YEAR, both with
                // everyBy 1.
                if (reminder.reminderType == ReminderType.COUNTDOWN) {
                    MainScope().launch {
                        val options = arrayListOf("一次性活动", "每月", "每年")
                        val items = arrayListOf("一次性活动", "每月", "每年")

                        // Preselects the option whose text matches the current repeat description;
                        // when it matches none, indexOf gives -1 and that value goes to the
                        // picker.
                        val checkedIndex = options.indexOf(
                            ReminderModelHelper.getRepeatDesc(reminder.repeat)
                        )

                        val result = PickerDialogs.showOptionPicker(
                            view.context,
                            items,
                            "重复",
                            checkedIndex
                        )

                        if (result.index == -1) return@launch

                        // A new RepeatModel replaces the old one outright, so fields set earlier,
                        // such as week days, are not carried over.
                        val repeat = RepeatModel()
                        when (result.index) {
                            1 -> {
                                repeat.frequence = RepeatFrequence.EVERY_MONTH
                                repeat.everyBy = 1
                            }
                            2 -> {
                                repeat.frequence = RepeatFrequence.EVERY_YEAR
                                repeat.everyBy = 1
                            }
                        }
                        reminder.repeat = repeat
                    }
                } else if (reminder.reminderType == ReminderType.SCHEDULE) {
                    (view.context as BaseActivity?)?.startActivityWithCallback(
                        Intent(view.context, SetRepeatActivity::class.java).apply {
                            val r = reminder.repeat
                            putExtra("frequence", r.frequence)
                            putExtra("everyby", r.everyBy)
                            putExtra("weekdays", r.weekDays)
                            putExtra("monthdays", r.monthDays)
                            putExtra("weeknumber", r.weekNumber)
                            putExtra("months", r.months)
                            // The custom description is sent only for frequence DAY and above.
                            if (r.frequence >= RepeatFrequence.DAY) {
                                putExtra("custom", ReminderModelHelper.getRepeatDesc(reminder.repeat, reminder))
                            }
                        },
                        137,
                        object : BaseActivity.ResultCallback() {
                            override fun onResult(resultCode: Int, data: Intent?) {
                                // The new rule is read from SetRepeatActivity's companion fields,
                                // not from the result Intent, and resultCode is not checked, so
                                // any result rebuilds and replaces the rule.
                                val repeat = RepeatModel().apply {
                                    frequence = SetRepeatActivity.frequence
                                    // Frequencies below DAY always get an interval of 1; only DAY
                                    // and above keep the chosen everyBy.
                                    everyBy = if (SetRepeatActivity.frequence < RepeatFrequence.DAY) {
                                        1
                                    } else {
                                        SetRepeatActivity.everyBy
                                    }

                                    // Only WEEK, MONTH and YEAR copy extra fields; any other
                                    // frequency keeps RepeatModel's defaults beyond frequence and
                                    // everyBy.
                                    when (SetRepeatActivity.frequence) {
                                        RepeatFrequence.WEEK -> weekDays =
                                            SetRepeatActivity.weekDays
                                        RepeatFrequence.MONTH -> {
                                            // For MONTH, month days and the week-number rule
                                            // exclude each other: an empty month-day list selects
                                            // week number plus weekdays and clears month days,
                                            // otherwise the week fields are cleared.
                                            if (SetRepeatActivity.monthDays.isEmpty()) {
                                                weekNumber = SetRepeatActivity.weekNumber
                                                weekDays = SetRepeatActivity.weekDays
                                                monthDays = intArrayOf()
                                            } else {
                                                monthDays = SetRepeatActivity.monthDays
                                                weekNumber = 0
                                                weekDays = intArrayOf()
                                            }
                                        }
                                        RepeatFrequence.YEAR -> {
                                            months = SetRepeatActivity.months
                                            // For YEAR the week number and weekdays are
                                            // copied only in reminder group manage mode, and only
                                            // when both are set (week number above 0 and at least
                                            // one weekday).
                                            if (ReminderGroupManagerViewModel.isEnabled()) {
                                                if (SetRepeatActivity.weekNumber > 0
                                                    && SetRepeatActivity.weekDays.isNotEmpty()) {
                                                    weekNumber = SetRepeatActivity.weekNumber
                                                    weekDays = SetRepeatActivity.weekDays
                                                }
                                            }
                                            months = SetRepeatActivity.months
                                        }
                                    }
                                }
                                reminder.repeat = repeat
                            }
                        }
                    )
                }
            }
        }

        @JvmStatic
        fun refreshWeather(view: View) {
            UiUtils.disableClickFor(view, 500)
            appViewModel<SubWeatherViewModel>()?.apply {
                showUpdateToast = true
                onDateChanged(SharedViewModel.getInstance().getSelectedDate())
            }
        }

        @JvmStatic
        fun openReminderGroupManager(view: View) {
            UiUtils.disableClickFor(view, 500)

            MainScope().launch {
                // The view's context must be a BaseActivity here, because requestLogin takes one.
                val result = LoginManager.Companion.requestLogin(view.context as BaseActivity).await()
                if (result.resultCode == Activity.RESULT_OK) {
                    val context = view.context
                    val intent = Intent(context, ReminderGroupManagerActivity::class.java)
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
            }
        }

        @JvmStatic
        fun showPendingToast(view: View) {
            UiUtils.disableClickFor(view, 500)
            UiUtils.showToast("待完成", Toast.LENGTH_SHORT)
        }

        /**
         * Used by both date handlers to reach the group manager's pendingInput text.
         */
        private fun getReminderGroupManagerModel(): ReminderGroupManagerViewModel? {
            return appViewModel<ReminderGroupManagerViewModel>()
        }

        // Application-scoped view model, or null when the application is not available
        private inline fun <reified T : ViewModel> appViewModel(): T? {
            // The application serves as the ViewModelStoreOwner, so each view model class gets one
            // instance for the whole process, kept until the process ends, and every handler here
            // shares it.
            val application = MainApplication.getContext() as MainApplication?
            return if (application != null) {
                ViewModelProvider(
                    application,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(application)
                ).get(T::class.java)
            } else {
                null
            }
        }
    }
}
