package app.core

/**
 * The common type of the errors the app's repositories report instead of throwing.
 */
interface AppError
