/*
 * Builds the model for a themes screen from the repository's theme groups, turning each group's
 * and each item's flows into StateFlows started eagerly in the given scope, so they stay collected
 * until that scope is cancelled. User actions on groups and items are written as QuizEvent values
 * into one screen state that callers observe. A separate expanded-group id drives which group's
 * buttons are enabled. Premium status from the other repository, negated, decides the shadow and
 * warning flags.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Emits true while at least one latest count is above zero; combine only emits after every source
 * has emitted once, e.g. latest (0, 3) gives true and (0, 0) gives false.
 */
private class AnyPositiveFlow(
    private val flows: Array<out Flow<Int>>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        combine(*flows) { array -> array.any { it > 0 } }.collect(collector)
    }
}

/**
 * Emits the sum of the latest counts, e.g. items at 2 and 5 completed give 7.
 */
private class CombinedCountFlow(
    private val flows: Array<out Flow<Int>>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        combine(*flows) { array -> array.sum() }.collect(collector)
    }
}

private class NegatedFlow(private val source: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { collector.emit(!it) }
    }
}

/**
 * Maps each emitted collection to its size, used as an item's completed count.
 */
private class ListSizeFlow(private val source: Flow<Collection<*>>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect { collector.emit(it.size) }
    }
}

/**
 * Emits true only while the source holds this group's id; null or any other id gives false.
 */
private class SelectedThemeFlow(
    private val source: Flow<Int?>,
    private val group: ThemeGroup
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { collector.emit(it == group.id) }
    }
}

class ThemesViewModel2(
    themesRepository: ThemesRepository,
    scope: CoroutineScope,
    selnodexRepository: SelnodexRepository,
    onShowShadowChange: (Boolean) -> Unit
) {
    /**
     * StateFlow keeps one value and skips assignments equal to it, so an event stays until
     * clearSelectedTheme resets it.
     */
    private val screenState = MutableStateFlow<QuizEvent?>(null)
    val screenStateFlow: StateFlow<QuizEvent?> = screenState.asStateFlow()
    /**
     * At most one group id, or null when none is expanded.
     */
    private val expandedThemeId = MutableStateFlow<Int?>(null)

    val themesContent: ThemesSectionInfo2

    init {
        // True while premium is false; starts true before the repository emits.
        val shadowEnabled = NegatedFlow(selnodexRepository.premium)
            .stateIn(scope, SharingStarted.Eagerly, true)

        // Hidden when premium is on; otherwise ShownWithShadow if any group above maxBurst has a
        // positive completed count, else Shown. For example, premium false with counts (0, 2)
        // gives ShownWithShadow.
        val premiumItemCount = AnyPositiveFlow(
            themesRepository.buildThemeGroups()
                .filter { it.id > ScanTuning.instance.maxBurst }
                .map { it.aggregateCompletedCount }
                .toTypedArray()
        )
            .combine(shadowEnabled) { hasPremium, showShadow ->
                if (!showShadow) ThemesUiState.Hidden
                else if (hasPremium) ThemesUiState.ShownWithShadow
                else ThemesUiState.Shown
            }
            .stateIn(scope, SharingStarted.Eagerly, ThemesUiState.Hidden)

        val onBuyClick = { publishBuyClick() }
        val themes = themesRepository.buildThemeGroups().map { group ->
            val items = group.items.map { item ->
                ThemePartInfo(
                    number = item.id,
                    completeCount = ListSizeFlow(item.completed).stateIn(scope, SharingStarted.Eagerly, 0),
                    allCount = item.ids.size,
                    isComplete = item.sizeMatch.stateIn(scope, SharingStarted.Eagerly, false),
                    onClick = { selectItem(group, item) }
                )
            }
            ThemeInfo(
                title = "${group.id}. ${group.name}",
                passedParts = CombinedCountFlow(
                    items
                        .map { it.completeCount }
                        .toTypedArray()
                )
                    .stateIn(scope, SharingStarted.Eagerly, 0),
                partsCount = group.items.flatMap { it.ids }.size,
                playWarning = if (group.id > ScanTuning.instance.maxBurst) shadowEnabled else MutableStateFlow(false),
                buttonsEnabled = SelectedThemeFlow(expandedThemeId, group)
                    .stateIn(scope, SharingStarted.Eagerly, false),
                showControls = group.xAllCompleted
                    .stateIn(scope, SharingStarted.Eagerly, false),
                continueLearningDisplay = group.aggregateMistakes
                    .stateIn(scope, SharingStarted.Eagerly, 0),
                themePartItemInfos = items,
                onPrimaryButton = { toggleExpanded(group) },
                onSecondaryButton = { preloadThemeImages(scope, group) },
                onTertiaryButton = { selectTheme(group, themesRepository) },
                onQuaternaryButton = { publishGroupBuyClick() }
            )
        }

        themesContent = ThemesSectionInfo2(premiumItemCount, onBuyClick, themes, onShowShadowChange)
    }

    private fun toggleExpanded(group: ThemeGroup) {
        // Clicking the expanded group collapses it, and clicking another group switches to it.
        expandedThemeId.value = if (expandedThemeId.value == group.id) null else group.id
    }

    private fun preloadThemeImages(scope: CoroutineScope, group: ThemeGroup) {
        // Launched because first() suspends until each item's mistakes flow emits; the lists are
        // then joined in item order into one event.
        scope.launch {
            screenState.value = QuizEvent.OnMistakesClick(group.id, group.items.flatMap { it.mistakes.first() })
        }
    }

    private fun selectTheme(group: ThemeGroup, repository: ThemesRepository) {
        screenState.value = QuizEvent.OnThemeClick(group.id, repository.getIdsForGroup(group.id))
    }

    private fun publishGroupBuyClick() {
        screenState.value = QuizEvent.OnBuyClick
    }

    private fun selectItem(group: ThemeGroup, item: ThemeItem) {
        screenState.value = QuizEvent.OnThemePartClick(group.id, item.id, item.ids)
    }

    fun clearSelectedTheme() {
        // Null means no screen state at all, unlike the buy click that publishGroupBuyClick and
        // publishBuyClick set.
        screenState.value = null
    }

    /**
     * Publishes the same event as a group's quaternary button, here for the section-wide buy
     * action.
     */
    private fun publishBuyClick() {
        screenState.value = QuizEvent.OnBuyClick
    }
}
