package app.core

/**
 * Throws ClassCastException for any other QuestionsProvider implementation.
 */
fun QuestionsProvider.asImpl(): QuestionsProviderImpl = this as QuestionsProviderImpl
