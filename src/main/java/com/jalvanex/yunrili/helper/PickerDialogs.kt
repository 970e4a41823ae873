/*
 * Wraps pickers from com.bigkoo.pickerview as suspend functions that return the user's choice.
 * Each function builds a picker and uses a layout callback to lift the root above any navigation
 * bar and wire the cancel and commit buttons. It also sets a select listener and a second listener
 * of type d.c, then suspends on a CompletableDeferred until one of these paths completes it.
 * Cancel and the d.c listener yield a sentinel (index -1 or a null date). A CompletableDeferred
 * keeps only its first value, so whichever path fires first decides the result and later complete
 * calls are ignored.
 */
package com.jalvanex.yunrili.helper

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.CompletableDeferred
import java.util.Calendar
import java.util.Date

object PickerDialogs {
    /**
     * date is null when the user cancels or the d.c listener fires. isLunar carries the switch
     * state at that moment, so it is set even on cancel.
     */
    data class PickerResult(val date: Date?, val isLunar: Boolean)
    /**
     * index is -1 for cancel or the d.c listener, otherwise it is option1 from the select
     * listener.
     */
    data class PickerOptionResult(val index: Int)
    /**
     * Both fields are -1 together on cancel or from the d.c listener; otherwise they are option1
     * and option2 as the select listener reports them.
     */
    data class PickerOption2Result(val index: Int, val index2: Int)

    /**
     * selectIndex goes to the builder's b(Int). The caller gets PickerOptionResult(-1) when no
     * selection is made, so check for -1 before indexing optionsItems.
     */
    suspend fun showOptionPicker(context: Context, optionsItems: List<String>, title: String = "选择",selectIndex: Int = 0): PickerOptionResult {
        // completed on select, cancel or dismiss
        return CompletableDeferred<PickerOptionResult>().apply {
            start()
            // Declared before assignment so the button handlers built inside the chain can reach
            // the finished picker. Those handlers run on later user input, after pop has been set,
            // and ?. covers the nullable type.
            var pop: com.bigkoo.pickerview.view.a_2? = null
            pop = com.bigkoo.pickerview.b.a_2(context, object: com.bigkoo.pickerview.d.e {
                override fun a(option1: Int, option2: Int) {
                    // Only option1 is kept; option2 from the callback is dropped for this
                    // one-level picker.
                    complete(PickerOptionResult(option1))
                }
            })
                .b(selectIndex)
                .b()
                .a(context.resources.getColor(R.color.line))
                .c()
                .a(R.layout.pickerview_custom_option, object: com.bigkoo.pickerview.d.a_2 {
                    override fun a(v: View?) {
                        if (v == null) return
                        val lllp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        // The view's context must be a FragmentActivity, or the cast throws. When
                        // a navigation bar is present, the bottom margin equals its height, so
                        // ll_root sits above it.
                        if (UiUtils.hasNavigationBar(v.context, (v.context as FragmentActivity).window)) {
                            lllp.bottomMargin = UiUtils.getNavigationBarHeight(v.context)
                        }
                        v.findViewById<ViewGroup>(R.id.ll_root)?.layoutParams = lllp

                        // tv_title is looked up without ?., so the layout must contain it.
                        v.findViewById<TextView>(R.id.tv_title).text = title
                        v.findViewById<View>(R.id.btn_cancel)?.setOnClickListener {
                            pop?.e()
                            // The deferred already holds -1 after this, so a later call from the
                            // d.c listener is ignored.
                            complete(PickerOptionResult(-1))
                        }
                        // The commit handler never completes the deferred itself. The result
                        // arrives only through the select listener, or as -1 through the d.c
                        // listener.
                        v.findViewById<View>(R.id.btn_commit)?.setOnClickListener {
                            pop?.e()
                            pop?.k()
                        }
                    }
                })
                .a()
                .d()
            // Registered on the built picker rather than on the builder. If it fires after a
            // selection, its complete call is ignored, so a real choice is never overwritten by
            // -1.
            pop.a(object : com.bigkoo.pickerview.d.c {
                override fun a() {
                    complete(PickerOptionResult(-1))
                }
            })
            pop.a(optionsItems)
            pop.c()

        }.await()
    }

