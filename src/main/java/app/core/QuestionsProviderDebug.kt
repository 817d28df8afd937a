package app.core

/**
 * The question provider of the debug flavour: the region's question database read as
 * [QuestionRepository] reads it.
 */
class QuestionsProviderDebug(dbHelper: DatabaseHelper) : QuestionRepository(dbHelper)
