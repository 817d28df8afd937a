/*
 * Builds the statistics list of themes with mistakes: for each theme group from the repository it
 * derives a mistakes percentage and a has-progress flag. It keeps topThemes filled with the
 * started themes, sorted by that percentage with the highest first. Clicks and top bar callbacks
 * are forwarded as StatisticsScreenEvent values or written to the shared shadow flow. All flows
 * run in the given scope, so they live as long as it does.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlin.math.roundToInt

class ThemesViewModel constructor(
    private val onEvent: (StatisticsScreenEvent) -> Unit,
    private val _showTopBarShadow: MutableStateFlow<Boolean>,
    themesRepository: ThemesRepository,
    scope: CoroutineScope
) {
    private val topThemes = MutableStateFlow<List<ThemeErrorsItem>>(emptyList())
    val topBarState = ThemesSectionInfo(
        themeErrors = topThemes,
        onStartFirstTestClick = ::onBackClicked,
        onShowShadowChanged = ::updateTopBarShadow
    )

    init {
        val themeGroups = themesRepository.buildThemeGroups()

        val themes = themeGroups.associateWith {
            // Gives the percentage of mistakes out of total answers, rounded: 3 of 8 gives 37.5,
            // shown as 38. With zero answers it is 0, since 0/0 would give NaN and roundToInt
            // would throw.
            val themeItemProgressFlow = combine(
                it.totalAnswers,
                it.mistakesCount,
                transform = { totalWords, learnedWords ->
                    if (totalWords == 0) {
                        0
                    } else {
                        (
                            learnedWords.toFloat() * 100 /
                                totalWords.toFloat()
                            ).roundToInt()
                    }
                }
            ).stateIn(
                scope = scope,
                started = SharingStarted.Lazily,
                initialValue = 0
            )
            // Becomes true once the percentage is above zero, and only these themes enter
            // topThemes.
            val themeItemHasProgressFlow = themeItemProgressFlow.map { it > 0 }.stateIn(
                scope = scope,
                started = SharingStarted.Lazily,
                initialValue = false
            )

            val themeItem = ThemeErrorsItem(
                title = "${it.id}. ${it.name}",
                mistakesPercentage = themeItemProgressFlow,
                onClick = { onThemeClicked(it) }
            )

            themeItemHasProgressFlow to themeItem
        }

        // Any change of a theme's "has progress" state or progress value rebuilds the list of started themes.
        val allThemeGroupsHaveThemeItemHasProgressFlow = themes.values.flatMap {
            listOf(it.first, it.second.mistakesPercentage)
        }.merge()

        allThemeGroupsHaveThemeItemHasProgressFlow
            .onEach {
                // Reads the current values of the has-progress flags, so the whole list is rebuilt
                // from all themes on every emission.
                topThemes.value = themes.filterValues { it.first.value }.map { themeGroup ->
                    val themeItem = themeGroup.value.second
                    themeItem
                }.sortedWith(ThemeProgressDescComparator())
            }
            .launchIn(scope)
    }

    private fun onThemeClicked(theme: ThemeGroup) {
        onEvent(StatisticsScreenEvent.OpenTopic(theme.id))
    }

    private fun onBackClicked() {
        // This handler is wired as onStartFirstTestClick of the top bar state.
        onEvent(StatisticsScreenEvent.OpenTestsFromBack)
    }

    private fun updateTopBarShadow(show: Boolean) {
        _showTopBarShadow.value = show
    }
}

private class ThemeProgressDescComparator : Comparator<ThemeErrorsItem> {
    override fun compare(left: ThemeErrorsItem, right: ThemeErrorsItem): Int {
        // The arguments are swapped so the sort is descending: 75 comes before 40.
        return right.mistakesPercentage.value.compareTo(left.mistakesPercentage.value)
    }
}
