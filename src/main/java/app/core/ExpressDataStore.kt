/*
 * Exposes one process-wide Preferences DataStore, created lazily by the delegate for its file
 * name, to any Context.
 */
package app.core

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "express_screen_saved_data")

fun Context.getExpressDataStore(): DataStore<Preferences> = dataStore
