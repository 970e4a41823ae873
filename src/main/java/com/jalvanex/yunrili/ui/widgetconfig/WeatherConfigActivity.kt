/*
 * Lets the user choose a theme and an opacity for one weather widget instance, previews the choice
 * on a sample widget, then saves it and redraws the real widget. The theme radio group and the
 * opacity seek bar both feed applyWidgetStyle, using the shared theme field and an opacity snapped
 * down to a multiple of 5. On OK, the settings are stored under appWidgetId, and a main-scope
 * coroutine refreshes the widget before finishing with a result.
 */
package com.jalvanex.yunrili.ui.widgetconfig

import android.appwidget.AppWidgetManager
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.ui.base.BaseWidgetConfigureActivity
import com.jalvanex.yunrili.utils.WidgetUtil
import com.jalvanex.yunrili.widget.WeatherWidget
import com.jalvanex.yunrili.widget.WidgetTheme
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class WeatherConfigActivity : BaseWidgetConfigureActivity() {
    /**
     * Main-thread scope owned by this screen; onDestroy cancels it so a pending refresh stops with
     * the activity.
     */
    private val scope = MainScope()
    /**
     * Keeps the running refresh so that extra OK taps are ignored until it completes.
     */
    private var loadJob: Job? = null

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_widget_weather_config
    }

    /**
     * 1 while the dark radio button is checked, else 0; it is read by the seek bar listener and
     * the OK handler.
     */
    private var theme = 0

    override fun initViews() {
        findViewById<RadioGroup>(R.id.rg_theme).setOnCheckedChangeListener { _, _ ->
            theme = if (findViewById<RadioGroup>(R.id.rg_theme).checkedRadioButtonId == R.id.rb_dark_theme) 1 else 0
            applyWidgetStyle(theme, findViewById<AppCompatSeekBar>(R.id.sb_opacity).progress / 5 * 5)
        }
        // The listener is already attached, so when this call changes the selection it sets theme
        // to 1 and draws the first preview.
        findViewById<RadioGroup>(R.id.rg_theme).check(R.id.rb_dark_theme)

        findViewById<AppCompatButton>(R.id.btn_ok).setOnClickListener {
            if (loadJob?.isActive == true) return@setOnClickListener
            // Integer division rounds down to a multiple of 5, e.g. progress 37 gives 35. The
            // label and preview use the same rounding, so the saved value matches what was shown.
            val opacity = findViewById<AppCompatSeekBar>(R.id.sb_opacity).progress / 5 * 5
            WidgetUtil.saveWidgetSettings(this, WeatherWidget::class.java, appWidgetId, mapOf("theme" to theme, "opacity" to opacity))
            AppWidgetManager.getInstance(this).also { mgr ->
                loadJob = scope.launch {
                    WeatherWidget().refreshWidget(this@WeatherConfigActivity, mgr, appWidgetId, "com.jalvanex.yunrili.CUSTOM_APPWIDGET_WEATHER_REFRESH")
                    // Finishing runs only after refreshWidget returns.
                    finishWithResult(this@WeatherConfigActivity)
                }
            }
        }
        findViewById<AppCompatButton>(R.id.btn_cancel).setOnClickListener { finishInternal() }
        findViewById<AppCompatSeekBar>(R.id.sb_opacity).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label shows the snapped value, not the raw progress.
                findViewById<AppCompatTextView>(R.id.tv_opacity).text = "${progress / 5 * 5}%"
                applyWidgetStyle(theme, findViewById<AppCompatSeekBar>(R.id.sb_opacity).progress / 5 * 5)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    fun applyWidgetStyle(theme: Int, opacity: Int) {
        val widgetTheme = object : WidgetTheme(this, theme, opacity) {}
        findViewById<ImageView>(R.id.iv_widget_bg).setImageResource(widgetTheme.background)
        findViewById<TextView>(R.id.tv_widget).setTextColor(widgetTheme.primaryTextColor)
    }
}
