/*
 * Extension helpers give the older screens a context and a small wrapper over the default
 * SharedPreferences, through which they set the accepted-policy flag.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/** The older screens reach their context through this call; an activity is its own context. */
fun Context.asContext(): Context = this

/** The flags the older screens keep in the default preferences. */
fun Context.prefs(): LegacyPrefs = LegacyPrefs(defaultPrefs)

class LegacyPrefs(private val prefs: SharedPreferences) {

    /** The same flag the onboarding sets, so either path counts the policy as accepted. */
    fun setPolicyAccepted() {
        // The core-ktx edit block applies asynchronously by default, so the flag reaches disk
        // after this returns.
        prefs.edit { putBoolean("pref_policy_accepted", true) }
    }
}
