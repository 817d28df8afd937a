/*
 * Keeps a three-state premium flag (true, false or unset) in private shared preferences and
 * mirrors it in a StateFlow; setPremium writes the preference, then re-reads it into the flow.
 */
package app.core

import android.content.Context
import androidx.core.content.edit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PremiumPreferences(ctx: Context) {
  // shared preferences
  private val prefs = ctx.getSharedPreferences("test_billing", Context.MODE_PRIVATE)
  private val premiumKey ="hasPremium"

  private val premiumState = MutableStateFlow(readPremium())
  val premiumFlow: StateFlow<Boolean?> = premiumState.asStateFlow()

  /**
   * Returns null when the key is absent, so an unset flag stays distinct from a stored false.
   */
  private fun readPremium(): Boolean? =
    if (prefs.contains(premiumKey)) prefs.getBoolean(premiumKey, false)
    else null

  fun setPremium(value: Boolean?) {
    prefs.edit {
      if (value == null) remove(premiumKey)
      else putBoolean(premiumKey, value)
    }
    premiumState.value = readPremium()
  }
}
