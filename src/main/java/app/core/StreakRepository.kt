/*
 * Tracks a daily streak in the default shared preferences, keeping one boolean per calendar day
 * under a prefix plus the formatted date, along with the highest streak reached. runIfNewDay marks
 * a day at most once, scores it, raises the stored maximum and announces the event on
 * dayPassedFlow. getDayHistory reads the marks back as a seven-day week view.
 */
package app.core

import android.app.Application
import android.text.format.DateFormat
import androidx.core.content.edit
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class StreakRepository(
    ctx: Application,
    private val scope: CoroutineScope,
    private val appInfo: AppInfo
) : DayPassedTracker {
    private val appContext = ctx
    private val dayPassedKeyPrefix = "pref_daily_streak_day_passed_"
    private val dayInfoShownKeyPrefix = "pref_daily_streak_day_passed_info_shown_"
    private val maxStreakKey = "pref_daily_streak_max_streak"
    private val dayPassedEvents = MutableSharedFlow<Unit>()
    override val dayPassedFlow: SharedFlow<Unit> = dayPassedEvents.asSharedFlow()

    override fun runIfNewDay(date: Date, onDayPassed: (Int, Boolean) -> Unit): Boolean {
        // A day that is already marked returns false without rescoring, so repeat calls on the
        // same date do nothing.
        if (isDayPassed(date)) return false
        // edit with commit = false writes to disk asynchronously, but the value can be read from
        // the in-memory preferences straight away.
        appContext.defaultPrefs.edit(commit = false) {
            putBoolean(dayPassedKeyPrefix + date.formatDate(), true)
        }
        // Points grow by 5 per streak day up to a cap of 25: a streak of 3 gives 15, and a streak
        // of 8 gives 25.
        val streakPoints = countDaysPassed(Date()).coerceAtMost(5) * 5
        val maxStreakUpdated = updateMaxStreak()
        onDayPassed(streakPoints, maxStreakUpdated)
        // Launched because emit on this unbuffered shared flow suspends until every subscriber
        // takes the event; with no subscribers it returns at once.
        scope.launch { dayPassedEvents.emit(Unit) }
        return true
    }

    override fun setDayPassedInfoShown(date: Date) {
        appContext.defaultPrefs.edit(commit = false) {
            putBoolean(dayInfoShownKeyPrefix + date.formatDate(), true)
        }
    }

    /** The older screens' forms, by calendar date: the day's streak mark and the streak up to that day. */
    fun isStreakDone(date: org.joda.time.LocalDate): Boolean = isDayPassed(date.toDate())

    fun currentStreakCount(date: org.joda.time.LocalDate): Int = countDaysPassed(date.toDate())

    override fun isDayPassed(date: Date): Boolean {
        return appContext.defaultPrefs
            .getBoolean(dayPassedKeyPrefix + date.formatDate(), false)
    }

    override fun isDayPassedInfoShown(date: Date): Boolean {
        return appContext.defaultPrefs
            .getBoolean(dayInfoShownKeyPrefix + date.formatDate(), false)
    }

    override fun getPassedDayCount(): Int {
        return appContext.defaultPrefs.getInt(maxStreakKey, 0)
    }

    private fun updateMaxStreak(): Boolean {
        val storedStreak = getPassedDayCount()
        val currentStreak = countDaysPassed(Date())
        // Only a strictly larger streak is written: with 4 stored and a current streak of 5, it
        // saves 5 and reports true.
        if (storedStreak < currentStreak) {
            appContext.defaultPrefs.edit(commit = false) {
                putInt(maxStreakKey, currentStreak)
            }
            return true
        }
        return false
    }

    override fun getDayHistory(): List<DayEntry> {
        val currentDate = Date().dayWithoutTime
        val cal = Calendar.getInstance(Locale.getDefault())
        val currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
        // Counts the days since the locale's first weekday: Wednesday (4) with a Monday start (2)
        // gives 2, and Sunday (1) gives 6.
        val daysOffset = (currentDayOfWeek - cal.firstDayOfWeek + 7) % 7
        val startDate = if (daysOffset == 0) {
            currentDate
        } else {
            cal.add(Calendar.DAY_OF_WEEK, -daysOffset)
            cal.time
        }

        val reinstallationDate = appInfo.installDate()

        return buildList {
            repeat(7) {
                val date = startDate.addDuration(TimeUnit.DAYS, it.toLong())
                val label = DateFormat.format("EE", date).toString()
                val status = when {
                    // The range checks come first, so days before installation or after today show
                    // Unknown even if they are marked.
                    date.getStartOfDayInMillis() < reinstallationDate.getStartOfDayInMillis() -> DayStatus.Unknown
                    date.getStartOfDayInMillis() > Date().getStartOfDayInMillis() -> DayStatus.Unknown
                    isDayPassed(date) -> DayStatus.Passed
                    date.getStartOfDayInMillis() == currentDate.getStartOfDayInMillis() -> DayStatus.TodayNotPassed
                    else -> DayStatus.Failed
                }
                // The index is the list size before adding, so entries are numbered 0 to 6.
                add(DayEntry(this.size, label, status))
            }
        }
    }
}
