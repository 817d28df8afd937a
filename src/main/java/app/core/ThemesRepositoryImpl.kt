/*
 * Builds theme groups from ThemeLoader.themes and stores answer results for them through the
 * injected progress repository. Each row of a theme becomes an item that holds storage flows for
 * completed and mistaken questions. Each group combines its items' flows into totals and into an
 * all-rows-complete flag. The save methods find each question's theme as the first theme whose ids
 * contain it, then pass ids or per-theme counts to storage.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * ThemesRepositoryImpl implements [ThemesRepository] by delegating persistence
 * to a [ThemeProgressRepository] (themesDataStorage).
 */
class ThemesRepositoryImpl(
    private val themesDataStorage: ThemeProgressRepository
) : ThemesRepository {

    /**
     * Each call builds every group again and asks storage for new flows, so nothing is shared
     * between calls.
     */
    override fun buildThemeGroups(): List<ThemeGroup> = ThemeLoader.themes.map { theme ->
        val items = theme.buildRows().map { row ->
            ThemeItem(
                id = row.id,
                groupId = theme.id,
                ids = row.ids.toList(),
                sizeMatch = themesDataStorage.completedQuestions(theme.id, row.id).let { flow ->
                    // map to true if completed size matches row IDs
                    object : Flow<Boolean> by object : Flow<Boolean> {
                        // Collects the completed list again and compares only sizes: for row ids
                        // [4, 7, 9], a completed list [4, 9] emits false.
                        override suspend fun collect(collector: FlowCollector<Boolean>) {
                            flow.collect { list -> collector.emit(list.size == row.ids.size) }
                        }
                    } {}
                },
                completed = themesDataStorage.completedQuestions(theme.id, row.id),
                mistakes = themesDataStorage.mistakes(theme.id, row.id)
            )
        }
        // The aggregates flatten each item's latest list, so completed lists of sizes 2 and 3 give
        // 5.
        ThemeGroup(
            id = theme.id,
            name = theme.name,
            xAllCompleted = combine(items.map(ThemeItem::sizeMatch)) { values ->
                values.all { it }
            },
            items = items,
            aggregateCompletedCount = combine(items.map(ThemeItem::completed)) { values ->
                values.toList().flatten().size
            },
            aggregateMistakes = combine(items.map(ThemeItem::mistakes)) { values ->
                values.toList().flatten().size
            },
            totalAnswers = themesDataStorage.totalAnswersCount(theme.id),
            mistakesCount = themesDataStorage.mistakesCount(theme.id)
        )
    }

    /**
     * first throws NoSuchElementException when no theme has groupId.
     */
    override fun getIdsForGroup(groupId: Int): List<Int> =
        ThemeLoader.themes.first { it.id == groupId }.ids

    /**
     * For ids [1, 2, 50], with 1 and 2 in theme 3 and 50 in theme 5, this passes [(3, 2), (5, 1)].
     * An id that is in no theme throws.
     */
    override suspend fun saveGroupedCounts(correctIds: List<Int>) {
        themesDataStorage.addTotalAnswers(
            correctIds
                .groupBy { qid -> ThemeLoader.themes.first { qid in it.ids }.id }
                .map { (gid, qids) -> gid to qids.size }
        )
    }

    /**
     * Uses the same grouping by theme as saveGroupedCounts, but the counts go to addMistakes.
     */
    override suspend fun saveGroupedSizes(correctIds: List<Int>) {
        themesDataStorage.addMistakes(
            correctIds
                .groupBy { qid -> ThemeLoader.themes.first { qid in it.ids }.id }
                .map { (gid, qids) -> gid to qids.size }
        )
    }

    override suspend fun refreshThemes() = themesDataStorage.clear()

    /**
     * Pairs whose second value is neither Correct nor Wrong are dropped by both filters.
     */
    override suspend fun saveGroupedPairs(pairs: List<Pair<Int, *>>) {
        // mark correct, grouped by theme and item
        pairs.filter { it.second == CorrectAnswerResult.Correct }
            .map { it.first }
            .groupBy { qid ->
                val gid = ThemeLoader.themes.first { qid in it.ids }.id
                // For each id this builds all groups again to find the row that holds it. The
                // grouping key is the (theme id, row id) pair.
                val subGid = buildThemeGroups()
                    .first { it.id == gid }
                    .items.first { qid in it.ids }.id
                gid to subGid
            }
            .forEach { (key, qids) ->
                themesDataStorage.markQuestionsCorrect(key.first, key.second, qids)
            }
        // mark mistaken, grouped by theme and item
        pairs.filter { it.second == CorrectAnswerResult.Wrong }
            .map { it.first }
            .groupBy { qid ->
                val gid = ThemeLoader.themes.first { qid in it.ids }.id
                val subGid = buildThemeGroups()
                    .first { it.id == gid }
                    .items.first { qid in it.ids }.id
                gid to subGid
            }
            .forEach { (key, qids) ->
                themesDataStorage.markQuestionsMistaken(key.first, key.second, qids)
            }
    }
}
