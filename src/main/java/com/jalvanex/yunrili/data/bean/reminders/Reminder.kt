/*
 * Defines the reminder record that Room stores in the "reminders" table and Gson reads from and
 * writes to JSON. The @Expose flags keep the local key and the two locally saved repeat times out
 * of JSON, and let the creator fields be read but not written. The nested Repeat holds the
 * recurrence rule. Both classes override equals and hashCode so that their IntArray fields compare
 * by content, and Reminder's versions leave out its local-only fields.
 */
package com.jalvanex.yunrili.data.bean.reminders

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.jalvanex.yunrili.calendar.calendar.CalendarEvent
import com.jalvanex.yunrili.data.bean.SubScribeBean
import org.joda.time.DateTime

@Entity(tableName = "reminders",
        indices = [Index(value = ["id"], name = "IX_reminders_id")])
/**
 * With autoGenerate, Room treats a localId of 0 as unset and assigns a new key on insert. localId,
 * id and localUserId are left out of equals and hashCode, so a local copy and a server copy with
 * the same content compare equal.
 */
data class Reminder(
		// 本地数据库主键
		@PrimaryKey(autoGenerate = true) @Expose(serialize = false, deserialize = false) var localId: Int,

		// 服务器端的事件Id
		var id: Int,
		// 创建人
		@Expose(serialize = false, deserialize = true) var userId: Int,
		@Expose(serialize = false, deserialize = true) var localUserId: Int,
		@Expose(serialize = false, deserialize = true) var userNick: String?,
		var reminderGroupId: Int,
		// 标题
		var title: String,
		// 开始时间
		var startTime: DateTime,
		// 结束时间
		var endTime: DateTime?,
		// 是否以农历方式管理这个事件
		var lunarCalendar: Boolean,
		// 设置提醒时间，例如 15,20,30代表提前15分钟，20分钟，30分钟提醒
		var remind: IntArray?,

		var todoLastFinishTime: DateTime?,
		// 地点
		var place: String?,
		// 备注
		var remarks: String?,
		// 事件类型
		var reminderType: Int,
		// 本地创建时间（设备时间）
		var localCreateTime: DateTime?,
		// 最后更新人
		var lastUpdateUserId: Int,
		// 最后更新时间（服务器时间）
		var lastUpdateTime: DateTime,
		@Expose(serialize = false, deserialize = true) var isDeleted: Boolean,
		var timeZone: String?,
		var allDay: Boolean,
		var repeat: Repeat,

		/**
		 * 事件来源 对应系统日历account_name
		 */
		var sourceCalendarName: String?,

		/**
		 * 事件来源 对应系统日历的id
		 */
		var sourceCalendarReminderId : String?,

		/**
		 * 该任务的第一天的周几
		 */
		var firstDayOfWeek: Int,

		/**
		 * 本地保存的首次重复开始时间
		 */
		@Expose(serialize = false, deserialize = false) var realFirstRepeatStartTime: DateTime?,

		/**
		 * 本地保存的重复截止时间
		 */
		@Expose(serialize = false, deserialize = false) var realReminderUntilTime: DateTime?

) {

		@Ignore
		@Expose(serialize = false, deserialize = false)
		var systemCalendarEvent: CalendarEvent? = null

		/**
		 * This runtime-only attachment is neither stored nor serialized, and it is not part of
		 * equality or toString.
		 */
		@Ignore
		@Expose(serialize = false, deserialize = false)
		var subscribeBean: SubScribeBean? = null

		// 是否为outlook 展开重复项 事件，无id
		@Ignore
		@Expose(serialize = false, deserialize = false)
		var outLookExpandEvent: OutLookExpandEvent? = null

		/**
		 * This is runtime-only like the fields above, and equals, hashCode and toString all skip
		 * it.
		 */
		@Ignore
		@Expose(serialize = false, deserialize = false)
		var url: String? = null

		/**
		 * Data class equality would compare the IntArray fields by reference, so two rules with
		 * separate [1,6] weekDays arrays would differ; the overrides below compare them by content
		 * instead. When firstDayOfWeek is omitted it defaults to 0.
		 */
		data class Repeat(
				/** 事件的重复频率 **/
				var frequence: Int,
				/** 重复的间隔 */
				var everyBy: Int,
				/** 星期（数组中每个元素代表一个星期，例如：[1,6]代表一周中第2天和第7天） */
				var weekDays: IntArray,
				/** 日期 */
				var monthDays: IntArray,
				/** 属于月份中的第几周 */
				var weekNumber: Int,
				/** 属于年中的第几个月 */
				var months: IntArray,
				/** 几次 */
				var endCount: Int,
				/** 到什么时候 */
				var endTime: DateTime?,

				/**
				 * 重复事件第一天为周几，默认为0
				 */
				var firstDayOfWeek: Int = 0
		) {
						override fun equals(other: Any?): Boolean {
								if (this === other) return true
								// The exact-class check means an instance of a subclass never
								// equals a plain Repeat.
								if (javaClass != other?.javaClass) return false

								other as Repeat

								if (frequence != other.frequence) return false
								if (everyBy != other.everyBy) return false
								// contentEquals compares the arrays element by element and in
								// order, so [1,6] and [6,1] are unequal.
								if (!weekDays.contentEquals(other.weekDays)) return false
								if (!monthDays.contentEquals(other.monthDays)) return false
								if (weekNumber != other.weekNumber) return false
								if (!months.contentEquals(other.months)) return false
								if (endCount != other.endCount) return false
								// Joda DateTime equality compares both the instant and the
								// chronology, so the same moment in two time zones counts as
								// different.
								if (endTime != other.endTime) return false
								if (firstDayOfWeek != other.firstDayOfWeek) return false

								return true
						}

						/**
						 * The hash covers the same fields as equals, using content hashes for the
						 * arrays, so equal rules hash equal. Worked from the start: frequence 2
						 * and everyBy 1 give 31*2+1 = 63 before weekDays is added.
						 */
						override fun hashCode(): Int {
								var result = frequence.hashCode()
								result = 31 * result + everyBy
								result = 31 * result + weekDays.contentHashCode()
								result = 31 * result + monthDays.contentHashCode()
								result = 31 * result + weekNumber
								result = 31 * result + months.contentHashCode()
								result = 31 * result + endCount
								// A null endTime adds 0 to the hash, which matches equals treating
								// two null endTimes as equal.
								result = 31 * result + (endTime?.hashCode()
												?: 0)
								result = 31 * result + firstDayOfWeek
								return result
						}
		}

		override fun equals(other: Any?): Boolean {
				if (this === other) return true
				if (javaClass != other?.javaClass) return false

				other as Reminder

				if (userId != other.userId) return false
				if (userNick != other.userNick) return false
				if (reminderGroupId != other.reminderGroupId) return false
				if (title != other.title) return false
				if (startTime != other.startTime) return false
				if (endTime != other.endTime) return false
				if (lunarCalendar != other.lunarCalendar) return false
				// Two null arrays are equal, one null is unequal, and otherwise the elements are
				// compared in order.
				if (remind != null) {
						if (other.remind == null) return false
						if (!remind!!.contentEquals(other.remind!!)) return false
				} else if (other.remind != null) return false
				if (todoLastFinishTime != other.todoLastFinishTime) return false
				if (place != other.place) return false
				if (remarks != other.remarks) return false
				if (reminderType != other.reminderType) return false
				if (localCreateTime != other.localCreateTime) return false
				if (lastUpdateUserId != other.lastUpdateUserId) return false
				if (lastUpdateTime != other.lastUpdateTime) return false
				if (isDeleted != other.isDeleted) return false
				if (timeZone != other.timeZone) return false
				if (allDay != other.allDay) return false
				// This delegates to Repeat.equals, so recurrence arrays are also compared by
				// content.
				if (repeat != other.repeat) return false
				if (sourceCalendarName != other.sourceCalendarName) return false
				if (sourceCalendarReminderId != other.sourceCalendarReminderId) return false
				if (firstDayOfWeek != other.firstDayOfWeek) return false
				if (systemCalendarEvent != other.systemCalendarEvent) return false


				return true
		}

		/**
		 * The hash mixes exactly the fields that equals checks, so reminders that compare equal
		 * always hash equal.
		 */
		override fun hashCode(): Int {
				var result = userId
				result = 31 * result + (userNick?.hashCode() ?: 0)
				result = 31 * result + reminderGroupId
				result = 31 * result + title.hashCode()
				result = 31 * result + startTime.hashCode()
				result = 31 * result + (endTime?.hashCode() ?: 0)
				result = 31 * result + lunarCalendar.hashCode()
				// A null remind array adds 0. Otherwise its content hash is used, consistent with
				// the contentEquals check.
				result = 31 * result + (remind?.contentHashCode() ?: 0)
				result = 31 * result + (todoLastFinishTime?.hashCode() ?: 0)
				result = 31 * result + (place?.hashCode() ?: 0)
				result = 31 * result + (remarks?.hashCode() ?: 0)
				result = 31 * result + reminderType.hashCode()
				result = 31 * result + (localCreateTime?.hashCode() ?: 0)
				result = 31 * result + lastUpdateUserId
				result = 31 * result + lastUpdateTime.hashCode()
				result = 31 * result + isDeleted.hashCode()
				result = 31 * result + (timeZone?.hashCode() ?: 0)
				result = 31 * result + allDay.hashCode()
				result = 31 * result + repeat.hashCode()
				result = 31 * result + (sourceCalendarName?.hashCode() ?: 0)
				result = 31 * result + (sourceCalendarReminderId?.hashCode() ?: 0)
				result = 31 * result + firstDayOfWeek.hashCode()
				result = 31 * result + (systemCalendarEvent?.hashCode() ?: 0)
				return result
		}

		override fun toString(): String {
				return "Reminder(localId=$localId, id=$id, userId=$userId, localUserId=$localUserId, userNick=$userNick," +
				" reminderGroupId=$reminderGroupId, title=$title, startTime=$startTime, endTime=$endTime, lunarCalendar=$lunarCalendar," +
				" remind=${remind.contentToString()}, todoLastFinishTime=$todoLastFinishTime, place=$place, remarks=$remarks," +
				" reminderType=$reminderType, localCreateTime=$localCreateTime, lastUpdateUserId=$lastUpdateUserId," +
				" lastUpdateTime=$lastUpdateTime, isDeleted=$isDeleted, timeZone=$timeZone, allDay=$allDay, repeat=$repeat, sourceCalendarName=$sourceCalendarName," +
				" sourceCalendarReminderId=$sourceCalendarReminderId, firstDayOfWeek=$firstDayOfWeek," +
				" realFirstRepeatStartTime=$realFirstRepeatStartTime, realReminderUntilTime=$realReminderUntilTime)"
		}



}
