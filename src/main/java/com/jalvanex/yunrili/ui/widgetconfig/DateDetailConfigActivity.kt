/*
 * Configures one date-detail widget instance by letting the user pick a dark or light theme and an
 * opacity, showing the result on a preview image and text. The radio group and the seek bar each
 * recompute the opacity, rounded down to a step of 5, and call updatePreview. The radio listener
 * writes the theme field, and the OK handler later reads it. Confirming saves theme and opacity
 * for appWidgetId, renders the widget through BaseWidget.renderWidgetFor with a new
 * DateDetailWidget, and finishes through finishWithResult.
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
import com.jalvanex.yunrili.widget.BaseWidget
import com.jalvanex.yunrili.widget.DateDetailWidget
import com.jalvanex.yunrili.widget.WidgetTheme

class DateDetailConfigActivity() : BaseWidgetConfigureActivity() {

    // 1 = dark theme, 0 = light theme
    private var theme: Int = 0

    override fun getLayoutResId(): Int {
        return R.layout.activity_widget_datedetail_config
    }

    override fun initViews() {
        findViewById<RadioGroup>(R.id.rg_theme).setOnCheckedChangeListener { _, _ ->
            run {
                theme =
                    if (findViewById<RadioGroup>(R.id.rg_theme).checkedRadioButtonId == R.id.rb_dark_theme) 1 else 0
                // Opacity is rounded down to a multiple of 5 by integer division; for example,
                // progress 99 gives 95.
                updatePreview(theme, ((findViewById<AppCompatSeekBar>(R.id.sb_opacity).progress /5) *5))
            }
        }
        // The listener is registered first, so when this call changes the checked button the theme
        // field becomes 1 and the preview is drawn right away.
        findViewById<RadioGroup>(R.id.rg_theme).check(R.id.rb_dark_theme)

        findViewById<AppCompatButton>(R.id.btn_ok).setOnClickListener {
            // Uses the same rounding as the label and the preview, so the stored opacity matches
            // what the user saw.
            val opacity =(findViewById<AppCompatSeekBar>(R.id.sb_opacity).progress /5)*5
            // Only theme and opacity are stored here, keyed by DateDetailWidget and appWidgetId.
            // Saving happens before the render call below.
            WidgetUtil.saveWidgetSettings(this,
                DateDetailWidget::class.java,
                appWidgetId,
                mapOf(
                    "theme" to theme,
                    "opacity" to opacity
                )
            )

            val manager = AppWidgetManager.getInstance(this@DateDetailConfigActivity)
            // A fresh DateDetailWidget instance is created only to be passed to
            // BaseWidget.renderWidgetFor together with this appWidgetId.
            val widget = DateDetailWidget()
            BaseWidget.renderWidgetFor(widget, this@DateDetailConfigActivity, manager, appWidgetId)
            BaseWidgetConfigureActivity.finishWithResult(this)
        }

        findViewById<AppCompatButton>(R.id.btn_cancel).setOnClickListener {
            finishInternal()
        }

        findViewById<AppCompatSeekBar>(R.id.sb_opacity).setOnSeekBarChangeListener(object:
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label shows the rounded value, for example "35%" for progress 38.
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
     * Takes theme 1 or 0 and a rounded opacity. It is called whenever either control changes.
     */
    fun updatePreview(theme: Int, opacity: Int) {

        // Only background and primaryTextColor of this theme feed the preview.
        val widgetTheme = object : WidgetTheme(this, theme, opacity) {}
        findViewById<ImageView>(R.id.iv_widget_bg).setImageResource(widgetTheme.background)
        findViewById<TextView>(R.id.tv_widget).setTextColor(widgetTheme.primaryTextColor)
    }
}
