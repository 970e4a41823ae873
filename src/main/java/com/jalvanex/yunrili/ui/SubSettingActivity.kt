/*
 * Hosts two SubSettingFragment pages, in mode 0 and mode 1, in a ViewPager under a SmartTabLayout
 * whose tabs are custom views titled from tabTitles. Tab styling is done by hand: on each page
 * change the other tabs are reset to normal colours and the new one is highlighted through
 * updateTabStyle. initData must run before initView, because it sets the content view that every
 * findViewById relies on. The finish action sends the chosen ids to SubScribeHelper and, only on
 * success, refreshes the home subscriptions and closes the screen.
 */
package com.jalvanex.yunrili.ui

import kotlinx.coroutines.launch
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.ActivitySubSettingBinding
import com.jalvanex.yunrili.helper.SubScribeHelper
import com.jalvanex.yunrili.ui.adapter.MyFragmentAdapter
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.ui.fragment.SubSettingFragment
import com.jalvanex.yunrili.utils.ClickUtils
import com.jalvanex.yunrili.utils.ColorUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.FMHomeViewModel

class SubSettingActivity : BaseActivity() {

    val firstFragment = SubSettingFragment().apply {
        mode = 0
    }
    val secondFragment = SubSettingFragment().apply {
        mode = 1
    }
    /**
     * Indexed by tab position, so it needs one entry for each fragment in fragmentList, or
     * createTabView goes out of bounds.
     */
    private val tabTitles = arrayOf("卡片管理", "日历管理")
    /**
     * Index of the last selected page; it seeds the initial highlight in initView, where it is
     * still 0.
     */
    private var selectedTab = 0

    override fun initView() {
        val inflater = LayoutInflater.from(this)
        findViewById<SmartTabLayout>(R.id.stl_tab).setCustomTabView(object : SmartTabLayout.TabProvider {
            override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
                val tabView = inflater.inflate(R.layout.item_tint_tab_bold, container, false)
                // Each tab gets an equal share of the screen width, for example 1080 px over 2
                // pages gives 540 px per tab.
                val params = LinearLayoutCompat.LayoutParams(
                    UiUtils.getScreenWidth(this@SubSettingActivity) / adapter.count,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                tabView.layoutParams = params
                val tabTv = tabView.findViewById<TextView>(R.id.tv_item_tab)
                tabTv?.text = tabTitles[position]
                return tabView
            }
        })

        val fragmentList = arrayListOf<SubSettingFragment>(firstFragment, secondFragment)
        findViewById<SmartTabLayout>(R.id.stl_tab).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Resets every tab except position first and then highlights position, so exactly one
            // tab ends up styled as selected.
            override fun onPageSelected(position: Int) {
                selectedTab = position
                val count = fragmentList.size
                for (i in 0 until count) {
                    if (i != position) {
                        updateTabStyle(i, false)
                    }
                }
                selectTab(this@SubSettingActivity, position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        findViewById<ViewPager>(R.id.vp_content).let {
            it.adapter = MyFragmentAdapter(supportFragmentManager, fragmentList)
        }
        // Attaching the pager builds the tab views from the provider, so the provider must be set
        // before this call and the initial styling can only come after it.
        findViewById<SmartTabLayout>(R.id.stl_tab).setViewPager(findViewById<ViewPager>(R.id.vp_content))
        updateTabStyle(selectedTab, true)

    }

    /**
     * A selected tab gets colorPrimary text and a translucent primary underline; any other tab
     * gets textColor1 text and a transparent underline. getTabAt needs the tabs to exist already.
     */
    fun updateTabStyle(position: Int, selected: Boolean) {
        if (selected) {
            val tabColor = resources.getColor(R.color.colorPrimary)
            val selectedView = findViewById<SmartTabLayout>(R.id.stl_tab).getTabAt(position)
            selectedView.findViewById<View>(R.id.view_line)?.setBackgroundColor(
                ColorUtils.translucentColor(tabColor)
            )
            selectedView.findViewById<TextView>(R.id.tv_item_tab)?.setTextColor(tabColor)
        } else {
            val normalView = findViewById<SmartTabLayout>(R.id.stl_tab).getTabAt(position)
            normalView.findViewById<View>(R.id.view_line)?.setBackgroundColor(
                resources.getColor(R.color.transparent)
            )
            normalView.findViewById<TextView>(R.id.tv_item_tab)?.setTextColor(
                resources.getColor(R.color.textColor1)
            )
        }
    }

    override fun initData() {
        val binding = DataBindingUtil.setContentView<ActivitySubSettingBinding>(this, R.layout.activity_sub_setting)
        binding.setHandler(SubSettingEventHandler())
    }

    companion object {
        /**
         * Static route into updateTabStyle, used by the page listener to highlight the chosen tab.
         */
        fun selectTab(activity: SubSettingActivity, position: Int) {
            activity.updateTabStyle(position, true)
        }
    }

    inner class SubSettingEventHandler : BaseViewModel() {

        /**
         * idList holds the ids to submit; nothing is sent until the action is clicked.
         */
        inner class SubSettingFinishAction(private val idList: List<Int>) : ClickUtils.ClickAction<Any?> {
            override fun onClick(ignore: Any?) {
                kotlinx.coroutines.MainScope().launch {
                    // When the update returns false, the screen stays open and nothing is
                    // refreshed.
                    if (SubScribeHelper.updateUserSubscribe(idList)) {
                        // The view model is fetched with MainApplication.ref as its store owner,
                        // not this activity; if ref is null the refresh is skipped but the screen
                        // still finishes.
                        val fmHomeViewModel = MainApplication.ref?.run {
                            ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(this))[FMHomeViewModel::class.java]
                        }
                        fmHomeViewModel?.refreshSubscribes()
                        this@SubSettingActivity.finish()
                    }
                }
            }
        }
    }
}
