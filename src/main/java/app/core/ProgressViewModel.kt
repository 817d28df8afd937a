/*
 * Builds the state flows behind a progress section from the plan and statistics repositories, each
 * shared in the given scope only while collected, with a zero, false or blank value until the
 * first emission. Progress and the study streak, used as pace, feed both the pace number and the
 * description text. The ticker's now flow is combined into the two date-dependent labels, so its
 * emissions recompute them. uiState wraps all six flows into one ProgressSectionInfo, built once
 * when the object is constructed.
 */
package app.core

import android.text.format.DateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class ProgressViewModel(
    repository: PlanRepository,
    scope: CoroutineScope,
    statistics: StatisticsRepository
) {
    /**
     * Progress as a StateFlow; it reads 0f until the repository emits.
     */
    private val progressState = repository.progress.stateIn(
        scope = scope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = 0f
    )

    /**
     * Pace is the study streak, but it is forced to 0f when the plan start date is null or falls
     * on the same day as now; for example, a start date of today gives 0f.
     */
    private val paceState = combine(
        flow = repository.observeStudyStreak(),
        flow2 = repository.observePlanStartDate(),
        transform = { pace, lastDate ->
            val today = Date()
            when {
                // Date() is read only when one of the two upstream flows emits, so a change of day
                // alone does not recompute this value.
                lastDate != null && lastDate.dayMillis != today.dayMillis -> pace
                else -> 0f
            }
        }
    ).stateIn(
        scope = scope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = 0f
    )

    /**
     * One ticker instance feeds both dateLabelState and daysLabelState.
     */
    private val ticker = CurrentDateTime(scope)
    /**
     * Any of the five inputs recomputes the text; the answered date skips nulls and repeats, and
     * the transform reads the plan start date with first(), which suspends until that flow emits,
     * plus the current count of success questions.
     */
    private val dateLabelState = combine(
        flow = repository.progress,
        flow2 = repository.observeStudyStreak(),
        flow3 = repository.observeAnswered().filterNotNull().distinctUntilChanged(),
        // Statistics updates only trigger a recomputation.
        flow4 = statistics.progress,
        flow5 = ticker.now,
        transform = { progress, pace, date, _, currentDate ->
            val lastDate = repository.observePlanStartDate().first()
            val lastBook = statistics.getSuccessQuestions().size
            val month = "\u00A0, \u00A0${DateFormat.format("MMMM", date)}"
            val day = date.getCalendarField(5).toString()

            predictSpeedAndAction(
                progress = progress,
                pace = pace,
                date = date,
                lastDate = lastDate,
                lastBook = lastBook,
                month = month,
                day = day,
                currentTime = currentDate
            )
        }
    ).stateIn(
        scope = scope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = TextResource.LiteralText("")
    )

    /**
     * run builds the six flows once, at construction, so every collector of uiState shares the
     * same instances.
     */
    val uiState: ProgressSectionInfo = run {
        // Drives the section's visibility and stays false until observeCompleted emits.
        val isStartedState = repository.observeCompleted().stateIn(
            scope = scope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = false
        )

        // The plan start date is formatted as "dd MMMM" and becomes empty text when null, and this
        // flow is passed as startDateText.
        val finishDateState = repository.observePlanStartDate()
            .distinctUntilChanged()
            .map { date -> TextResource.LiteralText(text = date?.let { DateFormat.format("dd MMMM", it).toString() }.orEmpty()) }
            .stateIn(
                scope = scope,
                started = SharingStarted.WhileSubscribed(),
                initialValue = TextResource.LiteralText(text = "")
            )

        // Counts the days from the ticker's time to the answered date. For example, 10 days ahead
        // shows the date itself, 3 days ahead shows a plural count of 3, and today or any past day
        // shows a count of 0.
        val daysLabelState = combine(
            flow = ticker.now,
            flow2 = repository.observeAnswered().filterNotNull().distinctUntilChanged(),
            transform = { currentTime, targetDate ->
                if (targetDate.dayMillis > currentTime.dayMillis) {
                    val diff = (targetDate.dayMillis - currentTime.dayMillis).let {
                        // convert truncates toward zero, so a gap of 47 hours counts as 1 day.
                        TimeUnit.DAYS.convert(it, TimeUnit.MILLISECONDS)
                    }
                    when {
                        // The check is strict, so exactly 7 days still uses the plural count; a
                        // gap under one whole day gives quantity 0 here.
                        diff > 7 -> TextResource.ResourceTextValue(
                            resourceId = StringRes.daysLeftDate,
                            jArgs = listOf(DateFormat.format("dd MMMM", targetDate).toString())
                        )
                        else -> TextResource.PluralTextValue(
                            resourceId = PluralRes.daysLeft,
                            quantity = diff.toInt(),
                            pArgs = listOf(diff.toString())
                        )
                    }
                } else {
                    // Reached when the target day is not after the current day.
                    TextResource.PluralTextValue(
                        resourceId = PluralRes.daysLeft,
                        quantity = 0,
                        pArgs = listOf("0")
                    )
                }
            }
        ).stateIn(
            scope = scope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = TextResource.LiteralText(text = "")
        )

        ProgressSectionInfo(
            visible = isStartedState,
            progress = progressState,
            pace = paceState,
            startDateText = finishDateState,
            endDateText = daysLabelState,
            descriptionText = dateLabelState
        )
    }

    /**
     * Chooses the description by precedence: a plan start date of today wins, then the days from
     * currentTime to date select a long (over 7), mid (4 to 7) or short band, and within each band
     * progress is compared with pace.
     */
    private fun predictSpeedAndAction(
        progress: Float,
        pace: Float,
        date: Date,
        lastDate: Date?,
        lastBook: Int,
        month: String,
        day: String,
        currentTime: Date
    ): TextResource = when {
        // This compares against a fresh Date(), not the currentTime parameter.
        lastDate != null && lastDate.dayMillis == Date().dayMillis -> {
            TextResource.ResourceTextValue(resourceId = StringRes.progressUpdatedToday)
        }
        else -> {
            // The difference is negative when date is already past, and truncation drops partial
            // days.
            val daysDiff = (date.dayMillis - currentTime.dayMillis).let {
                TimeUnit.DAYS.convert(it, TimeUnit.MILLISECONDS)
            }
            // More than 7 means 8 or more whole days.
            val isLongInactive = daysDiff > 7

            if (isLongInactive) {
                // The tolerance is absolute: progress 0.505 against pace 0.5 counts as equal.
                val isSameProgress = abs(progress - pace) < 0.01
                when {
                    isSameProgress -> {
                        TextResource.ResourceTextValue(resourceId = StringRes.longTermEqual)
                    }
                    // In the above and below cases lastBook is the only argument; these long-term
                    // texts get no date.
                    progress > pace -> {
                        TextResource.ResourceTextValue(
                            resourceId = StringRes.longTermAbove,
                            jArgs = listOf(lastBook.toString())
                        )
                    }
                    else -> {
                        TextResource.ResourceTextValue(
                            resourceId = StringRes.longTermBelow,
                            jArgs = listOf(lastBook.toString())
                        )
                    }
                }
            } else {
                // Only differences of 4 to 7 days get here.
                val isMediumInactive = daysDiff > 3
                if (isMediumInactive) {
                    val isSameProgress = abs(progress - pace) < 0.01
                    when {
                        isSameProgress -> {
                            TextResource.ResourceTextValue(
                                resourceId = StringRes.midTermEqual,
                                jArgs = listOf(day + month)
                            )
                        }
                        progress > pace -> {
                            TextResource.ResourceTextValue(
                                resourceId = StringRes.midTermAbove,
                                jArgs = listOf(lastBook.toString(), day + month)
                            )
                        }
                        else -> {
                            TextResource.ResourceTextValue(
                                resourceId = StringRes.midTermBelow,
                                jArgs = listOf(lastBook.toString(), day + month)
                            )
                        }
                    }
                } else {
                    // This band covers 0 to 3 days and any negative difference.
                    val isSameProgress = abs(progress - pace) < 0.01
                    when {
                        isSameProgress -> {
                            TextResource.ResourceTextValue(
                                resourceId = StringRes.shortTermEqual,
                                jArgs = listOf(day + month)
                            )
                        }
                        progress > pace -> {
                            TextResource.ResourceTextValue(
                                resourceId = StringRes.shortTermAbove,
                                jArgs = listOf(lastBook.toString(), day + month)
                            )
                        }
                        else -> {
                            TextResource.ResourceTextValue(
                                resourceId = StringRes.shortTermBelow,
                                jArgs = listOf(lastBook.toString(), day + month)
                            )
                        }
                    }
                }
            }
        }
    }
}
