/*
 * Draws the instructors screen in Compose from two StateFlows that the caller owns, the list and
 * the status. The screen keeps only the typed address itself. Search, call, message, route, close
 * and each dialog's OK go straight up through the lambdas, so the caller decides what happens and
 * pushes the results back through the flows. Any status other than None lays a dialog over the
 * list, and NotFound and Error are cleared through separate callbacks.
 */
package app.core

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.StateFlow
import org.fenromex.pdd.R

/**
 * The driving instructors: an address search over the list, and per instructor a call, a message
 * and a route; a not-found or error status shows as a dialog that its OK clears.
 */
@Composable
fun InstructorsScreen(
    instructors: StateFlow<List<Instructor>>,
    status: StateFlow<InstructorsStatus>,
    onAddressSubmit: (String) -> Unit,
    onInstructorCall: (Instructor) -> Unit,
    onStatusCleared: () -> Unit,
    onInstructorMessage: (Instructor) -> Unit,
    onInstructorNavigate: (Instructor) -> Unit,
    onErrorCleared: () -> Unit,
    onScreenClose: () -> Unit,
) {
    // Collecting as state recomposes the list on every emission; the screen only reads the flow.
    val list by instructors.collectAsState()
    val currentStatus by status.collectAsState()
    // remember keeps the typed text across recompositions; it stays here until Search sends it,
    // not on each keystroke.
    var address by remember { mutableStateOf("") }
    Surface(modifier = Modifier.fillMaxSize()) {
        // The safe-drawing insets keep the content clear of system bars and cutouts before the 16
        // dp margin is added.
        Column(modifier = Modifier.windowInsetsPadding(WindowInsets.safeDrawing).padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weight 1 gives the title all the width that the Close button leaves.
                Text(stringResource(R.string.instructors_title), style = MaterialTheme.typography.h6, modifier = Modifier.weight(1f))
                TextButton(onClick = onScreenClose) { Text(stringResource(R.string.instructors_close)) }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = address,
                    onValueChange = { address = it },
                    label = { Text(stringResource(R.string.instructors_address)) },
                    modifier = Modifier.weight(1f),
                )
                // The text goes up exactly as typed, so a blank field is submitted as well.
                TextButton(onClick = { onAddressSubmit(address) }) { Text(stringResource(R.string.instructors_search)) }
            }
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // Without a key, rows are tracked by position; a missing name or address shows as
                // empty text rather than failing.
                items(list) { instructor ->
                    Column(modifier = Modifier.padding(vertical = 8.dp)) {
                        Text(instructor.name.orEmpty(), style = MaterialTheme.typography.subtitle1)
                        Text(instructor.address.orEmpty())
                        Row {
                            TextButton(onClick = { onInstructorCall(instructor) }) { Text(stringResource(R.string.instructors_call)) }
                            TextButton(onClick = { onInstructorMessage(instructor) }) { Text(stringResource(R.string.instructors_message)) }
                            TextButton(onClick = { onInstructorNavigate(instructor) }) { Text(stringResource(R.string.instructors_route)) }
                        }
                    }
                }
            }
        }
        // The dialog is drawn inside the Surface after the Column, so it sits over the list; this
        // when names every InstructorsStatus value.
        when (currentStatus) {
            InstructorsStatus.NotFound -> StatusDialog(stringResource(R.string.instructors_not_found), onStatusCleared)
            InstructorsStatus.Error -> StatusDialog(stringResource(R.string.instructors_error), onErrorCleared)
            InstructorsStatus.None -> Unit
        }
    }
}

@Composable
private fun StatusDialog(text: String, onOk: () -> Unit) {
    // onDismissRequest and the OK button share onOk, so back or a tap outside acts like OK; the
    // dialog stays up until the status it reflects changes.
    AlertDialog(
        onDismissRequest = onOk,
        text = { Text(text) },
        confirmButton = { TextButton(onClick = onOk) { Text(stringResource(R.string.instructors_ok)) } },
    )
}
