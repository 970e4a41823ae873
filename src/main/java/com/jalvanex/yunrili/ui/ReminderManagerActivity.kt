/*
 * Shows the user's reminders in a searchable list, with a right-hand drawer of group and type
 * filters and a sort choice. Typing, the search key, filter toggles, sort changes, pull-to-refresh
 * and resume all call loadReminders. That method cancels any pending job and starts one
 * reloadReminders pass after an optional delay, so only the latest request finishes. The pass
 * rebuilds the group filters from ReminderManager while keeping earlier selections, filters and
 * labels every item, works out expiry, and sorts the result into the adapter. The item adapter and
 * MyListTouchHelperCallback share each item's isDeleteButtonVisible flag, so a swiped-open delete
 * button stays open across rebinds and reloads.
 */
package com.jalvanex.yunrili.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroupAuthority
import com.jalvanex.yunrili.data.bean.reminders.ReminderManagerItem
import com.jalvanex.yunrili.data.bean.reminders.ReminderType
import com.jalvanex.yunrili.databinding.ActivityReminderManagerBinding
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.ReminderUtils
import com.jalvanex.yunrili.utils.ReminderLabelUtils
import com.jalvanex.yunrili.utils.RecurrenceUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.utils.LunarDate
import com.jalvanex.yunrili.utils.LunarFormatter
import com.jalvanex.yunrili.vm.BaseHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import jalvanex.jssdk.DeviceUtils
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.max
import kotlin.math.min

/**
 * Screen-level state lives here: the three adapters, the current load job, the search keyword and
 * the two filter lists that reloadReminders reads on every pass.
 */
class ReminderManagerActivity : BaseActivity() {

    /**
     * Created in initView; reloadReminders and the nested adapters reach it through the activity,
     * so it must exist before the first load runs.
     */
    private lateinit var reminderAdapter: ReminderManagerItemAdapter
    private lateinit var groupFilterAdapter: ReminderGroupFilterItemAdapter
    private lateinit var typeFilterAdapter: ReminderTypeFilterItemAdapter
    /**
     * Holds the most recent load. loadReminders and onPause cancel it, and onResume starts a new
     * load only while this is null. It is not cleared when a job completes.
     */
    private var loadJob: Job? = null
    /**
     * Null means no text filter. An empty input is stored as null, so an empty string never
     * reaches the contains checks.
     */
    private var searchKeyword: String? = null

    /**
     * Stays false until one reloadReminders pass runs to its end. Until then each pass rebuilds
     * the group selection map from the current group list only.
     */
    private var isLoaded = false

    /**
     * 分组过滤
     * */
    private val groupFilterItems = arrayListOf<GroupFilterModel>()

    /**
     * 类型过滤
     * */
    private val typeFilterItems = arrayListOf<TypeFilterModel>()

    /**
     * Starts at Int.MAX_VALUE so that the first updateDrawerWidth call always differs from the
     * computed width and applies the layout params. It stores the uncapped 70% width, not the
     * width actually set.
     */
    private var drawerWidth = Int.MAX_VALUE

