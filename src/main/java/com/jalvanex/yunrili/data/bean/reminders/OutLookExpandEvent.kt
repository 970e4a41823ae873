package com.jalvanex.yunrili.data.bean.reminders

/**
 * Every property is nullable, so a missing value arrives as null. Callers must still pass
 * odataType, odataEtag, type, id, start and end, since these have no defaults. equals and hashCode
 * cover the var properties too, so changing one alters the hash of an instance already held in a
 * hash-based collection.
 */
data class OutLookExpandEvent(
    val odataType: String?,
    val odataEtag: String?,
    val createdDateTime: String? = null,
    val lastModifiedDateTime: String? = null,
    val changeKey: String? = null,
    val categories: List<Any>? = null,
    val originalStartString: String? = null,
    val originalEndString: String? = null,
    val iCalUID: String? = null,
    val reminderMinutesBeforeStart: Long? = null,
    val isReminderOn: Boolean? = null,
    val hasAttachments: Boolean? = null,
    var subject: String? = null,
    val bodyPreview: String? = null,
    val importance: String? = null,
    val sensitivity: String? = null,
    val isAllDay: Boolean? = null,
    val isCancelled: Boolean? = null,
    val isOrganizer: Boolean? = null,
    val isRoomRequested: Boolean? = null,
    val autoRoomBookingStatus: String? = null,
    val responseRequested: Boolean? = null,
    var seriesMasterId: String? = null,
    val showAs: String? = null,
    var type: String?,
    val webLink: String? = null,
    val onlineMeetingURL: String? = null,
    val isOnlineMeeting: Boolean? = null,
    val onlineMeetingProvider: String? = null,
    val allowNewTimeProposals: Boolean? = null,
    val isDraft: Boolean? = null,
    val autoRoomBookingOptions: Any? = null,
    val onlineMeeting: Any? = null,
    var id: String?,
    val responseStatus: Status? = null,
    val body: Body? = null,
    var start: End?,
    var end: End?,
    val location: Location? = null,
    val locations: List<Location>? = null,
    val recurrence: Recurrence? = null,
    val attendees: List<Attendee>? = null,
    val organizer: Organizer? = null,
    var calendarBelongId: String? = null
)
