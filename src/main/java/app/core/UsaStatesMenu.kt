package app.core

import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Builds the settings group for the region chosen when this is created. The region is read once,
 * so a later change is not reflected.
 */
internal class UsaStatesMenu(usaStatesManager: UsaStateStorage, onEvent: (SettingsEvent) -> Unit) {
    val state: SettingsGroupInfo = SettingsGroupInfo(
        title = ResourceTextValue(
            resourceId = EditProfileStrings.settingsGroupTitle
        ),
        settings = when (FeatureFlags.region.value) {
            // These regions get a fixed list that never changes: tests, notifications, reset
            // statistics, theme.
            Region.UnitedKingdom,
            Region.Poland,
            Region.UkAdi,
            Region.UkCd,
            Region.UkMoto,
            Region.Russia -> StateFactory.create(
                listOf(
                    SettingInfo(
                        icon = IconRes.testsIcon,
                        title = ResourceTextValue(
                            resourceId = EditProfileStrings.testsSettingsTitle
                        ),
                        detail = false,
                        onClick = { onEvent(TestsSettingsClick) }
                    ),
                    SettingInfo(
                        icon = AppIconResources.notificationsIcon,
                        title = ResourceTextValue(
                            resourceId = EditProfileStrings.notificationsTitle
                        ),
                        detail = false,
                        onClick = { onEvent(NotificationsSettingsClick) }
                    ),
                    SettingInfo(
                        icon = AppIconResources.resetStatisticsIcon,
                        title = ResourceTextValue(
                            resourceId = EditProfileStrings.resetStatisticsTitle
                        ),
                        detail = false,
                        onClick = { onEvent(ResetStatisticsClick) }
                    ),
                    SettingInfo(
                        icon = AppIconResources.themeIcon,
                        title = ResourceTextValue(
                            resourceId = EditProfileStrings.themeTitle
                        ),
                        detail = false,
                        onClick = { onEvent(ThemeSettingsClick) }
                    )
                )
            )
            is Region.UnitedStates -> StatesEventFlow(usaStatesManager.state, onEvent = onEvent)
        }
    )

    /**
     * Cold flow that maps each State from source to a full settings list. Each collector starts
     * its own collection of source.
     */
    private class StatesEventFlow(private val source: Flow<State>, private val onEvent: (SettingsEvent) -> Unit) :
        Flow<List<SettingInfo>> {
        // Every emitted State produces a fresh five-item list. Nothing is cached or de-duplicated.
        override suspend fun collect(collector: FlowCollector<List<SettingInfo>>) {
            source.collect(StatesEventCollector(collector, onEvent))
        }

        private class StatesEventCollector(
            private val downstream: FlowCollector<List<SettingInfo>>,
            private val onEvent: (SettingsEvent) -> Unit
        ) : FlowCollector<State> {
            /**
             * The order here is the order shown: choose state, tests, notifications, reset
             * statistics, theme.
             */
            override suspend fun emit(value: State) {
                downstream.emit(
                    listOf(
                        SettingInfo(
                            icon = AppIconResources.chooseStateIcon,
                            title =
                            ResourceTextValue(
                                resourceId = EditProfileStrings.chooseStateTitle,
                                value = listOf(value.code.uppercase(Locale.ROOT))
                            ),
                            detail = false,
                            onClick = {
                                onEvent(ChooseStateClick)
                            }
                        ),
                        SettingInfo(
                            icon = IconRes.testsIcon,
                            title = ResourceTextValue(
                                resourceId = EditProfileStrings.testsSettingsTitle
                            ),
                            detail = false,
                            onClick = {
                                onEvent(TestsSettingsClick)
                            }
                        ),
                        SettingInfo(
                            icon = AppIconResources.notificationsIcon,
                            title = ResourceTextValue(
                                resourceId = EditProfileStrings.notificationsTitle
                            ),
                            detail = false,
                            onClick = {
                                onEvent(NotificationsSettingsClick)
                            }
                        ),
                        SettingInfo(
                            icon = AppIconResources.resetStatisticsIcon,
                            title = ResourceTextValue(
                                resourceId = EditProfileStrings.resetStatisticsTitle
                            ),
                            detail = false,
                            onClick = {
                                onEvent(ResetStatisticsClick)
                            }
                        ),
                        SettingInfo(
                            icon = AppIconResources.themeIcon,
                            title = ResourceTextValue(
                                resourceId = EditProfileStrings.themeTitle
                            ),
                            detail = false,
                            onClick = {
                                onEvent(ThemeSettingsClick)
                            }
                        )
                    )
                )
            }
        }
    }
}
