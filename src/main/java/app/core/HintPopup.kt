/*
 * Shows a rounded, scrollable dialog with the about text and one full-width button, but only while
 * the info's visible flow holds true. The button and dismissing the overlay both call the same
 * onDismissClick. The popup stays up until the visible flow emits false.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.fenromex.pdd.R
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun HintPopup(info: HintPopupInfo) {
    // With collectAsStateWithLifecycle, the flow is only collected while the lifecycle owner is at
    // least started.
    val isVisible by info.visible.collectAsStateWithLifecycle()
    if (isVisible)
        DialogCustomOverlay(onDismissRequest = info.onDismissClick) {
            // Clip comes before background so the fill follows the rounded corners. Padding sits
            // inside verticalScroll, so the padding scrolls along with the content.
            Column(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp))
                    .background(MaterialTheme.colors.getMainBG())
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AboutInfo()
                Spacer(Modifier.height(24.dp))
                AccentPrimaryButton(
                    text = stringResource(id = R.string.hint_popup_button),
                    onClick = info.onDismissClick,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
}
