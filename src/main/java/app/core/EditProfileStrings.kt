/*
 * One object holding string ids for several screens, with upper-case and camel-case names side by
 * side. asTextResourceRes, declared beside it, wraps any such Int as
 * TextResource.ResourceTextValue, so screen state can hold a text without needing a Context.
 */
package app.core

import androidx.annotation.StringRes
import org.fenromex.pdd.R

/**
 * String resource ids of the profile, settings and about screens.
 */
object EditProfileStrings {
    @StringRes val ABOUT_APP_TITLE: Int = R.string.about_app_title
    @StringRes val APP_VERSION_FORMAT: Int = R.string.app_version_format
    @StringRes val NOTIFICATIONS_SUBTITLE: Int = R.string.notifications_subtitle
    /**
     * NOTIFICATIONS_TITLE and notificationsTitle point at the same notifications_title string, so
     * editing that text changes both uses.
     */
    @StringRes val NOTIFICATIONS_TITLE: Int = R.string.notifications_title
    /**
     * SCREEN_TITLE and screenTitle likewise share screen_title.
     */
    @StringRes val SCREEN_TITLE: Int = R.string.screen_title
    @StringRes val aboutTheApp: Int = R.string.about_the_app
    @StringRes val avatarSectionTitle: Int = R.string.avatar_section_title
    @StringRes val chooseStateTitle: Int = R.string.choose_state_title
    @StringRes val darkThemeOption: Int = R.string.dark_theme_option
    @StringRes val editProfileTitle: Int = R.string.edit_profile_title
    @StringRes val firstOption: Int = R.string.first_option
    @StringRes val lightThemeOption: Int = R.string.light_theme_option
    @StringRes val loadingErrorTitle: Int = R.string.loading_error_title
    @StringRes val manageSubscription: Int = R.string.manage_subscription
    @StringRes val nicknameHint: Int = R.string.nickname_hint
    @StringRes val nicknameTitle: Int = R.string.nickname_title
    @StringRes val notificationsTitle: Int = R.string.notifications_title
    /**
     * The offline_mode_* ids cover the offline card's texts: downloading, stopped with its action,
     * complete with its action, and a description for the disabled state.
     */
    @StringRes val offline_mode_complete_action: Int = R.string.offline_mode_complete_action
    @StringRes val offline_mode_complete_description: Int = R.string.offline_mode_complete_description
    @StringRes val offline_mode_disabled_description: Int = R.string.offline_mode_disabled_description
    @StringRes val offline_mode_downloading_label: Int = R.string.offline_mode_downloading_label
    @StringRes val offline_mode_stopped_action: Int = R.string.offline_mode_stopped_action
    @StringRes val offline_mode_stopped_label: Int = R.string.offline_mode_stopped_label
    @StringRes val offline_mode_title: Int = R.string.offline_mode_title
    @StringRes val rateTheApp: Int = R.string.rate_the_app
    @StringRes val resetStatisticsTitle: Int = R.string.reset_statistics_title
    /**
     * saving, saved and saveError are the texts for a save that is in progress, has succeeded, or
     * has failed.
     */
    @StringRes val saveError: Int = R.string.save_error
    @StringRes val saved: Int = R.string.saved
    @StringRes val saving: Int = R.string.saving
    @StringRes val screenTitle: Int = R.string.screen_title
    @StringRes val secondOption: Int = R.string.second_option
    @StringRes val sectionButton: Int = R.string.section_button
    @StringRes val settings: Int = R.string.settings
    @StringRes val settingsGroupTitle: Int = R.string.settings_group_title
    @StringRes val statusBadge: Int = R.string.status_badge
    @StringRes val switchDescription: Int = R.string.switch_description
    @StringRes val switchTitle: Int = R.string.switch_title
    @StringRes val testsSettingsTitle: Int = R.string.tests_settings_title
    @StringRes val themeTitle: Int = R.string.theme_title
    @StringRes val useSystemThemeDescription: Int = R.string.use_system_theme_description
    @StringRes val useSystemThemeTitle: Int = R.string.use_system_theme_title
    @StringRes val writeToUs: Int = R.string.write_to_us
    /**
     * Low storage and no internet each come as a title and message pair.
     */
    @StringRes val lowStorageTitle: Int = R.string.low_storage_title
    @StringRes val lowStorageMessage: Int = R.string.low_storage_message
    @StringRes val noInternetTitle: Int = R.string.no_internet_title
    @StringRes val noInternetMessage: Int = R.string.no_internet_message
}

/** Wraps a string resource id as a [TextResource] for screen state. */
fun Int.asTextResourceRes(): TextResource = TextResource.ResourceTextValue(this)
