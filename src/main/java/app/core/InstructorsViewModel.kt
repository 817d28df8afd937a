/*
 * Reads the instructors asset once on an IO thread when the view model is created, and keeps the
 * full list in all and the visible list in shown. updateAddress filters the full list and reports
 * through the shared AppCommands.state, which status exposes as it is.
 */
package app.core

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The instructors of assets/instructors.json: all of them at first, then those whose address holds
 * the one the user gave (case ignored).
 */
class InstructorsViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Null until the asset load finishes; an updateAddress call before then filters an empty list
     * and reports NotFound.
     */
    private val all = MutableStateFlow<List<Instructor>?>(null)
    private val shown = MutableStateFlow<List<Instructor>>(emptyList())
    val instructors: StateFlow<List<Instructor>> = shown.asStateFlow()
    /**
     * This is AppCommands.state itself, so a write to it from anywhere else shows here as well.
     */
    val status: StateFlow<InstructorsStatus> = AppCommands.state

    init {
        viewModelScope.launch {
            val list = withContext(Dispatchers.IO) {
                // A failure to open, read or parse the asset becomes null, which sets Error and
                // leaves both lists empty.
                runCatching {
                    app.assets.open("instructors.json").bufferedReader().use {
                        Json { ignoreUnknownKeys = true }.decodeFromString(ListSerializer(Instructor.serializer()), it.readText())
                    }
                }.getOrNull()
            }
            if (list == null) AppCommands.state.value = InstructorsStatus.Error
            all.value = list.orEmpty()
            shown.value = list.orEmpty()
        }
    }

    /** Shows the instructors at [address]; [addressListener] hears whether there are any. */
    fun updateAddress(address: String, addressListener: (Boolean) -> Unit) {
        // A blank address trims to an empty string, which every address contains, so all
        // instructors show again; an instructor with no address matches only that.
        val found = all.value.orEmpty().filter { it.address.orEmpty().contains(address.trim(), ignoreCase = true) }
        shown.value = found
        // A match never resets the status to None; clearing is left to the screen's callbacks.
        if (found.isEmpty()) AppCommands.state.value = InstructorsStatus.NotFound
        addressListener(found.isNotEmpty())
    }
}
