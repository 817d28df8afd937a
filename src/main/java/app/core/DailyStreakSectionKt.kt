/*
 * Renders a titled row of per-day streak markers from a flow of day entries. DailyStreakSection
 * collects info.days, chooses the row spacing from the screen width and passes each entry to Day
 * with its end padding. Day maps the entry's status to an icon and tint, and shows the label in
 * the primary color only for the current weekday.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Calendar
import java.util.Locale

@Composable
public fun DailyStreakSection(info: DailyStreakSectionInfo, modifier: Modifier = Modifier) {
    // The row recomposes on each new list, and collection pauses while the lifecycle is below
    // STARTED.
    val entries by info.days.collectAsStateWithLifecycle()
    // Screens at least 375 wide get a fixed gap between days; narrower ones spread them evenly.
    val isRegularSpacing = getScreenWidth() >= 375

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(StreakStrings.title),
            color = ThemeColors.getNeutralPrimary(colors = MaterialTheme.colors),
            style = AppTypography.titleLarge(
                typography = MaterialTheme.typography
            )
        )
        Spacer(modifier = Modifier.height(20.dp))
        val rowArrangement = when {
            isRegularSpacing -> Arrangement.Start
            else -> Arrangement.SpaceBetween
        }
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = rowArrangement,
            modifier = Modifier.fillMaxWidth()
        ) {
            entries.forEachIndexed { index, day ->
                val rightPadding = if (index == entries.lastIndex || !isRegularSpacing) 0f else 24f
                Day(
                    entry = day,
                    endPadding = rightPadding.dp,
                )
            }
        }
    }
}

@Composable
public fun Day(entry: DayEntry, endPadding: Dp) {
    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this gives 0 to 6. entry.dayIndex must
    // use the same Sunday-based scale, or no day is highlighted. It is read again on each
    // recomposition, in the default time zone.
    val todayIndex = Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_WEEK) - 1
    Column(Modifier.padding(end = endPadding), horizontalAlignment = Alignment.CenterHorizontally) {
        // As a when expression without else, this must list every DayStatus value. A new status
        // will not compile until it gets an icon here and a tint below.
        val iconId = when(entry.status) {
            DayStatus.Passed -> IconRes.iconPassed
            DayStatus.Failed -> IconRes.iconFailed
            DayStatus.Unknown -> IconRes.iconUnknown
            DayStatus.TodayNotPassed -> IconRes.iconTodayNotPassed
        }

        val iconTint = when(entry.status) {
            DayStatus.Passed -> ThemeColors.getBrandColorSecondary(colors = MaterialTheme.colors)
            DayStatus.Failed -> ThemeColors.getSuccess(colors = MaterialTheme.colors)
            DayStatus.Unknown -> ThemeColors.getSuccess(colors = MaterialTheme.colors)
            // An unspecified tint draws the icon's own colors unchanged.
            DayStatus.TodayNotPassed -> Color.Unspecified
        }

        Icon(
            painter = painterResource(iconId),
            contentDescription = null,
            tint = iconTint
        )
        Spacer(Modifier.height(4.dp))
        // On a Tuesday, todayIndex is 2, so only the entry with dayIndex 2 uses the primary color.
        val textColor = when(todayIndex == entry.dayIndex) {
            true -> ThemeColors.getNeutralPrimary(colors = MaterialTheme.colors)
            false -> ThemeColors.getNeutralSecondary(colors = MaterialTheme.colors)
        }
        Text(
            text = entry.label,
            color = textColor,
            style = AppTypography.labelLarge(
                typography = MaterialTheme.typography
            )
        )
    }
}
