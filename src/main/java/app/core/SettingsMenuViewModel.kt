/*
 * Keeps the list of settings menu entries, rebuilding it whenever the subscription list or
 * developer mode changes. The constructor starts collecting both flows in the given scope, and
 * each rebuild replaces the state value. Each entry's click sends a SettingsEvent through onEvent.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

internal class SettingsMenuViewModel(
    selnodexRepository: SelnodexRepository,
    appInfo: AppInfo,
    scope: CoroutineScope,
    private val onEvent: (SettingsEvent) -> Unit
) {
    /**
     * Starts with both optional entries hidden until both flows have emitted.
     */
    private val state = MutableStateFlow(buildItems(showUpgrade = false, showDeveloper = false))

    /**
     * Wraps the same MutableStateFlow, so rebuilt lists reach whoever reads this section.
     */
    val stateFlow = SettingsGroupSectionInfo(
        title = TextResource.ResourceTextValue(EditProfileStrings.settings),
        settings = state
    )

    init {
        // combine waits for one value from each flow, then rebuilds on every later emission;
        // collection lasts as long as the scope.
        combine(
            flow = selnodexRepository.getActiveSubscriptions(),
            flow2 = appInfo.developerMode()
        ) { accessLevels, isDeveloper ->
            val hasSubscription = accessLevels.isNotEmpty()
            state.value = buildItems(
                showUpgrade = hasSubscription,
                showDeveloper = isDeveloper
            )
        }.launchIn(scope)
    }

    private fun buildItems(showUpgrade: Boolean, showDeveloper: Boolean): List<SettingInfo> {
        return buildList {
            // The feature flag hides the subscription entry even when a subscription exists.
            if (showUpgrade && !FeatureFlags.instance.isUpgradeHidden()) {
                add(
                    SettingInfo(
                        title = TextResource.ResourceTextValue(EditProfileStrings.manageSubscription),
                        iconRes = IconRes.manageSubscription,
                        accentPrimaryIcon = true,
                        onClick = ::onUpgradeClick
                    )
                )
            }
            // With a subscription, developer mode and the flag off, the list has five entries;
            // with neither, three.
            if (showDeveloper) {
                add(
                    SettingInfo(
                        title = TextResource.LiteralText("Developer settings"),
                        iconRes = IconRes.developerSettings,
                        accentPrimaryIcon = true,
                        onClick = ::onDeveloperSettingsClick
                    )
                )
            }
            // These three entries are always present, after any optional ones.
            add(
                SettingInfo(
                    title = TextResource.ResourceTextValue(EditProfileStrings.rateTheApp),
                    iconRes = AppIconResources.rateTheApp,
                    accentPrimaryIcon = false,
                    onClick = ::onFaqClick
                )
            )
            add(
                SettingInfo(
                    title = TextResource.ResourceTextValue(EditProfileStrings.writeToUs),
                    iconRes = AppIconResources.writeToUs,
                    accentPrimaryIcon = false,
                    onClick = ::onTermsClick
                )
            )
            add(
                SettingInfo(
                    title = TextResource.ResourceTextValue(UiStrings.shareTheApp),
                    iconRes = AppIconResources.shareTheApp,
                    accentPrimaryIcon = false,
                    onClick = ::onPrivacyClick
                )
            )
        }
    }

    private fun onUpgradeClick() {
        onEvent(SettingsEvent.ManageSubscriptionClick)
    }

    private fun onDeveloperSettingsClick() {
        onEvent(SettingsEvent.DeveloperSettingsClick)
    }

    private fun onFaqClick() {
        onEvent(SettingsEvent.RateTheAppClick)
    }

    private fun onTermsClick() {
        onEvent(SettingsEvent.WriteToUsClick)
    }

    private fun onPrivacyClick() {
        onEvent(SettingsEvent.ShareTheAppClick)
    }
}
