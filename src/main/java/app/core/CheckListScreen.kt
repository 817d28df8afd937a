/*
 * Draws the exam checklist from the view model's pointsMap and a collected licence flag. It is one
 * scrolling column, with a heading per track and a tri-state row per point. Taps only call
 * togglePoint; the screen keeps no state of its own, and the shown states come straight from
 * pointsMap each time it is composed.
 */
package app.core

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TriStateCheckbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.StateFlow
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.screens.checklist.CheckListViewModel

/**
 * The exam checklist: the points of each track with their state (0 not started, 2 in progress,
 * 1 done); a tap on a point ticks or clears it. [licenseInfo] says whether the licence is full.
 */
@Composable
fun CheckListScreen(viewModel: CheckListViewModel, licenseInfo: StateFlow<Boolean>) {
    // collectAsState recomposes on every emission, so the access line switches between the basic
    // and premium text without reopening the screen.
    val fullLicense by licenseInfo.collectAsState()
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .windowInsetsPadding(WindowInsets.safeDrawing)
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            Text(stringResource(R.string.checklist_title), style = MaterialTheme.typography.h6)
            Text(stringResource(if (fullLicense) R.string.checklist_access_premium else R.string.checklist_access_basic))
            // Tracks appear in pointsMap's own order; any route other than Theory is titled as
            // hazard perception.
            viewModel.pointsMap.forEach { (route, points) ->
                val track = stringResource(
                    if (route == ChecklistRoute.Theory) R.string.checklist_route_theory else R.string.checklist_route_hazard
                )
                Text(track, style = MaterialTheme.typography.subtitle1, modifier = Modifier.padding(top = 12.dp))
                points.forEachIndexed { index, value ->
                    val name = stringResource(R.string.checklist_point, track, index + 1)
                    // The row and its checkbox share one toggle, so a tap on either sends the same
                    // localized name, route and zero-based index. The shown name is one-based, so
                    // index 0 reads as point 1.
                    val toggle = { viewModel.togglePoint(name, route, index) }
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable(onClick = toggle),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Maps the stored values: 1 is checked, 2 is indeterminate, and 0 or any
                        // other value is unchecked.
                        TriStateCheckbox(
                            state = when (value) {
                                1 -> ToggleableState.On
                                2 -> ToggleableState.Indeterminate
                                else -> ToggleableState.Off
                            },
                            onClick = toggle,
                        )
                        Text(name)
                    }
                }
            }
        }
    }
}
