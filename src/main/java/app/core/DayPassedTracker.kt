package app.core

import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

interface DayPassedTracker {
    fun isDayPassed(date: Date): Boolean

    fun getDayHistory(): List<DayEntry>

    fun isDayPassedInfoShown(date: Date = Date()): Boolean

    fun setDayPassedInfoShown(date: Date = Date())

    /** Emits once each time a day is first marked passed. */
    val dayPassedFlow: SharedFlow<Unit>

    fun getDayPassedState(): Flow<Unit> = dayPassedFlow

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

    fun runIfNewDay(date: Date, onDayPassed: (Int, Boolean) -> Unit): Boolean

    fun getPassedDayCount(): Int
}
