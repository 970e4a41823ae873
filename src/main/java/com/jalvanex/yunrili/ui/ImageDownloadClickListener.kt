/*
 * Click action for the picture viewer's download button: it downloads the image at the vp_image
 * pager's current page.
 */
package com.jalvanex.yunrili.ui

import androidx.viewpager.widget.ViewPager
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.helper.AppHelper
import com.jalvanex.yunrili.utils.ClickUtils

class ImageDownloadClickListener<T>(
        private val imageList: ArrayList<String>,
        private val activity: PictureActivity
) : ClickUtils.ClickAction<T> {

    override fun onClick2(target: T?) {
        // The pager index is used directly on imageList, so the list must be in the same order as
        // the pager adapter's pages.
        AppHelper.downloadImage(activity, imageList[activity.findViewById<ViewPager>(R.id.vp_image).currentItem])
    }

}
