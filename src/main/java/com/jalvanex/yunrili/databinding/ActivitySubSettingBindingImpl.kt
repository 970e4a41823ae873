/*
 * Binds the sub-settings screen's toolbar clicks to actions. The init block creates two listeners
 * with source ids 1 and 2 and invalidates the binding, so that executeBindings attaches them as
 * the toolbar's left and right clicks through BindingAdapters. A left click closes the screen. A
 * right click merges the subscription items of the activity's two fragment pages. With an access
 * token, it passes their detail ids to the handler's finish action. Without one, it stores the
 * subscriptions as JSON in a preference, refreshes the home view model and closes the screen.
 */
package com.jalvanex.yunrili.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBinding.mapBindings
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.generated.callback.ClickListener
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.SubSettingActivity
import com.jalvanex.yunrili.ui.base.BindingAdapters
import com.jalvanex.yunrili.utils.Preference
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.views.SimpleToolbar
import com.jalvanex.yunrili.vm.FMHomeViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ActivitySubSettingBindingImpl private constructor(component: DataBindingComponent?, view: View, bindings: Array<Any?>) : ActivitySubSettingBinding(component, view, bindings[1] as SimpleToolbar, bindings[2] as SmartTabLayout, bindings[3] as ViewPager), ClickListener.ClickCallback {

    /**
     * mapBindings collects 4 views. VIEW_ID_MAP supplies indexes 2 and 3, while the root and the
     * toolbar fill indexes 0 and 1.
     */
    constructor(component: DataBindingComponent?, view: View) : this(component, view, mapBindings(component, view, 4, INCLUDES, VIEW_ID_MAP))

    /**
     * Starts with all bits set, then init replaces it with 0x2 through invalidateAll.
     */
    private var mDirtyFlags: Long = -1
    private val rootLayout: LinearLayoutCompat
    private val mCallback2: View.OnClickListener?
    private val mCallback1: View.OnClickListener?

    public override fun executeBindings() {
        val dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        // Bit 0x2 from invalidateAll attaches both toolbar listeners. Bit 0x1 from setHandler does
        // not, since the listeners read mHandler only when clicked.
        if (dirtyFlags and 0x2L != 0L) {
            BindingAdapters.setLeftClick(toolbar, mCallback1)
            BindingAdapters.setRightClick(toolbar, mCallback2)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        var variableSet = true
        // Only variable id 26 is accepted, and any other id returns false.
        if (26 == variableId) {
            setHandler(value as SubSettingActivity.SubSettingEventHandler?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun setHandler(Handler: SubSettingActivity.SubSettingEventHandler?) {
        mHandler = Handler
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(26)
        super.requestRebind()
    }

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        var SubSettingEventHandler2: SubSettingActivity.SubSettingEventHandler?
        when (sourceId) {
            // Left toolbar click: it closes the activity, but only once a handler has been set.
            1 -> {
                SubSettingEventHandler2 = mHandler
                if (SubSettingEventHandler2 != null) {
                    (callbackArg_0.context as SubSettingActivity).finish()
                }
            }
            2 -> {
                SubSettingEventHandler2 = mHandler
                if (SubSettingEventHandler2 != null) {
                    UiUtils.disableClickFor(callbackArg_0, 500L)
                    // This is a delegated property backed by Preference under the key
                    // "localSubscribeList". Assigning it further down writes the stored value.
                    var localSubscribeList: String by Preference("localSubscribeList", "")
                    val activity = callbackArg_0.context as SubSettingActivity
                    // Items of both pages, merged into one list
                    val subscribeItems = activity.firstFragment.mAdapter.items.toCollection(ArrayList()).toMutableList()
                    subscribeItems.addAll(activity.secondFragment.mAdapter.items)
                    // Both lists keep the merged order. For example, 3 items on the first page and
                    // 2 on the second give 5 entries each, with the first page's entries first.
                    val subList = subscribeItems.map { it.subscribe }
                    val detailIds = subscribeItems.map { it.subscribe.subscribedetailid }
                    // With a token, the ids are uploaded and the method returns early; on success
                    // the home subscriptions refresh and the screen closes. Nothing is saved locally.
                    if (UiUtils.isNotEmpty(LoginManager.getInstance().getAccessToken())) {
                        val eventHandler: SubSettingActivity.SubSettingEventHandler = SubSettingEventHandler2
                        // The finish action is built with the ids and its onClick is invoked with
                        // a null view, on a coroutine in MainScope.
                        MainScope().launch { eventHandler.SubSettingFinishAction(detailIds).onClick(null) }
                        return
                    }
                    // Not logged in: keep the subscriptions locally
                    localSubscribeList = Gson().toJson(subList)
                    // If the application instance is null, no refresh happens, but the screen
                    // still closes.
                    val application = MainApplication.getInstance() as MainApplication?
                    val fmHomeViewModel = if (application != null)
                        // With the application as store owner, this gets the FMHomeViewModel held
                        // in the application's store, so any code that obtains it from the same
                        // store sees the refresh.
                        ViewModelProvider(application, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                            .get(FMHomeViewModel::class.java)
                    else null
                    fmHomeViewModel?.refreshSubscribes()
                    activity.finish()
                }
            }
        }
    }

    /**
     * Nothing observable is bound, so this always declines a rebind.
     */
    public override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        return false
    }

    companion object {
        private val INCLUDES: ViewDataBinding.IncludedLayouts? = null
        private val VIEW_ID_MAP = SparseIntArray()

        init {
            // stl_tab goes to index 2 and vp_content to index 3, matching the casts in the
            // superclass call.
            VIEW_ID_MAP.put(R.id.stl_tab, 2)
            VIEW_ID_MAP.put(R.id.vp_content, 3)
        }
    }

    /**
     * This block sits after mDirtyFlags's initializer, so Kotlin runs it later and the 0x2 set by
     * invalidateAll is not overwritten by -1.
     */
    init {
        rootLayout = bindings[0] as LinearLayoutCompat
        rootLayout.setTag(null)
        toolbar.setTag(null)
        setRootTag(view)
        // Source id 2 is the right toolbar click and id 1 is the left, as attached in
        // executeBindings.
        mCallback2 = ClickListener(this, 2)
        mCallback1 = ClickListener(this, 1)
        invalidateAll()
    }
}
