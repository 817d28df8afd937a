/*
 * Holds two composable lambdas created once as object properties rather than on each
 * recomposition. The first draws a download-all button's content, an icon and a label centred in a
 * full-width row, and the second draws the button's progress indicator.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Download
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object DownloadAllButtonSingletons {
    /**
     * The row is nested inside the RowScope receiver and fills the width so that icon and label
     * stay centred as one group.
     */
    val lambda1: @Composable RowScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The description is null because the label text beside it already names the action.
            Icon(
                imageVector = Icons.Rounded.Download,
                contentDescription = null,
                tint = MaterialTheme.colors.buttonContent,
            )

            // Keeps an 8 dp gap between the icon and the label.
            Spacer(modifier = Modifier.width(8.dp))

            Text(
                text = stringResource(ExplanationStrings.downloadAllLabel),
                color = MaterialTheme.colors.buttonContent,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
    /**
     * Shows the default progress style, used in place of the label content.
     */
    val lambda2: @Composable () -> Unit = {
        ButtonProgress(ButtonProgressStyle.Default)
    }
}
