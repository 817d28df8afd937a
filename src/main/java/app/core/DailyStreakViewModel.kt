/*
 * Keeps a streak section's history flow in step with the repository and decides once, at
 * construction, whether the section is visible.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DailyStreakViewModel(
    dailyStreakRepository: DayPassedTracker, scope: CoroutineScope,
) {
    private val repository = dailyStreakRepository
    private val streakFlow = MutableStateFlow(dailyStreakRepository.getDayHistory())

    val sectionInfo = DailyStreakSectionInfo(
        visible = MutableStateFlow(
            !dailyStreakRepository.isDayPassedInfoShown()
        ), streakFlow
    )

    /**
     * visible is read above, before setDayPassedInfoShown runs here, so the section shows only
     * when the flag was not yet set.
     */
    init {
        dailyStreakRepository.getDayPassedState().onEach {
            streakFlow.value = repository.getDayHistory()
        }.launchIn(scope)

        dailyStreakRepository.setDayPassedInfoShown()
    }
}
