package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Pending-event flows hold null while nothing is pending; y() drops those nulls, so a collector
 * only sees real events.
 */
object ac3 {
    fun <T : Any> y(flow: Flow<T?>): Flow<T> = flow.filterNotNull()
}

/** The same as [ac3.y], written as an extension. */
fun <T : Any> Flow<T?>.y(): Flow<T> = filterNotNull()
