package app.core

import java.util.Date
import java.util.concurrent.TimeUnit

interface DayPassedTracker {
    fun isDayPassed(date: Date): Boolean

    fun getDayHistory(): List<Date>

    fun isDayPassedInfoShown(date: Date = Date()): Boolean

    fun setDayPassedInfoShown(date: Date = Date())

    fun getDayPassedState(): DayPassedState

    /**
     * Counts passed days ending at [now]. [now] adds one only if it has passed; the days
     * before it are counted back until the first one that hasn't passed.
     */
    fun countDaysPassed(now: Date): Int {
        var count = if (isDayPassed(now)) 1 else 0
        var checkDate = now

        // Step back one day at a time until we find a date that hasn't passed
        while (true) {
            // The loop ends only when some earlier day hasn't passed; if every day before counts
            // as passed, it never returns.
            checkDate = DateUtils2.add(checkDate, TimeUnit.DAYS, -1)
            if (!isDayPassed(checkDate)) {
                return count
            }
            count++
        }
    }

    fun runIfNewDay(date: Date, block: suspend (Date) -> Unit): Boolean

    fun getPassedDayCount(): Int
}
