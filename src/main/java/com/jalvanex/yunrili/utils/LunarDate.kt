package com.jalvanex.yunrili.utils

import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin

/**
 * A day of the Chinese lunar calendar, with the time of day of the instant it was made from.
 * [year] is the Gregorian year in which the lunar year begins, [month] 1..12 (with [isLeapMonth]
 * for a leap month), [day] 1..30, [monthIndex] the month's place in its year counting leap months
 * (1..13). The months are computed as the Chinese calendar defines them: each begins on the day
 * (China's time) of a new moon, the month holding the winter solstice is the eleventh, and in a
 * solstice-to-solstice span of thirteen months the first one without a major solar term is the
 * leap month. Years are computed once and cached.
 */
class LunarDate private constructor(
    private val epochDay: Long,
    private val timeOfDay: Long,
    private val info: YearInfo,
    private val index: Int,
    private val dayOfMonth: Int
) {
    /** The lunar day of the local date of [millis] (default time zone). */
    constructor(millis: Long) : this(split(millis))

    /** The lunar day of now. */
    constructor() : this(System.currentTimeMillis())

    /** The day [day] of lunar month [month] (the leap one if [isLeap]) of lunar year [year], at local midnight. */
    constructor(year: Int, month: Int, day: Int, isLeap: Boolean) : this(of(year, month, day, isLeap))

    private constructor(d: LunarDate) : this(d.epochDay, d.timeOfDay, d.info, d.index, d.dayOfMonth)

    val year: Int get() = info.year
    val month: Int get() = info.months[index]
    val day: Int get() = dayOfMonth
    @get:JvmName("getIsLeapMonth")
    val isLeapMonth: Boolean get() = info.leaps[index]
    val isLeap: Boolean get() = isLeapMonth
    val monthIndex: Int get() = index + 1
    val lunarYear: Int get() = year
    val lunarMonth: Int get() = month
    val lunarDay: Int get() = day

    /** The instant of this day at the time of day it was made from (local time). */
    val millis: Long
        get() = LocalDate(epochDay * DAY_MS, DateTimeZone.UTC).toDateTimeAtStartOfDay(DateTimeZone.getDefault()).millis + timeOfDay

    /** The year's name in the sixty-year cycle, e.g. "甲辰年". */
    val yearName: String get() = LunarFormatter.cyclicalm(year - 1864) + "年"

    val nextMonth: LunarDate get() = plusMonths(1)

    fun year(): Int = year
    fun month(): Int = month
    fun day(): Int = day
    fun isLeapMonth(): Boolean = isLeapMonth
    fun leapMonth(): Boolean = isLeapMonth
    fun monthIndex(): Int = monthIndex
    fun lunarMonth(): Int = month
    fun lunarDay(): Int = day
    fun toMillis(): Long = millis

    fun plusDays(days: Int): LunarDate = at(epochDay + days)

    /** [months] lunar months on (leap months count), the day kept or cut to the month's length. */
    fun plusMonths(months: Int): LunarDate {
        var y = info
        var i = index + months
        while (i >= y.size) { i -= y.size; y = yearInfo(y.year + 1) }
        while (i < 0) { y = yearInfo(y.year - 1); i += y.size }
        return LunarDate(y.start + y.offsets[i] + minOf(dayOfMonth, y.lengths[i]) - 1, timeOfDay, y, i, minOf(dayOfMonth, y.lengths[i]))
    }

    /** The same month and day [years] lunar years on; a leap month the year lacks becomes the ordinary one. */
    fun plusYears(years: Int): LunarDate = withYear(year + years)

    fun addDays(days: Int) = plusDays(days)
    fun addMonths(months: Int) = plusMonths(months)
    fun addYears(years: Int) = plusYears(years)

    fun withYear(year: Int): LunarDate {
        val y = yearInfo(year)
        val i = y.indexOf(month, isLeapMonth && y.leapMonth == month)
        return y.day(i, minOf(dayOfMonth, y.lengths[i]), timeOfDay)
    }

    /** The ordinary month [month] of this year. */
    fun withMonth(month: Int): LunarDate {
        val i = info.indexOf(month, false)
        return info.day(i, minOf(dayOfMonth, info.lengths[i]), timeOfDay)
    }

    fun withMonthIndex(monthIndex: Int): LunarDate {
        require(monthIndex in 1..info.size) { "no month $monthIndex in lunar year $year" }
        val i = monthIndex - 1
        return info.day(i, minOf(dayOfMonth, info.lengths[i]), timeOfDay)
    }

    /** Day [day] of this month; an error where the month is shorter. */
    fun withDay(day: Int): LunarDate {
        require(day in 1..info.lengths[index]) { "no day $day in lunar month $month of $year" }
        return info.day(index, day, timeOfDay)
    }

    private fun at(newEpochDay: Long): LunarDate = locate(newEpochDay, timeOfDay)

    override fun equals(other: Any?) =
        other is LunarDate && other.epochDay == epochDay && other.timeOfDay == timeOfDay

    override fun hashCode() = (epochDay * 31 + timeOfDay).hashCode()

    override fun toString() = "$year-${if (isLeapMonth) "闰" else ""}$month-$day"

    /** One lunar year: its months' numbers, leap flags, lengths and first days. */
    private class YearInfo(val year: Int, val start: Long, val months: IntArray, val leaps: BooleanArray, val lengths: IntArray) {
        val size = months.size
        val offsets = IntArray(size).also { for (i in 1 until size) it[i] = it[i - 1] + lengths[i - 1] }
        val leapMonth = months.indices.firstOrNull { leaps[it] }?.let { months[it] } ?: 0
        val length = offsets[size - 1] + lengths[size - 1]

        fun indexOf(month: Int, leap: Boolean): Int {
            require(month in 1..12) { "no lunar month $month" }
            return months.indices.first { months[it] == month && leaps[it] == (leap && leapMonth == month) }
        }

        fun day(i: Int, day: Int, timeOfDay: Long) = LunarDate(start + offsets[i] + day - 1, timeOfDay, this, i, day)
    }

    companion object {
        private const val DAY_MS = 86_400_000L
        /** Julian day number of 1970-01-01. */
        private const val JD_EPOCH = 2_440_588L
        private val years = HashMap<Int, YearInfo>()

        private fun split(millis: Long): LunarDate {
            val zone = DateTimeZone.getDefault()
            val local = LocalDate(millis, zone)
            val epochDay = local.toDateTimeAtStartOfDay(DateTimeZone.UTC).millis / DAY_MS
            return locate(epochDay, millis - local.toDateTimeAtStartOfDay(zone).millis)
        }

        private fun locate(epochDay: Long, timeOfDay: Long): LunarDate {
            var y = yearInfo(LocalDate(epochDay * DAY_MS, DateTimeZone.UTC).year)
            if (epochDay < y.start) y = yearInfo(y.year - 1)
            val offset = (epochDay - y.start).toInt()
            var i = y.size - 1
            while (y.offsets[i] > offset) i--
            return LunarDate(epochDay, timeOfDay, y, i, offset - y.offsets[i] + 1)
        }

        private fun of(year: Int, month: Int, day: Int, isLeap: Boolean): LunarDate {
            val y = yearInfo(year)
            val i = y.indexOf(month, isLeap)
            require(day in 1..y.lengths[i]) { "no day $day in lunar month $month of $year" }
            return y.day(i, day, 0L)
        }

        private fun yearInfo(year: Int): YearInfo = synchronized(years) {
            years.getOrPut(year) {
                // Lunar year Y runs from the first month numbered 1 in the span ending at Y's
                // winter solstice to the month before the next span's first month 1.
                val months = spanMonths(year).dropWhile { it.second != 1 || it.third } +
                    spanMonths(year + 1).takeWhile { it.second != 1 || it.third }
                val next = spanMonths(year + 1).first { it.second == 1 && !it.third }.first
                val lengths = IntArray(months.size) { i -> ((if (i + 1 < months.size) months[i + 1].first else next) - months[i].first).toInt() }
                YearInfo(year, months[0].first, months.map { it.second }.toIntArray(), months.map { it.third }.toBooleanArray(), lengths)
            }
        }

        private val spans = HashMap<Int, List<Triple<Long, Int, Boolean>>>()

        /**
         * The months (first day, number, leap) from the one holding the winter solstice of
         * [year] - 1 (month 11) to the one before the month holding the solstice of [year].
         */
        private fun spanMonths(year: Int): List<Triple<Long, Int, Boolean>> = spans.getOrPut(year) {
            val solstice1 = termEpochDay(year - 1, 24)
            val solstice2 = termEpochDay(year, 24)
            val k0 = lunationOnOrBefore(solstice1)
            val k1 = lunationOnOrBefore(solstice2)
            val starts = (k0..k1).map { newMoonEpochDay(it) }
            val majorTerms = (listOf(solstice1) + (2..24 step 2).map { termEpochDay(year, it) })
            // In a thirteen-month span the first month without a major term repeats the month
            // before it.
            val leapIndex = if (k1 - k0 == 13L) {
                (1 until starts.size - 1).first { i -> majorTerms.none { it >= starts[i] && it < starts[i + 1] } }
            } else -1
            var number = 10
            (0 until starts.size - 1).map { i ->
                if (i != leapIndex) number = number % 12 + 1
                Triple(starts[i], number, i == leapIndex)
            }
        }

        /** The number of the lunation whose new moon falls on or before [epochDay] (China's day). */
        private fun lunationOnOrBefore(epochDay: Long): Long {
            var k = floor((epochDay + JD_EPOCH - 2451550.1) / 29.530588861).toLong()
            while (newMoonEpochDay(k + 1) <= epochDay) k++
            while (newMoonEpochDay(k) > epochDay) k--
            return k
        }

        /** China's civil time offset from UT in days: Beijing mean time before 1929, UTC+8 after. */
        private fun chinaOffset(jd: Double) = if (jd < 2425612.5) (7 * 3600 + 45 * 60 + 40) / 86400.0 else 8 / 24.0

        /** The day (epoch days, China's time) of the instant [jd] (Julian day, UT). */
        private fun chinaEpochDay(jd: Double): Long = floor(jd + chinaOffset(jd) + 0.5).toLong() - JD_EPOCH

        private fun termEpochDay(year: Int, n: Int): Long = chinaEpochDay(solarTermJulianDay(year, n))

        /** The day (China's time) of new moon [k], lunation 0 being that of 6 January 2000 (Meeus, ch. 49). */
        private fun newMoonEpochDay(k: Long): Long {
            val t = k / 1236.85
            val jde = 2451550.09766 + 29.530588861 * k + 0.00015437 * t * t - 0.000000150 * t * t * t +
                0.00000000073 * t * t * t * t
            fun rad(deg: Double) = Math.toRadians(deg)
            val e = 1 - 0.002516 * t - 0.0000074 * t * t
            val m = rad(2.5534 + 29.10535670 * k - 0.0000014 * t * t - 0.00000011 * t * t * t)
            val mm = rad(201.5643 + 385.81693528 * k + 0.0107582 * t * t + 0.00001238 * t * t * t - 0.000000058 * t * t * t * t)
            val f = rad(160.7108 + 390.67050284 * k - 0.0016118 * t * t - 0.00000227 * t * t * t + 0.000000011 * t * t * t * t)
            val omega = rad(124.7746 - 1.56375588 * k + 0.0020672 * t * t + 0.00000215 * t * t * t)
            var c = -0.40720 * sin(mm) + 0.17241 * e * sin(m) + 0.01608 * sin(2 * mm) + 0.01039 * sin(2 * f) +
                0.00739 * e * sin(mm - m) - 0.00514 * e * sin(mm + m) + 0.00208 * e * e * sin(2 * m) -
                0.00111 * sin(mm - 2 * f) - 0.00057 * sin(mm + 2 * f) + 0.00056 * e * sin(2 * mm + m) -
                0.00042 * sin(3 * mm) + 0.00042 * e * sin(m + 2 * f) + 0.00038 * e * sin(m - 2 * f) -
                0.00024 * e * sin(2 * mm - m) - 0.00017 * sin(omega) - 0.00007 * sin(mm + 2 * m) +
                0.00004 * sin(2 * mm - 2 * f) + 0.00004 * sin(3 * m) + 0.00003 * sin(mm + m - 2 * f) +
                0.00003 * sin(2 * mm + 2 * f) - 0.00003 * sin(mm + m + 2 * f) + 0.00003 * sin(mm - m + 2 * f) -
                0.00002 * sin(mm - m - 2 * f) - 0.00002 * sin(3 * mm + m) + 0.00002 * sin(4 * mm)
            // Planetary arguments.
            val a = doubleArrayOf(
                299.77 + 0.107408 * k - 0.009173 * t * t, 251.88 + 0.016321 * k, 251.83 + 26.651886 * k,
                349.42 + 36.412478 * k, 84.66 + 18.206239 * k, 141.74 + 53.303771 * k, 207.14 + 2.453732 * k,
                154.84 + 7.306860 * k, 34.52 + 27.261239 * k, 207.19 + 0.121824 * k, 291.34 + 1.844379 * k,
                161.72 + 24.198154 * k, 239.56 + 25.513099 * k, 331.55 + 3.592518 * k
            )
            val w = doubleArrayOf(325.0, 165.0, 164.0, 126.0, 110.0, 62.0, 60.0, 56.0, 47.0, 42.0, 40.0, 37.0, 35.0, 23.0)
            for (i in a.indices) c += w[i] * 1e-6 * sin(rad(a[i]))
            val jdeNewMoon = jde + c
            val year = 2000 + (k / 12.3685).toInt()
            return chinaEpochDay(jdeNewMoon - deltaT(year))
        }

        /** Days of the ordinary month [month] of lunar year [year]. */
        @JvmStatic
        fun monthDays(year: Int, month: Int): Int = yearInfo(year).let { it.lengths[it.indexOf(month, false)] }

        @JvmStatic
        fun daysInMonth(year: Int, month: Int): Int = monthDays(year, month)

        /** The number of the month lunar year [year] repeats as a leap month, 0 if none. */
        @JvmStatic
        fun leapMonthOf(year: Int): Int = yearInfo(year).leapMonth

        /** Days of lunar year [year]'s leap month, 0 if it has none. */
        @JvmStatic
        fun leapMonthDays(year: Int): Int = yearInfo(year).let { y -> if (y.leapMonth == 0) 0 else y.lengths[y.indexOf(y.leapMonth, true)] }

        /** The place (1..13) of month [month] (the leap one if [isLeap] and the year has it) in lunar year [year]. */
        @JvmStatic
        fun monthIndexOf(year: Int, month: Int, isLeap: Boolean): Int = yearInfo(year).indexOf(month, isLeap) + 1

        /**
         * The day of the Gregorian month on which solar term [n] of [year] falls, in China's time. The terms count from 1 = 小寒 (early January), two a month, to 24 = 冬至.
         */
        @JvmStatic
        fun solarTermDay(year: Int, n: Int): Int {
            return LocalDate(termEpochDay(year, n) * DAY_MS, DateTimeZone.UTC).dayOfMonth
        }

        /** The Julian day (UT) at which the sun's apparent longitude reaches solar term [n] of [year]. */
        private fun solarTermJulianDay(year: Int, n: Int): Double {
            val target = ((285 + 15 * (n - 1)) % 360).toDouble()
            // Mean estimate: the terms follow about 15.2 days apart from 小寒 around 6 January.
            var jd = 2451545.0 + (year - 2000) * 365.2422 + 5.0 + (n - 1) * 15.2184
            repeat(6) {
                var diff = target - apparentSolarLongitude(jd + deltaT(year))
                diff -= 360.0 * floor((diff + 180.0) / 360.0)
                jd += diff * 365.2422 / 360.0
            }
            return jd
        }

        /** Terrestrial minus universal time, in days (Espenak and Meeus's polynomials). */
        private fun deltaT(year: Int): Double {
            val y = year + 0.5
            val seconds = when {
                y < 1900 || y >= 2150 -> { val u = (y - 1820) / 100; -20 + 32 * u * u }
                y < 1920 -> { val t = y - 1900; -2.79 + 1.494119 * t - 0.0598939 * t * t + 0.0061966 * t * t * t - 0.000197 * t * t * t * t }
                y < 1941 -> { val t = y - 1920; 21.20 + 0.84493 * t - 0.076100 * t * t + 0.0020936 * t * t * t }
                y < 1961 -> { val t = y - 1950; 29.07 + 0.407 * t - t * t / 233 + t * t * t / 2547 }
                y < 1986 -> { val t = y - 1975; 45.45 + 1.067 * t - t * t / 260 - t * t * t / 718 }
                y < 2005 -> { val t = y - 2000; 63.86 + 0.3345 * t - 0.060374 * t * t + 0.0017275 * t * t * t + 0.000651814 * t * t * t * t + 0.00002373599 * t * t * t * t * t }
                y < 2050 -> { val t = y - 2000; 62.92 + 0.32217 * t + 0.005589 * t * t }
                else -> { val u = (y - 1820) / 100; -20 + 32 * u * u - 0.5628 * (2150 - y) }
            }
            return seconds / 86400.0
        }

        /**
         * Periodic terms (amplitude 1e-8 rad, phase rad, frequency rad per millennium) of the
         * Earth's heliocentric longitude in VSOP87, series L0..L4, the largest terms only (Meeus,
         * Astronomical Algorithms, appendix III).
         */
        private val VSOP_L = arrayOf(
            doubleArrayOf(
                175347046.0, 0.0, 0.0, 3341656.0, 4.6692568, 6283.0758500, 34894.0, 4.62610, 12566.15170,
                3497.0, 2.7441, 5753.3849, 3418.0, 2.8289, 3.5231, 3136.0, 3.6277, 77713.7715,
                2676.0, 4.4181, 7860.4194, 2343.0, 6.1352, 3930.2097, 1324.0, 0.7425, 11506.7698,
                1273.0, 2.0371, 529.6910, 1199.0, 1.1096, 1577.3435, 990.0, 5.233, 5884.927,
                902.0, 2.045, 26.298, 857.0, 3.508, 398.149, 780.0, 1.179, 5223.694,
                753.0, 2.533, 5507.553, 505.0, 4.583, 18849.228, 492.0, 4.205, 775.523,
                357.0, 2.920, 0.067, 317.0, 5.849, 11790.629, 284.0, 1.899, 796.298,
                271.0, 0.315, 10977.079, 243.0, 0.345, 5486.778, 206.0, 4.806, 2544.314,
                205.0, 1.869, 5573.143, 202.0, 2.458, 6069.777, 156.0, 0.833, 213.299,
                132.0, 3.411, 2942.463, 126.0, 1.083, 20.775, 115.0, 0.645, 0.980,
                103.0, 0.636, 4694.003
            ),
            doubleArrayOf(
                628331966747.0, 0.0, 0.0, 206059.0, 2.678235, 6283.075850, 4303.0, 2.6351, 12566.1517,
                425.0, 1.590, 3.523, 119.0, 5.796, 26.298, 109.0, 2.966, 1577.344,
                93.0, 2.59, 18849.23, 72.0, 1.14, 529.69, 68.0, 1.87, 398.15, 67.0, 4.41, 5507.55
            ),
            doubleArrayOf(52919.0, 0.0, 0.0, 8720.0, 1.0721, 6283.0758, 309.0, 0.867, 12566.152, 27.0, 0.05, 3.52),
            doubleArrayOf(289.0, 5.844, 6283.076, 35.0, 0.0, 0.0, 17.0, 5.49, 12566.15),
            doubleArrayOf(114.0, 3.142, 0.0, 8.0, 4.13, 6283.08)
        )

        /**
         * The sun's apparent ecliptic longitude in degrees at Julian ephemeris day [jde]: VSOP87
         * Earth longitude turned geocentric, with FK5 correction, nutation and aberration (Meeus,
         * ch. 22 and 25).
         */
        private fun apparentSolarLongitude(jde: Double): Double {
            val tau = (jde - 2451545.0) / 365250.0
            var l = 0.0
            var power = 1.0
            for (series in VSOP_L) {
                var sum = 0.0
                for (i in series.indices step 3) sum += series[i] * cos(series[i + 1] + series[i + 2] * tau)
                l += sum * power
                power *= tau
            }
            val t = tau * 10
            val sunLongitude = Math.toDegrees(l / 1e8) + 180.0 - 0.09033 / 3600
            val omega = Math.toRadians(125.04452 - 1934.136261 * t)
            val meanSun = Math.toRadians(280.4665 + 36000.7698 * t)
            val meanMoon = Math.toRadians(218.3165 + 481267.8813 * t)
            val nutation = (-17.20 * sin(omega) - 1.32 * sin(2 * meanSun) - 0.23 * sin(2 * meanMoon) + 0.21 * sin(2 * omega)) / 3600
            val lambda = sunLongitude + nutation - 20.4898 / 3600
            return lambda - 360.0 * floor(lambda / 360.0)
        }
    }
}
