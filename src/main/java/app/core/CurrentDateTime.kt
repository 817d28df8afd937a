/*
 * Exposes a state holding the current date, refreshed about once a second by a loop that runs
 * until the given scope is cancelled.
 */
package app.core

import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CurrentDateTime(scope: CoroutineScope) {
    private val mutableNow = StateFactory.create(Date())
    val now: MutableState2<Date> = mutableNow

    init {
        scope.launch {
            while (true) {
                mutableNow.value = Date()
                delay(1000)
            }
        }
    }
}