    /**
     * Wires every view and listener, then starts the first load as a pull-to-refresh. All five
     * reminder types are added to the type filter, and each starts selected because
     * TypeFilterModel.isSelected defaults to true. When the launching intent carries
     * focusSearch=true, the search field takes focus first.
     */
    override fun initView() {
        intent?.let {
            if (it.getBooleanExtra("focusSearch", false)) {
                findViewById<AppCompatEditText>(R.id.et_input).requestFocus()
            }
        }
        // 初始化类型过滤数据
        typeFilterItems.add(TypeFilterModel.create(ReminderType.TODO))
        typeFilterItems.add(TypeFilterModel.create(ReminderType.SCHEDULE))
        typeFilterItems.add(TypeFilterModel.create(ReminderType.BIRTHDAY))
        typeFilterItems.add(TypeFilterModel.create(ReminderType.ANNIVERSARY))
        typeFilterItems.add(TypeFilterModel.create(ReminderType.COUNTDOWN))

        // The same ItemTouchHelper callback is handed to the adapter. The adapter reads
        // deleteThreshold and calls clearView while binding, so both sides use one snap rule.
        findViewById<RecyclerView>(R.id.rv_reminder_list).layoutManager = LinearLayoutManager(this@ReminderManagerActivity, RecyclerView.VERTICAL, false)

        // 左划操作类
        val callback = MyListTouchHelperCallback(
            findViewById<RecyclerView>(R.id.rv_reminder_list).context
        )
        // 左划删除设置
        ItemTouchHelper(callback).attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_reminder_list))
        // 日程列表
        reminderAdapter = ReminderManagerItemAdapter(findViewById<RecyclerView>(R.id.rv_reminder_list), callback)
        findViewById<RecyclerView>(R.id.rv_reminder_list).adapter = reminderAdapter
        reminderAdapter.setEmptyView(R.layout.view_message_empty, findViewById<RecyclerView>(R.id.rv_reminder_list))
        // The first row sits 48dp below the top, which leaves room for the search bar that floats
        // over the list. Each later row is offset by 0.5dp, and a divider is drawn in that gap.
        findViewById<RecyclerView>(R.id.rv_reminder_list).apply {
            // 设置分割线
            addItemDecoration(object : RecyclerView.ItemDecoration() {

                val linePaint = Paint()
                // Each divider is inset by this amount at both ends of the row.
                val lineMargin = DeviceUtils.dpToPx(this@ReminderManagerActivity, 10f).toFloat()

                init {
                    linePaint.color = this@ReminderManagerActivity.resources.getColor(R.color.line)
                }

                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // This is the adapter layout position, so only the real first item gets the
                    // 48dp gap, whichever child view holds it.
                    val position = parent.getChildLayoutPosition(view)
                    if (position == 0) {
                        outRect.top = DeviceUtils.dpToPx(this@ReminderManagerActivity, 48f)
                    } else {
                        outRect.top = DeviceUtils.dpToPx(this@ReminderManagerActivity, 0.5f)
                    }
                }

                // Starts at child index 1, so no line is drawn above the first visible child. Each
                // line sits on the child's top edge, inside the 0.5dp offset set in
                // getItemOffsets.
                override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    super.onDraw(canvas, parent, state)
                    val childCount = parent.childCount
                    if (childCount > 1) {
                        for (i in 1 until childCount) {
                            val child = parent.getChildAt(i)
                            val y = child.top.toFloat()
                            canvas.drawLine(child.left.toFloat() + lineMargin, y, child.right.toFloat() - lineMargin, y, linePaint)
                        }
                    }
                }
            })
        }

        // Called once directly and again on every layout change of the panel. Because
        // updateDrawerWidth returns early when the width is unchanged, its own layoutParams update
        // cannot loop.
        updateDrawerWidth()
        findViewById<LinearLayoutCompat>(R.id.drawer_filter_panel).addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateDrawerWidth() }

        // The filter icon toggles the end-side drawer.
        findViewById<AppCompatImageView>(R.id.iv_filter).setOnClickListener {
            if (findViewById<DrawerLayout>(R.id.dl_main).isDrawerOpen(GravityCompat.END)) {
                findViewById<DrawerLayout>(R.id.dl_main).closeDrawer(GravityCompat.END)
            } else {
                findViewById<DrawerLayout>(R.id.dl_main).openDrawer(GravityCompat.END)
            }
        }

        // 日程分组过滤
        groupFilterAdapter = ReminderGroupFilterItemAdapter(findViewById<RecyclerView>(R.id.rv_reminder_group_list))
        findViewById<RecyclerView>(R.id.rv_reminder_group_list).layoutManager = LinearLayoutManager(this@ReminderManagerActivity, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_reminder_group_list).adapter = groupFilterAdapter
        // 日程类型过滤
        typeFilterAdapter = ReminderTypeFilterItemAdapter(findViewById<RecyclerView>(R.id.rv_reminder_type_list))
        // The type list is fixed after this. Later passes only refresh it with
        // notifyDataSetChanged and read isSelected from these same model objects.
        typeFilterAdapter.setNewData(typeFilterItems)

        findViewById<RecyclerView>(R.id.rv_reminder_type_list).layoutManager = GridLayoutManager(this@ReminderManagerActivity, 3)
        findViewById<RecyclerView>(R.id.rv_reminder_type_list).adapter = typeFilterAdapter
        // 排序
        findViewById<RadioGroup>(R.id.rg_sort).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Both radio buttons trigger the same reload. isSortDescending reads the checked
                // id during the pass. isReset=false keeps the search bar where it is, and the
                // 300ms delay merges quick toggles into one load.
                R.id.rb_asc -> {
                    loadReminders(isPullToRefresh = false, delayInMillis = 300, isReset = false)
                }
                R.id.rb_desc -> {
                    loadReminders(isPullToRefresh = false, delayInMillis = 300, isReset = false)
                }
            }
        }

        // Moves the refresh spinner below the 48dp search bar: it starts at 48dp and stops at
        // 78dp.
        findViewById<SwipeRefreshLayout>(R.id.srl_refresh).setProgressViewOffset(
            false,
            DeviceUtils.dpToPx(this@ReminderManagerActivity, 48f),
            DeviceUtils.dpToPx(this@ReminderManagerActivity, 78f)
        )
        findViewById<SwipeRefreshLayout>(R.id.srl_refresh).setOnRefreshListener { loadReminders(isPullToRefresh = true) }

        findViewById<RecyclerView>(R.id.rv_reminder_list).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The bar moves only between fully shown (0) and hidden by its own 48dp
                    // height. With 48dp equal to 48px and the bar at -10, scrolling dy=20 gives
                    // -30, and dy=50 gives -60, which is clamped to -48. Scrolling back up with
                    // negative dy pulls the bar down toward 0.
                    val maxValue = -DeviceUtils.dpToPx(this@ReminderManagerActivity, 48f).toFloat()
                    val newValue = findViewById<LinearLayoutCompat>(R.id.ll_search).translationY - dy
                    // 在最小值和最大值范围内
                    val finalValue = max(min(newValue, 0f), maxValue)
                    findViewById<LinearLayoutCompat>(R.id.ll_search).translationY = finalValue
                }
            }
        )

        // The search key hides the keyboard and reloads with no delay. Returning false leaves the
        // IME's default handling in place.
        findViewById<AppCompatEditText>(R.id.et_input).setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    UiUtils.hideKeyboard(this@ReminderManagerActivity)
                    val keyword = findViewById<AppCompatEditText>(R.id.et_input).text.toString()
                    if (TextUtils.isEmpty(keyword)) {
                        searchKeyword = null
                    } else {
                        searchKeyword = keyword
                    }
                    loadReminders(isPullToRefresh = false)
                }
            }
            return@setOnEditorActionListener false
        }

        // 搜索过滤
        findViewById<AppCompatEditText>(R.id.et_input).addTextChangedListener(object : TextWatcher {
            // Each edit reloads after a 300ms delay. Because loadReminders cancels the previous
            // job, fast typing ends in one load that uses the final keyword.
            override fun afterTextChanged(s: Editable) {
                val keyword = s.toString()
                if (TextUtils.isEmpty(keyword)) {
                    searchKeyword = null
                } else {
                    searchKeyword = keyword
                }
                loadReminders(isPullToRefresh = false, delayInMillis = 300)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // This first load behaves like a pull-to-refresh: it shows the spinner and clears
        // ReminderManager's cache.
        loadReminders(isPullToRefresh = true, delayInMillis = 0)
    }

    private fun updateDrawerWidth() {
        // 日程管理的过滤面板的宽度设置为屏幕宽度的70%
        val screenWidth = resources.displayMetrics.widthPixels
        val width = (screenWidth * 0.7).toInt()

        // 设置过滤面板的宽度
        if (drawerWidth != width) {
            val layoutParams = DrawerLayout.LayoutParams(
                min(width, DeviceUtils.dpToPx(this, 385f)),
                DrawerLayout.LayoutParams.MATCH_PARENT,
                GravityCompat.END
            )
            drawerWidth = width
            // An open drawer is closed before its width changes.
            if (findViewById<DrawerLayout>(R.id.dl_main).isDrawerOpen(GravityCompat.END)) {
                findViewById<DrawerLayout>(R.id.dl_main).closeDrawer(GravityCompat.END)
            }
            findViewById<LinearLayoutCompat>(R.id.drawer_filter_panel).layoutParams = layoutParams
        }
    }

    /**
     * The method is synchronized, and the old job is cancelled before the new one is stored. So a
     * debounced request that has not fired yet never runs once a newer request arrives.
     */
    @Synchronized
    private fun loadReminders(isPullToRefresh: Boolean, delayInMillis: Long = 0, isReset: Boolean = true) {
        loadJob?.let {
            if (it.isActive) {
                it.cancel()
            }
            loadJob = null
        }

        // A new MainScope is created for each load. Cancelling happens only through the stored
        // Job.
        loadJob = MainScope().launch {
            if (delayInMillis > 0) {
                delay(delayInMillis)
            }

            reloadReminders(isPullToRefresh, isReset)
        }
    }

    /**
     * Runs on the main thread because it reads and updates views and adapters directly. The
     * sections run in order: group filters, type selection, item filter, expiry and labels, split
     * and sort, adapter update, search bar reset, minimum spinner time.
     */
    private suspend fun reloadReminders(isPullToRefresh: Boolean, isReset: Boolean) = withContext(Dispatchers.Main) {
        // On pull-to-refresh the cache is cleared before any ReminderManager read below, and the
        // start time is recorded for the 800ms minimum spinner time.
        val pendingLeastTime = if (isPullToRefresh) {
            findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing = true
            ReminderManager.clearCache()
            System.currentTimeMillis()
        } else {
            0L
        }

        // 刷新分组过滤的数据
        val tmpGroupFilterMap = hashMapOf<Int, Boolean>()
        // distinctBy keeps the first model for each id, so a duplicate id does not override the
        // selection saved for it.
        val preGroups = ArrayList(groupFilterItems.distinctBy { it.id })
        for (preGroup in preGroups) {
            tmpGroupFilterMap[preGroup.id] = preGroup.isSelected
        }
        groupFilterItems.clear()
        // Each group keeps its earlier selection if its id was already known; a new id starts
        // selected. canShare is true only when the group's creator equals the current user id, and
        // 0 is used when no user id exists.
        val groupList = ReminderManager.getReminderGroups()
        for (group in groupList) {
            val checked = if (tmpGroupFilterMap.containsKey(group.reminderGroupId)) {
                tmpGroupFilterMap[group.reminderGroupId] ?: true
            } else {
                // 默认是true
                true
            }
            tmpGroupFilterMap[group.reminderGroupId] = checked
            groupFilterItems.add(GroupFilterModel(group.reminderGroupId, group.name, group.color, checked, group.createUserId == (LoginManager.currentUserIdInt ?: 0)))
        }
        // 如果日程分组为空
        if (groupFilterItems.isEmpty()) {
            // Used only when ReminderManager returns no groups. The fallback group still gets an
            // entry in the map, and canShare here comes from READ_WRITE authority instead of
            // creator id.
            val defaultGroup = ReminderManager.getDefaultReminderGroup()
            val checked = if (tmpGroupFilterMap.containsKey(defaultGroup.reminderGroupId)) {
                tmpGroupFilterMap[defaultGroup.reminderGroupId] ?: true
            } else {
                // 默认是true
                true
            }
            tmpGroupFilterMap[defaultGroup.reminderGroupId] = checked
            groupFilterItems.add(GroupFilterModel(defaultGroup.reminderGroupId, defaultGroup.name, defaultGroup.color, checked, defaultGroup.authority == ReminderGroupAuthority.READ_WRITE))
        }

        // 首次加载完成前，以当前分组的选中状态为准
        if (!isLoaded) {
            // Before the first full load, the map is rebuilt from the current groups only, so ids
            // from earlier lists drop out. After that, ids of groups that have disappeared stay in
            // the map with their last value.
            val distinctGroups = ArrayList(groupFilterItems.distinctBy { it.id })
            tmpGroupFilterMap.clear()
            for (distinctGroup in distinctGroups) {
                tmpGroupFilterMap[distinctGroup.id] = distinctGroup.isSelected
            }
        }

        // setNewData receives the same list object that was just refilled, so the adapter and
        // groupFilterItems stay one list.
        groupFilterAdapter.setNewData(groupFilterItems)

        // 刷新类型过滤的数据
        typeFilterAdapter.notifyDataSetChanged()

        // Contains the types whose filter is on. An item passes the type filter only if its
        // reminderType is in this set, so turning off every type empties the list.
        val selectedTypes = hashSetOf<Int>()
        for (filter in typeFilterItems) {
            if (filter.isSelected) {
                selectedTypes.add(filter.type)
            }
        }
        // 全部日程条目
        val reminderItems = ReminderManager.getReminderManagerItems()
        // 实际需要显示的条目
        val finalItems = arrayListOf<ReminderManagerItem>()
        // An item is kept only if all three filters pass. An item whose group id is not in the map
        // fails the group filter.
        for (item in reminderItems) {
            // 搜索框过滤
            val isSearchMatch = if (searchKeyword != null) {
                // Matching uses String.contains, which is case-sensitive. A null field counts as
                // no match, and any one of the five fields matching is enough.
                item.type = ReminderLabelUtils.getDefaultTypeLabel(item.reminder)
                // 标题/地点/备注/发布人/分组名包含关键字
                item.reminder.title?.contains(searchKeyword!!) ?: false
                        || item.reminder.place?.contains(searchKeyword!!) ?: false
                        || item.reminder.remarks?.contains(searchKeyword!!) ?: false
                        || item.reminder.userNick?.contains(searchKeyword!!) ?: false
                        || item.group.name?.contains(searchKeyword!!) ?: false
            } else {
                true
            }
            // 分组过滤
            val isGroupMatch = tmpGroupFilterMap[item.group.reminderGroupId] ?: false
            // 类型过滤
            val isTypeMatch = selectedTypes.contains(item.reminder.reminderType)

            // 检查当前事件是否匹配筛选条件
            if (isSearchMatch && isGroupMatch && isTypeMatch) {
                finalItems.add(item)
            }
        }

        // 需要显示的过期日程
        val tmpExpiredItems = arrayListOf<ReminderManagerItem>()
        // 需要显示的未过期日程
        val tmpUnExpiredItems = arrayListOf<ReminderManagerItem>()
        // 用于比对
        val nowTime = DateTime()
        val nowLunarDate = LunarDate()
        // 适配器中目前的数据
        val preData = reminderAdapter.data
        // Maps the rows now in the adapter by reminder id, so this pass can reuse their swipe
        // state, expiry results and type labels.
        val preReminderItemMap = hashMapOf<Int, ReminderManagerItem>()
        preData.forEach { reminderItem ->
            preReminderItemMap[reminderItem.reminder.id] = reminderItem
        }
        for (tag in finalItems) {
            // Keeps a row's delete button open across the reload when it was open before.
            if (preReminderItemMap.containsKey(tag.reminder.id)) {
                val preTag = preReminderItemMap[tag.reminder.id]!!
                // 如果是删除按钮展开状态，设置该状态
                tag.isDeleteButtonVisible = preTag.isDeleteButtonVisible
            }
            // 判断是否过期
            // 如果上次缓存过计算过重复开始的时间
            val checkExpired = if (!preReminderItemMap.containsKey(tag.reminder.id) || tag.reminder.startTime != preReminderItemMap[tag.reminder.id]!!.reminder.startTime || tag.reminder.repeat != preReminderItemMap[tag.reminder.id]!!.reminder.repeat) {
                // Recomputed only for a new id or a changed startTime or repeat; otherwise the
                // cached values are copied. When the item repeats, the until time is the last
                // repeat capped at endTime. For example, a last repeat on day 10 and an endTime on
                // day 5 gives day 5. With no repeat it is endTime, or startTime if endTime is
                // null.
                tag.reminder.realFirstRepeatStartTime = RecurrenceUtils.calculateFirstRepeatStart(tag.reminder)
                // 如果有重复，且最后一次重复时间不晚于截止时间，将最后一次重复时间作为“到”时间
                val lastRepeatTime = RecurrenceUtils.getLastRepeatTime(tag.reminder)
                tag.reminder.realReminderUntilTime =
                    if (lastRepeatTime != null) {
                        if (tag.reminder.endTime != null && lastRepeatTime > tag.reminder.endTime!!) {
                            tag.reminder.endTime
                        } else {
                            lastRepeatTime
                        }
                    } else {
                        tag.reminder.endTime
                            ?: tag.reminder.startTime
                    }
                // An item is expired when its until time is strictly before now. A null until time
                // counts as not expired.
                tag.reminder.realReminderUntilTime?.let {
                    it.millis < nowTime.millis
                } ?: false
            } else {
                // 复用上次计算结果
                tag.reminder.realFirstRepeatStartTime = preReminderItemMap[tag.reminder.id]!!.reminder.realFirstRepeatStartTime
                // Both cached values are carried onto the new item object, so a later pass can
                // reuse them again.
                tag.reminder.realReminderUntilTime = preReminderItemMap[tag.reminder.id]!!.reminder.realReminderUntilTime
                tag.reminder.realReminderUntilTime?.let {
                    it.millis < nowTime.millis
                } ?: false
            }

            tag.isExpired = checkExpired

            // 判断此条是否是上次更新过类型的复用
            if (preReminderItemMap.containsKey(tag.reminder.id) && tag.reminder.reminderType == preReminderItemMap[tag.reminder.id]!!.reminder.reminderType) {
                // The label from the last pass is kept while the reminder type is unchanged;
                // otherwise a fresh default label is taken from ReminderLabelUtils.
                tag.type = preReminderItemMap[tag.reminder.id]!!.type
            } else {
                tag.type = ReminderLabelUtils.getDefaultTypeLabel(tag.reminder)
            }
            // 显示到日程列表中
            // 1. 如果有标签分组，显示为：类型 | 标签名 | 时间
            // 2. 如果无标签分组，显示为：类型 | 时间
            val startTime = tag.reminder.startTime
            // The date part uses the lunar calendar for lunar reminders and adds the year only
            // when it differs from the current lunar year. Gregorian dates are formatted as MM-dd
            // this year and yyyy-MM-dd otherwise. The time part is 全天 for all-day items, or else
            // HH:mm, giving for example "03-07 14:30".
            val isAllDay = tag.reminder.allDay
            val dateText = (if (tag.reminder.lunarCalendar) {
                val lunarDate = LunarDate(startTime.millis)
                val monthDayText = LunarFormatter.format(lunarDate.month, lunarDate.day, lunarDate.isLeapMonth)
                if (lunarDate.year != nowLunarDate.year) {
                    // 非今年显示年份
                    "${lunarDate.year} $monthDayText"
                } else {
                    monthDayText
                }
            } else {
                if (startTime.year == nowTime.year) {
                    startTime.toString("MM'-'dd")
                } else {
                    startTime.toString("yyyy'-'MM'-'dd")
                }
            }) + " ${if (isAllDay) "全天" else startTime.toString("HH':'mm")}"

            // With no group name the info line is "type | date"; otherwise it is "type | group |
            // date".
            tag.info = if (TextUtils.isEmpty(tag.group.name)) {
                "${tag.type} | $dateText"
            } else {
                if (tag.group.authority == ReminderGroupAuthority.READ_ONLY) {
                    "${tag.type} | ${tag.group.name} | $dateText"
                } else {
                    "${tag.type} | ${tag.group.name} | $dateText"
                }
            }

            // Expired and unexpired items are collected apart so each part can be sorted on its
            // own below.
            if (tag.isExpired) {
                tmpExpiredItems.add(tag)
            } else {
                tmpUnExpiredItems.add(tag)
            }
        }
        val tmpItems = arrayListOf<ReminderManagerItem>()
        // Descending: unexpired items come first, newest start first, then expired items newest
        // first. Ascending: expired items come first, oldest first, then unexpired items. Ties
        // keep filter order because sortedBy is stable.
        if (isSortDescending()) {
            // 第一部分：未过期
            tmpItems.addAll(tmpUnExpiredItems.sortedByDescending { it.reminder.startTime.millis })
            // 第二部分：过期
            tmpItems.addAll(tmpExpiredItems.sortedByDescending { it.reminder.startTime.millis })
        } else {
            // 第一部分：过期
            tmpItems.addAll(tmpExpiredItems.sortedBy { it.reminder.startTime.millis })
            // 第二部分：未过期
            tmpItems.addAll(tmpUnExpiredItems.sortedBy { it.reminder.startTime.millis })
        }
        // The adapter's list is replaced here. preData was read before this, so the reuse map
        // above saw the old rows.
        reminderAdapter.setNewData(tmpItems)

        // Animates the search bar back to fully shown over 150ms. Sort changes and resume pass
        // isReset=false and skip this.
        if (isReset) {
            // 重置搜索栏的位置
            if (findViewById<LinearLayoutCompat>(R.id.ll_search).translationY != 0f) {
                ObjectAnimator.ofFloat(findViewById<LinearLayoutCompat>(R.id.ll_search), "translationY", findViewById<LinearLayoutCompat>(R.id.ll_search).translationY, 0f).apply {
                    duration = 150
                    start()
                }
            }
        }

        if (isPullToRefresh) {
            // 不足800ms的，手动补足
            val wastedTime = pendingLeastTime + 800 - System.currentTimeMillis()
            // Keeps the spinner up at least 800ms from the start. A pass that took 300ms waits
            // another 500ms. If the job is cancelled during this delay, the lines below do not
            // run.
            if (wastedTime > 0) {
                delay(wastedTime)
            }
        }
        findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing = false
        // Set only after a pass reaches its end, so a cancelled pass leaves the first-load group
        // rule in effect.
        isLoaded = true
    }

    /**
     * 是否按照降序排序
     * */
    private fun isSortDescending(): Boolean {
        // Any state other than rb_desc checked, including nothing checked, counts as ascending.
        return findViewById<RadioGroup>(R.id.rg_sort).checkedRadioButtonId == R.id.rb_desc
    }

    /**
     * Sets the content view through data binding and hands the layout a ScrollToTopHandler. The
     * views the rest of this class looks up by id come from this layout.
     */
    override fun initData() {
        val binding: ActivityReminderManagerBinding = DataBindingUtil.setContentView(this, R.layout.activity_reminder_manager)
        binding.setHandler(ScrollToTopHandler().also { it.activity = this })
    }

    override fun onResume() {
        super.onResume()
        // loadJob is null only after onPause cleared it, so coming back to the screen reloads once
        // without the spinner or a search bar reset.
        if (loadJob == null) {
            loadReminders(isPullToRefresh = false, delayInMillis = 0, isReset = false)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.getBooleanExtra("onlineUpdate", false)
    }

    /**
     * Cancels a pending or running load so no delayed reload runs while the screen is paused.
     * Clearing the field lets onResume reload.
     */
    override fun onPause() {
        super.onPause()
        loadJob?.let {
            if (it.isActive) {
                it.cancel()
            }
            loadJob = null
        }
    }

    /**
     * Back closes an open filter drawer first and leaves the screen only when the drawer is
     * closed.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.dl_main).isDrawerOpen(GravityCompat.END)) {
            findViewById<DrawerLayout>(R.id.dl_main).closeDrawer(GravityCompat.END)
        } else {
            super.onBackPressed()
        }
    }

    private var viewCache2: HashMap<Int, View>? = null

    /**
     * Looks each id up once and caches the view. A null result is stored too, but it is looked up
     * again on the next call because a null cache hit is treated as a miss.
     */
    override fun getCachedView(id: Int): View? {
        if (viewCache2 == null) {
            viewCache2 = hashMapOf()
        }
        var view: View? = viewCache2!![id]
        if (view != null) {
            return view
        } else {
            view = findViewById(id)
            viewCache2!![id] = view
            return view
        }
    }

    /**
     * Gives the layout a static scrollToTop method. It blocks repeat clicks on the tapped view for
     * 500ms, then smooth-scrolls the reminder list to the first row, but only when the view's
     * context is this activity.
     */
    class ScrollToTopHandler : BaseHandler() {
        companion object {
            @JvmStatic
            fun scrollToTop(view: View) {
                UiUtils.disableClickFor(view, 500)
                val context = view.context
                when (context) {
                    is ReminderManagerActivity -> {
                        context.findViewById<RecyclerView>(R.id.rv_reminder_list)?.smoothScrollToPosition(0)
                    }
                }
            }
        }
    }

    protected class ReminderManagerItemAdapter(
        private val recyclerView: RecyclerView,
        private val swipeCallback: MyListTouchHelperCallback
    ) : BaseQuickAdapter<ReminderManagerItem, BaseViewHolder>(R.layout.item_reminder_manager_list) {

        override fun convert(holder: BaseViewHolder, item: ReminderManagerItem?) {
            // A null item is shown as a zero-size GONE row instead of an empty layout.
            if (item == null) {
                applyItemVisibility(holder, visible = false)
                return
            }
            applyItemVisibility(holder, visible = true)

            holder.getView<View>(R.id.rl_swipe_root)?.let { container ->
                if (item.isDeleteButtonVisible) {
                    // An item with its delete button open is placed at the full open offset right
                    // away.
                    container.translationX = -swipeCallback.deleteThreshold
                } else {
                    container.translationX = 0f
                }
                container.isEnabled = true
                // Runs the callback's release logic on this row. It animates the row to open or
                // closed by the threshold rule and writes the result back to the item at this
                // position. It also sets ignoreNextDraw, which skips the callback's next
                // start-of-swipe draw.
                swipeCallback.clearView(recyclerView, holder)
                // 点击事件
                container.setOnClickListener {
                    if (holder.itemView.visibility == View.GONE) {
                        return@setOnClickListener
                    }
                    // Opens ModifyReminderActivity with the reminder's id, localId and group id as
                    // extras.
                    mContext.startActivity(Intent(mContext, ModifyReminderActivity::class.java).putExtra("id", item.reminder.id).putExtra("localId", item.reminder.localId).putExtra("groupId", item.group.reminderGroupId))
                }
                holder.getView<View>(R.id.rl_swipe_delete_btn)?.setOnClickListener {
                    // The delete button works only when the row sits exactly at the fully open
                    // offset, so a tap during the snap animation or on a closed row does nothing.
                    if (container.translationX != -swipeCallback.deleteThreshold) {
                        return@setOnClickListener
                    }
                    // 删除前二次确认
                    val builder = AlertDialog.Builder(holder.itemView.context)
                    builder.setTitle(R.string.reminder_manager_delete_item_title)
                        .setMessage(R.string.reminder_manager_delete_item_content)
                        .setPositiveButton(
                            "删除"
                        ) { dialog, _ ->
                            container.isEnabled = false
                            // While the delete request runs, the swipe root is disabled, so
                            // onChildDraw ignores swipes on this row. On success the row is
                            // dropped from the adapter's data, then the activity reloads with its
                            // search bar reset.
                            ReminderManager.deleteReminder(item.reminder) { success ->
                                container.isEnabled = true
                                if (success) {
                                    // 从列表中移除后重新加载
                                    // The row is removed locally first so it disappears at once,
                                    // then a full reload rebuilds the list.
                                    this.setNewData(this.data.filterNot { it.reminder.id == item.reminder.id })
                                    (holder.itemView.context as? ReminderManagerActivity)?.loadReminders(isPullToRefresh = false)
                                } else {
                                    Toast.makeText(holder.itemView.context, "日程删除失败，请稍后重试", Toast.LENGTH_SHORT).show()
                                }
                            }
                            dialog.dismiss()
                        }
                        .setNegativeButton(
                            "取消"
                        ) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .show()
                }
            }
            // 设置颜色
            holder.getView<ImageView>(R.id.iv_left_point)?.let {
                // The dot takes the primary color of the group's color pair.
                it.setColorFilter(ReminderUtils.getColorPair(item.group.color).primaryColor)
            }
            // 标题
            holder.setText(R.id.tv_reminder_title, if (UiUtils.isNotEmpty(item.reminder.title)) item.reminder.title else "（无标题）")
            // 信息
            holder.setText(R.id.tv_reminder_info, item.info)
            // 颜色
            setTitleColor(holder, item)
            // 待办类型，支持完成
            val select = holder.getView<CheckBox>(R.id.cb_todo)
            if (select != null) {
                if (item.reminder.reminderType == ReminderType.TODO) {
                    select.visibility = View.VISIBLE
                    holder.setVisible(R.id.pb_todo_loading, false)
                    select.isChecked = item.reminder.todoLastFinishTime != null
                    // For read-only groups a tap puts the box back to its bound state and shows a
                    // toast. isForCheck is captured at bind time, so the toast text follows the
                    // bound state.
                    if (item.group.authority == ReminderGroupAuthority.READ_ONLY) {
                        select.isEnabled = true
                        // 取反。如果为已完成，则本次是取消完成，如果为未完成，则本次是完成
                        val isForCheck = !select.isChecked
                        select.setOnClickListener {
                            select.isChecked = !isForCheck
                            Toast.makeText(select.context, if (isForCheck) "标记完成功能暂未开放" else "取消完成功能暂未开放", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        select.isEnabled = true
                        select.setOnClickListener {
                            if (holder.itemView.visibility == View.GONE) {
                                return@setOnClickListener
                            }
                            UiUtils.disableClickFor(select, 1500)
                            // 替换掉标记完成按钮
                            select.visibility = View.GONE
                            // 显示摁钮位置的loading
                            holder.setVisible(R.id.pb_todo_loading, true)
                            // 原本状态为未完成，本次是完成；原本状态为已完成，本次是取消完成
                            val isFinish = item.reminder.todoLastFinishTime == null
                            ReminderManager.updateReminderTodo(item.reminder, isFinish) { success ->
                                if (holder.itemView.visibility == View.GONE) {
                                    return@updateReminderTodo
                                }
                                // The spinner is hidden and the checkbox restored before the
                                // result is applied. A row hidden in the meantime skips all of
                                // this.
                                holder.setVisible(R.id.pb_todo_loading, false)
                                select.visibility = View.VISIBLE
                                if (success) {
                                    // On success the item itself is updated, so a rebind before
                                    // the next reload shows the new state and title color.
                                    item.reminder.todoLastFinishTime = if (isFinish) DateTime() else null
                                    select.isChecked = isFinish
                                    setTitleColor(holder, item)
                                } else {
                                    // On failure the checkbox goes back to its state before the
                                    // tap.
                                    select.isChecked = !isFinish
                                    Toast.makeText(holder.itemView.context, "待办状态更新失败，请稍后重试", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                } else {
                    select.visibility = View.GONE
                    holder.setVisible(R.id.pb_todo_loading, false)
                    // 设置为gone
                    holder.setVisible(R.id.cb_todo, false)
                }
            }
        }

        private fun setTitleColor(holder: BaseViewHolder, item: ReminderManagerItem) {
            // 颜色
            if (item.isExpired) {
                if (item.reminder.reminderType == ReminderType.TODO && item.reminder.todoLastFinishTime == null) {
                    holder.setTextColor(R.id.tv_reminder_title, mContext.resources.getColor(R.color.todo_title_expired_color))
                } else {
                    holder.setTextColor(R.id.tv_reminder_title, mContext.resources.getColor(R.color.textColor3))
                }
            } else {
                holder.setTextColor(R.id.tv_reminder_title, mContext.resources.getColor(R.color.textColor1))
            }
        }

        /**
         * Shows or hides the row by giving its layout params either wrap-content height and full
         * width, or 0×0 with GONE. The row is changed only when its params are
         * RecyclerView.LayoutParams.
         */
        private fun applyItemVisibility(holder: BaseViewHolder, visible: Boolean) {
            val lp = holder.itemView.layoutParams
            if (lp is RecyclerView.LayoutParams) {
                if (visible) {
                    // 当不需要隐藏时，恢复为自动匹配内容
                    lp.height = RecyclerView.LayoutParams.WRAP_CONTENT
                    lp.width = RecyclerView.LayoutParams.MATCH_PARENT
                    holder.itemView.visibility = View.VISIBLE
                } else {
                    // 如需隐藏，将高、宽都设为 0
                    holder.itemView.visibility = View.GONE
                    lp.width = 0
                    lp.height = 0
                }
                // 把设置后的 LayoutParams 再应用到 itemView 上
                holder.itemView.layoutParams = lp
            }
        }
    }

    /**
     * Binds one group filter row. Tapping it flips the model's isSelected, redraws the list and
     * reloads. The reload reads the flipped value into its selection map before rebuilding
     * groupFilterItems.
     */
    protected class ReminderGroupFilterItemAdapter(
        private val recyclerView: RecyclerView
    ) : BaseQuickAdapter<GroupFilterModel, BaseViewHolder>(R.layout.item_drawer_reminder) {

        override fun convert(holder: BaseViewHolder, model: GroupFilterModel?) {
            if (model == null) {
                setItemVisible(holder, visible = false)
                return
            }
            setItemVisible(holder, visible = true)
            // Counts as logged in only for a positive user id; a null id is treated as 0.
            val isLogin = (LoginManager.currentUserIdInt ?: 0) > 0

            holder.getView<ImageView>(R.id.iv_check)?.let {
                if (model.isSelected) {
                    it.setImageResource(R.drawable.check)
                } else {
                    it.setImageResource(R.drawable.uncheck)
                }
                // The check icon is tinted with the group's primary color, whether it is checked
                // or not.
                it.setColorFilter(ReminderUtils.getColorPair(model.color).primaryColor)
            }
            holder.getView<TextView>(R.id.tv_title)?.let {
                it.text = model.title
            }
            holder.getView<View>(R.id.rl_group_share)?.let { share ->
                if (model.canShare && isLogin) {
                    // The share entry shows only when the group can be shared and a user is logged
                    // in.
                    share.visibility = View.VISIBLE
                    share.setOnClickListener { }
                } else {
                    share.visibility = View.GONE
                    share.setOnClickListener(null)
                }
            }
            // 分组项目的点击
            holder.getView<View>(R.id.rl_btn)?.setOnClickListener {
                model.isSelected = !model.isSelected
                // If the context is not this activity, the flag is still flipped but nothing is
                // redrawn or reloaded.
                val activity = it.context as? ReminderManagerActivity ?: return@setOnClickListener
                activity.groupFilterAdapter.notifyDataSetChanged()
                // 更新
                activity.loadReminders(isPullToRefresh = false)
            }
        }

        private fun setItemVisible(holder: BaseViewHolder, visible: Boolean) {
            val lp = holder.itemView.layoutParams
            if (lp is RecyclerView.LayoutParams) {
                if (visible) {
                    // 当不需要隐藏时，恢复为自动匹配内容
                    lp.height = RecyclerView.LayoutParams.WRAP_CONTENT
                    lp.width = RecyclerView.LayoutParams.MATCH_PARENT
                    holder.itemView.visibility = View.VISIBLE
                } else {
                    // 如需隐藏，将高、宽都设为 0
                    holder.itemView.visibility = View.GONE
                    lp.width = 0
                    lp.height = 0
                }
                // 把设置后的 LayoutParams 再应用到 itemView 上
                holder.itemView.layoutParams = lp
            }
        }
    }

    /**
     * Binds one type filter row in the three-column grid. A tap flips isSelected on the shared
     * TypeFilterModel, redraws the grid and reloads, and the reload rebuilds the selected-type set
     * from these models.
     */
    protected class ReminderTypeFilterItemAdapter(
        private val recyclerView: RecyclerView
    ) : BaseQuickAdapter<TypeFilterModel, BaseViewHolder>(R.layout.item_drawer_reminder) {

        override fun convert(holder: BaseViewHolder, model: TypeFilterModel?) {
            if (model == null) {
                setItemVisible(holder, visible = false)
                return
            }
            setItemVisible(holder, visible = true)
            // The icon shows the selection state without a color tint.
            holder.getView<ImageView>(R.id.iv_check)?.let {
                if (model.isSelected) {
                    it.setImageResource(R.drawable.check)
                } else {
                    it.setImageResource(R.drawable.uncheck)
                }
            }
            holder.getView<TextView>(R.id.tv_title)?.let {
                it.text = model.title
            }
            holder.getView<View>(R.id.rl_btn)?.let {
                it.setOnClickListener { view ->
                    model.isSelected = !model.isSelected
                    val activity = view.context as? ReminderManagerActivity ?: return@setOnClickListener
                    activity.typeFilterAdapter.notifyDataSetChanged()
                    activity.loadReminders(isPullToRefresh = false)
                }
            }
        }

        private fun setItemVisible(holder: BaseViewHolder, visible: Boolean) {
            val lp = holder.itemView.layoutParams
            if (lp is RecyclerView.LayoutParams) {
                if (visible) {
                    // 当不需要隐藏时，恢复为自动匹配内容
                    lp.height = RecyclerView.LayoutParams.WRAP_CONTENT
                    lp.width = RecyclerView.LayoutParams.MATCH_PARENT
                    holder.itemView.visibility = View.VISIBLE
                } else {
                    // 如需隐藏，将高、宽都设为 0
                    holder.itemView.visibility = View.GONE
                    lp.width = 0
                    lp.height = 0
                }
                // 把设置后的 LayoutParams 再应用到 itemView 上
                holder.itemView.layoutParams = lp
            }
        }
    }

    /**
     * Turns ItemTouchHelper swipes into a reveal of the delete button instead of a swipe-away. It
     * moves each row's swipe root itself and, on release, snaps the row either to the open offset
     * (-deleteThreshold) or back to 0.
     */
    protected class MyListTouchHelperCallback(private val context: Context) : ItemTouchHelper.Callback() {
        /**
         * The row's translation when the current gesture began, so a drag on an already open row
         * continues from the open offset.
         */
        private var startTranslationX = 0f
        /**
         * Set by clearView and used by the next start-of-swipe draw, which then returns early and
         * leaves the row to the snap animator.
         */
        private var ignoreNextDraw = false
        /**
         * One animator is shared by all rows and holds the latest snap animation.
         */
        private var swipeAnimator: ObjectAnimator? = null
        /**
         * The open offset, 80dp in pixels. The adapter also compares against it to decide whether
         * the delete button may be tapped.
         */
        val deleteThreshold = DeviceUtils.dpToPx(context, 80f).toFloat()
        /**
         * Strong deceleration, so the snap slows sharply near its end.
         */
        private var interpolator = DecelerateInterpolator(3f)

        /**
         * Allows swipes in both directions and no drag. Right swipes are needed to close an open
         * row.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        /**
         * Both overrides return Float.MAX_VALUE, so no fling and no distance ever count as a
         * finished swipe. The row is never removed, and onSwiped stays empty.
         */
        override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
            return Float.MAX_VALUE
        }

        override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
            return Float.MAX_VALUE
        }

        /**
         * Handles only swipe drawing and leaves other states to the default. A row whose swipe
         * root is disabled during a delete does not move.
         */
        override fun onChildDraw(canvas: Canvas,
                                 recyclerView: RecyclerView,
                                 viewHolder: RecyclerView.ViewHolder,
                                 dX: Float, dY: Float,
                                 actionState: Int, isCurrentlyActive: Boolean) {
            // 左滑露出删除按钮，右滑还原
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                val baseViewHolder = viewHolder as? BaseViewHolder
                val rootView = baseViewHolder?.getView<View>(R.id.rl_swipe_root) ?: return
                if (!rootView.isEnabled) {
                    return
                }
                // dX == 0 marks the start of a gesture, when the starting translation is taken
                // from the row.
                if (dX == 0f) {
                    // dX == 0 表示刚开始左划，记录下最开始的 translationX
                    startTranslationX = rootView.translationX
                    if (ignoreNextDraw) {
                        // 去除ItemTouchHelper中的动画恢复
                        ignoreNextDraw = false
                        return
                    }
                } else if (isCurrentlyActive) {
                    // The row follows the finger from its starting offset but never goes right of
                    // its rest position. With an 80px threshold, an open row at -80 dragged 30px
                    // right is at -50; dragged 100px right it would be +20 and is clamped to 0.
                    // Draws that are no longer active are ignored, so ItemTouchHelper's own return
                    // animation does nothing.
                    val newTranslationX = startTranslationX + dX
                    if (newTranslationX < 0f) {
                        rootView.translationX = newTranslationX
                    } else {
                        rootView.translationX = 0f
                    }
                }
            } else {
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }
        }

        /**
         * Called by ItemTouchHelper when a gesture ends, and by the adapter during binding. It
         * picks the snap target from the row's translation and records the choice on the adapter
         * item at the holder's position.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            val item = (recyclerView.adapter as? ReminderManagerItemAdapter)?.getItem(viewHolder.adapterPosition)
            val baseViewHolder = viewHolder as? BaseViewHolder
            val rootView = baseViewHolder?.getView<View>(R.id.rl_swipe_root) ?: return
            // 当前被手指释放的时候，决定要回弹到哪里
            var finalTranslation = 0f
            // Reaching the threshold exactly also counts as open. With an 80px threshold, -80
            // snaps open and -79 snaps closed.
            if (rootView.translationX <= -deleteThreshold) {
                // 超过阈值，回弹到按钮露出的位置
                item?.isDeleteButtonVisible = true
                finalTranslation = -deleteThreshold
            } else {
                // 没超过阈值，恢复原位
                item?.isDeleteButtonVisible = false
                finalTranslation = 0f
            }

            // 忽略下一次 onChildDraw 的回弹处理，由下面的动画接管
            ignoreNextDraw = true
            // There is one animator field for all rows; a new snap cancels the previous one only
            // when it runs on the same row.
            if (swipeAnimator?.target === rootView) {
                // Cancelling an animator already running on this row stops it from pulling against
                // the new snap.
                swipeAnimator?.cancel()
            }
            swipeAnimator = null
            // 调用系统ObjectAnimator，实现更流畅、时长可自定义的回弹
            swipeAnimator = ObjectAnimator
                .ofFloat(rootView, "translationX", finalTranslation)
                .setDuration(200)
            // The snap is animated from the current translation to the target over 200ms.
            swipeAnimator!!.interpolator = interpolator
            swipeAnimator!!.start()
        }
    }

    /**
     * Selection state of one reminder group in the drawer. equals and hashCode cover all five
     * fields, including the mutable isSelected and canShare, so flipping a flag changes equality
     * and the hash value.
     */
    class GroupFilterModel(val id: Int, val title: String?, val color: Int, var isSelected: Boolean, var canShare: Boolean) {
        override fun equals(other: Any?): Boolean {
            return if (this === other) {
                true
            } else {
                other is GroupFilterModel && this.id == other.id && this.title == other.title && this.color == other.color && this.isSelected == other.isSelected && this.canShare == other.canShare
            }
        }

        override fun hashCode(): Int {
            var result = id
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + color
            result = 31 * result + (if (isSelected) 1 else 0)
            result = 31 * result + (if (canShare) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ReminderManagerGroupFilterModel(id=$id, title=$title, color=$color, isSelect=$isSelected, canShare=$canShare)"
        }
    }

    class TypeFilterModel(val type: Int, val title: String?) {
        /**
         * Starts true, so every type passes the filter until the user turns it off.
         */
        var isSelected: Boolean = true
        override fun equals(other: Any?): Boolean {
            return if (this === other) {
                true
            } else {
                other is TypeFilterModel && this.type == other.type && this.title == other.title && this.isSelected == other.isSelected
            }
        }

        override fun hashCode(): Int {
            var result = type
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (if (isSelected) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ReminderManagerTypeFilterModel(type=$type, title=$title, isSelect=$isSelected)"
        }

        companion object {
            /**
             * The title comes from ReminderUtils.getTypeName for the given type constant.
             */
            fun create(type: Int): TypeFilterModel {
                return TypeFilterModel(type, ReminderUtils.getTypeName(type))
            }
        }
    }

    companion object
}
