/*
 * Collects settings, progress and plan data, sends them once as study-goal attributes, then
 * updates the leaderboard streak. After the first full send it writes a preference flag, which
 * later sends report through studyGoalsSet. The work runs on background coroutines that the caller
 * gets a Job for but does not scope.
 */
package app.core

import android.app.Application
import androidx.core.content.edit
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class StudyDashboardSync(
    private val ctx: Application,
    private val leaderboardRepository: LeaderboardRepository,
    private val dailyStreakRepository: DayPassedTracker,
    private val abTestManager: AbTestManager,
    private val appInfo: AppInfo,
    private val statistics: StatisticsRepository,
    private val questionsProvider: QuestionsProvider,
    private val favoriteQuestionsManager: FavoriteQuestionsManager,
    private val selnodexRepository: SelnodexRepository,
    private val settings: SettingsStore,
    private val learningPlanRepository: PlanRepository,
) {
    /**
     * Preference key for the flag saying attributes were sent at least once.
     */
    private val oncetPreKey = "pref_once_attrs_sent"

    /**
     * Runs on a fresh scope from Dispatchers.IO, so the send is not tied to any lifecycle and nothing
     * cancels it.
     */
    fun loadReadinessStats() = CoroutineScope(Dispatchers.IO).launch {
        // hasSentAttributes is read here before the flag is written below, so on the first run
        // studyGoalsSet is false.
        StudyGoals.applySettings(
            abTestVariation = readVariantName(abTestManager),
            studyGoalsSet = hasSentAttributes(),
            pushPermission = settings.state.allowNotifications,
            percentSolved = (statistics.getSuccessQuestions().size.toFloat() / questionsProvider.getQuestions().size * 100).roundToInt(),
            colorScheme = when (settings.state.isDarkModeEnabled) {
                // Dark mode unset maps to 0, off to 1 and on to 2.
                null -> 0
                false -> 1
                true -> 2
            },
            paid = selnodexRepository.hasActiveSubscription(),
            mixAnswerVariants = settings.state.shuffleAnswers,
            confirmQuittingTest = settings.state.confirmTicketExit,
            explainErrors = settings.state.reviewMistakeAfterQuestion,
            showHints = settings.state.autoOpenHints,
            confirmAnswers = settings.state.acceptAnswers,
            autoPronunciation = settings.state.isSpeechAutoPlayEnabled,
            maxDailyStreak = dailyStreakRepository.getPassedDayCount(),
            installSource = DeviceUtils.getInstallerName(ctx),
            daysFromStart = appInfo.daysSinceInstall(),
            favoritesCount = favoriteQuestionsManager.favoriteQuestions().size,
            learningPlanState = learningPlanRepository.observeTotal().first()?.startOfDay().let { examDay ->
                when {
                    examDay == null -> "not_set"
                    // Both dates are cut to the start of the day, so an exam later today compares
                    // as equal and falls to exam_date.
                    examDay.after(Date().startOfDay()) -> "inprogress"
                    examDay.before(Date().startOfDay()) -> "exam_date_passed"
                    else -> "exam_date"
                }
            },
            planDaysBeforeExam = learningPlanRepository.observeTotal().first()?.startOfDay()?.let { examDay ->
                TimeUnit.DAYS.convert(examDay.time - Date().startOfDay().time, TimeUnit.MILLISECONDS).toInt()
            } ?: 0
        )
        // Launched on its own scope, so it does not wait for this coroutine and runs in parallel.
        refreshLeaderboardRank()
        // Remember that the attributes have been sent at least once
        if (!hasSentAttributes()) {
            ctx.defaultPrefs.edit {
                putBoolean(oncetPreKey, true)
            }
        }
    }

    /**
     * Returns the variant name of the first experiment only, or null when there are no experiments
     * or that experiment has no variant.
     */
    private fun readVariantName(manager: AbTestManager): String? {
        manager.config().experiments().forEach {
            return it.variant?.name
        }
        return null
    }

    private fun hasSentAttributes(): Boolean {
        return ctx.defaultPrefs.getBoolean(oncetPreKey, false)
    }

    private fun refreshLeaderboardRank() {
        // MainScope is switched to Dispatchers.IO, so only the cancellation scope comes from MainScope.
        MainScope().launch(Dispatchers.IO) {
            leaderboardRepository.updateStreak(
                dailyStreakRepository.countDaysPassed(Date()), null, null
            )
        }
    }
}
