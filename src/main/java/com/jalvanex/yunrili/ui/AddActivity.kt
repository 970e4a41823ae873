/*
 * Hosts the add-reminder screen: a five-page ViewPager of reminder fragments under a custom
 * SmartTabLayout strip, bound to an AddActivityViewModel and to an application-scoped
 * ReminderGroupManagerViewModel. initData must run before initView, because it creates the view
 * model and sets the data-bound layout whose views initView wires up. The tab strip and
 * currentPage follow the visible page, and setTabStyle pushes the selected page to the view model.
 * Watching the shared selectedGroupId switches the screen between normal mode and a mode locked to
 * page 1 that keeps the group id. The binding's click handler then saves or adds through the
 * extension functions in this package.
 */
package com.jalvanex.yunrili.ui

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.reminders.ReminderType
import com.jalvanex.yunrili.data.bean.reminders.RepeatFrequence
import com.jalvanex.yunrili.data.bean.reminders.RepeatModel
import com.jalvanex.yunrili.databinding.ActivityAddBinding
import com.jalvanex.yunrili.ui.adapter.MyFragmentAdapter
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.ui.fragment.add.AnniversaryFragment
import com.jalvanex.yunrili.ui.fragment.add.BirthdayFragment
import com.jalvanex.yunrili.ui.fragment.add.CountdownFragment
import com.jalvanex.yunrili.ui.fragment.add.ScheduleFragment
import com.jalvanex.yunrili.ui.fragment.add.TodoFragment
import com.jalvanex.yunrili.utils.ObservableUtils
import com.jalvanex.yunrili.utils.SoftKeyboardResizer
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.views.TintableImageView
import com.jalvanex.yunrili.vm.AddActivityViewModel
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.ReminderGroupManagerViewModel
import kotlinx.android.synthetic.main.activity_add.*
import org.joda.time.DateTime

class AddActivity : BaseActivity() {
    /**
     * Created in initData from getAppViewModelProvider(); it is lateinit, so reading it before
     * then throws.
     */
    lateinit var viewModel: AddActivityViewModel
    /**
     * Non-null only while a group with a non-numeric id is selected; addOutLookReminder depends on
     * it being set.
     */
    @JvmField var selectedGroupId: String? = null
    /**
     * Kept so that onDestroy can unregister it from the shared selectedGroupId.
     */
    private var groupSelectionCallback: androidx.databinding.Observable.OnPropertyChangedCallback? = null

    /**
     * Index of the shown page, from 0 to 4, defaulting to page 1; saveReminderAndFinish passes it
     * to saveReminder.
     */
    var currentPage = 1
    override fun initView() {
        // A null intent or a missing "wait" extra leaves syncing disabled.
        viewModel.syncEnabled=intent?.getBooleanExtra("wait",false)?:false
        val reminderType = intent.getIntExtra("reminderType",ReminderType.SCHEDULE)
        if (reminderType in ReminderType.TODO..ReminderType.COUNTDOWN)
            currentPage = reminderType

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Pairs ADJUST_RESIZE with SoftKeyboardResizer, passing 30 dp converted to pixels and
        // StatusBarCallback.
        SoftKeyboardResizer.assist(this, UiUtils.dpToPx(this, 30.0f), StatusBarCallback)

        val layoutInflater = LayoutInflater.from(this@AddActivity)
        val fragments = ArrayList<Fragment>()

        // This order must match tabIcons, tabTitles and the 0..4 loop in refreshTabs, since all of
        // them are indexed by page position.
        fragments += TodoFragment()
        fragments += ScheduleFragment()
        fragments += BirthdayFragment()
        fragments += AnniversaryFragment()
        fragments += CountdownFragment()

        stl_tab.setCustomTabView(SmartTabLayout.TabProvider { container, position, adapter ->
            val tabItemView = layoutInflater.inflate(R.layout.item_tint_tab, container, false)
            // Tabs share the screen width evenly, so a 1080 px screen with five pages gives 216 px
            // per tab.
            val width = UiUtils.getScreenWidth(this@AddActivity)
            tabItemView.layoutParams = LinearLayoutCompat.LayoutParams(
                    width / adapter.count,
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT
            )
            tabItemView.findViewById<TextView>(R.id.tv_item_tab)?.apply {
                text = tabTitles[position]
            }
            tabItemView.findViewById<View>(R.id.ll_root)?.apply {
                this.setBackgroundColor(this@AddActivity.resources.getColor(R.color.transparent))
            }
            // Each tab starts with the unselected icon tint, and refreshTabs then highlights the
            // current one.
            tabItemView.findViewById<TintableImageView>(R.id.tiv_item_tab)?.apply {
                setImageResource(tabIcons[position])
            }
            tabItemView.findViewById<TintableImageView>(R.id.tiv_item_tab)?.apply {
                setColorFilter(this@AddActivity.resources.getColor(R.color.reverseColor))
            }

            tabItemView
        })
        stl_tab.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {
            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            // Keeps currentPage in step with swipes and tab taps, so saving uses the visible page.
            override fun onPageSelected(position: Int) {
                currentPage = position
                refreshTabs(currentPage)
            }


        })

