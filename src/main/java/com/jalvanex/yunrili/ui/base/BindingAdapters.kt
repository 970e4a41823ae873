/*
 * Binding adapters that carry values bound in layout XML into views: image loading, visibility,
 * toolbar and entry-view text, gradient colours, web pages, star ratings, charts, pagers and the
 * many RecyclerView lists of the weather, market, clock, lottery, article and reminder screens.
 * Data binding calls a function each time its attribute's expression changes, so every function
 * may run many times on the same view. Some keep the current adapter and only swap its data, while
 * others build a fresh layout manager and adapter on every call. A few read shared state:
 * SettingViewModel.hapticFromVM, the SubClockViewModel from MainApplication, and the static weak
 * fragment instances of the clock screens. Pager, chart and clock-tab setup catch their exceptions
 * so a bad value stops that setup without escaping the binding pass.
 */
package com.jalvanex.yunrili.ui.base

import AAChartCoreLib.AAChartConfiger.AAChartModel
import AAChartCoreLib.AAChartConfiger.AAChartView
import AAChartCoreLib.AAChartConfiger.AASeriesElement
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.allen.library.shape.ShapeLinearLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.DrawerReminderBeanList
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.data.bean.reminders.OutLookAccountCacheItem
import com.jalvanex.yunrili.data.bean.reminders.OutLookCalendarCacheItem
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupAuthority
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupModel
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupUserInfo
import com.jalvanex.yunrili.data.bean.reminders.ReminderInfoItem
import com.jalvanex.yunrili.data.bean.subs.ArticleBean
import com.jalvanex.yunrili.data.bean.subs.ArticleItem
import com.jalvanex.yunrili.data.bean.subs.ClockTimezoneBean
import com.jalvanex.yunrili.data.bean.subs.Forecast
import com.jalvanex.yunrili.data.bean.subs.Lifeexponent
import com.jalvanex.yunrili.data.bean.subs.LotteryBean
import com.jalvanex.yunrili.data.bean.subs.TimezoneItem
import com.jalvanex.yunrili.data.bean.subs.WeatherInfo
import com.jalvanex.yunrili.helper.AppHelper
import com.jalvanex.yunrili.ui.adapter.MyFragmentAdapter
import com.jalvanex.yunrili.ui.adapter.MyPagerAdapter
import com.jalvanex.yunrili.ui.adapter.QuickTAdapter
import com.jalvanex.yunrili.ui.adapter.ReminderGroupListItemAdapter
import com.jalvanex.yunrili.ui.adapter.ReminderGroupSelectListItemAdapter
import com.jalvanex.yunrili.ui.adapter.ReminderListAdapter
import com.jalvanex.yunrili.ui.fragment.AddFragment
import com.jalvanex.yunrili.ui.fragment.HomeFragment
import com.jalvanex.yunrili.ui.fragment.MarketFragment
import com.jalvanex.yunrili.ui.fragment.MeFragment
import com.jalvanex.yunrili.ui.fragment.ToolFragment
import com.jalvanex.yunrili.ui.fragment.clock.AnalogClockFragment
import com.jalvanex.yunrili.ui.fragment.clock.DigitalClockFragment
import com.jalvanex.yunrili.utils.ColorUtils
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.ReminderUtils
import com.jalvanex.yunrili.utils.StringUtils
import com.jalvanex.yunrili.views.CustomViewpager
import com.jalvanex.yunrili.views.Dot
import com.jalvanex.yunrili.views.EntryInputView
import com.jalvanex.yunrili.views.EntryLineView
import com.jalvanex.yunrili.views.SimpleToolbar
import com.jalvanex.yunrili.views.WatcherBoard
import com.jalvanex.yunrili.views.segmentedtab.SegmentedTab
import com.jalvanex.yunrili.vm.BaseRequestViewModel
import com.jalvanex.yunrili.vm.SettingViewModel
import com.jalvanex.yunrili.vm.SubClockViewModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object BindingAdapters {

    /**
     * With requireAll = false either attribute may be set alone, and the one left out arrives as
     * null.
     */
    @BindingAdapter(value = ["imageUrl", "placeHolder"], requireAll = false)
    @JvmStatic
    fun loadImage(pic: ImageView, url: String?, placeHolder: Drawable?) {
        // Four cases, decided by StringUtils.isNotEmpty on url. With a placeholder and a url, the
        // url loads and the placeholder shows meanwhile. With only a placeholder, the drawable
        // itself is loaded. With only a url, it loads with no placeholder. With neither, nothing
        // happens and the view keeps its old image.
        if (placeHolder != null) {
            if (StringUtils.isNotEmpty(url))
                Glide.with(pic.context).load(url).placeholder(placeHolder).into(pic)
            else
                Glide.with(pic.context).load(placeHolder).into(pic)
        } else {
            if (StringUtils.isNotEmpty(url))
                Glide.with(pic.context).load(url).into(pic)
        }
    }

    /**
     * Takes over android:src when the bound value is an Int resource id. An id of 0 names no
     * resource, so it is skipped and the current image stays, instead of being cleared or failing.
     */
    @BindingAdapter("android:src")
    @JvmStatic
    fun setImageRes(imageView: ImageView, resource: Int) {
        if (resource != 0) {
            imageView.setImageResource(resource)
        }
    }

    @BindingAdapter(value = ["visible"], requireAll = false)
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        // False maps to GONE rather than INVISIBLE, so a hidden view also gives up its space in
        // the layout.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Finds the ViewPager with id viewPager from the navigation view's root. It fills that pager
     * with five tab fragments and links the pager to the bottom navigation. Any exception, such as
     * a missing pager or a host that is not an AppCompatActivity, ends setup silently, and the
     * navigation may then be only partly configured.
     */
    @BindingAdapter(value = ["initViewPager"], requireAll = false)
    @JvmStatic
    fun initViewPager(navView: BottomNavigationViewEx) {
        try {
            // findViewById returns null when no such pager is in the same hierarchy, and the cast
            // then throws into the empty catch.
            var viewPager = navView.rootView.findViewById(R.id.viewPager) as ViewPager
            // The pager's context must be the AppCompatActivity itself. A ContextWrapper around it
            // fails this cast, and setup stops.
            val activity = viewPager.context as AppCompatActivity
            navView.a(20f)
            navView.a(false)
            navView.isItemHorizontalTranslationEnabled = false
            navView.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED

            // Clears the background of the third item only. That item matches the third fragment
            // added below, AddFragment. A menu with fewer than three items throws here.
            navView.bottomNavigationItemViews[2].setBackgroundDrawable(null)

            // The listener's return value decides whether the tapped item becomes selected. The
            // haptic pulse runs first, on every tap, when the setting allows it, and
            // FLAG_IGNORE_VIEW_SETTING makes it fire even if the view has haptics turned off.
            navView.setOnNavigationItemSelectedListener {
                if (SettingViewModel.hapticFromVM) {
                    navView.performHapticFeedback(
                        HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                    )
                }
                // An item with an empty title is never marked selected, though it still gives the
                // haptic pulse. Any item with a title is selected normally.
                it.title != ""
            }

            val frs = ArrayList<androidx.fragment.app.Fragment>()
            frs.add(HomeFragment())
            frs.add(MarketFragment())
            frs.add(AddFragment())
            frs.add(ToolFragment())
            frs.add(MeFragment())
            // The limit equals the fragment count, 5. Once created, every page is kept alive and
            // is not destroyed when the user moves away from it.
            viewPager.offscreenPageLimit = frs.size
            viewPager.adapter = activity.supportFragmentManager.let {
                MyFragmentAdapter(it, frs)
            }
            // Runs last, once the pager already holds its fragment adapter, so navigation items
            // and pages can be matched.
            navView.setupWithViewPager(viewPager)
        } catch (ex: Exception) {
        }
    }

    /**
     * The three click adapters pass the bound listener straight through, including null, to the
     * matching toolbar title area.
     */
    @BindingAdapter(value = ["right_click"], requireAll = false)
    @JvmStatic
    fun setRightClick(toolbar: SimpleToolbar, click: View.OnClickListener?) {
        toolbar.setRightTitleClickListener(click)
    }

    @BindingAdapter(value = ["title_click"], requireAll = false)
    @JvmStatic
    fun setCenterClick(toolbar: SimpleToolbar, click: View.OnClickListener?) {
        toolbar.setCenterTitleClickListener(click)
    }

    @BindingAdapter(value = ["left_click"], requireAll = false)
    @JvmStatic
    fun setLeftClick(toolbar: SimpleToolbar, click: View.OnClickListener?) {
        toolbar.setLeftTitleClickListener(click)
    }

    @BindingAdapter(value = ["right_enable"], requireAll = false)
    @JvmStatic
    fun setRightEnable(toolbar: SimpleToolbar, enable: Boolean) {
        toolbar.setRightEable(enable)
    }

    @BindingAdapter(value = ["item_click"], requireAll = false)
    @JvmStatic
    fun setItemClick(view: EntryLineView, click: View.OnClickListener?) {
        view.setItemClick(click)
    }

    /**
     * Reports each edit of the entry's inner EditText to the listener. It passes the
     * EntryInputView rather than the text, so the listener reads what it needs from the view.
     * Nothing is attached when mEditText is null.
     */
    @BindingAdapter(value = ["input_changed"], requireAll = false)
    @JvmStatic
    fun bindInputChanged(inputView: EntryInputView, listener: InputChangeListener) {
        inputView.mEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Fires once per change, during the edit and before afterTextChanged, which is why the
            // other two callbacks are left empty.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                listener.onInputChanged(inputView)
            }
        })

    }

    /**
     * Callback type for the input_changed attribute. It has a single method that receives the view
     * whose text changed.
     */
    interface InputChangeListener {
        fun onInputChanged(v: EntryInputView)
    }

    @BindingAdapter(value = ["desc"], requireAll = false)
    @JvmStatic
    fun setItemDesc(view: EntryLineView, desc: String?) {
        // Null or empty desc leaves the current description as it is, so binding can set this text
        // but never clear it.
        if (desc?.isNotEmpty() == true) view.setItemDesc(desc)
    }

    @BindingAdapter(value = ["entryLineVieTitle"], requireAll = false)
    @JvmStatic
    fun setItemTitle(view: EntryLineView, desc: String?) {
        // Same rule as desc: an empty or null title is ignored and the old title remains.
        if (desc?.isNotEmpty() == true) view.setItemTitle(desc)
    }

    @BindingAdapter(value = ["app:input_content"], requireAll = false)
    @JvmStatic
    fun setInputContent(view: EntryInputView, desc: String?) {
        // As with desc, an empty value never clears the field.
        if (desc?.isNotEmpty() == true) {
            view.mEditText?.let {
                // Writes only when the field shows something other than desc. Text the user typed
                // and then got back through binding is not written again, and the input_changed
                // watcher is not set off by a redundant write.
                if (it.text.toString() != desc) view.setInputContent(desc)
            }
        }
    }

    @BindingAdapter(value = ["initDotColor"], requireAll = false)
    @JvmStatic
    fun setDotColor(dot: Dot, colorId: Int) {
        // colorId is used as an index into ReminderUtils.colorPalette. For example, with a
        // 10-entry palette, id 3 gives entry 3's color500 and id 10 is ignored, leaving the dot's
        // colour unchanged.
        if (colorId < ReminderUtils.colorPalette.size) {
            dot.setColor(ReminderUtils.colorPalette[colorId].color500)
        }
    }

    /**
     * Draws one yellow spline of each forecast's tempmax. Axes, grid lines, legend, tooltip and
     * touch are turned off, so only the curve and its data labels show. A null info draws nothing,
     * and a null oridata or forecasts throws into the empty catch.
     */
    @BindingAdapter(value = ["initChartMax"], requireAll = false)
    @JvmStatic
    fun drawMaxChart(view: AAChartView, info: WeatherInfo?) {
        try {
            info?.run {
                // Converts through toString then toFloat, so any declared type works as long as
                // its text parses, for example 28 becomes 28.0f. Forecast order becomes
                // left-to-right order on the curve.
                val datas = oridata!!.forecasts!!.map { it.tempmax.toString().toFloat() }.toTypedArray()
                view.aa_drawChartWithChartModel(
                    AAChartModel()
                        .chartType("spline")
                        .title("")
                        .dataLabelsEnabled(true)
                        .xAxisLabelsEnabled(false)
                        .yAxisLabelsEnabled(false)
                        .tooltipEnabled(false)
                        .legendEnabled(false)
                        .yAxisGridLineWidth(0.0f)
                        .xAxisGridLineWidth(0.0f)
                        .xAxisVisible(false)
                        .yAxisVisible(false)
                        .colorsTheme(arrayOf("#fdcb21"))
                        .touchEventEnabled(false)
                        .series(
                            arrayOf(
                                AASeriesElement()
                                    .name("")
                                    .data(datas)
                            )
                        )
                )
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Same chart as the maximum curve but fed by tempmin and drawn in blue. Placed together, the
     * two views can show the daily range.
     */
    @BindingAdapter(value = ["initChartMin"], requireAll = false)
    @JvmStatic
    fun drawMinChart(view: AAChartView, info: WeatherInfo?) {
        try {
            info?.run {
                // Every tempmin must parse as a float. A value that does not makes the whole chart
                // fail, and the exception is caught below, leaving the chart undrawn.
                val datas = oridata!!.forecasts!!.map { it.tempmin.toString().toFloat() }.toTypedArray()
                view.aa_drawChartWithChartModel(
                    AAChartModel()
                        .chartType("spline")
                        .title("")
                        .dataLabelsEnabled(true)
                        .xAxisLabelsEnabled(false)
                        .yAxisLabelsEnabled(false)
                        .tooltipEnabled(false)
                        .legendEnabled(false)
                        .yAxisGridLineWidth(0.0f)
                        .xAxisGridLineWidth(0.0f)
                        .xAxisVisible(false)
                        .yAxisVisible(false)
                        .colorsTheme(arrayOf("#5a79fa"))
                        .touchEventEnabled(false)
                        .series(
                            arrayOf(
                                AASeriesElement().name("").data(datas)
                            )
                        )
                )
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Lays out at most seven forecast days in a single row of grid columns, each with date, day
     * and night weather, wind and two icons. A null list leaves the view untouched.
     */
    @BindingAdapter(value = ["weatherDayAdapter"], requireAll = false)
    @JvmStatic
    fun bindWeatherDays(view: RecyclerView, forecasts: List<Forecast>?) {
        forecasts ?: return
        view.layoutManager = object :
            GridLayoutManager(view.context, if (forecasts.size > 7) 7 else forecasts.size) {
            // Vertical scrolling is turned off so the row never scrolls on its own inside a
            // scrolling parent.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // Matches the span cap: only the first seven days are bound, through a subList view of the
        // bound list.
        val list = if (forecasts.size > 7) forecasts.subList(0, 7) else forecasts

        view.adapter = QuickTAdapter(
            list,
            R.layout.item_weather_day,
            object : QuickTAdapter.ConvertEvent<Any> {
                override fun convert(helper: BaseViewHolder, item: Any) {
                    val bean = item as Forecast
                    // Called before dayIcon and nightIcon are read below.
                    bean.setIcon()

                    helper.getView<TextView>(R.id.tv_date)?.text = bean.dayWeekDesc
                    helper.getView<TextView>(R.id.tv_time)?.text = bean.dateTimeDesc
                    helper.getView<TextView>(R.id.tv_weather_day)?.text = bean.weatherday
                    helper.getView<TextView>(R.id.tv_weather_night)?.text = bean.weathernight
                    helper.getView<TextView>(R.id.tv_wind_level)?.text = bean.windclass
                    helper.getView<TextView>(R.id.tv_wind)?.text = bean.wind
                    helper.getView<ImageView>(R.id.iv_weather_day)?.let {
                        Glide.with(it).load(bean.dayIcon).into(it)
                    }
                    helper.getView<ImageView>(R.id.iv_weather_night)?.let {
                        Glide.with(it).load(bean.nightIcon).into(it)
                    }
                }
            })
    }

    /**
     * Keeps an existing ReminderListAdapter and only replaces its data, so the list is not rebuilt
     * on each update. A layout manager is installed only when none is set.
     */
    @BindingAdapter(value = ["fixedReminderListAdapter"], requireAll = false)
    @JvmStatic
    fun bindReminderList(view: RecyclerView, reminders: List<ReminderInfoItem>) {
        if (view.layoutManager == null) view.layoutManager = LinearLayoutManager(view.context)

        if (view.adapter is ReminderListAdapter) {
            (view.adapter as ReminderListAdapter).replaceData(reminders)
        } else {
            // Gives the new adapter its own ArrayList copy, so changes it makes to its data do not
            // reach the list held by the binding.
            view.adapter = ReminderListAdapter(ArrayList(reminders))
        }
    }

    /**
     * In the three title adapters an empty string is ignored, leaving the toolbar's current text.
     */
    @BindingAdapter(value = ["title"], requireAll = false)
    @JvmStatic
    fun setMainTitle(toolbar: SimpleToolbar, s: String) {
        if (s.isNotEmpty()) toolbar.setMainTitle(s)
    }

    @BindingAdapter(value = ["left_title"], requireAll = false)
    @JvmStatic
    fun setLeftTitle(toolbar: SimpleToolbar, s: String) {
        if (s.isNotEmpty()) toolbar.setLeftTitleText(s)
    }

    @BindingAdapter(value = ["right_title"], requireAll = false)
    @JvmStatic
    fun setRightTitle(toolbar: SimpleToolbar, s: String) {
        if (s.isNotEmpty()) toolbar.setRightTitleText(s)
    }

    /**
     * Takes the gradient start colour from a string such as "#ff8800" and applies the shape
     * builder back to the layout. A null colour does nothing. Color.parseColor throws for a string
     * it cannot parse, and a layout without a shape builder fails on the !!.
     */
    @BindingAdapter(value = ["shape:shapeGradientStartColor"], requireAll = false)
    @JvmStatic
    fun setGradientStartColor(layout: ShapeLinearLayout, color: String?) {
        color ?: return
        ColorUtils.parseColorSafe(color)
        val shapeBuilder = layout.shapeBuilder!!
        shapeBuilder.o = Color.parseColor(color)
        shapeBuilder.g = 6f
        shapeBuilder.a(layout)
    }

    /**
     * Mirror of the start-colour adapter for the gradient end colour, with the same null, parse
     * and builder rules.
     */
    @BindingAdapter(value = ["shape:shapeGradientEndColor"], requireAll = false)
    @JvmStatic
    fun setGradientEndColor(layout: ShapeLinearLayout, color: String?) {
        color ?: return
        ColorUtils.parseColorSafe(color)
        val shapeBuilder = layout.shapeBuilder!!
        shapeBuilder.q = Color.parseColor(color)
        shapeBuilder.g = 6f
        shapeBuilder.a(layout)
    }

    /**
     * Height 0.0, which is also what arrives when only the url is bound, keeps the view's layout
     * params. Any other value sets full parent width and a pixel height truncated toward zero, for
     * example 300.7 becomes 300.
     */
    @BindingAdapter(value = ["initSubWebUri", "initSubWebHeight"], requireAll = false)
    @JvmStatic
    fun loadWebUri(view: BaseWebView, url: String?, height: Double) {
        if (height != 0.0) {
            view.layoutParams = LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height.toInt()
            )
        }
        url ?: return
        // Loads only when url differs from originalUrl, so rebinding the same address does not
        // reload the page. A null url stops after any height change.
        if (view.originalUrl != url) view.loadUrl(url)
    }

    /**
     * Always fills the layout from scratch, showing filled stars for the score and empty stars to
     * make up five.
     */
    @BindingAdapter(value = ["setAstroStar"], requireAll = false)
    @JvmStatic
    fun setAstroStars(layout: LinearLayoutCompat, score: Float) {
        //减去老得星星
        layout.removeAllViews()

        // Each 0.2 of score is one filled star, truncated. For example, 0.65 gives 3.25, so 3
        // filled stars, and 1.0 gives 5.
        var stars = (score / 0.2).toInt()
        if (stars > 0) {
            for (idx in 1..stars) {
                val star = AppCompatImageView(layout.context)
                star.setImageResource(R.drawable.astro_star1)
                layout.addView(star)
            }
        }
        // Adds 5 - stars empty stars. For 3 filled stars that is indices 3 and 4, two empty stars.
        // At 5 or more the range is empty and no empty star is added.
        for (idx in stars..4) {
            val star = AppCompatImageView(layout.context)
            star.setImageResource(R.drawable.astro_star0)
            layout.addView(star)
        }
    }

    /**
     * Builds a new layout manager and adapter on every call. Each row shows a subscription's icon,
     * name, subname and a state button whose clicks go to SubscribeClickListener.
     */
    @BindingAdapter(value = ["marketAdapter"], requireAll = false)
    @JvmStatic
    fun bindMarket(view: RecyclerView, subscribes: List<SubScribeBean>?) {
        view.layoutManager = LinearLayoutManager(view.context)

        // A null list becomes an empty list, and the error layout set below then shows in place of
        // rows.
        val adapter = object : BaseQuickAdapter<SubScribeBean, BaseViewHolder>(R.layout.item_market, subscribes ?: ArrayList()) {

            override fun convert(holder: BaseViewHolder, item: SubScribeBean?) {
                item?.run {
                    holder.getView<ImageView>(R.id.iv_icon)?.let {
                        Glide.with(it).load(item.icon).into(it)
                    }
                    holder.getView<TextView>(R.id.tv_title)?.text = item.name
                    holder.getView<TextView>(R.id.tv_desc)?.text = item.subname ?: ""
                    holder.getView<Button>(R.id.btn_right)?.let {
                        // Rows are recycled, so enabled and selected are reset before the state
                        // branches. Without this, a row reused from a disabled item would stay
                        // disabled.
                        it.isEnabled = true
                        it.isSelected = false
                        // State 1 shows a fixed label in the check colour and marks the button
                        // selected. State -1 shows a grey label and disables it. State 0 shows
                        // white text. Any other value keeps whatever text and colour the recycled
                        // button had.
                        if (item.mySubscribeState == 1) {
                            it.text = "已订阅"
                            it.setTextColor(it.context.resources.getColor(R.color.markCheckColor))
                            it.isSelected = true
                        } else if (item.mySubscribeState == -1) {
                            it.text = "不可用"
                            it.setTextColor(it.context.resources.getColor(R.color.textColor3))
                            it.isEnabled = false
                        } else if (item.mySubscribeState == 0) {
                            it.text = "订阅"
                            it.setTextColor(it.context.resources.getColor(R.color.white))
                        }

                        // Attached in every state, but a disabled button in state -1 delivers no
                        // clicks.
                        it.setOnClickListener(SubscribeClickListener(item))
                    }
                }
            }
        }
        // The error layout is shown whenever the list is empty, and tapping it calls
        // MarketRefreshClickListener.
        adapter.setEmptyView(R.layout.view_net_error, view)
        adapter.emptyView.setOnClickListener(MarketRefreshClickListener)
        view.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * Pairs consecutive day infos onto one page each. For example, 5 infos make pages for indices
     * 0, 2 and 4. The last page fills only its first slot, and its second slot keeps the layout's
     * own content. A null info leaves the pager alone.
     */
    @BindingAdapter(value = ["weatherAdapter"], requireAll = false)
    @JvmStatic
    fun bindWeatherInfo(pager: ViewPager, info: WeatherInfo?) {
        if (info != null) {
            val inflater = LayoutInflater.from(pager.context)
            val views = ArrayList<View>()
            info.dayinfos.orEmpty().forEachIndexed { index, dayInfo ->
                if (index % 2 == 0) {
                    // Inflated without a parent, so the page's root size comes from the pager when
                    // the page is added, not from the XML root.
                    val layout = inflater.inflate(R.layout.item_weather_day_info, null, false)
                    layout.findViewById<ImageView>(R.id.iv_icon_1)?.setImageResource(dayInfo.icon)
                    layout.findViewById<TextView>(R.id.tv_title_1)?.text = dayInfo.dayrange
                    layout.findViewById<TextView>(R.id.tv_desc_1)?.text = dayInfo.daydetail
                    // True only when a following info exists. With 5 infos, index 4 fails this
                    // check, since 5 <= 4 is false.
                    if (index + 1 <= info.dayinfos.orEmpty().size - 1) {
                        val nextDayInfo = info.dayinfos.orEmpty()[index + 1]
                        layout.findViewById<ImageView>(R.id.iv_icon_2)?.setImageResource(nextDayInfo.icon)
                        layout.findViewById<TextView>(R.id.tv_title_2)?.text = nextDayInfo.dayrange
                        layout.findViewById<TextView>(R.id.tv_desc_2)?.text = nextDayInfo.daydetail
                    }
                    views.add(layout)
                }
            }
            val adapter = MyPagerAdapter(views)
            pager.adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * One row per life index, showing title, level and description. A null list leaves the view
     * untouched.
     */
    @BindingAdapter(value = ["weatherLifeAdapter"], requireAll = false)
    @JvmStatic
    fun bindLifeIndices(view: RecyclerView, exponents: List<Lifeexponent>?) {
        exponents ?: return
        view.layoutManager = LinearLayoutManager(view.context)
        view.adapter = QuickTAdapter(exponents, R.layout.item_weather_life, object : QuickTAdapter.ConvertEvent<Any> {
            override fun convert(helper: BaseViewHolder, item: Any) {
                val bean = item as Lifeexponent

                helper.getView<TextView>(R.id.tv_title)?.text = bean.title
                helper.getView<TextView>(R.id.tv_state)?.text = bean.exponent
                helper.getView<TextView>(R.id.tv_desc)?.text = bean.describe
            }
        })
    }

    /**
     * Sets up the clock screen's two-tab pager of digital and analog clocks, and links it to the
     * SegmentedTab. Null titles stop at once. Any exception thrown before the posted work, such as
     * no activity being found, is logged and stops setup.
     */
    @BindingAdapter(value = ["initSegmentedTab", "initSegmentedTabIndex"], requireAll = false)
    @JvmStatic
    fun initSegmentedTab(segmentedTab: SegmentedTab, tabTitles: List<String>?, tabIndex: String?) {
        tabTitles ?: return
        val application = MainApplication.instance()
        val clockViewModel: BaseRequestViewModel? = application?.let {
            ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                .get(SubClockViewModel::class.java)
        }
        if (clockViewModel?.remoteVisible?.get() == false) {
        }
        try {
            var activity: FragmentActivity? = null
            var context: Context = segmentedTab.context
            // Walks the ContextWrapper chain through baseContext until it reaches an Activity.
            // That Activity must be a FragmentActivity, or the cast throws. If no Activity is
            // found, activity stays null and the !! below throws. Both cases go to the outer
            // catch.
            while (context is ContextWrapper) {
                if (context is Activity) {
                    activity = context as FragmentActivity //是就返回其宿主activity
                    break
                }
                context = context.baseContext
            }
            val hostActivity = activity!!
            // Without a clockViewPager in the same root nothing happens. The work is posted so it
            // runs after the current binding pass returns.
            segmentedTab.rootView.findViewById<CustomViewpager>(R.id.clockViewPager)?.let { pager ->
                pager.post {
                    // reuse the cached clock fragments, creating them when they are gone
                    if (DigitalClockFragment.instance == null || DigitalClockFragment.instance!!.get() == null) {
                        // A WeakReference lets the fragment be collected once nothing else holds
                        // it. A later bind then finds get() null and creates a new fragment for
                        // this pager.
                        DigitalClockFragment.instance = WeakReference(DigitalClockFragment(pager))
                    }
                    // Taken right after creation, so this local keeps a strong reference for the
                    // rest of the setup.
                    val digitalFragment = DigitalClockFragment.instance!!.get()!!
                    if (AnalogClockFragment.instance == null || AnalogClockFragment.instance!!.get() == null) {
                        AnalogClockFragment.instance = WeakReference(AnalogClockFragment(pager))
                    }
                    val analogFragment = AnalogClockFragment.instance!!.get()!!
                    val frs = arrayListOf<BaseFragment>(digitalFragment, analogFragment)

                    // Position 0 is the digital clock and position 1 the analog one. The tab
                    // indices chosen below rely on this order.
                    val adapter = MyFragmentAdapter(hostActivity.supportFragmentManager, frs.toList())
                    pager.offscreenPageLimit = 0
                    pager.adapter = adapter

                    segmentedTab.setupWithViewPager(pager)
                    segmentedTab.setup(tabTitles)

                    pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) {
                        }

                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                        }

                        // Only selection is handled; scroll callbacks are left empty.
                        override fun onPageSelected(position: Int) {
                            // Delayed by 1 ms, so the height reset runs in a later turn of the
                            // main looper rather than inside this callback.
                            pager.postDelayed({ pager.resetHeight(position) }, 1L)

                            // switchMode runs in a new coroutine scope on the main dispatcher each
                            // time a page is selected.
                            MainScope().launch {
                                switchMode(position)
                            }
                        }
                    })

                    // Posted again, so it runs after the adapter and tab links above have been
                    // processed.
                    pager.post {
                        // Runs only when no child views are registered yet. It then registers each
                        // fragment's view at its page position, 0 for digital and 1 for analog.
                        if (pager.mChildrenViews.size == 0) {
                            digitalFragment.apply {
                                viewPager = pager
                                viewPager?.setObjectForPosition(view, 0)
                            }
                            analogFragment.apply {
                                viewPager = pager
                                viewPager?.setObjectForPosition(view, 1)
                            }
                            val app = MainApplication.instance()
                            val timezoneViewModel = app?.let {
                                ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                                    .get(SubClockViewModel::class.java)
                            }
                            try {
                                timezoneViewModel?.let {
                                    val bean = it.timezoneData.get()!!
                                    // Sets a new bean with the same timezones and dial style. The
                                    // observable field gets a different object, notifies, and the
                                    // clock list bindings run again now that both pages are
                                    // registered. A null current bean throws on !!, which is
                                    // logged.
                                    it.timezoneData.set(ClockTimezoneBean(bean.timezones, bean.dialStyle))
                                }
                            } catch (ex: Exception) {
                                LogUtils.error("initSegmentedTab", ex.message)
                            }
                        }
                        // Only "analog" selects tab 1. Any other value, null included, stays on
                        // page 0 and resets its height.
                        if (tabIndex == "analog") {
                            val tab = segmentedTab.getTabAt(1)
                            tab?.select()
                        } else {
                            pager.postDelayed({ pager.resetHeight(0) }, 1L)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            LogUtils.error("initSegmentedTab", ex.message)
        }
    }

    /**
     * Shows a horizontal row of WatcherBoard clocks, one for each timezone. A null bean or null
     * timezones leaves the view untouched.
     */
    @BindingAdapter(value = ["clockListAdapter"], requireAll = false)
    @JvmStatic
    fun bindAnalogClocks(view: RecyclerView, timezoneBean: ClockTimezoneBean?) {
        timezoneBean ?: return
        if (timezoneBean.timezones == null) return
        val application = MainApplication.instance()
        val clockViewModel: BaseRequestViewModel? = application?.let {
            ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                .get(SubClockViewModel::class.java)
        }
        if (clockViewModel?.remoteVisible?.get() == false) {
        }
        // A horizontal list; turning off vertical scrolling stops the row taking vertical drags,
        // while horizontal scrolling still works.
        view.layoutManager = object : LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        view.adapter =
            QuickTAdapter(timezoneBean.timezones, R.layout.item_sub_clock_item, object : QuickTAdapter.ConvertEvent<Any> {
                override fun convert(helper: BaseViewHolder, item: Any) {
                    val bean = item as TimezoneItem

                    helper.getView<TextView>(R.id.tv_date)?.text = bean.dateStr
                    helper.getView<TextView>(R.id.tv_location)?.text = bean.cityname

                    helper.getView<TextView>(R.id.tv_date_diff)?.run {
                        // Rows are recycled, so the label is made VISIBLE again when there is
                        // text, not only hidden when there is none.
                        if (bean.getDateDiffStr().isNotEmpty()) {
                            text = bean.getDateDiffStr()
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }
                    helper.getView<WatcherBoard>(R.id.wb_item)?.run {
                        // The board is given the row's timezone id. Its draw callback gets the
                        // bean and the holder through DateDrawListener.
                        setTimeZoneId(bean.timezoneid)
                        setOnDrawEvent(DateDrawListener(bean, helper))
                    }
                }
            })
    }

    /**
     * Digital form of the clock row. Each row shows the time string from getPMStr, the city and an
     * optional date-difference label.
     */
    @BindingAdapter(value = ["clockDigitalListAdapter"], requireAll = false)
    @JvmStatic
    fun bindDigitalClocks(view: RecyclerView, timezoneBean: ClockTimezoneBean?) {
        timezoneBean ?: return
        if (timezoneBean.timezones == null) return
        val application = MainApplication.instance()
        val clockViewModel: BaseRequestViewModel? = application?.let {
            ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(it))
                .get(SubClockViewModel::class.java)
        }
        if (clockViewModel?.remoteVisible?.get() == false) {
        }
        view.layoutManager = object : LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        view.adapter =
            QuickTAdapter(timezoneBean.timezones, R.layout.item_sub_digital_clock_item, object : QuickTAdapter.ConvertEvent<Any> {

                override fun convert(helper: BaseViewHolder, item: Any) {
                    val bean = item as TimezoneItem
                    // Each time a row is bound, ClockRefreshCoroutine(bean, helper).refresh() is
                    // launched in a new main-dispatcher scope.
                    MainScope().launch {
                        ClockRefreshCoroutine(bean, helper).refresh()
                    }
                    helper.getView<TextView>(R.id.tv_date)?.text = bean.getPMStr()
                    helper.getView<TextView>(R.id.tv_location)?.text = bean.cityname
                    helper.getView<TextView>(R.id.tv_date_diff)?.run {
                        if (bean.getDateDiffStr().isNotEmpty()) {
                            text = bean.getDateDiffStr()
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }
                }
            })
    }

    /**
     * On first bind, builds a non-scrolling list of lotteries. Later binds hand the new list to
     * the existing adapter through setNewData. That adapter must be a QuickTAdapter, or the cast
     * throws. A null list leaves the view as it is.
     */
    @BindingAdapter(value = ["lotteryAdapter"], requireAll = false)
    @JvmStatic
    fun bindLottery(view: RecyclerView, lotteries: List<LotteryBean>?) {
        lotteries ?: return
        if (view.adapter != null) {
            (view.adapter as QuickTAdapter<LotteryBean>?)?.let {
                it.setNewData(lotteries)
            }
        } else {
            view.layoutManager = object : LinearLayoutManager(view.context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            view.adapter = QuickTAdapter(lotteries, R.layout.item_sub_lottery_item, object : QuickTAdapter.ConvertEvent<Any> {
                override fun convert(helper: BaseViewHolder, item: Any) {
                    val bean = item as LotteryBean

                    helper.getView<TextView>(R.id.tv_title)?.text = bean.namestr
                    helper.getView<TextView>(R.id.tv_desc)?.text = bean.desc

                    helper.getView<View>(R.id.btn_detail)?.run {
                        setOnClickListener(LotteryLinkClickListener(bean))
                    }
                    // Reads the adapter's current data rather than the first list. After
                    // setNewData, the last-row check still uses the new rows.
                    val rows = (view.adapter as QuickTAdapter<LotteryBean>).data
                    // Only the last row hides its divider. For example, with 4 rows only indexOf 3
                    // hides it. indexOf finds the first equal bean, so a row equal to an earlier
                    // one gets that earlier index.
                    if (rows.indexOf(bean) == rows.size - 1) {
                        helper.getView<View>(R.id.line)?.let {
                            it.visibility = View.GONE
                        }
                    } else {
                        helper.getView<View>(R.id.line)?.visibility = View.VISIBLE
                    }
                    bean.wholeBalls?.let {
                        // A nested horizontal list of the balls is built for each row bound. Its
                        // items are drawn through PairShapeConverter.
                        helper.getView<RecyclerView>(R.id.rv_items)?.run {
                            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                            adapter =
                                QuickTAdapter(it, R.layout.item_sub_lottery_item_item, PairShapeConverter())
                        }
                    }
                }
            })
        }
    }

    /**
     * Like the lottery list, this builds its adapter once and later only swaps the items. A null
     * article or null list leaves the view untouched.
     */
    @BindingAdapter(value = ["articleListAdapter"], requireAll = false)
    @JvmStatic
    fun bindArticles(view: RecyclerView, article: ArticleBean?) {
        article ?: return
        if (article.list == null) return
        // Stores the latest ArticleBean on the RecyclerView under the iv_news key. The convert
        // closure is created once with the first article, and reads this tag to size images from
        // the current one.
        view.setTag(R.id.iv_news, article)
        if (view.adapter != null) {
            (view.adapter as QuickTAdapter<ArticleItem>?)?.let {
                it.setNewData(article.list)
            }
        } else {
            view.layoutManager = object : LinearLayoutManager(view.context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            view.adapter = QuickTAdapter(article.list!!, R.layout.item_sub_article_item, object : QuickTAdapter.ConvertEvent<Any> {
                override fun convert(helper: BaseViewHolder, item: Any) {
                    val bean = item as ArticleItem

                    helper.getView<TextView>(R.id.tv_title)?.text = bean.title
                    helper.getView<TextView>(R.id.tv_date)?.text = bean.showdatestr

                    helper.getView<ImageView>(R.id.iv_news)?.run {
                        // Falls back to the captured article when the tag is missing or holds
                        // another type.
                        val current = view.getTag(R.id.iv_news) as? ArticleBean ?: article
                        // Every row's image uses the article-level imageWith by imageHeight, in
                        // pixels, so all images in one list share the same size.
                        this.layoutParams = ConstraintLayout.LayoutParams(current.imageWith, current.imageHeight)
                        Glide.with(this).load(bean.mainimg).into(this)
                    }
                    helper.getView<View>(R.id.view_root)?.run {
                        setOnClickListener(ArticleClickListener(bean))
                    }
                }
            })
        }
    }

    @BindingAdapter(value = ["initReminderFilter"], requireAll = false)
    @JvmStatic
    fun bindReminderFilter(view: RecyclerView, filter: DrawerReminderBeanList?) {
        // A null filter or an empty list hides the view and returns before any adapter is built.
        val beans = filter?.list ?: emptyList()
        val type = filter?.type ?: -1
        if (beans.isEmpty()) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        view.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        // The converter needs the adapter and the adapter needs the converter. It is therefore
        // created with a null adapter and given the adapter once that exists, before the adapter
        // is attached.
        val listener = DrawerReminderConverter(type, view, beans, null)
        val adapter = QuickTAdapter(beans, R.layout.item_drawer_reminder, listener)
        listener.adapter = adapter
        view.adapter = adapter
    }

    /**
     * A new adapter every call. Null groups show an empty list, and vertical scrolling is off so
     * the parent does the scrolling.
     */
    @BindingAdapter(value = ["reminderGroupListAdapter"], requireAll = false)
    @JvmStatic
    fun bindReminderGroups(view: RecyclerView, groups: List<ReminderGroupModel>?) {
        view.layoutManager = object : LinearLayoutManager(view.context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        view.adapter = ReminderGroupListItemAdapter(groups.orEmpty())
    }

    /**
     * Each item pairs an account with its calendars. The selected flag is passed to
     * GroupManagerConverter as is, and may be null when the attribute is not bound.
     */
    @BindingAdapter(value = ["outlookReminderGroupListAdapter", "isSelected"], requireAll = false)
    @JvmStatic
    fun bindOutlookGroups(view: RecyclerView, accounts: List<Pair<OutLookAccountCacheItem, List<OutLookCalendarCacheItem>>>?, selected: Boolean?) {
        view.layoutManager = object : LinearLayoutManager(view.context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        view.adapter = QuickTAdapter(accounts
            ?: emptyList(), R.layout.item_group_outlook_item, GroupManagerConverter(selected))
    }

    /**
     * Same setup as the group list, but the rows come from the selection adapter.
     */
    @BindingAdapter(value = ["reminderGroupAddListAdapter"], requireAll = false)
    @JvmStatic
    fun bindReminderGroupSelect(view: RecyclerView, groups: List<ReminderGroupModel>?) {
        view.layoutManager = object : LinearLayoutManager(view.context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        view.adapter = ReminderGroupSelectListItemAdapter(groups.orEmpty())
    }

    /**
     * Lists group members with avatar, nickname and permission label. Clicking a row goes to
     * GroupMemberOperationListener. A null list leaves the view untouched.
     */
    @BindingAdapter(value = ["usersListAdapter"], requireAll = false)
    @JvmStatic
    fun bindGroupUsers(view: RecyclerView, users: List<ReminderGroupUserInfo>?) {
        users ?: return
        view.layoutManager = LinearLayoutManager(view.context)

        view.adapter =
            QuickTAdapter(users, R.layout.item_group_user_item, object : QuickTAdapter.ConvertEvent<Any> {
                override fun convert(helper: BaseViewHolder, item: Any) {
                    // Cast to a nullable type. A null item skips all updates, and its row keeps
                    // whatever the recycled holder showed.
                    val bean = item as ReminderGroupUserInfo?
                    val create = view.context.resources.getString(R.string.reminder_group_can_edit)
                    val colab = view.context.resources.getString(R.string.reminder_group_only_view)
                    val del = view.context.resources.getString(R.string.reminder_group_del)

                    if (bean != null) {
                        helper.getView<ImageView>(R.id.riv_avatar)?.run {
                            // The avatar address is built from the user id by
                            // AppHelper.getAvatarUrl.
                            Glide.with(this).load(AppHelper.getAvatarUrl(bean.userId)).into(this)
                        }

                        helper.getView<TextView>(R.id.tv_nick)?.text = bean.userNick

                        helper.getView<TextView>(R.id.tv_desc)?.run {
                            // Authority -1 gets a fixed label with no arrow. READ_WRITE shows the
                            // can-edit label, and any other value shows the view-only label.
                            if (bean.authority == -1) {
                                text = "创建者"
                            } else if (bean.authority == ReminderGroupAuthority.READ_WRITE) {
                                text = "$create >"
                            } else {
                                text = "$colab >"
                            }
                        }

                        // The whole row gets the listener, with the holder, the member and the
                        // three labels. The delete label is used only there.
                        helper.itemView.setOnClickListener(
                            GroupMemberOperationListener(
                                helper, bean, create, colab, del
                            )
                        )
                    }
                }
            })
    }
}
