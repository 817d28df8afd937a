/*
 * Bundles general, push, leaderboard and billing settings state, with one default assembled from
 * each section's defaults.
 */
package app.core

data class DevSettingsState(
  val general: GeneralSettingsState,
  val push: PushSettingsInfo,
  val leaderboard: LeaderboardSettingsInfo,
  val billing: BillingInfo,
) {
  companion object {
    private val DEFAULT = DevSettingsState(
      general = GeneralSettingsState.DEFAULT,
      push = PushSettingsInfo.DEFAULT,
      leaderboard = LeaderboardSettingsInfo.DEFAULT,
      billing = BillingInfo.getDefaultState(),
    )

    /**
     * Every call returns the same shared instance.
     */
    fun getDefault(): DevSettingsState = DEFAULT
  }
}
