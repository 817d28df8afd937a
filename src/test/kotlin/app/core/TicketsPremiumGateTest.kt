/*
 * Builds a TicketsViewModel over a fixed ticket list and a TicketPreferences backed by a temp-file
 * DataStore, then clicks tickets. A click only sets selectedFlow to TicketSelected or
 * PremiumRequired, and clearSelection resets it to null. Whether a ticket is locked depends on its
 * number compared with ScanTuning's burstLimit.
 */
package app.core

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import android.content.Context
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The tickets tab of the choose-test screen: a free ticket starts, a ticket past the free ones
 * asks an unpaid user for premium.
 */
@RunWith(AndroidJUnit4::class)
class TicketsPremiumGateTest {
    /**
     * SupervisorJob keeps one failing child from cancelling the whole scope. Unconfined runs
     * launched work at once in the caller.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)

    @After
    fun tearDown() = scope.cancel()

    private fun viewModel(numbers: List<Int>): TicketsViewModel {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // createTempFile reserves a unique path, and delete() removes the file again so DataStore
        // starts with no stored preferences.
        val file = File.createTempFile("tickets", ".preferences_pb").also { it.delete() }
        val preferences = TicketPreferences(PreferenceDataStoreFactory.create(scope = scope) { file })
        val repository = object : TicketsRepository {
            // Every ticket holds three question ids, which is where total = 3 comes from.
            override val tickets = numbers.map { Ticket(it, MutableStateFlow(0), MutableStateFlow(false), listOf(1, 2, 3)) }
            override fun load() = Unit
            override suspend fun saveTicketResult(ticketNumber: Int, score: Int) = Unit
            override suspend fun resetProgress() = Unit
        }
        return TicketsViewModel(preferences, scope, SelnodexRepository(context), {}, repository)
    }

    @Test
    fun freeTicketStartsAndLockedTicketAsksForPremium() {
        val free = 1
        // This number is one past the free count, so the ticket is the first locked one.
        val locked = ScanTuning.instance.burstLimit + 1
        val vm = viewModel(listOf(free, locked))
        // Destructuring relies on the list keeping the repository's order, with the free ticket
        // first.
        val (freeItem, lockedItem) = vm.ticketsList.tickets

        assertFalse(freeItem.isLocked.value)
        assertTrue(lockedItem.isLocked.value)
        assertEquals(3, lockedItem.total)

        freeItem.onClick()
        assertEquals(SelectionState.TicketSelected(free), vm.selectedFlow.value)
        vm.clearSelection()
        assertNull(vm.selectedFlow.value)

        lockedItem.onClick()
        assertEquals(SelectionState.PremiumRequired, vm.selectedFlow.value)
    }
}
