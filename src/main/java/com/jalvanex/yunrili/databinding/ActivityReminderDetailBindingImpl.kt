/*
 * Binds a reminder-detail screen to a ReminderDetailActivityViewModel and routes its taps to a
 * ReminderDetailHandler. Fifteen observable fields on the view model each own one bit of a
 * dirty-flag mask, and setting the view model or invalidating sets further bits. executeBindings
 * snapshots and clears that mask, re-reads only the observables whose bits are set, and pushes
 * their values into the toolbar, the button and a column of EntryLineView rows. Fourteen
 * ClickListener instances carry numeric ids back into _internalCallbackOnClick, which reads the
 * current clickProxy at tap time, so the handler can be swapped without rebinding any view.
 */
package com.jalvanex.yunrili.databinding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.allen.library.CircleImageView
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.reminders.ReminderGroup
import com.jalvanex.yunrili.generated.callback.ClickListener
import com.jalvanex.yunrili.manager.LoginManager
import com.jalvanex.yunrili.ui.ModifyReminderActivity
import com.jalvanex.yunrili.ui.ReminderDetailActivity.ReminderDetailHandler
import com.jalvanex.yunrili.ui.base.BindingAdapters
import com.jalvanex.yunrili.utils.DialogUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.views.Dot
import com.jalvanex.yunrili.views.EntryLineView
import com.jalvanex.yunrili.views.SimpleToolbar
import com.jalvanex.yunrili.vm.BaseViewModel
import com.jalvanex.yunrili.vm.ReminderDetailActivityViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Receives the views already pulled out of the layout by mapBindings; index 17 (the button) and
 * index 1 (the toolbar) go to the superclass, and the other indices fill the private fields below.
 */
