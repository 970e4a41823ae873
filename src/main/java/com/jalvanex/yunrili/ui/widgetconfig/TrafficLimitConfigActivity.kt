/*
 * Configuration screen for a traffic-limit widget, where theme and opacity choices are previewed
 * live. OK saves both values for this appWidgetId. A coroutine in the activity's MainScope then
 * reads the stored city name and fetches limit data through TrafficLimitWidget. When data comes
 * back, it redraws this widget, and it finishes with a result either way. loadJob keeps a second
 * tap from starting another run, and onDestroy cancels the scope along with any run in progress.
 */
package com.jalvanex.yunrili.ui.widgetconfig

import android.widget.SeekBar
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.widget.WidgetTheme
import kotlinx.android.synthetic.main.activity_widget_traffic_limit_config.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TrafficLimitConfigActivity: com.jalvanex.yunrili.ui.base.BaseWidgetConfigureActivity() {
    private val scope = MainScope()
    private var loadJob: Job? = null

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
    private var theme = 0
    /**
     * Tag used when logging a failure to read the stored city name.
     */
    private val tag = TrafficLimitConfigActivity::class.java.simpleName
    override fun getLayoutResId() = R.layout.activity_widget_traffic_limit_config

    override fun initViews() {
        rg_theme.setOnCheckedChangeListener { _, _ ->
            theme = if (rg_theme.checkedRadioButtonId == R.id.rb_dark_theme) 1 else 0
            applyPreview(theme, sb_opacity.progress / 5 * 5)
        }

        rg_theme.check(R.id.rb_dark_theme)
        btn_ok.setOnClickListener {
            // A tap while the previous run is still active returns without saving again.
            if (loadJob?.isActive == true) return@setOnClickListener
            val opacity = sb_opacity.progress / 5 * 5
            val values = mapOf("theme" to theme, "opacity" to opacity)
            com.jalvanex.yunrili.utils.WidgetUtil.saveWidgetSettings(this, com.jalvanex.yunrili.widget.TrafficLimitWidget::class.java, appWidgetId, values)
            // refresh only this widget
            loadJob = scope.launch(Dispatchers.Main) {
                // Any exception from reading the preference, including a failed cast to String, is
                // logged, and the city name falls back to an empty string.
                val cityName = try {
                    com.jalvanex.yunrili.utils.SpUtils.getValue("trafficlimitcityname", "") as String
                }catch (e: Exception){
                    com.jalvanex.yunrili.utils.LogUtils.error(tag, e.toString())
                    ""
                }
                val trafficUpdater = com.jalvanex.yunrili.widget.TrafficLimitWidget
                // The result may be null. In that case the let block is skipped and the widget is
                // not redrawn here. Otherwise it is destructured into method and carNum for
                // updateWidget.
                val trafficLimits = trafficUpdater.fetchTrafficLimits()
                trafficLimits?.let { (method, carNum) ->
                    trafficUpdater.updateWidget(this@TrafficLimitConfigActivity, appWidgetManager, appWidgetId, cityName, method, carNum)
                }

                // This is reached whether or not limit data came back, so a failed fetch still
                // ends the configuration screen.
                finishWithResult(this@TrafficLimitConfigActivity)
            }
        }

        btn_cancel.setOnClickListener { finishInternal() }

        sb_opacity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Shows progress rounded down to a multiple of 5, e.g. 99 shows 95%. The preview
                // uses the same rounding.
                tv_opacity.text = (progress / 5 * 5).toString() + "%"
                applyPreview(theme, sb_opacity.progress / 5 * 5)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    fun applyPreview(theme: Int, opacity: Int){
        val widgetTheme: WidgetTheme = object : WidgetTheme(this, theme, opacity) {}
        iv_widget_bg.setImageResource(widgetTheme.background)
        tv_widget.setTextColor(widgetTheme.primaryTextColor)
    }
}
