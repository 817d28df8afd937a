/*
 * Renders a free-text answer page as one column: a title row, an outlined text field and a single
 * full-width button. All text and callbacks come from OtherPageInfo. The field shows
 * info.input.value and reports edits through onInputChange. That same value decides whether the
 * button is send or close, so the button switches as soon as the caller stores the new text.
 */
package app.core

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun OtherPage(info: OtherPageInfo) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is given the same onCloseClick that the close button below uses.
        QuestionTitle(info.title, info.onCloseClick)

        // The field is controlled: it displays info.input.value and only forwards new text. If the
        // caller does not write that text back into input, the keystroke is not shown. Both border
        // colors equal the background color, so the outline does not stand out when focused or
        // unfocused.
        OutlinedTextField(
            value = info.input.value,
            onValueChange = info.onInputChange,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            placeholder = {
                Text(
                    text = info.inputPlaceholder,
                    fontSize = 16.sp
                )
            },
            shape = RoundedCornerShape(6.dp),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
                backgroundColor = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
                focusedBorderColor = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
                unfocusedBorderColor = ThemeColors.getNeutralSecondary(MaterialTheme.colors)
            )
        )

        // This 16 dp gap separates the field from the button, and the same gap is repeated after
        // the button.
        Spacer(modifier = Modifier.height(16.dp))

        // Show the send button once something has been typed, otherwise the close button
        Crossfade(targetState = info.input.value.isNotEmpty()) { hasText ->
            if (hasText) {
                // Typing a single character such as "a" makes the Crossfade target true, so this
                // send button fades in.
                AccentPrimaryButton(
                    text = stringResource(CommonStrings.send),
                    onClick = info.onSendClick,
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                    shape = RoundedCornerShape(12.dp)
                )
            } else {
                // Clearing the field back to an empty string flips the target to false and fades
                // back to this close button.
                AlternativeBgButton(
                    text = stringResource(CommonStrings.close),
                    onClick = info.onCloseClick,
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                    shape = RoundedCornerShape(12.dp)
                )
            }
        }

        // This bottom spacer keeps 16 dp below the button, matching the gap above it.
        Spacer(modifier = Modifier.height(16.dp))
    }
}
