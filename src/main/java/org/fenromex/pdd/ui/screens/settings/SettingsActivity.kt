/*
 * One activity shows four settings screens and picks which one from a type name passed as an
 * extra. onCreate reads that name and renders Compose content, with a separate Hilt view model for
 * each screen. On the notifications screen, a true value from the view model's busy flow asks the
 * router for push permission. The router reports the outcome to handleEvent, which logs analytics.
 * On the developer screen, each collected event either opens the paywall or adds a fragment, and
 * then the event is dismissed.
 */
package org.fenromex.pdd.ui.screens.settings

import android.app.Activity
import android.os.Bundle
import androidx.compose.runtime.LaunchedEffect
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import app.core.Analytics
import app.core.DeveloperSettingsViewModel
import app.core.DevChangeLeaderboardUserIdFragment
import app.core.DevChooseVariationFragment
import app.core.DevPremiumFragment
import app.core.DevSettingsEvent
import app.core.DevSettingsScreen
import app.core.DeviceUtils
import app.core.EntrySource
import app.core.ExamTheme
import app.core.PermissionResult
import app.core.PushPermissionManager
import app.core.SettingSwitchView
import app.core.SettingsType
import app.core.SettingsViewModel
import app.core.SettingsViewModel2
import app.core.SettingsViewModel3
import app.core.addFragment
import app.core.setContentWithCompatibleInsets
import app.core.startActivityWithExtras
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filter
import app.core.y
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity

@AndroidEntryPoint
class SettingsActivity : Hilt_SettingsActivity() {

  companion object {
    /**
     * The enum's name is stored under the "settings_type" key, and onCreate reads it back with
     * valueOf, so the key and the enum names must match in both places.
     */
    fun start(activity: Activity, settingsType: SettingsType) {
      startActivityWithExtras(activity, SettingsActivity::class.java) {
        putString("settings_type", settingsType.name)
      }
    }
  }

  /**
   * The router is built when the field is initialised, and it receives handleEvent as the callback
   * for permission results.
   */
  private val router = PushPermissionManager(this, ::handleEvent, ::settings)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    WindowCompat.setDecorFitsSystemWindows(window, false)
    // The !! throws if the activity starts without the extra, and valueOf throws on a name that is
    // not a SettingsType constant.
    val type = SettingsType.valueOf(intent.getStringExtra("settings_type")!!)
    setContentWithCompatibleInsets {
      ExamTheme {
        when (type) {
          SettingsType.Notifications -> {
            val vm = hiltViewModel<SettingsViewModel>()
            // LaunchedEffect(Unit) starts this collection once, when the branch enters
            // composition, and recomposition does not restart it.
            LaunchedEffect(Unit) {
              // only a true value asks for the permission
              vm.busy.y().filter { it }.collect {
                router.requestPermission(true)
                // The busy flag is cleared after each request is made.
                vm.clearBusy()
              }
            }
            SettingSwitchView(state = vm.items, finish = { finish() })
          }

          SettingsType.Theme -> {
            val vm = hiltViewModel<SettingsViewModel2>()
            SettingSwitchView(state = vm.themeState, finish = { finish() })
          }

          SettingsType.Test -> {
            val vm = hiltViewModel<SettingsViewModel3>()
            // This sits in the composable body, so the connectivity check is set again on every
            // recomposition of this branch.
            vm.setConnectivityCheck { DeviceUtils.isNetworkAvailable(applicationContext) }
            SettingSwitchView(state = vm.state, finish = { finish() })
          }

          SettingsType.Dev -> {
            val vm = hiltViewModel<DeveloperSettingsViewModel>()
            LaunchedEffect(Unit) {
              vm.events.y().collect { event ->
                when (event) {
                  DevSettingsEvent.TestPaywallClick -> {
                    BuyPremiumActivity.start(this@SettingsActivity, "developer_settings", EntrySource.Test)
                  }

                  DevSettingsEvent.PremiumClick -> {
                    addFragment(DevPremiumFragment(), this@SettingsActivity)
                  }

                  DevSettingsEvent.ChangeVariationClick -> {
                    addFragment(DevChooseVariationFragment(), this@SettingsActivity)
                  }

                  DevSettingsEvent.LeaderboardIdClick -> {
                    addFragment(DevChangeLeaderboardUserIdFragment(), this@SettingsActivity)
                  }
                }
                // Each event is dismissed after it is handled, whichever branch ran.
                vm.dismissEvent()
              }
            }
            DevSettingsScreen(info = vm.content, onBackClick = { finish() })
          }
        }
      }
    }
  }

  /**
   * This name is the screen label passed to the push-request analytics in handleEvent.
   */
  override val screenName: String
    get() = "settings"

  /**
   * Nothing is logged for AlreadyGranted or AlreadyShown. Denied logs false and Granted logs true.
   */
  private fun handleEvent(it: PermissionResult) {
    when (it) {
      PermissionResult.AlreadyGranted -> {}
      PermissionResult.AlreadyShown -> Unit
      PermissionResult.Denied -> {
        Analytics.logPushRequestOpened(screenName, false)
      }

      PermissionResult.Granted -> {
        Analytics.logPushRequestOpened(screenName, true)
      }
    }
  }
}
