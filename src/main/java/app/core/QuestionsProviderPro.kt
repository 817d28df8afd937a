package app.core

/**
 * The question provider of the pro flavour: the region's question database read as
 * [QuestionRepository] reads it.
 */
class QuestionsProviderPro(dbHelper: DatabaseHelper) : QuestionRepository(dbHelper)