class ActivityReminderDetailBindingImpl private constructor(
    component: DataBindingComponent?,
    view: View,
    os: Array<Any?>
) : ActivityReminderDetailBinding(
    component,
    view,
    (os[17] as AppCompatButton),
    (os[1] as SimpleToolbar)
), ClickListener.ClickCallback {

    companion object {
        /**
         * Both are null, so mapBindings is given no included layouts and no id-only views to look
         * up.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }

    /**
     * Bits 0x1 to 0x4000 mark the fifteen observables (registration ids 0 to 14), 0x8000 a new
     * view model, 0x10000 a new click proxy, and 0x20000 a full invalidate. The initial -1 is
     * replaced by invalidateAll before the constructor returns.
     */
    private var mDirtyFlags: Long = -1
    /**
     * Index 0 is the layout root that setRootTag below attaches to this binding.
     */
    private val rootLayout: LinearLayoutCompat = (os[0] as LinearLayoutCompat)
    private val itemFirst: EntryLineView = (os[10] as EntryLineView)
    private val itemSecond: EntryLineView = (os[11] as EntryLineView)
    private val colorDot: Dot = (os[12] as Dot)
    private val titleText: AppCompatTextView = (os[13] as AppCompatTextView)
    private val itemThird: EntryLineView = (os[14] as EntryLineView)
    private val avatarImage: CircleImageView = (os[15] as CircleImageView)
    private val nameText: AppCompatTextView = (os[16] as AppCompatTextView)
    /**
     * The rows bound to title, all-day, start, end, repeat, end-repeat, reminder and location come
     * from indices 2 to 9, ahead of indices 10 to 16.
     */
    private val itemFourth: EntryLineView = (os[2] as EntryLineView)
    private val itemFifth: EntryLineView = (os[3] as EntryLineView)
    private val itemSixth: EntryLineView = (os[4] as EntryLineView)
    private val itemSeventh: EntryLineView = (os[5] as EntryLineView)
    private val itemEighth: EntryLineView = (os[6] as EntryLineView)
    private val itemNinth: EntryLineView = (os[7] as EntryLineView)
    private val itemTenth: EntryLineView = (os[8] as EntryLineView)
    private val itemEleventh: EntryLineView = (os[9] as EntryLineView)
    /**
     * Each listener is created once in init with its own id, and that id selects the branch in
     * _internalCallbackOnClick.
     */
    private val mClickListener4: View.OnClickListener
    private val mClickListener7: View.OnClickListener
    private val mClickListener5: View.OnClickListener
    private val mClickListener9: View.OnClickListener
    private val mClickListener8: View.OnClickListener
    private val mClickListener2: View.OnClickListener
    private val mClickListener14: View.OnClickListener
    private val mClickListener3: View.OnClickListener
    private val mClickListener12: View.OnClickListener
    private val mClickListener13: View.OnClickListener
    private val mClickListener1: View.OnClickListener
    private val mClickListener10: View.OnClickListener
    private val mClickListener6: View.OnClickListener
    private val mClickListener11: View.OnClickListener

    init {
        // Clearing the tag of each view that mapBindings captured leaves it free for other use.
        // The root is then tagged with this binding by setRootTag.
        this.button.setTag(null)
        rootLayout.setTag(null)
        itemFirst.setTag(null)
        itemSecond.setTag(null)
        colorDot.setTag(null)
        titleText.setTag(null)
        itemThird.setTag(null)
        avatarImage.setTag(null)
        nameText.setTag(null)
        itemFourth.setTag(null)
        itemFifth.setTag(null)
        itemSixth.setTag(null)
        itemSeventh.setTag(null)
        itemEighth.setTag(null)
        itemNinth.setTag(null)
        itemTenth.setTag(null)
        itemEleventh.setTag(null)
        this.toolbar.setTag(null)
        setRootTag(view)
        // Ids 1 and 2 go to the toolbar's left and right clicks, 3 to 13 to the eleven rows, and
        // 14 to the bottom button, as wired in executeBindings.
        mClickListener4 = ClickListener(this, 4)
        mClickListener7 = ClickListener(this, 7)
        mClickListener5 = ClickListener(this, 5)
        mClickListener9 = ClickListener(this, 9)
        mClickListener8 = ClickListener(this, 8)
        mClickListener2 = ClickListener(this, 2)
        mClickListener14 = ClickListener(this, 14)
        mClickListener3 = ClickListener(this, 3)
        mClickListener12 = ClickListener(this, 12)
        mClickListener13 = ClickListener(this, 13)
        mClickListener1 = ClickListener(this, 1)
        mClickListener10 = ClickListener(this, 10)
        mClickListener6 = ClickListener(this, 6)
        mClickListener11 = ClickListener(this, 11)
        // Must run after the listeners are assigned, because the first binding pass attaches them
        // to the views.
        invalidateAll()
    }

    /**
     * The view count of 18 matches array indices 0 to 17 read by the primary constructor.
     */
    constructor(component: DataBindingComponent?, view: View) : this(
        component,
        view,
        ViewDataBinding.mapBindings(component, view, 18, sIncludes, sViewsWithIds)
    )

    override fun invalidateAll() {
        synchronized(this) {
            // This sets only the 0x20000 bit. Every mask tested in executeBindings includes that
            // bit, so every view refreshes and the one-time click and style setup also runs.
            mDirtyFlags = 131072
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Any set bit means a binding pass is still owed. That includes the click proxy bit,
            // even though no view reads it.
            return if (mDirtyFlags != 0L) {
                true
            } else {
                false
            }
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        // Ids 33 and 26 are the same ids the two setters pass to notifyPropertyChanged. Any other
        // id returns false, so the caller can tell the variable was not taken.
        if (33 == variableId) {
            setViewModel(variable as ReminderDetailActivityViewModel?)
        } else if (26 == variableId) {
            setClickProxy(variable as ReminderDetailHandler?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun setViewModel(ViewModel: ReminderDetailActivityViewModel?) {
        this.mViewModel = ViewModel
        synchronized(this) {
            // 0x8000 is part of every field mask in executeBindings, such as 0x28001. A new view
            // model therefore re-reads and re-registers all fifteen observables, whichever
            // instance they come from.
            mDirtyFlags = mDirtyFlags or 0x8000L
        }
        notifyPropertyChanged(33)
        super.requestRebind()
    }

    override fun setClickProxy(ClickProxy: ReminderDetailHandler?) {
        this.mClickProxy = ClickProxy
        synchronized(this) {
            // No mask in executeBindings contains 0x10000, so this pass rebinds nothing visible.
            // The click branches read clickProxy only when a tap arrives.
            mDirtyFlags = mDirtyFlags or 0x10000L
        }
        notifyPropertyChanged(26)
        super.requestRebind()
    }

    /**
     * localFieldId is the registration id passed to updateRegistration, so id 4 is the accountName
     * observable and maps to bit 0x10. The return value tells the caller whether a rebind is
     * needed.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeObservable0(fieldId)
            1 -> return onChangeObservable1(fieldId)
            2 -> return onChangeObservable2(fieldId)
            3 -> return onChangeObservable3(fieldId)
            4 -> return onChangeObservable4(fieldId)
            5 -> return onChangeObservable5(fieldId)
            6 -> return onChangeObservable6(fieldId)
            7 -> return onChangeObservable7(fieldId)
            8 -> return onChangeObservable8(fieldId)
            9 -> return onChangeObservable9(fieldId)
            10 -> return onChangeObservable10(fieldId)
            11 -> return onChangeObservable11(fieldId)
            12 -> return onChangeObservable12(fieldId)
            13 -> return onChangeObservable13(fieldId)
            14 -> return onChangeObservable14(fieldId)
            else -> return false
        }
    }

    private fun onChangeObservable0(fieldId: Int): Boolean {
        // Only fieldId 0, the whole-object change id, marks the bit. Any other fieldId returns
        // false and triggers no rebind. The fourteen methods below follow the same rule with the
        // next bit each.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeObservable1(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeObservable2(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeObservable3(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    private fun onChangeObservable4(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    private fun onChangeObservable5(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    private fun onChangeObservable6(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            return true
        }
        return false
    }

    private fun onChangeObservable7(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
            }
            return true
        }
        return false
    }

    private fun onChangeObservable8(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100L
            }
            return true
        }
        return false
    }

    private fun onChangeObservable9(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x200L
            }
            return true
        }
        return false
    }

    private fun onChangeObservable10(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x400L
            }
            return true
        }
        return false
    }

    private fun onChangeObservable11(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x800L
            }
            return true
        }
        return false
    }

    private fun onChangeObservable12(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1000L
            }
            return true
        }
        return false
    }

    private fun onChangeObservable13(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2000L
            }
            return true
        }
        return false
    }

    private fun onChangeObservable14(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4000L
            }
            return true
        }
        return false
    }

    /**
     * Reading the fields first and writing the views afterwards keeps each value read once per
     * pass, even where one value feeds several views.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        var viewModelAllDay: String? = null
        var viewModelRemarks: String? = null
        var viewModelStartTimeText: String? = null
        var viewModelTitle: String? = null
        var viewModelAccountName: String? = null
        var viewModelRepeatDesc: String? = null
        var viewModelColor = 0
        var viewModelEndRepeatDesc: String? = null
        var viewModelReminderDesc: String? = null
        var viewModelCalendarName: String? = null
        var viewModelEndTimeText: String? = null
        val viewModel: ReminderDetailActivityViewModel? = this.viewModel
        var viewModelCanModify = false
        var viewModelLocation: String? = null
        var viewModelCreatorName: String? = null
        var viewModelCanEdit = false
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a change that lands during this
            // pass sets a fresh bit and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // The mask is the field's bit plus 0x8000 and 0x20000. For example, a change to allDay
        // alone sets 0x1; 0x1 and 0x28001 is nonzero, so allDay is re-read while the other fields
        // keep their null, 0 or false defaults and their views are not touched.
        if (dirtyFlags and 0x28001L != 0L) {
            // read viewModel.allDay.get()
            val allDayField = viewModel?.allDay
            // With a null view model this registers null, so listening always follows whichever
            // observable the current view model holds.
            updateRegistration(0, allDayField)
            viewModelAllDay = allDayField?.get()
        }
        if (dirtyFlags and 0x28002L != 0L) {
            // read viewModel.remarks.get()
            val remarksField = viewModel?.remarks
            updateRegistration(1, remarksField)
            viewModelRemarks = remarksField?.get()
        }
        if (dirtyFlags and 0x28004L != 0L) {
            // read viewModel.startTimeText.get()
            val startTimeTextField = viewModel?.startTimeText
            updateRegistration(2, startTimeTextField)
            viewModelStartTimeText = startTimeTextField?.get()
        }
        if (dirtyFlags and 0x28008L != 0L) {
            // read viewModel.title.get()
            val titleField = viewModel?.title
            updateRegistration(3, titleField)
            viewModelTitle = titleField?.get()
        }
        if (dirtyFlags and 0x28010L != 0L) {
            // read viewModel.accountName.get()
            val accountNameField = viewModel?.accountName
            updateRegistration(4, accountNameField)
            viewModelAccountName = accountNameField?.get()
        }
        if (dirtyFlags and 0x28020L != 0L) {
            // read viewModel.repeatDesc.get()
            val repeatDescField = viewModel?.repeatDesc
            updateRegistration(5, repeatDescField)
            viewModelRepeatDesc = repeatDescField?.get()
        }
        if (dirtyFlags and 0x28040L != 0L) {
            // read viewModel.color.get()
            val colorField = viewModel?.color
            updateRegistration(6, colorField)
            // safeUnbox turns a missing Integer into 0, so a null view model or a null color gives
            // a dot color of 0.
            viewModelColor = ViewDataBinding.safeUnbox(colorField?.get())
        }
        if (dirtyFlags and 0x28080L != 0L) {
            // read viewModel.endRepeatDesc.get()
            val endRepeatDescField = viewModel?.endRepeatDesc
            updateRegistration(7, endRepeatDescField)
            viewModelEndRepeatDesc = endRepeatDescField?.get()
        }
        if (dirtyFlags and 0x28100L != 0L) {
            // read viewModel.reminderDesc.get()
            val reminderDescField = viewModel?.reminderDesc
            updateRegistration(8, reminderDescField)
            viewModelReminderDesc = reminderDescField?.get()
        }
        // The order of these reads does not matter, because each is gated by its own bit. Here
        // calendarName (bit 0x400) is read before endTimeText (bit 0x200).
        if (dirtyFlags and 0x28400L != 0L) {
            // read viewModel.calendarName.get()
            val calendarNameField = viewModel?.calendarName
            updateRegistration(10, calendarNameField)
            viewModelCalendarName = calendarNameField?.get()
        }
        if (dirtyFlags and 0x28200L != 0L) {
            // read viewModel.endTimeText.get()
            val endTimeTextField = viewModel?.endTimeText
            updateRegistration(9, endTimeTextField)
            viewModelEndTimeText = endTimeTextField?.get()
        }
        if (dirtyFlags and 0x28800L != 0L) {
            // read viewModel.canModify.get()
            val canModifyField = viewModel?.canModify
            updateRegistration(11, canModifyField)
            // A null or unset canModify unboxes to false.
            viewModelCanModify = ViewDataBinding.safeUnbox(canModifyField?.get())
        }
        if (dirtyFlags and 0x29000L != 0L) {
            // read viewModel.location.get()
            val locationField = viewModel?.location
            updateRegistration(12, locationField)
            viewModelLocation = locationField?.get()
        }
        if (dirtyFlags and 0x2a000L != 0L) {
            // read viewModel.creatorName.get()
            val creatorNameField = viewModel?.creatorName
            updateRegistration(13, creatorNameField)
            viewModelCreatorName = creatorNameField?.get()
        }
        if (dirtyFlags and 0x2c000L != 0L) {
            // read viewModel.canEdit.get()
            val canEditField = viewModel?.canEdit
            updateRegistration(14, canEditField)
            viewModelCanEdit = ViewDataBinding.safeUnbox(canEditField?.get())
        }
        if (dirtyFlags and 0x28800L != 0L) {
            // The button's visibility follows canModify. Its mask is the same as canModify's read,
            // so it never uses a stale default.
            BindingAdapters.setVisible(this.button, viewModelCanModify)
        }
        // Runs only on a full invalidate. The listeners are final, so attaching them once is
        // enough; a later view model change leaves the click wiring as it is.
        if (dirtyFlags and 0x20000L != 0L) {
            this.button.setOnClickListener(mClickListener14)
            com.kunminx.architecture.ui.a.a_2.a(
                this.button,
                ViewDataBinding.getColorFromResource(this.button, R.color.colorPrimary),
                0,
                0.0f,
                22.0f,
                null,
                0.0f
            )
            // The ids here are offset from the row order: itemFirst gets 11, itemSecond 12,
            // itemThird 13, and itemFourth to itemEleventh get 3 to 10.
            BindingAdapters.setItemClick(this.itemFirst, mClickListener11)
            BindingAdapters.setItemClick(this.itemSecond, mClickListener12)
            BindingAdapters.setItemClick(this.itemThird, mClickListener13)
            BindingAdapters.setItemClick(this.itemFourth, mClickListener3)
            BindingAdapters.setItemClick(this.itemFifth, mClickListener4)
            BindingAdapters.setItemClick(this.itemSixth, mClickListener5)
            BindingAdapters.setItemClick(this.itemSeventh, mClickListener6)
            BindingAdapters.setItemClick(this.itemEighth, mClickListener7)
            BindingAdapters.setItemClick(this.itemNinth, mClickListener8)
            BindingAdapters.setItemClick(this.itemTenth, mClickListener9)
            BindingAdapters.setItemClick(this.itemEleventh, mClickListener10)
            BindingAdapters.setLeftClick(this.toolbar, mClickListener1)
            BindingAdapters.setRightClick(this.toolbar, mClickListener2)
        }
        // itemFirst shows the remarks, which is why tapping it (id 11) shows and copies the
        // remarks.
        if (dirtyFlags and 0x28002L != 0L) {
            BindingAdapters.setItemDesc(this.itemFirst, viewModelRemarks)
        }
        if (dirtyFlags and 0x28040L != 0L) {
            BindingAdapters.setDotColor(this.colorDot, viewModelColor)
        }
        if (dirtyFlags and 0x28400L != 0L) {
            // The calendar name goes into the plain text view next to the color dot, not into an
            // EntryLineView row.
            TextViewBindingAdapter.setText(this.titleText, viewModelCalendarName)
        }
        if (dirtyFlags and 0x2a000L != 0L) {
            // The creator name, not a URL field, is what gets passed to loadImage for the avatar.
            BindingAdapters.loadImage(this.avatarImage, viewModelCreatorName, null)
        }
        if (dirtyFlags and 0x28010L != 0L) {
            TextViewBindingAdapter.setText(this.nameText, viewModelAccountName)
        }
        if (dirtyFlags and 0x28008L != 0L) {
            BindingAdapters.setItemTitle(this.itemFourth, viewModelTitle)
        }
        if (dirtyFlags and 0x28001L != 0L) {
            BindingAdapters.setItemDesc(this.itemFifth, viewModelAllDay)
        }
        if (dirtyFlags and 0x28004L != 0L) {
            BindingAdapters.setItemDesc(this.itemSixth, viewModelStartTimeText)
        }
        if (dirtyFlags and 0x28200L != 0L) {
            BindingAdapters.setItemDesc(this.itemSeventh, viewModelEndTimeText)
        }
        if (dirtyFlags and 0x28020L != 0L) {
            BindingAdapters.setItemDesc(this.itemEighth, viewModelRepeatDesc)
        }
        if (dirtyFlags and 0x28080L != 0L) {
            BindingAdapters.setItemDesc(this.itemNinth, viewModelEndRepeatDesc)
        }
        if (dirtyFlags and 0x28100L != 0L) {
            BindingAdapters.setItemDesc(this.itemTenth, viewModelReminderDesc)
        }
        if (dirtyFlags and 0x29000L != 0L) {
            BindingAdapters.setItemDesc(this.itemEleventh, viewModelLocation)
        }
        if (dirtyFlags and 0x2c000L != 0L) {
            // Enabling the toolbar's right action follows canEdit, while the button's visibility
            // follows the separate canModify flag.
            BindingAdapters.setRightEnable(this.toolbar, viewModelCanEdit)
        }
    }

    /**
     * sourceId is the id each ClickListener was built with. Every branch reads clickProxy afresh
     * and does nothing if no handler has been set.
     */
    override fun _internalCallbackOnClick(sourceId: Int, callbackArg0: View) {
        when (sourceId) {
            1 -> {
                val ClickProxy: ReminderDetailHandler? = clickProxy
                if (ClickProxy != null) run {
                    // Tapping the toolbar's left action closes the activity that holds the tapped
                    // view.
                    BaseViewModel.closeActivity(callbackArg0)
                }
            }
            2 -> {
                val ClickProxy: ReminderDetailHandler? = clickProxy
                if (ClickProxy != null) {
                    // The right action is disabled for 500 via disableClickFor before any check,
                    // so repeated taps can't start the flow again.
                    UiUtils.disableClickFor(callbackArg0, 500)
                    // An empty or null outlookId takes the local editor path. Otherwise editing
                    // goes through the handler's editReminder.
                    if (TextUtils.isEmpty(ClickProxy.activity.outlookId)) {
                        val group: ReminderGroup? = ClickProxy.activity.mReminderDetailActivityViewModel.group.get()
                        if (group != null) {
                            group.authority
                        }
                        // Offline with a stored token: trigger a login and refuse to edit
                        if (!LoginManager.Companion.instance!!.isLoggedIn) {
                            // Editing is refused only when the user is logged out but still holds
                            // a token. A signed-out user without one goes on to the editor.
                            if (UiUtils.isNotEmpty(LoginManager.Companion.instance!!.accessToken)) {
                                // Login is started, a toast is shown and the branch returns, so no
                                // ModifyReminderActivity is launched on this tap.
                                LoginManager.Companion.instance!!.login("", "")
                                UiUtils.showToast("联网状态下才能修改", 0)
                                return
                            }
                        }
                        // The handler's activity is read only as a Context, so the check below
                        // still applies to it.
                        val context: Context =
                            ClickProxy.activity
                        val intent = Intent(context, ModifyReminderActivity::class.java)
                        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context
                        // that is not an Activity.
                        if (context !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        // The editor gets the reminder id, the local id and the activity's
                        // isDeleted value under the key "wait".
                        intent.putExtra("id", ClickProxy.activity.reminderId)
                        intent.putExtra("localId", ClickProxy.activity.localId)
                        intent.putExtra("wait", ClickProxy.activity.isDeleted)
                        context.startActivity(intent)
                    } else {
                        // A non-empty outlookId skips the login check and the local editor
                        // entirely.
                        ClickProxy.editReminder()
                    }
                }
            }
            3 -> {
                val ClickProxy: ReminderDetailHandler? = clickProxy
                if (ClickProxy != null) run {
                }
            }
            4 -> {
                val ClickProxy: ReminderDetailHandler? = clickProxy
                if (ClickProxy != null) run {
                }
            }
            5 -> {
                val ClickProxy: ReminderDetailHandler? = clickProxy
                if (ClickProxy != null) run {
                }
            }
            6 -> {
                val ClickProxy: ReminderDetailHandler? = clickProxy
                if (ClickProxy != null) run {
                }
            }
            7 -> {
                val ClickProxy: ReminderDetailHandler? = clickProxy
                if (ClickProxy != null) run {
                }
            }
            8 -> {
                val ClickProxy: ReminderDetailHandler? = clickProxy
                if (ClickProxy != null) run {
                }
            }
            9 -> {
                val ClickProxy: ReminderDetailHandler? = clickProxy
                if (ClickProxy != null) run {
                }
            }
            10 -> {
                val ClickProxy: ReminderDetailHandler? = clickProxy
                if (ClickProxy != null) run {
                }
            }
            11 -> {
                val ClickProxy: ReminderDetailHandler? = clickProxy
                if (ClickProxy != null) run {
                    // A tap on the remarks row is debounced the same way before the dialog opens.
                    UiUtils.disableClickFor(callbackArg0, 500)
                    DialogUtils.showMessage(
                        ClickProxy.activity,
                        ClickProxy.activity.mReminderDetailActivityViewModel.remarks.get() ?: "无"
                    )
                    // Remarks are read again rather than reused from the dialog call, so the copy
                    // reflects the observable's value at this point.
                    val remarks: String? = ClickProxy.activity.mReminderDetailActivityViewModel.remarks.get()
                    // Nothing is copied when remarks are null or equal the dialog's fallback
                    // literal. Any other value, including an empty string, is copied and a toast
                    // is shown.
                    if (remarks != null && "无" != remarks) {
                        UiUtils.copyToClipboard(ClickProxy.activity, remarks)
                        UiUtils.showToast("备注复制成功", 0)
                    }
                }
            }
            12 -> {
                val ClickProxy: ReminderDetailHandler? = clickProxy
                if (ClickProxy != null) run {
                }
            }
            13 -> {
                val ClickProxy: ReminderDetailHandler? = clickProxy
                if (ClickProxy != null) run {
                }
            }
            14 -> {
                val ClickProxy: ReminderDetailHandler? = clickProxy
                if (ClickProxy != null) run {
                    // Only id 14, the bottom button whose visibility follows canModify, reaches
                    // the delete path.
                    UiUtils.disableClickFor(callbackArg0, 500)
                    // The tap guard is set before the delete starts. The tapped view is handed to
                    // the handler's delete.
                    ClickProxy.deleteReminder(callbackArg0)
                }
            }
        }
    }
}
