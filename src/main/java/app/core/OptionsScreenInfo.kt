package app.core

class OptionsScreenInfo(
    onEvent: (SettingsEvent) -> Unit
) {

    /**
     * Built once at construction; the item list order fixes display order, with about-the-app
     * first and privacy policy second.
     */
    val state: SettingsGroupInfo = run {
        SettingsGroupInfo(
            stringId = AppString.AppStringValue(EditProfileStrings.settingsGroupTitle),
            settingsItemsState = StateFactory.factoryState(
                listOf(
                    createAboutTheAppSettingInfo(onEvent),
                    createPrivacyPolicySettingInfo(onEvent)
                )
            )
        )
    }

    private fun createPrivacyPolicySettingInfo(onEvent: (SettingsEvent) -> Unit): SettingInfo {
        return SettingInfo(
            text = AppString.AppStringValue(CommonStrings.privacyPolicy),
            imageResourceId = AppIconResources.privacyPolicy,
            false,
            onClick = { onSecondItemClick(onEvent) })
    }

    /**
     * Forwards to the caller's handler; nothing is handled inside this class.
     */
    private fun onSecondItemClick(onEvent: (SettingsEvent) -> Unit) {
        onEvent(SettingsEvent.PrivacyPolicyClick)
    }

}

/**
 * Top-level rather than a member, yet it builds the same shape of item as the privacy policy
 * entry.
 */
private fun createAboutTheAppSettingInfo(onEvent: (SettingsEvent) -> Unit): SettingInfo {
    return SettingInfo(
        text = AppString.AppStringValue(EditProfileStrings.aboutTheApp),
        imageResourceId = IconRes.aboutTheApp,
        false,
        onClick = { onFirstItemClick(onEvent) }
    )
}

private fun onFirstItemClick(onEvent: (SettingsEvent) -> Unit) {
    onEvent(SettingsEvent.AboutTheAppClick)
}
