/*
 * ViewModel behind the user icon picker, holding Compose state the screen observes. On creation it
 * loads the icon catalogue into a map keyed by id. A selection goes to the repository on the IO
 * dispatcher. If that answer is unauthorized, the stored user id is sent through setUserIcon and
 * the selection is retried. Every error branch clears selectedIndex and fills errorMessage with a
 * localized string.
 */
package org.fenromex.pdd.ui.screens.leaderboards.screens.usericon

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.exam.data.leaderboard.data.storage.server.model.response.Icon
import app.core.Accessibility
import app.core.LeaderboardRepository as LeaderboardsRepository
import app.core.AppPreferencesFactory
import app.core.StringRes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChangeUserIconViewModel(
    private val app: Application,
    private val leaderboardsRepo: LeaderboardsRepository
) : ViewModel() {

    /**
     * Keyed by icon id, and selectIcon reads icons[index], so the index passed to onIconSelected
     * must be an id already loaded here or the non-null assertions throw.
     */
    val icons = mutableStateMapOf<Int, Icon>()
    /**
     * Starts from the persisted URL so the current icon shows before any network call, and changes
     * only after a successful selection.
     */
    var userIconUrl by mutableStateOf(
       value =  leaderboardsRepo.preferences().getIconUrl()
    )
        private set
    /**
     * -1 means no request is pending. It holds the tapped index while the request runs and returns
     * to -1 on success or any error.
     */
    var selectedIndex by mutableIntStateOf(-1)
        private set
    var errorMessage by mutableStateOf<String?>(null)
        private set
    /**
     * Cleared only in the success branch of selectIcon.
     */
    var isLoading by mutableStateOf(false)


    init {
        // Runs once per ViewModel. A failed load leaves the map empty, and the no-connection and
        // generic failures share one message.
        viewModelScope.launch (Dispatchers.IO) {
            leaderboardsRepo.loadIcons(

                onSuccess = { icons ->
                    for (icon in icons)
                        this@ChangeUserIconViewModel.icons[icon.id] = icon
                },
                onNoConnectionError = {
                    selectedIndex = -1
                    errorMessage = app.getString(StringRes.error_general)
                }, onFailure = {
                    selectedIndex = -1
                    errorMessage = app.getString(StringRes.error_general)
                }, onServerError = {
                    selectedIndex = -1
                    errorMessage = app.getString(StringRes.error_server)
                }
                )
        }

    }

    fun onIconSelected(index: Int) {
        selectedIndex = index
        // Drops the previous error so it is not shown while the new request is in flight.
        errorMessage = null
        viewModelScope.launch (Dispatchers.IO) {
            selectIcon(index)
        }


    }


    /**
     * On success the new URL is written both to preferences and to observable state, then the icon
     * description is announced for accessibility.
     */
    private suspend fun selectIcon(index: Int) {
        leaderboardsRepo.selectIcon(
            index = index,
            onSuccess = {
                selectedIndex = -1
                val preferences = leaderboardsRepo.preferences()
                preferences.setIconUrl(icons[index]!!.url)
                userIconUrl = icons[index]!!.url
                isLoading = false
                Accessibility.announce(app, icons[index]!!.description)

            },
            unauthorized = {
                // Register the user again, then retry the icon change
                viewModelScope.launch(Dispatchers.IO) {
                    // Any error in saveUserIcon ends the retry and resets the selection there.
                    saveUserIcon(index)
                }
            },
            notConnected = {
                selectedIndex = -1
                errorMessage = app.getString(StringRes.error_general)
            },
            onNoConnectionError = {
                selectedIndex = -1
                errorMessage = app.getString(StringRes.error_general)
            },
            onFailure = {
                selectedIndex = -1
                errorMessage = app.getString(StringRes.error_general)
            },
            onServerError = {
                selectedIndex = -1
                errorMessage = app.getString(StringRes.error_server)
            }
        )
    }

    /**
     * Sends the user id from app preferences. Its success branch launches selectIcon again with
     * the same index, giving the chain selectIcon, unauthorized, saveUserIcon, selectIcon.
     */
    private  suspend fun saveUserIcon(index: Int) {
        leaderboardsRepo.setUserIcon(
            userId = AppPreferencesFactory.provide(app).userId,
            onSuccess = {
                viewModelScope.launch(Dispatchers.IO) {
                    selectIcon(index)
                }

            },
            onNoConnectionError = {
                selectedIndex = -1
                errorMessage = app.getString(StringRes.error_general)
            },
            onUserNotFoundError = {
                selectedIndex = -1
                errorMessage = app.getString(StringRes.error_user_not_found)
            },
            onFailure = {
                selectedIndex = -1
                errorMessage = app.getString(StringRes.error_general)
            },
            notConnected = {
                selectedIndex = -1
                errorMessage = app.getString(StringRes.error_general)
            },
            onServerError = {
                selectedIndex = -1
                errorMessage = app.getString(StringRes.error_server)
            }
        )
    }
}
