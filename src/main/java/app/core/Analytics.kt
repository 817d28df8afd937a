/*
 * Collects the app's analytics calls in one singleton and sends them to two sinks: an
 * AppMetricaTracker backend, created once by init, and Firebase Analytics. Event methods build a
 * name and an optional parameter map and pass them to logEvent. logEvent gives the backend the
 * name as written and gives Firebase a name with " / " and spaces turned into underscores.
 * Attribute setters go through setStringAttribute or setIntAttribute, which write to both sinks,
 * while incrementAttr counters go to the backend only. Until init runs the backend is null, so
 * backend calls are skipped but Firebase still receives events and user properties. A small screen
 * state, set by trackScreen and read or reset by some open-screen events, supplies their "from"
 * parameter.
 */
package app.core

import android.app.Application
import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.analytics
import java.math.BigDecimal
import java.util.Calendar
import java.util.TimeZone

object Analytics {
    /** Events of the old quiz's search and results screens. */
    val quizResults = QuizResultsEvents

    /** The old call form of this object. */
    val instance: Analytics get() = this

    // Words game
    fun logLevelsScreen(completed: Int, closed: Boolean) =
        logEvent("Words game / Levels opened", hashMapOf("completed" to completed.toLong(), "closed" to closed.toString()))
    /**
     * The id is widened to Long because logEvent forwards only Long, Double, String and Bundle
     * values to Firebase; an Int left as it is would reach only the backend.
     */
    fun logLevelOpened(levelId: Int) = logEvent("Words game / Level opened", hashMapOf("level" to levelId.toLong()))
    /**
     * Alias of logLevelOpened that sends the same event with the same parameter.
     */
    fun logLevelOpen(levelId: Int) = logLevelOpened(levelId)
    fun logHintTap() = logEvent("Words game / Hint tapped")
    /**
     * correct is sent as the text "true" or "false", since a Boolean value would be dropped by
     * logEvent's Firebase type filter; the answer text is sent unchanged.
     */
    fun logAnswer(levelId: Int, answer: String, correct: Boolean) =
        logEvent("Words game / Answer", hashMapOf("level" to levelId.toLong(), "answer" to answer, "correct" to correct.toString()))
    /**
     * Same "level" parameter as logLevelOpened, widened to Long for the same reason.
     */
    fun logRoundWin(levelId: Int) = logEvent("Words game / Level won", hashMapOf("level" to levelId.toLong()))

    // Write to developers
    fun logMessageSent() = logEvent("Write developers / Message sent")

    /**
     * Last screen stored by trackScreen; "none" means no screen is pending.
     * logQuestionsScreenOpened and logGuideScreenOpened read it as their "from" value and reset
     * it, while the HighwayCode events read it without resetting it.
     */
    private var currentScreen: String = "none"
    /**
     * Null until init runs; every backend call in this object uses ?., so anything logged before
     * init reaches Firebase only.
     */
    private var backend: AppMetricaTracker? = null

    /** A tab of the ticket chooser was opened. */
    fun logTab(name: String) = logEvent("Ticket chooser tab", hashMapOf("tab" to name))

    /** The screen (class name) now shown. */
    fun setCurrentScreen(name: String) = trackScreen(name)

    /**
     * Updates the stored screen that later open-screen events report as "from". It never logs an
     * event itself; its only other effect is the two backend counters below.
     */
    fun trackScreen(screenName: String) {
        // These counters go up before the early returns below, so they are counted even when the
        // stored screen stays "welcome".
        if (screenName == "results_solve_again") {
            incrementAttr("solve_again", 1)
        }
        if (screenName == "results_next") {
            incrementAttr("next_test", 1)
        }
        // These screens never change the stored value, so the screen seen before them stays the
        // "from" of the next open-screen event.
        if (screenName in listOf("choose_test", "browser", "test")) return
        // Once "welcome" is stored, later screens are ignored until consumeCurrentScreen puts
        // "none" back, which is the only way to leave this state.
        if (currentScreen == "welcome") return

        // A plain "results" does not overwrite the more specific choice on the results screen:
        // after results_next and then results, the stored value stays "results_next". Any other
        // name simply replaces the stored one.
        currentScreen = if (screenName == "results") {
            if (currentScreen in listOf("results_next", "results_solve_again")) currentScreen
            else "results"
        } else {
            screenName
        }
    }

    /**
     * Returns the stored screen and resets it to "none", so a second consuming event with no
     * trackScreen call in between reports "none" as its "from".
     */
    private fun consumeCurrentScreen(): String {
        val screen = currentScreen
        currentScreen = "none"
        return screen
    }

    /**
     * Guards init so the backend is created once per process.
     */
    private var initialized = false

