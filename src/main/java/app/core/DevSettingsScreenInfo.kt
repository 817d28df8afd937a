package app.core

internal data class DevSettingsScreenInfo(
  val generalSettingsInfo: GeneralSettingsState,
  val pushSettingsInfo: PushSettingsInfo,
  val leaderboardSettingsInfo: LeaderboardSettingsInfo,
  val billingSettingsInfo: BillingInfo,
) {
  companion object {
    private val DEFAULT = DevSettingsScreenInfo(
      generalSettingsInfo = GeneralSettingsState.getDefault(),
      pushSettingsInfo = PushSettingsInfo.getDefaultState(),
      leaderboardSettingsInfo = LeaderboardSettingsInfo.DEFAULT,
      billingSettingsInfo = BillingInfo.getDefaultState(),
    )

    /**
     * Always returns the one instance built with the companion, so repeated calls share it and
     * compare equal.
     */
    internal fun getDefault(): DevSettingsScreenInfo = DEFAULT
  }
}
