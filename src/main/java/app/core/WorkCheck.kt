package app.core

/**
 * One condition of [WorkResultResolver]: an unmet Required check fails the work, an unmet
 * Retryable one asks WorkManager to retry later.
 */
sealed class WorkCheck(val isSatisfied: Boolean) {
    class Required(isSatisfied: Boolean) : WorkCheck(isSatisfied)
    class Retryable(isSatisfied: Boolean) : WorkCheck(isSatisfied)
}
