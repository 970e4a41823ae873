/*
 * Shows the user's saved weather cities in a drag-sortable list where one city can be marked as
 * selected, deleted or reordered, and saves the result. initView builds the list from the cities
 * held by the application-scoped SubWeatherViewModel. onResume adds the city most recently picked
 * in WeatherAddActivity, shows a header for the auto-detected location and hands the list to
 * MyAdapter. The adapter and the activity share one mutable list, so deletes, moves and selection
 * changes in the adapter are what the save handler later sends. Saving posts the list to the
 * subscription service when a token exists and otherwise writes it to a local preference.
 */
package com.jalvanex.yunrili.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.h6ah4i.android.widget.advrecyclerview.a.d
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.subs.WeatherCity
import com.jalvanex.yunrili.data.bean.subs.WeatherUser
import com.jalvanex.yunrili.databinding.ActivityWeatherSettingBinding
import com.jalvanex.yunrili.helper.ActivityTracker
import com.jalvanex.yunrili.helper.LocationHelper
import com.jalvanex.yunrili.helper.SubScribeHelper
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.Preference
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.FMHomeViewModel
import com.jalvanex.yunrili.vm.SubWeatherViewModel

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class WeatherSettingActivity : BaseActivity() {

    /**
     * Working list of cities; after onResume it is the same object as adapter.items, not a copy.
     */
    private var cityList: ArrayList<CityItem> = arrayListOf()
    private lateinit var adapter: MyAdapter
    /**
     * Set once LocationHelper returns a location, which lets saving go ahead even with an empty
     * city list.
     */
    private var hasLocation = false
    /**
     * True until the first onResume, which decides between opening WeatherAddActivity and keeping
     * this screen.
     */
    private var firstLoad = true

    override fun initView() {
        // 拖动支持
        val recyclerView = findViewById<RecyclerView>(R.id.rv_areas)
        // A drag starts only on a long press, not on a plain move.
        val mRecyclerViewDragDropManager = com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager()
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true)
        mRecyclerViewDragDropManager.setInitiateOnMove(false)
        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        adapter = MyAdapter()
        // The RecyclerView gets the drag manager's wrapped adapter; the plain adapter stays in the
        // field for direct list changes.
        recyclerView.adapter = mRecyclerViewDragDropManager.createWrappedAdapter(adapter)
        mRecyclerViewDragDropManager.attachRecyclerView(recyclerView)

        val mainApplication = MainApplication.getInstance()
        // Passing the application as ViewModelStoreOwner gives every screen that does the same the
        // same SubWeatherViewModel instance.
        val subWeatherViewModel = if (mainApplication != null) ViewModelProvider(mainApplication, ViewModelProvider.AndroidViewModelFactory.getInstance(mainApplication)).get(SubWeatherViewModel::class.java) else null
        // Ids come from the starting index, so cities 0..n-1 get ids 0..n-1.
        subWeatherViewModel?.cities?.let { cities ->
            cityList = cities.mapIndexedTo(ArrayList<CityItem>()) { index, s -> CityItem(index.toLong(), s.city, s.area, s) }
        }
    }

    /**
     * Bound to the layout as its handler in initData, so onSaveClick is reached through data
     * binding.
     */
    inner class SaveClickListener : BaseViewModel() {
        @JvmField val owner = this@WeatherSettingActivity
        fun onSaveClick(v: View) {
            UiUtils.disableClickFor(v, 500L)
            // Saving needs at least one city or a known location; otherwise a toast asks for at
            // least one city.
            if (adapter.items.size != 0 || hasLocation) {
                val weatherConfigPreference = Preference("weatherConfig", "[]")
                val weatherCities = adapter.items.map { it.weatherCity }

                MainScope().launch {
                    if (UiUtils.isNotEmpty(LoginManager.getInstance().accessToken)) {
                        val mainApplication = MainApplication.getInstance()
                        val subWeatherViewModel = if (mainApplication != null) ViewModelProvider(mainApplication, ViewModelProvider.AndroidViewModelFactory.getInstance(mainApplication)).get(SubWeatherViewModel::class.java) else null
                        if (subWeatherViewModel != null) {
                            val result = SubScribeHelper.subscribeUserConfig(subWeatherViewModel.subscribeBean!!.subscribedetailid, Gson().toJson(WeatherUser(weatherCities)))
                            // When the server call returns false nothing else happens and the
                            // screen stays open.
                            if (result) {
                                val homeApplication = MainApplication.getInstance()
                                val fmHomeViewModel = if (homeApplication != null) ViewModelProvider(homeApplication, ViewModelProvider.AndroidViewModelFactory.getInstance(homeApplication)).get(FMHomeViewModel::class.java) else null
                                fmHomeViewModel?.refreshSubscribes()
                                ActivityTracker.finishAll()
                            }
                        }
                    } else {
                        // Without a token the bare city list is stored as JSON under
                        // "weatherConfig", not wrapped in WeatherUser as on the server path.
                        weatherConfigPreference.set(Gson().toJson(weatherCities))
                        val homeApplication = MainApplication.getInstance()
                        val fmHomeViewModel = if (homeApplication != null) ViewModelProvider(homeApplication, ViewModelProvider.AndroidViewModelFactory.getInstance(homeApplication)).get(FMHomeViewModel::class.java) else null
                        fmHomeViewModel?.refreshSubscribes()
                        ActivityTracker.finishAll()
                    }
                }
            } else {
                UiUtils.showToast("至少选择一个城市", Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        val mainApplication = MainApplication.getInstance()
        val searchModel = if (mainApplication != null) ViewModelProvider(mainApplication, ViewModelProvider.AndroidViewModelFactory.getInstance(mainApplication)).get(SubWeatherViewModel::class.java) else null
        val city = searchModel?.selectedCity
        if (searchModel != null && city != null) {
            // A picked city counts as a duplicate when its area name or its area code matches a
            // listed city.
            val exist = cityList.find { it.area == city.area || it.weatherCity.areacode == city.areacode }
            if (exist == null) {
                // The new item's id is one above the largest id in the list, so ids stay unique.
                cityList.add(CityItem(cityList.fold(-1L) { acc, c -> maxOf(acc, c.id) } + 1, city.city, city.area, city))
                // The pending pick is cleared only when it was added; a duplicate leaves
                // selectedCity set.
                searchModel.selectedCity = null
            }
        }
        val selected = cityList.find { it.weatherCity.selected }
        if (selected == null) {
            cityList.isEmpty()
        }

        // The triple destructures below as city name, area and area code.
        val autoLocation: Triple<String, String, String>? = LocationHelper.getValidLocation()

        autoLocation?.also {
            hasLocation = true
            val (cityName, area, areaCode) = it

            // The city name shows in parentheses after the area and is hidden when both are equal,
            // so the same name never shows twice.
            findViewById<TextView>(R.id.tv_city).text = " （$cityName）"
            findViewById<TextView>(R.id.tv_area).text = area
            if (cityName == area) {
                findViewById<TextView>(R.id.tv_city).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_city).visibility = View.VISIBLE
            }
            findViewById<RelativeLayout>(R.id.rl_header_root).visibility = View.VISIBLE

            var selected = cityList.find { it.weatherCity.selected }

            // With a location present and no listed city selected, the header's marker shows the
            // location as the current choice.
            if (selected == null && cityList.isNotEmpty()) {
                findViewById<AppCompatTextView>(R.id.tv_selected).visibility = View.VISIBLE
            }

            // Tapping the header makes the location the choice by clearing every city's selected
            // flag.
            findViewById<LinearLayout>(R.id.rl_header).setOnClickListener {
                findViewById<AppCompatTextView>(R.id.tv_selected).visibility = View.VISIBLE
                adapter.items.forEach { it.weatherCity.selected = false }
                adapter.notifyDataSetChanged()
            }

            findViewById<AppCompatTextView>(R.id.btn_resetLoc).setOnClickListener {
                LocationHelper.showCityPicker(this, null) {
                    it?.also {
                        findViewById<TextView>(R.id.tv_city).text = " （${it.province}）"
                        findViewById<TextView>(R.id.tv_area).text = it.name
                        if (it.name == it.province) {
                            findViewById<TextView>(R.id.tv_city).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.tv_city).visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        if (autoLocation == null) {
            findViewById<RelativeLayout>(R.id.rl_header_root).visibility = View.GONE
        }

        // Assigning the list shares it, so later changes in the adapter show up in cityList.
        adapter.items = cityList
        adapter.notifyDataSetChanged()

        // On the first resume an empty list opens WeatherAddActivity; on any later resume an empty
        // list closes this screen, so returning from the add screen without a city leaves it.
        if (firstLoad) {
            if (adapter.items.size == 0) {
                startActivity(Intent(this, WeatherAddActivity::class.java))
                firstLoad = false
            } else {
                firstLoad = false
            }
        } else {
            if (cityList.isEmpty()) {
                finish()
            }
        }

    }

    override fun initData() {
        // Sets the layout through data binding and attaches the save handler that the layout
        // calls.
        val dataBinding: ActivityWeatherSettingBinding = DataBindingUtil.setContentView(this, R.layout.activity_weather_setting)
        dataBinding.setHandler(SaveClickListener())
    }

    /**
     * A plain class, so list lookups and remove compare by identity; the selected flag lives on
     * weatherCity and is changed in place.
     */
    inner class CityItem(val id: Long, val city: String, val area: String, val weatherCity: WeatherCity)

    inner class MyViewHolder(view: View) : AbstractDraggableItemViewHolder(view) {
        val areaText: TextView = view.findViewById(R.id.tv_area)
        private val sortHandle: View = view.findViewById(R.id.iv_sort)
        val deleteButton: View = view.findViewById(R.id.iv_del)
        val stateText: TextView = view.findViewById(R.id.tv_state)
    }

    /**
     * Stable ids are turned on, so getItemId must give each item its own id; the id rule in
     * onResume keeps them unique.
     */
    inner class MyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), d<MyViewHolder> {

        init {
            setHasStableIds(true)
        }

        var items: MutableList<CityItem> = mutableListOf()

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_weather_setting, viewGroup, false)
            return MyViewHolder(view)
        }

        override fun onBindViewHolder(rawHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = rawHolder as MyViewHolder
            val item = items[position]
            // Equal city and area names show once; otherwise both show, city first, separated by a
            // space.
            if (item.area == item.city) {
                holder.areaText.text = item.area
            } else {
                holder.areaText.text = item.city + " " + item.area
            }
            // The listener holds the item, not its position, so it removes the right entry even
            // after the list moves.
            holder.deleteButton.setOnClickListener { _ ->
                items.remove(item)
                adapter.notifyDataSetChanged()
            }
            if (item.weatherCity.selected) {
                holder.stateText.visibility = View.VISIBLE
            } else {
                holder.stateText.visibility = View.GONE
            }
            holder.itemView.setOnClickListener {
                // At most one city is selected at a time: tapping the selected city clears it and
                // shows the location marker, and tapping another clears all flags before selecting
                // it.
                val currentSelected = items.find { it.weatherCity.selected }
                if (currentSelected != null) {
                    // position is the value from the last bind; notifyDataSetChanged rebinds every
                    // row, so it matches the list after each change.
                    if (items.indexOf(currentSelected) == position) {
                        // 取消选择
                        items[position].weatherCity.selected = false
                        findViewById<AppCompatTextView>(R.id.tv_selected).visibility = View.VISIBLE
                        adapter.notifyDataSetChanged()
                        return@setOnClickListener
                    } else {
                        // 取消选择 选中当前
                        items.forEach { it.weatherCity.selected = false }
                    }
                }
                items[position].weatherCity.selected = true
                findViewById<AppCompatTextView>(R.id.tv_selected).visibility = View.GONE
                adapter.notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int = items.size

        override fun getItemId(position: Int): Long {
            return items[position].id
        }

        override fun a(fromPosition: Int, toPosition: Int) {
            // Moves one item and shifts the rest, e.g. [A, B, C] with 0 to 2: removeAt(0) leaves
            // [B, C], then add(2, A) gives [B, C, A].
            items.add(toPosition, items.removeAt(fromPosition))
            adapter.notifyDataSetChanged()
        }
    }
}
