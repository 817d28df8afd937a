/*
 * Serializable wrapper holding a whole list of patrol test questions.
 */
package app.core

import kotlinx.serialization.Serializable

@Serializable
data class PatrolTestQuestionsHolder(val questions: List<PatrolTestQuestion>)
