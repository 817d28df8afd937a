package app.core

import kotlinx.coroutines.flow.Flow

/**
 * A topic with its parts ([items]) and the user's progress in it, as [ThemesRepository] builds it
 * from [ThemeLoader.themes]. The aggregate flows emit once every part has emitted.
 */
data class ThemeGroup(
    val id: Int,
    val name: String,
    /** True while every part is completed. */
    val xAllCompleted: Flow<Boolean>,
    val items: List<ThemeItem>,
    val aggregateCompletedCount: Flow<Int>,
    val aggregateMistakes: Flow<Int>,
    val totalAnswers: Flow<Int>,
    val mistakesCount: Flow<Int>,
)
