/*
 * A base view model that ties a subscription row's visibility in the home list to dates held in
 * one application-scoped SharedViewModel, and that builds and runs templated GET requests. On
 * construction it observes the shared pending date, which recomputes the in-range flag and, if in
 * range, calls onDateSelected. It also observes the selected date, which copies that flag into
 * remoteVisible and then calls onDateChanged. Changes to remoteVisible or localVisible find the
 * matching adapter row and flip its flag on the main thread. Set subscribeBean and selectedItem
 * first, since these paths return early without them.
 */
package com.jalvanex.yunrili.vm

import android.net.Uri
import android.text.TextUtils

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.MultipleItem
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.fragment.HomeFragment
import com.jalvanex.yunrili.utils.GsonUtil
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.MainThreadUtils
import com.jalvanex.yunrili.utils.ObservableUtils
import com.jalvanex.yunrili.utils.Preference
import com.jalvanex.yunrili.utils.ResponseUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

abstract class BaseRequestViewModel : ViewModel() {

    /**
     * Uses the application as the ViewModelStoreOwner, so every subclass instance gets the same
     * SharedViewModel; the !! throws NullPointerException if MainApplication.instance is null at
     * construction.
     */
    private val sharedViewModel: SharedViewModel = run {
        val application = MainApplication.instance
        val model = if (application != null) {
            ViewModelProvider(application, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                .get(SharedViewModel::class.java)
        } else {
            null
        }
        model!!
    }

    var selectedItem: MultipleItem? = null
    @JvmField var subscribeBean: SubScribeBean? = null
    val remoteVisible = ObservableField<Boolean>(true)
    val localVisible = ObservableField<Boolean>(true)

    // 核心逻辑：判断当前选中日期是否在订阅项的有效范围内
    private var inRange: Boolean = true

    init {
        // 监听待定日期
        ObservableUtils.observeProperty(sharedViewModel.pendingDate) { field ->
            field.get()?.let {
                updateInRange(it)
                // 仅在范围内时回调
                if (inRange) {
                    onDateSelected(it)
                }
            }
        }

        // 监听选中日期
        ObservableUtils.observeProperty(sharedViewModel.selectedDate) { field ->
            field.get()?.let {
                // This observer does not recompute inRange; it reuses the value from the most
                // recent pending date.
                syncVisibility()
                if (inRange) {
                    onDateChanged(it)
                }
            }
        }

        ObservableUtils.observeProperty(remoteVisible) {
            synchronized(this) {
                // 按可见状态切换当前订阅项在列表中的显示，并刷新列表
                val adapter = HomeFragment.adapterRef?.get()
                // Without a live adapter or a selected item, the flag change is ignored and the
                // list is not touched.
                if (adapter == null || selectedItem == null) return@observeProperty

                val visible = remoteVisible.get() ?: return@observeProperty
                val data = adapter.data
                // The row is matched by type and by id: subscribedetailid when subscribeBean is
                // set, otherwise selectedItem's id; a null id becomes Int.MIN_VALUE so that no row
                // matches.
                val item = data.find { it.type == selectedItem!!.type && it.id == (subscribeBean.let { bean -> if (bean != null) bean.subscribedetailid else selectedItem?.id } ?: Int.MIN_VALUE) }

                if (!visible) {
                    // Skips the refresh if the row is already hidden; when no row matches,
                    // setNewData still runs with unchanged data.
                    if (item != null && !item.visibility) return@observeProperty
                    MainThreadUtils.runOnMainThread {
                        item?.visibility = false
                        adapter.setNewData(data)
                    }
                } else {
                    if (item != null && item.visibility) return@observeProperty
                    MainThreadUtils.runOnMainThread {
                        item?.visibility = true
                        adapter.setNewData(data)
                    }
                }
            }
        }

        // Same lookup and early exits as the remote observer, but this one toggles localVisibility
        // instead of visibility.
        ObservableUtils.observeProperty(localVisible) {
            val adapter = HomeFragment.adapterRef?.get()
            if (adapter == null || selectedItem == null) return@observeProperty

            val visible = localVisible.get() ?: return@observeProperty
            val data = adapter.data
            val item = data.find { it.type == selectedItem!!.type && it.id == (subscribeBean.let { bean -> if (bean != null) bean.subscribedetailid else selectedItem?.id } ?: Int.MIN_VALUE) }

            if (!visible) {
                if (item != null && !item.localVisibility) return@observeProperty
                MainThreadUtils.runOnMainThread {
                    item?.localVisibility = false
                    adapter.setNewData(data)
                }
            } else {
                if (item != null && item.localVisibility) return@observeProperty
                MainThreadUtils.runOnMainThread {
                    item?.localVisibility = true
                    adapter.setNewData(data)
                }
            }
        }
    }

    abstract fun onSubscribeBeanLoaded(bean: SubScribeBean, isSorted: Boolean)

    /**
     * 当选中日期变化且在范围内时回调。
     */
    abstract fun onDateChanged(date: DateTime)

    /**
     * 当待定日期变化且在范围内时回调。
     */
    open fun onDateSelected(date: DateTime) {}

    open fun onPageLoaded(page: Int, totalSize: Int) {}

    /**
     * Both bounds are inclusive. With before=3 and after=7 at 15:00 on day 10, the window runs
     * from day 7 at 00:00 to day 17 at 15:00, because the upper bound keeps the current time of
     * day. A date at 16:00 on day 17 is out of range.
     */
    private fun updateInRange(date: DateTime) {
        val bean = subscribeBean ?: return
        val now = DateTime()
        val after = DateTime().plusDays(bean.style.displaydaysaftertoday)
        val before = DateTime(now.year, now.monthOfYear, now.dayOfMonth, 0, 0, 0).minusDays(bean.style.displaydaysbeforetoday)
        inRange = !date.isAfter(after) && !date.isBefore(before)
    }

    private fun syncVisibility() {
        // With no subscribeBean, remoteVisible keeps its last value.
        subscribeBean ?: return
        remoteVisible.set(inRange)
    }

    suspend inline fun <reified T> getAsync(url: String, headers: HttpHeaders, params: HttpParams,
                                            retryWhenAccessTokenError: Boolean): T? {
        // The reified type is captured in a TypeToken before switching threads, so generic targets
        // such as lists keep their element type for Gson.
        val type = object : TypeToken<T>() {}.type
        return withContext(Dispatchers.IO) {
            // Returns null in three cases: an invalid response, where the forced exception is
            // caught; an empty body; or a parse failure. Every exception is logged under
            // HttpHelper.TAG instead of being thrown.
            val result = HttpHelper.getWithRetry(url, headers, params, retryWhenAccessTokenError)
            try {
                if (!ResponseUtils.isValid(result))
                    throw NullPointerException()
                val json = result!!
                if (TextUtils.isEmpty(json))
                    return@withContext null
                GsonUtil.gson.fromJson<T>(json, type)
            } catch (e: Exception) {
                LogUtils.debug(HttpHelper.TAG, e.message)
                null
            }
        }
    }

    companion object {
        /**
         * These values are stored in preferences and fall back to the given defaults when nothing
         * is stored yet.
         */
        private var trafficLimitCityId by Preference("trafficlimitcityid", 1)

        private var astroId by Preference("astroId", 1)

        private var weatherAreaCode by Preference("weatherareacode", "101010100")

        private fun replaceParam(url: String, param: String, value: String?): String {
            // Replaces every occurrence of the placeholder; a null value deletes it, and any other
            // value is URI-encoded first.
            return if (value == null) url.replace(param, "")
            else url.replace(param, Uri.encode(value))
        }

        /**
         * Placeholders not listed here stay in the URL unchanged. Date parts come from
         * SharedViewModel.getSelectedDate(), with month and day padded to two digits.
         */
        fun buildRequestUrl(url: String): String {
            var url1 = url
            val application = MainApplication.instance
            val model = if (application != null) {
                ViewModelProvider(application, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                    .get(SharedViewModel::class.java)
            } else {
                null
            }
            // Throws NullPointerException if MainApplication.instance is null.
            val sharedViewModel = model!!
            // A null access token leaves an empty value after the parameter name.
            url1 = replaceParam(url1, "{accesstoken}", LoginManager.instance.accessToken)
            url1 = replaceParam(url1, "{date}", sharedViewModel.getSelectedDate().toString("yyyy-MM-dd"))
            url1 = replaceParam(url1, "{year}", sharedViewModel.getSelectedDate().toString("yyyy"))
            // For a selected date of March 5, {month} becomes "03" and {day} becomes "05".
            url1 = replaceParam(url1, "{month}", sharedViewModel.getSelectedDate().toString("MM"))
            url1 = replaceParam(url1, "{day}", sharedViewModel.getSelectedDate().toString("dd"))
            url1 = replaceParam(url1, "{days}", "2")
            url1 = replaceParam(url1, "{city}", "青岛")
            url1 = replaceParam(url1, "{astro}", astroId.toString())
            url1 = replaceParam(url1, "{weatherareacode}", weatherAreaCode)
            url1 = replaceParam(url1, "{trafficlimitcityid}", trafficLimitCityId.toString())
            url1 = replaceParam(url1, "{page}", "0")
            url1 = replaceParam(url1, "{pagesize}", "20")
            return url1
        }
    }
}
