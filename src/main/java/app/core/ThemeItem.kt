package app.core

import kotlinx.coroutines.flow.Flow

/**
 * One part of a topic: the question [ids] of the part, the ones answered right ([completed]) and
 * wrong ([mistakes]); [sizeMatch] is true once as many questions are completed as the part holds.
 */
data class ThemeItem(
    val id: Int,
    val groupId: Int,
    val ids: List<Int>,
    val sizeMatch: Flow<Boolean>,
    val completed: Flow<Collection<Int>>,
    val mistakes: Flow<Collection<Int>>,
)
