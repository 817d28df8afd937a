/*
 * Edits the leaderboard user id as free text. saveUserId checks that the text parses as an Int,
 * writes it to the repository and emits one Unit on result. resetUserId replaces the text and
 * clears any error.
 */
package org.fenromex.pdd.ui.screens.settings.screens.dev.leaderboardid

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.LeaderboardRepository

class DevChangeLeaderboardUserIdViewModel(
	private val application: Application,
	private val leaderboardsRepo: LeaderboardRepository,
) : ViewModel() {
	var userIdText by mutableStateOf(
		leaderboardsRepo.getUser().userId.toString()
	)

	var errorMessage by mutableStateOf("")
		private set

	private val resultData = MutableLiveData<Unit>()
	val result: LiveData<Unit> = resultData

	fun saveUserId() {
		// "12a" gives null: an error is shown, the repository is untouched and result does not
		// fire. "42" calls setUserId(42) and then emits Unit.
		val userId = userIdText.toIntOrNull()
		if (userId == null) {
			errorMessage = "Id должен быть числом"
			return
		}
		leaderboardsRepo.getUser().setUserId(userId)
		resultData.value = Unit
	}

	fun resetUserId(newUserId: String) {
		errorMessage = ""
		userIdText = newUserId
	}
}
