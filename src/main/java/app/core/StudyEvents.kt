/*
 * Holds the intent extra key and one analytics event of the old exam forms.
 */
package app.core

/** The run mode's intent extra of the old exam forms, and their answers-view event. */
object StudyEvents {
    /**
     * A compile-time constant, so Kotlin callers inline its value.
     */
    const val STUDY_TYPE = "study_type"

    fun logAnswersView() = Analytics.logEvent("Answers viewed")
}
