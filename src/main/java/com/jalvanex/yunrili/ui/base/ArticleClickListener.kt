/*
 * Opens an article's URL in the in-app browser on click, after blocking further clicks on that
 * view for 500 ms.
 */
package com.jalvanex.yunrili.ui.base

import android.view.View
import com.jalvanex.yunrili.data.bean.subs.ArticleItem
import com.jalvanex.yunrili.ui.WebBrowserActivity
import com.jalvanex.yunrili.utils.UiUtils

class ArticleClickListener(private val articleItem: ArticleItem ) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        UiUtils.disableClickFor(v, 500L)
        // With a null url the method returns here and nothing opens.
        WebBrowserActivity.startFromUrl(articleItem.url ?: return)
    }
}
