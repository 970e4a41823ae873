/*
 * Binds the set-reminder layout to the screen and routes its clicks to screen actions. The
 * constructor maps the layout's views into an indexed array, creates two click listeners that
 * share one callback, and marks the binding dirty so that the first executeBindings attaches them.
 * A click reaches _internalCallbackOnClick with its source id. It does nothing until a handler has
 * been set. With a handler, id 1 toggles the activity's reminder switch and id 2 opens the
 * reminder picker unless five reminders are already selected. The dirty flags are read and written
 * only under synchronized(this).
 */
package com.jalvanex.yunrili.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBinding.mapBindings
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.generated.callback.ClickListener
import com.jalvanex.yunrili.ui.SetReminderActivity
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.SetReminderActivityViewModel
import kotlinx.android.synthetic.main.activity_set_reminder.sw_remind
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ActivitySetReminderBindingImpl private constructor(component: DataBindingComponent?, view: View, bindings: Array<Any?>) : ActivitySetReminderBinding(component, view, bindings[2] as RelativeLayout, bindings[4] as RecyclerView, bindings[3] as SwitchMaterial), ClickListener.ClickCallback {

    /**
     * mapBindings collects 5 views from the layout. Indexes 3 and 4 come from VIEW_ID_MAP, and
     * indexes 2 to 4 are the views handed to the superclass.
     */
    constructor(component: DataBindingComponent?, view: View) : this(component, view, mapBindings(component, view, 5, INCLUDES, VIEW_ID_MAP))

    /**
     * -1 has every bit set, so hasPendingBindings reports true before the first flags are written.
     */
    private var mDirtyFlags: Long = -1
    private val rootLayout2: LinearLayoutCompat
    private val containerLayout: RelativeLayout
    private val mboundView01: View.OnClickListener?
    private val mboundView11: View.OnClickListener?

    init {
        rootLayout2 = bindings[0] as LinearLayoutCompat
        rootLayout2.setTag(null)
        containerLayout = bindings[1] as RelativeLayout
        containerLayout.setTag(null)
        rootLayout.setTag(null)
        setRootTag(view)
        // The second argument is the source id passed back to _internalCallbackOnClick: 2 for
        // clicks on rootLayout and 1 for clicks on containerLayout.
        mboundView01 = ClickListener(this, 2)
        mboundView11 = ClickListener(this, 1)
        // Sets bit 0x4, so the first executeBindings attaches both listeners.
        invalidateAll()
    }

    public override fun executeBindings() {
        // The flags are read and cleared under the lock that the setters use, so a flag set at the
        // same moment is either handled now or kept for the next pass.
        val dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        // Only bit 0x4 from invalidateAll reattaches the listeners. Bit 0x2 from setHandler does
        // not, because the listeners read mHandler when a click happens.
        if (dirtyFlags and 0x4L != 0L) {
            containerLayout.setOnClickListener(mboundView11)
            rootLayout.setOnClickListener(mboundView01)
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
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    /**
     * Returns false for any id other than 33 or 26, which tells the caller that this layout has no
     * such variable.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        var variableSet = true
        when (variableId) {
            33 -> {
                setViewModel(value as SetReminderActivityViewModel?)
            }
            26 -> {
                setHandler(value as SetReminderActivity.ReminderActionHandler?)
            }
            else -> {
                variableSet = false
            }
        }
        return variableSet
    }

    override fun setViewModel(ViewModel: SetReminderActivityViewModel?) {
        mViewModel = ViewModel
    }

    override fun setHandler(Handler: SetReminderActivity.ReminderActionHandler?) {
        mHandler = Handler
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(26)
        super.requestRebind()
    }

    /**
     * Both branches do nothing while mHandler is null. Each first disables the clicked view for
     * 500 ms so that rapid repeated taps are ignored.
     */
    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        var ReminderActionHandler2: SetReminderActivity.ReminderActionHandler?
        when (sourceId) {
            1 -> {
                ReminderActionHandler2 = mHandler
                if (ReminderActionHandler2 != null) {
                    UiUtils.disableClickFor(callbackArg_0, 500L)
                    (callbackArg_0.context as SetReminderActivity).sw_remind.isChecked = !(callbackArg_0.context as SetReminderActivity).sw_remind.isChecked
                }
            }
            2 -> {
                ReminderActionHandler2 = mHandler
                if (ReminderActionHandler2 != null) {
                    UiUtils.disableClickFor(callbackArg_0, 500L)
                    val reminderAdapter = (callbackArg_0.context as SetReminderActivity).reminderAdapter
                    // If the activity has no adapter yet, the click has no further effect.
                    if (reminderAdapter != null) {
                        // No more than 5 reminders can be selected. At 5, a toast is shown and
                        // the reminder picker is not opened.
                        if (reminderAdapter.selectedList.size >= 5)
                            UiUtils.showToast("最多设置5个提醒", 0)
                        else
                            ReminderActionHandler2.pickReminder(reminderAdapter)
                    }
                }
            }
        }
    }

    /**
     * No observable fields are tracked, so no field change ever asks for a rebind.
     */
    public override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        return false
    }

    companion object {
        private val INCLUDES: ViewDataBinding.IncludedLayouts? = null
        /**
         * Maps layout ids to binding indexes: sw_remind to 3 and rl_remind to 4, matching the
         * casts in the superclass call.
         */
        private val VIEW_ID_MAP = SparseIntArray()

        init {
            VIEW_ID_MAP.put(R.id.sw_remind, 3)
            VIEW_ID_MAP.put(R.id.rl_remind, 4)
        }
    }

}
