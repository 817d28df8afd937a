/*
 * Builds app dependencies by hand: each function constructs one object from its arguments and
 * returns it, keeping no cache, so every call yields a new instance.
 */
package app.core

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

object ProvidersModule {

    /**
     * Scope combines a supervisor job with the default dispatcher from Dispatchers2.
     */
    fun createScope(): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers2.default())

    fun createPreferences(): DeepLinkHandler =
        DeepLinkHandler()

    /**
     * The given scope goes straight to CurrentDateTime, so the caller sets its lifetime, for
     * example with the scope from createScope.
     */
    fun createScopedHolder(
        scope: CoroutineScope
    ): CurrentDateTime =
        CurrentDateTime(scope)

    /**
     * Passes all five dependencies by name into TestLauncher unchanged.
     */
    fun createQuizViewModel(
        questionsProvider: QuestionsProvider,
        expressHelper: ExpressHelper,
        favoriteQuestionsManager: FavoriteQuestionsManager,
        statistics: StatisticsRepository,
        testRepository: TestRepository,
    ): TestLauncher =
        TestLauncher(
            questionsProvider = questionsProvider,
            expressHelper = expressHelper,
            favoriteQuestionsManager = favoriteQuestionsManager,
            statistics = statistics,
            testRepository = testRepository,
        )

    fun createResourceProvider(
        context: Context
    ): UsaStateStorage =
        UsaStateStorage(context)
}
