/*
 * Draws the download-all button from a DownloadAllState and emits nothing at all while its flag is
 * false.
 */
package app.core

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * The "download all clips" button of the clips screen; shown only while the action applies.
 */
@Composable
fun DownloadAllSection(info: DownloadAllState, modifier: Modifier = Modifier) {
    // Collected with the lifecycle, so updates pause while the screen is stopped.
    val visible by info.isVisible.collectAsStateWithLifecycle()
    if (!visible) return
    // The button fills the width of whatever modifier the caller passes in.
    OutlinedButton(onClick = info.onClick, modifier = modifier.fillMaxWidth()) {
        Text(stringResource(ExplanationStrings.downloadAllLabel))
    }
}
