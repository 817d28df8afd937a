/*
 * Holds the state of a nickname-editing screen as Compose MutableState values, which the UI reads
 * through the getters. The text field starts with the repository user's nickname. submitNickname
 * disables input, clears any error and launches changeNickname. The repository's callbacks then
 * set the saved flag or an error message and re-enable input. An unauthorized reply runs
 * registerUser with the stored user id, and a successful registration calls changeNickname again.
 */
package org.fenromex.pdd.ui.screens.leaderboards.screens.usernickname

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.core.Analytics
import app.core.LeaderboardRepository as LeaderboardsRepository
import app.core.StringRes
import app.core.AppPreferencesFactory

class ChangeUserNicknameViewModel(
    private val app: Application,
    private val leaderboardsRepo: LeaderboardsRepository,
) : ViewModel() {

    /**
     * The cursor is placed after the last character, so for a nickname "Max" the selection is
     * TextRange(3) and typing appends to the end.
     */
    private val nicknameField: MutableState<TextFieldValue> = mutableStateOf(
        leaderboardsRepo.getUser().nickname.let { nickname ->
            TextFieldValue(
                text = nickname,
                selection = TextRange(nickname.length),
            )
        }
    )
    /**
     * Set to false only by submitNickname while a request runs; each callback that ends the flow
     * sets it back to true.
     */
    private val enabled: MutableState<Boolean> = mutableStateOf(true)
    private val errorShown: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Null means there is no message; failure callbacks fill it from the response or from a string
     * resource.
     */
    private val errorMessage: MutableState<String?> = mutableStateOf(null)
    private val saved: MutableState<Boolean> = mutableStateOf(false)

    fun isEnabled(): Boolean = enabled.value

    fun isErrorShown(): Boolean = errorShown.value

    fun getErrorMessage(): String? = errorMessage.value

    fun getNicknameField(): TextFieldValue = nicknameField.value

    fun isSaved(): Boolean = saved.value

    /**
     * Clearing the error before launching hides the previous attempt's message while the request
     * runs; input stays disabled until a callback re-enables it.
     */
    fun submitNickname() {
        setEnabled(false)
        setErrorShown(false)
        setErrorMessage(null)

        // Submit nickname
        viewModelScope.launch(Dispatchers.Main) {
            changeNickname()
        }
    }

    /**
     * Any edit drops the last error message; errorShown follows whether the text is non-empty, so
     * clearing the field gives false.
     */
    fun onNicknameChanged(textFieldValue: TextFieldValue) {
        setNicknameField(textFieldValue)
        setErrorShown(getNicknameField().text.isNotEmpty())
        setErrorMessage(null)
    }

    // Registers this user, then submits the nickname change again
    private suspend fun registerUser() {
        // Registration sends only the user id from app preferences; the new nickname is sent
        // afterwards by changeNickname.
        val userId: String = AppPreferencesFactory.provide(app).userId

        leaderboardsRepo.registerNickname(
            userId = userId,
            onOk = {
                viewModelScope.launch(Dispatchers.Main) {
                    // Reads the field text again at this point, so edits made during registration
                    // are the ones sent.
                    changeNickname()
                }
            },
            onConflict = {
                setErrorMessage(app.getString(StringRes.errorConflict))
                setEnabled(true)
                setErrorShown(true)
            },
            onServerError = {
                setErrorMessage(app.getString(StringRes.errorRequestFailed))
                setEnabled(true)
                setErrorShown(true)
            },
            onBadRequest = {
                setErrorMessage(app.getString(StringRes.errorRequestFailed))
                setEnabled(true)
                setErrorShown(true)
            },
            onForbidden = {
                setErrorMessage(app.getString(StringRes.errorRequestFailed))
                setEnabled(true)
                setErrorShown(true)
            },
            onUnknownError = {
                setErrorMessage(app.getString(StringRes.errorUnknown))
                setEnabled(true)
                setErrorShown(true)
            }
        )
    }

    // Submits nickname change request
    suspend fun changeNickname() {
        // The field text is sent exactly as typed, with no trimming or checks here.
        leaderboardsRepo.changeNickname(
            newNickname = getNicknameField().text,
            onOk = {
                setSaved(true)
                setEnabled(true)
                setErrorShown(true)
                Analytics.logProfileNameChanged()
            },
            onUnauthorized = {
                viewModelScope.launch(Dispatchers.Main) {
                    // This path leaves input disabled; the registration's callbacks decide when it
                    // is enabled again.
                    registerUser()
                }
            },
            onConflict = {
                setErrorMessage(it.message ?: app.getString(StringRes.errorConflict))
                setEnabled(true)
                setErrorShown(true)
            },
            onBadRequest = {
                setErrorMessage(it.message ?: app.getString(StringRes.errorRequestFailed))
                setEnabled(true)
                setErrorShown(true)
            },
            onServerError = {
                setErrorMessage(it.message ?: app.getString(StringRes.errorRequestFailed))
                setEnabled(true)
                setErrorShown(true)
            },
            onUnknownError = {
                setErrorMessage(it.message ?: app.getString(StringRes.errorUnknown))
                setEnabled(true)
                setErrorShown(true)
            }
        )
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled.value = enabled
    }

    fun setErrorShown(errorShown: Boolean) {
        this.errorShown.value = errorShown
    }

    private fun setErrorMessage(errorMessage: String?) {
        this.errorMessage.value = errorMessage
    }

    fun setNicknameField(nicknameField: TextFieldValue) {
        this.nicknameField.value = nicknameField
    }

    fun setSaved(saved: Boolean) {
        this.saved.value = saved
    }
}
