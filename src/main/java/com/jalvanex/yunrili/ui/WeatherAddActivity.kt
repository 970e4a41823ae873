/*
 * Lets the user pick a weather city, either by typing a search term or by tapping a hot city, and
 * stores the choice in an application-scoped SubWeatherViewModel before finishing. initView starts
 * two coroutines on a MainScope, which onDestroy cancels: one loads the full city list and one
 * fills a four-column hot-city grid. SearchTextWatcher filters the loaded list on every text
 * change and rebuilds the result adapter. Hot-city entries carry only an id, so their click looks
 * up the matching WeatherCity in the loaded list.
 */
package com.jalvanex.yunrili.ui

import android.text.Editable
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.subs.CityAndId
import com.jalvanex.yunrili.data.bean.subs.WeatherCity
import com.jalvanex.yunrili.databinding.ActivityWeatherAddBinding
import com.jalvanex.yunrili.helper.WeatherHelper
import com.jalvanex.yunrili.ui.adapter.QuickTAdapter
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.disableClickFor
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.SubWeatherViewModel
import kotlinx.android.synthetic.main.activity_weather_add.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class WeatherAddActivity : BaseActivity() {
    /**
     * Stays null until loadWeatherCities returns a non-null list; until then searches show nothing
     * and hot-city taps store nothing.
     */
    var cities: List<WeatherCity>? = null

    private var adapter: QuickTAdapter<WeatherCity>? = null
    private val scope = MainScope()

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun initView() {

        rl_weather.layoutManager = LinearLayoutManager(this)

        et_input.addTextChangedListener(SearchTextWatcher())

        scope.launch {
            val temp = WeatherHelper.loadWeatherCities()
            if (temp != null) {
                cities = temp
            }
        }

        rl_hot_weather.layoutManager = GridLayoutManager(this, 4)

        scope.launch {
            val data = WeatherHelper.loadHotCityList()
            if (data != null) {
                // Only the cities of the first group in the hot-city response are shown.
                rl_hot_weather.adapter = QuickTAdapter(data.data!![0].citys.orEmpty(), R.layout.item_weather_hot, HotCityConverter())
            }
        }

    }

    override fun initData() {
        val dataBinding = DataBindingUtil.setContentView<ActivityWeatherAddBinding>(this, R.layout.activity_weather_add)
        // The layout is bound with a fresh WeatherAddViewModel as its handler.
        dataBinding.setHandler(WeatherAddViewModel())
    }

    inner class WeatherAddViewModel : BaseViewModel()

    internal inner class HotCityConverter : QuickTAdapter.ConvertEvent<Any> {
        override fun convert(holder: BaseViewHolder, item: Any) {
            val city = item as CityAndId

            val title = holder.getView<TextView>(R.id.tv_title)
            title?.text = city.city
            holder.itemView.setOnClickListener {
                // Application-scoped view model
                val app = MainApplication.instance
                // A provider keyed on the Application returns the same SubWeatherViewModel
                // instance across the app, so the selection outlives this activity's finish.
                val viewModel = if (app != null) {
                    ViewModelProvider(app, ViewModelProvider.AndroidViewModelFactory.getInstance(app))
                        .get(SubWeatherViewModel::class.java)
                } else {
                    null
                }
                if (viewModel != null) {
                    cities?.let { list ->
                        viewModel.selectedCity = list.firstOrNull {
                            // A hot city with id "A1" selects the loaded WeatherCity whose
                            // areacode is "A1"; a null id or no match sets selectedCity to null.
                            city.id != null && it.areacode == city.id
                        }
                    }
                }
                // The activity finishes even when no view model or city list was available.
                finish()
            }
        }
    }

    internal inner class SearchResultConverter(private val keyword: String) : QuickTAdapter.ConvertEvent<WeatherCity> {
        override fun convert(holder: BaseViewHolder, weatherCity: WeatherCity) {
            val title = holder.getView<TextView>(R.id.tv_title)
            if (title != null) {
                // Entries whose area equals their city show one name; otherwise the label reads
                // "city area".
                if (weatherCity.area == weatherCity.city) {
                    title.text = weatherCity.area
                } else {
                    title.text = weatherCity.city + " " + weatherCity.area
                }
            }

            holder.itemView.setOnClickListener {
                disableClickFor(it, 500L)
                // Application-scoped view model
                val app = MainApplication.instance
                val viewModel = if (app != null) {
                    ViewModelProvider(app, ViewModelProvider.AndroidViewModelFactory.getInstance(app))
                        .get(SubWeatherViewModel::class.java)
                } else {
                    null
                }
                if (viewModel != null) {
                    viewModel.selectedCity = weatherCity
                }
                finish()
            }
        }

    }

    inner class SearchTextWatcher : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Reads the field's current text rather than the callback argument, lowercased before
            // matching.
            val keyword = et_input.text.toString().lowercase()
            // Only empty text hides the panel, because an empty string already has length below 2;
            // a single character still runs the search.
            if (keyword.isEmpty() && keyword.length < 2) {
                panel_weather.visibility = View.GONE
                return
            }
            // Matches any city whose totalname contains the keyword; while cities is null the
            // result is null and the panel and adapter stay as they were.
            val matchedCities = cities?.filter {
                it.totalname?.contains(keyword) == true
            }
            if (matchedCities != null) {
                // A new adapter is built on each change, replacing the previous results.
                adapter = QuickTAdapter(matchedCities, R.layout.item_weather_add, SearchResultConverter(keyword))
                rl_weather.adapter = adapter
                // The panel is shown only when at least one city matched.
                if (matchedCities.isEmpty()) {
                    panel_weather.visibility = View.GONE
                } else {
                    panel_weather.visibility = View.VISIBLE
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }
}
