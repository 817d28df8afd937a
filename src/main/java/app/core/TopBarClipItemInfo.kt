/*
 * Describes one top-bar clip entry: its number, its observable selection and status, and its click
 * callback.
 */
package app.core

import kotlinx.coroutines.flow.Flow

data class TopBarClipItemInfo(
    val number: Int,
    val selected: Flow<Boolean>,
    val state: Flow<ClipStatus>,
    val onClick: () -> Unit,
)
