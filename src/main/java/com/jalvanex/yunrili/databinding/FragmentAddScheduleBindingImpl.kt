/*
 * Binds the add-schedule form's ten views to a ReminderModel and its nested RepeatModel, and
 * routes clicks and text edits back out. Setters and observable field callbacks OR bits into
 * mDirtyFlags under the object lock. executeBindings takes that mask, clears it, and pushes only
 * the values whose bits are set. Bit 16384 marks a full rebind, which also attaches the click,
 * text-change and all-day listeners. Clicks and edits return through ClickListener and
 * TextChangeListener ids. While a schedule handler is set, they go to BaseViewModel helpers or,
 * for end repeat, launch SetEndRepeatActivity.
 */
package com.jalvanex.yunrili.databinding

import android.content.Intent
import android.util.SparseIntArray
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.CompoundButtonBindingAdapter
import com.google.android.material.switchmaterial.SwitchMaterial
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.generated.callback.ClickListener
import com.jalvanex.yunrili.generated.callback.TextChangeListener
import com.jalvanex.yunrili.data.bean.reminders.ReminderModel
import com.jalvanex.yunrili.data.bean.reminders.RepeatModel
import com.jalvanex.yunrili.ui.SetEndRepeatActivity
import com.jalvanex.yunrili.ui.base.BaseActivity
import com.jalvanex.yunrili.ui.base.BindingAdapters
import com.jalvanex.yunrili.ui.fragment.add.ScheduleFragment
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.views.EntryInputView
import com.jalvanex.yunrili.views.EntryLineView
import com.jalvanex.yunrili.vm.AddActivityViewModel
import com.jalvanex.yunrili.vm.BaseViewModel
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Slots 10 and 11 of bindings hold the icon and title views found by id through sViewsWithIds and
 * are handed to the superclass. Slots 0 to 9 hold this class's own tagged views, which init casts
 * by fixed index.
 */
