package app.core

import kotlinx.coroutines.flow.Flow

/**
 * passed and selected are flows, so the item's state can change after creation; onClick takes no
 * arguments.
 */
data class StripeItemInfo(
    val number: Int,
    val passed: Flow<Boolean>,
    val selected: Flow<Boolean>,
    val onClick: () -> Unit,
)
