/*
 * Models the outcome of a finished test as a sealed hierarchy with one data class per test mode,
 * plus a serializable snapshot type for a test's questions, time and hint count. Every result
 * exposes the same seven values through abstract properties of TestResult, which each subclass
 * overrides directly in its primary constructor. Some modes add their own fields, such as a ticket
 * number, hazard clip points or a bot's right-answer count. Because TestResult is sealed, a when
 * over it can be exhaustive, so adding a mode means updating every such when that has no else
 * branch. None of the constructors validates its numbers, so any consistency between counts
 * depends on the code that builds them.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Root of the result hierarchy. Its constructor parameters are plain parameters, not properties,
 * so the base class stores nothing itself. Every value read through a TestResult reference comes
 * from the subclass override of the matching abstract property below.
 */
sealed class TestResult(
    testPassed: Boolean,
    questionsCount: Int,
    rightQuestionsCount: Int,
    wrongQuestionsCount: Int,
    timeInSeconds: Int,
    showHintCount: Int,
    analyticsName: String,
) {

    /**
     * The pass flag is taken as given. Nothing here derives it from the counts, so a result with
     * 18 of 20 right can be either passed or failed, depending on what the caller supplied.
     */
    abstract val testPassed: Boolean

    abstract val questionsCount: Int

    /**
     * Right and wrong counts are independent inputs and are not checked against questionsCount.
     * For 20 questions a caller may pass 15 right and 3 wrong, leaving 2 in neither count.
     */
    abstract val rightQuestionsCount: Int

    abstract val wrongQuestionsCount: Int

    /**
     * Whole seconds as an Int. No lower bound is enforced, so zero or negative values pass through
     * unchanged.
     */
    abstract val timeInSeconds: Int

    abstract val showHintCount: Int

    /**
     * A free-form label supplied by each caller rather than fixed per subclass, so two results of
     * the same class may carry different names.
     */
    abstract val analyticsName: String

    /**
     * Result of a ticket-based run. Being a primary-constructor property, ticketsNumber takes part
     * in equals, hashCode, copy and destructuring as component8.
     */
    data class Common(
        override val testPassed: Boolean,
        override val questionsCount: Int,
        override val rightQuestionsCount: Int,
        override val wrongQuestionsCount: Int,
        override val timeInSeconds: Int,
        override val showHintCount: Int,
        override val analyticsName: String,
        val ticketsNumber: Int,
    ) : TestResult(
        testPassed = testPassed,
        questionsCount = questionsCount,
        rightQuestionsCount = rightQuestionsCount,
        wrongQuestionsCount = wrongQuestionsCount,
        timeInSeconds = timeInSeconds,
        showHintCount = showHintCount,
        analyticsName = analyticsName,
    )

    /**
     * Exam result carrying canShowHazardOffer alongside the shared values. The flag is stored as
     * passed and is not derived from testPassed or any count here.
     */
    data class Exam(
        override val testPassed: Boolean,
        override val questionsCount: Int,
        override val rightQuestionsCount: Int,
        override val wrongQuestionsCount: Int,
        override val timeInSeconds: Int,
        override val showHintCount: Int,
        override val analyticsName: String,
        val canShowHazardOffer: Boolean
    ) : TestResult(
        testPassed = testPassed,
        questionsCount = questionsCount,
        rightQuestionsCount = rightQuestionsCount,
        wrongQuestionsCount = wrongQuestionsCount,
        timeInSeconds = timeInSeconds,
        showHintCount = showHintCount,
        analyticsName = analyticsName,
    )

    /**
     * Express result with four extra group counts. They are independent Ints with no check that
     * they sum to questionsCount. Two results with equal shared values but different group splits
     * compare unequal, because data class equality covers every constructor property.
     */
    data class Express(
        override val testPassed: Boolean,
        override val questionsCount: Int,
        override val rightQuestionsCount: Int,
        override val wrongQuestionsCount: Int,
        override val timeInSeconds: Int,
        override val showHintCount: Int,
        override val analyticsName: String,

        val knowPerfectGroupQuestionsCount: Int,
        val knowGoodGroupQuestionsCount: Int,
        val knowGroupQuestionsCount: Int,
        val dontKnowGroupQuestionsCount: Int,
    ) : TestResult(
        testPassed = testPassed,
        questionsCount = questionsCount,
        rightQuestionsCount = rightQuestionsCount,
        wrongQuestionsCount = wrongQuestionsCount,
        timeInSeconds = timeInSeconds,
        showHintCount = showHintCount,
        analyticsName = analyticsName,
    )

    /**
     * Adds nothing to the shared values and keeps the base order, with showHintCount before
     * analyticsName. As a result, component6 is the hint count and component7 is the name; Filter,
     * Hard, InternalExam and Theme have the same layout.
     */
    data class Favorites(
        override val testPassed: Boolean,
        override val questionsCount: Int,
        override val rightQuestionsCount: Int,
        override val wrongQuestionsCount: Int,
        override val timeInSeconds: Int,
        override val showHintCount: Int,
        override val analyticsName: String,
    ) : TestResult(
        testPassed = testPassed,
        questionsCount = questionsCount,
        rightQuestionsCount = rightQuestionsCount,
        wrongQuestionsCount = wrongQuestionsCount,
        timeInSeconds = timeInSeconds,
        showHintCount = showHintCount,
        analyticsName = analyticsName,
    )

    /**
     * Same shape as Favorites, but data class equality also compares the class. A Filter and a
     * Favorites holding identical values are therefore unequal.
     */
    data class Filter(
        override val testPassed: Boolean,
        override val questionsCount: Int,
        override val rightQuestionsCount: Int,
        override val wrongQuestionsCount: Int,
        override val timeInSeconds: Int,
        override val showHintCount: Int,
        override val analyticsName: String,
    ) : TestResult(
        testPassed = testPassed,
        questionsCount = questionsCount,
        rightQuestionsCount = rightQuestionsCount,
        wrongQuestionsCount = wrongQuestionsCount,
        timeInSeconds = timeInSeconds,
        showHintCount = showHintCount,
        analyticsName = analyticsName,
    )

    /**
     * Identical fields to Favorites, so only the type distinguishes a Hard result, for example in
     * a when over TestResult.
     */
    data class Hard(
        override val testPassed: Boolean,
        override val questionsCount: Int,
        override val rightQuestionsCount: Int,
        override val wrongQuestionsCount: Int,
        override val timeInSeconds: Int,
        override val showHintCount: Int,
        override val analyticsName: String,
    ) : TestResult(
        testPassed = testPassed,
        questionsCount = questionsCount,
        rightQuestionsCount = rightQuestionsCount,
        wrongQuestionsCount = wrongQuestionsCount,
        timeInSeconds = timeInSeconds,
        showHintCount = showHintCount,
        analyticsName = analyticsName,
    )

    /**
     * Hazard clip result that declares analyticsName before showHintCount. Here component6 is the
     * name String and component7 the hint count, so positional destructuring written for Favorites
     * gets these two in swapped places. Points, maxPoints, misclicks and clipNumber are stored as
     * given, and nothing ties points to maxPoints.
     */
    data class HazardPerceptionClip(
        override val testPassed: Boolean,
        override val questionsCount: Int,
        override val rightQuestionsCount: Int,
        override val wrongQuestionsCount: Int,
        override val timeInSeconds: Int,
        override val analyticsName: String,
        override val showHintCount: Int,

        val points: Int,
        val maxPoints: Int,
        val misclicks: Int,
        val clipNumber: Int
    ) : TestResult(
        testPassed = testPassed,
        questionsCount = questionsCount,
        rightQuestionsCount = rightQuestionsCount,
        wrongQuestionsCount = wrongQuestionsCount,
        timeInSeconds = timeInSeconds,
        showHintCount = showHintCount,
        analyticsName = analyticsName,
    )

    /**
     * Hazard exam result with the same points, maxPoints and misclicks as a clip result but no
     * clipNumber. It shares the clip's swapped name-before-hint order.
     */
    data class HazardPerceptionExam(
        override val testPassed: Boolean,
        override val questionsCount: Int,
        override val rightQuestionsCount: Int,
        override val wrongQuestionsCount: Int,
        override val timeInSeconds: Int,
        override val analyticsName: String,
        override val showHintCount: Int,

        val points: Int,
        val maxPoints: Int,
        val misclicks: Int,
    ) : TestResult(
        testPassed = testPassed,
        questionsCount = questionsCount,
        rightQuestionsCount = rightQuestionsCount,
        wrongQuestionsCount = wrongQuestionsCount,
        timeInSeconds = timeInSeconds,
        showHintCount = showHintCount,
        analyticsName = analyticsName,
    )

    /**
     * A separate type from Exam without its extra flag, so a when branch matching Exam does not
     * match an InternalExam.
     */
    data class InternalExam(
        override val testPassed: Boolean,
        override val questionsCount: Int,
        override val rightQuestionsCount: Int,
        override val wrongQuestionsCount: Int,
        override val timeInSeconds: Int,
        override val showHintCount: Int,
        override val analyticsName: String,
    ) : TestResult(
        testPassed = testPassed,
        questionsCount = questionsCount,
        rightQuestionsCount = rightQuestionsCount,
        wrongQuestionsCount = wrongQuestionsCount,
        timeInSeconds = timeInSeconds,
        showHintCount = showHintCount,
        analyticsName = analyticsName,
    )

    /**
     * Adds lastRecord as a plain Int. Nothing here compares it with rightQuestionsCount or updates
     * it.
     */
    data class Marathon(
        override val testPassed: Boolean,
        override val questionsCount: Int,
        override val rightQuestionsCount: Int,
        override val wrongQuestionsCount: Int,
        override val timeInSeconds: Int,
        override val analyticsName: String,
        override val showHintCount: Int,

        val lastRecord: Int,
    ) : TestResult(
        testPassed = testPassed,
        questionsCount = questionsCount,
        rightQuestionsCount = rightQuestionsCount,
        wrongQuestionsCount = wrongQuestionsCount,
        timeInSeconds = timeInSeconds,
        showHintCount = showHintCount,
        analyticsName = analyticsName,
    )

    /**
     * Carries only the shared values, in the swapped order where analyticsName precedes
     * showHintCount. NonStop, Onboarding, ThemeMistakes, ThemePart, UkVideos and Updated use the
     * same layout.
     */
    data class MyErrors(
        override val testPassed: Boolean,
        override val questionsCount: Int,
        override val rightQuestionsCount: Int,
        override val wrongQuestionsCount: Int,
        override val timeInSeconds: Int,
        override val analyticsName: String,
        override val showHintCount: Int,
    ) : TestResult(
        testPassed = testPassed,
        questionsCount = questionsCount,
        rightQuestionsCount = rightQuestionsCount,
        wrongQuestionsCount = wrongQuestionsCount,
        timeInSeconds = timeInSeconds,
        showHintCount = showHintCount,
        analyticsName = analyticsName,
    )

    /**
     * Field-for-field the same as MyErrors, so copy and destructuring behave alike for both. The
     * two are still never equal to each other.
     */
    data class NonStop(
        override val testPassed: Boolean,
        override val questionsCount: Int,
        override val rightQuestionsCount: Int,
        override val wrongQuestionsCount: Int,
        override val timeInSeconds: Int,
        override val analyticsName: String,
        override val showHintCount: Int,
    ) : TestResult(
        testPassed = testPassed,
        questionsCount = questionsCount,
        rightQuestionsCount = rightQuestionsCount,
        wrongQuestionsCount = wrongQuestionsCount,
        timeInSeconds = timeInSeconds,
        showHintCount = showHintCount,
        analyticsName = analyticsName,
    )

    data class Onboarding(
        override val testPassed: Boolean,
        override val questionsCount: Int,
        override val rightQuestionsCount: Int,
        override val wrongQuestionsCount: Int,
        override val timeInSeconds: Int,
        override val analyticsName: String,
        override val showHintCount: Int,
    ) : TestResult(
        testPassed = testPassed,
        questionsCount = questionsCount,
        rightQuestionsCount = rightQuestionsCount,
        wrongQuestionsCount = wrongQuestionsCount,
        timeInSeconds = timeInSeconds,
        showHintCount = showHintCount,
        analyticsName = analyticsName,
    )

    /**
     * Quiz result adding an online flag and botRightQuestionsCount. The bot count is stored apart
     * from rightQuestionsCount, and no comparison between the two is made in this class.
     */
    data class Quiz(
        override val testPassed: Boolean,
        override val questionsCount: Int,
        override val rightQuestionsCount: Int,
        override val wrongQuestionsCount: Int,
        override val timeInSeconds: Int,
        override val analyticsName: String,
        override val showHintCount: Int,

        val online: Boolean,
        val botRightQuestionsCount: Int,
    ) : TestResult(
        testPassed = testPassed,
        questionsCount = questionsCount,
        rightQuestionsCount = rightQuestionsCount,
        wrongQuestionsCount = wrongQuestionsCount,
        timeInSeconds = timeInSeconds,
        showHintCount = showHintCount,
        analyticsName = analyticsName,
    )

    /**
     * Keeps the base order, while ThemeMistakes and ThemePart below swap it. The three
     * theme-related classes therefore do not destructure alike.
     */
    data class Theme(
        override val testPassed: Boolean,
        override val questionsCount: Int,
        override val rightQuestionsCount: Int,
        override val wrongQuestionsCount: Int,
        override val timeInSeconds: Int,
        override val showHintCount: Int,
        override val analyticsName: String,
    ) : TestResult(
        testPassed = testPassed,
        questionsCount = questionsCount,
        rightQuestionsCount = rightQuestionsCount,
        wrongQuestionsCount = wrongQuestionsCount,
        timeInSeconds = timeInSeconds,
        showHintCount = showHintCount,
        analyticsName = analyticsName,
    )

    data class ThemeMistakes(
        override val testPassed: Boolean,
        override val questionsCount: Int,
        override val rightQuestionsCount: Int,
        override val wrongQuestionsCount: Int,
        override val timeInSeconds: Int,
        override val analyticsName: String,
        override val showHintCount: Int,
    ) : TestResult(
        testPassed = testPassed,
        questionsCount = questionsCount,
        rightQuestionsCount = rightQuestionsCount,
        wrongQuestionsCount = wrongQuestionsCount,
        timeInSeconds = timeInSeconds,
        showHintCount = showHintCount,
        analyticsName = analyticsName,
    )

    data class ThemePart(
        override val testPassed: Boolean,
        override val questionsCount: Int,
        override val rightQuestionsCount: Int,
        override val wrongQuestionsCount: Int,
        override val timeInSeconds: Int,
        override val analyticsName: String,
        override val showHintCount: Int,
    ) : TestResult(
        testPassed = testPassed,
        questionsCount = questionsCount,
        rightQuestionsCount = rightQuestionsCount,
        wrongQuestionsCount = wrongQuestionsCount,
        timeInSeconds = timeInSeconds,
        showHintCount = showHintCount,
        analyticsName = analyticsName,
    )

    /**
     * Swapped order like MyErrors, with no extra fields. Construction with named arguments, as the
     * base call here does, is unaffected by the order.
     */
    data class UkVideos(
        override val testPassed: Boolean,
        override val questionsCount: Int,
        override val rightQuestionsCount: Int,
        override val wrongQuestionsCount: Int,
        override val timeInSeconds: Int,
        override val analyticsName: String,
        override val showHintCount: Int,
    ) : TestResult(
        testPassed = testPassed,
        questionsCount = questionsCount,
        rightQuestionsCount = rightQuestionsCount,
        wrongQuestionsCount = wrongQuestionsCount,
        timeInSeconds = timeInSeconds,
        showHintCount = showHintCount,
        analyticsName = analyticsName,
    )

    /**
     * Any new subclass must override all seven abstract properties, since TestResult implements
     * none of them. It should also pass them on to the base constructor in the same way.
     */
    data class Updated(
        override val testPassed: Boolean,
        override val questionsCount: Int,
        override val rightQuestionsCount: Int,
        override val wrongQuestionsCount: Int,
        override val timeInSeconds: Int,
        override val analyticsName: String,
        override val showHintCount: Int,
    ) : TestResult(
        testPassed = testPassed,
        questionsCount = questionsCount,
        rightQuestionsCount = rightQuestionsCount,
        wrongQuestionsCount = wrongQuestionsCount,
        timeInSeconds = timeInSeconds,
        showHintCount = showHintCount,
        analyticsName = analyticsName,
    )
}

/**
 * Marks the class for kotlinx.serialization, which encodes a sealed hierarchy polymorphically by
 * its concrete subclass. The SerialName fixes this class's serial name, so moving or renaming the
 * Kotlin class does not change that name.
 */
@Serializable
@SerialName("com.exam.data.test.domain.model.SavedTestData")
sealed class SavedTestData {
    /**
     * Abstract, so the base class contributes no encoded field of its own. Each subclass decides
     * how the question list is declared and stored.
     */
    abstract val questions : List<TestQuestion>
    /**
     * Named differently from TestResult.timeInSeconds, and no conversion between the two exists in
     * this file.
     */
    abstract val testTime : Int
    /**
     * Same name and type as TestResult.showHintCount, so a saved test and a result expose the hint
     * count under one name.
     */
    abstract val showHintCount : Int

}
