/*
 * Binds the Me screen's views to a LoginActivityViewModel and routes taps to a
 * MeFragment.MeClickActions handler. Setters and observable-field callbacks only OR bits into
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, then updates just the views whose masks match. The view model's avatar, locationText, user
 * and nickname fields are watched through registration slots 0 to 3. Every click listener is a
 * ClickListener carrying a numeric id, and all of them lead into _internalCallbackOnClick, which
 * reads the current handler at tap time.
 */
package com.jalvanex.yunrili.databinding

import android.app.Activity
import android.content.Intent
import android.util.SparseIntArray
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.UserInfo
import com.jalvanex.yunrili.data.bean.UserModel
import com.jalvanex.yunrili.generated.callback.ClickListener
import com.jalvanex.yunrili.helper.LocationHelper
import com.jalvanex.yunrili.manager.CloudConfig
import com.jalvanex.yunrili.ui.AboutActivity
import com.jalvanex.yunrili.ui.MessageActivity
import com.jalvanex.yunrili.ui.ReminderGroupManagerActivity
import com.jalvanex.yunrili.ui.ReminderManagerActivity
import com.jalvanex.yunrili.ui.SettingActivity
import com.jalvanex.yunrili.ui.WebBrowserActivity
import com.jalvanex.yunrili.ui.base.BindingAdapters
import com.jalvanex.yunrili.ui.fragment.MeCityPickCallback
import com.jalvanex.yunrili.ui.fragment.MeFragment
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.LoginActivityViewModel
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Binding for the Me screen. It maps 18 tagged views from the layout, passing the avatar (index 5)
 * and title (index 3) to the base class. It routes every clickable row through a single
 * _internalCallbackOnClick by numeric id.
 */
