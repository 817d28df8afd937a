/*
 * Backs the main settings screen with a busy flag for the UI and a statistics-clearing action that
 * confirms with a toast.
 */
package org.fenromex.pdd.ui.screens.settings.screens.main

import android.app.Application
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.core.StatisticsRepository
import app.core.StringRes

class MainSettingsViewModel(
	private val application: Application,
	private val statistics: StatisticsRepository,
) : ViewModel() {

	var busy by mutableStateOf(false)

	fun showBusy() {
		busy = true
	}

	fun hideBusy() {
		busy = false
	}

	fun clearStatistics() {
		// The busy flag is cleared before the request, and the toast appears only when clearStats
		// runs its callback.
		busy = false
		statistics.clearStats {
			Toast.makeText(application, StringRes.statistics_cleared, Toast.LENGTH_SHORT).show()
		}
	}
}
