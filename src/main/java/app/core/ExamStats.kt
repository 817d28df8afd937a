/*
 * Sends analytics events through Analytics.logEvent, naming each "Exam / " plus the event and
 * tagging it with the current mode. The mode and the time spent live in static companion state
 * shared by every caller, so setExamType and setTimeSpent must run before the events that report
 * them.
 */
package app.core

import org.fenromex.pdd.data.ExamType

/** Analytics events of one run of the old exam form, tagged with its mode. */
class ExamStats {
    companion object {
        /**
         * Stays null until setExamType is called; the mode is then logged as null.
         */
        private var examType: ExamType? = null
        private var timeSpent = 0

        fun setExamType(type: ExamType) {
            examType = type
        }

        fun setTimeSpent(seconds: Int) {
            timeSpent = seconds
        }

        /**
         * Writes "mode" into the given map, so a map passed in is changed as well.
         */
        private fun log(name: String, params: HashMap<String, Any?> = hashMapOf()) {
            params["mode"] = examType?.name
            Analytics.logEvent("Exam / $name", params)
        }

        fun logStart() = log("start")
        fun logOpen() = log("open")
        fun logPause(type: ExamType) = log("pause", hashMapOf("paused_mode" to type.name, "time" to timeSpent))
        fun logTimeSpent(seconds: Int) = log("ad time", hashMapOf("seconds" to seconds))
        fun logChoice(choice: String) = log("exit choice", hashMapOf("choice" to choice))
        fun logFavourite(added: Boolean) = log("favourite", hashMapOf("added" to added))
        /**
         * For example, with timeSpent 300, logAnswers(20, 18, 2) sends "Exam / answers" with
         * answered 20, right 18, wrong 2, time 300 and the mode.
         */
        fun logAnswers(answered: Int, right: Int, wrong: Int) =
            log("answers", hashMapOf("answered" to answered, "right" to right, "wrong" to wrong, "time" to timeSpent))
    }
}