    /**
     * A second call returns at once, so a different userId, deviceId or prefsListener passed later
     * has no effect. shouldSendEventsToFirebase is handed only to the backend factory; the
     * Firebase calls in this object do not read it.
     */
    fun init(app: Application, userId: String, deviceId: String, shouldSendEventsToFirebase: Boolean, prefsListener: ((String) -> Unit)?) {
        if (initialized) return
        initialized = true

        // From here on the backend calls in this object stop being skipped; events logged earlier
        // are not sent to the backend again.
        backend = AppMetricaTracker.create(app, userId, deviceId, shouldSendEventsToFirebase, prefsListener)
    }

    /**
     * Stored as the attribute "AB-test"; Firebase receives it as "AB_test" because of the renaming
     * in setStringAttribute.
     */
    fun setAbTestVariation(variationName: String) {
        setStringAttribute("AB-test", variationName)
    }

    /**
     * Writes the attribute to the backend, if init has run, and to Firebase as a user property.
     * Only the Firebase name has "-" replaced by "_", so "AB-test" becomes "AB_test" there while
     * the backend keeps "AB-test".
     */
    fun setStringAttribute(name: String, value: String) {
        Logger.d("Exam Analytics: setting attr $name to $value")
        backend?.setStringAttribute(name, value)
        com.google.firebase.Firebase.analytics
            .setUserProperty(name.replace("-", "_"), value)
    }

    /**
     * The backend gets a number, but Firebase user properties are text, so Firebase receives
     * value.toString(): 42 is stored as "42". The same "-" to "_" renaming applies to the name.
     */
    fun setIntAttribute(name: String, value: Int) {
        Logger.d("Exam Analytics: setting attr $name to $value")
        backend?.setNumberAttribute(name, value)
        com.google.firebase.Firebase.analytics
            .setUserProperty(name.replace("-", "_"), value.toString())
    }

    fun logLaunchFirstTime() {
        logEvent("Launch first time")
    }

    /**
     * Also bumps the backend counter "writed_to_support" by one; that counter has no Firebase
     * copy.
     */
    fun logWriteToUsClicked() {
        logEvent("Settings screen / Write to us clicked")
        incrementWroteToSupport()
    }

    /**
     * Nothing is sent when FeatureFlags.current.isReducedAnalyticsEnabled() returns true; the
     * other methods that start with this check behave the same way.
     */
    fun logAdsCloseClicked(duration: Int) {
        if (FeatureFlags.current.isReducedAnalyticsEnabled()) return

        logEvent("Ads / Ads close clicked", mapWithNonNullValues("duration" to duration))
    }

    fun logPrivacyPolicyClicked() {
        logEvent("Settings screen / Privacy policy clicked")
    }

    fun logExamExploreScreen(answer: String) {
        logEvent("Exam passed / Explore screen", mapWithNonNullValues(
            "answer" to answer
        ))
    }

    fun logCustDevMainBannerClicked(id: Int) {
        logEvent("CustDev main banner clicked", mapWithNonNullValues(
            "id" to id
        ))
    }

    /**
     * The answer parameter joins id and answer: id 3 with answer "yes" gives "3/yes", so the value
     * alone identifies which banner it came from.
     */
    fun logCustDevBannerAnswerClicked(id: Int, answer: String) {
        logEvent("CustDev results banner answer clicked", mapWithNonNullValues(
            "id" to id,
            "answer" to "${id}/$answer"
        ))
    }

    /**
     * true is sent as "reset" and false as "keep".
     */
    fun logPlanResetProgressShown(resetProgress: Boolean) {
        logEvent("Plan setup / Reset progress screen", mapWithNonNullValues(
            "answer" to if (resetProgress) "reset" else "keep"
        ))
    }

    /**
     * The two branches send the same event name and the same first three parameters;
     * days_before_exam is added only when smart plans are in use.
     */
    fun logDailyStreakOpened(from: String, isUsingSmartPlans: Boolean, planStateName: String, isPlanGoalSatisfied: Boolean, daysBeforeExam: Int) {
        if (!isUsingSmartPlans) {
            logEvent("Daily streak screen opened", mapWithNonNullValues(
                "from" to from,
                "plan_state" to planStateName,
                "plan_daily_goal" to if (isPlanGoalSatisfied) "complete" else "not_complete"
            ))
        } else {
            logEvent("Daily streak screen opened", mapWithNonNullValues(
                "from" to from,
                "plan_state" to planStateName,
                "plan_daily_goal" to if (isPlanGoalSatisfied) "complete" else "not_complete",
                "days_before_exam" to daysBeforeExam
            ))
        }
    }

    fun logStopTrainingOpened(answer: String, typeOfTest: String) {
        if (FeatureFlags.current.isReducedAnalyticsEnabled()) return
        logEvent("Questions / Stop the training opened", mapWithNonNullValues(
            "type_of_test" to typeOfTest,
            "answers" to answer
        ))
    }

