/*
 * Offers several names for one effect: all four object methods and the extension only call
 * cardShadow with the given shape. A change to cardShadow's 6 dp clipped shadow therefore reaches
 * every card that uses any of them.
 */
package app.core

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/**
 * The call forms of [cardShadow] that the card screens use: each gives [modifier] the soft card
 * shadow in [shape] and clips what follows to it, so a background set afterwards fills the card.
 */
object CardModifiers {
    fun shadow(modifier: Modifier, shape: Shape): Modifier = modifier.cardShadow(shape)

    fun cardModifier(modifier: Modifier, shape: Shape): Modifier = modifier.cardShadow(shape)

    fun backgroundWithShape(modifier: Modifier, shape: Shape): Modifier = modifier.cardShadow(shape)

    fun cardBorder(modifier: Modifier, shape: Shape): Modifier = modifier.cardShadow(shape)
}

/** The raised-card form of [cardShadow] of the statistics cards. */
fun Modifier.neumorphismModifier(shape: Shape): Modifier = cardShadow(shape)