    /**
     * isLunar seeds both the switch and the returned flag, and calendar is the starting date.
     * hideTime changes the column flags and onlyYearMonthDay the lunar row, each independently of
     * the other.
     */
    suspend fun showDatePicker(context: Context, isLunar: Boolean = false, calendar: Calendar = Calendar.getInstance(), hideTime: Boolean = false, onlyYearMonthDay: Boolean = false): PickerResult {
        // completed on select, cancel or dismiss
        return CompletableDeferred<PickerResult>().apply {
            start()
            // Captured mutable state: the switch listener writes it and every completion path
            // reads it. The returned isLunar is therefore the last switch position, not
            // necessarily the argument.
            var lunarChecked = isLunar
            // Calendar months are zero-based, so this is 19 February 1901 and calEnd is 31
            // December 2099. set(y, m, d) leaves the time of day at the current time; both bounds
            // go to the builder's a(start, end).
            val calStart = Calendar.getInstance().apply {
                set(1901, 1, 19)
            }
            val calEnd = Calendar.getInstance().apply {
                set(2099, 11, 31)
            }
            var pop: com.bigkoo.pickerview.view.b? = null
            pop = com.bigkoo.pickerview.b.b(context, object: com.bigkoo.pickerview.d.g {
                override fun a(date: Date?) {
                    complete(PickerResult(date, lunarChecked))
                }
            })
                .a(calendar)
                .a(calStart, calEnd)
                .a(object : com.bigkoo.pickerview.d.a_2 {
                    override fun a(v: View) {
                        val lllp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        if (UiUtils.hasNavigationBar(v.context, (v.context as FragmentActivity).window)) {
                            lllp.bottomMargin = UiUtils.getNavigationBarHeight(v.context)
                        }
                        v.findViewById<ViewGroup>(R.id.ll_root)?.layoutParams = lllp

                        val swLunar = v.findViewById<SwitchCompat>(R.id.sw_lunar)
                        // The switch starts checked only when isLunar is true, which matches the
                        // initial lunarChecked.
                        if(isLunar){
                            swLunar.isChecked = true
                        }
                        swLunar.setOnClickListener {
                            val sw = it as SwitchCompat
                            // keep the picker and the lunar flag in step with the switch
                            pop?.let { picker ->
                                picker.b(sw.isChecked)
                                lunarChecked = sw.isChecked
                            }
                        }
                        v.isClickable = true
                        v.isFocusable = true

                        v.findViewById<View>(R.id.rl_lunar)?.let {
                            // With onlyYearMonthDay the lunar row is gone, so the switch cannot be
                            // toggled and lunarChecked stays equal to isLunar.
                            if (onlyYearMonthDay) {
                                it.visibility = View.GONE
                            } else {
                                it.visibility = View.VISIBLE
                            }
                        }
                        v.findViewById<View>(R.id.btn_cancel)?.setOnClickListener {
                            pop?.e()
                            // A cancelled date pick still reports the current lunarChecked
                            // alongside the null date.
                            complete(PickerResult(null, lunarChecked))
                        }
                        v.findViewById<View>(R.id.btn_commit)?.setOnClickListener {
                            pop?.e()
                            pop?.k()
                        }
                    }
                })
                .a(if (hideTime) booleanArrayOf(true, true, true, false, false, false) else booleanArrayOf(true, true, true, true, true, false))
                .c()
                .a("年","月","日","","","")
                .a(context.resources.getColor(R.color.line))
                .a()
                .a(isLunar)
                .b()
                .d()
            // The block runs only when i() returns non-null. Inside it, h() is made full width at
            // the bottom with no side margins, and the window is bottom-aligned, animated and
            // dimmed to 0.3.
            pop.i()?.apply {
                val lllp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                lllp.leftMargin = 0
                lllp.rightMargin = 0
                // dialog container layout
                pop.h().layoutParams = lllp
                window?.apply {
                    setWindowAnimations(R.style.picker_view_slide_anim)
                    setGravity(Gravity.BOTTOM)
                    setDimAmount(0.3f)
                }
            }
            // Yields a null date but keeps the current lunarChecked, just like the cancel button.
            pop.a(object : com.bigkoo.pickerview.d.c {
                override fun a() {
                    complete(PickerResult(null, lunarChecked))
                }
            })
            pop.c()
        }.await()
    }

