/*
 * Keeps the road ticket form's open state twice: an in-memory flow set by openForm, and a stored
 * flag written by persistFormOpen and read by isFormOpen.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class RoadSignTicketPrefs(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("road_signs_ticket_prefs", Context.MODE_PRIVATE)

    /**
     * Starts false per instance, ignoring the stored flag.
     */
    private val formOpenState = MutableStateFlow(false)
    val formOpenFlow = formOpenState.asStateFlow()

    fun isFormOpen(): Boolean = prefs.getBoolean("road_ticket_form_open", false)

    fun openForm() {
        formOpenState.value = true
    }

    fun persistFormOpen() {
        prefs.edit {
            putBoolean("road_ticket_form_open", true)
        }
    }
}
