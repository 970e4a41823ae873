/*
 * Observable model of a reminder group and its members for data binding. Each setter stores the
 * value, then calls notifyPropertyChanged with that property's generated BR id so bound views
 * refresh. The secondary constructor first runs the primary one, which sets only id, then assigns
 * the remaining fields, and each assignment fires its own notification. toJson turns the current
 * state into a JSON string through GsonUtil.
 */
package com.jalvanex.yunrili.data.bean.reminders

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import com.jalvanex.yunrili.BR
import com.jalvanex.yunrili.utils.GsonUtil

// notifyPropertyChanged takes the generated data binding property ids
class ReminderGroupModel(id: Int) : BaseObservable() {
    @get:Bindable
    var id: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.id)
        }
    @get:Bindable
    var owned: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.owned)
        }
    @get:Bindable
    var color: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.color)
        }
    @get:Bindable
    var authority: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.authority)
        }

    @get:Bindable
    var name: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.name)
        }

    @get:Bindable
    var users: List<ReminderGroupUserModel> = emptyList()
        set(value) {
            field = value
            notifyPropertyChanged(BR.users)
        }


    /**
     * Initializers and init blocks run in declaration order, so the defaults above are set first
     * and this assignment then replaces the id default of 0. If this block were moved above the
     * declarations, id's initializer would reset it to 0.
     */
    init {
        this.id = id
    }

    fun toJson(): String = GsonUtil.toJson(this)

    constructor(id: Int, name: String, owned: Boolean, color: Int, authority: Int, users: List<ReminderGroupUserModel>) : this(id) {
        this.name = name
        this.owned = owned
        this.color = color
        this.authority = authority
        this.users = users
    }


    /**
     * Nested, not inner, so it holds no reference to the enclosing group and can be created on its
     * own. The no-arg constructor leaves the numbers at 0 and the strings empty.
     */
    class ReminderGroupUserModel() : BaseObservable() {
        @get:Bindable
        var authority = 0
            set(value) {
                field = value
                // BR gives one id per property name, so this is the same id the outer model uses
                // for authority, and listeners tell them apart by which object sent the change.
                notifyPropertyChanged(BR.authority)
            }

        @get:Bindable
        var userId = 0
            set(value) {
                field = value
                notifyPropertyChanged(BR.userId)
            }

        @get:Bindable
        var nickName = ""
            set(value) {
                field = value
                notifyPropertyChanged(BR.nickName)
            }

        @get:Bindable
        var avatar = ""
            set(value) {
                field = value
                notifyPropertyChanged(BR.avatar)
            }
        constructor(userId: Int, nickName: String, avatar: String, authority: Int) : this() {
            this.userId = userId
            this.nickName = nickName
            this.avatar = avatar
            this.authority = authority
        }
    }
}
