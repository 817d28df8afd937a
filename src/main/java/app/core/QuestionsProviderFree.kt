package app.core

/**
 * The question provider of the free flavour: the region's question database read as
 * [QuestionRepository] reads it.
 */
class QuestionsProviderFree(dbHelper: DatabaseHelper) : QuestionRepository(dbHelper)
