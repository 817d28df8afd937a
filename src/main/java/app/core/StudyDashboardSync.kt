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
import app.core.n02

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
    private val oncetPreKey = "pref_once_attrs_sent"

    /**
     * Runs on a fresh scope from n02.b(), so the send is not tied to any lifecycle and nothing
     * cancels it.
     */
    fun loadReadinessStats() = CoroutineScope(n02.b()).launch {
        UserAttributes.send(
            abTestVariant = readVariantName(abTestManager),
            daySent = hasSentAttributes(),
            isPaidUser = settings.state.isPaidUser,
            oneTimeQuestionsPercentage = (statistics.passedQuestions().size.toFloat() / questionsProvider.getQuestions().size * 100).roundToInt(),
            isOnboardingPassedValue = when (settings.state.isOnboardingPassed) {
                null -> 0
                false -> 1
                true -> 2
            },
            isAlarmsEnabled = selnodexRepository.hasActiveSubscription(),
            isStudyGoalSet = settings.state.isStudyGoalSet,
            isExamSetAsGoal = settings.state.isExamSetAsGoal,
            is15MinutesGoalSet = settings.state.is15MinutesGoalSet,
            isPassingTestGoalSet = settings.state.isPassingTestGoalSet,
            isStreakGoalSet = settings.state.isStreakGoalSet,
            isRemindersGoalSet = settings.state.isRemindersGoalSet,
            passDaysCount = dailyStreakRepository.passedDaysCount(),
            appPackageName = AppPackageInfo.getAppPackageName(ctx),
            versionCode = appInfo.versionCode(),
            favoriteQuestionsCount = favoriteQuestionsManager.favoriteQuestions().size,
            examDateStatus = learningPlanRepository.examDate().first()?.atStartOfDay().let { examDay ->
                when {
                    examDay == null -> "not_set"
                    // Both sides are truncated to start of day, so an exam later today counts as
                    // "exam_date", not "inprogress".
                    examDay.after(Date().atStartOfDay()) -> "inprogress"
                    examDay.before(Date().atStartOfDay()) -> "exam_date_passed"
                    else -> "exam_date"
                }
            },
            daysLeftToExam = learningPlanRepository.examDate().first()?.atStartOfDay()?.let { examDay ->
                TimeUnit.DAYS.convert(examDay.time - Date().atStartOfDay().time, TimeUnit.MILLISECONDS).toInt()
            } ?: 0
        )
        // Runs after the send is issued and launches its own coroutine, so it does not wait for
        // the leaderboard update.
        refreshLeaderboardRank()
        // Remember that the attributes have been sent at least once
        if (!hasSentAttributes()) {
            prefs(ctx).edit {
                putBoolean(oncetPreKey, true)
            }
        }
    }

    /**
     * Returns the variant of the first experiment only, or null when there are no experiments. Any
     * further experiments are ignored.
     */
    private fun readVariantName(manager: AbTestManager): String? {
        manager.config().experiments().forEach {
            return it.variant?.name
        }
        return null
    }

    private fun hasSentAttributes(): Boolean {
        return prefs(ctx).getBoolean(oncetPreKey, false)
    }

    private fun refreshLeaderboardRank() {
        // MainScope is switched to n02.b(), so only the cancellation scope comes from MainScope.
        MainScope().launch(n02.b()) {
            leaderboardRepository.updateStreak(
                dailyStreakRepository.streakOn(Date()), null, null
            )
        }
    }
}
