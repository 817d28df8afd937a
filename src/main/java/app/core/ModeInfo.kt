package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * Holds one selectable mode entry; the lock state travels alongside its click handler.
 */
data class ModeInfo(
    val title: TextResource,
    val description: TextResource,
    val illustration: UiIllustration,
    val onClick: () -> Unit,
    val locked: LockState,
)

/** Whether a mode card is locked (drawn with a lock, its click opening the paywall). */
typealias LockState = StateFlow<Boolean>
