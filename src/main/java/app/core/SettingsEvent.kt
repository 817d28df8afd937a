/*
 * Lists the events the settings screen can emit: the result of a restore, either failure or
 * success, and one click for each row. A single data class carries the error, and every other case
 * is a data object, so matching on them needs no payload.
 */
package app.core

import com.selnodex.errors.SelnodexError

interface SettingsEvent  {
    /**
     * The only case that carries data: the SelnodexError that stopped the restore.
     */
    data class RestoreFailed(val error: SelnodexError): SettingsEvent
    data object RestoreSuccess: SettingsEvent

    data object EditProfileClick: SettingsEvent
    data object GetPremiumClick: SettingsEvent
    data object ManageSubscriptionClick: SettingsEvent
    data object NotificationsSettingsClick: SettingsEvent
    data object TestsSettingsClick: SettingsEvent
    data object ChooseStateClick: SettingsEvent
    data object ThemeSettingsClick: SettingsEvent
    data object DeveloperSettingsClick: SettingsEvent
    data object ResetStatisticsClick: SettingsEvent
    data object WriteToUsClick: SettingsEvent
    data object RateTheAppClick: SettingsEvent
    data object AboutTheAppClick: SettingsEvent
    data object PrivacyPolicyClick: SettingsEvent
    data object ShareTheAppClick: SettingsEvent
}
