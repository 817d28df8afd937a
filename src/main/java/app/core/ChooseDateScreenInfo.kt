/*
 * Holds the state and callbacks for a date-choosing screen: a flow of the selected date, a handler
 * for date changes and a handler for the calculate action. Equality and hashing compare all three
 * fields.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import java.util.Date
import java.util.concurrent.TimeUnit

class ChooseDateScreenInfo(
    var selectedDate: Flow<Date>,
    val onDateChanged: (Date) -> Unit,
    val onCalculateClick: () -> Unit,
) {

    companion object {
        /**
         * Built once, on first access to the companion, so its date is fixed from the `Date()`
         * taken then; both callbacks do nothing.
         */
        val DEFAULT = ChooseDateScreenInfo(
            selectedDate = StateFactory.create(DateUtils2.addDuration(now = Date(), field = TimeUnit.DAYS, 1)),
            onDateChanged = {},
            onCalculateClick = {}
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChooseDateScreenInfo) return false

        // Kotlin lambdas compare by identity unless they are the same instance, so two instances
        // holding freshly created callbacks are unequal.
        if (selectedDate != other.selectedDate) return false
        if (onDateChanged != other.onDateChanged) return false
        if (onCalculateClick != other.onCalculateClick) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same three fields that `equals` compares, so equal instances hash alike.
        var result = selectedDate.hashCode()
        result = 31 * result + onDateChanged.hashCode()
        result = 31 * result + onCalculateClick.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChooseDateScreenInfo(selectedDate=$selectedDate, onDateChanged=$onDateChanged, onCalculateClick=$onCalculateClick)"
    }

}
