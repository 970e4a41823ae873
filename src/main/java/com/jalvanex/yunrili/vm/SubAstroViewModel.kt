/*
 * Loads astro content for the selected date from the subscription's API and publishes it through
 * astroData for binding. onSubscribeBeanLoaded has to run first. It stores the subscription and
 * shows the local view unless the bean came from cache. It then reads the user's astro choice from
 * userconfig into astroId and triggers onDateChanged, which fetches and sets the data inside
 * viewModelScope.
 */
package com.jalvanex.yunrili.vm

import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.MultipleItem
import com.jalvanex.yunrili.data.bean.SubScribeBean
import com.jalvanex.yunrili.data.bean.subs.AstroBean
import com.jalvanex.yunrili.data.bean.subs.AstroUserBean
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.utils.Preference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class SubAstroViewModel : BaseRequestViewModel() {

    /**
     * Delegated to Preference under the key astroId with default 0, and overwritten only when the
     * subscription's userconfig parses into an AstroUserBean.
     */
    var astroId: Int by Preference("astroId", 0)
    @JvmField val astroData = ObservableField<AstroBean>()
    private var astroUser: AstroUserBean? = null

    override fun onDateChanged(time: DateTime) {
        viewModelScope.launch {
            // Any exception from the request or parsing is swallowed by the catch below, so
            // astroData keeps its previous value.
            try {
                // An anonymous TypeToken subclass keeps the generic argument, so the parser builds
                // JsonResult<AstroBean> rather than an erased JsonResult.
                val astroResultTypeToken = object : TypeToken<JsonResult<AstroBean>>() {}
                val astroResultType = astroResultTypeToken.type
                // Receives the astro content, or null when there is no subscription or the request failed
                val astroResultDf = CompletableDeferred<AstroBean?>()
                astroResultDf.start()
                if (subscribeBean != null) {
                    val apiurl = subscribeBean!!.apiurl
                    if (apiurl != null) {
                        val result = HttpHelper.getJson<AstroBean>(buildRequestUrl(apiurl), null, null, true, astroResultType)
                        if (result != null) {
                            if (result.success) astroResultDf.complete(result.content) else astroResultDf.complete(null)
                        }
                    }
                } else {
                    astroResultDf.complete(null)
                }
                // complete only takes effect on a deferred that is still open, so this does
                // nothing after an earlier completion; it covers a null apiurl or a null result,
                // where await would otherwise never return.
                astroResultDf.complete(null)
                val astro = astroResultDf.await()
                if (astro != null) astroData.set(astro.setData())
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onSubscribeBeanLoaded(subScribeBean: SubScribeBean, fromCache: Boolean) {
        subscribeBean = subScribeBean
        selectedItem = MultipleItem(3, subscribeBean!!.subscribedetailid)
        // A cached bean hides the local view and returns before parsing userconfig or fetching, so
        // astroId and astroData keep their previous values.
        if (fromCache) {
            localVisible.set(false)
            localVisible.notifyChange()
            return
        }
        localVisible.set(true)
        localVisible.notifyChange()
        val astroUserTypeToken = object : TypeToken<AstroUserBean>() {}
        val astroUserType = astroUserTypeToken.type
        // An empty, missing or malformed userconfig all give null, and null leaves astroId
        // unchanged.
        astroUser = if (subscribeBean?.userconfig?.isNotEmpty() == true) {
            try {
                Gson().fromJson<AstroUserBean>(subscribeBean!!.userconfig, astroUserType)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        astroUser?.let { astroId = it.astro }
        // Fetches for the date currently selected in the shared view model, not a date passed in.
        onDateChanged(SharedViewModel.getInstance().getSelectedDate())
    }
}
