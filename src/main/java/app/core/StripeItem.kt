package app.core

import kotlinx.coroutines.flow.Flow

/**
 * status and highlighted are flows, so the item's state can change after creation: status is
 * null while the question is open, true when answered right, false when wrong; highlighted marks
 * the current question. onClick takes no arguments.
 */
data class StripeItem(
    val number: Int,
    val status: Flow<Boolean?>,
    val highlighted: Flow<Boolean>,
    val onClick: () -> Unit,
)
