/*
 * Holds the picker page's flow and callbacks behind getter functions, so a caller passes a date as
 * onDateChanged()(date) and starts the next step as onContinueClick()().
 */
package app.core

import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * The exam-date picker page: the date it shows, what a date picked in the wheel does, and what
 * the Continue button does.
 */
class ChooseDateState(
    private val dateFlow: Flow<Date>,
    private val onDateChanged: (Date) -> Unit,
    private val onContinueClick: () -> Unit,
) {
    fun dateFlow(): Flow<Date> = dateFlow

    fun onDateChanged(): (Date) -> Unit = onDateChanged

    fun onContinueClick(): () -> Unit = onContinueClick

    /**
     * default is built once, when the companion initializes, so every use shares one Date
     * instance.
     */
    companion object {
        /** Today's date, fixed, with callbacks that do nothing (for previews and placeholders). */
        val default = ChooseDateState(flowOf(Date()), {}, {})
    }
}