    /**
     * Same split as logDailyStreakOpened: days_before_exam is sent only with smart plans.
     */
    fun logLearningPlanOpened(from: String, isUsingSmartPlans: Boolean, planStateName: String, isPlanGoalSatisfied: Boolean, daysBeforeExam: Int) {
        if (!isUsingSmartPlans) {
            logEvent("Learning plan screen opened", mapWithNonNullValues(
                "from" to from,
                "plan_state" to planStateName,
                "plan_daily_goal" to if (isPlanGoalSatisfied) "complete" else "not_complete"
            ))
        } else {
            logEvent("Learning plan screen opened", mapWithNonNullValues(
                "from" to from,
                "plan_state" to planStateName,
                "plan_daily_goal" to if (isPlanGoalSatisfied) "complete" else "not_complete",
                "days_before_exam" to daysBeforeExam
            ))
        }
    }

    fun logLearningOpened(screenName: String) {
        if (FeatureFlags.current.isReducedAnalyticsEnabled()) return
        logEvent("Learning screen / Learning opened", mapWithNonNullValues(
            "chapter" to screenName
        ))
    }

    /**
     * The reduced-analytics return comes before consumeCurrentScreen, so when the event is skipped
     * the stored screen is kept for the next consumer instead of being reset.
     */
    fun logQuestionsScreenOpened(typeOfTest: String) {
        if (FeatureFlags.current.isReducedAnalyticsEnabled()) return

        // "from" takes the stored screen and resets it to "none".
        logEvent("Questions screen opened", mapWithNonNullValues(
            "from" to consumeCurrentScreen(),
            "type_of_test" to typeOfTest
        ))
    }

    fun logFavoritesIconClicked(isSaved: Boolean, typeOfTest: String) {
        logEvent("Questions / Favorites icon clicked", mapWithNonNullValues(
            "type_of_test" to typeOfTest,
            "action" to if (isSaved) "save" else "remove"
        ))
    }

    /**
     * The backend "time" counter grows by seconds before the reduced-analytics check, so time
     * spent is counted even when the event itself is skipped.
     */
    fun logCanceledTestInnerResults(questionsCount: Int, showHint: Int, correctQuestions: Int, falseQuestions: Int, seconds: Int, typeOfTest: String) {
        incrementAttr("time", seconds)
        if (FeatureFlags.current.isReducedAnalyticsEnabled()) return
        logEvent("Questions / Inner results of canceled test", mapWithNonNullValues(
            "type_of_test" to typeOfTest,
            "show_hint" to showHint,
            "answers" to questionsCount,
            "answers_wrong" to falseQuestions,
            "answers_right" to correctQuestions,
            "time" to seconds
        ))
    }

    /**
     * Same counter step and parameters as logCanceledTestInnerResults, sent under the
     * results-screen event name.
     */
    fun logTestResultsOpened(questionsCount: Int, showHint: Int, correctQuestions: Int, falseQuestions: Int, seconds: Int, typeOfTest: String) {
        incrementAttr("time", seconds)
        if (FeatureFlags.current.isReducedAnalyticsEnabled()) return
        logEvent("Questions / Results screen opened", mapWithNonNullValues(
            "type_of_test" to typeOfTest,
            "show_hint" to showHint,
            "answers" to questionsCount,
            "answers_wrong" to falseQuestions,
            "answers_right" to correctQuestions,
            "time" to seconds
        ))
    }

    /**
     * days_before_exam is sent only with smart plans; the event name is the same in both branches.
     */
    fun logPlanDateSelectionOpened(from: String, isUsingSmartPlans: Boolean, planStateName: String, daysBeforeExam: Int) {
        if (!isUsingSmartPlans) {
            logEvent("Plan setup / Date selection screen opened", mapWithNonNullValues(
                "from" to from,
                "plan_state" to planStateName
            ))
        } else {
            logEvent("Plan setup / Date selection screen opened", mapWithNonNullValues(
                "from" to from,
                "plan_state" to planStateName,
                "days_before_exam" to daysBeforeExam
            ))
        }
    }

    fun logPlanLandingOpened(from: String) {
        logEvent("Plan setup / Landing screen opened", mapWithNonNullValues("from" to from))
    }

    fun logMainScreenOpened() {
        if (FeatureFlags.current.isReducedAnalyticsEnabled()) return
        logEvent("Main screen / Main screen opened")
    }

    fun logStatisticsOpened(from: String, screenName: String) {
        logEvent("Statistics screen opened", mapWithNonNullValues(
            "chapter" to screenName,
            "from" to from
        ))
    }

    fun logSettingsScreenOpened() {
        logEvent("Settings screen opened")
    }

    @JvmStatic
    fun logRemoveAdsScreenOpened() {
        logEvent("Remove ads screen opened")
    }

