/*
 * Holds a drawable, its enabled flag and a Tint config as one UiState.
 */
package app.core

import android.graphics.drawable.Drawable

public data class DrawableState(
    val drawable: Drawable,
    val enabled: Boolean,
    val config: Tint
) : UiState()
