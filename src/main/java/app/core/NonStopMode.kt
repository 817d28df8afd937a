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
            answers[questionId] = right
        }

        /** Keeps the run's right answers as the record when they beat it. */
        fun flush() {
            record = maxOf(record, getRightCount())
        }
    }
}
