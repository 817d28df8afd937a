/*
 * Two test arms; their declaration order decides which bucket range falls into each.
 */
package app.core

/**
 * The arms of the app's A/B test. [AbTestManager] puts a device into one by its bucket; the
 * developer page lists them by name and can force one.
 */
enum class AbTestGroup {
    A,
    B,
}
