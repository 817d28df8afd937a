/*
 * Defines every way a question run can be set up as a closed set of serializable singletons plus
 * one wrapper class. Each mode fixes at construction whether right answers show, whether hints are
 * on, the top bar and timer, whether the user may move between questions, the analytics label and
 * whether leaderboard points are sent automatically. Most modes turn hints on only when
 * FeatureFlags reports not locked, and a few supply their timer as a lambda that runs later.
 * Serialization identifies each mode by its fixed serial name, while the data field is kept out of
 * the serialized form.
 */
package app.core

import kotlinx.serialization.SerialName

/**
 * The SerialName strings are the stored type tags, so changing one stops previously written modes
 * from decoding, while renaming a Kotlin class does not. hasHints, topBarSettings, analyticsName
 * and data can change after construction, and because nearly every subtype is an object, such a
 * change is seen by all code holding that mode and stays until it is overwritten.
 */
@kotlinx.serialization.Serializable
@SerialName("com.exam.data.test.modes.TestMode")
sealed class TestMode(
    val showRightAnswers: Boolean,
    var hasHints: Boolean,
    var topBarSettings: QuestionTimerConfig,
    val canChangeQuestion: Boolean,
    var analyticsName: String,
    val autoSendLeaderboardPoints: Boolean
) {
    /** What the running test of the older screens was started on (its ticket or express level); not stored. */
    @kotlinx.serialization.Transient
    var data: TestModeData? = null

    /**
     * Flag-dependent arguments such as hasHints are evaluated once, when the object is first
     * accessed, so a later change in FeatureFlags is not reflected unless hasHints is reassigned.
     */
    @kotlinx.serialization.Serializable
    @SerialName("com.exam.data.test.modes.TestMode.Common")
    data object Common : TestMode(
        true,
        !FeatureFlags.instance.isLocked(),
        QuestionTimerConfig(true, true, false, true),
        true,
        "tests",
        true
    )

    /**
     * The timer lambda reads ScanTuning each time it is invoked, not when the object is created,
     * and yields null when either policy is still unset, so the two forced unwraps only run after
     * both were seen non-null. canChangeQuestion, by contrast, is fixed from the timer and exam
     * flags at first access.
     */
    @kotlinx.serialization.Serializable
    @SerialName("com.exam.data.test.modes.TestMode.Exam")
    data object Exam : TestMode(
        false, hasHints = false, topBarSettings = QuestionTimerConfig(
            showBackButton = true,
            showTitle = false,
            showCounter = true,
            isShown = false,
            testConfig = {
                if (ScanTuning.instance.fallbackPolicy == null || ScanTuning.instance.delayPolicy == null) return@QuestionTimerConfig null
                TimerSettings(
                    ScanTuning.instance.fallbackPolicy!!,
                    ScanTuning.instance.delayPolicy!!,
                    ScanTuning.instance.mediumDelay,
                    ScanTuning.instance.largeBatch,
                    false,
                )
            }
        ),
        canChangeQuestion = FeatureFlags.instance.isTimerEnabled() || FeatureFlags.instance.isExamEnabled(),
        analyticsName = "exam",
        autoSendLeaderboardPoints = true
    )

    /**
     * Wraps the mode a finished run used, but its own settings are constant and copy nothing from
     * originalTestMode, which, being a TestMode, is written with its own type tag. As a data
     * class, two reviews are equal only when their wrapped modes are equal.
     */
    @kotlinx.serialization.Serializable
    @SerialName("com.exam.data.test.modes.TestMode.AnswersReview")
    data class AnswersReview(val originalTestMode: TestMode) : TestMode(
        showRightAnswers = true,
        hasHints = !FeatureFlags.instance.isLocked(),
        topBarSettings = QuestionTimerConfig(true, true, false, true),
        canChangeQuestion = true,
        analyticsName = "tests_answers",
        autoSendLeaderboardPoints = true
    )

    /**
     * Builds a fresh per-question timer each time the lambda runs, with a fixed duration of 35 and
     * both zones at 10, and forbids moving between questions.
     */
    @kotlinx.serialization.Serializable
    @SerialName("com.exam.data.test.modes.TestMode.Marathon")
    data object Marathon : TestMode(
        true, !FeatureFlags.instance.isLocked(), topBarSettings = QuestionTimerConfig(
            true, showTitle = false, showCounter = true, isShown = false,
            testConfig = {
                TimerSettings(
                    type = TimerType.Question(true),
                    duration = TimerDuration.FixedDelayPolicy(35),
                    yellowZone = 10,
                    redZone = 10,
                    accentOnTimer = true
                )
            }
        ), canChangeQuestion = false, analyticsName = "marathon", autoSendLeaderboardPoints = true
    )

    /**
     * Unlike Marathon, passes false to TimerType.Question and uses a fixed duration of 45, with
     * right answers, hints, question changes and automatic leaderboard points all turned off.
     */
    @kotlinx.serialization.Serializable
    @SerialName("com.exam.data.test.modes.TestMode.Quiz")
    data object Quiz : TestMode(
        false,
        false,
        QuestionTimerConfig(true, false, true, true, testConfig = {
            TimerSettings(
                type = TimerType.Question(false),
                duration = TimerDuration.FixedDelayPolicy(45),
                yellowZone = 10,
                redZone = 10,
                accentOnTimer = true
            )
        }), false, "quiz", false
    )

    /**
     * Both hazard perception modes turn off answers, hints, question changes and automatic
     * leaderboard points, and differ only in the fourth QuestionTimerConfig argument, false here
     * and true for the exam mode.
     */
    @kotlinx.serialization.Serializable
    @SerialName("com.exam.data.test.modes.TestMode.HazardPerceptionClip")
    data object HazardPerceptionClip : TestMode(
        false, false, QuestionTimerConfig(
            true,
            false,
            false,
            false
        ), false, "hazard_perception_clip", false
    )

    @kotlinx.serialization.Serializable
    @SerialName("com.exam.data.test.modes.TestMode.HazardPerceptionExam")
    data object HazardPerceptionExam : TestMode(
        false, false, QuestionTimerConfig(
            true,
            false,
            false,
            true
        ), false, "hazard_perception_exam", false
    )

    /**
     * The only mode whose first QuestionTimerConfig argument is false; everything else matches the
     * flag-dependent practice modes.
     */
    @kotlinx.serialization.Serializable
    @SerialName("com.exam.data.test.modes.TestMode.Onboarding")
    data object Onboarding :
        TestMode(
            true, !FeatureFlags.instance.isLocked(), topBarSettings = QuestionTimerConfig(
                false, true, false, true
            ), true, "onboarding", true
        )

    @kotlinx.serialization.Serializable
    @SerialName("com.exam.data.test.modes.TestMode.Express")
    data object Express :
        TestMode(
            true, !FeatureFlags.instance.isLocked(), topBarSettings = QuestionTimerConfig(
                true, false, false, true
            ), true, "express_mode", true
        )

    @kotlinx.serialization.Serializable
    @SerialName("com.exam.data.test.modes.TestMode.UkVideos")
    data object UkVideos :
        TestMode(
            true,
            !FeatureFlags.instance.isLocked(),
            topBarSettings = QuestionTimerConfig(true, false, false, true),
            true,
            "practice_video",
            true
        )

    @kotlinx.serialization.Serializable
    @SerialName("com.exam.data.test.modes.TestMode.Hard")
    data object Hard :
        TestMode(
            true,
            !FeatureFlags.instance.isLocked(),
            topBarSettings = QuestionTimerConfig(true, false, false, true),
            true,
            "hard",
            true
        )

    @kotlinx.serialization.Serializable
    @SerialName("com.exam.data.test.modes.TestMode.ThemeMistakes")
    data object ThemeMistakes :
        TestMode(
            true, !FeatureFlags.instance.isLocked(), topBarSettings = QuestionTimerConfig(
                true, false, false, true
            ), true, "topics_mistakes", true
        )

    @kotlinx.serialization.Serializable
    @SerialName("com.exam.data.test.modes.TestMode.Theme")
    data object Theme :
        TestMode(
            true,
            !FeatureFlags.instance.isLocked(),
            topBarSettings = QuestionTimerConfig(true, false, false, true),
            true,
            "topics",
            true
        )

    @kotlinx.serialization.Serializable
    @SerialName("com.exam.data.test.modes.TestMode.MyErrors")
    data object MyErrors :
        TestMode(
            true, !FeatureFlags.instance.isLocked(), topBarSettings = QuestionTimerConfig(
                true, false, false, true
            ), true, "all_mistakes", true
        )

    /**
     * Reports the same analytics name as Theme, so analytics events cannot tell the two apart by
     * that field.
     */
    @kotlinx.serialization.Serializable
    @SerialName("com.exam.data.test.modes.TestMode.ThemePart")
    data object ThemePart :
        TestMode(
            true,
            !FeatureFlags.instance.isLocked(),
            topBarSettings = QuestionTimerConfig(true, false, false, true),
            true,
            "topics",
            true
        )

    @kotlinx.serialization.Serializable
    @SerialName("com.exam.data.test.modes.TestMode.Filter")
    data object Filter :
        TestMode(
            true,
            !FeatureFlags.instance.isLocked(),
            topBarSettings = QuestionTimerConfig(true, false, false, true),
            true,
            "filter",
            true
        )

    /**
     * Keeps right answers and question changes but sets hasHints to false regardless of
     * FeatureFlags.
     */
    @kotlinx.serialization.Serializable
    @SerialName("com.exam.data.test.modes.TestMode.InternalExam")
    data object InternalExam :
        TestMode(
            true,
            false,
            QuestionTimerConfig(true, false, true, true),
            true,
            "custom_exam",
            true
        )

    @kotlinx.serialization.Serializable
    @SerialName("com.exam.data.test.modes.TestMode.Favorites")
    data object Favorites :
        TestMode(
            true,
            !FeatureFlags.instance.isLocked(),
            QuestionTimerConfig(true, false, false, true),
            true,
            "favorites",
            true
        )

    @kotlinx.serialization.Serializable
    @SerialName("com.exam.data.test.modes.TestMode.Updated")
    data object Updated : TestMode(
        true,
        !FeatureFlags.instance.isLocked(),
        QuestionTimerConfig(true, false, false, true),
        true,
        "updated",
        true
    )

    /**
     * The analytics name uses a hyphen rather than the underscores of the other multi-word names,
     * so code matching on these strings must use it exactly.
     */
    @kotlinx.serialization.Serializable
    @SerialName("com.exam.data.test.modes.TestMode.NonStop")
    data object NonStop : TestMode(
        true,
        !FeatureFlags.instance.isLocked(),
        QuestionTimerConfig(true, false, true, true),
        true,
        "non-stop",
        true
    )
}
