/*
 * Builds ThemesInteractor over a hand-made ThemesRepository whose save and refresh calls do
 * nothing, so only the grid logic runs. Tiles come from interactor.state, and their click and
 * scroll members return the action itself, which is why the calls are doubled, as in onClick()().
 * Each action posts a RoadSignsEvent to interactor.events, which keeps the last one until
 * clearEvent sets it to null. ScanTuning's burstLimit is taken as the number of free tiles.
 */
package app.core

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The road signs grid: one tile per topic part, its progress, its range test, and the premium
 * lock past the free tiles.
 */
@RunWith(AndroidJUnit4::class)
class RoadSignsGridTest {
    /**
     * Unconfined runs launched coroutines at once on the calling thread, up to their first
     * suspension. Flows the interactor updates are therefore set by the time the next assertion
     * reads them.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun tearDown() = scope.cancel()

    private fun item(groupId: Int, id: Int, ids: List<Int>, solved: List<Int>) = ThemeItem(
        id = id,
        groupId = groupId,
        ids = ids,
        sizeMatch = MutableStateFlow(solved.size == ids.size),
        completed = MutableStateFlow(solved),
        mistakes = MutableStateFlow(emptyList()),
    )

    private fun group(id: Int, items: List<ThemeItem>) = ThemeGroup(
        id = id, name = "Theme $id", xAllCompleted = MutableStateFlow(false), items = items,
        aggregateCompletedCount = MutableStateFlow(0), aggregateMistakes = MutableStateFlow(0),
        totalAnswers = MutableStateFlow(0), mistakesCount = MutableStateFlow(0),
    )

    private fun interactor(groups: List<ThemeGroup>) = ThemesInteractor(
        repository = object : ThemesRepository {
            override fun buildThemeGroups() = groups
            // Flattens the ids of every part of the group. first throws if the group id is
            // unknown.
            override fun getIdsForGroup(groupId: Int) = groups.first { it.id == groupId }.items.flatMap { it.ids }
            override suspend fun saveGroupedCounts(correctIds: List<Int>) = Unit
            override suspend fun saveGroupedSizes(correctIds: List<Int>) = Unit
            override suspend fun refreshThemes() = Unit
            override suspend fun saveGroupedPairs(pairs: List<Pair<Int, *>>) = Unit
        },
        scope = scope,
        selnodexRepository = SelnodexRepository(ApplicationProvider.getApplicationContext()),
    )

    @Test
    fun tilesFollowThePartsAndStartTheirRange() {
        val interactor = interactor(listOf(
            group(1, listOf(item(1, 1, listOf(10, 11, 12), listOf(10)), item(1, 2, listOf(13, 14), listOf(13, 14)))),
            group(2, listOf(item(2, 1, listOf(20, 21), emptyList()))),
        ))
        // Three parts across two groups give tiles numbered 1, 2 and 3 in a single run. Totals are
        // the id counts 3, 2 and 2, and solved counts are the completed lists' sizes 1, 2 and 0.
        val tickets = interactor.state.tickets()
        assertEquals(listOf(1, 2, 3), tickets.map { it.number() })
        assertEquals(listOf(3, 2, 2), tickets.map { it.total() })
        assertEquals(listOf(1, 2, 0), tickets.map { it.solvedCount().value })
        // Only the second part has every id solved, so only its sizeMatch is true. It is also the
        // only tile bookmarked.
        assertEquals(listOf(false, true, false), tickets.map { it.isBookmarked().value })

        // The third tile is part 1 of group 2. StartRange therefore carries group 2, part 1 and
        // that part's ids 20 and 21.
        tickets[2].onClick()()
        val event = interactor.events.value as RoadSignsEvent.StartRange
        assertEquals(RoadSignsEvent.StartRange(2, 1, listOf(20, 21)), event)
        interactor.clearEvent()
        assertNull(interactor.events.value)

        interactor.state.onRoadSignsBookClick()()
        assertEquals(RoadSignsEvent.OpenBook, interactor.events.value)
        interactor.state.onBackClick()()
        assertEquals(RoadSignsEvent.Close, interactor.events.value)

        assertFalse(interactor.state.isElevated().value)
        // isElevated starts false, and a scroll callback with true raises it.
        interactor.state.onScrollChanged()(true)
        assertTrue(interactor.state.isElevated().value)
    }

    @Test
    fun tilesPastTheFreeOnesOpenThePaywallWithoutPremium() {
        // burstLimit is read at run time, so the test holds for any configured free count N. With
        // N+1 single-id parts, index N-1 is the last free tile and index N is the first locked
        // one.
        val free = ScanTuning.instance.burstLimit
        val interactor = interactor(listOf(group(1, (1..free + 1).map { item(1, it, listOf(it), emptyList()) })))
        val tickets = interactor.state.tickets()
        assertFalse(tickets[free - 1].isLocked().value)
        assertTrue(tickets[free].isLocked().value)

        tickets[free].onClick()()
        assertEquals(RoadSignsEvent.OpenPremium, interactor.events.value)
        tickets[free - 1].onClick()()
        // A free tile's range is its own single id, which equals its part number here.
        assertEquals(RoadSignsEvent.StartRange(1, free, listOf(free)), interactor.events.value)
    }
}
