/*
 * Clips to 20dp rounded corners, so that backgrounds and click ripples added after this step stay
 * inside the rounded outline.
 */
package app.core

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

internal object RoundedClipModifier {
    @Composable
    fun roundedClip(modifier: Modifier): Modifier {
        return modifier.clip(RoundedCornerShape(20.dp))
    }
}
