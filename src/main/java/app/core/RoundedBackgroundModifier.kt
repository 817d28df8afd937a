/*
 * Passes the modifier to CardModifiers.backgroundWithShape with 20dp rounded corners, the same
 * radius RoundedClipModifier uses for answered cards.
 */
package app.core

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object RoundedBackgroundModifier {
    @Composable
    fun roundedBackground(modifier: Modifier): Modifier {
        return CardModifiers.backgroundWithShape(
            modifier,
            RoundedCornerShape(20.dp),
        )
    }
}
