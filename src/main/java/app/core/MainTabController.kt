/*
 * Exposes tab section state whose visibility is true only while the storage's visibility flow and
 * the premium flow both report true.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class MainTabController(
    mainDataStorage: DataStorage,
    selnodexRepository: SelnodexRepository,
    selectedTab: StateFlow<Int>,
    scope: CoroutineScope,
    onTabSelected: (Int) -> Unit
) {
    private val visibleState = StateFactory.create(false)
    val state = GroupsSectionInfo(
        state = visibleState,
        selectedTab = selectedTab,
        onTabSelected = onTabSelected
    )

    /**
     * combine emits only after both flows have emitted once, so visibility stays false until then.
     * Collection stops when scope is cancelled.
     */
    init {
        mainDataStorage.visibilityFlow().combine(selnodexRepository.premiumFlow) { enabled, premium ->
            enabled && premium
        }.onEach { visible ->
            visibleState.value = visible
        }.launchIn(scope)
    }
}
