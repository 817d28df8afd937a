/*
 * Draws a stateless form for editing the leaderboard user id. The caller holds the current text
 * and error message, receives each edit through onUserIdChange and handles the save button through
 * onSaveIdClick. The column is padded by the safe-drawing insets on the sides and bottom, plus
 * fixed margins on every edge.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun DevChangeLeaderboardUserIdScreen(
    userId: String,
    onUserIdChange: (String) -> Unit,
    errorText: String,
    onSaveIdClick: () -> Unit,
) {
    // Top is left out of the system insets, so only the fixed 28 dp applies there, while side and
    // bottom system bars add to the 16 dp and 20 dp margins.
    val horizontalAndBottom =
        WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
    val customInsets =
        horizontalAndBottom.add(
            WindowInsets(left = 16.dp, top = 28.dp, right = 16.dp, bottom = 20.dp)
        )

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(customInsets.asPaddingValues()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Id пользователя в лидерборде",
            color = ThemeColors.neutralPrimary(MaterialTheme.colors),
        )
        // A blank message, including one of only spaces, hides the error line completely rather
        // than leaving an empty gap.
        if (errorText.isNotBlank()) {
            Text(
                text = errorText,
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colors.error,
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // The field shows exactly the value passed in, so typing has no visible effect unless the
        // caller feeds the new text back as userId.
        OutlinedTextField(
            value = userId,
            onValueChange = onUserIdChange,
            modifier = Modifier.fillMaxWidth(),
            colors =
                TextFieldDefaults.outlinedTextFieldColors(
                    textColor = ThemeColors.neutralPrimary(MaterialTheme.colors),
                ),
        )
        Spacer(modifier = Modifier.height(16.dp))
        AccentPrimaryButton(
            text = "Сохранить",
            onClick = onSaveIdClick,
            modifier = Modifier.fillMaxWidth(),
        )
        // imePadding makes this last spacer grow by the height of the on-screen keyboard while it
        // is shown, adding space below the button.
        Spacer(modifier = Modifier.height(16.dp).imePadding())
    }
}
