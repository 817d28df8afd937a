/*
 * Builds a settings group whose items depend on the region. The listed non-US regions get a fixed
 * four-item list. The United States gets a flow that rebuilds a five-item list, headed by a
 * choose-state entry, each time the stored state changes. Every item's click only forwards a
 * SettingsEvent to onEvent, so the caller does the handling.
 */
package app.core

import app.core.SettingsEvent.ChooseStateClick
import app.core.SettingsEvent.NotificationsSettingsClick
import app.core.SettingsEvent.ResetStatisticsClick
import app.core.SettingsEvent.TestsSettingsClick
import app.core.SettingsEvent.ThemeSettingsClick
import app.core.TextResource.ResourceTextValue
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * onEvent is captured by each item's click lambda and runs when that item is clicked, not when the
 * menu is built.
 */
internal class UsaStatesMenu(usaStatesManager: UsaStateStorage, onEvent: (SettingsEvent) -> Unit) {
    /**
     * FeatureFlags.region is read once here, so changing the region after construction does not
     * change which list is used.
     */
    val state: SettingsGroupSectionInfo = SettingsGroupSectionInfo(
        title = ResourceTextValue(
            resourceId = EditProfileStrings.settingsGroupTitle
        ),
        settings = when (FeatureFlags.region) {
            // The when has no else branch, so each new Region case needs its own branch here.
            // These regions share one list that never changes: tests, notifications, reset
            // statistics and theme, in that order.
            Region.UnitedKingdom,
            Region.Poland,
            Region.UkAdi,
            Region.UkCd,
            Region.UkMoto,
            Region.Russia -> StateFactory.create(
                listOf(
                    SettingInfo(
                        iconRes = IconRes.testsIcon,
                        title = ResourceTextValue(
                            resourceId = EditProfileStrings.testsSettingsTitle
                        ),
                        accentPrimaryIcon = false,
                        onClick = { onEvent(TestsSettingsClick) }
                    ),
                    SettingInfo(
                        iconRes = AppIconResources.notificationsIcon,
                        title = ResourceTextValue(
                            resourceId = EditProfileStrings.notificationsTitle
                        ),
                        accentPrimaryIcon = false,
                        onClick = { onEvent(NotificationsSettingsClick) }
                    ),
                    SettingInfo(
                        iconRes = AppIconResources.resetStatisticsIcon,
                        title = ResourceTextValue(
                            resourceId = EditProfileStrings.resetStatisticsTitle
                        ),
                        accentPrimaryIcon = false,
                        onClick = { onEvent(ResetStatisticsClick) }
                    ),
                    SettingInfo(
                        iconRes = AppIconResources.themeIcon,
                        title = ResourceTextValue(
                            resourceId = EditProfileStrings.themeTitle
                        ),
                        accentPrimaryIcon = false,
                        onClick = { onEvent(ThemeSettingsClick) }
                    )
                )
            )
            is Region.UnitedStates -> StatesEventFlow(usaStatesManager.state, onEvent = onEvent)
        }
    )

    /**
     * This is a cold flow. Each collect subscribes to source afresh and turns every State it emits
     * into a new list, including states equal to the previous one.
     */
    private class StatesEventFlow(private val source: Flow<State>, private val onEvent: (SettingsEvent) -> Unit) :
        Flow<List<SettingInfo>> {
        // Collection runs inside source.collect, so it suspends while downstream is busy and ends
        // or fails together with the source.
        override suspend fun collect(collector: FlowCollector<List<SettingInfo>>) {
            source.collect(StatesEventCollector(collector, onEvent))
        }

        // Holds onEvent so that the click lambdas built for each emitted list can report events.
        private class StatesEventCollector(
            private val downstream: FlowCollector<List<SettingInfo>>,
            private val onEvent: (SettingsEvent) -> Unit
        ) : FlowCollector<State> {
            /**
             * Emits the choose-state entry first, then the same four entries as the other regions'
             * list in the same order.
             */
            override suspend fun emit(value: State) {
                // The state code is upper-cased with Locale.ROOT so the title does not depend on
                // the device locale. For example, code "ca" is shown as "CA".
                downstream.emit(
                    listOf(
                        SettingInfo(
                            iconRes = AppIconResources.chooseStateIcon,
                            title =
                            ResourceTextValue(
                                resourceId = EditProfileStrings.chooseStateTitle,
                                jArgs = listOf(value.code.uppercase(Locale.ROOT))
                            ),
                            accentPrimaryIcon = false,
                            onClick = {
                                onEvent(ChooseStateClick)
                            }
                        ),
                        SettingInfo(
                            iconRes = IconRes.testsIcon,
                            title = ResourceTextValue(
                                resourceId = EditProfileStrings.testsSettingsTitle
                            ),
                            accentPrimaryIcon = false,
                            onClick = {
                                onEvent(TestsSettingsClick)
                            }
                        ),
                        SettingInfo(
                            iconRes = AppIconResources.notificationsIcon,
                            title = ResourceTextValue(
                                resourceId = EditProfileStrings.notificationsTitle
                            ),
                            accentPrimaryIcon = false,
                            onClick = {
                                onEvent(NotificationsSettingsClick)
                            }
                        ),
                        SettingInfo(
                            iconRes = AppIconResources.resetStatisticsIcon,
                            title = ResourceTextValue(
                                resourceId = EditProfileStrings.resetStatisticsTitle
                            ),
                            accentPrimaryIcon = false,
                            onClick = {
                                onEvent(ResetStatisticsClick)
                            }
                        ),
                        SettingInfo(
                            iconRes = AppIconResources.themeIcon,
                            title = ResourceTextValue(
                                resourceId = EditProfileStrings.themeTitle
                            ),
                            accentPrimaryIcon = false,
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
