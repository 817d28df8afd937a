/*
 * Shows the "no clips" placeholder as centred large body text in the neutral secondary colour,
 * taking its text from a flow held by the section info.
 */
package app.core

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Composable для секции плейсхолдера "нет клипов"
 */
@Composable
fun NoClipsPlaceholderSection(
    info: NoClipsPlaceholderSectionInfo,
    modifier: Modifier = Modifier
) {
    // Recomposes whenever the flow emits a new value, and stops collecting while the lifecycle is
    // below STARTED.
    val text = info.text.collectAsStateWithLifecycle().value.asString()
    
    Text(
        text = text,
        modifier = modifier,
        style = AppTypography.bodyLarge(MaterialTheme.typography),
        color = getNeutralSecondary(MaterialTheme.colors),
        textAlign = TextAlign.Center
    )
}
