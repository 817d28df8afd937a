package app.core

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

class ChecklistDataStore {
    companion object {
        /**
         * The delegate keeps one DataStore per process for this file name; a second instance on
         * the same file would fail.
         */
        private val Context.dataStore by preferencesDataStore("checklist_progress")

        /** JVM name of its own: the getter of the private dataStore extension has this function's JVM signature. */
        @JvmName("checklistDataStore")
        fun getDataStore(context: Context): DataStore<Preferences>
                = context.dataStore
    }
}
