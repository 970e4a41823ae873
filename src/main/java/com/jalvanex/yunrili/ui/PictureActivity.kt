/*
 * Full-screen image viewer. initData sets the preview layout, then initView reads the image list
 * and starting URL from the launching intent, opens the pager at that image, keeps a position
 * label in sync and wires the download button. Without an image list extra, the pager, label and
 * download button are all left unset.
 */
package com.jalvanex.yunrili.ui

import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.ui.adapter.View4PicPageAdapter
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.utils.ClickUtils

class PictureActivity : BaseActivity() {

    private var sourceUrl: String? = null
    private var imageList: java.util.ArrayList<String>? = null
    private var titleText: String? = null
    private var detailText: String? = null

    override fun initView() {
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        val toolbar = findViewById<Toolbar>(R.id.base_toolbar)
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.backward_btn_dark)
        }

        val startIntent = intent
        sourceUrl = startIntent.getStringExtra(SRC_DATA_KEY)
        imageList = startIntent.getStringArrayListExtra(LIST_DATA_KEY)
        titleText = startIntent.getStringExtra(TITLE_DATA_KEY)
        detailText = startIntent.getStringExtra(DETAIL_DATA_KEY)


        if (imageList != null) {
            val defaultIndex = if (sourceUrl != null) {
                // A start URL that is not in the list makes indexOf return -1, which is coerced to
                // page 0.
                imageList!!.indexOf(sourceUrl!!).coerceAtLeast(0)
            } else 0

            val viewPager = findViewById<ViewPager>(R.id.vp_image)
            // Keeps up to three pages on each side of the current one alive.
            viewPager.offscreenPageLimit = 3
            viewPager.adapter = View4PicPageAdapter(this, imageList!!)
            viewPager.currentItem = defaultIndex

            // The label is 1-based, e.g. index 2 of 5 images reads 3/5.
            findViewById<TextView>(R.id.tvPage).text = "${defaultIndex + 1}/${imageList!!.size}"

            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

                override fun onPageSelected(position: Int) {
                    findViewById<TextView>(R.id.tvPage).text = "${position + 1}/${imageList!!.size}"
                }
            })

            ClickUtils.bindClicks(ImageDownloadClickListener<Any?>(imageList!!, this), findViewById<ImageButton>(R.id.btnDown))
        }
    }

    override fun initData() {
        setContentView(R.layout.activity_picture_preview)
    }

    companion object {
        /**
         * Intent extra keys that callers must use when launching this activity.
         */
        const val SRC_DATA_KEY = "src"
        const val LIST_DATA_KEY = "images"
        const val TITLE_DATA_KEY = "title"
        const val DETAIL_DATA_KEY = "detail"
    }

}