        vp_content.adapter = MyFragmentAdapter(supportFragmentManager, fragments)
        // The adapter is set first so that setViewPager builds one custom tab for each of the five
        // pages.
        stl_tab.setViewPager(vp_content)

        // Styles the tabs before jumping to the requested page; if the page changes, the jump
        // fires onPageSelected, which restyles them again.
        refreshTabs(currentPage)

        // set current page from intent
        vp_content.currentItem =currentPage
        // Opens the group manager in selection mode; the choice comes back through the shared
        // selectedGroupId, not through an activity result.
        rl_calendar_select.setOnClickListener {
            // Blocks repeat taps for 500 ms so the picker is not opened twice.
            UiUtils.disableClickFor(it, 500L)
            val context: Context = this@AddActivity
            val intent = Intent(context, ReminderGroupManagerActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("isSelectedMode", true)
            context.startActivity(intent)
        }

        // view model shared through the application's ViewModelStore
        val application = MainApplication.getInstance()
        // This local viewModel is the ReminderGroupManagerViewModel and shadows the field, so the
        // callback below must write this.viewModel.
        val viewModel = if (application != null)
            ViewModelProvider(application, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                    .get(ReminderGroupManagerViewModel::class.java)
        else
            null
        if (viewModel != null) {
            // The lambda receives the observable: an id such as "12" parses with toIntOrNull and
            // takes the first branch, while "abc" gives null and takes the second.
            groupSelectionCallback = ObservableUtils.observePropertyChanges(viewModel.selectedGroupId) {
                // With no group or a reminder group (numeric id) selected, the tabs and swiping stay
                // enabled. In both branches the first reminder's repeat is reset to NEVER.
                if (it?.get()?.toIntOrNull() != null || it?.get() == null) {
                    selectedGroupId = null
                    stl_tab.visibility = View.VISIBLE
                    vp_content.setScroll(true)
                    this.viewModel.reminderSlot1.get()?.repeat = RepeatModel().apply {
                        frequence = RepeatFrequence.NEVER
                    }
                } else {
                    // Once an Outlook calendar is chosen, the screen is locked to page 1 and the id
                    // is kept for addOutLookReminder.
                    selectedGroupId = it.get()
                    stl_tab.visibility = View.GONE
                    vp_content.setScroll(false)
                    // Page 1 is forced because, with the tabs hidden and swiping off, the user has
                    // no other way to leave it.
                    vp_content.currentItem = 1
                    this.viewModel.reminderSlot1.get()?.repeat = RepeatModel().apply {
                        frequence = RepeatFrequence.NEVER
                    }
                }
            }
        }
    }


    override fun initData() {
        // Must run before initView, because both this field and the layout views used there are
        // set up here.
        viewModel = getAppViewModelProvider().get(AddActivityViewModel::class.java)
        val application = MainApplication.getInstance()
        val viewModel = if (application != null)
            ViewModelProvider(application, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                    .get(ReminderGroupManagerViewModel::class.java)
        else
            null
        // Launched on the main dispatcher, so resetSelected can finish after this method has
        // returned.
        kotlinx.coroutines.MainScope().launch { viewModel?.resetSelected() }


        val selectedDate=sharedViewModel.getSelectedDate()
        val now=DateTime()
        // Same day means an equal year and an equal day of year; in that case the view model picks
        // its own default time.
        if (now.dayOfYear==selectedDate.dayOfYear && selectedDate.year==now.year){
            this.viewModel.initReminders()
        }
        else{
            // Other days keep the selected date but take the current time of day with zero millis:
            // at 14:05:30 now, this gives the selected day at 14:05:30.000.
            val preTime= DateTime(selectedDate.year,selectedDate.monthOfYear,selectedDate.dayOfMonth,now.hourOfDay,now.minuteOfHour,now.secondOfMinute,0)
            this.viewModel.initReminders(preTime)
        }


        // Setting the content view here creates the views that the synthetic stl_tab and
        // vp_content references in initView resolve to.
        val mBinding =
                DataBindingUtil.setContentView<ActivityAddBinding>(
                        this,
                        R.layout.activity_add
                )
        mBinding.setAddViewModel(this.viewModel)

        // This is null when MainApplication.getInstance() returned null.
        mBinding.setReminderGroupViewModel(viewModel)
        mBinding.setClickHandler(DataBindingHandler())
    }


    override fun onDestroy() {
        super.onDestroy()
        // the shared selection outlives this screen, which it no longer updates
        groupSelectionCallback?.let { getAppViewModelProvider().get(ReminderGroupManagerViewModel::class.java).selectedGroupId.removeOnPropertyChangedCallback(it) }
    }

    /**
     * Exposed to the layout through setClickHandler; each method starts a fresh MainScope that is
     * not cancelled when the activity is destroyed.
     */
    inner class DataBindingHandler : BaseViewModel() {
        @JvmField val activity = this@AddActivity
        fun addToGroup() { MainScope().launch { addOutLookReminder() } }
        fun saveAndFinish() { MainScope().launch { saveReminderAndFinish() } }
    }

    /**
     * A selected tab gets the colorPrimary background with sameColor icon and text, and only a
     * selected tab reports its position through selectTab; other tabs revert to reverseColor on a
     * transparent background.
     */
    private fun setTabStyle(pos: Int, isSelected: Boolean) {
        if (isSelected) {
            val selectedColor = resources.getColor(R.color.colorPrimary)
            val tabView = stl_tab.getTabAt(pos)
            tabView.findViewById<TintableImageView>(R.id.tiv_item_tab)?.apply {
                setColorFilter(this@AddActivity.resources.getColor(R.color.sameColor))
            }
            tabView.findViewById<TextView>(R.id.tv_item_tab)?.setTextColor(resources.getColor(R.color.sameColor))
            tabView.findViewById<View>(R.id.ll_root).apply {
                this?.setBackgroundColor(selectedColor)
            }

            viewModel.selectTab(pos)
        } else {
            val tabView = stl_tab.getTabAt(pos)
            tabView.findViewById<TintableImageView>(R.id.tiv_item_tab)?.apply {
                setColorFilter(this@AddActivity.resources.getColor(R.color.reverseColor))
            }
            tabView.findViewById<TextView>(R.id.tv_item_tab)?.apply {
                setTextColor(this@AddActivity.resources.getColor(R.color.reverseColor))
            }
            tabView.findViewById<View>(R.id.ll_root).apply {
                this?.setBackgroundColor(this@AddActivity.resources.getColor(R.color.transparent))
            }
        }
    }

    private fun refreshTabs(currentPage: Int) {
        // The bound of 4 assumes exactly five tabs: for currentPage 2, tabs 0, 1, 3 and 4 are
        // cleared and tab 2 is highlighted.
        for (i in 0..4) {
            if (i != currentPage) {
                setTabStyle(i, false)
            } else {
                setTabStyle(currentPage, true)
            }

        }
    }


    companion object {
        /**
         * Indexed by page position, in the same order as the fragments list.
         */
        private val tabIcons = arrayOf(
                R.drawable.add_tab_todo,
                R.drawable.add_tab_schedule,
                R.drawable.add_tab_birthday,
                R.drawable.add_tab_anniversary,
                R.drawable.add_tab_countdown
        )
        val tabTitles = arrayOf(
                "待办",
                "日程",
                "生日",
                "纪念日",
                "倒数日"
        )
    }


}