    fun logProfileEditOpened() {
        logEvent("Profile / Edit screen opened")
    }

    /**
     * Besides the event, increases the backend counter profile_name_change by one.
     */
    fun logProfileNameChanged() {
        logEvent("Profile / Name change")
        incrementProfileNameChange()
    }

    fun logProfileRateClicked() {
        logEvent("Profile / Rate button clicked")
    }

    fun logProfileShareClicked() {
        logEvent("Profile / Share button clicked")
    }

    fun logNpsSubmitted() {
        logEvent("NPS / Submitted")
    }

    fun logNpsShown() {
        logEvent("NPS / Shown")
    }

    fun logRatingSent() {
        if (FeatureFlags.current.isReducedAnalyticsEnabled()) return
        logEvent("Rating screen / Rating sent")
    }

    fun logOfflineDownloadStarted() {
        logEvent("Offline mode / Download started")
    }

    fun logOfflineDownloadComplete() {
        logEvent("Offline mode / Download complete")
    }

    fun logPurchaseScreenOpened(from: String) {
        logEvent("Purchase screen opened", mapWithNonNullValues(
            "from" to from
        ))
    }

    fun logPurchaseTypeClicked(from: String, purchaseType: String) {
        logEvent("Purchase / Type of purchase clicked", mapWithNonNullValues(
            "from" to from,
            "purchase_type" to purchaseType
        ))
    }

    // The older trial screen: its trial started, and bought.
    fun trackTrialStart(from: String, purchaseType: String) {
        logEvent("Trial / Start clicked", mapWithNonNullValues(
            "from" to from,
            "purchase_type" to purchaseType
        ))
    }

    fun trackTrialPurchase(from: String, purchaseType: String) {
        logEvent("Trial / Purchased", mapWithNonNullValues(
            "from" to from,
            "purchase_type" to purchaseType
        ))
    }

    fun logPurchaseBuyForClicked(from: String, purchaseType: String) {
        logEvent("Purchase / Buy for clicked", mapWithNonNullValues(
            "from" to from,
            "purchase_type" to purchaseType
        ))
    }

    /**
     * revenue and trial are passed as BigDecimal and Boolean; whether Firebase receives them
     * depends on what mapWithNonNullValues turns them into, because logEvent forwards only Long,
     * Double, String and Bundle values.
     */
    fun logPurchaseComplete(from: String, productId: String, purchaseType: String, isWebView: Boolean, revenue: BigDecimal, isTrial: Boolean, currency: String) {
        logEvent("Purchase / Purchase was complete", mapWithNonNullValues(
            "from" to from,
            "productId" to productId,
            "purchaseType" to purchaseType,
            "purchaseFrom" to if (isWebView) "web_view" else "native",
            "revenue" to revenue,
            "trial" to isTrial,
            "currency" to currency
        ))
    }

    fun logPurchaseFailed(from: String, reason: String) {
        logEvent("Purchase / Purchase failed", mapWithNonNullValues(
            "from" to from,
            "reason" to reason
        ))
    }

    /** Hears from [onPurchaseCompleted] that the purchase a screen launched went through. */
    fun interface PurchaseListener {
        /**
         * Its single abstract method lets a lambda be passed wherever a PurchaseListener is
         * expected.
         */
        fun onPurchaseCompleted()
    }

    /** The purchase an old screen launched went through: the [listener] it gave, if any, hears of it. */
    @JvmStatic
    fun onPurchaseCompleted(listener: PurchaseListener?) {
        // With a null listener the call does nothing, and no analytics event is logged here in
        // either case.
        listener?.onPurchaseCompleted()
    }

    fun logPurchaseRestoreClicked(from: String) {
        logEvent("Purchase / Restore purchases clicked", mapWithNonNullValues(
            "from" to from
        ))
    }

    fun logPurchaseRestoreFailed(from: String, reason: String) {
        logEvent("Purchase / Restore purchases failed", mapWithNonNullValues(
            "from" to from,
            "reason" to reason
        ))
    }

    fun logPurchaseRestoreComplete(from: String, hasPurchases: Boolean) {
        logEvent("Purchase / Restore purchases complete", mapWithNonNullValues(
            "from" to from,
            "has_purchases" to hasPurchases
        ))
    }

    fun logReviewButtonShown() {
        logEvent("Review button / Review button showed on main screen")
    }

    fun logReviewButtonClicked() {
        logEvent("Review button / Review button clicked")
    }

    fun logReviewCrossClicked() {
        logEvent("Review button / Cross clicked")
    }

    fun logShowHintsToggled(isChecked: Boolean) {
        logEvent("Settings screen / Show hints toggle switch clicked", mapWithNonNullValues(
            "show_hints" to isChecked.toToggleValue()
        ))
    }

