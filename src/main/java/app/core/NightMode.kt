package app.core

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatDelegate

/**
 * Night mode of the older screens. The chosen [NightModeSetting] is kept in the default
 * preferences; a change is pending while AppCompat still runs another mode than the setting asks.
 */
object NightMode {
    private const val KEY_SETTING = "night_mode_setting"

    /** Length of the fade that covers the activity recreation a mode switch causes. */
    private const val TRANSITION_MILLIS = 150L

    /** An unknown or missing stored value means following the system. */
    fun getSetting(context: Context): NightModeSetting {
        val stored = DensityUtils.getDefaultPrefs(context).getString(KEY_SETTING, null)
        return NightModeSetting.values().firstOrNull { it.name == stored } ?: NightModeSetting.SYSTEM
    }

    fun isChangePending(context: Context): Boolean {
        val wanted = when (getSetting(context)) {
            NightModeSetting.SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            NightModeSetting.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            NightModeSetting.NIGHT -> AppCompatDelegate.MODE_NIGHT_YES
        }
        return AppCompatDelegate.getDefaultNightMode() != wanted
    }

    /** Fades the current content out, so the recreated activity fades in instead of flashing. */
    fun prepareTransition(content: View?) {
        content?.animate()?.alpha(0f)?.setDuration(TRANSITION_MILLIS)?.start()
    }
}
