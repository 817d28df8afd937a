/*
 * Draws today's agenda as a rounded card driven by a StateFlow in TextTodayAgendaSectionInfo. A
 * Complete step shows a single completed title. An Incomplete step shows a steps title followed by
 * one bullet per step. The card's background colour follows the same state.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun TextTodayAgendaSection(
    info: TextTodayAgendaSectionInfo,
    modifier: Modifier = Modifier,
) {
    // Collection follows the lifecycle, so updates stop while the owner is below the started state
    // and resume afterwards, recomposing the card with each new value.
    val state = info.state.collectAsStateWithLifecycle()
    // Every state other than Complete, including Incomplete, gets the warning colour.
    val color = when (state.value) {
        PlanStep.Complete -> MaterialTheme.colors.successMuted

        else -> MaterialTheme.colors.warningMuted
    }
    // The padding is applied after the background, so the 12dp inset falls inside the coloured
    // rounded shape.
    Column(
        modifier = modifier
            .background(
                color = color,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Binding the value to step lets the Incomplete branch read its steps list through a smart
        // cast.
        when (val step = state.value) {
            PlanStep.Complete -> Text(
                text = stringResource(LabelResourceIds.agendaCompletedTitle),
                color = MaterialTheme.colors.neutralPrimary,
                style = MaterialTheme.typography.bodyLarge,
            )

            is PlanStep.Incomplete -> {
                Text(
                    text = stringResource(LabelResourceIds.agendaStepsTitle),
                    color = MaterialTheme.colors.neutralPrimary,
                    style = MaterialTheme.typography.bodyLarge,
                )

                // The lambda parameter shadows the outer step. Each item is turned into text with
                // asString() and drawn as a BulletText, and an empty list leaves only the title.
                step.steps.forEach { step ->
                    BulletText(step.asString())
                }
            }
        }
    }
}
