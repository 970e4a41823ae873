/*
 * Configures one taboo widget instance: the user picks a theme and an opacity, sees a live
 * preview, and on confirm the widget is filled with freshly loaded data. The radio group and seek
 * bar feed updatePreview with the theme field and the opacity rounded down to a step of 5. The OK
 * handler saves the settings first, then starts a coroutine in a main-thread scope that loads the
 * display data. That coroutine either updates the widget and finishes through finishWithResult, or
 * calls plain finish() when no taboo data came back. loadJob blocks a second confirm while a load
 * is running, and onDestroy cancels the scope.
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
import com.jalvanex.yunrili.widget.TabooWidget
import com.jalvanex.yunrili.widget.WidgetTheme

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class TabooConfigActivity() : BaseWidgetConfigureActivity() {
    private val tag: String = TabooConfigActivity::class.java.simpleName
    // 1 = dark theme, 0 = light theme
    private var theme: Int = 0
    /**
     * MainScope runs its coroutines on the main dispatcher, so the launched block can touch the
     * widget manager and finish the activity directly.
     */
    private val scope = MainScope()
    /**
     * Holds the load started by the latest OK tap; the OK handler checks it to ignore repeated
     * taps.
     */
    private var loadJob: Job? = null

    override fun onDestroy() {
        // Cancelling here stops a pending load from updating the widget or finishing an activity
        // that is already being destroyed.
        scope.cancel()
        super.onDestroy()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_widget_taboo_config
    }

    override fun initViews() {
        findViewById<RadioGroup>(R.id.rg_theme).setOnCheckedChangeListener { _, _ ->
            run {
                theme =
                    if (findViewById<RadioGroup>(R.id.rg_theme).checkedRadioButtonId == R.id.rb_dark_theme) 1 else 0
                // Integer division rounds down to a step of 5; for example, progress 62 gives 60.
                updatePreview(theme, ((findViewById<AppCompatSeekBar>(R.id.sb_opacity).progress /5) *5))
            }
        }
        // The listener is already attached, so when this changes the checked button, theme becomes
        // 1 and the first preview is drawn.
        findViewById<RadioGroup>(R.id.rg_theme).check(R.id.rb_dark_theme)

        findViewById<AppCompatButton>(R.id.btn_ok).setOnClickListener {
            // While a load is still active, extra taps return early, so the settings are not saved
            // twice and no second load starts.
            if (loadJob?.isActive == true) return@setOnClickListener
            val opacity =(findViewById<AppCompatSeekBar>(R.id.sb_opacity).progress /5)*5
            // Settings are stored before loading begins, so they are saved even if the load later
            // yields no taboo data.
            WidgetUtil.saveWidgetSettings(this,
                TabooWidget::class.java,
                appWidgetId,
                mapOf(
                    "theme" to theme,
                    "opacity" to opacity
                )
            )
            loadJob = scope.launch {
                // Destructures a three-part result into zodiac, today and taboo. Only taboo is
                // checked for null before use.
                val (zodiac, today, taboo) = TabooWidget.loadDisplayData()
                val manager = AppWidgetManager.getInstance(this@TabooConfigActivity)
                if (taboo != null) {
                    TabooWidget.updateWidget(this@TabooConfigActivity, manager, appWidgetId,
                        taboo, zodiac, today)
                    BaseWidgetConfigureActivity.finishWithResult(this@TabooConfigActivity)
                } else {
                    // With no taboo data the widget is not updated, and the activity ends with
                    // finish() instead of finishWithResult.
                    finish()
                }
            }
        }

        findViewById<AppCompatButton>(R.id.btn_cancel).setOnClickListener {
            finishInternal()
        }

        findViewById<AppCompatSeekBar>(R.id.sb_opacity).setOnSeekBarChangeListener(object:
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label shows the rounded percentage, for example "5%" for progress 9.
                findViewById<AppCompatTextView>(R.id.tv_opacity).text = "${((progress/5)*5)}%"
                updatePreview(theme, ((findViewById<AppCompatSeekBar>(R.id.sb_opacity).progress /5) *5))
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    /**
     * Called by both listeners with theme 1 or 0 and an opacity that is already a multiple of 5.
     */
    fun updatePreview(theme: Int, opacity: Int) {

        // Only background and primaryTextColor of this theme feed the preview.
        val widgetTheme = object : WidgetTheme(this, theme, opacity) {}
        findViewById<ImageView>(R.id.iv_widget_bg).setImageResource(widgetTheme.background)
        findViewById<TextView>(R.id.tv_widget).setTextColor(widgetTheme.primaryTextColor)
    }
}
