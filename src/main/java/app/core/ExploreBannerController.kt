package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * A controller managing the visibility for the explore map banner.
 *
 * @property scope The CoroutineScope in which [ExploreBannerController] is running.
 * @property homeScreenStorage The storage for home screen state.
 * @property statistics The repository for statistics data.
 * @property onExploreClick A callback for handling some action on the explore button click event.
 * @property roadSignsTicketsDataStorage The storage for road signs tickets data.
 */
class ExploreBannerController(
    private val scope: CoroutineScope,
    private val homeScreenStorage: HomePreferences,
    private val statistics: StatisticsRepository,
    private val onExploreClick: () -> Unit,
    private val roadSignsTicketsDataStorage: RoadSignTicketPrefs,
) {
    /**
     * Starts hidden and only becomes true from the init collector below.
     */
    private val promptVisible = MutableStateFlow(false)

    /**
     * The [RoadSectionsDialogInfo] instance describing the banner's state.
     */
    val exploreButtonState: RoadSectionsDialogInfo = RoadSectionsDialogInfo(
        visible = promptVisible.asStateFlow(),
        onExploreClick = { exploreAndHide() },
        onDismiss = { hidePrompt() },
    )

    init {
        // Shows the banner once, when the flow turns true while the feature is enabled and it was not shown before.
        roadSignsTicketsDataStorage.formOpenFlow
            .onEach { active ->
                if (active) {
                    // Either flag enables the banner, and it is skipped once it has been shown or
                    // while the form is already open.
                    if ((FeatureFlags.isExploreEnabled || FeatureFlags.isPromptEnabled) &&
                        !homeScreenStorage.isRoadSectionsDialogShown &&
                        !roadSignsTicketsDataStorage.isFormOpen()
                    ) {
                        promptVisible.value = true
                        // Recording the banner as shown right after showing it keeps it from
                        // appearing again on later true emissions.
                        homeScreenStorage.markRoadSectionsDialogShown()
                    }
                }
            }
            .launchIn(scope)
    }

    private fun exploreAndHide() {
        // The click callback runs before the banner is hidden.
        onExploreClick()
        hidePrompt()
    }

    private fun hidePrompt() {
        promptVisible.value = false
    }
}
