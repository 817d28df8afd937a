/*
 * All state sits in the companion, so the whole process shares it and it lasts only as long as the
 * process does. start resets the answers, each recordAnswer then notes one result, and flush folds
 * the run's right count into the record.
 */
package app.core

/** The non-stop mode (answer until the first mistake) of the older exam screens. */
class NonStopMode {
    companion object {
        var isEnabled = false
            private set

        fun setEnabled(enabled: Boolean) {
            isEnabled = enabled
        }

        private val answers = LinkedHashMap<Int, Boolean>()
        private var record = 0

        /** Right answers of the current non-stop run. */
        fun getRightCount(): Int = answers.values.count { it }

        fun recordAnswer(questionId: Int, right: Boolean) {
            // The map is keyed by question id, so answering the same question again replaces its
            // earlier result instead of adding a new one.
            answers[questionId] = right
        }

        /** Starts a non-stop run over the whole question base in random order. */
        fun start(activity: android.app.Activity) {
            answers.clear()
            setEnabled(true)
            val ids = QuestionIndex.all(activity).map { it.questionId }.shuffled().toIntArray()
            activity.startActivity(
                android.content.Intent(activity, org.fenromex.pdd.ui.RunExamForm::class.java)
                    .putExtra("Questions", ids)
                    .putExtra(AppAnalytics.getModeKey(), org.fenromex.pdd.data.ExamType.NonStop.name)
            )
        }

        /** Most right answers of one non-stop run. */
        fun getRecord(): Int = record

        /** The record's label takes no extra part in this flavour. */
        fun getRecordLabelArg(): String = ""

        /** Keeps the run's right answers as the record when they beat it. */
        fun flush() {
            // Example: with a record of 12, a run of 15 right gives 15, while a run of 8 leaves
            // 12.
            record = maxOf(record, getRightCount())
        }
    }
}
