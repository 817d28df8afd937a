/*
 * Shows a centered question above two full-width buttons, the first calling info.onPassed and the
 * second info.onFailed, inside a column padded away from the system bars.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.fenromex.pdd.R

@Composable
fun ExamPassedQuestion(
    info: ExamResultCallbacks,
    modifier: Modifier = Modifier,
) {
    // The top system inset is left out, so the top gap is only the fixed 28 dp added below.
    val insets = WindowInsets.safeDrawing
        .only((WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom))
    // The fixed spacing adds to the safe-drawing insets; a 24 dp bottom navigation inset gives 44
    // dp of bottom padding.
    val paddingFromContent = insets.add(
        WindowInsets(
            left = 16.dp,
            top = 28.dp,
            right = 16.dp,
            bottom = 20.dp,
        ),
    ).asPaddingValues()

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(paddingFromContent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.exam_passed_understanding_question),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 22.dp),
            color = MaterialTheme.colors.neutralPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge
        )
        // 32 dp separates the question from the buttons, and 8 dp separates the two buttons.
        Spacer(modifier = Modifier.height(32.dp))
        AccentPrimaryButton(
            text = stringResource(R.string.exam_passed_understanding_yes_button),
            onClick = info.onPassed,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(8.dp))
        AlternativeBgButton(
            text = stringResource(R.string.exam_passed_understanding_no_button),
            onClick = info.onFailed,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
