/*
 * Shows two message fragments in a ViewPager under a SmartTabLayout whose tabs are restyled on
 * each selection. initData binds the view model and sets the layout, then initView builds the
 * pages, custom tab views and listeners. currentPosition, updated by the page listener, is the
 * shared state that the title tap, the menu actions and tab styling all read. Tab text size is
 * captured from the inflated tab layout and enlarged by 3 px for the selected tab. The options
 * menu appears only for a user with a positive id.
 */
package com.jalvanex.yunrili.ui

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.databinding.ActivityMessageBinding
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.adapter.MyFragmentAdapter
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.ui.fragment.BroadcastMessageFragment
import com.jalvanex.yunrili.ui.fragment.MessageFragment
import com.jalvanex.yunrili.ui.fragment.UnicastMessageFragment
import com.jalvanex.yunrili.utils.ColorUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.MessageActivityViewModel

class MessageActivity : BaseActivity() {

    private lateinit var mMessageActivityViewModel: MessageActivityViewModel
    private lateinit var mBinding: ActivityMessageBinding

    /**
     * Tab labels, indexed by the same position as pages.
     */
    private val titles = arrayOf("系统消息", "个人消息")
    private lateinit var pages: ArrayList<MessageFragment>
    /**
     * Index of the selected page; the title tap and menu handlers act only on 0 or 1, because
     * pages holds two fragments.
     */
    private var currentPosition = 0
    /**
     * Unselected tab text size in pixels; it is overwritten with the tab layout's own size each
     * time a tab view is built.
     */
    private var selectedTextSize = 37f

    override fun initData() {
        mMessageActivityViewModel = getAppViewModelProvider().get(MessageActivityViewModel::class.java)

        // Sets the content view that the findViewById calls in initView rely on, so this must run
        // first.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_message)
        mBinding.setViewModel(mMessageActivityViewModel)
    }

    override fun initView() {
        supportActionBar?.title = "消息中心"

        val layoutInflater = LayoutInflater.from(this)
        pages = arrayListOf(BroadcastMessageFragment(), UnicastMessageFragment())

        val titleTextView = UiUtils.getTitleTextView(this)
        if (titleTextView != null) {
            // Tapping the toolbar title scrolls the current page's list back to the top;
            // requireView throws if that fragment's view has not been created yet.
            titleTextView.setOnClickListener {
                if (currentPosition < 0) return@setOnClickListener
                if (currentPosition <= 1) {
                    val v = pages[currentPosition].requireView()
                    val rv = v.findViewById<RecyclerView>(R.id.rv_list)
                    rv.smoothScrollToPosition(0)
                }
            }
        }


        findViewById<SmartTabLayout>(R.id.stl_tab).setCustomTabView { container, position, adapter ->
            val tabView = layoutInflater.inflate(R.layout.item_tint_tab_bold, container, false)

            val topView = tabView.findViewById<View>(R.id.view_root)
            topView?.setBackgroundResource(R.color.transparent)

            val tabTv2 = tabView.findViewById<TextView>(R.id.tv_item_tab)
            selectedTextSize = tabTv2.textSize

            // Splits the screen width evenly among tabs, e.g. 1080 px across 2 tabs gives 540 px
            // each.
            val width = UiUtils.getScreenWidth(this@MessageActivity) / adapter.count

            val lp = LinearLayoutCompat.LayoutParams(width, LinearLayoutCompat.LayoutParams.MATCH_PARENT)
            tabView.layoutParams = lp

            val tabTv = tabView.findViewById<TextView>(R.id.tv_item_tab)
            tabTv?.text = titles[position]
            tabView
        }

        findViewById<SmartTabLayout>(R.id.stl_tab).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Every other tab is reset before the new one is styled, so exactly one tab looks
            // selected.
            override fun onPageSelected(position: Int) {
                currentPosition = position
                for (index in 0 until pages.size) {
                    if (index != position) {
                        updateTabStyle(index, false)
                    }
                }
                updateTabStyle(position, true)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        findViewById<ViewPager>(R.id.vp_content).adapter = MyFragmentAdapter(supportFragmentManager, pages)
        // The adapter must be set first because the tab strip is built from it, including
        // adapter.count for the tab width.
        findViewById<SmartTabLayout>(R.id.stl_tab).setViewPager(findViewById(R.id.vp_content))

        // onPageSelected does not fire for the starting page, so its selected style is applied
        // here.
        updateTabStyle(currentPosition, true)
    }

    /**
     * A selected tab gets a translucent colorPrimary underline, colorPrimary text and
     * selectedTextSize + 3 px. Other tabs get a transparent underline, textColor1 text and the
     * base size. For example, a 42 px base becomes 45 px.
     */
    fun updateTabStyle(position: Int, selected: Boolean) {
        if (selected) {
            val tintColor = resources.getColor(R.color.colorPrimary)

            val tabView = findViewById<SmartTabLayout>(R.id.stl_tab).getTabAt(position)
            val center = tabView.findViewById<View?>(R.id.view_line)
            center?.setBackgroundColor(ColorUtils.translucentColor(tintColor))

            val tabTv = tabView.findViewById<TextView>(R.id.tv_item_tab)
            tabTv?.setTextColor(tintColor)

            val tabTv2 = tabView.findViewById<TextView>(R.id.tv_item_tab)
            tabTv2?.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize + 3)
        } else {
            val tabView = findViewById<SmartTabLayout>(R.id.stl_tab).getTabAt(position)
            val center = tabView.findViewById<View?>(R.id.view_line)
            center?.setBackgroundColor(resources.getColor(R.color.transparent))

            val tabTv = tabView.findViewById<TextView>(R.id.tv_item_tab)
            tabTv?.setTextColor(resources.getColor(R.color.textColor1))

            val tabTv2 = tabView.findViewById<TextView>(R.id.tv_item_tab)
            tabTv2?.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize)
        }
    }

    override fun onDestroy() {
        // Clears the title click listener, which captures this activity's pages; any exception is
        // swallowed so super.onDestroy still runs.
        try {
            val titleTextView = UiUtils.getTitleTextView(this)
            if (titleTextView != null) {
                titleTextView.setOnClickListener(null)
                titleTextView.isClickable = false
            }
        } catch (ignored: Exception) {
        }

        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_message_list, menu)
        // Returning false hides the menu, so a null or zero user id shows neither the read-all nor
        // the clean-all button.
        return LoginManager.currentUserIdInt != null && LoginManager.currentUserIdInt!! > 0
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.btn_read_all -> {
                // Both actions act only on the fragment at currentPosition and then fall through
                // to the superclass result.
                if (currentPosition < 0 || currentPosition > 1) return super.onOptionsItemSelected(item)
                val targetFragment = pages[currentPosition]
                targetFragment.readAll()
            }

            R.id.btn_clean_all -> {
                if ((currentPosition < 0) || (currentPosition > 1)) return super.onOptionsItemSelected(item)
                val targetFragment = pages[currentPosition]
                targetFragment.clearCloud()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    class MessageActivityViewModelProvider : BaseViewModel()
}
