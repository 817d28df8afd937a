/*
 * Loads the categories table into a shared list of themes sorted by text, and marks the first one
 * as selected.
 */
package app.core

object ThemeLoader {

    val themes: MutableList<ThemeEntry> = ArrayList()

    fun loadThemes(
        questionsProvider: QuestionsProvider,
        dbHelper: DatabaseHelper,
        filterByLanguage: Boolean,
        logError: (Exception) -> Unit
    ) {
        // Cleared before the query, so if loading fails the list stays empty rather than holding
        // stale themes.
        themes.clear()
        // Rows are gathered here and added only once the whole cursor has been read, so an error
        // partway through leaves themes empty.
        val temp = ArrayList<ThemeEntry>()

        try {
            val cursor = dbHelper.query("select * from Categories")
            while (cursor.moveToNext()) {
                val themeId = cursor.getIntColumn("id")
                // Questions are matched on the mapped id, not the raw column value, so
                // filterByLanguage changes which questions fall under a theme.
                val id = ScoreMapper.mapThemeId(themeId, filterByLanguage)
                val text = cursor.getStringColumn("text")!!
                val questions = questionsProvider.getQuestions()
                    .filter { it.category == id }
                    .map { it.id }
                    .distinct()

                val theme = ThemeEntry(
                    id = id,
                    text = text,
                    questionsIds = questions,
                    selected = false
                )
                temp.add(theme)
            }
            cursor.close()
            themes.addAll(temp.sortedWith(ThemeComparator()))
            // When the table has no rows, nothing is selected.
            themes.firstOrNull()?.let { it.selected = true }
        } catch (e: Exception) {
            Logger.e("log DB parseThemes failed", e)
            logError(e)
        }
    }
}
