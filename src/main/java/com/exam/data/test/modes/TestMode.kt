/*
 * Defines the fixed set of test-running modes as objects of one sealed class. Each mode is a
 * bundle of flags: whether right answers and hints are shown, which timers run, whether the user
 * may move between questions, whether leaderboard points are sent automatically, and the name
 * reported to analytics. Code holding a TestMode reads these flags, and the sealed hierarchy lets
 * a when-expression cover all seventeen modes. Each mode is one shared object, so writes to its
 * var properties (hasHints, hasTestTimer, analyticsName, data) are seen by every holder of that
 * mode in the process. Each object implements Parcelable by hand, through a nested creator reached
 * from a static CREATOR field.
 */
package com.exam.data.test.modes

import android.os.Parcel
import android.os.Parcelable
import app.core.ExamConfig
import app.core.TestModeData

// Every mode is a singleton; parceling writes a marker int and restores the same instance.
sealed class TestMode(
    val showRightAnswers: Boolean,
    var hasHints: Boolean,
    val hasQuestionTimer: Boolean,
    val questionTimerFinishesTest: Boolean,
    var hasTestTimer: Boolean,
    val canChangeQuestion: Boolean,
    var analyticsName: String,
    val autoSendLeaderboardPoints: Boolean,
    var data: TestModeData? = null
) : Parcelable {

    /**
     * The only mode whose flags come from ExamConfig, evaluated once when the Exam object is
     * initialized, so later config changes do not reach its val flags. Traced: if
     * hasOnlyQuestionTimer() is true, there is a question timer and no test timer. If
     * hasQuestionTimer() is true and hasOnlyQuestionTimer() is false, both timers run. If both are
     * false, only the test timer runs. Question change is allowed if either allowsQuestionChange()
     * or allowsQuestionNavigation() returns true.
     */
    object Exam : TestMode(
        showRightAnswers = false,
        hasHints = false,
        hasQuestionTimer = ExamConfig.hasQuestionTimer() || ExamConfig.hasOnlyQuestionTimer(),
        questionTimerFinishesTest = false,
        hasTestTimer = !ExamConfig.hasOnlyQuestionTimer(),
        canChangeQuestion = ExamConfig.allowsQuestionChange() || ExamConfig.allowsQuestionNavigation(),
        analyticsName = "exam",
        autoSendLeaderboardPoints = true
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<Exam> = ExamCreator()

        /**
         * Zero, because the parceled form carries no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes only the marker 1. None of the flags, the mutable properties or data go into the
         * parcel, so a reader gets whatever the Exam object holds in its own process, not the
         * values the writer had.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        /**
         * Creator for Exam; createFromParcel is handed the parcel at the point where writeToParcel
         * put its single int.
         */
        class ExamCreator : Parcelable.Creator<Exam> {
            override fun createFromParcel(parcel: Parcel): Exam {
                // The marker is read and discarded without a check. The read still has to happen
                // so the parcel position moves past the int that writeToParcel wrote and any later
                // fields are read from the right place.
                parcel.readInt()
                // Returning the object itself keeps identity after a round trip: mode ===
                // TestMode.Exam still holds, and so does equals, which for an object without a
                // data modifier is identity.
                return Exam
            }

            /**
             * Returns an array of size null slots typed to Exam; size 0 gives an empty array.
             */
            override fun newArray(size: Int): Array<Exam?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    /**
     * Shares its whole flag set with twelve other modes: answers and hints shown, no timers, free
     * question changes and points sent automatically. Only analyticsName tells these apart, so
     * code that must distinguish them has to match on the object itself, not on its flags.
     */
    object UkVideos : TestMode(
        showRightAnswers = true,
        hasHints = true,
        hasQuestionTimer = false,
        questionTimerFinishesTest = false,
        hasTestTimer = false,
        canChangeQuestion = true,
        analyticsName = "practice_video",
        autoSendLeaderboardPoints = true
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<UkVideos> = UkVideosCreator()

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Like every mode it writes 1, so the int alone cannot say which mode was written. Which
         * object comes back depends on whose CREATOR the reader uses.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class UkVideosCreator : Parcelable.Creator<UkVideos> {
            override fun createFromParcel(parcel: Parcel): UkVideos {
                parcel.readInt()
                return UkVideos
            }

            override fun newArray(size: Int): Array<UkVideos?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    object AnswersReview : TestMode(
        showRightAnswers = true,
        hasHints = true,
        hasQuestionTimer = false,
        questionTimerFinishesTest = false,
        hasTestTimer = false,
        canChangeQuestion = true,
        analyticsName = "tests_answers",
        autoSendLeaderboardPoints = true
    ) {
        /**
         * Each object declares its own CREATOR because the lookup happens on the concrete class,
         * and TestMode itself has no such field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AnswersReview> = AnswersReviewCreator()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class AnswersReviewCreator : Parcelable.Creator<AnswersReview> {
            override fun createFromParcel(parcel: Parcel): AnswersReview {
                parcel.readInt()
                return AnswersReview
            }

            override fun newArray(size: Int): Array<AnswersReview?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    /**
     * Unlike Exam, its flags are fixed in code: right answers shown, hints off, neither timer
     * running and free question changes. Because hasHints is a var, a caller can still switch
     * hints on for this shared object.
     */
    object InternalExam : TestMode(
        showRightAnswers = true,
        hasHints = false,
        hasQuestionTimer = false,
        questionTimerFinishesTest = false,
        hasTestTimer = false,
        canChangeQuestion = true,
        analyticsName = "custom_exam",
        autoSendLeaderboardPoints = true
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<InternalExam> = InternalExamCreator()

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Nothing about hints or data is written, so changes made to this object's var properties
         * do not travel with the parcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class InternalExamCreator : Parcelable.Creator<InternalExam> {
            override fun createFromParcel(parcel: Parcel): InternalExam {
                parcel.readInt()
                return InternalExam
            }

            override fun newArray(size: Int): Array<InternalExam?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    object Updated : TestMode(
        showRightAnswers = true,
        hasHints = true,
        hasQuestionTimer = false,
        questionTimerFinishesTest = false,
        hasTestTimer = false,
        canChangeQuestion = true,
        analyticsName = "updated",
        autoSendLeaderboardPoints = true
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<Updated> = UpdatedCreator()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class UpdatedCreator : Parcelable.Creator<Updated> {
            override fun createFromParcel(parcel: Parcel): Updated {
                parcel.readInt()
                // Returns the existing object rather than building a new one, so any data or flag
                // changes already made on Updated in this process are what the reader sees.
                return Updated
            }

            override fun newArray(size: Int): Array<Updated?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    /**
     * The only mode with autoSendLeaderboardPoints set to false. With Exam, it is one of two modes
     * that hide right answers. It runs a per-question timer with no test timer and is one of two
     * modes, with Marathon, that forbid changing the question.
     */
    object Quiz : TestMode(
        showRightAnswers = false,
        hasHints = false,
        hasQuestionTimer = true,
        questionTimerFinishesTest = false,
        hasTestTimer = false,
        canChangeQuestion = false,
        analyticsName = "quiz",
        autoSendLeaderboardPoints = false
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<Quiz> = QuizCreator()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class QuizCreator : Parcelable.Creator<Quiz> {
            override fun createFromParcel(parcel: Parcel): Quiz {
                parcel.readInt()
                return Quiz
            }

            override fun newArray(size: Int): Array<Quiz?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    /**
     * Same flag set as MyErrors and the other review-style modes; the two mistake modes differ
     * only in their objects and their analyticsName strings.
     */
    object ThemeErrors : TestMode(
        showRightAnswers = true,
        hasHints = true,
        hasQuestionTimer = false,
        questionTimerFinishesTest = false,
        hasTestTimer = false,
        canChangeQuestion = true,
        analyticsName = "topics_mistakes",
        autoSendLeaderboardPoints = true
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<ThemeErrors> = ThemeErrorsCreator()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class ThemeErrorsCreator : Parcelable.Creator<ThemeErrors> {
            override fun createFromParcel(parcel: Parcel): ThemeErrors {
                parcel.readInt()
                return ThemeErrors
            }

            override fun newArray(size: Int): Array<ThemeErrors?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    object MyErrors : TestMode(
        showRightAnswers = true,
        hasHints = true,
        hasQuestionTimer = false,
        questionTimerFinishesTest = false,
        hasTestTimer = false,
        canChangeQuestion = true,
        analyticsName = "all_mistakes",
        autoSendLeaderboardPoints = true
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<MyErrors> = MyErrorsCreator()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class MyErrorsCreator : Parcelable.Creator<MyErrors> {
            override fun createFromParcel(parcel: Parcel): MyErrors {
                parcel.readInt()
                return MyErrors
            }

            override fun newArray(size: Int): Array<MyErrors?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    /**
     * The only mode with questionTimerFinishesTest set to true. It runs a question timer but no
     * test timer and blocks question changes, yet unlike Quiz it still shows answers and hints and
     * sends points automatically.
     */
    object Marathon : TestMode(
        showRightAnswers = true,
        hasHints = true,
        hasQuestionTimer = true,
        questionTimerFinishesTest = true,
        hasTestTimer = false,
        canChangeQuestion = false,
        analyticsName = "marathon",
        autoSendLeaderboardPoints = true
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<Marathon> = MarathonCreator()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class MarathonCreator : Parcelable.Creator<Marathon> {
            override fun createFromParcel(parcel: Parcel): Marathon {
                parcel.readInt()
                return Marathon
            }

            override fun newArray(size: Int): Array<Marathon?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    object Favorites : TestMode(
        showRightAnswers = true,
        hasHints = true,
        hasQuestionTimer = false,
        questionTimerFinishesTest = false,
        hasTestTimer = false,
        canChangeQuestion = true,
        analyticsName = "favorites",
        autoSendLeaderboardPoints = true
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<Favorites> = FavoritesCreator()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class FavoritesCreator : Parcelable.Creator<Favorites> {
            override fun createFromParcel(parcel: Parcel): Favorites {
                parcel.readInt()
                return Favorites
            }

            override fun newArray(size: Int): Array<Favorites?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    object Express : TestMode(
        showRightAnswers = true,
        hasHints = true,
        hasQuestionTimer = false,
        questionTimerFinishesTest = false,
        hasTestTimer = false,
        canChangeQuestion = true,
        analyticsName = "express_mode",
        autoSendLeaderboardPoints = true
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<Express> = ExpressCreator()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class ExpressCreator : Parcelable.Creator<Express> {
            override fun createFromParcel(parcel: Parcel): Express {
                parcel.readInt()
                return Express
            }

            override fun newArray(size: Int): Array<Express?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    object Filter : TestMode(
        showRightAnswers = true,
        hasHints = true,
        hasQuestionTimer = false,
        questionTimerFinishesTest = false,
        hasTestTimer = false,
        canChangeQuestion = true,
        analyticsName = "filter",
        autoSendLeaderboardPoints = true
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<Filter> = FilterCreator()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class FilterCreator : Parcelable.Creator<Filter> {
            override fun createFromParcel(parcel: Parcel): Filter {
                parcel.readInt()
                return Filter
            }

            override fun newArray(size: Int): Array<Filter?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    /**
     * analyticsName is used exactly as written, hyphen included, while the other multi-word names
     * here join words with underscores.
     */
    object NonStop : TestMode(
        showRightAnswers = true,
        hasHints = true,
        hasQuestionTimer = false,
        questionTimerFinishesTest = false,
        hasTestTimer = false,
        canChangeQuestion = true,
        analyticsName = "non-stop",
        autoSendLeaderboardPoints = true
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<NonStop> = NonStopCreator()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class NonStopCreator : Parcelable.Creator<NonStop> {
            override fun createFromParcel(parcel: Parcel): NonStop {
                parcel.readInt()
                return NonStop
            }

            override fun newArray(size: Int): Array<NonStop?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    object Theme : TestMode(
        showRightAnswers = true,
        hasHints = true,
        hasQuestionTimer = false,
        questionTimerFinishesTest = false,
        hasTestTimer = false,
        canChangeQuestion = true,
        analyticsName = "topics",
        autoSendLeaderboardPoints = true
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<Theme> = ThemeCreator()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class ThemeCreator : Parcelable.Creator<Theme> {
            override fun createFromParcel(parcel: Parcel): Theme {
                parcel.readInt()
                return Theme
            }

            override fun newArray(size: Int): Array<Theme?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    /**
     * Its flags are the same review-style set as Common: answers and hints shown, no timers and
     * free question changes.
     */
    object Hard : TestMode(
        showRightAnswers = true,
        hasHints = true,
        hasQuestionTimer = false,
        questionTimerFinishesTest = false,
        hasTestTimer = false,
        canChangeQuestion = true,
        analyticsName = "hard",
        autoSendLeaderboardPoints = true
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<Hard> = HardCreator()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class HardCreator : Parcelable.Creator<Hard> {
            override fun createFromParcel(parcel: Parcel): Hard {
                parcel.readInt()
                return Hard
            }

            override fun newArray(size: Int): Array<Hard?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    /**
     * analyticsName, hasHints and hasTestTimer are var, so a caller can change them on this shared
     * object at runtime, and every later user of Onboarding in the process sees the change.
     */
    object Onboarding : TestMode(
        showRightAnswers = true,
        hasHints = true,
        hasQuestionTimer = false,
        questionTimerFinishesTest = false,
        hasTestTimer = false,
        canChangeQuestion = true,
        analyticsName = "onboarding",
        autoSendLeaderboardPoints = true
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<Onboarding> = OnboardingCreator()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class OnboardingCreator : Parcelable.Creator<Onboarding> {
            override fun createFromParcel(parcel: Parcel): Onboarding {
                parcel.readInt()
                return Onboarding
            }

            override fun newArray(size: Int): Array<Onboarding?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    /**
     * Without an else branch, a when-expression over TestMode that names its objects must list
     * this one and the other sixteen to be exhaustive.
     */
    object Common : TestMode(
        showRightAnswers = true,
        hasHints = true,
        hasQuestionTimer = false,
        questionTimerFinishesTest = false,
        hasTestTimer = false,
        canChangeQuestion = true,
        analyticsName = "tests",
        autoSendLeaderboardPoints = true
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<Common> = CommonCreator()

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the same single int as every other mode; this must stay in step with
         * createFromParcel, which reads exactly one int.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class CommonCreator : Parcelable.Creator<Common> {
            override fun createFromParcel(parcel: Parcel): Common {
                parcel.readInt()
                return Common
            }

            override fun newArray(size: Int): Array<Common?> {
                // Returns size null slots typed to Common; size 0 yields an empty array.
                return kotlin.arrayOfNulls(size)
            }
        }
    }
}
