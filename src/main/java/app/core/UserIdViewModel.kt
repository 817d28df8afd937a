/*
 * Backs a leaderboard user-id form, keeping the typed id and an error message in Compose state.
 * submitUserId validates the id, saves it to shared preferences and then fetches that user's info
 * in the background.
 */
package app.core

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserIdViewModel(
    private val repository: LeaderboardRepository,
    private val sharedPrefsStorage: LeaderboardSharedPrefsStorage
) : ViewModel() {

    private val userId: MutableState<String> = mutableStateOf(sharedPrefsStorage.getUserId().toString())
    fun getUserId(): String = userId.value

    private val errorMessage: MutableState<String> = mutableStateOf("")
    fun getErrorMessage(): String = errorMessage.value

    private val resultEvent = MutableLiveData<Unit?>()
    val result: LiveData<Unit?> = resultEvent

    fun submitUserId() {
        val userIdInt = getUserId().toIntOrNull()

        // Non-numeric input such as "12a" stops here with an error, and nothing is saved or
        // fetched.
        if (userIdInt == null) {
            setErrorMessage("Id должен быть числом")
            return
        }

        // The id is stored before the fetch, so it stays saved even if the fetch fails.
        sharedPrefsStorage.setUserId(userIdInt)

        viewModelScope.launch(Dispatchers.IO) {

            val results = repository.fetchUserInfo(userIdInt)

            results.fold(
                { _ ->
                    resultEvent.postValue(Unit)
                },
                { error ->
                    setErrorMessage(error.toString())
                }
            )
        }
    }

    fun updateUserId(newUserId: String) {
        setErrorMessage("")
        setUserId(newUserId)
    }

    private fun setUserId(value: String) {
        userId.value = value
    }

    private fun setErrorMessage(value: String) {
        errorMessage.value = value
    }
}
