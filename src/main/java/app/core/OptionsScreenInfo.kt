/*
 * Builds a settings group with two entries, about the app and privacy policy. Each entry's click
 * handler forwards a fixed SettingsEvent to the onEvent callback given to the constructor. The
 * list is wrapped in factory-made state once, during construction.
 */
package app.core

class OptionsScreenInfo(
    onEvent: (SettingsEvent) -> Unit
) {

    /**
     * Runs during construction and calls the member createPrivacyPolicySettingInfo, which reads no
     * instance field, so field order does not matter.
     */
    val state: SettingsGroupSectionInfo = run {
        SettingsGroupSectionInfo(
            title = TextResource.ResourceTextValue(EditProfileStrings.settingsGroupTitle),
            settings = StateFactory.factoryState(
                listOf(
                    createAboutTheAppSettingInfo(onEvent),
                    createPrivacyPolicySettingInfo(onEvent)
                )
            )
        )
    }

    private fun createPrivacyPolicySettingInfo(onEvent: (SettingsEvent) -> Unit): SettingInfo {
        // The positional false fills the parameter between iconRes and onClick.
        return SettingInfo(
            title = TextResource.ResourceTextValue(CommonStrings.privacyPolicy),
            iconRes = AppIconResources.privacyPolicy,
            false,
            onClick = { onSecondItemClick(onEvent) })
    }

    private fun onSecondItemClick(onEvent: (SettingsEvent) -> Unit) {
        onEvent(SettingsEvent.PrivacyPolicyClick)
    }

}

/**
 * Top-level and file-private, unlike its privacy-policy counterpart, which is a class member.
 */
private fun createAboutTheAppSettingInfo(onEvent: (SettingsEvent) -> Unit): SettingInfo {
    return SettingInfo(
        title = TextResource.ResourceTextValue(EditProfileStrings.aboutTheApp),
        iconRes = IconRes.aboutTheApp,
        false,
        onClick = { onFirstItemClick(onEvent) }
    )
}

private fun onFirstItemClick(onEvent: (SettingsEvent) -> Unit) {
    onEvent(SettingsEvent.AboutTheAppClick)
}
