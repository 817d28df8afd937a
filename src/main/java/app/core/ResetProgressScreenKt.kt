/*
 * Renders the reset-progress screen from a ResetProgressScreenInfo. It shows a centred title, two
 * bullet lines with the remaining and total question counts, and two full-width buttons that pass
 * clicks to the callbacks held in info. BulletText draws each bullet row as a small round dot
 * followed by HighlightedText. ResetProgressScreen stacks these with fixed spacers in a Column
 * padded by system insets plus fixed margins.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Lays out one bullet row: a 9dp gap, a 5dp dot, another 9dp gap, then the text filling the
 * remaining width.
 */
@Composable
fun BulletText(text: String) {
    Row(
        modifier = Modifier.then(Modifier).fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Spacer(modifier = Modifier.width(9.dp))
        // Padding comes before size and background, so this spacer is 13dp tall but only its lower
        // 5dp square is painted as a circle. Because the row uses Alignment.Top, the dot therefore
        // starts 8dp below the top of the text.
        Spacer(
            modifier = Modifier.then(Modifier).padding(top = 8.dp).size(5.dp).background(
                color = MaterialTheme.colors.neutralSecondary,
                shape = CircleShape
            )
        )
        Spacer(modifier = Modifier.width(9.dp))
        HighlightedText(
            text = text,
            textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colors.neutralSecondary),
            color = MaterialTheme.colors.brandColorSecondary,
        )
    }
}

@Composable
public fun ResetProgressScreen(info: ResetProgressScreenInfo) {
    // Only the horizontal and bottom safe-drawing insets are kept, so top padding is exactly 28dp.
    // The fixed margins are summed with the kept insets; for example, a 24dp bottom system inset
    // gives 44dp of bottom padding.
    val insets = WindowInsets.safeDrawing
        .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
        .add(
            WindowInsets(
                left = 16.dp,
                top = 28.dp,
                right = 16.dp,
                bottom = 20.dp
            )
        )
        .asPaddingValues()

    Column(
        modifier = Modifier.then(Modifier).fillMaxWidth().padding(insets),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier.then(Modifier).fillMaxWidth(),
            text = stringResource(id = AgendaStrings.resetProgressTitle),
            color = MaterialTheme.colors.neutralPrimary,
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Each count is turned into a String and passed as the format argument of its string
        // resource.
        BulletText(
            text = stringResource(
                id = AgendaStrings.remainingQuestionsBullet,
                info.remainingQuestionsCount.toString()
            ),
        )

        Spacer(modifier = Modifier.height(6.dp))

        BulletText(
            text = stringResource(
                id = AgendaStrings.totalQuestionsBullet,
                info.totalQuestionsCount.toString()
            ),
        )

        Spacer(modifier = Modifier.height(32.dp))

        // Both buttons add 16dp of horizontal padding inside the column's own padding, so each
        // sits at least 32dp in from either side.
        AccentPrimaryButton(
            text = stringResource(AgendaStrings.keepProgress),
            onClick = info.onKeepProgressClick,
            modifier = Modifier.then(Modifier.padding(horizontal = 16.dp).fillMaxWidth())
        )

        Spacer(modifier = Modifier.height(8.dp))

        AlternativeBgButton(
            text = stringResource(CommonStrings.resetProgress),
            onClick = info.onResetProgressClick,
            modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()
        )
    }
}
