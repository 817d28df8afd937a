/*
 * A plain holder of one topic's id, title and question ids. The three extra getters are aliases
 * over text and questionsIds, and selected is the only field that can change after construction.
 */
package app.core

/**
 * A topic of the question base as [ThemeLoader] reads it from the Categories table: its id, its
 * title and the ids of its questions; [selected] marks the topic picked in the topics list.
 */
data class ThemeEntry(
    val id: Int,
    val text: String,
    val questionsIds: List<Int>,
    var selected: Boolean,
) {
    val name: String get() = text
    val ids: List<Int> get() = questionsIds
    val questionIds: List<Int> get() = questionsIds
}
