/*
 * Holds the selected US state as a StateFlow. It starts from the name saved in the "usa"
 * preferences, or Texas when nothing is saved.
 */
package app.core

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class UsaStateStorage(
    private val ctx: Context,
) {
    /**
     * loadState runs during construction, so ctx must already be usable; a null result also falls
     * back to Texas.
     */
    private val stateFlow = MutableStateFlow(loadState() ?: State2.Texas)
    val state = stateFlow.asStateFlow()

    fun loadState(): UsaState? {
        val prefs = ctx.getSharedPreferences("usa", Context.MODE_PRIVATE)
        return if (prefs.contains("state")) {
            UsaState.catalog.findByName(
                prefs.getString("state", State2.Texas.displayName)!!
            )
        } else {
            null
        }
    }

    fun saveState(usaState: UsaState) {
        // update first
        stateFlow.value = usaState
        // save after
        val prefs = ctx.getSharedPreferences("usa", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString("state", usaState.displayName)
        editor.apply()
    }
 }
