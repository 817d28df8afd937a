package app.core

/**
 * Holds one selectable mode entry; the lock state travels alongside its click handler.
 */
internal data class ModeInfo(
    val title: TextResource,
    val description: TextResource,
    val illustration: UiIllustration,
    val onClick: () -> Unit,
    val locked: LockState,
)
