/*
 * Builds the congratulation screen as one centred column: a title and a description from
 * ExamPassedStrings, then a full-width primary button that calls onExplore and a text button that
 * calls onExit. Colours come from ThemeColors and text styles from AppTypography, both read from
 * the current MaterialTheme.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Shown once the user has passed the real exam: offers the partner's page for the next step
 * (onExplore) or lets the user leave (onExit).
 */
@Composable
fun ExamPassedScreen(onExplore: () -> Unit, onExit: () -> Unit) {
    // Modifier order matters here: the background is drawn before the safe-drawing inset, so it
    // fills behind the system bars. The content is then inset and padded 24dp left and right and
    // 20dp top and bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeColors.getMainBG(MaterialTheme.colors))
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .padding(horizontal = 24.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(ExamPassedStrings.title),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            textAlign = TextAlign.Center,
            style = AppTypography.headlineSmall(MaterialTheme.typography),
        )
        // A 12dp gap separates the title from the description.
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(ExamPassedStrings.description),
            color = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
            textAlign = TextAlign.Center,
            style = AppTypography.bodyLarge(MaterialTheme.typography),
        )
        // A wider 32dp gap sets the two actions apart from the text.
        Spacer(modifier = Modifier.height(32.dp))
        // The explore action is the filled, full-width button, so it is the more prominent of the
        // two actions.
        Button(onClick = onExplore, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(ExamPassedStrings.explore))
        }
        Spacer(modifier = Modifier.height(8.dp))
        // Leaving is offered as a flat text button of the same width below it.
        TextButton(onClick = onExit, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(ExamPassedStrings.skip))
        }
    }
}
