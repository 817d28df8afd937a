/*
 * Maps a nullable night-mode preference onto AppCompatDelegate's default mode: null follows the
 * system setting, true forces night mode and false forces day mode.
 */
package app.core

import androidx.appcompat.app.AppCompatDelegate

class NightModeController {

    fun isNightModeChanged(isNightMode: Boolean?) = when (isNightMode) {
        null -> AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        true -> AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES
        false -> AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO
    }

    fun applyNightMode(isNightMode: Boolean?) {

        // Returns early when the current default already matches, so setDefaultNightMode is called
        // only for a real change.
        if (!isNightModeChanged(isNightMode)) return

        when (isNightMode) {
            null -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            false -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            true -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
    }
}
