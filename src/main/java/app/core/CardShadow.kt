package app.core

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Soft card shadow in the given shape; the content is clipped to the same shape, so a background
 * set after it fills exactly the card.
 */
fun Modifier.cardShadow(shape: Shape): Modifier = this.shadow(elevation = 6.dp, shape = shape, clip = true)

/** A thin white outline in the given shape, drawn around banners that sit on a gradient. */
fun Modifier.whiteBorder(shape: Shape): Modifier = this.border(width = 1.dp, color = Color.White, shape = shape)