    /**
     * Starts at position 0 through b(0) and uses the pickerview_custom_fan_option layout. fanlist
     * and zhuangmenlist go together to pop.a, and index2 in the result comes from option2.
     */
    suspend fun showFanOptionPicker(context: Context, fanlist: List<String>, zhuangmenlist: List<List<String>>, title: String): PickerOption2Result{
        // completed on select, cancel or dismiss
        return CompletableDeferred<PickerOption2Result>().apply {
            start()
            var pop: com.bigkoo.pickerview.view.a_2? = null
            pop = com.bigkoo.pickerview.b.a_2(context, object: com.bigkoo.pickerview.d.e {
                override fun a(option1: Int, option2: Int) {
                    complete(PickerOption2Result(option1, option2))
                }
            })
                .b(0)
                .b()
                .a(context.resources.getColor(R.color.line))
                .c()
                .a(R.layout.pickerview_custom_fan_option, object: com.bigkoo.pickerview.d.a_2 {
                    override fun a(v: View?) {
                        if (v == null) return
                        val lllp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        if (UiUtils.hasNavigationBar(v.context, (v.context as FragmentActivity).window)) {
                            lllp.bottomMargin = UiUtils.getNavigationBarHeight(v.context)
                        }
                        v.findViewById<ViewGroup>(R.id.ll_root)?.layoutParams = lllp

                        v.findViewById<TextView>(R.id.tv_title).text = title
                        v.findViewById<View>(R.id.btn_cancel)?.setOnClickListener {
                            pop?.e()
                            // Both indices are -1 so the caller can test either one for
                            // cancellation.
                            complete(PickerOption2Result(-1, -1))
                        }
                        v.findViewById<View>(R.id.btn_commit)?.setOnClickListener {
                            pop?.e()
                            pop?.k()
                        }
                    }
                })
                .a()
                .d()
            pop?.a(object : com.bigkoo.pickerview.d.c {
                override fun a() {
                    complete(PickerOption2Result(-1, -1))
                }})
            pop.a(fanlist, zhuangmenlist)
            pop.c()
        }.await()
    }

    /**
     * Same flow as showFanOptionPicker, but it uses pickerview_custom_option and hands two flat
     * lists to pop.b instead of a list of lists to pop.a.
     */
    suspend fun showTwoLevelPicker(context: Context, list: MutableList<String>, sublist: MutableList<String>, title: String): PickerOption2Result{
        // completed on select, cancel or dismiss
        return CompletableDeferred<PickerOption2Result>().apply {
            start()
            var pop: com.bigkoo.pickerview.view.a_2? = null
            pop = com.bigkoo.pickerview.b.a_2(context, object: com.bigkoo.pickerview.d.e {
                override fun a(option1: Int, option2: Int) {
                    complete(PickerOption2Result(option1, option2))
                }
            })
                .b(0)
                .b()
                .a(context.resources.getColor(R.color.line))
                .c()
                .a(R.layout.pickerview_custom_option, object: com.bigkoo.pickerview.d.a_2 {
                    override fun a(v: View?) {
                        if (v == null) return
                        val lllp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        if (UiUtils.hasNavigationBar(v.context, (v.context as FragmentActivity).window)) {
                            lllp.bottomMargin = UiUtils.getNavigationBarHeight(v.context)
                        }
                        v.findViewById<ViewGroup>(R.id.ll_root)?.layoutParams = lllp

                        v.findViewById<TextView>(R.id.tv_title).text = title
                        v.findViewById<View>(R.id.btn_cancel)?.setOnClickListener {
                            pop?.e()
                            complete(PickerOption2Result(-1, -1))
                        }
                        v.findViewById<View>(R.id.btn_commit)?.setOnClickListener {
                            pop?.e()
                            pop?.k()
                        }
                    }
                })
                .a()
                .d()
            // Cancel and this listener both give (-1, -1); whichever of them or the select
            // listener completes first decides the returned value.
            pop.a(object : com.bigkoo.pickerview.d.c {
                override fun a() {
                    complete(PickerOption2Result(-1, -1))
                }})
            pop.b(list, sublist)
            pop.c()
        }.await()
    }
}
