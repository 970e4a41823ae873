/*
 * Trims a page of articles to a subscription style's item count and derives the image layout from
 * that style; setData changes this bean and returns it.
 */
package com.jalvanex.yunrili.data.bean.subs

import android.text.TextUtils
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.utils.UiUtils

data class ArticleBean(
    val items: List<ArticleItem>,
    var hasmore: Boolean
) {
    var list: List<ArticleItem>? = null
    var hasimage: Boolean = false
    var horizontal: Boolean = false
    var imageWith: Int = 0
    var imageHeight: Int = 0
    var mode: Int = 0
    var showall: Boolean = false

    fun setData(model: SubScribeBean?, contextWidthPixel: Int): ArticleBean {
        // Without a model, three items are shown and the layout fields keep their defaults.
        var count = 3
        if (model != null) {
            count = model.style.itemcount
            this.hasimage = model.style.hasimage
            this.horizontal = model.style.imagelayout == 2 || model.style.imagelayout == 3
            this.showall = !TextUtils.isEmpty(model.expandurl)
            this.mode = model.style.imagelayout
            val containerWidth = contextWidthPixel - UiUtils.dpToPx(MainApplication.getContext(), 16f) * 2
            val msgWidth = containerWidth - UiUtils.dpToPx(MainApplication.getContext(), 12f) * 2
            // Widths lose 16dp and then 12dp on each side: at 1080px and 3px per dp this gives
            // 984px, then 912px, so a share of 50 gives 456px.
            this.imageWith = (msgWidth * model.style.imagewidthprecardwidth / 100.0).toInt()
            this.imageHeight = (this.imageWith * model.style.imageaspect).toInt()
        }
        list = items.filterIndexed { index, _ ->
            index < count
        }
        // Replaces the incoming hasmore, so it is true only when count cut items off.
        hasmore = list!!.size < items.size
        return this
    }
}
