/*
 * Builds FavoriteQuestionsManager and StatisticsRepository from a context and a shared
 * QuestionsProvider.
 */
package app.core

import android.content.Context

// ========== FACTORIES ==========

object QuestionsFactory {
    fun createQuestionsView(
        ctx: Context,
        questionsProvider: QuestionsProvider
    ): FavoriteQuestionsManager = FavoriteQuestionsManager(
        ctx, questionsProvider
    )

    fun createQuestionsScreen(
        ctx: Context,
        questionsProvider: QuestionsProvider
    ): StatisticsRepository = StatisticsRepository(
        ctx, questionsProvider
    )
}