class FragmentMeBindingImpl private constructor(
    component: DataBindingComponent?,
    view: View,
    os: Array<Any?>
) : FragmentMeBinding(component, view, os[5] as CircleImageView, os[3] as AppCompatTextView), ClickListener.ClickCallback {

    /**
     * mapBindings walks the inflated tree and returns 18 slots, which the private constructor
     * reads by fixed position, for example 0 for the NestedScrollView root and 17 for
     * nicknameLayout.
     */
    constructor(component: DataBindingComponent?, view: View) :
            this(component, view, ViewDataBinding.mapBindings(component, view, 18, sIncludes, sViewsWithIds))

    /**
     * Pending work as bits: 0x1, 0x2, 0x4 and 0x8 are the avatar, locationText, user and nickname
     * fields, 0x10 is the view model, 0x20 is the handler and 0x40 is a full refresh. Bits 0x80 to
     * 0x4000 are only ever set on the local copy inside executeBindings. The field starts at -1,
     * with all bits set, until init calls invalidateAll, which overwrites it with 0x40.
     */
    private var mDirtyFlags: Long = -1

    /**
     * Each reference is cast from its mapBindings slot in init; the layouts below receive click
     * listeners, and nicknameText and userIdText receive text in executeBindings.
     */
    private val scrollRoot: androidx.core.widget.NestedScrollView
    private val headerLayout: androidx.appcompat.widget.LinearLayoutCompat
    private val settingsLayout: androidx.appcompat.widget.LinearLayoutCompat
    private val feedbackLayout: androidx.appcompat.widget.LinearLayoutCompat
    private val reminderLayout: RelativeLayout
    private val reminderGroupLayout: RelativeLayout
    private val messageLayout: RelativeLayout
    private val aboutLayout: RelativeLayout
    private val accountLayout: RelativeLayout
    private val nicknameLayout: RelativeLayout
    private val avatarLayout: androidx.appcompat.widget.LinearLayoutCompat
    private val logoutLayout: androidx.appcompat.widget.LinearLayoutCompat
    private val nicknameText: AppCompatTextView
    private val userIdText: AppCompatTextView
    private val vipLayout: androidx.appcompat.widget.LinearLayoutCompat
    private val themeLayout: androidx.appcompat.widget.LinearLayoutCompat
    /**
     * Twelve ClickListener instances, with ids 1 to 12, are built once in init and attached only
     * on a full refresh; the id alone picks the branch in _internalCallbackOnClick.
     */
    private val onAccountClickListener: View.OnClickListener?
    private val onNicknameClickListener: View.OnClickListener?
    private val onFeedbackClickListener: View.OnClickListener?
    private val onReminderClickListener: View.OnClickListener?
    private val onGroupClickListener: View.OnClickListener?
    private val onMessageClickListener: View.OnClickListener?
    private val onVipClickListener: View.OnClickListener?
    private val onReminderManagerClickListener: View.OnClickListener?
    private val onSettingsClickListener: View.OnClickListener?
    private val onGroupManagerClickListener: View.OnClickListener?
    private val onAvatarClickListener: View.OnClickListener?
    private val onLogoutClickListener: View.OnClickListener?
    init {

        // Each view's tag is cleared once it has been taken from the mapped array; setRootTag then
        // ties the root view to this binding.
        avatarImage.setTag(null)
        scrollRoot = os[0] as androidx.core.widget.NestedScrollView
        scrollRoot.setTag(null)
        headerLayout = os[1] as androidx.appcompat.widget.LinearLayoutCompat
        headerLayout.setTag(null)
        settingsLayout = os[10] as androidx.appcompat.widget.LinearLayoutCompat
        settingsLayout.setTag(null)
        feedbackLayout = os[11] as androidx.appcompat.widget.LinearLayoutCompat
        feedbackLayout.setTag(null)
        reminderLayout = os[12] as RelativeLayout
        reminderLayout.setTag(null)
        reminderGroupLayout = os[13] as RelativeLayout
        reminderGroupLayout.setTag(null)
        messageLayout = os[14] as RelativeLayout
        messageLayout.setTag(null)
        aboutLayout = os[15] as RelativeLayout
        aboutLayout.setTag(null)
        accountLayout = os[16] as RelativeLayout
        accountLayout.setTag(null)
        nicknameLayout = os[17] as RelativeLayout
        nicknameLayout.setTag(null)
        avatarLayout = os[2] as androidx.appcompat.widget.LinearLayoutCompat
        avatarLayout.setTag(null)
        logoutLayout = os[4] as androidx.appcompat.widget.LinearLayoutCompat
        logoutLayout.setTag(null)
        nicknameText = os[6] as AppCompatTextView
        nicknameText.setTag(null)
        userIdText = os[7] as AppCompatTextView
        userIdText.setTag(null)
        vipLayout = os[8] as androidx.appcompat.widget.LinearLayoutCompat
        vipLayout.setTag(null)
        themeLayout = os[9] as androidx.appcompat.widget.LinearLayoutCompat
        themeLayout.setTag(null)
        this.titleText.setTag(null)
        setRootTag(view)
        // listeners
        onAccountClickListener = ClickListener(this, 11)
        // The id, not the field name, decides the branch in _internalCallbackOnClick. For example,
        // onVipClickListener (3) ends in the handler's scan, and onGroupClickListener (10) opens
        // SettingActivity.
        onNicknameClickListener = ClickListener(this, 12)
        onFeedbackClickListener = ClickListener(this, 6)
        onReminderClickListener = ClickListener(this, 9)
        onGroupClickListener = ClickListener(this, 10)
        onMessageClickListener = ClickListener(this, 4)
        onVipClickListener = ClickListener(this, 3)
        onReminderManagerClickListener = ClickListener(this, 7)
        onSettingsClickListener = ClickListener(this, 5)
        onGroupManagerClickListener = ClickListener(this, 8)
        onAvatarClickListener = ClickListener(this, 1)
        onLogoutClickListener = ClickListener(this, 2)
        // The first bind therefore takes the 0x40 path, and that path is the only one that
        // attaches the listeners built above.
        invalidateAll()
    }
    /**
     * This assigns the flags rather than ORing them, so earlier bits are dropped. 0x40 sits inside
     * the 0x5f, 0x59, 0x52 and 0x54 masks and the listener check, so every view is refreshed.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x40L
        }
        requestRebind()
    }

    /**
     * Any set bit counts, including the initial -1 before init reaches invalidateAll.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Id 33 goes to setViewModel and id 26 to setHandler. Any other id returns false, meaning this
     * binding has no such variable. A value of the wrong type fails its cast with
     * ClassCastException.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean  {
        when (variableId) {
            33 -> {
                setViewModel(value as LoginActivityViewModel?)
                return true
            }
            26 -> {
                setHandler(value as MeFragment.MeClickActions?)
                return true
            }
        }
        return false
    }

    /**
     * Bit 0x10 is in every view-model mask, so a new view model, or null, re-reads all four
     * observable fields and re-registers their slots on the next executeBindings.
     */
    override fun setViewModel(viewModel: LoginActivityViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(33)
        super.requestRebind()
    }
    /**
     * Bit 0x20 appears in no mask in executeBindings. _internalCallbackOnClick reads this.handler at tap time,
     * so swapping it needs no view update.
     */
    override fun setHandler(handler: MeFragment.MeClickActions?) {
        this.mHandler = handler
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        notifyPropertyChanged(26)
        super.requestRebind()
    }

    /**
     * localFieldId is the slot number passed to updateRegistration in executeBindings: 0 is
     * avatar, 1 is locationText, 2 is user and 3 is nickname. Unknown slots mark nothing and
     * return false.
     */
    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return markIconChanged(fieldId)
            }
            1 -> {
                return markTitleChanged(fieldId)
            }
            2 -> {
                return markUserChanged(fieldId)
            }
            3 -> {
                return markNameChanged(fieldId)
            }
        }
        return false
    }
    /**
     * Only fieldId 0 marks the slot dirty here; any other property id reported by the observed
     * object is ignored and returns false.
     */
    private fun markIconChanged(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 1L
                }
                return true
            }
        }
        return false
    }
    /**
     * Same rule as markIconChanged, applied to the locationText slot with bit 0x2.
     */
    private fun markTitleChanged(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 2L
                }
                return true
            }
        }
        return false
    }
    /**
     * Same rule, applied to the user slot with bit 0x4, which drives both texts and the id's
     * visibility.
     */
    private fun markUserChanged(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 4L
                }
                return true
            }
        }
        return false
    }
    /**
     * Same rule, applied to the nickname slot with bit 0x8; since 0x8 is in the 0x59 mask, a
     * nickname change also reloads the avatar.
     */
    private fun markNameChanged(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 8L
                }
                return true
            }
        }
        return false
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        // The flags are copied and cleared under the lock. A change that arrives while the views
        // are being updated then sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = this.viewModel
        var viewModelImageIcon: android.graphics.drawable.Drawable? = null
        var viewModelName: String? = null
        var viewModelNameIsNull = false
        var viewModelLocationText: String? = null
        var viewModelUser: UserModel? = null
        var viewModelUserNotNull = false
        var viewModelUserNullableInt8 = 0
        var viewModelUserUserInfoUseridToString: String? = null
        var viewModelUserUserInfoNickname: String? = null

        // 0x5f covers every base bit except the handler's 0x20, so a change to the handler alone
        // reads nothing from the view model.
        if ((dirtyFlags and 0x5fL) != 0L) {
            // 0x59 is avatar, nickname, view model and full refresh. Avatar and nickname are read
            // together because loadImage needs both of them.
            if ((dirtyFlags and 0x59L) != 0L) {
                // read viewModel.avatar
                val imageIconField = viewModel?.avatar
                // read viewModel.nickname
                val nameField = viewModel?.nickname
                // Slots 0 and 3 are moved to the current field objects so that later changes reach
                // onFieldChange; with a null view model both slots are given null.
                updateRegistration(0, imageIconField)
                updateRegistration(3, nameField)
                viewModelImageIcon = imageIconField?.get()
                viewModelName = nameField?.get()
                viewModelNameIsNull = viewModelName == null
                if (viewModelNameIsNull) {
                    dirtyFlags = dirtyFlags or 0x1000L
                } else {
                    dirtyFlags = dirtyFlags or 0x800L
                }
            }
            if ((dirtyFlags and 0x52L) != 0L) {
                // read viewModel.locationText
                val locationTextField = viewModel?.locationText
                updateRegistration(1, locationTextField)
                viewModelLocationText = locationTextField?.get()
            }
            // The user field drives both text views and the id's visibility. Bits 0x100 and 0x4000
            // mark a logged-in user, and 0x80 and 0x2000 mark the logged-out case.
            if ((dirtyFlags and 0x54L) != 0L) {
                // read viewModel.user
                val userField = viewModel?.user
                updateRegistration(2, userField)
                viewModelUser = userField?.get()
                val viewModelUserIsNull = viewModelUser == null
                viewModelUserNotNull = viewModelUser != null
                if (viewModelUserIsNull) {
                    dirtyFlags = dirtyFlags or 0x400L
                } else {
                    dirtyFlags = dirtyFlags or 0x200L
                }
                if (viewModelUserNotNull) {
                    dirtyFlags = dirtyFlags or 0x100L or 0x4000L
                } else {
                    dirtyFlags = dirtyFlags or 0x80L or 0x2000L
                }
                // the user id is hidden while nobody is logged in
                viewModelUserNullableInt8 = if (viewModelUserIsNull) 8 else 0
            }
        }
        // When the name was read, a null name stays null. When the 0x59 bits are clear, the name
        // is forced to null, and loadImage below is skipped in that case anyway.
        if ((dirtyFlags and 0x59L) != 0L) {
            if (viewModelNameIsNull) {
                viewModelName = null
            }
        } else {
            viewModelName = null
        }
        // 0x4100 is only set when the user was read and is non-null, so userInfo is read only
        // then. A null userInfo still yields text, because userid falls back to 0L: with login_id
        // resolving to a prefix P and userid 42 the text is P42, and a missing userInfo gives P0.
        if ((dirtyFlags and 0x4100L) != 0L) {
            // read viewModel.user.userInfo
            val userInfo: UserInfo? = viewModelUser?.userInfo
            if ((dirtyFlags and 0x100L) != 0L) {
                viewModelUserUserInfoUseridToString = userIdText.resources.getString(R.string.login_id) + (userInfo?.userid ?: 0L).toString()
            }
            if ((dirtyFlags and 0x4000L) != 0L) {
                // read viewModel.user.userInfo.nickname
                viewModelUserUserInfoNickname = userInfo?.nickname
            }
        }
        // When logged out, both texts come from resources: R.string.empty for the id and
        // R.string.login_un for the nickname. When the user bits are clear, both stay null and the
        // setText calls below are skipped.
        if ((dirtyFlags and 0x54L) != 0L) {
            if (!viewModelUserNotNull) {
                viewModelUserUserInfoUseridToString = userIdText.resources.getString(R.string.empty)
            }
            if (!viewModelUserNotNull) {
                viewModelUserUserInfoNickname = nicknameText.resources.getString(R.string.login_un)
            }
        } else {
            viewModelUserUserInfoUseridToString = null
            viewModelUserUserInfoNickname = null
        }
        if ((dirtyFlags and 0x59L) != 0L) {
            // Runs when the avatar, nickname, view model or full-refresh bit changed. It passes
            // the nickname together with the avatar drawable, and either of them may be null.
            BindingAdapters.loadImage(this.avatarImage, viewModelName, viewModelImageIcon)
        }
        // Pairing is by listener id, not by view name. For example, themeLayout gets id 4
        // (handler.shop), messageLayout gets id 9 (handler.sync), accountLayout gets id 11 (the
        // feedback web page) and nicknameLayout gets id 12 (AboutActivity).
        if ((dirtyFlags and 0x40L) != 0L) {
            this.settingsLayout.setOnClickListener(onSettingsClickListener)
                this.feedbackLayout.setOnClickListener(onFeedbackClickListener)
                this.reminderLayout.setOnClickListener(onReminderManagerClickListener)
                this.reminderGroupLayout.setOnClickListener(onGroupManagerClickListener)
                this.messageLayout.setOnClickListener(onReminderClickListener)
                this.aboutLayout.setOnClickListener(onGroupClickListener)
                this.accountLayout.setOnClickListener(onAccountClickListener)
                this.nicknameLayout.setOnClickListener(onNicknameClickListener)
                this.avatarLayout.setOnClickListener(onAvatarClickListener)
                this.logoutLayout.setOnClickListener(onLogoutClickListener)
                this.vipLayout.setOnClickListener(onVipClickListener)
                this.themeLayout.setOnClickListener(onMessageClickListener)
        }
        if ((dirtyFlags and 0x54L) != 0L) {
            TextViewBindingAdapter.setText(this.nicknameText, viewModelUserUserInfoNickname)
                TextViewBindingAdapter.setText(this.userIdText, viewModelUserUserInfoUseridToString)
            // The value is 8, View.GONE, with no user and 0, View.VISIBLE, otherwise, as set where
            // the user is read.
            this.userIdText.setVisibility(viewModelUserNullableInt8)
        }
        if ((dirtyFlags and 0x52L) != 0L) {
            // titleText is the base-class view from slot 3; it shows locationText as given, null
            // included.
            TextViewBindingAdapter.setText(this.titleText, viewModelLocationText)
        }
    }

    /**
     * sourceId is the id given to each ClickListener in init. Every branch first checks the
     * current handler and does nothing when it is null, including branches that never call the
     * handler and only start an activity. Ids 3, 4 and 5 skip UiUtils.disableClickFor; the other
     * ids pass it the caller and 500 before acting.
     */
    override fun _internalCallbackOnClick(sourceId: Int, caller: View) {
        when(sourceId) {
            1 -> {
                val handler = this.handler
                if (handler != null) {
                    UiUtils.disableClickFor(caller, 500)
                    // A fragment without a context skips the city picker rather than failing
                    // on the !! calls.
                    if (handler.mActivity != null && handler.mActivity!!.context != null) {
                        LocationHelper.showCityPicker(handler.mActivity!!.context!!, null, MeCityPickCallback)
                    }
                }
            }
            2 -> {
                val handler = this.handler
                if (handler != null) {
                    UiUtils.disableClickFor(caller, 500)
                    // Id 2, attached to logoutLayout, hands the tap to handler.userCenter.
                    handler.userCenter(caller)
                }
            }
            3 -> {
                val handler = this.handler
                if (handler != null) {
                    handler.scan(caller)
                }
            }
            4 -> {
                val handler = this.handler
                if (handler != null) {
                    handler.shop(caller)
                }
            }
            5 -> {
                val handler = this.handler
                if (handler != null) {
                    handler.coin(caller)
                }
            }
            6 -> {
                val handler = this.handler
                if (handler != null) {
                    UiUtils.disableClickFor(caller, 500)
                    val context = caller.context
                    val intent = Intent(context, MessageActivity::class.java)
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK; an Activity context starts it in its own task
                    // without the flag.
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
            }
            // Ids 7, 8, 10 and 12 follow the same pattern as id 6 and differ only in the target
            // activity class.
            7 -> {
                val handler = this.handler
                if (handler != null) {
                    UiUtils.disableClickFor(caller, 500)
                    val context = caller.context
                    val intent = Intent(context, ReminderManagerActivity::class.java)
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
            }
            8 -> {
                val handler = this.handler
                if (handler != null) {
                    UiUtils.disableClickFor(caller, 500)
                    val context = caller.context
                    val intent = Intent(context, ReminderGroupManagerActivity::class.java)
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
            }
            9 -> {
                val handler = this.handler
                if (handler != null) {
                    UiUtils.disableClickFor(caller, 500)
                    handler.sync(caller)
                }
            }
            10 -> {
                val handler = this.handler
                if (handler != null) {
                    UiUtils.disableClickFor(caller, 500)
                    val context = caller.context
                    val intent = Intent(context, SettingActivity::class.java)
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
            }
            11 -> {
                val handler = this.handler
                if (handler != null) {
                    UiUtils.disableClickFor(caller, 500)
                    // replace swaps every occurrence of the text type in the configured feedback
                    // URL with 0. The result is opened through WebBrowserActivity.startFromUrl,
                    // which takes no context from the caller.
                    val url = CloudConfig.getUrl("feedback").replace("type", "0").toString()
                    WebBrowserActivity.startFromUrl(url)
                }
            }
            12 -> {
                val handler = this.handler
                if (handler != null) {
                    UiUtils.disableClickFor(caller, 500)
                    val context = caller.context
                    val intent = Intent(context, AboutActivity::class.java)
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
            }
        }
    }
    companion object {
        /**
         * Both values are null and are passed to mapBindings: this layout declares no included
         * layouts and no views mapped only by id, so all 18 views are found through their binding
         * tags.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
