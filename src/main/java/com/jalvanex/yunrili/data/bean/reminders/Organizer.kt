/*
 * Wraps a nullable EmailAddress, and data-class equality compares only that field.
 */
package com.jalvanex.yunrili.data.bean.reminders

data class Organizer(
        val emailAddress: EmailAddress?
)
