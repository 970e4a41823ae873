/*
 * Loads the article for one subscription and keeps it in an observable field.
 * onSubscribeBeanLoaded stores the bean and sets localVisible from isRemote. For a bean that is
 * not remote, it also fetches the article for the shared selected date. onDateChanged requests
 * JSON from the bean's apiurl, and on success it stores the article after setData binds it to the
 * bean and the current articleId. onPageLoaded records a new articleId and applies it again to the
 * article already loaded.
 */
package com.jalvanex.yunrili.vm

import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope

import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.MultipleItem
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.data.bean.subs.ArticleBean
import com.jalvanex.yunrili.helper.HttpHelper

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

import org.joda.time.DateTime

class SubArticleViewModel : BaseRequestViewModel() {
    companion object {
        private fun getArticleId(viewModel: SubArticleViewModel) = viewModel.articleId
    }

    @JvmField
    var article = ObservableField<ArticleBean>()
    private var articleId = 0

    override fun onSubscribeBeanLoaded(subscribeBean: SubScribeBean, isRemote: Boolean) {
        this.subscribeBean = subscribeBean
        selectedItem = MultipleItem(5, this.subscribeBean!!.subscribedetailid)
        if (isRemote) {
            localVisible.set(false)
            // ObservableField.set does not notify observers when the value is unchanged, so
            // notifyChange forces them to update.
            localVisible.notifyChange()
        } else {
            localVisible.set(true)
            localVisible.notifyChange()
            viewModelScope.launch {
                onDateChanged(SharedViewModel.getInstance().getSelectedDate())
            }
        }
    }

    override fun onDateChanged(time: DateTime) {
        viewModelScope.launch {
            // Any exception from the request or from parsing is swallowed, and the previous
            // article stays in place.
            try {
                val type = object : TypeToken<JsonResult<ArticleBean>>() {}.type
                val deferred = CompletableDeferred<ArticleBean?>()
                deferred.start()
                if (subscribeBean != null) {
                    subscribeBean!!.apiurl?.let { apiurl ->
                        val result: JsonResult<ArticleBean>? =
                            HttpHelper.getJson(buildRequestUrl(apiurl), null, null, true, type)
                        if (result != null) {
                            // A failed result, a missing apiurl and a null response all complete
                            // the deferred with null.
                            if (result.success) deferred.complete(result.content) else deferred.complete(null)
                        }
                    }
                } else {
                    deferred.complete(null)
                }
                // No apiurl or no response leaves the deferred open; settle it with null.
                if (!deferred.isCompleted) deferred.complete(null)
                // A null result leaves article unchanged.
                deferred.await()?.let {
                    article.set(it.setData(subscribeBean, getArticleId(this@SubArticleViewModel)))
                }
            } catch (e: Exception) {}
        }
    }

    override fun onPageLoaded(articleId: Int, page: Int) {
        // The id is stored first so that later onDateChanged calls bind the same id. notifyChange
        // is needed because setData changes the existing object without replacing it.
        this.articleId = articleId
        article.get()?.let {
            it.setData(subscribeBean, this.articleId)
            article.notifyChange()
        }
    }
}
