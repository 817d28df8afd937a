/*
 * Shows a card that lists each option of a FewOptions setting as a radio-button row, marks the row
 * whose index matches the selected-index flow, and reports taps back through onOptionSelected. The
 * selection is not stored here, so the marked row only changes when the flow emits a new index.
 * The card background is the dark shadow color under system dark theme and the main background
 * otherwise.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * 선택지가 적은 설정 항목을 라디오버튼으로 선택할때 쓰는 컴포저블.
 */
@Composable
internal fun FewOptionsSetting(info: SettingsItem.FewOptions, modifier: Modifier = Modifier) {
    // The card itself has only vertical padding, so the rows reach its side edges and add their
    // own 16dp horizontal inset.
    Column(
        modifier = modifier
            .cardShadow(RoundedCornerShape(20.dp))
            .background(
                if (isSystemInDarkTheme()) ThemeColors.getShadowColorDark()
                else ThemeColors.getMainBG(MaterialTheme.colors)
            )
            .padding(vertical = 12.dp, horizontal = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The index is read once here, in the Column, so every row compares against the same
        // current value.
        val selectedOptionIndex by info.selectedOptionIndex.collectAsStateWithLifecycle()

        // The list position is the value passed to onOptionSelected and compared with the selected
        // index, so option order must match the setting's indices; an index outside the list
        // leaves every button unselected.
        info.options.forEachIndexed { index: Int, option: TextResource ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { info.onOptionSelected(index) }
                    .padding(vertical = 12.dp, horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The row and the button both call onOptionSelected with the same index, so
                // tapping anywhere on the row selects that option.
                RadioButton(
                    modifier = Modifier.size(24.dp),
                    selected = index == selectedOptionIndex,
                    onClick = { info.onOptionSelected(index) }
                )
                Spacer(Modifier.width(4.dp))
                Text(
                    text = option.resolve(),
                    color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
                    style = AppTypography.bodyLarge(MaterialTheme.typography)
                )
            }
        }
    }
}
