/*
 * Renders the plan hint card in Compose. The hint kind comes from a state flow, is mapped to a
 * string resource, and is drawn start-aligned. A close button is pinned to the top-end corner of
 * the same box. The close button only forwards to the callback in the info object, so whoever
 * supplies that callback decides how the hint gets hidden.
 */
package app.core

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/** Texts shown under the title of the learning-plan page. */
object PlanTitleText {

    /**
     * The plan hint: a card with the text for the current [HintType] and a close button that
     * hides the hint for good ([HintSectionInfo.onCloseClick]).
     */
    @Composable
    fun HintSection(info: HintSectionInfo, modifier: Modifier = Modifier) {
        // Lifecycle-aware collection reads only while the screen is at least started, and each new
        // value recomposes the text.
        val type by info.type.collectAsStateWithLifecycle()
        HintContainer(modifier) {
            Box(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = stringResource(
                        when (type) {
                            HintType.NotEnoughTime -> PlanStrings.hintNotEnoughTime
                            // A null type, before any value is published, falls back to the
                            // all-is-fine text, so the card always has something to show.
                            HintType.AllIsFine, null -> PlanStrings.hintAllIsFine
                        }
                    ),
                    style = AppTypography.bodyMedium(MaterialTheme.typography),
                    color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
                    modifier = Modifier.align(Alignment.CenterStart)
                )
                CloseButtonIconDialog(
                    modifier = Modifier.align(Alignment.TopEnd),
                    tint = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
                    onClick = info.onCloseClick
                )
            }
        }
    }
}
