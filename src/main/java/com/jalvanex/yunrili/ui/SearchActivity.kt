package com.jalvanex.yunrili.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jalvanex.yunrili.ui.adapter.MyFragmentAdapter
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.ui.fragment.search.SearchBaseFragment
import com.jalvanex.yunrili.ui.fragment.search.SearchReminderFragment
import com.jalvanex.yunrili.ui.fragment.search.SearchSubFragment
import com.jalvanex.yunrili.ui.fragment.search.SearchToolFragment

/**
 * Search over reminders, subscriptions and tools: one query box (prefilled from the "keyword"
 * extra) over three result pages; the page shown searches the current query.
 */
class SearchActivity : BaseActivity() {

    private lateinit var input: EditText
    private lateinit var pager: ViewPager
    private val pages: List<SearchBaseFragment> = listOf(SearchReminderFragment(), SearchSubFragment(), SearchToolFragment())

    override fun initData() {
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        input = EditText(this).apply {
            hint = "搜索"
            setSingleLine()
        }
        val tabs = TabLayout(this)
        pager = ViewPager(this).apply { id = View.generateViewId() }
        root.addView(input, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(tabs, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        pager.adapter = MyFragmentAdapter(supportFragmentManager, pages)
        tabs.setupWithViewPager(pager)
        listOf("日程", "订阅", "工具").forEachIndexed { i, title -> tabs.getTabAt(i)?.text = title }
    }

    override fun initView() {
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                search()
            }
        })
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                search()
            }
        })
        intent?.getStringExtra("keyword")?.let { input.setText(it); pager.post { search() } }
    }

    private fun search() {
        val query = input.text.toString().trim()
        val page = pages[pager.currentItem]
        if (query.isNotEmpty() && page.view != null) {
            SearchBaseFragment.dispatchQuery(page, query)
        }
    }
}
