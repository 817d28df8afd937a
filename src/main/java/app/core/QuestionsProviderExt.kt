/*
 * Casts the provider to QuestionRepository, throwing ClassCastException when it is not one.
 */
package app.core

fun QuestionsProvider.asImpl(): QuestionRepository = this as QuestionRepository
