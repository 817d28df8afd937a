/*
 * Maps the stored dark-mode boolean to NightModeSetting and compares it with AppCompat's current
 * default night mode. Callers read and write the setting here and check isChangePending to see
 * whether AppCompat must switch. Before that switch recreates the activity, they may fade the
 * content out.
 */
package app.core

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatDelegate

/**
 * Night mode of the older screens. The chosen [NightModeSetting] is the app's dark-mode setting
 * ([SettingsStore.darkModeKey]: absent follows the system); a change is pending while AppCompat
 * still runs another mode than the setting asks.
 */
object NightMode {
    private val KEY_SETTING = SettingsStore.darkModeKey.name

    /** Length of the fade that covers the activity recreation a mode switch causes. */
    private const val TRANSITION_MILLIS = 150L

    /** An unknown or missing stored value means following the system. */
    fun getSetting(context: Context): NightModeSetting {
        val prefs = context.getPrefs()
        if (!prefs.contains(KEY_SETTING)) return NightModeSetting.SYSTEM
        return if (prefs.getBoolean(KEY_SETTING, false)) NightModeSetting.NIGHT else NightModeSetting.LIGHT
    }

    fun setSetting(context: Context, setting: NightModeSetting) {
        val editor = context.getPrefs().edit()
        // SYSTEM is stored as no key at all, so getSetting reads it back as SYSTEM; commit writes
        // synchronously before returning.
        if (setting == NightModeSetting.SYSTEM) editor.remove(KEY_SETTING)
        else editor.putBoolean(KEY_SETTING, setting == NightModeSetting.NIGHT)
        editor.commit()
    }

    fun isChangePending(context: Context): Boolean {
        val wanted = when (getSetting(context)) {
            NightModeSetting.SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            NightModeSetting.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            NightModeSetting.NIGHT -> AppCompatDelegate.MODE_NIGHT_YES
        }
        // Example: with the setting NIGHT while AppCompat runs MODE_NIGHT_FOLLOW_SYSTEM, this
        // gives true; once the default mode is MODE_NIGHT_YES, it gives false.
        return AppCompatDelegate.getDefaultNightMode() != wanted
    }

    /** Fades the current content out, so the recreated activity fades in instead of flashing. */
    fun prepareTransition(content: View?) {
        content?.animate()?.alpha(0f)?.setDuration(TRANSITION_MILLIS)?.start()
    }
}
