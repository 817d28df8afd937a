/*
 * Shows a one-entry Compose menu inside a fragment. Tapping the entry picks a ticket in a
 * coroutine and starts its test through the injected launcher. Hilt fills both @Inject fields when
 * the fragment attaches, before any view or tap exists.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.fenromex.pdd.R

/**
 * The entries of the older main menu; its tickets entry goes on with the first ticket not passed
 * yet (the first ticket when all are passed).
 */
class MainMenuFragment : Hilt_MainMenuFragment() {

    @Inject
    lateinit var testStarter: TestLauncher

    @Inject
    lateinit var ticketsRepository: TicketsRepository

    /**
     * Returns a ComposeView instead of inflating XML, with the entry built inside the app theme.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                ExamTheme(applySystemBars = false) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(
                            stringResource(R.string.main_menu_tickets),
                            style = MaterialTheme.typography.h6,
                            modifier = Modifier.fillMaxWidth().clickable { openTickets() }.padding(vertical = 12.dp),
                        )
                    }
                }
            }
        }

    private fun openTickets() {
        // The view lifecycle scope cancels the lookup if the view is destroyed first, so no test
        // starts from a screen that is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            val tickets = ticketsRepository.tickets
            // Reads each ticket's passed flow once, in order, and stops at the first ticket not
            // passed. With ticket 1 passed and ticket 2 not, ticket 2 starts. If all are passed
            // the first ticket starts, and with no tickets nothing starts.
            val next = tickets.firstOrNull { !it.successfullyPassed.first() } ?: tickets.firstOrNull() ?: return@launch
            // Starts the ticket by its number, passing the repository along with the activity.
            testStarter.startTicketTest(requireActivity(), ticketsRepository, next.number)
        }
    }
}
