/*
 * Draws the highlighted background of a selected calendar day: a circle filled by an oval
 * ShapeDrawable, with the day number, a term, festival or lunar label and an optional work or rest
 * mark painted over it. The circle is a child View whose fill color changes, with or without
 * animation, when isToday changes, and which shrinks and springs back on touch. Callers place and
 * size the view through updatePosition and updateSize, and the view stays GONE until both a
 * non-negative target position and a non-negative size have been given. Text is drawn only once
 * updateSize has stored a positive size, and that call also refreshes the baseline kept in the
 * nested PaintResources, which holds the shared Paint objects.
 */
package com.jalvanex.yunrili.views

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.TextUtils
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.RelativeLayout
import com.haibin.calendarview.Calendar
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.helper.FestivalRepository
import com.jalvanex.yunrili.vm.SettingViewModel
import jalvanex.jssdk.DeviceUtils

/**
 * This is a background view for activation state in calendar,
 * including background circle and calendar item text(day / lunar).
 *
 * 日历内最前方背景视图类
 */
class SelectedCalendarBackView : RelativeLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Passed as the animation flag to updateColor whenever isToday changes; while it is false the
     * circle color switches instantly.
     */
    private var animationColor = false

    /**
     * Oval fill used as bgCircle's background; its paint color is the circle color, written
     * directly or by colorAnimator.
     */
    private val mShapeDrawable = ShapeDrawable()

    /**
     * ArgbEvaluator blends each color channel separately instead of interpolating the packed Int;
     * start and end values are set on each updateColor call.
     */
    private val colorAnimator: ValueAnimator = ValueAnimator.ofObject(ArgbEvaluator())

    lateinit var paintResources: SelectedCalendarBackView.PaintResources

    /**
     * Last target translation requested through updatePosition; -1 means none yet, which
     * updateReadyState treats as not ready (hidden) and isAnimated treats as ready.
     */
    private var nextX = -1f
    private var nextY = -1f

    /**
     * Stay -1 until updateSize runs; the calendar setter and onDrawForeground act only once a size
     * is positive.
     */
    private var sizeX = -1
    private var sizeY = -1

    /**
     * Subtracted on both sides of the width to get the circle diameter, e.g. a 60px cell with 5px
     * padding gives a 50px circle.
     */
    private var mPadding = DeviceUtils.dpToPx(context, 5f)   // calendar 背景圆的左右margin
    private var mPaddingTop = DeviceUtils.dpToPx(context, 2f)       // calendar 背景圆的上margin

    private val pressInterpolator: DecelerateInterpolator = DecelerateInterpolator()
    /**
     * Tension 6 gives the release a strong bounce past full size, while the move uses a mild 1.4
     * overshoot.
     */
    private val releaseInterpolator: OvershootInterpolator = OvershootInterpolator(6f)
    private val moveInterpolator: OvershootInterpolator = OvershootInterpolator(1.4f)

    var calendar: Calendar? = null
        set(value) {
            // Redraws only when a size is known, since onDrawForeground draws nothing before that;
            // updateSize invalidates anyway once a size arrives.
            if (field != value) {
                field = value
                if (sizeX > 0 || sizeY > 0) {
                    invalidate()
                }
            }
        }

    var isToday: Boolean = false
        set(value) {
            // Acts only on a real change and picks the primary color for today, otherwise the
            // selected-day color.
            if (field != value) {
                field = value
                if (value) {
                    updateColor(resources.getColor(R.color.colorPrimary), animationColor)
                } else {
                    updateColor(
                        resources.getColor(R.color.calendar_selected_day),
                        animationColor
                    )
                }
            }
        }

    // 背景圆圈
    private lateinit var bgCircle: View

    /**
     * 是否已绘制
     */
    var isDrawed = false
        /**
         * Becomes true after the texts have been drawn once; nothing in this class sets it back to
         * false.
         */
        private set

    /**
     * 背景圆是否动画就绪
     */
    val isAnimated
        get() = (nextX == -1f && nextY == -1f) || (translationX == nextX && translationY == nextY)

    /**
     * Visibility is re-evaluated and the circle color is set without animation, so a reattached
     * view shows the color matching isToday straight away.
     */
    override fun onAttachedToWindow() {
        updateReadyState()

        if (isToday) {
            mShapeDrawable.paint.color = resources.getColor(R.color.colorPrimary)
        } else {
            mShapeDrawable.paint.color = resources.getColor(R.color.calendar_selected_day)
        }
        // 圆形背景
        val shape = OvalShape()
        mShapeDrawable.shape = shape
        // Registered on each attach and removed in onDetachedFromWindow, so one attach and detach
        // pair never leaves a second listener behind; only bgCircle is invalidated because the
        // color lives in its background.
        colorAnimator.addUpdateListener {
            mShapeDrawable.paint.color = it.animatedValue as Int
            bgCircle.invalidate()
        }
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // Drops the color listener so the next attach starts clean, then stops the color animation
        // and clears any update listener on this view's translation animator.
        colorAnimator.removeAllUpdateListeners()
        colorAnimator.cancel()
        animate().setUpdateListener(null)
        colorAnimator.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Runs after the children are drawn, so the text lands on top of the circle.
     */
    override fun onDrawForeground(canvas: Canvas?) {
        if (canvas != null && calendar != null && sizeX > 0 && sizeY > 0) {
            val festivalRepository = FestivalRepository.getInstance()
            // day item festival
            val festival = festivalRepository.findFestival(
                calendar!!.year,
                calendar!!.month,
                calendar!!.day,
                calendar!!.lunarCalendar.year,
                calendar!!.lunarCalendar.month,
                calendar!!.lunarCalendar.day,
                calendar!!.leapMonth > 0
            )
            // Picks the label color by priority: a solar term wins over an important festival,
            // which wins over the plain lunar color.
            if (!TextUtils.isEmpty(calendar!!.solarTerm)) {
                // 节气
                paintResources.curMonthLunarTextPaint.color =
                    context.resources.getColor(R.color.calendar_view_festival_term)
            } else if (festival?.isImportant == true) {
                // 重要节日
                paintResources.curMonthLunarTextPaint.color =
                    context.resources.getColor(R.color.calendar_view_festival_important)
            } else {
                paintResources.curMonthLunarTextPaint.color =
                    context.resources.getColor(R.color.calendar_lunar)
            }
            // Both offsets come from the width and use integer division, e.g. sizeX 60 gives cx 30
            // and cy -10, so the day number sits 10px above the baseline and the label 6px below
            // it.
            val cx = sizeX / 2  // 背景圆心X
            val cy = - sizeX / 6 // 背景圆心Y

            // The triple holds, in order, whether terms, festivals and work or rest marks should
            // be shown.
            val (termVisible, festivalVisible, restVisible) = SettingViewModel.getCalendarTextVisibility()

            // term / festival / lunar text
            var lunarText = calendar!!.getTermLunar(termVisible)
            // A festival's short name replaces the term or lunar text only when festivals are
            // shown and the name is non-empty.
            if (festivalVisible && festival != null && !TextUtils.isEmpty(festival.shortName)) {
                lunarText = festival.shortName
            }

            // day text
            canvas.drawText(
                calendar!!.day.toString(),
                cx.toFloat(),
                paintResources.textBaseLine + cy,
                paintResources.selectTextPaint
            )

            // festival / term / lunar text
            canvas.drawText(
                lunarText,
                cx.toFloat(),
                paintResources.textBaseLine + sizeX / 10,
                paintResources.selectedLunarTextPaint
            )

            // "班" 或 "休"
            var drawed = false
            // The drawed flag lets only the first matching work or rest scheme in list order be
            // drawn, even if both appear.
            if (calendar!!.hasScheme()) {
                calendar!!.schemes?.forEach { scheme ->
                    if ("班" == scheme.scheme) {
                        if (!drawed && restVisible) {
                            // The x position subtracts the glyph width measured with the main-size
                            // paint from the cell width, so the smaller 9dp mark sits near the
                            // right edge.
                            canvas.drawText(
                                scheme.scheme,
                                sizeX - paintResources.curMonthTextPaint.measureText("班"),
                                paintResources.textBaseLine + cy - DeviceUtils.dpToPx(
                                    context,
                                    1f
                                ),
                                paintResources.textPaint
                            )
                        }
                        drawed = true
                    } else if ("休" == scheme.scheme) {
                        if (!drawed && restVisible) {
                            canvas.drawText(
                                scheme.scheme,
                                sizeX - paintResources.curMonthTextPaint.measureText("休"),
                                paintResources.textBaseLine + cy - DeviceUtils.dpToPx(
                                    context,
                                    1f
                                ),
                                paintResources.textPaint
                            )
                        }
                        drawed = true
                    }
                }
            }
            isDrawed = true
        }
        super.onDrawForeground(canvas)
    }

    /**
     * 缓动动画移动背景圆到新位置
     *
     * @param x         target posX
     * @param y         target posY
     * @param animation 是否需要动画
     * @return same position to return false
     */
    fun updatePosition(x: Float, y: Float, animation: Boolean): Boolean {
        // Compares against the stored target rather than the current translation, so repeating a
        // call while the move is still animating returns false.
        if (nextX == x && nextY == y) {
            return false
        }
        resetProperties(false)
        nextX = x
        nextY = y
        // Visibility is updated first so a newly ready view is shown while it slides; withLayer
        // uses a hardware layer only for the 150ms run.
        if (animation) {
            updateReadyState()
            animate()
                .translationX(x)
                .translationY(y)
                .setInterpolator(moveInterpolator)
                .setDuration(150)
                .withLayer()
                .start()
        } else {
            // Without animation the translation is applied at once, and only then is readiness
            // checked.
            translationX = x
            translationY = y
            updateReadyState()
        }
        return true
    }

    /**
     * 缓动动画移动背景圆到新位置
     *
     * @param x         target posX
     * @param y         target posY
     * @param animation 是否需要动画
     * @return 相同位置 return false
     */
    fun updatePosition(x: Int, y: Int, animation: Boolean): Boolean {
        // Converts to float and delegates, with the same return value.
        return updatePosition(x.toFloat(), y.toFloat(), animation)
    }

    /**
     * Update the view size and the size of [mShapeDrawable] and its circle view.
     *
     * @param width  target width
     * @param height target height
     */
    fun updateSize(width: Int, height: Int) {
        // A repeated call with the same size does nothing; otherwise the translation first jumps
        // to the last requested target.
        if (width != sizeX || height != sizeY) {
            resetProperties(true)
            sizeX = width
            sizeY = height
            layoutParams = layoutParams.apply {
                this.width = width
                this.height = height
            }
            (width - mPadding * 2).let {
                mShapeDrawable.intrinsicWidth = it
                mShapeDrawable.intrinsicHeight = it
                bgCircle.layoutParams = bgCircle.layoutParams.apply {
                    this.width = it
                    this.height = it
                }
            }
            updateReadyState()
            // Keeps the text baseline in step with the new width before the invalidate triggers a
            // redraw.
            paintResources.updateTextBaseLine(width)
            invalidate()
        }
    }

    init {
        bgCircle = View(context)
        // A ViewGroup skips its own drawing by default, and without this onDrawForeground would
        // never run.
        setWillNotDraw(false)

        // Starts at 0x0 and is sized later by updateSize; it is centered horizontally and pushed
        // down by the top margin.
        addView(bgCircle)
        /* bgCircle layout params, centered horizontally */
        bgCircle.layoutParams = LayoutParams(0, 0).apply {
            alignWithParent = true
            addRule(CENTER_HORIZONTAL)
            setMargins(0, mPaddingTop, 0, 0)
        }

        bgCircle.background = mShapeDrawable

        paintResources = PaintResources(context)
    }

    /**
     * When a transition is already running, the new one starts from its current blended value, so
     * a change mid-animation continues without a jump.
     */
    private fun updateColor(newColor: Int, animation: Boolean) {
        if (animation) {
            val startColor = if (colorAnimator.isRunning) {
                (colorAnimator.animatedValue as Int).also { colorAnimator.cancel() }
            } else {
                mShapeDrawable.paint.color
            }
            colorAnimator.setIntValues(startColor, newColor)
            colorAnimator.setDuration(150).start()
        } else {
            // The instant path cancels any running transition so it cannot later overwrite the new
            // color.
            colorAnimator.cancel()
            mShapeDrawable.paint.color = newColor
            bgCircle.invalidate()
        }
    }

    /**
     * Returns true for every event, including null, so the view keeps the gesture and later
     * receives ACTION_UP or ACTION_CANCEL to undo the press scale.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> onPointerPressed()
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> onPointerReleased()
                else -> {
                    // nothing
                }
            }
        }
        return true
    }

    private fun onPointerPressed() {
        // Cancels any running scale so the press starts from the current scale; the haptic flag
        // makes feedback fire even if the view's own haptic setting is off, gated only by the app
        // setting.
        bgCircle.animate().cancel()
        if (SettingViewModel.hapticFromVM) {
            performHapticFeedback(
                HapticFeedbackConstants.LONG_PRESS,
                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
            )
        }
        // Shrinks the circle to 85% in 66ms.
        bgCircle
            .animate()
            .scaleX(0.85f)
            .scaleY(0.85f)
            .setInterpolator(pressInterpolator)
            .setDuration(66)
            .withLayer()
            .start()
    }

    private fun onPointerReleased() {
        // Returns to full size over 150ms with the strong overshoot, giving a springy release.
        bgCircle
            .animate()
            .scaleX(1f)
            .scaleY(1f)
            .setInterpolator(releaseInterpolator)
            .setDuration(150)
            .withLayer()
            .start()
    }

    /**
     * Move the view to the target translation.
     *
     * @param translation whether translation.
     */
    private fun resetProperties(translation: Boolean) {
        // Only the true case does anything; it snaps the translation to the stored target.
        if (translation) {
            translationX = nextX
            translationY = nextY
        }
    }

    /**
     * Update Visibility state when translation and size properties are default value
     */
    private fun updateReadyState() {
        // The -1 defaults keep the view GONE, e.g. after updateSize(60, 60) with no position yet
        // it stays hidden.
        if (nextX >= 0 && nextY >= 0 && sizeX >= 0 && sizeY >= 0) {
            visibility = VISIBLE
        } else {
            visibility = GONE
        }
    }

    /**
     * A class to provide paint objects for calendar view.
     *
     * @see SelectedCalendarBackView
     */
    class PaintResources(private val context: Context) {

        /**
         * Dimension resources come back in pixels, so the text sizes follow screen density.
         */
        val mainFontSize = context.resources.getDimension(R.dimen.calendar_item_main_font_size)
        val minorFontSize = context.resources.getDimension(R.dimen.calendar_item_minor_font_size)

        /**
         * This view draws with selectTextPaint, selectedLunarTextPaint and textPaint, and uses
         * curMonthTextPaint for measuring and for the baseline.
         */
        val curMonthTextPaint = Paint() // 月份字体
        val otherMonthTextPaint = Paint()
        val selectTextPaint = Paint() // 选中日期字体
        val curDayTextPaint = Paint() // 当天字体

        val curMonthLunarTextPaint = Paint() // 月份农历字体
        val selectedLunarTextPaint = Paint() // 选中农历字体
        val curDayLunarTextPaint = Paint() // 当天农历字体

        val textPaint = Paint() // 班休字体

        /**
         * 字体基线
         */
        var textBaseLine: Float = 0f
            private set

        init {
            curMonthTextPaint.textSize = mainFontSize
            selectTextPaint.textSize = mainFontSize
            curDayTextPaint.textSize = mainFontSize

            curMonthLunarTextPaint.textSize = minorFontSize
            selectedLunarTextPaint.textSize = minorFontSize
            curDayLunarTextPaint.textSize = minorFontSize
            // The work or rest mark uses a fixed 9dp size and keeps the default left alignment,
            // unlike the centered paints.
            textPaint.textSize = DeviceUtils.dpToPx(context, 9f).toFloat()

            // 颜色设置
            curDayTextPaint.color = context.resources.getColor(R.color.calendar_stress)
            curMonthTextPaint.color = context.resources.getColor(R.color.calendar_normal)

            curDayLunarTextPaint.color = context.resources.getColor(R.color.calendar_stress)
            selectedLunarTextPaint.color = context.resources.getColor(R.color.calendar_selected)
            selectTextPaint.color = context.resources.getColor(R.color.calendar_selected)
            textPaint.color = context.resources.getColor(R.color.sameColor)

            // 模式设置
            curMonthTextPaint.isAntiAlias = true
            curMonthTextPaint.textAlign = Paint.Align.CENTER
            curMonthTextPaint.isFakeBoldText = true

            selectTextPaint.isAntiAlias = true
            selectTextPaint.style = Paint.Style.FILL
            selectTextPaint.textAlign = Paint.Align.CENTER
            selectTextPaint.isFakeBoldText = true

            curDayTextPaint.isAntiAlias = true
            curDayTextPaint.textAlign = Paint.Align.CENTER
            curDayTextPaint.isFakeBoldText = true

            curMonthLunarTextPaint.isAntiAlias = true
            curMonthLunarTextPaint.textAlign = Paint.Align.CENTER

            selectedLunarTextPaint.isAntiAlias = true
            selectedLunarTextPaint.textAlign = Paint.Align.CENTER

            curDayLunarTextPaint.isAntiAlias = true
            curDayLunarTextPaint.textAlign = Paint.Align.CENTER
            curDayLunarTextPaint.isFakeBoldText = true

            textPaint.isAntiAlias = true
            textPaint.isFakeBoldText = true
        }

        /**
         * Puts the text's vertical center at half the width, e.g. width 60, top -24, bottom 6,
         * descent 5 gives 30 - 5 + 15 = 40; an odd width loses half a pixel to integer division.
         */
        fun updateTextBaseLine(width: Int) {
            val metrics = curMonthTextPaint.fontMetrics
            textBaseLine =
                width / 2 - metrics.descent + (metrics.bottom - metrics.top) / 2
        }
    }
}
