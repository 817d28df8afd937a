/*
 * Imports questions and then themes into the database between beginImport and endImport, after
 * prepare. Both loaders share the forceReplace flag and the error callback.
 */
package app.core

object QuestionsImporter {
    fun importQuestions(databaseHelper: DatabaseHelper, questionsProvider: QuestionsProvider, forceReplace: Boolean, onError: (Exception) -> Unit) {
        databaseHelper.prepare()
        databaseHelper.beginImport()
        questionsProvider.loadQuestions(forceReplace, onError)
        ThemeLoader.loadThemes(questionsProvider, databaseHelper, forceReplace, onError)
        databaseHelper.endImport()
    }
}
