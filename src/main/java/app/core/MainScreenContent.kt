/*
 * Lays out a scrolling column with a top spacer, the user info section, one spaced block per
 * settings group and a button labelled from UiStrings.restore_purchases. All of it sits inside a
 * Box that also shows a full-screen loading overlay while info.loading holds true.
 */
package app.core

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.WindowInsets
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
public fun MainScreen(
    info: MainScreenInfo,
    modifier: Modifier = Modifier,
) {
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        val scrollState = rememberScrollState()

        // The caller's modifier is applied here rather than to the outer Box. The safe-drawing
        // padding comes after verticalScroll, so the inset space is part of the scrolled content
        // and moves with it.
        Column(
            modifier =
                modifier.fillMaxWidth()
                    .verticalScroll(scrollState)
                    .padding(WindowInsets.safeDrawing.asPaddingValues()),
        ) {
            Spacer(Modifier.height(18.dp))

            UserInfoSection(
                info = info.userInfoSectionInfo,
                modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
            )

            Column(modifier = Modifier.fillMaxWidth()) {
                info.settingsGroups.forEach {
                    // This spacer is placed before each group, so the first group is also 32 dp
                    // below the user section. An empty list leaves just the spacers around the
                    // button.
                    Spacer(Modifier.height(32.dp))
                    SettingsGroupSection(it)
                }
            }

            Spacer(Modifier.height(32.dp))
            AlternativeBgButton(
                text = stringResource(UiStrings.restore_purchases),
                onClick = info.onRestorePurchasesClick,
                modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
            )

            Spacer(Modifier.height(20.dp))
        }

        // Collected with the lifecycle, so the flow is observed only while the lifecycle is at
        // least started. The overlay is the Box's last child and is therefore drawn over the
        // column.
        val loading by info.loading.collectAsStateWithLifecycle()
        if (loading) {
            FullScreenLoading(modifier = Modifier.fillMaxSize())
        }
    }
}
