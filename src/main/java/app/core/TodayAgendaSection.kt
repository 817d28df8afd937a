/*
 * Draws today's agenda: a title, a subtitle whose text and colour come from flows, and two goal
 * rows, one for questions and one for minutes. TodayAgendaSection collects the six StateFlows of
 * TodayAgendaSectionInfo, builds a TaskData for each goal from plural and plain string resources,
 * and passes it to Task. Task picks the icon tint, the label and the optional counter by comparing
 * progress with target.
 */
package app.core

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.fenromex.pdd.R as Res

@Composable
fun Task(task: TaskData) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A goal counts as done once progress reaches or passes the target. For example, 12 of 10
        // is complete, and a target of 0 is complete even with no progress.
        val isCompleted = task.progress >= task.target
        // Completed goals use the warning theme colour in dark mode and a fixed colour literal in
        // light mode. Unfinished goals use the muted alternative background colour.
        val iconTint = if (isCompleted) if (isSystemInDarkTheme()) {
            ThemeColors.getWarning(MaterialTheme.colors)
        } else {
            Color(0xFFFAC32A)
        } else ThemeColors.getAlternativeBG2(MaterialTheme.colors)

        Icon(
            painter = painterResource(BenefitIcons.task),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = iconTint
        )

        Spacer(modifier = Modifier.width(8.dp))

        // The label switches from initialLabel to progressLabel as soon as progress rises above
        // zero. weight(1f) lets it fill the remaining width, which pushes the counter to the row's
        // end.
        Text(
            text = if (task.progress == 0) task.initialLabel else task.progressLabel,
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.bodyLarge(MaterialTheme.typography),
            modifier = Modifier.weight(1f)
        )

        // The counter appears only once progress has started, as progress/target, for example
        // 3/20. It is not clamped, so 25/20 can be shown.
        if (task.progress > 0) {
            Spacer(modifier = Modifier.width(16.dp))
            val percent = "${task.progress}/${task.target}"
            // The counter moves from the accent colour to neutral once the goal is complete.
            Text(
                text = percent,
                color = if (isCompleted) ThemeColors.getNeutralPrimary(MaterialTheme.colors) else ThemeColors.getAccentPrimary(
                    MaterialTheme.colors
                ),
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppTypography.fontFamily,
                    lineHeight = 22.4.sp
                )
            )
        }
    }
}

@Composable
fun TodayAgendaSection(
    info: TodayAgendaSectionInfo,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = stringResource(Res.string.agenda_title),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.titleLarge(MaterialTheme.typography),
        )

        Spacer(modifier = Modifier.height(4.dp))

        // Each flow is collected only while the lifecycle is at least STARTED, and each new value
        // recomposes this section.
        val questionsProgress by info.questionsProgress.collectAsStateWithLifecycle()
        val questionsTarget by info.questionsTarget.collectAsStateWithLifecycle()
        val minutesProgress by info.minutesProgress.collectAsStateWithLifecycle()
        val minutesTarget by info.minutesTarget.collectAsStateWithLifecycle()
        val textSubtitle by info.subtitleText.collectAsStateWithLifecycle()
        val colorSubtitle by info.subtitleTextColor.collectAsStateWithLifecycle()

        Text(
            text = textSubtitle.asString(),
            color = colorSubtitle.toColor(),
            style = AppTypography.labelLarge(MaterialTheme.typography),
        )

        Spacer(modifier = Modifier.height(20.dp))

        // The target both selects the plural form and fills it as a string argument, so a target
        // of 20 picks the form for 20 and inserts "20".
        Task(
            TaskData(
                pluralStringResource(
                    Res.plurals.questions_format,
                    questionsTarget,
                    questionsTarget.toString()
                ),
                stringResource(Res.string.agenda_questions_target),
                questionsProgress,
                questionsTarget
            )
        )

        Spacer(modifier = Modifier.height(16.dp))

        // This row follows the same pattern for minutes. Because the target comes from a flow, a
        // changed goal updates the text and the completed state together.
        Task(
            TaskData(
                pluralStringResource(
                    Res.plurals.minutes_format,
                    minutesTarget,
                    minutesTarget.toString()
                ),
                stringResource(Res.string.agenda_working_time_target),
                minutesProgress,
                minutesTarget
            )
        )
    }
}
