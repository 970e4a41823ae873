/*
 * Lets the user pick a timezone for a clock, either from the full list or from a search. initView
 * loads the list in a coroutine and fills the top RecyclerView. It also attaches a text watcher
 * that filters the loaded list into a second RecyclerView shown inside panel_clock. Tapping an
 * item in either list stores that TimezoneItem as selectedTimezone on a SubClockViewModel held in
 * the application's ViewModelStore, then closes the activity. The search uses the timezones field,
 * which stays null until the fetch succeeds.
 */
package com.jalvanex.yunrili.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.subs.TimezoneItem
import com.jalvanex.yunrili.databinding.ActivityClockAddBinding
import com.jalvanex.yunrili.helper.ClockConfigManager
import com.jalvanex.yunrili.ui.adapter.QuickTAdapter
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.SubClockViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ClockAddActivity : BaseActivity() {

    private var adapter: QuickTAdapter<TimezoneItem>? = null
    private var timezones: List<TimezoneItem>? = null
    /**
     * MainScope runs its coroutines on the main thread, so the fetch result can be applied to
     * views directly. Cancelling it in onDestroy stops a pending fetch from touching views after
     * the activity is gone.
     */
    private val scope = MainScope()

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rl_clock).layoutManager = LinearLayoutManager(this)
        scope.launch {
            // fetchTimezones suspends the coroutine while the list loads. If it returns null, the
            // main list stays empty and timezones stays null, so every search quits early.
            val list = ClockConfigManager.fetchTimezones()
            if (list != null) {
                timezones = list
                adapter = QuickTAdapter(list, R.layout.item_clock_add, TimezoneItemConverter())
                findViewById<RecyclerView>(R.id.rl_clock).adapter = adapter
            }
        }
        findViewById<RecyclerView>(R.id.rl_clock_result).layoutManager = LinearLayoutManager(this)
        val watcher = TimezoneSearchWatcher()
        findViewById<AppCompatEditText>(R.id.et_input).addTextChangedListener(watcher)
    }

    override fun initData() {
        val binding = DataBindingUtil.setContentView<ActivityClockAddBinding>(this, R.layout.activity_clock_add)
        // ClockAddPresenter is bound as the layout's clockAddHandler.
        binding.setClockAddHandler(ClockAddPresenter())
    }

    /**
     * Adds nothing to BaseViewModel; it only gives the layout a handler object to bind.
     */
    inner class ClockAddPresenter : BaseViewModel() {

    }

    inner class TimezoneItemConverter : QuickTAdapter.ConvertEvent<TimezoneItem> {
        override fun convert(holder: BaseViewHolder, item: TimezoneItem) {
            holder.getView<TextView>(R.id.tv_title)?.text = item.titleString
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Calls UiUtils.disableClickFor on the tapped row with 500 ms before recording
                    // the choice.
                    UiUtils.disableClickFor(v, 500L)
                    val application = MainApplication.getAppContext() as MainApplication?
                    val model = if (application != null) {
                        // Using the application as ViewModelStoreOwner gives one SubClockViewModel
                        // for the whole process. Other screens that use the same store can
                        // therefore read selectedTimezone after this activity finishes.
                        ViewModelProvider(
                            application,
                            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
                        ).get(SubClockViewModel::class.java)
                    } else {
                        null
                    }
                    model?.selectedTimezone = item
                    finish()
                }
            })
        }
    }

    inner class TimezoneSearchWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Reads the field's current text rather than the callback's argument; the two hold the
            // same content.
            val queryText = findViewById<AppCompatEditText>(R.id.et_input).text.toString()
            // Only an empty query hides the results panel and stops here, so a one-character query
            // still filters the list.
            if (queryText.isEmpty() && queryText.length < 2) {
                findViewById<RelativeLayout>(R.id.panel_clock).visibility = View.GONE
                return
            }
            // Matches when the query appears anywhere in the four name fields joined together,
            // case-sensitively. For example, "Tok" matches a cityname of "Tokyo". Because the
            // fields are joined with no separator, a match can also run across the end of one
            // field and the start of the next.
            val filteredResult = (timezones ?: return).filter {
                (it.cityname + it.locatename + it.citynameen + it.locatenameen).indexOf(queryText) >= 0
            }
            // A new adapter is built on every text change, so the results list always shows the
            // current filter.
            val adapter = QuickTAdapter(filteredResult, R.layout.item_clock_add,
                    SearchResultConverter(queryText))
            findViewById<RecyclerView>(R.id.rl_clock_result).adapter = adapter
            // The panel is shown only when at least one timezone matched.
            if (filteredResult.isEmpty()) {
                findViewById<RelativeLayout>(R.id.panel_clock).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.panel_clock).visibility = View.VISIBLE
            }
        }

        override fun afterTextChanged(s: Editable) {

        }

        inner class SearchResultConverter(private var s: String) : QuickTAdapter.ConvertEvent<Any> {
            override fun convert(holder: BaseViewHolder, data: Any) {
                // The adapter is built from filteredResult, so every item passed in is a
                // TimezoneItem.
                val item = data as TimezoneItem
                holder.getView<TextView>(R.id.tv_title)?.text = item.titleString
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    // Records the choice the same way as the main list, but without the
                    // disableClickFor call.
                    override fun onClick(v: View) {
                        val application = MainApplication.getAppContext() as MainApplication?
                        val model = if (application != null) {
                            ViewModelProvider(
                                application,
                                ViewModelProvider.AndroidViewModelFactory.getInstance(application)
                            ).get(SubClockViewModel::class.java)
                        } else {
                            null
                        }
                        model?.selectedTimezone = item
                        finish()
                    }
                })
            }
        }
    }
}