    fun logConfirmQuittingTestToggled(isChecked: Boolean) {
        logEvent("Settings screen / Confirm quitting test toggle clicked", mapWithNonNullValues(
            "confirm_quitting_test_toggle" to isChecked.toToggleValue()
        ))
    }

    fun logExplainErrorsToggled(isChecked: Boolean) {
        logEvent("Settings screen / Explain errors toggle switch clicked", mapWithNonNullValues(
            "explain_errors" to isChecked.toToggleValue()
        ))
    }

    fun logMixAnswerVariantsToggled(isChecked: Boolean) {
        logEvent("Settings screen / Mix answer variants toggle switch clicked", mapWithNonNullValues(
            "mix_answer_variants" to isChecked.toToggleValue()
        ))
    }

    fun logAutoPronunciationToggled(isChecked: Boolean, typeOfTest: String) {
        logEvent("Questions / Auto pronunciation button clicked", mapWithNonNullValues(
            "type_of_test" to typeOfTest,
            "switched_to" to isChecked.toToggleValue()
        ))
    }

    /**
     * The parameter is sent as the text "enabled" or "disabled" rather than through toToggleValue.
     */
    fun logNotificationsToggled(isChecked: Boolean) {
        logEvent("Settings screen / I want to receive my notifications toggle switch clicked", mapWithNonNullValues(
            "state" to if (isChecked) "enabled" else "disabled"
        ))
    }

    fun logExpressModeOpened(from: String) {
        logEvent("Express mode/ Express mode screen opened", mapWithNonNullValues(
            "from" to from
        ))
    }

    fun logQuizModeWelcomeOpened(from: String) {
        logEvent("Quiz mode / Welcome screen opened", mapWithNonNullValues(
            "from" to from
        ))
    }

    fun logStateClicked(name: String) {
        logEvent("State / State clicked", mapWithNonNullValues(
            "name" to name
        ))
    }

    /**
     * "from" consumes the stored screen; start() reaches here with version "1".
     */
    fun logGuideScreenOpened(version: String) {
        logEvent("Guide screen opened", mapWithNonNullValues(
            "from" to consumeCurrentScreen(),
            "version" to version
        ))
    }

    fun logGuideScreenCheckboxClicked(name: String, version: String) {
        logEvent("Guide / Guide screen checkbox clicked", mapWithNonNullValues(
            "name" to name,
            "version" to version
        ))
    }

    /** The first checklist screen was opened (the guide's version 1). */
    fun start() = logGuideScreenOpened("1")

    /** A checklist point was ticked or cleared. */
    fun logChecklist(name: String, checked: Boolean) {
        logEvent("Checklist / Point changed", mapWithNonNullValues(
            "name" to name,
            "checked" to checked
        ))
    }

    /** The share of ticked checklist points, in percent. */
    fun logProgress(percent: Int) = setChecklistProgress(percent)

    fun logGuidePointClicked(name: String, version: String) {
        logEvent("Guide / Point clicked", mapWithNonNullValues(
            "name" to name,
            "version" to version
        ))
    }

    fun logGuidePopupCheckboxClicked(name: String, version: String) {
        logEvent("Guide / Popup checkbox clicked", mapWithNonNullValues(
            "name" to name,
            "version" to version
        ))
    }

    fun logRoadSignsBookOpened() {
        logEvent("Road signs book opened")
    }

    fun logRoadSignsQuizOpened() {
        logEvent("Road signs quiz opened")
    }

    fun logTestsSettingsOpened() {
        logEvent("Settings screen / Tests settings screen opened")
    }

    fun logNotificationSettingsOpened() {
        logEvent("Settings screen / Notification settings screen opened")
    }

    fun logFeedbackShown() {
        logEvent("Feedback / Shown")
    }

    fun logMainBannerOpened() {
        logEvent("Main screen / Banner opened")
    }

    fun logMainBannerClicked(bannerId: Int) {
        // The banner id is sent under the key "result".
        logEvent("Main screen / Banner clicked", mapWithNonNullValues("result" to bannerId))
    }

    fun logFeedbackSubmitted() {
        logEvent("Feedback / Submitted")
    }

    fun logSurveyShown() {
        logEvent("Survey / Shown")
    }

    fun logSurveySubmitted() {
        logEvent("Survey / Submitted")
    }

    fun logInsuranceButtonClicked(version: String, source: String) {
        logEvent("Insurance button clicked", mapWithNonNullValues("version" to version, "source" to source))
    }

    fun logHazardsExamSolution(from: String) {
        logEvent("Hazards screen / Hazards exam solution", mapWithNonNullValues(
            "from" to from
        ))
    }

    fun logHazardsPracticeSolution(from: String) {
        logEvent("Hazards screen / Hazards practice solution", mapWithNonNullValues(
            "from" to from
        ))
    }

