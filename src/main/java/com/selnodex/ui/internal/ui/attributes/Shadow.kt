/*
 * Immutable Compose value holding optional shadow color, blur radius and offset.
 */
package com.selnodex.ui.internal.ui.attributes

import androidx.compose.runtime.Immutable

@Immutable
internal data class Shadow(
    val color: String?,
    val blurRadius: Float?,
    val offset: Offset?,
)
