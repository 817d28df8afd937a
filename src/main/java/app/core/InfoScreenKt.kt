/*
 * Shows a static instruction screen built entirely from string and drawable resources, with a
 * fixed top bar above a scrollable body. InfoScreen takes three click callbacks and passes them
 * down unchanged. The back callback goes only to TopBar. The other two go through Content into
 * Buttons. The only state held here is the body's scroll position, which rememberScrollState keeps
 * across recompositions.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.fenromex.pdd.R

@Composable
fun InfoScreen(onMultiplayerClick: () -> Unit, onTrainingClick: () -> Unit, onBackClick: () -> Unit) {
    // safeDrawingPadding insets the whole column so the top bar and body stay clear of system bars
    // and display cutouts.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // TopBar sits outside the scrolling Content, so it stays in place while the body below it
        // scrolls.
        TopBar(
            title = stringResource(R.string.memory_instruction_title),
            onClose = onBackClick
        )
        Content(onMultiplayerClick, onTrainingClick)
    }
}

@Composable
private fun Content(
    onMultiplayerClick: () -> Unit,
    onTrainingClick: () -> Unit
) {
    // fillMaxSize combined with verticalScroll lets the body scroll when the image, texts, rules
    // and buttons together are taller than the space left under the top bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(modifier = Modifier.height(8.dp))

        // A null contentDescription marks the illustration as decorative, so accessibility
        // services skip it. Only its height is fixed, at 206dp.
        Image(
            painter = painterResource(R.drawable.instruction),
            contentDescription = null,
            modifier = Modifier.height(206.dp),
        )

        Spacer(modifier = Modifier.height(28.dp))

        // The 16dp horizontal padding here matches the subheader, the rules list and the button
        // column, so all of them line up on the same side margins.
        GradientText(
            text = stringResource(R.string.memory_instruction_first_header),
            textStyle = MaterialTheme.typography.headlineSmall().copy(
                color = MaterialTheme.colors.neutralPrimary,
                textAlign = TextAlign.Center
            ),
            modifier = Modifier.padding(horizontal = 16.dp)
        )

        Spacer(modifier = Modifier.height(12.dp))

        Text(
            text = stringResource(R.string.memory_instruction_first_subHeader),
            color = MaterialTheme.colors.neutralSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge(),
            modifier = Modifier.padding(horizontal = 16.dp),
        )

        Spacer(modifier = Modifier.height(14.dp))

        RulesList()

        Spacer(modifier = Modifier.height(24.dp))

        Spacer(modifier = Modifier.weight(1f))

        Buttons(
            onMultiplayerClick = onMultiplayerClick,
            onTrainingClick = onTrainingClick
        )

        Spacer(modifier = Modifier.height(20.dp))
    }
}

@Composable
private fun RulesList() {
    // Padding is applied before fillMaxWidth, so rows get the parent width minus 32dp. On a
    // 360dp-wide screen, for example, that leaves 328dp.
    Column(
        modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The three strings are read during composition, and their order in this list sets the
        // order of the rows on screen.
        val rules = listOf(
            stringResource(R.string.memory_instruction_item_first),
            stringResource(R.string.memory_instruction_item_second),
            stringResource(R.string.memory_instruction_item_third)
        )

        // One row is emitted per rule. Between rows, the column's spacedBy adds 16dp.
        rules.forEach { rule ->
            // Используем Row, так как нам нужно выстроить горизонтально
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Modifier order matters here. The 44dp size is applied first, the circle
                // background fills that whole area, and the 12dp padding then shrinks the icon's
                // drawing area to 44 − 2 × 12 = 20dp inside the circle.
                Icon(
                    painter = painterResource(R.drawable.ic_cursor),
                    contentDescription = "",
                    modifier = Modifier
                        .size(44.dp)
                        .background(
                            color = MaterialTheme.colors.alternativeBG,
                            shape = CircleShape,
                        )
                        .padding(12.dp),
                    tint = MaterialTheme.colors.primary,
                )

                // Each rule's text starts after the 44dp icon plus this 12dp gap, that is, 56dp
                // from the row's start.
                Spacer(modifier = Modifier.width(12.dp))

                Text(
                    text = rule,
                    color = MaterialTheme.colors.neutralPrimary,
                    style = MaterialTheme.typography.subtitleMedium()
                )
            }
        }
    }
}

@Composable
private fun Buttons(
    onMultiplayerClick: () -> Unit,
    onTrainingClick: () -> Unit
) {
    // The training button is placed first, above the multiplayer button, with 8dp between them.
    // Both buttons stretch to the column's padded width.
    Column(
        modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        AlternativeBgButton(
            text = stringResource(R.string.training_button),
            onClick = onTrainingClick,
            modifier = Modifier.fillMaxWidth(),
        )

        AccentPrimaryButton(
            text = stringResource(R.string.multiplayer_button),
            onClick = onMultiplayerClick,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
