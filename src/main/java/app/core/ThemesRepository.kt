/*
 * Contract for the topic data: a synchronous builder of topic groups and an id lookup per group,
 * plus suspend calls that save progress and reload topics.
 */
package app.core

/**
 * The topics of the question base ([ThemeLoader.themes]) and the user's progress in them.
 */
interface ThemesRepository {
    fun buildThemeGroups(): List<ThemeGroup>

    fun getIdsForGroup(groupId: Int): List<Int>

    suspend fun saveGroupedCounts(correctIds: List<Int>)

    suspend fun saveGroupedSizes(correctIds: List<Int>)

    suspend fun refreshThemes()

    suspend fun saveGroupedPairs(pairs: List<Pair<Int, *>>)
}
