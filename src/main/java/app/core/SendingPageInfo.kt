/*
 * A page title and a click action; getDefault returns one shared instance with a fixed thank-you
 * title and a click that does nothing.
 */
package app.core

/**
 * Last page of the question problem report, shown while the report goes out.
 */
data class SendingPageInfo(
    val title: String,
    val onClick: () -> Unit,
) {
    companion object {
        private val initial = SendingPageInfo(title = "Thank you! The report has been sent", onClick = {})

        fun getDefault() = initial
    }
}
