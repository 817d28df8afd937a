package app.core

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

object DateUtils {
    /**
     * The absolute gap is compared, so argument order doesn't matter. A gap equal to threshold
     * counts as elapsed.
     */
    fun isElapsed(from: Long, to: Long, threshold: Long): Boolean =
        abs(to - from) >= threshold
        
    fun isElapsedSince(since: Long, threshold: Long): Boolean =
        isElapsed(since, System.currentTimeMillis(), threshold)

    fun isInDateRange(startDay: Int, startMonth: Int, endDay: Int, endMonth: Int): Boolean {
        val cal = Calendar.getInstance()
        val currentMonth = cal.get(Calendar.MONTH) + 1
        val currentDay = cal.get(Calendar.DAY_OF_MONTH)

        // Dates are packed as month*100+day, so March 5 becomes 305 and plain integer order
        // matches calendar order within a year.
        val startValue = startMonth * 100 + startDay
        val endValue = endMonth * 100 + endDay
        val currentValue = currentMonth * 100 + currentDay

        return if (startValue <= endValue) {
            currentValue in startValue..endValue
        } else {
            // When start is after end, the range wraps the year end. For example, 1201..115
            // matches December and early January.
            currentValue >= startValue || currentValue <= endValue
        }
    }
    
    fun formatDate(millis: Long): String {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date(millis))
    }

    /** Midnight (local time) at the start of [date]'s day. */
    fun startOfDay(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    /** The local calendar day of [date] as yyyy-MM-dd, used to key per-day values. */
    fun formatDay(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
}

fun Date.startOfDay(): Date = DateUtils.startOfDay(this)

fun Date.toMillis(): Long = time

/** Milliseconds at the start of this date's day, so two dates of one day compare equal. */
val Date.dayMillis: Long get() = startOfDay().time