    /**
     * The caller's map is passed on unchanged, so its keys become the parameter names and the same
     * Firebase type filter in logEvent applies to its values.
     */
    fun logHazardsResultsOpened(hashMap: HashMap<String, Any?>) {
        logEvent("Hazards screen / Results screen opened", hashMap)
    }

    fun logHazardsReview(type: String) {
        logEvent("Hazards screen / Hazards review", mapWithNonNullValues(
            "type" to type
        ))
    }

    fun logHazardsInfoClicked() {
        logEvent("Hazards screen / Info")
    }

    fun logHazardsExamMainOpened(from: String, tab: String) {
        logEvent("Hazards screen / Hazards exam main", mapWithNonNullValues(
            "from" to from,
            "tab" to tab
        ))
    }

    fun logHighwayCodeChapterOpened(chapter: String) {
        if (FeatureFlags.current.isReducedAnalyticsEnabled()) return
        // "from" reads currentScreen without resetting it, so the next consuming event still sees
        // the same screen.
        logEvent("HighwayCode screen / HighwayCode chapter opened", mapWithNonNullValues(
            "from" to currentScreen,
            "chapter" to chapter
        ))
    }

    fun logHighwayCodeContentOpened() {
        if (FeatureFlags.current.isReducedAnalyticsEnabled()) return
        // Like the chapter event, this reads the stored screen without consuming it.
        logEvent("HighwayCode screen / HighwayCode content opened", mapWithNonNullValues(
            "from" to currentScreen
        ))
    }

    /** The rules book was opened by its launcher shortcut. */
    @JvmStatic
    fun logPddOpened() {
        logEvent("PDD screen / Opened by shortcut")
    }

    fun logMainShareTabClicked() {
        logEvent("Main screen / Share tab clicked")
    }

    fun logOnboardingWelcomeOpened() {
        logEvent("Onboarding / Welcome screen opened")
    }

    fun logOnboardingSkippedByDeeplink() {
        logEvent("Onboarding / Skipped by deeplink")
    }

    fun logLightDarkToggled(isLightSelected: Boolean) {
        logEvent("Settings screen / Light or Dark checkbox clicked", mapWithNonNullValues(
            "theme" to if (isLightSelected) "light" else "dark"
        ))
    }

    fun logThemeScreenOpened() {
        logEvent("Settings screen / Theme screen opened")
    }

    fun logUseSystemThemeToggled(isChecked: Boolean) {
        logEvent("Settings screen / Use system theme toggle switch clicked", mapWithNonNullValues(
            "toggle_switch" to isChecked.toToggleValue()
        ))
    }

    /**
     * Writes two separate integer attributes, one for each argument, to both sinks.
     */
    fun setHazardProgress(hazardsProgress: Int, hazardsSolved: Int) {
        setIntAttribute("hazard_progress", hazardsProgress)
        setIntAttribute("hazard_solved", hazardsSolved)
    }

    fun logPlanExamPassedAnswered(daysAfterExam: Int, answer: Boolean) {
        logEvent("Plan / Question passed the exam answered ", mapWithNonNullValues(
            "days_after_exam" to daysAfterExam,
            "passed" to answer.toAnswerValue()
        ))
        // The backend counter exam_failed goes up only when the answer is false.
        if (!answer) {
            incrementAttr("exam_failed", 1)
        }
    }

    fun logPlanExamPassedShown(daysAfterExam: Int) {
        logEvent("Plan / Question passed the exam shown", mapWithNonNullValues(
            "days_after_exam" to daysAfterExam
        ))
    }

    fun logPushRequestOpened(from: String, hasSelectedNotifications: Boolean) {
        logEvent("Push request screen opened", mapWithNonNullValues(
            "from" to from,
            "granted" to hasSelectedNotifications.toAnswerValue()
        ))
    }

    fun logProgressResetPopupShown(from: String, hasSelectedToReset: Boolean) {
        logEvent("Progress reset popup shown", mapWithNonNullValues(
            "from" to from,
            "reset" to hasSelectedToReset.toAnswerValue()
        ))
    }

    /**
     * logProgress also reaches here, so the percentage from the checklist ends up in the
     * checklist_progress attribute.
     */
    fun setChecklistProgress(progress: Int) {
        setIntAttribute("checklist_progress", progress)
    }

    /**
     * Stored as the text "true" or "false".
     */
    fun setPushPermission(granted: Boolean) {
        setStringAttribute("push_permission", granted.toString())
    }

    fun setInstallSource(installSource: String) {
        setStringAttribute("install_source", installSource)
    }

    fun setPaid(isPaid: Boolean) {
        setStringAttribute("paid", isPaid.toString())
    }

    fun setMaxDailyStreak(maxDailyStreak: Int) {
        setIntAttribute("max_daily_streak", maxDailyStreak)
    }

