package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Restore flow section shown when nothing could be restored: explains it and offers to write to
 * support ([onClick]).
 */
@Composable
fun WriteToSupport(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 28.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(ScreenStrings.restoreNothingFound),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colors.neutralPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge()
        )
        Spacer(modifier = Modifier.height(24.dp))
        AccentPrimaryButton(
            text = stringResource(ScreenStrings.writeToSupport),
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        )
    }
}
