/*
 * Asks for the notification permission at most once unless forced, and keeps a "shown" flag in
 * private shared preferences. Results reach the caller through onResult, while the granted state
 * is also written to the settings store in a coroutine on the main thread.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PushPermissionManager(
  private val act: AppCompatActivity,
  private val onResult: (PermissionResult) -> Unit,
  private val settings: () -> SettingsStore,
) {
  /**
   * registerForActivityResult runs during construction, so the manager must be created before the
   * activity is STARTED, or registration throws.
   */
  private val permissionLauncher: ActivityResultLauncher<String> =
    act.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
      onPermissionResult(granted)
    }

  private val prefKey = "push_request_shown"

  private fun getPrefs(): SharedPreferences =
    act.applicationContext.getSharedPreferences("push_prefs", Context.MODE_PRIVATE)

  fun isShown(): Boolean = getPrefs().getBoolean(prefKey, false)

  fun requestPermission(force: Boolean = false) {
    val context = act.applicationContext
    // Checked first on every API level, so a granted permission always reports AlreadyGranted and
    // saves true, even when force is set.
    if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
      onResult(PermissionResult.AlreadyGranted)
      CoroutineScope(Dispatchers.Main)
        .launch { settings().setNotificationsAllowed(true) }
      return
    }

    // Below API 33 with no grant, it returns without calling onResult and without setting the
    // flag.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return

    // force skips the stored flag. Without force, a second call reports AlreadyShown.
    if (!force && isShown()) {
      onResult(PermissionResult.AlreadyShown)
      return
    }

    permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
    // The flag is set right after the dialog is launched, before the user answers, so a dismissed
    // dialog still counts as shown.
    markShown()
  }

  private fun onPermissionResult(granted: Boolean) {
    CoroutineScope(Dispatchers.Main)
      .launch { settings().setNotificationsAllowed(granted) }
    // The settings write is only launched, so onResult may run before it finishes.
    if (granted) onResult(PermissionResult.Granted) else onResult(PermissionResult.Denied)
  }

  fun markShown() {
    getPrefs().edit().putBoolean(prefKey, true).apply()
  }
}
