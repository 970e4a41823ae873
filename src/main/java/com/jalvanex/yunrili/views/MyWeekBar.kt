/*
 * Week header for the calendar library's WeekBar. It inflates its day columns from bar_my_week,
 * relabels and recolours them whenever the week start changes, and marks the column of the
 * selected date. onDateSelected relies on mPreSelectedIndex to clear the column that was
 * previously selected before marking the new one.
 */
package com.jalvanex.yunrili.views

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.TextView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.WeekBar
import com.jalvanex.yunrili.R

class MyWeekBar(context: Context) : WeekBar(context) {

	/**
	 * Column currently marked selected; starts at 0, so the first selection clears column 0.
	 */
	private var mPreSelectedIndex: Int = 0

	init {
		val DEFAULT_TEXT_SIZE = (context.resources.getDimension(R.dimen.calendar_week_font_size)).toInt()
		LayoutInflater.from(context).inflate(R.layout.bar_my_week, this, true)
		setBackgroundColor(Color.WHITE)
		setTextSize(DEFAULT_TEXT_SIZE)
	}

	override fun onDateSelected(calendar: Calendar?, weekStart: Int, isClick: Boolean) {

		val pre = getChildAt(mPreSelectedIndex)
		pre.isSelected = false

		// calendar must be non-null; the !! throws otherwise.
		val index = getViewIndexByCalendar(calendar!!, weekStart)
		val current = getChildAt(index)
		current.isSelected = true
		mPreSelectedIndex = index
	}

	override fun onWeekStartChange(weekStart: Int) {
		for (i in 0 until childCount) {
			val tv = getChildAt(i) as TextView
			tv.text = getWeekString(i, weekStart)

			// With weekStart 1, the first and last columns use the stress colour; with weekStart 2,
			// the last two do; with any other value, the first two do.
			val colorRes = if (weekStart == 1) {
				if (i == 0 || i == childCount - 1) R.color.calendar_stress
				else R.color.calendar_normal
			} else {
				if ((weekStart == 2 && (i == childCount - 2 || i == childCount - 1)) || (weekStart != 2 && (i == 0 || i == 1))) R.color.calendar_stress
				else R.color.calendar_normal
			}
			// Each column is recoloured on every week-start change, so earlier colours never
			// linger.
			tv.setTextColor(context.resources.getColor(colorRes))
		}
	}

	/**
	 * Maps a column to an entry of a Sunday-first array: weekStart 2 gives index 0→1 and index
	 * 6→0; any other value gives index 0→6 and index 3→2. The array needs at least seven entries.
	 */
	private fun getWeekString(index:Int, weekStart:Int): String{
		val weekArray = context.resources.getStringArray(R.array.chinese_single_week_string_array)
		return when (weekStart) {
			1 -> {//周日是一周的开始
				weekArray[index]
			}
			2 -> {//周一是一周的开始
				weekArray[if (index == 6) 0 else index+1]
			}
			else -> {//周六是一周的开始
				weekArray[if (index == 0) 6 else index-1]
			}
		}
	}

	@SuppressWarnings("unused")
	private fun dipToPx(context: Context, dpValue: Float): Int {
		// The +0.5 rounds to the nearest pixel: 10 dp at density 2.0 gives 20.5, which becomes 20.
		val scale = context.resources.displayMetrics.density
		return (dpValue * scale + 0.5f).toInt()
	}

}
