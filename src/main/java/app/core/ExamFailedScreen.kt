/*
 * Stateless Compose screen that stacks a decorative icon, a centered title and message, and two
 * full-width buttons in a top-aligned column. Both button actions are passed in by the caller, so
 * navigation stays outside this screen. Padding combines safe-drawing insets with fixed margins.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun ExamFailedScreen(
    onSetExamDateClick: () -> Unit,
    onLaterClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The top takes no system inset, only the 28dp margin. The sides and bottom add the
    // safe-drawing inset to the margin, so a 24dp bottom bar gives 44dp of bottom padding.
    val insets = WindowInsets
        .safeDrawing
        .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
        .add(WindowInsets(left = 16.dp, top = 28.dp, right = 16.dp, bottom = 20.dp))

    // The caller's modifier comes first, so its own size and placement wrap this screen's full
    // width and padding.
    Column(
        modifier = modifier.fillMaxWidth().padding(insets.asPaddingValues()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Image(
            painter = painterResource(IconRes.examFailed),
            contentDescription = null,
            modifier = Modifier.size(70.dp),
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(AgendaStrings.examFailedTitle),
            color = MaterialTheme.colors.getNeutralPrimary(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge()
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(AgendaStrings.examFailedMessage),
            color = MaterialTheme.colors.getNeutralSecondary(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge()
        )
        Spacer(Modifier.height(20.dp))
        // The primary action sits above the secondary one, and both stretch to the column width;
        // the 8dp gap between them is smaller than the 16dp and 20dp gaps above.
        AccentPrimaryButton(
            text = stringResource(AgendaStrings.setExamDate),
            onClick = onSetExamDateClick,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(8.dp))
        AlternativeBgButton(
            text = stringResource(AgendaStrings.later),
            onClick = onLaterClick,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