    fun setDatabase(stateName: String) {
        setStringAttribute("database", stateName)
    }

    fun setConfirmAnswers(isActive: Boolean) {
        setStringAttribute("confirm_answers", isActive.toToggleValue())
    }

    fun setAutoPronunciation(isActive: Boolean) {
        setStringAttribute("auto_pronunciation", isActive.toToggleValue())
    }

    fun setExplainErrors(isActive: Boolean) {
        setStringAttribute("explain_errors", isActive.toToggleValue())
    }

    fun setMixAnswerVariants(isActive: Boolean) {
        setStringAttribute("mix_answer_variants", isActive.toToggleValue())
    }

    fun setShowHints(isActive: Boolean) {
        setStringAttribute("show_hints", isActive.toToggleValue())
    }

    fun setConfirmQuittingTest(isActive: Boolean) {
        setStringAttribute("confirm_quitting_test_toggle", isActive.toToggleValue())
    }

    fun incrementPlanSetupCount() {
        incrementAttr("plan_setup_count", 1)
    }

    fun setDaysFromStart(daysFromStart: Int) {
        setIntAttribute("days_from_start", daysFromStart)
    }

    fun setColorScheme(value: Int) {
        setIntAttribute("color_scheme", value)
    }

    // The older league table and profiles.
    /** The older screens' forms: a screen shown (as [trackScreen]) and a screen resumed. */
    fun logScreen(screenName: String) = trackScreen(screenName)

    /**
     * These snake_case names contain no spaces or " / ", so Firebase receives them exactly as
     * written.
     */
    fun trackResume() = logEvent("screen_resumed")

    fun appPageClicked() = logEvent("profile_app_page_clicked")

    fun developerPageClicked() = logEvent("profile_developer_page_clicked")

    fun moreDetailsClicked(from: String) = logEvent("more_details_clicked", hashMapOf("from" to from))

    fun profileShown() = logEvent("profile_shown")

    fun learningPlanOpened(from: String) = logEvent("learning_plan_opened", hashMapOf("from" to from))

    /** The league table was left showing [result]; [remaining] tests are left before the results limit. */
    fun leaderboardOpened(result: String, remaining: Int) =
        logEvent("leaderboard_opened", hashMapOf("result" to result, "remaining" to remaining))

    /**
     * Reads the current date in the device's default time zone on every call, so calling it again
     * overwrites the cohort with the date of that call. WEEK_OF_YEAR follows the week rules of the
     * default locale.
     */
    fun setCohortDates() {
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        // DAY_OF_YEAR starts at 1, so 1 February gives 32.
        setIntAttribute("cohort_day", calendar.get(Calendar.DAY_OF_YEAR))
        setIntAttribute("cohort_week", calendar.get(Calendar.WEEK_OF_YEAR))
        setIntAttribute("cohort_month", calendar.get(Calendar.MONTH) + 1) // January is 0
        setIntAttribute("cohort_year", calendar.get(Calendar.YEAR))
    }

    /**
     * Counters exist only in the backend: before init the increment is dropped, and Firebase never
     * receives it.
     */
    fun incrementAttr(name: String, value: Int) {
        Logger.d("Exam Analytics: increasing attr $name by $value")
        backend?.trackCounter(name, value)
    }

    fun setFavoritesCount(count: Int) {
        setIntAttribute("favorites_count", count)
    }

    fun setPlanGoalDaysFirstTime(planGoalDays: Int) {
        setIntAttribute("plan_goal_days_first_time", planGoalDays)
    }

    fun incrementProfileNameChange() {
        incrementAttr("profile_name_change", 1)
    }

    private fun incrementWroteToSupport() {
        incrementAttr("writed_to_support", 1)
    }

    fun setPlanDaysBeforeExam(daysBeforeExam: Int) {
        setIntAttribute("plan_days_before_exam", daysBeforeExam)
    }

    fun setPlanState(planStateName: String) {
        setStringAttribute("plan_state", planStateName)
    }

    fun incrementPlanDailyGoalsCompleted() {
        incrementAttr("plan_daily_goals_completed", 1)
    }

    fun incrementWrongAnswers() {
        incrementAttr("wrong_answers", 1)
    }

    fun incrementRightAnswers() {
        incrementAttr("right_answers", 1)
    }

    fun incrementResetStatCount() {
        incrementAttr("reset_stat_count", 1)
    }

    /**
     * Bumps the backend counter and also logs "Ads showed", so Firebase receives the event even
     * though it never gets the counter.
     */
    fun incrementAdsWatched() {
        incrementAttr("ads_watched", 1)
        logEvent("Ads showed")
    }

    fun incrementShowHint() {
        incrementAttr("show_hint", 1)
    }

    fun setPercentSolved(percentSolved: Int) {
        setIntAttribute("percent_solved", percentSolved)
    }

