/*
 * Holds the state of a nickname setup screen and sends the chosen nickname through the leaderboard
 * repository. The nickname, loading flag, in-progress flag and error text are Compose state read
 * through plain getters, while success is LiveData. submitNickname and skipNickname only change
 * local state; saveNickname sends whatever nickname is current and turns any error callback into a
 * message.
 */
package org.fenromex.pdd.ui.screens.leaderboards.screens.forcenickname

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.core.Analytics
import app.core.ErrorKind
import app.core.LeaderboardRepository as LeaderboardsRepository
import app.core.ErrorInfo as RetrofitRequestError
import app.core.StringRes
import app.core.Dispatchers2

class ForceNicknameSetupScreenViewModel(
    private val application: Application,
    private val repository: LeaderboardsRepository
) : ViewModel() {

    /**
     * Starts from the repository user's current nickname, so the field opens prefilled.
     */
    private val _nickname = mutableStateOf(
        repository.getUser().nickname
    )
    val nickname: String get() = _nickname.value

    private val _loading = mutableStateOf(false)
    val loading: Boolean get() = _loading.value

    private val _inProgress = mutableStateOf(false)
    val inProgress: Boolean get() = _inProgress.value

    private val _errorMessage = mutableStateOf("")
    val errorMessage: String get() = _errorMessage.value

    /**
     * LiveData is used here so that onSuccess can call postValue from the IO coroutine.
     */
    private val _success = MutableLiveData(false)
    val success: LiveData<Boolean> = _success

    fun submitNickname(nickname: String) {
        // Edits are ignored while a save runs, so the nickname being sent cannot change underneath
        // it.
        if (inProgress) return

        setNickname(nickname)
        setLoading(false)
        setErrorMessage("")
    }

    fun skipNickname() {
        if (inProgress) return

        setNickname("")
        setLoading(true)
        setErrorMessage("")
    }

    fun saveNickname() {
        if (inProgress) return
        // Set before launching so a second tap returns early; within this class only onSuccess and
        // handleError clear it.
        setInProgress(true)

        viewModelScope.launch(Dispatchers2.io()) {
            // Reads the nickname when the coroutine runs, not when saveNickname is called.
            repository.changeNickname(
                this@ForceNicknameSetupScreenViewModel.nickname,
                onSuccess = {
                    _success.postValue(true)
                    setInProgress(false)
                    Analytics.logProfileNameChanged()
                },
                onKickError = { onError(it) },
                onUserError = { onError(it) },
                onEventError = { onError(it) },
                onLocationError = { onError(it) },
                onError = { onError(it) }
            )
        }
    }

    private fun onError(error: RetrofitRequestError) {
        handleError(error)
    }

    // Uses the server's message when present, otherwise a text matching the error kind
    private fun handleError(error: RetrofitRequestError) {
        // A non-null server message always wins, so a NetworkError with a null message shows the
        // internet-check text.
        val text = error.message ?: when (error.kind) {
            ErrorKind.NetworkError -> application.getString(StringRes.online_check_internet)
            ErrorKind.CustomError -> application.getString(StringRes.online_specified_by_the_server)
            else -> application.getString(StringRes.online_unknown_error)
        }
        setErrorMessage(text)
        // Clearing the flag lets the user retry the save.
        setInProgress(false)
    }

    fun setErrorMessage(value: String) {
        _errorMessage.value = value
    }

    fun setInProgress(value: Boolean) {
        _inProgress.value = value
    }

    fun setNickname(value: String) {
        _nickname.value = value
    }

    fun setLoading(value: Boolean) {
        _loading.value = value
    }

}
