/*
 * Builds the header and festival text for the selected calendar date. onSubscribeBeanLoaded stores
 * the bean, creates a default selected item once, and refreshes only the header through
 * onDateSelected. onDateChanged gathers festivals from the repository under lunar, week and
 * Gregorian keys, sorts them, and appends a term entry for the day when there is one. It then
 * publishes the list and a joined text.
 */
package com.jalvanex.yunrili.vm

import android.text.format.DateUtils
import androidx.databinding.ObservableField
import com.haibin.calendarview.d
import com.jalvanex.yunrili.data.bean.Festival
import com.jalvanex.yunrili.data.bean.FestivalDateType
import com.jalvanex.yunrili.data.bean.MultipleItem
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.helper.FestivalRepository
import com.jalvanex.yunrili.utils.DateKeys
import com.jalvanex.yunrili.utils.LunarDate
import com.jalvanex.yunrili.utils.UiUtils
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class FixedFestivalViewModel : BaseRequestViewModel() {
    @JvmField val dateText = ObservableField("")
    private val lunarText = ObservableField("")

    private val subtitleText = ObservableField("")
    @JvmField val festivalText = ObservableField("")
    val festivalVisible = ObservableField(true)

    private val festivals = ObservableField<List<Festival>>(emptyList())

    /**
     * This calls onDateSelected, not onDateChanged, so a load updates dateText but leaves the
     * festival list and festivalText as they were.
     */
    override fun onSubscribeBeanLoaded(subScribeBean: SubScribeBean, refresh: Boolean) {
        subscribeBean = subScribeBean
        // An existing selection is kept, so a later reload with refresh does not replace it.
        if (selectedItem == null) {
            selectedItem =
                MultipleItem(0, subScribeBean.subscribedetailid)
        }
        onDateSelected(SharedViewModel.getInstance().getSelectedDate())
    }

    override fun onDateChanged(time: DateTime) {
        val lunar = LunarDate(time.millis)
        // If the repository has no list, this is an empty map, every lookup below gives null, and
        // only a term entry can appear.
        val festivalList =
            FestivalRepository.getInstance().festivalList?.wholeList.orEmpty()

        val dayList = ArrayList<Festival>()

        val lunarKeys =
            DateKeys.lunarKeys(lunar.year, lunar.month, lunar.day, lunar.isLeapMonth)

        // Index 1 is read only when there are more than two lunar keys, while index 0 is always
        // read, so lunarKeys must return at least one key.
        if (lunarKeys.size > 2) {
            festivalList[lunarKeys[1]]?.let { dayList.addAll(it.filterNotNull()) }
        }
        // filterNotNull drops null slots in the stored lists, so only real festivals reach the
        // sort.
        festivalList[lunarKeys[0]]?.let { dayList.addAll(it.filterNotNull()) }
        festivalList[DateKeys.weekKey(time.year, time.monthOfYear, time.dayOfMonth)]?.let { dayList.addAll(it.filterNotNull()) }
        festivalList[DateKeys.gregorianKey(time.monthOfYear, time.dayOfMonth)]?.let { dayList.addAll(it.filterNotNull()) }

        // sortedWith is stable, so festivals the comparator ties keep the order they were added:
        // extra lunar key, lunar key, week key, then Gregorian key.
        val sorted = dayList.sortedWith(FestivalRepository.Companion.FestivalComparator<Festival>())
        // The sorted result is a read-only List, so it is copied into an ArrayList to allow the
        // term entry to be appended.
        val newList = ArrayList(sorted)
        // Solar term of the day, if any
        val name = d.a(time.year, time.monthOfYear, time.dayOfMonth)
        // A non-empty name adds one term entry after the sort, so it always comes last.
        if (UiUtils.isNotEmpty(name)) {
            // When byNameMap has a festival under that name, a copy keeps its first component,
            // blanks the second and sets both name fields and the type to term. Otherwise a bare
            // Festival with id 0 is built.
            val termFestival = FestivalRepository.getInstance()
                .festivalList?.byNameMap?.get(name)
                ?.let { it.copy(it.component1(), "", name, name, FestivalDateType.term) }
                ?: Festival(0, "", name, name, FestivalDateType.term, null, null, null, null, false, null)
            newList.add(termFestival)
        }
        festivals.set(newList)
        var builder = ""
        // Each name gets two leading spaces and trimStart removes the first pair. For names A and
        // B this gives "  A  B" and then "A  B"; an empty list gives "".
        newList.forEach { builder += "  " + it.name }
        builder = builder.trimStart().toString()
        festivalText.set(builder)
    }

    override fun onDateSelected(time: DateTime) {
        dateText.set(formatDateText(time))
    }

    companion object {
        private const val MONTH_NAMES = "正二三四五六七八九十冬腊"
        private const val DAY_NAMES = "一二三四五六日"

        /**
         * Produces "<year>年第<day of year>天 第<week>周 <label>", where the label is the distance in
         * days from today.
         */
        private fun formatDateText(time: DateTime): String {
            val datetime = time.withZone(DateTimeZone.getDefault())
            val dayOfYear = datetime.dayOfYear
            // weekOfWeekyear is the ISO week, so days in early January can report week 52 or 53 of
            // the previous week-year.
            val weekOfYear = datetime.weekOfWeekyear
            val nowInChina = DateTime.now(DateTimeZone.getDefault()).withTime(0, 0, 0, 0)
            val selectedInChina = datetime.withTime(0, 0, 0, 0).toDateTime()
            val diffMillis = selectedInChina.millis - nowInChina.millis
            // Both times are set to midnight first, so the difference is a count of whole days.
            // For example, a date three days ahead gives 3 and "3天后", and five days back gives -5
            // and "5天前".
            val diffDays = (diffMillis / DateUtils.DAY_IN_MILLIS).toInt()
            val metaLabel = when (diffDays) {
                0 -> "今天"
                1 -> "明天"
                2 -> "后天"
                -1 -> "昨天"
                -2 -> "前天"
                else -> if (diffDays > 0) "${diffDays}天后" else "${-diffDays}天前"
            }
            return "${time.year}年第${dayOfYear}天 第${weekOfYear}周 $metaLabel"
        }
    }
}