class FragmentAddScheduleBindingImpl private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : FragmentAddScheduleBinding(
        component,
        view,
        bindings[10] as AppCompatImageView?,
        bindings[11] as AppCompatTextView?
    ),
    TextChangeListener.EntryChangeCallback, ClickListener.ClickCallback {

    /**
     * Collects 12 view slots from the inflated view. Views listed in sViewsWithIds land at their
     * mapped index and the tagged views fill the rest, so the indexes read in init must stay in
     * step with the layout.
     */
    constructor(component: DataBindingComponent?, view: View) :
        this(component, view, mapBindings(component, view, 12, sIncludes, sViewsWithIds))

    /**
     * Inverse binding for the all-day switch. When the user toggles it, the checked state is
     * written straight to the current reminder's allDay. With no reminder set, the toggle is
     * dropped. It is attached only during a full rebind in executeBindings.
     */
    private val allDayChangeListener = object : InverseBindingListener {
        override fun onChange() {
            val checked = allDay.isChecked
            val currentReminderModel = this@FragmentAddScheduleBindingImpl.reminder
            if (currentReminderModel != null) {
                currentReminderModel.allDay = checked
            }
        }
    }

    /**
     * Bit mask of pending rebinds: 1 repeat model, 2 reminder, 8 schedule handler, 16 to 8192
     * single fields, 16384 everything. It starts at all ones, init resets it to 16384 through
     * invalidateAll, and executeBindings clears it. Every access is under synchronized(this), so
     * setters, field callbacks and executeBindings see one consistent mask.
     */
    private var mDirtyFlags: Long = -1L

    private val layoutRoot: RelativeLayout
    private val title: EntryInputView
    private val allDay: SwitchMaterial
    private val startTime: EntryLineView
    private val endTime: EntryLineView
    private val repeat: EntryLineView
    private val endRepeat: EntryLineView
    private val remind: EntryLineView
    private val place: EntryInputView
    private val remarks: EntryInputView

    private val remindClickListener: View.OnClickListener
    private val repeatClickListener: View.OnClickListener
    private val endRepeatClickListener: View.OnClickListener
    private val startTimeClickListener: View.OnClickListener
    private val endTimeClickListener: View.OnClickListener
    private val titleChangeListener: BindingAdapters.InputChangeListener
    private val placeChangeListener: BindingAdapters.InputChangeListener
    private val remarksChangeListener: BindingAdapters.InputChangeListener

    init {
        this.layoutRoot = bindings[0] as RelativeLayout
        // Each tag is cleared once its view has been taken from its slot, so the tag used to
        // locate the view at inflation no longer stays on it.
        this.layoutRoot.tag = null
        this.title = bindings[1] as EntryInputView
        this.title.tag = null
        this.allDay = bindings[2] as SwitchMaterial
        this.allDay.tag = null
        this.startTime = bindings[3] as EntryLineView
        this.startTime.tag = null
        this.endTime = bindings[4] as EntryLineView
        this.endTime.tag = null
        this.repeat = bindings[5] as EntryLineView
        this.repeat.tag = null
        this.endRepeat = bindings[6] as EntryLineView
        this.endRepeat.tag = null
        this.remind = bindings[7] as EntryLineView
        this.remind.tag = null
        this.place = bindings[8] as EntryInputView
        this.place.tag = null
        this.remarks = bindings[9] as EntryInputView
        this.remarks.tag = null
        setRootTag(view)
        // These ids are the keys _internalCallbackOnClick and _internalCallbackOnEntryInputChange switch on: 1 title, 2 start time, 3
        // end time, 4 repeat, 5 end repeat, 6 remind, 7 place, 8 remarks.
        this.remindClickListener = ClickListener(this, 6)
        this.placeChangeListener = TextChangeListener(this, 7)
        this.repeatClickListener = ClickListener(this, 4)
        this.endTimeClickListener = ClickListener(this, 3)
        this.endRepeatClickListener = ClickListener(this, 5)
        this.titleChangeListener = TextChangeListener(this, 1)
        this.startTimeClickListener = ClickListener(this, 2)
        this.remarksChangeListener = TextChangeListener(this, 8)
        // Runs after every listener exists, so the first executeBindings sees 16384, fills every
        // view and attaches all listeners.
        invalidateAll()
    }

    /**
     * Sets the mask to 16384 rather than ORing into it. Every bit test in executeBindings includes
     * 16384, so this single bit makes every view rebind.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 16384
        }
        requestRebind()
    }

    /**
     * True from construction until executeBindings clears the mask, and again after any setter or
     * observed field change.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return this.mDirtyFlags != 0.toLong()
        }
    }

    /**
     * Variable ids handled here: 33 viewModel, 26 scheduleHandler, 11 reminder. Any other id
     * returns false, so the caller learns this layout has no such variable.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            33 -> {
                this.viewModel = variable as AddActivityViewModel?
            }
            26 -> {
                setScheduleHandler(variable as ScheduleFragment.ScheduleClickHandler?)
            }
            11 -> {
                setReminder(variable as ReminderModel?)
            }
            else -> {
                return false
            }
        }
        return true
    }

    /**
     * Only stores the view model. It sets no dirty bit and requests no rebind, and no expression
     * in executeBindings reads it.
     */
    override fun setViewModel(viewModel: AddActivityViewModel?) {
        this.mViewModel = viewModel
    }

    /**
     * Bit 8 makes no view rebind on its own, because no mask in executeBindings contains it. The
     * handler is read only when a click or text callback fires.
     */
    override fun setScheduleHandler(scheduleHandler: ScheduleFragment.ScheduleClickHandler?) {
        this.mScheduleHandler = scheduleHandler
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 8L
        }
        notifyPropertyChanged(26)
        super.requestRebind()
    }

    override fun setReminder(reminder: ReminderModel?) {
        // Registers the reminder as local field 1 so its property changes reach onFieldChange.
        // Passing null or a different reminder drops the listener on the previous one.
        updateRegistration(1, reminder)
        this.mReminder = reminder
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 2L
        }
        notifyPropertyChanged(11)
        super.requestRebind()
    }

    // Local field 0 is the reminder's repeat model, local field 1 the reminder itself.
    override fun onFieldChange(localFieldId: Int, any: Any?, fieldId: Int): Boolean {
        // Returning true tells the framework that a dirty bit was set, so it requests a rebind.
        // Unknown local ids return false and change nothing.
        return when (localFieldId) {
            0 -> {
                onReminderFieldChanged(fieldId)
            }
            1 -> {
                onRepeatFieldChanged(fieldId)
            }
            else -> {
                false
            }
        }
    }

    /**
     * Receives changes from the repeat model, which executeBindings registers as local field 0.
     * Field id 0 (any property) sets bit 1, which re-reads both repeat-derived values. Field 16
     * sets bit 16, which only the visibility mask 16403 contains. Field 1 sets bit 32, which only
     * the end-repeat description mask 16419 contains.
     */
    private fun onReminderFieldChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 1L
            }
            return true
        }
        if (fieldId == 16) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 16L
            }
            return true
        }
        if (fieldId == 1) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 32L
            }
            return true
        }
        return false
    }

    /**
     * Receives changes from the reminder registered as local field 1. Field id 0 marks the whole
     * reminder dirty with bit 2. Each other id sets one bit that a single view's mask tests; for
     * example, id 4 sets 64, and only 16450, the title mask, includes 64.
     */
    private fun onRepeatFieldChanged(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 2L
            }
            return true
        }
        if (fieldId == 4) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 64L
            }
            return true
        }
        if (fieldId == 8) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 128L
            }
            return true
        }
        if (fieldId == 5) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 256L
            }
            return true
        }
        if (fieldId == 6) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 512L
            }
            return true
        }
        if (fieldId == 13) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 1024L
            }
            return true
        }
        // Field 10 sets bit 1 instead of a field bit. executeBindings then reads reminder.repeat
        // again and re-registers local field 0, which refreshes both end-repeat views.
        if (fieldId == 10) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 1L
            }
            return true
        }
        if (fieldId == 29) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 2048L
            }
            return true
        }
        if (fieldId == 15) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 4096L
            }
            return true
        }
        if (fieldId == 39) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 8192L
            }
            return true
        }
        return false
    }

    /**
     * The mask is copied and cleared under the lock. Changes that arrive during this pass set new
     * bits for the next pass instead of being lost.
     */
    override fun executeBindings() {
        val j: Long = synchronized(this) {
            val flags = this.mDirtyFlags
            this.mDirtyFlags = 0
            flags
        }
        val reminderModel = this.reminder
        var allDayChecked = false
        val placeText: String?
        val endRepeatDesc: String?
        val visible: Boolean
        val remindDesc: String?
        val titleText: String?
        val endTimeString: String?
        val repeatDesc: String?
        val remarksText: String?
        val startTimeString: String?
        if ((j and 32755L) != 0.toLong()) {
            // The outer mask 32755 is every bit below 32768 except 4 and 8, so a change to only
            // the schedule handler skips all value reads. 16435 is 16403 OR 16419, so the repeat
            // model is fetched only when an end-repeat view needs it.
            if ((j and 16435L) != 0.toLong()) {
                val repeatModel: RepeatModel? = if (reminderModel != null) {
                    reminderModel.repeat
                } else {
                    null
                }
                // Re-registering on each pass moves the repeat-model listener to whatever
                // reminder.repeat currently is. A null reminder gives a null repeat model, and the
                // old listener is dropped.
                updateRegistration(0, repeatModel)
                // End repeat shows only when frequence is non-zero, and a null repeat model counts
                // as 0. For example, frequence 0 hides the row and frequence 2 shows it.
                visible = if ((j and 16403L) != 0.toLong()) {
                    (if (repeatModel != null) repeatModel.frequence else 0) != 0
                } else {
                    false
                }
                endRepeatDesc = if ((j and 16419L) != 0.toLong() && repeatModel != null) {
                    repeatModel.endRepeatDesc
                } else {
                    null
                }
            } else {
                endRepeatDesc = null
                visible = false
            }
            // Each value is read only if its own mask hits: bit 2, bit 16384 or that field's bit.
            // For example, 18434 = 16384 + 2048 + 2 covers remindDesc through field 29. A value
            // left null because its mask missed is never written, since the write below tests the
            // same mask. One left null because the reminder is null is written and clears that
            // view.
            remindDesc = if ((j and 18434L) != 0.toLong() && reminderModel != null) {
                reminderModel.remindDesc
            } else {
                null
            }
            titleText = if ((j and 16450L) != 0.toLong() && reminderModel != null) {
                reminderModel.title
            } else {
                null
            }
            endTimeString = if ((j and 16898L) != 0.toLong() && reminderModel != null) {
                reminderModel.endTimeString
            } else {
                null
            }
            repeatDesc = if ((j and 17410L) != 0.toLong() && reminderModel != null) {
                reminderModel.repeatDesc
            } else {
                null
            }
            remarksText = if ((j and 24578L) != 0.toLong() && reminderModel != null) {
                reminderModel.remarks
            } else {
                null
            }
            startTimeString = if ((j and 16642L) != 0.toLong() && reminderModel != null) {
                reminderModel.startTimeString
            } else {
                null
            }
            // allDayChecked keeps its false default when the reminder is null, so clearing the
            // reminder unchecks the switch.
            if ((j and 16514L) != 0.toLong() && reminderModel != null) {
                allDayChecked = reminderModel.allDay
            }
            placeText = if ((j and 20482L) != 0.toLong() && reminderModel != null) {
                reminderModel.place
            } else {
                null
            }
        } else {
            titleText = null
            startTimeString = null
            endTimeString = null
            repeatDesc = null
            endRepeatDesc = null
            remindDesc = null
            placeText = null
            remarksText = null
            visible = false
        }
        // Listeners are wired only on the full-rebind bit, that is after construction or
        // invalidateAll, not on each data change.
        if ((j and 16384L) != 0.toLong()) {
            BindingAdapters.bindInputChanged(this.title, this.titleChangeListener)
            // A null checked-change listener plus allDayChangeListener as the inverse listener
            // means switch toggles only feed the two-way write into allDay.
            CompoundButtonBindingAdapter.setListeners(this.allDay, null, allDayChangeListener)
            BindingAdapters.setItemClick(this.startTime, this.startTimeClickListener)
            BindingAdapters.setItemClick(this.endTime, this.endTimeClickListener)
            BindingAdapters.setItemClick(this.repeat, this.repeatClickListener)
            BindingAdapters.setItemClick(this.endRepeat, this.endRepeatClickListener)
            BindingAdapters.setItemClick(this.remind, this.remindClickListener)
            BindingAdapters.bindInputChanged(this.place, this.placeChangeListener)
            BindingAdapters.bindInputChanged(this.remarks, this.remarksChangeListener)
        }
        if ((j and 16450L) != 0.toLong()) {
            BindingAdapters.setInputContent(this.title, titleText)
        }
        if ((j and 16514L) != 0.toLong()) {
            CompoundButtonBindingAdapter.setChecked(this.allDay, allDayChecked)
        }
        if ((j and 16642L) != 0.toLong()) {
            BindingAdapters.setItemDesc(this.startTime, startTimeString)
        }
        if ((j and 16898L) != 0.toLong()) {
            BindingAdapters.setItemDesc(this.endTime, endTimeString)
        }
        if ((j and 17410L) != 0.toLong()) {
            BindingAdapters.setItemDesc(this.repeat, repeatDesc)
        }
        // Visibility and description of end repeat use separate masks. A frequence change (bit 16)
        // toggles the row without rewriting its text, and bit 32 rewrites the text without
        // touching visibility.
        if ((j and 16403L) != 0.toLong()) {
            BindingAdapters.setVisible(this.endRepeat, visible)
        }
        if ((j and 16419L) != 0.toLong()) {
            BindingAdapters.setItemDesc(this.endRepeat, endRepeatDesc)
        }
        if ((j and 18434L) != 0.toLong()) {
            BindingAdapters.setItemDesc(this.remind, remindDesc)
        }
        if ((j and 20482L) != 0.toLong()) {
            BindingAdapters.setInputContent(this.place, placeText)
        }
        if ((j and 24578L) != 0.toLong()) {
            BindingAdapters.setInputContent(this.remarks, remarksText)
        }
    }

    /**
     * Click ids come from the ClickListener instances built in init. Each branch does nothing
     * while no schedule handler is set. Ids 2, 3, 4 and 6 pass the view and the current reminder,
     * possibly null, to BaseViewModel helpers. Ids outside 2 to 6 are ignored.
     */
    override fun _internalCallbackOnClick(id: Int, view: View) {
        if (id == 2) {
            val reminderModel2 = this.reminder
            if (this.scheduleHandler != null) {
                BaseViewModel.onStartTimeClick(view, reminderModel2)
            }
            return
        }
        if (id == 3) {
            val reminderModel3 = this.reminder
            if (this.scheduleHandler != null) {
                BaseViewModel.onEndTimeClick(view, reminderModel3)
                return
            }
            return
        }
        if (id == 4) {
            val reminderModel4 = this.reminder
            if (this.scheduleHandler != null) {
                BaseViewModel.onRepeatClick(view, reminderModel4)
                return
            }
            return
        }
        if (id == 5) {
            val reminderModel5 = this.reminder
            val scheduleClickHandler5 = this.scheduleHandler
            if (scheduleClickHandler5 != null) {
                UiUtils.disableClickFor(view, 500L)
                // The fragment's activity and the reminder are both asserted non-null with !!.
                // This click throws if the fragment has no activity or no reminder is bound.
                val activity = scheduleClickHandler5.fragment.activity!!
                UiUtils.hideKeyboard(activity)
                val intent =
                    Intent(scheduleClickHandler5.fragment.context, SetEndRepeatActivity::class.java)
                // 1: ends on a date, 2: ends after a count, 0: never ends
                val i = if (reminderModel5!!.repeat.endTime == null) {
                    if (reminderModel5.repeat.endCount > 0) 2 else 0
                } else {
                    1
                }
                // For example, no end date and endCount 3 gives index 2, and no end date with
                // endCount 0 gives 0. Any end date gives 1 whatever the count.
                intent.putExtra("index", i)
                intent.putExtra("endCount", reminderModel5.repeat.endCount)
                val endTime = reminderModel5.repeat.endTime
                // The end date is added only when present, converted to UTC by Joda and formatted
                // with toString in ISO 8601 form. The screen is then started with request code 136
                // and an EndRepeatCallback bound to this reminder, which receives its result.
                if (endTime != null) {
                    intent.putExtra(
                        "endDate",
                        DateTime(endTime).withZone(DateTimeZone.UTC).toString()
                    )
                }
                (scheduleClickHandler5.fragment.context as BaseActivity).startActivityWithCallback(
                    intent,
                    136,
                    scheduleClickHandler5.EndRepeatCallback(reminderModel5)
                )
                return
            }
            return
        }
        if (id == 6) {
            val reminderModel6 = this.reminder
            if (this.scheduleHandler != null) {
                BaseViewModel.onRemindClick(view, reminderModel6)
            }
        }
    }

    /**
     * Text-change ids come from the TextChangeListener instances built in init. Ids 1, 7 and 8
     * hand the edited view and the current reminder to BaseViewModel for title, place and remarks.
     * Nothing happens without a schedule handler, and other ids are ignored.
     */
    override fun _internalCallbackOnEntryInputChange(id: Int, view: EntryInputView) {
        if (id == 1) {
            val reminderModel = this.reminder
            if (this.scheduleHandler != null) {
                BaseViewModel.bindTitle(view, reminderModel)
                return
            }
            return
        }
        if (id == 7) {
            val reminderModel2 = this.reminder
            if (this.scheduleHandler != null) {
                BaseViewModel.bindPlace(view, reminderModel2)
                return
            }
            return
        }
        if (id == 8) {
            val reminderModel3 = this.reminder
            if (this.scheduleHandler != null) {
                BaseViewModel.bindRemarks(view, reminderModel3)
            }
        }
    }

    companion object {
        /**
         * No included layouts are declared, so mapBindings gets null here. sViewsWithIds maps the
         * two views found by id to slots 10 and 11, which the primary constructor passes to the
         * superclass.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray

        init {
            val sparseIntArray = SparseIntArray()
            sViewsWithIds = sparseIntArray
            sparseIntArray.put(R.id.iv_icon, 10)
            sparseIntArray.put(R.id.tv_title, 11)
        }
    }
}
