/*
 * Forwards a snapshot of the user's settings and progress to Analytics, one setter per argument.
 * Three setters are conditional, so a call may leave those properties unchanged.
 */
package app.core

abstract class StudyGoals {
    companion object {
        fun applySettings(
            abTestVariation: String?,
            studyGoalsSet: Boolean,
            pushPermission: Boolean,
            percentSolved: Int,
            colorScheme: Int,
            paid: Boolean,
            mixAnswerVariants: Boolean,
            confirmQuittingTest: Boolean,
            explainErrors: Boolean,
            showHints: Boolean,
            confirmAnswers: Boolean,
            autoPronunciation: Boolean,
            maxDailyStreak: Int,
            installSource: String,
            daysFromStart: Int,
            favoritesCount: Int,
            learningPlanState: String,
            planDaysBeforeExam: Int
        ) {
            // Cohort dates are set only while study goals are not yet set; for example, a call
            // with studyGoalsSet false sets them.
            if (!studyGoalsSet) {
                Analytics.setCohortDates()
            }
            Analytics.setPushPermission(pushPermission)
            Analytics.setPercentSolved(percentSolved)
            Analytics.setColorScheme(colorScheme)
            Analytics.setPaid(paid)
            Analytics.setMixAnswerVariants(mixAnswerVariants)
            Analytics.setConfirmQuittingTest(confirmQuittingTest)
            Analytics.setExplainErrors(explainErrors)
            Analytics.setShowHints(showHints)
            Analytics.setConfirmAnswers(confirmAnswers)
            Analytics.setMaxDailyStreak(maxDailyStreak)
            Analytics.setFavoritesCount(favoritesCount)
            Analytics.setInstallSource(installSource)
            Analytics.setDaysFromStart(daysFromStart)
            Analytics.setAutoPronunciation(autoPronunciation)
            Analytics.setPlanState(learningPlanState)
            // When the state is "not_set", planDaysBeforeExam is ignored and nothing is sent for
            // it.
            if (learningPlanState != "not_set") {
                Analytics.setPlanDaysBeforeExam(planDaysBeforeExam)
            }
            // Null, empty or whitespace-only variations are skipped rather than sent.
            if (!abTestVariation.isNullOrBlank()) {
                Analytics.setAbTestVariation(abTestVariation)
            }
        }
    }
}