    /**
     * Gives "" when the key is absent, maps to null or holds a value that is not a String, so a
     * numeric value is not converted to text.
     */
    private fun getStringOrEmpty(key: String, map: Map<String, Any?>): String {
        return map[key] as? String ?: ""
    }

    /**
     * All six attributes are written on every call, so a key missing from conversionData
     * overwrites any earlier value with "".
     */
    fun setAttributionParams(conversionData: Map<String, Any?>) {
        setStringAttribute("media_source", getStringOrEmpty("media_source", conversionData))
        setStringAttribute("campaign", getStringOrEmpty("campaign", conversionData))
        // The attribute is named ad_set but is read from the key "adset".
        setStringAttribute("ad_set", getStringOrEmpty("adset", conversionData))
        setStringAttribute("af_ad", getStringOrEmpty("af_ad", conversionData))
        setStringAttribute("ad_id", getStringOrEmpty("ad_id", conversionData))
        setStringAttribute("af_keywords", getStringOrEmpty("af_keywords", conversionData))
    }

    fun logEvent(name: String, bundle: HashMap<String, Any?>? = null) {
        // A null map and an empty map take the same path, so the event goes out with no parameters
        // in both cases.
        if (bundle == null || bundle.isEmpty()) {
            backend?.trackEvent(name)
            // The replacements run in this order so that " / " becomes a double underscore before
            // single spaces are replaced: "Words game / Level opened" gives
            // "Words_game__Level_opened", while the reverse order would give
            // "Words_game_/_Level_opened".
            com.google.firebase.Firebase.analytics.logEvent(name.replace(" / ", "__").replace(" ", "_"), null)
        } else {
            // The backend receives the whole map, including values of types that the Firebase
            // filter below drops.
            backend?.trackEventWithParams(name, bundle)
            com.google.firebase.Firebase.analytics.logEvent(name.replace(" / ", "__").replace(" ", "_"), ParametersBuilder().apply {
                // Only Long, Double, String and Bundle values are forwarded to Firebase
                bundle.forEach { (key, value) ->
                    if (value is Long) param(key, value)
                    // Separate if checks rather than else-if; a value matches at most one of the
                    // four types, so each key is added once or not at all.
                    if (value is Double) param(key, value)
                    if (value is String) param(key, value)
                    if (value is Bundle) param(key, value)
                }
            }.bundle
            )
        }
    }

    // The older notification worker (NotificationSender).
    fun logNotificationShown(type: String) {
        // The push type is sent as the "type" parameter.
        logEvent("Push / Notification shown", mapWithNonNullValues("type" to type))
    }

    fun logNotificationSkipped(type: String, reason: String) {
        // The skip reason travels with the push type, so each skipped notification can be matched
        // to its type.
        logEvent("Push / Notification skipped", mapWithNonNullValues("type" to type, "reason" to reason))
    }

    // The older e-mail subscription (MailModel).
    @JvmStatic
    fun logMailSending(source: String) {
        // @JvmStatic lets Java callers reach this and logMailSent without INSTANCE.
        logEvent("Mail / Mail sending", mapWithNonNullValues("source" to source))
    }

    @JvmStatic
    fun logMailSent(source: String) {
        logEvent("Mail / Mail sent", mapWithNonNullValues("source" to source))
    }

    // The older A/B test (ABTest): sets the given user properties and clears the others named.
    fun updateUserProperties(set: Map<String, String>, unset: List<String>) {
        // Values to set go to both sinks through setStringAttribute, including its "-" to "_"
        // renaming for Firebase.
        set.forEach { (name, value) -> setStringAttribute(name, value) }
        // Names to clear are cleared only in Firebase, by setting the property to null after the
        // same renaming; the backend keeps its last value for them.
        unset.forEach { com.google.firebase.Firebase.analytics.setUserProperty(it.replace("-", "_"), null) }
    }

    // The older buy screens
    fun logBuyScreenButton(button: String) =
        logEvent("Purchase / Buy screen button clicked", mapWithNonNullValues("button" to button))

    fun logPaymentPageOpened(from: String) =
        logEvent("Purchase / Payment page opened", mapWithNonNullValues("from" to from))

    fun logLicenseCheckRequested(from: String) =
        logEvent("Purchase / License check requested", mapWithNonNullValues("from" to from))

    /**
     * Separate from logPurchaseComplete: it uses a different event name and snake_case keys, and
     * it sends no revenue, trial or currency.
     */
    fun logPurchaseCompleted(from: String, productId: String, purchaseType: String, isWebView: Boolean) =
        logEvent("Purchase / Purchase completed", mapWithNonNullValues(
            "from" to from, "product_id" to productId, "purchase_type" to purchaseType, "is_web_view" to isWebView
        ))
}
