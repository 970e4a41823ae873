/*
 * Holds a calendar's permission flags, name and colour. owner defaults to null, and accountName is
 * the only field that can change after construction.
 */
package com.jalvanex.yunrili.data.bean.reminders

data class OutLookCalendar(
        val canEdit: Boolean,
        val canShare: Boolean,
        val canViewPrivateItems: Boolean,
        val changeKey: String?,
        val color: String?,
        val name: String?,
        val owner: Owner? = null,
        val id: String?,
        var accountName: String?
)
