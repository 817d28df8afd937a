/*
 * createSettingsDataStore gives the store of the "settings" file, and createSettingsStore wraps
 * that store in AnswerUserStorage.
 */
package app.core

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile

/**
 * The app component's module for the preference DataStores the graph builds by file name. The
 * graph keeps each store in a scoped provider: DataStore allows one active instance per file.
 */
class DataStoreModule {
    /** The store of the survey and feedback answers ([AnswerUserStorage]). */
    fun createSettingsDataStore(context: Context): DataStore<Preferences> = namedDataStore(context, "settings")

    /**
     * Wraps the store it is given and creates none itself.
     */
    fun createSettingsStore(dataStore: DataStore<Preferences>): AnswerUserStorage = AnswerUserStorage(dataStore)

    /**
     * Every namedDataStore call creates a new DataStore object, even for the same name, so callers
     * must keep and reuse the one they get.
     */
    companion object {
        /** A preference DataStore kept in the app's datastore folder as "<name>.preferences_pb". */
        @JvmStatic
        fun namedDataStore(context: Context, name: String): DataStore<Preferences> =
            PreferenceDataStoreFactory.create(produceFile = { context.preferencesDataStoreFile(name) })
    }
}
